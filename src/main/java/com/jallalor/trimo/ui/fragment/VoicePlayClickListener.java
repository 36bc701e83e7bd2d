/*
 * Toggles voice playback for a post from its play button, keeping the post's playing flag, the
 * shared media player and the fragment's voice animation in step.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * 语音播放按钮点击监听器。
 */
public class VoicePlayClickListener implements View.OnClickListener {

    private final CollectAdapter adapter;
    private final SquareDynamicBean bean;
    private final ImageView voiceIcon;
    private final ImageView voiceStatusIcon;
    private final SVGAImageView voiceSvga;

    public VoicePlayClickListener(CollectAdapter adapter, SquareDynamicBean bean,
                           ImageView voiceIcon, ImageView voiceStatusIcon,
                           SVGAImageView voiceSvga) {
        this.adapter = adapter;
        this.bean = bean;
        this.voiceIcon = voiceIcon;
        this.voiceStatusIcon = voiceStatusIcon;
        this.voiceSvga = voiceSvga;
    }

    @Override
    public void onClick(View view) {
        // 切换播放/停止
        if (bean.isbPlayVoice()) {
            bean.setbPlayVoice(false);
            MediaPlayUtil.getInstance(CollectAdapter.getContext(adapter)).playStop();
            adapter.fragment.stopVoiceAnimation();
        } else {
            adapter.fragment.stopVoiceAnimation();
            adapter.fragment.startVoicePlayback(bean, voiceIcon, voiceStatusIcon, voiceSvga);
        }
    }
}
