/*
 * Plays audio through one shared MediaPlayer held by a process-wide instance, from a local path,
 * an asset or a URL. Each play method creates the player on first use with this object as its
 * completion and prepared listener, stops current playback, resets the player and loads the new
 * source. Local and asset sources start at once. URL sources are posted through a Handler and
 * prepared asynchronously, and onPrepared only forwards to the prepared listener, so playback
 * waits for a start() call. The isPause flag follows pause() and reStart() and is cleared when a
 * new source loads or playback ends; release() frees the player, and the next play call builds a
 * fresh one.
 */
package com.jallalor.yyhj_lib.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 播放媒体工具类
 */
public class MediaPlayUtil implements MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener {
    private MediaPlayer play;
    private onPlayOverListener listener;
    private onPlayPreparedListener preparedListener;

    /**
     * Single instance: the Context from the first getInstance call is kept for the life of the
     * process, and contexts passed later are ignored.
     */
    private static MediaPlayUtil mediaPlayUtil;
    private Context mContext;
    private boolean isPause = false;
    /**
     * Source for the delayed URL post; playUrlMedia overwrites it, so the runnable always loads
     * the most recent URL.
     */
    private String path;

    private MediaPlayUtil(Context context) {
        mContext = context;
    }

    public static MediaPlayUtil getInstance(Context context) {
        if (mediaPlayUtil == null) {
            synchronized(context) {
                if (mediaPlayUtil == null) {
                    mediaPlayUtil = new MediaPlayUtil(context);
                }
            }
        }
        return mediaPlayUtil;
    }

    public static abstract interface onPlayOverListener {
        public abstract void playOver(MediaPlayer mp);
    }

    public static abstract interface onPlayPreparedListener {
        public abstract void onPrepared(MediaPlayer mp);
    }

    /**
     * 播放文件
     * @param path
     */
    public boolean playMedia(String path) {
        // This is the only false return; past this check the method returns true even when loading
        // throws.
        if (!SDCardUtil.isPathExist(path))
            return false;

        if (play == null){
            play = new MediaPlayer();
            play.setOnCompletionListener(this);
            play.setOnPreparedListener(this);
        }else{
            if (play.isPlaying()) {
                play.stop();
            }
        }

        try {
            reset();
            // Resetting puts the player back in the idle state that setDataSource requires,
            // whether the previous source finished, was stopped or never loaded.
            play.reset();
            play.setDataSource(path);
            play.prepare();
            play.start();
        } catch (Exception e) {
            // On any failure the over-listener receives null in
            // place of a player.
            if (listener != null) {
                listener.playOver(null);
            }
        }
        return true;
    }

    private boolean playUrlMedia_(String path) {
        if (TextUtils.isEmpty(path)){
            return false;
        }
        if (play == null){
            play = new MediaPlayer();
            play.setOnCompletionListener(this);
            play.setOnPreparedListener(this);
        }else{
            if (play.isPlaying()){
                play.stop();
            }
        }
        try {
            reset();
            play.reset();
            play.setDataSource(path);
            // Asynchronous prepare: onPrepared fires later and only forwards to the prepared
            // listener, so nothing here starts playback.
            play.prepareAsync();
        } catch (Exception e) {
                if (listener!=null){
                    listener.playOver(null);
                }
        }
        return true;
    }

    /**
     * Returns the text after the last '/', e.g. "a/b/c.mp3" gives "c.mp3"; a null url throws
     * inside the try and leaves the empty default.
     */
    private String getNameFromUrl(String url){
        String name = "";
        try {
            String []ss = url.split("/");
            name = ss[ss.length - 1];
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * True only when java.net.URL can parse the string with a known protocol, so a bare "c.mp3"
     * gives false.
     */
    private boolean isUrl(String url){
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * 播放assets下的媒体文件
     * @param path
     */
    public boolean playAssetsMedia(String path){
        AssetFileDescriptor afd = null;
        try {
            // If the asset cannot be opened, the IOException skips all playback and is only
            // printed, and the method still returns true.
            afd = mContext.getAssets().openFd(path);
            FileDescriptor fileDescriptor = afd.getFileDescriptor();
            if (play == null){
                play = new MediaPlayer();
                play.setOnCompletionListener(this);
                play.setOnPreparedListener(this);
            }else{
                if (play.isPlaying()){
                    play.stop();
                }
            }
            try {
                reset();
                play.reset();
                play.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // An asset can sit inside the packaged file, so the player reads only from the
                // asset's start offset for its stated length.
                play.setDataSource(fileDescriptor,afd.getStartOffset(), afd.getLength());
                play.prepare();
                play.start();
            } catch (Exception e) {
                if (listener!=null){
                    listener.playOver(null);
                }
            }
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 结束播放
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback ended on its own, so the pause state is cleared before the listener gets the
        // finished player; exceptions from the listener are swallowed.
        reset();
        try {
            if (listener!=null){
                listener.playOver(mp);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 准备好了媒体
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (preparedListener!=null){
            preparedListener.onPrepared(mp);
        }
    }

    private void reset(){
        isPause = false;
    }

    /**
     * 暂停播放
     */
    public void pause(){
        if (play != null && play.isPlaying()) {
            play.pause();
            isPause = true;
        }
    }

    /**
     * 重新播放
     */
    public void reStart(){
        if (play != null){
            // Resumes only playback paused through pause(); a stopped or never-started player is
            // left alone.
            if (isPause){
                play.start();
                reset();
            }
        }
    }

    /**
     * 是否暂停
     * @return
     */
    public boolean isPause(){
        return isPause;
    }

    /**
     * 是否播放
     * @return
     */
    public boolean isPlaying(){
        if (play == null){
            return false;
        }
        return play.isPlaying();
    }

    /**
     * 释放资源
     */
    public void release(){
        if (play != null) {
            play.release();
        }
        play = null;
        // Cancels a pending delayed URL load, which would otherwise create a new player after this
        // release.
        if (mHandler!=null && mRunnable!=null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * 播放结束的监听
     *
     * @param listener
     */
    public void setOnPlayOverListener(onPlayOverListener listener) {
        this.listener = listener;
    }

    /**
     * 播放即将开始的监听
     *
     * @param listener
     */
    public void setOnPlayPreparedListener(onPlayPreparedListener listener) {
        this.preparedListener = listener;
    }

    public int getDuration(){
        if (play != null){
            return play.getDuration();
        }
        return 0;
    }

    public void start(){
        if (play != null){
            play.start();
        }
    }

    /**
     * A stopped MediaPlayer cannot start again until it is reset and prepared, which each play
     * method does before loading.
     */
    public void playStop(){
        if (play != null){
            if (play.isPlaying()){
                play.stop();
            }
            reset();
        }
    }

    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            playUrlMedia_(path);
        }
    };

    /**
     * A repeat call within 10 ms cancels the earlier post, so only the last path is loaded.
     */
    public void playUrlMedia(String path){
        this.path = path;
        if (mHandler!=null && mRunnable!=null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mHandler.postDelayed(mRunnable, 10L);
    }

    /**
     * 倍速播放
     */
    public void speedUpPlay(float speed){
        if (play != null){
            // Sets the new rate through PlaybackParams, then calls start(), which also resumes a
            // paused player.
            PlaybackParams pp = play.getPlaybackParams();
            pp.setSpeed(speed);
            play.setPlaybackParams(pp);
            start();
        }
    }
}
