/*
 * Shows the details of one backpack item held in a PackageBean: its icon and name, count,
 * exclusive and time-limit badges, a description and an expiry countdown. onCreateView inflates
 * the layout, caches the views and configures the WebView. setUiBeforShow then reads the bean set
 * through setPackageBean, resolves prop config through SaveJsonUtil and fills the views, using
 * setOperator for icon and name. Descriptions of model 3000 are rendered as HTML in the WebView,
 * and others as plain or colored text in a TextView. Only the close button reacts to clicks.
 */
package com.jallalor.trimo.dialog;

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

import cn.iwgang.countdownview.CountdownView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.widget.LanguagesWebView;

import androidx.core.content.ContextCompat;

/**
 * desc：道具详情弹框
 */
public class PropDetailDialog extends BaseDialog<PropDetailDialog> implements View.OnClickListener {
    public Context context;
    public ImageView closeButton;  // 关闭按钮
    public ImageView exclusiveIcon;    // 专属标签
    public ImageView limitTimeIcon;    // 限时标签
    public FrameLayout twoVouchersLayout;    // 两张道具
    public ShapeableImageView voucher1Image;    // 道具1
    public ShapeableImageView voucher2Image;    // 道具2
    public ShapeableImageView voucherImage;    // 卡券
    public TextView nameText;    // 卡券名称
    public TextView numberText;    // 卡券数量
    public ImageView countdownIcon;    // 倒计图标
    public CountdownView countdownView;    // 倒计时
    public TextView contentText;    // 描述
    public LanguagesWebView webView;   // 自定义描述
    public PackageBean packageBean;    // 用户背包实体类
    public PropDetailListener listener;    // 点击监听
    /**
     * Set from the bean's id in setUiBeforShow.
     */
    public int packageId;    // 背包ID
    /**
     * Starts at 1 but is replaced by the bean's cnt before display, so the number shown is the
     * bean's value whenever a bean is set.
     */
    public int count = 1;   // 数量

    public PropDetailDialog(Context context) {
        super(context, true);
        // Back press and outside touch both close this dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    /**
     * Configures the description WebView once per inflated layout: the page fits the wide
     * viewport, zoom is allowed, there is no cache, and JavaScript is on.
     */
    private void initWebView() {
        webView.setSaveEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setMixedContentMode(0);
        // On a device whose model string equals X9077 the layout algorithm keeps its default;
        // every other model gets SINGLE_COLUMN.
        if (!(Build.MODEL.equals("X9077"))) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        webView.setWebViewClient(new PropDetailDialog.PropWebViewClient());
        // Scroll bars start hidden and are turned on by PropWebViewClient once a page has finished
        // loading.
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public PropDetailDialog setListener(PropDetailListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only stores the bean; setUiBeforShow reads it later, so it must be set before the dialog is
     * shown.
     */
    public PropDetailDialog setPackageBean(PackageBean packageBean) {
        this.packageBean = packageBean;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the close id has a case; no other child view registers this listener.
        switch (v.getId()) {
            // 关闭
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_prop_detail, null);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        exclusiveIcon = rootView.findViewById(R.id.iv_exclusive);
        limitTimeIcon = rootView.findViewById(R.id.iv_limit_time);
        twoVouchersLayout = rootView.findViewById(R.id.fl_two_vouchers);
        voucher1Image = rootView.findViewById(R.id.iv_vouchers1);
        voucher2Image = rootView.findViewById(R.id.iv_vouchers2);
        voucherImage = rootView.findViewById(R.id.iv_voucher);
        nameText = rootView.findViewById(R.id.tv_name);
        numberText = rootView.findViewById(R.id.tv_number);
        countdownIcon = rootView.findViewById(R.id.iv_countdownView);
        countdownView = rootView.findViewById(R.id.cv_countdownView);
        contentText = rootView.findViewById(R.id.tv_content);
        webView = rootView.findViewById(R.id.webview);
        // Must follow the findViewById call above, because initWebView dereferences webView.
        initWebView();
        return rootView;
    }

    /**
     * 设置道具名称和图片
     *
     * @param iconImage 图片
     * @param nameText  名称
     * @param propId    道具ID
     * @param propConf  道具配置
     * @return 返回道具名称
     */
    public final String setOperator(ImageView iconImage, TextView nameText, int propId, EmoticonsConfBean.EmoticonsConfListBean propConf) {
        // Four fixed ids map to bundled icons and string resources: 1002, 1001, 1004 and 1005,
        // with 1004 and 1005 sharing one icon. Id 1011 changes neither view and returns an empty
        // name. Any other id takes icon and name from propConf, so propId 2001 loads the config
        // icon with Glide, fitted to center.
        String propName = "";
        switch (propId) {
            case 1002:    // 互动币
                iconImage.setImageResource(R.mipmap.icon_interaction);
                propName = context.getString(R.string.txt_interactive_currency);
                nameText.setText(propName);
                break;
            case 1001:    // 钻石
                iconImage.setImageResource(R.mipmap.icon_diamond3);
                propName = context.getString(R.string.txt_masonry);
                nameText.setText(propName);
                break;
            case 1004:    // 体验值
                iconImage.setImageResource(R.mipmap.icon_experience);
                propName = context.getString(R.string.txt_user_experience_value);
                nameText.setText(propName);
                break;
            case 1005:    // 主播体验值
                iconImage.setImageResource(R.mipmap.icon_experience);
                propName = context.getString(R.string.txt_blogger_experience_value);
                nameText.setText(propName);
                break;
            case 1011:
                break;
            default:
                GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(propConf), iconImage);
                propName = SaveJsonUtil.getPropNameByBean(propConf);
                nameText.setText(propName);
                break;
        }
        // The returned name feeds the exclusive-owner sentence in setUiBeforShow.
        return propName;
    }

    @Override
    public void setUiBeforShow() {
        // Without a bean nothing is filled, and the views stay as inflated.
        if (null != packageBean) {
            packageId = packageBean.getId();
            count = packageBean.getCnt();

            // The exclusive badge shows when a target username is set, and the limited-time badge
            // when expire_time is positive.
            CommonHelper.setViewVisibility(exclusiveIcon, !TextUtils.isEmpty(packageBean.getTousername()) ? View.VISIBLE : View.GONE);
            CommonHelper.setViewVisibility(limitTimeIcon, packageBean.getExpire_time() > 0 ? View.VISIBLE : View.GONE);
            // 如果是道具
            if (packageBean.getPropid() > 0) {
                // Both branches hide the two-voucher layout; only the single voucherImage is ever
                // shown here.
                CommonHelper.setViewVisibility(twoVouchersLayout, View.GONE);
                CommonHelper.setViewVisibility(voucherImage, View.VISIBLE);
                // 获取道具信息
                EmoticonsConfBean.EmoticonsConfListBean propConf = SaveJsonUtil.getPropConfById(mContext, packageBean.getPropid());
                // 道具名称和图标
                String propName = setOperator(voucherImage, nameText, packageBean.getPropid(), propConf);
                // 道具描述
                String propdDesc = SaveJsonUtil.getPropDescByBean(propConf);
                // 自定义的描述
                if (packageBean.getModel() == 3000) {
                    // HTML path: the WebView replaces the text view, and newlines become <br/> so
                    // line breaks survive HTML rendering.
                    CommonHelper.setViewVisibility(webView, View.VISIBLE);
                    CommonHelper.setViewVisibility(contentText, View.GONE);
                    propdDesc = propdDesc.replace("\n", "<br/>");
                    // The viewport and meta tags fix the page to device width without user
                    // scaling. The inline style stretches images to full width and sets paragraphs
                    // to 15px.
                    String sLanguageCode = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>" +
                            "<meta name='apple-mobile-web-app-capable' content='yes'>" +
                            "<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                            "<meta name='format-detection' content='telephone=no'>" +
                            "<style type='text/css'>img{width:100%} p{font-size:15px}</style>" + propdDesc;
                    // UTF-8 is declared both on the settings and in the encoding passed to
                    // loadDataWithBaseURL.
                    android.webkit.WebSettings webSettings = webView.getSettings();
                    webSettings.setDefaultTextEncodingName("UTF-8");
                    String mimeType = "text/html";
                    webView.loadDataWithBaseURL(null, sLanguageCode, mimeType, "UTF-8", null);
                } else {
                    CommonHelper.setViewVisibility(webView, View.GONE);
                    CommonHelper.setViewVisibility(contentText, View.VISIBLE);
                    // A named recipient produces one colored sentence: the belongs-to label, then
                    // the username in a second color, then the possessive label, prop name, a
                    // full-width comma and the description.
                    if (!TextUtils.isEmpty(packageBean.getTousername())) {
                        SpanUtils.with(contentText).append(context.getString(R.string.just_belong_to)).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                                .append(packageBean.getTousername()).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_d14953))
                                .append(context.getString(R.string.txt_de) + propName + "，" + propdDesc).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                                .create();
                    } else {
                        // With no recipient, the plain description stands alone.
                        contentText.setText(propdDesc);
                    }
                }
            } else {
                // A bean with no prop id shows neither image and leaves the name and description
                // views untouched.
                CommonHelper.setViewVisibility(twoVouchersLayout, View.GONE);
                CommonHelper.setViewVisibility(voucherImage, View.GONE);
            }
            // The countdown runs to expire_time in seconds, so an expiry 3600 seconds after now
            // starts it at 3600000 ms. Zero or negative expiry hides both the icon and the
            // countdown.
            if (packageBean.getExpire_time() > 0) {
                CommonHelper.setViewVisibility(countdownIcon, View.VISIBLE);
                CommonHelper.setViewVisibility(countdownView, View.VISIBLE);
                // 设置需要倒计时的具体时间
                countdownView.start(packageBean.getExpire_time() * 1000L - System.currentTimeMillis());
            } else {
                CommonHelper.setViewVisibility(countdownIcon, View.GONE);
                CommonHelper.setViewVisibility(countdownView, View.GONE);
            }
            // A bean count of 3 shows as 3.
            numberText.setText(String.valueOf(count));
        }
    }

    /**
     * >>>>>Web页面完成
     */
    public class PropWebViewClient extends WebViewClient {
        /**
         * Turns the WebView's scroll bars back on once content has loaded, after initWebView
         * disabled them.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVerticalScrollBarEnabled(true); //能上下滚动
            view.setHorizontalScrollBarEnabled(true);//能左右滚动
        }
    }

    public void showDimBehindDisable() {
        // Shows the dialog without dimming what is behind it.
        dimEnabled(false);
        super.show();
    }

    /**
     * 点击监听接口
     */
    public interface PropDetailListener {
    }

}
