/*
 * Click handler for a dynamic's video: it records the item position on the fragment and, when the
 * player's current state is above 0, shows the progress bar, hides the start icon and resumes
 * playback.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.gsyvideoplayer.EmptyControlVideoPlayer;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.WKProgressBar;

public class DynamicVideoResumeClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter adapter;
    public final int position;
    public final EmptyControlVideoPlayer videoPlayerWK;
    public final WKProgressBar videoProgress1;
    public final ImageView videoStart;

    public DynamicVideoResumeClickListener(DynamicAdapter adapter, int position, EmptyControlVideoPlayer videoPlayerWK, WKProgressBar videoProgress1, ImageView videoStart) {
        this.adapter = adapter;
        this.position = position;
        this.videoPlayerWK = videoPlayerWK;
        this.videoProgress1 = videoProgress1;
        this.videoStart = videoStart;
    }

    @Override
    public void onClick(View view) {
        // Stored on every click, even when the player is not resumed.
        this.adapter.fragment.pendingScrollPosition = this.position;
        // A state of 0 or less leaves both views and playback untouched, so the start icon stays
        // visible.
        if(this.videoPlayerWK.getCurrentState() > 0) {
            // Shows the progress bar and hides the start button before resuming.
            CommonHelper.setViewVisibility(this.videoProgress1, View.VISIBLE);
            CommonHelper.setViewVisibility(this.videoStart, View.GONE);
            this.videoPlayerWK.onVideoResume();
        }

    }
}
