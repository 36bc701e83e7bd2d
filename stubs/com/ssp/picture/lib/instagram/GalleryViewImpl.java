// Stand-in for InsGallery's GalleryViewImpl (renamed fork com.ssp.picture, not served here): the
// grid of media under the preview.
package com.ssp.picture.lib.instagram;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryViewImpl extends RecyclerView {
    public GalleryViewImpl(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
