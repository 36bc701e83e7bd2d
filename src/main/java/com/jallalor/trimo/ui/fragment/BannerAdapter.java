/*
 * Binds each string of a post's photo banner to one page, loading it fit-centred into the page's
 * image view and marking that view zoomable. A double tap on the page's heart layer goes to
 * BannerAdapterDoubleClickListener, which reads this adapter's list adapter, post and label fields
 * to send a like request through the fragment.
 */
package com.jallalor.trimo.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.hotheart.HeartFrameLayout;
import com.zhpan.bannerview.BaseBannerAdapter;

import com.zhpan.bannerview.BaseViewHolder;

import ui.widget.ImageZoomHelper;

public class BannerAdapter extends BaseBannerAdapter<String> {

    /**
     * These public fields are read by BannerAdapterDoubleClickListener at tap time, so the adapter
     * must be built with the row's post and label.
     */
    public final HomeMineDynamicAdapter adapter;
    public final SquareDynamicBean bean;
    public final TextView likeText;

    public BannerAdapter(HomeMineDynamicAdapter adapter, SquareDynamicBean bean, TextView likeText) {
        this.adapter = adapter;
        this.bean = bean;
        this.likeText = likeText;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.homepage_dynamic_banner_item;
    }

    @Override
    public void bindData(BaseViewHolder<String> holder, String data, int position, int pageSize) {

        HeartFrameLayout flHeart = (HeartFrameLayout) holder.getView(R.id.fl_heart);

        // A new listener is attached on every bind, replacing whatever a recycled page view held
        // before.
        flHeart.setOnDoubleClickListener(new BannerAdapterDoubleClickListener(this));

        ImageView ivBanner = (ImageView) holder.getView(R.id.iv_banner);

        // The context comes from the list adapter's static helper, and each banner string is
        // handed to the loader as the image source.
        GlideImageLoad.loadFitCenterImage(HomeMineDynamicAdapter.getContext(adapter), data, ivBanner);
        ImageZoomHelper.markZoomable(ivBanner);
    }

}
