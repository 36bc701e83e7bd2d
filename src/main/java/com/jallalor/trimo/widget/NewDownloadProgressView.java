/*
 * A rounded bar drawn in one of two states. STATUS_STICKER fills the whole bar and shows a
 * download label in white. STATUS_PROGRESS draws a rounded outline plus a fill whose width follows
 * progress, and shows the percentage. initPaints and onSizeChanged set up the shared rect, and
 * each draw reuses it, rewriting only its right edge. setProgress switches sticker mode to
 * progress mode, and setStatus can switch back.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jallalor.trimo.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NewDownloadProgressView extends View {

    /**
     * StatusDef lists no values, so the compiler checks nothing against it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusDef {
    }

    public static final int STATUS_STICKER = 0;
    public static final int STATUS_PROGRESS = 1;

    /**
     * Starts at 30, which is what shows if setStatus switches to progress before any setProgress
     * call.
     */
    public int progress = 30;

    public RectF rect;
    public Paint progressPaint;
    public Paint textPaint;
    public int strokeWidth;
    @StatusDef
    public int status = STATUS_STICKER;
    public int radius;

    public NewDownloadProgressView(Context context) {
        super(context);
        initPaints();
    }

    public NewDownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void drawProgress(Canvas canvas){
        progressPaint.setColor(0xFFC2A38F);
        progressPaint.setStyle(Paint.Style.STROKE);
        rect.right = getWidth() - strokeWidth;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
        // Fill width follows progress: width 200, strokeWidth 4 and progress 50 give right = 2 +
        // 0.5 × 196 = 100. Progress is not clamped, so values above 100 extend past the outline.
        rect.right = rect.left + progress/100f * (getWidth() - strokeWidth);
        progressPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }

    public final void drawBackground(Canvas canvas){
        progressPaint.setColor(0xFFC2A38F);
        progressPaint.setStyle(Paint.Style.FILL);
        rect.right = getWidth() - strokeWidth;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }

    public final void drawText(Canvas canvas, String text){
        // x is half the width because textPaint aligns to CENTER, and the baseline centres the
        // text vertically between ascent and descent.
        int baseline = (int) (getHeight()/2 - (textPaint.descent() + textPaint.ascent())/2);
        canvas.drawText(text, getWidth()/2, baseline, textPaint);
    }

    public final void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeWidth = getResources().getDimensionPixelOffset(R.dimen.download_progress_stroke_width);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.download_progress_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);

        rect = new RectF();
        // Half the stroke width in integer division (3 gives 1), so the outline's stroke stays
        // inside the view.
        rect.left = strokeWidth / 2;
        rect.top = strokeWidth / 2;
        radius = getResources().getDimensionPixelSize(R.dimen.download_progress_radius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(status == STATUS_STICKER){
            drawBackground(canvas);
            // Both states share textPaint, so text size and colour are set again on every draw.
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.download_text_size));
            textPaint.setColor(Color.WHITE);
            drawText(canvas, getResources().getString(R.string.download_sticker));
        }else{
            drawProgress(canvas);
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.download_progress_text_size));
            textPaint.setColor(0x50333333);
            drawText(canvas, progress + "%");
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // bottom is only updated when the height changes, so rect.bottom stays 0 until the first
        // size change that alters the height.
        if(h != oldh) {
            rect.bottom = h - strokeWidth / 2;
        }
    }

    public void setProgress(int progress) {
        // Any progress update leaves sticker mode, so the next draw shows the bar and percentage.
        if(status == STATUS_STICKER) status = STATUS_PROGRESS;
        this.progress = progress;
        invalidate();
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }
}
