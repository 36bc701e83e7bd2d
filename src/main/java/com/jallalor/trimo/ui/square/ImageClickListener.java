/*
 * Handles a tap on one picture cell by opening the picture preview over the release activity's
 * localMedia list at that cell's position. A PreviewListener passes deletions back to the
 * activity.
 */
package com.jallalor.trimo.ui.square;

import android.view.View;

import com.jallalor.yyhj_lib.util.PictureSelectorUtil;

public class ImageClickListener implements View.OnClickListener {
    public final PictureAdapter adapter;
    public final int position;

    public ImageClickListener(final PictureAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PictureSelectorUtil.showPicturePreview2(adapter.getContext(), position, adapter.activity.localMedia, new PreviewListener(this), true);
    }
}
