// Stand-in for RongCloud IMKit's AndroidEmoji (io.rong.imkit.conversation.extension.component
// .emoticon): the emoji the emoji board offers (the emoticons block U+1F600..U+1F64F) and their
// pictures, drawn from the font.
package io.rong.imkit.conversation.extension.component.emoticon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class AndroidEmoji {
    private static final int FIRST = 0x1F600;
    private static final int COUNT = 0x50;

    public static int getEmojiSize() {
        return COUNT;
    }

    /** The code point of the emoji at index. */
    public static int getEmojiCode(int index) {
        return FIRST + index;
    }

    /**
     * This stub draws a font glyph for any index, even outside 0 to 79, whereas the kit returns
     * its bundled picture for an index in range and null outside it.
     */
    public static Drawable getEmojiDrawable(Context context, int index) {
        float size = 28 * context.getResources().getDisplayMetrics().density;
        return new EmojiDrawable(new String(Character.toChars(getEmojiCode(index))), size);
    }

    private static final class EmojiDrawable extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        EmojiDrawable(String text, float size) {
            this.text = text;
            this.size = Math.round(size);
            paint.setTextSize(size * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
