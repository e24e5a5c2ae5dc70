/*
 * Checks where ImgLoader gets an icon from. The first display fetches it from the server and a
 * second is given the same Bitmap from memory. After the memory cache is cleared it comes back
 * without another request, from the disk cache. A second test checks that a view shows the last
 * icon asked for, and that a null icon with no placeholder fetches nothing.
 */
package com.welrirel.fitopiatv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.welrirel.fitopiatv.TvHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImgLoaderTest {
    private static final String ICON = "img/t101.png";
    private static final String OTHER = "img/t102.png";

    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void anIconComesFromTheServerOnceThenFromMemoryThenFromTheDiskCache() {
        ImageView first = display();
        host.settle();
        assertEquals(1, host.server.calls(ICON).size());
        Bitmap loaded = ((BitmapDrawable) first.getDrawable()).getBitmap();

        // assertSame, not pixel equality: a memory hit hands back the same Bitmap object.
        assertSame(loaded, ((BitmapDrawable) display().getDrawable()).getBitmap());

        ImgLoader.mImageCache.clear();
        // After clearing, the bitmap is set without waiting and put back into the memory cache.
        // The request count stays at 1 even after settle.
        assertNotNull(((BitmapDrawable) display().getDrawable()).getBitmap());
        assertNotNull(ImgLoader.mImageCache.get(ImgLoader.getIconUrl(ICON)).get());
        host.settle();
        assertEquals(1, host.server.calls(ICON).size());
    }

    @Test
    public void aViewShowsTheLastIconAskedForAndANullIconWithoutPlaceholderLoadsNothing() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImgLoader.display(ICON, view, null);
        // The later request for the same view wins: after settling and 600 ms, the view's pixels
        // match OTHER's cached bitmap.
        ImgLoader.display(OTHER, view, null, 500);
        host.settle();
        host.advance(600);
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(ImgLoader.mImageCache.get(ImgLoader.getIconUrl(OTHER)).get()));

        ImgLoader.display(null, view, null);
        host.advance(600);
        // Two requests in all, one per path, so the null call fetched nothing.
        assertEquals(2, host.server.calls(ICON).size() + host.server.calls(OTHER).size());
    }

    private static ImageView display() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImgLoader.display(ICON, view, null);
        return view;
    }
}
