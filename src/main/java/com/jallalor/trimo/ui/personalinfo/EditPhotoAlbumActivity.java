/*
 * Shows a user's album of up to eight photos in a four-column grid and lets them delete photos or
 * pick new local images, then uploads the new ones and registers them with the server. The
 * `photos` list is shared by the activity and its adapter and holds server photos, locally picked
 * photos marked with id -2, and a trailing ADD_PLACEHOLDER tile whenever there is room. Pressing
 * complete fetches STS credentials, builds an OSS client, uploads the id -2 photos one after
 * another through callbacks, then submits the resulting URLs in a single request. Deleting a
 * server photo calls the server at once, while a local photo is only removed from the list.
 */
package com.jallalor.trimo.ui.personalinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.jallalor.networklib.bean.AddPhotoBean;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.core.MediaPathResolver;

/**
 * 编辑相册
 */
public class EditPhotoAlbumActivity extends BaseAsyncActivity {

    /**
     * Single shared add tile with id -1, kept as the last entry of `photos` only while fewer than
     * MAX_PHOTOS real photos are listed; the adapter recognises it by its image string and other
     * code finds it with contains/remove.
     */
    private static final PhotoBean ADD_PLACEHOLDER = new PhotoBean(-1, "ADD");

    /**
     * Limit on real photos; updateCountText writes the matching "/8" as literal text.
     */
    private static final int MAX_PHOTOS = 8;

    private RecyclerView recyclerView;
    private TextView countText;

    /**
     * The adapter is given this same list object, so it must be changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private ArrayList<PhotoBean> photos = new ArrayList<>();

    private ArrayList<PhotoBean> intentPhotos;

    private CommonAdapter<PhotoBean> adapter;
    //数据上传
    private AppApiRepository apiClient;
    /**
     * Rebuilt from the id -2 entries of `photos` on each complete press, in grid order.
     */
    private ArrayList<PhotoBean> newPhotos = new ArrayList<>();
    private OSS ossClient;
    /**
     * Index into newPhotos of the next file to upload, advanced only after a successful upload and
     * reset by initOssClient.
     */
    private int uploadIndex = 0;
    /**
     * URLs of files uploaded so far in this run, kept in newPhotos order and joined in
     * submitPhotoAlbum.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * The list travels under the "pics" key, which initData reads back.
     */
    public static void start(Context context, ArrayList<PhotoBean> pics) {
        Intent intent = new Intent(context, EditPhotoAlbumActivity.class);
        intent.putParcelableArrayListExtra("pics", pics);
        context.startActivity(intent);
    }

    /**
     * Registers apiClient on the lifecycle until onDestroy removes it, and appends the add tile
     * when there is room, so for example five photos give a list of six.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        apiClient = new AppApiRepository();
        getLifecycle().addObserver(apiClient);
        intentPhotos = getIntent().getParcelableArrayListExtra("pics");
        photos.clear();
        if (intentPhotos != null) {
            photos.addAll(intentPhotos);
        }
        if (photos.size() < MAX_PHOTOS) {
            photos.add(ADD_PLACEHOLDER);
        }
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.edit_photo_ablum));
        setLineVisibility();
        setR3BtnText(getString(R.string.complete));

        recyclerView = findViewById(R.id.recyclerview);
        setupRecyclerView();

        countText = findViewById(R.id.tv_number);
        updateCountText();
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(apiClient);
        super.onDestroy();
    }

    /**
     * Only id -2 entries need uploading; with none, the screen closes without any request, since
     * server deletions have already been sent one by one.
     */
    @Override
    public void onR3BtnClick() {
        newPhotos.clear();
        for (PhotoBean bean : photos) {
            if (bean.getId() == -2) {
                newPhotos.add(bean);
            }
        }
        if (newPhotos.size() > 0) {
            fetchStsAndUpload();
        } else {
            onBackPressed();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.layout_edit_photo_album;
    }

    private void setupRecyclerView() {
        // Four columns lay the eight slots out in two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        adapter = new PhotoAdapter(this, mContext, R.layout.layout_edit_photo_album_item, photos);

        recyclerView.setAdapter(adapter);
    }

    /**
     * The progress dialog opened here stays up through token fetch, every upload and the submit,
     * and each ending path dismisses it; a nonzero code or missing data dismisses it with no
     * message.
     */
    private void fetchStsAndUpload() {
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        apiClient.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> bean) {
                if (bean.getCode() == 0 && bean.getData() != null) {
                    initOssClient(bean.getData().getAccessKeyId(), bean.getData().getAccessKeySecret(), bean.getData().getSecurityToken());
                    uploadNextPhoto();
                } else {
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

    /**
     * A new client is built with fresh STS credentials on every complete press, and the counters
     * are reset so each run starts at the first new photo.
     */
    private void initOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
        uploadIndex = 0;
        uploadedUrls.clear();
        OSSStsTokenCredentialProvider stsTokenCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次。
        ossClient = new OSSClient(getApplicationContext(), AliOssUtil.getOSSEndPoint(), stsTokenCredentialProvider, conf);
    }

    /**
     * Uploads run one at a time: each success callback advances uploadIndex and calls this method
     * again, and once the index reaches newPhotos.size() the album is submitted.
     */
    private void uploadNextPhoto() {
        if (newPhotos == null || photos == null || newPhotos.size() <= 0 || photos.size() <= 0) {
            dissprogressDialog();
            return;
        }
        if (uploadIndex >= newPhotos.size()) {
            submitPhotoAlbum();
            return;
        }
        final String filePath = newPhotos.get(uploadIndex).getImage();
        int width = newPhotos.get(uploadIndex).getWidth();
        int height = newPhotos.get(uploadIndex).getHeight();
        // Encodes the image size into the name, for example width 1080 and height 1920 give
        // "<guid>-1080x1920".
        String guid = WKStringUtil.getGUID() + "-" + width + "x" + height;
        // Takes only the extension with its dot, so "/dcim/a.jpg" gives ".jpg". A file name
        // without a dot gives "".
        String fileName = filePath.lastIndexOf(".") > filePath.lastIndexOf("/") ? filePath.substring(filePath.lastIndexOf(".")) : "";

        // Key is the photo folder prefix plus name plus extension, for example
        // "<prefix><guid>-1080x1920.jpg".
        final String objectKey = AliOssUtil.getOSSPhotosObjectKey() + guid + fileName;

        // The URL sent to the server is built from the key here rather than taken from the upload
        // result.
        final String uploadUrl = AliOssUtil.getOSSUploadUrl() + objectKey;

        PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectKey, filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; the dialog is not updated.
                L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                L.e("PutObject", "UploadSuccess");

                L.e("ETag", result.getETag());
                L.e("RequestId", result.getRequestId());

                // Advance before recursing so the next call uploads the following file; adding the
                // URL here keeps uploadedUrls in the same order as newPhotos.
                uploadIndex++;
                uploadedUrls.add(uploadUrl);
                uploadNextPhoto();
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                dissprogressDialog();
                // Either exception may be null, so each part of the message is added only when
                // present.
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = "clientExcepion = " + clientExcepion.getMessage() + ". ";
                }
                if (serviceException != null) {
                    // 服务异常
                    info += "serviceException ErrorCode = " + serviceException.getErrorCode() + ", RequestId = " + serviceException.getRequestId()
                            + ", HostId = " + serviceException.getHostId() + ", RawMessage = " + serviceException.getRawMessage() + ".";
                }
                L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + info);
                showToast(getString(R.string.description_failed_to_upload_aliyun_oss) + info);
            }
        });
    }

    /**
     * Joins the URLs with commas, for example ["u1", "u2"] gives "u1,u2"; the empty check only
     * keeps a comma off the front.
     */
    private void submitPhotoAlbum() {
        String picInfo = "";

        for (String url : uploadedUrls) {
            if (!TextUtils.isEmpty(picInfo)) {
                picInfo = picInfo + ",";
            }
            picInfo = picInfo + url;
        }
        // The same joined string is passed as both text arguments.
        apiClient.addPhotoAlbum2(0, picInfo, picInfo, new AppApiRepository.ResultCallback<BaseBean<AddPhotoBean>>() {
            @Override
            public void onSuccess(BaseBean<AddPhotoBean> responseModelBaseBean) {
                dissprogressDialog();
                // When isStatu is false the dialog closes with no message and the screen stays
                // open with its id -2 entries, so completing again re-uploads them.
                if (responseModelBaseBean.isStatu()) {
                    showToast(getString(R.string.edit_success));
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.EDIT_PHOTO_ALBUM));
                    onBackPressed();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Static nested adapter holding its activity explicitly; the click listeners reach the
     * activity's list and methods through it.
     */
    private static class PhotoAdapter extends CommonAdapter<PhotoBean> {
        private final EditPhotoAlbumActivity activity;

        public PhotoAdapter(EditPhotoAlbumActivity activity, Context context, int layoutId, List<PhotoBean> datas) {
            super(context, layoutId, datas);
            this.activity = activity;
        }

        /**
         * Gives the listeners the adapter's context for opening the preview.
         */
        Context getContext() {
            return mContext;
        }

        /**
         * The add tile is told apart by its "ADD" image string; it shows only the add view, while
         * every other entry hides it and loads its image centre-cropped.
         */
        @Override
        public void convert(ViewHolder holder, final PhotoBean t, final int position) {
            if (!ADD_PLACEHOLDER.getImage().equals(t.getImage())) {
                CommonHelper.setViewVisibility(holder.getView(R.id.fl_image), View.VISIBLE);
                CommonHelper.setViewVisibility(holder.getView(R.id.siv_add), View.GONE);
                GlideImageLoad.loadCenterCropImage(mContext, t.getImage(), holder.getView(R.id.siv_image));
            } else {
                CommonHelper.setViewVisibility(holder.getView(R.id.fl_image), View.GONE);
                CommonHelper.setViewVisibility(holder.getView(R.id.siv_add), View.VISIBLE);
            }
            //设置点击监听器
            holder.setOnClickListener(R.id.siv_image, new PreviewClickListener(this, position));
            holder.setOnClickListener(R.id.iv_delete, new DeleteClickListener(this, position));
            holder.setOnClickListener(R.id.siv_add, new AddClickListener(this));
        }
    }
    /**
     * Builds the preview list without the add tile, relying on it always being last, so grid
     * positions match preview indices.
     */
    private static class PreviewClickListener implements View.OnClickListener {
        private final PhotoAdapter adapter;
        private final int position;
        public PreviewClickListener(PhotoAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            ArrayList<String> list = new ArrayList<>();
            if (adapter.activity.photos.contains(ADD_PLACEHOLDER)) {
                for (int i = 0; i < adapter.activity.photos.size()-1; i++) {
                    list.add(adapter.activity.photos.get(i).getImage());
                }
            } else {
                for (PhotoBean bean : adapter.activity.photos) {
                    list.add(bean.getImage());
                }
            }
            PictureSelectorUtil.showPhotoViewPreview(adapter.getContext(), list, position, false);
        }
    }

    /**
     * Deletion always goes through a confirmation dialog first.
     */
    private static class DeleteClickListener implements View.OnClickListener {
        private final PhotoAdapter adapter;
        private final int position;
        public DeleteClickListener(PhotoAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            adapter.activity.showDeleteConfirmDialog(position);
        }
    }

    private static class AddClickListener implements View.OnClickListener {
        private final PhotoAdapter adapter;
        public AddClickListener(PhotoAdapter adapter) {
            this.adapter = adapter;
        }
        @Override
        public void onClick(View v) {
            adapter.activity.openPhotoPicker();
        }
    }

    /**
     * Confirming picks the path by id: an id -2 photo exists only locally, and any other is
     * deleted on the server first.
     */
    private void showDeleteConfirmDialog(final int position) {
        new CommonDialog(mContext)
                .setContent(getString(R.string.confirm_to_delete_the_photo))
                .setNoTxt(getString(R.string.cancel))
                .setYesTxt(getString(R.string.confirm))
                .setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onNoClick() {
                    }

                    @Override
                    public void onYesClick() {
                        if (photos.get(position).getId() == -2) {
                            removePhotoAt(position);
                        } else {
                            deletePhotoOnServer(position);
                        }
                    }
                }).show();
    }

    /**
     * Restores the add tile when it was absent, for example removing one of eight photos leaves
     * seven plus the tile.
     */
    private void removePhotoAt(int position) {
        photos.remove(position);
        if (!photos.contains(ADD_PLACEHOLDER)) {
            photos.add(ADD_PLACEHOLDER);
        }
        adapter.notifyDataSetChanged();
        updateCountText();
    }

    /**
     * Sends one id and removes the cell only when the server returns code 0; any other code just
     * closes the dialog.
     */
    private void deletePhotoOnServer(int position) {
        showLoadingProgressDialog(getString(R.string.deleteing_please_hold_on));
        final List<Integer> photoAlbumIds = new ArrayList<>();
        photoAlbumIds.add(photos.get(position).getId());
        apiClient.deletePhotoAlbum2(photoAlbumIds, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                if (result.getCode() == 0) {
                    removePhotoAt(position);
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.DELETE_PHOTO_ALBUM));
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * The picker opens only when every requested permission is granted.
     */
    private void openPhotoPicker() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            // Counts free slots, for example five photos plus the tile give size 6
                            // and 8 + 1 - 6 = 3 picks.
                            int maxSelectCount = MAX_PHOTOS - photos.size();
                            if (photos.contains(ADD_PLACEHOLDER)) {
                                maxSelectCount = MAX_PHOTOS + 1 - photos.size();
                            }
                            PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImage(mContext, maxSelectCount ,null, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> list) {
                                    onPhotosSelected(list);
                                }

                                @Override
                                public void onCancel() {
                                }
                            },true);
                        }
                    }
                });
    }

    /**
     * Removing the tile first places new photos after the existing ones, with the tile re-added
     * last only if there is still room; for example five photos plus three picks reach eight and
     * leave no tile. A null or empty result changes nothing.
     */
    private void onPhotosSelected(ArrayList<LocalMedia> list) {
        if (list != null && list.size() >= 1) {
            if (photos.contains(ADD_PLACEHOLDER)) {
                photos.remove(ADD_PLACEHOLDER);
            }
            for (int i = 0; i < list.size(); i++) {
                LocalMedia media = list.get(i);
                String filePath = MediaPathResolver.resolvePath(media);
                // Id -2 marks the photo for upload on complete, and the width and height stored
                // below go into its object key.
                PhotoBean bean = new PhotoBean(-2, filePath);
                bean.setWidth(media.getWidth());
                bean.setHeight(media.getHeight());
                photos.add(bean);
            }
            if (photos.size() < MAX_PHOTOS) {
                photos.add(ADD_PLACEHOLDER);
            }
            adapter.notifyDataSetChanged();
            updateCountText();
        }
    }

    /**
     * Leaves the add tile out of the count, for example five photos plus the tile show "5/8".
     */
    private void updateCountText() {
        if (photos.contains(ADD_PLACEHOLDER)) {
            countText.setText((photos.size() - 1) + "/8");
        } else {
            countText.setText(photos.size() + "/8");
        }
    }
}
