/*
 * Resumes a row's paused video on click by showing the progress bar, hiding the cover and asking
 * the player to resume.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.gsyvideoplayer.EmptyControlVideoPlayer;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.WKProgressBar;

public class VideoResumeClickListener implements View.OnClickListener {

    public final HomeMineDynamicAdapter adapter;
    public final EmptyControlVideoPlayer player;
    public final WKProgressBar progressBar;
    public final ImageView coverView;

    public VideoResumeClickListener(HomeMineDynamicAdapter adapter, EmptyControlVideoPlayer player, WKProgressBar progressBar, ImageView coverView) {
        this.adapter = adapter;
        this.player = player;
        this.progressBar = progressBar;
        this.coverView = coverView;
    }

    @Override
    public void onClick(View v) {
        // Only a player whose state is above 0 resumes; in state 0 or below the tap does nothing
        // and the cover and progress bar stay as they are.
        if (player.getCurrentState() > 0) {
            CommonHelper.setViewVisibility(progressBar, View.VISIBLE);
            CommonHelper.setViewVisibility(coverView, View.GONE);
            player.onVideoResume();
        }
    }

}
