/*
 * Draws a drawable as a separator beside the rows of a RecyclerView that uses a
 * LinearLayoutManager, and reserves room for it. getItemOffsets adds the drawable's intrinsic
 * height after each row along the scroll axis, with flags for extra room before the first row and
 * after the last. onDraw then paints the drawable into that room: horizontal bars below rows in a
 * vertical list, or vertical bars at the right of rows in a horizontal list. A null drawable makes
 * both steps do nothing, and the setters return this so they can be chained after construction.
 */
package app.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

public class DrawableDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * May be null, and both getItemOffsets and onDraw check for that before using it.
     */
    public final Drawable  divider;
    /**
     * A single scratch rectangle is reused for every child while drawing, so no Rect is allocated
     * per child.
     */
    public final Rect      bounds = new Rect();

    /**
     * Read only by the vertical-list drawing path: one adds a bar at the top of the first attached
     * child, the other a bar after the last attached child.
     */
    public boolean showTopEdge;
    public boolean showBottomEdge;
    /**
     * Read only by getItemOffsets: whether adapter position 0 also gets room before it, and
     * whether the last adapter position gets room after it.
     */
    public boolean offsetFirst;
    public boolean offsetLast;

    public DrawableDividerDecoration(Context ctx, int id) {
        divider = ContextCompat.getDrawable(ctx, id);
    }

    public DrawableDividerDecoration(Drawable drawable) {
        this.divider = drawable;
    }

    /**
     * These flags control which edge bars are drawn, not the room reserved for them, which
     * setOffsetEdges controls.
     */
    public DrawableDividerDecoration setDrawEdges(boolean firstEdge, boolean lastEdge) {
        this.showTopEdge = firstEdge;
        this.showBottomEdge = lastEdge;
        return this;
    }

    public DrawableDividerDecoration setOffsetEdges(boolean firstEdge, boolean lastEdge) {
        this.offsetFirst = firstEdge;
        this.offsetLast = lastEdge;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
        RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The intrinsic height is the thickness in both orientations, so a horizontal list takes
        // its bar width from the drawable's height. Example: with thickness 2 in a vertical list
        // and offsetFirst set, item 0 gets 2 px above and below, middle rows get 2 px below, and
        // the last row gets nothing unless offsetLast is set.
        int thickness = divider.getIntrinsicHeight();

        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            if (manager != null && adapter != null) {
                int orientation = manager.getOrientation();

                int count = adapter.getItemCount();

                if (orientation == LinearLayoutManager.VERTICAL) {

                    // Rows are matched by identity against the views laid out at positions 0 and
                    // count - 1, where count is the adapter's full item count. If a position is
                    // not laid out, findViewByPosition returns null and no row matches it.
                    View firstView = manager.findViewByPosition(0);
                    View lastView = manager.findViewByPosition(count - 1);
                    if (firstView == view) {
                        if (offsetFirst)
                            outRect.set(0, thickness, 0, thickness);
                        else
                            outRect.set(0, 0, 0, thickness);
                    } else if (lastView == view) {
                        // With offsetLast false, the last row's outRect is left as it was passed
                        // in.
                        if (offsetLast) {
                            outRect.set(0, 0, 0, thickness);
                        }
                    } else {
                        outRect.set(0, 0, 0, thickness);
                    }
                } else {
                    // Same rules as the vertical branch, with the room placed to the right of each
                    // row instead of below it.
                    View firstView = manager.findViewByPosition(0);
                    View lastView = manager.findViewByPosition(count - 1);
                    if (firstView == view) {
                        if (offsetFirst)
                            outRect.set(thickness, 0, thickness, 0);
                        else
                            outRect.set(0, 0, thickness, 0);
                    } else if (lastView == view) {
                        if (offsetLast) {
                            outRect.set(0, 0, thickness, 0);
                        }
                    } else {
                        outRect.set(0, 0, thickness, 0);
                    }
                }
            }
        }
    }

    /**
     * Paints the separators for a vertical list: one bar along the bottom of each attached child,
     * and optionally one along the top of the first.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        // When clipping to padding, bars span only the padded width and the canvas is clipped to
        // the padded area. The save and restore calls undo that clip for later drawing.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // i counts attached children, so the top bar goes on whichever child is first on
            // screen, at its decorated top and without translation.
            if (showTopEdge && i == 0) {
                final View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, bounds);
                final int top = bounds.top;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            // Every attached child but the last gets a bottom bar, and showBottomEdge adds one to
            // the last as well.
            if (showBottomEdge || i != childCount - 1) {
                final View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // Adding the rounded translationY keeps the bar with its row while an animation
                // moves the row. Example: decorated bottom 300, translationY 12.4 and thickness 2
                // give a bar from 310 to 312.
                final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Paints one vertical bar at the right edge of every attached child in a horizontal list. The
     * edge flags are not read here.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // The bar ends at the child's decorated right edge shifted by translationX, and
            // extends left by the drawable's intrinsic height.
            final int right = bounds.right + Math.round(child.getTranslationX());
            final int left = right - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent,
        RecyclerView.State state) {
        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm == null || divider == null) {
            return;
        }

        // Vertical lists get bars below their rows, and any other orientation gets bars beside
        // them.
        if (((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }
}
