/*
 * Presents received gifts as a horizontally paged banner with an indicator and a confirm button,
 * in a dialog that back and outside taps cannot cancel. onCreateView finds the views and wires the
 * confirm button. setUiBeforShow resets the header, configures the banner and feeds it the gift
 * list. Each page binding sizes the voucher background and calls bindGiftInfo for icon, name and
 * description. It then renders that description as HTML in a WebView prepared by setupWebView.
 * bindGiftInfo can switch the dialog-wide header, so header state is shared across pages and reset
 * on each setUiBeforShow.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.GiftGetBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.LanguagesWebView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import com.zhpan.bannerview.BaseViewHolder;
import androidx.core.content.ContextCompat;

/**获得礼物显示*/
public class GiveOutGiftDialog extends BaseDialog<GiveOutGiftDialog> implements View.OnClickListener{
    public Context hostContext;

    public TextView titleView;
    public View guildHeadView;
    public View commonHeadView;

    public BannerViewPager<GiftGetBean> bannerPager;
    public IndicatorView indicator;
    /**
     * Never null: a null argument is replaced with an empty list, so the banner receives zero
     * pages rather than failing.
     */
    public List<GiftGetBean> gifts;
    public TextView confirmButton;

    /**
     * Optional. It is invoked before the dialog dismisses when the confirm button is tapped.
     */
    public ConfirmListener confirmListener;

    public GiveOutGiftDialog(Context context, List<GiftGetBean> gifts) {
        super(context);
        // Not cancelable, so the dialog closes only through onClick or an explicit dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.hostContext = context;

        if (gifts != null){
            this.gifts = gifts;
        }else {
            this.gifts = new ArrayList<>();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Returns this so the call can be chained between construction and show.
     */
    public GiveOutGiftDialog setConfirmListener(ConfirmListener listener){
        this.confirmListener = listener;

        return this;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the confirm button registers this listener. The callback runs first, then the
        // dialog always dismisses whatever view was tapped.
        if (vId == com.jallalor.trimo.R.id.tv_comfirm){
            if (confirmListener != null){
                confirmListener.onConfirm();
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View contentView = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_give_out_giftpack, null);

        bannerPager = (BannerViewPager<GiftGetBean>) contentView.findViewById(io.rong.sight.R.id.banner_view);
        indicator = (IndicatorView)contentView.findViewById(io.rong.sight.R.id.indicator_view);
        confirmButton = (TextView) contentView.findViewById(com.jallalor.trimo.R.id.tv_comfirm);
        confirmButton.setOnClickListener(this);

        titleView = contentView.findViewById(com.jallalor.trimo.R.id.iv_gif_head_title);
        guildHeadView = contentView.findViewById(com.jallalor.trimo.R.id.view_guild_gif_head);
        commonHeadView = contentView.findViewById(com.jallalor.trimo.R.id.view_common_gif_head);

        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        // Header reset to the common style on every show. A page bound later for prop 1010 may
        // switch it to the guild style, because bindData runs after this reset.
        CommonHelper.setViewVisibility(titleView, View.GONE);
        CommonHelper.setViewVisibility(guildHeadView, View.GONE);
        CommonHelper.setViewVisibility(commonHeadView, View.VISIBLE);

        // Paging is manual and non-looping, with neighbouring pages partly revealed. The indicator
        // slider uses the 4dp width and grey colour when unselected and the 10dp width and white
        // when selected.
        bannerPager.setAutoPlay(false)
                .setPageMargin(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_12))
                .setCanLoop(false)
                .setRevealWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_66))
                .setPageStyle(8, 0.75F)
                .setIndicatorView(indicator)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_d1d1d1), ContextCompat.getColor(mContext, io.rong.sight.R.color.white))
                .setAdapter(new BaseBannerAdapter<GiftGetBean>() {
                    @Override
                    public int getLayoutId(int viewType) {
                        return com.jallalor.trimo.R.layout.dialog_give_out_giftpack_item;
                    }

                    @Override
                    public void bindData(BaseViewHolder<GiftGetBean> holder, GiftGetBean data, int position, int pageSize) {
                        ImageView voucherView = (ImageView) holder.findView(com.jallalor.trimo.R.id.iv_voucher_bg);
                        FrameLayout.LayoutParams pLp = (FrameLayout.LayoutParams)voucherView.getLayoutParams();
                        // The background is a square whose side is the screen width minus 72dp on
                        // each side. A 1080px screen at density 3 gives 1080 - 432 = 648px.
                        pLp.width = pLp.height = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 72F  * 2);
                        voucherView.setLayoutParams(pLp);

                        TextView nameView = (TextView) holder.findView(R.id.tv_name);
                        // Also fills the icon and name views. The returned text falls back to a
                        // bundled tip when the prop has no description.
                        String desc = bindGiftInfo(data.getProp_id(), (ImageView)holder.findView(R.id.iv_voucher), nameView);
                        holder.setText(R.id.tv_number, "x" + data.getProp_num());
                        WebView firstChargeGiftPackWebView = (LanguagesWebView) holder.findView(com.jallalor.trimo.R.id.webview);
                        // The page's WebView is configured on every bind before content is loaded
                        // into it.
                        setupWebView(firstChargeGiftPackWebView);
                        // Plain text is wrapped in a styled paragraph, while text starting with <
                        // is used as HTML as is. The newline replacement applies only to the
                        // description part, e.g. a\nb becomes a<br/>b. The fixed header sets the
                        // viewport, 12px text and full-width images.
                        String webContentHtml = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>" +
                                "<meta name='apple-mobile-web-app-capable' content='yes'>" +//是否全屏显示
                                "<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                                "<meta name='format-detection' content='telephone=no'>" +//禁止识别电话号码
                                "<style type='text/css'>img{width:100%} *{font-size:12px;color: rgb(203,200,194)}</style>" +
                                ((!TextUtils.isEmpty(desc) && !desc.startsWith("<"))? "<p style=\"font-size: 12px;color: rgb(203,200,194)\">" + desc + "</p>":desc).replace("\n", "<br/>");
                        firstChargeGiftPackWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                        // A null base URL loads the markup inline. UTF-8 is set both as the
                        // default encoding and as the load encoding.
                        firstChargeGiftPackWebView.loadDataWithBaseURL(null, webContentHtml, "text/html", "UTF-8", null);
                    }
                })
                .create(gifts);
    }

    public void showDimBehindDisable(){
        dimEnabled(Boolean.FALSE);
        super.show();
    }

    /**
     * Prepares a page WebView: transparent background, no saved state, no cache, mixed content
     * allowed and JavaScript on. Scrollbars stay hidden until PageFinishedWebClient restores them
     * after load.
     */
    public final void setupWebView(WebView webView){
        //清除背景
        webView.setBackgroundColor(0);
        webView.setSaveEnabled(false);

        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放（例如：缩放网页）。
        webView.getSettings().setSupportZoom(true);//设置是否支持Zoom

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不保存缓存
        //允许加载混合内容
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Single-column layout is applied on every device except the one model named here.
        if (!Build.MODEL.equals("X9077")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        }
        // Scrollbars are hidden below and turned back on by this client once loading finishes, so
        // they are absent while the page loads.
        webView.setWebViewClient(new PageFinishedWebClient());
        // 去掉Scrollbar
        webView.setVerticalScrollBarEnabled(false);//垂直滚动条
        webView.setHorizontalScrollBarEnabled(false);//水平滚动条
        webView.getSettings().setJavaScriptEnabled(true);//js可用
    }

    /**页面加载完成后显示滚动条*/
    public class PageFinishedWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //显示垂直和水平滚动条
            view.setVerticalScrollBarEnabled(true);
            view.setHorizontalScrollBarEnabled(true);
        }
    }

    /**绑定礼物图标和名称，返回礼物描述
     * */
    public final String bindGiftInfo(int propId, ImageView iconView, TextView nameView){
        EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getPropConfById(mContext, propId);
        //描述
        String content = SaveJsonUtil.getPropDescByBean(emoticonsConfListBean);
        //名称
        String name;

        switch (propId) {
            //钻石
            case 1001: {
                iconView.setImageResource(R.mipmap.icon_diamond4);
                name = hostContext.getString(R.string.txt_masonry);
                content = hostContext.getString(com.jallalor.trimo.R.string.diamond_desc);
                break;
            }
            //互动币
            case 1002: {
                iconView.setImageResource(R.mipmap.icon_default_gift);
                name = hostContext.getString(R.string.txt_interactive_currency);
                break;
            }
            //经验
            case 1004:
            {
                iconView.setImageResource(R.mipmap.icon_default_gift);
                name = hostContext.getString(R.string.txt_user_experience_value);
                break;
            }
            //达人经验
            case 1005:
            {
                iconView.setImageResource(R.mipmap.icon_default_gift);
                name = hostContext.getString(R.string.txt_blogger_experience_value);
                break;
            }
            //免费消息次数
            case 1010: {
                // Switches the shared header to the guild style for the whole dialog, not just
                // this page, until the next setUiBeforShow resets it.
                CommonHelper.setViewVisibility(titleView, View.VISIBLE);
                CommonHelper.setViewVisibility(guildHeadView, View.VISIBLE);
                CommonHelper.setViewVisibility(commonHeadView, View.GONE);
                iconView.setImageResource(com.jallalor.trimo.R.mipmap.icon_free_message);
                name = hostContext.getString(R.string.title_free_msg_count);
                content = hostContext.getString(R.string.desc_free_msg_count);
                break;
            }
            case 1011: {
                // No icon and an empty name. The description still comes from config or the
                // fallback.
                iconView.setImageDrawable(null);
                name = "";
                break;
            }
            default:
            {
                String icon = SaveJsonUtil.getPropIconByBean(emoticonsConfListBean);
                // A configured icon is loaded with a transparent placeholder. Without one, the
                // default gift icon is used.
                if (!TextUtils.isEmpty(icon)){
                    GlideImageLoad.loadFitCenterImage(mContext, icon, iconView, R.color.transparent);
                }else{
                    iconView.setImageResource(R.mipmap.icon_default_gift);
                }
                name = SaveJsonUtil.getPropNameByBean(emoticonsConfListBean);
            }
        }

        nameView.setText(name);
        return TextUtils.isEmpty(content) ? hostContext.getString(com.jallalor.trimo.R.string.first_charge_gift_tip_description) : content;
    }

    /**
     * Callback fired by the confirm button just before the dialog dismisses.
     */
    public interface ConfirmListener{
        void onConfirm();
    }
}
