package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps from the app's assets.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    /** Decodes the asset at assetPath; null when it is missing or not an image. */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
