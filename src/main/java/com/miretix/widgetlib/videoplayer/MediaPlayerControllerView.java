/*
 * Builds a playback control bar from an inflated layout (play button, seek bar, elapsed and total
 * time labels) and drives a VideoPlayerView through its PlayerController. bindVideoPlayer must run
 * before any interaction: it stores the player and installs the sole listener. That listener's
 * callbacks set the seek bar maximum to the duration in milliseconds, advance the progress, show
 * the buffered range and toggle an optional cover image. When the user drags the seek bar,
 * playback pauses, seeks on each move, and resumes afterwards only if the video was playing when
 * the drag began.
 */
package com.miretix.widgetlib.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miretix.vwidgetlib.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MediaPlayerControllerView extends ConstraintLayout {


    /**
     * Null until bindVideoPlayer runs, yet the click and seek handlers dereference it.
     */
    public VideoPlayerView videoPlayer;
    public ImageView playButton;
    public SeekBar seekBar;
    public TextView progressText;
    public TextView maxProgressText;

    public MediaPlayerControllerView(@NonNull Context context) {
        this(context, null);
    }

    public MediaPlayerControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_media_player_controller, this);
        initViews();
    }

    private void initViews() {
        playButton = findViewById(R.id.iv_play);
        seekBar = findViewById(R.id.seekBar);
        progressText = findViewById(R.id.tv_progress);
        maxProgressText = findViewById(R.id.tv_max_progress);

        // Both labels start as 00:00, because formatTime(0) gives minutes and seconds with no hour
        // part.
        progressText.setText(VideoPlayerView.formatTime(0));
        maxProgressText.setText(VideoPlayerView.formatTime(0));
        playButton.setSelected(false);
        playButton.setOnClickListener(this::onPlayButtonClick);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress calls from updateProgress arrive with
                // fromUser false, so they don't feed back into seekTo.
                if (fromUser) {
                    videoPlayer.getPlayerController().seekTo(progress);
                    updateProgress(progress);
                }
            }

            // Holds whether playback was running when the drag began, so onStopTrackingTouch
            // resumes only in that case.
            private boolean wasPlaying;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                wasPlaying = videoPlayer.getPlayerController().isPlaying();
                videoPlayer.getPlayerController().pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (wasPlaying) {
                    videoPlayer.getPlayerController().resume();
                }
            }

        });
    }

    /**
     * Progress is in milliseconds to match the seek bar maximum, while the label shows whole
     * seconds; e.g. 75500 ms becomes 75 s, shown as 01:15. The play button's selected state
     * mirrors VideoView.isPlaying.
     */
    private void updateProgress(int progress) {
        try {
            seekBar.setProgress(progress);
            progressText.setText(VideoPlayerView.formatTime(progress / 1000));
            playButton.setSelected(videoPlayer.isPlaying());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPlayButtonClick(View view) {
        videoPlayer.getPlayerController().togglePlayback();
    }

    public void bindVideoPlayer(VideoPlayerView videoPlayer, ImageView coverView) {
        this.videoPlayer = videoPlayer;

        videoPlayer.setOnVideoPlayerListener(new VideoPlayerView.VideoPlayerListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer player, int width, int height, int duration) {
                // The maximum is the duration in ms that was read when the media was prepared.
                seekBar.setMax(duration);
                maxProgressText.setText(VideoPlayerView.formatTime(duration / 1000));
            }

            @Override
            public void onStateChanged(VideoPlayerView.PlayerState state, int progressMs) {
                updateProgress(progressMs);
                if (coverView != null) {
                    // The cover hides while the video plays and reappears after pause, stop or
                    // release.
                    coverView.setVisibility(videoPlayer.getPlayerController().isPlaying() ? GONE : VISIBLE);
                }
            }

            @Override
            public void onError(MediaPlayer player, int what, int extra) {

            }

            @Override
            public void onBufferingUpdate(MediaPlayer player, int percent, int cacheMs) {
                seekBar.setSecondaryProgress(cacheMs);
            }

            @Override
            public void onCompletion(MediaPlayer player) {
                // Rewinds the bar and the time label to zero and shows the cover when playback
                // ends.
                updateProgress(0);
                if (coverView != null) {
                    coverView.setVisibility(VISIBLE);
                }
            }

        });
    }
}
