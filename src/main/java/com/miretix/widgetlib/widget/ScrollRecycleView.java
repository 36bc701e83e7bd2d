/*
 * Shows dataList as an endlessly repeating list, vertical or horizontal per srv_orientation, with
 * items inflated from srv_item_layout. setViewHolderClass creates the ViewHolderAdapter only when
 * an item layout is set, and the list-editing methods notify that adapter, so it must be called
 * first. The adapter maps each position to a dataList index by modulo and passes holder, index and
 * data to ItemEventListener for binding and clicks. SmoothLinearLayoutManager times smooth scrolls
 * at scrollSpeed milliseconds per pixel. resetScroll uses it for a continuous scroll, while
 * scrollToDataDelayed scrolls to a later copy of one item, adjusts once the scroll settles and
 * reports onScrollEnd.
 */
package com.miretix.widgetlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.miretix.vwidgetlib.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * RecyclerView that repeats dataList endlessly. The adapter reports Integer.MAX_VALUE items (none
 * while dataList is empty) and maps each adapter position onto dataList by modulo.
 */
public class ScrollRecycleView<VH extends RecyclerView.ViewHolder, DATA> extends RecyclerView {

    public final int horizontalOrientation = OrientationHelper.HORIZONTAL;

    public final int verticalOrientation = OrientationHelper.VERTICAL;

    /**
     * Defaults to vertical; any other value read from XML selects a horizontal layout.
     */
    public int orientation = OrientationHelper.VERTICAL;

    public SmoothLinearLayoutManager layoutManager;

    /**
     * -1 means no item layout, in which case setViewHolderClass creates no adapter.
     */
    public int itemLayoutRes;

    public ViewHolderAdapter adapter;

    /**
     * The single copy of the items; adapter position p shows dataList.get(p % size).
     */
    public List<DATA> dataList = new ArrayList<>();

    /**
     * Milliseconds per pixel for smooth scrolls, so a larger value scrolls slower; 1.0 covers 1000
     * pixels in about one second.
     */
    public float scrollSpeed = 1.0f;

    public ItemEventListener<VH, DATA> listener;

    public ScrollRecycleView(@NonNull Context context) {
        super(context);
        this.itemLayoutRes = -1;
        // No attributes are read here, so the item layout stays -1 and the list is vertical.
        layoutManager = new SmoothLinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        setLayoutManager(layoutManager);
    }

    public ScrollRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollRecycleView);
            this.orientation = typedArray.getInt(R.styleable.ScrollRecycleView_srv_orientation, OrientationHelper.VERTICAL);
            this.itemLayoutRes = typedArray.getResourceId(R.styleable.ScrollRecycleView_srv_item_layout, -1);
            typedArray.recycle();
        }

        if (this.orientation == OrientationHelper.VERTICAL)
            layoutManager = new SmoothLinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        else
            layoutManager = new SmoothLinearLayoutManager(context, OrientationHelper.HORIZONTAL, false);

        setLayoutManager(layoutManager);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never intercepting leaves a drag that starts on an item with that item, which has a
        // click listener from onBindViewHolder, so such drags do not scroll the list.
        return false;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void replaceAll(List<DATA> dataList) {
        // The given items are copied into dataList, so later changes to the caller's list do not
        // reach the view; a null or empty argument leaves no items, and getItemCount then reports
        // 0.
        this.dataList.clear();
        if (dataList != null && !dataList.isEmpty()) {
            this.dataList.addAll(dataList);
        }
        adapter.notifyDataSetChanged();
    }

    public final void insertItem(int position, DATA data) {
        // position may equal the size, which appends; larger positions are ignored.
        if (position <= dataList.size()) {
            dataList.add(position, data);
            adapter.notifyItemInserted(position);
            // Also rebinds the item before the insertion point and the shifted items; inserting at
            // 2 into four items gives size 5 and rebinds positions 1 to 3.
            adapter.notifyItemRangeChanged(position > 0 ? position - 1 : 0, dataList.size() - position);
        }
    }

    public final void appendItem(DATA data) {
        int pos = dataList.size();
        dataList.add(pos, data);
        adapter.notifyItemInserted(pos);
        adapter.notifyItemChanged(pos);
    }

    public final void insertItems(int position, List<DATA> list) {
        if (list == null || list.isEmpty() || position > dataList.size()) return;
        dataList.addAll(position, list);
        adapter.notifyItemRangeInserted(position, list.size());
        // Example: inserting 3 items at 2 into a list of 4 gives size 7 and rebinds 5 items
        // starting at position 1.
        adapter.notifyItemRangeChanged(position > 0 ? position - 1 : 0, dataList.size() - position);
    }

    public final void appendItems(List<DATA> list) {
        if (list == null || list.isEmpty()) return;
        int pos = dataList.size();
        dataList.addAll(pos, list);
        adapter.notifyItemRangeInserted(pos, list.size());
        // Rebinds from the old last item: appending 2 items to 4 rebinds positions 3 and 4.
        adapter.notifyItemRangeChanged(pos > 0 ? pos - 1 : 0, dataList.size() - pos);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void refreshAll() {
        adapter.notifyDataSetChanged();
    }

    public final void removeItemAt(int position) {
        if (dataList.isEmpty()) return;
        if (position < dataList.size()) {
            dataList.remove(position);
            // Removing at 1 from five items leaves 4 and rebinds positions 0 to 2.
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position > 0 ? position - 1 : 0, dataList.size() - position);
        }
    }

    public final void removeItem(DATA data) {
        // indexOf finds the first equal element, so only that copy of a duplicate is removed.
        int position = dataList.indexOf(data);
        if (position >= 0) {
            dataList.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position > 0 ? position - 1 : 0, dataList.size() - position);
        }
    }

    public final void removeItems(List<DATA> list) {
        if (list == null || list.isEmpty()) return;
        if (dataList.isEmpty()) return;
        // Acts only when every element of list is present; otherwise nothing changes.
        if (new HashSet<>(dataList).containsAll(list)) {
            int min = Integer.MAX_VALUE;
            for (DATA d : list) {
                // Each position is looked up in the list as already shortened by earlier removals,
                // matching the order in which the adapter receives the removals.
                int position = dataList.indexOf(d);
                min = Math.min(min, position);
                dataList.remove(d);
                adapter.notifyItemRemoved(position);
            }
            // Removing the elements at 1 and 3 from six items leaves 4 with min 1, so positions 0
            // to 2 are rebound.
            adapter.notifyItemRangeChanged(min > 0 ? min - 1 : 0, dataList.size() - min);
        }
    }

    public final void removeRange(int position, int itemCount) {
        // A range that runs past the end of the list is ignored.
        if (dataList.isEmpty() || position >= dataList.size() || position + itemCount > dataList.size()) return;
        // Exclusive end of the removed range; an itemCount of 0 clears nothing.
        int toPositionWhenUndo = position + itemCount;
        if (toPositionWhenUndo > position) {
            // Clearing the subList view removes those elements from dataList itself.
            dataList.subList(position, toPositionWhenUndo).clear();
        }
        adapter.notifyItemRangeRemoved(position, itemCount);
        adapter.notifyItemRangeChanged(position > 0 ? position - 1 : 0, dataList.size() - position);
    }

    public final void updateItem(int position, DATA data) {
        if (position < dataList.size()) {
            // Null data leaves the stored item as it is, but the item is still rebound.
            if (data != null) {
                dataList.set(position, data);
            }
            adapter.notifyItemChanged(position);
            // Visible copies of the item in later cycles are rebound too.
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            // p >= 0 skips the loop when findFirstVisibleItemPosition reports no visible item
            // (-1). Example: size 4, position 1, visible 6 to 10: p 9 matches because 9 % 4 is 1.
            for (int p = first; p >= 0 && p <= last; p++) {
                if (p != position && p % dataList.size() == position) {
                    adapter.notifyItemChanged(p);
                }
            }
        }
    }

    public final void updateItems(int position, List<DATA> list) {
        if (list == null || list.isEmpty()) return;
        // Overwrites from position onward and appends whatever runs past the end; a start past the
        // last index is ignored.
        if (position < dataList.size()) {
            if (position + list.size() <= dataList.size()) {
                for (int i = 0; i < list.size(); i++) {
                    dataList.set(position + i, list.get(i));
                }
            } else {
                // Example: size 5, position 3 and 4 new items give outCount 2; indices 3 and 4
                // take the first two items and the last two are appended.
                int outCount = (list.size() + position) - dataList.size();
                for (int i = 0; i < list.size() - outCount; i ++) {
                    int pos = position + i;
                    dataList.set(pos, list.get(i));
                }
                List<DATA> sub = list.subList(list.size() - outCount, list.size());
                dataList.addAll(sub);
            }
            // Rebinds from the item before position through the updated items: position 3 with 4
            // items rebinds positions 2 to 6.
            adapter.notifyItemRangeChanged(position > 0 ? position - 1 : 0, position > 0 ? list.size() + 1 : list.size());
        }
    }

    /**
     * Static accessors over raw types, which the inner classes use to reach the outer view's
     * fields.
     */
    public static List getData(ScrollRecycleView scrollRecycleView) {
        return scrollRecycleView.dataList;
    }

    public static ScrollRecycleView.SmoothLinearLayoutManager obtainLayoutManager(ScrollRecycleView scrollRecycleView) {
        return scrollRecycleView.layoutManager;
    }

    public static ScrollRecycleView.ViewHolderAdapter obtainAdapter(ScrollRecycleView scrollRecycleView) {
        return scrollRecycleView.adapter;
    }

    public static ItemEventListener getListener(ScrollRecycleView scrollRecycleView) {
        return scrollRecycleView.listener;
    }

    public static float getScrollSpeed(ScrollRecycleView scrollRecycleView) {
        return scrollRecycleView.scrollSpeed;
    }

    public static int getItemLayoutRes(ScrollRecycleView scrollRecycleView) {
        return scrollRecycleView.itemLayoutRes;
    }

    public class ViewHolderAdapter extends Adapter<VH> {

        /**
         * Holder type built by reflection in onCreateViewHolder; null goes straight to the plain
         * holder.
         */
        public final Class<VH> viewHolderClass;

        public ViewHolderAdapter(Class<VH> viewHolderClass) {
            this.viewHolderClass = viewHolderClass;
        }

        @SuppressWarnings("unchecked")
        public final void dispatchItemClick(RecyclerView.ViewHolder holder, int position, Object data, View view) {
            // Holder, index and data are the ones captured at bind time in onBindViewHolder.
            if (getListener(ScrollRecycleView.this) != null) {
                getListener(ScrollRecycleView.this).onItemClick(holder, position, data);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // Maps the endless adapter position onto dataList: with 3 items, position 7 binds
            // index 1.
            int pos = position % getData(ScrollRecycleView.this).size();
            Object data = getData(ScrollRecycleView.this).get(pos);

            if (getListener(ScrollRecycleView.this) != null) {
                getListener(ScrollRecycleView.this).onBind(holder, pos, data);
            }

            // The listener keeps the index and data of this bind, so a click reports what was
            // shown when the holder was last bound.
            holder.itemView.setOnClickListener(v -> dispatchItemClick(holder, pos, data, v));
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates itemLayoutRes, which setViewHolderClass requires to be set before any
            // adapter exists.
            View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutRes(ScrollRecycleView.this), parent, false);

            if (viewHolderClass != null) {
                try {
                    // VH needs a constructor taking a View, public or not. On a null class or any
                    // reflection failure, a plain anonymous ViewHolder is returned through an
                    // unchecked cast.
                    Constructor<VH> holderConstructor = viewHolderClass.getDeclaredConstructor(View.class);
                    holderConstructor.setAccessible(true);
                    return holderConstructor.newInstance(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return (VH) new ViewHolder(view) {};
        }

        @Override
        public int getItemCount() {
            // Makes the list effectively endless; real data is reached through the modulo in
            // onBindViewHolder. With no data there are no items.
            return getData(ScrollRecycleView.this).isEmpty() ? 0 : Integer.MAX_VALUE;
        }
    }

    public class SmoothLinearLayoutManager extends LinearLayoutManager {


        public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView,
                                           RecyclerView.State state,
                                           int position) {
            // A new scroller is made for each call; returning scrollSpeed as the per-pixel time
            // makes the duration proportional to distance.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public float calculateSpeedPerPixel
                        (DisplayMetrics displayMetrics) {
                    return getScrollSpeed(ScrollRecycleView.this);
                }

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Delegates to LinearLayoutManager, which derives the direction toward
                    // targetPosition from the position of the first child.
                    return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

    }

    public void setOnListener(ItemEventListener<VH, DATA> listener) {
        this.listener = listener;
    }

    public ScrollRecycleView<VH, DATA> setViewHolderClass(Class<VH> viewHolderClass) {
        if (this.itemLayoutRes == -1) return this;
        // Replaces any earlier adapter; this is the only place an adapter is created.
        this.adapter = new ViewHolderAdapter(viewHolderClass);
        this.setAdapter(adapter);
        return this;
    }

    public interface ItemEventListener<VH extends RecyclerView.ViewHolder, DATA> {
        void onBind(VH viewHolder, int position, DATA data);

        void onItemClick(VH viewHolder, int position, DATA data);

        /**
         * Called by scrollToDataDelayed once its final adjustment has had time to finish.
         */
        void onScrollEnd();
    }

    public void resetScroll() {
        // Jumping to 0 and then smooth scrolling toward Integer.MAX_VALUE gives a continuous
        // scroll at scrollSpeed whose target is not reached in practice.
        scrollToPosition(0);
        smoothScrollToPosition(Integer.MAX_VALUE);
    }

    public void scrollToIndexDelayed(int index, long delayMillis) {
        // Out-of-range indices are ignored; the item is then located again by value, so with
        // duplicates the first equal item is used.
        if (index < 0 || index >= dataList.size()) return;
        scrollToDataDelayed(dataList.get(index), delayMillis);
    }

    public void scrollToDataDelayed(DATA data, long delayMillis) {
        // Does nothing until setViewHolderClass has created an adapter.
        if (this.layoutManager == null || this.adapter == null) return;

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // These values are read when the runnable runs after the delay, not when it is
                // posted.
                int size = getData(ScrollRecycleView.this).size();
                int position = getData(ScrollRecycleView.this).indexOf(data);
                int lastVisiblePosition = obtainLayoutManager(ScrollRecycleView.this).findLastVisibleItemPosition();
                // Targets the copy of data in the cycle after the one holding the last visible
                // item. last + (size - last % size - 1) is the end of that cycle, and position + 1
                // steps into the next one. Example: size 5, last visible 12 and index 2 give 12 +
                // 2 + 3 = 17, and 17 % 5 is 2. Absent data gives index -1 and stops at the cycle's
                // end, 14.
                int adjustPosition = size - obtainLayoutManager(ScrollRecycleView.this).findLastVisibleItemPosition() % size - 1 + lastVisiblePosition + (position + 1);

                // Added before the smoothScrollToPosition call below, so the idle state that ends
                // that scroll is caught.
                addOnScrollListener(new OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // 获取目标 ViewHolder
                            RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(adjustPosition);
                            // 如果 ViewHolder 为空，则获取目标View用于计算距离
                            if (viewHolder == null) {
                                // When the target is not laid out, a new unattached holder is
                                // created only to measure from.
                                viewHolder = obtainAdapter(ScrollRecycleView.this).createViewHolder(ScrollRecycleView.this, obtainAdapter(ScrollRecycleView.this).getItemViewType(adjustPosition));
                            }
                            // 计算目标View的顶部在屏幕上的位置
                            boolean horizontal = obtainLayoutManager(ScrollRecycleView.this).getOrientation() == OrientationHelper.HORIZONTAL;
                            // The adjustment is half of this edge offset along the list's axis and
                            // zero across it.
                            int itemTop = horizontal ? obtainLayoutManager(ScrollRecycleView.this).getDecoratedLeft(viewHolder.itemView)
                                    : obtainLayoutManager(ScrollRecycleView.this).getDecoratedTop(viewHolder.itemView);
                            // 根据需要的速度计算滑动时间，单位毫秒（总的可视条目乘以每条目计算的速度）
                            final int duration = (obtainLayoutManager(ScrollRecycleView.this).findLastVisibleItemPosition() - obtainLayoutManager(ScrollRecycleView.this).findFirstVisibleItemPosition()) * 333;
                            // 滚动到目标View中心
                            smoothScrollBy(horizontal ? itemTop / 2 : 0, horizontal ? 0 : itemTop / 2, new LinearInterpolator(), duration);
                            // Removing the listener here makes the adjustment run once, so the
                            // idle state after smoothScrollBy does not start another one.
                            removeOnScrollListener(this);

                            // onScrollEnd is posted after the same duration given to
                            // smoothScrollBy; with items 3 to 7 visible, that is 4 × 333 = 1332
                            // ms.
                            postDelayed(() -> onScrollFinished(), duration);
                        }
                    }

                    public final void onScrollFinished() {
                        if (getListener(ScrollRecycleView.this) != null) {
                            getListener(ScrollRecycleView.this).onScrollEnd();
                        }
                    }
                });
                // Starts the scroll that the listener above waits on.
                smoothScrollToPosition(adjustPosition);
            }
        }, delayMillis);
    }

}
