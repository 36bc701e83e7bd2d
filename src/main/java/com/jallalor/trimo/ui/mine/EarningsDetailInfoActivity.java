/*
 * Shows a paged list of earnings records for one income type and property kind over a date range,
 * all passed in through launch as intent extras. initData reads the extras. initView then sets the
 * title, converts the dates to timestamps in seconds, wires the date picker, retry and load-more
 * callbacks, and loads the first page. loadEarnings is the single request path: page 1 resets
 * paging, and later pages continue from a cursor. Its callback updates earningsList, the adapter,
 * and the loading, empty or error views. EarningsDetailAdapter reads propType and type from this
 * activity when binding rows.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.EarningsDetailInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.EarningsDateDialog;
import com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class EarningsDetailInfoActivity extends BaseAsyncActivity implements View.OnClickListener {
    public TextView dateTextView;
    public LinearLayout calendarLayout;
    public EarningsDateDialog dateDialog;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<EarningsDetailInfoBean> adapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter's
     * reference stays valid.
     */
    public List<EarningsDetailInfoBean> earningsList = new ArrayList<>();
    public WkRelativeLayout stateLayout;

    /**
     * Chooses the unit label in rows and which of two codes is sent with each request.
     */
    public int propType = 0;//0 积分，否则交互币
    /**
     * Income type: it picks the title here and the row action text in the adapter.
     */
    public int type = 0;
    /**
     * Range bounds in seconds, sent with every request.
     */
    public long startTime = 0L;
    public long endTime = 0L;


    public String startDate, endDate;

    /**
     * Cursor sent to the server: 0 for the first page, then the ID of the last loaded record.
     */
    public int page = 0;

    @Override
    public int setContentView() {
        return R.layout.layout_earnings_detail_info;
    }

    /**
     * Both date strings must be in yyyy-MM-dd form, because initView parses them with that
     * pattern.
     */
    public static void launch(Context context, int propType, int type, String startDate, String endDate) {
        Intent intent = new Intent(context, EarningsDetailInfoActivity.class);
        intent.putExtra("propType", propType);
        intent.putExtra("type", type);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        context.startActivity(intent);
    }

    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy.
     */
    public AppApiRepository loader;

    @Override
    public void initData(Bundle savedInstanceState) {
        loader = new AppApiRepository();
        // The observer binding lets the repository follow this activity's lifecycle.
        getLifecycle().addObserver(loader);//绑定
        propType = getIntent().getIntExtra("propType", 0);
        type = getIntent().getIntExtra("type", 0);
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
    }

    @Override
    public void initView() {
        // Type values without a case, such as 0, leave the title unset.
        switch (type) {
            case 0:
                break;
            case 2:
                setTitleText(getString(R.string.video_return));
                break;
            case 3:
                setTitleText(getString(R.string.voice_return));
                break;
            case 4:
                setTitleText(getString(R.string.chat_return));
                break;
            case 5:
                setTitleText(getString(R.string.gift_return));
                break;
            case 6:
                setTitleText(getString(R.string.video_interactive_emoticon_revenue));
                break;
            case 8:
                setTitleText(getString(R.string.activity_income));
                break;
            case 10:
                setTitleText(getString(R.string.square_interactive_emoticon_benefit));
                break;
            case 12:
                setTitleText(getString(R.string.promotion_income));
                break;
            case 15:
                setTitleText(getString(R.string.chat_interactive_game));
                break;
            case 19:
                setTitleText(getString(R.string.label_goddess_game));
                break;
            case 20:
                setTitleText(getString(R.string.subscribe_to_income));
                break;
            case 21:
                setTitleText(getString(R.string.unlock_images_and_videos));
                break;
            case 23:
                setTitleText(getString(R.string.fate_partner));
                break;
            case 24:
                setTitleText(getString(R.string.my_guardian_angel));
                break;
            case 29:
                setTitleText(getString(R.string.blogger_task));
                break;
        }
        dateTextView = (TextView) findViewById(R.id.tv_date);

        dateTextView.setText(startDate + getString(R.string.txt_zhi) + endDate);

        // The start is midnight of startDate. The end appends 23:59:59, which is 86,399 seconds
        // after that day's midnight, so the whole last day is included. Both millisecond values
        // are divided by 1000 to give seconds.
        startTime = DateUtil.getStringToDate(startDate, "yyyy-MM-dd")/1000;
        endTime = DateUtil.getStringToDate(endDate + " 23:59:59", "yyyy-MM-dd HH:mm:ss")/1000;

        calendarLayout = (LinearLayout) findViewById(R.id.ll_calendar);
        calendarLayout.setOnClickListener(this);
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        // Retry always restarts from the first page and shows the full-screen loading state.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadEarnings(1, HttpResultLoadState.FISTLOAD);
            }
        });
        // Shows the loading state before the first request.
        stateLayout.loadState();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Pull-down refresh is turned off here, so onRefresh runs only if refresh is enabled
        // elsewhere; the list grows through load-more.
        refreshLayout.setEnableRefresh(false);//禁用下拉刷新
        refreshLayout.setEnableLoadMore(true);//启用上拉加载
        // Auto load-more calls onLoadMore as the list nears its end, without a pull.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // PAGE counts loaded pages. loadEarnings only checks this argument against 1; the
                // request position itself comes from the page cursor.
                loadEarnings(PAGE + 1, HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadEarnings(1, HttpResultLoadState.REFRESH);
            }
        });

        // The adapter must exist before the first load, because the callback calls
        // notifyDataSetChanged on it.
        initRecyclerView();
        loadEarnings(1, HttpResultLoadState.FISTLOAD);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_calendar) {
            showDateDialog();
        }
    }

    /**
     * 初始化RecycleView
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置adapter
        adapter = new EarningsDetailAdapter(this, mContext, R.layout.layout_earnings_detail_info_item, earningsList);
        recyclerView.setAdapter(adapter);
    }

    private void showDateDialog() {
        // The dialog is built once and reused. It is seeded with the dates from the intent only at
        // creation.
        if (dateDialog == null) {
            dateDialog = new EarningsDateDialog(mContext).setStartDate(startDate).setEndDate(endDate)
                    .setOnDateSelectedListener(new EarningsDateDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String startDate, String endDate, long startTimeL, long endTimeL) {
                    dateTextView.setText(startDate + getString(R.string.txt_zhi) + endDate);
                    startTime = startTimeL;
                    endTime = endTimeL;
                    loadEarnings(1, HttpResultLoadState.FISTLOAD);
                }
            });
        }
        dateDialog.show();
    }

    public void loadEarnings(final int pageNo, final HttpResultLoadState loadState) {
        // A fresh load re-enables load-more, clears any no-more-data mark and zeroes the cursor
        // before the request.
        if (pageNo == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            this.page = 0;
        }
        //等待中
        if(loadState == HttpResultLoadState.FISTLOAD){
            stateLayout.loadState();
        }

        // pageNo itself is not sent. page carries the cursor, PAGE_SIZE sets the limit, and
        // propType picks 1011 or 1002.
        loader.getEarningsStatisticsList(page, PAGE_SIZE, propType == 0 ? 1011 : 1002, type, startTime, endTime,
                new AppApiRepository.ResultCallback<BaseBean<List<EarningsDetailInfoBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<EarningsDetailInfoBean>> stringBaseBean) {
                        // A code of 0 is success; any other code goes to the failure branch.
                        if (stringBaseBean.getCode() == 0) {
                            if (stringBaseBean.getData() != null && stringBaseBean.getData().size() > 0) {
                                if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                    //加载成功
                                    stateLayout.loadSuccess();
                                }
                                // Page 1 replaces the list and later pages append to it. PAGE is
                                // reset to 1 or incremented to match.
                                if (pageNo == 1) {
                                    PAGE = 1;
                                    earningsList.clear();
                                    earningsList.addAll(stringBaseBean.getData());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    PAGE++;
                                    earningsList.addAll(stringBaseBean.getData());
                                    adapter.notifyDataSetChanged();
                                }
                                // A full page means more records may follow. A page with fewer
                                // records than PAGE_SIZE marks the end.
                                if (stringBaseBean.getData().size() == PAGE_SIZE) {
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据
                                    if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                        // If a first load or refresh already reaches the end, the
                                        // footer stops following the last row.
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }
                                // The last record's ID becomes the cursor for the next load-more
                                // request.
                                page = earningsList.get(earningsList.size()-1).getId();
                            } else {
                                // Empty data on a first load or refresh shows the no-data view and
                                // turns load-more off. On a load-more, it only marks the end.
                                if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                    //加载成功,没有数据
                                    stateLayout.loadNoData();
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    //没有更多数据了
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {//code !=0 加载失败
                            // A failed code on a first load or refresh shows the fail view and
                            // disables load-more. On a load-more, it only ends the footer's
                            // loading state.
                            if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                //加载失败
                                stateLayout.loadFail();
                                refreshLayout.setEnableLoadMore(false);
                            }else{
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // finishRefresh runs after every successful response, whatever its code.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Errors show their message as a toast, then take the same branches as a
                        // failed code, but with the network-error view.
                        showToast(e.getDisplayMessage());
                        if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                            //加载失败
                            stateLayout.loadNetError();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Removing the observer before super.onDestroy detaches the repository from this
        // activity's lifecycle.
        getLifecycle().removeObserver(loader);//解绑
        super.onDestroy();
    }
}
