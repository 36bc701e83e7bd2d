/*
 * Shows the user's drift bottles as two BottleListFragment pages, built with 1 and 2, in a
 * NonSwipeableViewPager under a MagicIndicator tab strip whose titles come from the
 * drift_bottle_tag string array. initData loads the tag list, and initView then builds the pager
 * and the navigator. The navigator reads that list, so initData must run before initView. The
 * pager and the indicator are tied both ways: tapping a title sets the pager's page, and the
 * pager's scroll and selection events are passed to the indicator. The activity is registered on
 * the event bus from initView until onDestroy. While registered, an UPDATE_DRIFT_BOTTLE_LIST_DATA
 * event tells both lists to mark clicked items as read.
 */
package com.jallalor.trimo.ui.driftbottle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.fragment.BottleListFragment;
import com.jallalor.trimo.widget.NonSwipeableViewPager;
import com.jallalor.yyhj_lib.BaseActivity;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBottleActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tab strip that tracks viewPager; it gets its navigator in initNavigator.
	 */
	public MagicIndicator magicIndicator;
	public NonSwipeableViewPager viewPager;
    /**
     * Both fragments are kept here so onMessageEvent can reach them; they stay null until
     * initViewPager runs.
     */
    public BottleListFragment firstFragment;
    public BottleListFragment secondFragment;
    /**
     * Tab titles; null until initData fills them, so getCount and getTitleView depend on initData
     * having run first.
     */
    public List<String> tags = null;

    /**
     * Starts the activity with a bare Intent from the given context; nothing is passed in and
     * nothing is returned.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, MyBottleActivity.class);
        context.startActivity(intent);
    }

    private void initViewPager() {
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();
        firstFragment = new BottleListFragment(1);
        secondFragment = new BottleListFragment(2);
        // The order added here is the page index, and tab i's click calls setCurrentItem(i), so
        // the first tag labels the fragment built with 1.
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode gives each title an equal share of the strip's width instead of letting the
        // strip scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per tag; for each tab to reach a page, the tag array should have one
                // entry per fragment.
                return tags.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Exact mode draws the line at the fixed 20dp width set below rather than the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setYOffset(UIUtil.dip2px(mContext, 2));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // The start and end gradient colors are the same, so the line is drawn in one
                // solid color.
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.color_c2a38f),
                        ContextCompat.getColor(mContext, R.color.color_c2a38f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.official_notice_view_pager_title);
                final TextView title = commonPagerTitleView.findViewById(R.id.tv_name);
                title.setText(tags.get(index));
                final int selectedColor = ContextCompat.getColor(mContext, R.color.color_c2a38f);
                final int unSelectedColor = ContextCompat.getColor(mContext, R.color.color_2e2c27);

                //初始化时设置默认tab颜色
                if (index == 0) {
                    title.setTextColor(selectedColor);
                    TextViewUtil.addFakeBold(title);
                } else {
                    title.setTextColor(unSelectedColor);
                    TextViewUtil.addUnFakeBold(title);
                }
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        title.setTextColor(selectedColor);
                        TextViewUtil.addFakeBold(title);

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        title.setTextColor(unSelectedColor);
                        TextViewUtil.addUnFakeBold(title);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                        // Fades from the selected color toward the unselected one as the tab is
                        // scrolled away. At leavePercent 0.5 the title sits halfway between the
                        // two colors, and at 1 it is fully unselected.
                        int color = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, unSelectedColor);
                        title.setTextColor(color);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // The reverse blend for the tab being scrolled into. enterPercent 0 gives
                        // the unselected color and 1 gives the selected one.
                        int color = ArgbEvaluatorHolder.eval(enterPercent, unSelectedColor, selectedColor);

                        title.setTextColor(color);

                    }
                });
                return commonPagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Without this listener the indicator would not follow swipes or setCurrentItem calls, so
        // the line and the title colors would stay put.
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

 @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the bus no longer delivers events to this
        // destroyed activity.
        EventBusUtils.unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arrays.asList gives a fixed-size list backed by the resource array, which is enough
        // because the tags are only read.
        tags = Arrays.asList(getResources().getStringArray(R.array.drift_bottle_tag));
    }

    @Override
    public void initView() {
        // Registered before the views are built, so an event may arrive before the fragments
        // exist; onMessageEvent null-checks them for this reason.
        EventBusUtils.register(this);

        setTitleText(getString(R.string.my_bottle));

        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        initViewPager();
        initNavigator();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_my_bottle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the fragments' list updates
     * need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.UPDATE_DRIFT_BOTTLE_LIST_DATA:
                // Each fragment is checked on its own because either may still be null if the
                // event arrives before initViewPager.
                if (firstFragment != null) {
                    firstFragment.markClickedRead();
                }

                if (secondFragment != null) {
                    secondFragment.markClickedRead();
                }

                break;
        }
    }

}
