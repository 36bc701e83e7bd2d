/*
 * Header fragment for one ranking history page. It shows a weekly or monthly title with last
 * week's or last month's date range, and hosts a single NewRankingHistoryAllChildFragment in a
 * ViewPager. setRankParams must be called before the view is created, because initView reads
 * rankType and rangeType. After creation, the host calls updateBackground to recolor the header by
 * page position, and updateHeader to replace the title and range and pass a new date on to the
 * child.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NewRankingHistoryAllFragment extends BaseRxLazyFragment {
    private View rootView;
    private FrameLayout indicatorLayout;
    private LinearLayout dateLayout;
    private TextView rankTitle;
    private TextView datePeriodView;
    private ViewPager viewPager;
    private int rankType = 1; // 排行榜类型
    private int rangeType = 0; // 时间范围：0=周榜, 其他=月榜
    private NewRankingHistoryAllChildFragment childFragment; // 单个子 Fragment
    private String currentDate; // 当前选中的日期

    /**
     * 初始化视图
     */
    private void initView() {
        indicatorLayout = rootView.findViewById(R.id.fl_indicator);
        dateLayout = rootView.findViewById(R.id.ll_date);
        rankTitle = rootView.findViewById(R.id.tv_rank_title);
        datePeriodView = rootView.findViewById(R.id.tv_date_period);

        // 设置标题
        rankTitle.setText(mContext.getString(rangeType == 0 ? R.string.weekly_ranking : R.string.monthly_ranking));

        // 设置日期范围（上一周/上一月）
        currentDate = DateUtils.getCurrentDate();
        // The range shown is for the previous period, while currentDate holds today's date.
        String dateRange = rangeType == 0 ?
                DateUtils.getLastWeekRange() :
                DateUtils.getLastMonthRange();
        datePeriodView.setText(dateRange);

        viewPager = rootView.findViewById(R.id.view_pager);
        // This runs after currentDate is set, because the child is configured with it.
        setupViewPager();
    }

    /**
     * 设置 ViewPager（单个子 Fragment）
     */
    private void setupViewPager() {
        // With a single page, the offscreen limit changes nothing beyond keeping that page
        // attached.
        viewPager.setOffscreenPageLimit(1);

        // 创建单个子 Fragment 实例
        childFragment = new NewRankingHistoryAllChildFragment();

        // 配置子 Fragment 参数
        childFragment.configure(rankType, String.valueOf(rankType), currentDate, false);

        // 创建列表并添加子 Fragment
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(childFragment);

        // The child fragment manager nests the ranking list under this fragment's own lifecycle.
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
                getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }

    /**
     * 懒加载方法，Fragment 显示时调用
     */
    @Override
    public void lazyLoad() {
        // The load flags are only set here; nothing is fetched at this level.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
    }

    /**
     * 配置榜单参数
     *
     * @param rankType  排行榜类型
     * @param rangeType 时间范围：0=周榜, 其他=月榜
     */
    public void setRankParams(int rankType, int rangeType) {
        // These values are read only in initView, so calling this after the view exists changes
        // neither the title nor the child's configuration.
        this.rankType = rankType;
        this.rangeType = rangeType;
    }

    /**
     * 更新背景
     *
     * @param position 位置索引
     */
    public void updateBackground(int position) {
        // Both backgrounds use the same position index, so the indicator and the date bar change
        // color together.
        indicatorLayout.setBackgroundResource(getIndicatorBgRes(position));
        dateLayout.setBackgroundResource(getTitleBgRes(position));
    }

    /**
     * 更新标题和日期
     *
     * @param rankTypeName 排行榜类型名称
     * @param dateRange    日期范围
     * @param date         当前日期
     */
    public void updateHeader(String rankTypeName, String dateRange, String date) {
        // The labels are written directly, so this needs the view from onCreateView to exist.
        rankTitle.setText(rankTypeName);
        datePeriodView.setText(dateRange);
        this.currentDate = date;

        // 将新日期传给子 Fragment
        if (childFragment != null) {
            childFragment.refreshDate(date);
        }
    }

    /**
     * 获取日期栏背景资源
     */
    public final int getTitleBgRes(int position) {
        // Positions 0 to 4 each have their own drawable. Any other value, such as 7 or -1, gets
        // the default drawable.
        switch (position) {
            case 0:
                return R.drawable.shape_fbf0cc_30radius_bg;
            case 1:
                return R.drawable.shape_f8ecee_30radius_bg;
            case 2:
                return R.drawable.shape_e8f9ff_30radius_bg;
            case 3:
                return R.drawable.shape_f3e9e2_30radius_bg;
            case 4:
                return R.drawable.shape_c9f4f0_30radius_bg;
            default:
                return R.drawable.shape_f1e0f4_30radius_bg;
        }
    }

    /**
     * 获取指示器背景资源
     */
    public final int getIndicatorBgRes(int position) {
        // Uses the same position mapping as getTitleBgRes, with a matching drawable for each slot.
        switch (position) {
            case 0:
                return R.drawable.shape_50efbe82_30radius_bg;
            case 1:
                return R.drawable.shape_50f3b2d4_30radius_bg;
            case 2:
                return R.drawable.shape_5088c6f3_30radius_bg;
            case 3:
                return R.drawable.shape_50f3e9e2_30radius_bg;
            case 4:
                return R.drawable.shape_502e7fb5_30radius_bg;
            default:
                return R.drawable.shape_50884bc6_30radius_bg;
        }
    }

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached. When it is reused, it is detached from its previous parent
        // before being returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_new_ranking_history_all_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
