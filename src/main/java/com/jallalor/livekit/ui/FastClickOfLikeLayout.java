/*
 * Counts fast taps: the first touch gets normal RelativeLayout handling, and from the second
 * ACTION_DOWN on each tap is consumed, reported to the listener and shown as an ImageView at the
 * touch point that fades and grows in, fades out, then removes itself. A daemon Timer, started in
 * the constructor and on attach and stopped on detach, posts a check to the UI thread every 200 ms
 * that ends the combo once no tap came within timeoutMs. The setup methods return this for
 * chaining and should run before taps, since size, duration and images start at zero or null.
 */
package com.jallalor.livekit.ui;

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

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Layout that shows an animated "like" image at the touch point on repeated fast taps.
 */
public class FastClickOfLikeLayout extends RelativeLayout {

    /**
     * Compared with the time since the last tap; the timer period of 200 ms is written separately
     * in startTimer.
     */
    public final int timeoutMs = 200; // max gap between taps of one combo
    public int likeWidth;
    public int likeHeight;
    public int offsetX;
    public int offsetY;
    /**
     * Taps in the current combo; a value of 2 or more means a combo is running, and the timer
     * check resets it to 0.
     */
    public int tapCount = 0;
    public long duration;
    public Timer timer;
    public Random random;
    public TimerTask timerTask;
    public boolean randomPick;
    public long lastTouchTime;
    public List<Integer> imageResIds;
    /**
     * In sequential mode this grows with every like and is reduced with modulo when an image is
     * picked.
     */
    public int imageIndex = 0;
    public OnLikeListener listener;
    public PointF touchPoint;

    public FastClickOfLikeLayout(Context context) {
        this(context, null);
    }

    public FastClickOfLikeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastClickOfLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        random = new Random();
        touchPoint = new PointF();
        // onAttachedToWindow calls this again, but the null check in startTimer keeps a single
        // timer.
        startTimer();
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
        // While a combo runs, this layout takes the taps from its children and stops the parent
        // from intercepting them.
        if (tapCount >= 2) {
            ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(true);
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts as a tap, and each one refreshes lastTouchTime so the timer
        // check sees the combo as alive.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
            tapCount++;
            if (tapCount >= 2) {

                // Example: tap 1 gives tapCount 1 and goes to super; tap 2 fires onComboStart and
                // onLikeTap with id 1; tap 3 gives id 2.
                if (tapCount == 2) {
                    if (null != listener) listener.onComboStart();
                }

                if (null != listener) listener.onLikeTap(event, tapCount - 1); // tap ids start at 1

                // The offsets are already in pixels, converted in setOffset.
                touchPoint.x = event.getX() + offsetX;
                touchPoint.y = event.getY() + offsetY;
                addLikeView();
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        } else {
            return super.onTouchEvent(event);
        }
    }

    public final void startTimer() {
        if (null == timer) {
            // A daemon timer does not keep the process alive on its own.
            timer = new Timer(this.getClass().getName(), true);
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Fires every 200 ms and checks on the UI thread. A combo ends more than
                    // 200 ms and up to about 400 ms after its last tap.
                    post(() -> {
                        // Example: last tap at 1000 ms, checks at 1150 (50 ms elapsed, combo
                        // continues) and 1350 (350 ms, combo ends).
                        if (System.currentTimeMillis() - lastTouchTime > timeoutMs) {
                            if (null != listener && tapCount > 1) {
                                // capture the count before it is reset below
                                final int count = tapCount;
                                // Gets the number of likes shown, so 4 taps report 3; posting
                                // again makes the callback run after the reset below.
                                post(() -> listener.onComboTimeout(count - 1));
                            }
                            // A single tap is also reset here, so it never starts a combo later.
                            tapCount = 0;
                        }
                    });
                }
            };
            timer.schedule(timerTask, 200, 200L);
        }
    }

    public final void stopTimer() {
        if (null != timer) {
            // A cancelled Timer cannot schedule again, so both fields are cleared to let
            // startTimer build a fresh one on reattach.
            timerTask.cancel();
            timer.cancel();
            timer.purge();
            timerTask = null;
            timer = null;
        }
    }

    /** Configures the like image size (dp), animation duration and images. */
    public FastClickOfLikeLayout configureLike(int width, int height, long duration, List<Integer> imageResIds, boolean randomPick) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values; 30 dp at
        // density 1.5 gives 45 px.
        this.likeWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics()) + 0.5f);
        this.likeHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics()) + 0.5f);
        this.duration = duration;
        this.imageResIds = imageResIds;
        this.randomPick = randomPick;
        return this;
    }

    /** Uses a 50dp like image and a 500 ms animation. */
    public FastClickOfLikeLayout useDefaultLike(List<Integer> imageResIds, boolean randomPick) {
        // At density 2, 50 dp gives 100 px.
        this.likeWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        this.likeHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        this.duration = 500L;
        this.imageResIds = imageResIds;
        this.randomPick = randomPick;
        return this;
    }

    /** Sets the offset (dp) of the like image from the touch point. */
    public FastClickOfLikeLayout setOffset(int x, int y) {
        this.offsetX = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, getResources().getDisplayMetrics()));
        this.offsetY = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, getResources().getDisplayMetrics()));
        return this;
    }

    /** Adds a like image centered on the touch point. */
    public final void addLikeView() {

        // With no images nothing is drawn, but taps are still counted and the listener still
        // called.
        if (null == imageResIds || imageResIds.size() == 0) return;

        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        if (randomPick) {
            view.setImageResource(imageResIds.get(random.nextInt(imageResIds.size())));
        } else {
            // With 3 images the order is 0, 1, 2, 0, and so on.
            view.setImageResource(imageResIds.get(imageIndex % imageResIds.size()));
            imageIndex++;
        }

        LayoutParams layoutParams = new LayoutParams(likeWidth, likeHeight);
        view.setLayoutParams(layoutParams);
        // Centers the image on the touch point; a touch at x 300 with width 100 puts the left edge
        // at 250.
        view.setX(touchPoint.x - likeWidth / 2F);
        view.setY(touchPoint.y - likeHeight / 2F);
        addView(view);
        animateLike(view);
    }

    public final void animateLike(ImageView view) {

        ObjectAnimator alphaShow = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1F);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.2F, 1.2F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.2F, 1.2F);
        ObjectAnimator alphaHide = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        // setDuration applies to each child animator, so the fade-in and scale phase and the
        // fade-out each last duration, for 1000 ms in all when it is 500.
        animatorSet.setDuration(duration);
        animatorSet.play(alphaShow).with(scaleX).with(scaleY).before(alphaHide);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each finished image keeps the layout from piling up views.
                removeView(view);
            }
        });

        animatorSet.start();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    public interface OnLikeListener {

        void onComboStart(); // called on the second tap of a combo

        /**
         * tapId is 1 for the second tap of a combo.
         */
        void onLikeTap(MotionEvent event, int tapId);

        /**
         * totalClickCount equals the number of onLikeTap calls in the combo.
         */
        void onComboTimeout(int totalClickCount);

    }

}
