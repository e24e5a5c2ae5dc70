/*
 * Exercises the player screen: the video URI it plays, and pausing and resuming by key, with the
 * progress bar and time label frozen while paused. It also checks that the controller hides after
 * idle time. At the end of a plan training it checks the local history row, the week's calories,
 * the finishTrain call and the finish dialog. Further cases cover a finish without a plan or
 * login, a key pressed during loading, polling after destroy, and a video error.
 */
package com.welrirel.fitopiatv.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.bean.TrainVideoBean;
import com.welrirel.fitopiatv.server.StubApiServer;
import com.welrirel.fitopiatv.utils.MyDbUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private static final String FINISH = "interface/sports/finishTrain";

    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void aPlanTrainingPlaysPausesAndAtItsEndIsSavedReportedAndShown() throws Exception {
        host.login("lily", "lily123");
        VideoActivity player = host.launch(VideoActivity.class,
                new Intent().putExtra("TrainVideoBean", host.train("t101")).putExtra("planId", "p1"));
        VideoView video = (VideoView) player.findViewById(R.id.vv_video_player);
        View controller = player.findViewById(R.id.ll_video_controler);
        // The full URI is pinned: the bean carries only the relative path, and the player joins it
        // to the host prefix.
        assertEquals("http://tv.videohost.example/video/t101.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        ProgressBar bar = (ProgressBar) player.findViewById(R.id.pb_video_bottom_progress);
        TextView time = (TextView) player.findViewById(R.id.tv_video_controler_time);
        // The bar must reach at least 2000 after 2000 ms have been advanced, so its progress
        // counts milliseconds played.
        host.advance(2000);
        int played = bar.getProgress();
        String shown = time.getText().toString();
        assertTrue(played >= 2000);
        // Center pauses and ENTER resumes. While paused for 2000 ms, neither the bar nor the time
        // text may change.
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(video.isPlaying());
        host.advance(2000);
        assertEquals(played, bar.getProgress());
        assertEquals(shown, time.getText().toString());
        host.key(KeyEvent.KEYCODE_ENTER);
        assertTrue(video.isPlaying());
        host.advance(2000);
        // At least 1500 of the next 2000 ms must show on the bar, leaving 500 ms of slack for
        // restarting and polling.
        assertTrue(bar.getProgress() >= played + 1500);
        assertNotEquals(shown, time.getText().toString());
        // By 3000 ms after the last key the controller is gone. A left press brings it back.
        host.advance(1000);
        assertEquals(View.GONE, controller.getVisibility());
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.VISIBLE, controller.getVisibility());

        host.videoEnd();
        // The first history row and the week total are read without any filter. The test therefore
        // relies on a database holding only this training's 60 calories.
        List<TrainVideoBean> history = MyDbUtils.getDbUtils().findAll(TrainVideoBean.class);
        assertEquals("燃脂HIIT", history.get(0).getNick());
        assertEquals(60, MyDbUtils.getWeekCalorie().getColorie());
        // The form reports the intent's planId as plan and the train's id as train.
        StubApiServer.Call finish = host.server.calls(FINISH).get(0);
        assertEquals("p1", finish.form.get("plan"));
        assertEquals("t101", finish.form.get("train"));
        // The finish dialog shows one image per digit: 60 gives two children, and the first is
        // built from num_normal_6.
        LinearLayout digits = (LinearLayout) host.window().findViewById(R.id.tv_play_finish_calorie);
        assertEquals(2, digits.getChildCount());
        assertEquals(R.drawable.num_normal_6, shadowOf(((BitmapDrawable) ((ImageView) digits.getChildAt(0))
                .getDrawable()).getBitmap()).getCreatedFromResId());
        assertTrue(host.texts().contains("燃脂HIIT"));
        // With a login the dialog hides its login image. The next test shows that image visible
        // without a login.
        assertEquals(View.GONE, host.window().findViewById(R.id.iv_play_finish_nologin).getVisibility());

        // Center on the finish dialog finishes the player.
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.isFinishing());
    }

    @Test
    public void withoutPlanOrTokenNothingIsReportedAndTheDialogAsksForALogin() {
        // With no planId and no login, no finishTrain request reaches the server at all, and the
        // dialog shows its login image.
        host.launch(VideoActivity.class, new Intent().putExtra("TrainVideoBean", host.train("t101")));
        host.videoEnd();
        assertTrue(host.server.calls(FINISH).isEmpty());
        assertEquals(View.VISIBLE, host.window().findViewById(R.id.iv_play_finish_nologin).getVisibility());
    }

    @Test
    public void aKeyWhileTheVideoLoadsDoesNothingAndAClosedPlayerStopsPolling() {
        // The activity is built by hand so the key arrives straight after resume, while the video
        // is still loading. The key must not pause it, since the video is playing 1000 ms later.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("TrainVideoBean", host.train("t101"))).create().start().postCreate(null).resume();
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        host.advance(1000);
        assertTrue(((VideoView) controller.get().findViewById(R.id.vv_video_player)).isPlaying());

        // After destroy, 2000 ms more must leave the bar unchanged. That fails if a progress
        // update is still scheduled.
        controller.pause().stop().destroy();
        ProgressBar bar = (ProgressBar) controller.get().findViewById(R.id.pb_video_bottom_progress);
        int played = bar.getProgress();
        host.advance(2000);
        assertEquals(played, bar.getProgress());
    }

    @Test
    public void aVideoThatCannotPlayToastsAndCloses() {
        VideoActivity player = host.launch(VideoActivity.class, new Intent().putExtra("TrainVideoBean", host.train("t101")));
        // A video error gives this toast and finishes the activity.
        host.videoError();
        assertEquals("无法解析视频!", host.newToast());
        assertTrue(player.isFinishing());
    }
}
