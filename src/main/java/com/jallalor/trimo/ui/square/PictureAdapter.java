/*
 * Binds each image path of the release screen into a cell, loads it center-cropped, and attaches
 * an ImageClickListener that carries the cell position. The public activity reference lets that
 * listener reach the activity's localMedia list and its removeMedia method.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.widget.ImageView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PictureAdapter extends CommonAdapter<String> {

    public final ReleaseDynamicActivity activity;

    public PictureAdapter(final ReleaseDynamicActivity activity, Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * 供图片点击监听使用的上下文
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, String s, final int position) {
        GlideImageLoad.loadCenterCropImageSkipMemoryCache(mContext, s, (ImageView) holder.getView(R.id.siv_image));
        // Binding creates a new listener each time, so after notifyDataSetChanged each cell
        // carries its current position, not the one it had before a removal.
        holder.setOnClickListener(R.id.siv_image, new ImageClickListener(this, position));
    }
}
