/*
 * Shows server-provided store categories as swipeable pages under a scrolling tab strip. The view
 * is inflated once; initView then creates the lifecycle-bound repository and calls initData to
 * request categories for `belong`. On success, initData rebuilds index-aligned `titles` and
 * `fragments` (one MallNewListFragment per category), then setupNavigator builds the tab strip and
 * setupPages attaches the pager. `selectedIndex`, `sortState` and `pageSortStates` track the
 * current tab and each tab's price sort. Tab clicks and the pager's onPageSelected both update
 * them. Tapping the already-selected tab cycles the sort and calls sortGoods on that page.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.SystemCategoryBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.mine.MallNewListFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import androidx.core.content.ContextCompat;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 礼物商店
 */
public class MallNewFragment extends BaseRxLazyFragment {
    /**
     * Inflated only on the first onCreateView and returned again on later calls, so the category
     * request is not repeated.
     */
    public View rootView;

    public SharedManager sharedManager;

    /**
     * Added as a lifecycle observer in initView and removed again in onDestroy.
     */
    public AppApiRepository mallPresenter;

    public MagicIndicator magicIndicator;

    public ViewPager viewPager;

    public FragmentViewPagerAdapter pagerAdapter;

    /**
     * Read from the "belong" argument that newInstance stores; passed both to the category request
     * and to every list fragment.
     */
    public int belong;

    /**
     * titles and fragments are parallel lists, index-aligned with categories and rebuilt together
     * in onSuccess.
     */
    public List<String> titles = new ArrayList<>();

    public List<Fragment> fragments = new ArrayList<>();

    public List<SystemCategoryBean> categories = new ArrayList<>();

    /**
     * Current tab index, kept in step by tab clicks and by the pager's onPageSelected, so swipes
     * update it too.
     */
    public int selectedIndex = 0;

    //0-降序 1-默认 2-升序
    public int sortState = 1;

    /**
     * Price sort state per page index; pages missing from the map count as 1 (default) through
     * storedSortState.
     */
    private final Map<Integer, Integer> pageSortStates = new HashMap<>();

    /**
     * Uses a Bundle argument because the framework restores fragment arguments when it re-creates
     * the fragment.
     */
    public static MallNewFragment newInstance(int belong) {
        MallNewFragment fragment = new MallNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("belong", belong);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On later calls rootView already exists, so the view is reused and nothing is inflated or
        // requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mall_new, null);
            initView();
            // isPrepared must be true before lazyLoad runs, or its guard returns immediately.
            isPrepared = true;
            lazyLoad();
        }

        // A reused view may still sit in the previous container, and the framework throws if it
        // adds a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        mallPresenter = new AppApiRepository();
        getLifecycle().addObserver(mallPresenter);
        sharedManager = SharedManager.getInstance(mContext);

        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        viewPager = rootView.findViewById(R.id.view_pager);

        initData();
    }

    private void initData() {
        belong = getArguments().getInt("belong");
        // Read once before the request; only the value 1 gives the first category's page the extra
        // flag.
        int isBlogger = sharedManager.getIsBlogger();

        if (mallPresenter != null) {
            mallPresenter.getSystemCategories(belong, new AppApiRepository.ResultCallback<BaseBean<List<SystemCategoryBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<SystemCategoryBean>> baseBean) {
                    // When the status is false, nothing is rebuilt and the tabs keep their
                    // previous state, which is empty on first load.
                    if (baseBean.isStatu()) {
                        // With a true status but null data, categories keeps its old contents and
                        // the pages are rebuilt from them.
                        if (baseBean.getData() != null) {
                            categories.clear();
                            categories.addAll(baseBean.getData());
                        }

                        fragments.clear();
                        titles.clear();
                        for (int i = 0; i < categories.size(); i++) {
                            SystemCategoryBean systemGiftCategory = categories.get(i);
                            String categoryName = systemGiftCategory.getName();
                            Map<String, String> nameList = systemGiftCategory.getName_list();
                            // The entry in name_list for the current language code wins over
                            // getName; for example, with code "en" and an "en" key, that entry
                            // becomes the title.
                            String languageCode = AppUtil.LanguageCode(mContext);
                            if (nameList != null && nameList.containsKey(languageCode)) {
                                categoryName = nameList.get(languageCode);
                            }

                            titles.add(categoryName);
                            // The third argument is true only for index 0, and only when isBlogger
                            // == 1.
                            MallNewListFragment fragment = MallNewListFragment.newInstance(systemGiftCategory.getId(), belong, (isBlogger == 1 && i == 0));
                            fragments.add(fragment);
                        }

                        // Both calls run only after the lists are filled; the navigator adapter
                        // reads titles through getCount and getTitleView.
                        setupNavigator();
                        setupPages();
                    }
                }

                @Override
                public void onError(ApiException apiException) {
                    WKToast.show(apiException.getDisplayMessage());
                }
            });
        }
    }

    private void setupNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, tabs keep their natural width and the strip scrolls; pivot scroll
        // at 0.5 moves the selected tab toward the center.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY fixes the line at the set 15dp width instead of the title's width;
                // the 10dp radius fully rounds the 2dp-high line.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);

                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 15.0));
                indicator.setYOffset(UIUtil.dip2px(context, 2.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10.0));

                // Because the start and end edges use different interpolators, the line stretches
                // and then shrinks during a swipe instead of sliding rigidly.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

                // Both gradient ends are the same color, so the line is drawn solid.
                indicator.setGradientColors(ContextCompat.getColor(context, R.color.color_5768d2),
                        ContextCompat.getColor(context, R.color.color_5768d2));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                titleView.setContentView(R.layout.item_gift_type_title_layout);

                TextView tv_name = titleView.findViewById(R.id.tv_name);
                tv_name.setText(titles.get(index));

                final ImageView iv_icon = titleView.findViewById(R.id.iv_icon);

                int selectedColor = ContextCompat.getColor(MallNewFragment.this.getContext(), R.color.color_5768d2);
                int normalColor = ContextCompat.getColor(MallNewFragment.this.getContext(), R.color.color_809cc4);

                // Tab 0 is styled as selected up front because the pager opens on page 0.
                if (index == 0) {
                    tv_name.setTextColor(selectedColor);
                    TextViewUtil.addFakeBold(tv_name);
                    CommonHelper.setViewVisibility(iv_icon, View.VISIBLE);
                } else {
                    tv_name.setTextColor(normalColor);
                    TextViewUtil.addUnFakeBold(tv_name);
                    CommonHelper.setViewVisibility(iv_icon, View.GONE);
                }

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping another tab switches to that page and restores that page's
                        // sortState (1 if it was never sorted).
                        // Tapping the current tab cycles the price sort: 1 → 2 (asc) → 0 (desc) →
                        // 1 (empty field and order).
                        if (selectedIndex != index) {
                            selectedIndex = index;
                            viewPager.setCurrentItem(index);
                            sortState = storedSortState(index);
                        } else {
                            // The cast holds because onSuccess puts only MallNewListFragment
                            // instances into fragments.
                            MallNewListFragment fragment = (MallNewListFragment) fragments.get(selectedIndex);
                            if (fragment != null) {
                                if (sortState == 1) {
                                    // iv_icon is this tab's own icon, captured when the title view
                                    // was built.
                                    iv_icon.setImageResource(R.mipmap.icon_gift_list_sort_up);
                                    fragment.sortGoods("price", "asc");
                                    sortState = 2;
                                } else if (sortState == 2) {
                                    iv_icon.setImageResource(R.mipmap.icon_gift_list_sort_down);
                                    fragment.sortGoods("price", "desc");
                                    sortState = 0;
                                } else {
                                    iv_icon.setImageResource(R.mipmap.icon_gift_list_sort_default);
                                    fragment.sortGoods("", "");
                                    sortState = 1;
                                }
                                // Saving the state lets the tab resume its sort; for example, 1 →
                                // tap → 2 (ascending), switch away and back restores 2, and the
                                // next tap sorts descending.
                                pageSortStates.put(selectedIndex, sortState);
                            }
                        }
                    }
                });

                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    // selected
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // This runs on every selection change, including swipes, so a tab's look
                        // follows the pager even when it was not tapped.
                        tv_name.setTextColor(selectedColor);
                        TextViewUtil.addFakeBold(tv_name);
                        CommonHelper.setViewVisibility(iv_icon, View.VISIBLE);
                    }

                    // deselected
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv_name.setTextColor(normalColor);
                        TextViewUtil.addUnFakeBold(tv_name);
                        CommonHelper.setViewVisibility(iv_icon, View.GONE);
                    }

                    // leaving: fade from selected to normal color
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // The color is linearly blended in ARGB: at 0 it is selectedColor, at 1
                        // normalColor, and 0.5 gives the midpoint.
                        int color = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
                        tv_name.setTextColor(color);
                    }

                    // entering: fade from normal to selected color
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // This mirrors onLeave, so the outgoing and incoming tabs cross-fade in
                        // step during a swipe.
                        int color = ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
                        tv_name.setTextColor(color);
                    }
                });

                return titleView;
            }
        });
        // The navigator asks the adapter for its count, titles and indicator once it is attached
        // here.
        magicIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and selection events so the indicator line and title colors
        // follow swipes; otherwise the strip would stay still.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private void setupPages() {
        int limit = categories.size();
        // A limit equal to the category count keeps every page alive once created; for example, 5
        // categories keep all 5 fragments instead of only neighbors. ViewPager raises a limit
        // below 1 to 1.
        viewPager.setOffscreenPageLimit(limit);
        // The adapter is created on first setup and afterwards only receives the rebuilt fragment
        // list.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragments);
        } else {
            pagerAdapter.setFragments(fragments);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both arrive here; the page's saved sort is restored before
                // its selection is reset.
                selectedIndex = position;
                sortState = storedSortState(position);

                if (fragments != null) {
                    MallNewListFragment fragment = (MallNewListFragment) fragments.get(position);
                    if (fragment != null) {
                        fragment.resetSelection();
                    }
                }

                //发送切换事件
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.MALL_PROP_SELECTED));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the saved sort for a page, or 1 (default) if that page was never sorted.
     */
    private int storedSortState(int index) {
        Integer state = pageSortStates.get(index);
        return state != null ? state : 1;
    }

    @Override
    public void lazyLoad() {
        // Loading itself happens in initData; this only sets mHasLoadedOnce the first time the
        // fragment is prepared and visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce)
            return;
        mHasLoadedOnce = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repository from observing this fragment's lifecycle.
        if (mallPresenter != null)
            getLifecycle().removeObserver(mallPresenter);
    }
}
