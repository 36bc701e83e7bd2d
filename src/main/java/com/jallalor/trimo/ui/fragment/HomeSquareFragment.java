/*
 * Hosts the square tab of the home screen: a three-page pager whose first page is a feed child or
 * a short-video child, chosen by sharedManager.getSquareType(), followed by two more
 * HomeSquareChildFragment pages, all under a MagicIndicator title bar. initData has to run before
 * initView, because initView reads sharedManager, tags and isCustomer, which only initData
 * assigns. initView binds the views and then calls setupViewPager before setupNavigator, since the
 * navigator's listener attaches to the pager that setupViewPager has just filled. Page changes,
 * pausing and region changes are passed on to the child fragments so they release, pause, stop or
 * refresh their videos and feeds, and optional VisibilityListener and PageChangeListener callbacks
 * are told as well. The region and the type filter are picked in popups: the region is saved
 * through SharedManager, while the filter goes to the first child and relabels the first tab.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import app.core.AnimationHelper;
import app.core.AppUpdateManager;
import app.core.TaskActivityType;
import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.QuestionBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.QuestionDialog;
import com.jallalor.trimo.dialog.SquareTypeDialog;
import com.jallalor.trimo.model.CommonTypeEntity;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.square.ReleaseDynamicEarlierActivity;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseAsyncFragment;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.NoScrollViewPager;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import razerdp.basepopup.BasePopupWindow;

import androidx.core.content.ContextCompat;

import ui.SquareScreenPopup;
import ui.TypeFilterPopup;

/**
 * Each child page is held in a field so that page changes, lifecycle calls and filter results can
 * reach it directly. Each of those fields can be null until setupViewPager or state restoration
 * fills it, which is why every call to a child is null-checked.
 */
public class HomeSquareFragment extends BaseAsyncFragment implements View.OnClickListener {

    /**
     * There is only one registered listener at a time, set through registerPageListener.
     * onPageSelected2 is called after the fragment has done its own work for the newly selected
     * page.
     */
    public interface PageChangeListener {
        void onPageSelected2(int position);
    }

    /**
     * visible is false only when page 0 is selected with square type 1. animate is true only for
     * page 0; the other pages always report (true, false).
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible, boolean animate);
    }

    public static boolean giftAnimationShowing = false;
    public AppApiRepository presenter;

    /**
     * Chosen inside showRegionPopup's second branch, and only ever "TW", "MY" or whatever
     * getCountry returned before that check. It marks which popup entry is selected.
     */
    public String selectedCountryCode = "";
    public TypeFilterPopup typePopup;
    public SquareScreenPopup regionPopup;
    public FrameLayout contentLayout;
    public MagicIndicator magicIndicator;

    public Handler handler = new Handler();

    public NoScrollViewPager viewPager;
    public HomeSquareShortVideoChildFragment shortVideoFragment;
    public HomeSquareChildFragment allFragment;
    public HomeSquareChildFragment followedFragment;
    public HomeSquareChildFragment nearbyFragment;
    public CommonNavigator commonNavigator;
    public LinePagerIndicator linePagerIndicator;
    /**
     * Filled from a string array with Arrays.asList, which gives a fixed-size list. Because of
     * that, showTypePopup can relabel the first tab with set(0, ...), but adding or removing an
     * entry would throw.
     */
    public List<String> tags = null;
    public View sortView, sortRegionView;
    /**
     * Index of the selected page. It is updated both by title clicks and by onPageSelected, and
     * read by the title click handler to tell whether the first tab was already showing.
     */
    public int currentPage = 0;


    public ImageView releaseButton, releaseAddButton;

    public SharedManager sharedManager;
    public boolean isCustomer = false;

    public int isBlogger;

    public RoundImageView regionImage;
    public TextView regionText;
    public LinearLayout regionLayout;

    /**
     * True only while page 0 is selected, since onSelected assigns it the result of index == 0. It
     * picks between the coloured and the normal filter icon when the titles are rebuilt.
     */
    public boolean filterEnabled = true;
    public VisibilityListener visibilityListener;
    public PageChangeListener pageListener;
    public Runnable questionRunnable;
    public QuestionDialog questionDialog;
    /**
     * Guard flag for submitQuestionAnswer so that a second tap cannot send another request while
     * one is still in flight.
     */
    public boolean questionSubmitting = false;
    public SquareTypeDialog squareTypeDialog;

    /**
     * Region codes offered by the server, supplied through setCountryCodes. Their order sets the
     * order of the popup entries in showRegionPopup's second branch.
     */
    public List<String> countryCodes;

    public HomeSquareFragment() {
    }

    /**
     * Builds the title bar from tags. It needs tags, sharedManager and viewPager to be set
     * already, so it runs last in initView.
     */
    private void setupNavigator() {
        commonNavigator = new CommonNavigator(requireContext());
        // A pivot of 1 keeps the selected title scrolled toward the right edge when the titles
        // don't fit.
        commonNavigator.setScrollPivotX(1f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The number of titles comes from tags, not from the pager adapter, so the two
                // must stay the same length for clicks to select valid pages.
                return tags.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The navigator calls this to build the indicator, so the field is replaced each
                // time; updateIndicatorGradient always colours the latest one.
                linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                // MODE_EXACTLY draws a fixed 14dp line centred under the title, 3dp high with
                // rounded ends, rather than a line matching the title width.
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 14));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 10));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

                // Sets the line colour for whichever page is current at the moment the indicator
                // is built. Without this, a rebuild after notifyDataSetChanged would lose the
                // page-0 white.
                updateIndicatorGradient(currentPage);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                CommonPagerTitleView commonTitleView = new CommonPagerTitleView(context);
                commonTitleView.setContentView(R.layout.square_view_pager_title);
                ImageView filterIcon = commonTitleView.findViewById(R.id.iv_icon);
                TextView titleText = commonTitleView.findViewById(R.id.tv_name);
                ImageView sortIcon = commonTitleView.findViewById(R.id.iv_filter);
                // The square type is read once per title view and captured by the listeners below.
                // After a type change, the titles only pick up the new value when the navigator
                // rebuilds them.
                int squareType = sharedManager.getSquareType();
                // The selected colour is white only for the first title in square type 1, which
                // sits on the black background; every other title uses color_2e2c27. For example,
                // type 1 gives white at position 0 and color_2e2c27 at position 1.
                int selectedColor = ContextCompat.getColor(getTitleContext(HomeSquareFragment.this),
                        squareType == 1 && position == 0 ? R.color.white : R.color.color_2e2c27);
                int unselectedColor = ContextCompat.getColor(getTitleColorContext(HomeSquareFragment.this), R.color.color_95908a);

                // Sets the starting look before any selection callback arrives: the first title
                // starts large, bold and selected-coloured with its sort icon showing, and every
                // other title starts small and grey with both icons gone.
                if (position == 0) {
                    titleText.setTextSize(18);
                    titleText.setTextColor(selectedColor);
                    TextViewUtil.addFakeBold(titleText);
                    titleText.setText(tags.get(position));
                    CommonHelper.setViewVisibility(filterIcon, View.INVISIBLE);
                    CommonHelper.setViewVisibility(sortIcon, View.VISIBLE);
                    // Picks the sort icon for the first title on each rebuild. It is black or
                    // white by square type while page 0 is selected, and the normal icon
                    // otherwise.
                    if (filterEnabled) {
                        sortIcon.setImageResource(squareType == 0 ? R.mipmap.icon_square_find_filter_black : R.mipmap.icon_square_find_filter_white);
                    } else {
                        sortIcon.setImageResource(R.mipmap.icon_square_find_filter_normal);
                    }
                } else {
                    titleText.setTextSize(14);
                    titleText.setTextColor(unselectedColor);
                    TextViewUtil.addUnFakeBold(titleText);
                    titleText.setText(tags.get(position));
                    CommonHelper.setViewVisibility(filterIcon, View.GONE);
                    CommonHelper.setViewVisibility(sortIcon, View.GONE);
                }

                commonTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap on the first title while it is already current opens the type
                        // filter popup, anchored at sortView, instead of switching pages.
                        if (position == 0 && currentPage == position) {
                            showTypePopupFromTitle(HomeSquareFragment.this, getSortView(HomeSquareFragment.this), 0, sortIcon);
                        } else if (position != 0) {
                            // Leaving for another page through a tap always gives a white content
                            // background and clears the gradient bars. Swiping through the pager
                            // doesn't reach this listener, because onPageSelected here never
                            // touches these backgrounds.
                            getContentLayout(HomeSquareFragment.this).setBackgroundColor(getBackgroundContext(HomeSquareFragment.this).getColor(R.color.white));
                            getMagicIndicator(HomeSquareFragment.this).setBackgroundResource(0);
                            getRegionLayoutStatic(HomeSquareFragment.this).setBackgroundResource(0);
                        } else {
                            // Coming back to the first page restores the backgrounds that initView
                            // sets by square type: white with no bars for type 0, black with the
                            // rounded gradient bars for type 1.
                            getContentLayout(HomeSquareFragment.this).setBackgroundColor(squareType == 0 ? getHomeContext(HomeSquareFragment.this).getColor(R.color.white) : getFilterContext(HomeSquareFragment.this).getColor(R.color.black));
                            getMagicIndicator(HomeSquareFragment.this).setBackgroundResource(squareType == 0 ? 0 :  R.drawable.rounded_gradient_bar);
                            getRegionLayoutStatic(HomeSquareFragment.this).setBackgroundResource(squareType == 0 ? 0 :  R.drawable.rounded_gradient_bar);
                        }
                        // currentPage is also written here, not only in onPageSelected, so that a
                        // second tap on the first title is recognised even if the pager reports no
                        // change.
                        viewPager.setCurrentItem(position);
                        currentPage = position;
                    }
                });

                commonTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Applies the large bold selected look and moves the indicator colour to
                        // the new index.
                        titleText.setTextSize(18);
                        titleText.setTextColor(selectedColor);
                        TextViewUtil.addFakeBold(titleText);
                        if (index == 0) {
                            sortIcon.setImageResource(squareType == 0 ? R.mipmap.icon_square_find_filter_black : R.mipmap.icon_square_find_filter_white);
                        }
                        // The expression always comes down to index == 0, so the filter icon
                        // counts as enabled only while the first page is selected.
                        filterEnabled = true ? index == 0 : false;
                        updateIndicatorGradient(index);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float leavePercent, boolean isLeftToRight) {
                        // ArgbEvaluatorHolder blends from the unselected to the selected colour as
                        // leavePercent goes from 0 to 1. At 0.5 the title shows the colour halfway
                        // between the grey and the selected colour.
                        int color = ArgbEvaluatorHolder.eval(leavePercent, unselectedColor, selectedColor);
                        titleText.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextSize(14);
                        titleText.setTextColor(unselectedColor);
                        TextViewUtil.addUnFakeBold(titleText);
                        if (index == 0) {
                            // When the first page loses selection, its sort icon switches to the
                            // idle icon for the current square type.
                            sortIcon.setImageResource(squareType == 0 ? R.mipmap.icon_square_find_filter_null : R.mipmap.icon_square_find_filter_normal);
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean isLeftToRight) {
                        // This is the same blend run the other way, so a title fades from its
                        // selected colour to grey as the pager moves away from it.
                        int color = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, unselectedColor);
                        titleText.setTextColor(color);
                    }
                });
                return commonTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the scroll callbacks to the indicator so that the line and the title colours
        // follow a swipe, and in the same callback stops or releases media on the pages that are
        // left.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The square type is read again on each selection, so the branches below follow
                // the type as it is now. It isn't captured when the listener is built.
                int type = sharedManager.getSquareType();
                currentPage = position;
                magicIndicator.onPageSelected(position);
                // Page 0 resumes the short-video child, but only in type 1, and releases the
                // videos of the other two pages. It then reports visibility as type == 0 with
                // animation.
                if (position == 0) {
                    if (type == 1 && shortVideoFragment != null) {
                        shortVideoFragment.onResume();
                    }
                    if (followedFragment != null)
                        followedFragment.releaseVisibleVideos();
                    if (nearbyFragment != null)
                        nearbyFragment.releaseVisibleVideos();
                    if (visibilityListener != null) {
                        visibilityListener.onVisibilityChanged(type == 0, true);
                    }
                } else if (position == 1) {
                    if (type == 0) {
                        if (allFragment != null)
                            allFragment.releaseVisibleVideos();
                    } else {
                        if (shortVideoFragment != null) {
                            shortVideoFragment.onPause();
                        }
                    }
                    if (nearbyFragment != null)
                        nearbyFragment.releaseVisibleVideos();
                    if (visibilityListener != null) {
                        visibilityListener.onVisibilityChanged(true, false);
                    }
                } else if (position == 2) {
                    if (type == 0) {
                        if (allFragment != null)
                            allFragment.releaseVisibleVideos();
                    } else {
                        if (shortVideoFragment != null) {
                            shortVideoFragment.onStop();
                        }
                    }
                    if (followedFragment != null)
                        followedFragment.releaseVisibleVideos();
                    if (visibilityListener != null) {
                        visibilityListener.onVisibilityChanged(true, false);
                    }
                } else {
                    if (type == 0) {
                        if (allFragment != null)
                            allFragment.releaseVisibleVideos();
                    } else {
                        if (shortVideoFragment != null) {
                            shortVideoFragment.onStop();
                        }
                    }
                    if (followedFragment != null)
                        followedFragment.releaseVisibleVideos();
                    if (nearbyFragment != null)
                        nearbyFragment.releaseVisibleVideos();
                    if (visibilityListener != null) {
                        visibilityListener.onVisibilityChanged(true, false);
                    }
                }
                if (pageListener != null) {
                    pageListener.onPageSelected2(position);
                }
            }
        });

    }


    /**
     * Releases or stops media on every child that exists, whatever the page or the square type. It
     * runs on pause, before filters are applied and after a region change.
     */
    public void stopChildRefresh() {
        if (allFragment != null) {
            allFragment.releaseVisibleVideos();
        }
        if (shortVideoFragment != null) {
            shortVideoFragment.onStop();
        }
        if (followedFragment != null) {
            followedFragment.releaseVisibleVideos();
        }
        if (nearbyFragment != null) {
            nearbyFragment.releaseVisibleVideos();
        }
    }

    /**
     * Refreshes each child. The first page uses refresh() in type 0 and refreshIfReady() on the
     * short-video child in type 1.
     */
    public void resumeChildFragments() {
        if (sharedManager.getSquareType() == 0) {
            if (allFragment != null) {
                allFragment.refresh();
            }
        } else {
            if (shortVideoFragment != null) {
                shortVideoFragment.refreshIfReady();
            }
        }
        if (followedFragment != null) {
            followedFragment.refresh();
        }
        if (nearbyFragment != null) {
            nearbyFragment.refresh();
        }
    }

    /**
     * Reads the saved region as JSON into a CountriesBean and shows its name and icon. A code of
     * "TW" in any letter case gets the Taiwan icon, and every other code gets the Malaysia icon.
     * If nothing is saved, the JSON is bad or parsing throws, the current display is left as it
     * is.
     */
    public void refreshRegionDisplay() {
        if (sharedManager != null) {
            String savedRegion = sharedManager.getBelongingRegion();
            if (!TextUtils.isEmpty(savedRegion)) {
                try {
                    CountriesBean countries = GsonUtils.fromJson(savedRegion, CountriesBean.class);
                    if (countries != null) {
                        String code = countries.getCode();
                        String name = countries.getName();
                        if (regionImage != null) {
                            boolean isTw = "TW".equalsIgnoreCase(code);
                            regionImage.setImageResource(isTw ? R.mipmap.icon_chinese_taiwan_small_qz : R.mipmap.icon_malaysia_small_qz);
                        }
                        if (regionText != null) {
                            regionText.setText(name);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Shows or hides the release button with an animation, but only in square type 0, only for a
     * user whose getIsBlogger() is 1 and only when that user is not the customer account. Each
     * change is checked against the current visibility, so a repeated call with the same value
     * starts no second animation.
     */
    public void setReleaseButtonVisible(final boolean visible) {
        if (sharedManager.getSquareType() == 0) {
            if (sharedManager != null && sharedManager.getIsBlogger() == 1) {
                if (!isCustomer) {
                    if (releaseButton != null) {
                        if (visible) {
                            if (releaseButton.getVisibility() == View.GONE) {
                                CommonHelper.setViewVisibility(releaseButton, View.VISIBLE);
                                Animation showAnimation = AnimationHelper.getShowAnimation();
                                releaseButton.startAnimation(showAnimation);
                            }
                        } else {
                            if (releaseButton.getVisibility() == View.VISIBLE) {
                                CommonHelper.setViewVisibility(releaseButton, View.GONE);
                                Animation hideAnimation = AnimationHelper.getHideAnimation();
                                releaseButton.startAnimation(hideAnimation);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the list of regions for the popup and shows it under anchorView. Only "MY" and "TW"
     * entries ever get in, and one of them is marked selected through setIsbSelect. Which branch
     * builds the list depends on AppUpdateManager.isOlderVersion for the stored version against
     * the installed version name.
     */
    public final void showRegionPopup(View anchorView, int type) {

        List<CountriesBean> tempList = new ArrayList<>();
        List<CountriesBean> list = sharedManager.getCountries();
        List<CountriesBean> dataList = new ArrayList<>();
        CountriesBean selectCountry = null;
        String versionName = OtherManager.getInstance(mContext).getVersion();
        String currentName = AppUtil.getVersionName(mContext);
        if (AppUpdateManager.isOlderVersion(versionName, currentName)) {
            if (list != null) {
                String countriesCode = null;
                String icon = null;
                // First branch: every entry from getCountries is cleared of its selection. An "MY"
                // entry is kept only if it has an icon, a "TW" entry is always kept and every
                // other code is dropped.
                for (CountriesBean countriesBean : list) {
                    countriesCode = countriesBean.getCode();
                    icon = countriesBean.getIcon();
                    countriesBean.setIsbSelect(false);
                    if ("MY".equalsIgnoreCase(countriesCode) && !TextUtils.isEmpty(icon)) {
                        tempList.add(countriesBean);
                    } else if ("TW".equalsIgnoreCase(countriesCode)) {
                        tempList.add(countriesBean);
                    }
                }
            }
            String belongingRegion = sharedManager.getBelongingRegion();
            String country = sharedManager.getCountry();
            // The saved belonging region overrides the account country when it parses. A parse
            // failure leaves the country from getCountry.
            if (!TextUtils.isEmpty(belongingRegion)) {
                try {
                    CountriesBean bean = GsonUtils.fromJson(belongingRegion, CountriesBean.class);
                    if (bean != null) {
                        country = bean.getCode();
                    }
                } catch (Exception e) {
                    //do nothing
                }
            }
            dataList.clear();
            // The entry matching the country is put at the front and marked. For example, with
            // tempList [MY, TW] and the country "TW", dataList becomes [TW, MY] with TW selected.
            // With no country, the order is kept as it is.
            if (!TextUtils.isEmpty(country)) {
                for (CountriesBean bean : tempList) {
                    if (country.equals(bean.getCode())) {
                        selectCountry = bean;
                        bean.setIsbSelect(true);
                        dataList.add(0, selectCountry);
                    } else {
                        bean.setIsbSelect(false);
                        dataList.add(bean);
                    }
                }
            } else {
                dataList.addAll(tempList);
            }
            // Sets the selection marks again from scratch, so that only entries whose code equals
            // the country end up selected.
            for (CountriesBean bean : dataList) {
                bean.setIsbSelect(country != null && country.equals(bean.getCode()));
            }
        } else {
            // Second branch: the known countries are indexed by code. If two entries share a code,
            // the later one replaces the earlier one.
            Map<String, CountriesBean> mapList = new HashMap<>();
            if (list != null) {
                for (CountriesBean countriesBean : list) {
                    mapList.put(countriesBean.getCode(), countriesBean);
                }
            }
            CountriesBean countriesBean2 = null;
            if (countryCodes != null) {
                // Entries are added in the order of countryCodes, and codes with no matching
                // country are skipped.
                for (String code : countryCodes) {
                    if (mapList.containsKey(code)) {
                        countriesBean2 = mapList.get(code);
                        tempList.add(countriesBean2);
                    }
                }

                // If the server list leaves out "TW" but TW is a known country, it is still added
                // at the end and flagged with setCloseTw(true). For example, countryCodes ["MY"]
                // gives tempList [MY, TW(closeTw)].
                if (!countryCodes.stream().anyMatch(item -> "TW".equalsIgnoreCase(item)) && mapList.containsKey("TW")) {
                    countriesBean2 = mapList.get("TW");
                    countriesBean2.setCloseTw(true);
                    tempList.add(countriesBean2);
                }
            }
            // The filtered list is saved through setSelectCountries only when it isn't empty, so
            // an empty result keeps whatever list was saved before.
            if (!tempList.isEmpty()) {
                sharedManager.setSelectCountries(tempList);
            }
            String country = sharedManager.getCountry();
            String belongingRegion = sharedManager.getBelongingRegion();
            CountriesBean bean;
            // The selected code is "TW" only when the server offers TW and the saved region (or,
            // if none is saved, the account country) is TW. Every other case falls back to "MY".
            // For example, a saved region of "TW" with countryCodes ["MY"] still gives "MY".
            if (!TextUtils.isEmpty(belongingRegion)) {
                try {
                    if (countryCodes.stream().anyMatch(item -> "TW".equalsIgnoreCase(item))) {
                        bean = GsonUtils.fromJson(belongingRegion, CountriesBean.class);
                        if (bean != null) {
                            selectedCountryCode = bean.getCode();
                            if (!"TW".equalsIgnoreCase(selectedCountryCode)) {
                                selectedCountryCode = "MY";
                            }
                        }
                    } else {
                        selectedCountryCode = "MY";
                    }
                } catch (Exception e) {
                    //do nothing
                }
            } else {
                if (countryCodes.stream().anyMatch(item -> "TW".equalsIgnoreCase(item))) {
                    selectedCountryCode = country;
                    if (!"TW".equalsIgnoreCase(country)) {
                        selectedCountryCode = "MY";
                    }
                } else {
                    selectedCountryCode = "MY";
                }
            }
            dataList.clear();
            for (CountriesBean countriesBean : tempList) {
                String code = countriesBean.getCode();
                String icon = countriesBean.getIcon();
                // The display order follows the account country from getCountry, not
                // selectedCountryCode. A TW account lists TW first, any other account lists MY
                // first, and an MY entry without an icon is left out either way.
                if ("TW".equalsIgnoreCase(country)) {
                    if ("TW".equalsIgnoreCase(code)) {
                        dataList.add(0, countriesBean);
                    } else if ("MY".equalsIgnoreCase(code) && !TextUtils.isEmpty(icon)) {
                        dataList.add(countriesBean);
                    }
                } else {
                    if ("MY".equalsIgnoreCase(code) && !TextUtils.isEmpty(icon)) {
                        dataList.add(0, countriesBean);
                    } else if ("TW".equalsIgnoreCase(code)) {
                        dataList.add(countriesBean);
                    }
                }
                // Marks the one entry whose code matches selectedCountryCode, ignoring letter
                // case. The entries left out of dataList are marked as well, since the loop goes
                // over all of tempList.
                if (selectedCountryCode.equalsIgnoreCase(code)) {
                    countriesBean.setIsbSelect(true);
                } else {
                    countriesBean.setIsbSelect(false);
                }
            }
        }
        // When a region is picked, it is saved as JSON, the header icon and name are updated with
        // the same TW rule that refreshRegionDisplay uses, and notifyRegionChanged tells the lists
        // to reload.
        regionPopup = new SquareScreenPopup(mContext, dataList, type)
                .setListener(new SquareScreenPopup.OnCountrySelectListener() {
                    @Override
                    public void onCountrySelected(CountriesBean bean) {
                        String regionsStr = GsonUtils.toJson(bean);
                        sharedManager.setSaveBelongingRegion(regionsStr);
                        String name = bean.getName();
                        String code = bean.getCode();
                        boolean isTw = "TW".equalsIgnoreCase(code);
                        getRegionImage(HomeSquareFragment.this).setImageResource(isTw ? R.mipmap.icon_chinese_taiwan_small_qz : R.mipmap.icon_malaysia_small_qz);
                        getRegionText(HomeSquareFragment.this).setText(name);
                        notifyRegionChanged();
                    }
                });
        regionPopup.setPopupGravity(Gravity.BOTTOM | Gravity.LEFT);
        regionPopup.showPopupWindow(anchorView);
    }

    /**
     * This only stores the list. It takes effect the next time showRegionPopup runs.
     */
    public void setCountryCodes(List<String> codes) {
        this.countryCodes = codes;
    }

    /**
     * This does something only while the fragment sits in a HomeActivity, and the flag goes
     * straight to hideAnimation.
     */
    public void setActivityBottomVisible(boolean show) {
        if (mContext != null && mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).hideAnimation(show);
        }
    }

    /**
     * Sets the feed switch on each child and then refreshes it. The first page gets useLegacyFeed
     * in type 0, or babyGameGateOpen on the short-video child in type 1.
     */
    public void setChildRefreshEnabled(boolean enable) {
        if (sharedManager.getSquareType() == 0) {
            if (allFragment != null) {
                allFragment.useLegacyFeed = enable;
                allFragment.refresh();
            }
        } else {
            if (shortVideoFragment != null) {
                shortVideoFragment.babyGameGateOpen = enable;
                shortVideoFragment.refreshIfReady();
            }
        }
        if (followedFragment != null) {
            followedFragment.useLegacyFeed = enable;
            followedFragment.refresh();
        }
        if (nearbyFragment != null) {
            nearbyFragment.useLegacyFeed = enable;
            nearbyFragment.refresh();
        }
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Replaces any earlier listener and returns the current page, so the caller can match its own
     * state without waiting for the next selection.
     */
    public int registerPageListener(PageChangeListener listener) {
        this.pageListener = listener;
        return currentPage;

    }

    public void refreshShortVideo() {
        if (shortVideoFragment != null) {
            shortVideoFragment.refreshIfReady();
        }
    }

    /**
     * Ignores an index outside the adapter's range. With three pages, an index of 3 or -1 does
     * nothing, and an index of 2 selects the last page.
     */
    public void selectPage(int index) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            int count = viewPager.getAdapter().getCount();
            if (index >= 0 && index < count) {
                viewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Cancels any pending question runnable first, so that at most one is queued. The new one is
     * then posted on the fragment's handler to run after 30 * 1000 = 30000 ms.
     */
    public void scheduleQuestionPopup() {
        L.e("questiontag", "getQuestion");
        cancelQuestionRunnable();
        questionRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        handler.postDelayed(questionRunnable, 30 * 1000);
    }

    /**
     * Removes the pending runnable from the handler and clears the field, so a later schedule
     * starts a fresh 30 second delay.
     */
    public void cancelQuestionRunnable() {
        L.e("questiontag", "removeQuestionRunnable");
        if (questionRunnable != null) {
            handler.removeCallbacks(questionRunnable);
            questionRunnable = null;
        }
    }

    /**
     * Sends the answer for the chosen option along with the question's result map. Calls made
     * while a request is pending return at once. The flag is cleared on both success and error, so
     * a failed request doesn't block later answers.
     */
    public final void submitQuestionAnswer(final QuestionBean question, final int optionIndex) {
        if (questionSubmitting) {
            return;
        }
        questionSubmitting = true;
        presenter.answerQuestion2(question.getId(), optionIndex, question.getResultmap(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                questionSubmitting = false;
                // The dialog is dismissed only when the response reports success. An unsuccessful
                // but error-free response leaves it open without a message.
                if (response.isStatu()) {
                    getQuestionDialog(HomeSquareFragment.this).dismiss();
                }
            }

            @Override
            public void onError(ApiException e) {
                questionSubmitting = false;
                displayToast(HomeSquareFragment.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * Opens the type filter popup under anchorView and first resets the given icon to the black
     * filter icon. The popup and its listener are built only on the first call and reused after
     * that, so the squareType captured by the listener is the one from that first call.
     */
    public final void showTypePopup(View anchorView, int type, ImageView imageView) {
        int squareType = sharedManager.getSquareType();
        imageView.setImageResource(R.mipmap.icon_square_find_filter_black);
        if (typePopup == null) {
            List<CommonTypeEntity> types = new ArrayList<>();
            types.add(new CommonTypeEntity(0, getString(R.string.faxian), 1));
            types.add(new CommonTypeEntity(4, getString(R.string.only_game)));
            typePopup = new TypeFilterPopup(mContext, types, type).setListener(new TypeFilterPopup.OnFilterSelectListener() {
                @Override
                public void onMultiSelected(int location, int sex, int age, int onlyGame, int categoryLabel) {
                    // A filter result stops all child media first, then sends the filter to the
                    // child on the first page. It also relabels the first tab as the game string
                    // when onlyGame is 1, or as the default title otherwise. notifyDataSetChanged
                    // rebuilds the titles so that the new label shows.
                    if (squareType == 0) {
                        if (allFragment != null) {
                            stopChildRefresh();
                            allFragment.applyFilter(location, sex, age, onlyGame, categoryLabel);
                            if (onlyGame == 1) {
                                tags.set(0, getGameContext(HomeSquareFragment.this).getString(R.string.game));
                            } else {
                                tags.set(0, getSortContext(HomeSquareFragment.this).getString(R.string.faxian));
                            }
                            if (commonNavigator != null)
                                commonNavigator.notifyDataSetChanged();
                        }
                    } else {
                        if (shortVideoFragment != null) {
                            stopChildRefresh();
                            shortVideoFragment.setFilters(location, sex, age, onlyGame, categoryLabel);
                            if (onlyGame == 1) {
                                tags.set(0, getGameLabelContext(HomeSquareFragment.this).getString(R.string.game));
                            } else {
                                tags.set(0, getFaxianLabelContext(HomeSquareFragment.this).getString(R.string.faxian));
                            }
                            if (commonNavigator != null)
                                commonNavigator.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onItemSelected(CommonTypeEntity typeEntity) {

                }
            });
            typePopup.setPopupGravity(Gravity.BOTTOM | Gravity.LEFT);
        }
        // A new, empty dismiss listener is set on every call, replacing any set before.
        typePopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        typePopup.showPopupWindow(anchorView);
    }

    /**
     * Cancelling the question runnable and stopping child media here means nothing keeps playing
     * or pops up while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelQuestionRunnable();
        stopChildRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The question popup is scheduled only when the home activity's current tab is the square
        // tab. The release button is lifted to a bottom margin of 104dp when getIsBlogger() and
        // getIssleep() both return 1, and sits at 71dp otherwise.
        if (mContext != null && mContext instanceof HomeActivity) {
            if (HomeActivity.currentTabIndex == HomeActivity.TAB_INDEX_SQUARE) {
                scheduleQuestionPopup();
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) releaseButton.getLayoutParams();
            if (sharedManager.getIsBlogger() == 1 && sharedManager.getIssleep() == 1) {
                layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 104f);
            } else {
                layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 71f);
            }
            releaseButton.setLayoutParams(layoutParams);
        }
        // isBlogger caches the last value seen, so the release buttons are shown or hidden again
        // only when getIsBlogger() has changed since initData or the last resume. Type 0 controls
        // releaseButton and type 1 controls releaseAddButton.
        if (isBlogger != sharedManager.getIsBlogger()) {
            isBlogger = sharedManager.getIsBlogger();
            if (sharedManager.getSquareType() == 0) {
                CommonHelper.setViewVisibility(releaseButton, sharedManager.getIsBlogger() == 1 && !isCustomer ? View.VISIBLE : View.GONE);
            } else if (sharedManager.getSquareType() == 1) {
                CommonHelper.setViewVisibility(releaseAddButton, sharedManager.getIsBlogger() == 1 && !isCustomer ? View.VISIBLE : View.GONE);
            }
        }
        // The secure-screen setting is the opposite of the stored floating-window flag, and it is
        // applied again on every resume.
        AppUtil.isScreenSecure(getActivity(), !OtherManager.getInstance(mContext).loadIsOpenSuspendedWindow());
        AdjustUtil.addPageScanEvent(mContext, 5);
    }

    /**
     * When the child manager has back stack entries, one of them is popped and super.onDestroyView
     * is not called. super runs only when the stack is empty.
     */
    @Override
    public void onDestroyView() {
        if (childFragmentManager != null) {
            if (childFragmentManager.getBackStackEntryCount() > 0) {
                childFragmentManager.popBackStack();
            } else {
                super.onDestroyView();
            }
        }
    }

    /**
     * Detaches the presenter from the lifecycle and clears every pending message on the handler,
     * including the question runnable, before the handler is set to null.
     */
    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(presenter);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            questionRunnable = null;
        }
        super.onDestroy();
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.layout_square_f, viewGroup, false);
    }

    public FragmentManager childFragmentManager;
    /**
     * Keys under which onSaveInstanceState stores the child fragments and onCreate reads them
     * back. The two sides must use the same strings.
     */
    private static final String STATE_ALL_FRAGMENT_REFERENCE = "allFragment";
    private static final String STATE_SHORT_VIDEO_CHILD_FRAGMENT_REFERENCE = "shortVideoChildFragment";
    private static final String STATE_FOLLOWED_FRAGMENT_REFERENCE = "followedFragment";
    private static final String STATE_FOLLOWED_FRAGMENT_REFERENCE2 = "nearbyFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restored children are written into the fields before setupViewPager runs.
        // setupViewPager then reuses them instead of creating new instances, so the adapter gets
        // the fragments that the child manager already restored.
        childFragmentManager = getChildFragmentManager();
        if (savedInstanceState != null && childFragmentManager != null) {
            // Retrieve saved fragment references
            HomeSquareChildFragment restoredAllFragment = (HomeSquareChildFragment) childFragmentManager.getFragment(savedInstanceState, STATE_ALL_FRAGMENT_REFERENCE);
            HomeSquareShortVideoChildFragment restoredShortVideoChildFragment = (HomeSquareShortVideoChildFragment) childFragmentManager.getFragment(savedInstanceState, STATE_SHORT_VIDEO_CHILD_FRAGMENT_REFERENCE);
            HomeSquareChildFragment restoredFollowedFragment = (HomeSquareChildFragment) childFragmentManager.getFragment(savedInstanceState, STATE_FOLLOWED_FRAGMENT_REFERENCE);
            HomeSquareChildFragment restoredFollowedFragment2 = (HomeSquareChildFragment) childFragmentManager.getFragment(savedInstanceState, STATE_FOLLOWED_FRAGMENT_REFERENCE2);

            if (restoredAllFragment != null) {
                allFragment = restoredAllFragment;
            }
            if (restoredShortVideoChildFragment != null) {
                shortVideoFragment = restoredShortVideoChildFragment;
            }
            if (restoredFollowedFragment != null) {
                followedFragment = restoredFollowedFragment;
            }
            if (restoredFollowedFragment2 != null) {
                nearbyFragment = restoredFollowedFragment2;
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is tied to this fragment's lifecycle here and detached again in onDestroy.
        this.presenter = new AppApiRepository();
        getLifecycle().addObserver(this.presenter);
        sharedManager = SharedManager.getInstance(mContext);
        isBlogger = sharedManager.getIsBlogger();
        // The order of the tag array has to match the page order in setupViewPager, since getCount
        // and the titles come from tags.
        tags = Arrays.asList(getResources().getStringArray(R.array.square_home_tag));
        try {
            // isCustomer becomes true only when the user's id equals the stored customer id. If
            // the lookup throws, for example on a null id, the value stays false.
            isCustomer = sharedManager.getRongId().equals(OtherManager.getInstance(mContext).getCustomerRongyunid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Each child is saved only when it is added, because putFragment throws for a fragment
        // that isn't. Any IllegalStateException that still comes through is caught, so saving
        // never fails the host.
        super.onSaveInstanceState(outState);
        try {
            if (childFragmentManager != null) {
                if (allFragment != null && allFragment.isAdded()) {
                    childFragmentManager.putFragment(outState, STATE_ALL_FRAGMENT_REFERENCE, allFragment);
                }
                if (shortVideoFragment != null && shortVideoFragment.isAdded()) {
                    childFragmentManager.putFragment(outState, STATE_SHORT_VIDEO_CHILD_FRAGMENT_REFERENCE, shortVideoFragment);
                }
                if (followedFragment != null && followedFragment.isAdded()) {
                    childFragmentManager.putFragment(outState, STATE_FOLLOWED_FRAGMENT_REFERENCE, followedFragment);
                }
                if (nearbyFragment != null && nearbyFragment.isAdded()) {
                    childFragmentManager.putFragment(outState, STATE_FOLLOWED_FRAGMENT_REFERENCE2, nearbyFragment);
                }
            }
        } catch (IllegalStateException e) {
            // Fragment not added yet, skip saving
        }
    }

    private void setupViewPager() {
        // A limit of 3 keeps all three pages alive, so each child keeps its state while the others
        // are shown.
        viewPager.setOffscreenPageLimit(3);
        List<Fragment> fragments = new ArrayList<>();

        // Page 1 is the feed child in type 0 or the short-video child in type 1. Pages 2 and 3 are
        // always feed children, given page types 2 and 3. Each setter also passes this fragment to
        // the child.
        if (sharedManager.getSquareType() == 0) {
            if (allFragment == null) {
                allFragment = HomeSquareChildFragment.newInstance();
            }
            allFragment.setPageType(1, HomeSquareFragment.this);
            fragments.add(allFragment);
        } else {
            if (shortVideoFragment == null) {
                shortVideoFragment = HomeSquareShortVideoChildFragment.newInstance();
            }
            shortVideoFragment.setTabType(1, HomeSquareFragment.this);
            fragments.add(shortVideoFragment);
        }

        if (followedFragment == null) {
            followedFragment = HomeSquareChildFragment.newInstance();
        }
        followedFragment.setPageType(2, HomeSquareFragment.this);
        fragments.add(followedFragment);

        if (nearbyFragment == null) {
            nearbyFragment = HomeSquareChildFragment.newInstance();
        }
        nearbyFragment.setPageType(3, HomeSquareFragment.this);
        fragments.add(nearbyFragment);
        // The adapter is set only when there is a child manager. Without one the pager has no
        // adapter, and selectPage does nothing.
        if (childFragmentManager != null) {
            FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(childFragmentManager, fragments);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void initView(View rootView) {
        childFragmentManager = getChildFragmentManager();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes the spacer view to the status bar height so the content starts below the status
        // bar.
        params.height = ImmersionBar.getStatusBarHeight(getActivity());
        View statusBar = rootView.findViewById(R.id.statusBar);
        statusBar.setLayoutParams(params);

        int type = sharedManager.getSquareType();
        contentLayout = rootView.findViewById(R.id.fl_content);
        // Type 0 gives a white content area with a plain title bar. Type 1 gives a black content
        // area, with the rounded gradient bar behind the titles and the region button.
        contentLayout.setBackgroundColor(mContext.getColor(type == 0 ? R.color.white : R.color.black));
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundResource(type == 0 ? 0 :  R.drawable.rounded_gradient_bar);
        releaseButton = rootView.findViewById(R.id.iv_release_dynamic);
        releaseButton.setImageResource(R.mipmap.icon_release_dynamic);
        // The release button shows only in type 0 and the add button only in type 1, and either
        // one only for a user whose getIsBlogger() is 1 and who is not the customer account.
        CommonHelper.setViewVisibility(releaseButton, (sharedManager.getIsBlogger() == 1 && !isCustomer) && type == 0 ? View.VISIBLE : View.GONE);
        releaseButton.setOnClickListener(this);
        viewPager = rootView.findViewById(R.id.view_pager);

        regionLayout = rootView.findViewById(R.id.ll_region);
        // The region button is hidden for bloggers with INVISIBLE rather than GONE, so it still
        // takes up its space in the layout.
        CommonHelper.setViewVisibility(regionLayout, sharedManager.getIsBlogger() == 1 ? View.INVISIBLE : View.VISIBLE);
        regionLayout.setBackgroundResource(type == 0 ? 0 :  R.drawable.rounded_gradient_bar);
        regionLayout.setOnClickListener(this);
        releaseAddButton = rootView.findViewById(R.id.iv_release_dynamic_add);
        CommonHelper.setViewVisibility(releaseAddButton, (sharedManager.getIsBlogger() == 1 && !isCustomer) && type == 1 ? View.VISIBLE : View.GONE);
        releaseAddButton.setOnClickListener(this);
        regionImage = rootView.findViewById(R.id.riv_qz);
        regionText = rootView.findViewById(R.id.tv_region);

        refreshRegionDisplay();
        sortView = rootView.findViewById(R.id.view_sort);
        sortRegionView = rootView.findViewById(R.id.view_sort_region);

        setupViewPager();
        setupNavigator();
    }

    @Override
    public void onClick(View v) {
        // Both release ids open the same release screen. The region button opens the region popup
        // anchored at sortRegionView, with type 1.
        switch (v.getId()) {
            case R.id.iv_release_dynamic:
            case R.id.iv_release_dynamic_add:
                ReleaseDynamicEarlierActivity.newInstance(mContext);
                break;
            case R.id.ll_region:
                showRegionPopup(sortRegionView, 1);
                break;
        }
    }

    /**
     * Posts UPDATE_SQUARE_LIST on the event bus so that listeners reload their lists, then stops
     * the media playing in every child.
     */
    public void notifyRegionChanged() {
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_SQUARE_LIST));
        stopChildRefresh();
    }

    /**
     * The rect is passed to showGuide6 only while the home activity's navigationMode is
     * TASK_ACTIVITY_GAME.
     */
    public void updateTaskRect(Rect rect) {
        if (mContext != null && mContext instanceof HomeActivity && ((HomeActivity) mContext).navigationMode == TaskActivityType.TASK_ACTIVITY_GAME) {
            ((HomeActivity) mContext).showGuide6(rect);
        }
    }

    public void showGiftAnimationFor(String recipient, String type, String giftName) {
        if (mContext != null && mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).showGiftAnimation(recipient, type, giftName);
        }
    }

    /**
     * The static accessors below return a field, or mContext, of the given fragment. The anonymous
     * listeners above use them to reach the fragment's views and context.
     */
    private static RoundImageView getRegionImage(HomeSquareFragment fragment) {
        return fragment.regionImage;
    }

    private static QuestionDialog getQuestionDialog(HomeSquareFragment fragment) {
        return fragment.questionDialog;
    }

    private static Context getTitleContext(HomeSquareFragment fragment) {
        return fragment.mContext;
    }

    private static Context getTitleColorContext(HomeSquareFragment fragment) {
        return fragment.mContext;
    }

    private static Context getFilterContext(HomeSquareFragment fragment) {
        return fragment.mContext;
    }

    private static Context getGameContext(HomeSquareFragment fragment) {
        return fragment.mContext;
    }

    private static Context getGameLabelContext(HomeSquareFragment fragment) {
        return fragment.mContext;
    }

    public static Context getFaxianLabelContext(HomeSquareFragment fragment) {
        return fragment.mContext;
    }

    private static FrameLayout getContentLayout(HomeSquareFragment fragment) {
        return fragment.contentLayout;
    }

    private static MagicIndicator getMagicIndicator(HomeSquareFragment fragment) {
        return fragment.magicIndicator;
    }

    private static Context getBackgroundContext(HomeSquareFragment fragment) {
        return fragment.mContext;
    }

    private static View getSortView(HomeSquareFragment fragment) {
        return fragment.sortView;
    }

    private static Context getHomeContext(HomeSquareFragment fragment) {
        return fragment.mContext;
    }

    private static void displayToast(HomeSquareFragment fragment, String string) {
        fragment.showToast(string);
    }

    private static void showTypePopupFromTitle(HomeSquareFragment fragment, View view, int position, ImageView imageView) {
        fragment.showTypePopup(view, position, imageView);
    }

    private static Context getSortContext(HomeSquareFragment fragment) {
        return fragment.mContext;
    }

    private static LinearLayout getRegionLayoutStatic(HomeSquareFragment fragment) {
        return fragment.regionLayout;
    }

    private static TextView getRegionText(HomeSquareFragment fragment) {
        return fragment.regionText;
    }

    /**
     * The indicator is white on page 0 in any type other than 0, and color_c2a38f everywhere else.
     * For example, type 1 on page 0 gives white, and type 1 on page 2 gives color_c2a38f.
     */
    private int getTitleBackgroundColor(int position) {
        int type = sharedManager.getSquareType();
        return ContextCompat.getColor(mContext, type != 0 && position == 0 ? R.color.white : R.color.color_c2a38f);
    }

    /**
     * Does nothing until the navigator has built an indicator. Both gradient ends get the same
     * colour, so the line is drawn solid, and postInvalidate has it redrawn.
     */
    private void updateIndicatorGradient(int index) {
        if (linePagerIndicator == null) {
            return;
        }
        int color = getTitleBackgroundColor(index);
        linePagerIndicator.setGradientColors(color, color);
        linePagerIndicator.postInvalidate();
    }
}
