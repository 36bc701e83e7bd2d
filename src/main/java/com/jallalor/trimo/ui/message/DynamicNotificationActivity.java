/*
 * Shows the user's inbox notifications as a paged list and lets the user clear them all. initData
 * creates the repository and registers it as a lifecycle observer. initView then wires the state
 * layout, the refresh footer and the list, and starts the first load. loadNotifications fetches
 * the page after the lastId cursor and fills notificationList in place, and
 * DynamicNotificationAdapter renders it. Load state decides whether the whole-page state layout or
 * only the footer reacts. The title's right button confirms and then asks the server to remove the
 * messages, emptying the list only when the server reports success.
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
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class DynamicNotificationActivity extends BaseAsyncActivity {

    public AppApiRepository notificationRepository;
    public CommonAdapter<NotificationBean> adapter;
    /**
     * The same list object is handed to the adapter, so it is only cleared and appended in place,
     * never reassigned; replacing it would leave the adapter showing the old list.
     */
    public List<NotificationBean> notificationList = new ArrayList<>();
    /**
     * Read by DynamicNotificationAdapter for type 11 rows, so it must be set in initData before
     * any row is bound.
     */
    public SharedManager sharedManager;
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Cursor sent with each inbox request; 0 asks for the start and is restored whenever page 1 is
     * loaded.
     */
    public int lastId = 0;

    /**
     * Only a response with statu true empties the list and shows the no-data state; a false status
     * leaves the list as it is and shows no toast.
     */
    private void requestClearAllNotifications() {
        notificationRepository.removeInboxMessage(1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> voidBaseBean) {
                if (voidBaseBean.isStatu()) {
                    notificationList.clear();
                    adapter.notifyDataSetChanged();
                    stateLayout.loadNoData();
                    showToast(voidBaseBean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * The adapter receives this activity so it can read sharedManager and string resources while
     * binding rows.
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DynamicNotificationAdapter(this, mContext, R.layout.layout_dynamic_notification_item, notificationList);
        recyclerView.setAdapter(adapter);
    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, DynamicNotificationActivity.class));
    }

    /**
     * page is not sent to the server; it only picks replace (1) or append (any other value), while
     * lastId positions the request. FISTLOAD and REFRESH drive the whole-page state layout, and
     * LOADMORE only finishes the footer.
     */
    public void loadNotifications(final int page, HttpResult.HttpResultLoadState loadState) {
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        // A failed call leaves lastId unchanged, so the next load-more asks for the same slice
        // again.
        notificationRepository.getUserInbox2(lastId, PAGE_SIZE, 1, new AppApiRepository.ResultCallback<BaseBean<List<NotificationBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<NotificationBean>> listBaseBean) {
                if (listBaseBean.getCode() == 0) {
                    if (listBaseBean.getData() != null && listBaseBean.getData().size() > 0) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                        }
                        // PAGE counts pages shown, and onLoadMore asks for PAGE + 1. After the
                        // first load PAGE is 1, and a load-more calls page 2, which sets PAGE to 2
                        // on success. On failure PAGE stays at 1, so the retry asks for page 2
                        // again.
                        if (page == 1) {
                            PAGE = 1;
                            notificationList.clear();
                            notificationList.addAll(listBaseBean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            PAGE++;
                            notificationList.addAll(listBaseBean.getData());
                            adapter.notifyDataSetChanged();
                        }
                        // A full page may have more after it, and a short page ends the list. When
                        // the total is an exact multiple of PAGE_SIZE, one more load-more returns
                        // nothing and ends at the empty-data branch below.
                        if (listBaseBean.getData().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                // After a short first or refreshed page the footer stops following
                                // the last row.
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        // the next page is requested after the id of the last loaded notification
                        lastId = notificationList.get(notificationList.size() - 1).getId();
                    } else {
                        // An empty first or refreshed page shows the no-data state and turns
                        // load-more off; an empty later page only marks the footer as finished.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code is a server-side failure and is handled like an empty
                    // result, but with the fail state.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Runs on every success path so a pending refresh indicator always stops.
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
    public int setContentView() {
        return R.layout.layout_dynamic_notification;
    }

    @Override
    public void onDestroy() {
        // The repository is unregistered before the superclass tears down the lifecycle.
        getLifecycle().removeObserver(notificationRepository);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent reaching the running instance reloads from the first page, replacing the
        // list.
        loadNotifications(1, HttpResult.HttpResultLoadState.REFRESH);
    }

    @Override
    public void initData(Bundle bundle) {
        notificationRepository = new AppApiRepository();
        getLifecycle().addObserver(notificationRepository);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.dynamic_notification));
        setR3BtnText(getString(R.string.clear_and_empty));

        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry restarts from page 1, which resets the cursor and footer.
                loadNotifications(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-down refresh is off, so scrolling to the bottom is the only gesture that starts a
        // request here.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Starts true and is switched off by loadNotifications after a short first page.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNotifications(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadNotifications(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        initRecyclerView();

        // Runs after initRecyclerView so the adapter exists when the response arrives.
        loadNotifications(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onR3BtnClick() {
        new CommonDialog(mContext)
                .setContent(getString(R.string.confirm_clear_message))
                .setNoTxt(getString(R.string.cancel))
                .setYesTxt(getString(R.string.confirm))
                .setbShowClose(false)
                .setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onYesClick() {
                        requestClearAllNotifications();
                    }

                    @Override
                    public void onNoClick() {

                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from a detail screen logs the page view again.
        AdjustUtil.addPageScanEvent(mContext, 17);
    }
}
