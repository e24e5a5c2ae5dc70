/*
 * Checks that each training category from the server catalogue lands on the tile its order field
 * names, whatever its place in the array. It does this by comparing each tile's unfocused icon
 * with the bitmap cached for that category's icon URL. It then moves onto the first tile and opens
 * the detail screen, which must receive the category name as TypeName.
 */
package com.welrirel.fitopiatv.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.constans.Urls;
import com.welrirel.fitopiatv.ui.main.MainActivity;
import com.welrirel.fitopiatv.ui.main.TrainDetailActivity;
import com.welrirel.fitopiatv.utils.ImgLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainHomeFragmentTest {
    /**
     * Tile ids indexed by order minus one: order 1 is index 0, which is ll_train_item1. An order
     * above 9 or below 1 falls outside the array.
     */
    private static final int[] TILES = { R.id.ll_train_item1, R.id.ll_train_item2, R.id.ll_train_item3,
            R.id.ll_train_item4, R.id.ll_train_item5, R.id.ll_train_item6, R.id.ll_train_item7,
            R.id.ll_train_item8, R.id.ll_train_item9 };

    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void categoriesListedOutOfOrderLandOnTheTilesTheirOrderNames() {
        Activity main = host.launch(MainActivity.class);
        for (JsonElement element : host.server.catalogue().getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            ImageView icon = (ImageView) main.findViewById(TILES[category.get("order").getAsInt() - 1])
                    .findViewById(R.id.iv_trainhome_unfocus_item);
            // Bitmaps are compared pixel by pixel with sameAs. The expected bitmap comes from
            // ImgLoader's memory cache under the full image URL, so the icon must already be
            // loaded and still held there when this runs.
            assertTrue(category.get("name").getAsString(), ((BitmapDrawable) icon.getDrawable()).getBitmap()
                    .sameAs(ImgLoader.mImageCache.get(Urls.IMG_URL + category.get("icon").getAsString()).get()));
        }

        // A single right press from launch must put focus on the first tile.
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.ll_train_item1, host.focused().getId());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(TrainDetailActivity.class, host.front().getClass());
        assertEquals("HIIT", host.front().getIntent().getStringExtra("TypeName"));
    }
}
