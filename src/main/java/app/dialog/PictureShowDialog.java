/*
 * Shows a photo list as a looping, swipeable banner inside a dialog, opening on a chosen photo and
 * closing only from its close button. The constructor stores the context, start index and a copy
 * of the list. When the dialog builds its view, onCreateView inflates the layout and hands it to
 * initView, which finds the close button, banner and indicator and then calls setupBanner.
 * setupBanner reads the stored list, index and context, so the constructor must set them before
 * the view is created.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseViewHolder;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class PictureShowDialog extends BaseDialog<PictureShowDialog> implements View.OnClickListener{
    private List<PhotoBean> photos ;
    private int position = 0 ;
    private Context context ;
    private BannerViewPager bannerPager;
    private IndicatorView indicator;
    /**
     * Back presses and taps outside are both disabled, so the close button is the only way to
     * dismiss. The list is copied into a new ArrayList, so later changes to the caller's list do
     * not change the pages. A null list throws in addAll.
     */
    public PictureShowDialog(Context context , List<PhotoBean> photos , int position ) {
        super(context, true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context ;
        this.position = position ;
        this.photos = new ArrayList<>() ;
        this.photos.clear();
        this.photos.addAll(photos) ;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_home_picture_show, null);
        initView(inflate);
        return inflate;
    }

    // 配置 BannerViewPager
    private void setupBanner() {

        // 设置自定义样式(如果有)
        bannerPager.disallowParentInterceptDownEvent(true)
                .setAutoPlay(false)
                .setCanLoop(true)
                .setInterval(4000)
                .setScrollDuration(1200)
                .setIndicatorView(indicator)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(context.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_4))
                .setIndicatorSliderWidth(context.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_4), context.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_10))
                .setIndicatorHeight(context.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, io.rong.imkit.R.color.color_40cccccc), ContextCompat.getColor(mContext, io.rong.imkit.R.color.color_efe7da))
                .setAdapter(new com.zhpan.bannerview.BaseBannerAdapter<PhotoBean>(){
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.home_dialog_banner_item;
                    }

                    @Override
                    public void bindData(BaseViewHolder<PhotoBean> holder, PhotoBean data, int position, int pageSize) {
                        // 获取控件实例
                        RoundImageView startMatchingAvatar = holder.findViewById(R.id.iv_banner);
                        RoundImageView iv_auditing = holder.findViewById(io.rong.sight.R.id.iv_auditing);
                        // A non-empty screenshot URL takes precedence over the full image. Both
                        // branches fill the same two image views and pass the photo status.
                        if(!TextUtils.isEmpty(data.getImage_screenshot())){
                            GlideImageLoad.loadAlbumPhoto(mContext.getApplicationContext(), startMatchingAvatar, iv_auditing, data.getImage_screenshot(), data.getPhoto_status());
                        }else {
                            GlideImageLoad.loadAlbumPhoto2(mContext.getApplicationContext(), startMatchingAvatar, iv_auditing, data.getImage(), data.getPhoto_status());
                        }
                    }
                })
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }
                })
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                    }
                }).create(photos);

        // This runs after create(photos) so the pages exist. The value false jumps straight to the
        // start index without a scroll animation; with the stored index 0 the first photo shows.
        bannerPager.setCurrentItem(position, false) ;
    }

    private void initView(View view) {
        // The layout must contain this id, or the next line throws a NullPointerException.
        View ivClose = view.findViewById(io.rong.imkit.R.id.iv_close) ;
        ivClose.setOnClickListener(this);
        bannerPager = view.findViewById(io.rong.sight.R.id.banner_view);
        indicator = view.findViewById(io.rong.sight.R.id.indicator_view);

        // The banner and indicator fields must be assigned first, because setupBanner configures
        // the banner and passes the indicator to it.
        setupBanner();

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Turns off dimming of the window behind the dialog before showing it; calling plain show()
     * instead keeps the default dim setting.
     */
    public void showDimBehindDisable() {
        //关闭,不画背景
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, so other ids are ignored.
        if(v.getId() == io.rong.imkit.R.id.iv_close){
            dismiss();
        }

    }
}
