/*
 * Video player for recommended bloggers, built on StandardGSYVideoPlayer with the empty-control
 * layout and a cover image that loadCoverImage fills through GlideImageLoad. Touches that reach
 * the base player's onTouch go first to an optional caller listener and are then handled as usual.
 * Double taps do nothing. After each surface move the seek, volume and brightness gesture flags
 * are cleared, so dragging cannot change any of them.
 */
package com.jallalor.yyhj_lib.gsyvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 推荐博主视频播放器
 */
public class BloggerRecommendVideoPlayer extends StandardGSYVideoPlayer {
    private ImageView bgImage;

    private OnTouchListener onTouchListener;

    public BloggerRecommendVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BloggerRecommendVideoPlayer(Context context) {
        super(context);
    }

    public BloggerRecommendVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_empty_control_video_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Looked up after super.init, so the layout from getLayoutId already exists; until then
        // bgImage is null and loadCoverImage has no view to fill.
        bgImage = findViewById(R.id.bgImage);
    }

    /**
     * 加载封面
     */
    public void loadCoverImage(String picUrl, int placeholder) {
        GlideImageLoad.loadFitCenterImage(mContext, picUrl, bgImage, placeholder);
    }

    @Override
    //双击不做处理
    public void touchDoubleUp(MotionEvent e) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (onTouchListener != null) {
            // The listener's return value is ignored and the result always comes from the base
            // handler, so the listener can only observe events, not consume them.
            onTouchListener.onTouch(v, event);
        }

        return super.onTouch(v, event);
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

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public interface OnTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }
}
