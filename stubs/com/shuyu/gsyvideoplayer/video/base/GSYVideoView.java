// Stand-in for GSYVideoPlayer's video view base (com.shuyu.gsyvideoplayer, not served here): a view
// that plays one url through GSYVideoManager into a TextureView in its surface container, keeps
// the play state, reports to its VideoAllCallBack, and turns surface drags into seek, volume or
// brightness changes (touchSurfaceMoveFullLogic decides which) and double taps into pause/resume.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public abstract class GSYVideoView extends FrameLayout implements View.OnTouchListener, IPlayerManager.Listener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * This stub has no buffering state between playing and pause, while GSYVideoPlayer also
     * defines CURRENT_STATE_PLAYING_BUFFERING_START as 3.
     */
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle = "";
    protected boolean mCache;
    protected boolean mLooping;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected boolean mIsTouchWiget = true;
    /**
     * Lock-land, full-screen lock, auto-rotate and full-screen animation are only stored in this
     * stub, while GSYVideoPlayer's view acts on them when it enters or leaves full screen.
     */
    protected boolean mLockLand;
    protected boolean mNeedLockFull;
    protected boolean mRotateViewAuto = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mAutoFullWithSize;
    protected boolean mNeedOrientationUtils;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected VideoAllCallBack mVideoAllCallBack;
    protected ViewGroup mTextureViewContainer;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;

    private TextureView mTextureView;
    private Surface mSurface;
    private GestureDetector mGestureDetector;
    private float mDownX;
    private float mDownY;
    private long mDownPosition;
    private boolean mMoveDecided;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The full-screen flag is ignored in this stub, while GSYVideoPlayer's view keeps it to know
     * it is the full-screen copy of a player.
     */
    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout of the view; it should hold a container with id surface_container. 0 builds a plain one. */
    public abstract int getLayoutId();

    private View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    protected void init(Context context) {
        mContext = context;
        removeAllViews();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        View container = findByName("surface_container");
        if (container instanceof ViewGroup) {
            mTextureViewContainer = (ViewGroup) container;
        } else {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        View title = findByName("title");
        mTitleTextView = title instanceof TextView ? (TextView) title : null;
        View back = findByName("back");
        mBackButton = back instanceof ImageView ? (ImageView) back : null;
        View fullscreen = findByName("fullscreen");
        mFullscreenButton = fullscreen instanceof ImageView ? (ImageView) fullscreen : null;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }
        });
        mTextureViewContainer.setOnTouchListener(this);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (mCurrentState != CURRENT_STATE_NORMAL && url != null && url.equals(mUrl) && isCurrentPlayer()) {
            return false;
        }
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title == null ? "" : title;
        if (isCurrentPlayer()) {
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        mCurrentState = CURRENT_STATE_NORMAL;
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitle);
        }
        return true;
    }

    private boolean isCurrentPlayer() {
        return GSYVideoManager.instance().listener() == this;
    }

    /** Starts playing the url given to setUp. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            onError("no url");
            return;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        mCurrentState = CURRENT_STATE_PREPAREING;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        IPlayerManager player = manager.prepare(getContext(), this, mUrl, mLooping, mCache, this);
        addTextureView(player);
    }

    private void addTextureView(final IPlayerManager player) {
        if (mTextureView != null) {
            mTextureViewContainer.removeView(mTextureView);
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                mSurface = new Surface(surfaceTexture);
                if (isCurrentPlayer() && GSYVideoManager.instance().getPlayer() != null) {
                    GSYVideoManager.instance().getPlayer().showDisplay(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (isCurrentPlayer() && GSYVideoManager.instance().getPlayer() != null) {
                    GSYVideoManager.instance().getPlayer().showDisplay(null);
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mTextureViewContainer.addView(mTextureView, 0, lp);
    }

    @Override
    public void onPrepared() {
        mCurrentState = CURRENT_STATE_PLAYING;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    @Override
    public void onError(String message) {
        mCurrentState = CURRENT_STATE_ERROR;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this, message);
        }
    }

    /** Told by GSYVideoManager that this view's playback was stopped and its player freed. */
    public void onCompletion() {
        mCurrentState = CURRENT_STATE_NORMAL;
        if (mTextureView != null) {
            mTextureViewContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onComplete(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentPlayer()) {
            GSYVideoManager.instance().getPlayer().pause();
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * This stub ignores the seek flag, while GSYVideoPlayer's view, when it is true, first seeks
     * back to the position it saved on pause.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentPlayer()) {
            GSYVideoManager.instance().getPlayer().start();
            mCurrentState = CURRENT_STATE_PLAYING;
        }
    }

    /** Stops this view's playback, if it is the one playing. */
    public void release() {
        if (isCurrentPlayer()) {
            GSYVideoManager.releaseAllVideos();
        } else {
            mCurrentState = CURRENT_STATE_NORMAL;
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setNeedOrientationUtils(boolean needOrientationUtils) {
        mNeedOrientationUtils = needOrientationUtils;
    }

    /**
     * Back, title and full-screen views missing from the layout are made on first request and laid
     * over the video in this stub, while GSYVideoPlayer's getters return the views of its own
     * layout.
     */
    private <V extends View> V addBarView(V view, int gravity) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(view, new LayoutParams(view instanceof TextView ? LayoutParams.WRAP_CONTENT : size, size, gravity));
        return view;
    }

    public TextView getTitleTextView() {
        if (mTitleTextView == null) {
            mTitleTextView = addBarView(new TextView(getContext()), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            mTitleTextView.setGravity(Gravity.CENTER);
            mTitleTextView.setText(mTitle);
        }
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        if (mBackButton == null) {
            mBackButton = addBarView(new ImageView(getContext()), Gravity.TOP | Gravity.START);
            mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        }
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        if (mFullscreenButton == null) {
            mFullscreenButton = addBarView(new ImageView(getContext()), Gravity.BOTTOM | Gravity.END);
            mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        }
        return mFullscreenButton;
    }

    /** A double tap pauses or resumes. */
    public void touchDoubleUp(MotionEvent e) {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    /** Decides what a drag on the surface changes: position (horizontal), volume (right half) or brightness. */
    public void touchSurfaceMoveFullLogic(float deltaX, float deltaY) {
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            mChangePosition = true;
        } else if (mDownX > getWidth() / 2f) {
            mChangeVolume = true;
        } else {
            mBrightness = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        if (!mIsTouchWiget) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoveDecided = false;
                mChangePosition = mChangeVolume = mBrightness = false;
                IPlayerManager player = isCurrentPlayer() ? GSYVideoManager.instance().getPlayer() : null;
                mDownPosition = player == null ? 0 : player.getCurrentPosition();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - mDownX;
                float deltaY = event.getY() - mDownY;
                int slop = (int) (10 * getResources().getDisplayMetrics().density);
                if (!mMoveDecided && (Math.abs(deltaX) > slop || Math.abs(deltaY) > slop)) {
                    mMoveDecided = true;
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                applyMove(deltaX, deltaY);
                break;
            default:
                break;
        }
        return false;
    }

    private void applyMove(float deltaX, float deltaY) {
        IPlayerManager player = isCurrentPlayer() ? GSYVideoManager.instance().getPlayer() : null;
        // This stub seeks on every move of a horizontal drag, while GSYVideoPlayer only shows the
        // target time during the drag and seeks once when the finger lifts.
        if (mChangePosition && player != null && getWidth() > 0) {
            long duration = player.getDuration();
            long target = mDownPosition + (long) (deltaX / getWidth() * duration);
            player.seekTo(Math.max(0, Math.min(duration, target)));
        } else if (mChangeVolume && getHeight() > 0) {
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int step = (int) (-deltaY / getHeight() * max);
                int volume = Math.max(0, Math.min(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + step));
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        } else if (mBrightness && getHeight() > 0) {
            Activity activity = activity();
            if (activity != null) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                float current = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
                lp.screenBrightness = Math.max(0.01f, Math.min(1f, current - deltaY / getHeight()));
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
