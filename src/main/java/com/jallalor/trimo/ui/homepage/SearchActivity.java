/*
 * A search screen with a text field and two SearchFragment pages, of search types 0 and 1, in a
 * ViewPager under a MagicIndicator tab strip. Tab titles come from the search_tag string array
 * loaded in initData, and the navigator adapter reads that list for both the tab count and the
 * labels. Pressing the keyboard's search key trims the input, stores it as keyword and sends it to
 * both fragments; typing only toggles the clear button. The anonymous listeners reach the
 * activity's fields through the static accessors at the end. An AppApiRepository is registered as
 * a lifecycle observer in initData and removed in onDestroy.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.fragment.SearchFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import androidx.core.content.ContextCompat;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SearchActivity extends BaseAsyncActivity implements View.OnClickListener {

    public EditText searchEditText;
    public ImageView clearButton;
    public MagicIndicator magicIndicator;
    public SearchFragment firstFragment, secondFragment;
    public ViewPager viewPager;
    /**
     * The last trimmed query submitted with the search key; null until the first search.
     */
    public String keyword;
    /**
     * Null until initData fills it; getCount and the title views read it.
     */
    public List<String> searchTags = null;
    /**
     * Follows the pager's selected page; it starts at 0, the page the pager opens on.
     */
    public int currentIndex = 0;

    /**
     * Added to the lifecycle in initData and removed in onDestroy, so it follows this activity's
     * lifecycle in between.
     */
    public AppApiRepository lifecycleObserver;
    @Override
    public void initData(Bundle savedInstanceState) {
        lifecycleObserver = new AppApiRepository();
        getLifecycle().addObserver(lifecycleObserver);
        // Tags map to pages by index, so the first tag labels the type-0 fragment and the second
        // labels the type-1 fragment.
        searchTags = Arrays.asList(getResources().getStringArray(R.array.search_tag));
    }

    @Override
    public void initView() {
        searchEditText = (EditText) findViewById(R.id.cet_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear);

        // This runs after both views are found, because the watcher and the setText(keyword) call
        // at its end use them.
        setupSearchInput();

        clearButton.setOnClickListener(this);
        findViewById(R.id.iv_go_back).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // initPager sets the pager adapter before initIndicator attaches the page-change listener
        // that drives the tab strip.
        initPager();
        initIndicator();
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);  //自适应模式
        commonNavigator.setScrollPivotX(0.65f); //滚动支点位置
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return searchTags.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of the fixed 20dp width set below instead of matching
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Both gradient ends use the same color, so the line is solid.
                indicator.setGradientColors(ContextCompat.getColor(getIndicatorStartContext(SearchActivity.this), R.color.color_4a4843),
                        ContextCompat.getColor(getIndicatorEndContext(SearchActivity.this), R.color.color_4a4843));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                titleView.setContentView(R.layout.search_view_pager_title);
                final TextView title = (TextView) titleView.findViewById(R.id.tv_name);
                title.setText((CharSequence) SearchActivity.getSearchTags(SearchActivity.this).get(index));
                final int selectedColor = ContextCompat.getColor(getTitleSelectedContext(SearchActivity.this), R.color.color_4a4843);
                final int unselectedColor = ContextCompat.getColor(getTitleUnselectedContext(SearchActivity.this), R.color.color_95908a);

                // Only tab 0 starts highlighted because the pager opens on page 0; later changes
                // come from the title-change listener below.
                if (index == 0) {
                    title.setTextColor(selectedColor);
                    TextViewUtil.addFakeBold(title);
                } else {
                    title.setTextColor(unselectedColor);
                    TextViewUtil.addUnFakeBold(title);
                }
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the indicator follows through the
                        // page-change listener attached below.
                        SearchActivity.getViewPager(SearchActivity.this).setCurrentItem(index);
                    }
                });
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        title.setTextColor(selectedColor);
                        TextViewUtil.addFakeBold(title);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Blends from the unselected to the selected color as leavePercent goes
                        // from 0 to 1; at 0.5 the text is halfway between the two colors.
                        int i = ArgbEvaluatorHolder.eval(leavePercent, unselectedColor, selectedColor);
                        title.setTextColor(i);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        title.setTextColor(unselectedColor);
                        TextViewUtil.addUnFakeBold(title);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // The reverse blend: enterPercent 0 keeps the selected color and 1 reaches
                        // the unselected one.
                        int color = ArgbEvaluatorHolder.eval(enterPercent, selectedColor, unselectedColor);
                        title.setTextColor(color);
                    }
                });
                return titleView;
            }

        });
        // The pager forwards its three scroll callbacks to the indicator so the tabs track swipes;
        // page selection also records currentIndex.
        magicIndicator.setNavigator(commonNavigator);
        // 滑动页面，指示器移动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                SearchActivity.getMagicIndicator(SearchActivity.this).onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                SearchActivity.getMagicIndicator(SearchActivity.this).onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                SearchActivity.getMagicIndicator(SearchActivity.this).onPageSelected(position);
                SearchActivity.setCurrentIndex(SearchActivity.this, position);
            }
        });
    }

    private void setupSearchInput() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the raw text without trimming, so spaces alone still show the clear
                // button even though a search would reject them.
                if (!TextUtils.isEmpty(s.toString())) {
                    CommonHelper.setViewVisibility(SearchActivity.getClearButton(SearchActivity.this), View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(SearchActivity.getClearButton(SearchActivity.this), View.GONE);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 识别软键盘的搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The input is trimmed first, so text made only of spaces becomes empty and
                    // gets the prompt; returning true consumes the action without searching.
                    SearchActivity.setKeyword(SearchActivity.this, getSearchEditText(SearchActivity.this).getText().toString().trim());
                    if (TextUtils.isEmpty(SearchActivity.getKeyword(SearchActivity.this))) {
                        SearchActivity.showMessage(SearchActivity.this, getString(R.string.input_id_or_nickname_please));
                        return true;
                    }
                    // The keyboard closes before the fragments start searching.
                    KeyBoardUtil.closeKeyBoard(SearchActivity.getKeyboardContext(SearchActivity.this), getSearchEditText(SearchActivity.this));
                    // Both fragments receive the same keyword; the null checks skip a fragment
                    // that initPager has not yet created.
                    if (SearchActivity.getFirstFragment(SearchActivity.this) != null) {
                        SearchActivity.getFirstFragment(SearchActivity.this).search(SearchActivity.getKeyword(SearchActivity.this));
                    }
                    if (SearchActivity.getSecondFragment(SearchActivity.this) != null) {
                        SearchActivity.getSecondFragment(SearchActivity.this).search(SearchActivity.getKeyword(SearchActivity.this));
                    }
                    return true;
                }
                // Other editor actions return false and fall through to default handling.
                return false;
            }
        });
        // setText also fires afterTextChanged, so the clear button's starting visibility matches
        // the initial text; keyword is null on first creation, so the field starts empty.
        searchEditText.setText(keyword);
    }

    private void initPager() {
        // With only two pages, a limit of 2 keeps both pages alive when switching tabs, so results
        // on the hidden page remain.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();
        firstFragment = new SearchFragment();
        // Type 0 is the first page and type 1 the second, matching the tag order used for the
        // titles.
        firstFragment.setSearchType(0);
        fragments.add(firstFragment);
        secondFragment = new SearchFragment();
        secondFragment.setSearchType(1);
        fragments.add(secondFragment);
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Starts the screen with no extras, so no keyword is carried in.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_search;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-view event on every resume, not just on creation.
        AdjustUtil.addPageScanEvent(mContext, 10);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clear) {
            // Clearing the text fires the watcher, which hides the clear button; keyword and the
            // fragments' results are left unchanged.
            searchEditText.setText("");
        } else if (id == R.id.iv_go_back || id == R.id.tv_cancel) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, matching the addObserver call in initData.
        getLifecycle().removeObserver(lifecycleObserver);
        super.onDestroy();
    }

    /**
     * These static accessors give the anonymous listeners the activity's fields; all the context
     * getters return the same mContext.
     */
    public static EditText getSearchEditText(SearchActivity activity) {
        return activity.searchEditText;
    }

    public static SearchFragment getSecondFragment(SearchActivity activity) {
        return activity.secondFragment;
    }

    public static ImageView getClearButton(SearchActivity activity) {
        return activity.clearButton;
    }

    public static MagicIndicator getMagicIndicator(SearchActivity activity) {
        return activity.magicIndicator;
    }

    public static SearchFragment getFirstFragment(SearchActivity activity) {
        return activity.firstFragment;
    }

    public static String getKeyword(SearchActivity activity) {
        return activity.keyword;
    }

    public static void setKeyword(SearchActivity activity, String value) {
        activity.keyword = value;
    }

    public static void showMessage(SearchActivity activity, String message) {
        activity.showToast(message);
    }

    public static Context getKeyboardContext(SearchActivity activity) {
        return activity.mContext;
    }

    public static Context getTitleSelectedContext(SearchActivity activity) {
        return activity.mContext;
    }

    public static Context getTitleUnselectedContext(SearchActivity activity) {
        return activity.mContext;
    }

    public static Context getIndicatorStartContext(SearchActivity activity) {
        return activity.mContext;
    }

    public static Context getIndicatorEndContext(SearchActivity activity) {
        return activity.mContext;
    }


    public static ViewPager getViewPager(SearchActivity activity) {
        return activity.viewPager;
    }

    /**
     * Returns a raw List, so callers cast elements, as the title view does with CharSequence.
     */
    public static List getSearchTags(SearchActivity activity) {
        return activity.searchTags;
    }

    public static void setCurrentIndex(SearchActivity activity, int value) {
        activity.currentIndex = value;
    }
}
