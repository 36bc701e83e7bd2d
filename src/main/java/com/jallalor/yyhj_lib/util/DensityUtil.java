package com.jallalor.yyhj_lib.util;

import android.content.Context;

/**
 * dp to pixels by the display density, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5d);
    }

    public static int dipToPx(Context context, double dp) {
        return dip2px(context, dp);
    }
}
