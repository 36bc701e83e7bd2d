/*
 * Plays one video URL at a time on a TextureView and reports to a single callback. setVideoUrl
 * plays at once, or parks the URL in pendingUrl until onSurfaceTextureAvailable creates the
 * Surface and starts it. play builds a fresh MediaPlayer that prepares asynchronously and starts
 * itself. Render start, completion and errors come back through its listeners, and finish or fail
 * release the player before calling back. Destroying the surface frees both the player and the
 * Surface.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a gift animation video once over the screen and reports its first frame and its end.
 * A video that can't be played also ends, so the next gift in line still plays.
 */
public class RGBAVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface OnResultCallBack {
        default void onRenderStart() {
        }

        void onCompletion();

        /** Playback failed; the clip ends without completing. */
        default void onError() {
        }
    }

    private MediaPlayer player;
    private Surface surface;
    private String pendingUrl;
    private OnResultCallBack callBack;

    public RGBAVideoView(Context context) {
        this(context, null);
    }

    public RGBAVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    public void setVideoUrl(String url, OnResultCallBack callBack) {
        this.callBack = callBack;
        if (surface == null) {
            // Calling again before the surface exists replaces both the queued URL and the
            // callback, so only the latest request plays.
            pendingUrl = url;
        } else {
            play(url);
        }
    }

    private void play(String url) {
        // Any earlier player is freed first, so at most one MediaPlayer holds the surface.
        release();
        player = new MediaPlayer();
        try {
            player.setSurface(surface);
            player.setDataSource(url);
            player.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && callBack != null) {
                    callBack.onRenderStart();
                }
                return false;
            });
            player.setOnCompletionListener(mp -> finish());
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and the callback hears onError alone.
            player.setOnErrorListener((mp, what, extra) -> {
                fail();
                return true;
            });
            player.setOnPreparedListener(MediaPlayer::start);
            // prepareAsync returns at once; playback begins from the prepared listener above.
            player.prepareAsync();
        } catch (Exception e) {
            fail();
        }
    }

    private void fail() {
        release();
        if (callBack != null) {
            // The field is cleared before the call, so each clip's callback fires once. A callback
            // that starts the next clip from inside onError through setVideoUrl keeps its new
            // callback instead of having it wiped afterwards.
            OnResultCallBack failed = callBack;
            callBack = null;
            failed.onError();
        }
    }

    private void finish() {
        release();
        if (callBack != null) {
            OnResultCallBack done = callBack;
            callBack = null;
            done.onCompletion();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (pendingUrl != null) {
            String url = pendingUrl;
            pendingUrl = null;
            play(url);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
