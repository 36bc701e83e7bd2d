package app.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.Collection;

public class DrawableUtils {
    /**
     * Creates a rounded rectangle background.
     * @param radius the radius of the rectangle's corners, 0 or less leaves them square
     * @param fillColor the fill color of the rectangle, -1 leaves it unfilled
     * @return the created drawable
     */
    public static Drawable createRoundedDrawable(int radius, int fillColor){
        final GradientDrawable drawable = new GradientDrawable();
        // -1 is the same int as opaque white (0xFFFFFFFF), so a white fill also leaves the
        // rectangle unfilled.
        if(fillColor != -1)
            drawable.setColor(fillColor);
        if(radius > 0)
            drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Creates a stroked rectangle background.
     * @param width the width of the stroke, 0 or less draws no stroke
     * @param strokeColor the color of the stroke
     * @param cornerRadius the radius of the rectangle's corners, 0 or less leaves them square
     * @param fillColor the fill color of the rectangle, -1 leaves it unfilled
     * @return the created drawable
     */
    public static Drawable createStrokedDrawable(int width, int strokeColor, int cornerRadius, int fillColor){
        final GradientDrawable drawable = new GradientDrawable();
        if(fillColor != -1)
            drawable.setColor(fillColor);
        if(cornerRadius > 0)
            drawable.setCornerRadius(cornerRadius);
        // With no stroke, strokeColor is ignored.
        if(width > 0)
            drawable.setStroke(width, strokeColor);
        return drawable;
    }

    public static <T extends Collection> boolean isNullOrEmpty(T collection){
        // Short-circuiting means isEmpty() is only called on a non-null collection.
        return null == collection || collection.isEmpty();
    }

    public static <T extends Collection> boolean isIndexInRange(int index, T collection){
        // The null check runs first so size() is never called on null; a negative index or one
        // equal to size() gives false.
        return null != collection && index >= 0 && index < collection.size();
    }
}
