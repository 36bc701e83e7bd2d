/*
 * Shows a list of items as an endless, repeating strip that can scroll smoothly to a chosen item.
 * The adapter reports Integer.MAX_VALUE items whenever the data list is non-empty and maps each
 * adapter position back into the data by modulo, so the entries repeat cycle after cycle. The
 * editing methods change the shared data list first and then notify the adapter, so
 * setViewHolderClass must already have created it. It only does that when an item layout resource
 * is known, which the XML constructor reads from attributes. Binding and clicks reach an
 * ItemListener with the data index, and smooth scrolls go through the inner layout manager at the
 * speed held in scrollSpeed.
 */
package com.jallalor.livekit.ui;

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
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.miretix.vwidgetlib.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 滚动View
 * 自动滚动的View
 */
public class ScrollRecycleView<VH extends RecyclerView.ViewHolder, DATA> extends RecyclerView {

    /*数据源*/
    public List<DATA> data;
    /**
     * Instance copies of LinearLayout's orientation constants; the XML constructor compares the
     * srv_orientation attribute value against them.
     */
    public final int horizontalOrientation = LinearLayout.HORIZONTAL;
    public final int verticalOrientation = LinearLayout.VERTICAL;
    /**
     * Only the attribute constructor reads this to pick the layout manager's direction; changing
     * it later does not rebuild the layout manager.
     */
    public int orientation = verticalOrientation;
    public ScrollLayoutManager layoutManager;
    /**
     * Milliseconds per pixel handed to the smooth scroller, so a larger value scrolls more slowly;
     * with the default 1f a 600 pixel scroll takes about 600 ms.
     */
    public float scrollSpeed;
    /**
     * Null until setViewHolderClass creates it; every data method below dereferences it.
     */
    public ScrollAdapter adapter;
    public ItemListener<VH, DATA> listener;
    /**
     * -1 means no layout, and setViewHolderClass then creates no adapter.
     */
    public int itemLayoutRes;

    /**
     * Code-only construction always lays out vertically and leaves itemLayoutRes at -1, so
     * itemLayoutRes has to be assigned before setViewHolderClass for an adapter to exist.
     */
    public ScrollRecycleView(@NonNull Context context) {
        super(context);
        data = new ArrayList<>();
        scrollSpeed = 1f;
        itemLayoutRes = -1;
        layoutManager = new ScrollLayoutManager(context, RecyclerView.VERTICAL, false);
        setLayoutManager(layoutManager);
    }

    public ScrollRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        data = new ArrayList<>();
        scrollSpeed = 1f;
        // Field initializers have already set orientation to vertical, so without attributes the
        // list is vertical and has no item layout.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollRecycleView);
            orientation = typedArray.getInt(R.styleable.ScrollRecycleView_srv_orientation,
                    verticalOrientation);
            itemLayoutRes = typedArray.getResourceId(R.styleable.ScrollRecycleView_srv_item_layout, -1);
            typedArray.recycle();
        }
        // Any attribute value other than the vertical constant, not only the horizontal one,
        // produces a horizontal list.
        if (orientation == verticalOrientation) {
            layoutManager = new ScrollLayoutManager(context, RecyclerView.VERTICAL, false);
        } else {
            layoutManager = new ScrollLayoutManager(context, HORIZONTAL, false);
        }
        setLayoutManager(layoutManager);
    }

    /**
     * 不拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false means the list never takes a gesture over from its children; every bound
        // item gets a click listener and so consumes the down event, so a drag that starts on an
        // item goes to the item rather than scrolling the list.
        return false;
    }

    /**
     * 替换全部数据
     *
     * @param datas 数据源
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void replaceAll(List<DATA> datas) {
        // Clearing before copying lets callers pass null or an empty list to empty the view, after
        // which the adapter reports zero items.
        data.clear();
        if (datas != null && !datas.isEmpty()) {
            data.addAll(datas);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 插入某条数据
     *
     * @param position 位置索引
     * @param block    数据
     */
    public final void insertItem(int position, DATA block) {
        // A position equal to the size appends; anything larger is ignored without notice.
        if (position <= data.size()) {
            data.add(position, block);
            adapter.notifyItemInserted(position);
            // Rebinds from one before the insertion point to the end of the list; inserting at 2
            // into four entries notifies 3 positions starting at 1.
            adapter.notifyItemRangeChanged(position > 0 ? position - 1 : 0, data.size() - position);
        }
    }

    /**
     * 插入某条数据 到最后
     *
     * @param block 数据
     */
    public final void appendItem(DATA block) {
        int position = data.size();
        data.add(position, block);
        adapter.notifyItemInserted(position);
        adapter.notifyItemChanged(position);
    }


    /**
     * 插入多条数据
     *
     * @param position 位置索引
     * @param blocks   block集合
     */
    public final void insertAll(int position, List<DATA> blocks) {
        // Null or empty input, or a position past the end, skips the whole call; a position equal
        // to the size appends.
        if (blocks != null && !blocks.isEmpty() && position <= data.size()) {
            data.addAll(position, blocks);
            adapter.notifyItemRangeInserted(position, blocks.size());
            adapter.notifyItemRangeChanged(position > 0 ? position - 1 : 0, data.size() - position);
        }
    }


    /**
     * 插入多条数据 到最后
     *
     * @param blocks block集合
     */
    public final void appendAll(List<DATA> blocks) {
        if (blocks != null && !blocks.isEmpty()) {
            int position = data.size();
            data.addAll(position, blocks);
            adapter.notifyItemRangeInserted(position, blocks.size());
            // Appending 2 entries to 5 notifies 2 positions starting at index 4, one before the
            // old end.
            adapter.notifyItemRangeChanged(position > 0 ? position - 1 : 0, data.size() -
                    position);
        }
    }


    /**
     * 全部数据刷新
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refresh() {
        // Rebinds without touching data, for callers that changed entries in place.
        adapter.notifyDataSetChanged();
    }


    /**
     * 删除某个位置的数据
     *
     * @param position 位置索引
     */
    public final void removeAt(int position) {
        // Out-of-range positions, including any position on an empty list, are ignored.
        if (!data.isEmpty() && position < data.size()) {
            data.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position > 0 ? position - 1 : 0, data.size() - position);
        }
    }

    /**
     * 删除数据
     *
     * @param block 数据
     */
    public final void removeItem(DATA block) {
        // indexOf uses equals, so only the first matching entry is removed.
        int index = data.indexOf(block);
        if (index >= 0) {
            data.remove(index);
            adapter.notifyItemRemoved(index);
            adapter.notifyItemRangeChanged(index > 0 ? index - 1 : 0, data.size() - index);
        }
    }

    /**
     * 删除某段数据
     *
     * @param datas 数据
     */
    public final void removeAll(List<DATA> datas) {
        if (datas != null && !datas.isEmpty()) {
            // The HashSet check means nothing is removed unless every requested entry is present,
            // judged by equals and hashCode.
            if (!data.isEmpty() && new HashSet<>(data).containsAll(datas)) {
                int pos = Integer.MAX_VALUE;
                for (DATA block : datas) {
                    // Each index is read from the list as it stands after the earlier removals,
                    // matching the order in which removals are notified.
                    int index = data.indexOf(block);
                    pos = Math.min(pos, index);
                    data.remove(block);
                    adapter.notifyItemRemoved(index);
                }
                // pos is the smallest index removed, so the rebind starts one before the earliest
                // removal and runs to the end of the shortened list.
                adapter.notifyItemRangeChanged(pos > 0 ? pos - 1 : 0, data.size() - pos);
            }
        }
    }


    /**
     * 删除某段数据
     *
     * @param position 位置索引
     * @param itemCount 数量
     */
    public final void removeRange(int position,int itemCount) {
        // The range must lie wholly inside the list; with five entries, position 3 and itemCount 2
        // is accepted but itemCount 3 is not.
        if (!data.isEmpty() && position < data.size()&&position + itemCount <= data.size()) {
            int index = position;
            int end =index+ itemCount;
            // subList(...).clear() removes the range from the backing list in one step; with
            // itemCount 0 nothing is cleared.
            if (end > index) {
                data.subList(index, end).clear();
            }
            adapter.notifyItemRangeRemoved(position, itemCount);
            adapter.notifyItemRangeChanged(position > 0 ? position - 1 : 0, data.size() - position);
        }
    }

    /**
     * 设置某项数据
     *
     * @param index index
     */
    public final void setItem(int index, DATA block) {
        // A null block leaves the entry unchanged but still triggers the rebinds, so it works as a
        // refresh of one index.
        if (index < data.size()) {
            if (block != null) {
                data.set(index, block);
            }
            adapter.notifyItemChanged(index);
            // Visible copies of the item in later cycles are rebound too.
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            for (int p = first; p >= 0 && p <= last; p++) {
                if (p != index && p % data.size() == index) {
                    adapter.notifyItemChanged(p);
                }
            }
        }
    }


    /**
     * 覆盖一段数据
     *
     * @param datas 部分数据覆盖
     */
    public final void overwriteRange(int position, List<DATA> datas) {
        // A position at or past the end is refused, unlike insertAll, which accepts the size as an
        // append point.
        if (datas != null && !datas.isEmpty() && position < data.size()) {
            if (position + datas.size() <= data.size()) {
                for (int i = 0; i < datas.size(); i++) {
                    data.set(position + i, datas.get(i));
                }
            } else {
                // subPos counts entries that spill past the end; with five entries, position 3 and
                // four new items give subPos 2, so indices 3 and 4 are overwritten and the last
                // two items are appended.
                int subPos = position + datas.size() - data.size();
                for (int i = 0; i < datas.size() - subPos; i++) {
                    data.set(position + i, datas.get(i));
                }
                List<DATA> sub = datas.subList(datas.size() - subPos, datas.size());
                data.addAll(sub);
            }
            // When position is above 0 the range starts one earlier and its count grows by one to
            // cover it; in the example above that is 5 items from index 2.
            adapter.notifyItemRangeChanged(position > 0 ? position - 1 : 0, position > 0 ? datas.size() + 1 : datas.size());
        }
    }


    public void setOnListener(ItemListener<VH, DATA> listener) {
        this.listener = listener;
    }

    /**
     * Creates and installs the adapter only when an item layout is known, and returns this view so
     * calls can be chained.
     */
    public ScrollRecycleView<VH, DATA> setViewHolderClass(Class<VH> viewHolderClass) {
        if (itemLayoutRes != -1) {
            adapter = new ScrollAdapter(viewHolderClass);
            setAdapter(adapter);
        }
        return ScrollRecycleView.this;
    }


    /**
     * 滚动到开头和结尾
     */
    public void scrollToEnds() {
        // Jumps to the first position without animation, then smooth-scrolls toward the largest
        // adapter position at the speed set by scrollSpeed.
        scrollToPosition(0);
        smoothScrollToPosition(Integer.MAX_VALUE);
    }


    /**
     * 滚动到某个数据
     *
     * @param temp 数据
     */
    public void scrollToItemAfter(DATA temp, long delayMillis) {
        // Nothing happens unless both the layout manager and the adapter exist; the work runs
        // after the delay on the view's message queue.
        if (layoutManager != null && adapter != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    int myData = data.size();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    int subLastPosition = layoutManager.findLastVisibleItemPosition() % myData;
                    int itemPosition = data.indexOf(temp);
                    // Targets the copy of the item in the cycle after the one holding the last
                    // visible position. With five entries, last visible 12 and the item at index
                    // 3, 12 % 5 is 2, so 12 + 2 reaches 14, the end of that cycle, and adding 4
                    // gives 18, which binds index 3.
                    int position = lastPosition + (myData - subLastPosition - 1) +
                            (itemPosition + 1);

                    // Registering before the scroll starts lets the idle state at its end trigger
                    // the final adjustment.
                    addOnScrollListener(new OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // When the target is not laid out, a newly created holder of the
                                // same view type is used instead.
                                ViewHolder holder = findViewHolderForAdapterPosition(position);
                                if (holder == null) {
                                    holder = adapter.createViewHolder(ScrollRecycleView.this
                                            , adapter.getItemViewType(position));
                                }
                                boolean horizontal = layoutManager.getOrientation() == RecyclerView.HORIZONTAL;
                                // Offset of the target's decorated start edge; scrolling by half
                                // of it moves the target part of the way toward the start of the
                                // list.
                                int height = horizontal ? layoutManager.getDecoratedLeft(holder.itemView)
                                        : layoutManager.getDecoratedTop(holder.itemView);
                                // Last minus first visible position, so positions 10 to 14 give 4
                                // and a 1332 ms scroll.
                                int speed = layoutManager.findLastVisibleItemPosition() -
                                        layoutManager.findFirstVisibleItemPosition();

                                // The offset is applied along the layout orientation. The duration is the visible
                                // item count times 333 ms, because 1000 / 3 is integer division.
                                smoothScrollBy(horizontal ? height / 2 : 0, horizontal ? 0 : height / 2,
                                        new LinearInterpolator(), speed * (1000 / 3));
                                // Removing itself makes the adjustment run once per call instead
                                // of after every later idle state.
                                removeOnScrollListener(this);
                            }
                        }
                    });
                    // Goes through ScrollLayoutManager.smoothScrollToPosition, so the travel speed
                    // follows scrollSpeed.
                    smoothScrollToPosition(position);
                }
            }, delayMillis);
        }
    }

    /**
     * 滚动到某个数据
     *
     * @param index index
     */
    public void scrollToIndexAfter(int index, long delayMillis) {
        // Out-of-range indices are ignored; the entry is fetched now, but its index is looked up
        // again when the delayed task runs.
        if (index >= 0 && index < data.size()) {
            DATA temp = data.get(index);
            scrollToItemAfter(temp, delayMillis);
        }
    }

    /**
     * Inner, not static, so the scrollers it starts read the owning view's scrollSpeed.
     */
    public class ScrollLayoutManager extends LinearLayoutManager {

        public ScrollLayoutManager(Context context) {
            super(context);
        }

        public ScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public ScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Replaces the default scroller, whose speed depends on screen density, with one whose
         * speed comes from scrollSpeed.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // 返回平滑滚动的速度，当用户调用 smoothScrollTo 方法时；
                    return scrollSpeed;
                }

                // Delegates to LinearLayoutManager's own direction logic, so only the speed
                // differs from the default.
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // 返回滚动方向向量，当用户调用 smoothScrollToPosition 方法时；
                    return ScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Inner class, so it reads the enclosing view's data, listener and itemLayoutRes directly.
     */
    public class ScrollAdapter extends RecyclerView.Adapter<VH> {
        public final Class<VH> viewHolderClass;

        public ScrollAdapter(Class<VH> viewHolderClass) {
            this.viewHolderClass = viewHolderClass;
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int pos) {
            // Folds the endless adapter position into a data index; with five entries, adapter
            // position 18 binds entry 3, and both the listener and the click handler receive 3.
            int position = pos % data.size();
            DATA item = data.get(position);
            if (listener != null) {
                listener.onBind(holder, position, item);
            }
            // The click listener is replaced on each bind, so the captured index and item match
            // the holder's current content.
            holder.itemView.setOnClickListener(v -> dispatchClick(holder, position, item, v));
        }

        /**
         * 分发点击事件
         *
         * @param holder   holder
         * @param position 位置索引
         * @param item     数据
         * @param v        view
         */
        public final void dispatchClick(VH holder, int position, DATA item, View v) {
            if (listener != null) {
                listener.onClick(holder, position, item);
            }
        }


        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, because RecyclerView
            // attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent,
                    false);
            if (viewHolderClass != null) {
                try {
                    // getDeclaredConstructor finds a constructor taking a single View, public or
                    // not. If there is none, or creation fails, the plain holder below is
                    // returned. It is not an instance of VH.
                    Constructor<VH> constructor = viewHolderClass.getDeclaredConstructor(View.class);
                    constructor.setAccessible(true);
                    return constructor.newInstance(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Anonymous subclass because RecyclerView.ViewHolder is abstract.
            return (VH) new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public int getItemCount() {
            // The list is endless: every adapter position maps back into data by modulo, which is
            // what lets the view keep scrolling in one direction. With no data there are no items.
            return data.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

    }

    /**
     * pos in both callbacks is the index into data, not the adapter position.
     */
    public interface ItemListener<VH extends ViewHolder, DATA> {
        void onClick(VH holder, int pos, DATA data);

        void onBind(VH holder, int pos, DATA data);
    }
}
