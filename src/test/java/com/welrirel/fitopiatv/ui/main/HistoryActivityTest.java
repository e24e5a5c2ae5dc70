/*
 * Saves three played trainings, two today and one two days ago, then opens the history screen. The
 * list groups the trainings under day headers, newest first: the "today" header and today's two
 * trainings, then the earlier date from Utility.getMDTime and its training. Pressing center on the
 * first entry opens VideoActivity with that training.
 */
package com.welrirel.fitopiatv.ui.main;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.bean.TrainVideoBean;
import com.welrirel.fitopiatv.ui.play.VideoActivity;
import com.welrirel.fitopiatv.utils.MyDbUtils;
import com.welrirel.fitopiatv.utils.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void trainingsAreGroupedByDayNewestFirstAndOnePlaysAgain() throws Exception {
        long now = System.currentTimeMillis();
        // 2 × 24 × 3600 × 1000 = 172,800,000 ms, two days earlier.
        long twoDaysAgo = now - 2 * 24 * 3600 * 1000L;
        played("t101", twoDaysAgo);
        played("t401", now);
        played("t201", now);

        host.launch(HistoryActivity.class);
        // The two trainings stamped now are expected in the order t401, then t201.
        assertEquals(Arrays.asList("今天", "肚皮舞入门", "瑜伽入门", Utility.getMDTime(twoDaysAgo), "燃脂HIIT"), host.texts());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(VideoActivity.class, host.front().getClass());
        TrainVideoBean train = (TrainVideoBean) host.front().getIntent().getSerializableExtra("TrainVideoBean");
        assertEquals("肚皮舞入门", train.getNick());
    }

    /**
     * Takes a training from the catalogue, stamps it with the given time and saves it to the
     * database that the history screen reads.
     */
    private void played(String atpId, long time) throws Exception {
        TrainVideoBean train = host.train(atpId);
        train.setTime(time);
        MyDbUtils.getDbUtils().save(train);
    }
}
