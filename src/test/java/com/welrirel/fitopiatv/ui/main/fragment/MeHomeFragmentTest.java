/*
 * Drives the main screen's personal tab by D-pad keys. It finishes one training in the video
 * player and returns to the main activity. It then checks the history count and the calorie row,
 * and opens the history and settings screens from the tiles. Each key acts on the focus the
 * previous key left, so the order of presses is part of what is tested.
 */
package com.welrirel.fitopiatv.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.ui.main.HistoryActivity;
import com.welrirel.fitopiatv.ui.main.MainActivity;
import com.welrirel.fitopiatv.ui.play.VideoActivity;
import com.welrirel.fitopiatv.ui.setting.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeHomeFragmentTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void aTrainingShowsInTheWeeksCaloriesAndCountAndTheTilesOpenHistoryAndSettings() {
        MainActivity main = host.launch(MainActivity.class);
        host.launch(VideoActivity.class, new Intent().putExtra("TrainVideoBean", host.train("t101")));
        // Ending the video and pressing center must bring back the very same MainActivity
        // instance, not a new one, as assertSame checks.
        host.videoEnd();
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertSame(main, host.front());

        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // The count is compared as plain text, so one finished training must show exactly "1" with
        // nothing around it.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_mine_history_count)).getText().toString());
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.ll_mine_calorie_num_list)).getChildCount());

        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // BACK returns from history. A single down from the focus it leaves must then land on the
        // settings tile, so the sequence fixes the tiles' focus order.
        assertEquals(HistoryActivity.class, host.front().getClass());
        host.key(KeyEvent.KEYCODE_BACK);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(SettingActivity.class, host.front().getClass());
    }
}
