/*
 * Hosts an in-app WebView page. newInstance and newInstanceGame pass a title, a URL and an
 * optional game flag as intent extras; initData reads them, and initView configures the view and
 * loads the URL. BrowserPageClient and BrowserChromeHandler drive the progress bar, refresh state,
 * retry layout and title. A long press on an image, or a WebView download, asks for storage
 * permission and a confirmation before downloadFile saves it. Page script sends JSON through
 * JsBridge, which becomes EventBus events, and onMessageEvent pushes the stored diamond count back
 * to the page after a recharge succeeds.
 */
package com.jallalor.yyhj_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.WebViewBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.FullScreenVideoWebChromeClient;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.getactivity.BaseDialog;
import com.jallalor.yyhj_lib.widget.getactivity.BrowserView;
import com.jallalor.yyhj_lib.widget.getactivity.MessageDialog;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.jallalor.yyhj_lib.widget.getactivity.action.HandlerAction;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.List;

import androidx.annotation.NonNull;

import com.lzy.okgo.callback.FileCallback;

import org.greenrobot.eventbus.Subscribe;

import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.lzy.okgo.request.GetRequest;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * 应用内WebView 页面
 */
public final class BrowserActivity extends BaseActivity implements OnRefreshListener, HandlerAction {
    /**
     * Intent extra keys shared by both launch methods and initData. Only newInstanceGame writes
     * the game key, so a missing key reads as false.
     */
    private static final String INTENT_KEY_IN_TITLE = "title";
    private static final String INTENT_KEY_IN_URL = "url";
    private static final String INTENT_KEY_IN_GAME = "game";

    /**
     * Opens an ordinary page; a null or empty URL returns without starting anything.
     */
    public static void newInstance(Context context, String title, String url) {
        if (TextUtils.isEmpty(url))
            return;
        L.e("WebUrl", "WebUrl = " + url);
        Intent intent = new Intent(context, BrowserActivity.class);

        intent.putExtra(INTENT_KEY_IN_TITLE, title);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // A context that is not an Activity, such as the application, cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Same as newInstance, but also sets the game flag. That flag keeps the WebView hidden until
     * loading ends and lets page titles replace the passed title.
     */
    public static void newInstanceGame(Context context, String title, String url) {
        if (TextUtils.isEmpty(url))
            return;
        L.e("GameUrl", "GameUrl = " + url);
        Intent intent = new Intent(context, BrowserActivity.class);

        intent.putExtra(INTENT_KEY_IN_TITLE, title);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra(INTENT_KEY_IN_GAME, true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Switches between the loaded and failed states; its retry button reloads the current page.
     */
    private WkRelativeLayout wkRelativeLayout;
    /**
     * WebView
     */
    private BrowserView mBrowserView;
    /**
     * Its pull-to-refresh calls onRefresh, and onPageFinished ends the refresh animation.
     */
    private SmartRefreshLayout mRefreshLayout;

    /**
     * 进度条视图
     */
    private ProgressBar mProgressBar;

    /**
     * Title passed in the intent; when it is empty, page titles fill the title bar instead.
     */
    private String mTitle;
    private String loadUrl;
    /**
     * Game mode from the intent extra, false when the extra is absent.
     */
    private boolean bGame;

    /**
     * Source of the diamond count sent to the page in onMessageEvent.
     */
    private SharedManager sharedManager;

    @Override
    public int setContentView() {
        return R.layout.activity_browser;
    }

    /**
     * initView reads mTitle, loadUrl and bGame, so these fields must be set here before it runs.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //注册EventBus
        EventBusUtils.register(this);
        // Set after EventBus registration, so onMessageEvent checks it for null before use.
        sharedManager = SharedManager.getInstance(this);


        // 标题和内容地址
        mTitle = getIntent().getStringExtra(INTENT_KEY_IN_TITLE);
        loadUrl = getIntent().getStringExtra(INTENT_KEY_IN_URL);
        bGame = getIntent().getBooleanExtra(INTENT_KEY_IN_GAME, false);


    }

    @Override
    public void initView() {
        setTitleText(mTitle);

        wkRelativeLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        wkRelativeLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                reload();
            }
        });
        // Starts in the success state so content shows during the first load; onReceivedError
        // later switches to the failure view.
        wkRelativeLayout.loadSuccess();

        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);


        WebSettings mWebSettings = mBrowserView.getSettings();
        // LOAD_NO_CACHE fetches every page from the network, so reload and refresh never show
        // cached content.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置网页加载的模式：
        //支持js
        mWebSettings.setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能
        mBrowserView.getSettings().setDomStorageEnabled(true);
        // 开启 database storage API 功能
        mBrowserView.getSettings().setDatabaseEnabled(true);
        // BrowserView decides when pulling to refresh is allowed, and the refresh layout is
        // enabled or disabled to match.
        mBrowserView.setRefreshStateListener(new BrowserView.RefreshStateListener() {
            @Override
            public void refreshState(boolean bEnable) {
                mRefreshLayout.setEnableRefresh(bEnable);
            }
        });
        // Sets up both download paths: image long press and WebView file downloads.
        initWebViewDownloadImg();
        initWebViewDOwnloadFile();
        mBrowserView.setLifecycleOwner(this);
        mRefreshLayout.setOnRefreshListener(this);
        mBrowserView.setBrowserViewClient(new BrowserPageClient());
        mBrowserView.setBrowserChromeClient(new BrowserChromeHandler(mBrowserView));
        //IPC
        runOnUiThread(() -> {
            // Page script reaches JsBridge under the name MaytooSdkNative. Injected objects appear
            // only in pages loaded afterwards, so this must take effect before the page from
            // loadUrl starts loading.
            mBrowserView.addJavascriptInterface(new JsBridge(), "MaytooSdkNative");
        });
        mBrowserView.setWebChromeClient(new FullScreenVideoWebChromeClient(this, mBrowserView));
        mBrowserView.loadUrl(loadUrl);

        // Game pages start hidden; onPageFinished reveals them 500 ms after loading ends.
        if (bGame)
            CommonHelper.setViewVisibility(mBrowserView, View.GONE);
        else
            CommonHelper.setViewVisibility(mBrowserView, View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventBus and wipes cookies, so no cookie from this page outlives it.
        EventBusUtils.unregister(this);
        clearAuthCookie();
        super.onDestroy();
    }


    private void reload() {
        // Reloads the current page, which may differ from loadUrl after navigation; it serves both
        // the retry button and pull-to-refresh.
        mBrowserView.reload();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayoutView) {
        reload();
    }


    /**
     * Removes session and persistent cookies from the CookieManager, which is shared by every
     * WebView in the process, not only this one.
     */
    private void clearAuthCookie() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is no earlier page does the key
        // fall through and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBrowserView.canGoBack()) {
                mBrowserView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * WebView 显示页面监听
     */
    public class BrowserPageClient extends BrowserView.BrowserViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown here, filled by onProgressChanged and hidden again in onPageFinished.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            // Ends the refresh animation started through onRefresh and restores the content view
            // in case a retry succeeded.
            mRefreshLayout.finishRefresh();
            wkRelativeLayout.loadSuccess();

            // In game mode the hidden view becomes visible 500 ms after the page finishes loading.
            if (bGame)
                mBrowserView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonHelper.setViewVisibility(mBrowserView, View.VISIBLE);
                    }
                }, 500L);

        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Switches to the failure view through the activity's post method instead of inline;
            // the retry button then calls reload.
            BrowserActivity.this.post(new Runnable() {
                @Override
                public void run() {
                    wkRelativeLayout.loadFail();
                }
            });
        }

    }

    /**
     * 下载文件并保存到指定目录
     */
    void downloadFile(final boolean isImage, String url, String localStoragePath) {
        showLoadingProgressDialog(getString(R.string.zhengzaixiazaizhong));
        GetRequest httpRequest = (GetRequest) OkGo.get(url).tag(hashCode());
        FileCallback fileCallback = new FileCallback(localStoragePath, null) {
            @Override
            public void downloadProgress(Progress httpProgress) {
                super.downloadProgress(httpProgress);
                if (ActivityCompatHelper.isDestroy(BrowserActivity.this)) {
                    dissprogressDialog();
                    return;
                }
                // fraction runs from 0 to 1 and the int cast truncates, so 0.437 shows as 43.
                showLoadingProgressDialog(getString(R.string.zhengzaixiazaizhongqingshaohou, "" + (int) (httpProgress.fraction * 100)));
            }

            @Override
            public void onSuccess(Response<File> response) {
                if (ActivityCompatHelper.isDestroy(BrowserActivity.this)) {
                    dissprogressDialog();
                    return;
                }
                if (response.body() != null) {
                    if (isImage) {
                        SDCardUtil.insertMediaPic(BrowserActivity.this, response.body().getAbsolutePath());
                        showToast(getString(R.string.yibaocundaobendixiangce));
                    } else {
                        SDCardUtil.insertMediaFile(BrowserActivity.this, response.body().getAbsolutePath());
                        showToast(getString(R.string.xaizaichenggongqingdaowenjianguanlizhongchakan));
                    }
                } else {
                    showToast(getString(R.string.xiazaishibai));
                }
                dissprogressDialog();
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (ActivityCompatHelper.isDestroy(BrowserActivity.this)) {
                    dissprogressDialog();
                    return;
                }
                showToast(getString(R.string.xiazaishibai));
                dissprogressDialog();
            }
        };
        httpRequest.execute(fileCallback);
    }

    private void initWebViewDOwnloadFile() {
        // File downloads pass through DownloadStartListener (permission), then
        // StoragePermissionCallback (confirm dialog), then DownloadConfirmListener, which calls
        // downloadFile with isImage false.
        mBrowserView.setDownloadListener(new DownloadStartListener(this));
    }


    /**
     * Each long press first requests write-storage permission. The hit test is read only after
     * permission is granted, and returning true marks the long press as handled.
     */
    private void initWebViewDownloadImg() {
        //允许长按
        mBrowserView.setLongClickable(true);
        mBrowserView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                XXPermissions.with(BrowserActivity.this)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                super.onGranted(permissions, all);
                                // Acts only when every requested permission was granted; a partial
                                // grant does nothing.
                                if (all){
                                    WebView.HitTestResult hitTestResult = mBrowserView.getHitTestResult();
                                    // Only plain images and images inside links are handled, and
                                    // for both getExtra holds the image URL.
                                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                        //获取图片链接
                                        String imageUrl = hitTestResult.getExtra();
                                        if (TextUtils.isEmpty(imageUrl))
                                            return;
                                        new MessageDialog.Builder(BrowserActivity.this)
                                                .setTitle(getString(R.string.txt_reminder))
                                                .setMessage(R.string.xiazaitupiandaobendi)
                                                .setConfirm(getString(R.string.confirm))
                                                .setCancel(getString(R.string.cancel))
                                                .setListener(new MessageDialog.OnListener() {
                                                    @Override
                                                    public void onConfirm(BaseDialog dialog) {
                                                        // Images go to the DCIM path with isImage true, so
                                                        // downloadFile registers them as pictures.
                                                        downloadFile(true, imageUrl, SDCardUtil.getDCIMPath(BrowserActivity.this));
                                                    }

                                                    @Override
                                                    public void onCancel(BaseDialog dialog) {

                                                    }
                                                })
                                                .show();
                                    }
                                }
                            }
                        });

                return true;
            }
        });
    }


    /**
     * Feeds WebView progress and titles into the activity's views; favicons are ignored.
     */
    public class BrowserChromeHandler extends BrowserView.BrowserChromeClient {


        public BrowserChromeHandler(BrowserView view) {
            super(view);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {

        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // WebView reports progress from 0 to 100.
            mProgressBar.setProgress(progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (title == null) {
                return;
            }
            // The page title replaces the title bar only when no title was passed in, or always in
            // game mode; null titles are skipped.
            if (TextUtils.isEmpty(mTitle) || bGame) {
                setTitleText(title);
            }

        }


    }


    /**
     * WebView calls JavaScript interface methods on a background thread, so each message is posted
     * to the view's thread before it touches the UI or calls onBackPressed. The JSON is parsed
     * into WebViewBean and handled by type. Type 1 with close_window reports the paid flag; any
     * other action requests a recharge with both diamond counts. Type 1 then closes the page. Type
     * 2 sends GOTO_TASK and closes, 3 does nothing, 4 only closes, and 10 sends the id without
     * closing. Other types are ignored.
     */
    public class JsBridge {
        @JavascriptInterface
        public void sendInfoToNative(final String json) {
            try {
                mBrowserView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null result skips handling; any exception during parsing or
                            // handling is caught and only logged.
                            WebViewBean webViewBean = GsonUtils.getObjectFromGson(json, WebViewBean.class);
                            if (webViewBean != null) {
                                if (webViewBean.getType() == 1) {
                                    if (!"close_window".equals(webViewBean.getAction())) {
                                        EventBusEntity entity = new EventBusEntity();
                                        entity.bHideBg = false;
                                        entity.type = 1;
                                        entity.propDiamond = webViewBean.getPropDiamond();
                                        entity.myDiamond = webViewBean.getMyDiamond();
                                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RECHARGE, entity));
                                    } else {
                                        boolean paid = webViewBean.isPaid();
                                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RECHANGE_COMMERCE_PAY_SUCCESS_KEY, paid));
                                    }
                                    onBackPressed();
                                } else if (webViewBean.getType() == 2) {
                                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GOTO_TASK));
                                    onBackPressed();
                                } else if (webViewBean.getType() == 3) {
                                } else if (webViewBean.getType() == 4) {
                                    //关闭
                                    onBackPressed();
                                } else if (webViewBean.getType() == 10) {
                                    // The bean's id, not its type, is the event payload here.
                                    int type = webViewBean.getId();
                                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.JUMP_SQUARE_DETAIL, type));
                                }
                            }
                        } catch (Exception e) {
                            L.e("BrowserActivityTag", "error = " + e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                L.e("BrowserActivityTag", "error = " + e.getMessage());
            }
        }
    }


    /**
     * 接收Object 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent messageEvent) {
        if (messageEvent.getCode() == EventBusConfig.RECHARGE_SUCCESS) {
            try {
                if (mBrowserView != null && sharedManager != null) {
                    WebViewBean bean = new WebViewBean();
                    // The bean carries only the stored diamond count.
                    bean.setMyDiamond(sharedManager.getDiamond());
                    String result = GsonUtils.toJson(bean);
                    // The JSON is wrapped in single quotes as the string argument of the page's
                    // sendInfoToJs function.
                    mBrowserView.loadUrl("javascript:MaytooSdk.sendInfoToJs('" + result + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
