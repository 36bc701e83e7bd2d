/*
 * Opens the picture selector's full-screen preview at the tapped grid position, over the
 * activity's whole localMedia list. It passes an ExternalPreviewListener to receive the preview's
 * events.
 */
package com.jallalor.trimo.ui.square;

import android.view.View;

import com.jallalor.yyhj_lib.util.PictureSelectorUtil;

public class MediaItemClickListener implements View.OnClickListener {
    private final MediaPreviewAdapter adapter;
    private final int position;

    public MediaItemClickListener(MediaPreviewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PictureSelectorUtil.showPicturePreview(adapter.getAdapterContext(), position, adapter.activity.localMedia, new ExternalPreviewListener(this), false);
    }
}
