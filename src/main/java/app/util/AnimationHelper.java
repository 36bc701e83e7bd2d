/*
 * Static helpers that build and start property animators and view animations on a caller's View:
 * spins, swings, bounces, pulses, floating drift, fades, a horizontal squeeze, frame-by-frame
 * drawables, a numeric countdown and a RecyclerView layout animation. Most methods start their
 * animation at once, and some return the animator so the caller can stop an infinite one. The
 * countdown path runs from startResourceCountdown, which turns a name prefix into resource ids,
 * into startCountdownAnimation, whose alpha listener swaps the shown number on each cycle.
 * startProgressAnimation drives onSpinUpdate on every frame, and startSwingFromTop sets a pivot
 * before handing off to startSwingAnimation.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class AnimationHelper {
    // Scales the view up while spinning; once the full rotation is reached, springs back to full size.
    public static void onSpinUpdate(View target, float rounds, long durationMillis,
        ValueAnimator valueAnimator) {
        Object value = valueAnimator.getAnimatedValue();
        // getAnimatedFraction runs from 0 to 1, so halving it keeps the view between zero and half
        // size during the spin; at fraction 0.6 the scale is 0.3.
        float scale = valueAnimator.getAnimatedFraction() / 2;
        target.setScaleY(scale);
        target.setScaleX(scale);
        
        // The value reaches 360 * rounds only on the last frame, when the scale is 0.5, so this
        // grows the view from 0.5 back to 1; with rounds 2 it fires once the value hits 720.
        if (CommonUtils.toFloat(String.valueOf(value)) >= 360 * rounds) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target,
                View.SCALE_X, scale, 1f);
            scaleXAnimator.setRepeatCount(0);
            scaleXAnimator.setInterpolator(new LinearInterpolator());
            
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target,
                View.SCALE_Y, scale, 1f);
            scaleYAnimator.setRepeatCount(0);
            scaleYAnimator.setInterpolator(new LinearInterpolator());
            
            AnimatorSet scaleAnimatorSet = new AnimatorSet();
            scaleAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator);
            // The spring lasts a twenty-fifth of the spin with a 40 ms floor: 2000 ms gives 80 ms,
            // while 500 ms gives 20, which is raised to 40.
            scaleAnimatorSet.setDuration(Math.max(40, durationMillis / 25)).start();
        }
    }
    
    /**
     * Builds a looping AnimationDrawable that shows each resource for interval milliseconds in
     * array order; ids whose drawable resolves to null are skipped, and it is returned unstarted,
     * so the caller must attach it and call start.
     */
    public static AnimationDrawable createFrameAnimation(Context context, int[] resIds,
        int interval) {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(false);
        for (int resId : resIds) {
            Drawable frame = ContextCompat.getDrawable(context, resId);
            if (frame != null) {
                animationDrawable.addFrame(frame, interval);
            }
        }
        return animationDrawable;
    }
    
    public static void startCountdownAnimation(View target, int seconds,
        int[] numberResources, AnimatorListenerAdapter listener) {
        // With an id array the step count is its length and seconds is ignored; an empty array
        // gives zero steps.
        int count = numberResources != null ? numberResources.length : seconds;
        // One play plus count - 1 repeats gives count cycles; the max keeps the repeat count from
        // going negative when count is 0.
        int repeatCount = Math.max(0, count - 1);
        
        ValueAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.5f, 1.0f);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleX.setRepeatCount(repeatCount);
        
        ValueAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.5f, 1.0f);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatCount(repeatCount);
        
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 1.0f, 0.0f);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        alpha.setRepeatCount(repeatCount);
        
        AnimatorSet animatorSet = new AnimatorSet();
        // Duration set on the set applies to each child, so every cycle lasts one second and the
        // whole run lasts count seconds.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(scaleX, scaleY, alpha);
        
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alpha.removeAllListeners();
            }
        });
        
        // Each alpha cycle shows the next (descending) number on the view.
        alpha.addListener(new AnimatorListenerAdapter() {
            // Starts at count and is decremented after each display, so a TextView shows count,
            // count - 1, down to 1; with count 3 it shows 3, 2, 1 over three one-second cycles.
            public int currentCount = count;
            
            public final void updateDisplay() {
                if (target instanceof TextView) {
                    ((TextView) target).setText(String.valueOf(currentCount));
                } else if (target instanceof ImageView && numberResources != null) {
                    // Ids are used from the end: with four ids the first cycle shows
                    // numberResources[3] and the last numberResources[0]; a negative index, from
                    // an empty array, leaves the image unchanged.
                    int index = currentCount - 1;
                    if (index >= 0) {
                        ((ImageView) target).setImageResource(numberResources[index]);
                    }
                }
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden when the final alpha cycle ends, before the caller's listener
                // is told.
                target.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Display comes before the decrement, so each repeat shows the next lower number.
                updateDisplay();
                currentCount--;
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
            
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is restored here, since onAnimationEnd leaves the view GONE after a
                // run.
                target.setVisibility(View.VISIBLE);
                updateDisplay();
                currentCount--;
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }
        });
        animatorSet.start();
    }
    
    // Collects drawables (or mipmaps) named prefix0..prefixN and runs the countdown with them.
    public static void startResourceCountdown(View target, String resourcePrefix, int seconds,
        AnimatorListenerAdapter listener) {
        ArrayList<Integer> numberResIds = new ArrayList<>();
        // Tries names prefix0 through prefixN inclusive, so seconds 3 with prefix "num_" tries
        // num_0 to num_3; a name found as neither drawable nor mipmap is dropped, which shortens
        // the countdown.
        for (int i = 0; i <= seconds; i++) {
            int resId = target.getResources().
                getIdentifier(String.format("%s%s", resourcePrefix, i), "drawable",
                    target.getContext().getPackageName());
            if (resId == 0) {
                resId = target.getResources().getIdentifier(
                    String.format("%s%s", resourcePrefix, i),
                    "mipmap", target.getContext().getPackageName());
            }
            if (resId != 0) {
                numberResIds.add(resId);
            }
        }
        
        int[] numberResources = new int[numberResIds.size()];
        for (int i = 0; i < numberResIds.size(); i++) {
            numberResources[i] = numberResIds.get(i);
        }
        
        // Because an array is passed, its length rather than seconds sets the step count; if all
        // four ids above are found, four cycles show num_3 down to num_0.
        startCountdownAnimation(target, seconds, numberResources, listener);
    }
    
    /**
     * Rotates 0 to 360 degrees every durationMillis forever; the returned animator is the only
     * handle for stopping it.
     */
    public static ObjectAnimator startSpinAnimation(View target, long durationMillis) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 360f);
        animator.setDuration(durationMillis);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }
    
    public static void startBounceAnimation(View target, float bounceDistance) {
        // Keyframes rise by bounceDistance, return, rise half as far and return over 2000 ms;
        // negative translationY moves the view up, and REVERSE plays every second cycle backwards.
        ObjectAnimator bounce = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y,
            0f, -bounceDistance, 0f, -bounceDistance / 2.0f, 0f);
        bounce.setDuration(2000);
        bounce.setRepeatCount(ValueAnimator.INFINITE);
        bounce.setRepeatMode(ValueAnimator.REVERSE);
        bounce.start();
    }
    
    public static void startFadeOut(View target, long durationMillis, int repeatCount) {
        if (target == null) {
            return;
        }
        // A view Animation rather than an animator: with REVERSE each repeat alternates fading out
        // and fading back in, so repeatCount 1 gives out then in.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(durationMillis);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(Animation.REVERSE);
        target.startAnimation(animation);
    }
    
    public static void startShrinkAnimation(View target, long durationMillis,
        ValueAnimator.AnimatorUpdateListener updateListener) {
        // Squeezes the view horizontally to nothing and back to full width within one duration;
        // the optional listener sees every frame.
        ObjectAnimator shrinkAnimator = ObjectAnimator.ofFloat(target,
            View.SCALE_X, 1.0f, 0.0f, 1.0f);
        shrinkAnimator.setDuration(durationMillis);
        shrinkAnimator.setInterpolator(new LinearInterpolator());
        if (updateListener != null) {
            shrinkAnimator.addUpdateListener(updateListener);
        }
        shrinkAnimator.start();
    }
    
    public static void startProgressAnimation(View target, Property<View, Float> property,
        float rounds, long durationMillis) {
        // Animates the given property from 0 to 360 * rounds, so rounds 1.5 gives 0 to 540, while
        // onSpinUpdate scales the view alongside.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target,
            property, 0, 360f * rounds);
        
        objectAnimator.addUpdateListener((ValueAnimator valueAnimator) ->
            onSpinUpdate(target, rounds, durationMillis, valueAnimator));
        objectAnimator.setDuration(durationMillis);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }
    
    public static void startFloatingAnimation(View target, int startDelay) {
        List<Animator> animators = new ArrayList<>();
        
        // The X drift and X scale take 5000 ms while the Y ones take 3500 ms, so the periods
        // differ and the combined motion does not repeat in lockstep.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(target, View.TRANSLATION_X,
            -15, 15, -15);
        translationX.setDuration(5000);
        translationX.setRepeatCount(Animation.INFINITE);
        translationX.setRepeatMode(Animation.REVERSE);
        animators.add(translationX);
        
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y,
            -30f, 30f, -30f);
        translationY.setDuration(3500);
        translationY.setRepeatCount(Animation.INFINITE);
        translationY.setRepeatMode(Animation.REVERSE);
        animators.add(translationY);
        
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.8f, 1.0f, 0.8f);
        scaleX.setDuration(5000);
        scaleX.setRepeatCount(Animation.INFINITE);
        scaleX.setRepeatMode(Animation.REVERSE);
        animators.add(scaleX);
        
        // Y scale runs opposite to X scale, 1 to 0.8 against 0.8 to 1, though the different
        // durations let the two axes drift out of phase.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.0f, 0.8f, 1.0f);
        scaleY.setDuration(3500);
        scaleY.setRepeatCount(Animation.INFINITE);
        scaleY.setRepeatMode(Animation.REVERSE);
        animators.add(scaleY);
        
        AnimatorSet translationSet = new AnimatorSet();
        translationSet.playTogether(animators);
        // The delay applies once before the set starts, which lets callers stagger several
        // floating views.
        translationSet.setStartDelay(startDelay);
        translationSet.start();
    }
    
    public static AnimatorSet startPulseAnimation(View target, int repeatCount,
        int startDelay, int duration) {
        // Each cycle dips to 0.8, swells to 1.2, dips again and returns to 1 within duration;
        // repeatCount adds that many extra cycles.
        ValueAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1, 0.8f, 1.2f, 0.8f, 1);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleX.setRepeatCount(repeatCount);
        ValueAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1, 0.8f, 1.2f, 0.8f, 1);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatCount(repeatCount);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(duration);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setStartDelay(startDelay);
        animatorSet.start();
        // Returned so callers can cancel it, since repeatCount may be given as
        // ValueAnimator.INFINITE.
        return animatorSet;
    }
    
    public static ObjectAnimator startSwingFromTop(View target, float maxAngle,
        long durationMillis) {
        // A pivot at the top centre makes the view swing like a pendulum; getWidth is 0 before
        // layout, which would put the pivot at the top left corner.
        target.setPivotX(target.getWidth() / 2.0f);
        target.setPivotY(0);
        return startSwingAnimation(target, maxAngle, durationMillis);
    }
    
    public static void runLayoutAnimation(RecyclerView recyclerView, int layoutAnim) {
        Context context = recyclerView.getContext();
        Animation animation = AnimationUtils.loadAnimation(context, layoutAnim);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(
            animation);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each item starts half of the loaded animation's duration after the previous one, in
        // child order; only the controller is installed, and nothing here requests a layout to
        // play it.
        layoutAnimationController.setDelay(0.5f);
        recyclerView.setLayoutAnimation(layoutAnimationController);
    }
    
    public static ObjectAnimator startSwingAnimation(View target, float maxAngle,
        long durationMillis) {
        // One cycle swings to maxAngle, back through 0 to -maxAngle and ends at 0, so RESTART
        // repeats without a jump.
        ObjectAnimator swingAnimator = ObjectAnimator.ofFloat(target, View.ROTATION, 0, maxAngle, 0,
            -maxAngle, 0);
        swingAnimator.setDuration(durationMillis);
        swingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        swingAnimator.setRepeatMode(ValueAnimator.RESTART);
        swingAnimator.setInterpolator(new LinearInterpolator());
        swingAnimator.start();
        return swingAnimator;
    }
}
