/*
 * Wraps a media3 ExoPlayer shown in a given PlayerView. The constructor runs setupPlayer, which
 * builds the player with a progressive media-source factory that reads through MediaCache's shared
 * cache. playUrl swaps in a new source, prepares it and starts playback. After release, playUrl
 * does nothing, and the shared cache stays open.
 */
package app.media;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.SimpleExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerView;

@UnstableApi
public class VideoPlayerController {
    public Context appContext;
    public SimpleExoPlayer player;
    public PlayerView playerView;

    public VideoPlayerController(Context context, PlayerView playerView) {
        // The application context keeps the player and cache from holding a shorter-lived context
        // such as an Activity.
        this.appContext = context.getApplicationContext();
        this.playerView = playerView;

        setupPlayer();
    }

    /**
     * Final because the constructor calls it; a subclass override would otherwise run before the
     * subclass is initialised.
     */
    public final void setupPlayer() {
        SimpleCache cache = MediaCache.getInstance(appContext);
        // FLAG_IGNORE_CACHE_ON_ERROR makes a read that hits a cache error continue from upstream
        // and bypass the cache for the rest of that request.
        CacheDataSource.Factory dataSourceFactory = new CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(appContext))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

        player = new SimpleExoPlayer.Builder(appContext)
            .setMediaSourceFactory(new ProgressiveMediaSource.Factory(dataSourceFactory))
            .build();

        // 将 ExoPlayer 绑定到 PlayerView
        playerView.setPlayer(player);

        // 播放状态监听
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
            }
        });
    }

    public void playUrl(String url) {
        if (player == null) {
            return; // 防止空指针异常
        }
        // Built from a plain DefaultDataSource.Factory, so this source reads from upstream without
        // the cache configured in setupPlayer.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(appContext))
            .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
        player.setMediaSource(mediaSource); // 设置视频源
        player.prepare(); // 预加载
        player.setPlayWhenReady(true); // 自动播放
    }

    public void release() {
        if (player != null) {
            player.release(); // 释放播放器资源
            player = null;    // 显式置空
        }
    }
}
