/*
 * Binds each Instagram image URL to one row of a horizontal list. For each row it loads the image
 * center-cropped, attaches a preview click listener that carries the row position, and shows the
 * left spacer only on the first row.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class InstagramImageAdapter extends CommonAdapter<String> {
    /**
     * The click listener reads the fragment's live media list through this reference when a row is
     * tapped.
     */
    final PersonalHomepageAboutFragment fragment;

    public InstagramImageAdapter(PersonalHomepageAboutFragment fragment, Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    Context getContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, String data, int position) {
        holder.setOnClickListener(R.id.siv_image, new ImageClickListener(this, position));
        holder.setVisible(R.id.view_left, position == 0);
        GlideImageLoad.loadCenterCropImage(mContext, data, (ImageView) holder.getView(R.id.siv_image));
    }
}
