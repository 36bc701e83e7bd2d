// Stand-in for PictureSelector 2's SdkVersionUtils (renamed fork com.ssp.picture, not served here).
package com.ssp.picture.lib.tools;

import android.os.Build;

public final class SdkVersionUtils {
    private SdkVersionUtils() {
    }

    /** Android 10 (Q) or later: media is reached by content uris. */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
