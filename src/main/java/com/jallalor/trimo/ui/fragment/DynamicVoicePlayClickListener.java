/*
 * Play/stop toggle for a dynamic's voice clip, driven by the bean's bPlayVoice flag. When it is
 * set, the flag is cleared, the MediaPlayUtil instance for the context stops playing and the
 * fragment's stopVoice runs; otherwise stopVoice runs first and then playVoice receives the bean
 * and its three views.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.opensource.svgaplayer.SVGAImageView;

public class DynamicVoicePlayClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter adapter;
    public final SVGAImageView animView;
    public final ImageView firstIcon;
    public final SquareDynamicBean squareDynamicBean;
    public final ImageView voicePlay;

    public DynamicVoicePlayClickListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean, ImageView firstIcon, ImageView voicePlay, SVGAImageView animView) {
        this.adapter = adapter;
        this.squareDynamicBean = squareDynamicBean;
        this.firstIcon = firstIcon;
        this.voicePlay = voicePlay;
        this.animView = animView;
    }

    @Override
    public void onClick(View view) {
        if(this.squareDynamicBean.isbPlayVoice()) {
            // Cleared before stopping, so the bean already reads as not playing when stopVoice
            // runs.
            this.squareDynamicBean.setbPlayVoice(false);
            MediaPlayUtil.getInstance(DynamicAdapter.getContext(this.adapter)).playStop();
            this.adapter.fragment.stopVoice();
        } else {
            // The fragment's stop step always precedes starting this clip.
            this.adapter.fragment.stopVoice();
            this.adapter.fragment.playVoice(this.squareDynamicBean, this.firstIcon, this.voicePlay, this.animView);
        }

    }
}
