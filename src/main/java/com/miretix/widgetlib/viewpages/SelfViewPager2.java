/*
 * Wraps a ViewPager2 in a ConstraintLayout and runs it in one of two modes: an item-layout mode,
 * where ItemAdapter inflates itemLayoutId and builds view holders by reflection, or a fragment
 * mode, where FragmentAdapter serves the Fragment instances kept in fragList. The two-argument
 * constructor reads the XML attributes, builds the pager and registers a page callback that
 * reports selection, scrolling and scroll state to PageListener with the current and previous
 * holders and data. fragList is shared by the outer class and FragmentAdapter. The fragment
 * adapter is only created once fragments and a host have both been supplied. Lookups such as
 * getCurrData check layoutAdapter before fragmentAdapter.
 */
package com.miretix.widgetlib.viewpages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.recycler.HeaderFooterAdapter;

import com.miretix.vwidgetlib.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SelfViewPager2<VH extends RecyclerView.ViewHolder, DATA> extends ConstraintLayout {

    public int itemLayoutId;
    public ViewPager2 viewPager2;
    public boolean enableScroll;
    public int orientation;
    public int direction;
    public int offscreenPageLimit;
    public int viewPagerId;
    public FragmentActivity hostActivity;
    public Fragment hostFragment;

    /**
     * Receives binding and page events. It may be null, and every call site checks for that.
     */
    public PageListener<VH, DATA> listener;

    public ItemAdapter layoutAdapter;
    public FragmentAdapter fragmentAdapter;
    /**
     * The backing list for FragmentAdapter, which reads it directly. Edits made here after the
     * adapter is attached reach the pager only through the adapter's notify methods.
     */
    public final ArrayList<Fragment> fragList = new ArrayList<>();
    public Fragment currFragment;

    public SelfViewPager2(Context context) {
        super(context);
    }

    public SelfViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor creates viewPager2 and registers the page callback. The
        // Context-only constructor leaves both unset.
        viewPager2 = new ViewPager2(context);

        if (attrs != null) {

            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.SelfViewPager2);

            // When attrs is null these assignments are skipped, so orientation, offscreenPageLimit
            // and viewPagerId keep the int default of 0.
            orientation = array.getInt(R.styleable.SelfViewPager2_android_orientation, ViewPager2.ORIENTATION_VERTICAL);
            direction = array.getInt(R.styleable.SelfViewPager2_android_layoutDirection, View.LAYOUT_DIRECTION_LTR);
            itemLayoutId = array.getResourceId(R.styleable.SelfViewPager2_svp2_item_layout, -1);
            enableScroll = array.getBoolean(R.styleable.SelfViewPager2_svp2_is_enable_scroll, true);
            offscreenPageLimit = array.getInt(R.styleable.SelfViewPager2_svp2_offscreen_page_limit, ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
            // The generated id is only a fallback. It is used when the layout gives no
            // svp2_viewpager2_id.
            viewPagerId = array.getResourceId(R.styleable.SelfViewPager2_svp2_viewpager2_id,View.generateViewId());

            array.recycle();
        }

        // ViewPager2 accepts only a positive limit or OFFSCREEN_PAGE_LIMIT_DEFAULT and throws on
        // anything else. This guard skips values such as 0, which is what the field holds when no
        // attributes were given.
        if (offscreenPageLimit > 0 || offscreenPageLimit == ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            viewPager2.setOffscreenPageLimit(offscreenPageLimit);
        }
        viewPager2.setId(viewPagerId);
        viewPager2.setOrientation(orientation);
        viewPager2.setLayoutDirection(direction);
        viewPager2.setUserInputEnabled(enableScroll);
        addView(viewPager2,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // prevPosition moves to currPosition only when scrolling goes idle. Between a page
            // being selected and the pager settling, it still names the page the pager last rested
            // on.
            int currPosition = 0, prevPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (listener != null) {
                    // Passes the data of the pager's current item, which can differ from the
                    // position of the page being scrolled.
                    DATA data = getCurrData();
                    listener.onPageScrolled2(getViewHolder(position), getViewHolder(prevPosition),
                            data, position, prevPosition, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    // This runs before prevPosition is updated below. On the idle notification,
                    // listeners still see the old previous index. Example: settled on page 0 and
                    // swiping to 1, the idle call reports curr 1 and prev 0, and only afterwards
                    // does prev become 1.
                    listener.onScrollStateChanged(getViewHolder(currPosition), getViewHolder(prevPosition),
                            currPosition, prevPosition, state);
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    prevPosition = currPosition;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Set before notifying, so the selected callback reports the new page against the
                // one the pager last settled on.
                currPosition = position;
                if (listener != null) {
                    DATA data = getCurrData();
                    listener.onPageSelected3(getViewHolder(position), getViewHolder(prevPosition),
                            data, position,
                            prevPosition);
                }
            }
        });
    }

    /**
     * Returns null when no adapter exists. In fragment mode the Fragment is cast to DATA, so DATA
     * must be a Fragment type there.
     */
    @SuppressWarnings("unchecked")
    public DATA getCurrData() {

        DATA data = null;
        if (layoutAdapter != null) {

            data = layoutAdapter.getData().get(viewPager2.getCurrentItem());
        } else if (fragmentAdapter != null) {

            data = (DATA) fragList.get(viewPager2.getCurrentItem());
        }
        return data;
    }

    /**
     * The cast is unchecked, so a wrong T only fails where the caller uses the result. An empty
     * list returns null instead of indexing.
     */
    public <T extends Fragment> T getCurrFrag() {

        if (fragList==null || fragList.size() == 0){
            return null;
        }

        return (T) fragList.get(viewPager2.getCurrentItem());
    }

    public int getCurrItem() {
        return viewPager2.getCurrentItem();
    }

    public ArrayList<Fragment> getFragList() {
        return fragList;
    }

    public FragmentAdapter getFragmentAdapter() {
        return fragmentAdapter;
    }

    public ItemAdapter getLayoutAdapter() {
        return layoutAdapter;
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    /**
     * Returns this so that calls can be chained. It does not notify any adapter.
     */
    public SelfViewPager2<VH, DATA> addFragment(Fragment fragment) {
        currFragment = fragment;
        fragList.add(fragment);
        return this;
    }

    /**
     * newInstance needs an accessible no-argument constructor. If that fails, the stack trace is
     * printed, fragList and currFragment are left unchanged, and this is still returned.
     */
    public SelfViewPager2<VH, DATA> addFragmentByClass(Class<? extends Fragment> fragmentClass) {
        try {
            currFragment = fragmentClass.newInstance();
            fragList.add(currFragment);
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Runs each time a host is set. It does nothing if any adapter is already attached, if
     * fragList is empty, or if no host is set. Fragments should therefore be added before calling
     * setHostFragment or setHostActivity. A call made with an empty list creates no adapter, and a
     * later call can retry.
     */
    private void updateAdapter() {
        if (viewPager2.getAdapter() != null) return;

        if (fragList.size() == 0) return;

        // A host fragment takes precedence over a host activity when both are set.
        if (hostFragment != null) {
            fragmentAdapter = new FragmentAdapter(hostFragment);
        } else if (hostActivity != null) {
            fragmentAdapter = new FragmentAdapter(hostActivity);
        } else return;
        viewPager2.setAdapter(fragmentAdapter);
    }

    public void setHostFragment(Fragment hostFragment) {
        this.hostFragment = hostFragment;
        updateAdapter();
    }

    public void setHostActivity(FragmentActivity hostActivity) {
        this.hostActivity = hostActivity;
        updateAdapter();
    }

    /**
     * Jumps without animation.
     */
    public void setCurrItem(int item) {
        viewPager2.setCurrentItem(item, false);
    }

    public void setDirection(int direction) {
        this.direction = direction;
        viewPager2.setLayoutDirection(direction);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
        viewPager2.setUserInputEnabled(enableScroll);
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void setOnListener(PageListener<VH, DATA> listener) {
        this.listener = listener;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        viewPager2.setOrientation(orientation);
    }

    /**
     * Matches on the exact class name, so an instance of a subclass of fragClass is not found. The
     * first match in list order wins.
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragmentByClass(Class<T> fragClass) {

        for (Fragment fragment : fragList) {

            if (fragment.getClass().getName().equals(fragClass.getName())) {

                return (T) fragment;
            }

        }

        return null;
    }

    /* ------------------.
      ***                                 *LayoutRes*                                 ***
      ------------------- */
    @SuppressWarnings("unchecked")
    public VH getViewHolder(int position) {
        // Always null in fragment mode, because only the layout adapter has view holders.
        VH vh = null;
        if (layoutAdapter != null) {
            vh = (VH) layoutAdapter.getViewHolderAt(position);
        }
        return vh;
    }

    /**
     * Creates the adapter only when an item layout is known, either from the XML attribute or from
     * an earlier setItemLayoutId call. With no layout it returns without an adapter. Any adapter
     * already attached is replaced.
     */
    public SelfViewPager2<VH, DATA> setViewHolderClass(Class<VH> viewHolderClass) {

        if (itemLayoutId != -1) {

            layoutAdapter = new ItemAdapter(viewHolderClass);
            viewPager2.setAdapter(layoutAdapter);
        }

        return this;
    }

    public void setCurrItemSmooth(int item, boolean smooth) {
        viewPager2.setCurrentItem(item, smooth);
    }

    public void setCurrItemByData(DATA data, boolean smooth) {

        // Stays 0 in fragment mode when data is not a Fragment.
        int item = 0;
        if (layoutAdapter != null) {

            // indexOf gives -1 when the data is absent. ViewPager2 clamps a negative item to the
            // first page.
            item = layoutAdapter.getData().indexOf(data);

        } else if (fragmentAdapter != null) {

            if (data instanceof Fragment) {
                item = fragList.indexOf(data);
            }
        }
        viewPager2.setCurrentItem(item, smooth);
    }

    public void setCurrItem(DATA data) {

        // Same lookup as setCurrItemByData, but always without animation.
        int item = 0;
        if (layoutAdapter != null) {

            item = layoutAdapter.getData().indexOf(data);

        } else if (fragmentAdapter != null) {
            if (data instanceof Fragment) {

                item = fragList.indexOf(data);
            }
        }

        viewPager2.setCurrentItem(item, false);
    }

    public interface PageListener<VH extends RecyclerView.ViewHolder, DATA> {

        /**
         * The only required callback. The others default to doing nothing.
         */
        void onBindViewHolder(VH holder, int position, DATA data);

        default void onScrollStateChanged(VH curr, VH prev, int currIndex, int prevIndex, int state) {
        }

        default void onPageSelected3(VH curr, VH prev, DATA data, int currIndex, int pevIndex) {
        }

        default void onPageScrolled2(VH curr, VH prev, DATA data, int currIndex, int prevIndex,
                                     float positionOffset,
                                     @Px int positionOffsetPixels) {
        }
    }

    public class ItemAdapter extends HeaderFooterAdapter<VH, DATA> {

        public final Class<VH> viewHolderClass;

        public ItemAdapter(Class<VH> viewHolderClass) {
            this.viewHolderClass = viewHolderClass;
        }

        @Override
        public DATA getSelectedItem() {
            return getCurrData();
        }

        @Override
        public int getSelectedPosition() {
            return getCurrItem();
        }

        @Override
        public void bindItem(VH holder, int indexOfAdapter, DATA data) {
            // Clears any click listener left on a recycled holder by an earlier bind.
            // onBindViewHolder can then set a fresh one.
            holder.itemView.setOnClickListener(null);
            if (listener != null) {
                listener.onBindViewHolder(holder, indexOfAdapter, data);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public VH createItemViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(itemLayoutId, parent, false);

            // ViewPager2 requires every page to fill it and throws otherwise, so whatever the
            // inflated root declared is overwritten with MATCH_PARENT.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (viewHolderClass != null) {
                try {
                    Class<?> clazz = viewHolderClass;

                    // getConstructor only finds a public constructor taking exactly one View. Any
                    // failure here falls through to the generic holder below.
                    Constructor<VH> constructor = (Constructor<VH>) clazz.getConstructor(View.class);
                    constructor.setAccessible(true);
                    return constructor.newInstance(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The fallback is a bare ViewHolder, so it only fits callers whose VH is
            // RecyclerView.ViewHolder itself.
            return (VH) new RecyclerView.ViewHolder(itemView) {
            };
        }

    }

    @SuppressWarnings("unchecked")
    public class FragmentAdapter extends FragmentStateAdapter {

        public FragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        public FragmentAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {

            // Hands back the instance stored in fragList instead of building a new one.
            return fragList.get(position);
        }

        @Override
        public int getItemCount() {
            return fragList.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the fragments' hash codes. FragmentStateAdapter uses them, together
            // with containsItem, to decide which fragments to keep or drop after a data change.
            return fragList.get(position).hashCode();
        }

        @Override
        public boolean containsItem(long itemId) {
            // Must agree with getItemId. It scans the list for a fragment with the same hash code.
            for (Fragment fragment : fragList) {
                if (fragment.hashCode() == itemId) return true;
            }
            return false;
        }


        /* --------------
           增
         ----------------- */
        @SuppressLint("NotifyDataSetChanged")
        public final void setFragments(List<Fragment> fragments) {

            // A null or empty argument leaves the pager with no pages.
            fragList.clear();
            if ((fragments != null && !fragments.isEmpty())) {
                fragList.addAll(fragments);
            }
            notifyDataSetChanged();
        }

        public final void insertFragment(int position, Fragment fragment) {
            // Allows position equal to size, which appends. A negative position makes ArrayList
            // throw.
            if (position <= fragList.size()) {
                fragList.add(position, fragment);
                notifyItemInserted(position);
                // The changed range starts one slot before the insert point, so the preceding page
                // is rebound too. Inserting at 0 starts at 0.
                notifyItemRangeChanged(position > 0 ? position - 1 : 0, fragList.size() - position);
            }
        }

        public final void appendFragment(Fragment fragment) {
            // Appending at size means the inserted and changed notifications both name the new
            // last index.
            int size = fragList.size();
            fragList.add(size, fragment);
            notifyItemInserted(size);
            notifyItemChanged(size);
        }

        public final void insertFragments(int position, List<Fragment> fragments) {
            // Null or empty lists, and positions past the end, are ignored.
            if (fragments != null
                    && !fragments.isEmpty()
                    && position <= fragList.size()) {

                fragList.addAll(position, fragments);
                notifyItemRangeInserted(position, fragments.size());
                notifyItemRangeChanged(position > 0 ? position - 1 : 0, fragList.size() - position);

            }
        }

        public final void appendFragments(List<Fragment> fragments) {
            if (fragments != null && !fragments.isEmpty()) {
                int size = fragList.size();
                fragList.addAll(size, fragments);
                notifyItemRangeInserted(size, fragments.size());
                // Example: with 3 fragments, appending 2 inserts at 3 and 4, then marks 2 pages
                // changed starting at index 2.
                notifyItemRangeChanged(size > 0 ? size - 1 : 0, fragList.size() - size);
            }
        }


        /* --------------
           删
         ----------------- */
        @SuppressLint("NotifyDataSetChanged")
        public final void refresh() {
            notifyDataSetChanged();
        }


        public final void removeFragmentAt(int position) {

            // Positions at or past the end are ignored. A negative position makes ArrayList throw.
            if (!fragList.isEmpty() && (position < fragList.size())) {
                fragList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position > 0 ? position - 1 : 0, fragList.size() - position);
            }
        }

        public final void removeFragmentItem(DATA item) {
            // Found by equals in fragList. An absent item gives -1 and nothing changes.
            int position = fragList.indexOf(item);
            if (position >= 0) {
                fragList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position > 0 ? position - 1 : 0, fragList.size() - position);
            }
        }

        public final void removeFragments(List<DATA> items) {

            // Acts only when every item is present in fragList. Otherwise nothing is removed at
            // all.
            if (items != null && !items.isEmpty()
                    && !fragList.isEmpty()
                    && new HashSet<>(fragList).containsAll(items)
            ) {

                int minPosition = Integer.MAX_VALUE;
                for (DATA item : items) {
                    // The index is looked up in the list as already shrunk by earlier iterations,
                    // so each removal notice matches the list at that moment.
                    int position = fragList.indexOf(item);
                    minPosition = Math.min(minPosition, position);
                    fragList.remove(item);
                    notifyItemRemoved(position);
                }

                // The changed range starts just before the lowest removed index.
                notifyItemRangeChanged(minPosition > 0 ? minPosition - 1 : 0, fragList.size() - minPosition);

            }
        }

        public final void removeFragmentRange(int startPosition, int count) {

            // Requires startPosition below size and count below size.
            if (!fragList.isEmpty() && startPosition < fragList.size() && count < fragList.size()) {

                int end = startPosition + count;
                // A count of 0 or less removes nothing, but the notifications below still run.
                if (end > startPosition) {
                    fragList.subList(startPosition, end).clear();
                }
                notifyItemRangeRemoved(startPosition, count);
                notifyItemRangeChanged(startPosition > 0 ? startPosition - 1 : 0, fragList.size() - startPosition);

            }
        }


        /* --------------
           改
         ----------------- */
        public final void replaceFragment(int position, Fragment newItem) {

            // Positions at or past the end are ignored.
            if (position < fragList.size()) {

                // A null newItem keeps the old fragment, but the page is still marked changed.
                if (newItem != null) {
                    fragList.set(position, newItem);
                }

                notifyItemChanged(position);
            }
        }

        public final void replaceFragments(int startPosition, List<Fragment> newItems) {
            // Nothing happens for an empty or null list, or when the start is already past the
            // last index.
            if ((newItems == null || newItems.isEmpty()) || (startPosition >= fragList.size())) {
                return;
            }
            // 检查替换后的范围是否越界
            int end = startPosition + newItems.size();
            if (end <= fragList.size()) {
                // 完全在界内，直接替换
                for (int i = 0; i < newItems.size(); i++) {
                    fragList.set(startPosition + i, newItems.get(i));
                }
            } else {
                // 越界，需要处理越界部分
                int overflow = startPosition + newItems.size() - fragList.size();
                // 替换界内部分
                for (int i = 0; i < newItems.size() - overflow; i++) {
                    fragList.set(startPosition + i, newItems.get(i));
                }
                // 直接将越界的部分添加到列表末尾
                List<Fragment> overflowFragments = newItems.subList(newItems.size() - overflow, newItems.size());
                fragList.addAll(overflowFragments);
                notifyItemRangeInserted(fragList.size() - overflow, overflow);
            }

            //通知界内的条目更新
            notifyItemRangeChanged(startPosition, newItems.size());

        }
    }
}
