// Stand-in for PictureSelector 2's SPUtils (renamed fork com.ssp.picture, not served here): the
// picker's own preferences. The application context comes from ActivityThread, as the picker has no init call.
package com.ssp.picture.lib.tools;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private static SPUtils sInstance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences("PictureSpUtils", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getPictureSpUtils() {
        if (sInstance == null) {
            sInstance = new SPUtils(application());
        }
        return sInstance;
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
