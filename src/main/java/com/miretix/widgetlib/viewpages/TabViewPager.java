/*
 * A vertical LinearLayout that creates one ViewPager, choosing a wrap-height, nested or plain
 * subclass from its attributes, and pages a list of fragments through it in sync with a TabLayout.
 * Callers add fragments, optionally setting arguments on the most recently added one, then call
 * bindToActivity or bindToFragment, which store the FragmentManager and install a TabPagerAdapter.
 * The adapter and tabs are set up only once fragments exist. The adapter adds each fragment to
 * that manager without a container and puts its view into the pager itself, and with lazy loading
 * every page but the selected one is capped at STARTED. reset undoes all of this so the list can
 * be refilled and bound again.
 */
package com.miretix.widgetlib.viewpages;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.miretix.vwidgetlib.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 可以区分普通ViewPager、可嵌套滚动的ViewPager和自适应高度的ViewPager
 */
public class TabViewPager extends LinearLayout {

    /**
     * Set by bindToActivity or bindToFragment just before setupTabLayout hands it to the adapter;
     * reset also removes fragments through it.
     */
    public FragmentManager fragmentManager;
    /**
     * The most recently added fragment; addArgument and addArguments replace the arguments of this
     * fragment only.
     */
    public Fragment currentFragment;
    /**
     * Index i is pager position i; the adapter reads its count and its pages straight from this
     * list.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public boolean nested;
    public boolean wrapHeight;
    /**
     * Read from attributes with a default of true, but left at the Java default false when the
     * view is built without attributes.
     */
    public boolean lazyLoading;
    /**
     * Used only when pagerHeight is non-zero; the default -1 equals LayoutParams.MATCH_PARENT.
     */
    public int pagerWidth;
    /**
     * Zero, the default, makes the pager take the remaining vertical space by weight instead of a
     * fixed size.
     */
    public int pagerHeight;
    public int pageMargin;

    public TabViewPager(Context context) {
        this(context, null);
    }

    public TabViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attributes, the pager is built later in onFinishInflate, once these values are
        // read; without them it is built now with the field defaults.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabViewPager);
            nested = a.getBoolean(R.styleable.TabViewPager_tvp_is_nest, false);
            wrapHeight = a.getBoolean(R.styleable.TabViewPager_tvp_is_wrap_height, false);
            pagerWidth = a.getDimensionPixelSize(R.styleable.TabViewPager_tvp_view_pager_width, -1);
            pagerHeight = a.getDimensionPixelSize(R.styleable.TabViewPager_tvp_view_pager_height, 0);
            pageMargin = a.getDimensionPixelSize(R.styleable.TabViewPager_tvp_page_margin, 0);
            lazyLoading = a.getBoolean(R.styleable.TabViewPager_tvp_is_lazy_loading, true);
            a.recycle();
        } else
            initViewPager();
    }

    public final void initViewPager() {
        if (viewPager == null) {
            // wrapHeight is checked first, so when both flags are set the wrap-height pager is
            // used.
            if (wrapHeight) //自适应高度
                viewPager = new WrapHeightViewpager(getContext());
            else if (nested)
                viewPager = new NestedViewPager(getContext());
            else
                viewPager = new SelfViewPager(getContext());
        }

        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);

        // 设置分页间距
        viewPager.setPageMargin(pageMargin);
        LayoutParams lp;
        // Height 0 with weight 1 lets the vertical LinearLayout give the pager whatever height its
        // other children leave.
        if (pagerHeight == 0)
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
        else
            lp = new LayoutParams(pagerWidth, pagerHeight);

        addView(viewPager, lp);
        // WrapHeightViewpager measures only its current page, so each selection must tell it which
        // page to size for.
        if (wrapHeight) //根据当前页改变容器高度
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    ((WrapHeightViewpager) viewPager).updateHeightForPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        // Views without an id don't save or restore their instance state, so an id is generated
        // when none was set.
        if (viewPager.getId() == NO_ID)
            viewPager.setId(View.generateViewId());
    }

    /**
     * 设置 pager 和 fragment 和 tabLayout 之间的关联
     *
     * @param tabLayout tabLayout
     */
    public final void setupTabLayout(@NonNull TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        // A second call only swaps the stored tabLayout and leaves the existing adapter and tab
        // binding as they are.
        if (viewPager.getAdapter() != null)
            return;
        // Fragments must be added before binding; with an empty list nothing is installed and
        // another call is needed later.
        if (fragments.size() == 0 || viewPager == null)
            return;
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 加载一个 fragment
     *
     * @param fragment 要加载的 fragment
     * @return TabViewPager
     */
    public TabViewPager addFragment(Fragment fragment) {
        // Returns this so adds and argument calls can be chained, each argument going to the
        // fragment just added.
        this.currentFragment = fragment;
        fragments.add(fragment);
        return this;
    }

    /**
     * 加载一个 fragment
     *
     * @param frgClass fragment class
     * @return TabViewPager
     */
    public TabViewPager addFragmentOfClass(Class<? extends Fragment> frgClass) {
        try {
            // Needs a public no-argument constructor; on failure the stack trace is printed,
            // nothing is added and currentFragment keeps the previously added fragment.
            currentFragment = frgClass.newInstance();
            fragments.add(currentFragment);
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 获得当前选中的 fragment
     *
     * @return 当前选中的 fragment
     */
    public <T extends Fragment> T getCurrFrag() {
        if (fragments == null || fragments.size() == 0)
            return null;
        // The unchecked cast trusts the caller's T; a mismatch fails with ClassCastException where
        // the result is assigned.
        return (T) fragments.get(viewPager.getCurrentItem());
    }

    /**
     * 获取所有加载过的 fragment
     *
     * @return 所有加载过的 fragment
     */
    public ArrayList<Fragment> getFragList() {
        // Returns the field itself, so changes made through it change the pages.
        return fragments;
    }

    /**
     * 获取 page 总数
     *
     * @return fragment 总数
     */
    public int getPageCount() {
        return fragments.size();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 重置
     */
    public void reset() {
        // Nothing to undo if no adapter was ever installed.
        if (viewPager == null || viewPager.getAdapter() == null)
            return;
        for (Fragment f : fragments) {
            try {
                // commit throws IllegalStateException once the manager's state is saved, which is
                // why the catch retries with a commit that tolerates losing state.
                fragmentManager.beginTransaction().remove(f).commit();
            } catch (Exception e) {
                //提交失败时改为允许状态丢失的提交
                fragmentManager.beginTransaction().remove(f).commitAllowingStateLoss();
            }
        }
        // With the adapter cleared, a later setupTabLayout call passes its guard and installs a
        // fresh adapter for the refilled list.
        viewPager.setAdapter(null);
        viewPager.removeAllViews();
        fragments.clear();
        if (tabLayout != null) {
            // Detaches the TabLayout from the pager and drops its tabs, so the next setupTabLayout
            // builds them anew.
            tabLayout.setupWithViewPager(null);
            tabLayout.removeAllTabs();
        }
    }

    /**
     * 关联到 Fragment 的 childFragmentManager
     *
     * @param fragment fragment
     * @param tabLayout tabLayout
     */
    public void bindToFragment(Fragment fragment, @NonNull TabLayout tabLayout) {
        // The child manager scopes the page fragments to the host fragment, for when this view
        // lives inside a fragment's layout.
        this.fragmentManager = fragment.getChildFragmentManager();
        setupTabLayout(tabLayout);
    }


    /**
     * 关联FragmentManager到Activity的FragmentManager
     *
     * @param tabLayout tabLayout
     */
    public void bindToActivity(FragmentActivity act, @NonNull TabLayout tabLayout) {
        this.fragmentManager = act.getSupportFragmentManager();
        setupTabLayout(tabLayout);
    }

    /**
     * 根据 fragment 查找已加载的 fragment
     *
     * @param frgClass 要查找的 fragment
     * @param <T>      类型
     * @return 查找到的 fragment
     */
    public <T extends Fragment> T findFragment(Class<T> frgClass) {
        for (Fragment f : fragments) {
            // Compares exact class names, so a subclass of frgClass doesn't match; the first match
            // in page order is returned, or null if none.
            if (f.getClass().getName().equals(frgClass.getName()))
                return (T) f;
        }
        return null;
    }

    /**
     * 设置 fragment argument
     *
     */
    public TabViewPager addArgument(String key, Object value) {
        if (currentFragment == null)
            return this;
        // A new Bundle replaces any earlier arguments, so two addArgument calls on the same
        // fragment keep only the second key; addArguments sets several at once.
        Bundle arg = new Bundle();
        // Order matters: String and Parcelable are checked before Serializable, so they use their
        // own put methods; a null or unlisted value adds nothing, yet the empty Bundle is still
        // set.
        if (value instanceof String)
            arg.putString(key, (String) value);
        else if (value instanceof Integer)
            arg.putInt(key, (int) value);
        else if (value instanceof Boolean)
            arg.putBoolean(key, (boolean) value);
        else if (value instanceof Float)
            arg.putFloat(key, (float) value);
        else if (value instanceof Long)
            arg.putLong(key, (long) value);
        else if (value instanceof Byte)
            arg.putByte(key, (byte) value);
        else if (value instanceof Character)
            arg.putChar(key, (char) value);
        else if (value instanceof Short)
            arg.putShort(key, (short) value);
        else if (value instanceof Parcelable)
            arg.putParcelable(key, (Parcelable) value);
        else if (value instanceof Serializable)
            arg.putSerializable(key, (Serializable) value);
        else if (value instanceof Collection)
            try {
                arg.putParcelableArrayList(key, (ArrayList) value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        currentFragment.setArguments(arg);
        return this;
    }


    /**
     * 设置fragment argument
     *
     */
    public TabViewPager addArguments(Map<String, Object> params) {
        if (currentFragment == null)
            return this;
        // All entries go into one new Bundle, which replaces the fragment's existing arguments;
        // each value is typed in the same order as in addArgument.
        Bundle arg = new Bundle();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String)
                arg.putString(key, (String) value);
            else if (value instanceof Integer)
                arg.putInt(key, (int) value);
            else if (value instanceof Boolean)
                arg.putBoolean(key, (boolean) value);
            else if (value instanceof Float)
                arg.putFloat(key, (float) value);
            else if (value instanceof Long)
                arg.putLong(key, (long) value);
            else if (value instanceof Byte)
                arg.putByte(key, (byte) value);
            else if (value instanceof Character)
                arg.putChar(key, (char) value);
            else if (value instanceof Short)
                arg.putShort(key, (short) value);
            else if (value instanceof Parcelable)
                arg.putParcelable(key, (Parcelable) value);
            else if (value instanceof Serializable)
                arg.putSerializable(key, (Serializable) value);
            else if (value instanceof Collection)
                try {
                    arg.putParcelableArrayList(key, (ArrayList) value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        currentFragment.setArguments(arg);
        return this;
    }

    /**
     * 用于辅助展示动态切换 viewpager 的大小
     */
    public void setPagerSize(int widthDp, int heightDp, int pageMarginDp) {
        //防被 fragment 剪切而无法显示两边的内容
        setClipChildren(false);
        // dp to px rounded to nearest, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px; this
        // local margin goes to the pager only and does not update the pageMargin field.
        final int pageMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMarginDp, getResources().getDisplayMetrics()) + 0.5f);
        final int heightPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, getResources().getDisplayMetrics()) + 0.5f);
        final int widthPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics()) + 0.5f);

        if (viewPager != null) {
            viewPager.setPageMargin(pageMargin);
            // The size is set on the next global layout pass and the listener then removes itself,
            // so it is applied once per call.
            viewPager.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
                            lp.width = widthPx;
                            lp.height = heightPx;
                            viewPager.setLayoutParams(lp);
                            viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the constructor has read the XML attributes, so the pager type and size
        // follow them.
        initViewPager();
    }

    public void setCanSlide(boolean isCanSlide) {
        // Does nothing if the pager hasn't been created, since instanceof on null is false.
        if (viewPager instanceof SelfViewPager)
            ((SelfViewPager) viewPager).setCanSlide(isCanSlide);
        else if (viewPager instanceof NestedViewPager)
            ((NestedViewPager) viewPager).setCanSlide(isCanSlide);
        else if (viewPager instanceof WrapHeightViewpager)
            ((WrapHeightViewpager) viewPager).setCanSlide(isCanSlide);
    }

    /**
     * Reads the outer fragments list and lazyLoading flag, and uses each fragment's root view as
     * the page object.
     */
    public class TabPagerAdapter extends PagerAdapter {
        public Fragment primaryFragment;
        public FragmentManager fragmentManager;

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the fragment's view, so the page object and its view are the
            // same reference.
            return view == o;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Fragment newFrag = fragments.get(position);
            // Acts only when the selected page changes: with lazy loading the old page is capped
            // at STARTED, which pauses it, and the new one may reach RESUMED.
            if (primaryFragment != newFrag) {
                FragmentTransaction tx = fragmentManager.beginTransaction();
                if (lazyLoading && primaryFragment != null) {
                    tx.setMaxLifecycle(primaryFragment, Lifecycle.State.STARTED);
                }
                tx.setMaxLifecycle(newFrag, Lifecycle.State.RESUMED);
                tx.commitAllowingStateLoss();
            }
            primaryFragment = newFrag;
        }

        public TabPagerAdapter(FragmentManager fm) {
            this.fragmentManager = fm;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the fragment stays added to the manager, so
            // instantiateItem later skips the add and reattaches the same view.
            container.removeView(fragments.get(position).getView());
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment newFrag = fragments.get(position);
            if (!newFrag.isAdded()) {
                FragmentTransaction tx = fragmentManager.beginTransaction();
                // Added without a container id, so the manager doesn't place the view and it is
                // added to the pager below; the tag is the simple class name, so pages of one
                // class share a tag.
                tx.add(newFrag, newFrag.getClass().getSimpleName());
                if (lazyLoading) {
                    // Capped at STARTED so a page built ahead of selection isn't resumed until
                    // setPrimaryItem raises it.
                    tx.setMaxLifecycle(newFrag, Lifecycle.State.STARTED);
                }
                tx.commitAllowingStateLoss();
                // Runs the add at once so the fragment's view exists for the check below.
                fragmentManager.executePendingTransactions();
            }

            // Adding a view that still has a parent would throw, so a view already in the pager is
            // left alone.
            if (newFrag.getView() != null && newFrag.getView().getParent() == null) {
                container.addView(newFrag.getView());
            }

            return newFrag.getView();
        }
    }

}
