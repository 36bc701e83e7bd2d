/*
 * Callback for a preview opened from a picture cell. A delete in the preview removes that position
 * from the release activity through removeMedia. A long-press download request is answered with
 * true.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;

public class PreviewListener implements OnExternalPreviewEventListener {

    public final ImageClickListener clickListener;

    public PreviewListener(final ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPreviewDelete(int position) {
        clickListener.adapter.activity.removeMedia(position);
    }

    @Override
    public boolean onLongPressDownload(Context context, LocalMedia media) {
        return true;
    }

}
