package com.welrirel.fitopiatv.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.ui.main.MainActivity;
import com.welrirel.fitopiatv.utils.SharePrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Checks the splash screen. A login stored in preferences is restored into LoginCurrentConf on
 * launch, and a countdown starts at 9. After about three seconds the catalogue's welcome videos
 * play in turn. A key press or the end of the last video opens MainActivity and finishes the
 * splash. With an empty video list, MainActivity follows after three seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void restoresTheLoginThenPlaysTheWelcomeVideosUntilAKey() {
        // Stored before launch so the splash finds it when it starts.
        SharePrefUtils.setTokenAndId(RuntimeEnvironment.getApplication(), "stored-token", "1001");
        SplashActivity splash = host.launch(SplashActivity.class);
        assertEquals("stored-token", LoginCurrentConf.getInstance().getToken());
        assertEquals("1001", LoginCurrentConf.getInstance().getUserId());
        TextView countdown = (TextView) splash.findViewById(R.id.tv_splash_secound);
        VideoView video = (VideoView) splash.findViewById(R.id.vv_splash_video);
        assertEquals("9", countdown.getText().toString());

        // At 3.1 s the first welcome video is already playing.
        host.advance(3100);
        assertTrue(video.isPlaying());
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/welcome/brand.mp4"));
        host.advance(2000);
        // 3100 + 2000 = 5100 ms after launch, the countdown has gone from 9 down to 6.
        assertEquals("6", countdown.getText().toString());
        // Ending the first video moves on to the second.
        host.videoEnd();
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/welcome/tips.mp4"));

        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(MainActivity.class, host.front().getClass());
        assertTrue(splash.isFinishing());
        // No countdown message stays queued once the splash has left.
        assertFalse(ReflectionHelpers.<Handler>getField(splash, "handler").hasMessages(0));
    }

    @Test
    public void afterTheLastWelcomeVideoTheHomeScreenTakesTheSplashsPlace() {
        SplashActivity splash = host.launch(SplashActivity.class);
        host.advance(3100);
        // Two endings, brand.mp4 and then tips.mp4, use up the catalogue's videos.
        host.videoEnd();
        host.videoEnd();
        assertEquals(MainActivity.class, host.front().getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutWelcomeVideosTheHomeScreenFollowsAfterThreeSeconds() {
        // An empty welcomeVideos array leaves nothing to play.
        host.server.catalogue().add("welcomeVideos", new JsonArray());
        SplashActivity splash = host.launch(SplashActivity.class);
        // 2.9 s and then 3.1 s in total bracket the three-second switch.
        host.advance(2900);
        assertEquals(SplashActivity.class, host.front().getClass());
        host.advance(200);
        assertEquals(MainActivity.class, host.front().getClass());
        assertTrue(splash.isFinishing());
    }
}
