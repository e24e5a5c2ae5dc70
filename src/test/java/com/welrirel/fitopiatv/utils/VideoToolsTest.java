/*
 * Checks the URL helpers in VideoTools. A vod URL embeds a 12-digit time field and an MD5 of the
 * secure id, that field and the path, and null or empty paths give an empty string.
 */
package com.welrirel.fitopiatv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {

    @Test
    public void aVodUrlCarriesTheMinuteAndTheHashOfThePath() {
        // The pattern captures the 12-digit field and the 32-hex hash. The hash is recomputed from
        // the captured field, so the test holds whatever time it runs at.
        Matcher url = Pattern.compile("http://vod\\.videohost\\.example/(\\d{12})/([0-9a-f]{32})/welcome/a\\.mp4")
                .matcher(VideoTools.addVodUrl("welcome/a.mp4"));
        assertTrue(url.matches());
        assertEquals(Utility.Md5(VideoTools.SECUREID + url.group(1) + "/welcome/a.mp4"), url.group(2));
    }

    @Test
    public void noPathGivesNoUrl() {
        assertEquals("", VideoTools.addTvUrl(null));
        assertEquals("", VideoTools.addVodUrl(""));
    }
}
