/*
 * Hosts a web game in a WebView for a session with one chat peer, and relays messages between the
 * page, the IM client and the app's EventBus. The page calls native code through
 * JSInterface.sendInfoToNative. Native code answers by loading javascript: URLs that pass escaped
 * JSON to the page's sendInfoToJs. Command messages from the peer and EventBus events are turned
 * into such calls. initData registers the EventBus subscriber and the IM listener, and onDestroy
 * undoes both, clears cookies and disposes the repository. Some ways of closing send a "close"
 * command to the peer first through chatGameWheelCmd, while others just finish the activity.
 */
package io.rong.callkit;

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
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.BaseActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.WebViewBean;
import com.jallalor.yyhj_lib.model.WebViewDataBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKProgressBar;
import com.jallalor.yyhj_lib.widget.getactivity.BaseDialog;
import com.jallalor.yyhj_lib.widget.getactivity.BrowserView;
import com.jallalor.yyhj_lib.widget.getactivity.MessageDialog;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.jallalor.yyhj_lib.widget.getactivity.action.HandlerAction;

import io.rong.imkit.IMCenter;
import io.rong.imkit.repository.CallkitRepository;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * 游戏底座
 */
public final class GameBrowserActivity extends BaseActivity implements HandlerAction {

    /**
     * Extra keys shared by newInstance, which writes them, and initData, which reads them back.
     */
    private static final String INTENT_KEY_IN_URL = "url";
    private static final String INTENT_KEY_IN_TARGET_RONGYUNID = "target_rongyunid";
    private BrowserView mBrowserView;
    private String loadUrl;
    private WKProgressBar pb_loading;
    /**
     * Static, so other code can check it without an instance: initData sets it true and onDestroy
     * sets it false.
     */
    public static boolean bGameOpen = false;//是否游戏开着
    /**
     * Peer id read from the intent: incoming commands are filtered against it, and the close
     * command is addressed to it.
     */
    private String target_rongyunid;
    private SharedManager sharedManager;
    /**
     * Sends the close command to the peer; onDestroy disposes its pending work and sets it to
     * null.
     */
    private CallkitRepository callkitRepository;

    /**
     * Only CommandMessage content from the current peer is handled. game_wheel_close from the peer closes the game
     * without sending a close command back. Every other command name is forwarded to the page as a
     * type 3 bean.
     */
    private RongIMClient.OnReceiveMessageWrapperListener onReceiveMessageWrapperListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean b, boolean b1) {
            // A message passes only when it is a CommandMessage and both its sender and its
            // conversation target equal the peer id; any other message is ignored.
            if (message != null && message.getContent() != null && message.getContent() instanceof CommandMessage
                    && TextUtils.equals(target_rongyunid, message.getSenderUserId())
                    && TextUtils.equals(target_rongyunid, message.getTargetId())) {
                CommandMessage commandMessage = (CommandMessage) message.getContent();
                // The peer started this close, so the game ends without sending a close command
                // back.
                if ("game_wheel_close".equals(commandMessage.getName())) {//主动关闭游戏
                    superOnBackPressed();
                } else {
                    WebViewBean webViewBean = new WebViewBean();
                    webViewBean.setType(3);
                    webViewBean.setName(commandMessage.getName());
                    // The data is first read as a JSON WebViewDataBean; when that yields null, the
                    // raw data string is taken as a plain integer id instead.
                    WebViewDataBean webViewDataBean = GsonUtils.getObjectFromGson(commandMessage.getData(), WebViewDataBean.class);
                    if (webViewDataBean != null) {
                        webViewBean.setDataId(webViewDataBean.getId());
                        webViewBean.setDataContent(webViewDataBean.getContent());
                    } else {
                        webViewBean.setDataId(TypeConversionUtil.stringToInteger(commandMessage.getData()));
                    }
                    // The JSON is escaped because it sits inside a single-quoted JavaScript string
                    // literal in the URL.
                    mBrowserView.loadUrl("javascript:MaytooSdk.sendInfoToJs('" + escapeForJsString(GsonUtils.toJson(webViewBean)) + "')");
                    L.e("GameBrowserActivityTag", "发了2：" + GsonUtils.toJson(webViewBean));
                }
            }
            // Returns false for every message, handled or not.
            return false;
        }
    };

    //游戏入口
    public static void newInstance(Context context, String url, String target_rongyunid) {
        // A null or empty url starts nothing.
        if (TextUtils.isEmpty(url)) return;
        L.e("GameUrl", "GameUrl = " + url);
        Intent intent = new Intent(context, GameBrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra(INTENT_KEY_IN_TARGET_RONGYUNID, target_rongyunid);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_game_browser;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The flag is raised before any listener is registered, so it is already true by the time
        // events can arrive.
        bGameOpen = true;
        EventBusUtils.register(GameBrowserActivity.this);
        sharedManager = SharedManager.getInstance(GameBrowserActivity.this);
        loadUrl = getIntent().getStringExtra(INTENT_KEY_IN_URL);
        // The peer id must be set before the IM listener is added, because the listener compares
        // every message against it.
        target_rongyunid = getIntent().getStringExtra(INTENT_KEY_IN_TARGET_RONGYUNID);
        callkitRepository = new CallkitRepository();
        addOnReceiveMessageListener();
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Has the bar library adjust the layout when the soft keyboard opens.
        mImmersionBar.keyboardEnable(true);
        // Dark navigation icons on a white bar are set only where the device supports dark icons;
        // elsewhere the default bar stays.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            //底部背景浅色，设置底部导航栏深色图标
            mImmersionBar.navigationBarDarkIcon(true);
        }
        //调用此方法，必须调用一次，mImmersionBar.init()
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        pb_loading = findViewById(R.id.pb_loading);
        mBrowserView = findViewById(R.id.wv_browser_view);
        // Caching is turned off, so each open fetches the game page fresh.
        mBrowserView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Color 0 is fully transparent, so the layout behind shows through the page background.
        mBrowserView.setBackgroundColor(0);
        mBrowserView.setRefreshStateListener(new BrowserView.RefreshStateListener() {

            @Override
            public void refreshState(boolean refreshing) {
            }
        });
        //添加WebView长按图片保存事件
        initWebViewDownloadImg();
        //下载文件
        initWebViewDOwnloadFile();
        mBrowserView.setLifecycleOwner(this);
        mBrowserView.setBrowserViewClient(new GameBrowserActivity.AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new GameBrowserActivity.AppBrowserChromeClient(mBrowserView));
        // The page reaches sendInfoToNative through this JavaScript name.
        mBrowserView.addJavascriptInterface(new GameBrowserActivity.JSInterface(), "MaytooSdkNative");
        // Needs loadUrl, which initData reads from the intent, to be set before this runs.
        mBrowserView.loadUrl(loadUrl);
        // The loader stays up and the WebView stays hidden until the page sends a type 3
        // game_wheel_ready message.
        CommonHelper.setViewVisibility(pb_loading, View.VISIBLE);
        CommonHelper.setViewVisibility(mBrowserView, View.GONE);
    }

    @Override
    public void onBackPressed() {
        // A plain back press finishes without telling the peer, and onKeyDown first spends the
        // back key on WebView history.
        super.onBackPressed();
    }
    /**
     * Lets the anonymous listener and bridge classes close the activity without sending a close
     * command to the peer.
     */
    private void superOnBackPressed(){
        super.onBackPressed();
    }
    /**
     * The close command is handed to the repository and not awaited before the activity finishes.
     */
    private void superOnBackPressedForCloseCmd(){
        chatGameWheelCmd("close", target_rongyunid);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        L.e("GameBrowserActivityTag", "结束了：onDestroy");
        bGameOpen = false;
        EventBusUtils.unregister(GameBrowserActivity.this);
        // CookieManager is shared by the whole process, so this clears cookies for every WebView
        // in the app, not only this page.
        clearAuthCookie();
        removeOnReceiveMessageListener();
        //阻止post等待队列
        if (callkitRepository != null && callkitRepository.compositeDisposable != null){
            callkitRepository.compositeDisposable.dispose();
            callkitRepository = null;
        }
        super.onDestroy();
    }

    /**
     * 自定义WebViewClient
     */
    public class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any page load error ends the game and notifies the peer; post queues the close on
            // the handler instead of running it inside the WebView callback.
            post(new Runnable() {
                @Override
                public void run() {
                    superOnBackPressedForCloseCmd();
                }
            });
        }
    }

    /**
     * 自定义WebChromeClient
     */
    public class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        public AppBrowserChromeClient(BrowserView browserView) {
            // The base chrome client is bound to the given view.
            super(browserView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    //清除cookie
    private void clearAuthCookie() {
        // createInstance must come before CookieManager use on older Android versions, where the
        // sync manager has to exist.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the WebView history, and only when no history is left does
        // it fall through to normal handling and close the game.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //Web绑定java
    public class JSInterface {

        /**
         * Bridge methods run on a WebView background thread, so the work is posted to the view's
         * thread before it touches UI.
         */
        @JavascriptInterface
        public void sendInfoToNative(final String json) {
            try {
                mBrowserView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WebViewBean webview = GsonUtils.getObjectFromGson(json, WebViewBean.class);
                            // JSON that cannot be parsed is ignored.
                            if (webview == null) return;
                            //游戏结果
                            if (webview.getType() == 1) {
                                if (!"close_window".equals(webview.getAction())){
                                    EventBusEntity eventBusEntity = new EventBusEntity();
                                    eventBusEntity.bHideBg = false;
                                    eventBusEntity.type = 1;
                                    eventBusEntity.propDiamond = webview.getPropDiamond();
                                    eventBusEntity.myDiamond = webview.getMyDiamond();//更新砖石
                                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RECHARGE, eventBusEntity));
                                }
                                superOnBackPressed();
                            } else if (webview.getType() == 2) {
                                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GOTO_TASK));
                                superOnBackPressed();
                            } else if (webview.getType() == 3) {//交互
                                L.e("GameBrowserActivityTag", "接收了：" + webview.getName());
                                if ("game_wheel_ready".equals(webview.getName())) {//游戏初始化好了
                                    CommonHelper.setViewVisibility(pb_loading, View.GONE);
                                    CommonHelper.setViewVisibility(mBrowserView, View.VISIBLE);
                                } else if ("game_wheel_close".equals(webview.getName())) {//关闭游戏
                                    superOnBackPressedForCloseCmd();
                                }
                            } else if (webview.getType() == 4) {//关闭游戏
                                superOnBackPressedForCloseCmd();
                            }
                        } catch (Exception e) {
                            L.e("GameBrowserActivityTag", "error = " + e.getMessage());
                        }
                    }
                });
            } catch (Exception e){
                L.e("GameBrowserActivityTag", "error = " + e.getMessage());
            }
        }
    }

    /**
     * Runs on the main thread, so loading the javascript: URL is safe to do here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        switch (eventBusEvent.getCode()) {
            // Pushes the stored diamond balance to the page; only myDiamond is set, and the type
            // keeps the bean's default.
            case EventBusConfig.RECHARGE_SUCCESS://金额变动监听，刷新金币余额
                try {
                    if (mBrowserView != null && sharedManager != null) {
                        WebViewBean webview = new WebViewBean();
                        webview.setMyDiamond(sharedManager.getDiamond());//更新砖石
                        mBrowserView.loadUrl("javascript:MaytooSdk.sendInfoToJs('" + escapeForJsString(GsonUtils.toJson(webview)) + "')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Does not finish the activity; the page only gets a type 3 game_wheel_disconnect
            // message.
            case EventBusConfig.CLOSE_GAME://网络断开再重连
                WebViewBean webViewBean = new WebViewBean();
                webViewBean.setType(3);
                webViewBean.setName("game_wheel_disconnect");
                mBrowserView.loadUrl("javascript:MaytooSdk.sendInfoToJs('" + escapeForJsString(GsonUtils.toJson(webViewBean)) + "')");
                L.e("GameBrowserActivityTag", "发了1：" + GsonUtils.toJson(webViewBean));
                break;
        }
    }

    //初始化长按事件监听器
    private void initWebViewDownloadImg() {
        //设置webview是否可长按
        mBrowserView.setLongClickable(true);
        // Each long press requests storage permission again, and only a press on an image leads to
        // the save dialog.
        mBrowserView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                XXPermissions.with(GameBrowserActivity.this)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                super.onGranted(permissions, all);
                                // Nothing happens unless every requested permission was granted.
                                if (all) {
                                    String picture = "";
                                    final WebView.HitTestResult hitTestResult = mBrowserView.getHitTestResult();
                                    // For these two hit types, getExtra holds the image URL; for
                                    // any other target the long press does nothing.
                                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                                                    hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                        //获取长按下的图片的Url
                                        picture = hitTestResult.getExtra();
                                    } else {
                                        return;
                                    }
                                    if (TextUtils.isEmpty(picture))
                                        return;

                                    // An effectively final copy is needed because the dialog
                                    // listener, an anonymous class, captures it.
                                    String finalPicture = picture;
                                    new MessageDialog.Builder(GameBrowserActivity.this)
                                        .setTitle(getString(R.string.txt_reminder))
                                        .setMessage(R.string.xiazaitupiandaobendi)
                                        .setConfirm(getString(R.string.confirm))
                                        .setCancel(getString(R.string.cancel))
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                // Images go to the DCIM path with isImg true, so a
                                                // successful download is added to the media store as
                                                // a picture.
                                                downloadFile(true, finalPicture, SDCardUtil.getDCIMPath(GameBrowserActivity.this));
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {

                                            }
                                        })
                                        .show();

                                }
                            }
                        });
                return true;
            }
        });
    }

    //初始化文件下载
    private void initWebViewDOwnloadFile() {
        // Only the URL is used, and files go to the app's directory path with isImg false.
        mBrowserView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String s1, String s2, String s3, long l) {
                XXPermissions.with(GameBrowserActivity.this)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                super.onGranted(permissions, all);
                                if (all) {
                                    if (TextUtils.isEmpty(url))
                                        return;
                                    new MessageDialog.Builder(GameBrowserActivity.this)
                                            .setTitle(getString(R.string.txt_reminder))
                                            .setMessage(R.string.xiazaiwenjiandaobendi)
                                            .setConfirm(getString(R.string.confirm))
                                            .setCancel(getString(R.string.cancel))
                                            .setListener(new MessageDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    downloadFile(false, url, SDCardUtil.getDirPath(GameBrowserActivity.this));
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {

                                                }
                                            })
                                            .show();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 从网络Url中下载文件
     *
     * @param isImg  是否为图片
     * @param fileUrl  下载的文件url地址
     * @param contentPath  需要存放的文件夹地址：SDCardUtil.getDCIMPath(GameBrowserActivity.this)/SDCardUtil.getDirPath(GameBrowserActivity.this)
     */
    private void downloadFile(boolean isImg, String fileUrl, String contentPath) {
        // Shows a loading dialog, downloads with OkGo into contentPath and updates the dialog text
        // on progress; each callback first checks whether the activity is destroyed and, if so,
        // only dismisses the dialog.
        showLoadingProgressDialog(getString(R.string.zhengzaixiazaizhong));
        ((GetRequest<File>) OkGo.<File>get(fileUrl).tag(hashCode()))
        .execute(new FileCallback(contentPath, null) {

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (ActivityCompatHelper.isDestroy(GameBrowserActivity.this)) {
                            dissprogressDialog();
                            return;
                        }
                        showToast(getString(R.string.xiazaishibai));
                        dissprogressDialog();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        if (ActivityCompatHelper.isDestroy(GameBrowserActivity.this)) {
                            dissprogressDialog();
                            return;
                        }
                        // Fraction is truncated to a whole percent: for example, 0.375 gives
                        // (int)37.5, which is 37.
                        showLoadingProgressDialog(getString(R.string.zhengzaixiazaizhongqingshaohou, "" + (int) (progress.fraction * 100)));
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (ActivityCompatHelper.isDestroy(GameBrowserActivity.this)) {
                            dissprogressDialog();
                            return;
                        }
                        // A null body counts as a failure even though the success callback ran.
                        if (response.body() != null) {
                            if (isImg) {
                                // Registers the saved image with the media store so it appears in
                                // the gallery.
                                SDCardUtil.insertMediaPic(GameBrowserActivity.this, response.body().getAbsolutePath());
                                showToast(getString(R.string.yibaocundaobendixiangce));
                            } else {
                                SDCardUtil.insertMediaFile(GameBrowserActivity.this, response.body().getAbsolutePath());

                                showToast(getString(R.string.xaizaichenggongqingdaowenjianguanlizhongchakan));
                            }
                        } else {
                            showToast(getString(R.string.xiazaishibai));
                        }
                        dissprogressDialog();
                    }
                });
    }

    /**
     * Sends a named game command to the user; both callbacks are empty, so success and failure
     * alike are silent.
     */
    private void chatGameWheelCmd(String name, String target_user) {
        callkitRepository.chatGameWheelCmd(name, target_user, new CallkitRepository.OnResultListener<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> voidBaseBean) {

            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    private void addOnReceiveMessageListener() {
        // The same field instance is added here and removed in onDestroy, so removal finds the
        // listener that was added.
        IMCenter.getInstance().addOnReceiveMessageListener(onReceiveMessageWrapperListener);
    }

    private static String escapeForJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void removeOnReceiveMessageListener() {
        // Pairs with addOnReceiveMessageListener, so the IM client stops calling into this
        // activity after it is destroyed.
        IMCenter.getInstance().removeOnReceiveMessageListener(onReceiveMessageWrapperListener);
    }
}
