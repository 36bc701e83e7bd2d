// Stand-in for gifimageview's GifImageView (com.felipecsl.gifimageview.library, not served here):
// an ImageView; the app hands it to Glide, which plays the GIF.
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
