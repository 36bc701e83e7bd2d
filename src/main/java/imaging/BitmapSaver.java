package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

/**
 * Pixel helpers of the photo beauty page (MineEditPhotoRenderActivity): a photo is decoded, its
 * pixels go to the effect renderer as a raw buffer, and the rendered buffer comes back as a bitmap
 * of the same size.
 */
public final class BitmapSaver {

    private BitmapSaver() {
    }

    /** The photo at path as an ARGB_8888 bitmap, or null when it can't be decoded. */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap's pixels, 4 bytes each, row by row; null for a null bitmap. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap argb = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer buffer = ByteBuffer.allocate(argb.getByteCount());
        argb.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /** A width x height bitmap made from 4-byte pixels; null when the data is missing or too short. */
    public static Bitmap bytesToBitmap(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height * 4) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data, 0, width * height * 4));
        return bitmap;
    }
}
