// Stand-in for ucrop's BitmapLoadCallback (renamed fork com.ssp.ucrop, not served here).
package com.ssp.ucrop.callback;

import android.graphics.Bitmap;

import com.ssp.ucrop.model.ExifInfo;

public interface BitmapLoadCallback {
    void onBitmapLoaded(Bitmap bitmap, ExifInfo exifInfo, String imageInputPath, String imageOutputPath);

    void onFailure(Exception bitmapWorkerException);
}
