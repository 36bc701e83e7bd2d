/*
 * A RecyclerView configured from XML. The constructor reads the layout type, orientation, span
 * count, item layout and spacing, then installs a matching linear, grid, staggered or flexbox
 * layout manager with a spacing decoration, but only when an item layout is set. setItemClass or
 * setupLayout then creates a MenuAdapter, which inflates itemLayoutRes and builds holders of the
 * given class by reflection. Binding, clicks and visible-range changes are forwarded to listeners
 * looked up at call time, so they can be set before or after the adapter. When nested is true, the
 * list stops scrolling on its axis and measures at full length so a scrolling parent can move it.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.recycler.GridSpacingDecoration;
import app.recycler.HeaderFooterAdapter;
import app.recycler.SpaceItemDecoration;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.miretix.vwidgetlib.R;
import com.miretix.widgetlib.adapters.FullyStaggeredGridLayoutManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 描述：支持四种布局模式，自定义 itemLayout 和 itemClass，支持点击和滚动 Visible 监听事件
 */

public class MenuRecycleView<VH extends RecyclerView.ViewHolder, DATA> extends RecyclerView {

    /**
     * Holder class that setupLayout reuses when it rebuilds the adapter; while it is null,
     * setupLayout creates no adapter.
     */
    public final AtomicReference<Class<VH>> itemClass = new AtomicReference<>();

    /**
     * Item 的布局
     */
    public int itemLayoutRes;
    /**
     * 布局管理器类型
     */
    public int layoutManagerType;
    /**
     * Type codes matched against the mrv_layout_manager attribute; any other code installs no
     * layout manager.
     */
    public final int layoutManagerLinear = 1;
    public final int layoutManagerGrid = 2;
    public final int layoutManagerStaggered = 3;
    public final int layoutManagerFlexbox = 4;

    /**
     * 布局方向，支持纵向、横向
     */
    public int orientation;
    /**
     * Orientation codes; every value other than 1 takes the horizontal branches below.
     */
    public final int orientationHorizontal = 0;
    public final int orientationVertical = 1;

    /**
     * 网格布局的数量
     */
    public int gridSpanCount;
    /**
     * 间隔
     */
    public int itemDecorationSpace;
    /**
     * 首部间隔
     */
    public boolean decorationBegin;
    /**
     * 尾部间隔
     */
    public boolean decorationEnd;
    /**
     * 是否嵌套滑动
     */
    public boolean nested;

    /**
     * item 刷新时，不再闪烁
     */
    public boolean refreshNotFlash = true;

    public MenuAdapter menuAdapter;
    public ItemListener<VH, DATA> listener;
    public VisibleRectListener<VH, DATA> visibleRectListener;

    /**
     * 初始化控件
     */
    public MenuRecycleView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Adds 0.5 before truncating to round the result: 10 dp at density 2.75 gives 27.5 + 0.5 = 28
     * px.
     */
    public final int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);//四舍五入取整
    }

    /**
     * 提供布局设置（自定义布局）
     */
    public void setupLayout(@LayoutRes int layoutRes, LayoutManager layoutManager, ItemDecoration decoration) {
        // Replaces the item layout. Existing decorations are removed only when a new layout
        // manager is supplied, so passing just a decoration adds it on top of the current ones.
        itemLayoutRes = layoutRes;
        if (layoutManager != null) {
            for (int i = getItemDecorationCount() - 1; i >= 0; i--) {
                removeItemDecoration(getItemDecorationAt(i));
            }
            setLayoutManager(layoutManager);
        }
        if (decoration != null) {
            addItemDecoration(decoration);
        }
        Class<VH> mClass = this.itemClass.get();
        if (mClass == null) {
            return;
        }
        // The old adapter is detached before a new one is attached, built from the stored holder
        // class and the current refreshNotFlash.
        setAdapter(null);
        menuAdapter = new MenuAdapter(mClass);
        // refreshNotFlash is read only here and in setItemClass, so setRefreshNotFlash affects
        // only adapters built after it is called.
        menuAdapter.setStableIds(this, refreshNotFlash);
        setAdapter(menuAdapter);
    }

    /**
     * 根据 xml 属性初始化布局
     */
    public MenuRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuRecycleView);
            // Without attrs every field keeps its Java default: itemLayoutRes 0 rather than -1,
            // layoutManagerType 0, which matches no case below, and orientation 0, which is
            // horizontal.
            layoutManagerType = ta.getInt(R.styleable.MenuRecycleView_mrv_layout_manager, layoutManagerLinear);
            orientation = ta.getInt(R.styleable.MenuRecycleView_mrv_orientation, orientationVertical);
            gridSpanCount = ta.getInt(R.styleable.MenuRecycleView_mrv_grid_span_count, 3);
            // -1 marks a missing item layout; in that case the layout-manager switch is skipped
            // and setItemClass builds no adapter.
            itemLayoutRes = ta.getResourceId(R.styleable.MenuRecycleView_mrv_item_layout, -1);
            nested = ta.getBoolean(R.styleable.MenuRecycleView_mrv_is_nested, false);
            itemDecorationSpace = ta.getDimensionPixelSize(R.styleable.MenuRecycleView_mrv_item_decoration_space, 0);
            decorationBegin = ta.getBoolean(R.styleable.MenuRecycleView_mrv_item_decoration_begin, false);
            decorationEnd = ta.getBoolean(R.styleable.MenuRecycleView_mrv_item_decoration_end, false);
            ta.recycle();
        }

        // 取消越界滚动效果
        setOverScrollMode(OVER_SCROLL_NEVER);

        // A single scroller is built here and reused by every smoothScrollToPosition call.
        smoothScroller = new SnapDisabledSmoothScroller(this.getContext());

        // 类型设置
        if (itemLayoutRes != -1) {
            switch (layoutManagerType) {
                case layoutManagerLinear:
                    // Example of the conversion below: 30 px at density 3 becomes (int)(10 + 0.5)
                    // = 10 dp; setEdges passes on the begin and end flags.
                    if (itemDecorationSpace > 0) {
                        // SpaceItemDecoration takes dp, so the px space is converted back.
                        addItemDecoration(new SpaceItemDecoration((int) (itemDecorationSpace / context.getResources().getDisplayMetrics().density + 0.5f)).setEdges(decorationBegin, decorationEnd));
                    }
                    if (orientation == orientationVertical) {
                        // Each manager subclass refuses to scroll on its axis while nested, so the
                        // drag goes to the enclosing scroll container.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                            @Override
                            public boolean canScrollVertically() {
                                if (isNested()) {
                                    return false;
                                }
                                return super.canScrollVertically();
                            }
                        };
                        setLayoutManager(layoutManager);
                    } else {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                            @Override
                            public boolean canScrollHorizontally() {
                                if (isNested()) {
                                    return false;
                                }
                                return super.canScrollHorizontally();
                            }
                        };
                        setLayoutManager(layoutManager);
                    }
                    break;
                case layoutManagerGrid:
                    if (itemDecorationSpace > 0) {
                        // The grid decoration takes the span count and the pixel space directly;
                        // either the begin or the end flag alone turns on edge spacing.
                        addItemDecoration(new GridSpacingDecoration(gridSpanCount, itemDecorationSpace, decorationBegin || decorationEnd));
                    }
                    if (orientation == orientationVertical) {
                        GridLayoutManager layoutManager = new GridLayoutManager(context, gridSpanCount, GridLayoutManager.VERTICAL, false) {
                            @Override
                            public boolean canScrollVertically() {
                                if (isNested()) {
                                    return false;
                                }
                                return super.canScrollVertically();
                            }
                        };
                        setLayoutManager(layoutManager);
                    } else {
                        GridLayoutManager layoutManager = new GridLayoutManager(context, gridSpanCount, GridLayoutManager.HORIZONTAL, false) {
                            @Override
                            public boolean canScrollHorizontally() {
                                if (isNested()) {
                                    return false;
                                }
                                return super.canScrollHorizontally();
                            }
                        };
                        setLayoutManager(layoutManager);
                    }
                    break;
                case layoutManagerStaggered:
                    if (itemDecorationSpace > 0) {
                        addItemDecoration(new GridSpacingDecoration(gridSpanCount, itemDecorationSpace, decorationBegin || decorationEnd));
                    }
                    FullyStaggeredGridLayoutManager sgLayoutManager;
                    if (orientation == orientationVertical) {
                        sgLayoutManager = new FullyStaggeredGridLayoutManager(gridSpanCount, StaggeredGridLayoutManager.VERTICAL) {
                            @Override
                            public boolean canScrollVertically() {
                                if (isNested()) {
                                    return false;
                                }
                                return super.canScrollVertically();
                            }
                        };
                        setLayoutManager(sgLayoutManager);
                    } else {
                        sgLayoutManager = new FullyStaggeredGridLayoutManager(gridSpanCount, StaggeredGridLayoutManager.HORIZONTAL) {
                            @Override
                            public boolean canScrollHorizontally() {
                                if (isNested()) {
                                    return false;
                                }
                                return super.canScrollHorizontally();
                            }
                        };
                        setLayoutManager(sgLayoutManager);
                    }
                    // 不处理 item 间隙，滚动状态变化时重新分配 span
                    sgLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    final FullyStaggeredGridLayoutManager staggeredLayout = sgLayoutManager;
                    // Span assignments are recomputed at each scroll state change, because gap
                    // handling is switched off just above.
                    addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            staggeredLayout.invalidateSpanAssignments();
                        }
                    });
                    // 关闭 item 变化动画
                    RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
                    // Turning off change animations makes notified item changes rebind in place
                    // without a cross-fade.
                    if (itemAnimator instanceof DefaultItemAnimator) {
                        ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                    }
                    break;
                case layoutManagerFlexbox:
                    if (itemDecorationSpace > 0) {
                        // Flexbox reuses GridSpacingDecoration with gridSpanCount, although
                        // flexbox rows have no fixed span count.
                        addItemDecoration(new GridSpacingDecoration(gridSpanCount, itemDecorationSpace, decorationBegin || decorationEnd));
                    }
                    // Only vertical scrolling is overridden; the orientation attribute is not
                    // applied here, and items flow in wrapping rows from the start edge.
                    FlexboxLayoutManager flManager = new FlexboxLayoutManager(context) {
                        @Override
                        public boolean canScrollVertically() {
                            if (isNested()) {
                                return false;
                            }
                            return super.canScrollVertically();
                        }
                    };
                    flManager.setFlexDirection(FlexDirection.ROW);
                    flManager.setFlexWrap(FlexWrap.WRAP);
                    flManager.setJustifyContent(JustifyContent.FLEX_START);
                    setLayoutManager(flManager);
                    break;
            }
        }

        // 设置嵌套滑动（跟控件所在轴向一致）
        if (isNested()) {
            // The scroll bar on the nested axis is hidden and nested scrolling is disabled, so
            // this list does not compete with its parent.
            if (orientation == orientationVertical) {
                setVerticalScrollBarEnabled(false);
            } else {
                setHorizontalScrollBarEnabled(false);
            }
            setNestedScrollingEnabled(false);
        }
    }

    /**
     * 是否嵌套滑动
     */
    private boolean isNested() {
        return nested;
    }

    private int getItemLayout() {
        return itemLayoutRes;
    }

    /**
     * These getters return raw types, so the inner adapter can call the listeners directly.
     */
    private ItemListener getListener() {
        return listener;
    }

    private VisibleRectListener getVisibleRectListener() {
        return visibleRectListener;
    }

    public int getGridSpanCount() {
        return gridSpanCount;
    }

    /**
     * Needs an adapter; menuAdapter stays null until setItemClass or setupLayout has built one.
     */
    public int getItemCount() {
        return menuAdapter.getItemCount();
    }

    public MenuAdapter getMenuAdapter() {
        return menuAdapter;
    }

    /**
     * Stores the class first so a later setupLayout can reuse it. If no item layout is known, no
     * adapter is built; otherwise each call replaces the adapter with a new instance.
     */
    public MenuRecycleView<VH, DATA> setItemClass(Class<VH> mClass) {
        this.itemClass.set(mClass);
        if (itemLayoutRes == -1)
            return this;
        menuAdapter = new MenuAdapter(mClass);
        menuAdapter.setStableIds(this, refreshNotFlash);
        setAdapter(menuAdapter);
        return this;
    }

    /**
     * 嵌套子 RecycleView 高度问题处理
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (isNested()) {
            // MeasureSpec keeps its mode in the top two bits, so the size must fit in 30 bits;
            // MAX_VALUE >> 2 is the largest such size. AT_MOST then lets the list report its full
            // content length on the nested axis.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            if (orientation == orientationVertical) {
                super.onMeasure(widthSpec, expandSpec);
            } else {
                super.onMeasure(expandSpec, heightSpec);
            }
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    /**
     * 设置横向合并的 item 对
     * 网格管理
     */
    public void setGridMerge(final SparseIntArray spanSizes) {
        // Does nothing unless the type is grid and the array has entries; keys are adapter
        // positions and values their span sizes.
        if (layoutManagerType != layoutManagerGrid || spanSizes == null || spanSizes.size() <= 0)
            return;
        // Applied only when the installed manager really is a GridLayoutManager; one passed to
        // setupLayout can differ from the type code.
        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    // Linear scan over the keys: with {0: 3} and span count 3, position 0 fills a
                    // whole row and every other position takes one span.
                    for (int i = 0; i < spanSizes.size(); i++) {
                        if (spanSizes.keyAt(i) == pos) {
                            return spanSizes.valueAt(i);
                        }
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * item 点击事件
     */
    public void setOnListener(ItemListener<VH, DATA> listener) {
        this.listener = listener;
    }

    /**
     * item 滑动可见监听
     */
    public void setOnVisibleRectListener(VisibleRectListener<VH, DATA> listener) {
        this.visibleRectListener = listener;
        // Exposure reporting is switched on only if an adapter already exists when this is called.
        if (this.menuAdapter != null)
            this.menuAdapter.enableExposure();
    }

    /**
     * 设置刷新闪烁
     */
    public void setRefreshNotFlash(boolean refreshNotFlash) {
        this.refreshNotFlash = refreshNotFlash;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // The target is set on the shared scroller each time, and the current layout manager
            // then drives the scroll.
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    public final SnapDisabledSmoothScroller smoothScroller;

    /**
     * 平滑滚动时目标项对齐到起始位置
     */
    public static class SnapDisabledSmoothScroller extends LinearSmoothScroller {


        public SnapDisabledSmoothScroller(Context context) {
            super(context);
        }

        /**
         * SNAP_TO_START puts the target's top or left edge at the list's start edge, rather than
         * at whichever edge is closer.
         */
        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    public class MenuAdapter extends HeaderFooterAdapter<VH, DATA> {

        /**
         * Fixed for the adapter's lifetime; setItemClass and setupLayout build a new adapter
         * instead of changing this one.
         */
        public final Class<VH> itemClass;

        public MenuAdapter(Class<VH> mClass) {
            itemClass = mClass;
        }

        @Override
        public VH createItemViewHolder(ViewGroup parent, int viewType) {
            // Reads the outer view's itemLayoutRes at creation time, so a layout changed by
            // setupLayout applies to holders created afterwards.
            View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false);
            VH itemHolder = null;
            // 仅支持默认 holder 构造
            if (itemClass != null) {
                try {
                    // getConstructor finds only a public constructor taking a single View. A
                    // non-static inner holder class needs an outer instance, so it fails here and
                    // falls back to the default holder.
                    Constructor<VH> classes = itemClass.getConstructor(View.class);
                    classes.setAccessible(true);
                    itemHolder = classes.newInstance(view);
                } catch (Exception e) {
                    // Reflection failures are only printed; the fallback below supplies a holder.
                    e.printStackTrace();
                }
            }
            // 如果上面也没有获取到 itemHolder ，则创建一个自定义的 holder
            if (itemHolder == null) {
                // The fallback is a plain anonymous ViewHolder cast unchecked to VH, so listeners
                // should not rely on their own holder subclass when itemClass could not be
                // constructed.
                itemHolder = (VH) new RecyclerView.ViewHolder(view) {
                };
            }
            return itemHolder;
        }

        @Override
        public void bindItem(VH holder, int position, DATA data) {
            // The listener is read at every bind, so one set after the adapter was built still
            // applies.
            if (getListener() != null) {
                getListener().onBind(holder, position, data);
            }
        }

        @Override
        public void onItemSelected(VH holder, View view, int position, DATA data) {
            if (getListener() != null) {
                getListener().onItemClick(holder, position, data);
            }
        }

        @Override
        public void onExposure(ArrayList<VH> holders, ArrayList<DATA> datas, int firstVisibleItem, int lastVisibleItem) {
            // Passes on the holders and data of the visible range, with its first and last
            // positions, unchanged.
            if (getVisibleRectListener() != null) {
                getVisibleRectListener().onVisibleRectChanged(holders, datas, firstVisibleItem, lastVisibleItem);
            }
        }
    }

    public interface ItemListener<VH extends RecyclerView.ViewHolder, DATA> {
        void onBind(VH holder, int position, DATA data);

        void onItemClick(VH holder, int position, DATA data);
    }

    public interface VisibleRectListener<VH extends RecyclerView.ViewHolder, DATA> {
        /**
         * 可见列表变换监听
         */
        void onVisibleRectChanged(ArrayList<VH> holders, ArrayList<DATA> datas, int firstVisibleItem, int lastVisibleItem);
    }

}
