// Stand-in for ucrop's BitmapCropCallback (renamed fork com.ssp.ucrop, not served here).
package com.ssp.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
