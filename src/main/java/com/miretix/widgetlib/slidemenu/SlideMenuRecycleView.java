/*
 * Builds a RecyclerView with sideways-swipe item menus whose layout manager, orientation, span
 * count and item layout are read from XML attributes once, in the constructor. The inner
 * ReflectAdapter uses the item layout id for every item and creates each holder by reflection from
 * the class given to setViewHolderClass. Binding and selection are passed to one BindListener kept
 * on the outer view, so setOnListener works whether it is called before or after the adapter is
 * created.
 */
package com.miretix.widgetlib.slidemenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.recycler.HeaderFooterAdapter;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.miretix.vwidgetlib.R;
import com.miretix.widgetlib.adapters.FullyStaggeredGridLayoutManager;

import java.lang.reflect.Constructor;

/**
 * 侧滑菜单RecycleView
 */
public class SlideMenuRecycleView extends SlideRecyclerView {
    /**
     * Codes accepted by smrv_layout_manager; any other value means this constructor sets no layout
     * manager.
     */
    private final int typeLinear = 1;
    private final int typeGrid = 2;
    private final int typeStaggered = 3;
    private final int typeFlex = 4;
    /**
     * Codes for smrv_orientation; only 1 is tested, so every value other than 1 gives a horizontal
     * layout.
     */
    private final int orientationHorizontal = 0;
    private final int orientationVertical = 1;
    private int layoutManagerType;
    private int orientation;
    private int gridSpanCount;
    /**
     * Layout resource inflated for every item; -1 means the attribute was absent, and it blocks
     * both layout-manager setup and adapter creation.
     */
    private int itemLayoutId;

    /**
     * Null until the first setViewHolderClass call that finds an item layout, and replaced by each
     * later one.
     */
    private ReflectAdapter menuAdapter;

    public ReflectAdapter getMenuAdapter() {
        return menuAdapter;
    }

    public SlideMenuRecycleView(@NonNull Context context) {
        this(context,null);
    }

    public SlideMenuRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        // Without attributes every field keeps its default 0, so itemLayoutId passes the -1 check
        // below but type 0 matches no case and no layout manager is set.
        if (attrs != null) {
            // Defaults when an attribute is absent: type 1 (linear), orientation 1 (vertical),
            // span count 3, and item layout -1 for none; the array is recycled once read.
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SlideMenuRecycleView);
            //从xml中获取属性
            layoutManagerType = t.getInt(R.styleable.SlideMenuRecycleView_smrv_layout_manager, 1);
            orientation = t.getInt(R.styleable.SlideMenuRecycleView_smrv_orientation, 1);
            gridSpanCount = t.getInt(R.styleable.SlideMenuRecycleView_smrv_grid_span_count, 3);
            itemLayoutId = t.getResourceId(R.styleable.SlideMenuRecycleView_smrv_item_layout, -1);
            t.recycle();
        }

        // With no item layout nothing is configured here, even when a layout manager type is
        // given.
        if (itemLayoutId != -1) {
            switch (layoutManagerType) {
                case typeLinear: {
                    if (orientation == orientationVertical) {
                        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                    } else {
                        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                    }
                    break;
                }
                case typeGrid: {
                    if (orientation == orientationVertical) {
                        setLayoutManager(new GridLayoutManager(context, gridSpanCount, RecyclerView.VERTICAL, false));
                    } else {
                        setLayoutManager(new GridLayoutManager(context, gridSpanCount, RecyclerView.HORIZONTAL, false));
                    }
                    break;
                }
                case typeStaggered: {
                    StaggeredGridLayoutManager layoutManager;
                    if (orientation == orientationVertical) {
                        layoutManager = new FullyStaggeredGridLayoutManager(gridSpanCount,RecyclerView.VERTICAL);
                        setLayoutManager(layoutManager);
                    } else {
                        layoutManager = new FullyStaggeredGridLayoutManager(gridSpanCount,RecyclerView.HORIZONTAL);
                        setLayoutManager(layoutManager);
                    }
                    //解决瀑布流间隙
                    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    //解决item移位
                    StaggeredGridLayoutManager finalLayoutManager = layoutManager;
                    // At each scroll state change, for example from dragging to idle, span
                    // assignments are recomputed through the copy this listener captures.
                    addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            finalLayoutManager.invalidateSpanAssignments();
                        }
                    });
                    //解决item刷新闪动
                    RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
                    // Change animations are turned off only when the animator is the default one;
                    // a custom animator is left as it is.
                    if (itemAnimator instanceof DefaultItemAnimator) {
                        ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                    }
                    break;
                }
                case typeFlex:
                    // Flex ignores orientation and span count: items flow along a row, wrap to a
                    // new line when it is full and pack toward the start.
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                    flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                    setLayoutManager(flexboxLayoutManager);
                    break;
            }
        }
    }


    /**
     * An inner, non-static class, so each instance reads the enclosing view's itemLayoutId and
     * listener2 at the moment they are used.
     */
    public class ReflectAdapter<VH extends RecyclerView.ViewHolder,DATA> extends HeaderFooterAdapter<VH,DATA> {
        private final Class<VH> viewHolderClass;

        public ReflectAdapter(Class<VH> viewHolderClass) {
            this.viewHolderClass = viewHolderClass;
        }

        @Override
        public VH createItemViewHolder(ViewGroup parent, int itemViewType) {
            // Every view type uses the same layout because itemViewType is not consulted;
            // attachToRoot is false because the RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);

            if (viewHolderClass != null) {
                try {
                    // getConstructor finds only a public constructor taking exactly one View, so a
                    // non-static inner holder class, whose constructor also takes its outer
                    // instance, is not found; any such failure, or a constructor that throws,
                    // surfaces as a RuntimeException.
                    Constructor<VH> viewHolderConstr = viewHolderClass.getConstructor(View.class);
                    viewHolderConstr.setAccessible(true);
                    return viewHolderConstr.newInstance(view);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } else {
                //未指定ViewHolder类时返回空白ViewHolder
                @SuppressWarnings("unchecked") VH vh = (VH) new RecyclerView.ViewHolder(view) {
                };
                return vh;
            }
        }

        @Override
        public void bindItem(VH holder, int position, DATA data) {
            // Does nothing until setOnListener has been called; the raw listener type makes this
            // an unchecked call, so the listener's type arguments have to match the adapter's.
            if (listener2 != null) {
                listener2.onItemBind(holder,position,data);
            }
        }


        @SuppressWarnings("unchecked")
        @Override
        public void onItemSelected(VH holder, View view, int position, DATA data) {
            // A selection is reported through onItemBindPayload, and the selected view itself is
            // not passed on.
            if (listener2 != null) {
                listener2.onItemBindPayload(holder,position,data);
            }

        }
    }

    /**
     * 设置ViewHolder类，ViewHolder通过反射创建
     * @param clazz ViewHolder
     * @return this
     */
    public <VH extends RecyclerView.ViewHolder> SlideMenuRecycleView setViewHolderClass(Class<VH> clazz){
        // Without an item layout the call is ignored and no adapter is set; otherwise each call
        // builds and installs a new adapter in place of the previous one.
        if (itemLayoutId != -1) {
            menuAdapter = new ReflectAdapter<>(clazz);
            setAdapter(menuAdapter);
        }
        return this;
    }


    /**
     * Shared by every ReflectAdapter this view creates; while it is null, binding and selection do
     * nothing.
     */
    @SuppressWarnings("rawtypes")
    private BindListener listener2;

    public interface BindListener<VH extends RecyclerView.ViewHolder,DATA>{
        void onItemBind(VH holder, int position, DATA data);
        void onItemBindPayload(VH holder, int position, DATA data);

    }

    /**
     * Overwrites any earlier listener; its type parameters are not checked against the adapter's.
     */
    public <VH extends RecyclerView.ViewHolder,DATA> void setOnListener(BindListener<VH,DATA> listener2) {
        this.listener2 = listener2;
    }
}
