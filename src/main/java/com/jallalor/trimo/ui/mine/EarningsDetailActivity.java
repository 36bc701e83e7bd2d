/*
 * Lists earnings records for a date range, starting with the current month. initData reads the
 * prop type from the intent and ties the repository to the lifecycle. initView sets the default
 * range, the state view, the disabled refresh layout and the list, then starts the first load.
 * loadData requests one period with a category code picked by prop type, filters the results into
 * the shared items list and refreshes the adapter. Choosing a new range in the date dialog
 * overwrites the range fields and reloads. The adapter and its click listeners read the prop type
 * and dates back through the getters.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.EarningsDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.EarningsDateDialog;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益详情
 */
public class EarningsDetailActivity extends BaseAsyncActivity implements View.OnClickListener {
    private AppApiRepository requester;
    private EarningsDateDialog dateDialog;
    private TextView dateText;
    private LinearLayout calendarLayout;
    private WkRelativeLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonAdapter<EarningsDetailBean> adapter;
    /**
     * Shared with the adapter by reference; it is emptied and refilled in place rather than
     * reassigned, so the adapter keeps seeing the current data.
     */
    private List<EarningsDetailBean> items = new ArrayList<>();
    private int propType = 0;//0:积分  1：互动币
    /**
     * Kept in yyyy-MM-dd form, since that is the pattern used to parse the start date into
     * startTime.
     */
    private String startDate, endDate;
    /**
     * Sent to the request as the period bounds; both start at 0 until initView or the date dialog
     * sets them.
     */
    private long startTime = 0, endTime = 0;

    /**
     * The "propType" extra key must match the key read in initData; if the extra is absent, the
     * screen falls back to 0, which is points.
     */
    public static void launch(Context context, int propType) {
        Intent intent = new Intent(context, EarningsDetailActivity.class);
        intent.putExtra("propType", propType);
        context.startActivity(intent);
    }

    public int getPropType() {
        return propType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requester = new AppApiRepository();
        // Paired with removeObserver in onDestroy.
        getLifecycle().addObserver(requester);
        propType = getIntent().getIntExtra("propType", 0);
    }

    @Override
    public void initView() {
        setTitleText(propType == 0 ? getString(R.string.integral_detail) : getString(R.string.interactive_detail));
        dateText = findViewById(R.id.tv_date);
        startDate = DateUtil.getMonthOne();
        endDate = DateUtil.getMonthLast();
        dateText.setText(startDate + getString(R.string.txt_zhi) + endDate);
        startTime = DateUtil.getStringToDate(startDate, "yyyy-MM-dd") / 1000;
        // Appending 23:59:59 makes the range cover the whole last day. For example, an end date of
        // the 30th ends at 23:59:59 on the 30th, not at its midnight start.
        endTime = DateUtil.getStringToDate(endDate + " 23:59:59", "yyyy-MM-dd HH:mm:ss") / 1000;
        calendarLayout = findViewById(R.id.ll_calendar);
        calendarLayout.setOnClickListener(this);

        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });
        // Shows the loading state before the first request returns.
        stateLayout.loadState();

        //刷新
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Both gestures are switched off, so the listener below only matters if they are turned on
        // later. Each load fetches the whole range in one request without paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override

            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载数据
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //加载数据
                loadData();
            }
        });

        initRecyclerView();

        loadData();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        //1.布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        //2.适配器
        adapter = new EarningsAdapter(EarningsDetailActivity.this, mContext, R.layout.layout_earnings_detail_item, items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 展示日期选择器对话框
     */
    private void showDateDialog() {
        // The dialog is built once, so it takes its initial dates from the first opening. Later
        // openings reuse the same instance.
        if (dateDialog == null) {
            dateDialog = new EarningsDateDialog(mContext).setStartDate(startDate).setEndDate(endDate)
                    .setOnDateSelectedListener(new EarningsDateDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String startDate, String endDate, long startTime, long endTime) {
                            //选择日期
                            dateText.setText(startDate + getString(R.string.txt_zhi) + endDate);
                            // Qualified with the activity because the callback parameters share
                            // these field names and would otherwise hide them.
                            EarningsDetailActivity.this.startDate = startDate;
                            EarningsDetailActivity.this.endDate = endDate;
                            EarningsDetailActivity.this.startTime = startTime;
                            EarningsDetailActivity.this.endTime = endTime;
                            //加载数据
                            loadData();
                        }
                    });
        }
        dateDialog.show();
    }

    public void loadData() {
        // Each reload, whether from a retry or a new date range, first shows the loading state
        // again.
        stateLayout.loadState();
        // The category code depends on the prop type: points send 1011 and interactive currency
        // sends 1002.
        requester.getEarningsStatisticsPeriod(propType == 0 ? 1011 : 1002, startTime, endTime, new AppApiRepository.ResultCallback<BaseBean<List<EarningsDetailBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<EarningsDetailBean>> data) {
                // A false status shows the failure view. A null or empty list shows the no-data
                // view, and items is left as it was.
                if (data.isStatu()) {
                    if (data.getData() != null && !data.getData().isEmpty()) {
                        stateLayout.loadSuccess();
                        // Clearing first makes a reload replace the rows instead of appending to
                        // them.
                        items.clear();
                        for (EarningsDetailBean bean : data.getData()) {
                            // Say the records have types 5, 25 and 6. For points, 5 and 6 are
                            // kept. For interactive currency, only 6 is kept. If nothing passes
                            // the filter, the success view is still shown, with an empty list.
                            if (propType == 0) {
                                if (bean.getType() != 25) {//过滤掉类型 25
                                    items.add(bean);
                                }
                            } else {//只保留 6 10 19 29 的收益类型
                                if (bean.getType() == 6 || bean.getType() == 10 || bean.getType() == 19 || bean.getType() == 29) {
                                    items.add(bean);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        stateLayout.loadNoData();
                    }
                } else {
                    stateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException exception) {
                // Shows the network-error view, whose retry listener calls loadData again.
                stateLayout.loadNetError();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // ll_calendar is the only view registered with this listener.
        if (v.getId() == R.id.ll_calendar) {
            showDateDialog();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.layout_earnings_detail;
    }

    @Override
    public void onDestroy() {
        // Unregisters the repository observer added in initData, before the base class tears down.
        getLifecycle().removeObserver(requester);
        super.onDestroy();
    }

}
