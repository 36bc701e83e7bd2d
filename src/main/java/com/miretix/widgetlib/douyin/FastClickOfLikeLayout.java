/*
 * Counts rapid taps on this layout and, from the second tap in a run, takes over the touch stream,
 * reports each tap to an OnLikeListener and shows a short-lived image at the touch point. A run is
 * held in clickCount and lastTouchTime. onTouchEvent updates them, and a periodic Timer task reads
 * and resets them through post, so both sides work on the UI thread. configure or
 * configureDefaults must set the image list and size before taps can draw images, and setOffset
 * shifts where the images appear. Each image fades and scales in, fades out, and removes itself
 * when its animation ends.
 */
package com.miretix.widgetlib.douyin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 抖音等直播应用的快速点赞控件布局
 * 当快速点击达到2次后，控件拦截触摸事件，并触发点赞回调
 * 根据点赞的次数计算，每200毫秒一个点击事件为长度，当前时间减去上一次点击时间超过200毫秒则停止。
 */
public class FastClickOfLikeLayout extends ConstraintLayout {

    /**
     * Pixel values: the sizes come from configure or configureDefaults and the offsets from
     * setOffset, each converted from dp.
     */
    public int imageWidth, imageHeight, offsetX, offsetY;
    /**
     * Next position in imageResIds when images are taken in order; it keeps growing across runs
     * and is wrapped by the modulo in addLikeView.
     */
    public int imageIndex = 0;

    public List<Integer> imageResIds;
    public long animDuration;
    public boolean randomImages;

    /**
     * Reused for every tap; it holds the centre of the next image in this layout's coordinates,
     * with the offset added.
     */
    public PointF touchPoint;
    /**
     * Incremented on the UI thread and reset to 0 by the timer's check, which also runs there.
     */
    public int clickCount = 0;
    /**
     * Milliseconds of quiet that end a run; it is also the timer's delay and period.
     */
    public final int clickInterval = 200;

    public OnLikeListener likeListener;

    /**
     * Wall-clock time of the latest ACTION_DOWN, which the timer check compares against
     * clickInterval.
     */
    public long lastTouchTime;

    /**
     * Created by startTimer and set back to null by stopTimer; null means no check is scheduled.
     */
    public Timer timer;
    public TimerTask timerTask;
    public Random random = new Random();

    public static interface OnLikeListener {

        /**
         * 连续点击开始（第2次点击）时回调
         */
        void onFirstClick();

        /**
         * 连续快速点击监听
         *
         * @param clickCount 本轮连续点击的次数减一
         */
        void onLike(MotionEvent event, int clickCount);

        /**
         * 连续点击停止超过200毫秒后 回调本轮的点击数量
         * @param clickCount 本轮连续点击的次数减一
         */
        void onClickCount(int clickCount);
    }

    public FastClickOfLikeLayout(Context context) {
        this(context, null);
    }

    public FastClickOfLikeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastClickOfLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchPoint = new PointF();
        // startTimer runs here and again on attach, but it does nothing while a timer already
        // exists.
        startTimer();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        likeListener = listener;
    }

    public FastClickOfLikeLayout configure(int width, int height, long animDuration, List<Integer> imageResIds,
                                           boolean randomImages) {
        // Adding 0.5 before truncating rounds a positive size to the nearest pixel: 50 dp at
        // density 2.75 is 137.5, plus 0.5 gives 138.
        this.imageWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources()
                .getDisplayMetrics()) + 0.5f);
        this.imageHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources()
                .getDisplayMetrics()) + 0.5f);
        this.animDuration = animDuration;
        this.imageResIds = imageResIds;
        this.randomImages = randomImages;
        return this;
    }


    public FastClickOfLikeLayout configureDefaults(List<Integer> imageResIds, boolean randomImages) {
        // Defaults are a 50 dp square image and a 500 ms animation; for positive sizes Math.round
        // gives the same pixels as the truncation in configure.
        this.imageWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
                .getDisplayMetrics()));
        this.imageHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
                .getDisplayMetrics()));
        this.animDuration = 500;
        this.imageResIds = imageResIds;
        this.randomImages = randomImages;
        return this;
    }

    public FastClickOfLikeLayout setOffset(int offsetX, int offsetY) {
        this.offsetX = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetX, getResources()
                .getDisplayMetrics()));
        this.offsetY = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetY, getResources()
                .getDisplayMetrics()));
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // From the second tap of a run, every event is taken from the children and the parent is
        // asked not to intercept, so all later taps reach onTouchEvent here.
        if (clickCount >= 2) {
            ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN counts. A first tap raises the count but falls through to the default
        // handling, so a single tap acts as an ordinary touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
            clickCount++;

            if (clickCount >= 2) {
                if (clickCount == 2 && likeListener != null) {
                    likeListener.onFirstClick();
                }
                if (likeListener != null) {
                    // The listener gets clickCount - 1, so the second tap reports 1 and the third
                    // reports 2.
                    likeListener.onLike(event, clickCount - 1);
                }

                // Event coordinates are relative to this layout; the offset moves the image centre
                // away from the finger.
                touchPoint.x = event.getX() + offsetX;
                touchPoint.y = event.getY() + offsetY;

                addLikeView();
                // Consuming the down makes the rest of this gesture come to this view.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void startTimer() {
        if (timer == null) {
            // This is a daemon timer, so it does not keep the process alive. It is stopped in
            // onDetachedFromWindow and started again in onAttachedToWindow.
            timer = new Timer(getClass().getName(), true);
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The check runs every 200 ms after a 200 ms delay, on the UI thread, and needs
                    // more than 200 ms of quiet. A run therefore closes between 200 and 400 ms
                    // after its last ACTION_DOWN.
                    post(() -> {
                        if (System.currentTimeMillis() - lastTouchTime > clickInterval) {
                            // A run of a single tap ends without a report. Three taps end with
                            // onClickCount(2).
                            if (likeListener != null && clickCount > 1) {
                                // The count is copied before the reset below, and the listener is
                                // called after it.
                                final int finalClick = clickCount;
                                post(() -> {
                                    likeListener.onClickCount(finalClick - 1);
                                });
                            }
                            // The reset happens whether or not a report was sent, so the next
                            // ACTION_DOWN starts a new run at 1.
                            clickCount = 0;
                        }
                    });
                }
            };
            // The TimerTask runs on the Timer's own thread, which is why the check inside it is
            // posted to the view.
            timer.schedule(timerTask, clickInterval, clickInterval);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // Cancelling the task and the Timer ends the timer thread. Clearing the fields lets a
            // later startTimer build a new pair.
            timerTask.cancel();
            timer.cancel();
            timer.purge();
            timerTask = null;
            timer = null;
        }
    }

    private void addLikeView() {

        // With no images configured, taps are still counted and reported, but nothing is drawn.
        if (imageResIds == null || imageResIds.size() == 0) {
            return;
        }

        final ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        if (randomImages) {
            image.setImageResource(imageResIds.get(random.nextInt(imageResIds.size())));
        } else {
            // With three images, imageIndex values 0, 1, 2 and 3 pick images 0, 1, 2 and then 0
            // again.
            image.setImageResource(imageResIds.get(imageIndex % imageResIds.size()));
            imageIndex++;
        }

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        image.setLayoutParams(layout);
        // Half the size is subtracted so the image is centred on touchPoint: a 138 px image at x =
        // 400 gets its left edge at 331.
        image.setX(touchPoint.x - imageWidth / 2.0f);
        image.setY(touchPoint.y - imageHeight / 2.0f);

        addView(image);
        playLikeAnimation(image);
    }

    public final void playLikeAnimation(final ImageView image) {

        ObjectAnimator alphaToShow = ObjectAnimator.ofFloat(image, View.ALPHA, 0f, 1.0f);
        ObjectAnimator scaleXToShow = ObjectAnimator.ofFloat(image, View.SCALE_X, 0.2f, 1.2f);
        ObjectAnimator scaleYToShow = ObjectAnimator.ofFloat(image, View.SCALE_Y, 0.2f, 1.2f);
        ObjectAnimator alphaToHide = ObjectAnimator.ofFloat(image, View.ALPHA, 1.0f, 0.0f);

        AnimatorSet animator = new AnimatorSet();
        animator.setDuration(animDuration);
        // The fade-in and the 0.2-to-1.2 scale-up run together, then the fade-out starts.
        // setDuration applies animDuration to each child, so the whole sequence takes about twice
        // that: about 1000 ms with the 500 ms default.
        animator.play(alphaToShow).with(scaleXToShow).with(scaleYToShow).before(alphaToHide);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view at the end keeps repeated taps from piling up images in the
                // layout.
                removeView(image);
            }
        });
        animator.start();
    }

}
