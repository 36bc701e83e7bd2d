/*
 * Plays a single video in a player view, taking the title and URL from intent extras set by
 * newInstance. initData reads the extras, and initView sets up the player and an OrientationUtils
 * bound to it, then starts looping playback. Back in landscape leaves full screen first, pause and
 * resume are passed on to the player, and onDestroy releases the players and listeners.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.gsyvideoplayer.CoverVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class VideoPlayerActivity extends BaseAsyncActivity {
    public CoverVideoPlayer videoPlayer;
    public OrientationUtils orientationUtils;
    public String videoTitle;
    public String videoUrl;

    public static void newInstance(Context context, String videoTitle, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_video_player;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        videoTitle = getIntent().getStringExtra("videoTitle");
        // A missing title becomes an empty string before it reaches setUp.
        if (videoTitle == null) {
            videoTitle = "";
        }
        videoUrl = getIntent().getStringExtra("videoUrl");
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        initPlayer();
    }

    private void initPlayer() {
        videoPlayer = findViewById(R.id.video_player);
        // A null or empty URL falls back to a fixed sample URL, so setUp always gets a value.
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
        }
        videoPlayer.setUp(videoUrl, true, videoTitle);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        // Created after setUp so it is bound to the configured player; the full-screen button
        // rotates through it.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //设置旋转
        videoPlayer.setNeedOrientationUtils(true);
        videoPlayer.setAutoFullWithSize(true);
        videoPlayer.setLooping(true);
        // Rotation follows only the full-screen button, not the system auto-rotate setting.
        orientationUtils.setRotateWithSystem(false);

        videoPlayer.startPlayLogic();
    }


    @Override
    public void onBackPressed() {
        // In landscape, back clicks the full-screen button to rotate back instead of closing;
        // orientationUtils is set together with videoPlayer in initPlayer.
        if (videoPlayer != null && orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video held by the manager, not only this one.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (videoPlayer != null) {
            videoPlayer.setVideoAllCallBack(null);
        }
    }

    /**
     * 界面暂停时暂停播放
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
    }
}
