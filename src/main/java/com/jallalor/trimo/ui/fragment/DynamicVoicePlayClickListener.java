package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Toggles voice playback for one dynamic; the bean's play flag decides whether this tap stops or
 * starts.
 */
public class DynamicVoicePlayClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter this$1;
    public final SVGAImageView val$animView;
    public final ImageView val$firstIcon;
    public final SquareDynamicBean val$squareDynamicBean;
    public final ImageView val$voicePlay;

    public DynamicVoicePlayClickListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean, ImageView firstIcon, ImageView voicePlay, SVGAImageView animView) {
        this.this$1 = adapter;
        this.val$squareDynamicBean = squareDynamicBean;
        this.val$firstIcon = firstIcon;
        this.val$voicePlay = voicePlay;
        this.val$animView = animView;
    }

    @Override
    public void onClick(View view) {
        if(this.val$squareDynamicBean.isbPlayVoice()) {
            // Flag is cleared before stopping so the bean no longer reads as playing while the
            // stop runs.
            this.val$squareDynamicBean.setbPlayVoice(false);
            MediaPlayUtil.getInstance(DynamicAdapter.getContext(this.this$1)).playStop();
            this.this$1.fragment.stopVoice();
        } else {
            // Any voice already playing is stopped before this one starts, so at most one plays at
            // a time.
            this.this$1.fragment.stopVoice();
            this.this$1.fragment.playVoice(this.val$squareDynamicBean, this.val$firstIcon, this.val$voicePlay, this.val$animView);
        }

    }
}
