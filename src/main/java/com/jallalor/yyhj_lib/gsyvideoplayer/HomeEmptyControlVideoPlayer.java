/*
 * Home-screen GSY player with a rounded background image and a rounded surface. It is used in this
 * order: setUrl registers the source, loadCoverImage fills the cover, startPlay begins playback,
 * setVolume mutes the running player, and stopPlay releases it through the base class. Double taps
 * are ignored, and the seek, volume and brightness gesture flags are reset after every surface
 * move, so swipes on the surface change nothing.
 */
package com.jallalor.yyhj_lib.gsyvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundFrameLayout;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 自定义首页空控制器视频
 */

public class HomeEmptyControlVideoPlayer extends StandardGSYVideoPlayer {

    private RoundImageView bgImage;
    private RoundFrameLayout surface_container;

    public HomeEmptyControlVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public HomeEmptyControlVideoPlayer(Context context) {
        super(context);
    }

    public HomeEmptyControlVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_empty_control_video_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        bgImage = findViewById(R.id.bgImage);
        surface_container = findViewById(R.id.surface_container);
    }

    public void startPlay() {
        startPlayLogic();

    }

    public void stopPlay() {
        release();
    }

    public void setUrl(String url) {
        // Passes true and an empty title to the base setUp. This only prepares the source;
        // playback waits for startPlay.
        setUp(url, true, "");
    }

    public void loadCoverImage(String url) {
        GlideImageLoad.loadNormalPicture(mContext, url, bgImage);
    }

    public void setVolume() {
        // getPlayer returns null until playback has created a player, so calling this before
        // startPlay does nothing. Once a player exists, mute is set and both left and right volume
        // go to zero.
        IPlayerManager iPlayerManager = getGSYVideoManager().getPlayer();
        if (iPlayerManager != null) {
            iPlayerManager.setNeedMute(true);
            iPlayerManager.setVolume(0, 0);
        }
    }

    @Override
    //双击不做处理
    public void touchDoubleUp(MotionEvent e) {

    }

    /**
     * 移动全屏逻辑
     *
     * @param deltaX X轴滑动距离
     * @param deltaY Y轴滑动距离
     */
    @Override
    public void touchSurfaceMoveFullLogic(float deltaX, float deltaY) {
        super.touchSurfaceMoveFullLogic(deltaX, deltaY);
        // 不给滑动位置
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

}
