/*
 * Lets the user record a voice clip as MP3, play back a local file or a remote URL, delete it, and
 * finish in one of two ways: by posting the recording on the event bus or, in prepare mode, by
 * uploading it to OSS and saving its URL as the user's "voice" attribute. initData reads the
 * launch extras, initView picks one of three panels from them, onClick drives record, play and
 * delete, and onR3BtnClick is the finish step. The upload is a chain: fetchStsCredentials builds a
 * fresh OSS client, uploadVoiceToOss puts the file and stores uploadedVoiceUrl, then calls itself
 * again through uploadVoice so the stored URL reaches submitVoiceAttr. The static recordDuration
 * is shared by the chronometer, the player, the countdown, the finish step and the upload key.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.FrameLayout;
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
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.MyCountDownTimer;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.TimeUtils;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import io.rong.imkit.utils.RongOperationPermissionUtils;

import java.io.File;

import androidx.core.content.ContextCompat;

public class VoiceActivity extends BaseAsyncActivity implements View.OnClickListener {


    public LinearLayout llPlay;
    public ImageView playButton;
    public TextView timeText;
    public TextView deleteButton;
    public ImageView playMicLeft;
    public ImageView playMicRight;
    public FrameLayout playAnimationLayout;
    public ImageView playWaveLeft;
    public ImageView playWaveRight;

    public FrameLayout recordLayout;
    public ImageView recordButton;
    public Chronometer recordChronometer;
    public ImageView recordMicLeft;
    public ImageView recordMicRight;
    public FrameLayout recordAnimationLayout;
    public ImageView recordWaveLeft;
    public ImageView recordWaveRight;

    /**
     * Local file to play or upload; comes from the "voicePath" extra or becomes voiceFile's path
     * when recording starts, is emptied by delete, and must be non-empty for the finish button to
     * do anything besides go back.
     */
    public String voicePath;
    /**
     * Remote clip; when non-empty, playback goes through playUrlMedia and the prepared listener
     * instead of playMedia.
     */
    public String voiceUrlPath;

    public File voiceFile;
    public MP3Recorder mp3Recorder;
    /**
     * Clip length in milliseconds; static, so it is shared by every instance and keeps its value
     * across launches within the process.
     */
    public static long recordDuration = 0;

    /**
     * Read and cleared by the prepared listener in prepare mode so the first preparation only
     * shows the duration without playing.
     */
    public boolean firstPlay = true;

    public Animation leftAnimation;
    public Animation rightAnimation;

    /**
     * Empty or null means the file has not been uploaded with the current OSS client;
     * createOssClient clears it before each new upload.
     */
    public String uploadedVoiceUrl;

    public OSS ossClient;


    public boolean prepareMode;
    public AppApiRepository apiService;
    /**
     * At most one timer is live, because startCountDownTimer cancels the previous one first.
     */
    public MyCountDownTimer countDownTimer;

    /**
     * Both animations are shared by the play and record wave views, so cancelling them here stops
     * whichever panel is animating.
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
     * Saves the attribute through the repository; the progress dialog opened by
     * fetchStsCredentials is closed in both callbacks.
     */
    private void submitVoiceAttr(String key, String message) {

        apiService.saveUserAttr(key, message, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
            @Override
            public void onSuccess(BaseBean<EditAttrBean> entityBaseEntity) {
                dissprogressDialog();
                // A non-zero code only closes the dialog, so the user stays on this screen with no
                // message.
                if (entityBaseEntity.getCode() == 0) {
                    showToastText(VoiceActivity.this, getString(R.string.edit_success));
                    // Leaving the screen happens here in prepare mode, not in onR3BtnClick, which
                    // returns early.
                    onBackPressed();
                }

            }

            @Override
            public void onError(ApiException error) {
                dissprogressDialog();
                showEditErrorToast(VoiceActivity.this, error.getDisplayMessage());
            }
        });
    }


    /**
     * 上传音频，已上传则直接提交
     */
    private void uploadVoiceToOss() {
        // Second pass of the chain: after a successful put the URL is set, so this branch submits
        // instead of uploading again.
        if (!TextUtils.isEmpty(uploadedVoiceUrl)) {
            // already uploaded
            submitVoiceAttr("voice", uploadedVoiceUrl);
        } else {
            String filePath = voicePath;
            // Object name is a GUID plus the whole seconds of recordDuration; for example 4300 ms
            // gives "<guid>-4".
            final String imgName = (WKStringUtil.getGUID() + "-" + recordDuration / 1000);
            // Keeps the extension with its dot, e.g. ".mp3" for voice.mp3; voicePath needs a dot,
            // since lastIndexOf returning -1 would make substring throw.
            final String format = filePath.substring(filePath.lastIndexOf("."));
            final String objectKey = AliOssUtil.getOSSVoicesObjectKey() + imgName + format;
            // Public URL of the object; this string, not the local path, is what gets stored as
            // the attribute.
            final String uploadUrl = AliOssUtil.getOSSUploadUrl() + objectKey;
            // 构造上传请求。
            PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectKey, filePath);
            // Progress is only logged; the UI shows just the loading dialog.
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    L.e("PutObject", "UploadSuccess");
                    L.e("ETag", result.getETag());
                    L.e("RequestId", result.getRequestId());
                    // 记录上传地址后再次调用以提交
                    uploadedVoiceUrl = uploadUrl;
                    uploadVoice(VoiceActivity.this);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Failure closes the dialog and leaves uploadedVoiceUrl empty, so a later
                    // finish tap fetches a new token and uploads again.
                    dissprogressDialog();
                    // 请求异常
                    String info = "";
                    // Either exception may be null; only the non-null ones add to the message
                    // shown and logged.
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                        info += "clientExcepion = " + clientExcepion.getMessage() + ". ";
                    }
                    if (serviceException != null) {
                        // 服务异常
                        info += "serviceException ErrorCode = " + serviceException.getErrorCode() + ", RequestId = " + serviceException.getRequestId()
                                + ", HostId = " + serviceException.getHostId() + ", RawMessage = " + serviceException.getRawMessage() + ".";
                    }
                    L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + info);
                    showUploadErrorToast(VoiceActivity.this, getString(R.string.description_failed_to_upload_aliyun_oss) + info);
                }
            });
        }
    }


    public static void setUploadedVoiceUrl(VoiceActivity activity, String value) {
        activity.uploadedVoiceUrl = value;
    }

    /**
     * Starts the prepare-mode finish: shows the dialog, gets STS credentials, builds the client,
     * then begins the upload.
     */
    private void fetchStsCredentials() {
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        apiService.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> stsEntityBaseEntity) {
                // A non-zero code or missing data only closes the dialog, with no toast.
                if (stsEntityBaseEntity.getCode() == 0 && stsEntityBaseEntity.getData() != null) {
                    initOssWithToken(VoiceActivity.this, stsEntityBaseEntity.getData().getAccessKeyId(),
                            stsEntityBaseEntity.getData().getAccessKeySecret(), stsEntityBaseEntity.getData().getSecurityToken());
                    // Called only after the client exists, since uploadVoiceToOss uses ossClient
                    // directly.
                    uploadVoice(VoiceActivity.this);
                } else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onError(ApiException error) {
                dissprogressDialog();
                showStsErrorToast(VoiceActivity.this, error.getDisplayMessage());
            }
        });
    }

    /**
     * 使用 STS 凭证创建 oss 客户端
     */
    public static void initOssWithToken(VoiceActivity activity, String accessKeyId, String accessKeySecret, String stsToken) {
        activity.createOssClient(accessKeyId, accessKeySecret, stsToken);
    }
    /**
     * 创建平移动画
     */
    private void initAnimations() {
        // 左侧动画
        if (leftAnimation == null) {
            // Moves the left wave from its place to half the screen width plus 23 dp to the left;
            // on a 1080 px wide screen at density 3 that is -(540 + 69) = -609 px in 800 ms.
            leftAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, -DeviceUtil.getScreenWidth(mContext) / 2f - (float) DensityUtil.dp2px(mContext, 23f),
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            leftAnimation.setDuration(800);
            // Repeats until stopAnimations cancels it.
            leftAnimation.setRepeatCount(Animation.INFINITE);
        }
        // 右侧动画
        if (rightAnimation == null) {
            // Mirror of the left animation, moving the same distance to the right.
            rightAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, DeviceUtil.getScreenWidth(mContext) / 2f + (float) DensityUtil.dp2px(mContext, 23f),
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            rightAnimation.setDuration(800);
            rightAnimation.setRepeatCount(Animation.INFINITE);
        }
    }

    private void createOssClient(String keyId, String keySecret, String stsToken) {
        // A new client means any previous upload URL is dropped, so the file is uploaded again
        // under the new credentials.
        uploadedVoiceUrl = "";
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(keyId, keySecret, stsToken);
        ClientConfiguration conf = new ClientConfiguration();
        // 连接超时 15 秒
        conf.setConnectionTimeout(15 * 1000);
        // Socket超时 15 秒
        conf.setSocketTimeout(15 * 1000);
        // 最大并发请求数 5 个
        conf.setMaxConcurrentRequest(5);
        // 失败后最大重试次数 2 次
        conf.setMaxErrorRetry(2);
        ossClient = new OSSClient(getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, conf);
    }

    /**
     * Opens the playback panel for a local file, with delete and finish available.
     */
    public static void launchWithLocalPath(Context context, String voicePath) {
        Intent intent = new Intent(context, VoiceActivity.class);
        intent.putExtra("voicePath", voicePath);
        context.startActivity(intent);
    }

    /**
     * Opens a play-only view of a remote clip: finish and delete are hidden in initView.
     */
    public static void launchWithUrl(Context context, String voicePath) {
        Intent intent = new Intent(context, VoiceActivity.class);
        intent.putExtra("voiceUrlPath", voicePath);
        context.startActivity(intent);
    }

    /**
     * Opens a remote clip in prepare mode: it is prepared but not played until tapped, and finish
     * uploads a new recording.
     */
    public static void launchPrepared(Context context, String voicePath) {
        Intent intent = new Intent(context, VoiceActivity.class);
        intent.putExtra("voiceUrlPath", voicePath);
        intent.putExtra("bPrepare", true);
        context.startActivity(intent);
    }


    /**
     * 启动倒计时
     */
    private void startCountDownTimer() {

        // Prevents two timers writing to timeText at once.
        cancelCountDownTimer();


        long countDownInterval = 1000;
        // Rounds the clip length down to whole seconds, e.g. 5730 ms counts down from 5000 ms in
        // 1000 ms ticks.
        long millisInFuture = recordDuration / countDownInterval * countDownInterval;
        countDownTimer = new MyCountDownTimer(millisInFuture, countDownInterval,
                new MyCountDownTimer.onCountDownTimerListener() {
                    @Override
                    public void onFinish() {
                        // When the countdown ends, the full length is shown again rather than
                        // zero.
                        timeText.setText(TimeUtils.getTimeString(recordDuration));

                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        timeText.setText(TimeUtils.getTimeString(millisUntilFinished));
                    }
                });
        countDownTimer.start();
    }

    /**
     * 开始录音
     * @return
     */
    private boolean startRecording() {
        boolean ret = true;
        try {
            // Cleared so the chronometer tick rebuilds it from zero.
            recordDuration = 0;
            CommonHelper.setViewVisibility(recordChronometer, View.VISIBLE);
            // Setting the base to now makes the tick's elapsed-time calculation start at zero.
            recordChronometer.setBase(SystemClock.elapsedRealtime());
            recordChronometer.start();
            mp3Recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recordChronometer.stop();
            CommonHelper.setViewVisibility(recordChronometer, View.GONE);
            ret = false;
        }
        return ret;
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // Safe to call when not recording; any exception is only printed, which onDestroy and
        // onR3BtnClick depend on.
        try {
            recordChronometer.stop();
            mp3Recorder.stop();
            CommonHelper.setViewVisibility(recordChronometer, View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The static accessors and wrappers below let the anonymous callbacks reach instance state and
     * private methods through an explicit activity argument.
     */
    public static boolean isFirstPlay(VoiceActivity activity) {
        return activity.firstPlay;
    }

    public static boolean isPrepareMode(VoiceActivity activity) {
        return activity.prepareMode;
    }


    public static ImageView getPlayButton(VoiceActivity activity) {
        return activity.playButton;
    }

    public static TextView getTimeText(VoiceActivity activity) {
        return activity.timeText;
    }

    public static Chronometer getRecordChronometer(VoiceActivity activity) {
        return activity.recordChronometer;
    }

    public static void setFirstPlay(VoiceActivity activity, boolean value) {
        activity.firstPlay = value;
    }


    public static void showPlayAnimation(VoiceActivity activity, boolean value) {
        activity.updatePlayAnimation(value);
    }


    /**
     *
     *  设置播放动画
     */
    public final void updatePlayAnimation(boolean isStart) {
        // Start hides the static microphones and runs the shared wave animations on the play
        // views; stop reverses this and cancels both animations.
        if (isStart) {
            CommonHelper.setViewVisibility(playAnimationLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(playMicLeft, View.GONE);
            CommonHelper.setViewVisibility(playMicRight, View.GONE);
            playWaveLeft.startAnimation(leftAnimation);
            playWaveRight.startAnimation(rightAnimation);
        } else {
            CommonHelper.setViewVisibility(playAnimationLayout, View.GONE);
            CommonHelper.setViewVisibility(playMicLeft, View.VISIBLE);
            CommonHelper.setViewVisibility(playMicRight, View.VISIBLE);
            stopAnimations();
        }
    }

    /**
     * 设置录音动画
     */
    public final void updateRecordAnimation(boolean isStart) {
        // Same as updatePlayAnimation but for the record panel's views.
        if (isStart) {
            CommonHelper.setViewVisibility(recordAnimationLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(recordMicLeft, View.GONE);
            CommonHelper.setViewVisibility(recordMicRight, View.GONE);
            recordWaveLeft.startAnimation(leftAnimation);
            recordWaveRight.startAnimation(rightAnimation);

        } else {
            CommonHelper.setViewVisibility(recordAnimationLayout, View.GONE);
            CommonHelper.setViewVisibility(recordMicLeft, View.VISIBLE);
            CommonHelper.setViewVisibility(recordMicRight, View.VISIBLE);
            stopAnimations();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.layout_voice;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        apiService = new AppApiRepository();
        // Registered with the lifecycle; onDestroy removes it.
        getLifecycle().addObserver(apiService);


        voicePath = getIntent().getStringExtra("voicePath");
        voiceUrlPath = getIntent().getStringExtra("voiceUrlPath");
        // Prepare mode is off unless launchPrepared set the extra.
        prepareMode = getIntent().getBooleanExtra("bPrepare", false);
    }

    @Override
    public void initView() {

        setTitleText(getString(R.string.voice));
        setR3BtnTextAndColor(getString(R.string.complete),  ContextCompat.getColor(mContext, R.color.color_c2a38f));

        llPlay = (LinearLayout) findViewById(R.id.ll_play);
        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.tv_time);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);
        playMicLeft = (ImageView) findViewById(R.id.iv_play_microphone_left);
        playMicRight = (ImageView) findViewById(R.id.iv_play_microphone_right);
        playAnimationLayout = (FrameLayout) findViewById(R.id.fl_play_animation);
        playWaveLeft = (ImageView) findViewById(R.id.iv_play_left);
        playWaveRight = (ImageView) findViewById(R.id.iv_play_right);


        recordLayout = (FrameLayout) findViewById(R.id.fl_record);
        recordButton = (ImageView) findViewById(R.id.iv_record);
        recordButton.setOnClickListener(this);
        recordChronometer = (Chronometer) findViewById(R.id.yunyin_time);
        recordMicLeft = (ImageView) findViewById(R.id.iv_record_microphone_left);
        recordMicRight = (ImageView) findViewById(R.id.iv_record_microphone_right);
        recordAnimationLayout = (FrameLayout) findViewById(R.id.fl_record_animation);
        recordWaveLeft = (ImageView) findViewById(R.id.iv_record_left);
        recordWaveRight = (ImageView) findViewById(R.id.iv_record_right);

        // "%s" shows only the elapsed time the chronometer formats, with no extra text.
        recordChronometer.setFormat("%s");
        recordChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Each tick stores the elapsed milliseconds since the base, so recordDuration
                // grows while recording and is last updated at the final tick before stop.
                recordDuration = SystemClock.elapsedRealtime() - getRecordChronometer(VoiceActivity.this).getBase();
            }
        });

        // Panel choice: a remote URL wins over a local path; with neither, the record panel is
        // shown.
        if (!TextUtils.isEmpty(voiceUrlPath)) {
            // 播放语音
            MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Preparing the clip overwrites the static duration with the player's length,
                    // which the countdown and time text then use.
                    recordDuration = mediaPlayer.getDuration();
                    timeText.setText(TimeUtils.getTimeString(recordDuration));
                    // In prepare mode the first preparation only shows the length; every later
                    // one, and every one outside prepare mode, starts playback with icon,
                    // countdown and animation.
                    if (prepareMode && isFirstPlay(VoiceActivity.this)) {
                        setFirstPlay(VoiceActivity.this, false);
                    } else {
                        playButton.setImageResource(R.mipmap.ic_microphone_stop);
                        startCountDownFor(VoiceActivity.this);
                        MediaPlayUtil.getInstance(getActivityContext(VoiceActivity.this)).start();
                        showPlayAnimation(VoiceActivity.this, true);
                    }

                }
            });
            // Both branches show the playback panel; outside prepare mode the finish and delete
            // buttons are also hidden, leaving a play-only view.
            if (prepareMode) {
                CommonHelper.setViewVisibility(llPlay, View.VISIBLE);
                CommonHelper.setViewVisibility(recordLayout, View.GONE);
            } else {
                CommonHelper.setViewVisibility(llPlay, View.VISIBLE);
                CommonHelper.setViewVisibility(recordLayout, View.GONE);
                setR3BtnVisibility(View.GONE);
                CommonHelper.setViewVisibility(deleteButton, View.GONE);
            }
            // Starts preparation; the prepared listener above does the rest.
            MediaPlayUtil.getInstance(mContext).playUrlMedia(voiceUrlPath);
        } else if (!TextUtils.isEmpty(voicePath)) {
            CommonHelper.setViewVisibility(llPlay, View.VISIBLE);
            CommonHelper.setViewVisibility(recordLayout, View.GONE);
            // Shows whatever value the static recordDuration holds at this point, not a length
            // read from the file.
            timeText.setText(TimeUtils.getTimeString(recordDuration));
        } else {
            CommonHelper.setViewVisibility(llPlay, View.GONE);
            CommonHelper.setViewVisibility(recordLayout, View.VISIBLE);
        }

        // Fixed file name, so each new recording overwrites the previous one.
        voiceFile = new File(SDCardUtil.getDirPath(mContext), "voice.mp3");
        mp3Recorder = new MP3Recorder(voiceFile);

        // When playback ends on its own, resets the icon and stops the wave animation.
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mediaPlayer) {
                playButton.setImageResource(R.mipmap.ic_microphone_play);
                showPlayAnimation(VoiceActivity.this, false);
            }
        });

        // The animations are created here, after the listeners that start them are registered.
        initAnimations();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_play) {
            // Tapping while playing stops playback, cancels the countdown and shows the full
            // length again.
            if (MediaPlayUtil.getInstance(mContext).isPlaying()) {
                playButton.setImageResource(R.mipmap.ic_microphone_play);
                timeText.setText(TimeUtils.getTimeString(recordDuration));
                MediaPlayUtil.getInstance(mContext).playStop();
                cancelCountDownTimer();
                updatePlayAnimation(false);
            } else {
                // For a URL, playing means preparing again; icon, countdown and animation are set
                // by the prepared listener, since firstPlay is already false by then.
                if (!TextUtils.isEmpty(voiceUrlPath)) {
                    MediaPlayUtil.getInstance(mContext).playUrlMedia(voiceUrlPath);
                } else {
                    playButton.setImageResource(R.mipmap.ic_microphone_stop);
                    startCountDownTimer();
                    MediaPlayUtil.getInstance(mContext).playMedia(voicePath);
                    updatePlayAnimation(true);
                }

            }
        } else if (id == R.id.iv_record) {
            // 当声音通话是不能录音
            if (RongOperationPermissionUtils.isOnRequestHardwareResource()) {
                // Recording is refused while the messaging kit holds the audio hardware.
                showToast(getString(R.string.rc_voip_occupying));
                return;
            }

            // Chronometer visibility is the recording flag: GONE means idle, so this tap starts
            // recording, otherwise it stops.
            if (recordChronometer != null && recordChronometer.getVisibility() == View.GONE) {
                if (startRecording()) {
                    updateRecordAnimation(true);
                    recordButton.setImageResource(R.mipmap.ic_microphone_stop);
                    // From now on the recording, not any launch path, is what plays and is
                    // finished.
                    voicePath = voiceFile.getAbsolutePath();
                }
            } else {
                // Stopping switches to the playback panel and shows the length the chronometer
                // measured.
                stopRecording();
                updateRecordAnimation(false);
                recordButton.setImageResource(R.mipmap.ic_microphone);
                CommonHelper.setViewVisibility(llPlay, View.VISIBLE);
                CommonHelper.setViewVisibility(recordLayout, View.GONE);
                updatePlayAnimation(false);
                timeText.setText(TimeUtils.getTimeString(recordDuration));
            }
        } else if (id == R.id.tv_delete) {
            // Clears both sources and the length, tells listeners the voice was deleted, stops all
            // playback activity and returns to the record panel.
            recordDuration = 0;
            voicePath = "";
            voiceUrlPath = "";
            EventBusUtils.sendEvent(new EventBusEvent<String>(EventBusConfig.VOICE_DELETE));
            stopAnimations();
            cancelCountDownTimer();
            MediaPlayUtil.getInstance(mContext).playStop();
            playButton.setImageResource(R.mipmap.ic_microphone_play);
            CommonHelper.setViewVisibility(llPlay, View.GONE);
            CommonHelper.setViewVisibility(recordLayout, View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(apiService);


        MediaPlayUtil.getInstance(mContext).playStop();
        // The player is shared, so clearing its listeners stops its callbacks from reaching this
        // activity after it is destroyed.
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
        // Called even if no recording is running; stopRecording swallows the resulting exception.
        stopRecording();
        cancelCountDownTimer();
        stopAnimations();

        super.onDestroy();
    }

    @Override
    public void onR3BtnClick() {
        // With no local recording, finishing just goes back.
        if (!TextUtils.isEmpty(voicePath)) {
            // Stops a recording still in progress so the file is complete before it is sent or
            // uploaded.
            stopRecording();
            if (prepareMode) {
                // Lengths under a second are raised to 1000 ms, e.g. 400 ms becomes 1000 ms, which
                // also makes the object name end in "-1".
                if (recordDuration < 1000) {
                    recordDuration = 1000;
                }
                fetchStsCredentials();
                // Returns without leaving; submitVoiceAttr goes back once the attribute is saved.
                return;
            } else {
                EventBusEntity entity = new EventBusEntity();
                // The event carries voiceFile's path whatever voicePath holds, with the length
                // clamped below.
                entity.recordVoicePath = voiceFile.getAbsolutePath();
                if (recordDuration < 1000) {
                    recordDuration = 1000;
                }
                entity.recordVoiceTime = recordDuration;
                EventBusUtils.sendEvent(new EventBusEvent<EventBusEntity>(EventBusConfig.VOICE_RECORD_FINISH, entity));
            }
        }
        onBackPressed();
    }


    public static Context getActivityContext(VoiceActivity activity) {
        return activity.mContext;
    }

    public static void showToastText(VoiceActivity activity, String value) {
        activity.showToast(value);
    }

    public static void showEditErrorToast(VoiceActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showStsErrorToast(VoiceActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showUploadErrorToast(VoiceActivity activity, String message) {
        activity.showToast(message);
    }

    public static void uploadVoice(VoiceActivity activity) {
        activity.uploadVoiceToOss();
    }
    public static void startCountDownFor(VoiceActivity activity) {
        activity.startCountDownTimer();
    }
}
