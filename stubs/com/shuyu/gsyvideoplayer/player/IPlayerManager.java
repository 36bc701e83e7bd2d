// Stand-in for GSYVideoPlayer's IPlayerManager (com.shuyu.gsyvideoplayer, not served here): the
// player engine behind GSYVideoManager.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

public interface IPlayerManager {
    void initVideoPlayer(Context context, String url, boolean looping, boolean cacheWithPlay, Listener listener);

    void showDisplay(Surface surface);

    void start();

    void pause();

    void seekTo(long time);

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void setNeedMute(boolean needMute);

    void setVolume(float left, float right);

    /** What the engine reports back to the manager. */
    interface Listener {
        void onPrepared();

        void onAutoCompletion();

        void onError(String message);
    }
}
