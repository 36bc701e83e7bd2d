/*
 * Extends the platform VideoView with a shared MediaPlayer reference, a once-per-second progress
 * ticker and a list of listeners for state, size, buffering, completion and error events. The
 * MediaPlayer is captured in onPrepared, which the view registers on attach. Until then, most
 * PlayerController calls throw inside their try blocks and only log. PlayerController is an inner
 * class that mutates the outer fields seekPosition, stopped and resumeWhenReady, and starts or
 * cancels the ticker on a main-looper Handler. With a FragmentActivity host, the lifecycle pauses
 * playback on pause, queues a resume for the next prepare, and releases the player on destroy.
 */
package com.miretix.widgetlib.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Map;

import androidx.annotation.NonNull;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class VideoPlayerView extends VideoView {


    /**
     * Event kinds passed to onStateChanged; PLAYING is the periodic progress tick.
     */
    public enum PlayerState {
        PLAY(1),
        PLAYING(2),
        PAUSE(3),
        RESUME(4),
        STOP(5),
        RELEASE(6),
        UNKNOWN(7),
        ;

        public final int code;

        PlayerState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Set by the lifecycle onPause when playback was running; onPrepared consumes it to restart
     * playback unless playback was stopped or completed.
     */
    public boolean resumeWhenReady = false;
    /**
     * True after stop or completion; it blocks the prepare-time resume, and play clears it.
     */
    public boolean stopped = false;
    /**
     * Last known position in ms. pause records it, and resume and onPrepared seek back to it. A
     * value of zero makes togglePlayback call play rather than resume.
     */
    public int seekPosition = 0;
    public MediaPlayer mediaPlayer;
    public boolean attached;
    public Handler progressHandler = null;
    /**
     * Each dispatch method iterates this list in insertion order; setOnVideoPlayerListener
     * replaces its contents with a single listener.
     */
    public final ArrayList<VideoPlayerListener> listeners = new ArrayList<>();
    public final PlayerController playerController = new PlayerController();


    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        observeLifecycle(context);
        createProgressHandler();
    }

    public void addVideoPlayerListener(VideoPlayerListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Marks playback stopped, rewinds the stored position and cancels pending ticks before
     * notifying listeners, so no PLAYING tick follows the completion event.
     */
    public final void onPlaybackCompleted(MediaPlayer player) {
        stopped = true;
        seekPosition = 0;
        progressHandler.removeCallbacksAndMessages(null);
        dispatchCompletion(player);
    }

    public final void dispatchBufferingUpdate(MediaPlayer player, int percent, int cacheMs) {
        if (!listeners.isEmpty()) {
            for (VideoPlayerListener listener : listeners) {
                listener.onBufferingUpdate(player, percent, cacheMs);
            }
        }
    }

    public final void dispatchCompletion(MediaPlayer player) {
        if (!listeners.isEmpty()) {
            for (VideoPlayerListener listener : listeners) {
                listener.onCompletion(player);
            }
        }
    }

    public final void dispatchError(MediaPlayer player, int what, int extra) {
        if (!listeners.isEmpty()) {
            for (VideoPlayerListener listener : listeners) {
                listener.onError(player, what, extra);
            }
        }
    }

    public void setupClickToggle() {
        setOnClickListener(this::onPlaybackToggleClick);
    }

    public PlayerController getPlayerController() {
        return playerController;
    }

    public final void createProgressHandler() {

        // Each message reports the current position as a PLAYING event and re-posts itself one
        // second later. A single message from play or resume therefore keeps ticks going until
        // removeCallbacksAndMessages(null) clears them. The message's what value is never
        // inspected, and returning false lets Handler.handleMessage run as well.
        progressHandler = new Handler(Looper.getMainLooper(), (msg) -> {
            try {
                dispatchStateChanged(PlayerState.PLAYING, mediaPlayer.getCurrentPosition());
                progressHandler.sendEmptyMessageDelayed(PlayerState.PLAYING.code, 1000);
            } catch (Exception e) {
                logError(e);
            }
            return false;
        });
    }

    public final void handleVideoSizeChanged(int duration, MediaPlayer mp, int width, int height) {
        dispatchVideoSizeChanged(mp, width, height, duration);
    }

    /**
     * 观察宿主的生命周期
     * 如果宿主是 FragmentActivity，已挂到窗口时在生命周期回调中暂停播放，并在准备完成后恢复
     * 如果宿主是 FragmentActivity，已挂到窗口时在销毁时释放播放器
     *
     * @param context context
     */
    public final void observeLifecycle(Context context) {
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onPause(@NonNull LifecycleOwner owner) {
                    if (attached) {
                        if (playerController.isPlaying()) {
                            // The playing state is read before pausing, since pause makes
                            // isPlaying false.
                            resumeWhenReady = true;
                        }
                        playerController.pause();
                    }
                }

                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    if (attached) {
                        playerController.release();
                    }
                }
            });
        }
    }

    public final void onPrepared(MediaPlayer mp) {
        this.mediaPlayer = mp;
        // The duration is read once here and passed along with every later size-change event.
        int videoDuration = mp.getDuration();

        // Restores the stored position on each prepare, e.g. 0 for a fresh video or the paused
        // position after re-preparation.
        playerController.seekTo(seekPosition);

        mediaPlayer.setOnBufferingUpdateListener(this::handleBufferingUpdate);
        mediaPlayer.setOnVideoSizeChangedListener((mediaPlayer, width, height) -> handleVideoSizeChanged(videoDuration, mediaPlayer, width, height));

        // Resumes only after a pause caused by the host lifecycle, and clears the flag so the
        // resume happens once.
        if (resumeWhenReady && !stopped) {
            resumeWhenReady = false;
            playerController.resume();
        }
    }

    public final void handleBufferingUpdate(MediaPlayer mp, int percent) {
        int totalDuration = mp.getDuration();
        // Buffered range in ms; e.g. a 200000 ms video at 40 percent gives 80000 ms, which the
        // control bar shows as secondary progress.
        int cacheMs = totalDuration * percent / 100;
        dispatchBufferingUpdate(mp, percent, cacheMs);
    }


    public final void dispatchVideoSizeChanged(MediaPlayer player, int width, int height, int duration) {
        if (!listeners.isEmpty()) {
            for (VideoPlayerListener listener : listeners) {
                listener.onVideoSizeChanged(player, width, height, duration);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Player callbacks are registered on attach, so a view that is never attached never
        // captures a MediaPlayer.
        setOnPreparedListener(this::onPrepared);
        setOnErrorListener(this::handleError);
        setOnCompletionListener(this::onPlaybackCompleted);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching releases the player and sends RELEASE; further playback needs a new prepare.
        playerController.release();
    }

    public final void onPlaybackToggleClick(View view) {
        playerController.togglePlayback();
    }

    public final void dispatchStateChanged(PlayerState state, int progressMs) {
        if (!listeners.isEmpty()) {
            for (VideoPlayerListener listener : listeners) {
                listener.onStateChanged(state, progressMs);
            }
        }
    }

    public void setOnVideoPlayerListener(VideoPlayerListener listener) {
        this.listeners.clear();
        this.listeners.add(listener);
    }

    /**
     * Player interface
     */
    public interface VideoPlayerListener {

        /**
         * state changed
         *
         * @param state      PlayerState
         * @param progressMs 播放进度 毫秒
         */
        void onStateChanged(PlayerState state, int progressMs);

        /**
         * 视频尺寸变化回调
         */
        void onVideoSizeChanged(MediaPlayer mp, int width, int height, int totalDuration);

        /**
         * 网络视频播放时缓存了多少
         */
        void onBufferingUpdate(MediaPlayer mp, int percent, int cacheMs);

        /**
         * 播放结束
         */
        void onCompletion(MediaPlayer mp);

        /**
         * 播放错误回调
         */
        void onError(MediaPlayer mp, int what, int extra);
    }

    /**
     * Writes the throwable's stack trace, then each cause's trace in turn, into one string and
     * logs it at error level.
     */
    public final void logError(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String stackTraceContents = stringWriter.toString();
        Log.e("客户端日志", stackTraceContents);
    }

    public final boolean handleError(MediaPlayer mp, int what, int extra) {
        dispatchError(mp, what, extra);
        // Returning true marks the error as handled, so VideoView skips its default error dialog.
        return true;
    }

    /**
     * Formats a count of seconds as MM:SS, or HH:MM:SS from one hour up, padding each part to two
     * digits; e.g. 3725 gives 01:02:05 and 65 gives 01:05. Input wraps at one day, so 90000 gives
     * 01:00:00.
     */
    public static String formatTime(long timeSeconds) {
        timeSeconds %= 86400;
        long hours = timeSeconds / 3600;
        timeSeconds %= 3600;
        long minutes = timeSeconds / 60;
        long seconds = timeSeconds % 60;
        final StringBuilder stringBuilder = new StringBuilder();
        if (hours > 0) {
            if (hours < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(hours);
            stringBuilder.append(":");
        }
        if (minutes < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(minutes);
        stringBuilder.append(":");
        if (seconds < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(seconds);
        return stringBuilder.toString();
    }

    public class PlayerController {

        /**
         * Acts only when the player is not already playing. The ticker starts at once, and the
         * PLAY event reports 0 and resets seekPosition without seeking, so playback continues from
         * the player's current position.
         */
        public void play() {
            try {
                if (!mediaPlayer.isPlaying()) {
                    stopped = false;
                    mediaPlayer.start();
                    progressHandler.sendEmptyMessage(1);
                    dispatchStateChanged(PlayerState.PLAY, seekPosition = 0);
                }
            } catch (Exception e) {
                logError(e);
            }
        }

        public void pause() {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    progressHandler.removeCallbacksAndMessages(null);
                    // Stores the position at pause so resume can return to it and togglePlayback
                    // picks resume over play.
                    dispatchStateChanged(PlayerState.PAUSE, seekPosition = mediaPlayer.getCurrentPosition());
                }
            } catch (Exception e) {
                logError(e);
            }
        }

        public PlayerController setLooping(boolean looping) {
            try {
                mediaPlayer.setLooping(looping);
            } catch (Exception e) {
                logError(e);
            }
            return this;
        }

        public boolean isPlaying() {
            try {
                return mediaPlayer.isPlaying();
            } catch (Exception e) {
                logError(e);
                return false;
            }
        }

        /**
         * On API 26 and later, SEEK_CLOSEST lands on the exact frame rather than the nearest sync
         * frame. seekPosition is updated even if the seek throws.
         */
        public void seekTo(int milliSeconds) {
            try {
                seekPosition = milliSeconds;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(milliSeconds, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mediaPlayer.seekTo(milliSeconds);
                }
            } catch (Exception e) {
                logError(e);
            }
        }


        public void setVideoPath(String videoPath) {
            VideoPlayerView.this.setVideoPath(videoPath);
        }

        public PlayerController setVideoUri(Uri videoUri) {
            VideoPlayerView.this.setVideoURI(videoUri);
            return this;
        }

        public PlayerController setVideoUriWithHeaders(Uri videoUri, Map<String, String> headers) {
            VideoPlayerView.this.setVideoURI(videoUri, headers);
            return this;
        }

        /**
         * A repeated call returns at once, since mediaPlayer is already null. stop acts only while
         * playing; the player is then released and dropped, and the RELEASE event follows.
         */
        public void release() {
            if (mediaPlayer == null) return;
            try {
                stop();
                mediaPlayer.release();
                mediaPlayer = null;
                dispatchStateChanged(PlayerState.RELEASE, seekPosition = 0);
            } catch (Exception e) {
                logError(e);
            }
        }

        public void resume() {
            try {
                if (!mediaPlayer.isPlaying()) {
                    // Seeks back to the stored position before starting.
                    seekTo(seekPosition);
                    mediaPlayer.start();
                    progressHandler.sendEmptyMessage(1);
                    dispatchStateChanged(PlayerState.RESUME, seekPosition);
                }
            } catch (Exception e) {
                logError(e);
            }
        }

        public void stop() {
            try {
                if (mediaPlayer.isPlaying()) {
                    stopped = true;
                    progressHandler.removeCallbacksAndMessages(null);
                    mediaPlayer.stop();
                    // reset returns the MediaPlayer to its idle state, so playing again needs new
                    // data and a prepare.
                    mediaPlayer.reset();
                    dispatchStateChanged(PlayerState.STOP, seekPosition = 0);
                }
            } catch (Exception e) {
                logError(e);
            }
        }

        public void togglePlayback() {
            try {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    // A zero position (fresh, completed, stopped or released) leads to play;
                    // otherwise resume seeks back to the paused position.
                    if (seekPosition == 0) {
                        play();
                    } else {
                        resume();
                    }
                }
            } catch (Exception e) {
                logError(e);
            }
        }


    }

}
