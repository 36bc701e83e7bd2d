/*
 * Modal dialog that pages through notifications in a banner, each page showing one
 * NotificationBean whose content field holds JSON for an InboxPopupContentBean. The constructor
 * stores the list and the start page, onCreateView inflates the frame and wires the close button,
 * and setUiBeforShow configures the banner, binds the pages and moves to the start page. For each
 * page, bindData localises title, body and cover through the bean's lang_list, keyed by the app
 * language. It then loads the body HTML into a WebView and sets the jumpScene and jumpTarget
 * fields. A page's more button uses them to open a link or navigate, then closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;

import app.core.NavigationHelper;
import com.zhpan.bannerview.BaseViewHolder;
import io.rong.imkit.R;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoticeDialog extends BaseDialog<NoticeDialog>  implements View.OnClickListener{
    public BannerViewPager<NotificationBean> background;
    //banner 当前页数
    public int currentIndex = 0;
    public List<NotificationBean> noticeList;
    public Context context;
    public ImageView imageClose;
    public IndicatorView indicatorView;
    /**
     * jumpScene and jumpTarget are shared by all pages and hold the values of whichever page was
     * bound most recently; the more button recomputes them from its own page before navigating.
     */
    public int jumpScene;
    public int jumpTarget;

    /**
     * Neither back nor an outside tap closes the dialog. A null list becomes empty so the banner
     * always has a list to bind, and index is checked against the list size only in
     * setUiBeforShow.
     */
    public NoticeDialog(Context context, List<NotificationBean> noticeList, int index) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        if(noticeList != null) {
            this.noticeList = noticeList;
        }else{
            this.noticeList = new ArrayList<>();
        }
        currentIndex = index;
    }

    @Override
	public void dismiss() {
        super.dismiss();
    }

    /**
     * Prepares each page's WebView for HTML content: no saved state, network images allowed, wide
     * viewport with overview mode and zoom, no cache, mixed content allowed and JavaScript on.
     * SINGLE_COLUMN layout is applied unless Build.MODEL equals the listed model string.
     */
    private void configureWebView(WebView wv) {

        wv.setSaveEnabled(false);

        wv.getSettings().setBlockNetworkImage(false);

        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true); // enable viewport
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        if (!Build.MODEL.equals("X9077")) {
            wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        wv.setWebViewClient(new NoticeWebViewClient());

        // hide the scroll bars until the page has finished loading
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        wv.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Counterpart to the scroll-bar setting in configureWebView: both bars are restored once
     * loading ends.
     */
    public class NoticeWebViewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(true);
        }

    }

    /**
     * Only the close image is registered with this listener, so a tap on it dismisses the dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }

        dismiss();
    }

    /**
     * Inflates the frame that holds the banner, indicator and close image; setUiBeforShow
     * configures the banner later and relies on these fields being set here first.
     */
    @Override
    public View onCreateView() {
        View contentView = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_offcial_sources, null);
        imageClose = (ImageView)contentView.findViewById(R.id.iv_close);
        background = (BannerViewPager<NotificationBean>) contentView.findViewById(io.rong.sight.R.id.banner_view);
        indicatorView = (IndicatorView)contentView.findViewById(io.rong.sight.R.id.indicator_view) ;
        imageClose.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        // Configures the banner as a manually swiped, non-looping pager with an 8dp page margin
        // and reveal width. It attaches the indicator with a 4dp gap and height and slider widths
        // of 4dp and 10dp, then builds pages from noticeList through create.
        background.setAutoPlay(false)
                .setPageMargin(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8))
                .setCanLoop(false)
                .setRevealWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8))
                .setPageStyle(8, 0.75f)
                .setIndicatorView(indicatorView)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4),mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor( mContext, R.color.color_d1d1d1),ContextCompat.getColor(mContext, io.rong.sight.R.color.white))
                .setAdapter(new BaseBannerAdapter<NotificationBean>() {
                    @Override
                    public void bindData(BaseViewHolder<NotificationBean> holder, final NotificationBean notification, int position, int pageSize) {
                        TextView title = holder.findView(R.id.tv_title);
                        TextView offcialDate = holder.findView(com.jallalor.trimo.R.id.tv_date);
                        ImageView iv_new = holder.findView(com.jallalor.trimo.R.id.iv_new);
                        RoundImageView imageView = holder.findView(com.jallalor.trimo.R.id.riv_image);
                        WebView webView = holder.findView(com.jallalor.trimo.R.id.webview);
                        TextView content = holder.findView(io.rong.sight.R.id.tv_content);
                        final TextView tv_more = holder.findView(com.jallalor.trimo.R.id.tv_more);
                        tv_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The content is parsed again on tap, so the action follows this
                                // page's bean rather than jump values left by another page's bind.
                                // A non-empty url opens the browser with the localised title and
                                // returns without dismissing.
                                if(!TextUtils.isEmpty(notification.getContent())) {
                                    InboxPopupContentBean bean = GsonUtils.getObjectFromGson(notification.getContent(), InboxPopupContentBean.class);
                                    if (bean != null) {
                                        String txt_title = bean.getTitle();
                                        String url = bean.getUrl();
                                        String language = AppUtil.LanguageCode(mContext);
                                        Map<String, InboxPopupContentBean.LangBean> langBeanMap = bean.getLang_list();
                                        if (langBeanMap != null) {
                                            if (langBeanMap.containsKey(language)) {
                                                InboxPopupContentBean.LangBean langBean = langBeanMap.get(language);
                                                if (langBean != null) {
                                                    txt_title = langBean.getTitle();
                                                }
                                            }
                                        }
                                        if (!TextUtils.isEmpty(url)) {
                                            BrowserActivity.newInstance(mContext, txt_title, url);
                                            return;
                                        }
                                        jumpScene = bean.getJump_scene();
                                        // Scene 7 takes its target from scene_params parsed as an
                                        // integer; every other scene uses jump_userid.
                                        jumpTarget = jumpScene == 7 ? TypeConversionUtil.stringToInteger(bean.getScene_params()) : bean.getJump_userid();
                                    }
                                }
                                // Scenes 1 to 7 map to navigation types and any other value
                                // navigates nowhere; the dialog is dismissed either way.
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
                                    default:
                                        break;
                                }
                                NoticeDialog.this.dismiss();
                            }
                        });
                        configureWebView(webView);
                        // A one-element array lets the click listener below update the last click
                        // time from inside the anonymous class.
                        final long[] lastClickTime = {0L};
                        if(notification != null){
                            if(!TextUtils.isEmpty(notification.getContent())){
                                InboxPopupContentBean bean = GsonUtils.getObjectFromGson(notification.getContent(), InboxPopupContentBean.class);
                                if(bean != null){
                                    String txt_title = bean.getTitle();
                                    String txt_content = bean.getContent();
                                    String txt_image = bean.getCover();
                                    String language = AppUtil.LanguageCode(mContext);
                                    // Each localised field replaces the default only when it is
                                    // non-empty, so a language entry may override just the title.
                                    Map<String, InboxPopupContentBean.LangBean> langBeanMap = bean.getLang_list();
                                    if(langBeanMap != null) {
                                        if (langBeanMap.containsKey(language)) {
                                            InboxPopupContentBean.LangBean langBean = langBeanMap.get(language);
                                            if (langBean != null) {
                                                if (!TextUtils.isEmpty(langBean.getTitle())) {
                                                    txt_title = langBean.getTitle();
                                                }
                                                if (!TextUtils.isEmpty(langBean.getContent())) {
                                                    txt_content = langBean.getContent();
                                                }
                                                if (!TextUtils.isEmpty(langBean.getCover())) {
                                                    txt_image = langBean.getCover();
                                                }
                                            }
                                        }
                                    }
                                    title.setText(txt_title);
                                    // The begin time is multiplied by 1000 to give milliseconds;
                                    // the long literal makes the product a long. A non-positive
                                    // result leaves the date text untouched.
                                    long time = bean.getBegin_time() * 1000L;
                                    if (time > 0L) {
                                        offcialDate.setText(DateUtil.getDateTo3String(time));
                                    }
                                    if(!TextUtils.isEmpty(txt_image)) {
                                        GlideImageLoad.loadNormalPicture(context, txt_image, imageView);
                                    }
                                    if(!TextUtils.isEmpty(txt_content)) {
                                        CommonHelper.setViewVisibility(webView,View.VISIBLE);
                                        // The body is wrapped with a device-width viewport, a
                                        // transparent body background, full-width images and 15px
                                        // paragraphs; newlines become <br/> so line breaks survive
                                        // HTML rendering.
                                        String iframeContent = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>" +
                                                "<meta name='apple-mobile-web-app-capable' content='yes'>" +
                                                "<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                                                "<meta name='format-detection' content='telephone=no'>" +
                                                "<style type='text/css'>" +
                                                "body { background-color: transparent !important; } " +
                                                "img{width:100%} p{font-size:15px}" +
                                                "</style>" + txt_content.replace("\n", "<br/>");

                                        // Colour 0 is fully transparent, so together with the
                                        // transparent body style the page background shows
                                        // through.
                                        webView.setBackgroundColor(0);
                                        webView.getSettings().setDefaultTextEncodingName("UTF-8");
                                        // The data is passed as is, with no base URL and UTF-8
                                        // as its encoding.
                                        webView.loadDataWithBaseURL(null, iframeContent, "text/html", "UTF-8", null);
                                    }else{
                                        CommonHelper.setViewVisibility(webView,View.GONE);
                                    }
                                    // The url is shown as clickable text. Clicks within 2000 ms of
                                    // the last accepted one are ignored: after an accepted click
                                    // at 1000 ms, a tap at 2500 ms is dropped (1500 ≤ 2000) and
                                    // one at 3100 ms opens (2100 > 2000).
                                    if(!TextUtils.isEmpty(bean.getUrl())) {
                                        CommonHelper.setViewVisibility(content,View.VISIBLE);
                                        String finalTxt_title = txt_title;
                                        SpanUtils.with(content).append(bean.getUrl())
                                                .setClickSpan(ContextCompat.getColor(mContext, R.color.color_149af2),false, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        long nowTime = System.currentTimeMillis();
                                                        if (nowTime - lastClickTime[0] > 2000L) {
                                                            lastClickTime[0] = nowTime;
                                                            BrowserActivity.newInstance(mContext, (!TextUtils.isEmpty(finalTxt_title)?finalTxt_title:""), bean.getUrl());
                                                        }
                                                    }
                                                }).create();
                                    }else{
                                        CommonHelper.setViewVisibility(content,View.GONE);
                                    }
                                    // Storing the scene on every bind overwrites whatever earlier
                                    // pages stored in these shared fields.
                                    jumpScene = bean.getJump_scene();
                                    if(jumpScene == 7){
                                        jumpTarget = TypeConversionUtil.stringToInteger(bean.getScene_params());
                                    }else{
                                        jumpTarget = bean.getJump_userid();
                                    }
                                    // The more button appears only when there is a link to open or
                                    // a positive jump scene to navigate to.
                                    if(!TextUtils.isEmpty(bean.getUrl())||bean.getJump_scene()>0){
                                        CommonHelper.setViewVisibility(tv_more,View.VISIBLE);
                                    }else{
                                        CommonHelper.setViewVisibility(tv_more,View.GONE);
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return com.jallalor.trimo.R.layout.offcial_sources_banner_layout;
                    }
                }).create(noticeList);

        // A start index that is not below the list size falls back to the first page; false moves
        // there without a smooth scroll.
        background.setCurrentItem(currentIndex<noticeList.size()?currentIndex:0, false);
    }


    /**
     * Shows the dialog with dimming behind it turned off.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
