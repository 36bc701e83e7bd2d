// Stand-in for ucrop's BitmapLoadUtils (renamed fork com.ssp.ucrop, not served here): decodes an
// image on a worker thread, turned upright by its EXIF data and no larger than asked.
package com.ssp.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.ssp.ucrop.callback.BitmapLoadCallback;
import com.ssp.ucrop.model.ExifInfo;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoadUtils {
    private BitmapLoadUtils() {
    }

    /** The largest bitmap side worth decoding for this screen (its diagonal), at most 4096. */
    public static int calculateMaxBitmapSize(Context context) {
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        return Math.min(4096, (int) Math.sqrt(w * (double) w + h * (double) h));
    }

    public static void decodeBitmapInBackground(final Context context, final Uri uri, final Uri outputUri,
                                                final int requiredWidth, final int requiredHeight,
                                                final BitmapLoadCallback loadCallback) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    // Each uri is opened through the content resolver in this stub, unlike ucrop,
                    // which first downloads http and https uris into the output uri.
                    try (InputStream in = open(app, uri)) {
                        BitmapFactory.decodeStream(in, null, bounds);
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    while (bounds.outWidth / options.inSampleSize > requiredWidth
                            || bounds.outHeight / options.inSampleSize > requiredHeight) {
                        options.inSampleSize *= 2;
                    }
                    Bitmap bitmap;
                    try (InputStream in = open(app, uri)) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                    if (bitmap == null) {
                        throw new IOException("cannot decode " + uri);
                    }
                    int orientation;
                    try (InputStream in = open(app, uri)) {
                        orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    }
                    // Only the three plain rotation tags give degrees here, and flipped or
                    // transposed orientations give 0; in ucrop, transpose and transverse also give
                    // 90 and 270, and flip-vertical gives 180.
                    int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                            : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                            : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                    if (degrees != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degrees);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    final Bitmap result = bitmap;
                    // The translation is always 1 in this stub, so a mirrored image is never
                    // reported, unlike ucrop, which gives -1 for flipped orientations.
                    final ExifInfo exifInfo = new ExifInfo(orientation, degrees, 1);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            loadCallback.onBitmapLoaded(result, exifInfo, uri.getPath(), outputUri == null ? null : outputUri.getPath());
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            loadCallback.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }
}
