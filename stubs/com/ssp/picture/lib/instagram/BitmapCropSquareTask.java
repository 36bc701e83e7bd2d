// Stand-in for InsGallery's BitmapCropSquareTask (renamed fork com.ssp.picture, not served here):
// crops a bitmap to its centre square, saves it as JPEG to the output path and gives the result
// intent (UCrop.getOutput) to the listener.
package com.ssp.picture.lib.instagram;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.ssp.picture.lib.listener.OnIntentListener;
import com.ssp.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
public class BitmapCropSquareTask extends AsyncTask<Void, Void, Uri> {
    private final Bitmap bitmap;
    private final String outputPath;
    private final WeakReference<Activity> activity;
    private final OnIntentListener listener;
    private int size;

    public BitmapCropSquareTask(Bitmap bitmap, String outputPath, Activity activity, OnIntentListener listener) {
        this.bitmap = bitmap;
        this.outputPath = outputPath;
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
    }

    @Override
    protected Uri doInBackground(Void... voids) {
        if (bitmap == null || outputPath == null) {
            return null;
        }
        size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        File file = new File(outputPath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return square.compress(Bitmap.CompressFormat.JPEG, 90, out) ? Uri.fromFile(file) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        Activity host = activity.get();
        if (listener == null || host == null || host.isFinishing()) {
            return;
        }
        listener.onResult(uri == null ? null : new Intent()
                .putExtra(UCrop.EXTRA_OUTPUT_URI, uri)
                .putExtra("com.yalantis.ucrop.ImageWidth", size)
                .putExtra("com.yalantis.ucrop.ImageHeight", size));
    }
}
