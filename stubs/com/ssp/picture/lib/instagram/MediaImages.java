// Part of the InsGallery stand-in (renamed fork com.ssp.picture, not served here): loads a media
// thumbnail through the configured ImageEngine, else Glide.
package com.ssp.picture.lib.instagram;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ssp.picture.lib.config.PictureSelectionConfig;

final class MediaImages {
    private MediaImages() {
    }

    static void load(Context context, String path, ImageView view) {
        if (PictureSelectionConfig.imageEngine != null) {
            PictureSelectionConfig.imageEngine.loadGridImage(context, path, view);
        } else if (path != null && path.startsWith("content://")) {
            Glide.with(context).load(Uri.parse(path)).centerCrop().into(view);
        } else {
            Glide.with(context).load(path).centerCrop().into(view);
        }
    }
}
