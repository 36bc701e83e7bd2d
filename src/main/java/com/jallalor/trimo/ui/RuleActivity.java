/*
 * Shows a rules page in a WebView wrapped in a status layout. initData reads title and type from
 * the start intent, and initView configures the WebView and calls loadRules. loadRules requests an
 * OSS STS token and loads a fixed HTML snippet only when the response succeeds and carries an
 * access key id. Otherwise the layout shows a no-data, fail or network-error state, and its retry
 * button reruns loadRules. The WebView is paused on stop, resumed on resume and destroyed on
 * destroy.
 */
package com.jallalor.trimo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.widget.LanguagesWebView;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;

public class RuleActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Fallback used when the start intent has no "type" extra.
     */
    public static final int DEFAULT_TYPE = 1;
    public String title;
    public LanguagesWebView webView;
    public WkRelativeLayout statusLayout;
    public int type;
    public AppApiRepository presenter;

    @Override
    public int setContentView() {
        return R.layout.layout_rule;
    }

    /**
     * Packs title and type as extras that initData reads back.
     */
    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, RuleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        // The repository observes this activity's lifecycle until onDestroy removes it.
        getLifecycle().addObserver(presenter);
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", DEFAULT_TYPE);
    }

    @Override
    public void initView() {
        setTitleText(title);
        statusLayout = findViewById(R.id.wkRelativeLayout);
        statusLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadRules();
            }
        });
        webView = findViewById(R.id.webview);
        webView.setSaveEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        // Overview mode plus a wide viewport fits the page to the screen width, no-cache forces a
        // fresh load, and mixed content is always allowed.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Single-column layout is applied on every device model except the one named here.
        if (!Build.MODEL.equals("X9077")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        webView.setWebViewClient(new RuleWebViewClient());
        // Scroll bars stay hidden while loading; RuleWebViewClient.onPageFinished turns them back
        // on.
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        loadRules();
    }

    private void loadRules() {
        // Shows the loading state first; each branch of the callback then replaces it with exactly
        // one final state.
        statusLayout.loadState();
        presenter.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> response) {
                if (response.isStatu()) {
                    // A successful response still counts as no data unless it has a data object
                    // with a non-empty access key id; the key itself is not put into the page.
                    if ((response.getData() != null) && !TextUtils.isEmpty(response.getData().getAccessKeyId())) {
                        // The viewport meta and inline CSS make images full width and paragraphs
                        // 15px; any newline in the body text becomes a <br/> tag.
                        String content="<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'><meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-mobile-web-app-status-bar-style' content='black'><meta name='format-detection' content='telephone=no'><style type='text/css'>img{width:100%} p{font-size:15px}</style>"+ "关于女神内容".replace("\n","<br/>");
                        webView.getSettings().setDefaultTextEncodingName("UTF-8");
                        webView.loadData(content, "text/html; charset=UTF-8", null);
                        statusLayout.loadSuccess();
                    }  else {
                        statusLayout.loadNoData();
                    }
                } else {
                    statusLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Network failures show the error state and also toast the exception's display
                // message.
                statusLayout.loadNetError();
                showToast(e.getDisplayMessage());
            }
        });
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onDestroy() {
        // The repository is detached before super.onDestroy, and the WebView is destroyed after
        // it.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onStop() {
        // The WebView is paused on stop rather than on pause, and onResume undoes it.
        super.onStop();
        if (webView != null) {
            webView.onPause();//暂停webview所有活动
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Re-enables both scroll bars once a page finishes, reversing the hiding done in initView.
     */
    public class RuleWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVerticalScrollBarEnabled(true);
            view.setHorizontalScrollBarEnabled(true);
        }
    }
}
