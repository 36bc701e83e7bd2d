/*
 * Walks the user through three fixed upgrade pages in a non-looping banner and offers one action
 * button. The constructor records whether the enter or the recharge button should show and which
 * page to open. onCreateView shows exactly one of the two buttons. setUiBeforShow rebuilds the
 * pages from resources, binds each with a highlighted keyword in its body text and jumps to the
 * start page. Either button reports the same ResultListener callback. The dialog cannot be
 * cancelled and does not dismiss itself on a tap.
 */
package app.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.DialogContentBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;

import com.zhpan.bannerview.BaseViewHolder;
import androidx.core.content.ContextCompat;

/**
 * 瓶中消息升级提示对话框
 */
public class UpgradeBannerDialog extends BaseDialog<UpgradeBannerDialog> implements View.OnClickListener{

    /**入口上下文*/
    public Context hostContext;
    /**开始显示索引*/
    public int startIndex = 0;
    /**进入专用*/
    public boolean enterOnly;

    /**banner滑动视图*/
    public BannerViewPager<DialogContentBean> bannerPager;
    /**banner滑动指示器*/
    public IndicatorView indicator;
    /**充值按钮*/
    public StrokeTextView rechargeButton;
    /**立即进入按钮*/
    public StrokeTextView enterButton;

    /**显示内容*/
    public List<DialogContentBean> contents = new ArrayList<>();

    /**选择结果回调*/
    public ResultListener resultListener;

    public UpgradeBannerDialog(Context context, boolean enterOnly, int startIndex){
        super(context);
        // Back and outside taps are ignored, and onClick does not dismiss either, so closing is up
        // to the result listener or the caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.hostContext = context;

        this.enterOnly = enterOnly;

        this.startIndex = startIndex;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**设置选择结果回调*/
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Both buttons lead to the same onResult call with no argument, so the listener cannot
        // tell which was tapped. Only one of them is visible at a time.
        if (vId == R.id.stv_enter_immediately || vId == R.id.stv_go_recharge){//选择立即进入或者去充值
            if (this.resultListener != null){
                this.resultListener.onResult();
            }
        }
    }

    @Override
    public View onCreateView() {
        View contentView = View.inflate(mContext, R.layout.dialog_message_in_a_bottle_is_upgraded, null);

        // Found here and used in setUiBeforShow, so onCreateView must run before that method.
        bannerPager = (BannerViewPager<DialogContentBean>)contentView.findViewById(io.rong.sight.R.id.banner_view);
        indicator = (IndicatorView)contentView.findViewById(io.rong.sight.R.id.indicator_view);

        rechargeButton = (StrokeTextView)contentView.findViewById(R.id.stv_go_recharge);
        rechargeButton.setOnClickListener(this);
        enterButton = (StrokeTextView)contentView.findViewById(R.id.stv_enter_immediately);
        enterButton.setOnClickListener(this);

        // enterOnly true shows only the enter button, and false shows only the recharge button.
        CommonHelper.setViewVisibility(rechargeButton, !enterOnly? View.VISIBLE:View.GONE);
        CommonHelper.setViewVisibility(enterButton, enterOnly? View.VISIBLE:View.GONE);
        
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        // Cleared first so repeated shows rebuild the three pages instead of appending duplicates.
        contents.clear();
        contents.add(new DialogContentBean(mContext.getString(R.string.upgrade_one_fated_drifting_bottle),
                mContext.getString(R.string.upgrade_one_content),
                mContext.getString(R.string.upgrade_one_label),
                R.mipmap.banner_bottle_love_letter));
        contents.add(new DialogContentBean(mContext.getString(R.string.upgrade_two_collect_diamonds),
                mContext.getString(R.string.upgrade_two_content),
                mContext.getString(R.string.upgrade_two_label),
                R.mipmap.banner_bottle_gold));
        contents.add(new DialogContentBean(mContext.getString(R.string.upgrade_three_premium_user),
                mContext.getString(R.string.upgrade_three_content),
                mContext.getString(R.string.upgrade_three_label),
                R.mipmap.banner_bottle_gold_coin));
        // Manual, non-looping paging. The indicator slider uses the 4dp width and grey colour when
        // unselected and the 10dp width and white when selected.
        bannerPager.setAutoPlay(false)
                .setPageMargin(mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_10))
                .setCanLoop(false)
                .setRevealWidth(mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_10))
                .setPageStyle(8, 1.0F)
                .setIndicatorView(indicator)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_4))
                .setIndicatorSliderWidth(mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_4), mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_10))
                .setIndicatorHeight(mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, io.rong.imkit.R.color.color_d1d1d1), ContextCompat.getColor(mContext, io.rong.sight.R.color.white))
                .setAdapter(new BaseBannerAdapter<DialogContentBean>() {
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.fate_drifting_bottle_banner_layout;
                    }

                    @Override
                    public void bindData(BaseViewHolder<DialogContentBean> holder, DialogContentBean data, int position, int pageSize) {
                        TextView titleView = (TextView) holder.findView(io.rong.imkit.R.id.tv_title);
                        TextView contentView = (TextView) holder.findView(io.rong.sight.R.id.tv_content);
                        TextView contentLabelView = (TextView) holder.findView(R.id.tv_content1);
                        ImageView pictureView = (ImageView) holder.findView(R.id.iv_picture);

                        titleView.setText(data.getTitle());

                        String htText = "";
                        String baseText = data.getContent();
                        // Picks the keyword to highlight by page position, following the order in
                        // which the three pages are added above.
                        if (position == 0){
                            htText = mContext.getString(R.string.fate_drifting_bottle);
                        }else if (position == 1){
                            htText = mContext.getString(io.rong.imkit.R.string.txt_masonry);
                        }else if (position == 2){
                            htText = mContext.getString(R.string.premium_user);
                        }

                        SpannableString spannableString = new SpannableString(baseText);
                        //添加颜色显示
                        int hIndex = baseText.indexOf(htText);
                        int colorRed = ContextCompat.getColor(hostContext, io.rong.imkit.R.color.color_40659d);
                        if(hIndex != -1){
                            spannableString.setSpan(new ForegroundColorSpan(colorRed), hIndex, hIndex + htText.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
                        }

                        contentView.setText(spannableString);

                        contentLabelView.setText(data.getLabel());

                        pictureView.setImageResource(data.getImage_id());
                    }
                })
                .create(contents);//加载数据源
        // A start index at or beyond the page count falls back to the first page, e.g. 5 with 3
        // pages opens page 0. false jumps there without animation.
        bannerPager.setCurrentItem(startIndex < contents.size()? startIndex:0, false);//跳入到指定位置
    }

    public void showDimBehindDisable(){
        dimEnabled(Boolean.FALSE);
        // Dimming is turned off before show, so use this instead of show() for an undimmed
        // background.
        super.show();
    }

    /**结果回调*/
    public interface ResultListener{
        /**
         * Called with no data when either action button is tapped.
         */
        void onResult();
    }
}
