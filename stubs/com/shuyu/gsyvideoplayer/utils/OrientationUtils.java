// Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu.gsyvideoplayer, not served here): turns
// the activity between portrait and landscape for a player's full-screen button.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class OrientationUtils {
    private final Activity activity;
    private final GSYVideoView videoPlayer;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean rotateWithSystem = true;
    private boolean enabled = true;

    public OrientationUtils(Activity activity, GSYVideoView videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
    }

    /** Switches to landscape, or back to portrait when already in landscape. */
    public void resolveByClick() {
        if (!enabled || activity == null) {
            return;
        }
        screenType = screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(screenType);
    }

    public int getScreenType() {
        return screenType;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
    }

    public boolean isRotateWithSystem() {
        return rotateWithSystem;
    }

    public void releaseListener() {
        enabled = false;
    }

    public GSYVideoView getVideoPlayer() {
        return videoPlayer;
    }
}
