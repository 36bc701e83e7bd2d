// Stand-in for PictureSelector 2's BitmapUtils (renamed fork com.ssp.picture, not served here).
package com.ssp.picture.lib.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Turns the JPEG at path by degree and writes it back. */
    public static void rotateImage(int degree, String path) {
        if (degree <= 0 || path == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try (FileOutputStream out = new FileOutputStream(path)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception ignored) {
            // the original stays as it was
        }
    }
}
