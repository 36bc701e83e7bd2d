// Stand-in for the IDCardCamera fork's FileUtils (com.pengbo.idcardcamera, not served here): where captured photos go.
package com.pengbo.idcardcamera.utils;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The app's folder for captured ID photos, created when missing. */
    public static String getSaveDir(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "idcard");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
