// Stand-in for the IDCardCamera fork's image utilities (com.pengbo.idcardcamera, not served here):
// preview frame decoding, scaling and saving.
package com.pengbo.idcardcamera.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {
    private ImageUtils() {
    }

    /** An NV21 camera preview frame (width x height luma, then interleaved V/U at half resolution) as a bitmap. */
    public static Bitmap decodeYuv(byte[] data, int width, int height) {
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        for (int row = 0; row < height; row++) {
            int uv = frameSize + (row >> 1) * width;
            int u = 0;
            int v = 0;
            for (int col = 0; col < width; col++) {
                int y = Math.max((data[row * width + col] & 0xff) - 16, 0) * 1192;
                if ((col & 1) == 0) {
                    v = (data[uv++] & 0xff) - 128;
                    u = (data[uv++] & 0xff) - 128;
                }
                int r = clamp(y + 1634 * v);
                int g = clamp(y - 833 * v - 400 * u);
                int b = clamp(y + 2066 * u);
                argb[row * width + col] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.min(Math.max(value, 0), 262143);
    }

    /** The bitmap scaled down so its longer side is at most maxSide; smaller ones come back as they are. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide) {
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        float scale = maxSide / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
