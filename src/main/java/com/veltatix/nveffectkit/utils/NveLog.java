/*
 * Thin wrappers over android.util.Log that put "Nve_" before every tag; for example, tag EGLHelper
 * logs as Nve_EGLHelper.
 */
package com.veltatix.nveffectkit.utils;

import android.util.Log;

/**
 * 特效库的日志输出
 */
public class NveLog {
    private static final String PREFIX = "Nve_";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
