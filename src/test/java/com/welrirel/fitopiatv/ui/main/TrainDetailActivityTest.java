/*
 * Opens the train detail screen with a category name as TypeName. That category's title takes
 * focus, and the pager shows its trains eight to a page. Down moves into the train list and up
 * returns to the same title. Right moves to the next category and reloads the pager. Center on a
 * train opens VideoActivity with that train's bean.
 */
package com.welrirel.fitopiatv.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.bean.TrainVideoBean;
import com.welrirel.fitopiatv.ui.play.VideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainDetailActivityTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void theNamedCategoryIsFocusedAndEachTitleShowsItsTrainsEightToAPage() {
        host.launch(MainActivity.class);
        // TypeName chooses which category title is focused when the screen opens.
        TrainDetailActivity detail = host.launch(TrainDetailActivity.class, new Intent().putExtra("TypeName", "瑜伽"));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_train_detail_content);
        assertEquals("瑜伽", focusedTitle());
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(host.texts().contains("1 / 2"));

        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // Down moves focus into a train item whose great-grandparent is the item list layout.
        assertEquals(R.id.ll_plan_detail_item_list, ((android.view.View) host.focused().getParent().getParent().getParent()).getId());
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        // Up returns to the title that was left, not to the first title.
        assertEquals("瑜伽", focusedTitle());

        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("HIIT", focusedTitle());
        // Moving to the HIIT title reloads the pager, which then holds a single page.
        assertEquals(1, pager.getAdapter().getCount());
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(VideoActivity.class, host.front().getClass());
        TrainVideoBean train = (TrainVideoBean) host.front().getIntent().getSerializableExtra("TrainVideoBean");
        assertEquals("燃脂HIIT", train.getNick());
        // The bean carries the train's video path, which belongs to t101.
        assertEquals("video/t101.mp4", train.getVideo());
    }

    /**
     * Reads the title text inside the view that holds focus.
     */
    private String focusedTitle() {
        return ((TextView) host.focused().findViewById(R.id.tv_train_type_title)).getText().toString();
    }
}
