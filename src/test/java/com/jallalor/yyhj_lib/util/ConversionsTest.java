package com.jallalor.yyhj_lib.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

// The manifest names WkApplication, which is not in the build yet; a plain Application will do here.
@RunWith(RobolectricTestRunner.class)
public class ConversionsTest {

    @Test
    public void serverNumbersReadAsZeroWhenMissingOrBroken() {
        assertEquals(12, TypeConversionUtil.stringToInteger("12"));
        assertEquals(12, TypeConversionUtil.stringToInteger("12.7"));
        assertEquals(0, TypeConversionUtil.stringToInteger(""));
        assertEquals(0, TypeConversionUtil.stringToInteger(null));
        assertEquals(0, TypeConversionUtil.stringToInteger("abc"));
        assertEquals(255, TypeConversionUtil.stringToInteger("ff", 16));
        assertEquals(1700000000123L, TypeConversionUtil.stringToLong("1700000000123"));
        assertEquals(0.5f, TypeConversionUtil.stringToFloat("0.5"), 0f);
    }

    @Test
    public void ageComesFromTheBirthYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(String.valueOf(year - 2000), DateUtil.getAgeByBirthday("2000-05-06"));
        // Without a dash the first four characters are the year, and the age counts one more.
        assertEquals(String.valueOf(year - 2000 + 1), DateUtil.getAgeByBirthday("20000506"));
        assertEquals("0", DateUtil.getAgeByBirthday(""));
    }

    @Test
    public void voiceLengthsShowAsMinutesAndSeconds() {
        assertEquals("01:30", TimeUtils.getTimeString(90 * 1000));
        assertEquals("1:00:05", TimeUtils.getTimeString(3605 * 1000));
    }
}
