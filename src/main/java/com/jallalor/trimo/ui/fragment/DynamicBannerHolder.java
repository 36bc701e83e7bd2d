/*
 * Supplies the pages of one post's image banner. Each page's string is loaded as a fit-center
 * image, marked zoomable, and wrapped in a heart layout whose double tap picks the post. The post,
 * its adapter and a text view are fixed at construction and shared by every page.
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

public class DynamicBannerHolder extends BaseBannerAdapter<String> {
    public final HomeSquareChildFragment.SquareDynamicAdapter adapter;
    public final SquareDynamicBean dynamicBean;
    public final TextView textView;

    public DynamicBannerHolder(final HomeSquareChildFragment.SquareDynamicAdapter adapter, final SquareDynamicBean dynamicBean, final TextView textView) {
        this.adapter = adapter;
        this.dynamicBean = dynamicBean;
        this.textView = textView;
    }

    @Override
    public void bindData(final BaseViewHolder<String> bannerViewHolder, final String data, final int position, final int pagesize) {
        HeartFrameLayout heartLayout = bannerViewHolder.findViewById(R.id.fl_heart);
        // A new listener is set on each bind, but every one points back to this holder, so a
        // double tap on any page acts on the same post.
        heartLayout.setOnDoubleClickListener(new DynamicBannerDoubleClickListener(this));
        ImageView imageView = bannerViewHolder.findViewById(R.id.iv_banner);
        GlideImageLoad.loadFitCenterImage(adapter.fragment.getContext(), data, imageView);
        ImageZoomHelper.markZoomable(imageView);
    }

    @Override
    public int getLayoutId(final int viewType) {
        return R.layout.homepage_dynamic_banner_item;
    }
}
