/*
 * Lets the user set one greeting picture: it shows the picture passed in through the intent or an
 * upload prompt, asks for camera and image permissions, opens an image selector, uploads the
 * chosen file to Aliyun OSS and submits the resulting url to the server. Upload runs as a
 * self-calling chain: uploadSelectedPictures puts the file at uploadIndex, and each success
 * advances the index, appends the url and calls itself until the index passes the selection size,
 * then submits the first url. The OSS client is built from a fetched STS token on the first upload
 * and reused after that, so fetchStsToken and initOssClient run before the first put. The progress
 * dialog is closed on each failure branch, or by EditResultCallback, which with PreviewTarget
 * reads this activity's public views and the two static helpers at the end.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.MediaPathResolver;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 编辑招呼图片
 */
public class GreetingPictureActivity extends BaseAsyncActivity implements View.OnClickListener{

    /**
     * Created in initData and registered as a lifecycle observer there; onDestroy removes it.
     */
    public AppApiRepository api;
    public TextView uploadTipView;
    public LinearLayout contentLayout;
    public ShapeableImageView pictureView;
    public ImageView deleteButton;
    public TextView reuploadView;
    //OSS客户端
    public OSS ossClient;
    //上传的图片索引
    public int uploadIndex=0;
    //上传图片成功后的url
    public List<String> uploadedUrls=new ArrayList<>();
    //选择的图片
    public ArrayList<LocalMedia> selectedMedia;
    //选择图片本地路径
    public String localPath;
    //上次传入的图片url
    public String pictureUrl;

    @Override
    public int setContentView() {
        return R.layout.layout_greeting_picture;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        api=new AppApiRepository();
        getLifecycle().addObserver(api);

        // May be null or empty; initView then shows the upload prompt instead of the picture.
        pictureUrl=getIntent().getStringExtra("pictureUrl");
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.txt_zhaohu_tupian));
        uploadTipView=findViewById(R.id.tv_upload_picture);
        uploadTipView.setOnClickListener(this);
        contentLayout=findViewById(R.id.ll_content);
        pictureView=findViewById(R.id.siv_picture);
        deleteButton=findViewById(R.id.iv_picture_delete);
        deleteButton.setOnClickListener(this);
        reuploadView=findViewById(R.id.tv_reupload);
        reuploadView.setOnClickListener(this);

        if(!TextUtils.isEmpty(pictureUrl)){
            CommonHelper.setViewVisibility(uploadTipView,View.GONE);
            CommonHelper.setViewVisibility(contentLayout,View.VISIBLE);

            // The url is first decoded as a bitmap only to learn its aspect ratio; the view is
            // sized from that, then the url is loaded again with fit-center scaling.
            Glide.with(mContext)
                    .asBitmap()
                    .load(pictureUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if(null!=resource){
                                try {
                                    int screenWidth= DeviceUtil.getScreenWidth(mContext);// 获取屏幕宽度
                                    int imageWidth=screenWidth-DensityUtil.dp2px(mContext,32);// 设置图片的显示宽度
                                    // Width fills the screen less 32 dp and height keeps the
                                    // bitmap's ratio with integer division, e.g. a 1080 px screen
                                    // at density 3 gives 1080-96 = 984, and a 2000x1000 bitmap
                                    // gets height 1000*984/2000 = 492.
                                    int imageHeight=resource.getHeight()*imageWidth/resource.getWidth();// 根据宽高比计算图片的显示高度
                                    // The cast expects pictureView's parent to be a FrameLayout;
                                    // any failure here is caught and printed, leaving the view's
                                    // default size.
                                    FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) pictureView.getLayoutParams();
                                    linearParams.width = imageWidth;
                                    linearParams.height = imageHeight;
                                    pictureView.setLayoutParams(linearParams);

                                    GlideImageLoad.loadFitCenterImage(mContext,pictureUrl,pictureView);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }else {
            CommonHelper.setViewVisibility(uploadTipView,View.VISIBLE);
            CommonHelper.setViewVisibility(contentLayout,View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId=view.getId();
        // Delete only swaps the views back to the prompt; it sends nothing to the server and
        // leaves pictureUrl unchanged.
        if(viewId==R.id.iv_picture_delete){
            CommonHelper.setViewVisibility(uploadTipView,View.VISIBLE);
            CommonHelper.setViewVisibility(contentLayout,View.GONE);
        }else if(viewId==R.id.tv_reupload || viewId==R.id.tv_upload_picture){
            // Both reupload and the prompt need camera and image-read permission; the selector
            // opens only when allGranted is true.
            XXPermissions.with(this).permission(android.Manifest.permission.CAMERA)
                    .permission(android.Manifest.permission.READ_MEDIA_IMAGES)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            super.onGranted(permissions, allGranted);
                            if(allGranted){
                                openPictureSelector();
                            }
                        }
                    });

        }
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(api);
        super.onDestroy();
    }

    /**
     * Pass a null or empty pictureUrl to open the screen in upload-prompt mode.
     */
    public static void startPictureActivity(Context context, String pictureUrl){
        Intent intent=new Intent(context, GreetingPictureActivity.class);
        intent.putExtra("pictureUrl",pictureUrl);
        context.startActivity(intent);
    }

    //调用相册选择图片
    public final void openPictureSelector(){
        PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImage(mContext,1, null, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // A null or empty result, like a cancel, leaves all state unchanged.
                if(null!=result && result.size()>0){
                    selectedMedia=result;
                    // Only the first item's path is resolved, and uploadSelectedPictures uses
                    // localPath as the file for every index.
                    localPath=MediaPathResolver.resolvePath(result.get(0));
                    // The upload starts 100 ms later on the tip view's queue, so it runs on the
                    // main thread after this selector callback has returned.
                    uploadTipView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The first upload fetches a token and builds the client, which resets
                            // the index and url list itself; later uploads reuse the client and
                            // reset them here.
                            if(null==ossClient){
                                fetchStsToken();
                            }else {
                                uploadIndex=0;
                                uploadedUrls.clear();
                                uploadSelectedPictures();
                            }
                        }
                    },100);
                }
            }
            @Override
            public void onCancel() {
            }
        },true);
    }

    //请求OSS的sts密钥
    private void fetchStsToken(){
        // The dialog stays open through initOssClient and the upload chain; a nonzero code or
        // missing data closes it with no message, while a network error also shows the error text.
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        api.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> result) {
                if(result.getCode()==0 && null!=result.getData()){
                    initOssClient(result.getData().getAccessKeyId(),result.getData().getAccessKeySecret(),result.getData().getSecurityToken());
                    uploadSelectedPictures();
                }else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    //初始化OSS客户端
    private void initOssClient(String accessKeyId, String securityKey, String securityToken){
        // Resetting here makes the first upload start at index 0 with an empty url list, matching
        // the reset in openPictureSelector's reuse branch.
        uploadIndex=0;
        uploadedUrls.clear();
        OSSStsTokenCredentialProvider credentialProvider=new OSSStsTokenCredentialProvider(accessKeyId,securityKey,securityToken);
        ClientConfiguration configuration=new ClientConfiguration();
        //连接超时，15秒
        configuration.setConnectionTimeout(1000*15);
        //Socket超时，15秒
        configuration.setSocketTimeout(1000*15);
        //最大并发请求数，5个
        configuration.setMaxConcurrentRequest(5);
        //失败后最大重试次数，2次
        configuration.setMaxErrorRetry(2);
        // The client is kept in ossClient and reused for every later upload on this screen with
        // the same STS credentials.
        ossClient=new OSSClient(getApplicationContext(),AliOssUtil.getOSSEndPoint(),credentialProvider,configuration);
    }

    //上传用户选择的图片
    private void uploadSelectedPictures() {
        // Called again after each successful put, so the show call repeats once per image while
        // the chain runs.
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        if(null!=selectedMedia && selectedMedia.size()>0){
            // An index below the size means another file to put; once every item has succeeded,
            // the chain submits the first entry of uploadedUrls. E.g. one selected image: index 0
            // uploads, becomes 1, and the next call submits.
            if(uploadIndex<selectedMedia.size()){
                String filePath=localPath;
                int pictureWidth = selectedMedia.get(uploadIndex).getWidth();
                int pictureHeight = selectedMedia.get(uploadIndex).getHeight();

                // The object name is a GUID plus the selected item's pixel size, e.g.
                // <guid>-1080x1920, so each upload gets a fresh key.
                String fileName=WKStringUtil.getGUID()+"-"+pictureWidth+"x"+pictureHeight;
                // The extension includes the dot. A file name without a dot gives "".
                String extName=filePath.lastIndexOf(".")>filePath.lastIndexOf("/")?filePath.substring(filePath.lastIndexOf(".")):"";
                String objectKey = AliOssUtil.getOSSPhotosObjectKey()+fileName+extName;
                // The public url recorded on success is the upload base joined to the same object
                // key.
                String uploadUrl=AliOssUtil.getOSSUploadUrl()+objectKey;

                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectKey, filePath);
                // 异步上传时可以设置进度回调
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                // asyncPutObject returns at once; the chain continues only from these callbacks.
                ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        L.e("PutObject", "UploadSuccess");
                        L.e("ETag", result.getETag());
                        L.e("RequestId", result.getRequestId());


                        // The index is advanced before the recursive call, so the next call either
                        // puts the next item or reaches the submit branch.
                        uploadIndex++;
                        uploadedUrls.add(uploadUrl);
                        uploadSelectedPictures();
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // Any failure stops the chain: nothing is submitted and the index keeps
                        // its value until the next selection resets it.
                        dissprogressDialog();

                        // 请求异常。
                        String detailTip="";
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等。
                            clientExcepion.printStackTrace();
                            detailTip="clientExcepion = "+clientExcepion.getMessage()+". ";
                        }
                        if (serviceException != null) {
                            // 服务异常。
                            detailTip+="serviceException ErrorCode = "+serviceException.getErrorCode()+", RequestId = "+serviceException.getRequestId()
                                    +", HostId = "+serviceException.getHostId()+", RawMessage = "+serviceException.getRawMessage()+".";
                        }

                        L.e("OSSFailureTag",getString(R.string.description_failed_to_upload_aliyun_oss)+detailTip);
                        showToast(getString(R.string.description_failed_to_upload_aliyun_oss)+detailTip);
                    }
                });
            }else {
                submitPictureUrl(uploadedUrls.get(0));
            }
        }else {
            // With no selection, this only closes the dialog opened above.
            dissprogressDialog();
        }
    }

    /**
     * The submitted url reaches EditResultCallback, which reloads the preview from it on success.
     */
    public final void submitPictureUrl(String resultUrl){
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        api.startDefaultCall(3, resultUrl, 0, new EditResultCallback(this,resultUrl));
    }

    // 供同包回调类访问受保护的上下文
    static Context contextForEditCallback(GreetingPictureActivity activity){
        return activity.mContext;
    }

    // 供同包回调类访问受保护的提示方法
    static void showToastForEditCallback(GreetingPictureActivity activity, String message){
        activity.showToast(message);
    }
}
