/*
 * Covers the settings screen. Logging out clears the in-memory login and the saved token and id,
 * and leaves no activity in front. The about and disclaimer screens show the expected number of
 * texts, and the first eleven characters of the about text are coloured.
 */
package com.welrirel.fitopiatv.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void logoutClearsTheLoginAndClosesTheApp() {
        host.login("lily", "lily123");
        host.launch(MainActivity.class);
        host.launch(SettingActivity.class);
        // Center at the initial focus is logout here. front() being null means no activity is left
        // in front, the main activity included.
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(host.front());
        assertNull(LoginCurrentConf.getInstance().getToken());
        assertNull(LoginCurrentConf.getInstance().getUser());
        // Both stores are checked: clearing only LoginCurrentConf would leave the saved token and
        // id behind.
        assertNull(SharePrefUtils.getToken(RuntimeEnvironment.getApplication()));
        assertNull(SharePrefUtils.getId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aboutUsWithItsColouredStartAndTheDisclaimerShowTheirTexts() {
        host.launch(SettingActivity.class);
        // Two rights from the initial focus reach the about tile; CurrentVersionTest uses one
        // right for the update check.
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(AboutUsActivity.class, host.front().getClass());
        assertEquals(3, host.texts().size());
        Spanned first = (Spanned) ((TextView) host.front().findViewById(R.id.rl_text_one_content)).getText();
        // Only the first ForegroundColorSpan is checked. It must cover characters 0 to 10 (the end
        // 11 is exclusive) and use color_n4.
        ForegroundColorSpan colour = first.getSpans(0, first.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, first.getSpanStart(colour));
        assertEquals(11, first.getSpanEnd(colour));
        assertEquals(host.front().getResources().getColor(R.color.color_n4), colour.getForegroundColor());
        // After BACK, one more right from the focus left on settings must reach the disclaimer
        // tile.
        host.key(KeyEvent.KEYCODE_BACK);

        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(ReliefActivity.class, host.front().getClass());
        // The disclaimer shows two texts, and only the start of the first is pinned.
        assertEquals(2, host.texts().size());
        assertTrue(host.texts().get(0).startsWith("动享国app上所设计的所有课程与计划"));
    }
}
