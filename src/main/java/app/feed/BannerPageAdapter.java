/*
 * Supplies the pages of an image carousel inside a feed post: each page loads one image URL fitted
 * into its view, marks the image zoomable, and sets a double-tap listener on its heart layout that
 * likes the post. The feed adapter, post and like views are kept so that listener can report back
 * with them.
 */
package app.feed;

import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.hotheart.HeartFrameLayout;
import com.zhpan.bannerview.BaseBannerAdapter;

import com.zhpan.bannerview.BaseViewHolder;

import ui.widget.ImageZoomHelper;

public class BannerPageAdapter extends BaseBannerAdapter<String> {

    public final VideoFeedAdapter adapter;
    public final SquareDynamicBean bean;
    public final ImageView likeIcon;
    public final TextView likeCountText;
    public BannerPageAdapter(VideoFeedAdapter adapter, SquareDynamicBean bean, ImageView likeIcon, TextView likeCountText) {
        this.adapter = adapter;
        this.bean = bean;
        this.likeIcon = likeIcon;
        this.likeCountText = likeCountText;
    }

    @Override
    public void bindData(BaseViewHolder<String> holder, String data, int position, int pageSize) {
        HeartFrameLayout itemHeartLayout = (HeartFrameLayout) holder.findViewById(R.id.fl_heart);
        // A new listener is set on every bind, so a recycled page always reports the post this
        // adapter was built for.
        itemHeartLayout.setOnDoubleClickListener(new BannerDoubleClickListener(this));
        ImageView iv_banner = (ImageView) holder.findViewById(R.id.iv_banner);
        GlideImageLoad.loadFitCenterImage(adapter.context,data,iv_banner);
        ImageZoomHelper.markZoomable(iv_banner);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.homepage_dynamic_banner_item;
    }

}
