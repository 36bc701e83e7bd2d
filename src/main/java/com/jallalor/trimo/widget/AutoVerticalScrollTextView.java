/*
 * Cycles text through a TextSwitcher that slides the outgoing line away and the next one in
 * vertically. The view acts as its own ViewFactory, so each child is a single-line, ellipsized
 * TextView. Both switch animations are ScrollAnimation instances that move their view by exactly
 * one view height over 1200 ms. restoreAnimations reinstalls the stored pair if other animations
 * were set.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jallalor.trimo.R;

import androidx.core.content.ContextCompat;

public class AutoVerticalScrollTextView extends TextSwitcher
        implements ViewSwitcher.ViewFactory {

    public Context context;
    public ScrollAnimation outAnimation;
    public ScrollAnimation inAnimation;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupAnimations();
    }

    /**
     * The first flag picks the entering or leaving motion and the second the direction; fillAfter
     * is false, so a view does not keep its offset after the switch.
     */
    public final ScrollAnimation createAnimation(boolean in, boolean vertical) {
        ScrollAnimation out = new ScrollAnimation(in, vertical);
        out.setDuration(1200);
        out.setFillAfter(false);
        out.setInterpolator(new AccelerateInterpolator());
        return out;
    }

    public final void setupAnimations() {
        // setFactory runs first so that the switcher's child TextViews exist before the animations
        // are attached.
        setFactory(this);
        outAnimation = createAnimation(false, true);
        inAnimation = createAnimation(true, true);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * ViewFactory接口的方法，生成一个TextView对象，用于显示文字
     */
    @Override
    public TextView makeView() {

        TextView t = new TextView(context);
        t.setGravity(Gravity.LEFT);

        t.setTextSize(13);
        t.setSingleLine(true);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setEllipsize(TextUtils.TruncateAt.END);

        t.setTextColor(ContextCompat.getColor(context, R.color.album_list_text_color));

        return t;
    }

    /**
     * Identity check: a stored animation is reinstalled only when a different object is currently
     * set.
     */
    public void restoreAnimations() {
        if (getInAnimation() != inAnimation)
            setInAnimation(inAnimation);
        if (getOutAnimation() != outAnimation)
            setOutAnimation(outAnimation);
    }

    /**
     * Inner, not static, so getWidth and getHeight in initialize read the switcher's size rather
     * than the sizes passed in.
     */
    public class ScrollAnimation extends Animation {
        public Camera camera;
        public final boolean isIn;
        public final boolean isUp;
        public float pivotX;
        public float pivotY;

        public ScrollAnimation(boolean isIn, boolean isUp) {
            this.isIn = isIn;
            this.isUp = isUp;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            float centerX = this.pivotX;
            float centerY = this.pivotY;
            Camera camera = this.camera;
            // With height 40 and interpolatedTime 0.25, the entering view is shifted by -30 and
            // the leaving one by 10, so the two stay exactly one height apart throughout.
            int factor = isUp ? 1 : -1;
            Matrix matrix = t.getMatrix();

            camera.save();

            if (isIn) {
                camera.translate(0.0f, factor * pivotY * (interpolatedTime - 1.0f), 0.0f);
            } else {
                camera.translate(0.0f, factor * pivotY * interpolatedTime, 0.0f);
            }

            camera.getMatrix(matrix);

            camera.restore();

            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.camera = new Camera();
            // pivotY holds the full height, which is the translation distance used in
            // applyTransformation.
            this.pivotY = getHeight();
            this.pivotX = getWidth();
        }

    }


}
