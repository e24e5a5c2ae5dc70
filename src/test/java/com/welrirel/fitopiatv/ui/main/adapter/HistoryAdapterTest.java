package com.welrirel.fitopiatv.ui.main.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.bean.TrainVideoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryAdapterTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void aDayThatComesBackAfterAnotherStartsAGroupOfItsOwn() {
        long day = 24 * 3600 * 1000L;
        List<TrainVideoBean> played = new ArrayList<TrainVideoBean>();
        for (long time : new long[] { 10 * day, 11 * day, 11 * day + 60000, 10 * day }) {
            TrainVideoBean train = new TrainVideoBean();
            train.setTime(time);
            played.add(train);
        }
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        assertEquals(3, new HistoryAdapter(list, played).getItemCount());
    }
}
