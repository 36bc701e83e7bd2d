/*
 * Loads pictures for the picture selector through Glide. createGlideEngine hands out one shared
 * instance for every call. Each load first checks the context with
 * ImageLoaderUtils.assertValidRequest and does nothing if that fails, and every request passes
 * through configure before its call-specific options.
 */
package com.jallalor.yyhj_lib.engine;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.util.ImageLoaderUtils;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picture selector's image loading through Glide.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    protected GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /** Hook for subclasses that change how every request loads. */
    protected <T> RequestBuilder<T> configure(RequestBuilder<T> request) {
        // Runs before each method's own options, so where both set the same option, the method's
        // later setting wins.
        return request;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return;
        configure(Glide.with(context).load(url)).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return;
        // override decodes at the given size instead of the ImageView's size.
        configure(Glide.with(context).load(url)).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return;
        // asBitmap loads a still bitmap even for animated files. 180 by 180 scaled by the 0.5
        // multiplier loads at 90 by 90; the image is then cropped to fill and its corners are
        // rounded with an 8-pixel radius.
        configure(Glide.with(context).asBitmap().load(url))
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return;
        configure(Glide.with(context).load(url))
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Pausing and resuming act on the request manager for this context, so only requests tied
        // to it are affected.
        if (ImageLoaderUtils.assertValidRequest(context)) Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (ImageLoaderUtils.assertValidRequest(context)) Glide.with(context).resumeRequests();
    }
}
