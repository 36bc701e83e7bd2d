/*
 * Shows each gift entry as an icon whose URL SaveJsonUtil finds by gift id, loaded fit-center. A
 * tap goes to GiftClickListener, which plays the gift's animation through the owning fragment.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GiftAdapter extends CommonAdapter<SquareDynamicBean.GiftsUserBean> {

    public final HomeSquareShortVideoChildFragment fragment;

    public GiftAdapter(HomeSquareShortVideoChildFragment fragment, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, SquareDynamicBean.GiftsUserBean t, int position) {
        holder.setOnClickListener(R.id.siv_image, new GiftClickListener(this, t));
        // The right-side view is shown only on the first row, position 0.
        holder.setVisible(R.id.view_right, position == 0);
        GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconById(mContext, t.getGiftid()), holder.getView(R.id.siv_image));
    }

    /**
     * Exposes the protected mContext to GiftClickListener.
     */
    public static Context getContext(GiftAdapter adapter) {
        return adapter.mContext;
    }
}
