/*
 * Writes error, debug and info logs only while isDebug is true.
 */
package com.jallalor.yyhj_lib.util;

import android.util.Log;

/**
 * Log shorthand; a null message is logged as "null".
 */
public class L {

    /**
     * Public and mutable: setting it to false silences every method in L.
     */
    public static boolean isDebug = true;

    public static void e(String msg) {
        e("L", msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }
}
