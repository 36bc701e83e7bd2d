/*
 * Drives the loading visuals of an inline video through player callbacks. A loading view appears
 * when preparation starts. Once the video is prepared, the cover, loading view and progress bar
 * are all hidden. The start-icon callback only calls the base class.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.WKProgressBar;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * 视频加载进度监听器 — 处理加载开始/进度/完成。
 */
public class VideoProgressListener extends GSYSampleCallBack {

    private final CollectAdapter adapter;
    private final ImageView coverView;
    private final ImageView loadingView;
    private final WKProgressBar progressBar;

    public VideoProgressListener(CollectAdapter adapter, ImageView coverView,
                          ImageView loadingView, WKProgressBar progressBar) {
        this.adapter = adapter;
        this.coverView = coverView;
        this.loadingView = loadingView;
        this.progressBar = progressBar;
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        super.onStartPrepared(url, objects);
        // 开始加载：显示 loading
        CommonHelper.setViewVisibility(loadingView, View.VISIBLE);
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        super.onClickStartIcon(url, objects);
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        // Hiding all three views here undoes what VideoPlayClickListener shows on resume, leaving
        // only the playing video visible.
        super.onPrepared(url, objects);
        // 加载完成：隐藏封面、loading 和进度条
        CommonHelper.setViewVisibility(coverView, View.GONE);
        CommonHelper.setViewVisibility(loadingView, View.GONE);
        CommonHelper.setViewVisibility(progressBar, View.GONE);
    }
}
