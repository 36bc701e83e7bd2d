/*
 * Pins the text forms of DateUtils2 durations and of NumberAnimator's two-decimal prices.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.NumberAnimator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the manifest's WkApplication is not in the build yet
public class TimeAndPriceFormatTest {

    @Test
    public void durationsShowDaysOnlyWhenThereAreAny() {
        // 90061 s = 86400 (one day) + 3600 + 60 + 1, so every field is 01. 65 s has no day part,
        // so none is shown.
        assertEquals("01天01:01:01", DateUtils2.formatDuration(90061));
        assertEquals("00:01:05", DateUtils2.formatDuration(65));
    }

    @Test
    public void durationTextIsReadBackPaddingMissingParts() {
        // One day plus ten hours is 86400 + 36000 = 122400. A two-part text reads as minutes and
        // seconds: 5 × 60 + 30 = 330.
        assertEquals(122400, DateUtils2.parseDurationSeconds("1 天 10:00:00"));
        assertEquals(330, DateUtils2.parseDurationSeconds("5:30"));
        assertEquals(90, DateUtils2.parseDurationSeconds("90"));
    }

    @Test
    public void pricesKeepTwoDecimals() {
        assertEquals("12.35", NumberAnimator.formatTwoDecimals(12.346));
        // 2.125 is exact in binary, so it is truly halfway and rounds to the even 2.12.
        assertEquals("2.12", NumberAnimator.formatTwoDecimals(2.125)); // half-even
        assertEquals("3.00", NumberAnimator.formatTwoDecimals(3));
    }
}
