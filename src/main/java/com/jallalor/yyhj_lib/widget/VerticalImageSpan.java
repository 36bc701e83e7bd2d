/*
 * An image span that centres its drawable vertically in the line of text. getSize rewrites the
 * font metrics so the line reserves room around the image and returns the drawable's width as the
 * span's advance. draw moves the canvas to the middle of the line box before drawing, and
 * setLineSpacingMultiplier picks which small pixel nudge draw adds.
 */
package com.jallalor.yyhj_lib.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class VerticalImageSpan extends ImageSpan {

    private boolean bLineSpacingMultiplier = false;

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        if (bLineSpacingMultiplier) {
            // The offset is half the spare line height plus top, computed in integers; with top 0,
            // bottom 60 and a drawable 40 high, the image sits at y 10 - 1.6 here or 10 + 1.3
            // below.
            canvas.translate(x, (bottom - top - drawable.getBounds().bottom) / 2 + top - 1.6f);
        } else {
            canvas.translate(x, (bottom - top - drawable.getBounds().bottom) / 2 + top + 1.3f);
        }
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fmi) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fmi != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int fontHeight = fm.bottom - fm.top;
            // 让图片相对文字垂直居中
            int drHeight = rect.bottom - rect.top;
            // With a drawable 40 high and a font 32 high, top is 12 and bottom 28, so ascent -28
            // and descent 12 span exactly the drawable's 40.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fmi.ascent = -bottom;
            fmi.top = fmi.ascent;
            fmi.bottom = top;
            fmi.descent = top;
        }
        // The span's advance is the drawable's right edge.
        return rect.right;
    }

    public void setLineSpacingMultiplier(boolean bl) {
        bLineSpacingMultiplier = bl;
    }
}
