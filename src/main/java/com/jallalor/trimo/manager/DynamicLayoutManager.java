package com.jallalor.trimo.manager;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in rows of equal height, splitting the full width evenly among a row's items.
 * With a width of 1080, a 5-item row gives 216 per item and a 4-item row gives 270.
 */
public class DynamicLayoutManager extends RecyclerView.LayoutManager {

    // 用于存储每行应显示的 item 数量
    public SparseIntArray spanCounts;

    public DynamicLayoutManager() {
        spanCounts = new SparseIntArray();
         spanCounts.put(2, 4); // 第三行 (row=2) 显示 4 个 item
         spanCounts.put(5, 4); // 第六行 (row=5) 显示 4 个 item
    }

    // 获取指定行的 spanCount
    public final int getSpanCount(int row) {
        // Rows missing from spanCounts fall back to 5 items, so only rows 2 and 5 use 4.
        return spanCounts.get(row, 5); // 默认每行 5 个 item
    }

    // 获取每行的高度
    public final int getRowHeight() {
        // The height is split into six rows with integer division, so 1000 gives 166 and the
        // leftover pixels go unused.
        return getHeight() / 6;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Row, x and y start at the top-left for every layout pass. Nothing carries over from an
        // earlier pass: the views it laid out are scrapped first.
        detachAndScrapAttachedViews(recycler);
        int currentRow = 0;
        int currentX = 0;
        int currentY = 0;
        int rowStart = 0;
        int spanCount = getSpanCount(currentRow);

        // 遍历所有 item，动态布局
        for (int i = 0; i < getItemCount(); i++) {
            if (i - rowStart == spanCount) {
                // 如果当前行满了，换到下一行
                rowStart = i;
                currentRow++;
                currentX = 0; // 新起一行，重置 X
                currentY += getRowHeight(); // Y 轴增加一行的高度
                spanCount = getSpanCount(currentRow); // 获取下一行的 spanCount
            }

            // 从recycler中获取child view
            View view = recycler.getViewForPosition(i);
            addView(view);

            // 测量 child view
            measureChildWithMargins(view, 0, 0);

            // 计算 item 宽度和高度
            int width = getWidth() / spanCount;
            // Every row uses the same height, whatever its item count.
            int height = getRowHeight();

            // 布局 child view
            layoutDecorated(view, currentX, currentY, currentX + width, currentY + height);

            // 更新下一个 item 的 X 坐标
            currentX += width;
        }
    }
}
