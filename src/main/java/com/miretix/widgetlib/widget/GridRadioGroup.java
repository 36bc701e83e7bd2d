/*
 * Arranges children in a fixed-column grid, where chosen children can span several columns, and
 * treats them as a single-choice group. onMeasure counts rows from the children plus extra span
 * cells, sizes items from the width and the tallest child, and writes those sizes into each
 * child's layout params. onLayout places children row by row, rebuilds childViews and makes
 * selectItem each child's click listener. setCheckedById and setCheckedIndex store a pending
 * target that onLayout clicks once those listeners exist.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.miretix.vwidgetlib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class GridRadioGroup extends ViewGroup {
    public int columnNum = 4;
    public int verticalInterval;
    public int horizontalInterval;
    public int rowCount;
    public int paddingLeftEdge;
    public int paddingTopEdge;
    public int paddingRightEdge;
    public int paddingBottomEdge;
    public View checkedView;
    /**
     * Comma-separated index:span pairs, e.g. "0:2,3:2" makes children 0 and 3 two columns wide
     * each.
     */
    public String columnSpanConfig = "";
    public String rowSpanConfig = "";
    public CheckedChangeListener checkedChangeListener;
    /**
     * Selection to replay in onLayout; selectItem resets them to 0 and -1 so the replay happens
     * once.
     */
    public int pendingCheckedId, pendingCheckedIndex;

    /**
     * Tallest child height seen so far; it only grows, since nothing lowers it.
     */
    public int itemHeight = 0;
    /**
     * Child index to column span, parsed from columnSpanConfig.
     */
    public Map<Integer, Integer> spanMap = new HashMap<>();
    /**
     * Children in layout order, rebuilt by each onLayout; selection and clearing walk this list.
     */
    public final List<View> childViews = new ArrayList<>();

    public GridRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GridRadioGroup);
            columnNum = typedArray.getInt(R.styleable.GridRadioGroup_grg_column_num, 4);
            verticalInterval = typedArray.getDimensionPixelSize(R.styleable.GridRadioGroup_grg_vertical_interval, 0);
            horizontalInterval = typedArray.getDimensionPixelSize(R.styleable.GridRadioGroup_grg_horizontal_interval, 0);
            columnSpanConfig = typedArray.getString(R.styleable.GridRadioGroup_grg_column_span);
            rowSpanConfig = typedArray.getString(R.styleable.GridRadioGroup_grg_row_span);
            typedArray.recycle();
        }
        // A missing or empty config leaves spanMap empty. A repeated index makes Collectors.toMap
        // throw IllegalStateException, and a pair without a number on each side of ':' throws
        // while parsing.
        if (!TextUtils.isEmpty(columnSpanConfig)) {
            Map<Integer, Integer> map = Arrays.stream(columnSpanConfig.split(","))
                    .map(new Function<String, String[]>() {
                        @Override
                        public String[] apply(String s) {
                            return s.split(":");
                        }
                    }).collect(Collectors.toMap(new Function<String[], Integer>() {
                        @Override
                        public Integer apply(String[] strings) {
                            return Integer.parseInt(strings[0]);
                        }
                    }, new Function<String[], Integer>() {
                        @Override
                        public Integer apply(String[] strings) {
                            return Integer.parseInt(strings[1]);
                        }
                    }));
            spanMap.putAll(map);
        }
    }

    /**
     * Height of rowCount rows of the tallest child plus vertical padding and gaps: item 100, 2
     * rows, padding 10 and 10 and gap 8 give 200 + 20 + 8 = 228.
     */
    public final int computeMeasuredHeight() {
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            int viewHeight = itemView.getMeasuredHeight();
            if (itemHeight < viewHeight) {
                itemHeight = viewHeight;
            }
        }
        return itemHeight * rowCount + paddingTopEdge + paddingBottomEdge + verticalInterval * (rowCount - 1);
    }

    public int itemWidth = 0;

    /**
     * Integer division drops the remainder: width 1000, padding 20 and 20, gap 10 and 4 columns
     * give (1000 - 40 - 30) / 4 = 232, and the returned width is 232 * 4 + 40 + 30 = 998.
     */
    public final int computeItemWidth(int totalWidth) {
        itemWidth = (totalWidth - paddingLeftEdge - paddingRightEdge - horizontalInterval * (columnNum - 1)) / columnNum;
        return itemWidth * columnNum + paddingLeftEdge + paddingRightEdge + horizontalInterval * (columnNum - 1);
    }

    /**
     * Runs as each child's click listener. A click on the view already checked does nothing.
     * Otherwise each RadioButton in childViews is checked only if it is the clicked one, and each
     * child gets the matching selected state.
     */
    public final void selectItem(View itemView) {
        pendingCheckedId = 0;
        pendingCheckedIndex = -1;
        if (checkedView != itemView) {
            int resId = itemView.getId();
            for (int i = 0; i < childViews.size(); i++) {
                View childView = childViews.get(i);
                if (childView instanceof RadioButton) {
                    RadioButton rb = (RadioButton) childView;
                    if (rb == itemView) {
                        rb.setChecked(true);
                    } else {
                        rb.setChecked(false);
                    }
                }
                if (childView == itemView) {
                    checkedView = childView;
                    childView.setSelected(true);
                    if (null != checkedChangeListener) {
                        // Reports the view id, or the index when the id is -1, plus the position
                        // in childViews.
                        checkedChangeListener.onItemChecked(this, resId != -1 ? resId : i, i);
                    }
                } else {
                    childView.setSelected(false);
                }
            }
        }
    }

    /**
     * Stores the id first so onLayout can click the child if this runs before the click listeners
     * are set; only the first child with the id is clicked here.
     */
    public void setCheckedById(int viewId) {
        this.pendingCheckedId = viewId;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index).getId() == viewId) {
                getChildAt(index).performClick();
                break;
            }
        }
    }

    /**
     * Same pending scheme by position; the index has to be within the child count.
     */
    public void setCheckedIndex(int index) {
        this.pendingCheckedIndex = index;
        getChildAt(index).performClick();
    }

    /**
     * Unchecks and deselects every laid-out child; checkedView is reset only when childViews is
     * not empty.
     */
    public void clearSelection() {
        for (View itemView : childViews) {
            if (itemView instanceof RadioButton) {
                ((RadioButton) itemView).setChecked(false);
            }
            itemView.setSelected(false);
            checkedView = null;
        }
    }

    public View getCheckedItemView() {
        return checkedView;
    }

    /**
     * -1 when nothing is checked.
     */
    public int getCheckedRadioButtonId() {
        if (null == checkedView) {
            return -1;
        } else {
            return checkedView.getId();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        childViews.clear();
        // decreaseOffset counts the extra cells taken by spans, so each later child moves back by
        // that many slots.
        for (int i = 0, decreaseOffset = 0; i < rowCount; i++) {
            for (int j = 0; j < columnNum; j++) {
                // E.g. 4 columns and spanMap {1:2}: child 1 fills slots 1 and 2, j then reaches 3
                // where 3 - 1 picks child 2, and row 1 starts with 4 - 1, child 3.
                int viewIndex = i * columnNum + j - decreaseOffset;
                if (viewIndex < getChildCount()) {
                    View childView = getChildAt(viewIndex);
                    // Column width is recomputed from the measured width with the same formula as
                    // itemWidth in onMeasure.
                    int contentWidth = getMeasuredWidth() - paddingLeftEdge - paddingRightEdge;
                    int resizedWidth = (contentWidth - (horizontalInterval * (columnNum - 1))) / columnNum;
                    int measurementHeight = childView.getMeasuredHeight();
                    int startX = paddingLeftEdge + (resizedWidth * j) + horizontalInterval * j;
                    int startY = paddingTopEdge + (measurementHeight * i) + verticalInterval * i;
                    if (spanMap.containsKey(viewIndex)) {
                        Integer spanSize = spanMap.get(viewIndex);
                        if (null == spanSize) {
                            spanSize = 1;
                        }
                        decreaseOffset += spanSize - 1;
                        // Skips the covered columns; the loop's increment then moves past the last
                        // one.
                        j += spanSize - 1;
                        // A span of s covers s columns and the s - 1 gaps between them.
                        int computedStartX = startX + ((resizedWidth * spanSize) + horizontalInterval * (spanSize - 1));
                        childView.layout(startX, startY, computedStartX, startY + measurementHeight);
                    } else {
                        childView.layout(startX, startY, startX + resizedWidth, startY + measurementHeight);
                    }
                    childViews.add(childView);
                    // Listeners are attached only here, so a click before the first layout selects
                    // nothing; the pending id or index below replays it.
                    childView.setOnClickListener(this::selectItem);
                    if (childView.getId() == pendingCheckedId) {
                        childView.performClick();
                    }

                    if (viewIndex == pendingCheckedIndex) {
                        childView.performClick();
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int spanOverSize = 0;
        // Each span adds span - 1 cells to the count.
        for (Integer spanValue : spanMap.values()) {
            spanOverSize += spanValue - 1;
        }
        int realNum = getChildCount() + spanOverSize;
        int remain = realNum / columnNum;
        // Rounds up: 5 children with one span of 2 give 6 cells, 6 % 4 = 2, so (6 + 4) / 4 = 2
        // rows.
        rowCount = realNum % columnNum == 0 ? remain : (realNum + columnNum) / columnNum;
        // Start and end padding win when non-zero; otherwise left and right padding are used.
        paddingLeftEdge = getPaddingStart() == 0 ? getPaddingLeft() : getPaddingStart();
        paddingTopEdge = getPaddingTop();
        paddingRightEdge = getPaddingEnd() == 0 ? getPaddingRight() : getPaddingEnd();
        paddingBottomEdge = getPaddingBottom();
        int controlWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int controlWidth = MeasureSpec.getSize(widthMeasureSpec);
        int controlHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int controlHeight = MeasureSpec.getSize(heightMeasureSpec);

        int wrapContentWidth = computeItemWidth(controlWidth);
        int wrapContentHeight = computeMeasuredHeight();
        // AT_MOST sides take the computed size; sides in other modes keep the size super.onMeasure
        // set.
        if (controlWidthMode == MeasureSpec.AT_MOST && controlHeightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wrapContentWidth, wrapContentHeight);
        } else if (controlWidthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wrapContentWidth, controlHeight);
        } else if (controlHeightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(controlWidth, wrapContentHeight);
        }
        // Children were already measured above, so these sizes apply from a later measure; a span
        // of s gets s * itemWidth, without the gaps between its columns.
        for (int idx = 0; idx < getChildCount(); idx ++) {
            View childView = getChildAt(idx);
            ViewGroup.LayoutParams lp = childView.getLayoutParams();
            if (spanMap.containsKey(idx)) {
                Integer spanValue = spanMap.get(idx);
                lp.width = itemWidth * (spanValue != null ? spanValue : 1);
            } else {
                lp.width = itemWidth;
            }
            lp.height = itemHeight;
            childView.setLayoutParams(lp);
        }
    }

    public void setOnCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public interface CheckedChangeListener {
        /**
         * On item checked listener.
         *
         * @param radioGroup radio group
         * @param resId id
         * @param index index
         */
        void onItemChecked(GridRadioGroup radioGroup, int resId, int index);
    }
}
