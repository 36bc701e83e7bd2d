/*
 * A WebView subclass that, on construction, enables JavaScript, DOM storage, file and content
 * access, zoom and third-party cookies, and routes page events to one optional
 * WebViewClientListener. loadContent decides by prefix whether to load a URL, run a javascript:
 * URL or show inline HTML. URL loads append any query parameters queued with addUrlParam and then
 * clear them. Network images are blocked while a page loads and unblocked when it finishes. Static
 * members are shared by all instances: the queued parameters, the most recently built view, and
 * the application context the static cookie helpers use.
 */
package com.miretix.widgetlib.chrome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;


import java.util.HashMap;

public class ChromeWebView extends WebView {
    /**
     * Holds query parameters queued by addUrlParam. Being static, a value queued through one view
     * is used by the next loadUrlWithParams call on any view.
     */
    public static HashMap<String, String> cookieMap;
    /**
     * Set to the newest constructed view, and cleared in destroy only while it still points to
     * that view.
     */
    public static ChromeWebView instance;
    /**
     * Set by every constructor, so the static cookie helpers use the context of the most recently
     * constructed view.
     */
    private static Context appContext;

    public ChromeWebView(Context context) {
        this(context, null);
    }

    public static void clearCookies() {
        CookieSyncManager.createInstance(appContext);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookies(null);
        CookieManager.getInstance().flush();
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Reads the cookie string stored for the URL, writes it back and syncs, then reports whether a
     * cookie is still present. A URL with no cookie returns false without writing anything.
     */
    public static boolean syncCookie(String requestUrl) {
        CookieSyncManager.createInstance(appContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String oldCookie = cookieManager.getCookie(requestUrl);

        if (!TextUtils.isEmpty(oldCookie)) {
            cookieManager.setCookie(requestUrl, oldCookie);
            CookieSyncManager.getInstance().sync();
            String newCookie = cookieManager.getCookie(requestUrl);
            return !TextUtils.isEmpty(newCookie);
        }
        return false;
    }

    public WebSettings settings;
    public WebViewClientListener webViewClientListener;

    public ChromeWebView(Context context, AttributeSet attrs) {
        super(unwrapContext(new MutableContextWrapper(context)), attrs);
        instance = this;
        appContext = context.getApplicationContext();
        initSettings();
    }

    /**
     * Returns its argument unchanged, so the WebView is built on the MutableContextWrapper itself.
     */
    public static Context unwrapContext(Context context) {
        return context;
    }

    @Override
    public void destroy() {
        // Loading an empty page first clears the displayed content before the view is torn down.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        stopLoading();
        ViewGroup parent = (ViewGroup) getParent();
        // The view is removed from its parent before super.destroy, because WebView expects to be
        // out of the view hierarchy when destroyed.
        if (null != parent) parent.removeView(this);
        setWebViewClient(null);
        // The static reference is cleared only when it still names this view, so destroying an
        // older view leaves a newer one in place.
        if (instance == this) instance = null;
        super.destroy();
    }

    public final WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Re-enables the images blocked in onPageStarted or loadContent, so images load
                // after the document.
                settings.setBlockNetworkImage(false);
                if (null != webViewClientListener) webViewClientListener.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                settings.setBlockNetworkImage(true);
                if (null != webViewClientListener) webViewClientListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (null != webViewClientListener) webViewClientListener.onReceivedError(view, error.getErrorCode(), error.getDescription());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (null != webViewClientListener) webViewClientListener.onReceivedError(view, errorResponse.getStatusCode(), "");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // With no listener, every SSL error is cancelled. Otherwise a true answer from the
                // listener cancels it, and on false this method leaves the handler untouched.
                if (null == webViewClientListener || webViewClientListener.onReceivedSslError(view, handler, error)) handler.cancel();
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (null == webViewClientListener) return super.shouldInterceptRequest(view, request);
                WebResourceResponse response = webViewClientListener.shouldInterceptRequest(view, request);
                if (null != request) return response;
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no listener, returning false lets WebView load the URL itself.
                if (null == webViewClientListener) return false;
                if (webViewClientListener.shouldOverrideUrl(view, url)) return true;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (null == webViewClientListener) return false;
                if (webViewClientListener.shouldOverrideUrlLoading(view, request)) return true;
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
    }

    public final void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Parameters are only queued here; the next loadUrlWithParams applies them and then clears
     * them.
     */
    public void addUrlParam(String key, String value) {
        if (null == cookieMap) cookieMap = new HashMap<>();
        cookieMap.put(key, value);
    }

    public void appendUserAgent(String userAgent) {
        // The text is appended with no separator, so any leading space must be part of the
        // argument.
        settings.setUserAgentString(settings.getUserAgentString() + userAgent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings() {
        WebView.enableSlowWholeDocumentDraw();
        setDrawingCacheEnabled(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

        settings = getSettings();

        settings.setAllowUniversalAccessFromFileURLs(false);

        //允许执行JavaScript脚本
        settings.setJavaScriptEnabled(true);

        //默认情况下，js不能弹新页面的
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //允许加载本地文件
        settings.setAllowFileAccess(true);

        settings.setAllowContentAccess(true);

        settings.setDomStorageEnabled(true);

        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);

        // 设置是否使用web视图缩放
        settings.setBuiltInZoomControls(true);
        // 是否使用屏幕缩放控件
        settings.setDisplayZoomControls(false);

        // 支持缩放
        settings.setSupportZoom(true);

        //告诉 WebView请求焦点时使用的触屏默认行为
        requestFocusFromTouch();

        //MIXED_CONTENT_ALWAYS_ALLOW：允许从任何来源加载内容，即使起源是不安全的；
        //MIXED_CONTENT_NEVER_ALLOW：不允许Https加载Http的内容，即不允许从安全的起源去加载一个不安全的资源；
        //MIXED_CONTENT_COMPATIBILITY_MODE：当涉及到混合式内容时，WebView会尝试去兼容最新Web浏览器的风格。
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);


        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

        // The client is installed last, after settings is assigned, because its callbacks use the
        // settings field.
        setWebViewClient(createWebViewClient());
    }

    public final void loadUrlWithParams(String url) {
        // With no queued parameters, the URL is loaded as given.
        if (null == cookieMap || cookieMap.size() == 0) {
            loadUrl(url);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            // A URL that already holds "?" gets "&" before its first parameter. For example,
            // "page?a=1" with k queued as "x y" becomes "page?a=1&k=x%20y", while "page" becomes
            // "page?k=x%20y".
            if (!url.contains("?")) sb.append("?");
            // Parameters are appended in HashMap iteration order, which is not specified.
            for (String key : cookieMap.keySet()) {
                if (!sb.toString().endsWith("?")) sb.append("&");
                String value = cookieMap.get(key);
                sb.append(key);
                sb.append("=");
                sb.append(android.net.Uri.encode(value));
            }
            // Cleared after use, so the parameters apply to this one load only.
            cookieMap.clear();
            loadUrl(sb.toString());
        }
    }

    /**
     * Blanks the page, detaches the view, and clears child views, cache and history, then calls
     * destroy, which repeats the blank load and detach before the WebView is destroyed.
     */
    public void release() {
        //使页面处于空白页面
        loadDataWithBaseURL(null,"","text/html","utf-8",null);
        stopLoading();
        if (null != getParent()) ((ViewGroup)getParent()).removeView(this);
        removeAllViews();
        clearCache(true);
        clearHistory();
        destroy();
    }

    public void runJavascript(String js) {
        // Runs the script as a javascript: URL, which gives back no result; runScript uses
        // evaluateJavascript to pass the result to a callback.
        loadUrl(String.format("javascript:%s", js));
    }

    public void runScript(String script, final ValueCallback<String> callback) {
        evaluateJavascript(script, callback);
    }

    public void loadContent(String content) {
        if (TextUtils.isEmpty(content)) return;
        // Images are blocked up front, and onPageFinished turns them back on.
        settings.setBlockNetworkImage(true);
        // The prefix test is case-sensitive. Text starting with "www" also goes through
        // loadUrlWithParams, and anything that starts with none of these prefixes or "javascript"
        // is shown as inline HTML.
        if (content.startsWith("http")
                || content.startsWith("https")
                || content.startsWith("www")
                || content.startsWith("file")
        ) {
            loadUrlWithParams(content);
        } else if (content.startsWith("javascript")) {
            loadUrl(content);
        } else {
            loadHtml(content);
        }
    }

    /**
     * 是否开启缓存
     */
    public void setCachePolicy(boolean enabled) {
        // True serves cached content whenever it exists, even if stale, and falls back to the
        // network only when it does not. False uses the default cache rules.
        if (enabled) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    public void setSupportZoom(boolean enabled) {
        settings.setSupportZoom(enabled);
    }

    public void setTextZoom(int size) {
        settings.setTextZoom(size);
    }

    public void setWebViewClientListener(WebViewClientListener l) {
        this.webViewClientListener = l;
    }

    /** The page events the host of this web view follows; a true answer takes the event over. */
    public interface WebViewClientListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, CharSequence description);

        /** True cancels the load. */
        boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

        boolean shouldOverrideUrl(WebView view, String url);

        boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
    }
}
