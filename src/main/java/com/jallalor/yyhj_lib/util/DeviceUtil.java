package com.jallalor.yyhj_lib.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes and device facts.
 */
public class DeviceUtil {

    /** Width of the app's display area in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the app's display area in pixels (without the navigation bar). */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /** Full physical height of the display, system bars included. */
    public static int getRealWindowHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    public static int getRealWindowWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    /** Physical height less the navigation bar's height when one is shown. */
    public static int getRealWindowHeightSubtractNavigationBar(Context context) {
        int height = getRealWindowHeight(context);
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBar = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // No navigation bar is shown when the app area already fills the display.
        if (getScreenHeight(context) >= height) {
            navigationBar = 0;
        }
        return height - navigationBar;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static void copyString2Clipbord(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
