package com.jallalor.yyhj_lib.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * A hole in the guide's dimmed cover: a rectangle on screen (or a view's bounds, read when the
 * guide is drawn) in one of the shapes.
 */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final RectF rect;
    private final View view;
    private final Shape shape;
    private final int round;

    public HighLight(RectF rect, Shape shape, int round) {
        this.rect = rect;
        this.view = null;
        this.shape = shape;
        this.round = round;
    }

    public HighLight(View view, Shape shape, int round) {
        this.rect = null;
        this.view = view;
        this.shape = shape;
        this.round = round;
    }

    /** The place on screen, in window coordinates. */
    public RectF getRectF() {
        if (view == null) {
            return rect;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }
}
