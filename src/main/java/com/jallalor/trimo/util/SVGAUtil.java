/*
 * Wraps the SVGA player in a chained helper: create an instance, start loading an animation from
 * assets or from a URL, optionally set the loop count, then call startAnimation with the view to
 * play in. Loading runs through SVGAParser callbacks, which store the parsed entity in videoItem
 * or set loadFailed, and startAnimation checks that state again through delayed view posts until
 * the entity arrives. startAnimation keeps the view, so stop, start, setPaused and
 * setClearsAfterStop can act on it; before the first startAnimation call each of them does
 * nothing.
 */
package com.jallalor.trimo.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import app.util.CommonUtils;

import java.net.MalformedURLException;
import java.net.URL;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SVGAUtil {

    public final Context context;
    public SVGAImageView imageView;
    public SVGAVideoEntity videoItem;
    /**
     * Set when the file cannot be loaded or parsed; startAnimation then stops waiting for it.
     */
    public boolean loadFailed;
    /**
     * Read only when startAnimation actually begins playback, so setLoops has to be called before
     * that point to take effect.
     */
    public int loops = 1;

    public SVGAUtil(Context context) {
        this.context = context;
    }

    public static SVGAUtil create(Context context) {
        return new SVGAUtil(context);
    }


    /**
     * Parsing is asynchronous. videoItem is set only on completion; an error leaves it null and
     * sets loadFailed.
     */
    public SVGAUtil loadFromAsset(String assetPath) {
        SVGAParser parser = new SVGAParser(context);
        parser.decodeFromAssets(assetPath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGAUtil.this.videoItem = videoItem;
            }

            @Override
            public void onError() {
                loadFailed = true;
            }
        }, null);
        return this;
    }

    public SVGAUtil loadFromUrl(String url) throws MalformedURLException {
        // An empty URL returns without starting a parse, so videoItem and loadFailed both keep
        // their current values.
        if (CommonUtils.isEmpty2(url)) {
            return this;
        }
        if (!url.startsWith("https")) {
            url = url.replaceFirst("^http", "https");
        }
        SVGAParser parser = new SVGAParser(context);
        parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGAUtil.this.videoItem = videoItem;
            }

            @Override
            public void onError() {
                loadFailed = true;
            }
        }, null);
        return this;
    }


    /**
     * Returns false whenever the item is not parsed yet. In that case this method reschedules
     * itself every 100 ms for as long as videoItem is null, until the load fails.
     */
    public boolean startAnimation(SVGAImageView imageView, AnimationCallbackAdapter callback) {
        // The view is stored before the readiness check, so stop and setPaused can already reach
        // it while a retry is still pending.
        this.imageView = imageView;
        if (this.videoItem == null) {
            // not parsed yet, try again shortly unless the load has failed
            if (!loadFailed) imageView.postDelayed(
                    () -> startAnimation(imageView, callback),
                    100
            );
            return false;
        }

        imageView.setLoops(loops);

        // Every event is passed on to the caller's callback, which may be null.
        imageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // After the last loop the view clears its frame on stop and drops this listener,
                // so the caller's onFinished runs once for each start.
                imageView.setClearsAfterStop(true);
                imageView.setCallback(null);
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onPause() {
                if (callback != null) {
                    callback.onPause();
                }
            }

            @Override
            public void onRepeat() {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onStep(int frameIndex, double percentage) {
                if (callback != null) {
                    callback.onStep(frameIndex, percentage);
                }
            }
        });

        // The entity has to be attached before playback starts; the loop count was applied just
        // above.
        imageView.setVideoItem(videoItem);
        imageView.startAnimation();
        return true;
    }

    /**
     * Pauses instead of stopping, so start resumes in the same view.
     */
    public void stop() {
        if (imageView != null) {
            imageView.pauseAnimation();
        }
    }

    public void start() {
        if (imageView != null) {
            imageView.startAnimation();
        }
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        if (imageView != null) {
            imageView.setClearsAfterStop(clearsAfterStop);
        }
    }

    public void setPaused(boolean paused) {
        if (imageView != null) {
            if (paused) {
                imageView.pauseAnimation();
            } else {
                imageView.startAnimation();
            }
        }
    }

    public SVGAUtil setLoops(int loops) {
        this.loops = loops;
        return this;
    }


    /**
     * Gives empty bodies for all four SVGACallback methods, so callers override only the events
     * they need.
     */
    public static abstract class AnimationCallbackAdapter implements SVGACallback {

        @Override
        public void onFinished() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int frameIndex, double percentage) {
        }
    }
}
