/*
 * Wraps Glide, and Fresco through GifController, in static helpers that load a URL, Uri, resource
 * id, Drawable or Bitmap into an ImageView with a chosen crop, circle, rounded-corner or blur
 * transform and a placeholder or error image. A family of switch methods maps a moderation code
 * from 0 to 4 onto the plain image, a blurred image with an overlay view, or a fixed warning
 * resource. downloadImage fetches a file on a worker thread and reports back through the static
 * handler, which also updates the shared cachePaths map and downImgList list on that path. GIF
 * helpers limit playback to one loop and report its end through callbacks, and clear empties
 * Glide's memory cache on the calling thread and its disk cache on a new thread.
 */
package com.jallalor.yyhj_lib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.fresco.GifController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片加载
 */
public class GlideImageLoad {
    /**
     * Maps a download URL to the file Glide fetched for it. It stays null until the first
     * downloadImage call, and an entry is reused only while its file still exists on disk.
     */
    private static HashMap<String, File> cachePaths;

    /**
     * Returns the live map rather than a copy, so callers see later entries, and it returns null
     * before any download has run.
     */
    public static HashMap getCachePaths() {
        return cachePaths;
    }

    /**
     * URLs whose download is in progress. downloadImage returns at once for a URL already listed,
     * so overlapping calls for one URL produce a single completion.
     */
    private static ArrayList<String> downImgList = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * so completion and log messages run there. what 1 carries a downloaded File to the current
     * listener, and what 2 reports that disk clearing finished.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A null obj means the download produced no file, and the listener hears
                    // nothing in that case. Otherwise the file goes to the one static listener,
                    // which is whichever one the most recent downloadImage call stored.
                    if (msg.obj != null)
                        getImgListener().onDownEnd((File) msg.obj);
                    break;
                case 2:
                    L.e("清除缓存成功");
                    break;
            }
        }
    };

    /**
     * Exposes the live list of in-flight URLs, not a copy.
     */
    public static ArrayList getDownImgList() {
        return downImgList;
    }

    /**
     * @param url
     * @return 小写的文件后缀，如 gif、png；没有后缀时返回空串
     */
    private static String getLastType(String url) {
        // Null or empty input yields an empty string before any index search.
        if (url == null || url.equals("")) return "";
        // The last dot anywhere in the string is used, even one in a host or directory name. For
        // "pic.GIF" the index is 3 and the result is "gif", while "a.b/c" gives "b/c".
        int index = url.lastIndexOf(".");
        if (index != -1) return url.substring(index + 1).toLowerCase();
        return "";
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Only one listener is held for all downloads. Each downloadImage call overwrites it, so
     * downloads still pending report to the newest listener.
     */
    private static OnImageDownListener imgListener;

    public static OnImageDownListener getImgListener() {
        return imgListener;
    }

    /**
     * Receives the fetched file on the handler's thread, and only when the download produced a
     * file.
     */
    public interface OnImageDownListener {
        void onDownEnd(File file);
    }

    /**
     * 预加载图片到缓存
     *
     * @param url
     */
    public static void loadCacheImages(Context context, String url) {
        // preload starts the fetch and decode with no view target, so a later request for the same
        // URL can be served from Glide's caches.
        Glide.with(context).load(url).preload();
    }

    //以整张图片显示
    private static RequestOptions centerOptions(Drawable errorRes, int placeholderid) {
        // The first argument becomes the placeholder shown while loading and the second the error
        // image, whatever the parameter names say. fitCenter scales the whole image to fit inside
        // the view without cropping.
        return new RequestOptions()
                .fitCenter()
                .placeholder(errorRes)
                .error(placeholderid);
    }

    //以整张图片显示
    private static RequestOptions centerOptions(int errorres, int placeholderid) {
        // Same as the Drawable overload, but both images are resource ids: the first is the
        // placeholder and the second the error image.
        return new RequestOptions()
                .fitCenter()
                .placeholder(errorres)
                .error(placeholderid);
    }

    //全屏显示图片   会有部分图片  显示不全
    private static RequestOptions centerCropOptions(int placeholder, int errorRes) {
        // centerCrop fills the view and trims whatever overflows on the longer side, so the edges
        // of images with a different aspect ratio are lost.
        return new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(errorRes);
    }

    //全屏显示图片   会有部分图片  显示不全
    private static RequestOptions centerCropOptions(Drawable errorRes, int placeholderid) {
        // The Drawable argument is the placeholder and the int is the error image, matching the
        // Drawable overload of centerOptions.
        return new RequestOptions()
                .centerCrop()
                .placeholder(errorRes)
                .error(placeholderid);
    }

    //圆角使图片显示
    private static RequestOptions radiusOptions(int placeholder, int errorRes, float radius, int margin) {
        // Cropping runs first and rounding second, so the corners are cut on the bitmap that
        // actually fills the view. The radius is converted from dp with the application context,
        // and margin is passed through unchanged.
        Transformation transformation = new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransformation(DensityUtil.dp2px(BaseApplication.getContext(), radius), margin));

        return new RequestOptions()
                .transform(transformation)
                .placeholder(placeholder)
                .error(errorRes);
    }

    //圆形图片显示
    private static RequestOptions circleOptions(int placeholder, int errorRes) {
        // circleCrop keeps a centered circle and leaves the corners transparent.
        return new RequestOptions()
                .circleCrop()
                .placeholder(placeholder)
                .error(errorRes);
    }


    /**
     * 图片显示 (自适应)
     *
     * @param context
     * @param url
     * @param parent
     * @param errorres 默认图
     */
    public static void loadFitXY(Context context, String url, ImageView parent, int errorres, int placeholderid) {
        // The image is scaled with fitCenter, keeping its aspect ratio, not stretched to the
        // view's bounds. errorres becomes the placeholder and placeholderid the error image.
        Glide.with(context).load(url).apply(centerOptions(errorres, placeholderid)).into(parent);
    }

    /**
     * 默认图显示
     *
     * @param context
     * @param url
     * @param parent
     */
    public static void loadDefault(Context context, String url, ImageView parent) {
        // The default image fills both the placeholder and error roles through the overload chain.
        loadDefault(context, url, parent, R.mipmap.icon_default_image);
    }

    /**
     * 默认图显示
     *
     * @param context
     * @param url
     * @param parent
     * @param errorres 默认图
     */
    public static void loadDefault(Context context, String url, ImageView parent, int errorres) {
        // Supplies the default image as the second argument, which centerOptions uses as the error
        // image.
        loadDefault(context, url, parent, errorres, R.mipmap.icon_default_image);
    }

    public static void loadDefault(Context context, String url, ImageView parent, int errorres, int placeholderid) {
        // Same request as loadFitXY: errorres is shown while loading and placeholderid on failure.
        Glide.with(context).load(url).apply(centerOptions(errorres, placeholderid)).into(parent);
    }


    /**
     * 图片显示 (填满)
     *
     * @param context
     * @param url
     * @param parent
     */
    public static void loadCenterCrop(Context context, String url, ImageView parent) {
        // The default image covers both loading and failure.
        Glide.with(context).load(url).apply(centerCropOptions(R.mipmap.icon_default_image, R.mipmap.icon_default_image)).into(parent);
    }

    /**
     * 图片显示 (填满)
     *
     * @param context
     * @param url
     * @param parent
     * @param errorres
     */
    public static void loadCenterCrop(Context context, String url, ImageView parent, int errorres, int placeholderid) {
        // errorres is passed as the placeholder and placeholderid as the error image, in that
        // order.
        Glide.with(context).load(url).apply(centerCropOptions(errorres, placeholderid)).into(parent);
    }

    /**
     * 圆角图片显示，使用默认图
     *
     * @param context
     * @param url
     * @param parent
     * @param radius  圆角
     * @param ignored 未使用
     */
    public static void loadInRound(Context context, String url, ImageView parent, int radius, int ignored) {
        // The fifth parameter never reaches the request. margin is fixed at 0, and the default
        // image serves as both placeholder and error.
        Glide.with(context).load(url).apply(radiusOptions(R.mipmap.icon_default_image, R.mipmap.icon_default_image, radius, 0)).into(parent);
    }

    /**
     * 圆形图片
     *
     * @param context
     * @param url
     * @param parent
     */
    public static void loadInHead(Context context, String url, ImageView parent) {
        // Circle-cropped, with the default image rather than the default head for placeholder and
        // error.
        Glide.with(context).load(url).apply(circleOptions(R.mipmap.icon_default_image, R.mipmap.icon_default_image)).into(parent);
    }

    /** 缩略图显示 */
    public static void loadThumbnailImage(Context context, String url, ImageView imageView) {
        // Chains down to the five-argument overload with the default image filling the missing
        // slots.
        loadThumbnailImage(context, url, imageView, R.mipmap.icon_default_image);
    }

    /** 缩略图显示 */
    public static void loadThumbnailImage(Context context, String url, ImageView imageView, int placeholder) {
        loadThumbnailImage(context, url, imageView, placeholder, R.mipmap.icon_default_image);
    }

    /** 缩略图显示 */
    public static void loadThumbnailImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        // Arguments go to loadFitXY in the order it expects, so placeholder shows while loading
        // and error on failure.
        loadFitXY(context, url, imageView, placeholder, error);
    }

    /** 照片墙显示 */
    public static void loadPhotoWall(Context context, String url, ImageView imageView) {
        // Photo-wall tiles use the fit-center request with the default image in both roles.
        loadFitXY(context, url, imageView, R.mipmap.icon_default_image, R.mipmap.icon_default_image);
    }

    /** 圆角图片显示 */
    public static void loadRoundImageWithPlaceHolder(Context context, String url, ImageView imageView, int cornerRadiusDp, int placeHolder) {
        // The corner radius is given in dp and converted with the caller's context, and
        // placeHolder doubles as the error image.
        Transformation transformation = new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransformation(DensityUtil.dp2px(context, cornerRadiusDp), 0));
        // Each setter on a new RequestOptions changes that object in place and returns it, so
        // dropping the return values still configures the request.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(placeHolder);
        requestOptions.error(placeHolder);
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    /** 圆角图片显示 */
    public static void loadRoundImageWithPlaceHolder(Context context, String url, ImageView imageView, int placeHolder) {
        // Uses fixed 3 dp corners and is otherwise the same as the overload that takes a radius.
        Transformation transformation = new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransformation(DensityUtil.dp2px(context, 3.0F), 0));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(placeHolder);
        requestOptions.error(placeHolder);
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    /**
     * 圆角图片显示
     *
     * @param context
     * @param url
     * @param parent
     * @param radius  圆角
     */
    public static void loadInRound(Context context, String url, ImageView parent, int radius) {
        // Forwards to the six-argument overload with 0 for both the placeholder id and the error
        // id. radiusOptions then applies no margin.
        loadInRound(context, url, parent, radius, 0, 0);
    }

    /**
     * 模糊处理
     *
     * @param context
     * @param resId
     * @param imageView
     * @param radius
     */
    public static void loadBlur(Context context, int resId, ImageView imageView, int radius) {
        // The blur is the request's transformation, so no crop runs before it. The source is a
        // resource id.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new BlurTransformation(radius));
        Glide.with(context).load(resId).apply(requestOptions).into(imageView);
    }

    /**
     * 模糊处理
     *
     * @param context
     * @param resId
     * @param imageView
     * @param radius
     */
    public static void loadBlur(Context context, int resId, ImageView imageView, int radius, int downscaling) {
        // downscaling is passed as the blur's sampling factor, which shrinks the bitmap by that
        // factor before blurring.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new BlurTransformation(radius, downscaling));
        Glide.with(context).load(resId).apply(requestOptions).into(imageView);
    }

    /**
     * 模糊处理
     *
     * @param context
     * @param url
     * @param imageView
     * @param radius
     */
    public static void loadBlur(Context context, String url, ImageView imageView, int radius, int downscaling) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new BlurTransformation(radius, downscaling));
        // String-source twin of the resource overload above.
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    /**
     * 模糊处理
     *
     * @param context
     * @param url
     * @param imageView
     * @param radius
     */
    public static void loadBlur(Context context, String url, ImageView imageView, int placeholderid, int radius, int downscaling) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new BlurTransformation(radius, downscaling));
        requestOptions.fitCenter();
        // placeholderid doubles as the error image.
        requestOptions.placeholder(placeholderid);
        requestOptions.error(placeholderid);
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    /**
     * @param context
     * @param url
     * @param imageView
     * @param radius
     */
    public static void loadInRound(Context context, String url, ImageView imageView, int radius, int placeholderId, int errorId) {
        // The radius is in dp and is converted inside radiusOptions, and margin is 0.
        Glide.with(context).load(url).apply(radiusOptions(placeholderId, errorId, radius, 0)).into(imageView);
    }

    /**
     * 加载本地gif显示
     */
    public static void loadNormalGif(Context context, int resId, final ImageView view) {
        // override with SIZE_ORIGINAL decodes the frames at the file's own size rather than the
        // view's. ALL caches both the source and the decoded data on disk.
        Glide.with(context).asGif()
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(view);
    }

    /**
     * 加载多语言gif显示
     */
    public static void loadMultilingualGif(Context context, int resId, final ImageView view) {
        // Neither the memory cache nor the disk cache is used, so every call decodes the resource
        // afresh instead of reusing a result stored under the same id.
        Glide.with(context).asGif()
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(view);
    }

    /**
     * 加载Drawable显示
     */
    public static void loadNormalGif(Context context, Drawable resId, ImageView view) {
        // Loads any Drawable with default options; nothing here makes it a GIF request.
        Glide.with(context).load(resId).into(view);
    }

    /**
     * 加载本地gif播放一次
     */
    public static void loadNormalGifOnePlay(Context context, int resId, ImageView view) {
        // A CustomTarget is used instead of into(view) so the drawable can be set to one loop and
        // started by hand. Glide applies no view-based scaling or placeholder here.
        Glide.with(context).asGif().load(resId).into(new CustomTarget<GifDrawable>() {
            @Override
            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                // The loop count is set before start, so playback stops after one pass.
                resource.setLoopCount(1);
                view.setImageDrawable(resource);
                resource.start();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When Glide clears the GifDrawable, the view receives the placeholder, which is
                // null when none was set. The view then stops holding a resource Glide may reuse.
                view.setImageDrawable(placeholder);
            }
        });
    }


    /**
     * 加载本地图片，加载完成后隐藏视图
     */
    public static void loadNormalGifState(Context context, int resId, ImageView view) {
        //  显示视图
        CommonHelper.setViewVisibility(view, View.VISIBLE);
        // The view is made visible before the request and hidden once the resource is ready. On
        // failure it stays visible.
        Glide.with(context)
                .load(resId).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide's normal error path.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                //  加载完成隐藏视图
                CommonHelper.setViewVisibility(view, View.GONE);
                // Returning false still lets Glide set the drawable, even though the view has just
                // been hidden.
                return false;
            }
        }).into(view);
    }

    /**
     * 加载网络gif显示(fresco)，播放一次，结束后隐藏
     */
    public static void loadOneTimeGif(Context context, String url, final SimpleDraweeView view) {
        // Each call builds a new GifController set to play once, and the drawee view is hidden
        // when playback stops.
        GifController gifController = new GifController();
        gifController.setGif(url)
                .setListener(new GifController.GifListener() {
                    @Override
                    public void onStart(Animatable animatable) {
                        L.e("GifController", "Gif Start");
                    }

                    @Override
                    public void onStop(Animatable animatable) {
                        // Hiding happens on every stop, whether or not an Animatable is passed.
                        CommonHelper.setViewVisibility(view, View.GONE);
                        if (animatable != null) L.e("GifController", "Gif stop");
                        else L.e("GifController", "Gif stop ======== null");
                    }

                    @Override
                    public void onRepeat(Animatable animatable, int loopNumber) {
                        L.e("GifController", "Gif Repeat" + loopNumber);
                    }
                })
                .setView(view)
                .setLoopCount(1)
                .setVisibleShowAgain(false)
                .showGif(context);
    }

    /**
     * 加载网络gif显示(fresco)，播放一次，结束后回调
     */
    public static void loadOneTimeGif(Context context, String url, View endView, final SimpleDraweeView view, final GifController.GifEndListener listener) {
        // Unlike the overload above, the drawee view is left visible. The end is reported by
        // passing endView to listener, which is dereferenced without a null check.
        GifController gifController = new GifController();
        gifController.setGif(url)
                .setListener(new GifController.GifListener() {
                    @Override
                    public void onStart(Animatable animatable) {
                        L.e("GifController", "Gif Start");
                    }

                    @Override
                    public void onStop(Animatable animatable) {
                        listener.onEnd(endView);
                        if (animatable != null) L.e("GifController", "Gif stop");
                        else L.e("GifController", "Gif stop ======== null");
                    }

                    @Override
                    public void onRepeat(Animatable animatable, int loopNumber) {
                        L.e("GifController", "Gif Repeat" + loopNumber);
                    }
                })
                .setView(view)
                .setLoopCount(1)
                .setVisibleShowAgain(false)
                .showGif(context);
    }

    /**
     * 加载网络gif显示(fresco)，播放一次
     */
    public static void loadOneTimeGif(Context context, String url, final SimpleDraweeView view, GifController.GifListener listener) {
        // The caller's listener receives start, repeat and stop directly, and no view is hidden
        // here.
        GifController gifController = new GifController();
        gifController.setGif(url)
                .setListener(listener)
                .setView(view)
                .setLoopCount(1)
                .setVisibleShowAgain(false)
                .showGif(context);
    }

    /**
     * 加载本地gif显示(fresco)，播放一次
     */
    public static void loadOneTimeResIdGif(Context context, int resId, final SimpleDraweeView view, GifController.GifListener listener) {
        // Same as the URL overload, with a local resource as the GIF source.
        GifController gifController = new GifController();
        gifController.setGif(resId)
                .setListener(listener)
                .setView(view)
                .setLoopCount(1)
                .setVisibleShowAgain(false)
                .showGif(context);
    }

    /**
     * 加载本地gif播放一次，播放结束后回调
     */
    public static void loadOneTimeResIdGif(Context context, int resId, final SimpleDraweeView view, final OnGifFinishCallBack callBack) {
        // RESOURCE stores the decoded result on disk rather than the source bytes.
        Glide.with(context).asGif()
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // This runs before Glide places the drawable in the view, so the one-loop
                        // limit and the end callback are in place before playback starts.
                        resource.setLoopCount(1);
                        resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                // callBack may be null, and the animation then ends without
                                // notice.
                                if (callBack != null) {
                                    callBack.onFinish();
                                }
                            }
                        });
                        // Returning false lets Glide put the drawable into the view and start it
                        // as usual.
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * 替换为感叹号
     *
     * @param context
     * @param view
     * @param loadImage
     * @param url
     * @param loadResult
     */
    public static void loadAlbumPhoto(Context context, ImageView view, ImageView loadImage, String url, int loadResult) {
        // loadResult codes, per the case comments, are 0 safe, 1 unsafe, 2 still being checked, 3
        // check failed, and 4, which is handled like 3. Any other value leaves both views
        // untouched.
        switch (loadResult) {
            case 0://安全
                // loadImage, the overlay view, is shown only in the unsafe case.
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadFitCenterImage(context, url, view);
                break;
            case 1://不安全
                CommonHelper.setViewVisibility(loadImage, View.VISIBLE);
                // Unsafe images are fit-centered, then blurred with radius 150, and the overlay is
                // shown on top.
                loadBlurFitCenterImage(context, url, view, 150);
                break;
            case 2://正在检测
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadFitCenterImage(context, url, view);
                break;
            case 3://检测失败
            // Codes 3 and 4 show the warning resource instead of loading the URL.
            case 4: {
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadFitCenterImage(context, R.mipmap.icon_illegality, view);
                break;
            }
        }
    }

    /**
     * 替换为感叹号
     *
     * @param context
     * @param view
     * @param loadImage
     * @param url
     * @param loadResult
     * @param radius
     */
    public static void loadAlbumPhoto2(Context context, ImageView view, ImageView loadImage, String url, int loadResult, int radius) {
        // Uses the same codes as loadAlbumPhoto. Safe and pending images get RoundedCorners with a
        // radius in pixels, while the unsafe blur is center-cropped without rounding.
        switch (loadResult) {
            case 0://安全
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadPicture(context, url, view, radius);
                break;
            case 1://不安全
                CommonHelper.setViewVisibility(loadImage, View.VISIBLE);
                loadBlurCenterCropImage(context, url, view, 150);
                break;
            case 2://正在检测
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadPicture(context, url, view, radius);
                break;
            case 3://检测失败
            case 4: {
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadFitCenterImage(context, R.mipmap.icon_illegality, view);
                break;
            }
        }
    }


    /**
     * 替换为感叹号
     *
     * @param context
     * @param view
     * @param loadImage
     * @param url
     * @param loadResult
     */
    public static void loadAlbumPhoto2(Context context, ImageView view, ImageView loadImage, String url, int loadResult) {
        // Uses the same codes, with center-cropped display for safe and pending images and the
        // fit-centered warning for codes 3 and 4.
        switch (loadResult) {
            case 0://安全
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, url, view);
                break;
            case 1://不安全
                CommonHelper.setViewVisibility(loadImage, View.VISIBLE);
                loadBlurCenterCropImage(context, url, view, 150);
                break;
            case 2://正在检测
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, url, view);
                break;
            case 3://检测失败
            case 4: {
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadFitCenterImage(context, R.mipmap.icon_illegality, view);
                break;
            }
        }
    }

    /**
     * 替换为感叹号
     *
     * @param context
     * @param view
     * @param loadImage
     * @param url
     * @param loadResult
     */
    public static void loadFullScreenAvatar(Context context, ImageView view, ImageView loadImage, String url, int loadResult) {
        // Uses the same codes, but loadImage is hidden in every handled case, including unsafe, so
        // the blur alone marks an unsafe image. The warning is center-cropped.
        switch (loadResult) {
            case 0://安全
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, url, view);
                break;
            case 1://不安全
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadBlurCenterCropImage(context, url, view, 150);
                break;
            case 2://正在检测
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, url, view);
                break;
            case 3://检测失败
            case 4: {
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, R.mipmap.icon_illegality, view);
                break;
            }
        }
    }

    /**
     * 替换为感叹号
     *
     * @param context
     * @param view
     * @param loadImage
     * @param uri
     * @param loadResult
     */
    public static void loadFullScreenAvatar2(Context context, ImageView view, ImageView loadImage, Uri uri, int loadResult) {
        // Uri twin of loadFullScreenAvatar, with identical case handling.
        switch (loadResult) {
            case 0://安全
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, uri, view);
                break;
            case 1://不安全
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadBlurCenterCropImage(context, uri, view, 150);
                break;
            case 2://正在检测
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, uri, view);
                break;
            case 3://检测失败
            case 4: {
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, R.mipmap.icon_illegality, view);
                break;
            }
        }
    }

    /**
     * 替换为感叹号
     *
     * @param context
     * @param view
     * @param loadImage
     * @param url
     * @param loadResult
     */
    public static void loadAvatar(Context context, ImageView view, ImageView loadImage, String url, int loadResult) {
        // Avatar variant: safe and pending images use the default-head placeholder. Unsafe ones
        // get a lighter blur of radius 30 with the overlay shown.
        switch (loadResult) {
            case 0://安全
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadHeadImage(context, url, view);
                break;
            case 1://不安全
                CommonHelper.setViewVisibility(loadImage, View.VISIBLE);
                loadBlurHeadImage(context, url, view, 30);
                break;
            case 2://正在检测
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadHeadImage(context, url, view);
                break;
            case 3://检测失败
            case 4: {
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, R.mipmap.icon_illegality, view);
                break;
            }
        }
    }

    /**
     * 替换为感叹号
     *
     * @param context
     * @param view
     * @param loadImage
     * @param uri
     * @param loadResult
     */
    public static void loadAvatar(Context context, ImageView view, ImageView loadImage, Uri uri, int loadResult) {
        // Uri twin of the String loadAvatar.
        switch (loadResult) {
            case 0://安全
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadHeadImage(context, uri, view);
                break;
            case 1://不安全
                CommonHelper.setViewVisibility(loadImage, View.VISIBLE);
                loadBlurHeadImage(context, uri, view, 30);
                break;
            case 2://正在检测
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadHeadImage(context, uri, view);
                break;
            case 3://检测失败
            case 4: {
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, R.mipmap.icon_illegality, view);
                break;
            }
        }
    }


    /**
     * 替换为感叹号
     *
     * @param context
     * @param view
     * @param loadImage
     * @param url
     * @param loadResult
     */
    public static void loadFullScreenAvatar3(Context context, ImageView view, ImageView loadImage, String url, int loadResult) {
        // Uses the same codes as loadFullScreenAvatar, but the overlay is shown for unsafe images.
        // The transparent color resource serves as placeholder and error, so nothing appears
        // before the image arrives.
        switch (loadResult) {
            case 0://安全
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, url, view, R.color.transparent);
                break;
            case 1://不安全
                CommonHelper.setViewVisibility(loadImage, View.VISIBLE);
                loadBlurCenterCropImage(context, url, view, 150, R.color.transparent);
                break;
            case 2://正在检测
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, url, view, R.color.transparent);
                break;
            case 3://检测失败
            case 4: {
                CommonHelper.setViewVisibility(loadImage, View.GONE);
                loadCenterCropImage(context, R.mipmap.icon_illegality, view, R.color.transparent);
                break;
            }
        }
    }

    /**
     * 加载本地gif显示
     */
    public static void loadGif(Context context, int resInt, final ImageView view) {
        // The transparent color resource is both placeholder and error, so a failed load leaves
        // the view empty.
        Glide.with(context).asGif().load(resInt).apply(centerCropOptions(R.color.transparent, R.color.transparent)).into(view);
    }

    /**
     * 启动gif动画
     *
     * @param context
     * @param gifImageView
     */
    public static void startGifAnimation(Context context, ImageView gifImageView) {
        // Work happens only when the view exists and already shows a drawable. Any exception, such
        // as Glide rejecting a destroyed Activity, is dropped.
        try {
            if (gifImageView != null && gifImageView.getDrawable() != null) {
                // Reloading the fixed resource as a GIF replaces the current drawable with an
                // animated one.
                Glide.with(context)
                        .asGif()
                        .load(R.mipmap.short_video_audio_gif_playing)
                        .into(gifImageView);
            }
        } catch (Exception igonre) {
        }
    }

    /**
     * 关闭gif动画
     *
     * @param context
     * @param gifImageView
     */
    public static void stopGifAnimation(Context context, ImageView gifImageView) {
        try {
            if (gifImageView != null && gifImageView.getDrawable() != null) {
                // asBitmap decodes only a still frame of the same resource, which replaces the
                // animation and so stops it.
                Glide.with(context)
                        .asBitmap()
                        .load(R.mipmap.short_video_audio_gif_playing)
                        .into(gifImageView);
            }
        } catch (Exception igonre) {
        }
    }

    /**
     * 恢复所有请求
     *
     * @param context
     * @param gifImageView
     */
    public static void resumeGif(Context context, ImageView gifImageView) {
        // Resumes every paused request of the RequestManager tied to context. The view argument is
        // not used.
        Glide.with(context).resumeRequests();
    }

    /**
     * 暂停所有请求
     *
     * @param context
     * @param gifImageView
     */
    public static void pauseGif(Context context, ImageView gifImageView) {
        // Pauses every request on that RequestManager, not only GIFs. The view argument is not
        // used.
        Glide.with(context).pauseRequests();
    }

    /**
     * @param context
     * @param view    gif显示视图
     */
    public static void stopGif(Context context, ImageView view) {
        // clear cancels any request on the view and releases its resource, which ends a running
        // GIF.
        Glide.with(context).clear(view);
    }

    /**
     * @param context
     * @param view    gif显示视图
     */
    public static void releaseGif(Context context, ImageView view) {
        // Same call as stopGif.
        Glide.with(context).clear(view);
    }

    /**
     * 本地图片显示
     *
     * @param context
     * @param resInt
     * @param view
     */
    public static void loadLocalImage(Context context, int resInt, ImageView view) {
        // The default image is both placeholder and error, and no explicit crop is set.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(resInt).apply(requestOption).into(view);

    }

    /**
     * 显示图片(Activity 已结束或已销毁时不加载)
     *
     * @param context
     * @param imagePath
     * @param imageView
     */
    public static void loadNormalPictures(Context context, String imagePath, ImageView imageView) {
        //判断是否在Activity中
        Activity activity = (Activity) context;
        // The cast above throws ClassCastException for a context that is not an Activity, so
        // activity is null only when context is. A finishing or destroyed Activity returns early
        // because Glide refuses loads for a destroyed one.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The setters change this object in place, and requestOption below is the same object
        // under another name.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(imagePath).apply(requestOption).into(imageView);
    }

    public static void loadNormalPicture(Context context, String imagePath, ImageView imageView) {
        //判断是否在Activity中
        Activity activity = (Activity) context;
        // Same guard and request as loadNormalPictures.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(imagePath).apply(requestOption).into(imageView);
    }

    public static void loadNormalNullPicture(Context context, String imagePath, ImageView imageView) {
        // No placeholder, error image or explicit crop is set, so the view keeps its old content
        // until the load completes.
        Glide.with(context).load(imagePath).into(imageView);
    }

    public static void loadSDCard(Context context, String imagePath, ImageView imageView) {
        // Same plain request as loadNormalNullPicture, with imagePath passed as a String model.
        Glide.with(context).load(imagePath).into(imageView);
    }

    public static void loadFitCenterImageFragment(Fragment context, String imagePath, ImageView imageView) {
        // Glide.with(Fragment) ties the request to the fragment's lifecycle rather than its
        // Activity's, so it pauses and is cleared with the fragment.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(imagePath).apply(requestOption).into(imageView);
    }

    public static void loadFitCenterImage(Context context, String imagePath, ImageView imageView) {
        // Fit-center, with the default image as placeholder and error.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(imagePath).apply(requestOption).into(imageView);
    }

    /**
     * 以本地图片为显示源目标
     */
    public static void loadFitCenterImage(Context context, int resId, ImageView imageView) {
        // Resource-id source; the default image still covers loading and failure.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(resId).apply(requestOption).into(imageView);
    }

    /**
     * 以本地图片为显示源目标
     */
    public static void loadCenterCropImage(Context context, int resId, ImageView imageView) {
        // Center-crop variant of the resource-id load above.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(resId).apply(requestOption).into(imageView);
    }

    /**
     * 显示本地图片
     */
    public static void loadCenterCropImage(Context context, int resId, ImageView imageView, int errorId) {
        // errorId doubles as the placeholder.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(errorId);
        requestOptions.error(errorId);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(resId).apply(requestOption).into(imageView);
    }


    /**
     * roundingRadius is in dp and radius is the blur radius. The default image covers loading and
     * failure.
     */
    public static void loadBlurRoundImage(Context context, String imagePath, ImageView imageView, int roundingRadius, int radius) {

        // The image is cropped, then rounded, then passed to BlurTransformation with radius. Each
        // transformation gets the previous one's output.
        Transformation transformation = new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransformation(DensityUtil.dp2px(context, roundingRadius), 0), new BlurTransformation(radius));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(imagePath).apply(requestOption).into(imageView);
    }

    public static void loadRoundImage(Context context, String imagePath, ImageView imageView, int roundingRadius) {

        // The radius is in dp and is converted with the caller's context.
        Transformation transformation = new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransformation(DensityUtil.dp2px(context, roundingRadius), 0));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(imagePath).apply(requestOption).into(imageView);
    }

    public static void loadRoundImage(Context context, String imagePath, ImageView imageView) {

        // Fixed 3 dp corners.
        Transformation transformation = new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransformation(DensityUtil.dp2px(context, 3.0F), 0));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(imagePath).apply(requestOption).into(imageView);
    }

    public static void loadRoundFitCenterImage(Context context, String imagePath, ImageView imageView, int roundingRadius) {

        // FitCenter runs first, so the rounded corners belong to the scaled bitmap, which keeps
        // the image's aspect ratio, rather than to the view's bounds.
        Transformation transformation = new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCornersTransformation(DensityUtil.dp2px(context, roundingRadius), 0));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(imagePath).apply(requestOption).into(imageView);
    }

    public static void loadFitCenterImage(Context context, String imagePath, ImageView imageView, int errorId) {
        // errorId serves as both placeholder and error image.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.placeholder(errorId);
        requestOptions.error(errorId);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(imagePath).apply(requestOption).into(imageView);
    }

    /**
     * 高斯模糊 (centerCrop)
     */
    public static void loadFitCenterImage(Context context, String imagePath, ImageView imageView, int errorId, int radius) {
        // Center-crops rather than fit-centers, then blurs with radius.
        Transformation transformation = new MultiTransformation<Bitmap>(new CenterCrop(), new BlurTransformation(radius));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(errorId);
        requestOptions.error(errorId);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(imagePath).apply(requestOption).into(imageView);
    }

    /**
     * Center-cropped head image, with the default head as placeholder and error.
     */
    public static void loadHeadImage(Context context, String header, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(R.mipmap.icon_default_head);
        requestOptions.error(R.mipmap.icon_default_head);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(header).apply(requestOption).into(imageView);
    }

    /**
     * placeHolder covers both loading and failure.
     */
    public static void loadHeadImage(Context context, String header, ImageView imageView, int placeHolder) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(placeHolder);
        requestOptions.error(placeHolder);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(header).apply(requestOption).into(imageView);
    }

    /**
     * Same request with a Drawable as the source model.
     */
    public static void loadHeadImage(Context context, Drawable header, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(R.mipmap.icon_default_head);
        requestOptions.error(R.mipmap.icon_default_head);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(header).apply(requestOption).into(imageView);
    }

    /**
     * Same request with a Uri as the source model.
     */
    public static void loadHeadImage(Context context, Uri headerUri, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(R.mipmap.icon_default_head);
        requestOptions.error(R.mipmap.icon_default_head);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(headerUri).apply(requestOption).into(imageView);
    }

    /**
     * Applies the same cast and lifecycle guard as loadNormalPictures before a circle-cropped head
     * load.
     */
    public static void loadCircleHeadImages(Context context, String header, ImageView imageView) {
        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.circleCrop();
        requestOptions.placeholder(R.mipmap.icon_default_head);
        requestOptions.error(R.mipmap.icon_default_head);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(header).apply(requestOption).into(imageView);
    }

    /**
     * No Activity guard here, so any Context is accepted.
     */
    public static void loadCircleHeadImage(Context context, String header, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.circleCrop();
        requestOptions.placeholder(R.mipmap.icon_default_head);
        requestOptions.error(R.mipmap.icon_default_head);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(header).apply(requestOption).into(imageView);
    }

    /**
     * drawablePlaceHolder covers both loading and failure.
     */
    public static void loadCircleHeadImage(Context context, String imagePath, ImageView imageView, int drawablePlaceHolder) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.circleCrop();
        requestOptions.placeholder(drawablePlaceHolder);
        requestOptions.error(drawablePlaceHolder);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(imagePath).apply(requestOption).into(imageView);
    }

    /**
     * 加载高斯模糊图片 (centerCrop)
     *
     * @param context
     * @param picUrl
     * @param view    显示图片
     * @param radius  模糊半径
     */
    public static void loadBlurCenterCropImage(Context context, String picUrl, ImageView view, int radius) {
        //加载高斯模糊图片
        Transformation transformation = new MultiTransformation<Bitmap>(new CenterCrop(), new BlurTransformation(radius));
        // Center-crop runs before the blur, so the blurred bitmap already matches the view's
        // shape.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(picUrl).apply(requestOption).into(view);
    }

    /**
     * Same as the previous overload, but placeHolder replaces the default image in both roles.
     */
    public static void loadBlurCenterCropImage(Context context, String picUrl, ImageView view, int radius, int placeHolder) {
        //加载高斯模糊图片
        Transformation transformation = new MultiTransformation<Bitmap>(new CenterCrop(), new BlurTransformation(radius));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(placeHolder);
        requestOptions.error(placeHolder);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(picUrl).apply(requestOption).into(view);
    }

    public static void loadCenterCropImage(Context context, String picUrl, ImageView view) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(picUrl).apply(requestOption).into(view);
    }

    public static void loadCenterCropImage(Context context, String picUrl, ImageView view, int placeHolder) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(placeHolder);
        requestOptions.error(placeHolder);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(picUrl).apply(requestOption).into(view);
    }

    public static void loadCenterCropImage(Context context, String picUrl, ImageView view, int placeHolder, int errorId) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(placeHolder);
        // Unlike the other overloads, placeholder and error are set separately here.
        requestOptions.error(errorId);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(picUrl).apply(requestOption).into(view);
    }

    /**
     * Both the memory cache and the disk cache are bypassed, so every call fetches picUrl again
     * even if an earlier load had it.
     */
    public static void loadCenterCropImageSkipMemoryCache(Context context, String picUrl, ImageView view) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(picUrl).apply(requestOption).into(view);
    }

    /**
     * Circle crop with the default image rather than the default head.
     */
    public static void loadCircleImage(Context context, String picUrl, ImageView view) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.circleCrop();
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(picUrl).apply(requestOption).into(view);
    }

    /**
     * errorId covers both loading and failure.
     */
    public static void loadCircleImage(Context context, String picUrl, ImageView view, int errorId) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.circleCrop();
        requestOptions.placeholder(errorId);
        requestOptions.error(errorId);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(picUrl).apply(requestOption).into(view);
    }

    /** 显示本地图片 */
    public static void loadCircleImage(Context context, int resId, ImageView view) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.circleCrop();
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(resId).apply(requestOption).into(view);
    }

    /**
     * 加载高斯模糊图片 (centerCrop)
     *
     * @param context
     * @param picUrl
     * @param view    显示图片
     * @param radius  模糊半径
     */
    public static void loadBlurCenterCropImage(Context context, Uri picUrl, ImageView view, int radius) {
        //加载高斯模糊图片
        Transformation transformation = new MultiTransformation<Bitmap>(new CenterCrop(), new BlurTransformation(radius));
        // Uri twin of the String blur loader: center-crop, then blur.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(picUrl).apply(requestOption).into(view);
    }

    /**
     * Uri twin of the String center-crop loader.
     */
    public static void loadCenterCropImage(Context context, Uri picUrl, ImageView view) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(picUrl).apply(requestOption).into(view);
    }

    public static void loadBlurHeadImage(Context context, Uri header, ImageView imageView, int radius) {
        // Head-image blur: center-crop, then blur, with the default head as placeholder and error.
        Transformation transformation = new MultiTransformation<Bitmap>(new CenterCrop(), new BlurTransformation(radius));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(R.mipmap.icon_default_head);
        requestOptions.error(R.mipmap.icon_default_head);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(header).apply(requestOption).into(imageView);
    }

    public static void loadBlurHeadImage(Context context, String header, ImageView imageView, int radius) {
        Transformation transformation = new MultiTransformation<Bitmap>(new CenterCrop(), new BlurTransformation(radius));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(R.mipmap.icon_default_head);
        requestOptions.error(R.mipmap.icon_default_head);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(header).apply(requestOption).into(imageView);
    }

    public static void loadBlurCircleHeadImage(Context context, String header, ImageView imageView, int radius) {
        // The circle is cut before blurring, so the blur also softens the circle's edge into the
        // transparent corners.
        Transformation transformation = new MultiTransformation<Bitmap>(new CircleCrop(), new BlurTransformation(radius));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(R.mipmap.icon_default_head);
        requestOptions.error(R.mipmap.icon_default_head);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(header).apply(requestOption).into(imageView);
    }

    public static void loadPicture(Context context, String url, ImageView view, int radius) {
        // RoundedCorners takes pixels, unlike the dp-converting helpers, and no crop runs first,
        // so the corners follow the bitmap's own shape.
        Glide.with(context).load(url).transform(new RoundedCorners(radius)).into(view);
    }

    /**
     * 圆角  全屏图片展示
     *
     * @param context
     * @param url
     * @param view
     * @param radius
     */
    public static void loadUpPicture(Context context, String url, ImageView view, int radius) {
        // Center-crops to the view, then rounds the corners with a pixel radius.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }


    /**
     * 下载文件
     *
     * @param context
     * @param url
     * @param imgListener
     */
    public static void downloadImage(final Context context, final String url, OnImageDownListener imgListener) {

        // The listener is stored before any check, so even a duplicate call that returns below
        // replaces the listener for that URL's pending download.
        GlideImageLoad.imgListener = imgListener;
        if (GlideImageLoad.imgListener == null)
            throw new NullPointerException("OnImageDownListener 不能为空");

        // A URL already being fetched is skipped, and only one completion message will arrive for
        // it.
        if (downImgList.contains(url)) return;
        downImgList.add(url);
        // what 1 routes the result to onDownEnd in the handler.
        final Message message = Message.obtain();
        message.what = 1;

        if (cachePaths == null) cachePaths = new HashMap<>();

        // A cached entry is used only if its file still exists. Otherwise the URL is downloaded
        // again, and the entry is overwritten on success.
        if (cachePaths.containsKey(url) && cachePaths.get(url).exists()) {
            message.obj = cachePaths.get(url);
            // The message still goes through the handler queue, so onDownEnd runs later on the
            // handler's thread, not inside this call.
            handler.sendMessage(message);
            // Removed directly on the calling thread, unlike the download branch, which removes it
            // through the handler.
            downImgList.remove(url);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = null;
                    try {
                        // get blocks this worker thread until Glide has the file at its original
                        // size. Any failure leaves file null.
                        file = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final File downloaded = file;
                    // The cache write is posted before the completion message, and the handler
                    // runs posts and messages in queue order. cachePaths therefore already holds
                    // the file when onDownEnd runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (downloaded != null) cachePaths.put(url, downloaded);
                        }
                    });
                    // A null file still sends what 1, which the handler drops without calling the
                    // listener.
                    message.obj = file;
                    handler.sendMessage(message);
                    // The URL leaves downImgList only after the completion message. A request for
                    // the same URL made from inside onDownEnd is therefore still treated as in
                    // progress and skipped.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downImgList.remove(url);
                        }
                    });
                }
            }).start();
        }
    }

    public static void clear(Context context) {
        // Glide requires clearMemory on the main thread, so clear must be called there.
        // clearDiskCache must run off the main thread, hence the new thread.
        Glide.get(context).clearMemory();
        new Thread() {
            @Override
            public void run() {
                // Uses the application context from BaseApplication, not the context passed in.
                Glide.get(BaseApplication.getInstance().getApplicationContext()).clearDiskCache();
                // what 2 only logs a success message in the handler; nothing is reported to the
                // caller.
                handler.sendEmptyMessage(2);
            }
        }.start();
    }


    public static void loadBlurFitCenterImage(Context context, String imagePath, ImageView imageView, int radius) {

        // FitCenter runs before the blur, so the whole image stays visible.
        Transformation transformation = new MultiTransformation<Bitmap>(new FitCenter(), new BlurTransformation(radius));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(transformation);
        requestOptions.placeholder(R.mipmap.icon_default_image);
        requestOptions.error(R.mipmap.icon_default_image);
        RequestOptions requestOption = requestOptions;
        Glide.with(context).load(imagePath).apply(requestOption).into(imageView);
    }

    /**
     * asBitmap decodes a still bitmap, so an animated source shows one frame.
     */
    public static void loadBitmapImage(Context context, String cover, ImageView iv, int placeHolder) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.placeholder(placeHolder);
        requestOptions.error(placeHolder);
        RequestOptions requestOption = requestOptions;
        Glide.with(context)
                .asBitmap()
                .load(cover)
                .apply(requestOption)
                .into(iv);
    }

    public static void loadBitmapImage(Context context, String cover, final ImageView iv) {
        // The SimpleTarget sets the bitmap itself and is not bound to the view. Glide therefore
        // shows no placeholder, does not cancel the request when the view is reused, and loads at
        // original size.
        Glide.with(context)
                .asBitmap()
                .load(cover)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Failure runs only the default handling, and the view keeps whatever it
                        // showed.
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        iv.setImageBitmap(resource);
                    }
                });
    }

    public static void loadBitmapImage(Context context, String cover, final OnResultCallBack callback) {
        // Delivers the bitmap to callback, which is used without a null check. On failure nothing
        // is called.
        Glide.with(context)
                .asBitmap()
                .load(cover)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            callback.resultBitmap(resource);
                        }
                    }
                });
    }

    /**
     * 接口回调 bitmap
     */
    public interface OnResultCallBack {

        /**
         * Receives the loaded bitmap from Glide's onResourceReady on the main thread.
         */
        void resultBitmap(Bitmap resource);
    }

    public static void loadBitmapPicture(Context context, Bitmap cover, ImageView iv) {
        // Center-crops an in-memory Bitmap into the view.
        Glide.with(context).load(cover).transform(new CenterCrop()).into(iv);
    }

    public static void loadDontAnimateDefault(Context context, String path, ImageView imageView) {
        // The view's current drawable becomes the placeholder, so the previous image stays until
        // the new one arrives. The default image appears only on failure.
        Glide.with(context).load(path).apply(centerOptions(imageView.getDrawable(), R.mipmap.icon_default_image)).into(imageView);
    }

    /**
     * Notified when the one-loop GIF started by loadOneTimeResIdGif ends its animation.
     */
    public interface OnGifFinishCallBack {
        void onFinish();
    }
}
