// Stand-in for PictureSelector 2's ImageEngine (renamed fork com.ssp.picture, not served here): how the gallery loads images.
package com.ssp.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);
}
