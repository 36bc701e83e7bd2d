/*
 * Builds and runs Glide image requests from options held in the instance's public fields. The
 * chained setters fill those fields, and buildRequestOptions turns them into a RequestOptions at
 * load time. The load methods then pick a GIF pipeline or a bitmap/drawable pipeline, mostly by
 * whether the URL ends in ".gif". Results go straight into an ImageView or are handed to a
 * ResourceCallback or GifLoadListener. Several load methods overwrite overrideWidth and
 * overrideHeight, so those sizes persist into later loads on the same instance, and mainHandler
 * moves work onto the main thread where needed.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.DrawableRes;
import androidx.annotation.WorkerThread;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageLoader {
    /**
     * Used only when errorDrawable is null; 0 means no error or fallback image comes from a
     * resource.
     */
    public int errorResId;
    /**
     * Used only when placeholderDrawable is null; 0 means no placeholder comes from a resource.
     */
    public int placeholderResId;
    /**
     * In dp; buildRequestOptions converts it to pixels, and 0 adds no rounded-corner transform.
     */
    public float cornerRadius;
    /**
     * Passed to RequestOptions.override. Before loading, the load methods set both dimensions to
     * Target.SIZE_ORIGINAL when either one is 0.
     */
    public int overrideWidth;
    public int overrideHeight;
    @FloatRange(from = 0, to = 1)
    public float thumbnailMultiplier = 1F;
    /**
     * Holds one of the ScaleType constants. Any other value, including the initial 0, makes
     * buildRequestOptions add no scale transform.
     */
    public int scaleType;
    /**
     * When true, buildRequestOptions keeps the memory cache, stores only source data on disk and
     * applies dontAnimate. When false, it skips the memory cache and stores all data on disk.
     */
    public boolean animate = true;
    public Drawable errorDrawable;
    public Drawable placeholderDrawable;

    /**
     * When true, loadImageInto takes the non-GIF path even for URLs ending in ".gif".
     */
    public boolean disableGif;
    /**
     * Bound to the main looper; it posts Glide calls and result callbacks onto the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, buildRequestOptions adds a circle crop before the corner and scale steps.
     */
    public boolean circleCrop;

    public static ImageLoader create() {
        return new ImageLoader();
    }

    public ImageLoader setErrorResId(@DrawableRes int errorId) {
        this.errorResId = errorId;
        return this;
    }

    public ImageLoader setErrorDrawable(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    public ImageLoader setDisableGif(boolean disableGif) {
        this.disableGif = disableGif;
        return this;
    }

    public ImageLoader setPlaceholderResId(@DrawableRes int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public ImageLoader setPlaceholderDrawable(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    /**
     * Sets animate to true, which is also its initial value; see buildRequestOptions for what the
     * flag applies.
     */
    public ImageLoader enableAnimation() {
        this.animate = true;
        return this;
    }

    public ImageLoader setCornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public ImageLoader setScaleType(int type) {
        this.scaleType = type;
        return this;
    }

    /**
     * 设置加载尺寸，为0时加载原始尺寸。
     *
     * @param width  宽度
     * @param height 高度
     * @return 图片加载器
     */
    public ImageLoader setOverrideSize(int width, int height) {
        // The values stay on the instance until this setter or a load method that reads a view's
        // size overwrites them.
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    /**
     * 设置缩略图比例
     *
     * @param multiplier 比例
     * @return 图片加载器
     */
    public ImageLoader setThumbnailMultiplier(@FloatRange(from = 0, to = 1) float multiplier) {
        this.thumbnailMultiplier = multiplier;
        return this;
    }

    @NonNull
    public final RequestOptions buildRequestOptions(@NonNull Context context) {
        // Built fresh on each call from the current fields, so every setter must run before the
        // load method that calls this.
        RequestOptions options = new RequestOptions().override(overrideWidth, overrideHeight);
        if (animate) {
            // Keeps the memory cache on and limits the disk cache to the undecoded source data.
            options = options.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA);
        } else {
            // Bypasses the memory cache, while both source and transformed results go to the disk
            // cache.
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        if(circleCrop){
            // This adds a circle-crop transform to the options built so far, and the steps below
            // still apply.
            options = options.circleCrop();
        }

        if (cornerRadius != 0) {
            // dp 转 px
            int dpi = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, context.getResources().getDisplayMetrics()) + 0.5F);
            options = options.transform(new RoundedCorners(dpi));
        }

        if (animate) {
            // dontAnimate also sets GifOptions.DISABLE_ANIMATION, which loadGifFromObject resets
            // to false for its GIF requests.
            options = options.dontAnimate();
        }

        // There is no default branch: 0 or any value not listed leaves the options unchanged here.
        switch (scaleType) {
            case ScaleType.CENTER_INSIDE:
                options = options.centerInside();
                break;
            case ScaleType.CENTER_CROP:
                options = options.centerCrop();
                break;
            case ScaleType.FIT_CENTER:
                options = options.fitCenter();
                break;
            case ScaleType.CIRCLE_CROP:
                options = options.circleCrop();
                break;
        }

        // A drawable takes precedence over a resource id; with neither set, no placeholder is
        // configured.
        if (null != placeholderDrawable) {
            options = options.placeholder(placeholderDrawable);
        } else if (0 != placeholderResId) {
            options = options.placeholder(placeholderResId);
        }

        // The same image serves both as fallback, for a null model, and as error, for a failed
        // load; errorDrawable wins over errorResId.
        if (null != errorDrawable) {
            options = options.fallback(errorDrawable).error(errorDrawable);
        } else if (0 != errorResId) {
            options = options.fallback(errorResId).error(errorResId);
        }

        return options;
    }

    public final void loadWithViewSize(View view, String url, ResourceCallback callback) {
        // Reads the view's current size. Before layout both values are 0, which loadCustom turns
        // into Target.SIZE_ORIGINAL, and the sizes stay on the instance afterwards.
        this.overrideWidth = view.getWidth();
        this.overrideHeight = view.getHeight();
        loadCustom(view.getContext(), url, callback);
    }

    public final void loadGifFromObject(ImageView imageView, Object source, GifLoadListener listener) {
        // Each supported source type maps to the matching Glide load overload. Any other type,
        // including null, returns without starting a request or calling the listener.
        RequestBuilder<GifDrawable> requestBuilder = Glide.with(imageView).asGif();
        if (source instanceof String) {
            requestBuilder = requestBuilder.load((String) source);
        } else if (source instanceof Integer) {
            // Unboxed so that the int resource-id overload of load is chosen; loadResourceGif
            // arrives here as a boxed Integer.
            requestBuilder = requestBuilder.load((int) source);
        } else if (source instanceof Drawable) {
            requestBuilder = requestBuilder.load((Drawable) source);
        } else if (source instanceof android.graphics.Bitmap) {
            requestBuilder = requestBuilder.load((Bitmap) source);
        } else if (source instanceof java.io.File) {
            requestBuilder = requestBuilder.load((File) source);
        } else if (source instanceof android.net.Uri) {
            requestBuilder = requestBuilder.load((Uri) source);
        } else if (source instanceof byte[]) {
            requestBuilder = requestBuilder.load((byte[]) source);
        } else {
            return;
        }
        final GifLoadListener finalListener = listener;
        // dontAnimate in the options would turn the GIF decoder off, so animation is allowed again.
        requestBuilder.apply(buildRequestOptions(imageView.getContext()).set(GifOptions.DISABLE_ANIMATION, false))
                .thumbnail(thumbnailMultiplier)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (null != finalListener) {
                            finalListener.onLoadFailed(e, model, target, isFirstResource);
                        }
                        // Returning false lets Glide go on to show the error drawable in the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (null != finalListener) {
                            // Runs before the drawable is placed in the view, because returning
                            // false below hands it to the target only afterwards.
                            finalListener.onFirstFrame(resource.getFirstFrame(), resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        }
                        // A null listener gives a loop count of 1, and the listener's default
                        // getLoopCount also returns 1.
                        resource.setLoopCount((null != finalListener) ? finalListener.getLoopCount() : 1);
                        resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {

                            @Override
                            public void onAnimationStart(Drawable drawable) {
                                if (null != finalListener) {
                                    finalListener.onAnimationStart(drawable);
                                }
                            }

                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                if (null != finalListener) {
                                    finalListener.onAnimationEnd(drawable);
                                }
                                // Removes itself on the first end, so onAnimationEnd reaches the
                                // listener at most once per registration.
                                resource.unregisterAnimationCallback(this);
                            }
                        });
                        // Returning false lets Glide put the drawable into the ImageView as usual.
                        return false;
                    }
                }).into(imageView);
    }

    @SuppressLint("CheckResult")
    public final void loadImageInto(ImageView imageView, String url, RequestOptions options) {
        // The suffix test is case-sensitive, so "a.GIF" or "a.gif?w=100" take this non-GIF path.
        // disableGif forces this path for every URL, as does a url for which CommonUtils.isEmpty2
        // returns true.
        if (disableGif || CommonUtils.isEmpty2(url) || !url.endsWith(".gif")) {
            // thumbnail starts a second request at thumbnailMultiplier of the target size, which
            // is shown until the full request completes.
            RequestBuilder<Drawable> builder = Glide.with(imageView).load(url).apply(options).thumbnail(thumbnailMultiplier);
            if (animate){
                // When animate is true, this repeats the dontAnimate that buildRequestOptions
                // already put into options.
                builder = builder.dontAnimate();
            }

            builder.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The view is tagged only after a successful load, so the tag names the image
                    // last shown, not the one last requested.
                    imageView.setTag(url);
                    return false;
                }
            });
            // These calls come after apply(options), so AUTOMATIC replaces the DATA or ALL
            // strategy that buildRequestOptions chose.
            builder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .priority(Priority.NORMAL)
                    .into(imageView);
        } else {
            // asGif decodes the result as an animated GIF. dontTransform drops every
            // transformation from options, so corner radius, circle crop and scale type are not
            // applied on this path.
            Glide.with(imageView).asGif().load(url)
                    .apply(options)
                    .thumbnail(thumbnailMultiplier)
                    .dontTransform()
                    .addListener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageView.setTag(url);
                            return false;
                        }
                    }).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .priority(Priority.NORMAL)
                    .into(imageView);
        }
    }

    public void clear(ImageView imageView) {
        // Starting a new request with an empty-string model into the view replaces whatever
        // request the view was bound to.
        Glide.with(imageView).load("").into(imageView);
    }

    @WorkerThread
    public <T> T loadSync(Context context, String url) throws Exception {
        // Built from the fields as they stand before the 0-size replacement below; only submit
        // receives the replaced sizes.
        RequestOptions transform = buildRequestOptions(context);
        if (overrideWidth == 0 || overrideHeight == 0) {
            this.overrideWidth = Target.SIZE_ORIGINAL;
            this.overrideHeight = Target.SIZE_ORIGINAL;
        }
        // The caller's T must match the branch: GifDrawable for a URL ending in ".gif", Bitmap
        // otherwise, or the unchecked cast fails with ClassCastException where the result is used.
        if (url.endsWith(".gif")) {
            // get() blocks until the load finishes and rethrows failures as ExecutionException,
            // which is why this must run off the main thread.
            return (T) Glide.with(context).asGif().load(url).apply(transform)
                    .submit(overrideWidth, overrideHeight).get();
        }
        return (T) Glide.with(context).asBitmap().load(url).apply(transform)
                .submit(overrideWidth, overrideHeight).get();
    }

    /**
     * This and the other typed entry points below forward to loadGifFromObject, whose instanceof
     * chain picks the matching load overload.
     */
    public void loadStringGif(ImageView imageView, String url, GifLoadListener listener) {
        loadGifFromObject(imageView, url, listener);
    }

    public void loadBitmapGif(ImageView imageView, Bitmap bitmap, GifLoadListener listener) {
        loadGifFromObject(imageView, bitmap, listener);
    }

    public void loadDrawableGif(ImageView imageView, Drawable drawable, GifLoadListener listener) {
        loadGifFromObject(imageView, drawable, listener);
    }

    public void loadUriGif(ImageView imageView, Uri uri, GifLoadListener listener) {
        loadGifFromObject(imageView, uri, listener);
    }

    public void loadFileGif(ImageView imageView, File file, GifLoadListener listener) {
        loadGifFromObject(imageView, file, listener);
    }

    public void loadBytesGif(ImageView imageView, byte[] bytes, GifLoadListener listener) {
        loadGifFromObject(imageView, bytes, listener);
    }

    public void loadResourceGif(ImageView imageView, int id, GifLoadListener listener) {
        loadGifFromObject(imageView, id, listener);
    }

    public void loadUrl(ImageView imageView, String url) {
        // If either dimension is 0, both switch to Target.SIZE_ORIGINAL; for example, 300x0
        // becomes original size in both dimensions, not 300 wide.
        if (overrideWidth == 0 || overrideHeight == 0) {
            this.overrideWidth = Target.SIZE_ORIGINAL;
            this.overrideHeight = Target.SIZE_ORIGINAL;
        }
        RequestOptions options = buildRequestOptions(imageView.getContext());
        // Glide needs into(ImageView) on the main thread, so callers on other threads post the
        // load. The options are built now from the current fields, not when the posted load runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadImageInto(imageView, url, options);
        } else {
            mainHandler.post(() -> loadUrlWithOptions(imageView, url, options));
        }
    }

    public final void loadUrlWithOptions(ImageView imageView, String url, RequestOptions options) {
        loadImageInto(imageView, url, options);
    }

    public void postLoadUrl(ImageView imageView, String url) {
        // Reads the view size only when the posted message runs, which can be after a pending
        // layout pass has given the view a nonzero size.
        mainHandler.post(() -> loadUrlWithViewSize(imageView, url));
    }

    public final void loadUrlWithViewSize(ImageView imageView, String url) {
        // Overwrites the instance's sizes with the view's, and they persist for later loads.
        this.overrideWidth = imageView.getWidth();
        this.overrideHeight = imageView.getHeight();
        loadUrl(imageView, url);
    }

    public void loadResourceId(Context context, int id, ResourceCallback callback) {
        if (overrideWidth == 0 || overrideHeight == 0) {
            this.overrideWidth = Target.SIZE_ORIGINAL;
            this.overrideHeight = Target.SIZE_ORIGINAL;
        }
        RequestOptions options = buildRequestOptions(context);
        String resourceMimeType = getResourceMimeType(context, id);
        // getResourceMimeType returns only the subtype, such as "gif" from "image/gif". A resource
        // it cannot decode gives "" and takes the bitmap path.
        if (resourceMimeType.equalsIgnoreCase("gif")) {
            Glide.with(context).asGif().load(id).apply(options).into(new CustomTarget<GifDrawable>() {
                @Override
                public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                    if (null != callback) {
                        // A 300x200 GIF gives 1.5; float division turns a height of 0 into
                        // Infinity, or NaN for 0x0.
                        float aspectRatio = resource.getIntrinsicWidth() * 1.0F / resource.getIntrinsicHeight();
                        // The result is delivered through mainHandler, whereas loadCustom calls
                        // the callback directly from the target.
                        getMainHandler(ImageLoader.this).post(() -> callback.onGifReady(resource, transition, aspectRatio));
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } else {
            Glide.with(context).asBitmap().load(id).apply(options).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (null != callback) {
                        float aspectRatio = resource.getWidth() * 1.0F / resource.getHeight();
                        getMainHandler(ImageLoader.this).post(() -> callback.onBitmapReady(resource, transition, aspectRatio));
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    public void loadCustom(Context context, String url, ResourceCallback callback) {
        // Same 0-size rule as loadUrl; the sizes replaced here also persist on the instance.
        if (overrideWidth == 0 || overrideHeight == 0) {
            this.overrideWidth = Target.SIZE_ORIGINAL;
            this.overrideHeight = Target.SIZE_ORIGINAL;
        }
        RequestOptions options = buildRequestOptions(context);
        // Uses the same case-sensitive ".gif" suffix test as loadImageInto but with no disableGif
        // check.
        if (url.endsWith(".gif")) {
            Glide.with(context).asGif().load(url).apply(options).into(new CustomTarget<GifDrawable>() {
                @Override
                public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                    if (null != callback) {
                        float aspectRatio = resource.getIntrinsicWidth() * 1.0F / resource.getIntrinsicHeight();
                        callback.onGifReady(resource, transition, aspectRatio);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } else {
            Glide.with(context).asBitmap().load(url).apply(options).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (null != callback) {
                        // Width divided by height of the decoded bitmap; for example, 1080x1920
                        // gives 0.5625.
                        float aspectRatio = resource.getWidth() * 1.0F / resource.getHeight();
                        callback.onBitmapReady(resource, transition, aspectRatio);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    public void postLoad(View view, String url, ResourceCallback callback) {
        // Like postLoadUrl, this defers reading the view's size until the posted message runs on
        // the main thread.
        mainHandler.post(() -> loadWithViewSize(view, url, callback));
    }

    public String getResourceMimeType(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so no pixel memory is allocated; outMimeType is filled in when
        // the format is recognised.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        String mimeType = options.outMimeType;
        // A resource that BitmapFactory cannot decode leaves outMimeType null, which this turns
        // into "".
        if (null == mimeType) {
            return "";
        }
        int lastSlashIndex = mimeType.lastIndexOf("/");
        // "image/png" becomes "png"; a type with no slash is returned whole.
        if (lastSlashIndex >= 0) {
            return mimeType.substring(lastSlashIndex + 1);
        }
        return mimeType;
    }

    /**
     * Static accessor for an instance's handler, used by the targets in loadResourceId.
     */
    public static Handler getMainHandler(ImageLoader imageLoader) {
        return imageLoader.mainHandler;
    }

    public ImageLoader setCircleCrop(boolean circleCrop){
        this.circleCrop = circleCrop;
        return this;
    }

    /**
     * Constants for scaleType, read by the switch in buildRequestOptions; 0 is not among them and
     * means no scale step.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {
        int CENTER_INSIDE = 1;
        int CENTER_CROP = 2;
        int FIT_CENTER = 3;
        int CIRCLE_CROP = 4;
    }

    /**
     * Receives results from loadCustom and loadResourceId; aspectRatio is the decoded width
     * divided by its height.
     */
    public interface ResourceCallback {
        /**
         * 加载资源回调
         *
         * @param resource   bitmap资源
         * @param transition 转换器
         */
        void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition, float aspectRatio);

        /**
         * gif动图资源回调
         *
         * @param resource   gif资源
         * @param transition 转换器
         */
        void onGifReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition, float aspectRatio);
    }

    /**
     * Used by loadGifFromObject. Only onAnimationEnd must be implemented; the other methods have
     * defaults.
     */
    public interface GifLoadListener {
        /**
         * 加载gif资源失败回调
         *
         * @param e                  异常
         * @param model              加载的资源
         * @param target             目标容器
         * @param isFirstResource    是否首个资源
         */
        void onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource);

        /**
         * 获取gif第一帧回调
         *
         * @param frameBitmap 帧位图
         * @param width       宽度
         * @param height      高度
         */
        default void onFirstFrame(Bitmap frameBitmap, int width, int height) {

        }

        /**
         * 播放次数
         *
         * @return gif循环次数
         */
        default int getLoopCount() {
            // One loop by default; loadGifFromObject passes this value to GifDrawable.setLoopCount
            // once the GIF is ready.
            return 1;
        }

        /**
         * gif动画开始
         *
         * @param drawable drawable资源
         */
        default void onAnimationStart(Drawable drawable) {

        }

        /**
         * gif动画完成
         *
         * @param drawable drawable资源
         */
        void onAnimationEnd(Drawable drawable);
    }
}
