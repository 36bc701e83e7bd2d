/*
 * Lets the user compose a drift-bottle post from text and an optional picture, uploading the
 * picture to Aliyun OSS before sending the post. submit checks the input and either posts the text
 * directly or runs requestStsToken, which builds or refreshes the OSS client and starts
 * uploadNextPicture. uploadNextPicture uploads one item per call and calls itself from the success
 * callback until uploadIndex reaches the selection size, then calls submitPost with the collected
 * URLs. selectedMedia, picturePath, uploadIndex and uploadedUrls are shared between the click
 * handlers, the picker callback and the upload chain, so each reset path clears them together.
 */
package com.jallalor.trimo.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import app.social.AppApiRepository;
import app.core.MediaPathResolver;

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
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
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
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class ThrowBottlePicTextFragment extends BaseRxLazyFragment implements View.OnClickListener {

    public View rootView;
    public EditText contentEditText;
    /**
     * Text captured by submit and read later by submitPost, which may run only after the
     * asynchronous upload chain finishes.
     */
    public String content;
    public RoundTextView updateImageButton;
    public RoundImageView pictureImage;
    public ImageView deleteImage;
    public AppApiRepository repository;

    /**
     * Current picker selection, or null when no picture is chosen; uploadNextPicture walks it by
     * uploadIndex.
     */
    public ArrayList<LocalMedia> selectedMedia;
    /**
     * Resolved local path of the first selected item; an empty string means no picture, which
     * submit uses to choose between uploading and posting directly.
     */
    public String picturePath;
    /**
     * Both the next position to upload and the number of successful uploads in the current run.
     */
    public int uploadIndex = 0;
    /**
     * Public URLs of uploaded pictures, appended in order of success and passed as-is to
     * createWishBottle; it stays empty for a text-only post.
     */
    public List<String> uploadedUrls =new ArrayList<>();
    public SharedManager sharedManager;
    /**
     * Created on the first valid token; later tokens only swap its credentials, so the client
     * configuration set in createOssClient stays in place.
     */
    public OSS ossClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached. initView still runs on every call, but the
        // repository is created and registered only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_throw_bottle_pic_text, null);
        }
        initView(rootView);

        //标记fragment视图创建完成
        isPrepared = true;
        //在Fragment的onCreateView()中调用，加载数据（延迟加载）
        lazyLoad();

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void lazyLoad() {
    }

    private void initView(View view) {
        if (repository == null) {
            repository = new AppApiRepository();
            getLifecycle().addObserver(repository);
        }
        // The three views registered below all route to onClick, which tells them apart by view
        // id.
        sharedManager = SharedManager.getInstance(mContext);

        contentEditText = (EditText) view.findViewById(R.id.et_content);
        pictureImage =  view.findViewById(R.id.riv_image);
        pictureImage.setOnClickListener(this);
        deleteImage = view.findViewById(R.id.iv_del_image);
        deleteImage.setOnClickListener(this);
        updateImageButton = view.findViewById(R.id.rtv_update_image);
        updateImageButton.setOnClickListener(this);
    }

    /**
     * Does nothing when the view has not been created yet. Text alone, a picture alone, or both
     * are accepted; only when both are empty does it show a toast and stop before the loading
     * dialog appears.
     */
    public void submit() {
        if (contentEditText != null) {
            content = contentEditText.getText().toString();
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(picturePath)) {
                WKToast.show(mContext.getString(R.string.please_input_content_or_picture));
                return;
            }
            showLoadingProgressDialog();
            if (!TextUtils.isEmpty(picturePath)) {
                // A fresh STS token is fetched on every submit. The client is reused once created,
                // so the counter and URL list are reset here. Otherwise URLs kept from an earlier
                // failed run would be posted twice.
                uploadIndex = 0;
                uploadedUrls.clear();
                requestStsToken();
            } else {
                submitPost();
            }
        }
    }

    /**
     * Sends the captured text and uploadedUrls, with an empty string as the third argument. The
     * loading dialog is dismissed on every outcome; on a non-success response only code 5 gets a
     * reaction, opening the recharge screen, and other codes close silently.
     */
    public final void submitPost() {
        if (repository != null) {
            repository.createWishBottle(content, uploadedUrls, "", new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {
                    if (response.isStatu()) {
                        // Other screens learn of the successful throw through this event rather
                        // than through a return value.
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.THROW_DRIFT_BOTTLE_SUCCESS));
                    } else {
                        if (response.getCode() == 5) {
                            MineRechargeGemDialogActivity.start(mContext, 1, 0, 0);
                        }
                    }
                    dissprogressDialog();
                }

                @Override
                public void onError(ApiException error) {
                    dissprogressDialog();
                    WKToast.show(error.getDisplayMessage());
                }
            });
        }
    }

    /**
     * 请求获取sts Token
     */
    private void requestStsToken() {
        repository.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> response) {
                // A token is usable only with code 0 and non-null data; any other response just
                // closes the dialog with no message, so no upload or post happens.
                if (response.getCode() == 0 && response.getData() != null) {
                    // The first token creates the client; later submits reuse it and only replace
                    // the credential provider with the new STS key triple.
                    if (ossClient == null) {
                        createOssClient(response.getData().getAccessKeyId(), response.getData().getAccessKeySecret(), response.getData().getSecurityToken());
                    } else {
                        ossClient.updateCredentialProvider(new OSSStsTokenCredentialProvider(response.getData().getAccessKeyId(), response.getData().getAccessKeySecret(), response.getData().getSecurityToken()));
                    }
                    uploadNextPicture();
                } else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onError(ApiException error) {
                dissprogressDialog();
                ThrowBottlePicTextFragment.this.showToast(error.getDisplayMessage());
            }
        });
    }

    /**
     * 创建oss客户端
     */
    private void createOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
        uploadIndex = 0;
        uploadedUrls.clear();
        // The STS key id, secret and security token authorise every request this client makes
        // until updateCredentialProvider replaces them.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(15 * 1000); // 连接超时15秒
        clientConfiguration.setSocketTimeout(15 * 1000); // socket超时15秒
        clientConfiguration.setMaxConcurrentRequest(5); // 最大并发请求数5个
        clientConfiguration.setMaxErrorRetry(2); // 失败后最大重试次数2次
        ossClient = new OSSClient(mContext.getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, clientConfiguration);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the preview opens the full-size viewer only when a picture is selected.
        if (id == R.id.riv_image) {
            if (selectedMedia == null || TextUtils.isEmpty(picturePath)) {
                return;
            }
            PictureSelectorUtil.showPhotoViewPreview(mContext, picturePath, 0, false);
        } else if (id == R.id.rtv_update_image) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean all) {
                            super.onGranted(grantedPermissions, all);
                            // The picker opens only when both camera and image-read permissions
                            // are granted; a partial grant does nothing.
                            if (all) {
                                openPictureSelector();
                            }
                        }
                    });
        } else if (id == R.id.iv_del_image) {
            // Clears the same state as an empty picker result and also the upload counters, so a
            // later submit goes down the text-only path.
            selectedMedia = null;
            picturePath = "";
            uploadIndex = 0;
            uploadedUrls.clear();
            CommonHelper.setViewVisibility(pictureImage, View.GONE);
            CommonHelper.setViewVisibility(deleteImage, View.GONE);
        }
    }

    private void openPictureSelector() {
        PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImage(mContext, 1, selectedMedia, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // An empty result hides the preview and clears selectedMedia and picturePath, so no
                // earlier picture is uploaded.
                if (result != null && result.size() > 0) {
                    selectedMedia = result;
                    picturePath = MediaPathResolver.resolvePath(result.get(0));
                    CommonHelper.setViewVisibility(pictureImage, View.VISIBLE);
                    CommonHelper.setViewVisibility(deleteImage, View.VISIBLE);
                    GlideImageLoad.loadNormalPicture(mContext, picturePath, pictureImage);
                } else {
                    selectedMedia = null;
                    picturePath = "";
                    CommonHelper.setViewVisibility(pictureImage, View.GONE);
                    CommonHelper.setViewVisibility(deleteImage, View.GONE);
                }
            }

            @Override
            public void onCancel() {
            }
        }, true);
    }

    private void uploadNextPicture() {
        // A null or empty selection closes the dialog without posting, so this method only reaches
        // submitPost after at least one upload.
        if (selectedMedia == null || selectedMedia.size() <= 0) {
            dissprogressDialog();
            return;
        }
        if (uploadIndex < selectedMedia.size()) {
            String picturePath = this.picturePath;
            //图片宽度
            int width = selectedMedia.get(uploadIndex).getWidth();
            int height = selectedMedia.get(uploadIndex).getHeight();
            //构建图片文件名GUID-宽x高
            String fileName = WKStringUtil.getGUID() + "-" + width + "x" + height;
            //获取上传的文件路径。
            String uploadFilePath = picturePath;
            //设置上传的文件后缀名
            String fileExtension = uploadFilePath.lastIndexOf(".") > uploadFilePath.lastIndexOf("/") ? uploadFilePath.substring(uploadFilePath.lastIndexOf(".")) : "";
            // 拼接公共参数中的 OSS_OBJECT_KEY + UUID + File_Extension
            String objectName = AliOssUtil.getOSSPhotosObjectKey() + fileName + fileExtension;
            // The public URL is built from the same object key as the request but is recorded only
            // after the upload succeeds.
            String uploadUrl = AliOssUtil.getOSSUploadUrl() + objectName;
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectName, uploadFilePath);
            // 设置上传进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            // With one selected picture: index 0 uploads, success raises the index to 1, the
            // recursive call finds 1 not less than 1 and takes the else branch to submitPost.
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    L.e("PutObject", "UploadSuccess");
                    L.e("ETag", result.getETag());
                    L.e("RequestId", result.getRequestId());
                    uploadIndex++;
                    uploadedUrls.add(uploadUrl);
                    uploadNextPicture();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // A failure ends the chain with no post; URLs gathered before the failure stay
                    // in the list until the next submit clears them.
                    dissprogressDialog();
                    String info = "";
                    // 请求异常
                    if (clientException != null) {
                        clientException.printStackTrace();
                        info = "clientExcepion = " + clientException.getMessage() + ". ";
                    }
                    if (serviceException != null) {
                        info += "serviceException ErrorCode = " + serviceException.getErrorCode()
                                + ", RequestId = " + serviceException.getRequestId()
                                + ", HostId = " + serviceException.getHostId()
                                + ", RawMessage = " + serviceException.getRawMessage() + ".";
                    }
                    // The same text, a localized failure message followed by client and service
                    // error details, is both logged and shown to the user.
                    L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + info);
                    showToast(getString(R.string.description_failed_to_upload_aliyun_oss) + info);
                }
            });
        } else {
            submitPost();
        }
    }


}
