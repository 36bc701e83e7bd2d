/*
 * Shows a paged list of people using simulated data. loadData posts a delayed task that appends
 * ten placeholder names to userNames, then tells the adapter, the state layout and the refresh
 * layout that loading has finished. initView wires the state layout's retry and the refresh
 * layout's load-more callbacks to loadData, builds the list, and triggers the first load. The
 * list, the adapter and the activity share userNames, so every change to it must be followed by a
 * notify on the adapter.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class DyingToKnowYouActivity extends BaseAsyncActivity {
    public RecyclerView recyclerView;
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public CommonAdapter<String> adapter;
    public List<String> userNames = new ArrayList<>();

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, DyingToKnowYouActivity.class);
        context.startActivity(intent);
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OnlineUserAdapter(this, mContext, R.layout.layout_dying_to_know_you_item, userNames);
        recyclerView.setAdapter(adapter);
    }

    /**
     * pageNo 1 re-enables load-more and clears any earlier no-more-data mark, and FISTLOAD shows
     * the loading state first. After 100 ms the task clears the names for FISTLOAD or REFRESH and
     * appends for LOADMORE, so a first load followed by two load-mores leaves 30 names.
     */
    public void loadData(int pageNo, final HttpResult.HttpResultLoadState loadState) {
        //处理上下啦加载更多
        if (pageNo == 1) {
            this.refreshLayout.setEnableLoadMore(true);
            this.refreshLayout.resetNoMoreData();
        }
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        stateLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    userNames.clear();
                }
                // pageNo does not affect content; every call adds the same names, SampleUser0 to
                // SampleUser9.
                for (int i = 0; i < 10; i++) {
                    userNames.add("SampleUser" + i);
                }
                adapter.notifyDataSetChanged();
                stateLayout.loadSuccess();
                // Both finish calls run whatever kind of load was in progress, so the footer and
                // the header both stop spinning.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

            }
        }, 100);


    }

    @Override
    public int setContentView() {
        return R.layout.layout_dying_to_know_you;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.these_people_are_dying_to_know_you));
        setR1BtnImage(R.mipmap.ic_more);
        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                DyingToKnowYouActivity.this.loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadSuccess();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // With pull-down refresh disabled, gestures do not reach onRefresh; the retry button is
        // what reloads page 1.
        refreshLayout.setEnableRefresh(false);//不需要刷新//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setEnableAutoLoadMore(true);//启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);//启用没有更多数据时显示的暂无数据布局的显示跟随
        // 设置加载更多与刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(DyingToKnowYouActivity.this.PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        // The state and refresh layouts are found before this first load because loadData touches
        // them immediately, and the adapter exists before the delayed task notifies it.
        setupRecyclerView();
        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onR1BtnClick() {

    }

}
