/*
 * Resumes a row's inline video when its play button is tapped, showing the progress bar and hiding
 * the cover before playback resumes.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.gsyvideoplayer.EmptyControlVideoPlayer;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.WKProgressBar;

/**
 * 视频播放点击监听器。
 */
public class VideoPlayClickListener implements View.OnClickListener {

    private final CollectAdapter adapter;
    private final EmptyControlVideoPlayer player;
    private final WKProgressBar progressBar;
    private final ImageView coverView;

    public VideoPlayClickListener(CollectAdapter adapter, EmptyControlVideoPlayer player,
                           WKProgressBar progressBar, ImageView coverView) {
        this.adapter = adapter;
        this.player = player;
        this.progressBar = progressBar;
        this.coverView = coverView;
    }

    @Override
    public void onClick(View view) {
        // 点击播放按钮
        if (player.getCurrentState() > 0) {
            CommonHelper.setViewVisibility(progressBar, View.VISIBLE);
            CommonHelper.setViewVisibility(coverView, View.GONE);
            player.onVideoResume();
        }
    }
}
