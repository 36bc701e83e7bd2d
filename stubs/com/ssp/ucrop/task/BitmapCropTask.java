// Stand-in for ucrop's BitmapCropTask (renamed fork com.ssp.ucrop, not served here): crops a
// bitmap to a rectangle, saves it as JPEG to the output uri and reports to a BitmapCropCallback.
package com.ssp.ucrop.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;

import com.ssp.ucrop.callback.BitmapCropCallback;

import java.io.IOException;
import java.io.OutputStream;

@SuppressWarnings("deprecation")
public class BitmapCropTask extends AsyncTask<Void, Void, Throwable> {
    private final Context context;
    private final Bitmap bitmap;
    private final Rect cropRect;
    private final Uri outputUri;
    private final BitmapCropCallback callback;

    public BitmapCropTask(Context context, Bitmap bitmap, Rect cropRect, Uri outputUri, BitmapCropCallback callback) {
        this.context = context.getApplicationContext();
        this.bitmap = bitmap;
        this.cropRect = cropRect;
        this.outputUri = outputUri;
        this.callback = callback;
    }

    @Override
    protected Throwable doInBackground(Void... params) {
        try {
            Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            try (OutputStream out = context.getContentResolver().openOutputStream(outputUri)) {
                // The output is always JPEG at quality 90 in this stub, and no EXIF data is copied
                // to it, unlike ucrop, whose crop task takes its format and quality from the crop
                // parameters.
                if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("cannot write " + outputUri);
                }
            }
            return null;
        } catch (Throwable t) {
            return t;
        }
    }

    @Override
    protected void onPostExecute(Throwable t) {
        if (callback == null) {
            return;
        }
        if (t == null) {
            callback.onBitmapCropped(outputUri, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        } else {
            callback.onCropFailure(t);
        }
    }
}
