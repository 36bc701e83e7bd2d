package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.gsyvideoplayer.EmptyControlVideoPlayer;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.WKProgressBar;

/**
 * Tap on a paused video: records the item position, then resumes playback when the player state is
 * above zero.
 */
public class DynamicVideoResumeClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter this$1;
    public final int val$position;
    public final EmptyControlVideoPlayer val$videoPlayerWK;
    public final WKProgressBar val$videoProgress1;
    public final ImageView val$videoStart;

    public DynamicVideoResumeClickListener(DynamicAdapter adapter, int position, EmptyControlVideoPlayer videoPlayerWK, WKProgressBar videoProgress1, ImageView videoStart) {
        this.this$1 = adapter;
        this.val$position = position;
        this.val$videoPlayerWK = videoPlayerWK;
        this.val$videoProgress1 = videoProgress1;
        this.val$videoStart = videoStart;
    }

    @Override
    public void onClick(View view) {
        // The pending scroll position is set even when the resume does not happen.
        this.this$1.fragment.pendingScrollPosition = this.val$position;
        if(this.val$videoPlayerWK.getCurrentState() > 0) {
            // Shows the progress bar (0 is View.VISIBLE) and hides the start button (8 is
            // View.GONE) before resuming.
            CommonHelper.setViewVisibility(this.val$videoProgress1, 0);
            CommonHelper.setViewVisibility(this.val$videoStart, 8);
            this.val$videoPlayerWK.onVideoResume();
        }

    }
}
