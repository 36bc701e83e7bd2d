// Stand-in for GSYVideoPlayer's SystemPlayerManager (com.shuyu.gsyvideoplayer, not served here):
// the player engine. Playback is handed to media3's ExoPlayer; with cache-while-playing on (and a
// cache manager set through CacheFactory) the video goes through a disk cache bounded by
// ProxyCacheManager.DEFAULT_MAX_SIZE.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;

import java.io.File;

/**
 * This stub plays through media3's ExoPlayer, while GSYVideoPlayer's SystemPlayerManager drives
 * Android's MediaPlayer.
 */
public class SystemPlayerManager implements IPlayerManager {
    private static SimpleCache sCache;

    private ExoPlayer player;
    private boolean needMute;
    private float volume = 1f;

    private static synchronized SimpleCache cache(Context context) {
        if (sCache == null) {
            File dir = new File(context.getCacheDir(), "gsy-video-cache");
            sCache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(ProxyCacheManager.DEFAULT_MAX_SIZE),
                    new StandaloneDatabaseProvider(context));
        }
        return sCache;
    }

    @Override
    public void initVideoPlayer(Context context, String url, boolean looping, boolean cacheWithPlay, final Listener listener) {
        Context app = context.getApplicationContext();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(app);
        if (cacheWithPlay && CacheFactory.getCacheManager() != null) {
            CacheDataSource.Factory dataSource = new CacheDataSource.Factory()
                    .setCache(cache(app))
                    .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(app));
            builder.setMediaSourceFactory(new DefaultMediaSourceFactory(dataSource));
        }
        player = builder.build();
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        player.setVolume(needMute ? 0f : volume);
        player.addListener(new Player.Listener() {
            private boolean prepared;

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && !prepared) {
                    prepared = true;
                    listener.onPrepared();
                } else if (state == Player.STATE_ENDED) {
                    listener.onAutoCompletion();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                listener.onError(error.getMessage());
            }
        });
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url == null ? "" : url)));
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    public void showDisplay(Surface surface) {
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void seekTo(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : Math.max(0, player.getDuration());
    }

    @Override
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (player != null) {
            player.setVolume(needMute ? 0f : volume);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        // Both channels get the larger of the two values in this stub, while MediaPlayer, which
        // GSYVideoPlayer's SystemPlayerManager wraps, sets the left and right volume apart.
        volume = Math.max(left, right);
        if (player != null && !needMute) {
            player.setVolume(volume);
        }
    }
}
