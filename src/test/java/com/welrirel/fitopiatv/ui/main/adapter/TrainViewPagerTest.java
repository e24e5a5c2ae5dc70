/*
 * Builds a TrainViewPager straight from a list of 16 trains parsed with the app's Gson. It checks
 * that the trains fill exactly two pages of eight. The first page hides the left arrow, and the
 * last page hides the right arrow and reads "2 / 2". The eighth slot of the last page holds a
 * train.
 */
package com.welrirel.fitopiatv.ui.main.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.bean.TrainHomeBean;
import com.welrirel.fitopiatv.common.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainViewPagerTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void sixteenTrainsFillTwoPagesAndOnlyTheFirstPointsOn() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        TrainViewPager adapter = new TrainViewPager(pager, trains(16));
        // 16 trains at 8 per page make exactly 2 pages.
        assertEquals(2, adapter.getCount());

        View first = (View) adapter.instantiateItem(pager, 0);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_plan_detail_item_left_arrow).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_plan_detail_item_right_arrow).getVisibility());
        View last = (View) adapter.instantiateItem(pager, 1);
        assertEquals("2 / 2", ((TextView) last.findViewById(R.id.tv_plan_detail_item_page)).getText().toString());
        assertEquals(View.VISIBLE, last.findViewById(R.id.iv_plan_detail_item_left_arrow).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.iv_plan_detail_item_right_arrow).getVisibility());
        // With 16 = 2 × 8, the last page is full, so its eighth slot has a train view in it.
        assertEquals(1, ((ViewGroup) last.findViewById(R.id.rl_train_item8)).getChildCount());
    }

    /**
     * Builds a JSON array of count trains. With count 2 it gives [{"atpId":"0","nick":"train
     * 0"},{"atpId":"1","nick":"train 1"}]. The array is parsed with the app's own Gson.
     */
    private static List<TrainHomeBean> trains(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            // The first entry gets no leading comma, and every later entry is preceded by one.
            json.append(i == 0 ? "" : ",").append("{\"atpId\":\"").append(i).append("\",\"nick\":\"train ").append(i).append("\"}");
        }
        return MyApplication.getGson().fromJson(json.append("]").toString(), new TypeToken<List<TrainHomeBean>>() {
        }.getType());
    }
}
