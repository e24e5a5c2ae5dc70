package com.welrirel.fitopiatv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePrefUtilsTest {

    @Test
    public void withoutAContextWritesAreDroppedAndReadsGiveNull() {
        SharePrefUtils.setTokenAndId(null, "t", "7");
        SharePrefUtils.setEdit(null, "k", "v");
        assertNull(SharePrefUtils.getToken(null));
        assertNull(SharePrefUtils.getEdit(null, "k", "default"));
    }

    @Test
    public void eachStoredTypeIsReadBackByTheTypeOfItsDefault() {
        Context app = RuntimeEnvironment.getApplication();
        Object[][] stored = { { "s", "text", "" }, { "b", true, false }, { "f", 1.5f, 0f }, { "i", 42, 0 }, { "l", 7L, 0L } };
        for (Object[] entry : stored) {
            SharePrefUtils.setEdit(app, (String) entry[0], entry[1]);
            assertEquals(entry[1], SharePrefUtils.getEdit(app, (String) entry[0], entry[2]));
        }
        assertNull(SharePrefUtils.getEdit(app, "i", "a text default"));
        SharePrefUtils.setEdit(app, "d", 2.5d);
        assertNull(SharePrefUtils.getEdit(app, "d", 0d));
        assertEquals(0L, SharePrefUtils.getEdit(app, "d", 0L));
    }
}
