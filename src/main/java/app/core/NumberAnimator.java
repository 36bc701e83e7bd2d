/*
 * Animates a number in a `TextView` from a start value to an end value. Each animation frame
 * rewrites the text as a fixed prefix plus the current value formatted to two decimals.
 */
package app.core;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.text.DecimalFormat;

public class NumberAnimator {

    public static void animateText(final TextView textView, final String textBefore, double start, double end, long time) {
        // The bounds are narrowed to float, so large amounts lose cents. For example, 123456789.12
        // becomes 123456792 as a float.
        ValueAnimator animator = ValueAnimator.ofFloat((float)start, (float)end);
        animator.setDuration(time);
        // Every frame calls `updateText`, so the view shows the prefix plus the current value.
        // With prefix "$", start 0 and end 10, the halfway frame shows "$5.00".
        animator.addUpdateListener(animation -> updateText(textView, textBefore, animation));
        animator.start();
    }

    public static void updateText(TextView textView, String textBefore, ValueAnimator animation) {
        // `ofFloat` makes the animated value a `Float`, so this cast matches what the animator
        // produces.
        Float value = (Float) animation.getAnimatedValue();
        textView.setText(textBefore + formatTwoDecimals(value));
    }

    /**
     * Values below 1 lose their leading zero, e.g. 0.5 gives ".50" and 2.125 gives "2.12" under
     * half-even rounding.
     */
    public static String formatTwoDecimals(double money) {
        // A new formatter is built on every call and is never shared between frames.
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(money);
    }
}
