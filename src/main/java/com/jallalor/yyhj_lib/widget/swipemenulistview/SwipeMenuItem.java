/*
 * Holds one button's looks. The resource setters resolve ids at once through the stored context
 * and its theme, keeping the drawable or string. Colour, size and width are kept as given. Fields
 * never set stay null or 0.
 */
package com.jallalor.yyhj_lib.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in pixels, and an icon or a title.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private Drawable icon;
    private String title;
    private int titleColor;
    private int titleSize;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** A drawable or colour resource. */
    public void setBackground(int resId) {
        // Resolved now against the context's theme; an unknown id throws
        // Resources.NotFoundException.
        this.background = context.getResources().getDrawable(resId, context.getTheme());
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId, context.getTheme());
    }

    public void setTitle(int resId) {
        // The text is read once here, so a later change of configuration does not update it.
        this.title = context.getString(resId);
    }

    /** A colour value. */
    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    /** In sp. */
    public void setTitleSize(int size) {
        this.titleSize = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getWidth() {
        return width;
    }
}
