/*
 * Plays one video, given by URL in the launch intent, in a Media3 ExoPlayer with on-screen
 * controls. initData reads the URL. initView builds the player over an OkHttp data source, fades
 * the view in and starts playback. onDestroy releases the player.
 */
package com.jallalor.trimo.ui.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class VideoPreviewActivity extends BaseAsyncActivity {

    public static void launch(Context context, String videoUrl) {

        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    public ExoPlayer player;
    public PlayerView playerView;

    /**
     * If this is null or empty, the player is still attached to the view but has nothing to play.
     */
    public String videoUrl;

    @Override
    public void initData(Bundle savedInstanceState) {

        videoUrl = getIntent().getStringExtra("videoUrl");

    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void initView() {
        setTitleText(getString(R.string.video_preview));

        // 初始化播放器视图
        playerView = findViewById(R.id.video_player);

        // 配置OkHttp客户端
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();


        // The client allows 10 s to connect and 20 s per read. This factory sends every media
        // request through it.
        OkHttpDataSource.Factory dataSourceFactory = new OkHttpDataSource.Factory(okHttpClient);

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this)
                .setDataSourceFactory(dataSourceFactory);

        // Playback starts once 1 s is buffered, and resumes after a stall once 1 s is buffered
        // again. Loading keeps at least 5 s ahead and stops at 15 s.
        player = new ExoPlayer.Builder(this)
                // 设置网络数据源工厂
                .setMediaSourceFactory(mediaSourceFactory)
                // 设置缓冲策略
                .setLoadControl(new DefaultLoadControl.Builder()
                        .setBufferDurationsMs(5000, 15000, 1000, 1000)
                        .build())
                .build();

        playerView.setPlayer(player);
        playerView.setUseController(true);

        // The player is built and bound before this check, so onDestroy releases it whether or not
        // a URL was given.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));

        player.setMediaItem(mediaItem);

        // The view starts fully transparent and fades in over 300 ms.
        playerView.setAlpha(0);
        playerView.animate()
                .alpha(1.0f)
                .setDuration(300)
                .start();

        player.prepare();

        // 播放
        player.play();

        // Registered after play(). It logs each playback state as its integer constant and passes
        // errors to the interface's default method.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);

                Log.d("PlayerState", "Playing=" + playbackState);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Player.Listener.super.onPlayerError(error);

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放播放器资源
        if (player != null) {
            // The null check covers a destroy that happens before initView has built the player.
            player.release();
        }

    }

    /**
     * 设置布局
     *
     * @return 布局id
     */
    @Override
    public int setContentView() {
        return R.layout.activity_video_preview;
    }

}
