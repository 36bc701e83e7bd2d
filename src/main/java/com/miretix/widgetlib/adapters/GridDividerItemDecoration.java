/*
 * Item decoration for GridLayoutManager and StaggeredGridLayoutManager that reserves gaps between
 * items in getItemOffsets and paints those gaps in onDraw, first with the theme's listDivider
 * drawable and then with a solid Paint colour. Four edge tests (first and last row and column) use
 * the adapter position, item count and span count to decide which sides face the outside of the
 * grid and get no gap. getItemOffsets gives each side up to dividerSize, while the draw methods
 * paint bands 2 * dividerSize wide, the combined gap of two neighbours. For any other layout
 * manager every edge test returns false.
 */
package com.miretix.widgetlib.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 默认分割线：高度为1px，颜色为灰色
     **/
    private static final int DEFAULT_DIVIDER_SIZE = 1;
    private static final int DEFAULT_DIVIDER_COLOR = Color.GRAY;

    //用于绘制间隔样式
    public Paint paint;

    //用于获取分割线图片
    public Drawable divider;

    //分割线尺寸
    public int dividerSize = 1;

    //列数
    public int spanCount = -1;

    public static final int[] ATTRS = {android.R.attr.listDivider};

    /**
     * 默认分割线：高度为1px，颜色为灰色
     *
     * @param context
     */
    public GridDividerItemDecoration(Context context) {
        // The default keeps 1 raw pixel; unlike the sized constructors, it applies no dp
        // conversion.
        init(context,DEFAULT_DIVIDER_SIZE,DEFAULT_DIVIDER_COLOR);
    }

    /**
     * 自定义分割线
     *
     * @param context
     * @param dividerSize 分割线高度(dp) <br>
     * @param dividerColor 分割线颜色
     */
    public GridDividerItemDecoration(Context context, int dividerSize,
                                     @ColorInt int dividerColor) {

        // Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating: 1
        // dp at density 1.5 gives 1.5 + 0.5 = 2 px, and 2 dp at density 3 gives 6 px.
        dividerSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize, context.getResources().getDisplayMetrics()) + 0.5f);

        init(context, dividerSize, dividerColor);
    }

    public GridDividerItemDecoration(Context context, int dividerSize) {

        dividerSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize, context.getResources().getDisplayMetrics()) + 0.5f);

        init(context,dividerSize,DEFAULT_DIVIDER_COLOR);
    }

    /**
     * Returns the span count for the two grid managers and -1 otherwise; the -1 only reaches edge
     * tests, which ignore it for non-grid managers.
     */
    public final int getSpanCount(RecyclerView parent){
        int spanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            spanCount = ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
        } else {
            // 非网格布局时列数为-1
            spanCount = -1;
        }
        return spanCount;
    }

    /**
     * Each constructor ends here, so each instance gets a Paint in the given colour plus the
     * theme's listDivider drawable.
     */
    public final void init(Context context, int dividerSize, @ColorInt int dividerColor) {

        this.dividerSize = dividerSize;

        paint = new Paint();
        paint.setColor(dividerColor);

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Runs before the item views draw, so the bands show in the gaps that getItemOffsets
        // leaves around children.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * 判断是否为最后一行，最后一行的图片不考虑下边界距离
     */
    public final boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        //grid布局
        if (layoutManager instanceof GridLayoutManager) {
            // The threshold is the first position of the last row. With 7 items and 3 spans the
            // remainder 1 gives 6, so only position 6 is in the last row; with 6 items the
            // remainder 0 gives 3, so positions 3 to 5 are.
            int remainder = childCount % spanCount;
            childCount = remainder == 0 ? childCount - spanCount : childCount - remainder;
            if (pos >= childCount)//如果是最后一行，则不需要绘制底部
                return true;

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {//交错网格布局
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();

            //如果是最后一行，则不需要绘制底部
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Example: 10 items with 3 spans give a threshold of 9. With 9 items the threshold
                // is 6.
                int remainder = childCount % spanCount;
                childCount = remainder == 0 ? childCount - spanCount : childCount - remainder;
                if (pos >= childCount)
                    return true;
            } else {//StaggeredGridLayoutManager.HORIZONTAL
                // Horizontal staggered lists are counted as filling spanCount lanes in turn, so
                // every spanCount-th item (positions 2, 5, 8 with 3 spans) counts as the bottom
                // lane.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * 设置每个item四周的间隔，处于边缘的item不留外侧间隔
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        //获取当前child在adapter中的位置
        int pos = parent.getChildAdapterPosition(view);
        // Offsets use the adapter's full item count rather than the attached children, so the last
        // row is known even while it is off screen.
        int childCount = parent.getAdapter().getItemCount();
        //获取列数
        int spanCount = getSpanCount(parent);
        int dividerSize = this.dividerSize;
        // Each side starts at the full dividerSize and is zeroed at outer edges, so two neighbours
        // together leave a 2 * dividerSize gap. In a grid, left and right are then spread so that
        // every column gives up the same width.
        int right = dividerSize,bottom = dividerSize, left = dividerSize,top = dividerSize;

        /**
         * 最后一行不需要绘制底部
         */
        if(isLastRow(parent,pos,spanCount,childCount))
            bottom = 0;
        /**
         * 第一行不需要绘制顶部
         */
        if(isFirstRow(parent,pos,spanCount,childCount))
            top = 0;
        /**
         * 最后一列不需要绘制右边
         */
        if(isLastColumn(parent,pos,spanCount,childCount))
            right = 0;
        /**
         * 第一列不需要绘制左边
         */
        if(isFirstColumn(parent,pos,spanCount,childCount))
            left = 0;
        // For a GridLayoutManager the first and last column results are replaced. With dividerSize
        // 3 and 3 spans, columns 0, 1 and 2 get left/right offsets of 0/4, 2/2 and 4/0, so each
        // item gives up 4 px and each pair of neighbours ends up 6 px apart. Integer division
        // rounds each term down: with dividerSize 1, column 1 gets 0/1.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int column = pos % spanCount;
            left = column * dividerSize * 2 / spanCount;
            right = dividerSize * 2 - (column + 1) * dividerSize * 2 / spanCount;
        }

        outRect.set(left,top,right,bottom);

    }

    /**
     * Vertical layouts count positions row by row, so multiples of spanCount start a row;
     * horizontal staggered lists treat the first spanCount positions as the first column.
     */
    public final boolean isFirstColumn(RecyclerView parent, int pos, int spanCount,
                                  int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // 如果是第一列，则不需要绘制左边
        if (layoutManager instanceof GridLayoutManager) {
            // With spanCount 1, every item is both the first and the last column.
            if (pos % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos % spanCount == 0) {
                    return true;
                }
            } else {//StaggeredGridLayoutManager.HORIZONTAL
                if (pos < spanCount) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Mirror of isFirstColumn: in vertical layouts the first spanCount positions form the top row,
     * while in horizontal staggered lists each position that is a multiple of spanCount sits in
     * the top lane.
     */
    public final boolean isFirstRow(RecyclerView parent, int pos, int spanCount,
                               int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            //如果是第一行，则不需要绘制顶部
            if (pos < spanCount) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos < spanCount) {
                    return true;
                }
            } else {//StaggeredGridLayoutManager.HORIZONTAL
                if (pos % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * In vertical layouts, positions one before a multiple of spanCount end a row. In horizontal
     * staggered lists the last column uses the same threshold as isLastRow, for example positions
     * 6 and up for 7 items in 3 lanes.
     */
    public final boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // 如果是最后一列，则不需要绘制右边
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {

                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                int remainder = childCount % spanCount;
                childCount = remainder == 0 ? childCount - spanCount : childCount - remainder;
                if (pos >= childCount)
                    return true;
            }
        }

        return false;
    }

    //绘制横向的图片之间的间隔
    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        // Overwrites the spanCount field on every draw. The edge tests here receive the adapter
        // position and the adapter item count.
        spanCount = getSpanCount(parent);

        // childCount bounds the loop over attached views, while itemCount feeds the edge tests,
        // which work on the whole adapter.
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getBottom() + params.bottomMargin;
            // The band is 2 * dividerSize tall, the full gap that two vertically adjacent items
            // leave between them.
            int bottom = top + dividerSize * 2;

            int pos = parent.getChildAdapterPosition(child);
            // In the last row the band collapses to zero height, so nothing shows below it.
            if (isLastRow(parent, pos, spanCount, itemCount))
                bottom = top;
            // Outside the last column the band reaches 2 * dividerSize past the right margin,
            // filling the corner where it meets the next column's gap.
            if (!isLastColumn(parent, pos, spanCount, itemCount))
                right = child.getRight() + params.rightMargin + dividerSize * 2;

            // The Paint is filled over the drawable, so an opaque colour hides the drawable.
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

            //绘制颜色
            c.drawRect(left, top, right, bottom, paint);
        }

    }

    //绘制垂直方向的图片之间的间隔
    public final void drawVertical(Canvas c, RecyclerView parent) {
        spanCount = getSpanCount(parent);
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int left = child.getRight() + params.rightMargin;
            // Each band starts at the child's right margin, is 2 * dividerSize wide, and spans
            // only the child's own height, leaving the corner to the horizontal band.
            int right = left + dividerSize * 2;

            //最后一列不绘制右侧间隔
            if (isLastColumn(parent, parent.getChildAdapterPosition(child), spanCount, itemCount))
                right = left;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

            //绘制颜色
            c.drawRect(left, top, right, bottom, paint);

        }

    }

}
