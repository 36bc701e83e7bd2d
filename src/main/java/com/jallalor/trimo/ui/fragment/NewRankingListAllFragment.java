/*
 * Builds a ranking screen that holds one or two child ranking lists in a ViewPager, with a tab
 * strip above them whose colours and backgrounds depend on the ranking type. onCreateView inflates
 * the layout once and caches it, then calls initView, which sets up the pager and then the tab
 * strip. The tab strip reads the titles list that setupViewPager fills, so that order must hold.
 * The pager and the indicator are kept in step through a page-change listener. applyBackground can
 * run before the view exists: it stores the type, and onCreateView applies it later.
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

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.CommonHelper;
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
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class NewRankingListAllFragment extends BaseRxLazyFragment {

    public View rootView;
    /**
     * Filled in setupViewPager from a string array; the tab adapter takes its tab count and labels
     * from it.
     */
    public List<String> titles = null;
    public MagicIndicator magicIndicator;
    public FrameLayout mIndicatorLayout;
    public ViewPager mViewPager;
    /**
     * Chooses the child lists, tab colours and tab background; it must be set through
     * setRankingType before onCreateView, because setupViewPager and the tab views read it then.
     */
    public int rankingType = 1;
    public NewRankingListAllChildFragment firstChildFragment;
    public NewRankingListAllChildFragment secondChildFragment;

    /**
     * Index of the last page the pager reported as selected; it stays 0 until the user changes
     * page.
     */
    public int currentPage = 0;

    /**
     * A background type held until the indicator layout exists; -1 means nothing is waiting.
     */
    public int bgType = -1;

    /**
     * The views must be found before setup, because both setup methods use the fields assigned
     * here.
     */
    private void initView() {
        mIndicatorLayout = rootView.findViewById(R.id.fl_indicator);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        setupViewPager();
        setupMagicIndicator();
    }

    /**
     * Adds two pages, or one when the type is 6. With at most two pages, an offscreen limit of 2
     * keeps every child fragment alive while the user swipes between them.
     */
    private void setupViewPager() {
        mViewPager.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();
        firstChildFragment = new NewRankingListAllChildFragment();
        // The first child gets the type as its string, so type 2 gives "2".
        firstChildFragment.configure(rankingType, String.valueOf(rankingType), true);
        fragments.add(firstChildFragment);
        if (rankingType == 6) {//周排行
            CommonHelper.setViewVisibility(mIndicatorLayout, View.GONE);
            titles = Arrays.asList(getResources().getStringArray(R.array.new_week_ranking_list_tag));
        } else {
            CommonHelper.setViewVisibility(mIndicatorLayout, View.VISIBLE);
            titles = Arrays.asList(getResources().getStringArray(R.array.new_ranking_list_tag));

            secondChildFragment = new NewRankingListAllChildFragment();
            // The second child gets "3" in front of the type, so type 2 gives "32".
            secondChildFragment.configure(rankingType, "3" + rankingType, true);
            fragments.add(secondChildFragment);
        }

        // The child fragment manager is used because these pages are nested inside this fragment.
        mViewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), fragments));
    }

    /**
     * Maps a ranking type to a colour resource and resolves it against mContext. Types 1 and 4
     * share a colour, and any unlisted type gets the default. The tab views use this colour for
     * tabs that are not selected.
     */
    public final int resolveSelectedColor(int type) {
        int colorId;
        switch (type) {
            case 4:
                colorId = R.color.color_b18336;
                break;
            case 5:
                colorId = R.color.color_c9f4f0;
                break;
            case 3:
                colorId = R.color.color_565f97;
                break;
            case 2:
                colorId = R.color.color_b75b5d;
                break;
            case 1:
                colorId = R.color.color_b18336;
                break;
            default:
                colorId = R.color.color_f1e0f4;
                break;
        }
        return ContextCompat.getColor(mContext, colorId);
    }

    /**
     * Only 4 and 5 have their own colour; every other value gives black. The tab views call this
     * with the tab index, not the ranking type, so tab 0 and tab 1 both get black.
     */
    public final int resolveUnselectedColor(int type) {
        int colorId;
        switch (type) {
            case 4:
                colorId = R.color.color_c9f4f0;
                break;
            case 5:
                colorId = R.color.color_f1e0f4;
                break;
            default:
                colorId = R.color.black;
                break;
        }
        return ContextCompat.getColor(mContext, colorId);
    }

    /**
     * Chooses the rounded background drawn behind the selected tab, picked by ranking type.
     */
    private int resolveBackgroundRes(int type) {
        switch (type) {
            case 5:
                return R.drawable.shape_c9f4f0_30radius_bg;
            case 4:
                return R.drawable.shape_f3e9e2_30radius_bg;
            case 3:
                return R.drawable.shape_e8f9ff_30radius_bg;
            case 2:
                return R.drawable.shape_f8ecee_30radius_bg;
            case 1:
                return R.drawable.shape_fbf0cc_30radius_bg;
            default:
                return R.drawable.shape_f1e0f4_30radius_bg;
        }
    }

    /**
     * Chooses the drawable for the whole indicator strip. Unlike the other mappings it has a case
     * for 0, and any value outside 0 to 4 falls to the default.
     */
    private int resolveTintBackground(int type) {
        switch (type) {
            case 3:
                return R.drawable.shape_50f3e9e2_30radius_bg;
            case 2:
                return R.drawable.shape_5088c6f3_30radius_bg;
            case 1:
                return R.drawable.shape_50f3b2d4_30radius_bg;
            case 0:
                return R.drawable.shape_50efbe82_30radius_bg;
            case 4:
                return R.drawable.shape_502e7fb5_30radius_bg;
            default:
                return R.drawable.shape_50884bc6_30radius_bg;
        }
    }

    /**
     * setAdjustMode(true) spreads the tabs evenly across the width instead of letting them scroll.
     */
    private void setupMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The line's height, width and corner radius are all set to 0 dp, so the line has
                // zero size.
                indicator.setLineHeight(UIUtil.dip2px(context, 0.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 0.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.white),
                        ContextCompat.getColor(mContext, R.color.white));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.new_ranking_list_view_pager_title);
                TextView titleView = (TextView) commonPagerTitleView.findViewById(R.id.tv_name);
                // These two colours are worked out once per tab and captured by the listeners. Tab
                // 0 with ranking type 2 gets black for its selected state
                // (resolveUnselectedColor(0)) and the type-2 colour from resolveSelectedColor for
                // its deselected state.
                int unSelectColor = resolveUnselectedColor(index);
                int selectColor = resolveSelectedColor(rankingType);
                // Styles the initial state to match the pager's starting page 0: tab 0 starts out
                // bold on the type's background, and the other tab starts transparent.
                if (index == 0) {
                    TextViewUtil.addFakeBold(titleView);
                    titleView.setTextColor(unSelectColor);
                    titleView.setBackgroundResource(resolveBackgroundRes(rankingType));
                } else {
                    TextViewUtil.addUnFakeBold(titleView);
                    titleView.setTextColor(selectColor);
                    titleView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                }
                titleView.setText(titles.get(index));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only moves the pager. The page-change listener then passes the change to
                        // the indicator, and the indicator calls onSelected and onDeselected here.
                        mViewPager.setCurrentItem(index);
                    }
                });

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Repeats the index-0 styling from above, so a tab looks the same whether
                        // it starts selected or becomes selected.
                        TextViewUtil.addFakeBold(titleView);
                        titleView.setTextColor(unSelectColor);
                        titleView.setBackgroundResource(resolveBackgroundRes(rankingType));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        TextViewUtil.addUnFakeBold(titleView);
                        titleView.setTextColor(selectColor);
                        titleView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Blends the text colour as the tab is swiped away. At leavePercent 0 it
                        // is the selected colour, and at 1 it is the deselected one. The
                        // background only changes in onDeselected.
                        int color = ArgbEvaluatorHolder.eval(leavePercent, unSelectColor, selectColor);
                        titleView.setTextColor(color);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // The reverse blend for the tab being swiped in. It reaches the selected
                        // colour when enterPercent is 1.
                        int color = ArgbEvaluatorHolder.eval(enterPercent, selectColor, unSelectColor);
                        titleView.setTextColor(color);
                    }
                });

                return commonPagerTitleView;
            }
        });
        // The navigator must be attached before the pager listener is added, because the listener
        // forwards every event to magicIndicator.
        magicIndicator.setNavigator(commonNavigator);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Records the page before telling the indicator, so getCurrentPage reflects the
                // pager's selection.
                currentPage = i;
                magicIndicator.onPageSelected(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                magicIndicator.onPageScrolled(i, v, i2);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.onPageScrollStateChanged(i);
            }
        });
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setRankingType(int type) {
        this.rankingType = type;
    }

    /**
     * True once a tint has been applied to mIndicatorLayout; onCreateView checks it before
     * applying a stored type.
     */
    public boolean mBgToBackground = false;

    /**
     * Before the view exists, this only stores the type in bgType and returns. Afterwards it sets
     * the drawable right away; any exception from the lookup or the set is printed and the flag
     * stays unchanged.
     */
    public void applyBackground(int type) {
        if (mIndicatorLayout == null) {
            mBgToBackground = false;
            bgType = type;
            return;
        }
        try {
            int bg = resolveTintBackground(type);
            mIndicatorLayout.setBackgroundResource(bg);
            mBgToBackground = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void lazyLoad() {
        // isPrepared, isVisible and mHasLoadedOnce come from BaseRxLazyFragment. The method only
        // marks the load as done once, the first time the view is ready and visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        mHasLoadedOnce = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once, so the pages and tab strip survive the view being
        // destroyed and created again.
        if (rootView == null) {
            // Inflating with a null parent returns the layout's root view without attaching it.
            rootView = inflater.inflate(R.layout.layout_new_ranking_list_all_f, null);

            initView();
            // isPrepared is set after initView so that lazyLoad runs only once the views are
            // built.
            isPrepared = true;

            lazyLoad();

            // Applies a type that applyBackground stored before the view existed. bgType is then
            // reset to -1 so it is not applied a second time.
            if (bgType != -1 && !mBgToBackground) {
                applyBackground(bgType);
                mBgToBackground = true;
                bgType = -1;
            }
        }
        // A cached view may still be inside its old container, and a view can have only one
        // parent, so it is removed before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
