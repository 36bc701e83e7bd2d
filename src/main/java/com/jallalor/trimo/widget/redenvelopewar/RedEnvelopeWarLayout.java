/*
 * Runs a timed "red envelope rain" over the layout. start() shows the view, subscribes an RxJava
 * interval that calls dropEnvelope() on the main thread every dropIntervalMs, and starts an
 * 8-second CountDownTimer whose finish calls stop(). Each dropped envelope is an SVGAImageView
 * falling in its own AnimatorSet, tracked in activeAnimators until it ends. Tapping an envelope
 * counts it once, reports the count to the listener, pauses its fall and plays the decoded SVGA
 * open clip, then cancels the set so the view is removed. stop() and detaching tear down the
 * timers, and pauseAnimations decides whether running falls are frozen and later cancelled.
 */
package com.jallalor.trimo.widget.redenvelopewar;

import io.reactivex.rxjava3.core.Flowable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.reactivex.rxjava3.disposables.Disposable;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.view.ViewCompat;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 红包大战（下雨）布局
 */
public class RedEnvelopeWarLayout extends FrameLayout {
    /**
     * 多个红包投放间隔
     */
    public static long dropIntervalMs = 200L;
    /**
     * 下落的红包尺寸
     */
    public static float envelopeWidthDp = 76f;
    /**
     * Static, so a change affects every instance; converted from dp to pixels by DensityUtil each
     * time an envelope view is built.
     */
    public static float envelopeHeightDp = 90f;
    /**
     * 红包下落角度
     */
    public static int angleDegrees = 75;
    /**
     * 红包下落时间
     */
    public static long fallDurationMs = 3000L;
    public static long startDelayMs = 100L;

    /**
     * Size and duration of the shooting-star view made by launchShootingStar(); these are static
     * like the envelope settings.
     */
    public static float starWidthDp = 24f;
    public static float starHeightDp = 81f;
    public static long starDurationMs = 3000L;

    /**
     * Filled once in the constructor and not updated afterwards, so they keep the size measured
     * when the view was created.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Path length used only by launchShootingStar(); envelopes fall by screenHeight instead.
     */
    public int travelLength = 0;

    /**
     * Non-null while the drop interval is subscribed; startDropTimer() skips subscribing when it
     * is set.
     */
    public Disposable dropDisposable = null;
    public Disposable secondDisposable = null;
    /**
     * Ends the round after 8 seconds by calling stop(); cancelled on stop and detach.
     */
    public CountDownTimer countDownTimer = null;

    // 已投放红包的下落动画
    public ArrayList<AnimatorSet> activeAnimators = new ArrayList<>();

    /**
     * Counts envelopes tapped open, across rounds as well, since start() does not reset it.
     */
    public int openedCount;

    /**
     * Stays null until the asynchronous asset decode completes, and stays null if it fails; taps
     * check it before playing the open clip.
     */
    public SVGAVideoEntity videoItem;

    public RedEnvelopeWarListener listener;

    /**
     * Set by stop() so that taps on envelopes still on screen are ignored; cleared by start().
     */
    public boolean stopped;

    /**
     * When true, stop() freezes running falls in place and detaching cancels the paused ones; when
     * false, envelopes keep falling after stop().
     */
    public boolean pauseAnimations;

    public interface RedEnvelopeWarListener {
        /**
         * 红包打开
         *
         * @param openedCount 已开红包数量
         */
        void onEnvelopeOpened(int openedCount);

        /**
         * 停止
         */
        void onStopped();
    }

    public void setOnListener(RedEnvelopeWarListener listener) {
        this.listener = listener;
    }

    public RedEnvelopeWarLayout(@NonNull Context context) {
        this(context, null);
    }

    public RedEnvelopeWarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedEnvelopeWarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Screen size is read once here; the layout does not recompute it on rotation or resize.
        screenWidth = DeviceUtil.getScreenWidth(context);
        screenHeight = DeviceUtil.getScreenHeight(context);
        //延长，驶入“屏幕下沿”
        travelLength = DeviceUtil.getScreenHeight(context);
        // The decode runs asynchronously, so envelopes tapped before it completes are removed
        // without the open animation.
        new SVGAParser(getContext()).decodeFromAssets("svga/svga_red_packet_rain_click_open.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                RedEnvelopeWarLayout.this.videoItem = videoItem;
            }

            @Override
            public void onError() {

            }
        }, null);
    }

    //---------------------------------------------------------------------------------------

    public RedEnvelopeWarLayout setPauseAnimations(boolean pauseAnimations) {
        // Returns this so it can be chained before show().
        this.pauseAnimations = pauseAnimations;
        return this;
    }

    /**
     * 显示
     */
    public void show() {
        start();
    }

    /**
     * 停止
     */
    public final void stop() {
        // Setting the flag first makes taps inert even while frozen or still falling envelopes
        // remain visible; the view is not hidden here.
        stopped = true;
        disposeDropTimer();
        disposeSecondTimer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(pauseAnimations){
            for (AnimatorSet animator : activeAnimators) {
                if(animator.isRunning()){
                    animator.pause();
                }
            }
        }
        // Called on every stop, whether it comes from the countdown finishing or from an explicit
        // call.
        if (listener != null) {
            listener.onStopped();
        }
    }

    /**
     * 开始
     */
    public final void start() {
        // Calling start() again while running reuses the existing drop subscription and only
        // restarts the countdown at 8 seconds.
        stopped = false;
        setVisibility(View.VISIBLE);
        startDropTimer();
        startCountdown();
    }

    /**
     * 启动投放
     */
    public final void startDropTimer() {
        if (dropDisposable == null) {
            // Initial delay 0 drops the first envelope immediately; observeOn with a main-looper
            // Handler makes dropEnvelope() add views on the UI thread.
            dropDisposable = Flowable.interval(0L, dropIntervalMs, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            dropEnvelope();
                        }
                    });
        }
    }

    public final void disposeDropTimer() {
        // Clearing the field lets a later startDropTimer() subscribe again.
        if (dropDisposable != null && !dropDisposable.isDisposed()) {
            dropDisposable.dispose();
            dropDisposable = null;
        }
    }

    public final void disposeSecondTimer() {
        if (secondDisposable != null && !secondDisposable.isDisposed()) {
            secondDisposable.dispose();
            secondDisposable = null;
        }
    }

    public final void launchShootingStar() {
        ImageView imageView = createShootingStarView();
        //屏幕宽的四分之一
        double quarter = screenWidth / 4.0d;
        // Math.random() spans [0, screenWidth), so after subtracting a quarter the start x lies in
        // [-w/4, 3w/4); with w=1080 that is -270 to 810, and unlike envelopes it is not clamped.
        double x = Math.random() * screenWidth - quarter;
        //状态栏高度
        double y = ImmersionBar.getStatusBarHeight(getContext());
        //角度
        double radians = Math.toRadians(angleDegrees);
        //角度转坐标
        double toX = travelLength * Math.cos(radians) + x;
        // Moves travelLength along a line angleDegrees below horizontal: at 75° with travelLength
        // 2000, dx ≈ 2000·0.259 ≈ 518 and dy ≈ 2000·0.966 ≈ 1932.
        double toY = travelLength * Math.sin(radians) + y;


        ObjectAnimator translationX = ObjectAnimator.ofFloat(imageView, "translationX", (float) x, (float) toX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", (float) y, (float) toY);
        // Fades in to full opacity at the midpoint and back out, so the star is invisible at both
        // ends.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f, 0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, translationX, translationY);
        set.setDuration(starDurationMs);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // Stars are not added to activeAnimators, so stop() and detach do not pause or
                // cancel them; the view is removed only through these callbacks.
                if (ViewCompat.isAttachedToWindow(imageView)) {
                    removeView(imageView);
                }
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                if (ViewCompat.isAttachedToWindow(imageView)) {
                    removeView(imageView);
                }
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        addView(imageView);
        set.start();

    }

    /**
     * 开启倒计时
     */
    public final void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //入参1毫秒，入参2毫秒
        countDownTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                stop();
            }
        };
        //默认开始
        countDownTimer.start();
    }

    /**
     * 生成红包
     */
    public final void dropEnvelope() throws MalformedURLException {

        // The set is created before the view so the click handler can pause or cancel this
        // envelope's own fall.
        AnimatorSet set = new AnimatorSet();
        ImageView imageView = createEnvelopeView(set);

        //确保红包大战部分会扩充到完整屏幕
        //屏幕宽的四分之一
        double quarter = screenWidth / 4d;
        //random生成0~1的随机值，再乘以宽将范围扩充到了屏幕宽度
        double x = Math.random() * screenWidth - quarter;
        // With w=1080 the raw x falls in [-270, 810), so about a quarter of drops start pinned at
        // the left edge.
        if (x < 0) {
            x = 0;
        }
        if (x > screenWidth) {
            x = screenWidth;
        }
        //状态栏高度
        double y = ImmersionBar.getStatusBarHeight(getContext());
        //角度
        double radians = Math.toRadians(angleDegrees);
        //角度转坐标
        double toX = x + Math.cos(radians);
        // Vertical distance is screenHeight·sin(angle); at 75° on a 2000 px screen the envelope
        // moves about 1932 px from the status bar.
        double toY = y + screenHeight * Math.sin(radians);
        // Start and end are both x, so envelopes fall straight down.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(imageView, "translationX", (float) x, (float) x);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", (float) y, (float) toY);
        // Fades in over the first quarter, stays opaque through the middle, and fades out over the
        // last quarter.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f, 1f, 1f, 0f);
        set.playTogether(alpha, translationX, translationY);
        set.setDuration(fallDurationMs);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // Only the end callback removes the set from activeAnimators.
                activeAnimators.remove(set);
                if (ViewCompat.isAttachedToWindow(imageView)) {
                    removeView(imageView);
                }
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                // Reached when a tap cancels the set, either right away without a decoded clip or
                // after the open clip finishes.
                if (ViewCompat.isAttachedToWindow(imageView)) {
                    removeView(imageView);
                }
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });

        addView(imageView);
        // The set is added to the list after it has started, and it remains there until its end
        // callback removes it.
        set.start();
        // Sets leave the list when they end. The list is also cleared on detach when
        // pauseAnimations is set.
        activeAnimators.add(set);
    }

    public final ImageView createEnvelopeView(AnimatorSet set) throws MalformedURLException {
        final SVGAImageView imageView = new SVGAImageView(getContext());
        int width = DensityUtil.dp2px(getContext(), envelopeWidthDp);
        int height = DensityUtil.dp2px(getContext(), envelopeHeightDp);

        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        //todo 这一步有没有必要？
        imageView.setImageResource(R.drawable.ic_red_packet_rain_red_packet);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stopped) {
                    return;
                }
                // The tag marks an envelope as opened, so repeated taps on it neither recount nor
                // restart the clip.
                if (imageView.getTag() == null) {
                    imageView.setTag(true);
                    openedCount++;
                    if (listener != null) {
                        listener.onEnvelopeOpened(openedCount);
                    }
                    // Without a decoded clip the tap still counts, but the envelope is simply
                    // removed.
                    if (videoItem == null) {
                        set.cancel();
                        return;
                    }
                    // Freezes the envelope where it was tapped while the open clip plays; stop()
                    // leaves such paused sets alone and detach cancels them.
                    set.pause();

                    // Plays the clip once so that onFinished is reached.
                    imageView.setLoops(1);
                    imageView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {
                            // After the clip ends, clearing and dropping the callback precede
                            // cancel, which removes the view through the set's listener.
                            imageView.setClearsAfterStop(true);
                            imageView.setCallback(null);
                            set.cancel();
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }
                    });
                    imageView.setVideoItem(videoItem);
                    imageView.startAnimation();
                }
            }
        });
        return imageView;
    }

    public final ImageView createShootingStarView() {
        ImageView imageView = new ImageView(getContext());
        int width = DensityUtil.dp2px(getContext(), starWidthDp);
        int height = DensityUtil.dp2px(getContext(), starHeightDp);

        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.setImageResource(R.mipmap.red_envelope_war_shooting_star);
        return imageView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeDropTimer();
        disposeSecondTimer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Paused sets, whether frozen by stop() or by a tap, are cancelled so their views are
        // removed; sets that are still running are only dropped from the list.
        if(pauseAnimations){
            // Iterates over a copy because cancelling a set ends it, and its end callback removes
            // it from activeAnimators during the loop.
            for (AnimatorSet animator : new ArrayList<>(activeAnimators)) {
                if(animator.isPaused()){
                    animator.cancel();
                }
            }
            activeAnimators.clear();
        }
    }
}
