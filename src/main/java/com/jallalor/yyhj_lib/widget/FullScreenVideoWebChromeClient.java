/*
 * Handles WebChromeClient's full-screen callbacks. onShowCustomView places the page's player view
 * in a black container over the decor view, hides the inherited webView and forces sensor
 * landscape. onHideCustomView undoes each step and restores the orientation saved at show time.
 * customView marks whether full screen is active, so show and hide pair up.
 */
package com.jallalor.yyhj_lib.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jallalor.yyhj_lib.widget.getactivity.BrowserView;

/**
 * Lets a page's video go full screen: the player view covers the activity in landscape until the
 * page leaves full screen.
 */
public class FullScreenVideoWebChromeClient extends BrowserView.BrowserChromeClient {

    private final Activity activity;
    private View customView;
    private FrameLayout fullScreenContainer;
    private CustomViewCallback customViewCallback;
    private int originalOrientation;

    public FullScreenVideoWebChromeClient(Activity activity, BrowserView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a view is already showing is refused at once by telling its
        // callback the view is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // Saved so onHideCustomView can put back whatever orientation the activity requested
        // before.
        originalOrientation = activity.getRequestedOrientation();
        fullScreenContainer = new FrameLayout(activity);
        fullScreenContainer.setBackgroundColor(Color.BLACK);
        fullScreenContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(fullScreenContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.INVISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {
        // With no view showing there is nothing to undo, so a stray hide call is ignored.
        if (customView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(fullScreenContainer);
        fullScreenContainer = null;
        customView = null;
        webView.setVisibility(View.VISIBLE);
        activity.setRequestedOrientation(originalOrientation);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
    }
}
