/*
 * Records a voice clip by press-and-hold, plays it back, and hands the result either to the caller
 * or to the server. An intent chooses the mode: local path, remote URL, or prepared URL with the
 * bPrepare flag. initData reads the extras and initView picks the visible layout. The touch
 * listener drives startRecording, stopRecording and saveAndExit. In prepared mode saving chains
 * requestStsToken, createOssClient, uploadVoiceFile and submitVoiceEdit through async callbacks.
 * State shared across these steps: the static voiceDuration, the voicePath/voiceUrlPath pair,
 * touchDownTime, uploadedUrl, and the playback and record listeners registered on
 * MediaPlayUtil.getInstance.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.czt.mp3recorder.MP3Recorder;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.MyCountDownTimer;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.LineWaveVoiceView;

import io.rong.imkit.utils.RongOperationPermissionUtils;

import java.io.File;

/**
 * Layout is inflated by the base class from setContentView; initData runs before initView, because
 * initView branches on the intent extras that initData stores.
 */
public class VoiceRecordActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Created in initData and observed by the activity lifecycle until onDestroy removes it.
     */
    public AppApiRepository presenter;

    /**
     * 语音试听地址
     */
    public String voicePath, voiceUrlPath;
    /**
     * 语音时间
     */
    public static long voiceDuration;

    /**
     * 试听语音布局
     */
    public LinearLayout playLayout;
    /**
     * 播放、暂停按钮
     */
    public ImageView playButton;
    /**
     * 语音时长文字
     */
    public TextView timeText;
    /**
     * 删除按钮
     */
    public ImageView deleteButton;

    /**
     * 录制布局
     */
    public LinearLayout recordLayout;
    /**
     * 波形图
     */
    public LineWaveVoiceView waveView;
    /**
     * 时间计时器
     */
    public Chronometer recordChronometer;
    /**
     * 语音文件
     */
    public File voiceFile;
    /**
     * 录音按钮
     */
    public ImageView recordButton;
    /**
     * MP3录音器
     */
    public MP3Recorder recorder;
    /**
     * 是否是准备模式
     */
    public boolean prepare;
    /**
     * 准备模式下首次加载完成时不播放，之后置为false
     */
    public boolean autoPlay = true;

    /**
     * 按下录音按钮的时间
     */
    public long touchDownTime;

    /**
     * OSS客户端
     */
    public OSS ossClient;
    /**
     * 语音片段的url
     */
    public String uploadedUrl;
    /**
     * 录音按钮按住监听
     */
    public View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        // Returns true for every event so the button consumes the whole gesture; recording lasts
        // exactly as long as the press.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // On DOWN, touchDownTime is 0 when the press is refused and a real timestamp
            // otherwise; UP uses it to tell the two apart.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //判断是否在使用语音通话
                if (RongOperationPermissionUtils.isOnRequestHardwareResource()) {
                    // Hardware is held by a call, so no recording starts and the press is marked
                    // refused.
                    showRecordBusyToast(getString(R.string.rc_voip_occupying));
                    touchDownTime = 0;
                    return true;
                }
                // Stamped before recording starts so isPressTooShortNow measures the whole press.
                touchDownTime = SystemClock.elapsedRealtime();

                // voicePath is set only when the recorder started; a failed start leaves the
                // previous path in place.
                if (startRecording()) {
                    recordButton.setImageResource(R.mipmap.icon_microphone_record);
                    voicePath = voiceFile.getAbsolutePath();
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Movement does not cancel the recording; only UP or CANCEL end it.
                L.e("VoiceRecordActivityTag", "MotionEvent.ACTION_MOVE");
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A press refused at DOWN because of a voice call started no recording.
                if (touchDownTime == 0) {
                    return true;
                }

                // Recording is stopped before the length check so even a rejected short press
                // releases the recorder.
                stopRecording();
                recordButton.setImageResource(R.mipmap.icon_microphone_normal);

                // A press under 1000 ms is rejected with a toast and nothing is saved or sent.
                if (isPressTooShortNow()) {
                    showTooShortToast(getString(R.string.the_recording_time_is_too_short));
                    return true;
                }

                // Reached only for presses of at least one second.
                saveAndExit();
            }
            return true;
        }
    };

    /**
     * 初始化OSS客户端
     */
    private void createOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
        // Cleared with each new client, so a freshly fetched token always leads to a fresh upload
        // instead of reusing an earlier URL.
        uploadedUrl = "";
        // Temporary STS credentials from the server sign the requests, so the client must be
        // rebuilt whenever a new token is fetched.
        OSSStsTokenCredentialProvider credentialProvider;//移动端建议使用STS方式初始化OSSClient。
        credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000); // 连接超时15秒
        config.setSocketTimeout(15 * 1000); // socket超时15秒
        config.setMaxConcurrentRequest(5); // 最大并发请求数5个
        config.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // Endpoint comes from AliOssUtil; the client is used by uploadVoiceFile and is replaced on
        // every requestStsToken success.
        ossClient = new OSSClient(getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, config);
    }

    /**
     * Opens the screen in local-file mode: initView shows the play layout for this path, with the
     * duration read from the static voiceDuration.
     */
    public static void launchWithLocalPath(Context context, String localPath) {
        Intent intent = new Intent(context, VoiceRecordActivity.class);
        intent.putExtra("voicePath", localPath);
        context.startActivity(intent);
    }

    /**
     * 使用网络语音打开
     *
     * @param context
     * @param voiceUrl
     */
    public static void launchWithUrl(Context context, String voiceUrl) {

        // URL mode: initView loads the remote clip, plays it once prepared, and hides the
        // top-right and delete buttons.
        Intent intent = new Intent(context, VoiceRecordActivity.class);
        intent.putExtra("voiceUrlPath", voiceUrl);
        context.startActivity(intent);
    }

    /**
     * 准备打开模式
     *
     * @param context
     * @param voiceUrl
     */
    public static void launchPrepared(Context context, String voiceUrl) {

        // Prepared mode: the URL is loaded without playing, and a new recording is uploaded and
        // submitted instead of being passed back by event.
        Intent intent = new Intent(context, VoiceRecordActivity.class);
        intent.putExtra("voiceUrlPath", voiceUrl);
        intent.putExtra("bPrepare", true);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {

        return R.layout.layout_voice_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Registered as a lifecycle observer so it can follow this activity; onDestroy unregisters
        // it.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);

        // Any or all of these may be absent; initView checks voiceUrlPath first, then voicePath,
        // and shows the record layout when both are empty.
        voicePath = getIntent().getStringExtra("voicePath");
        voiceUrlPath = getIntent().getStringExtra("voiceUrlPath");
        prepare = getIntent().getBooleanExtra("bPrepare", false);
    }

    @Override
    public void initView() {

        setTitleText(getString(R.string.txt_zhaohu_yuyin));

        playLayout = (LinearLayout) findViewById(R.id.ll_play);
        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.tv_time);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        deleteButton.setOnClickListener(this);

        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        waveView = (LineWaveVoiceView) findViewById(R.id.lineWaveVoiceView);
        // Gives every bar of the idle waveform the same height before recording starts.
        waveView.setDefaultWaveHeight(new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2});

        recordChronometer = (Chronometer) findViewById(R.id.yunyin_time);
        // With format "%s" the chronometer shows only its elapsed time text.
        recordChronometer.setFormat("%s");
        recordChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {

                // voiceDuration changes only on ticks, so it holds the elapsed time at the last
                // tick, not at the moment of release.
                voiceDuration = SystemClock.elapsedRealtime() - recordChronometer.getBase();
            }
        });
        recordButton = (ImageView) findViewById(R.id.iv_record);
        recordButton.setOnTouchListener(recordTouchListener);

        // A URL takes precedence over a local path when both extras are given.
        if (!TextUtils.isEmpty(voiceUrlPath)) {
            MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Takes the real length from the player, overwriting any recorded value; for
                    // example 4300 ms is shown as 4".
                    voiceDuration = mediaPlayer.getDuration();
                    timeText.setText(voiceDuration / 1000 + "\"");

                    // In prepared mode the first prepare after opening only shows the duration;
                    // autoPlay is cleared so later prepares, triggered by the play button, do
                    // start playback.
                    if (prepare && autoPlay) {
                        autoPlay = false;
                    } else {
                        // Icon, countdown and playback start together so the remaining-seconds
                        // text matches the audio.
                        playButton.setImageResource(R.mipmap.icon_voice_pause);

                        startCountDown();
                        MediaPlayUtil.getInstance(mContext).start();
                    }
                }
            });
            // Both branches show the player; only URL mode without prepare also hides the
            // top-right button and the delete button, so the clip cannot be replaced there.
            if (prepare) {
                CommonHelper.setViewVisibility(playLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(recordLayout, View.GONE);
            } else {
                CommonHelper.setViewVisibility(playLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(recordLayout, View.GONE);
                setR3BtnVisibility(View.GONE);
                CommonHelper.setViewVisibility(deleteButton, View.GONE);
            }
            // Loading is asynchronous; playback and the duration text are handled in onPrepared
            // above.
            MediaPlayUtil.getInstance(mContext).playUrlMedia(voiceUrlPath);

        } else if (!TextUtils.isEmpty(voicePath)) {
            CommonHelper.setViewVisibility(playLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(recordLayout, View.GONE);
            // No player is prepared for a local path, so the text relies on voiceDuration left
            // over from an earlier recording.
            timeText.setText(voiceDuration / 1000 + "\"");
        } else {
            CommonHelper.setViewVisibility(playLayout, View.GONE);
            CommonHelper.setViewVisibility(recordLayout, View.VISIBLE);
        }

        // Every recording goes to the same path, voice.mp3 in the directory given by SDCardUtil.
        voiceFile = new File(SDCardUtil.getDirPath(mContext), "voice.mp3");
        recorder = new MP3Recorder(voiceFile);

        // Resets the icon when any playback ends, whether from a URL or a local file.
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mediaPlayer) {
                playButton.setImageResource(R.mipmap.icon_voice_play);
            }
        });
    }

    /**
     * 是否短按时长不够
     *
     * @return
     */
    public final boolean isPressTooShortNow() {

        // Compares elapsed time since touchDownTime with one second; for example DOWN at 50000 and
        // UP at 50800 gives 800, which is too short.
        return (SystemClock.elapsedRealtime() - touchDownTime) < 1000;
    }

    /**
     * 保存录音并退出
     */
    public final void saveAndExit() {
        // With no recording path there is nothing to save, so the method only leaves the screen.
        if (!TextUtils.isEmpty(voicePath)) {
            //结束录音
            stopRecording();

            // Prepared mode uploads and submits instead of closing; the screen stays open and the
            // success callback switches it to the play layout.
            if (prepare) {
                // Durations under one second are raised to 1000 ms so the uploaded key and
                // submitted length are at least 1 second.
                if (voiceDuration < 1000) {
                    voiceDuration = 1000;
                }
                // Returning here skips onBackPressed; the dialog opened by requestStsToken stays
                // up until the upload or submit ends.
                requestStsToken();
                return;
            } else {
                // Caller mode hands the file path and duration to subscribers of
                // VOICE_RECORD_FINISH, then closes the screen.
                EventBusEntity eb = new EventBusEntity();
                eb.recordVoicePath = voiceFile.getAbsolutePath();
                if (voiceDuration < 1000) {
                    voiceDuration = 1000;
                }
                eb.recordVoiceTime = voiceDuration;

                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.VOICE_RECORD_FINISH, eb));
            }
        }

        onBackPressed();
    }

    /**
     * 开始录音
     */
    public final boolean startRecording() {
        // Any exception from the view or recorder setup is caught and reported as false, so
        // callers skip setting voicePath.
        try {

            //还原录音时长
            voiceDuration = 0;

            //启动录音波形
            CommonHelper.setViewVisibility(waveView, View.VISIBLE);
            waveView.startRecord();
            //启动录音计时
            CommonHelper.setViewVisibility(recordChronometer, View.VISIBLE);
            // Base is reset to now so the chronometer and the tick listener's voiceDuration both
            // count from this press.
            recordChronometer.setBase(SystemClock.elapsedRealtime());
            recordChronometer.start();
            //启动录音
            recorder.start();

            // Reached only after recorder.start returned without throwing.
            return true;
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
    }

    /**
     * 播放倒计时器
     */
    public MyCountDownTimer countDownTimer;

    /**
     * 播放计时
     */
    private void startCountDown() {

        // Only one countdown may run; a running one is cancelled before a new one is made.
        cancelCountDown();

        // Total is truncated to whole seconds: 3700 ms gives a 3000 ms countdown ticking every
        // 1000 ms, so the text counts 3", 2", 1".
        countDownTimer = new MyCountDownTimer(voiceDuration / 1000 * 1000, 1000, new MyCountDownTimer.onCountDownTimerListener() {
            @Override
            public void onFinish() {
                // When the countdown ends the full length is shown again, ready for the next play.
                timeText.setText(voiceDuration / 1000 + "\"");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                timeText.setText(millisUntilFinished / 1000 + "\"");
            }
        });
        countDownTimer.start();
    }

    /**
     * 取消计时器
     */
    private void cancelCountDown() {

        // Safe to call when no countdown exists; the field is nulled so a second call does
        // nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 结束录音
     */
    public final void stopRecording() {
        // Exceptions are printed and swallowed, so this may run when no recording is active, as
        // from onDestroy or a second call after UP.
        try {
            //结束波形和计时
            waveView.stopRecord();
            recordChronometer.stop();
            //结束录音
            recorder.stop();

            // INVISIBLE keeps the layout space; the record button branch in onClick reads the
            // chronometer's INVISIBLE state as "not recording".
            CommonHelper.setViewVisibility(waveView, View.INVISIBLE);
            CommonHelper.setViewVisibility(recordChronometer, View.INVISIBLE);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 上传AliOSS
     */
    private void uploadVoiceFile() {

        // An empty uploadedUrl means this token's client has not uploaded the clip yet; otherwise
        // the stored URL is submitted directly.
        if (TextUtils.isEmpty(uploadedUrl)) {//未上传

            String objectName = voicePath;
            // The key encodes a GUID and whole seconds; voice.mp3 lasting 3500 ms gives GUID-3
            // followed by .mp3 under the voices prefix.
            String suffix = WKStringUtil.getGUID() + "-" + voiceDuration / 1000;
            // Keeps the extension from the local path, dot included; voicePath must contain a dot
            // or substring throws.
            String objectSuffix = objectName.substring(objectName.lastIndexOf("."));
            String voiceObjectKey = AliOssUtil.getOSSVoicesObjectKey() + suffix + objectSuffix;
            // Public URL that the server receives once the upload succeeds.
            String voiceUrl = AliOssUtil.getOSSUploadUrl() + voiceObjectKey;

            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), voiceObjectKey, objectName);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });

            // Async upload; callbacks run on an OSS SDK thread, not necessarily the UI thread.
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    L.e("PutObject", "UploadSuccess");
                    L.e("ETag", result.getETag());
                    L.e("RequestId", result.getRequestId());

                    // Storing the URL first makes the startUpload call below take the submit
                    // branch instead of uploading again.
                    uploadedUrl = voiceUrl;

                    // Re-enters uploadVoiceFile, which now finds uploadedUrl set and calls
                    // submitVoiceEdit.
                    startUpload();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    dissprogressDialog();
                    // Client and service exceptions can each be null; the message joins whichever
                    // are present.
                    String exceptionMsg = "";
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        exceptionMsg += "clientExcepion = " + clientException.getMessage() + ". ";
                    }
                    if (serviceException != null) {
                        // 服务异常
                        exceptionMsg += "serviceException ErrorCode = " + serviceException.getErrorCode()
                                + ", RequestId = " + serviceException.getRequestId()
                                + ", HostId = " + serviceException.getHostId()
                                + ", RawMessage = " + serviceException.getRawMessage() + ".";
                    }
                    L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + exceptionMsg);

                    // The toast shows the same text that was logged, including the exception
                    // details.
                    showUploadFailedToast(getString(R.string.description_failed_to_upload_aliyun_oss) + exceptionMsg);
                }
            });
        } else {

            // Second pass after a successful upload: only the server record is updated.
            submitVoiceEdit(uploadedUrl);
        }
    }

    /**
     * 上传语音片段，已上传则提交
     */
    private void startUpload() {

        // Single entry for upload-then-submit; called after a token arrives and again after the
        // upload succeeds.
        uploadVoiceFile();
    }

    /**
     * 提交语音片段
     *
     * @param voiceUrl
     */
    private void submitVoiceEdit(String voiceUrl) {
        // Sends the URL and whole-second length, for example 3500 ms as 3; the dialog is dismissed
        // on every outcome.
        presenter.startDefaultCall(1,
                voiceUrl, (int) (voiceDuration / 1000),
                new AppApiRepository.ResponseCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> model) {
                        dissprogressDialog();
                        // Only code 0 updates the screen; other codes close the dialog without a
                        // message.
                        if (model.getCode() == 0) {

                            // On success the screen shows the new clip in the player instead of
                            // the recorder.
                            showEditSuccessToast(getString(R.string.edit_success));

                            CommonHelper.setViewVisibility(playLayout, View.VISIBLE);
                            CommonHelper.setViewVisibility(recordLayout, View.GONE);
                            timeText.setText(voiceDuration / 1000 + "\"");
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                        dissprogressDialog();

                        // Network or API errors are shown with the exception's display message.
                        showEditFailedToast(e.getDisplayMessage());
                    }
                });
    }

    /**
     * 请求上传凭据
     */
    private void requestStsToken() {
        // The dialog spans the whole token, upload and submit chain; each failure path and the
        // final submit dismiss it.
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));

        presenter.getOssToken2(new AppApiRepository.ResponseCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> model) {

                // Missing data or a nonzero code ends the chain silently, with only the dialog
                // closed.
                if (model.getCode() == 0 && model.getData() != null) {
                    // Replaces the OSS client with the new credentials and clears uploadedUrl
                    // before uploading.
                    initOssCredentials(model.getData().getAccessKeyId(), model.getData().getAccessKeySecret(), model.getData().getSecurityToken());

                    startUpload();
                } else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onError(ApiException e) {

                dissprogressDialog();
                showStsErrorToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * 初始化OSS凭据信息
     *
     * @param accessKeyId
     * @param accessKeySecret
     * @param securityToken
     */
    private void initOssCredentials(String accessKeyId, String accessKeySecret, String securityToken) {

        // Builds a new OSS client with these credentials; the previous client is dropped.
        createOssClient(accessKeyId, accessKeySecret, securityToken);
    }

    @Override
    public void onClick(View v) {
        // The play button toggles between stopping playback and starting it from the start.
        if (v.getId() == R.id.iv_play) {

            // Stopping also resets the text to the full length and cancels the countdown so it
            // does not keep ticking.
            if (MediaPlayUtil.getInstance(mContext).isPlaying()) {
                playButton.setImageResource(R.mipmap.icon_voice_play);
                timeText.setText(voiceDuration / 1000 + "\"");
                MediaPlayUtil.getInstance(mContext).playStop();

                cancelCountDown();
            } else {
                if (!TextUtils.isEmpty(voiceUrlPath)) {
                    // URL playback starts in onPrepared after loading; that callback sets the icon
                    // and countdown.
                    MediaPlayUtil.getInstance(mContext).playUrlMedia(voiceUrlPath);
                } else {
                    // Local files play at once, so icon and countdown are set here using the
                    // current voiceDuration.
                    playButton.setImageResource(R.mipmap.icon_voice_pause);
                    startCountDown();
                    MediaPlayUtil.getInstance(mContext).playMedia(voicePath);
                }
            }
        } else if (v.getId() == R.id.iv_record) {
            // Guards against views that initView has not yet found.
            if (recordChronometer == null || recordButton == null || timeText == null) {
                return;
            }

            // Chronometer visibility is the recording flag: INVISIBLE means idle, so this branch
            // starts and the other stops.
            if (recordChronometer.getVisibility() == View.INVISIBLE) {

                if (startRecording()) {
                    recordButton.setImageResource(R.mipmap.icon_microphone_record);
                    voicePath = voiceFile.getAbsolutePath();
                }
            } else {
                // Stopping through this branch shows the player at once instead of saving or
                // leaving.
                stopRecording();
                recordButton.setImageResource(R.mipmap.icon_microphone_normal);

                CommonHelper.setViewVisibility(playLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(recordLayout, View.GONE);
                timeText.setText(voiceDuration / 1000 + "\"");
            }
        } else if (v.getId() == R.id.iv_delete) {
            // Delete clears both sources and the length, so a later saveAndExit exits without
            // sending anything.
            voiceDuration = 0;
            voicePath = "";
            voiceUrlPath = "";
            // Subscribers of VOICE_DELETE learn the clip was removed; the screen then returns to
            // recording.
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.VOICE_DELETE));
            MediaPlayUtil.getInstance(mContext).playStop();
            playButton.setImageResource(R.mipmap.icon_voice_play);

            CommonHelper.setViewVisibility(playLayout, View.GONE);
            CommonHelper.setViewVisibility(recordLayout, View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: unregister the presenter, stop playback and detach listeners from the
        // shared MediaPlayUtil instance so later callbacks cannot touch this activity's views,
        // then stop recording and the countdown.
        getLifecycle().removeObserver(presenter);

        MediaPlayUtil.getInstance(mContext).playStop();
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
        //停止录音波形和计时
        stopRecording();
        //结束计时器
        cancelCountDown();
        super.onDestroy();
    }

    /**
     * Each helper below passes its text to showToast unchanged; one per message kind.
     */
    private void showRecordBusyToast(String text) {
        showToast(text);
    }

    private void showTooShortToast(String text) {
        showToast(text);
    }

    private void showEditSuccessToast(String text) {
        showToast(text);
    }

    private void showEditFailedToast(String text) {
        showToast(text);
    }

    private void showStsErrorToast(String text) {
        showToast(text);
    }

    private void showUploadFailedToast(String text) {
        showToast(text);
    }
}
