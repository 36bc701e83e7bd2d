/*
 * Play/stop toggle for a post's voice clip: the bean's playing flag decides whether a tap stops
 * the shared media player or starts playback through the fragment, using this row's two icons and
 * SVGA animation view.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.opensource.svgaplayer.SVGAImageView;

public class MineDynamicVoicePlayClickListener implements View.OnClickListener {

    public final HomeMineDynamicAdapter adapter;
    public final SquareDynamicBean bean;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final SVGAImageView voiceSvga;

    public MineDynamicVoicePlayClickListener(HomeMineDynamicAdapter adapter, SquareDynamicBean bean, ImageView firstIcon, ImageView secondIcon, SVGAImageView voiceSvga) {
        this.adapter = adapter;
        this.bean = bean;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.voiceSvga = voiceSvga;
    }

    @Override
    public void onClick(View v) {

        // When playing, the flag is cleared here first and the shared player is stopped directly,
        // with the fragment asked only to stop its animation.
        if (bean.isbPlayVoice()) {
            bean.setbPlayVoice(false);
            MediaPlayUtil.getInstance(HomeMineDynamicAdapter.getContext(adapter)).playStop();
            adapter.fragment.stopVoiceAnimation();
        } else {
            // The fragment's voice animation is stopped before playVoice is handed this row's
            // views; the playing flag is not set in this listener.
            adapter.fragment.stopVoiceAnimation();
            adapter.fragment.playVoice(bean, firstIcon, secondIcon, voiceSvga);
        }

    }

}
