/*
 * Plain unit checks, without an activity, of the duration and byte-size formats.
 */
package asphalt.xxvideo.xxvideoplayer;

import asphalt.xxvideo.xxvideoplayer.global.TimeUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The formatting rules the video rows and the info dialog rest on. */
public class RulesTest {

    @Test
    public void durationsShowHoursOnlyWhenThereAreAny() {
        // 999 ms truncates to 0 seconds; 3723000 ms is 3723 s, which is 1 h, 2 min and 3 s.
        assertEquals("0:00", TimeUtils.toFormattedTime(999));
        assertEquals("1:05", TimeUtils.toFormattedTime(65000));
        assertEquals("59:59", TimeUtils.toFormattedTime(3599000));
        assertEquals("1:02:03", TimeUtils.toFormattedTime(3723000));
    }

    @Test
    public void byteCountsUseSiOrBinaryUnits() {
        assertEquals("999 B", VideoGallaryFragment.humanReadableByteCount(999, true));
        assertEquals("1.5 MB", VideoGallaryFragment.humanReadableByteCount(1500000, true));
        // Binary units start at 1024, so 1000 stays in bytes, and 2048 / 1024 gives 2.0 KiB.
        assertEquals("1000 B", VideoGallaryFragment.humanReadableByteCount(1000, false));
        assertEquals("2.0 KiB", VideoGallaryFragment.humanReadableByteCount(2048, false));
    }
}
