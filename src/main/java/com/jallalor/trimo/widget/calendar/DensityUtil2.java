package com.jallalor.trimo.widget.calendar;

import android.content.Context;

/**
 * dp to px for the calendar views.
 */
public final class DensityUtil2 {

    private DensityUtil2() {
    }

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
