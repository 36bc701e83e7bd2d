package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.WKProgressBar;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Hides the cover and the progress indicators of a dynamic's video in onPrepared.
 */
public class DynamicVideoProgressListener extends GSYSampleCallBack {
    public final com.jallalor.trimo.ui.fragment.DynamicAdapter adapter;
    public final ImageView firstIcon;
    public final ImageView progressIcon;
    public final WKProgressBar progressWK;

    public DynamicVideoProgressListener(DynamicAdapter adapter, ImageView firstIcon, ImageView progressIcon, WKProgressBar progressWK) {
        this.adapter = adapter;
        this.firstIcon = firstIcon;
        this.progressIcon = progressIcon;
        this.progressWK = progressWK;
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        // Only delegates to the base class.
        super.onClickStartIcon(url, objects);
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        // The base handling runs first, then the three views are set to View.GONE.
        super.onPrepared(url, objects);
        // Hide the cover and the loading indicators
        CommonHelper.setViewVisibility(this.firstIcon, View.GONE);
        CommonHelper.setViewVisibility(this.progressIcon, View.GONE);
        CommonHelper.setViewVisibility(this.progressWK, View.GONE);
    }
}
