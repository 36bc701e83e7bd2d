/*
 * Hosts three ranking sub-list pages in a ViewPager with a MagicIndicator tab strip above it.
 * onCreateView builds the view tree only once and caches it in rootView; on later calls it
 * detaches the cached view from its old parent and returns it again. initView places the strip
 * below the status bar, then creates the children and pager adapter, then builds the navigator.
 * That order matters: the navigator reads titles, which initChildFragments fills, and selecting
 * initialTab needs the adapter. setRankingParams must run before the view is first created,
 * because its values are copied into the children only then.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import androidx.core.content.ContextCompat;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

public class RankingListAllFragment extends BaseRxLazyFragment {
    public int rankingType;
    public int rankingPeriod;
    public int initialTab; //初始选中的子榜单页，0 是第一个子榜单，以此类推

    public View rootView;

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;

    public RankingListAllChildFragment firstChildFragment;
    public RankingListAllChildFragment secondChildFragment;
    public RankingListAllChildFragment thirdChildFragment;
    /**
     * Stays null until initChildFragments runs, so the navigator adapter's getCount and
     * getTitleView fail if they are called before it.
     */
    public List<String> titles = null;

    /**
     * Stores the values only; they reach the child fragments and the pager when initView first
     * runs, so calls made after the view exists change nothing on screen.
     */
    public void setRankingParams(int rankingType, int rankingPeriod, int initialTab) {
        this.rankingType = rankingType;
        this.rankingPeriod = rankingPeriod;
        this.initialTab = initialTab;
    }

    /**
     * This host fetches nothing itself: the first time it is both prepared and visible it only
     * sets mHasLoadedOnce, and each child page handles its own data.
     */
    @Override
    public void lazyLoad() {
        if (isPrepared && isVisible) {
            if (mHasLoadedOnce) {
                return;
            }

            mHasLoadedOnce = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and initView runs once per fragment instance, so the children,
        // adapter and listeners are not created twice when the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_ranking_list_all_f, null);

            initView();
            isPrepared = true;
            lazyLoad();
        }
        // A View can have only one parent, and the container would throw when adding a view that
        // is still attached to its previous container, so the cached root is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Sets the horizontal pivot, as a fraction (0.65) of the strip's width, that the navigator
        // uses when scrolling a newly selected title into view.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY gives the underline a fixed length of lineWidth (14dp) whatever the
                // title's text width; the 2dp radius rounds its 3dp-high ends.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // 设置宽度模式
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // 设置高度
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                // 设置宽度
                indicator.setLineWidth(UIUtil.dip2px(context, 14.0));
                // 设置圆角
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                // 设置加速度插入器
                indicator.setStartInterpolator(new AccelerateInterpolator());
                // 设置减速度插入器
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                //设置渐变色
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.white), ContextCompat.getColor(mContext, R.color.white));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView colorTransitionPagerTitleView = new CommonPagerTitleView(context);
                colorTransitionPagerTitleView.setContentView(R.layout.ranking_list_all_view_pager_title);
                final TextView titleName = (TextView) colorTransitionPagerTitleView.findViewById(R.id.tv_name);
                final int selectedColor = ContextCompat.getColor(mContext, R.color.white);
                final int normalColor = ContextCompat.getColor(mContext, R.color.white);
                // Sets the starting look: position 0 is bold with the selected colour, 1 and every
                // later position are not bold, and each branch gives its title its own leading
                // icon. After that, the listener below restyles titles as pages are selected and
                // deselected.
                if(position == 0){
                    TextViewUtil.addFakeBold(titleName);
                    titleName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_diamond1, 0, 0, 0);
                    titleName.setTextColor(selectedColor);
                }else if(position == 1){
                    TextViewUtil.addUnFakeBold(titleName);
                    titleName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_ranking_list_peiban, 0, 0, 0);
                    titleName.setTextColor(normalColor);
                }else {
                    TextViewUtil.addUnFakeBold(titleName);
                    titleName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_ranking_list_liwu, 0, 0, 0);
                    titleName.setTextColor(normalColor);
                }
                titleName.setText(titles.get(position));
                // A tap only moves the pager; the strip then updates through the page change
                // listener added below.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });
                colorTransitionPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        TextViewUtil.addFakeBold(titleName);
                        titleName.setTextColor(selectedColor);
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {
                        // v runs from 0 to 1 as this title becomes the current one; for example, v
                        // = 0.5 blends halfway from normalColor to selectedColor. Because both
                        // colours resolve to white here, the text stays white.
                        int color = ArgbEvaluatorHolder.eval(v, normalColor, selectedColor);
                        titleName.setTextColor(color);
                    }


                    @Override
                    public void onDeselected(int i, int i1) {
                        TextViewUtil.addUnFakeBold(titleName);
                        titleName.setTextColor(normalColor);
                    }


                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {
                        int color = ArgbEvaluatorHolder.eval(v, selectedColor, normalColor);
                        titleName.setTextColor(color);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // The pager is not bound to the strip any other way, so all three pager callbacks are
        // forwarded by hand to keep the underline and titles in step with swipes.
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
        // Runs after the adapter is set in initChildFragments. ViewPager clamps an out-of-range
        // index into 0..count-1, so an initialTab of 5 with three pages shows the last page.
        viewPager.setCurrentItem(initialTab);

    }
    private void initChildFragments() {
        // A limit of 3 keeps all three pages attached, so swiping between them never destroys and
        // recreates a child.
        viewPager.setOffscreenPageLimit(3);
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The titles array gives the tab labels, and index i labels the child created below with
        // sub-list index i.
        titles = Arrays.asList(getResources().getStringArray(R.array.ranking_list_child_tag));
        firstChildFragment = new RankingListAllChildFragment();
        // The third argument is the sub-list index 0, 1 or 2, which matches the child's tab
        // position and pager position.
        firstChildFragment.setRankParams(rankingType, rankingPeriod, 0);
        fragments.add(firstChildFragment);

        secondChildFragment = new RankingListAllChildFragment();
        secondChildFragment.setRankParams(rankingType, rankingPeriod, 1);
        fragments.add(secondChildFragment);

        thirdChildFragment = new RankingListAllChildFragment();
        thirdChildFragment.setRankParams(rankingType, rankingPeriod, 2);
        fragments.add(thirdChildFragment);

        // The children are nested fragments, so they are managed by this fragment's child
        // FragmentManager rather than the activity's.
        viewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), fragments));
    }

    private void initView() {
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) magicIndicator.getLayoutParams();
        // The top margin is the status bar height plus the dp_54 dimension; for example, a 72px
        // status bar and a 144px dimension give 216px.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this) + getResources().getDimensionPixelOffset(R.dimen.dp_54);
        magicIndicator.setLayoutParams(layoutParams);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // This must run before initNavigator, which reads titles and selects initialTab on the
        // pager's adapter.
        initChildFragments();
        initNavigator();
    }
}
