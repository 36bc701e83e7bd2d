package com.jallalor.yyhj_lib.util;

import android.text.TextUtils;

/**
 * Number parsing for the strings the server sends. A null, empty or unparsable string gives 0, so
 * screens can show and compare the result without a check.
 */
public class TypeConversionUtil {

    public static int stringToInteger(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // "12.0" and the like come as decimals: keep the whole part.
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** The number written in the given radix ("ff", 16 gives 255); 0 when unreadable. */
    public static int stringToInteger(String value, int radix) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim(), radix);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value of a decimal digit; any other character throws NumberFormatException. */
    public static int stringToInteger(char digit) {
        return Integer.parseInt(String.valueOf(digit));
    }

    public static long stringToLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static float stringToFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double stringToDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0d;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
