/*
 * Supplies the image pages of a post's banner. Each page inflates one item layout, loads its image
 * URL with fit-center scaling, makes the image zoomable and gets a double-tap pick handler. The
 * post, text view and parent adapter are public fields because BannerDoubleClickListener reads
 * them to build its pick request, so every page of one banner acts on the same post.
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

public class DynamicBannerAdapter extends BaseBannerAdapter<String> {

    public final SquareDynamicBean bean;
    public final TextView textView;
    public final CollectAdapter collectAdapter;

    public DynamicBannerAdapter(CollectAdapter collectAdapter, SquareDynamicBean bean, TextView textView) {
        this.collectAdapter = collectAdapter;
        this.bean = bean;
        this.textView = textView;
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.homepage_dynamic_banner_item;
    }

    /**
     * A new double-tap listener is attached on every bind, replacing any listener left on a
     * recycled page view.
     */
    @Override
    public void bindData(BaseViewHolder<String> holder, String data, int position, int pageSize) {

        ((HeartFrameLayout) holder.findView(R.id.fl_heart)).setOnDoubleClickListener(new BannerDoubleClickListener(this));

        ImageView imageView = (ImageView) holder.findView(R.id.iv_banner);
        // Images load with the application context, so the load is not tied to the row's own
        // context.
        GlideImageLoad.loadFitCenterImage(CollectAdapter.getContext(collectAdapter).getApplicationContext(), data, imageView);
        ImageZoomHelper.markZoomable(imageView);
    }
}
