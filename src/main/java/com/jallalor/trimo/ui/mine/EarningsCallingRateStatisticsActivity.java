/*
 * Shows call-count statistics for video and voice calls over a date range, which starts as the
 * current month. initView sets up a two-page tab pager with its indicator and a five-row list,
 * then calls loadStatistics. loadStatistics sends rangeStartDate and rangeEndDate to the
 * repository and turns the single response into the list rows. The state layout shows loading,
 * success, no data, failure or network error for each request. Picking dates in the dialog changes
 * the range, shows the range bar and reloads, and the back key hides that bar before it leaves the
 * screen.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import androidx.annotation.NonNull;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.EarningsDateDialog;
import com.jallalor.trimo.ui.fragment.EarningsCallingRateStatisticsFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.model.EarningsCallingRateStatisticsBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import androidx.core.content.ContextCompat;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Implements View.OnClickListener so the calendar layout can share this activity as its click
 * handler. The same date dialog also opens from the title bar's right button.
 */
public class EarningsCallingRateStatisticsActivity extends BaseAsyncActivity implements View.OnClickListener {

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    /**
     * The range bar starts in whatever visibility the layout gives it. It is made visible after a
     * date pick and hidden by the back key.
     */
    public LinearLayout rangeLayout;
    public TextView dateText;
    public LinearLayout calendarLayout;
    public WkRelativeLayout wkRelativeLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<EarningsCallingRateStatisticsBean> adapter;
    /**
     * The list adapter is built over this list. loadStatistics clears and refills it in place,
     * then calls notifyDataSetChanged.
     */
    public List<EarningsCallingRateStatisticsBean> statisticsList = new ArrayList<>();
    public AppApiRepository apiRepository;
    public EarningsDateDialog dateDialog;
    /**
     * Holds the tab titles. It stays null until initData runs, and both the indicator's count and
     * the pager's offscreen limit read its size.
     */
    public List<String> tags = null;
    /**
     * Date strings from DateUtil or the date dialog, passed unchanged to the statistics request
     * and shown in the date label.
     */
    public String rangeStartDate;
    public String rangeEndDate;
    /**
     * Pager page at position 0 with filter type 0. weekFragment is position 1 with filter type 1.
     */
    public EarningsCallingRateStatisticsFragment todayFragment;
    public EarningsCallingRateStatisticsFragment weekFragment;

    /**
     * Starts this screen with a plain intent and no extras or flags, so the caller's context must
     * be able to start an activity directly.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, EarningsCallingRateStatisticsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Must run before initView, because initViewPager and initIndicator read tags and
     * loadStatistics uses apiRepository.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        apiRepository = new AppApiRepository();
        // Registers the repository as a lifecycle observer. onDestroy removes it again.
        getLifecycle().addObserver(apiRepository);
        // Arrays.asList gives a fixed-size list in the order of the string-array resource, and
        // that order sets the tab order.
        tags = Arrays.asList(getResources().getStringArray(com.jallalor.trimo.R.array.calling_rate_tag));
    }

    @Override
    public void initView() {
        setTitleText(getString(com.jallalor.trimo.R.string.calling_rate_detail));
        setR2BtnImage(com.jallalor.trimo.R.mipmap.icon_calendar2);
        magicIndicator = findViewById(com.jallalor.trimo.R.id.magic_indicator);
        viewPager = findViewById(com.jallalor.trimo.R.id.view_pager);
        rangeLayout = findViewById(com.jallalor.trimo.R.id.ll_range);
        dateText = findViewById(com.jallalor.trimo.R.id.tv_date);
        // The default range runs from DateUtil's first to last day of the month. The label joins
        // the two with the txt_zhi string between them.
        rangeStartDate = DateUtil.getMonthOne();
        rangeEndDate = DateUtil.getMonthLast();
        dateText.setText(rangeStartDate + getString(com.jallalor.trimo.R.string.txt_zhi) + rangeEndDate);
        calendarLayout = findViewById(com.jallalor.trimo.R.id.ll_calendar);
        calendarLayout.setOnClickListener(this);
        wkRelativeLayout = findViewById(com.jallalor.trimo.R.id.wkRelativeLayout);
        wkRelativeLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadStatistics();
            }
        });
        // Shows the loading state as soon as the views exist. A retry from this layout runs loadStatistics
        // again.
        wkRelativeLayout.loadState();
        refreshLayout = findViewById(com.jallalor.trimo.R.id.smartRefreshLayout);
        // Pull-to-refresh and load-more both start disabled, so the listener below fires only if
        // something enables them.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Refresh, load-more and retry all reload the whole range through loadStatistics. Nothing is paged.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadStatistics();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadStatistics();
            }
        });
        // The pager adapter is set in initViewPager before initIndicator binds the indicator to the pager. initViewPager and initIndicator
        // both read tags, which initData fills.
        initRecyclerView();
        initViewPager();
        initIndicator();
        loadStatistics();
    }

    private void initIndicator() {
        // Adjust mode spreads the titles across the indicator's width instead of letting them
        // scroll. The pivot decides where a selected title sits when scrolling does apply.
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of the fixed width given here, 53dp wide, 3dp high and
                // with 10dp rounded ends, rather than matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 53.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Both gradient ends use the same color, so the line is drawn in one solid color.
                indicator.setGradientColors(ContextCompat.getColor(mContext, com.jallalor.trimo.R.color.color_c2a38f)
                        , ContextCompat.getColor(mContext, com.jallalor.trimo.R.color.color_c2a38f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(com.jallalor.trimo.R.layout.earnings_calling_rate_statistics_view_pager_title);
                final TextView titleText = commonPagerTitleView.findViewById(com.jallalor.trimo.R.id.tv_name);
                titleText.setText(tags.get(position));
                final int selectedColor = ContextCompat.getColor(mContext, com.jallalor.trimo.R.color.color_c2a38f);
                final int normalColor = ContextCompat.getColor(mContext, com.jallalor.trimo.R.color.color_2e2c27);
                // Sets the starting look to match the pager's first page before any selection
                // callback arrives. Position 0 is accent colored and bold, and every other title
                // is plain.
                if (position == 0) {
                    titleText.setTextColor(selectedColor);
                    TextViewUtil.addFakeBold(titleText);
                } else {
                    titleText.setTextColor(normalColor);
                    TextViewUtil.addUnFakeBold(titleText);
                }
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });
                // Bold changes only on select and deselect. During a swipe, onEnter and onLeave
                // only blend the text color between the two colors.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(selectedColor);
                        TextViewUtil.addFakeBold(titleText);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean upToDown) {
                        // eval blends by fraction. At enterPercent 0 the title is normalColor, at
                        // 1 it is selectedColor, and at 0.5 it sits halfway between them.
                        int color = ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
                        titleText.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(normalColor);
                        TextViewUtil.addUnFakeBold(titleText);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean downToUp) {
                        int color = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
                        titleText.setTextColor(color);
                    }
                });
                return commonPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(com.jallalor.trimo.R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<EarningsCallingRateStatisticsBean>(mContext
                , com.jallalor.trimo.R.layout.layout_earnings_calling_rate_statistics_item, statisticsList) {
            @Override
            public void convert(ViewHolder holder
                    , EarningsCallingRateStatisticsBean earningsCallingRateStatisticsBean, int i) {
                // Shows the top spacer view only above the first row.
                holder.setVisible(com.jallalor.trimo.R.id.view_top, i == 0);
                TextView tv_name = holder.getView(com.jallalor.trimo.R.id.tv_name);
                // Each type picks a row icon and label. Types 1 to 5 are set in loadStatistics and
                // match the response's total, accept, reject, no_response and user_cancel counts,
                // and any other type sets no label or icon.
                switch (earningsCallingRateStatisticsBean.getType()) {
                    case 1:
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(com.jallalor.trimo.R.mipmap.icon_type_voice, 0, 0, 0);
                        tv_name.setText(com.jallalor.trimo.R.string.total_calls);
                        break;
                    case 2:
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(com.jallalor.trimo.R.mipmap.icon_type_video_jietong, 0, 0, 0);
                        tv_name.setText(com.jallalor.trimo.R.string.emotional_connection_times);
                        break;
                    case 3:
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(com.jallalor.trimo.R.mipmap.icon_type_video_jujue, 0, 0, 0);
                        tv_name.setText(com.jallalor.trimo.R.string.affective_rejection);
                        break;
                    case 4:
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(com.jallalor.trimo.R.mipmap.icon_type_video_weijie, 0, 0, 0);
                        tv_name.setText(com.jallalor.trimo.R.string.the_relationship_teacher_is_not_online);
                        break;
                    case 5:
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(com.jallalor.trimo.R.mipmap.icon_type_video_8s_quxiao, 0, 0, 0);
                        tv_name.setText(com.jallalor.trimo.R.string.the_user_canceled_after_8_seconds);
                        break;
                }
                // The counts are turned into strings and passed through Util.formatMoneyNotUnit
                // before they are shown in the video and voice columns.
                holder.setText(com.jallalor.trimo.R.id.tv_video, Util.formatMoneyNotUnit(String.valueOf(earningsCallingRateStatisticsBean.getVideoTimes())));
                holder.setText(com.jallalor.trimo.R.id.tv_voice, Util.formatMoneyNotUnit(String.valueOf(earningsCallingRateStatisticsBean.getVoiceTimes())));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initViewPager() {
        // The limit equals the number of tags, so every page stays alive when the user switches
        // tabs instead of being rebuilt.
        viewPager.setOffscreenPageLimit(tags.size());
        List<Fragment> fragments = new ArrayList<>();
        // Page order must follow the order of tags. Position 0 gets filter type 0 and position 1 gets
        // filter type 1, and the indicator is bound to the same positions.
        todayFragment = new EarningsCallingRateStatisticsFragment();
        todayFragment.setFilterType(0);
        fragments.add(todayFragment);
        weekFragment = new EarningsCallingRateStatisticsFragment();
        weekFragment.setFilterType(1);
        fragments.add(weekFragment);
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    public void loadStatistics() {
        // Each request, including retries and reloads after a date pick, puts the state layout
        // back into loading first.
        wkRelativeLayout.loadState();
        apiRepository.getCallCountStatistics(rangeStartDate, rangeEndDate, new AppApiRepository.ResultCallback<BaseBean<EarningsCallingRateStatisticsBean>>() {
            @Override
            public void onSuccess(BaseBean<EarningsCallingRateStatisticsBean> baseBean) {
                // isStatu false reports a failure. A true status with null data shows the no-data
                // state, and only non-null data fills the list.
                if (baseBean.isStatu()) {
                    if (baseBean.getData() != null) {
                        wkRelativeLayout.loadSuccess();
                        // Clearing before adding keeps exactly five rows, so repeat loads don't
                        // add rows on top of the old ones.
                        statisticsList.clear();
                        EarningsCallingRateStatisticsBean durationBean = new EarningsCallingRateStatisticsBean();
                        durationBean.setType(1);
                        EarningsCallingRateStatisticsBean freeDurationBean = new EarningsCallingRateStatisticsBean();
                        freeDurationBean.setType(2);
                        EarningsCallingRateStatisticsBean discountDurationBean = new EarningsCallingRateStatisticsBean();
                        discountDurationBean.setType(3);
                        EarningsCallingRateStatisticsBean unpaidDurationBean = new EarningsCallingRateStatisticsBean();
                        unpaidDurationBean.setType(4);
                        EarningsCallingRateStatisticsBean totalDurationBean = new EarningsCallingRateStatisticsBean();
                        totalDurationBean.setType(5);
                        // Video and voice are read separately. If either part is null, the video
                        // or voice times on all five rows stay as a new bean leaves them.
                        if (baseBean.getData().getVideo() != null) {
                            durationBean.setVideoTimes(String.valueOf(baseBean.getData().getVideo().getTotal()));
                            freeDurationBean.setVideoTimes(String.valueOf(baseBean.getData().getVideo().getAccept()));
                            discountDurationBean.setVideoTimes(String.valueOf(baseBean.getData().getVideo().getReject()));
                            unpaidDurationBean.setVideoTimes(String.valueOf(baseBean.getData().getVideo().getNo_response()));
                            totalDurationBean.setVideoTimes(String.valueOf(baseBean.getData().getVideo().getUser_cancel()));
                        }
                        if (baseBean.getData().getVoice() != null) {
                            durationBean.setVoiceTimes(String.valueOf(baseBean.getData().getVoice().getTotal()));
                            freeDurationBean.setVoiceTimes(String.valueOf(baseBean.getData().getVoice().getAccept()));
                            discountDurationBean.setVoiceTimes(String.valueOf(baseBean.getData().getVoice().getReject()));
                            unpaidDurationBean.setVoiceTimes(String.valueOf(baseBean.getData().getVoice().getNo_response()));
                            totalDurationBean.setVoiceTimes(String.valueOf(baseBean.getData().getVoice().getUser_cancel()));
                        }
                        // Adding in type order gives the fixed rows from 1 to 5, so the spacer
                        // from convert appears above the total-calls row.
                        statisticsList.add(durationBean);
                        statisticsList.add(freeDurationBean);
                        statisticsList.add(discountDurationBean);
                        statisticsList.add(unpaidDurationBean);
                        statisticsList.add(totalDurationBean);
                        adapter.notifyDataSetChanged();
                    } else {
                        wkRelativeLayout.loadNoData();
                    }
                } else {
                    wkRelativeLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException ex) {
                // Any ApiException goes to the network-error state. The list keeps its previous
                // rows.
                wkRelativeLayout.loadNetError();
            }
        });
    }

    @Override
    public int setContentView() {
        return com.jallalor.trimo.R.layout.layout_earnings_calling_rate_statistics;
    }

    @Override
    public void onDestroy() {
        // Removes the observer added in initData before the base class tears the activity down.
        getLifecycle().removeObserver(apiRepository);
        super.onDestroy();
    }

    @Override
    public void onR2BtnClick() {
        // The title bar's right button shows the calendar icon set in initView and opens the same
        // dialog as the calendar layout.
        showDateDialog();
    }

    public final void showDateDialog() {
        // The dialog is built once. Its start and end dates come from rangeStartDate and rangeEndDate at that moment, and
        // later picks reach this screen only through the listener.
        if (dateDialog == null) {
            // The calls are chained, so each setter must return the dialog for the final result to
            // be stored in dateDialog.
            dateDialog = new EarningsDateDialog(mContext).setStartDate(rangeStartDate).setEndDate(rangeEndDate).setOnDateSelectedListener(new EarningsDateDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String startDate, String endDate, long startTimeStamp, long endTimeStamp) {
                    // The label, the query range and the range bar are updated before loadStatistics reloads,
                    // so the request uses the new dates.
                    dateText.setText(startDate + getString(com.jallalor.trimo.R.string.txt_zhi) + endDate);
                    rangeStartDate = startDate;
                    rangeEndDate = endDate;
                    CommonHelper.setViewVisibility(rangeLayout, View.VISIBLE);
                    loadStatistics();
                }
            });
        }
        dateDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The first back press while the range bar is visible only hides the bar. A later press,
        // with the bar gone, closes the screen.
        if (rangeLayout != null && rangeLayout.getVisibility() == View.VISIBLE) {
            CommonHelper.setViewVisibility(rangeLayout, View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the calendar layout registers this listener, and this check routes its click to the
        // date dialog.
        if (v.getId() == com.jallalor.trimo.R.id.ll_calendar) {
            showDateDialog();
        }
    }
}
