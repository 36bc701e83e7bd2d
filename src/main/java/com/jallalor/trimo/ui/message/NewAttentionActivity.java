/*
 * Shows a paged list of new-follower notifications fetched from the user inbox. initView sets up
 * the status layout, the load-more footer and the list, then starts the first load. loadData is
 * the only fetch path: retry, load-more and onNewIntent all call it. Paging runs on a cursor:
 * lastId is sent with each request and updated from the last loaded item. Each callback mutates
 * the notifications list the adapter was built with, then sets the status layout and footer by
 * whether the call failed or returned data and by which load state started it.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Description: 新关注界面
 */
public class NewAttentionActivity extends BaseAsyncActivity {

    public AppApiRepository attentionModel;
    public RecyclerView recyclerView;
    public CommonAdapter<NotificationBean> adapter;
    public WkRelativeLayout statusLayout;
    /**
     * The same list object is handed to the adapter in initRecyclerView; loadData clears or
     * appends to it and then notifies the adapter.
     */
    public List<NotificationBean> notifications = new ArrayList<>();
    public SmartRefreshLayout refreshLayout;

    /**
     * Request cursor: 0 for a page-1 load, otherwise the id of the last item currently in the
     * list, set after every non-empty page.
     */
    public int lastId = 0;

    @Override
    public int setContentView() {
        return R.layout.layout_new_attention;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        attentionModel = new AppApiRepository();
        // The repository is registered as a lifecycle observer here and removed in onDestroy.
        getLifecycle().addObserver(attentionModel);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.new_attention));

        statusLayout = findViewById(R.id.wkRelativeLayout);
        statusLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry starts over from page 1 with FISTLOAD, so the status layout goes back to
                // its loading state.
                loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        //首次加载视为成功 view的加载成功
        statusLayout.loadSuccess();
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off, so the onRefresh handler below is not reached by a pull gesture;
        // page-1 reloads come from retry, the first load and onNewIntent.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number only tells loadData this is not page 1 (append instead of
                // replace); the request itself is positioned by lastId. With PAGE at 1 this passes
                // 2, and PAGE becomes 2 only once a non-empty page arrives.
                loadData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadData(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        // The adapter must exist before the first load, because the callback calls
        // notifyDataSetChanged on it.
        initRecyclerView();

        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new NotificationAdapter(this, mContext, R.layout.layout_new_attention_item, notifications);
        recyclerView.setAdapter(adapter);
    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, NewAttentionActivity.class));
    }

    public void loadData(int page, HttpResult.HttpResultLoadState loadState) {
        // A page-1 load resets the cursor and re-enables the footer. It also clears the
        // no-more-data flag an earlier short page may have set.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            statusLayout.loadState();
        }
        // Asks for up to PAGE_SIZE items after lastId; the page argument is not sent.
        attentionModel.getUserInbox2(lastId, PAGE_SIZE, 7, new AppApiRepository.ResultCallback<BaseBean<List<NotificationBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<NotificationBean>> notificationBeanBaseBean) {
                if (notificationBeanBaseBean.getCode() == 0) {
                    if (notificationBeanBaseBean.getData() != null && notificationBeanBaseBean.getData().size() > 0) {
                        //成功-有数据
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            //下拉刷新成功  view的加载成功
                            statusLayout.loadSuccess();
                        }
                        // Page 1 replaces the whole list and resets PAGE; later pages append and
                        // advance PAGE by one.
                        if (page == 1) {
                            PAGE = 1;
                            notifications.clear();
                            notifications.addAll(notificationBeanBaseBean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            PAGE++;
                            notifications.addAll(notificationBeanBaseBean.getData());
                            adapter.notifyDataSetChanged();
                        }
                        // A full page means more may follow; any shorter page ends paging by
                        // showing the no-more-data footer.
                        if (notificationBeanBaseBean.getData().size() == PAGE_SIZE) {
                            //向上加载更多成功
                            refreshLayout.finishLoadMore();
                        } else {
                            //向上加载更多无数据
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            // On a first load or refresh that already returns a short page, the
                            // footer no longer follows the list.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }

                        // 取最后一条的id作为下次请求的参数
                        lastId = notifications.get(notifications.size() - 1).getId();

                    } else {
                        //成功-无数据
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            //首次加载成功 或 下拉刷新成功 view的加载无数据
                            statusLayout.loadNoData();
                            // An empty first page hides the footer; the next page-1 load turns it
                            // back on at the top of loadData.
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            //向上加载更多无数据
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    //接口请求失败
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        //首次加载 或 下拉刷新失败
                        statusLayout.loadFail();
                        // A server-side failure code on a first load or refresh shows the fail
                        // view with no footer; a failed load-more just stops the footer's spinner.
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        //向上加载更多失败
                        refreshLayout.finishLoadMore();
                    }
                }
                // Both success and failure branches end here, so the refresh indicator is always
                // finished.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // The error message is shown for every load state; only the status view and footer
                // handling differ below.
                showToast(e.getDisplayMessage());
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    statusLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    //向上加载更多错误
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AdjustUtil.addPageScanEvent(mContext, 15);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads from page 1 as REFRESH, so the list is replaced without switching
        // the status layout to loading.
        loadData(1, HttpResult.HttpResultLoadState.REFRESH);
    }

    @Override
    public void onDestroy() {
        // The observer is removed before the superclass teardown, mirroring its registration in
        // initData.
        getLifecycle().removeObserver(attentionModel);
        super.onDestroy();
    }
}
