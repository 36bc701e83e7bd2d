/*
 * Builds a person-search screen: a query box with search and cancel buttons, above a two-page
 * pager whose tab strip is built from a string-array resource. The tab count and titles are read
 * from tags, so that list must be loaded before the navigator adapter is first asked for them.
 * Page-change callbacks from the pager are passed on to the indicator, so tab colors and the
 * underline follow swipes, and the selected page index is stored in currentPosition. A search tap
 * opens the result screen with the trimmed, non-empty query. The repository observer is added to
 * the lifecycle in initData and removed in onDestroy.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.fragment.SearchPersonsFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import androidx.core.content.ContextCompat;

/**
 *
 *搜索人页面
 */
public class SearchPersonsActivity extends BaseAsyncActivity implements View.OnClickListener {

    public MagicIndicator magicIndicator;

    public ViewPager viewPager;
    public EditText searchEditText;
    public List<String> tags = null;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, SearchPersonsActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.layout_search_persons;
    }


    /**
     * Registered as a lifecycle observer in initData, and kept in a field so onDestroy can remove
     * the same instance.
     */
    public AppApiRepository lifecycleObserver;

    @Override
    public void initData(Bundle savedInstanceState) {
        lifecycleObserver = new AppApiRepository();
        getLifecycle().addObserver(lifecycleObserver);

        // Arrays.asList returns a fixed-size list backed by the array; it supplies both the tab
        // count and each tab's title text.
        tags = Arrays.asList(getResources().getStringArray(R.array.search_persons_tag));
    }

    @Override
    public void initView() {
        searchEditText = findViewById(R.id.cet_search);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);

        initViewPager();
        initNavigator();
    }

    private void initViewPager() {
        // With only two pages, a limit of 2 keeps both fragments alive, so swiping between them
        // does not destroy and rebuild either one.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> list = new ArrayList<>();
        // The two pages are the same fragment type and differ only in the value passed to
        // setTipVisibility: 0 for the first page, 1 for the second.
        firstFragment = new SearchPersonsFragment();
        firstFragment.setTipVisibility(0);
        list.add(firstFragment);

        secondFragment = new SearchPersonsFragment();
        secondFragment.setTipVisibility(1);
        list.add(secondFragment);
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), list));
    }

    /**
     * Set in initViewPager and stay null until it runs.
     */
    public SearchPersonsFragment firstFragment, secondFragment;

    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Sets the horizontal pivot the tab strip scrolls toward when a tab is selected, at 0.65
        // of the strip's width.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the underline keeps the fixed 20dp width set below, not the
                // title's width; the 10dp radius on a 3dp-high line gives fully rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Both gradient stops use the same color, so the underline is drawn in one solid
                // color.
                indicator.setGradientColors(

                        ContextCompat.getColor(mContext, R.color.color_595a4f),
                        ContextCompat.getColor(mContext, R.color.color_595a4f)
                );
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                final CommonPagerTitleView patternTitleView = new CommonPagerTitleView(context);
                patternTitleView.setContentView(R.layout.search_persons_view_pager_title);
                final TextView nameView = patternTitleView.findViewById(R.id.tv_name);
                nameView.setText(tags.get(index));
                final int selectedColor = ContextCompat.getColor(mContext, R.color.color_595a4f);
                final int normalColor = ContextCompat.getColor(mContext, R.color.color_bfc0ba);
                // Sets the starting look here because the change listener only fires on later
                // selection changes, and page 0 is the pager's first item.
                if (index == 0) {
                    nameView.setTextColor(selectedColor);
                    nameView.setTextSize(20);
                } else {
                    nameView.setTextColor(normalColor);
                    nameView.setTextSize(16);
                }
                patternTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager, and the pager's page-change listener then
                        // updates the indicator.
                        viewPager.setCurrentItem(index);
                    }
                });
                patternTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index0, int totalCount) {
                        nameView.setTextColor(selectedColor);
                        nameView.setTextSize(20);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // Blends from normalColor toward selectedColor as the page comes in; at
                        // enterPercent 0.5 the text is halfway between the two colors.
                        nameView.setTextColor(ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        nameView.setTextColor(normalColor);
                        nameView.setTextSize(16);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // The reverse of onEnter: leavePercent 0 keeps selectedColor and 1 reaches
                        // normalColor.
                        nameView.setTextColor(ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor));
                    }
                });
                return patternTitleView;

            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Without passing these pager events on, the indicator and tab colors would not follow
        // swipes or taps.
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
                magicIndicator.onPageSelected(position);
                // Updated only when a page is selected; its starting value of 0 matches the
                // pager's first page.
                currentPosition = position;
            }
        });

    }

    /**
     * Holds the index of the page currently shown, kept up to date by the pager's page-change
     * listener.
     */
    public int currentPosition = 0;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search) {
            //搜索
            String toString = searchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(toString)) {
                showToast(getString(R.string.input_id_or_nickname_please));
                return;
            }

            SearchPersonsResultActivity.launch(mContext, toString);

        } else if (id == R.id.tv_cancel) {
            // Cancel acts like the back key and closes this screen.
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The observer is removed before the base class runs its own teardown.
        getLifecycle().removeObserver(lifecycleObserver);
        super.onDestroy();
    }
}
