/*
 * Keeps a list of live hearts, each with its start time, a colour and a sideways drift. addHeart
 * appends one and invalidates. Every onDraw works out each heart's progress from the clock, drops
 * the finished ones, draws the rest and asks for another frame while any remain. The animation
 * therefore runs only while hearts exist and costs nothing when idle.
 */
package com.jallalor.yyhj_lib.widget.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The live room's like hearts: each addHeart sends a heart of a random colour up from the bottom
 * centre, drifting sideways and fading out.
 */
public class UserLikeAnimationView extends View {

    /**
     * Lifetime of one heart in milliseconds; progress t = elapsed / LIFE, so a heart 1250 ms old
     * is at t = 0.5.
     */
    private static final long LIFE = 2500;
    private static final int[] COLORS = {0xFFFF3B5C, 0xFFFF9F1C, 0xFF2EC4B6, 0xFFB388FF, 0xFFFF6F91};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final List<Heart> hearts = new ArrayList<>();
    private final float size;

    private static class Heart {
        long start;
        int color;
        float drift;
    }

    public UserLikeAnimationView(Context context) {
        this(context, null);
    }

    public UserLikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Heart size is 24 dp in pixels; it is also the bottom margin hearts start from.
        size = 24 * context.getResources().getDisplayMetrics().density;
    }

    public void addHeart() {
        Heart heart = new Heart();
        heart.start = System.currentTimeMillis();
        heart.color = COLORS[random.nextInt(COLORS.length)];
        // Drift lies in [-1, 1); scaled below by a third of the width, so the widest swing is
        // about a third of the width either side of centre.
        heart.drift = (random.nextFloat() - 0.5f) * 2;
        hearts.add(heart);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        for (Iterator<Heart> it = hearts.iterator(); it.hasNext(); ) {
            Heart heart = it.next();
            float t = (now - heart.start) / (float) LIFE;
            if (t >= 1) {
                // Removing through the iterator is what allows dropping entries while looping over
                // the list.
                it.remove();
                continue;
            }
            // The sideways swing follows sin(t·π): zero at start and end and greatest at t = 0.5,
            // so a heart curves out and back toward the centre.
            float x = getWidth() / 2f + heart.drift * getWidth() / 3f * (float) Math.sin(t * Math.PI);
            // y moves linearly from height - size at t = 0 up to 0 at t = 1.
            float y = getHeight() - size - t * (getHeight() - size);
            paint.setColor(heart.color);
            // Fades linearly: at t = 0.5 the alpha is 127.
            paint.setAlpha((int) (255 * (1 - t)));
            Path path = new Path();
            path.moveTo(x, y + size / 2);
            path.cubicTo(x - size, y - size / 4, x - size / 3, y - size * 0.8f, x, y - size / 4);
            path.cubicTo(x + size / 3, y - size * 0.8f, x + size, y - size / 4, x, y + size / 2);
            canvas.drawPath(path, paint);
        }
        // Frames are requested only while hearts remain, so drawing stops once the last one
        // expires.
        if (!hearts.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
