// Stand-in for RongCloud IMKit's RongUtils (io.rong.imkit.utils): the screen size in pixels.
package io.rong.imkit.utils;

import android.content.res.Resources;

public class RongUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
