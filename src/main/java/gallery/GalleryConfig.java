package gallery;

import android.content.Context;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.engine.GlideEngine;
import com.ssp.picture.lib.engine.ImageEngine;

/**
 * The image engine the post gallery (InsGallery) loads its previews and grid cells with: the
 * picture selector's Glide engine.
 */
public final class GalleryConfig implements ImageEngine {

    private static GalleryConfig instance;

    private GalleryConfig() {
    }

    public static GalleryConfig create() {
        if (instance == null) {
            instance = new GalleryConfig();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        GlideEngine.createGlideEngine().loadImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        GlideEngine.createGlideEngine().loadGridImage(context, url, imageView);
    }
}
