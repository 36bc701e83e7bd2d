/*
 * Lets the user view, replace or delete a profile cover photo and cover video. The screen loads
 * the current URLs from the blogger settings, and picks and deletes are recorded in localPaths.
 * Picked videos are compressed before they are recorded. On save, the non-empty local paths are
 * copied into pendingCovers, and fresh STS credentials are fetched to prepare the OSS client.
 * uploadCoverFile then uploads each file in turn into uploadedCovers, and submitCovers sends the
 * resulting URLs, plus blanks for deleted slots, in one settings request.
 */
package com.jallalor.trimo.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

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
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerSetBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.SetHomeBloggerCoverBean;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.MediaPathResolver;
import app.core.VideoCompressor;

public class PersonalizedCoverActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Added as a lifecycle observer in initData and removed in onDestroy; loadBloggerSettings and
     * submitCovers skip their requests while it is null.
     */
    public AppApiRepository presenter;
    /**
     * Stays null until the first STS response with code 0; later saves keep this instance and only
     * swap its credential provider.
     */
    public OSS ossClient;
    public VideoCompressor videoCompressor;

    /** -1: none, 0: photo, 1: video */
    public int selectedType = -1;

    /**
     * The picker's last result for each slot. It is passed back to the picker as the preselection,
     * it takes precedence over the server URL when previewing, and delete clears it.
     */
    public ArrayList<LocalMedia> selectedPhotos;
    public ArrayList<LocalMedia> selectedVideos;
    /**
     * Remote URLs for the photo and video. They are filled from the blogger settings, set to "" by
     * delete, and overwritten in submitCovers with the uploaded URLs.
     */
    public String coverImagePath;
    public String coverVideoPath;
    /**
     * Snapshot of localPaths taken on each save. coverVideoThumb holds whatever is stored under
     * TYPE_VIDEO, which after a pick is the compressed video file path.
     */
    public String coverPhotoPath;
    public String coverVideoThumb;

    /**
     * Position in pendingCovers of the file being uploaded. It returns to 0 whenever credentials
     * are applied, so every save starts with the first file.
     */
    public int uploadIndex = 0;
    /**
     * One entry per finished upload, holding the add type and the remote URL, in the same order as
     * pendingCovers.
     */
    public List<SetHomeBloggerCoverBean> uploadedCovers = new ArrayList<>();
    /**
     * Holds only files picked on this screen, keyed by add type: 0 for the photo, TYPE_VIDEO for
     * the video. Delete sets the slot's path to "". While it is non-empty, save is enabled.
     */
    public Map<Integer, String> localPaths = new HashMap<>();
    /**
     * Rebuilt on each save, photo first and then video, from local paths that are not empty.
     * Example: photo picked and video deleted gives [(0, photo path)].
     */
    public List<SetHomeBloggerCoverBean> pendingCovers = new ArrayList<>();
    public static final int TYPE_VIDEO = 1;
    public SharedManager sharedManager;

    // cover views
    public TextView saveButton;
    public RoundImageView coverPhotoView;
    public RoundImageView coverVideoView;
    public TextView addCoverButton;
    public TextView addVideoButton;
    public ImageView playIcon;
    public TextView videoHintView;
    public TextView coverDeleteButton;
    public TextView coverReuploadButton;
    public TextView videoDeleteButton;
    public TextView videoReuploadButton;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, PersonalizedCoverActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_personalized_cover;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        saveButton = findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);
        addCoverButton = findViewById(R.id.tv_add_cover);
        addCoverButton.setOnClickListener(this);
        addVideoButton = findViewById(R.id.tv_add_video);
        addVideoButton.setOnClickListener(this);
        coverPhotoView = findViewById(R.id.iv_cover_photo);
        coverPhotoView.setOnClickListener(this);
        coverVideoView = findViewById(R.id.iv_cover_video);
        playIcon = findViewById(R.id.iv_play);
        playIcon.setOnClickListener(this);
        videoHintView = findViewById(R.id.tv_video_hint);
        coverDeleteButton = findViewById(R.id.tv_cover_delete);
        coverDeleteButton.setOnClickListener(this);
        coverReuploadButton = findViewById(R.id.tv_cover_reupload);
        coverReuploadButton.setOnClickListener(this);
        videoDeleteButton = findViewById(R.id.tv_video_delete);
        videoDeleteButton.setOnClickListener(this);
        videoReuploadButton = findViewById(R.id.tv_video_reupload);
        videoReuploadButton.setOnClickListener(this);

        // The compressor is created after the settings request is sent; it is first used only
        // after a video is picked.
        loadBloggerSettings();
        videoCompressor = new VideoCompressor();
    }

    /**
     * Lays out each slot from the server values. With a URL, the image is loaded, delete and
     * re-upload are enabled and the add button is hidden. Without one, the placeholder shows and
     * the add button is visible. The play icon shows only when a video URL exists. localPaths is
     * not touched, so the save button keeps its layout state.
     */
    public final void loadBloggerSettings() {
        if (presenter != null) {
            presenter.getBloggerSet(new AppApiRepository.ResultCallback<BaseBean<BloggerSetBean>>() {
                @Override
                public void onSuccess(BaseBean<BloggerSetBean> result) {
                    // A false status or null data changes nothing and shows no message.
                    if (result.isStatu()) {
                        BloggerSetBean bloggerSetBean = result.getData();
                        if (bloggerSetBean != null) {
                            coverImagePath = bloggerSetBean.getCover_img();
                            coverVideoPath = bloggerSetBean.getCover_video();
                            if (!TextUtils.isEmpty(coverImagePath)) {
                                GlideImageLoad.loadNormalPicture(mContext, coverImagePath, coverPhotoView);
                            } else {
                                coverPhotoView.setImageResource(R.mipmap.icon_cover_normal);
                            }
                            if (!TextUtils.isEmpty(coverVideoPath)) {
                                GlideImageLoad.loadNormalPicture(mContext, coverVideoPath, coverVideoView);
                                CommonHelper.setViewVisibility(videoHintView, View.GONE);
                            } else {
                                coverVideoView.setImageResource(R.mipmap.icon_cover_normal);
                                CommonHelper.setViewVisibility(videoHintView, View.VISIBLE);
                            }
                            setButtonPair(coverDeleteButton, coverReuploadButton, !TextUtils.isEmpty(coverImagePath));
                            setButtonPair(videoDeleteButton, videoReuploadButton, !TextUtils.isEmpty(coverVideoPath));
                            CommonHelper.setViewVisibility(addCoverButton, TextUtils.isEmpty(coverImagePath) ? View.VISIBLE : View.GONE);
                            CommonHelper.setViewVisibility(addVideoButton, TextUtils.isEmpty(coverVideoPath) ? View.VISIBLE : View.GONE);
                            CommonHelper.setViewVisibility(playIcon, TextUtils.isEmpty(coverVideoPath) ? View.GONE : View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // On a network error only a toast is shown; the views keep their layout state.
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.iv_cover_photo) {
            // A local pick wins over the server URL. Deleting inside this preview goes through
            // deleteCoverPhoto, so the slot is recorded as deleted exactly as with the delete
            // button.
            if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
                PictureSelectorUtil.showPicturePreview(mContext, 0, selectedPhotos, new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int i) {
                        deleteCoverPhoto();
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia localMedia) {
                        return true;
                    }
                }, true);
            } else {
                // With no local pick, the server photo opens in a read-only viewer. If both are
                // empty, the tap does nothing.
                if (!TextUtils.isEmpty(coverImagePath)) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(coverImagePath);
                    PictureSelectorUtil.showPhotoViewPreview(mContext, urls, 0, false);
                }
            }
        } else if (viewId == R.id.iv_play) {
            // Same rule as the photo. A local video previews in the picker with delete support,
            // while a server URL opens VideoPreviewActivity.
            if (selectedVideos != null && !selectedVideos.isEmpty()) {
                PictureSelectorUtil.showPicturePreview(mContext, 0, selectedVideos, new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int i) {
                        deleteCoverVideo();
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia localMedia) {
                        return true;
                    }
                }, true);
            } else {
                if (!TextUtils.isEmpty(coverVideoPath)) {
                    VideoPreviewActivity.launch(mContext, coverVideoPath);
                }
            }
        } else if (viewId == R.id.tv_add_cover || viewId == R.id.tv_cover_reupload) {
            // Add and re-upload share one picker, so re-uploading simply replaces the localPaths
            // entry for that slot.
            pickCoverPhoto();
        } else if (viewId == R.id.tv_add_video || viewId == R.id.tv_video_reupload) {
            pickCoverVideo();
        } else if (viewId == R.id.tv_cover_delete) {
            deleteCoverPhoto();
        } else if (viewId == R.id.tv_video_delete) {
            deleteCoverVideo();
        } else if (viewId == R.id.tv_save) {
            // Both snapshot fields are cleared first, so a slot missing from localPaths cannot
            // reuse a value from an earlier save. Example: localPaths {0:"/a.jpg", 1:""} yields
            // one pending file, and cover_video is sent as "" later.
            pendingCovers.clear();
            coverPhotoPath = null;
            coverVideoThumb = null;
            if (localPaths != null) {
                if (localPaths.containsKey(0)) {
                    coverPhotoPath = localPaths.get(0);
                }
                if (localPaths.containsKey(TYPE_VIDEO)) {
                    coverVideoThumb = localPaths.get(TYPE_VIDEO);
                }
                if (!TextUtils.isEmpty(coverPhotoPath)) {
                    pendingCovers.add(new SetHomeBloggerCoverBean(0, coverPhotoPath));
                }
                if (!TextUtils.isEmpty(coverVideoThumb)) {
                    pendingCovers.add(new SetHomeBloggerCoverBean(TYPE_VIDEO, coverVideoThumb));
                }
            }
            // The upload starts 100 ms later, posted through the save button's handler onto the
            // main thread.
            saveButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Every save fetches fresh STS credentials. The first builds the client; later
                    // saves refresh that client and restart from the first pending file.
                    fetchStsTokenAndUpload();
                }
            }, 100);
        }
    }

    /**
     * Asks for camera and image-read permission; the single-item picker opens only if every
     * permission is granted. selectedType is set to 0 first because the result handler writes
     * localPaths under selectedType.
     */
    private void pickCoverPhoto() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                        if (allGranted) {
                            selectedType = 0;
                            PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImage(mContext, 1, selectedPhotos, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // An empty result keeps the earlier pick and its localPaths
                                    // entry unchanged.
                                    if (result == null || result.isEmpty()) {
                                        return;
                                    }
                                    selectedPhotos = result;
                                    // The picker entry is turned into a file path, which is both
                                    // displayed and stored as the slot's pending upload.
                                    String path = MediaPathResolver.resolvePath(result.get(0));
                                    GlideImageLoad.loadNormalPicture(mContext, path, coverPhotoView);
                                    localPaths.put(selectedType, path);
                                    CommonHelper.setViewVisibility(addCoverButton, View.GONE);
                                    refreshSaveButton();
                                    setButtonPair(coverDeleteButton, coverReuploadButton, true);
                                }

                                @Override
                                public void onCancel() { }
                            }, true);
                        }
                    }
                });
    }

    /**
     * Mirrors pickCoverPhoto with video-read permission and selectedType = TYPE_VIDEO. A picked
     * video is not recorded in localPaths directly; it goes through compression first, and only a
     * successful compression records it.
     */
    private void pickCoverVideo() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                        if (allGranted) {
                            selectedType = TYPE_VIDEO;
                            PictureSelectorUtil.showPictureSelectorPhotoAlbumOfVideo(mContext, 1, selectedVideos, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, measured
                                    // before compression. A file of exactly that size is rejected.
                                    if (result.get(0).getSize() >= 10 * 1024 * 1024) {
                                        WKToast.show("视频过大");
                                        return;
                                    }
                                    if (result.isEmpty()) {
                                        return;
                                    }
                                    // The picker result is kept before compression starts, so the
                                    // preview list is set even while compression is still running.
                                    selectedVideos = result;
                                    String path = MediaPathResolver.resolvePath(result.get(0));
                                    compressSelectedVideo(path);
                                }

                                @Override
                                public void onCancel() { }
                            }, true);
                        }
                    }
                });
    }

    /**
     * Clears both the local pick and the stored path for the photo slot, and marks the slot empty
     * in localPaths. The server value is cleared only on the next successful save.
     */
    public final void deleteCoverPhoto() {
        selectedType = 0;
        if (localPaths != null) {
            localPaths.put(selectedType, "");
        }
        if (selectedPhotos != null) {
            selectedPhotos.clear();
        }
        CommonHelper.setViewVisibility(addCoverButton, View.VISIBLE);
        coverImagePath = "";
        coverPhotoView.setImageResource(R.mipmap.icon_cover_normal);
        refreshSaveButton();
        setButtonPair(coverDeleteButton, coverReuploadButton, false);
    }

    /**
     * Video counterpart of deleteCoverPhoto. It also hides the play icon and shows the video hint,
     * and the server value is cleared only by the next successful save.
     */
    public final void deleteCoverVideo() {
        selectedType = TYPE_VIDEO;
        if (localPaths != null) {
            localPaths.put(selectedType, "");
        }
        if (selectedVideos != null) {
            selectedVideos.clear();
        }
        CommonHelper.setViewVisibility(playIcon, View.GONE);
        CommonHelper.setViewVisibility(addVideoButton, View.VISIBLE);
        CommonHelper.setViewVisibility(videoHintView, View.VISIBLE);
        coverVideoPath = "";
        coverVideoView.setImageResource(R.mipmap.icon_cover_normal);
        refreshSaveButton();
        setButtonPair(videoDeleteButton, videoReuploadButton, false);
    }

    /**
     * Wraps a local file in a content URI from the FileProvider whose authority is the package
     * name plus ".fileprovider", and grants read access so an external player can open it.
     * getUriForFile throws IllegalArgumentException for a file outside the provider's configured
     * paths.
     */
    public final void playVideo(String url) {
        File videoFile = new File(url);
        Uri videoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(videoUri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Enabled only while at least one local pick or delete is waiting in localPaths.
     */
    public final void refreshSaveButton() {
        // Entries holding "" count as well. After deleteCoverPhoto alone, localPaths is {0:""},
        // its size is 1, and save becomes enabled.
        if (localPaths != null && !localPaths.isEmpty()) {
            saveButton.setEnabled(true);
            saveButton.setTextColor(mContext.getColor(R.color.white));
            saveButton.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
        } else {
            saveButton.setEnabled(false);
            saveButton.setTextColor(mContext.getColor(R.color.color_cbc8c2));
            saveButton.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
        }
    }

    /**
     * Delete and re-upload are always enabled or disabled together. When enabled, delete gets the
     * outlined style and re-upload the filled accent style; when disabled, both share the same
     * grey style.
     */
    public final void setButtonPair(TextView deleteButton, TextView reuploadButton, boolean enable) {
        deleteButton.setEnabled(enable);
        reuploadButton.setEnabled(enable);
        deleteButton.setBackgroundResource(enable
                ? R.drawable.shape_efefef_stroke_ffffff_solid_100radius_bg
                : R.drawable.shape_efefef_100radius_bg);
        deleteButton.setTextColor(mContext.getColor(enable ? R.color.color_4a4843 : R.color.color_cbc8c2));
        reuploadButton.setBackgroundResource(enable
                ? R.drawable.shape_c2a38f_100radius_bg
                : R.drawable.shape_efefef_100radius_bg);
        reuploadButton.setTextColor(mContext.getColor(enable ? R.color.white : R.color.color_cbc8c2));
    }

    /**
     * Writes the result to the app's external Movies directory and keeps the progress dialog up
     * until success or error. Every callback goes through runOnUiThread, so view changes happen on
     * the main thread whichever thread the compressor reports from.
     */
    public final void compressSelectedVideo(String videoPath) {
        File outputDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // The millisecond timestamp gives each compression a new output file, so a re-pick does
        // not overwrite an earlier output.
        String outputName = "compressed_" + System.currentTimeMillis() + ".mp4";
        String outputPath = new File(outputDir, outputName).getAbsolutePath();
        showProgressDialog(0);
        videoCompressor.compressVideo(videoPath, outputPath, new VideoCompressor.CompressCallback() {
            @Override
            public void onStart() {
                runOnUiThread(() -> notifyStart());
            }

            @Override
            public void onSuccess(String outputPath) {
                runOnUiThread(() -> handleCompressed(outputPath));
            }

            @Override
            public void onError3(String errorMessage) {
                runOnUiThread(() -> showCompressError());
            }

            @Override
            public void onProgress(int progress) {
                runOnUiThread(() -> notifyProgress());
            }

            // Nothing is shown when compression starts
            private void notifyStart() { }

            // Progress is not displayed
            private void notifyProgress() { }

            private void handleCompressed(String compressedPath) {
                Log.d("outputPath:", compressedPath);
                dissprogressDialog();
                // Records the compressed file, not the original, as the pending upload. The key is
                // selectedType, which pickCoverVideo set to TYPE_VIDEO before the picker opened.
                localPaths.put(selectedType, compressedPath);
                GlideImageLoad.loadCenterCropImage(mContext, compressedPath, coverVideoView);
                CommonHelper.setViewVisibility(addVideoButton, View.GONE);
                CommonHelper.setViewVisibility(videoHintView, View.GONE);
                CommonHelper.setViewVisibility(playIcon, View.VISIBLE);
                refreshSaveButton();
                setButtonPair(videoDeleteButton, videoReuploadButton, true);
            }

            // On failure only the dialog and a toast change; localPaths keeps its earlier video
            // entry.
            private void showCompressError() {
                dissprogressDialog();
                WKToast.show(mContext.getString(R.string.video_load_fail_please_select_aggin));
            }
        });
    }

    /**
     * Uploading continues only for code 0 with data present. Any other response closes the dialog
     * without a message, and nothing is uploaded or saved.
     */
    private void fetchStsTokenAndUpload() {
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        presenter.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    // Both branches reset uploadIndex and uploadedCovers, the first one inside
                    // initOssClientWithToken, so a retry after a failed upload starts again from
                    // the first file.
                    if (ossClient == null) {
                        initOssClientWithToken(result.getData().getAccessKeyId(),
                                result.getData().getAccessKeySecret(),
                                result.getData().getSecurityToken());
                    } else {
                        ossClient.updateCredentialProvider(new OSSStsTokenCredentialProvider(result.getData().getAccessKeyId(),
                                result.getData().getAccessKeySecret(),
                                result.getData().getSecurityToken()));
                        uploadIndex = 0;
                        uploadedCovers.clear();
                    }
                    uploadCoverFile();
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
     * Builds the client with 15-second connect and socket timeouts, at most 5 concurrent requests
     * and 2 retries, against the endpoint from AliOssUtil.
     */
    private void initOssClientWithToken(String accessKeyId, String accessKeySecret, String securityToken) {
        uploadIndex = 0;
        uploadedCovers.clear();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000);
        configuration.setSocketTimeout(15 * 1000);
        configuration.setMaxConcurrentRequest(5);
        configuration.setMaxErrorRetry(2);
        ossClient = new OSSClient(getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, configuration);
    }

    /**
     * Files upload strictly one at a time. Each success stores the remote URL and calls this
     * method again with the next index. Once the index passes the last pending file, submitCovers
     * runs. A failure ends the chain and leaves uploadIndex on the file that failed. An empty
     * pending list, as after deletes only, goes straight to submitCovers.
     */
    private void uploadCoverFile() {
        // Runs on every step of the chain, so the loading dialog is shown again before each file
        // and before submitCovers.
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        if (pendingCovers != null && pendingCovers.size() > 0) {
            if (uploadIndex < pendingCovers.size()) {
                String filePath = pendingCovers.get(uploadIndex).getPath();
                String guid = WKStringUtil.getGUID();
                // The extension keeps its dot: "/x/clip.mp4" gives ".mp4". A file name without a
                // dot gives "".
                String ext = filePath.lastIndexOf(".") > filePath.lastIndexOf("/") ? filePath.substring(filePath.lastIndexOf(".")) : "";
                // Example: a GUID with ".jpg" is appended to the photos key prefix. The URL sent
                // to the server is built here from the upload base plus that key; it is not read
                // from the OSS result.
                String objectKey = AliOssUtil.getOSSPhotosObjectKey() + guid + ext;
                String objectUrl = AliOssUtil.getOSSUploadUrl() + objectKey;
                PutObjectRequest putRequest = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectKey, filePath);
                putRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                // The next file is started only from this success callback, so no two uploads
                // overlap and uploadedCovers fills in pending order.
                ossClient.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        L.e("PutObject", "UploadSuccess");
                        L.e("ETag", result.getETag());
                        L.e("RequestId", result.getRequestId());
                        // The add type is read before uploadIndex increases, so it matches the
                        // file just uploaded. Example: pending [(0,a),(1,b)]; index 0 stores
                        // (0,url_a), index 1 stores (1,url_b), and index 2 equals the size, so
                        // submitCovers runs.
                        uploadedCovers.add(new SetHomeBloggerCoverBean(pendingCovers.get(uploadIndex).getAdd_type(), objectUrl));
                        uploadIndex++;
                        uploadCoverFile();
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // The message joins whichever exceptions are non-null, with the client
                        // part first. It is both logged and shown as a toast, and the screen stays
                        // open so save can be pressed again.
                        dissprogressDialog();
                        String errorMsg = "";
                        if (clientException != null) {
                            clientException.printStackTrace();
                            errorMsg = "clientExcepion = " + clientException.getMessage() + ". ";
                        }
                        if (serviceException != null) {
                            errorMsg += "serviceException ErrorCode = " + serviceException.getErrorCode() + ", RequestId = " + serviceException.getRequestId() + ", HostId = " + serviceException.getHostId() + ", RawMessage = " + serviceException.getRawMessage() + ".";
                        }
                        L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + errorMsg);
                        showToast(getString(R.string.description_failed_to_upload_aliyun_oss) + errorMsg);
                    }
                });
            } else if (uploadedCovers != null && !uploadedCovers.isEmpty()) {
                submitCovers();
            }
        } else {
            submitCovers();
        }
    }

    /**
     * Add type 0 fills "cover_img" and TYPE_VIDEO fills "cover_video". A cover deleted here is sent
     * as "", so the server clears it. Otherwise only uploaded keys are sent, so a cover that was
     * not touched is not part of the request. The screen closes only on a true status. A false
     * status leaves it open without a message.
     */
    private void submitCovers() {
        if (presenter != null) {
            HashMap<String, String> payload = new HashMap<>();
            // "".equals(null) is false, so a slot with no entry in localPaths, meaning it was
            // never touched, adds no key.
            if ("".equals(localPaths.get(0))) {
                payload.put("cover_img", "");
            }
            if ("".equals(localPaths.get(TYPE_VIDEO))) {
                payload.put("cover_video", "");
            }
            // Also updates the coverImagePath and coverVideoPath fields to the new remote URLs.
            // Example: photo uploaded and video deleted gives {"cover_img": url, "cover_video":
            // ""}.
            for (SetHomeBloggerCoverBean coverBean : uploadedCovers) {
                if (coverBean.getAdd_type() == 0) {
                    coverImagePath = coverBean.getPath();
                    if (!TextUtils.isEmpty(coverImagePath)) {
                        payload.put("cover_img", coverImagePath);
                    }
                } else if (coverBean.getAdd_type() == TYPE_VIDEO) {
                    coverVideoPath = coverBean.getPath();
                    if (!TextUtils.isEmpty(coverVideoPath)) {
                        payload.put("cover_video", coverVideoPath);
                    }
                }
            }
            presenter.saveUserAttrJson(payload, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    dissprogressDialog();
                    if (result.isStatu()) {
                        finish();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // On an error the screen stays open and localPaths is kept, so pressing save
                    // again uploads the same files once more.
                    dissprogressDialog();
                    showToast(e.getDisplayMessage());
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is removed as an observer before super.onDestroy runs.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }
}
