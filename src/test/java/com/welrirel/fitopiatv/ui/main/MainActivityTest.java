/*
 * Moves through the home screen's tabs with the D-pad. Down from the train tab goes to the plan
 * tab and then to the me tab, and each tab swaps the fragment in fl_main_container. Leaving the
 * plan tab's background also changes the background image. Focus that enters a fragment puts one
 * view in the focus overlay, and moving back to the tab empties it. The second test checks the
 * double-back exit.
 */
package com.welrirel.fitopiatv.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.ui.main.fragment.MeHomeFragment;
import com.welrirel.fitopiatv.ui.main.fragment.PlanHomeFragment;
import com.welrirel.fitopiatv.ui.main.fragment.TrainHomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void eachTabShowsItsFragmentAndTheDispatcherSendsFocusBackToTheTab() {
        MainActivity main = host.launch(MainActivity.class);
        ImageView background = (ImageView) main.findViewById(R.id.iv_main_bg);
        Bitmap trainBackground = ((BitmapDrawable) background.getDrawable()).getBitmap();
        assertTrue(shown(main) instanceof TrainHomeFragment);

        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(shown(main) instanceof PlanHomeFragment);
        // The plan tab's background is a different bitmap from the train tab's.
        assertNotSame(trainBackground, ((BitmapDrawable) background.getDrawable()).getBitmap());
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(shown(main) instanceof MeHomeFragment);

        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right from the me tab enters its fragment at the history entry.
        assertEquals(R.id.rl_mine_history, host.focused().getId());
        ViewGroup overlay = (ViewGroup) main.findViewById(R.id.rl_main_focus_container);
        assertEquals(1, overlay.getChildCount());
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        // Left from inside the fragment returns focus to the me tab, not to some other view.
        assertEquals(R.id.rb_main_mine, host.focused().getId());
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void backOnceOnlyToastsAndTwiceClosesTheApp() throws InterruptedException {
        host.launch(MainActivity.class);
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出", host.newToast());
        // the app times the presses by the wall clock, which only a real wait moves
        Thread.sleep(2600);
        // Since the wait outlasted the window, this press counts as a first press again and only
        // toasts.
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出", host.newToast());
        assertNotNull(host.front());
        // Pressed right away, the second back closes the activity and nothing is left in front.
        host.key(KeyEvent.KEYCODE_BACK);
        assertNull(host.front());
    }

    /**
     * The fragment now held in the home screen's content container.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
    }
}
