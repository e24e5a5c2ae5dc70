/*
 * Drives one run of the app through TvHost. After the splash is launched, each step is applied,
 * and then report prints the front activity, the focused view, the visible texts and any new
 * toast, and saves a screenshot. TvHost settles the app after every step, so each report shows the
 * state that the step led to.
 */
package com.welrirel.fitopiatv;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.welrirel.fitopiatv.ui.login.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: runs the app from its launcher on a TV screen, with the stub API server, driven by
 * the remote-control steps of -Dkeys (comma-separated): a key name (DPAD_UP, DPAD_DOWN, DPAD_LEFT,
 * DPAD_RIGHT, DPAD_CENTER, ENTER, BACK), text:chars, wait:millis, video:end or video:error. Each step
 * prints a line and saves target/screens/NN-Activity.png.
 * Run: mvn -q test -Dtest=Launch -Dkeys=...
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * As a rule, TvHost sets up a fresh device before run and tears it down afterwards.
     */
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void run() throws Exception {
        String keys = System.getProperty("keys", "");
        File screens = new File("target/screens");
        screens.mkdirs();
        host.launch(SplashActivity.class);
        report(host, 0, "start", screens);
        // without steps: past the splash and its welcome videos
        String[] steps = keys.trim().isEmpty() ? new String[] { "wait:25000" } : keys.split(",");
        for (int i = 0; i < steps.length; i++) {
            step(host, steps[i].trim());
            // Steps are numbered from 1, because number 0 is the state right after launch.
            report(host, i + 1, steps[i].trim(), screens);
        }
    }

    private static void step(TvHost host, String step) {
        if (step.startsWith("text:")) {
            host.type(step.substring(5));
        } else if (step.startsWith("wait:")) {
            host.advance(Long.parseLong(step.substring(5)));
        } else if (step.equals("video:end")) {
            host.videoEnd();
        } else if (step.equals("video:error")) {
            host.videoError();
        } else {
            // Any other step is a key name: "DPAD_UP" becomes KEYCODE_DPAD_UP, and an unknown name
            // yields KEYCODE_UNKNOWN.
            host.key(KeyEvent.keyCodeFromString("KEYCODE_" + step));
        }
    }

    private static void report(TvHost host, int number, String step, File screens) throws Exception {
        String activity = host.front() == null ? "closed" : host.front().getClass().getSimpleName();
        View focused = host.focused();
        // A view with an id from the app's own resource package (top byte 0x7f) is shown by its
        // entry name; any other view, including one without an id, is shown by its class name.
        String focus = focused == null ? "-" : focused.getId() > 0 && (focused.getId() >>> 24) == 0x7f
                ? focused.getResources().getResourceEntryName(focused.getId()) : focused.getClass().getSimpleName();
        String toast = host.newToast();
        System.out.println(String.format("%02d %-12s | %-20s | focus %-28s | %s%s", number, step, activity, focus,
                host.texts(), toast == null ? "" : " | toast: " + toast));
        // Once the app has closed there is no window to draw, so only the text line is printed.
        if (host.front() != null) {
            // The start in SplashActivity, for example, is saved as "00-SplashActivity.png".
            File file = new File(screens, String.format("%02d-%s.png", number, activity));
            OutputStream out = new FileOutputStream(file);
            screenshot(host).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    private static Bitmap screenshot(TvHost host) {
        View root = host.front().getWindow().getDecorView();
        // At the configured 960dp by 540dp on xhdpi (2x), the decor view, and so the bitmap, is
        // 1920 by 1080 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = host.dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            // The dialog is drawn centred over the dimmed screen: an 800-pixel-wide dialog on a
            // 1920-pixel screen shifts right by 560.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        return bitmap;
    }
}
