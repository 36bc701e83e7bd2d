/*
 * Wraps the PictureSelector library in static entry points for picking media from the gallery,
 * capturing with the camera and previewing images or videos, and also routes simple URL previews
 * to PhotoViewActivity. Each selector entry point first builds the shared static selectorStyle if
 * it is still null, then passes it to the library, so every screen after the first call reuses one
 * style built with the first caller's Context. buildOptions also reads that style, which makes the
 * UCrop screen follow the selector's status bar and title colors. Compression runs through Luban
 * in PictureCompressEngine, cropping through UCrop in PictureCropEngine, and PictureLayoutInjector
 * swaps in custom layouts for the selection and preview pages. Results reach the caller
 * asynchronously through the listener it passes in.
 */
package com.jallalor.yyhj_lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.AlbumWindowStyle;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.StyleUtils;
import com.jallalor.yyhj_lib.PhotoViewActivity;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.engine.GlideEngine;
import com.jallalor.yyhj_lib.engine.GlideSkipMemoryCacheEngine;
import com.jallalor.yyhj_lib.engine.IjkPlayerEngine;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

import androidx.core.content.ContextCompat;

public class PictureSelectorUtil {

    /**
     * 获取裁剪参数
     */
    public static UCrop.Options getCropOptions() {
        // Delegates to buildOptions, so each call returns a new Options object that a caller can
        // change without affecting later crops.
        return buildOptions();
    }

    /**
     * 裁剪参数设置，不需要进行其它特殊配置的可直接到 {@link #getCropOptions()}
     */
    private static UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        // The crop frame is locked to a 1:1 ratio with free-style cropping off and the bottom
        // controls hidden, so the user has no control for changing the ratio.
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);
        options.setCircleDimmedLayer(false);
        options.withAspectRatio(1, 1);
        options.isCropDragSmoothToCenter(false);
        options.isUseCustomLoaderBitmap(false);
        // GIF and WebP sources are excluded from cropping.
        options.isForbidCropGifWebp(true);
        options.isForbidSkipMultipleCrop(false);
        options.setMaxScaleMultiplier(100);
        // Colors follow selectorStyle only when it has been built and its main style has a
        // non-zero status bar color. A crop started before any selector method has run, for
        // example through getCropOptions alone, finds selectorStyle null and takes the grey and
        // white defaults in the else branch.
        if (selectorStyle != null && selectorStyle.getSelectMainStyle().getStatusBarColor() != 0) {
            SelectMainStyle mainStyle = selectorStyle.getSelectMainStyle();
            boolean isDarkStatusBarBlack = mainStyle.isDarkStatusBarBlack();
            int statusBarColor = mainStyle.getStatusBarColor();
            options.isDarkStatusBarBlack(isDarkStatusBarBlack);
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor);
                options.setToolbarColor(statusBarColor);
            } else {
                options.setStatusBarColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.ps_color_grey));
                options.setToolbarColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.ps_color_grey));
            }
            // The toolbar widget color follows the selector's title text color, so crop toolbar
            // text matches the selector's title bar, falling back to white when that color fails
            // the validity check.
            TitleBarStyle titleBarStyle = selectorStyle.getTitleBarStyle();
            if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor())) {
                options.setToolbarWidgetColor(titleBarStyle.getTitleTextColor());
            } else {
                options.setToolbarWidgetColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.ps_color_white));
            }
        } else {
            // Fallback when no usable style exists: grey bars with white toolbar widgets, resolved
            // through the application Context, since this method receives no Context of its own.
            options.setStatusBarColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.ps_color_grey));
            options.setToolbarColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.ps_color_grey));
            options.setToolbarWidgetColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.ps_color_white));
        }
        return options;
    }

    /**
     * 图片压缩引擎
     */
    private static PictureSelectorUtil.PictureCompressEngine getCompressFileEngine() {
        // A new engine is created for each selector call; the engine keeps no fields, so instances
        // are interchangeable.
        return new PictureSelectorUtil.PictureCompressEngine();
    }

    /**
     * 图片裁剪引擎
     */
    private static PictureSelectorUtil.PictureCropEngine getCropFileEngine() {
        // A new crop engine per call; it holds no state and builds its UCrop options freshly on
        // each crop.
        return new PictureSelectorUtil.PictureCropEngine();
    }

    /**
     * Shared style for every selector and preview launched here, and read by buildOptions for crop
     * colors. It stays null until the first entry point calls initPictureSelectorStyle, and after
     * that it is reused, never rebuilt. Because it is public and mutable, any code that assigns it
     * changes the look of all later screens and crops.
     */
    public static PictureSelectorStyle selectorStyle;

    /**
     * 初始化  ps 参数样式
     */
    private static void initPictureSelectorStyle(Context context) {

        // Assigned before the sub-styles are filled, so selectorStyle is already non-null while
        // this method runs. All colors below are resolved once from the given context and kept for
        // later calls, even from other contexts.
        selectorStyle = new PictureSelectorStyle();
        // 相册启动退出动画
        PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();
        // Enter and exit animations applied when the album screen opens and closes.
        windowAnimationStyle.setActivityEnterAnimation(R.anim.activity_open_enter);
        windowAnimationStyle.setActivityExitAnimation(R.anim.activity_open_exit);

        // 相册标题样式
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        // Title bar: background, dropdown arrow, back and delete drawables, text colors and a
        // divider line.
        titleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(context,R.color.ps_color_white));
        titleBarStyle.setTitleDrawableRightResource(R.mipmap.arrow_xiala_icon);
        titleBarStyle.setTitleLeftBackResource(R.drawable.layerlist_picture_selector_back);
        titleBarStyle.setTitleTextColor(ContextCompat.getColor(context,R.color.ps_color_black));
        titleBarStyle.setTitleCancelTextColor(ContextCompat.getColor(context,R.color.ps_color_53575e));
        titleBarStyle.setDisplayTitleBarLine(true);
        titleBarStyle.setPreviewDeleteBackgroundResource(R.drawable.layerlist_picture_selector_delete);
        // 底部栏样式
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        // Bottom bar colors; the preview label uses one color when nothing is selected and the
        // accent color once items are selected. The count tip on the complete button is turned
        // off.
        bottomNavBarStyle.setBottomNarBarBackgroundColor(Color.parseColor("#EEEEEE"));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context,R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(Color.parseColor("#FD8338"));
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomOriginalDrawableLeft(R.drawable.ps_original_checkbox_selector);
        bottomNavBarStyle.setBottomEditorTextColor(ContextCompat.getColor(context,R.color.ps_color_53575e));
        bottomNavBarStyle.setBottomOriginalTextColor(ContextCompat.getColor(context,R.color.ps_color_53575e));

        // 用于控制主体相关样式
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        // The status bar color set here is what buildOptions later checks to decide whether crop
        // colors follow this style. Dark status bar icons are requested.
        selectMainStyle.setStatusBarColor(ContextCompat.getColor(context,R.color.ps_color_white));
        selectMainStyle.setDarkStatusBarBlack(true);
        // Numbered selection is on, so checkboxes show the order in which items were picked, and
        // the selected text uses the ps_done_front_num string resource.
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context,R.color.ps_color_9b));
        selectMainStyle.setSelectTextColor(Color.parseColor("#FD8338"));
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_checkbox_preview);
        selectMainStyle.setSelectBackground(R.drawable.ps_checkbox_selector);
        selectMainStyle.setSelectText(context.getString(R.string.ps_done_front_num));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context,R.color.ps_color_white));
        // 专辑列表相关样式
        AlbumWindowStyle albumWindowStyle = new AlbumWindowStyle();
        // Drawable that marks selected entries in the album list.
        albumWindowStyle.setAlbumAdapterItemSelectStyle(R.drawable.ps_album_fd8338_oval);

        // The sub-styles are attached only here, at the end, so getSelectMainStyle and
        // getTitleBarStyle return the objects configured above only once this method has finished.
        selectorStyle.setWindowAnimationStyle(windowAnimationStyle);                             // 相册启动退出动画
        selectorStyle.setTitleBarStyle(titleBarStyle);                                           // 标题栏样式
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);                                      // 底部导航栏样式
        selectorStyle.setSelectMainStyle(selectMainStyle);                                       // 用于控制主体相关样式
        selectorStyle.setAlbumWindowStyle(albumWindowStyle);                                     // 专辑列表相关样式
    }

    //查看大图
    public static void showPicturePreview(Context context, int position, ArrayList<LocalMedia> videoList,
            OnExternalPreviewEventListener externalPreviewEventListener, boolean isShowDelete) {
        // 相册主题
        if (selectorStyle == null) {
            // Lazily builds the shared style on the first call; later calls reuse it, even if a
            // different context is passed.
            initPictureSelectorStyle(context);
        }
        // Opens the library's external preview at index position of videoList. isShowDelete
        // controls the delete button, and the listener receives the preview's delete and related
        // events. Videos start playing automatically through IjkPlayerEngine.
        PictureSelector.create(context)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setVideoPlayerEngine(new IjkPlayerEngine())
                .setSelectorUIStyle(selectorStyle)
                .isAutoVideoPlay(true)
                .setExternalPreviewEventListener(externalPreviewEventListener)
                .startActivityPreview(position, isShowDelete, videoList);
    }

    //查看大图
    public static void showPicturePreview2(Context context, int position, ArrayList<LocalMedia> videoList,
                                          OnExternalPreviewEventListener externalPreviewEventListener, boolean isShowDelete) {
        // 相册主题
        if (selectorStyle == null) {
            initPictureSelectorStyle(context);
        }
        // Same preview as showPicturePreview except that images load through
        // GlideSkipMemoryCacheEngine rather than GlideEngine.
        PictureSelector.create(context)
                .openPreview()
                .setImageEngine(GlideSkipMemoryCacheEngine.createGlideEngine())
                .setVideoPlayerEngine(new IjkPlayerEngine())
                .setSelectorUIStyle(selectorStyle)
                .isAutoVideoPlay(true)
                .setExternalPreviewEventListener(externalPreviewEventListener)
                .startActivityPreview(position, isShowDelete, videoList);
    }

    /**
     * 打开相册
     *
     * @param result              回调事件
     * @param videoMaxSecond 选择视频的时长 秒
     * @param isShowCamera        是否展示摄像头
     */
    public static void showPictureSelectorPhotoAlbum(Context context, int maxSelectNum,
                                                     List<LocalMedia> videoList,
                                                     OnResultCallbackListener<LocalMedia> result,
                                                     int videoMaxSecond, boolean isShowCamera) {
        // Initialises the shared style before the library reads it through setSelectorUIStyle.
        if (selectorStyle == null) {
            initPictureSelectorStyle(context);
        }
        // Gallery over both images and videos. setSelectedData pre-checks the items already in
        // videoList, maxSelectNum caps both the image and the video count, and
        // isWithSelectVideoImage allows both kinds in one selection. Videos longer than
        // videoMaxSecond seconds are filtered out, selections pass through PictureCompressEngine
        // before the result is delivered, and the original-image option is shown.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(getCompressFileEngine())                  // 是否压缩
                .setVideoPlayerEngine(new IjkPlayerEngine()) // 视频预览播放
                .setSelectorUIStyle(selectorStyle)
                .isAutoVideoPlay(true)
                .isPreviewFullScreenMode(false)
                .setInjectLayoutResourceListener(new PictureSelectorUtil.PictureLayoutInjector())
                .isDisplayCamera(isShowCamera)                               // 是否显示摄像头
                .isMaxSelectEnabledMask(true)
                .setSelectedData(videoList)
                .setMaxSelectNum(maxSelectNum)                               // 最大图片选择数量
                .isWithSelectVideoImage(true)
                .setMaxVideoSelectNum(maxSelectNum)                          // 视频最大选择数量
                .setFilterVideoMaxSecond(videoMaxSecond)                     // 选取视频最大时长
                .isOriginalControl(true)                                     // 是否开启原图功能，同时设置是否展示原图选项
                .forResult(result);
    }
    /**
     * 打开相册
     *
     * @param result              回调事件
     * @param isShowCamera        是否展示摄像头
     */
    public static void showPictureSelectorPhotoAlbumOfImage(Context context, int maxSelectNum,
                                                     List<LocalMedia> videoList,
                                                     OnResultCallbackListener<LocalMedia> result,
                                                     boolean isShowCamera) {
        if (selectorStyle == null) {
            initPictureSelectorStyle(context);
        }
        // Image-only gallery with compression and pre-selected items; unlike the mixed version no
        // video player engine is set, since videos are not listed.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(getCompressFileEngine())                  // 是否压缩
                .setSelectorUIStyle(selectorStyle)
                .isPreviewFullScreenMode(false)
                .setInjectLayoutResourceListener(new PictureSelectorUtil.PictureLayoutInjector())
                .isDisplayCamera(isShowCamera)                               // 是否显示摄像头
                .isMaxSelectEnabledMask(true)
                .setSelectedData(videoList)
                .setMaxSelectNum(maxSelectNum)                               // 最大图片选择数量
                .forResult(result);
    }


    /**
     * 打开相册 只有裁剪一项
     *
     * @param result              回调事件
     */
    public static void showPictureSelectorPhotoAlbumOfImageForCrop(Context context,
                                                                   OnResultCallbackListener<LocalMedia> result,
                                                                   boolean isShowCamera) {
        if (selectorStyle == null) {
            initPictureSelectorStyle(context);
        }
        // Single-image gallery: maxSelectNum is fixed at 1 and the crop engine is attached, so the
        // picked image goes through the 1:1 UCrop screen before result is called. No compression
        // engine is set here.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(getCropFileEngine())                          // 配置裁剪引擎
                .setSelectorUIStyle(selectorStyle)
                .isPreviewFullScreenMode(false)
                .setInjectLayoutResourceListener(new PictureSelectorUtil.PictureLayoutInjector())
                .isDisplayCamera(isShowCamera)                               // 是否显示摄像头
                .isMaxSelectEnabledMask(true)
                .setMaxSelectNum(1)                              // 最大图片选择数量
                .forResult(result);
    }

    /**
     * 打开相册，返回选择配置由调用方继续设置
     *
     * @param isShowCamera        是否展示摄像头
     */
    public static PictureSelectionModel showPictureSelectorPhotoAlbumOfImageForCrop2(Context context,
                                                                   int maxSize,
                                                                   boolean isShowCamera) {
        // Shared style is built here too, because the returned model already carries
        // setSelectorUIStyle.
        if (selectorStyle == null) {
            initPictureSelectorStyle(context);
        }

        // Only the common settings are applied and the selector is not started. The caller must
        // add any crop or compress engine it wants and then launch the model itself, for example
        // with forResult.
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .isPreviewFullScreenMode(false)
                .setInjectLayoutResourceListener(new PictureSelectorUtil.PictureLayoutInjector())
                .isDisplayCamera(isShowCamera)                               // 是否显示摄像头
                .isMaxSelectEnabledMask(true)
                .setMaxSelectNum(maxSize);
        return pictureSelectionModel;
    }

    /**
     * 打开相册
     *
     * @param result              回调事件
     * @param isShowCamera        是否展示摄像头
     */
    public static void showPictureSelectorPhotoAlbumOfVideo(Context context, int maxSelectNum,
                                                            List<LocalMedia> videoList,
                                                            OnResultCallbackListener<LocalMedia> result,
                                                            boolean isShowCamera) {
        if (selectorStyle == null) {
            initPictureSelectorStyle(context);
        }
        // Video-only gallery with autoplay preview, pre-selected items and the same cap for both
        // image and video counts; the compression engine is also attached.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(getCompressFileEngine())                  // 是否压缩
                .setVideoPlayerEngine(new IjkPlayerEngine()) // 视频预览播放
                .setSelectorUIStyle(selectorStyle)
                .isPreviewFullScreenMode(false)
                .isAutoVideoPlay(true)
                .setInjectLayoutResourceListener(new PictureSelectorUtil.PictureLayoutInjector())
                .isDisplayCamera(isShowCamera)                               // 是否显示摄像头
                .isMaxSelectEnabledMask(true)
                .setSelectedData(videoList)
                .setMaxSelectNum(maxSelectNum)                               // 最大图片选择数量
                .setMaxVideoSelectNum(maxSelectNum)                          // 视频最大选择数量
                .forResult(result);
    }

    /**
     * 用相机拍照
     *
     * @param result              回调事件
     */
    public static void showPictureSelectorTakeAPictureOfImage(Context context,
                                                              OnResultCallbackListener<LocalMedia> result) {
        // Builds the shared style even though the camera chain below does not use it, so the style
        // is ready for later gallery or crop calls.
        if (selectorStyle == null) {
            initPictureSelectorStyle(context);
        }
        // Plain camera capture of one image, returned without cropping or compression.
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .forResult(result);
    }


    /**
     * 用相机拍照并裁剪
     *
     * @param result              回调事件
     */
    public static void showPictureSelectorTakeAPictureOfImageForCrop(Context context,
                                                              OnResultCallbackListener<LocalMedia> result) {
        if (selectorStyle == null) {
            initPictureSelectorStyle(context);
        }
        // Camera capture followed by the square UCrop screen from buildOptions before the result
        // is delivered.
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(getCropFileEngine())                          // 是否裁剪
                .forResult(result);
    }

    /**
     * 用相机录像
     *
     * @param result              回调事件
     */
    public static void showPictureSelectorTakeAPictureOfVideo(Context context,
                                                              OnResultCallbackListener<LocalMedia> result) {
        if (selectorStyle == null) {
            initPictureSelectorStyle(context);
        }
        // Camera video capture, returned without compression.
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofVideo())
                .forResult(result);
    }

    /**
     * With isShowDelete true, PhotoViewActivity opens in its selection mode at pos and
     * locationList is ignored; otherwise it opens in view mode with locationList passed alongside
     * the URLs.
     */
    public static void showPhotoViewPreview(Context context, ArrayList<String> list, ArrayList<Integer> locationList, int pos,
            boolean isShowDelete) {
        if (isShowDelete) {
            PhotoViewActivity.newInstanceForSelect(context, list, pos);
        } else {
            PhotoViewActivity.newInstance(context, list, locationList, pos);
        }
    }

    /**
     * Same as the overload above, but view mode builds a locationList holding a single 0, whatever
     * the size of list.
     */
    public static void showPhotoViewPreview(Context context, ArrayList<String> list, int pos,
            boolean isShowDelete) {
        if (isShowDelete) {
            PhotoViewActivity.newInstanceForSelect(context, list, pos);
        } else {
            ArrayList<Integer> locationList = new ArrayList<>();
            locationList.add(0);
            PhotoViewActivity.newInstance(context, list, locationList, pos);
        }
    }

    /**
     * Always opens the selection mode of PhotoViewActivity, with no start position passed.
     */
    public static void showPhotoViewPreview(Context context,ArrayList<String> list) {
        PhotoViewActivity.newInstanceForSelect(context, list);
    }

    /**
     * Wraps one url in a list and always opens at position 0; in view mode isLocal becomes the
     * only entry of locationList.
     */
    public static void showPhotoViewPreview(Context context,String url ,int isLocal, boolean isShowDelete) {
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        if (isShowDelete) {
            PhotoViewActivity.newInstanceForSelect(context, list, 0);
        } else {
            ArrayList<Integer> locationList = new ArrayList<>();
            locationList.add(isLocal);
            PhotoViewActivity.newInstance(context, list, locationList, 0);
        }
    }
     /**
     * 图片裁剪引擎
     */
    @SuppressWarnings("ALL")
    public static class PictureCropEngine implements CropFileEngine {
        /**
         * Called by PictureSelector when a crop is needed. It builds a UCrop request from source
         * to destination using the shared crop options, passes dataSource for the library's
         * multi-crop list, supplies a Glide-based loader, and starts the screen from the fragment,
         * so the result returns to that fragment under requestCode.
         */
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri,
                                ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = getCropOptions();
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // When ImageLoaderUtils.assertValidRequest rejects the context, the image view
                    // is left untouched.
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    // Thumbnails are decoded at a fixed 180 by 180 size regardless of the view's
                    // size.
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    // On an invalid context the method returns without calling call, so UCrop
                    // receives no bitmap in that case.
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    // Decodes a Bitmap bounded by maxWidth and maxHeight and hands it to call
                    // asynchronously when Glide finishes.
                    Glide.with(context)
                            .asBitmap()
                            .override(maxWidth, maxHeight)
                            .load(url)
                            .into(new CustomTarget<Bitmap>() {
                                // Nothing from the bitmap is kept outside the callback, so there
                                // is nothing to release when the load is cleared.
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // A failed load is reported as a null bitmap, so UCrop still
                                    // gets a callback instead of waiting.
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (call != null) {
                                        call.onCall(resource);
                                    }
                                }
                            });
                }
            });
            // requireActivity throws IllegalStateException if the fragment is no longer attached,
            // so this must run while the selector fragment is alive.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Compresses the selected URIs with Luban and reports each file to call keyed by its source:
     * the compressed file's absolute path on success, or null on error. Files that Luban skips are
     * still reported through onSuccess with whatever file Luban returns.
     */
    public static class PictureCompressEngine implements CompressFileEngine {
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            Luban.with(context)
                    .load(source)
                    .ignoreBy(500)
                    .setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String filePath) {
                            // Keeps the source extension from the last dot and prefixes a
                            // generated name. For example "/dcim/a.png" becomes "CMP_" plus
                            // DateUtils' name plus ".png", and a path with no dot at all gets
                            // ".jpg".
                            int indexOf = filePath.lastIndexOf(".");
                            String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                            return DateUtils.getCreateFileName("CMP_") + postfix;
                        }
                    })
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // A local image path, one with an image extension and no http prefix,
                            // is always compressed. Any other path is compressed unless it is a
                            // GIF, so a remote GIF is skipped while a remote JPEG is still
                            // compressed.
                            if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                                return true;
                            }
                            return !PictureMimeType.isUrlHasGif(path);
                        }
                    })
                    .setCompressListener(new OnNewCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        // 压缩成功
                        @Override
                        public void onSuccess(String source, File compressFile) {
                            if (call != null) {
                                // The absolute path replaces the source in the selector's result.
                                call.onCallback(source, compressFile.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onError(String source, Throwable e) {
                            if (call != null) {
                                // A null compressed path tells the selector that compression
                                // failed for this source.
                                call.onCallback(source, null);
                            }
                        }
                    }).launch();
        }
    }

    /**
     * 自定义历史相册 ui 小样式
     */
    public static class PictureLayoutInjector implements OnInjectLayoutResourceListener {
        /**
         * Supplies custom layouts for the library's pages: source 1 is the album selection page
         * and source 2 the preview page. Every other source returns 0.
         */
        @Override
        public int getLayoutResourceId(Context context, int resourceSource) {
            int resourceId = 0;
            switch (resourceSource) {
                case 1: // 相册选择页
                    resourceId = R.layout.ps_custom_fragment_selector;
                    break;
                case 2: // 预览页
                    resourceId = R.layout.ps_custom_fragment_preview;
                    break;
            }
            return resourceId;
        }
    }

}
