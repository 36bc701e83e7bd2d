/*
 * Shows a paged list of notifications from inbox type 3 and lets the user clear all of them after
 * confirming. initView sets up the state layout, the load-more footer and the list, then calls
 * loadPage(1, FISTLOAD). Later requests use lastId, the id of the last item already shown, as a
 * cursor, while PAGE counts the pages held. The adapter holds the same notifications list, so each
 * change to it is followed by notifyDataSetChanged. trendRequest is created in initData and must
 * exist before the first loadPage, and it is removed as a lifecycle observer in onDestroy.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/*
   Trend reporting page (举报动态页面)
*/
public class ReportingTrendActivity extends BaseAsyncActivity {
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<NotificationBean> adapter;
    /**
     * Handed to the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    public List<NotificationBean> notifications = new ArrayList<>();
    public AppApiRepository trendRequest;
    /**
     * Cursor for the next request: 0 asks for the newest page, otherwise it is the id of the last
     * notification in the list.
     */
    public int lastId = 0;


    /**
     * Clears inbox type 3 on the server. The local list is emptied and the no-data state shown
     * only when the reply reports success; on a failed status nothing changes, and on an error
     * only a toast appears.
     */
    private void clearNotifications() {
        trendRequest.removeInboxMessage(3, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> baseBean) {
                if (baseBean.isStatu()) {
                    notifications.clear();
                    adapter.notifyDataSetChanged();
                    stateLayout.loadNoData();
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The activity is passed so the adapter can read string resources through it.
        adapter = new ReportingTrendAdapter(this, mContext, R.layout.layout_reporting_trend_item, notifications);
        recyclerView.setAdapter(adapter);
    }

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, ReportingTrendActivity.class);
        context.startActivity(intent);
    }

    /**
     * page only decides between replacing and appending, since the server is asked by lastId. A
     * reply with exactly PAGE_SIZE items keeps load-more open; a shorter one marks the end.
     */
    public void loadPage(final int page, final HttpResultLoadState loadState) {
        //清空过上次数据，进行重新网络请求
        if (page == 1) {
            // Undoes the no-more-data flag and the disabled load-more left by an earlier short or
            // empty load, so a fresh first page can page again.
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }

        // Only the first load swaps in the loading view; refresh and load-more keep the current
        // list on screen.
        if (loadState == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }

        trendRequest.getUserInbox2(lastId, PAGE_SIZE, 3, new AppApiRepository.ResultCallback<BaseBean<List<NotificationBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<NotificationBean>> resultBean) {
                // Only code 0 counts as success; any other code goes to the failure branch below.
                if (resultBean.getCode() == 0) {
                    if (resultBean.getData() != null && resultBean.getData().size() > 0) {
                        if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                        }

                        if (page == 1) {
                            // Resets the page count so the next onLoadMore asks for page 2.
                            PAGE = 1;
                            notifications.clear();
                            notifications.addAll(resultBean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            PAGE++;
                            notifications.addAll(resultBean.getData());
                            adapter.notifyDataSetChanged();
                        }

                        // For example, a reply of 7 items when PAGE_SIZE is larger ends paging and
                        // shows the no-more-data footer.
                        if (resultBean.getData().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                // On a short first page or refresh, this turns off the
                                // footer-following behaviour that initView turned on.
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }

                        //每次加载都记录最后一条数据id
                        lastId = notifications.get(notifications.size() - 1).getId();
                    } else {
                        // An empty first load or refresh means there is nothing at all to show. An
                        // empty load-more only means the end was reached.
                        if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {//数据异常
                    // A failed status on first load or refresh replaces the list with the fail
                    // view. On load-more it only stops the footer and keeps lastId, so the next
                    // scroll asks for the same page again.
                    if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }

                // Runs on every success path, as it does in onError, so no refresh indicator is
                // left running.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                    // An error on first load or refresh shows the network-error view, whose retry
                    // listener restarts from page 1.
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
    public int setContentView() {
        return R.layout.layout_reporting_trend;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        trendRequest = new AppApiRepository();
        // Lets the repository follow this activity's lifecycle until onDestroy removes it.
        getLifecycle().addObserver(trendRequest);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.report));
        setR3BtnText(getString(R.string.clear_and_empty));
        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry restarts from page 1 with the loading view, just like the first load.
                loadPage(1, HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState();

        refreshLayout = findViewById(R.id.smartRefreshLayout);

        // Pull-to-refresh is off, so new data arrives only by scrolling to the end, retry, or
        // onNewIntent.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The request still uses lastId; PAGE + 1 only makes loadPage append instead of
                // replace.
                loadPage(PAGE + 1, HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadPage(1, HttpResultLoadState.REFRESH);
            }
        });

        // The adapter must exist before loadPage, because its callbacks call
        // adapter.notifyDataSetChanged.
        setupRecyclerView();
        loadPage(1, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(trendRequest);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an intent is delivered to this activity again, it reloads from the first page.
        loadPage(1, HttpResultLoadState.REFRESH);
    }

    @Override
    public void onR3BtnClick() {
        // Only the confirm button calls clearNotifications; cancel just closes the dialog.
        new CommonDialog(mContext)
                .setContent(getString(R.string.confirm_clear_message))
                .setNoTxt(getString(R.string.cancel))
                .setYesTxt(getString(R.string.confirm))
                .setbShowClose(false)
                .setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onYesClick() {
                        clearNotifications();
                    }

                    @Override
                    public void onNoClick() {
                    }
                })
                .show();
    }
}
