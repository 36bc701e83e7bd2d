/*
 * Round-cornered empty-control GSY player whose layout holds a cover or blurred background image
 * and a RoundFrameLayout surface. Callers set the source through the base class and call
 * startPlay. They may also call showPlay with their own play button, so that a tap on the surface
 * pauses playback and reveals that button. Double taps do nothing, and the seek, volume and
 * brightness gesture flags are cleared after each surface move.
 */
package com.jallalor.yyhj_lib.gsyvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundFrameLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 自定义empty控制器视频
 */

public class EmptyControlRoundVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView bgImage;
    private RoundFrameLayout surface_container;

    public EmptyControlRoundVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlRoundVideoPlayer(Context context) {
        super(context);
    }

    public EmptyControlRoundVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_empty_control_round_video_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        bgImage = (ImageView) findViewById(R.id.bgImage);
        // Both views come from layout_empty_control_round_video_player and are null until this
        // runs, so loadBlur, loadCoverImage and showPlay need init to have completed first.
        surface_container = (RoundFrameLayout) findViewById(R.id.surface_container);

    }

    public void startPlay() {
        startPlayLogic();

    }

    public void loadBlur(String url, int placeholder) {
        GlideImageLoad.loadBlur(mContext, url, bgImage, placeholder, 1, 46);
    }

    public void loadCoverImage(String url, int placeholder) {
        GlideImageLoad.loadFitCenterImage(mContext, url, bgImage, placeholder, 12);
    }

    public void showPlay(ImageView imageView) {
        // This replaces any earlier click listener on the surface. The player never hides
        // imageView again, so hiding it and resuming playback are left to the caller.
        surface_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoPause();
                CommonHelper.setViewVisibility(imageView, View.VISIBLE);
            }

        });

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
