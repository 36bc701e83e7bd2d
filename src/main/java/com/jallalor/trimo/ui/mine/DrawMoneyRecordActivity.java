/*
 * Shows a withdrawal record list inside a state layout that switches between loading and content,
 * with a footer that loads more rows. initView wires the retry and load-more callbacks, builds the
 * RecyclerView over the shared records list, then starts the first load. loadData resets paging
 * state when asked for page 1, shows the loading view only on a first load, and after a 500 ms
 * post refills records and notifies the adapter. An AppApiRepository is added as a lifecycle
 * observer in initData and removed in onDestroy.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.DrawMoneyRecordBean;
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

public class DrawMoneyRecordActivity extends BaseAsyncActivity {

    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;

    public RecyclerView recyclerView;
    public CommonAdapter<DrawMoneyRecordBean> adapter;
    /**
     * The adapter is built over this same list instance, so it must be changed in place (clear and
     * add) rather than reassigned, or the adapter would keep showing the old list.
     */
    public List<DrawMoneyRecordBean> records = new ArrayList<>();
    /**
     * Reset to 0 whenever loadData is asked for page 1.
     */
    public int page = 0;


    /**
     * Starts the screen with no extras, so every launch begins with a first load from page 1.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, DrawMoneyRecordActivity.class);
        context.startActivity(intent);
    }

    public AppApiRepository observer;

    @Override
    public int setContentView() {
        return R.layout.layout_draw_money_record;
    }

    @Override
    public void initData(Bundle bundle) {
        observer = new AppApiRepository();
        getLifecycle().addObserver(observer);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.withdrawal_record));

        stateLayout = findViewById(R.id.wkRelativeLayout);

        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry restarts from page 1 with the first-load state, so the full-screen loading
                // view shows again.
                loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });

        stateLayout.loadSuccess();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // With pull-to-refresh off, loadData is reached only from retry, load-more and the initial
        // call below.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        //Auto loadmore
        refreshLayout.setEnableAutoLoadMore(true);
        // Footer follows the content when there is no more data
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        // Must run before loadData, whose delayed task calls adapter.notifyDataSetChanged;
        // refreshLayout must also be set by now because loadData uses it straight away.
        initRecyclerView();

        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }


    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DrawMoneyRecordAdapter(this,mContext, R.layout.layout_draw_money_record_item, records);
        recyclerView.setAdapter(adapter);
    }

    public void loadData(int page, HttpResult.HttpResultLoadState loadState) {
        // A page-1 load re-enables load-more and clears the no-more-data flag set by a previous
        // load, so paging can start over.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            this.page = 0;
        }

        // Only a first load switches to the full-screen loading view; load-more relies on the
        // footer instead.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }

        // Fills the list with placeholder records after a short delay
        stateLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                stateLayout.loadSuccess();
                // Clearing first means repeated calls leave exactly 10 rows instead of adding 10
                // more each time.
                records.clear();
                for (int i = 0; i < 10; i++) {
                    DrawMoneyRecordBean bean = new DrawMoneyRecordBean();
                    bean.setName("积分提现");
                    bean.setRm("100.00");
                    bean.setDate("2022-08-25 11:02:48");
                    // i % 3 cycles the status through 0, 1, 2, 0, … so all three badge styles in
                    // the adapter appear.
                    bean.setStatus(i % 3);
                    records.add(bean);
                }
                adapter.notifyDataSetChanged();
                // Marks the end of data, which stops auto load-more until a page-1 load calls
                // resetNoMoreData.
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(observer);
        super.onDestroy();
    }
}
