package com.jallalor.yyhj_lib.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Durations and times as the screens show them.
 */
public class TimeUtils {

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from an hour up. */
    public static String getTimeString(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Whole minutes in a number of seconds (rounded up, so 61 s is 2). */
    public static String getMinutesFormSeconds(long seconds) {
        return String.valueOf((seconds + 59) / 60);
    }

    /** Whole days in a number of seconds (rounded up, so 25 hours is 2). */
    public static String getDaysFormSeconds(long seconds) {
        return String.valueOf((seconds + 86399) / 86400);
    }

    /** "yyyy-MM-dd HH:mm:ss" in the device's zone to epoch milliseconds; 0 when unreadable. */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
