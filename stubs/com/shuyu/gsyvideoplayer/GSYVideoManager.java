// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer, not served here): the
// one shared player. A view that starts playing takes it over (the view playing before is told it
// stopped); pause, resume and release act on the view now playing.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {
    private static GSYVideoManager sInstance;

    private IPlayerManager player;
    private GSYVideoView listener;
    private String playTag = "";
    private int playPosition = -22;
    private final List<VideoOptionModel> optionModelList = new ArrayList<>();

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Stops the video now playing and frees the player. */
    public static void releaseAllVideos() {
        instance().releaseMediaPlayer();
    }

    public static void onPause() {
        GSYVideoView view = instance().listener;
        if (view != null) {
            view.onVideoPause();
        }
    }

    public static void onResume() {
        onResume(true);
    }

    public static void onResume(boolean seek) {
        GSYVideoView view = instance().listener;
        if (view != null) {
            view.onVideoResume(seek);
        }
    }

    public IPlayerManager getPlayer() {
        return player;
    }

    public GSYVideoView listener() {
        return listener;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList.clear();
        if (optionModelList != null) {
            this.optionModelList.addAll(optionModelList);
        }
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    /** Starts url for view, which becomes the one playing. */
    public IPlayerManager prepare(Context context, GSYVideoView view, String url, boolean looping, boolean cacheWithPlay,
                                  IPlayerManager.Listener engineListener) {
        // This stub builds and starts the engine at once on the calling thread and returns it,
        // while GSYVideoPlayer's manager prepares through a message handler.
        releaseMediaPlayer();
        listener = view;
        player = PlayerFactory.getPlayManager();
        player.initVideoPlayer(context, url, looping, cacheWithPlay, engineListener);
        return player;
    }

    public void releaseMediaPlayer() {
        GSYVideoView view = listener;
        listener = null;
        if (player != null) {
            player.release();
            player = null;
        }
        if (view != null) {
            view.onCompletion();
        }
    }
}
