/*
 * Staggered grid layout manager that sizes itself to wrap its content unless the RecyclerView
 * offers an exact size on both axes. onMeasure walks every adapter position and gets each item's
 * size from measureChild, which borrows a view from the Recycler and recycles it again, or from
 * fixedSize once a fixed size has been set. It then packs the per-item sizes into laneCount
 * columns to find the tallest one. measuredSize is a scratch pair shared by initMeasuredSize,
 * measureChild, setFixedSize and setOrientation, and zeroing it makes the next measure pass reload
 * it from fixedSize. The reflective access to the LayoutParams insets flag is shared by all
 * instances through static fields.
 */
package com.miretix.widgetlib.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Field;

public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Width and height of the most recently measured item, written in place by measureChild; when
     * both are zero, initMeasuredSize refills the pair from fixedSize on the next measure.
     */
    public final int[] measuredSize;
    public final Rect decorInsets;
    /**
     * Reflected handle to the private insets-dirty flag, looked up once and then cached for every
     * instance.
     */
    public static Field insetsDirtyField;
    /**
     * Cleared for all instances once the reflective lookup or write fails; after that,
     * markInsetsDirty does nothing.
     */
    public static boolean insetsFixEnabled = true;
    /**
     * When true, onMeasure measures no children and every item takes its size from measuredSize as
     * seeded from fixedSize.
     */
    public boolean fixedSizeSet;
    /**
     * Scrolling-axis size of each item from the last measure pass, indexed by adapter position;
     * only the vertical branch fills it.
     */
    public int[] itemSizes;

    /**
     * Number of columns used to pack itemSizes, copied from the span count when the object is
     * built.
     */
    public int laneCount = 0;

    //跳过测量时使用的固定item尺寸
    public int fixedSize = 100;

    public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        laneCount = spanCount;
        measuredSize = new int[2];
        this.decorInsets = new Rect();
    }

    public FullyStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //列数来自xml属性
        laneCount = getSpanCount();
        measuredSize = new int[2];
        this.decorInsets = new Rect();
    }


    public static void disableInsetsFix() {
        insetsFixEnabled = false;
    }

    //通过反射标记mInsetsDirty，使item装饰尺寸重新计算
    public static void markInsetsDirty(RecyclerView.LayoutParams layoutParams) {
        if (insetsFixEnabled) {
            try {
                // The Field lookup happens lazily on the first call; setAccessible is needed
                // because the flag is not public.
                if (insetsDirtyField == null) {
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }

                insetsDirtyField.set(layoutParams, true);
            } catch (NoSuchFieldException e) {
                // Disabling on failure stops every later call from retrying the lookup; measuring
                // still goes on, but inset recomputation is no longer forced.
                disableInsetsFix();
            } catch (IllegalAccessException e) {
                disableInsetsFix();
            }
        }

    }

    public final void layoutExtraItem(int position) {

    }

    /**
     * Seeds measuredSize only when both entries are zero, which is the case after construction,
     * after setFixedSize with a new value, or after an orientation change. For a vertical list
     * with width 1080 and fixedSize 100 the pair becomes {1080, 100}: the cross axis takes the
     * parent size and the scrolling axis takes fixedSize.
     */
    public final void initMeasuredSize(int widthSize, int heightSize, boolean isVertical) {
        if (this.measuredSize[0] == 0 && this.measuredSize[1] == 0) {
            if (isVertical) {
                //竖向滑动
                this.measuredSize[0] = widthSize;
                this.measuredSize[1] = fixedSize;
            } else {
                this.measuredSize[0] = fixedSize;
                this.measuredSize[1] = heightSize;
            }
        }
    }


    /**
     * Measures the item at position as a real layout would, then writes its decorated size plus
     * margins into measuredSize and hands the view back to the recycler. If the recycler cannot
     * supply the position, the method returns early and measuredSize keeps the previous item's
     * size, which the caller then counts again.
     */
    public final void measureChild(RecyclerView.Recycler recycler, int position, int widthMode, int heightMode, int widthSize, int heightSize, int[] measuredSize) {
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        // childWidthSpec and childHeightSpec hold pixel totals of padding, margins and then
        // decoration insets, passed below as the space the child cannot use.
        int childWidthSpec = this.getPaddingLeft() + this.getPaddingRight();
        int childHeightSpec = this.getPaddingTop() + this.getPaddingBottom();
        childWidthSpec += p.leftMargin + p.rightMargin;
        childHeightSpec += p.topMargin + p.bottomMargin;
        // Forcing the insets dirty before calculateItemDecorationsForChild makes the decoration
        // widths read below come from the current ItemDecorations rather than from a cached
        // result.
        markInsetsDirty(p);
        this.calculateItemDecorationsForChild(view, this.decorInsets);
        childWidthSpec += this.getRightDecorationWidth(view) + this.getLeftDecorationWidth(view);
        childHeightSpec += this.getTopDecorationHeight(view) + this.getBottomDecorationHeight(view);
        // On the scrolling axis canScroll is true, so a wrap_content child gets an UNSPECIFIED
        // spec and is measured without a bound along the list.
        int w = getChildMeasureSpec(widthSize, widthMode, childWidthSpec, p.width, canScrollHorizontally());
        int h = getChildMeasureSpec(heightSize, heightMode, childHeightSpec, p.height, canScrollVertically());
        view.measure(w, h);
        measuredSize[0] = this.getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
        measuredSize[1] = this.getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;
        // Marked dirty again so the later real layout pass recomputes the insets instead of
        // reusing the ones computed during this off-screen measure.
        markInsetsDirty(p);
        recycler.recycleView(view);
    }

    /**
     * Returns the spec for size 0 in UNSPECIFIED mode; onMeasure passes this value as the
     * scrolling-axis size argument of measureChild.
     */
    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // Mode 0 is MeasureSpec.UNSPECIFIED and 1073741824 is MeasureSpec.EXACTLY. Any other mode
        // that reaches the clamps below is AT_MOST, so the computed size is capped by the offered
        // one.
        boolean widthSpecified = widthMode != 0;
        boolean hasHeight = heightMode != 0;
        boolean exactWidth = widthMode == 1073741824;
        boolean exactHeight = heightMode == 1073741824;
        int unspecifiedSpec = unspecifiedMeasureSpec();
        // When both axes are exact there is nothing to wrap, so the superclass measures as usual.
        if (exactWidth && exactHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            boolean vertical = this.getOrientation() == 1;
            int totalWidth = 0;
            int totalHeight = 0;
            // Seeding happens before the loop so that, with fixedSizeSet, every item reports
            // fixedSize along the scrolling axis.
            this.initMeasuredSize(widthSize, heightSize, vertical);
            int itemCount = state.getItemCount();
            // Empties the recycler's scrap before views are borrowed for measuring.
            recycler.clear();
            int[] tmpMeasuredSize;
            int i;

            // The loop runs over the layout manager's item count, while itemCount from state
            // decides which positions may be measured; positions at or beyond it are not measured.
            int size = this.getItemCount();
            this.itemSizes = new int[size];

            for (i = 0; i < size; ++i) {
                if (vertical) {
                    // tmpMeasuredSize aliases measuredSize, so it reads the size measureChild just
                    // wrote, or the fixedSize seed when measuring is skipped.
                    tmpMeasuredSize = this.measuredSize;
                    if (!this.fixedSizeSet) {
                        if (i < itemCount) {
                            this.measureChild(recycler, i, widthMode, heightMode, widthSize, unspecifiedSpec, this.measuredSize);
                        } else {
                            this.layoutExtraItem(i);
                        }
                    }

                    // Only the item's height is kept per position; the width comes from the first
                    // item alone.
                    this.itemSizes[i] = tmpMeasuredSize[1];
                    if (i == 0) {
                        totalWidth = tmpMeasuredSize[0];
                    }

                    if (hasHeight) {
                        if (totalHeight >= heightSize) {
                            break;
                        }
                    }
                } else {
                    tmpMeasuredSize = this.measuredSize;
                    if (!this.fixedSizeSet) {
                        if (i < itemCount) {
                            this.measureChild(recycler, i, widthMode, heightMode, unspecifiedSpec, heightSize, this.measuredSize);
                        } else {
                            this.layoutExtraItem(i);
                        }
                    }

                    // Horizontal lists sum item widths directly and stop once the sum reaches an
                    // offered width. The column packing below leaves the horizontal result
                    // unchanged.
                    totalWidth += tmpMeasuredSize[0];
                    if (i == 0) {
                        totalHeight = tmpMeasuredSize[1];
                    }

                    if (widthSpecified && totalWidth >= widthSize) {
                        break;
                    }
                }
            }
            // Simulates staggered placement: the first laneCount items start one column each, and
            // each later item goes onto the currently shortest column, with ties going to the
            // lowest index because the comparison is strict. With 2 lanes and itemSizes {100, 50,
            // 80, 40}, the columns start at {100, 50}; 80 goes to column 1, giving {100, 130}, and
            // 40 goes to column 0, giving {140, 130}.
            int[] columnsHeight = new int[laneCount];
            for (int j = 0; j < size; j++) {
                int index = j % laneCount;//当前为第几列
                if (j < laneCount) {
                    columnsHeight[index] += itemSizes[j];
                    continue;
                }
                if (index < laneCount) {
                    //找出当前最矮的一列
                    int hind = 0;
                    int minrowheight = columnsHeight[0];
                    for (int k = 0; k < laneCount; k++) {
                        int temp = columnsHeight[k];
                        if (minrowheight > temp) {
                            minrowheight = temp;
                            hind = k;
                        }
                    }

                    columnsHeight[hind] += itemSizes[j];
                }
            }
            //按列高降序排序，第一个为最高的一列
            for (int h = 0; h < laneCount; h++) {
                for (int k = 0; k < laneCount - h - 1; k++) {
                    int temp = columnsHeight[k];
                    int nextTemp = columnsHeight[k + 1];
                    if (temp < nextTemp) {
                        columnsHeight[k] = nextTemp;
                        columnsHeight[k + 1] = temp;
                    }
                }
            }
            if (vertical) {
                // The tallest column sets the content height; in the example above that is 140.
                totalHeight = columnsHeight[0];
            }
            // Unless a dimension is exact, content plus padding is used, capped by the offered
            // size when its mode is not UNSPECIFIED. For example, content height 140 with 10 px
            // top and bottom padding gives 160, which an AT_MOST 150 spec reduces to 150.
            if (!exactWidth) {
                int measuredWidth = totalWidth + (this.getPaddingLeft() + this.getPaddingRight());
                if (widthSpecified) {
                    widthSize = Math.min(measuredWidth, widthSize);
                } else {
                    widthSize = measuredWidth;
                }
            }

            if (!exactHeight) {
                int measuredHeight = totalHeight + (this.getPaddingTop() + this.getPaddingBottom());
                if (hasHeight) {
                    heightSize = Math.min(measuredHeight, heightSize);
                } else {
                    heightSize = measuredHeight;
                }
            }

            this.setMeasuredDimension(widthSize, heightSize);
        }
    }

    /**
     * Restores the default of 100 and then clears fixedSizeSet so later passes measure real
     * children again; the flag is cleared second because setFixedSize sets it to true.
     */
    public void resetFixedSize() {
        setFixedSize(100);
        fixedSizeSet = false;
    }

    /**
     * Makes onMeasure skip child measuring. Only a changed value zeroes measuredSize, so that
     * initMeasuredSize reseeds it, and requests a new layout; passing the same value only sets the
     * flag.
     */
    public void setFixedSize(int fixedSize) {
        fixedSizeSet = true;
        if (this.fixedSize != fixedSize) {
            this.fixedSize = fixedSize;
            this.measuredSize[0] = 0;
            this.measuredSize[1] = 0;
            this.requestLayout();
        }

    }

    @Override
    public void setOrientation(int orientation) {
        // measuredSize is null if this runs from the superclass constructor, before this class
        // assigns its final fields. A real orientation change zeroes the pair because the seeded
        // values put fixedSize on the other axis.
        if (this.measuredSize != null && this.getOrientation() != orientation) {
            this.measuredSize[0] = 0;
            this.measuredSize[1] = 0;
        }

        super.setOrientation(orientation);
    }
}
