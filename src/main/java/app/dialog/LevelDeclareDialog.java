/*
 * Shows a non-cancelable carousel of the anchor's point-level tiers, one page per configured
 * level, and opens it on the page for the level matching a point value. The constructor stores the
 * current and target points and the anchor id. onCreateView inflates the layout and binds the
 * banner, indicator and close button. setUiBeforShow then resolves the highlighted level, picks a
 * reveal width from screen density, configures the banner with an adapter and jumps to the
 * matching page. The adapter compares each page's level with that resolved level to choose
 * highlighted or normal styling. Only the close button dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import com.zhpan.bannerview.BaseViewHolder;
import androidx.core.content.ContextCompat;

/**
 * Generic self-type lets the base dialog's chained setters return this class; implementing
 * OnClickListener lets the close button route its clicks to onClick below.
 */
public class LevelDeclareDialog extends BaseDialog<LevelDeclareDialog> implements View.OnClickListener {

    /**
     * Point value used to find the highlighted level when targetPoints is negative.
     */
    public float currentPoints;
    public String anchorId = "";
    /**
     * A negative value means no target, so the level lookup falls back to currentPoints; zero or
     * more selects the level for this value instead.
     */
    public float targetPoints;
    public Context context;
    public BannerViewPager<PointsLevelConfBean.PointsLevelConfListBean> bannerPager;
    public IndicatorView indicatorView;
    public ImageView closeButton;

    /**
     * Back presses and outside touches are both disabled, so the close button is the only way out.
     */
    public LevelDeclareDialog(Context context, float currentPoints, float targetPoints,String anchorId) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.currentPoints = currentPoints;
        this.targetPoints = targetPoints;
        this.anchorId = anchorId;
    }

    @Override
    public View onCreateView() {
        // Runs before setUiBeforShow, which relies on bannerPager and indicatorView being assigned
        // here.
        View contentView = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_level_declare, null);
        bannerPager = contentView.findViewById(io.rong.sight.R.id.banner_view);
        indicatorView = contentView.findViewById(io.rong.sight.R.id.indicator_view);
        closeButton = contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        SaveJsonUtil.getAnchorLevelBean(mContext,currentPoints,anchorId);
        PointsLevelConfBean.PointsLevelConfListBean anchorLevelBean;
       // Example: targetPoints -1 looks up the level for currentPoints, while targetPoints 0 or
       // more looks up the level for targetPoints.
       if(targetPoints <0){
           anchorLevelBean = SaveJsonUtil.getAnchorLevelBean(mContext,currentPoints,anchorId);
       }else{
           anchorLevelBean = SaveJsonUtil.getAnchorLevelBean(mContext,targetPoints,anchorId);
       }
        // Stays 0 when the level list is null or empty or no entry matches, so the carousel then
        // opens on its first page.
        int pos = 0;
        // Copy of the stored level list; it is the data handed to create() below, and its indices
        // are the page positions.
        List<PointsLevelConfBean.PointsLevelConfListBean> banners = new ArrayList<>();
        List<PointsLevelConfBean.PointsLevelConfListBean> bannerList = SaveJsonUtil.getAnchorPointsLevelList(mContext,anchorId);
        if(null != bannerList && bannerList.size() > 0){
            banners.addAll(bannerList);
            // Matching is by level number only, and the first matching index wins.
            for(int i = 0; i < banners.size(); i++){
               if(anchorLevelBean.getLevel() == banners.get(i).getLevel()){
                   pos = i;
                   break;
               }
            }
        }
        // Density is the screen's scale factor relative to 160 dpi; it chooses how much of the
        // neighbouring pages stays visible.
        float dd = context.getResources().getDisplayMetrics().density;
        L.e("LevelDeclareDialogTag","density = "+ dd);
        // item reveal width depends on the screen density
        int alreadyItemWidth;
        // Thresholds are checked from highest to lowest: 3.0 gives dp_100, 2.8 gives dp_110, 2.625
        // gives dp_120, and anything under 2.55 such as 2.0 falls back to dp_110.
        if(dd>=3){
            alreadyItemWidth = R.dimen.dp_100;
        }else{
            if(dd>=2.75f){
                alreadyItemWidth = R.dimen.dp_110;
            }else{
                if(dd>=2.55f){
                    alreadyItemWidth = R.dimen.dp_120;
                }else{
                    alreadyItemWidth = R.dimen.dp_110;
                }
            }
        }
        // Autoplay is off so the page stays on the selected level until the user swipes. The
        // reveal width chosen above sets how far adjacent pages show at each side, and the
        // indicator is styled through the same chain before create() builds the pages.
        bannerPager.setAutoPlay(false).setPageMargin(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15))
                .setRevealWidth(mContext.getResources().getDimensionPixelOffset(alreadyItemWidth))
                .setPageStyle(4, .85f)
                .setIndicatorView(indicatorView)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4)
                        ,mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext,R.color.color_d1d1d1)
                        ,ContextCompat.getColor(mContext,io.rong.sight.R.color.white))
                .setAdapter(new com.zhpan.bannerview.BaseBannerAdapter<PointsLevelConfBean.PointsLevelConfListBean>() {

                    @Override
                    public int getLayoutId(int viewType) {
                        // Every page uses the same item layout regardless of viewType.
                        return com.jallalor.trimo.R.layout.layout_level_declare_banner_item;
                    }

                    // Called for each page. The branches style the page for the highlighted level
                    // or for a normal one, then the shared lines set the name, tier icon and the
                    // three fees.
                    @Override
                    public void bindData(BaseViewHolder<PointsLevelConfBean.PointsLevelConfListBean> holder, PointsLevelConfBean.PointsLevelConfListBean data, int position, int pageSize) {
                        FrameLayout flContent = (FrameLayout) holder.findView(R.id.fl_content);
                        // Tier icons are indexed by page position, not by level number.
                        int[] bloggerIcons = new int[]{
                                R.mipmap.icon_huizhang_blogger1,
                                R.mipmap.icon_huizhang_blogger2,
                                R.mipmap.icon_huizhang_blogger3,
                                R.mipmap.icon_huizhang_blogger4,
                                R.mipmap.icon_huizhang_blogger5,
                                R.mipmap.icon_huizhang_blogger6,
                                R.mipmap.icon_huizhang_blogger7,
                                R.mipmap.icon_huizhang_blogger8,
                                R.mipmap.icon_huizhang_blogger9};
                        // Uses the anchorLevelBean resolved in setUiBeforShow, so exactly the
                        // pages whose level equals that level get the white text and the selected
                        // icons and background.
                        if(anchorLevelBean.getLevel() == data.getLevel()){
                            flContent.setBackgroundResource(com.jallalor.trimo.R.mipmap.icon_blogger_level_sel_bg);
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_anchor, ContextCompat.getColor(mContext,io.rong.sight.R.color.white));
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_video_text, ContextCompat.getColor(mContext,io.rong.sight.R.color.white));
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_voice_text, ContextCompat.getColor(mContext,io.rong.sight.R.color.white));
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_wenzi_text, ContextCompat.getColor(mContext,io.rong.sight.R.color.white));
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_video_gem, ContextCompat.getColor(mContext,io.rong.sight.R.color.white));
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_voice_gem, ContextCompat.getColor(mContext,io.rong.sight.R.color.white));
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_text_gem, ContextCompat.getColor(mContext,io.rong.sight.R.color.white));
                            holder.setImageResource(com.jallalor.trimo.R.id.iv_video_icon, com.jallalor.trimo.R.mipmap.icon_blogger_level_video_sel);
                            holder.setImageResource(com.jallalor.trimo.R.id.iv_voice_icon, com.jallalor.trimo.R.mipmap.icon_blogger_level_voice_sel);
                            holder.setImageResource(com.jallalor.trimo.R.id.iv_wenzi_icon, com.jallalor.trimo.R.mipmap.icon_blogger_level_text_sel);
                        }else{
                            // Every other page gets the normal background, color_f18f71 text and
                            // the unselected icons.
                            flContent.setBackgroundResource(com.jallalor.trimo.R.mipmap.icon_blogger_level_nor_bg);
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_anchor, ContextCompat.getColor(mContext,R.color.color_f18f71));
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_video_text,  ContextCompat.getColor(mContext,R.color.color_f18f71));
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_voice_text,  ContextCompat.getColor(mContext,R.color.color_f18f71));
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_wenzi_text,  ContextCompat.getColor(mContext,R.color.color_f18f71));
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_video_gem,  ContextCompat.getColor(mContext,R.color.color_f18f71));
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_voice_gem,  ContextCompat.getColor(mContext,R.color.color_f18f71));
                            holder.setTextColor(com.jallalor.trimo.R.id.tv_text_gem,  ContextCompat.getColor(mContext,R.color.color_f18f71));
                            holder.setImageResource(com.jallalor.trimo.R.id.iv_video_icon, com.jallalor.trimo.R.mipmap.icon_blogger_level_video_nor);
                            holder.setImageResource(com.jallalor.trimo.R.id.iv_voice_icon, com.jallalor.trimo.R.mipmap.icon_blogger_level_voice_nor);
                            holder.setImageResource(com.jallalor.trimo.R.id.iv_wenzi_icon, com.jallalor.trimo.R.mipmap.icon_blogger_level_text_nor);
                        }
                        holder.setText(com.jallalor.trimo.R.id.tv_anchor, data.getName());
                        // Positions 0 to 8 get their own icon; position 9 or higher reuses the
                        // first icon.
                        holder.setImageResource(com.jallalor.trimo.R.id.iv_anchor, position<bloggerIcons.length?bloggerIcons[position]:bloggerIcons[0]);
                        // Each fee is multiplied by 100 before formatting. Example: a video fee of
                        // 0.5 becomes 50.0, which is then passed to formatMoneyNotUnit as a
                        // string.
                        String videoGem = Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(data.getVideofee(),100.0 )));
                        String voiceGem = Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(data.getVoicefee(),100.0 )));
                        String textGem = Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(data.getChatfee(),100.0 )));
                        holder.setText(com.jallalor.trimo.R.id.tv_video_gem, videoGem);
                        holder.setText(com.jallalor.trimo.R.id.tv_voice_gem, voiceGem);
                        holder.setText(com.jallalor.trimo.R.id.tv_text_gem, textGem);
                    }

                })
                .create(banners);
        // Must follow create(), because the banner has no pages to move to before its data is set.
        bannerPager.setCurrentItem(pos);
    }


    /**
     * Shows the dialog without dimming the window behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so other ids never reach here.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
