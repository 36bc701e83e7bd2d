/*
 * Square-cornered empty-control GSY player whose layout holds a background image over a plain
 * FrameLayout surface. Three loaders fill that image through GlideImageLoad using the application
 * context, and each one catches and drops any exception from the call, so a failed load never
 * reaches the caller. showPlay wires a surface tap to pause playback and reveal a caller's play
 * button, and startPlay plays the source set through the base class. Double taps are ignored, and
 * the seek, volume and brightness flags are reset after each move.
 */
package com.jallalor.yyhj_lib.gsyvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 自定义empty控制器视频
 */

public class EmptyControlVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView bgImage;
    private FrameLayout surface_container;

    public EmptyControlVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideoPlayer(Context context) {
        super(context);
    }

    public EmptyControlVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_empty_control_video_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        bgImage = (ImageView) findViewById(R.id.bgImage);
        // Both views exist only once super.init has inflated the layout. Before that, getImageView
        // returns null, and showPlay needs init to have run.
        surface_container = (FrameLayout) findViewById(R.id.surface_container);
    }

    public void startPlay() {
        startPlayLogic();

    }

    public ImageView getImageView(){
        // Returns the player's own background view, so a caller can change or inspect what the
        // loaders display.
        return bgImage;
    }

    public void loadHomeBlur(String url){
        try{
            GlideImageLoad.loadBlur(mContext.getApplicationContext(),url,bgImage,1,46);
        }catch(Exception e){

        }

    }

    /**
     * sampleSize and blurRadius are passed unchecked to GlideImageLoad.loadBlur. loadHomeBlur
     * makes the same call with fixed values 1 and 46 and no placeholder.
     */
    public void loadBlur(String url, int placeholder,int sampleSize,int blurRadius) {
        try{
            GlideImageLoad.loadBlur(
                    mContext.getApplicationContext(), url, bgImage, placeholder, sampleSize, blurRadius);
        }catch(Exception e){

        }
    }

    public void loadCoverImage(String url, int placeholder) {
        try{
            GlideImageLoad.loadFitCenterImage(mContext.getApplicationContext(), url, bgImage, placeholder);
        }catch(Exception e){
        }
    }

    public void showPlay(ImageView imageView) {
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
