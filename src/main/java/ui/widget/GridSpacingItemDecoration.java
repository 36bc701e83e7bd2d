/*
 * Adds gaps around RecyclerView grid items by filling each item's offset rect, and can paint one
 * color behind the whole list. getItemOffsets finds the item's position and takes its column as
 * position modulo spanCount. In the vertical orientation it passes these to
 * getHorizontalItemOffsets, which splits horizontalSpacing into left and right. In the horizontal
 * orientation it passes them to getVerticalItemOffsets, which splits verticalSpacing into top and
 * bottom.
 */
package ui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * <p>
 * `GridSpacingItemDecoration` 垂直
 * 遍历某行的子项时，必须保证同一行数量一致，否则会有位移
 * 例如第一行两项，第二行两项.. 这样没问题；第一行两项，第二行三项.. 这样会有位移问题
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    // 条目排列瀑布 水平垂直
    public int orientation = LinearLayout.VERTICAL;

    // 背景色
    public int backgroundColor;

    /**
     * 总列数
     */
    public int spanCount;
    /**
     * 上下间隔
     */
    public int verticalSpacing;
    /**
     * 左右间隔
     */
    public int horizontalSpacing;

    /**
     * 是否包含头尾
     */
    public boolean includeEdge;

    /**
     * 是否在第一行
     */
    public final boolean isInFirstRow(int spanCount, int childAdapterPosition) {
        return childAdapterPosition < spanCount;
    }

    /**
     * The last row's index is (itemCount - 1) / spanCount, and a position is in that row when it
     * is at or after the row's first position. Example: 7 items in 3 columns give last row 2,
     * which starts at 6, so only position 6 qualifies. With a single row, or with itemCount 0
     * (where -1 / spanCount truncates to 0), every position counts as the last row.
     */
    public final boolean isInLastRow(int spanCount, int childAdapterPosition, int itemCount) {
        // 最后一行
        int totalLine = (itemCount - 1) / spanCount;
        if (totalLine < 1) {
            return true;
        }

        int positionStart = totalLine * spanCount;
        return childAdapterPosition >= positionStart;
    }

    /**
     * Mirror of getHorizontalItemOffsets for horizontal orientation: the column index splits
     * verticalSpacing into top and bottom, and horizontalSpacing goes on the left and right of the
     * item lines.
     */
    public final void getVerticalItemOffsets(Rect outRect, int itemPosition, int column, int itemCount) {
        if (includeEdge) {
            outRect.top = verticalSpacing - column * verticalSpacing / spanCount;
            outRect.bottom = (column + 1) * verticalSpacing / spanCount;

            if (isInFirstRow(spanCount, itemPosition)) {
                outRect.left = horizontalSpacing;
            }
            outRect.right = horizontalSpacing;
        } else {
            outRect.top = column * verticalSpacing / spanCount;
            outRect.bottom = verticalSpacing - (column + 1) * verticalSpacing / spanCount;

            if (!isInLastRow(spanCount, itemPosition, itemCount)) {
                outRect.right = horizontalSpacing;
            }
        }
    }

    /**
     * With includeEdge each column gets left = s - c*s/n and right = (c+1)*s/n. For s = 30 and n =
     * 3 that is 30/10, 20/20 and 10/30, so every inner gap and both outer edges are 30. Without
     * it, left = c*s/n and right = s - (c+1)*s/n, giving 0/20, 10/10 and 20/0. Inner gaps are
     * still 30, the outer edges are 0, and every column loses the same 20 px, so widths stay
     * equal.
     */
    public final void getHorizontalItemOffsets(Rect outRect, int itemPosition, int column, int itemCount) {
        if (includeEdge) {
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;

            // Only the first row gets a top gap while every row gets a bottom gap, so rows are
            // separated by verticalSpacing and the list has it at both ends.
            if (isInFirstRow(spanCount, itemPosition)) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;

            // Without edges, no bottom gap is added below the last row.
            if (!isInLastRow( spanCount, itemPosition, itemCount)) {
                outRect.bottom = verticalSpacing;
            }
        }
    }

    public void setBackgroundColor(@ColorInt int color) {
        this.backgroundColor = color;
    }

    /**
     * @param spanCount     总列数
     * @param space         都填充的间隔 dpi 转 px 之后的属性
     * @param includeEdge   是否包含外间隙（如果为 true 首行首列前后上下都会有间隙）
     */
    public GridSpacingItemDecoration(int spanCount, int space, boolean includeEdge) {
        this(spanCount, space, space, includeEdge);
    }

    /**
     * @param spanCount     总列数
     * @param space         都填充的间隔 dpi 转 px 之后的属性
     * @param includeEdge   是否包含外间隙（如果为 true 首行首列前后上下都会有间隙）
     * @param orientation   排列瀑布方向
     */
    public GridSpacingItemDecoration(int spanCount, int space, boolean includeEdge, int orientation) {
        this(spanCount, space, space, includeEdge, orientation);
    }

    /**
     * @param spanCount         总列数
     * @param verticalSpacing   上下填充的间隔 dpi 转 px 之后的属性
     * @param horizontalSpacing 左右填充的间隔 dpi 转 px 之后的属性
     * @param includeEdge       是否包含外间隙（如果为 true 首行首列前后上下都会有间隙）
     */
    public GridSpacingItemDecoration(int spanCount, int verticalSpacing, int horizontalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.includeEdge = includeEdge;
    }

    /**
     * @param spanCount         总列数
     * @param verticalSpacing   上下填充的间隔 dpi 转 px 之后的属性
     * @param horizontalSpacing 左右填充的间隔 dpi 转 px 之后的属性
     * @param includeEdge       是否包含外间隙（如果为 true 首行首列前后上下都会有间隙）
     * @param orientation       排列瀑布方向
     */
    public GridSpacingItemDecoration(int spanCount, int verticalSpacing, int horizontalSpacing, boolean includeEdge, int orientation) {
        // Only this constructor checks the orientation; the others keep the default VERTICAL.
        if (!(orientation == LinearLayout.VERTICAL || orientation == LinearLayout.HORIZONTAL)) {
            throw new IllegalArgumentException("GridSpacingItemDecoration:请输入合适的方向");
        }
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.includeEdge = includeEdge;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The adapter position can be NO_POSITION while the adapter is changing, so the layout
        // position is tried next. If both are missing, no offsets are set.
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == RecyclerView.NO_POSITION) {
            itemPosition = parent.getChildLayoutPosition(view);
        }
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // spanCount must be positive; 0 would throw ArithmeticException here.
        int column = itemPosition % spanCount;

        // With no adapter, itemCount stays 0, which isInLastRow treats as a single last row.
        int itemCount = 0;
        if (parent.getAdapter() != null) {
            itemCount = parent.getAdapter().getItemCount();
        }

        if (orientation == LinearLayout.VERTICAL) {
            getHorizontalItemOffsets(outRect, itemPosition, column, itemCount);
        } else {
            getVerticalItemOffsets(outRect, itemPosition, column, itemCount);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // 0 is fully transparent and means no background. Any other color fills the whole canvas,
        // and because onDraw runs before the items are drawn, it sits behind them.
        if (backgroundColor != 0) {
            c.drawColor(backgroundColor);
        }
    }

}
