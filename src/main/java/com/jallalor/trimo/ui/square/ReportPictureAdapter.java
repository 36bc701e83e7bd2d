/*
 * Binds each picture path into a cell that has two tap targets, the image and a delete mark. Both
 * hand the work to static helpers of Report2Activity, so the activity stays the owner of the
 * picture lists. Both click handlers capture the position given to convert, so a cell's handlers
 * act on the index it was last bound at.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Shows the chosen picture paths as thumbnails. Tapping one previews selectedList at the same
 * index, and delete removes the picture from both lists through the activity.
 */
public class ReportPictureAdapter extends CommonAdapter<String> {

    /**
     * Kept apart from mContext because the static Report2Activity helpers take the activity
     * itself.
     */
    private final Report2Activity activity;

    public ReportPictureAdapter(Report2Activity context, Context mContext, int layoutId, List<String> list) {
        super(mContext, layoutId, list);
        this.activity = context;
    }

    @Override
    public void convert(ViewHolder holder, String s, int position) {
        GlideImageLoad.loadCenterCropImage(mContext, s, (ImageView) holder.getView(R.id.siv_image));
        holder.setOnClickListener(R.id.siv_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens at the tapped index over the activity's selected media, not
                // over the path strings this adapter shows.
                PictureSelectorUtil.showPicturePreview(mContext, position, Report2Activity.getSelectedMedia(activity), new OnExternalPreviewEventListener() {

                    @Override
                    public void onPreviewDelete(int position) {
                        // This position is the preview's index into selectedList, which matches
                        // the index in paths.
                        Report2Activity.removePictureAt(activity, position);
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                        // Returning true tells the preview library that the long press is handled
                        // here, and nothing more is done with it.
                        return true;
                    }
                }, true);
            }
        });

        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the position captured when the cell was bound, so it points at the right
                // picture only while the list has not shifted since that bind.
                Report2Activity.removePictureAt(activity, position);
            }
        });
    }
}
