/*
 * Reads width and height in pixels from the display metrics of the context's resources on each
 * call, with nothing cached.
 */
package com.jallalor.yyhj_lib.guide.util;

import android.content.Context;

/**
 * The app window's size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
