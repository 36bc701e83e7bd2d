package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the manifest's WkApplication is not in the build yet
public class TextFormatUtilTest {

    @Test
    public void amountsAreGroupedByThousandsAndCutToOneDecimal() {
        assertEquals("1,234,567.89", TextFormatUtil.addThousandsSeparator("1234567.89"));
        assertEquals("654,321", TextFormatUtil.addThousandsSeparator("654321"));
        assertEquals("12", TextFormatUtil.addThousandsSeparator("12"));
        assertEquals("2.7", TextFormatUtil.formatOneDecimal(2.79));
        assertEquals("-2.7", TextFormatUtil.formatOneDecimal(-2.79));
    }

    @Test
    public void textLosesWhatXmlCannotHoldAndLongNamesAreShortened() {
        assertEquals("ab\tc", TextFormatUtil.removeInvalidChars("a\u0001b\tc\uD83D\uDE00"));
        assertEquals("0123456789…", TextFormatUtil.ellipsize("0123456789A"));
        assertEquals("short", TextFormatUtil.ellipsize("short"));
    }
}
