// Stand-in for InsGallery's entry point (renamed fork com.ssp.picture, not served here).
package com.ssp.picture.lib.instagram;

import android.app.Activity;

import com.ssp.picture.lib.config.PictureMimeType;
import com.ssp.picture.lib.config.PictureSelectionConfig;
import com.ssp.picture.lib.engine.ImageEngine;

public final class InsGallery {
    private InsGallery() {
    }

    /** Sets up a fresh gallery configuration (all media, 4 columns, image engine) without opening a screen. */
    public static void openGalleryNoForResult(Activity activity, ImageEngine engine) {
        PictureSelectionConfig config = PictureSelectionConfig.getCleanInstance();
        PictureSelectionConfig.imageEngine = engine;
        config.chooseMode = PictureMimeType.ofAll();
        config.imageSpanCount = 4;
        config.isCamera = false;
        config.instagramSelectionConfig = InstagramSelectionConfig.createConfig();
    }
}
