/*
 * From the plan tab, moves right twice and opens the recommended plan there. Its detail screen
 * shows the plan's name on a background sized to the name, lists the plan's trains eight to a
 * page, and plays the first train on center.
 */
package com.welrirel.fitopiatv.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.bean.TrainVideoBean;
import com.welrirel.fitopiatv.ui.play.VideoActivity;
import com.welrirel.fitopiatv.utils.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void aRecommendedPlanOpensWithItsNameAndItsTrainsInPagesOfEight() {
        host.launch(MainActivity.class);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        PlanDetailActivity detail = (PlanDetailActivity) host.front();
        assertEquals("七天燃脂", ((TextView) detail.findViewById(R.id.tv_plan_detail_title)).getText().toString());
        // The width is 30 dp per character for the name's 4 characters plus 3 more: 7 × 30 = 210
        // dp, converted to pixels.
        assertEquals(Utility.dip2px(detail, (4 + 3) * 30),
                detail.findViewById(R.id.tv_plan_detail_title_bg).getLayoutParams().width);
        // Two pages at eight trains a page means the plan holds 9 to 16 trains.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_plan_detail_content)).getAdapter().getCount());
        // The pager shows the page counter for the first of the two pages.
        assertTrue(host.texts().contains("1 / 2"));

        // Center on the first train opens the player with that train.
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(VideoActivity.class, host.front().getClass());
        TrainVideoBean train = (TrainVideoBean) host.front().getIntent().getSerializableExtra("TrainVideoBean");
        assertEquals("燃脂HIIT", train.getNick());
    }
}
