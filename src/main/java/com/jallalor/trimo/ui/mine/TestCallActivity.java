/*
 * Shows one task's detail screen and lets the user sign up for it. initData builds the repository
 * and reads the task id; initView sets up the views and starts loadDetail, which depends on both.
 * loadDetail fills `detail`, drives the state layout and renders the task's HTML in the web view.
 * The join button reads `detail`'s apply status to either call submitApply or show a toast.
 * submitApply uses the `submitting` flag so only one sign-up request runs at a time.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.InnerTestDetailBean;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.widget.LanguagesWebView;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import androidx.core.content.ContextCompat;

public class TestCallActivity extends BaseAsyncActivity implements View.OnClickListener {

    public AppApiRepository model;
    /**
     * Read from the "id" extra in initData; it is 0 when the extra is missing.
     */
    public int taskId;
    /**
     * Stays null until a load succeeds with data, so join taps before that do nothing.
     */
    public InnerTestDetailBean detail;
    public LanguagesWebView webView;
    public WkRelativeLayout stateLayout;
    public ImageView headerImage;
    public TextView joinButton;
    /**
     * Set while an apply request is in flight and cleared in both of its callbacks.
     */
    public boolean submitting = false;

    public TestCallActivity() {
    }

    /**
     * Switches the state layout to loading, then to exactly one of success, no-data, fail (server
     * status false) or net-error, depending on the response.
     */
    private void loadDetail() {
        stateLayout.loadState();
        model.getInnerTestDetail2(taskId, new AppApiRepository.ResultCallback<BaseBean<InnerTestDetailBean>>() {
            @Override
            public void onSuccess(BaseBean<InnerTestDetailBean> data) {
                if (data.isStatu()) {
                    if (data.getData() != null) {
                        stateLayout.loadSuccess();
                        detail = data.getData();
                        // With no task or empty content the web view is left blank, although the
                        // layout already shows success.
                        if (detail.getTask() != null && !TextUtils.isEmpty(detail.getTask().getContent())) {
                            // Prepends a viewport meta tag and CSS so images fill the width and
                            // paragraphs use 15px text. Newlines become <br/> because HTML would
                            // otherwise collapse them.
                            String webData = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>" +
                                    "<meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                                    "<meta name='format-detection' content='telephone=no'><style type='text/css'>" +
                                    "img{width:100%} " +
                                    "p{font-size:15px}" +
                                    "</style>" + detail.getTask().getContent().replace("\n", "<br/>");
                            webView.getSettings().setDefaultTextEncodingName("UTF-8");
                            // A null base URL means relative links in the content have nothing to
                            // resolve against.
                            webView.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);
                        }
                    } else {
                        stateLayout.loadNoData();
                    }
                } else {
                    stateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
                stateLayout.loadNetError();
            }
        });
    }

    /**
     * Puts the id under "id", the same key initData reads back.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, TestCallActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        model = new AppApiRepository();
        getLifecycle().addObserver(model);

        taskId = getIntent().getIntExtra("id", 0);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_test_call;
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.color_c2a38f);
        // Navigation bar colour and dark icons are applied only where ImmersionBar reports support
        // for them.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.test_call));
        setTitleTextColor(ContextCompat.getColor(mContext, R.color.white));
        setBackBtnImage(R.mipmap.icon_back_white);
        setLayouTopBackgroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));

        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.transparent);
        // Retry simply reruns the whole load.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadDetail();
            }
        });

        headerImage = findViewById(R.id.iv_header);
        // Width-to-height ratio used for the header image.
        int[] headerScale = new int[]{981, 525};
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
        params.width = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 48.0F);
        // Height keeps the 981:525 ratio using integer math. Example: width 1080 minus 48dp at
        // density 3 (144px) gives 936, and 936*525/981 = 500.
        params.height = params.width * headerScale[1] / headerScale[0];
        headerImage.setLayoutParams(params);

        webView = findViewById(R.id.webview);
        webView.setSaveEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        // No cache, so every load reflects the latest content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // SINGLE_COLUMN layout is applied on every device except this one Build.MODEL value.
        if (!Build.MODEL.equals("X9077")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        joinButton = findViewById(R.id.tv_join);
        joinButton.setOnClickListener(this);

        loadDetail();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_join) {
            // 0=未报名,1=已报名,-1=未开始,-2=已结束,-3=已删除,-4报名未开始
            if (detail != null) {
                if (detail.getApply_status() == 0) {
                    submitApply();
                } else if (detail.getApply_status() == -4) {
                    showToast(getString(R.string.registration_not_open));
                } else if (detail.getApply_status() == -3) {
                    showToast(getString(R.string.task_deleted));
                } else if (detail.getApply_status() == -2) {
                    showToast(getString(R.string.task_has_ended));
                } else if (detail.getApply_status() == -1) {
                    showToast(getString(R.string.task_not_started));
                } else if (detail.getApply_status() == 1) {
                    showToast(getString(R.string.already_registered));
                }
            }
        }
    }

    /**
     * Returns at once if a request is already pending, which stops duplicate sign-ups from
     * repeated taps.
     */
    public final void submitApply() {
        if (submitting) {
            return;
        }
        submitting = true;
        model.applyInnerTest(taskId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> data) {
                // The flag is cleared first so the user can try again whatever the outcome.
                submitting = false;
                if (data.isStatu()) {
                    showToast(data.getMsg());
                    // Updates only the local copy to 1, so the next tap shows the
                    // already-registered toast without reloading.
                    detail.setApply_status(1);
                }
            }

            @Override
            public void onError(ApiException apiException) {
                submitting = false;
                showToast(apiException.getDisplayMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The web view may still be null if this runs before initView has assigned it.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            // The web view is paused in onStop rather than onPause and resumed again in onResume.
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the repository observer that initData attached.
        getLifecycle().removeObserver(model);
        if (webView != null) {
            webView.destroy();
        }
    }
}
