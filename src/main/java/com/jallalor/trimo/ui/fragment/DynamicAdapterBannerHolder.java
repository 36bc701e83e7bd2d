/*
 * Pages a banner of image URLs for one dynamic entry: each bound page loads its URL fit-center
 * into an image view and marks the view zoomable. Each page also gets a heart double-tap listener
 * built from this holder, which carries the owning adapter, the entry bean and a text view.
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

public class DynamicAdapterBannerHolder extends BaseBannerAdapter<String> {
    /**
     * Set once in the constructor and reachable through the instance handed to each page's
     * double-tap listener.
     */
    public final DynamicAdapter adapter;
    public final SquareDynamicBean bean;
    public final TextView view;

    public DynamicAdapterBannerHolder(final DynamicAdapter adapter, final SquareDynamicBean bean, final TextView view) {
        this.adapter = adapter;
        this.bean = bean;
        this.view = view;
    }

    @Override
    public void bindData(BaseViewHolder<String> holder, String data, int position, int pageSize) {
        ((HeartFrameLayout) holder.findView(R.id.fl_heart)).setOnDoubleClickListener(new BannerHolderDoubleClickPickListener(this));
        ImageView imageView = (ImageView) holder.findView(R.id.iv_banner);
        // The application context ties the Glide load to the app's lifecycle rather than to the
        // adapter's context.
        GlideImageLoad.loadFitCenterImage(DynamicAdapter.getContext(adapter).getApplicationContext(), data, imageView);
        ImageZoomHelper.markZoomable(imageView);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every viewType uses this one layout.
        return R.layout.homepage_dynamic_banner_item;
    }
}
