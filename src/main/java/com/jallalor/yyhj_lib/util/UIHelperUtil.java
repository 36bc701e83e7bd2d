/*
 * Two title-bar actions: dismissing the soft keyboard bound to a view's window, and closing an
 * activity.
 */
package com.jallalor.yyhj_lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers of the title bar: hide the keyboard, close the page.
 */
public class UIHelperUtil {

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void finishActivity(Activity activity) {
        // A null activity, or one already finishing, is skipped, so repeated taps call finish only
        // once.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
