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

public class EarningsCallingRateStatisticsActivity extends BaseAsyncActivity implements View.OnClickListener {

    public MagicIndicator a;
    public ViewPager b;
    public LinearLayout c;
    public TextView d;
    public LinearLayout e;
    public WkRelativeLayout f;
    public SmartRefreshLayout g;
    public RecyclerView h;
    public CommonAdapter<EarningsCallingRateStatisticsBean> i;
    public List<EarningsCallingRateStatisticsBean> j = new ArrayList<>();
    public AppApiRepository k;
    public EarningsDateDialog m;
    public List<String> l = null;
    public String n;
    public String o;
    public EarningsCallingRateStatisticsFragment p;
    public EarningsCallingRateStatisticsFragment q;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, EarningsCallingRateStatisticsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is tied to this activity's lifecycle and is released in onDestroy.
        k = new AppApiRepository();
        getLifecycle().addObserver(k);
        l = Arrays.asList(getResources().getStringArray(com.jallalor.trimo.R.array.calling_rate_tag));
    }

    @Override
    public void initView() {
        setTitleText(getString(com.jallalor.trimo.R.string.calling_rate_detail));
        setR2BtnImage(com.jallalor.trimo.R.mipmap.icon_calendar2);
        a = findViewById(com.jallalor.trimo.R.id.magic_indicator);
        b = findViewById(com.jallalor.trimo.R.id.view_pager);
        c = findViewById(com.jallalor.trimo.R.id.ll_range);
        d = findViewById(com.jallalor.trimo.R.id.tv_date);
        // The range defaults to the first through last day of the current month, joined by the
        // separator string.
        n = DateUtil.getMonthOne();
        o = DateUtil.getMonthLast();
        d.setText(n + getString(com.jallalor.trimo.R.string.txt_zhi) + o);
        e = findViewById(com.jallalor.trimo.R.id.ll_calendar);
        e.setOnClickListener(this);
        f = findViewById(com.jallalor.trimo.R.id.wkRelativeLayout);
        f.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                K0();
            }
        });
        // Shows the loading state as soon as the views exist. A retry from this layout runs K0
        // again.
        f.loadState();
        g = findViewById(com.jallalor.trimo.R.id.smartRefreshLayout);
        g.setEnableRefresh(false);
        g.setEnableLoadMore(false);
        g.setEnableAutoLoadMore(true);
        g.setEnableFooterFollowWhenNoMoreData(true);
        // Refresh, load-more and retry all reload the whole range through K0. Nothing is paged.
        g.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                K0();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                K0();
            }
        });
        // The pager adapter is set in J0 before H0 binds the indicator to the pager. J0 and H0
        // both read l, which initData fills.
        I0();
        J0();
        H0();
        K0();
    }

    private void H0() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return l.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 53.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setGradientColors(ContextCompat.getColor(mContext, com.jallalor.trimo.R.color.color_c2a38f)
                        , ContextCompat.getColor(mContext, com.jallalor.trimo.R.color.color_c2a38f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(com.jallalor.trimo.R.layout.earnings_calling_rate_statistics_view_pager_title);
                // These locals are final because the change listener below keeps using them for
                // this tab.
                final TextView titleText = commonPagerTitleView.findViewById(com.jallalor.trimo.R.id.tv_name);
                titleText.setText(l.get(position));
                final int selectedColor = ContextCompat.getColor(mContext, com.jallalor.trimo.R.color.color_c2a38f);
                final int normalColor = ContextCompat.getColor(mContext, com.jallalor.trimo.R.color.color_2e2c27);
                // Tab 0 starts highlighted to match the pager's first item before any change
                // callback has run.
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
                        b.setCurrentItem(position);
                    }
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        // Snaps to the final selected look, including bold, which the blends do
                        // not change.
                        titleText.setTextColor(selectedColor);
                        TextViewUtil.addFakeBold(titleText);
                    }

                    @Override
                    public void onEnter(int i, int i1, float enterPercent, boolean upToDown) {
                        // Blends from the normal colour toward the selected colour as enterPercent
                        // goes from 0 to 1. For example, 0.5 gives the midpoint of the two.
                        int color = ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
                        titleText.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        titleText.setTextColor(normalColor);
                        TextViewUtil.addUnFakeBold(titleText);
                    }

                    @Override
                    public void onLeave(int i, int i1, float leavePercent, boolean downToUp) {
                        // The reverse blend: leavePercent 0 keeps the selected colour and 1
                        // reaches the normal colour.
                        int color = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
                        titleText.setTextColor(color);
                    }
                });
                return commonPagerTitleView;
            }
        });
        a.setNavigator(commonNavigator);
        ViewPagerHelper.bind(a, b);
    }

    private void I0() {
        h = findViewById(com.jallalor.trimo.R.id.recyclerview);
        h.setLayoutManager(new LinearLayoutManager(mContext));
        i = new CommonAdapter<EarningsCallingRateStatisticsBean>(mContext
                , com.jallalor.trimo.R.layout.layout_earnings_calling_rate_statistics_item, j) {
            @Override
            public void convert(ViewHolder holder
                    , EarningsCallingRateStatisticsBean earningsCallingRateStatisticsBean, int i) {
                // Only the first row shows the top view.
                holder.setVisible(com.jallalor.trimo.R.id.view_top, i == 0);
                TextView tv_name = holder.getView(com.jallalor.trimo.R.id.tv_name);
                // Types outside 1–5 leave the label text and icon unset.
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
                // Counts are turned into strings before formatting, so both columns go through the
                // same formatter.
                holder.setText(com.jallalor.trimo.R.id.tv_video, Util.formatMoneyNotUnit(String.valueOf(earningsCallingRateStatisticsBean.getVideoTimes())));
                holder.setText(com.jallalor.trimo.R.id.tv_voice, Util.formatMoneyNotUnit(String.valueOf(earningsCallingRateStatisticsBean.getVoiceTimes())));
            }
        };
        h.setAdapter(i);
    }

    private void J0() {
        // The limit follows the tag count, so every tab's fragment stays alive after the first
        // layout.
        b.setOffscreenPageLimit(l.size());
        List<Fragment> fragments = new ArrayList<>();
        // Page order must follow the tags in l. Position 0 gets filter type 0 and position 1 gets
        // filter type 1, and the indicator is bound to the same positions.
        p = new EarningsCallingRateStatisticsFragment();
        p.setFilterType(0);
        fragments.add(p);
        q = new EarningsCallingRateStatisticsFragment();
        q.setFilterType(1);
        fragments.add(q);
        b.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    public void K0() {
        f.loadState();
        // Rebuilds the five rows from scratch on each successful response. Status false shows the
        // failure state, null data shows the empty state, and a transport error shows the
        // network-error state. In none of these is the list touched.
        k.getCallCountStatistics(n, o, new AppApiRepository.ResultCallback<BaseBean<EarningsCallingRateStatisticsBean>>() {
            @Override
            public void onSuccess(BaseBean<EarningsCallingRateStatisticsBean> baseBean) {
                if (baseBean.isStatu()) {
                    if (baseBean.getData() != null) {
                        f.loadSuccess();
                        // Clearing first keeps the list at exactly five rows, whether this is a
                        // retry or a new date range.
                        j.clear();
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
                        // Rows are built even when video or voice is null. The missing side keeps
                        // whatever the new bean holds by default for those counts.
                        if (baseBean.getData().getVideo() != null) {
                            // The row type sets its label in the adapter. Type 1 takes total, 2
                            // accept, 3 reject, 4 no_response and 5 user_cancel, for both video
                            // and voice.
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
                        // Adding in type order puts the total row first, which is the only row
                        // whose top view is visible.
                        j.add(durationBean);
                        j.add(freeDurationBean);
                        j.add(discountDurationBean);
                        j.add(unpaidDurationBean);
                        j.add(totalDurationBean);
                        i.notifyDataSetChanged();
                    } else {
                        f.loadNoData();
                    }
                } else {
                    f.loadFail();
                }
            }

            @Override
            public void onError(ApiException ex) {
                f.loadNetError();
            }
        });
    }

    @Override
    public int setContentView() {
        return com.jallalor.trimo.R.layout.layout_earnings_calling_rate_statistics;
    }

    @Override
    public void onDestroy() {
        // Removes the repository observer added in initData, before the base class tears down.
        getLifecycle().removeObserver(k);
        super.onDestroy();
    }

    @Override
    public void onR2BtnClick() {
        L0();
    }

    public final void L0() {
        // The dialog is built once. Its start and end dates come from n and o at that moment, and
        // later picks reach this screen only through the listener.
        if (m == null) {
            m = new EarningsDateDialog(mContext).setStartDate(n).setEndDate(o).setOnDateSelectedListener(new EarningsDateDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String startDate, String endDate, long startTimeStamp, long endTimeStamp) {
                    // The label, the query range and the range bar are updated before K0 reloads,
                    // so the request uses the new dates.
                    d.setText(startDate + getString(com.jallalor.trimo.R.string.txt_zhi) + endDate);
                    n = startDate;
                    o = endDate;
                    CommonHelper.setViewVisibility(c, View.VISIBLE);
                    K0();
                }
            });
        }
        m.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the range bar first. Only a second press leaves the screen.
        if (c != null && c.getVisibility() == View.VISIBLE) {
            CommonHelper.setViewVisibility(c, View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The calendar row and the title's right button both open the same date dialog.
        if (v.getId() == com.jallalor.trimo.R.id.ll_calendar) {
            L0();
        }
    }
}
