/*
 * Wraps a media3 ExoPlayer in a PlayerView so that each view builds, shows and reports on its own
 * player through a VideoPlayerListener. A Player.Listener turns state changes into main-looper
 * Handler messages: message 1 reports position every second from ready on, and message 2 reports
 * buffering once per buffering state. A FragmentActivity found behind the context pauses, resumes
 * and finally releases the player. Static fields shared by all instances hold the auto-play flag
 * and one attached ViewPager2, whose page changes pause the players on the page left and start
 * those on the page shown.
 */
package com.miretix.widgetlib.videoplayer;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Media3PlayerView,基于Media3 ExoPlayer封装
 */
public class Media3PlayerView extends PlayerView {
    /**
     * Null after releasePlayer; pause, resume and stop check for this.
     */
    private ExoPlayer exoPlayer;
    /**
     * Whether playback was running at the last lifecycle pause; read back on resume.
     */
    private boolean wasPlaying;
    private VideoPlayerListener listener;
    private Handler progressHandler;
    /**
     * Static, so a single pager and its callback are shared by every instance in the process.
     */
    private static ViewPager2 viewPager;
    /**
     * Shared auto-play switch: setIsImmediatelyPlay on any instance changes it for all, and
     * releasePlayer sets it back to true.
     */
    private static boolean autoPlay = true;
    private static ViewPager2.OnPageChangeCallback pageChangeCallback;
    private Player.Listener playerListener;
    /**
     * Set when a source is given and cleared by the first buffering that starts playback, so
     * auto-play fires once per source, not on every rebuffer.
     */
    private boolean autoPlayPending;

    public Media3PlayerView(Context context) {
        this(context,null);
    }

    public Media3PlayerView(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Media3PlayerView(Context context,@Nullable AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        initPlayer(context);
        initHandler();
        //尝试加入生命周期
        Context host = context;
        // Unwraps ContextWrapper layers until it reaches a FragmentActivity or a context that
        // wraps nothing further.
        while (!(host instanceof FragmentActivity) && host instanceof ContextWrapper) {
            host = ((ContextWrapper) host).getBaseContext();
        }
        if(host instanceof FragmentActivity) {
            // Only with a FragmentActivity behind the context is the player released
            // automatically; releasePlayer is reached only from onDestroy below.
            Lifecycle lifecycle = ((FragmentActivity) host).getLifecycle();
            lifecycle.addObserver(new DefaultLifecycleObserver() {

                @Override
                public void onPause(@NonNull LifecycleOwner owner) {
                    if (getExoPlayerOf(Media3PlayerView.this) != null){
                        // Records whether playback was running so that onResume resumes only videos
                        // this pause interrupted.
                        setWasPlaying(Media3PlayerView.this,getExoPlayerOf(Media3PlayerView.this).isPlaying());
                    }
                    pausePlayback();
                }

                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    releaseFromLifecycle(Media3PlayerView.this);
                    // Unregistered so the destroyed lifecycle no longer holds this view.
                    lifecycle.removeObserver(this);
                }

                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    // Only a view that was playing when the activity paused is restarted; a video
                    // the user had paused stays paused.
                    if (isWasPlaying(Media3PlayerView.this)) {
                        resumePlayback();
                    }
                }

            });
        }
    }


    private static boolean isAutoPlay() {
        return autoPlay;
    }


    //绑定ViewPager
    public static void attachViewPager(ViewPager2 pager) {
        // Only the last pager is kept. The callback registered on the previous pager is removed
        // here, and the pager is dropped when its activity is destroyed.
        if (viewPager != null && pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        viewPager = pager;
        // lastPosition starts at 0 and is kept per callback, so the first selection pauses the
        // players on page 0.
        ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
            int lastPosition = 0;

            @Override
            public void onPageSelected(int position) {

                //暂停播放上一个
                if (pager.getChildCount() >0) {
                    // The pager's first child is its internal RecyclerView, whose layout manager
                    // finds page views by adapter position; a page not currently laid out gives
                    // null and is skipped.
                    RecyclerView recyclerView = (RecyclerView) pager.getChildAt(0);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        ViewGroup last = (ViewGroup) ((LinearLayoutManager)layoutManager).findViewByPosition(lastPosition);
                        if (last != null){
                            // Finds players at any depth under the old page, but only views whose
                            // class is exactly Media3PlayerView, not subclasses.
                            List<Media3PlayerView> list = findViews(last,new ArrayList<>(),null, Media3PlayerView.class);
                            for (Media3PlayerView view :list) {
                                view.pausePlayback();
                            }
                        }
                        //播放滑动进来的子项，根据设置项进行播放
                        ViewGroup current = (ViewGroup) ((LinearLayoutManager)layoutManager).findViewByPosition(position);
                        // The new page starts only while auto-play is on, whereas the old page is
                        // paused either way.
                        if (current != null && isAutoPlay()) {

                            List<Media3PlayerView> list = findViews(current,new ArrayList<>(),null, Media3PlayerView.class);
                            for (Media3PlayerView view :list) {
                                view.resumePlayback();
                            }
                        }
                    }
                }

                lastPosition = position;
            }
        };
        pageChangeCallback = callback;
        pager.registerOnPageChangeCallback(callback);
        // Only a pager whose context is itself a FragmentActivity gets this cleanup; unlike the
        // constructor, wrapped contexts are not unwrapped here.
        if (pager.getContext() instanceof FragmentActivity) {
            ((FragmentActivity) pager.getContext()).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    pager.unregisterOnPageChangeCallback(callback);
                    if (viewPager == pager) {
                        // The statics are cleared only if no later pager has replaced this one.
                        viewPager = null;
                        pageChangeCallback = null;
                    }
                    owner.getLifecycle().removeObserver(this);
                }
            });
        }
    }

    /**
     * Returns the same list that was passed in, with matching descendants appended; the raw types
     * leave element checks to the caller.
     */
    public static ArrayList findViews(ViewGroup container, ArrayList<View> views, String ids, Class tag){
        return collectViews(container,views,ids,tag);
    }

    private static ViewPager2 getViewPager() {
        return viewPager;
    }

    /**
     * Three modes: with ids, children whose resource name contains that text; otherwise with tag,
     * children whose class equals tag exactly; otherwise every leaf view. A matching child is not
     * searched further. Deeper matches go into views during recursion, before this level's
     * matches, so for children A (match) and B holding C (match) the result is C, A.
     */
    private static ArrayList<View> collectViews(ViewGroup container, ArrayList<View> views, String ids, Class<? extends View> tag) {
        //当前层级中匹配的子View
        ArrayList<View> viewList = new ArrayList<>();
        for (int i=0;i<container.getChildCount();i++){
            View child = container.getChildAt(i);
            if (ids != null){
                int id = child.getId();
                // getResourceName throws Resources.NotFoundException for an id that has no
                // resource, such as one made by View.generateViewId.
                if (id != View.NO_ID
                        && container.getContext().getResources().getResourceName(id).contains(ids)) {
                    viewList.add(child);
                }else if (child instanceof ViewGroup) {
                    collectViews((ViewGroup) child, views, ids, null);
                }
            } else if(tag != null){
                if (child.getClass() == tag) {
                    viewList.add(child);
                }else if (child instanceof ViewGroup) {
                    collectViews((ViewGroup) child, views, null, tag);
                }
            }else {
                if(child instanceof ViewGroup) {
                    collectViews((ViewGroup) child, views, null,null);
                }else {
                    viewList.add(child);
                }
            }
        }
        //返回所有递归的子布局
        views.addAll(viewList);
        viewList.clear();
        return views;
    }


    /**
     * An instance method that sets the static flag, so it applies to every player view.
     */
    public void setIsImmediatelyPlay(boolean immediatelyPlay) {
        autoPlay = immediatelyPlay;
    }


    private static void releaseFromLifecycle(Media3PlayerView videoPlayerView) {
        videoPlayerView.releasePlayer();
    }

    private static boolean isWasPlaying(Media3PlayerView videoPlayerView ) {
        return videoPlayerView.wasPlaying;
    }

    private static boolean setWasPlaying(Media3PlayerView videoPlayerView,boolean wasPlaying) {
        return videoPlayerView.wasPlaying = wasPlaying;
    }

    /**
     * Leaving the window pauses the player but keeps it, so a view reattached by a pager or list
     * can resume.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pausePlayback();
    }

    /**
     * Does nothing without a player or when not playing, and leaves wasPlaying untouched.
     */
    public void pausePlayback() {
        if (exoPlayer != null && exoPlayer.isPlaying()) {
            exoPlayer.pause();
        }
    }

    public void resumePlayback() {
        if (exoPlayer != null && !exoPlayer.isPlaying()) {
            exoPlayer.play();
        }
    }

    /**
     * 设置一个视频资源
     */
    public Media3PlayerView setVideoUrl(String url) {
        // setMediaItem replaces any earlier items, unlike setPlaylist, which appends;
        // autoPlayPending is set before prepare so the buffering that follows can start playback.
        MediaItem mediaItem = MediaItem.fromUri(url);
        exoPlayer.setMediaItem(mediaItem);
        autoPlayPending = true;
        exoPlayer.prepare();
        return this;
    }

    /**
     * 设置一个播放列表
     */
    public Media3PlayerView setPlaylist(List<String> mediaList) {
        // Items are added after any already queued; nothing is cleared first.
        for (String url : mediaList) {
            MediaItem mediaItem = MediaItem.fromUri(url);
            exoPlayer.addMediaItem(mediaItem);
        }
        autoPlayPending = true;
        exoPlayer.prepare();
        return this;
    }

    /**
     * 设置循环播放
     */
    public Media3PlayerView setRepeat(boolean repeat) {
        // Passing false leaves the current repeat mode in place; true repeats the whole list.
        if (repeat) {
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        }
        return this;
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
    }

    private static ExoPlayer getExoPlayerOf(Media3PlayerView view) {
        return view.exoPlayer;
    }

    /**
     * 通知缓冲进度
     */
    private void notifyBufferingUpdate(int percent, long totalBufferedDuration) {
        if (listener != null) {
            listener.onBufferingUpdate(percent,totalBufferedDuration);
        }
    }

    /**
     * 通知播放进度
     */
    private void notifyProgress(long progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    private static void forwardVideoSizeChanged(Media3PlayerView media3PlayerView,VideoSize videoSize, long duration) {
        media3PlayerView.notifyVideoSizeChanged(videoSize, duration);
    }

    private static void forwardPlayerError(Media3PlayerView media3PlayerView,PlaybackException error) {
        media3PlayerView.notifyError(error);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer(Context context) {
        // A second call keeps the existing player.
        if (exoPlayer != null) {
            return;
        }
        // 创建播放器实例
        exoPlayer = new ExoPlayer.Builder(context).build();
        // 将播放器绑定到视图
        setPlayer(exoPlayer);

        playerListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case Player.STATE_ENDED:
                        //播放完成
                        forwardCompletion(Media3PlayerView.this);
                        getProgressHandler(Media3PlayerView.this).removeMessages(2);
                        break;
                    case Player.STATE_READY:
                        //缓存好了准备播放
                        getProgressHandler(Media3PlayerView.this).removeMessages(2);
                        // Clearing message 1 before sending it keeps a single once-a-second
                        // progress loop when the player returns to ready after each buffering.
                        getProgressHandler(Media3PlayerView.this).removeMessages(1);
                        getProgressHandler(Media3PlayerView.this).sendEmptyMessage(1);
                        break;
                    case Player.STATE_BUFFERING:
                        //正在缓存
                        getProgressHandler(Media3PlayerView.this).sendEmptyMessage(2);
                        // Without a pager, auto-play starts playback once buffering first begins
                        // after a source is set; with one, page selection decides.
                        if (getViewPager() == null && isAutoPlay() && autoPlayPending) {
                            //没有绑ViewPager2
                            autoPlayPending = false;
                            resumePlayback();
                        }

                        break;
                    // Idle, reached after stop or before prepare, cancels both the progress loop
                    // and any pending buffering report.
                    case Player.STATE_IDLE:
                        //初始化或释放状态
                        getProgressHandler(Media3PlayerView.this).removeCallbacksAndMessages(null);
                        break;
                }
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                forwardPlayerError(Media3PlayerView.this,error);
            }

            @Override
            public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
                // The duration is read when the size arrives and may still be C.TIME_UNSET if it
                // is not yet known.
                forwardVideoSizeChanged(Media3PlayerView.this ,videoSize,getExoPlayerOf(Media3PlayerView.this).getDuration());
            }
        };
        exoPlayer.addListener(playerListener);
    }

    public ExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    private static Handler getProgressHandler(Media3PlayerView playerView) {
        return playerView.progressHandler;
    }

    private static void forwardCompletion(Media3PlayerView media3PlayerView) {
        media3PlayerView.notifyCompletion();
    }

    private void notifyError(PlaybackException error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    private void notifyVideoSizeChanged(VideoSize videoSize, long duration) {
        if (listener != null) {
            listener.onVideoSizeChanged2(videoSize,duration);
        }
    }

    public void setOnVideoPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    private void logError(Throwable e) {
        // Writes the stack trace of e, then that of each cause in turn, into one string logged at
        // error level.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        Log.e ("客户端日志",result);
    }

    private void releasePlayer() {
        try {
            // Resets the shared auto-play flag for every instance, not just this one.
            autoPlay = true;
            // If any step throws, the exception is logged and the remaining steps are skipped.
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer.removeListener(playerListener);
            exoPlayer = null;
            setPlayer(null);
            progressHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            logError(e);
        }
    }

    private void notifyCompletion() {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    private void initHandler(){
        // The main looper runs every progress and buffering callback on the UI thread.
        progressHandler = new Handler(Looper.getMainLooper(),this::handleMessage);
    }

    /**
     * Message 1 reschedules itself every 1000 ms until removed, while message 2 gives one report
     * per send; a 60 s clip in steady play gives about 60 onProgress calls.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //获取当前的播放进度并通过回调提供外部
                try {
                    // Example: after 3 s of playback, onProgress receives 3000, since the position
                    // is in milliseconds.
                    notifyProgress(exoPlayer.getCurrentPosition());
                    progressHandler.sendEmptyMessageDelayed(1,1000);
                } catch (Exception e) {
                    logError(e);
                }
                break;
            // The percentage runs from 0 to 100, and the total buffered duration is in
            // milliseconds.
            case 2:
                //缓冲进度
                notifyBufferingUpdate(exoPlayer.getBufferedPercentage(),exoPlayer.getTotalBufferedDuration());
                break;
        }
        return false;
    }

    /**
     * Set with setOnVideoPlayerListener; every notification is skipped while no listener is set.
     */
    public interface VideoPlayerListener {
        /**
         * 视频尺寸变化
         */
        void onVideoSizeChanged2(VideoSize videoSize, long duration);
        /**
         * 播放进度更新
         */
        void onProgress(long progress);

        /**
         * 播放完成
         */
        void onCompletion();

        /**
         * 播放出错
         */
        void onError(PlaybackException e);

        /**
         * 缓冲进度更新
         */
        void onBufferingUpdate(int percent,long totalBufferedDuration);
    }
}
