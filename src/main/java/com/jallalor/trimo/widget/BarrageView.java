/*
 * Draws scrolling text items that enter at the right edge and slide left by speed pixels per
 * frame, each optionally backed by a scaled bitmap. addBarrage assigns rows in a repeating cycle
 * and queues an item. onDraw paints every item, advances it, removes those fully past the left
 * edge and keeps requesting frames while any remain. When a frame empties a non-empty list, the
 * OnAllBarrageEndListener is told once.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BarrageView extends View {
    public List<Barrage> barrages = new ArrayList<>();
    public Paint paint;
    /**
     * Pixels moved per drawn frame, so the speed on screen depends on the frame rate.
     */
    public int speed; // 弹幕移动速度
    /**
     * Replaced in initPaint by 27 dp converted to pixels.
     */
    public int itemHeight = 60; // 弹幕高度
    /**
     * Raw pixels, not scaled by density.
     */
    public int spacing = 50; // 弹幕之间的间距
    /**
     * Last row used; addBarrage advances it before using it.
     */
    public int row = 0;

    public interface OnAllBarrageEndListener {
        void onAllBarrageEnd();
    }

    public OnAllBarrageEndListener listener;

    public void setOnAllBarrageEndListener(OnAllBarrageEndListener listener) {
        this.listener = listener;
    }

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        speed = 3;
        initPaint();
    }


    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            int sp = 14;
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
            int h = 27;
            itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, getResources().getDisplayMetrics());
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    public void addBarrage(String text, Bitmap bitmap, int color) {
        // Rows go 1, 2, 3, 0, 1, ... starting from 0, so the first item lands in row 1.
        if (row == 3)
            row = 0;
        else
            row++;
        // y is the bottom of the item. With itemHeight 54 and row 2, y = 54 + 2 * 104 = 262, so
        // the item spans 208 to 262.
        int y = itemHeight + row * (spacing + itemHeight);
        float width = paint.measureText(text);
        // Starts just off the right edge; before layout getWidth() is 0, so the item would start
        // at the left edge.
        float x = getWidth();

        if (bitmap != null) {
            // Scaled to the text width plus 40, matching the 20-pixel padding on each side that
            // onDraw uses for the rectangle.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width + 40), itemHeight, true);
        }

        // onDraw sets the color again for each item, so this only affects the paint until the next
        // frame.
        paint.setColor(color);

        barrages.add(new Barrage(text, x, y, width, bitmap, color));
        invalidate();
    }


    public void clear() {
        barrages.clear();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Captured before the loop so the end callback fires only on the frame that removes the
        // last item, not on later frames of an empty list or after clear().
        boolean notifyEnd = !barrages.isEmpty();
        for (int i = 0; i < barrages.size(); i++) {
            Barrage barrage = barrages.get(i);

            paint.setColor(Barrage.getColor(barrage));

            int placeholderX = 20; // 文字两侧各自的留白

            float textW = Barrage.getWidth(barrage);

            // 绘制占位图片
            Rect placeholderRect = new Rect((int) Barrage.getX(barrage), (int) (Barrage.getY(barrage) - itemHeight), (int) (Barrage.getX(barrage) + placeholderX + textW + 20), (int) (Barrage.getY(barrage)));
            if (Barrage.getBitmap(barrage) != null) {
                canvas.drawBitmap(Barrage.getBitmap(barrage), null, placeholderRect, paint);
            }

            // 绘制文字内容
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            // Baseline that centers the text vertically in the rectangle: the top plus half the
            // leftover height, minus ascent, which is negative.
            float textX = placeholderRect.top + (placeholderRect.height() - textHeight) / 2 - fm.ascent;
            // Since textW equals the stored width, this resolves to x + 20, the left padding.
            float newLeft = Barrage.getX(barrage) + ((placeholderX + textW + 20) - Barrage.getWidth(barrage)) / 2;
            canvas.drawText(Barrage.getText(barrage), newLeft, textX, paint);

            Barrage.setX(barrage, Barrage.getX(barrage) - speed);

            // An item is removed once its rectangle's right edge, x + width + 40, is left of 0;
            // i-- keeps the next item from being skipped after the shift.
            if (Barrage.getX(barrage) + placeholderX + textW + 20 < 0) {
                // 从列表中移除弹幕
                barrages.remove(i);
                i--; // 减少索引计数器的值
            }
        }

        // 检查是否所有弹幕都已停止滚动
        if (barrages.isEmpty() && notifyEnd && listener != null) {
            listener.onAllBarrageEnd();
        }

        // 在屏幕上继续绘制弹幕
        if (!barrages.isEmpty()) {
            // Schedules the next frame only while items remain, so an empty view stops animating
            // until addBarrage calls invalidate.
            postInvalidateOnAnimation();
        }
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public static class Barrage {
        public String text;
        public float x;
        public float y;
        public float width;
        public Bitmap bitmap;
        public int color;

        public Barrage(String text, float x, float y, float width, Bitmap bitmap, int color) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.width = width;
            this.bitmap = bitmap;
            this.color = color;
        }

        public static Bitmap getBitmap(Barrage barrage) {
            return barrage.bitmap;
        }

        public static String getText(Barrage barrage) {
            return barrage.text;
        }

        public static int getColor(Barrage barrage) {
            return barrage.color;
        }

        public static float getWidth(Barrage barrage) {
            return barrage.width;
        }

        public static float getX(Barrage barrage) {
            return barrage.x;
        }

        public static float getY(Barrage barrage) {
            return barrage.y;
        }

        public static void setX(Barrage barrage, float x) {
            barrage.x = x;
        }


    }
}
