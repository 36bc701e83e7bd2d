/*
 * Records a voice clip while the user holds a label, shows its length, plays it back on tap and,
 * on submit, uploads it to Alibaba Cloud OSS and creates a bottle that carries the uploaded URL.
 * The touch listener drives VoiceRecordManager, and a listener installed after release stores the
 * clip's path and duration and swaps the visible views. A submit runs requestStsToken, which
 * builds or re-credentials the OSS client, then startUpload, which uploads, stores uploadedUrl and
 * calls itself again to reach sendVoiceMessage. audioPath, recordDuration and uploadedUrl are the
 * shared state, and the delete label clears all three.
 */
package com.jallalor.trimo.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.media.VoiceRecordManager;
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
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;

import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imkit.utils.RongOperationPermissionUtils;
import io.rong.imlib.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in initView as the click listener for the duration row and the delete label; the
 * record label is handled by voiceTouchListener instead.
 */
public class ThrowBottleVoiceFragment extends BaseRxLazyFragment implements View.OnClickListener {

    /**
     * Sent as-is with the bottle request; the code here only reads it.
     */
    public List<String> receiverIds = new ArrayList<>();

    /**
     * Kept across onCreateView calls so the layout is inflated once and then reused.
     */
    public View rootView;

    public AppApiRepository apiModel;

    public SharedManager sharedManager;
    public LinearLayout voiceSecondLayout;
    public ImageView audioImage;
    public TextView voiceSecondText;
    public TextView deleteText;
    public TextView voiceText;

    /**
     * Y of the press in view coordinates, the baseline for the swipe-up cancel distance.
     */
    public float touchStartY;
    /**
     * True while the finger is beyond the cancel distance, so willCancelRecord and continueRecord
     * run once per crossing and not on every move event.
     */
    public boolean cancelled;
    /**
     * Static, so one value is shared by every instance of this fragment; it is set by the finish
     * callback, used in the upload key and reset to 0 on delete.
     */
    public static long recordDuration;

    /**
     * Local file of the last finished recording; an empty value makes submitVoice refuse.
     */
    public String audioPath;

    public OSS ossClient;

    /**
     * Public URL of the last successful upload; while non-empty, startUpload skips uploading and
     * sends the bottle directly.
     */
    public String uploadedUrl;


    public View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Cancel distance of 70 dp in pixels, e.g. 210 px at density 3.0.
            final float maxCancelOffset = 70 * view.getContext().getResources().getDisplayMetrics().density;
            L.e("ssphunhun", "onTouch event.getAction() = " + motionEvent.getAction());

            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            // Without microphone permission a press only triggers the request (request code 100)
            // and the event is consumed without recording.
            if (!PermissionCheckUtil.checkPermissions(view.getContext(), permissions) && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                PermissionCheckUtil.requestPermissions(getActivity(), permissions, 100);
                return true;
            }

            // A new, unfilled identifier is built on each event and only passed to startRecord.
            ConversationIdentifier ci = new ConversationIdentifier();

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Any playing audio is stopped before recording starts.
                if (AudioPlayManager.getInstance().isPlaying()) {
                    AudioPlayManager.getInstance().stopPlay();
                }
                if (RongOperationPermissionUtils.isOnRequestHardwareResource()) {
                    // 通话占用麦克风的时候弹toast提示通话占线
                    WKToast.show(view.getContext().getResources().getString(R.string.rc_voip_occupying));
                    return true;
                } else {
                    // callbackEnabled stays false from the press until the delayed runnable after
                    // release sets it.
                    VoiceRecordManager.getInstance().callbackEnabled = false;
                    //开始录制
                    VoiceRecordManager.getInstance().startRecord(view.getRootView(), ci);
                    touchStartY = motionEvent.getY();
                    cancelled = false;
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                // Example: start 900, current 650, limit 210 gives 250 > 210, so the recording
                // enters the cancel state.
                if ((touchStartY - motionEvent.getY() > maxCancelOffset) && !cancelled) {
                    //向上滑超过范围，取消录制、取消动图
                    VoiceRecordManager.getInstance().willCancelRecord();
                    cancelled = true;
                } else if (motionEvent.getY() - touchStartY > -maxCancelOffset && cancelled) {
                    //继续录制、继续动图
                    VoiceRecordManager.getInstance().continueRecord();
                    cancelled = false;
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // 松开时停止录制
                VoiceRecordManager.getInstance().stopRecord();
                // Only a valid recording gets the finish listener; an invalid one resets the views
                // below.
                if (VoiceRecordManager.getInstance().isRecordValid()) {
                    // The listener is installed 500 ms after release, and each valid release
                    // replaces the previous listener.
                    voiceSecondLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VoiceRecordManager.getInstance().callbackEnabled = true;
                            VoiceRecordManager.getInstance().setOnRecordFinishedListener(new VoiceRecordManager.OnRecordFinishedListener() {
                                @Override
                                public void onRecordFinished(String uri, int duration) {
                                    recordDuration = duration;
                                    audioPath = uri;
                                    // A zero duration leaves the views unchanged, though audioPath
                                    // has already been set.
                                    if (recordDuration > 0) {
                                        CommonHelper.setViewVisibility(voiceSecondLayout, View.VISIBLE);
                                        CommonHelper.setViewVisibility(deleteText, View.VISIBLE);
                                        CommonHelper.setViewVisibility(voiceText, View.GONE);
                                        // Shows the duration followed by a ″ mark, e.g. 5 becomes
                                        // "5″".
                                        voiceSecondText.setText(recordDuration + "″");
                                    }
                                }
                            });
                        }
                    }, 500);
                } else {
                    // Clearing the path makes a later submitVoice show the prompt instead of
                    // uploading.
                    audioPath = "";
                    CommonHelper.setViewVisibility(voiceSecondLayout, View.GONE);
                    CommonHelper.setViewVisibility(deleteText, View.GONE);
                    CommonHelper.setViewVisibility(voiceText, View.VISIBLE);
                }
            }
            // Always consumes the event so the label keeps getting the move and up events of the
            // gesture.
            return true;
        }
    };
    //STS验证
    private void requestStsToken() {
        // The dialog stays up through the token request, the upload and the bottle request.
        showLoadingProgressDialog();
        apiModel.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> result) {
                // Only code 0 with data counts as success; any other result closes the dialog with
                // no message.
                if (result.getCode() == 0 && result.getData() != null) {
                    // The first token builds the client; later tokens only swap the credentials on
                    // the existing client.
                    if (ossClient == null) {
                        initOssClient(result.getData().getAccessKeyId(), result.getData().getAccessKeySecret(), result.getData().getSecurityToken());
                    } else {
                        ossClient.updateCredentialProvider(new OSSStsTokenCredentialProvider(result.getData().getAccessKeyId(), result.getData().getAccessKeySecret(), result.getData().getSecurityToken()));
                    }
                    startUpload();
                } else {
                    dissprogressDialog();
                }
            }
            @Override
            public void onError(ApiException error) {
                dissprogressDialog();
                showToast(error.getDisplayMessage());
            }
        });
    }
    /**
     * Clears uploadedUrl, so a newly built client always uploads before sending.
     */
    private void initOssClient(String ossAccessKeyId, String ossAccessKeySecret, String ossToken) {
        uploadedUrl = "";
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossAccessKeyId, ossAccessKeySecret, ossToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // Built with the application context and the endpoint supplied by AliOssUtil.
        ossClient = new OSSClient(mContext.getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, conf);
    }


    /**
     * Starts the playback animation on the given image and plays audioPath; the play-over listener
     * puts back the static frame.
     */
    private void playVoice(final ImageView image) {
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mp) {
                image.setImageResource(R.drawable.rc_voice_receive_play3);
            }

        });
        // Prepared callback set with an empty body.
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        // 播放动画
        AnimationDrawable voiceAnimation = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.rc_an_voice_receive);
        image.setImageDrawable(voiceAnimation);
        // Guards the animation start against a null drawable.
        if (null != voiceAnimation) {
            voiceAnimation.start();
        }
        MediaPlayUtil.getInstance(mContext).playMedia(audioPath);
    }
    /**
     * 上传录音并提交
     */
    public void submitVoice() {
        // Nothing to upload: show the prompt and make no network call.
        if (TextUtils.isEmpty(audioPath)) {
            WKToast.show(mContext.getString(R.string.please_input_audio));
            return;
        }
        // The OSS client is built once from an STS token and then reused for every later submit.
        // Every submit fetches a fresh token first.
        requestStsToken();
    }
    /**
     * Works in two passes: with no uploadedUrl it uploads and, on success, stores the URL and
     * calls itself; the second pass finds the URL and sends the bottle.
     */
    private void startUpload() {
        if (TextUtils.isEmpty(uploadedUrl)) {
            // Key layout: voices prefix, GUID, "-", duration, file suffix; e.g. duration 5 and
            // path ending ".aac" give prefix + guid + "-5.aac".
            String objectKey = WKStringUtil.getGUID() + "-" + recordDuration;
            String objectSuffix = audioPath.substring(audioPath.lastIndexOf("."));
            objectKey = AliOssUtil.getOSSVoicesObjectKey() + objectKey + objectSuffix;
            // Computed before the upload but stored in uploadedUrl only on success, so a failed
            // upload leaves the next submit uploading again.
            String ossUrl = AliOssUtil.getOSSUploadUrl() + objectKey;
            PutObjectRequest request = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectKey, audioPath);
            request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    L.e("PutObject", "UploadSuccess");
                    L.e("ETag", result.getETag());
                    L.e("RequestId", result.getRequestId());
                    uploadedUrl = ossUrl;
                    startUpload();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Closes the dialog and builds one message from whichever exceptions are
                    // non-null, joining both when both are present, then logs and shows it.
                    dissprogressDialog();
                    // 请求异常
                    String errorInfo = "";
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        errorInfo = "clientExcepion = " + clientExcepion.getMessage() + ". ";
                    }
                    if (serviceException != null) {
                        // 服务异常
                        errorInfo += "serviceException ErrorCode = " + serviceException.getErrorCode() + ", RequestId = " + serviceException.getRequestId() + ", HostId = " + serviceException.getHostId() + ", RawMessage = " + serviceException.getRawMessage() + ".";
                    }
                    L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + errorInfo);
                    showToast(getString(R.string.description_failed_to_upload_aliyun_oss) + errorInfo);
                }
            });
        } else {
            sendVoiceMessage(uploadedUrl);

        }
    }


    /**
     * Creates the bottle with an empty first argument, the receivers and the audio URL; returns
     * early, without closing the dialog, when apiModel is not yet set.
     */
    public void sendVoiceMessage(String audioUrl) {
        if (apiModel == null) {
            return;
        }
        apiModel.createWishBottle("", receiverIds, audioUrl,  new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                // Success is announced through the event bus; a failed result with code 5 opens
                // the gem recharge dialog and other codes show nothing.
                if (result.isStatu()) {
                    //发送事件 通知外面更新页面状态
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.THROW_DRIFT_BOTTLE_SUCCESS));
                } else {
                    if (result.getCode() == 5) {

                        MineRechargeGemDialogActivity.start(mContext,1, 0L, 0L);
                    }
                }
                // Closed after either outcome of a returned result.
                dissprogressDialog();
            }
            @Override
            public void onError(ApiException error) {
                dissprogressDialog();
                WKToast.show(error.getDisplayMessage());
            }
        });
    }


    @Override
    public void lazyLoad() {
        // Runs only once the view is built and the fragment is visible, and only the first time
        // thanks to mHasLoadedOnce.
        if (!isPrepared || !isVisible) {
            return;
        }
        if (mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        // Asks for storage and microphone permissions up front; the grant callback only defers to
        // the base callback.
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_voice_second) {
            playVoice(audioImage);

        } else if (id == R.id.tv_del) {
            // Clears every piece of submit state, so the next submit needs a new recording and a
            // new upload.
            recordDuration = 0;
            audioPath = "";
            uploadedUrl = "";
            CommonHelper.setViewVisibility(voiceSecondLayout, View.GONE);
            CommonHelper.setViewVisibility(deleteText, View.GONE);
            CommonHelper.setViewVisibility(voiceText, View.VISIBLE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once with no parent; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_throw_bottle_voice, null);
            initView(rootView);
            isPrepared = true;
            lazyLoad();
        }
        // A view can have only one parent, so it is detached from the old container before being
        // returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initView(View view) {
        apiModel = new AppApiRepository();
        // The repository is registered as an observer of this fragment's lifecycle.
        getLifecycle().addObserver(apiModel);

        sharedManager = SharedManager.getInstance(mContext);
        voiceSecondLayout = (LinearLayout) view.findViewById(R.id.ll_voice_second);
        voiceSecondLayout.setOnClickListener(this);
        audioImage = (ImageView) view.findViewById(R.id.iv_audio);
        voiceSecondText = (TextView) view.findViewById(R.id.tv_voice_second);
        deleteText = (TextView) view.findViewById(R.id.tv_del);
        deleteText.setOnClickListener(this);
        voiceText = (TextView) view.findViewById(R.id.tv_voice);
        // Recording is driven entirely by this touch listener.
        voiceText.setOnTouchListener(voiceTouchListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and clears its listeners, which hold the fragment's image view.
        MediaPlayUtil.getInstance(mContext).release();
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
    }

}
