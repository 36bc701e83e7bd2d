/*
 * A WebView with JavaScript and DOM storage turned on. Once setLifecycleOwner registers it, the
 * owner's resume, pause and destroy events drive the WebView's own onResume and onPause, its
 * timers and its teardown. Each scroll tells the refresh listener whether the page sits at its
 * top. BrowserViewClient keeps http and https links in the view and sends any other scheme to the
 * system as an ACTION_VIEW intent.
 */
package com.jallalor.yyhj_lib.widget.getactivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The app's WebView: follows its owner's lifecycle, opens non-web links in other apps and tells a
 * listener whether pull-to-refresh may run (only at the top of the page).
 */
public class BrowserView extends WebView implements DefaultLifecycleObserver {

    public interface RefreshStateListener {
        void refreshState(boolean bEnable);
    }

    private RefreshStateListener refreshStateListener;

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    public void setRefreshStateListener(RefreshStateListener listener) {
        this.refreshStateListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (refreshStateListener != null) {
            // Only scroll changes report, so nothing is sent before the first scroll. t == 0
            // enables refresh and any other offset disables it.
            refreshStateListener.refreshState(t == 0);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        onResume();
        resumeTimers();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        onPause();
        // pauseTimers and resumeTimers act on every WebView in the process, not only this one.
        pauseTimers();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        onDestroy();
    }

    /** Stops and frees the page; the view can't be used after. */
    public void onDestroy() {
        stopLoading();
        clearHistory();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        // destroy runs last, after the view has left its parent, because the WebView can't be
        // touched once destroyed.
        destroy();
    }

    /** Loads web links in the view and hands other schemes (tel:, mailto:, market:...) to the system. */
    public static class BrowserViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads end in the String version, so either entry point follows one rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            // A URL with no scheme gives null, which matches neither and goes to the intent path.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets the start work even when the view's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            // true keeps the WebView from loading the link itself, even when no app could open it.
            return true;
        }
    }

    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * Kept so subclasses can reach the view they serve.
         */
        protected final BrowserView webView;

        public BrowserChromeClient(BrowserView view) {
            this.webView = view;
        }
    }
}
