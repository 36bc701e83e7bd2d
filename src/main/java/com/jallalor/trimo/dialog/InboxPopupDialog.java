/*
 * Shows one inbox notification as a popup dialog. Callers set the notification, the countdown flag
 * and the listener through the chained setters before showing, because setUiBeforShow reads them.
 * onCreateView inflates and binds the views and sets up the web view. setUiBeforShow then parses
 * the notification's JSON content and picks the entry for the app language. It fills the title,
 * time, cover image, HTML body and link, and records a jump scene that onClick turns into a
 * navigation. When enabled, a five-second countdown reports its end to the listener.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.LanguagesWebView;

import java.util.Map;

import app.core.NavigationHelper;
import androidx.core.content.ContextCompat;

/**
 * 功能：收件箱弹窗
 */
public class InboxPopupDialog extends BaseDialog<InboxPopupDialog> implements View.OnClickListener {

    /**
     * Read only in setUiBeforShow; if it is still null when the dialog shows, the views keep their
     * layout defaults and no countdown starts.
     */
    public NotificationBean notification;
    public LinearLayout contentLayout;//内容布局
    public ImageView closeButton;//点击关闭弹窗
    public TextView titleView;//标题
    public TextView timeView;//日期
    public ImageView imageView;//图片
    public LanguagesWebView webView;//富文本
    public TextView contentView;//链接地址
    public TextView moreView;//查看详情
    public View topView;
    public View bottomView;
    public CountdownView countdownView;//倒计时
    public OnCountdownEndListener listener;//倒计时结束的监听

    /**
     * Time of the last accepted link click in milliseconds, used to ignore repeat taps within two
     * seconds.
     */
    public long lastClickTime = 0;

    /**
     * The dialog closes on the back key and on a touch outside it; the context is stored for Glide
     * loading and screen-width lookups.
     */
    public InboxPopupDialog(Context context) {
        super(context);
        this.setCancelable(true);//点击返回键
        this.setCanceledOnTouchOutside(true);//点击外部
        this.context = context;
    }

    public InboxPopupDialog setNotification(NotificationBean notification) {
        this.notification = notification;
        return this;
    }

    /**
     * 倒计时
     */
    public boolean showCountdown = false;

    public InboxPopupDialog setListener(OnCountdownEndListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Must be set before showing, since the countdown is started only in setUiBeforShow.
     */
    public InboxPopupDialog setShowCountdown(boolean showCountdown) {
        this.showCountdown = showCountdown;
        return this;
    }

    /**
     * Assigned in the constructor and used by setUiBeforShow for the cover image size and the
     * Glide request.
     */
    public Context context;

    /**
     * Turns the scroll bars back on once a page has loaded, the counterpart to initWebView
     * switching them off.
     */
    public class WebPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVerticalScrollBarEnabled(true);
            view.setHorizontalScrollBarEnabled(true);
        }
    }

    /**
     * Needs webView to be bound already, which is why onCreateView calls it right after
     * findViewById.
     */
    public final void initWebView() {
        webView.setSaveEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);//加载网络图片
        webView.getSettings().setLoadWithOverviewMode(true);//缩放至适应屏幕
        webView.getSettings().setUseWideViewPort(true);//让网页宽度自适应屏幕宽度
        webView.getSettings().setSupportZoom(true);//设置是否可缩放
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置WebView的缓存模式
        //允许http和https混合内容
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // For one device model string the layout algorithm is left at its default; every other
        // model gets single-column layout.
        if (!Build.MODEL.equals("X9077")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        // The client's onPageFinished restores the scroll bars hidden just below.
        webView.setWebViewClient(new WebPageClient());
        // 隐藏滚动条，页面加载完成后再显示
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Destroys the web view before the dialog closes; webView is null only if the dialog is
     * dismissed before onCreateView ran.
     */
    @Override
    public void dismiss() {
        if (webView != null) {
            webView.destroy();
        }
        super.dismiss();
    }

    /**
     * Inflates the layout and binds every view; the close icon, the more button and both edge
     * strips route their clicks to onClick.
     */
    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_inbox_popup, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        imageView = (ImageView) view.findViewById(R.id.iv_image);
        webView = (LanguagesWebView) view.findViewById(R.id.webview);
        initWebView();
        contentView = (TextView) view.findViewById(R.id.tv_content);
        moreView = (TextView) view.findViewById(R.id.tv_more);
        moreView.setOnClickListener(this);
        topView = view.findViewById(R.id.view_top);
        topView.setOnClickListener(this);
        bottomView = view.findViewById(R.id.view_bottom);
        bottomView.setOnClickListener(this);
        countdownView = (CountdownView) view.findViewById(R.id.cv_countdownView);
        //限制弹窗上下点击部分的高度
        int height = DeviceUtil.getRealWindowHeight(mContext) * 30 / 100 / 2;
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        topParams.height = height;
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
        bottomParams.height = height;
        return view;
    }

    /**
     * 获取ImageView中的位图
     */
    public final Bitmap getDrawableBitmap(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * 显示在界面上之前
     */
    @Override
    public void setUiBeforShow() {
        if (notification != null) {
            // The stored time is multiplied by 1000L, which treats it as seconds, converts it to
            // milliseconds and keeps the product a long; a value of zero or less leaves the time
            // view empty.
            if (notification.getCreatetime() > 0) {
                timeView.setText(DateUtil.getDateTo3String(notification.getCreatetime() * 1000L));
            }
            if (!TextUtils.isEmpty(notification.getContent())) {
                final InboxPopupContentBean contentBean = GsonUtils.getObjectFromGson(notification.getContent(), InboxPopupContentBean.class);
                String title = contentBean.getTitle();
                String info = contentBean.getContent();
                String cover = contentBean.getCover();
                String language = AppUtil.LanguageCode(mContext);
                Map<String, InboxPopupContentBean.LangBean> langBeanMap = contentBean.getLang_list();
                // A localized entry replaces title, content and cover together, even if some of
                // its fields are empty; if the language code is missing from the map, the
                // top-level values remain.
                if (langBeanMap != null && langBeanMap.containsKey(language)) {
                    InboxPopupContentBean.LangBean langBean = langBeanMap.get(language);
                    if (langBean != null) {
                        title = langBean.getTitle();
                        info = langBean.getContent();
                        cover = langBean.getCover();
                    }
                }
                titleView.setText(title);
                if (!TextUtils.isEmpty(cover)) {//有图
                    // Target width is the screen width minus 74 dp; height stays SIZE_ORIGINAL,
                    // and fitCenter keeps the image's aspect ratio within that width.
                    int minWidth = DeviceUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 74.0f);
                    Glide.with(context).load(cover).override(minWidth, Target.SIZE_ORIGINAL).fitCenter().into(imageView);
                }
                if (!TextUtils.isEmpty(info)) {//有富文本
                    CommonHelper.setViewVisibility(webView, View.VISIBLE);
                    // Wraps the body in a viewport meta tag and a style that stretches images to
                    // full width and sets paragraphs to 15px. Plain newlines become br tags so
                    // line breaks survive HTML rendering.
                    String htmlData = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>" +
                            "<meta name='apple-mobile-web-app-capable' content='yes'>" +
                            "<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                            "<meta name='format-detection' content='telephone=no'>" +
                            "<style type='text/css'>img{width:100%} p{font-size:15px}</style>" +
                            info.replace("\n", "<br/>");
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    //设置 WebView 的显示内容
                    webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
                } else {//无富文本
                    CommonHelper.setViewVisibility(webView, View.GONE);
                }
                if (!TextUtils.isEmpty(contentBean.getUrl())) {//有链接地址
                    CommonHelper.setViewVisibility(contentView, View.VISIBLE);
                    // Copied into a final local because title may be reassigned above and the
                    // click listener can only capture an effectively final variable.
                    final String finalTitle = title;
                    SpanUtils.with(contentView)
                            .append(contentBean.getUrl())
                            .setClickSpan(ContextCompat.getColor(mContext, R.color.color_149af2), false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    long click = System.currentTimeMillis();
                                    // Accepts a click only if more than 2000 ms have passed since
                                    // the last accepted one; for example, a tap at 1500 ms after
                                    // the previous one is ignored and opens no second browser.
                                    if (click - lastClickTime > 2000) {
                                        lastClickTime = click;
                                        BrowserActivity.newInstance(mContext, !TextUtils.isEmpty(finalTitle) ? finalTitle : "", contentBean.getUrl());
                                    }
                                }
                            })
                            .create();
                } else {
                    CommonHelper.setViewVisibility(contentView, View.GONE);
                }

                //跳转信息
                jumpScene = contentBean.getJump_scene();
                if (jumpScene == 7) {
                    jumpTarget = TypeConversionUtil.stringToInteger(contentBean.getScene_params());
                } else {
                    jumpTarget = contentBean.getJump_userid();
                }
                // The more button is shown only for a positive scene, so the default scene 0 never
                // reaches onClick's navigation switch.
                if (contentBean.getJump_scene() > 0) {
                    CommonHelper.setViewVisibility(moreView, View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(moreView, View.GONE);
                }
            }
            if (showCountdown) {
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView countdownView) {
                        // Any exception thrown by the listener is caught and printed so it does
                        // not escape the countdown callback.
                        try {
                            if (listener != null) {
                                listener.onFinish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The countdown runs for 5000 ms, after which onEnd notifies the listener.
                countdownView.start(5000L);
            }
        }
    }

    /**
     * Both values are filled in setUiBeforShow and read in onClick; they stay 0 when the
     * notification has no content.
     */
    public int jumpScene;    //跳转位置
    public int jumpTarget; //跳转目标

    @Override
    public void onClick(View view) {
        // The close icon and the two edge strips only dismiss the dialog. The more button
        // navigates for scenes 1 to 7 and then dismisses; any other scene value skips navigation
        // but still dismisses.
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.view_top:
            case R.id.view_bottom:
                dismiss();
                break;
            case R.id.tv_more:
                switch (jumpScene) {
                    case 1:
                        NavigationHelper.navigate(mContext, NavigationHelper.TYPE_RECHARGE_GEM, jumpTarget, "");
                        break;
                    case 2:
                        NavigationHelper.navigate(mContext, NavigationHelper.TYPE_PERSONAL_HOMEPAGE, jumpTarget, "");
                        break;
                    case 3:
                        NavigationHelper.navigate(mContext, NavigationHelper.TYPE_TASK, jumpTarget, "");
                        break;
                    case 4:
                        NavigationHelper.navigate(mContext, NavigationHelper.TYPE_HOME, jumpTarget, "");
                        break;
                    case 5:
                        NavigationHelper.navigate(mContext, NavigationHelper.TYPE_GODDESS_GAME_LIST, jumpTarget, "");
                        break;
                    case 6:
                        NavigationHelper.navigate(mContext, NavigationHelper.TYPE_BECOME_BLOGGER, jumpTarget, "");
                        break;
                    case 7:
                        NavigationHelper.navigate(mContext, NavigationHelper.TYPE_TEST_CALL, jumpTarget, "");
                        break;
                }
                dismiss();
                break;
        }
    }

    /**
     * 显示时不使背景变暗
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    /**
     * Called once the five-second countdown ends, only when showCountdown was set before showing.
     */
    public interface OnCountdownEndListener {
        void onFinish();
    }
}
