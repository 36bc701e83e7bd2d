/*
 * Binds gift entries to prop icons, looked up by gift id in the saved config. Tapping an icon
 * plays the gift animation on the details activity through PropClickListener.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.widget.ImageView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PropAdapter extends CommonAdapter<SquareDynamicBean.GiftsUserBean> {

    final DynamicDetailsActivity activity;

    public PropAdapter(DynamicDetailsActivity activity, Context context, int layoutId, List<SquareDynamicBean.GiftsUserBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    Context getAdapterContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, SquareDynamicBean.GiftsUserBean bean, int position) {
        holder.setOnClickListener(R.id.siv_image, new PropClickListener(this, bean));

        // view_right is shown only for the item at position 0.
        holder.setVisible(R.id.view_right, position == 0);

        // The icon URL comes from the saved config by gift id, not from the bean itself.
        String url = SaveJsonUtil.getPropIconById(mContext, bean.getGiftid());
        GlideImageLoad.loadFitCenterImage(mContext, url, (ImageView) holder.getView(R.id.siv_image));
    }
}
