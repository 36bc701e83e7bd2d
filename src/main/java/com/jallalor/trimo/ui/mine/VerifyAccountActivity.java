/*
 * Walks the user through account verification on four screens: pick a document type, photograph
 * the document with the back camera, take a selfie with the front camera, then show a finished
 * screen with the selfie as avatar. Every capture takes one preview frame, decodes it, rotates it
 * by the accelerometer-derived orientation plus display rotation, crops it to the on-screen frame,
 * scales it and saves a JPEG on a worker thread. The save result is then handled back through
 * handler. The back-camera photo moves the flow to the selfie step. The selfie starts the upload
 * chain: STS token, then the id card and selfie uploaded to OSS one after another into
 * uploadedUrls, then both URLs submitted. All failures end in showRetryDialog, which either reruns
 * the upload or resets to step one.
 */
package com.jallalor.trimo.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.pengbo.idcardcamera.camera.CameraUtils;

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
import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.guide.NewbieGuide;
import com.jallalor.yyhj_lib.guide.core.Controller;
import com.jallalor.yyhj_lib.guide.listener.OnGuideChangedListener;
import com.jallalor.yyhj_lib.guide.listener.OnLayoutInflatedListener;
import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.guide.model.HighLight;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.widget.blur.RealtimeBlurView;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.pengbo.idcardcamera.camera.CameraPreview;

import com.pengbo.idcardcamera.utils.ImageUtils;
import com.pengbo.idcardcamera.utils.CommonUtils;
import com.pengbo.idcardcamera.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives clicks from every button of the four steps and accelerometer events that keep
 * orientation current.
 */
public class VerifyAccountActivity extends BaseAsyncActivity implements View.OnClickListener, SensorEventListener {
    /**
     * Saved captures are named with this suffix, so uploadNextImage always finds ".jpg" after the
     * last dot.
     */
    public static final String JPG_SUFFIX = ".jpg";

    public CameraPreview cameraPreview;
    public Handler handler;
    /**
     * Sizes of the scaled saved bitmaps; uploadNextImage writes them into the object name as WxH.
     */
    public int idcardWidth;
    public int idcardHeight;
    public int selfieWidth;
    public int selfieHeight;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    /**
     * One of 0, 90, 180 or 270, and 0 until a clear reading arrives; decodeAndRotateFrame adds the
     * display rotation to it.
     */
    public int orientation;
    public LinearLayout stepOneLayout;
    /**
     * The camera-step layouts and crop frames stay null until initCameraViews runs after camera
     * permission is granted.
     */
    public FrameLayout stepTwoThreeLayout, stepTwoLayout, cameraCropTwo, stepThreeLayout, cameraCropThree;
    public LinearLayout stepFourLayout;
    public ShapeableImageView userHeaderView;
    public AppApiRepository apiClient;
    /**
     * 1 id card, 2 driving license, 3 passport; in this class it only decides which selection icon
     * is shown.
     */
    public int currentDocType = 1;
    public ImageView idCardIcon, drivingLicenseIcon, passportIcon;
    public TextView verifyButton;
    /**
     * Comes from the "bGuide" extra; when true, initView checks the newbie tasks and may show the
     * guide overlay.
     */
    public boolean guideShown = false;
    /**
     * Index 0 holds the id card URL and index 1 the selfie URL; its size is the cursor that
     * uploadNextImage advances.
     */
    public List<String> uploadedUrls = new ArrayList<>();

    /**
     * Built on the first startUpload and reused afterwards, with its credentials replaced on every
     * later upload.
     */
    public OSS ossClient;

    /**
     * Set by saveCapturedBitmap: idcardPath from the back camera, selfiePath from the front one.
     */
    public String idcardPath, selfiePath;

    /**
     * Fetches the newbie tasks and stops at the first task marked "task_baby_certified" with
     * done_num 0, highlighting the verify button for it; a failed request leaves the screen
     * without a guide.
     */
    private void queryBabyCertifiedTask() {
        apiClient.getNewbieTasks(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> s) {
                if (s.isStatu() && s.getData() != null && s.getData().size() > 0) {
                    for (TaskBean taskBean : s.getData()) {
                        if ("task_baby_certified".equals(taskBean.getMark())
                                && taskBean.getDone_num() == 0) {
                            if (verifyButton != null) {
                                Rect rect = new Rect();
                                // Window coordinates of the button, so the guide highlight is
                                // drawn over it.
                                verifyButton.getGlobalVisibleRect(rect);
                                showGuideOverlay(rect);
                            }
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * Wires step one: back button, the three document-type rows and the verify button.
     */
    private void initStepOneViews() {
        stepOneLayout = (LinearLayout) findViewById(R.id.ll_step_one);
        View statusBarView = findViewById(R.id.statusBar1);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spacer takes the status bar height, so content starts below the bar that the
        // immersive layout draws under.
        params1.height = ImmersionBar.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params1);
        findViewById(R.id.iv_go_back1).setOnClickListener(this);
        findViewById(R.id.ll_id_card).setOnClickListener(this);
        idCardIcon = (ImageView) findViewById(R.id.iv_id_card);
        findViewById(R.id.ll_driving_license).setOnClickListener(this);
        drivingLicenseIcon = (ImageView) findViewById(R.id.iv_driving_license);
        findViewById(R.id.ll_passport).setOnClickListener(this);
        passportIcon = (ImageView) findViewById(R.id.iv_passport);
        verifyButton = (TextView) findViewById(R.id.btn_verify);
        verifyButton.setOnClickListener(this);
    }

    /**
     * Wires step four; its finish button closes the activity like a back press.
     */
    private void initStepFourViews() {
        stepFourLayout = (LinearLayout) findViewById(R.id.ll_step_four);
        View statusBarView = findViewById(R.id.statusBar4);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.height = ImmersionBar.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params1);
        userHeaderView = (ShapeableImageView) findViewById(R.id.siv_user_header);
        findViewById(R.id.btn_verify_finish).setOnClickListener(this);
    }

    /**
     * Turns gravity on the x/y axes (m/s²) into a rotation in degrees: one axis must exceed 6
     * while the other stays under 4. Examples: x=9, y=1 gives 270; x=-9 gives 90; y=9, x=0 gives
     * 0; y=-9 gives 180; x=5, y=5 gives -1, meaning the device is tilted without a dominant axis.
     */
    public int computeDeviceOrientation(float x, float y) {
        if (Math.abs(x) > 6 && Math.abs(y) < 4) {
            if (x > 6) {
                return 270;
            } else {
                return 90;
            }
        } else if (Math.abs(y) > 6 && Math.abs(x) < 4) {
            if (y > 6) {
                return 0;
            } else {
                return 180;
            }
        }
        return -1;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        try {
            // Only the accelerometer is registered in onResume, so every event here carries x, y,
            // z in values[0..2].
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = sensorEvent.values[0];
                float y = sensorEvent.values[1];
                float z = sensorEvent.values[2];
            }
            // This runs for every event, so orientation holds the latest clear reading; an
            // ambiguous hold (-1) keeps the previous value.
            int newOrientation = computeDeviceOrientation(sensorEvent.values[0], sensorEvent.values[1]);
            if (newOrientation != -1) {
                orientation = newOrientation;
            }
        } catch (Exception e) {
            // Any exception is printed and orientation keeps its last value.
            e.printStackTrace();
        }
    }

    /**
     * Uploads the two saved photos. A fresh STS token is fetched on every call; the first builds
     * the client and later calls refresh its credentials. Both paths clear uploadedUrls first
     * (initOssClient does it when building the client), so uploadNextImage always starts from the
     * id card.
     */
    private void startUpload() {
        // This loading dialog stays up through the token fetch, both uploads and the submission;
        // every failure path and submitVerification's callbacks dismiss it.
        showLoadingProgressDialog(getString(R.string.uploading_please_hold_on));
        apiClient.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> s) {
                // Code 0 with data is the only case that proceeds to upload.
                if (s.getCode() == 0 && s.getData() != null) {
                    if (ossClient == null) {
                        initOssClient(s.getData().getAccessKeyId(), s.getData().getAccessKeySecret(), s.getData().getSecurityToken());
                    } else {
                        // The existing client is kept and only given the new STS credentials.
                        ossClient.updateCredentialProvider(new OSSStsTokenCredentialProvider(s.getData().getAccessKeyId(), s.getData().getAccessKeySecret(), s.getData().getSecurityToken()));
                        uploadedUrls.clear();
                    }
                    uploadNextImage();
                } else {
                    dissprogressDialog();
                    // A non-empty server message makes Retry reset to step one instead of
                    // re-uploading.
                    showRetryDialog(s.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
                // If the display message is empty, the dialog falls back to the upload-retry
                // variant.
                showRetryDialog(e.getDisplayMessage());
            }
        });
    }

    /**
     * Configures 15 s connection and socket timeouts, up to 5 concurrent requests and 2 retries.
     * Clearing uploadedUrls here makes the first upload start with the id card.
     */
    private void initOssClient(String accessKeyId, String accessKey, String secretToken) {
        uploadedUrls.clear();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKey, secretToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // The application context is passed, so the client holds no reference to this activity.
        ossClient = new OSSClient(mContext.getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, conf);
    }

    /**
     * Works as a self-calling chain: size 0 uploads the id card, size 1 the selfie, size 2
     * submits. Each success appends a URL and calls back in, so the uploads run one at a time and
     * the URL order matches the index. A failure stops the chain with uploadedUrls partly filled;
     * a retry through startUpload clears it again.
     */
    private void uploadNextImage() {
        if (uploadedUrls.size() < 2) {
            String fileSavePath;
            if (uploadedUrls.size() == 0) {
                fileSavePath = idcardPath;
                L.e("VerifyAccountActivityTag", "idcardPath = " + idcardPath);
            } else {
                fileSavePath = selfiePath;
                L.e("VerifyAccountActivityTag", "selfiePath = " + selfiePath);
            }
            // For example, GUID "g1" and an id card of 1200x960 give the name "g1-1200x960"; the
            // key becomes the photos prefix + "g1-1200x960.jpg".
            String guid = WKStringUtil.getGUID();
            StringBuilder sb = new StringBuilder();
            sb.append(guid);
            String name;
            if (uploadedUrls.size() == 0) {
                name = sb.append("-").append(idcardWidth).append("x").append(idcardHeight).toString();
            } else {
                name = sb.append("-").append(selfieWidth).append("x").append(selfieHeight).toString();
            }
            String suffixName = fileSavePath.substring(fileSavePath.lastIndexOf("."));

            String objectKey = AliOssUtil.getOSSPhotosObjectKey() + name + suffixName;
            // The URL recorded for submission is the upload base plus the object key; it is added
            // to uploadedUrls only after the put succeeds.
            final String URL = AliOssUtil.getOSSUploadUrl() + objectKey;

            PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectKey, fileSavePath);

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
                    // Appending before recursing is what moves the cursor to the next image or to
                    // submission.
                    uploadedUrls.add(URL);
                    uploadNextImage();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    dissprogressDialog();
                    // Collects details from whichever of the two exceptions is non-null; either
                    // may be absent.
                    String ex = "";
                    if (clientException != null) {
                        // 本地异常
                        clientException.printStackTrace();
                        ex += ("clientExcepion = " + clientException.getMessage() + ". ");
                    }
                    if (serviceException != null) {
                        // 服务异常
                        ex += ("serviceException ErrorCode = " + serviceException.getErrorCode() + ", RequestId = " + serviceException.getRequestId() + ", HostId = " + serviceException.getHostId() + ", RawMessage = " + serviceException.getRawMessage() + ".");
                    }
                    L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + ex);
                    showToast(getString(R.string.description_failed_to_upload_aliyun_oss) + ex);
                    // Empty content selects the dialog variant whose Retry reruns startUpload with
                    // the same saved files and whose Cancel leaves the screen.
                    showRetryDialog("");
                }
            });
        } else {
            submitVerification();
        }
    }

    /**
     * Submits the id card URL (index 0) and the selfie URL (index 1). On code 0 it releases the
     * camera and shows step four; otherwise the server message goes to the retry dialog.
     */
    private void submitVerification() {
        apiClient.submitUserCertification(uploadedUrls.get(0), uploadedUrls.get(1), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> s) {
                dissprogressDialog();
                if (s.getCode() == 0) {
                    if (cameraPreview != null) {
                        // No more captures follow, so the camera is disabled and released here
                        // instead of waiting for onDestroy.
                        cameraPreview.setEnabled(false);
                        cameraPreview.release();
                    }
                    setStatusBarDarkFont(true);
                    CommonHelper.setViewVisibility(stepOneLayout, View.GONE);
                    CommonHelper.setViewVisibility(stepTwoThreeLayout, View.GONE);
                    CommonHelper.setViewVisibility(stepFourLayout, View.VISIBLE);
                    // Index 1 is the selfie, shown as the user's avatar.
                    GlideImageLoad.loadHeadImage(mContext, uploadedUrls.get(1), userHeaderView);
                } else {
                    showRetryDialog(s.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
                showRetryDialog(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // mImmersionBar was assigned just above, so this call is not skipped by the null check in
        // setStatusBarDarkFont.
        setStatusBarDarkFont(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();

    }

    @Override
    public int setContentView() {
        // One layout holds all four steps; the flow switches between them only by toggling
        // visibility.
        return R.layout.layout_verify_account;
    }

    @Override
    public void initData(Bundle bundle) {
        apiClient = new AppApiRepository();
        // Registered as a lifecycle observer here and removed in onDestroy.
        getLifecycle().addObserver(apiClient);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Can be null on devices without an accelerometer; onResume checks for that before
        // registering.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // launch puts this extra; newInstance does not, so the guide stays off for that entry
        // point.
        guideShown = getIntent().getBooleanExtra("bGuide", false);
    }

    @Override
    public void initView() {
        // The camera views are not set up here; initCameraViews waits until the permissions are
        // granted.
        initStepOneViews();
        initStepFourViews();
        if (guideShown) {
            queryBabyCertifiedTask();
        }
    }

    /**
     * Runs its body only once, guarded by stepTwoThreeLayout being null. Both crop frames are
     * screen width minus 30dp wide. Step two uses height = width*4/5 and step three height =
     * width*422/320. With a 1080 px screen and 30dp = 90 px, the width is 990, step two is 792
     * high and step three (int)1305.56 = 1305 high.
     */
    public final void initCameraViews() {
        if (stepTwoThreeLayout == null) {
            stepTwoThreeLayout = (FrameLayout) findViewById(R.id.fl_step_two_three);
            stepTwoLayout = (FrameLayout) findViewById(R.id.fl_step_two);
            stepThreeLayout = (FrameLayout) findViewById(R.id.fl_step_three);
            View statusBarView = findViewById(R.id.statusBar2);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.height = ImmersionBar.getStatusBarHeight(this);
            statusBarView.setLayoutParams(params1);
            findViewById(R.id.iv_go_back2).setOnClickListener(this);
            // The same LayoutParams instance, with the status bar height, is also set on the
            // step-three spacer.
            findViewById(R.id.statusBar3).setLayoutParams(params1);
            findViewById(R.id.iv_go_back3).setOnClickListener(this);
            cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
            cameraPreview.setOnClickListener(this);
            cameraCropTwo = (FrameLayout) findViewById(R.id.fl_camera_crop_two);
            FrameLayout.LayoutParams cropTwoLp = (FrameLayout.LayoutParams) cameraCropTwo.getLayoutParams();
            int cameraCropTwoWidth = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30.0f);
            cropTwoLp.width = cameraCropTwoWidth;
            int cameraCropTwoHeight = (int) (cameraCropTwoWidth * 4.0f / 5.0f);
            cropTwoLp.height = cameraCropTwoHeight;

            layoutBlurMasksTwo(cameraCropTwoWidth, cameraCropTwoHeight);//扫描框

            cameraCropThree = (FrameLayout) findViewById(R.id.fl_camera_crop_three);
            FrameLayout.LayoutParams cropThreeLp = (FrameLayout.LayoutParams) cameraCropThree.getLayoutParams();
            int cameraCropThreeWidth = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30.0f);
            cropThreeLp.width = cameraCropThreeWidth;
            int cameraCropThreeHeight = (int) (cameraCropThreeWidth * 422.0f / 320.0f);
            cropThreeLp.height = cameraCropThreeHeight;

            layoutBlurMasksThree(cameraCropThreeWidth, cameraCropThreeHeight);

            findViewById(R.id.iv_take_idcard_photo).setOnClickListener(this);
            // Handler() binds to the looper of the calling thread; saveCapturedBitmap and
            // showRetryDialog post through it.
            if (handler == null) {
                handler = new Handler();
            }
            // The preview becomes visible 500 ms after setup; onDestroy's
            // removeCallbacksAndMessages drops this if the activity goes away first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonHelper.setViewVisibility(cameraPreview, View.VISIBLE);
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * Sizes the four blur masks around the step-two frame. Odd frame sizes are first rounded up by
     * one. The top and bottom masks take half the leftover height plus 7dp, and the side masks
     * half the leftover width plus 7dp, with height = frame height minus 14dp. Example at density
     * 3 (7dp = 21 px): screen 1080x2200 and frame 990x792 give top/bottom 704+21 = 725, sides
     * 45+21 = 66 wide and 792-42 = 750 high; 725+750+725 = 2200.
     */
    public final void layoutBlurMasksTwo(int width, int height) {
        int tempNum = width;
        if (tempNum % 2 != 0) {
            tempNum += 1;
        }
        width = tempNum;

        tempNum = height;
        if (tempNum % 2 != 0) {
            tempNum += 1;
        }
        height = tempNum;

        // 屏幕宽高
        int screenW = DeviceUtil.getRealWindowWidth(mContext);
        int screenH = DeviceUtil.getRealWindowHeightSubtractNavigationBar(mContext);

        // 四周的模糊遮罩
        RealtimeBlurView blurViewTop2 = (RealtimeBlurView) findViewById(R.id.rbv_top2);
        RealtimeBlurView blurViewBottom2 = (RealtimeBlurView) findViewById(R.id.rbv_bottom2);
        RealtimeBlurView blurViewLeft2 = (RealtimeBlurView) findViewById(R.id.rbv_left2);
        RealtimeBlurView blurViewRight2 = (RealtimeBlurView) findViewById(R.id.rbv_right2);

        // 上边
        FrameLayout.LayoutParams topLp = (FrameLayout.LayoutParams) blurViewTop2.getLayoutParams();
        topLp.height =
                (screenH - height) / 2 + DensityUtil.dp2px(mContext, 7.0f);

        // 底边
        FrameLayout.LayoutParams bottomLp = (FrameLayout.LayoutParams) blurViewBottom2.getLayoutParams();
        bottomLp.height =
                (screenH - height) / 2 + DensityUtil.dp2px(mContext, 7.0f);

        // 左边
        FrameLayout.LayoutParams leftLp = (FrameLayout.LayoutParams) blurViewLeft2.getLayoutParams();
        leftLp.width =
                (screenW - width) / 2 + DensityUtil.dp2px(mContext, 7.0f);
        leftLp.height = height - DensityUtil.dp2px(mContext, 14.0f);

        // 右边
        FrameLayout.LayoutParams rightLp = (FrameLayout.LayoutParams) blurViewRight2.getLayoutParams();
        rightLp.width =
                (screenW - width) / 2 + DensityUtil.dp2px(mContext, 7.0f);
        rightLp.height = height - DensityUtil.dp2px(mContext, 14.0f);

    }

    /**
     * Same arithmetic for the step-three frame. A 990x1305 frame rounds to 990x1306; on a 2200 px
     * tall screen the top and bottom are 447+21 = 468 and the sides 1264 high, so 468+1264+468 =
     * 2200.
     */
    public final void layoutBlurMasksThree(int width, int height) {

        int tempNum = width;
        if (tempNum % 2 != 0) {
            tempNum += 1;
        }
        width = tempNum;

        tempNum = height;
        if (tempNum % 2 != 0) {
            tempNum += 1;
        }
        height = tempNum;

        // 屏幕宽高
        int screenW = DeviceUtil.getRealWindowWidth(mContext);
        int screenH = DeviceUtil.getRealWindowHeightSubtractNavigationBar(mContext);

        // 四周的模糊遮罩
        RealtimeBlurView blurViewTop3 = (RealtimeBlurView) findViewById(R.id.rbv_top3);
        RealtimeBlurView blurViewBottom3 = (RealtimeBlurView) findViewById(R.id.rbv_bottom3);
        RealtimeBlurView blurViewLeft3 = (RealtimeBlurView) findViewById(R.id.rbv_left3);
        RealtimeBlurView blurViewRight3 = (RealtimeBlurView) findViewById(R.id.rbv_right3);

        // 上边
        FrameLayout.LayoutParams topLp = (FrameLayout.LayoutParams) blurViewTop3.getLayoutParams();
        topLp.height =
                (screenH - height) / 2 + DensityUtil.dp2px(mContext, 7.0f);

        // 底边
        FrameLayout.LayoutParams bottomLp = (FrameLayout.LayoutParams) blurViewBottom3.getLayoutParams();
        bottomLp.height =
                (screenH - height) / 2 + DensityUtil.dp2px(mContext, 7.0f);

        // 左边
        FrameLayout.LayoutParams leftLp = (FrameLayout.LayoutParams) blurViewLeft3.getLayoutParams();
        leftLp.width =
                (screenW - width) / 2 + DensityUtil.dp2px(mContext, 7.0f);
        leftLp.height = height - DensityUtil.dp2px(mContext, 14.0f);

        // 右边
        FrameLayout.LayoutParams rightLp = (FrameLayout.LayoutParams) blurViewRight3.getLayoutParams();
        rightLp.width =
                (screenW - width) / 2 + DensityUtil.dp2px(mContext, 7.0f);
        rightLp.height = height - DensityUtil.dp2px(mContext, 14.0f);
    }

    /**
     * Grows the button rect by 2 px on each side and highlights it as a rounded rectangle with a
     * 100dp radius. The guide cannot be dismissed by tapping anywhere. In the inflated layout, the
     * container's top margin and the click view's size are set to match the rect, so the click
     * target sits over the button. Removing the guide requests camera permissions, the same as
     * tapping the verify button.
     */
    private void showGuideOverlay(Rect rect) {
        if (rect == null) {
            return;
        }
        Rect rectNew = new Rect(rect.left - 2, rect.top - 2, rect.right + 2, rect.bottom + 2);
        NewbieGuide.with(this).setLabel("guide17")
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {

                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        requestCameraPermissions();
                    }
                })
                .addGuidePage(
                        GuidePage.newInstance().setEverywhereCancelable(false).addHighLight(new RectF(rectNew), HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(mContext, 100f)).setLayoutRes(R.layout.layout_newer_guide18, R.id.view_click).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout linearLayout = view.findViewById(R.id.ll_guide18);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                                layoutParams.topMargin = rectNew.top;

                                View viewClick = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewClick.getLayoutParams();
                                lp.width = Math.abs(rectNew.right - rectNew.left);
                                lp.height = Math.abs(rectNew.bottom - rectNew.top);
                            }
                        }))
                .show();
    }

    /**
     * Starts the activity without the "bGuide" extra, so no guide is shown.
     */
    public static void newInstance(Context bassActivity) {
        Intent intent = new Intent(bassActivity, VerifyAccountActivity.class);
        bassActivity.startActivity(intent);
    }

    /**
     * Starts the activity with the given guide flag under the "bGuide" key that initData reads.
     */
    public static void launch(Context context,boolean bGuide) {
        Intent intent = new Intent(context, VerifyAccountActivity.class);
        intent.putExtra("bGuide",bGuide);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back1:
            case R.id.iv_go_back2:
            case R.id.iv_go_back3:
                onBackPressed();
                break;
            case R.id.ll_id_card:
                // The icons are only redrawn when the document type actually changes.
                if (currentDocType != 1) {
                    currentDocType = 1;
                    updateDocTypeSelection();
                }
                break;
            case R.id.ll_driving_license:
                if (currentDocType != 2) {
                    currentDocType = 2;
                    updateDocTypeSelection();
                }
                break;
            case R.id.ll_passport:
                if (currentDocType != 3) {
                    currentDocType = 3;
                    updateDocTypeSelection();
                }
                break;
            case R.id.btn_verify:
                requestCameraPermissions();
                break;
            case R.id.btn_verify_finish:
                onBackPressed();
                break;
            case R.id.iv_take_idcard_photo:
                // Taps that CommonUtils reports as too quick are ignored, so rapid taps do not
                // queue several one-shot captures.
                if (!CommonUtils.isFastClick()) {
                    captureOneShotPreview();
                }
                break;
            case R.id.camera_preview:
                if (cameraPreview != null) {
                    // Tapping the preview asks the camera to focus.
                    cameraPreview.focus();
                }
                break;
            default:
        }
    }

    /**
     * Marks exactly one of the three icons as selected for types 1 to 3; any other value leaves
     * the icons unchanged.
     */
    public final void updateDocTypeSelection() {
        switch (currentDocType) {
            case 1:
                idCardIcon.setImageResource(R.mipmap.icon_select_sel);
                drivingLicenseIcon.setImageResource(R.mipmap.icon_select_nor);
                passportIcon.setImageResource(R.mipmap.icon_select_nor);
                break;
            case 2:
                idCardIcon.setImageResource(R.mipmap.icon_select_nor);
                drivingLicenseIcon.setImageResource(R.mipmap.icon_select_sel);
                passportIcon.setImageResource(R.mipmap.icon_select_nor);
                break;
            case 3:
                idCardIcon.setImageResource(R.mipmap.icon_select_nor);
                drivingLicenseIcon.setImageResource(R.mipmap.icon_select_nor);
                passportIcon.setImageResource(R.mipmap.icon_select_sel);
                break;
            default:
        }
    }

    /**
     * 保存拍摄的照片
     */
    public final void saveCapturedBitmap(Bitmap bitmap) {
        Bitmap newBitmap = ImageUtils.scaleBitmap(bitmap, 3072);
        String savePath = new StringBuffer().append(FileUtils.getSaveDir(this)).append(File.separator).append(System.currentTimeMillis()).append(JPG_SUFFIX).toString();
        if (ImageUtils.saveBitmap(newBitmap, savePath, Bitmap.CompressFormat.JPEG)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cameraPreview.isBackCamera()) {
                        idcardPath = savePath;
                        // If scaling returned null, the previous size values are kept.
                        if (newBitmap != null) {
                            idcardWidth = newBitmap.getWidth();
                            idcardHeight = newBitmap.getHeight();
                        }
                        CommonHelper.setViewVisibility(stepOneLayout, View.GONE);
                        CommonHelper.setViewVisibility(stepTwoThreeLayout, View.VISIBLE);
                        CommonHelper.setViewVisibility(stepTwoLayout, View.GONE);
                        CommonHelper.setViewVisibility(stepThreeLayout, View.VISIBLE);
                        CommonHelper.setViewVisibility(stepFourLayout, View.GONE);
                        // After the document photo, the flow shows step three and switches the
                        // camera for the selfie.
                        cameraPreview.switchCamera();
                    } else {
                        selfiePath = savePath;
                        if (newBitmap != null) {
                            selfieWidth = newBitmap.getWidth();
                            selfieHeight = newBitmap.getHeight();
                        }
                        // The selfie is the second and last capture, so the upload begins here.
                        startUpload();
                    }
                }
            });
        }
    }

    /**
     * 截取一帧预览画面并保存
     */
    public final void captureOneShotPreview() {
        if (CameraUtils.getCamera() != null) {
            CameraUtils.getCamera().setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(final byte[] data, Camera camera) {
                    // The preview size is read in the callback, because the raw frame bytes carry
                    // no dimensions.
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int previewWidth = size.width;
                            int previewHeight = size.height;
                            Bitmap getbitmap = decodeAndRotateFrame(data, previewWidth, previewHeight);
                            Bitmap cropped = cropToFrame(getbitmap);
                            saveCapturedBitmap(cropped);
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * 对帧进行旋转和解码
     */
    public final Bitmap decodeAndRotateFrame(byte[] data, int width, int height) {
        Bitmap getBitmap = null;
        if (data == null || data.length <= 0) {
            return getBitmap;
        }
        Bitmap convertBitmap = ImageUtils.decodeYuv(data, width, height);
        Matrix matrix = new Matrix();
        int orientation = (this.orientation + CameraUtils.getDisplayRotation(this)) % 360;
        if (CameraUtils.getCameraFacing() == 0) {
            matrix.setRotate(orientation);
        } else {
            orientation = (360 - orientation) % 360;
            matrix.setRotate(orientation);
            matrix.postScale(-1, 1);
        }
        getBitmap = Bitmap.createBitmap(convertBitmap, 0, 0,
                convertBitmap.getWidth(),
                convertBitmap.getHeight(), matrix, true);
        return getBitmap;
    }

    /**
     * 按取景框的位置和大小裁剪图片
     */
    public final Bitmap cropToFrame(Bitmap bitmap) {
        // 获取相框区域的坐标和尺寸
        float xStart = cameraCropTwo.getLeft();
        float yStart = cameraCropTwo.getTop();
        float xEnd = cameraCropTwo.getRight();
        // getLeft and getTop are relative to the frame's parent; the end y is the top plus the
        // measured height.
        float yEnd = yStart + cameraCropTwo.getHeight();
        if (!cameraPreview.isBackCamera()) {
            xStart = cameraCropThree.getLeft();
            yStart = cameraCropThree.getTop();
            xEnd = cameraCropThree.getRight();
            yEnd = yStart + cameraCropThree.getHeight();
        }

        // 获取预览 View 的尺寸
        float previewWidth = cameraPreview.getWidth();
        float previewHeight = cameraPreview.getHeight();

        // 计算相框在图片中的比例位置和尺寸
        float xStartPercent = xStart / previewWidth;
        float yStartPercent = yStart / previewHeight;
        float xEndPercent = xEnd / previewWidth;
        float yEndPercent = yEnd / previewHeight;

        // 计算裁剪位置和尺寸
        int cropX = (int) (bitmap.getWidth() * xStartPercent);
        int cropY = (int) (bitmap.getHeight() * yStartPercent);
        int cropWidth = (int) (bitmap.getWidth() * (xEndPercent - xStartPercent));
        int cropHeight = (int) (bitmap.getHeight() * (yEndPercent - yStartPercent));

        // 修正负的裁剪位置和无效的尺寸
        cropX = (cropX < 0) ? 0 : cropX;
        cropY = (cropY < 0) ? 0 : cropY;
        cropWidth = (cropWidth <= 0) ? bitmap.getWidth() : cropWidth;
        cropHeight = (cropHeight <= 0) ? bitmap.getHeight() : cropHeight;

        // 裁剪图片
        return Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight);
    }

    /**
     * Posts through handler, so it can be called from network and OSS callbacks. Empty content
     * shows the default upload-failure text with Cancel and Retry: Retry reruns startUpload with
     * the saved photos, and Cancel backs out. Non-empty content shows the message with Retry only,
     * which switches the camera (the front one after the selfie step) and resets the screens to
     * step one, so the user starts capturing again.
     */
    public final void showRetryDialog(String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommonDialog commonDialog = new CommonDialog(mContext);
                commonDialog.setbShowClose(false);
                commonDialog.setTitle(getString(R.string.txt_reminder));
                commonDialog.setContent(!TextUtils.isEmpty(content) ? content : getString(R.string.upload_fail_please_retry));
                if (TextUtils.isEmpty(content)) {
                    commonDialog.setNoTxt(getString(R.string.cancel));
                }
                commonDialog.setYesTxt(getString(R.string.retry));
                commonDialog.setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onYesClick() {
                        if (TextUtils.isEmpty(content)) {
                            startUpload();
                        } else {
                            if (cameraPreview != null) {
                                cameraPreview.switchCamera();
                            }
                            CommonHelper.setViewVisibility(stepOneLayout, View.VISIBLE);
                            setStatusBarDarkFont(true);
                            CommonHelper.setViewVisibility(stepTwoThreeLayout, View.GONE);
                            // stepTwoLayout is made visible again, so the next pass after the
                            // permission grant begins with the document photo.
                            CommonHelper.setViewVisibility(stepTwoLayout, View.VISIBLE);
                            CommonHelper.setViewVisibility(stepThreeLayout, View.GONE);
                            CommonHelper.setViewVisibility(stepFourLayout, View.GONE);
                        }
                    }

                    @Override
                    public void onNoClick() {
                        if (TextUtils.isEmpty(content)) {
                            onBackPressed();
                        }
                    }
                });
                // Back press and outside touches cannot close the dialog, so the user must pick a
                // button.
                commonDialog.setCancelable(false);
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.show();
            }
        });
    }

    /**
     * Does nothing before initImmersionBar; init() applies the change. Light screens (steps one
     * and four) use dark font, and the camera steps use light font.
     */
    public void setStatusBarDarkFont(boolean isDarkFont) {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isDarkFont, 0.2f);
            mImmersionBar.init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sensorManager != null) {
            if (accelerometer != null) {
                // Registered on resume and unregistered on pause, so orientation only updates
                // while the activity is in the foreground.
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwarded only once initCameraViews has created the preview.
        if (cameraPreview != null) {
            cameraPreview.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cameraPreview != null) {
            cameraPreview.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the observer registration in initData.
        getLifecycle().removeObserver(apiClient);
        if (cameraPreview != null) {
            cameraPreview.setEnabled(false);
            cameraPreview.release();
        }
        if (handler != null) {
            // Drops pending posts, including the delayed preview reveal and any queued save
            // results or retry dialogs.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Requests camera and storage access together. Only when all are granted does it build the
     * camera views (once) and show step two with light status bar font; a partial grant leaves
     * step one on screen.
     */
    public final void requestCameraPermissions() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            initCameraViews();
                            CommonHelper.setViewVisibility(stepOneLayout, View.GONE);
                            setStatusBarDarkFont(false);
                            CommonHelper.setViewVisibility(stepTwoThreeLayout, View.VISIBLE);
                            CommonHelper.setViewVisibility(stepTwoLayout, View.VISIBLE);
                            CommonHelper.setViewVisibility(stepThreeLayout, View.GONE);
                            CommonHelper.setViewVisibility(stepFourLayout, View.GONE);
                        }
                    }
                });
    }
}
