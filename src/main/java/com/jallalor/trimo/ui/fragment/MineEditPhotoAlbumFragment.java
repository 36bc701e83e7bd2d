/*
 * Edits one album: a horizontal thumbnail strip over a large preview of the entry at currentIndex,
 * with an add tile kept at slot 0 while there are fewer than MAX_PHOTOS photos. Data arrives
 * through setInitialData or the first lazy load, but initData only runs once onCreateView has set
 * isPrepared. Adding runs in a fixed order: permission request, picker with crop,
 * handlePickedMedia building original/crop pairs, an STS token fetch, sequential OSS uploads, then
 * one server call whose returned IDs become new list entries. Deleting asks for confirmation,
 * calls the server, and only on code 0 updates the list locally. photoList, currentIndex and the
 * preview views are shared with PhotoAdapter and its click listeners, which read and write them
 * directly.
 */
package com.jallalor.trimo.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.luck.picture.lib.photoview.PhotoView;
import com.jallalor.networklib.bean.AddPhotoBean;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.personalinfo.EditPhotoAlbumActivity;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.pengbo.ucrop.engine.MyImageFileCropEngine;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import app.core.MediaPathResolver;

/**
 * 我的 - 我的相册 编辑
 */
public class MineEditPhotoAlbumFragment extends BaseRxLazyFragment implements View.OnClickListener {

    public PhotoView photoView;
    public ImageView auditingView;
    public ImageView magicButton;
    public ImageView trashButton;
    public RecyclerView recyclerView;
    public CommonAdapter<PhotoBean> adapter;

    public ArrayList<PhotoBean> photoList = new ArrayList<>();//图片数据列表(照片墙显示识别)
    /**
     * Holds two entries per picked item, original first and crop second, the order that
     * uploadedKeys and submitPhotoEdit depend on.
     */
    public ArrayList<PhotoBean> uploadList = new ArrayList<>();//添加的照片(用于上传服务器)
    public ArrayList<PhotoBean> initialPhotos;//初始图片列表，在 initData() 中拷贝到 photoList 中
    public int albumId;//相册ID
    /**
     * Indexes photoList including the add tile, so while the tile is present the first real photo
     * is at 1.
     */
    public int currentIndex = 0;//当前预览项
    /**
     * Position in uploadList of the next file to upload; only an upload's success callback
     * advances it.
     */
    public int uploadIndex = 0;
    /**
     * Stores full URLs rather than bare object keys, appended in upload order so even and odd
     * positions match uploadList's original/crop pairs.
     */
    public List<String> uploadedKeys = new ArrayList<>();//已上传图片地址列表
    public View rootView;
    /**
     * Created on the first successful token fetch and then kept; later fetches only swap its
     * credentials.
     */
    public OSS ossClient;
    /**
     * Photo cap; the add tile is shown only while the photos, counted without the tile, number
     * fewer than this.
     */
    public static final int MAX_PHOTOS = 8;
    public AppApiRepository photoRepository;
    /**
     * Sentinel for the add tile; the fragment finds it with contains/remove on photoList, while
     * the adapter recognises it by its image string.
     */
    public static final PhotoBean ADD_PHOTO = new PhotoBean(-1, "ADD");


    // 设置相册ID与初始图片列表，然后调用 initData()
    public void setInitialData(int albumId, ArrayList<PhotoBean> photos) {
        this.albumId = albumId;
        this.initialPhotos = photos;
        // If the view does not exist yet, initData returns early and the stored values are picked
        // up by the first lazy load instead.
        initData();
    }

    public void initData() {
        // isPrepared is set in onCreateView after the adapter exists; without this guard
        // notifyDataSetChanged would run on a null adapter.
        if (!isPrepared) {
            return;
        }
        photoList.clear();
        if (this.initialPhotos != null && this.initialPhotos.size() > 0) {
            // Copies the entries into photoList, so later add/remove calls change photoList's
            // structure but not initialPhotos.
            photoList.addAll(this.initialPhotos);
        }
        // Example: 5 photos give [ADD, p0..p4] with currentIndex 1 on p0; 8 photos get no tile and
        // currentIndex 0.
        if (photoList.size() < MAX_PHOTOS) {
            photoList.add(0, ADD_PHOTO);
            currentIndex = 1;
        }else{
            currentIndex = 0;
        }
        adapter.notifyDataSetChanged();
        updatePreview();
    }

    public static PhotoBean getAddPhotoItem() {
        return ADD_PHOTO;
    }

    /**
     * Static entry point so AddClickListener can reach the private permission-and-picker flow.
     */
    public static void startPickPhotos(MineEditPhotoAlbumFragment fragment) {
        fragment.requestPickPhotos();
    }

    private void initView() {
        // The repository observes this fragment's lifecycle and is unregistered in onDestroy.
        photoRepository = new AppApiRepository();
        getLifecycle().addObserver(photoRepository);

        photoView = rootView.findViewById(R.id.photo_view);
        auditingView = rootView.findViewById(R.id.iv_auditing);

        magicButton = (ImageView) rootView.findViewById(R.id.iv_magic);
        magicButton.setOnClickListener(this);
        trashButton = (ImageView) rootView.findViewById(R.id.iv_trash);
        trashButton.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter wraps photoList itself, so the fragment edits that list and then calls
        // notifyDataSetChanged to show the change.
        adapter = new PhotoAdapter(this, mContext, R.layout.layout_mine_edit_photo_album_item, photoList);
        recyclerView.setAdapter(adapter);
    }

    public final void updatePreview() {
        // offset is 1 while the tile is present, so the preview branch needs at least one real
        // photo; [ADD] alone takes the empty branch. The preview branch expects currentIndex to
        // point at a real photo, and the magic button is hidden in both branches.
        int offset = photoList.contains(ADD_PHOTO) ? 1 : 0;
        if (photoList.size() > offset) {
            CommonHelper.setViewVisibility(magicButton, View.GONE);
            CommonHelper.setViewVisibility(trashButton, View.VISIBLE);
            GlideImageLoad.loadAlbumPhoto(mContext, photoView, auditingView,
                    photoList.get(currentIndex).getImage(), photoList.get(currentIndex).getPhoto_status());
        } else { // 空相册显示透明背景并关闭按钮
            CommonHelper.setViewVisibility(magicButton, View.GONE);
            CommonHelper.setViewVisibility(trashButton, View.GONE);
            GlideImageLoad.loadFitCenterImage(mContext, "", photoView, R.color.transparent);
        }
    }

    /**
     * 预览区按钮点击：删除当前预览的图片
     */
    @Override
    public void onClick(View v) {
        // Only the trash button is handled; after confirmation it deletes whatever entry
        // currentIndex points to.
        if (v.getId() == R.id.iv_trash) {
            showDeleteConfirm(currentIndex);
        }
    }

    // 懒加载（仅在第一次可见时触发数据加载）
    @Override
    public void lazyLoad() {
        // Needs both a built view and visibility; mHasLoadedOnce stops later visibility changes
        // from rerunning initData, which would reset photoList to initialPhotos.
        if (isPrepared && isVisible) {
            if (!mHasLoadedOnce) {
                mHasLoadedOnce = true;
                initData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once and reuses the view when it is recreated, so photoList and
        // currentIndex survive; isPrepared is set before lazyLoad so that initData can run.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_mine_edit_photo_album_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);// 如果被添加到父View，则移除。防止多次addView
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(photoRepository);
        super.onDestroy();
    }

    /**
     * 请求权限并打开图片选择器
     */
    private void requestPickPhotos() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)//获取读取图片权限
                .request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                super.onGranted(permissions, allGranted);
                // The picker opens only when every requested permission is granted; a partial
                // grant does nothing.
                if (allGranted) {
                    int availableCount = MAX_PHOTOS - photoList.size();
                    //“添加”项不占照片名额:+1
                    int maxSelectableCount = photoList.contains(ADD_PHOTO) ? MAX_PHOTOS + 1 - photoList.size() : availableCount;
                    PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImageForCrop2(mContext, maxSelectableCount, true)
                            .setCropEngine(new MyImageFileCropEngine())
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    handlePickedMedia(result);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
            }
        });
    }

    /**
     * 处理选中的媒体文件
     */
    private void handlePickedMedia(ArrayList<LocalMedia> result) {
        // Null or empty results return before uploadList is touched.
        if(null == result || result.size() < 1){
            return;
        }

        int imgLength = result.size();
        // The previous batch is dropped, so each pick uploads only what was just chosen.
        uploadList.clear();
        // Each picked item yields two consecutive entries, for example 2 items give [o0, c0, o1,
        // c1].
        for (int i = 0; i < imgLength; i++) {
            LocalMedia media = result.get(i);
            //1)原图
            String realPath = media.getRealPath();
            PhotoBean photoBean = new PhotoBean(-2, realPath);
            photoBean.setWidth(media.getWidth());
            photoBean.setHeight(media.getHeight());
            uploadList.add(photoBean);
            //2)裁切图
            String imagePath = MediaPathResolver.resolvePath(media);
            PhotoBean photoBeanCrop = new PhotoBean(-2, imagePath);
            // A crop size of 0 falls back to the original's size, which ends up in the upload file
            // name.
            photoBeanCrop.setWidth(media.getCropImageWidth() != 0 ? media.getCropImageWidth() : media.getWidth());
            photoBeanCrop.setHeight(media.getCropImageHeight() != 0 ? media.getCropImageHeight() : media.getHeight());
            uploadList.add(photoBeanCrop);
        }

        // Posting through the RecyclerView starts the upload on the main thread 100 ms later.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadPhotos();
            }
        }, 100);
    }

    /**
     * 删除本地图片数据
     */
    private void removeLocalPhotoAt(int position) {
        // An out-of-range position skips the removal, but the tile, index and preview are still
        // recomputed.
        if(null != photoList && photoList.size() > position){
            photoList.remove(position);
        }
        // A full list of 8 drops to 7 here, so the tile returns at slot 0 and currentIndex shifts
        // by one to stay on the photo that followed the deleted one.
        if (!photoList.contains(ADD_PHOTO)) {//补回“添加”按钮
            photoList.add(0, ADD_PHOTO);
            currentIndex += 1;
        }
        adapter.notifyDataSetChanged();
        // Size 1 means only the tile remains, so index 0 makes updatePreview take the empty
        // branch.
        if(photoList.size() <= 1){//只剩“添加”按钮时回到第一项
            currentIndex = 0;
        }else{
            // Example: deleting index 2 from [ADD, p0, p1] leaves size 2, so currentIndex 2
            // becomes 1.
            if(currentIndex >= photoList.size()){//越界时移到最后一张
                currentIndex = photoList.size()-1;
            }
        }
        updatePreview();
    }

    /**
     * 删除服务器上的图片
     */
    private void deletePhotoOnServer(int position) {
        showLoadingProgressDialog(getString(R.string.deleteing_please_hold_on));
        List<Integer> idList = new ArrayList<>();
        if(photoList != null && photoList.size() > position){
            idList.add(photoList.get(position).getId());
        }
        photoRepository.deletePhotoAlbum2(idList, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                // Local removal and the DELETE_PHOTO_ALBUM event happen only for code 0; any other
                // code just closes the dialog.
                if (result.getCode() == 0) {
                    // position is the index fixed when the dialog was confirmed, not a fresh read
                    // of currentIndex.
                    removeLocalPhotoAt(position);
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.DELETE_PHOTO_ALBUM));
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showStsError(e.getDisplayMessage());
            }
        });
    }

    /**
     * 上传图片（主方法）
     */
    private void uploadPhotos() {
        try {
            showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
            // The OSS client is built once from the first STS token and reused for later picks.
            // Every pick fetches a fresh token first. Both branches reset uploadIndex and
            // uploadedKeys before the first upload: initOssClient does it in one branch, and the
            // else branch does it directly.
            photoRepository.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
                @Override
                public void onSuccess(BaseBean<STSEntity> result) {
                    // A nonzero code or missing data only closes the dialog, with no message and
                    // no upload.
                    if (result.getCode() == 0 && result.getData() != null) {
                        if (ossClient == null) {
                            initOssClient(
                                    result.getData().getAccessKeyId(),
                                    result.getData().getAccessKeySecret(),
                                    result.getData().getSecurityToken()
                            );
                        } else {
                            ossClient.updateCredentialProvider(new OSSStsTokenCredentialProvider(result.getData().getAccessKeyId(), result.getData().getAccessKeySecret(), result.getData().getSecurityToken()));
                            uploadIndex = 0;
                            uploadedKeys.clear();
                        }
                        uploadNextPhoto();
                    } else {
                        dissprogressDialog();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    dissprogressDialog();
                    showUploadError(e.getDisplayMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传下一张图片
     */
    private void uploadNextPhoto() {
        // Recursive chain: each success callback increments uploadIndex and calls back here, so
        // files go up one at a time in uploadList order and submitPhotoEdit runs only after every
        // upload succeeds.
        if (uploadIndex < uploadList.size()) {
            String localPath = uploadList.get(uploadIndex).getImage();
            int width = uploadList.get(uploadIndex).getWidth();
            int height = uploadList.get(uploadIndex).getHeight();
            // Name is a GUID, a hyphen, then the stored size; a 1080 by 1920 image gives
            // "<guid>-1080x1920".
            String fileName = WKStringUtil.getGUID() + "-" + width + "x" + height;
            // A file name without a '.' gives "".
            String lastName = localPath.lastIndexOf(".") > localPath.lastIndexOf("/") ? localPath.substring(localPath.lastIndexOf(".")) : "";
            // keyFile is the object key inside the bucket; imageUrl is that key under the upload
            // URL prefix, and imageUrl is what gets recorded for the server.
            String keyFile = AliOssUtil.getOSSPhotosObjectKey() + fileName + lastName;
            String imageUrl = AliOssUtil.getOSSUploadUrl() + keyFile;

            PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), keyFile, localPath);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    L.e("MineEditPhotoAlbumFragment", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            // 异步上传
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    L.e("MineEditPhotoAlbumFragment", "UploadSuccess");
                    L.e("MineEditPhotoAlbumFragment", "ETag = " + result.getETag());
                    L.e("MineEditPhotoAlbumFragment", "RequestId = " + result.getRequestId());
                    // The index advances only on success; a failure ends the chain, so nothing is
                    // submitted, and the objects already uploaded are left in place.
                    uploadIndex++;
                    // Each call captures its own imageUrl, so the order in uploadedKeys follows
                    // uploadList.
                    uploadedKeys.add(imageUrl);
                    uploadNextPhoto();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    dissprogressDialog();
                    // 请求异常。
                    String errMsg = "";
                    // Either exception may be null; the message joins whichever are present.
                    if (clientException != null) {
                        // 客户端异常
                        clientException.printStackTrace();
                        errMsg = "clientExcepion = " + clientException.getMessage() + ". ";
                    }
                    // 服务端异常
                    if (serviceException != null) {
                        errMsg += "serviceException ErrorCode = " + serviceException.getErrorCode()
                                + ", RequestId = " + serviceException.getRequestId()
                                + ", HostId = " + serviceException.getHostId()
                                + ", RawMessage = " + serviceException.getRawMessage() + ".";
                    }
                    L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + errMsg);
                    showUploadError(getString(R.string.description_failed_to_upload_aliyun_oss) + errMsg);
                }
            });
        } else {
            submitPhotoEdit();
        }
    }

    // 提交已上传的图片地址：偶数项为原图，奇数项为裁切图
    private void submitPhotoEdit() {
        String imageIDs = "";
        String imageIDScreenshots = "";
        // Example: keys [o0, c0, o1, c1] give imageIDs "o0,o1" and imageIDScreenshots "c0,c1".
        for (int i = 0; i < uploadedKeys.size(); i++) {
            String key = uploadedKeys.get(i);
            if (i % 2 == 0) {
                if (!TextUtils.isEmpty(imageIDs)) {
                    imageIDs += ",";
                }
                imageIDs += key;
            } else {
                if (!TextUtils.isEmpty(imageIDScreenshots)) {
                    imageIDScreenshots += ",";
                }
                imageIDScreenshots += key;
            }
        }

        // albumId comes from setInitialData and stays 0 if that was never called.
        photoRepository.addPhotoAlbum2(albumId, imageIDs, imageIDScreenshots, new AppApiRepository.ResultCallback<BaseBean<AddPhotoBean>>() {
            @Override
            public void onSuccess(BaseBean<AddPhotoBean> baseBean) {
                dissprogressDialog();
                // Success needs isStatu, data and a non-empty ID string; otherwise only the dialog
                // closes and the list is left unchanged.
                if (baseBean.isStatu() && baseBean.getData() != null && !TextUtils.isEmpty(baseBean.getData().getImageIDs())) {
                    showEditSuccess(getString(R.string.edit_success));
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.EDIT_PHOTO_ALBUM));

                    // The tile is removed first so that startIndex counts real photos only and the
                    // new entries append after them.
                    if(photoList.contains(ADD_PHOTO)){
                        photoList.remove(ADD_PHOTO);
                    }
                    final int startIndex = photoList.size();// 记录添加前的大小
                    // currentIndex points at the first new photo; 3 existing photos give 3.
                    currentIndex = startIndex;
                    // Returned IDs are matched to pairs by order; a pair with no matching ID keeps
                    // id 0.
                    String[] ids = baseBean.getData().getImageIDs().split(",");
                    int idIndex = 0;
                    for (int i = 0; i < uploadedKeys.size(); i += 2) {//每两项为一组：原图和裁切图
                        int id = 0;
                        String image = uploadedKeys.get(i);
                        String image_screenshot = image;
                        // If the last pair lacks a crop key, the original URL is used for both
                        // fields.
                        if(i + 1 < uploadedKeys.size()){
                            image_screenshot = uploadedKeys.get(i + 1);
                        }

                        if (idIndex < ids.length) {
                            id = TypeConversionUtil.stringToInteger(ids[idIndex]);
                            idIndex++;
                        }
                        photoList.add(new PhotoBean(id, image, image_screenshot, 1));
                    }
                    // Inserting the tile at 0 shifts every index, hence the +1. For example, 3 old
                    // and 2 new photos make 5, the tile is added, and currentIndex 4 points at the
                    // first new photo.
                    if (photoList.size() < MAX_PHOTOS) {
                        photoList.add(0, ADD_PHOTO);//将添加按钮设置第一项
                        currentIndex += 1;//更新当前项
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.smoothScrollToPosition(currentIndex);//滑动到 currentIndex 位置
                    updatePreview();//更新预览区域
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showEditError(e.getDisplayMessage());
            }
        });
    }

    /**
     * deleteIndex is fixed when the dialog opens, and confirming deletes that entry on the server.
     */
    private void showDeleteConfirm(int deleteIndex) {
        //确认对话框
        CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setContent(getString(R.string.confirm_to_delete_the_photo))// 确认删除
                .setNoTxt(getString(R.string.cancel)).setYesTxt(getString(R.string.confirm))//更换按钮文字
                .setClickListener(new CommonDialog.OnClickListener() {//里面只有按钮点击事件
                    @Override
                    public void onYesClick() {
                        deletePhotoOnServer(deleteIndex);
                    }

                    @Override
                    public void onNoClick() {
                        //不做处理
                    }
                }).show();//显示弹窗效果
    }

    /**
     * 创建OSSClient
     */
    private void initOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
        // Credentials go into an STS provider, and timeouts, concurrency and retry count go into
        // the client configuration. The client is built on the application context rather than on
        // mContext.
        uploadIndex = 0;
        uploadedKeys.clear();

        String endPoint = AliOssUtil.getOSSEndPoint();
        // 初始化OSSClient，使用STS的方式鉴权
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        conf.setSocketTimeout(15 * 1000); // Socket超时15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试2次。
        ossClient = new OSSClient(mContext.getApplicationContext(), endPoint, credentialProvider, conf);
    }

    private void showUploadError(String error) {
        showToast(error);
    }

    private void showEditSuccess(String string) {
        showToast(string);
    }

    private void showEditError(String error) {
        showToast(error);
    }

    private void showStsError(String error) {
        showToast(error);
    }

    private void goBack() {
        // 返回上一页
        if (mContext != null && mContext instanceof EditPhotoAlbumActivity) {
            ((EditPhotoAlbumActivity) mContext).onBackPressed();
        }
    }
}
