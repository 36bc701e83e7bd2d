/*
 * Started with a URL extra, it builds a black PlayerView as the whole screen and an ExoPlayer that
 * starts playing the URL once it is prepared. Pausing the screen pauses playback, and destroying
 * it releases the player.
 */
package com.jallalor.yyhj_lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

/**
 * Plays one video (the live stream from the floating window) full screen, with the player's
 * controls; it stops when the screen closes.
 */
public class VideoActivity extends FragmentActivity {

    private static final String EXTRA_URL = "url";

    private ExoPlayer player;

    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Needed to start an activity from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerView playerView = new PlayerView(this);
        playerView.setBackgroundColor(Color.BLACK);
        setContentView(playerView);
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without the extra, the player has no media and shows nothing.
        if (url != null) {
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) player.pause();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // The player holds decoders and must be released once; nulling the field marks it as
            // gone.
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
