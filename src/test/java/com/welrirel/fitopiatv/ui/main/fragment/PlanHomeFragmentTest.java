/*
 * Checks the plan tab of the main screen against what host.server replies. It covers the
 * not-logged-in view, logging in from the tile, and the current plan's name, tip and progress
 * digits before and after one finished training. It also covers a today's training given as an
 * empty object, a user with no plan, and an expired token that makes the app log in a second time.
 * Each check reads MainActivity's views right after a key sequence.
 */
package com.welrirel.fitopiatv.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.bean.CurrentPlanBean;
import com.welrirel.fitopiatv.bean.TrainVideoBean;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.common.MyApplication;
import com.welrirel.fitopiatv.ui.login.LoginActivity;
import com.welrirel.fitopiatv.ui.main.MainActivity;
import com.welrirel.fitopiatv.ui.play.VideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanHomeFragmentTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void notLoggedInTheTileLogsInThenShowsThePlanAndStartsTodaysTraining() {
        MainActivity main = host.launch(MainActivity.class);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_plan_current_nologin).getVisibility());

        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(LoginActivity.class, host.front().getClass());
        // Name, down, password, down, center follows the login form's focus order. The main
        // activity returning to the front shows that the login screen closed back to it.
        host.type("lily");
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.type("lily123");
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertSame(main, host.front());
        assertEquals(View.GONE, main.findViewById(R.id.iv_plan_current_nologin).getVisibility());
        assertEquals("七天燃脂", text(main, R.id.tv_current_plan_name));
        assertEquals("开始今天的训练", text(main, R.id.tv_current_plan_tip));
        // The row holds one child before training and two after. Its size follows the progress the
        // server sends, and that progress grows as finishTrain calls are recorded for this user
        // and plan.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.ll_plan_progress_container)).getChildCount());

        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(VideoActivity.class, host.front().getClass());
        // The plan id reaches the player in the intent as planId, which VideoActivityTest shows is
        // reported as the plan field of finishTrain. The train carries only the relative video
        // path.
        assertEquals("p1", host.front().getIntent().getStringExtra("planId"));
        TrainVideoBean train = (TrainVideoBean) host.front().getIntent().getSerializableExtra("TrainVideoBean");
        assertEquals("video/t101.mp4", train.getVideo());

        host.videoEnd();
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertSame(main, host.front());
        LinearLayout digits = (LinearLayout) main.findViewById(R.id.ll_plan_progress_container);
        // After one finished training the row has two digit images, and the first is built from
        // num_progress_1.
        assertEquals(2, digits.getChildCount());
        assertEquals(R.drawable.num_progress_1, shadowOf(((BitmapDrawable) ((ImageView) digits.getChildAt(0))
                .getDrawable()).getBitmap()).getCreatedFromResId());
    }

    @Test
    public void aRestDayToastsAndAUserWithoutAPlanIsAskedToAddOne() {
        host.login("tom", "tom123");
        // The current plan is set by hand with an empty todayTrain, which gives the tip checked
        // below. Pressing center then only toasts.
        LoginCurrentConf.getInstance().setPlanBean(MyApplication.getGson().fromJson(
                "{\"planId\":\"p2\",\"todayTrain\":{}}", CurrentPlanBean.class));
        MainActivity main = host.launch(MainActivity.class);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("休息日", text(main, R.id.tv_current_plan_tip));
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("今天没有训练计划，做些其他练习吧!", host.newToast());

        // After switching the login to amy, these keys bring the plan tab back. It must show the
        // no-plan layout, which is what a current plan without a planId leads to; the server sends
        // such a plan for a user without one.
        host.login("amy", "amy123");
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_plan_current_noplan).getVisibility());
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("请先添加一个计划吧!", host.newToast());
    }

    @Test
    public void anExpiredTokenLogsInAgainWithTheCachedNameAndPassword() {
        host.login("lily", "lily123");
        // The server never issued this token, so its getCurrentPlan answers with the relogin
        // status. The plan still shows because the app logs in again with the cached name and
        // password. That is why the login path is called twice in all and the stored token
        // changes.
        LoginCurrentConf.getInstance().setToken("expired");
        MainActivity main = host.launch(MainActivity.class);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("七天燃脂", text(main, R.id.tv_current_plan_name));
        assertEquals(2, host.server.calls("interface/nlogin/login").size());
        assertNotEquals("expired", LoginCurrentConf.getInstance().getToken());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
