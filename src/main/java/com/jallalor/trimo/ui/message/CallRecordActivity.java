/*
 * Shows the user's call history as a list that grows by infinite scroll. initView wires the status
 * layout, the refresh layout and the RecyclerView, then calls loadCallRecords for the first batch.
 * Scrolling to the footer calls it again for the next page. Each request is keyed by lastId, the
 * id of the last row already held. The page number only decides whether the reply replaces or
 * extends callRecordBeans, which CallRecordAdapter draws from after each notifyDataSetChanged.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.CallRecordBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * <p>通话记录</p>
 */
public class CallRecordActivity extends BaseAsyncActivity {

    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Created in initData and registered there as a lifecycle observer; onDestroy unregisters it.
     */
    public AppApiRepository appApiRepository;
    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll rather
     * than replaced, or the adapter would keep drawing the old one.
     */
    public List<CallRecordBean> callRecordBeans = new ArrayList<>();
    public CommonAdapter<CallRecordBean> adapter;
    /**
     * Cursor sent to the server: 0 on a fresh start, otherwise the id of the last record shown, so
     * the next response continues after it.
     */
    public int lastId = 0;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, CallRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_call_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        appApiRepository = new AppApiRepository();
        getLifecycle().addObserver(appApiRepository);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.call_record));
        setLineVisibility();

        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retrying starts again from page 1, which also resets lastId and the no-more-data
                // footer.
                loadCallRecords(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadSuccess();

        refreshLayout =(SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Pull-down is off, so paging happens only through load-more; onRefresh runs only if
        // refresh is enabled again.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page number only steers list handling and PAGE; the request itself uses
                // lastId.
                loadCallRecords(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCallRecords(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        // Must run before the first load so that adapter exists when the success callback calls
        // notifyDataSetChanged.
        initRecyclerView();

        // Runs only after stateLayout and refreshLayout are assigned, since loadCallRecords uses
        // both.
        loadCallRecords(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * <p>初始化RecyclerView</p>
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(CallRecordActivity.this.mContext);
        recyclerView.setLayoutManager(layoutmanager);

        adapter = new CallRecordAdapter(CallRecordActivity.this, CallRecordActivity.this.mContext, R.layout.layout_call_record_item, callRecordBeans);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取通话记录
     * @param page
     * @param loadState
     */
    public void loadCallRecords(final int page, final HttpResult.HttpResultLoadState loadState) {
        // Page 1 means start over: load-more is re-enabled, any no-more-data state is cleared and
        // the cursor goes back to 0.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }

        // Only the first load shows the full-screen loading view; refresh and load-more use the
        // refresh layout's own indicators.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }

        appApiRepository.getUserRtcRecords(lastId, PAGE_SIZE, new AppApiRepository.ResultCallback<BaseBean<List<CallRecordBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<CallRecordBean>> result) {
                // A non-zero code is treated as a failed load below, and the list is left as it
                // was.
                if (result.getCode() == 0) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                        }

                        // Page 1 replaces the whole list and sets PAGE to 1; any other page
                        // appends and advances PAGE by one.
                        if (page == 1) {
                            PAGE = 1;
                            callRecordBeans.clear();
                            callRecordBeans.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            PAGE ++;
                            callRecordBeans.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        }

                        // A full batch means more rows may follow, so load-more stays open; a
                        // shorter batch ends paging. With a page size of 20, 20 rows keep the
                        // footer ready and 12 rows show no-more-data.
                        if (result.getData().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();

                            // When the first batch is already short, the footer stops following
                            // the last row.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }

                        // Read from the list after the update, so it is the last row shown, which
                        // the next load-more passes as its cursor.
                        lastId = callRecordBeans.get(callRecordBeans.size()-1).getId();
                    } else {
                        // An empty first load or refresh shows the no-data view and disables
                        // load-more; an empty load-more just marks the end.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        // A failed load-more keeps the list and lastId, so the next scroll retries
                        // the same cursor.
                        refreshLayout.finishLoadMore();
                    }
                }

                // Reached on every success path, so any refresh indicator always stops.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());

                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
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
        // Unregisters the repository before the base class tears the activity down.
        getLifecycle().removeObserver(appApiRepository);

        super.onDestroy();
    }
}
