/*
 * Lets the user write an appeal, optionally attach one image, and send both to the server. On
 * submit, empty text stops with a toast. A non-empty image selection first fetches temporary STS
 * credentials, builds an OSS client, uploads the image and then sends the text with the uploaded
 * URL; otherwise the text goes out with an empty path. The fields selectedMedia and picturePath
 * are shared by the picker callbacks, the EventBus handler and the upload, and must describe the
 * same image before an upload starts. The progress dialog opened before the token request is
 * closed by the callback that ends the chain.
 */
package com.jallalor.trimo.ui.message;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.MediaPathResolver;
import org.greenrobot.eventbus.Subscribe;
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
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.AppealedDialog;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is tied to this activity's lifecycle, and the activity is registered on EventBus
 * from initData until onDestroy.
 */
public class AppealActivity extends BaseAsyncActivity implements View.OnClickListener {

    public EditText appealInput;
    public TextView addPicView;
    public RoundImageView picView;
    public TextView deleteView;
    public TextView reuploadView;
    public TextView submitView;
    /**
     * Read from the input only at submit time; submitAppealToServer reads this field instead of
     * taking the text as an argument, so it must be set before that call.
     */
    public String appealText = "";
    public OSS ossClient;
    /**
     * Local file path of the first selected image, resolved from its LocalMedia; empty when
     * nothing is attached, and the source of the file suffix used in uploadPicture.
     */
    public String picturePath = "";
    /**
     * Cleared on delete and whenever a new OSS client is built, then given the public URL after a
     * successful upload.
     */
    public List<String> uploadedUrls = new ArrayList<>();
    /**
     * Passed to the picker as its selection limit; every other use of the selection reads only
     * index 0.
     */
    public static final int SELECT_MAX_COUNT = 1;
    public AppApiRepository presenter;
    /**
     * Null means no image is attached; at submit an empty list is treated the same as null.
     */
    public ArrayList<LocalMedia> selectedMedia;
    /**
     * Selection saved by re-upload so that a cancelled picker can put it back.
     */
    private ArrayList<LocalMedia> previousMedia;

    /**
     * Starts the screen with no extras; nothing in this class reads its Intent.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, AppealActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_appeal;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Adding the repository as a lifecycle observer and registering on EventBus here are both
        // undone in onDestroy.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        EventBusUtils.register(this);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.submit_an_appeal));
        appealInput = findViewById(R.id.et_appeal);
        appealInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit and switches the submit button between its enabled look (colored
            // background, white text) and its disabled look; onClick checks the text for emptiness
            // again on submit.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    submitView.setEnabled(true);
                    submitView.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                    submitView.setTextColor(mContext.getColor(R.color.white));
                } else {
                    submitView.setEnabled(false);
                    submitView.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                    submitView.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addPicView = findViewById(R.id.tv_add_pic);
        addPicView.setOnClickListener(this);
        picView = findViewById(R.id.riv_pic);
        picView.setOnClickListener(this);
        deleteView = findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);
        reuploadView = findViewById(R.id.tv_reupload);
        reuploadView.setOnClickListener(this);
        submitView = findViewById(R.id.tv_submit_an_appeal);
        submitView.setOnClickListener(this);

        // Delete and re-upload start disabled because no image is attached yet; setSelectedMedia
        // enables them and delete disables them again.
        setButtonsEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_pic:
                openPicturePicker();
                break;
            case R.id.tv_delete:
                // Delete resets the URL list, the selection and the path together, so a later
                // submit takes the text-only path.
                uploadedUrls.clear();
                selectedMedia = null;
                picturePath = "";
                CommonHelper.setViewVisibility(picView, View.GONE);
                setButtonsEnabled(false);
                break;
            case R.id.tv_reupload:
                // The selection is cleared before the picker opens, so the picker gets null
                // instead of the current image. If the picker is cancelled, the earlier selection
                // is restored.
                previousMedia = selectedMedia;
                selectedMedia = null;
                openPicturePicker();
                break;
            case R.id.tv_submit_an_appeal:
                appealText = appealInput.getText().toString();
                if (TextUtils.isEmpty(appealText)) {
                    showToast(getString(R.string.please_input_appeal_text_description_content));
                    return;
                }

                // A null or an empty selection both submit without an image; only a non-empty list
                // goes through token fetch, upload and submit.
                if (selectedMedia != null) {
                    if (!selectedMedia.isEmpty()) {
                        fetchStsTokenAndUpload();
                    } else {
                        submitAppealToServer("");
                    }
                } else {
                    submitAppealToServer("");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer and unregistering here matches the setup in initData, so no
        // further events reach this destroyed activity.
        getLifecycle().removeObserver(presenter);
        EventBusUtils.unregister(this);
    }

    /**
     * Delivered on the main thread, so it changes the same fields as the click handlers without
     * extra locking. Only the LOCAL_MEDIA_PREVIEW_COMFIRM code with an EventBusEntity payload is
     * handled: a non-null list replaces the selection and its first entry sets picturePath.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.LOCAL_MEDIA_PREVIEW_COMFIRM:
                if (event.getData() != null) {
                    ArrayList<LocalMedia> localMediaResult = ((EventBusEntity) event.getData()).localMediaResult;
                    if (localMediaResult != null) {
                        selectedMedia = localMediaResult;
                        picturePath = MediaPathResolver.resolvePath(localMediaResult.get(0));

                    }
                }
                break;
        }
    }

    /**
     * Shows the progress dialog, then asks the server for STS credentials. A code of 0 with data
     * builds the client and starts the upload, leaving the dialog open for the upload and submit
     * callbacks to close. Any other code only closes the dialog, and a request error also shows
     * its message.
     */
    private void fetchStsTokenAndUpload() {
        showLoadingProgressDialog(getString(R.string.submit_an_appealing_please_hold_on));
        presenter.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {

            @Override
            public void onSuccess(BaseBean<STSEntity> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    initOssClient(result.getData().getAccessKeyId(), result.getData().getAccessKeySecret(), result.getData().getSecurityToken());
                    uploadPicture();
                } else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onError(ApiException exception) {
                dissprogressDialog();
                showToast(exception.getDisplayMessage());
            }
        });
    }

    /**
     * A fresh client is built for each submission from the credentials just fetched, and
     * uploadedUrls is reset so it holds only this attempt's URL.
     */
    private void initOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
        uploadedUrls.clear();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connection timeout, 15 seconds
        conf.setSocketTimeout(15 * 1000); // socket timeout, 15 seconds
        conf.setMaxConcurrentRequest(5); // max concurrent requests
        conf.setMaxErrorRetry(2); // max retries on error

        ossClient = new OSSClient(getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, conf);
    }

    /**
     * Names the object with a fresh GUID plus the first image's width and height and keeps the
     * file extension. For a 1080 by 720 image at /storage/DCIM/a.jpg, the name becomes
     * <guid>-1080x720.jpg, placed under the photos key prefix.
     */
    private void uploadPicture() {
        String uploadPath = picturePath;

        String setObjectName = WKStringUtil.getGUID() + "-" + selectedMedia.get(0).getWidth() + "x" + selectedMedia.get(0).getHeight();

        // A dot counts as an extension only when it comes after the last slash. For
        // /data/app.v2/photo the dot at index 9 is before the slash at 12, so the suffix is empty;
        // a path with neither character gives -1 > -1, also empty.
        int dotIndex = uploadPath.lastIndexOf(".");
        String suffix = dotIndex > uploadPath.lastIndexOf("/") ? uploadPath.substring(dotIndex) : "";

        String objectKey = AliOssUtil.getOSSPhotosObjectKey() + setObjectName + suffix;

        // The URL sent to the server is the upload base URL followed by the same object key used
        // for the put.
        String uploadUrl = AliOssUtil.getOSSUploadUrl() + objectKey;

        PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectKey, uploadPath);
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

                // The progress dialog stays open here; submitAppealToServer's callbacks dismiss
                // it.
                uploadedUrls.add(uploadUrl);

                submitAppealToServer(uploadUrl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The client and service exceptions may both be present, so their details are
                // concatenated into one message that is logged and shown in the toast.
                dissprogressDialog();
                String info = "";
                if (clientExcepion != null) {
                    // 客户端异常，如网络异常
                    clientExcepion.printStackTrace();
                    info = "clientExcepion = " + clientExcepion.getMessage() + ". ";
                }
                if (serviceException != null) {
                    // 服务端异常
                    info += "serviceException ErrorCode = " + serviceException.getErrorCode() + ", RequestId = "
                            + serviceException.getRequestId() + ", HostId = " + serviceException.getHostId() + ", RawMessage = "
                            + serviceException.getRawMessage() + ".";
                }

                L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + info);
                showToast(getString(R.string.description_failed_to_upload_aliyun_oss) + info);
            }
        });

    }

    /**
     * Asks for camera and image-reading permissions first, and opens the picker only when all of
     * them are granted. The current selectedMedia is passed as the preselection, which is null
     * right after re-upload.
     */
    public final void openPicturePicker() {
        // 回调权限申请的具体结果
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                        if (allGranted) {
                            PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImage(mContext, SELECT_MAX_COUNT, selectedMedia, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // The picker's result goes through setSelectedMedia, which
                                    // ignores an empty list.
                                    setSelectedMedia(result);
                                }

                                @Override
                                public void onCancel() {
                                    // Restoring only when the selection is null leaves any
                                    // selection that was never cleared untouched.
                                    if (selectedMedia == null) {
                                        selectedMedia = previousMedia;
                                    }
                                }
                            }, true);
                        }
                    }

                });

    }

    /**
     * A null or empty result is ignored, so the previous image stays. Otherwise the list is
     * stored, the first item's path is resolved, and that image is shown in the preview with
     * delete and re-upload enabled.
     */
    public final void setSelectedMedia(ArrayList<LocalMedia> result) {
        if (result != null && !result.isEmpty()) {
            selectedMedia = result;
            picturePath = MediaPathResolver.resolvePath(selectedMedia.get(0));
            CommonHelper.setViewVisibility(picView, View.VISIBLE);
            GlideImageLoad.loadNormalPicture(mContext, picturePath, picView);

            setButtonsEnabled(true);
        }
    }

    /**
     * Sends appealText with the given image URL, or with an empty string when there is no image,
     * and sends nothing when presenter is null. Only a result whose status flag is true opens the
     * confirmation dialog, whose listener finishes the activity. The progress dialog is dismissed
     * on every response.
     */
    public final void submitAppealToServer(String path) {
        if (presenter != null) {
            presenter.reportAppeal2(appealText, path, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    if (result.isStatu()) {
                        AppealedDialog appealedDialog = new AppealedDialog(mContext);
                        appealedDialog.setListener(new AppealedDialog.AppealResultListener() {
                            @Override
                            public void onResult() {
                                finish();
                            }
                        });
                        appealedDialog.show();
                    }
                    dissprogressDialog();
                }

                @Override
                public void onError(ApiException exception) {
                    dissprogressDialog();
                    WKToast.show(exception.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Delete and re-upload always share one enabled state, shown through matching text colors and
     * 30-radius background drawables.
     */
    public final void setButtonsEnabled(boolean enabled) {
        deleteView.setEnabled(enabled);
        deleteView.setTextColor(enabled ? mContext.getColor(R.color.white) : mContext.getColor(R.color.color_cbc8c2));
        deleteView.setBackgroundResource(enabled ? R.drawable.shape_c2a38f_30radius_bg : R.drawable.shape_efefef_30radius_bg);
        reuploadView.setEnabled(enabled);
        reuploadView.setTextColor(enabled ? mContext.getColor(R.color.white) : mContext.getColor(R.color.color_cbc8c2));
        reuploadView.setBackgroundResource(enabled ? R.drawable.shape_c2a38f_30radius_bg : R.drawable.shape_efefef_30radius_bg);
    }

}
