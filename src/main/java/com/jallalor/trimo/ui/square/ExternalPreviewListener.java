/*
 * Receives events from the picture selector library's external preview, which
 * MediaItemClickListener opens. A delete request in the preview does nothing here, and a
 * long-press download request returns true.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;

public class ExternalPreviewListener implements OnExternalPreviewEventListener {

    private final MediaItemClickListener clickListener;

    public ExternalPreviewListener(MediaItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPreviewDelete(int position) {

    }

    @Override
    public boolean onLongPressDownload(Context context, LocalMedia media) {
        return true;
    }
}
