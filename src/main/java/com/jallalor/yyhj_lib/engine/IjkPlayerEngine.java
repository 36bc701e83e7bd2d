/*
 * Adapts the platform VideoView to the picture selector's player interface. onCreateVideoPlayer
 * builds a view whose prepared, completion and error callbacks are passed on to every registered
 * OnPlayerListener. The start, resume, pause and stop calls act directly on whichever view is
 * passed in. The listener list is shared by all views this engine creates, so a listener hears the
 * events of each of them.
 */
package com.jallalor.yyhj_lib.engine;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.VideoPlayerEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPlayerListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The picture selector's video preview player. The ijk player is not linked here; the platform's
 * VideoView plays the media.
 */
public class IjkPlayerEngine implements VideoPlayerEngine<VideoView> {

    /**
     * A copy-on-write list lets a listener add or remove itself during an event loop without a
     * ConcurrentModificationException, because each loop walks a snapshot.
     */
    private final CopyOnWriteArrayList<OnPlayerListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public View onCreateVideoPlayer(Context context) {
        VideoView view = new VideoView(context);
        view.setOnPreparedListener(mp -> {
            for (OnPlayerListener l : listeners) l.onPlayerReady();
        });
        view.setOnCompletionListener(mp -> {
            for (OnPlayerListener l : listeners) l.onPlayerEnd();
        });
        view.setOnErrorListener((mp, what, extra) -> {
            for (OnPlayerListener l : listeners) l.onPlayerError();
            // Returning true marks the error as handled, so VideoView neither shows its own error
            // dialog nor goes on to call the completion listener.
            return true;
        });
        return view;
    }

    @Override
    public void onStarPlayer(VideoView player, LocalMedia media) {
        String path = media.getAvailablePath();
        // Loading is announced before the source is set; ready follows later through the prepared
        // callback.
        for (OnPlayerListener l : listeners) l.onPlayerLoading();
        // Content and http(s) paths are parsed into a Uri, and anything else is treated as a plain
        // file path.
        if (PictureMimeType.isContent(path) || PictureMimeType.isHasHttp(path)) {
            player.setVideoURI(Uri.parse(path));
        } else {
            player.setVideoPath(path);
        }
        player.start();
    }

    @Override
    public void onResume(VideoView player) {
        player.start();
    }

    @Override
    public void onPause(VideoView player) {
        player.pause();
    }

    @Override
    public boolean isPlaying(VideoView player) {
        return player.isPlaying();
    }

    @Override
    public void addPlayListener(OnPlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removePlayListener(OnPlayerListener listener) {
        // A null listener clears the whole list rather than removing one entry.
        if (listener == null) {
            listeners.clear();
        } else {
            listeners.remove(listener);
        }
    }

    @Override
    public void onPlayerAttachedToWindow(VideoView player) {
    }

    @Override
    public void onPlayerDetachedFromWindow(VideoView player) {
        // stopPlayback releases the media player, so playing again after a detach needs
        // onStarPlayer to set the source once more.
        player.stopPlayback();
    }

    @Override
    public void destroy(VideoView player) {
        player.stopPlayback();
    }
}
