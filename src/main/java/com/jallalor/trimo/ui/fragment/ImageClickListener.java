/*
 * Opens a photo preview of the fragment's Instagram image list, starting at the tapped row; each
 * adapter row gets its own listener bound to that row's index.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.yyhj_lib.util.PictureSelectorUtil;

import java.util.ArrayList;

public class ImageClickListener implements View.OnClickListener {
    private final InstagramImageAdapter adapter;
    private final int position;

    public ImageClickListener(InstagramImageAdapter instagramImageAdapter, int position) {
        this.adapter = instagramImageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The whole shared list is passed, so the preview can page through every image; the raw
        // cast works because the fragment creates that list as an ArrayList.
        PictureSelectorUtil.showPhotoViewPreview(adapter.getContext(), (ArrayList) adapter.fragment.getMediaUrls(), position, false);
    }
}
