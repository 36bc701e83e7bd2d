package com.jallalor.trimo.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.ssp.picture.lib.PictureSelector;
import com.ssp.picture.lib.config.PictureMimeType;
import com.ssp.picture.lib.config.PictureSelectionConfig;
import com.ssp.picture.lib.entity.LocalMedia;
import com.ssp.picture.lib.entity.LocalMediaFolder;
import com.ssp.picture.lib.instagram.BitmapCropSquareTask;
import com.ssp.picture.lib.tools.PictureFileUtils;
import com.ssp.ucrop.UCrop;
import com.ssp.ucrop.model.CutInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Base of the picture-picking pages embedded in a screen (the post gallery): the selection
 * config of the current gallery session, the camera launches, the crop and compress steps and
 * the hand-over of the picked media. Subclasses build their views in {@link #initViews()} and
 * restyle them in {@link #applyStyle()}; both run from {@link #initData()}.
 */
public abstract class PictureBaseFragment extends BaseRxLazyFragment {

    /** Request codes the subclass's onActivityResult routes on. */
    public static final int REQUEST_CROP = 69;
    public static final int REQUEST_MULTI_CROP = 609;
    public static final int REQUEST_CAMERA = 909;

    /** This page's selection settings, from the gallery session opened with InsGallery. */
    public PictureSelectionConfig config;
    public Handler handler;
    /** The page's root container, found by the subclass. */
    public View rootContainer;
    public int titleBarColor;
    /** Whether the subclass reports the loading state once its views are built. */
    public boolean loadingRequired;
    /** The selection restored from saved state, bound once the grid exists. */
    public List<LocalMedia> selectedList = new ArrayList<>();

    /**
     * Takes its own copy of the session config (what InsGallery set: columns and gallery style),
     * since each gallery page sets its own media type; then builds and styles the views.
     */
    public void initData() {
        PictureSelectionConfig session = PictureSelectionConfig.getInstance();
        config = new PictureSelectionConfig();
        config.imageSpanCount = session.imageSpanCount;
        config.instagramSelectionConfig = session.instagramSelectionConfig;
        handler = new Handler(Looper.getMainLooper());
        titleBarColor = ContextCompat.getColor(mContext, R.color.white);
        initViews();
        applyStyle();
    }

    public void initViews() {
    }

    public void applyStyle() {
    }

    /** Reports a loading state (0 = started) to the subclass. */
    public void onLoadingStateChanged(int loadingState) {
    }

    /** Tells the user a permission is missing; subclasses offer the settings page. */
    public void showPermissionDialog(boolean isCamera, String denyPermission) {
        WKToast.show(mContext, denyPermission);
    }

    public void showLoading() {
        showLoadingProgressDialog();
    }

    public void dismissLoading() {
        dissprogressDialog();
    }

    /** Hands over the picked media as they are (no crop or compression). */
    public void sendResult(List<LocalMedia> images) {
        onResult(images);
    }

    /**
     * Delivers the result: to the gallery's result listener when one is set, else as the host
     * activity's result; then the picker closes.
     */
    public void onResult(List<LocalMedia> images) {
        dismissLoading();
        if (PictureSelectionConfig.listener != null) {
            PictureSelectionConfig.listener.onResult(images);
        } else if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(images));
        }
        finishSelector();
    }

    /** Compresses the picked images (videos and GIFs are left alone) off the main thread, then delivers them. */
    public void compressResult(final List<LocalMedia> images) {
        showLoading();
        final android.content.Context context = mContext.getApplicationContext();
        new Thread(() -> {
            for (LocalMedia media : images) {
                String path = !TextUtils.isEmpty(media.getRealPath()) ? media.getRealPath() : media.getPath();
                if (!PictureMimeType.isHasImage(media.getMimeType()) || TextUtils.isEmpty(path) || path.endsWith(".gif")) {
                    continue;
                }
                try {
                    File compressed = Luban.with(context).ignoreBy(100).get(path);
                    if (compressed != null) {
                        media.setAndroidQToPath(compressed.getAbsolutePath());
                        media.setSize(compressed.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handler.post(() -> onResult(images));
        }).start();
    }

    /** Closes the screen hosting the picker. */
    public void finishSelector() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    public void openCameraImage() {
        startCapture(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg");
    }

    public void openCameraVideo() {
        startCapture(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4");
    }

    /** The sound recorder hands its file back in the result intent (see {@link #getPathFromIntent}). */
    public void openCameraAudio() {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            WKToast.show(mContext, getString(R.string.picture_jurisdiction));
        }
    }

    private void startCapture(String action, String suffix) {
        File dir = mContext.getExternalFilesDir(null) != null ? mContext.getExternalFilesDir(null) : mContext.getCacheDir();
        File file = new File(dir, "CAMERA_" + System.currentTimeMillis() + suffix);
        config.cameraPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(mContext, AppUtil.getAppAuthority(mContext), file);
        Intent intent = new Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            WKToast.show(mContext, getString(R.string.picture_jurisdiction));
        }
    }

    /** The file a capture app returned in its result (the recorder's content URI), as a path. */
    public String getPathFromIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return "";
        }
        Uri uri = intent.getData();
        String path = PictureFileUtils.getPath(mContext, uri);
        return TextUtils.isEmpty(path) ? uri.toString() : path;
    }

    /**
     * Crops one image around its centre to a square and returns it through onActivityResult
     * ({@link #REQUEST_CROP}), as the crop screen would.
     */
    public void startCrop(String originalPath, String mimeType) {
        if (TextUtils.isEmpty(originalPath) || !PictureMimeType.isHasImage(mimeType)) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
        if (bitmap == null) {
            WKToast.show(mContext, getString(R.string.picture_not_crop_data));
            return;
        }
        new BitmapCropSquareTask(bitmap, cropOutput().getAbsolutePath(), getActivity(),
                result -> onActivityResult(REQUEST_CROP, Activity.RESULT_OK, result)).execute();
    }

    /**
     * Crops each image of the list around its centre to a square (other media keep their path)
     * and returns them through onActivityResult ({@link #REQUEST_MULTI_CROP}).
     */
    public void startMultiCrop(ArrayList<CutInfo> list) {
        for (CutInfo info : list) {
            if (!PictureMimeType.isHasImage(info.getMimeType())) {
                continue;
            }
            String path = !TextUtils.isEmpty(info.getRealPath()) ? info.getRealPath() : info.getPath();
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                continue;
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            File out = cropOutput();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                info.setCutPath(out.getAbsolutePath());
                info.setImageWidth(side);
                info.setImageHeight(side);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent result = new Intent().putParcelableArrayListExtra(UCrop.EXTRA_OUTPUT_URI_LIST, list);
        onActivityResult(REQUEST_MULTI_CROP, Activity.RESULT_OK, result);
    }

    private File cropOutput() {
        return new File(mContext.getCacheDir(), "CROP_" + System.nanoTime() + ".jpg");
    }

    /** Makes sure the folder list starts with the "all media" folder. */
    public void preprocessFolders(List<LocalMediaFolder> folders) {
        if (folders.isEmpty() || !folders.get(0).isCameraFolder()) {
            LocalMediaFolder all = new LocalMediaFolder();
            all.setName(getString(R.string.picture_camera_roll));
            all.setCameraFolder(true);
            folders.add(0, all);
        }
    }

    /**
     * The folder of the directory the file sits in (its real path when it has one), created and
     * added to the list when there is none yet.
     */
    public LocalMediaFolder getOrCreateFolder(String path, String realPath, List<LocalMediaFolder> folders) {
        File parent = new File(!TextUtils.isEmpty(realPath) ? realPath : path).getParentFile();
        String name = parent != null ? parent.getName() : "";
        for (LocalMediaFolder folder : folders) {
            if (name.equals(folder.getName())) {
                return folder;
            }
        }
        LocalMediaFolder folder = new LocalMediaFolder();
        folder.setName(name);
        folder.setFirstImagePath(path);
        folders.add(folder);
        return folder;
    }
}
