package com.jallalor.yyhj_lib.util;

import android.content.Context;
import android.os.Bundle;

/**
 * The app's analytics events (page views). No analytics service is linked here: events are
 * written to the log once init has run.
 */
public class TrackUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void logEvent(String name, Bundle params) {
        if (appContext == null) {
            return;
        }
        L.i("TrackUtil", name + " " + (params == null ? "{}" : params.toString()));
    }
}
