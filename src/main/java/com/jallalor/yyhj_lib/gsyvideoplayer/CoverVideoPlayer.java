package com.jallalor.yyhj_lib.gsyvideoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The full-screen post video player, with the standard title, back and full-screen controls.
 */
public class CoverVideoPlayer extends StandardGSYVideoPlayer {

    public CoverVideoPlayer(Context context) {
        super(context);
    }

    public CoverVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CoverVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
