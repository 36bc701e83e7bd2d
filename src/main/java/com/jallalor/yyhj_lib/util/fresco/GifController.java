/*
 * Plays an animated image in a Fresco SimpleDraweeView, with an optional loop limit and lifecycle
 * callbacks. Chained setters store the view, a source (an Android resource id turned into a res
 * Uri, or a URL string), the listener, the loop count and the replay flag. showGif must come after
 * setView and a setGif call, or it does nothing. Resource sources and URLs containing .gif load
 * through a Fresco controller that counts repeats in currentCount and stops at the limit; other
 * URLs load as a still image through GlideImageLoad. hasShow persists across showGif calls on one
 * instance and decides whether a reloaded animation plays again.
 */
package com.jallalor.yyhj_lib.util.fresco;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;

import androidx.annotation.Nullable;

public class GifController {
    private SimpleDraweeView view;
    private GifListener listener;
    /**
     * Any value other than 1, including this default, goes through the repeat listener; with -1 or
     * 0, the first repeat already passes the limit check and stops the animation.
     */
    private int loopCount = -1;             //循环次数
    private int currentCount = 0;           //当前循环次数
    private Uri uri;
    private String url;
    private boolean visibleShowAgain = false;    //View显示隐藏，再显示的时候是否播放gif
    private boolean hasShow = false;             //gif 是否已经播放过。

    public GifController setGif(int gifIcon){
        try {
            // Fresco reads the res scheme as a local Android resource whose id is the path; url is
            // left unchanged here.
            uri =new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(gifIcon))
                    .build();
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    public GifController setGif( String url){
        this.url =url;
        // The raw string is kept so that showGif can choose between Fresco and Glide by its text.
        uri = Uri.parse(url);
        return this;
    }

    public GifController setListener(GifListener listener){
        this.listener = listener;
        return this;
    }

    public GifController setLoopCount(int loopCount){
        this.loopCount =loopCount;
        return this;
    }

    public GifController setView(SimpleDraweeView simpleDraweeView){
        this.view =simpleDraweeView;
        return this;
    }

    public GifController setVisibleShowAgain(boolean visibleShowAgain){
        this.visibleShowAgain =visibleShowAgain;
        return this;
    }

    public void showGif(Context context){
        try{
            // A missing view, source or context makes the call a silent no-op, and no listener
            // callback fires.
            if (view == null || uri==null || context ==null){
                return;
            }
            // Lower-casing first means "A.GIF?v=2" takes this branch. When url is null, the source
            // came from setGif(int), which always goes to Fresco.
            if(url==null || url.toLowerCase().endsWith(".gif")
                    || url.toLowerCase().contains(".gif")) {
                // The scale type is set before the controller is attached, so the first frame is
                // already fit-centred.
                view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri).setControllerListener(new BaseControllerListener<Object>() {
                            @Override
                            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable final Animatable anim) {
                                if (anim != null) {
                                    try {
                                        // An animatable that is not an AnimatedDrawable2 throws
                                        // here. The catch below swallows it, and playback still
                                        // starts at the hasShow check, just without loop limits or
                                        // callbacks.
                                        final AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) anim;
                                        if (GifController.this.loopCount!=1) {
                                            animatedDrawable2.setAnimationListener(new BaseAnimationListener() {

                                                @Override
                                                public void onAnimationStart(Drawable drawable) {
                                                    if (listener != null) {
                                                        listener.onStart(anim);
                                                    }
                                                }

                                                @Override
                                                public void onAnimationStop(Drawable drawable) {
                                                    // Resetting here lets a later playback count repeats
                                                    // from zero again.
                                                    currentCount = 0;
                                                    if (listener != null) {
                                                        listener.onStop(anim);
                                                    }
                                                }

                                                @Override
                                                public void onAnimationRepeat(Drawable drawable) {
                                                    currentCount++;
                                                    if (listener != null) {
                                                        listener.onRepeat(anim, currentCount);
                                                    }
                                                    // With loopCount 3, the repeats raise currentCount
                                                    // to 1, 2 and 3, and the third one stops the
                                                    // animation, which then fires onAnimationStop.
                                                    if (currentCount >= loopCount) {
                                                        anim.stop();
                                                    }
                                                }
                                            });
                                        } else {
                                            //单次播放要手动结束
                                            view.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    anim.stop();
                                                    if (listener != null) {
                                                        listener.onStop(anim);
                                                    }
                                                }
                                            }, animatedDrawable2.getLoopDurationMs());
                                        }
                                    } catch (Throwable et) {
                                        et.printStackTrace();
                                    }


                                    // The first final image on this instance always plays. Later
                                    // ones play only if visibleShowAgain is set; otherwise the
                                    // listener gets onStop right away.
                                    if (!hasShow || visibleShowAgain) {
                                        anim.start();
                                    } else {
                                        if (hasShow) {
                                            if (listener != null) {
                                                listener.onStop(anim);
                                            }
                                        }
                                    }

                                    hasShow = true;
                                }
                            }
                        }).build();
                // Attaching the controller starts the load; the listener above runs later, once
                // the final image is set.
                view.setController(controller);
            }else{
                // URLs without .gif are shown as a still image through Glide, with
                // R.color.transparent as the extra argument, so no Animatable exists.
                GlideImageLoad.loadFitCenterImage(context, url, view, R.color.transparent);
                // A fixed 1000 ms later, onStop(null) reports completion, so listeners must accept
                // a null drawable.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStop(null);
                        }
                    }
                },1000);
            }
        }catch (Exception e) {
            e.printStackTrace();

            // Any exception during setup also ends with onStop(null), so a set listener still
            // hears a stop when setup fails.
            if (listener != null) {
                listener.onStop(null);
            }
        }
    }

    /**
     * Fresco-path callbacks carry the Animatable, while the Glide and failure paths pass null to
     * onStop; onRepeat receives the running repeat count, starting at 1.
     */
    public static abstract class GifListener{
        public abstract void onStart(Animatable drawable);
        public abstract void onStop(Animatable drawable);
        public abstract void onRepeat(Animatable drawable, int currentIndex);
    }

    public static abstract class GifEndListener{
        public abstract void onEnd(View view);
    }
}
