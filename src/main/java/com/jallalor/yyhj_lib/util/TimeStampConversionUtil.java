package com.jallalor.yyhj_lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Epoch milliseconds to the "yyyy-MM-dd HH:mm:ss" text the date helpers compare.
 */
public class TimeStampConversionUtil {

    public static String getData(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
