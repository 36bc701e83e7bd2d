/*
 * Binds each media item to a grid cell. A cell shows a thumbnail, a play icon for videos, and a
 * numbered overlay when the item's resolved path is in the activity's selectedPaths. Tapping the
 * thumbnail opens a preview, the check icon selects the item and the overlay deselects it. The
 * select and deselect listeners change selectedPaths and then redraw the whole list.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import app.core.MediaPathResolver;

public class MediaPreviewAdapter extends CommonAdapter<LocalMedia> {

    public final LocalMediaPreviewActivity activity;

    public MediaPreviewAdapter(LocalMediaPreviewActivity activity, Context context, int layoutId, List<LocalMedia> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * Gives listeners in this package access to the context held by the base adapter.
     */
    Context getAdapterContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, LocalMedia media, int position) {
        String path = MediaPathResolver.resolvePath(media);

        GlideImageLoad.loadCenterCropImage(mContext, path, (ImageView) holder.getView(R.id.siv_image));

        holder.setOnClickListener(R.id.siv_image, new MediaItemClickListener(this, position));

        // The number shown is the 1-based place of the path in selectedPaths. With paths [B, C,
        // A], the cell for A shows 3.
        if (activity.selectedPaths.contains(path)) {
            holder.setVisible(R.id.fl_selected, true);
            holder.setText(R.id.tv_selected, String.valueOf(activity.selectedPaths.indexOf(path) + 1));
        } else {
            holder.setVisible(R.id.fl_selected, false);
        }

        // Both listeners hold the resolved path, which is the key shared with selectedPaths and
        // with the confirm step in the activity.
        holder.setOnClickListener(R.id.iv_check, new SelectClickListener(this, path));
        holder.setOnClickListener(R.id.fl_selected, new DeselectClickListener(this, path));

        if (activity.mediaType == 0) {
            holder.setVisible(R.id.iv_play, false);
        } else {
            holder.setVisible(R.id.iv_play, true);
        }
    }
}
