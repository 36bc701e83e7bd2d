/*
 * Drives a video row's overlay views from player events. When preparation starts, the loading
 * image is shown; once the player is prepared, the cover, loading image and progress bar are
 * hidden so the video shows. Start-icon clicks only defer to the base callback.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.WKProgressBar;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class VideoProgressCallback extends GSYSampleCallBack {

    public final HomeMineDynamicAdapter adapter;
    public final ImageView coverView;
    public final ImageView loadingView;
    public final WKProgressBar progressBar;

    public VideoProgressCallback(HomeMineDynamicAdapter adapter, ImageView coverView, ImageView loadingView, WKProgressBar progressBar) {
        this.adapter = adapter;
        this.coverView = coverView;
        this.loadingView = loadingView;
        this.progressBar = progressBar;
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        super.onStartPrepared(url, objects);

        // The cover stays visible here and is hidden only in onPrepared.
        CommonHelper.setViewVisibility(loadingView, View.VISIBLE);
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        super.onClickStartIcon(url, objects);
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);

        // All three overlays are hidden together; VideoResumeClickListener shows the progress bar
        // again when it resumes playback.
        CommonHelper.setViewVisibility(coverView, View.GONE);
        CommonHelper.setViewVisibility(loadingView, View.GONE);
        CommonHelper.setViewVisibility(progressBar, View.GONE);
    }

}
