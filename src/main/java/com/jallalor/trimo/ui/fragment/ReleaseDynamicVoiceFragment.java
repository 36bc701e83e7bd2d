/*
 * Records a voice clip to an MP3 file, then lets the user play it back, delete it or pass it on
 * for publishing. onCreateView inflates and wires the view once, and lazyLoad asks for storage and
 * audio permissions. Once both are granted it creates the file, the recorder and the two sliding
 * animations. The record button toggles between starting and stopping. Stopping swaps to the play
 * layout, whose button toggles playback with a countdown. The static recordDuration, written by
 * chronometer ticks, feeds the time text, the countdown and submitVoice, while voicePath marks
 * whether a clip exists and is reported to the host activity.
 */
package com.jallalor.trimo.ui.fragment;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.hjq.permissions.XXPermissions;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.square.ReleaseDynamicActivity;
import com.jallalor.trimo.ui.square.ReleaseDynamicEarlierActivity;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.MyCountDownTimer;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.TimeUtils;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;

import java.io.File;
import java.util.List;

/**
 * 录制语音的Fragment
 */
public class ReleaseDynamicVoiceFragment extends BaseRxLazyFragment implements View.OnClickListener {
    /**
     * Milliseconds since the chronometer base, written only on chronometer ticks, so it holds the
     * value from the last tick. It is static, so every instance shares it. It is reset to 0 when
     * recording starts and when the clip is deleted.
     */
    public static long recordDuration;
    /**
     * Cached view: later onCreateView calls reuse it, so initView and the first lazyLoad run once
     * per fragment instance.
     */
    public View rootView;

    /**
     * 播放/停止播放的Layout
     */
    public LinearLayout playLayout;
    public ImageView playImage, playMicLeftImage, playMicRightImage, playLeftImage, playRightImage;
    public TextView timeText, deleteText;
    public FrameLayout playAnimLayout;//播放动画Layout


    /**
     * 录制/停止录制的Layout
     */
    public FrameLayout recordLayout;
    public ImageView recordImage, recordMicLeftImage, recordMicRightImage, recordLeftImage, recordRightImage;
    public Chronometer recordChronometer;

    /**
     * 录音文件
     */
    public File voiceFile;
    /**
     * Stays null until both permissions are granted in lazyLoad.
     */
    public MP3Recorder recorder;
    /**
     * Set to the file path as soon as recording starts, not when it ends, and cleared to "" on
     * delete. pauseAll and submitVoice treat a non-empty value as "a clip is recorded or being
     * recorded".
     */
    public String voicePath;

    /**
     * Null whenever no countdown is running; stopCountDown restores that.
     */
    public MyCountDownTimer countDownTimer;
    public FrameLayout recordAnimLayout;//录制动画Layout
    /**
     * One pair of Animation objects is shared by the record and play image pairs, so cancelling
     * them stops whichever pair is showing them.
     */
    public Animation leftAnimation, rightAnimation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_release_dynamic_voice, null);
            initView();
            // Set before calling lazyLoad so its isPrepared check passes when the fragment is
            // already visible.
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        //播放语音布局
        playLayout = rootView.findViewById(R.id.ll_play);
        playImage = rootView.findViewById(R.id.iv_play);
        playImage.setOnClickListener(this);
        timeText = rootView.findViewById(R.id.tv_time);
        deleteText = rootView.findViewById(R.id.tv_delete);
        deleteText.setOnClickListener(this);

        playMicLeftImage = rootView.findViewById(R.id.iv_play_microphone_left);
        playMicRightImage = rootView.findViewById(R.id.iv_play_microphone_right);
        playAnimLayout = rootView.findViewById(R.id.fl_play_animation);
        playLeftImage = rootView.findViewById(R.id.iv_play_left);
        playRightImage = rootView.findViewById(R.id.iv_play_right);


        //录音布局
        recordLayout = rootView.findViewById(R.id.fl_record);
        recordImage = rootView.findViewById(R.id.iv_record);
        recordImage.setOnClickListener(this);
        recordChronometer = rootView.findViewById(R.id.yunyin_time);
        recordMicLeftImage = rootView.findViewById(R.id.iv_record_microphone_left);
        recordMicRightImage = rootView.findViewById(R.id.iv_record_microphone_right);
        recordAnimLayout = rootView.findViewById(R.id.fl_record_animation);
        recordLeftImage = rootView.findViewById(R.id.iv_record_left);
        recordRightImage = rootView.findViewById(R.id.iv_record_right);

        //记录录音时长的chronometer监听
        recordChronometer.setFormat("%s");
        recordChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Example: base set at 10000 ms, tick at 13000 ms gives recordDuration 3000.
                recordDuration = SystemClock.elapsedRealtime() - recordChronometer.getBase();
            }
        });

        //默认展示录音布局
        CommonHelper.setViewVisibility(playLayout, View.GONE);
        CommonHelper.setViewVisibility(recordLayout, View.VISIBLE);

    }

    @Override
    public void lazyLoad() {
        // Runs once, and only after the view exists and the fragment is visible. mHasLoadedOnce is
        // set before the request, so a denial is not asked again on later visibility changes.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;

        //申请权限后初始化录音文件
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions,all);
                        // If any permission is refused, voiceFile stays null and the record click
                        // returns early.
                        if (all) {
                            // The fixed name means every new recording overwrites the same file.
                            voiceFile = new File(SDCardUtil.getDirPath(mContext), "voice.mp3"); //初始化语音的绝对路径
                            recorder = new MP3Recorder(voiceFile);
                            //获取两个动画
                            createAnimations();

                        }
                    }
                });

    }

    /**
     * 创建动画
     */
    private void createAnimations() {
        if (leftAnimation == null) {
            /**
             * 向左平移的动画
             */
            leftAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, -DeviceUtil.getScreenWidth(mContext) / 2f - DensityUtil.dp2px(mContext, 23f),
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);//设置平移的起点和终点
            leftAnimation.setDuration(800);//设置动画持续时间
            leftAnimation.setRepeatCount(-1);//设置重复次数
        }

        if (rightAnimation == null) {
            /**
             * 向右平移的动画
             */
            rightAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, DeviceUtil.getScreenWidth(mContext) / 2f + DensityUtil.dp2px(mContext, 23f),
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);//设置平移的起点和终点
            rightAnimation.setDuration(800);//设置动画持续时间
            rightAnimation.setRepeatCount(-1);//设置重复次数
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play: {
                // Toggles playback: if already playing, it stops and shows the full duration
                // again; otherwise it starts the countdown and the sound together.
                if (MediaPlayUtil.getInstance(mContext).isPlaying()) {
                    playImage.setImageResource(R.mipmap.ic_microphone_play);
                    timeText.setText(TimeUtils.getTimeString(recordDuration));
                    MediaPlayUtil.getInstance(mContext).playStop();
                    stopCountDown();
                    updatePlayState(false);
                } else {
                    playImage.setImageResource(R.mipmap.ic_microphone_stop);
                    startCountDown();
                    startPlayback();
                    updatePlayState(true);
                }
            }
            break;

            case R.id.iv_record: {
                // Guards clicks made before permissions were granted, when the file and recorder
                // do not exist yet.
                if (voiceFile == null || recordChronometer == null || recordImage == null) {
                    return;
                }

                /**
                 *  录制语音，待发语音时，分别的步骤为：
                 *      准备状态-----录制状态-----待发送状态-----播放状态
                 */
                //进入录制状态
                if (recordChronometer.getVisibility() == View.GONE) {
                    // The UI switches only if the recorder started. On failure startRecording has
                    // already hidden the chronometer, so the next click tries to start again.
                    if (startRecording()) {
                        updateRecordState(true);
                        recordImage.setImageResource(R.mipmap.ic_microphone_stop);
                        setVoicePath(voiceFile.getAbsolutePath());
                    }
                    return;
                }
                //进入待发送状态, 点击切换状态
                stopRecording();
                updateRecordState(false);
                recordImage.setImageResource(R.mipmap.ic_microphone);
                CommonHelper.setViewVisibility(playLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(recordLayout, View.GONE);
                updatePlayState(false);
                timeText.setText(TimeUtils.getTimeString(recordDuration));
            }
            break;

            case R.id.tv_delete: {
                /**
                 * 删除语音时，进入录音状态
                 */
                recordDuration = 0;
                setVoicePath("");
                stopAnimations();
                stopCountDown();
                MediaPlayUtil.getInstance(mContext).playStop();
                playImage.setImageResource(R.mipmap.ic_microphone_play);
                CommonHelper.setViewVisibility(playLayout, View.GONE);
                CommonHelper.setViewVisibility(recordLayout, View.VISIBLE);
            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // Listeners are registered on the shared MediaPlayUtil instance before each play. When
        // playback ends, the play icon and the static microphones come back.
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mp) {
                playImage.setImageResource(R.mipmap.ic_microphone_play);
                updatePlayState(false);
            }
        });
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        MediaPlayUtil.getInstance(mContext).playMedia(voicePath);
    }

    /**
     * 更新录音动画展示状态
     */
    private void updateRecordState(boolean isPlaying) {
        if (isPlaying) {
            CommonHelper.setViewVisibility(recordAnimLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(recordMicLeftImage, View.GONE);
            CommonHelper.setViewVisibility(recordMicRightImage, View.GONE);
            recordLeftImage.startAnimation(leftAnimation);
            recordRightImage.startAnimation(rightAnimation);
        } else {
            CommonHelper.setViewVisibility(recordAnimLayout, View.GONE);
            CommonHelper.setViewVisibility(recordMicLeftImage, View.VISIBLE);
            CommonHelper.setViewVisibility(recordMicRightImage, View.VISIBLE);
            stopAnimations();
        }
    }

    /**
     * 更新播放动画展示状态
     */
    private void updatePlayState(boolean isPlaying) {
        // Same switching as updateRecordState, applied to the play layout's images.
        if (isPlaying) {
            CommonHelper.setViewVisibility(playAnimLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(playMicLeftImage, View.GONE);
            CommonHelper.setViewVisibility(playMicRightImage, View.GONE);
            playLeftImage.startAnimation(leftAnimation);
            playRightImage.startAnimation(rightAnimation);
        } else {
            CommonHelper.setViewVisibility(playAnimLayout, View.GONE);
            CommonHelper.setViewVisibility(playMicLeftImage, View.VISIBLE);
            CommonHelper.setViewVisibility(playMicRightImage, View.VISIBLE);
            stopAnimations();
        }
    }

    /**
     * 停止话筒动画
     */
    private void stopAnimations() {
        if (leftAnimation != null) {
            leftAnimation.cancel();
        }
        if (rightAnimation != null) {
            rightAnimation.cancel();
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Cancels any running timer first, so at most one countdown updates timeText.
        stopCountDown();
        countDownTimer = new MyCountDownTimer(
                (recordDuration / 1000 * 1000),
                1000L,
                new MyCountDownTimer.onCountDownTimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        timeText.setText(TimeUtils.getTimeString(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the text goes back to the full clip length.
                        timeText.setText(TimeUtils.getTimeString(recordDuration));
                    }
                });
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * Returns true when the recorder started. On an exception the chronometer is stopped and
     * hidden again so the visibility flag reads "not recording".
     */
    private boolean startRecording() {
        try {
            recordDuration = 0;
            CommonHelper.setViewVisibility(recordChronometer, View.VISIBLE);
            // Setting the base to now makes the elapsed time start at zero.
            recordChronometer.setBase(SystemClock.elapsedRealtime());
            recordChronometer.start();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recordChronometer.stop();
            CommonHelper.setViewVisibility(recordChronometer, View.GONE);
            return false;
        }
        return true;
    }

    /**
     * The chronometer is hidden only after both stops succeed. If either throws, it stays visible
     * and the next record click takes the stop branch again.
     */
    private void stopRecording() {
        try {
            recordChronometer.stop();
            recorder.stop();
            CommonHelper.setViewVisibility(recordChronometer, View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAll();
    }

    /**
     * Does nothing before the view is prepared. During playback it stops exactly as the play
     * button would. Otherwise a non-empty voicePath means a recording may be running, so it stops
     * it and shows the play layout. When a clip is already finished, this just re-applies the same
     * state.
     */
    public void pauseAll() {
        if (!isPrepared) {
            return;
        }
        if (MediaPlayUtil.getInstance(mContext).isPlaying()) {
            playImage.setImageResource(R.mipmap.ic_microphone_play);
            timeText.setText(TimeUtils.getTimeString(recordDuration));
            MediaPlayUtil.getInstance(mContext).playStop();
            stopCountDown();
            updatePlayState(false);
        } else {
            if (!TextUtils.isEmpty(voicePath)) {
                stopRecording();
                updateRecordState(false);
                recordImage.setImageResource(R.mipmap.ic_microphone);
                CommonHelper.setViewVisibility(playLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(recordLayout, View.GONE);
                updatePlayState(false);
                timeText.setText(TimeUtils.getTimeString(recordDuration));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listeners stops the shared player singleton from calling back into this
        // fragment's views after it is destroyed.
        MediaPlayUtil.getInstance(mContext).playStop();
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
        stopRecording();
        stopCountDown();
        stopAnimations();
    }

    public String getVoicePath() {
        return voicePath;
    }

    /**
     * Tells the host activity to refresh its next button whenever the clip appears or is deleted,
     * but only when the host is a ReleaseDynamicEarlierActivity.
     */
    public final void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
        if (mContext != null && mContext instanceof ReleaseDynamicEarlierActivity) {
            ((ReleaseDynamicEarlierActivity) mContext).updateNextButton();
        }
    }

    /**
     * Does nothing without a clip. Otherwise it stops any running recording and raises durations
     * under one second to 1000 ms (for example 400 becomes 1000) before opening the release screen
     * with the path and length.
     */
    public void submitVoice() {
        if (!TextUtils.isEmpty(voicePath)) {
            stopRecording();
            if (recordDuration < 1000) {
                recordDuration = 1000;
            }
            ReleaseDynamicActivity.startWithVoice(mContext, voicePath, recordDuration);
        }
    }
}
