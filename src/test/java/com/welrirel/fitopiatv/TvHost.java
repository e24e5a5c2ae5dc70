package com.welrirel.fitopiatv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonElement;
import com.welrirel.fitopiatv.bean.TrainVideoBean;
import com.welrirel.fitopiatv.client.TrainManagerImpl;
import com.welrirel.fitopiatv.client.UserManagerImpl;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.common.MyApplication;
import com.welrirel.fitopiatv.constans.Urls;
import com.welrirel.fitopiatv.http.VolleyNetTool;
import com.welrirel.fitopiatv.server.StubApiServer;
import com.welrirel.fitopiatv.ui.base.ActivityTaskManager;
import com.welrirel.fitopiatv.ui.login.LoginActivity;
import com.welrirel.fitopiatv.utils.ImgLoader;
import com.welrirel.fitopiatv.utils.MyDbUtils;
import com.welrirel.fitopiatv.utils.ToastMaster;
import com.welrirel.fitopiatv.utils.UiUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What the Android host does for the app under Robolectric, shared by the tests and the start
 * (Launch): the stub API server on 127.0.0.1, the phone-state permission of a target-22 install,
 * the activity manager (an activity the app starts is built and brought to the front, one that
 * finishes is dropped and the one below resumes with its result), the remote's keys, and the
 * video device (VideoDevice). A test holds it as a rule: each test gets a clean device.
 */
public class TvHost extends ExternalResource {
    public StubApiServer server;
    /** Intents for activities outside the app, such as the package installer. */
    public final List<Intent> external = new ArrayList<Intent>();
    private final List<Entry> stack = new ArrayList<Entry>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private int toastsSeen;

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final ShadowActivity.IntentForResult started;
        boolean resumed = true;

        Entry(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult started) {
            this.controller = controller;
            this.started = started;
        }
    }

    @Override
    protected void before() throws IOException {
        // the app's singletons outlive a test in Robolectric's class loader: a new device starts clean
        ReflectionHelpers.setStaticField(MyDbUtils.class, "dbUtils", null);
        ReflectionHelpers.setStaticField(LoginCurrentConf.class, "curLoginConf", null);
        ReflectionHelpers.setStaticField(UserManagerImpl.class, "manager", null);
        ReflectionHelpers.setStaticField(TrainManagerImpl.class, "manager", null);
        ReflectionHelpers.setStaticField(ImgLoader.class, "requestQueue", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(ImgLoader.class, "imageViewMap").clear();
        ImgLoader.mImageCache.clear();
        ReflectionHelpers.setStaticField(UiUtils.class, "nDialog", null);
        ReflectionHelpers.setStaticField(ToastMaster.class, "toast", null);
        ReflectionHelpers.setStaticField(ActivityTaskManager.class, "instance", null);

        server = new StubApiServer(0);
        VolleyNetTool.HTTP_URL = server.baseUrl();
        Urls.IMG_URL = server.baseUrl();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // a TV has no touch screen: its windows are never in touch mode (see also TvResources)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MyApplication.getApp().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    inFlight.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    inFlight.decrementAndGet();
                }
            }
        });
    }

    /** Starts an activity as the launcher would, and follows the app from there. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        bringUp(intent.setClass(RuntimeEnvironment.getApplication(), type), null);
        settle();
        return (T) stack.get(stack.size() - 1).controller.get();
    }

    public <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    @Override
    protected void after() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            drop(stack.get(i));
        }
        stack.clear();
        MyApplication.getApp().getRequestQueue().stop();
        server.stop();
    }

    /** Logs in through the app's login screen, as a user with the remote does. */
    public LoginActivity login(String name, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(name);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        type(password);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        return login;
    }

    /** A training of the server's catalogue, as the player is handed it. */
    public TrainVideoBean train(String atpId) {
        for (JsonElement category : server.catalogue().getAsJsonArray("categories")) {
            for (JsonElement train : category.getAsJsonObject().getAsJsonArray("trains")) {
                if (train.getAsJsonObject().get("atpId").getAsString().equals(atpId)) {
                    return MyApplication.getGson().fromJson(train, TrainVideoBean.class);
                }
            }
        }
        throw new IllegalArgumentException(atpId);
    }

    /** Lets the device run until the condition holds, for work off the network queue (bounded). */
    public void until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle();
        }
    }

    /** The activity in front, or null once the app has closed. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** A dialog showing over the front activity, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == front() ? dialog : null;
    }

    /** The root of the front window: a showing dialog's, else the front activity's. */
    public View window() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return front() == null ? null : front().getWindow().getDecorView();
    }

    /** The texts shown on the front window, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        if (window() != null) {
            collectTexts(window(), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public View focused() {
        return window() == null ? null : window().findFocus();
    }

    /** A key of the remote: down and up on the front window. */
    public void key(int keyCode) {
        View root = window();
        if (!root.hasWindowFocus()) {
            root.getViewRootImpl().windowFocusChanged(true);
            idle();
        }
        long now = SystemClock.uptimeMillis();
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        settle();
    }

    /** Types into the focused field. */
    public void type(String text) {
        ((EditText) focused()).append(text);
        settle();
    }

    /** Lets that much time pass on the device, running each delayed post at its own time. */
    public void advance(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        for (Duration next; !(next = looper.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end; ) {
            looper.runToNextTask();
        }
        looper.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        settle();
    }

    /** The front activity's video plays to its end. */
    public void videoEnd() {
        video().end();
        settle();
    }

    /** The front activity's video fails. */
    public void videoError() {
        video().fail();
        settle();
    }

    private VideoDevice video() {
        return Shadow.extract(findVideoView(front().getWindow().getDecorView()));
    }

    private static VideoView findVideoView(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = findVideoView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of a toast shown since the last call, or null. */
    public String newToast() {
        if (ShadowToast.shownToastCount() == toastsSeen) {
            return null;
        }
        toastsSeen = ShadowToast.shownToastCount();
        Toast toast = ShadowToast.getLatestToast();
        View view = toast.getView();
        TextView text = view == null ? null : (TextView) view.findViewById(R.id.tv_toast);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits for the network replies and whatever they post (bounded), then plays the activity
     * manager until nothing more starts or finishes.
     */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            awaitReplies();
            if (!follow()) {
                return;
            }
        }
    }

    private void awaitReplies() {
        long deadline = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            idle();
            if (ran || inFlight.get() > 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 150) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean follow() {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
        if (front() != null) {
            // Robolectric keeps the started intents newest first, for every context alike
            ShadowActivity recorder = Shadow.extract(front());
            for (ShadowActivity.IntentForResult next; (next = recorder.getNextStartedActivityForResult()) != null; ) {
                started.add(next);
                recorder.getNextStartedActivity();
            }
        }
        Collections.reverse(started);
        for (ShadowActivity.IntentForResult next : started) {
            if (next.intent.getComponent() != null
                    && next.intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                bringUp(next.intent, next);
            } else {
                external.add(next.intent);
            }
            changed = true;
        }
        // finished activities leave; the one below comes back with its result
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.controller.get().isFinishing()) {
                stack.remove(i);
                drop(entry);
                if (i == stack.size() && i > 0 && entry.started != null && entry.started.requestCode >= 0) {
                    ShadowActivity below = Shadow.extract(stack.get(i - 1).controller.get());
                    ShadowActivity left = Shadow.extract(entry.controller.get());
                    below.receiveResult(entry.started.intent, left.getResultCode(), left.getResultIntent());
                }
                changed = true;
            }
        }
        if (!stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            if (!top.resumed) {
                top.controller.restart().resume().windowFocusChanged(true);
                top.resumed = true;
                changed = true;
            }
        }
        return changed;
    }

    private void bringUp(Intent intent, ShadowActivity.IntentForResult started) {
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.resumed) {
            below.controller.pause();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        stack.add(new Entry(controller, started));
        if (below != null && below.resumed) {
            below.controller.stop();
            below.resumed = false;
        }
    }

    private static void drop(Entry entry) {
        if (entry.resumed) {
            entry.controller.pause().stop();
        }
        entry.controller.destroy();
    }
}
