/*
 * Shows a ranking screen with two pages in a ViewPager, each a RankingListAllFragment, under a
 * MagicIndicator tab strip whose titles come from the ranking_list_tag string array. launch and
 * launchWithItems pass the user id and, optionally, a starting page and child index as intent
 * extras. initData reads those extras into fields, and initView then builds the pages first and
 * the tabs second. The tabs mark the selected page through their own text and background rather
 * than through an indicator line. A page change listener forwards ViewPager events to the
 * indicator so the two stay in step, and the help icon opens an explanation dialog that is created
 * once and reused.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.RankingListExplainDialog;
import com.jallalor.trimo.ui.fragment.RankingListAllFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.util.TextViewUtil;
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

/**
 * 排行榜
 */
public class RankingListActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Filled in initData from the ranking_list_tag resource array. The navigator adapter takes the
     * tab count from its size and each title from its entries, so it must be set before
     * setupMagicIndicator runs.
     */
    public List<String> tagList = null;
    public CommonNavigatorAdapter navigatorAdapter;
    public RankingListAllFragment firstFragment;
    public RankingListAllFragment secondFragment;
    public int userId;
    /**
     * Starting page from the currentItem extra, or 0 when the extra is absent, as it is with
     * launch. It is applied to the ViewPager at the end of setupMagicIndicator.
     */
    public int currentItem;
    /**
     * Comes from the currentChildItem extra, or 0 when absent, and is passed unchanged to both
     * fragments.
     */
    public int currentChildItem;

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    /**
     * Created on the first help click and kept for later clicks.
     */
    public RankingListExplainDialog explainDialog;

    private void setupMagicIndicator() {
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line indicator gets zero height, width and radius and transparent gradient
                // colors, so it draws nothing visible. The selected tab is marked only by the
                // title's bold text, 16 size and rounded background.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 0));
                indicator.setLineWidth(UIUtil.dip2px(context, 0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setGradientColors(
                        ContextCompat.getColor(mContext, R.color.transparent),
                        ContextCompat.getColor(mContext, R.color.transparent)
                );
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
                pagerTitleView.setContentView(R.layout.ranking_list_view_pager_title);
                TextView titleText = pagerTitleView.findViewById(R.id.tv_name);

                // Both colors come from R.color.white, so the blend in onEnter and onLeave stays
                // white; for example, eval(0.5, white, white) returns white.
                int selectedTextColor = ContextCompat.getColor(mContext, R.color.white);
                int unselectedTextColor = ContextCompat.getColor(mContext, R.color.white);

                // The first tab starts in the selected style and the rest in the unselected style.
                // onSelected and onDeselected below apply the same two styles again whenever the
                // indicator reports a selection.
                if (position == 0) {
                    TextViewUtil.addFakeBold(titleText);
                    titleText.setTextColor(selectedTextColor);
                    titleText.setTextSize(16);
                    titleText.setBackgroundResource(R.drawable.layerlist_ranking_list_100radius_bg);
                } else {
                    TextViewUtil.addUnFakeBold(titleText);
                    titleText.setTextColor(unselectedTextColor);
                    titleText.setTextSize(14);
                    titleText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                }

                titleText.setText(tagList.get(position));
                // Tapping a title switches the ViewPager to that page, and the listener added
                // below then forwards the resulting page change to the indicator.
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });

                // The indicator calls these as it follows ViewPager events. onSelected and
                // onDeselected repeat the two styling branches above, while onEnter and onLeave
                // only blend the text color by the scroll fraction.
                pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        TextViewUtil.addFakeBold(titleText);
                        titleText.setTextColor(selectedTextColor);
                        titleText.setTextSize(16);
                        titleText.setBackgroundResource(R.drawable.layerlist_ranking_list_100radius_bg);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        int color = ArgbEvaluatorHolder.eval(enterPercent, unselectedTextColor, selectedTextColor);
                        titleText.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        TextViewUtil.addUnFakeBold(titleText);
                        titleText.setTextColor(unselectedTextColor);
                        titleText.setTextSize(14);
                        titleText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        int color = ArgbEvaluatorHolder.eval(leavePercent, selectedTextColor, unselectedTextColor);
                        titleText.setTextColor(color);
                    }
                });
                return pagerTitleView;
            }
        };

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles across the indicator width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(navigatorAdapter);

        magicIndicator.setNavigator(commonNavigator);
        // The ViewPager's scroll state, offset and selection are forwarded to the indicator by
        // hand here; without this listener the tab styling would not follow swipes or taps.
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
            }
        });

        // Runs after setupViewPager has set the adapter, since ViewPager ignores setCurrentItem
        // while it has no adapter.
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        // With only two pages, a limit of 2 keeps both fragments attached when switching between
        // them.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> list = new ArrayList<>();
        firstFragment = new RankingListAllFragment();
        // The two fragments differ only in the second argument: 0 for the first page and 1 for the
        // second. Both get the same user id and child index.
        firstFragment.setRankingParams(userId, 0, currentChildItem);
        list.add(firstFragment);
        secondFragment = new RankingListAllFragment();
        secondFragment.setRankingParams(userId, 1, currentChildItem);
        list.add(secondFragment);
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
    }

    /**
     * Starts the screen without page extras, so initData falls back to page 0 and child item 0.
     */
    public static void launch(Context context, int userId) {
        Intent intent = new Intent(context, RankingListActivity.class);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    /**
     * Like launch, but also sets the starting page and the child index that both fragments
     * receive.
     */
    public static void launchWithItems(Context context, int userId, int currentItem, int currentChildItem) {
        Intent intent = new Intent(context, RankingListActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("currentItem", currentItem);
        intent.putExtra("currentChildItem", currentChildItem);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        tagList = Arrays.asList(getResources().getStringArray(R.array.ranking_list_tag));

        // Any missing extra defaults to 0.
        userId = getIntent().getIntExtra("userid", 0);
        currentItem = getIntent().getIntExtra("currentItem", 0);
        currentChildItem = getIntent().getIntExtra("currentChildItem", 0);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // The navigation bar is turned white with dark icons only where ImmersionBar reports that
        // dark navigation icons are supported.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        LinearLayout titlebar = findViewById(R.id.ll_titlebar);
        // The cast requires the title bar's parent to be a FrameLayout. Using the status bar
        // height as the top margin keeps the title bar below the status bar area.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titlebar.getLayoutParams();
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        titlebar.setLayoutParams(layoutParams);

        findViewById(R.id.iv_explain).setOnClickListener(this);
        findViewById(R.id.iv_go_back).setOnClickListener(this);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);

        // Pages must be built first, because setupMagicIndicator ends by selecting currentItem on
        // the ViewPager, which needs the adapter.
        setupViewPager();
        setupMagicIndicator();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_explain) {
            if (null == explainDialog)
                explainDialog = new RankingListExplainDialog(mContext);
            explainDialog.show();
        } else if (id == R.id.iv_go_back) {
            // The back icon behaves like the system back button.
            onBackPressed();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.layout_ranking_list;
    }
}
