/*
 * Tells whether an image load may start for a context, judged by the activity found beneath any
 * wrapper layers.
 */
package com.jallalor.yyhj_lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Glide may not start a load for an activity that is finishing or destroyed.
 */
public class ImageLoaderUtils {

    public static boolean assertValidRequest(Context context) {
        if (context == null) {
            return false;
        }
        // Unwraps until an Activity is found, stopping at a null or self-referencing base. A
        // context with no activity beneath, such as the application, counts as valid.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) break;
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
