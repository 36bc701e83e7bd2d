/*
 * Shows a paged list of inbox notifications, with load-more, a clear-all action and gift claiming.
 * initView wires the state layout, the SmartRefreshLayout and the RecyclerView, then requests the
 * first page. Each later page is requested with the id of the last shown item as a cursor. Results
 * go into the messages list that SystemMessageAdapter renders. The adapter's RewardClickListener
 * calls back into claimGift. presenter must be assigned before loadMessages runs, and it stays
 * registered as a lifecycle observer until onDestroy.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.GiftPackDialog3;
import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.model.GiftGetBean;
import com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SystemMessageActivity extends BaseAsyncActivity {
    /**
     * Drives load-more only; pull-to-refresh is switched off in initView.
     */
    public SmartRefreshLayout refreshLayout;
    /**
     * Shows the loading, no-data, failure and network-error states that cover the list.
     */
    public WkRelativeLayout stateLayout;
    public RecyclerView recyclerView;
    /**
     * Holds a SystemMessageAdapter built over messages in initRecyclerView.
     */
    public CommonAdapter<NotificationBean> adapter;
    /**
     * SystemMessageAdapter renders this same list instance, so every change here is followed by
     * notifyDataSetChanged.
     */
    public List<NotificationBean> messages = new ArrayList<>();
    /**
     * Cursor for the inbox request: 0 asks for the newest items, and after each non-empty page it
     * holds the id of the last item in messages.
     */
    public int lastId = 0;
    /**
     * Set while a claimGift request is in flight, so repeated taps do not send parallel claims. It
     * is cleared in both callbacks.
     */
    public boolean isRequesting = false;

    public static void newInstance(final Context context) {
        context.startActivity(new Intent(context, SystemMessageActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.layout_system_message;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // loadMessages and the other requests use presenter, so it must exist before initView
        // triggers the first load.
        presenter = new AppApiRepository();
        // Lets the repository follow this activity's lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.system_message));
        setR3BtnText(getString(R.string.clear_and_empty));

        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry restarts from the first page with the full-screen loading state.
                loadMessages(1, HttpResultLoadState.FISTLOAD);
            }
        });
        // Shows the loading state at once, before the first request answers.
        stateLayout.loadState();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        // Auto load-more requests the next page when the list nears its end, without a manual
        // pull.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE only counts the pages loaded; the request itself is positioned by lastId,
                // not by this number.
                loadMessages(PAGE + 1, HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Not reachable by pulling while refresh is disabled; onNewIntent reaches the same
                // REFRESH path directly.
                loadMessages(1, HttpResultLoadState.REFRESH);
            }
        });

        initRecyclerView();

        // Starts the first load only after the adapter exists, because the success path calls
        // adapter.notifyDataSetChanged.
        loadMessages(1, HttpResultLoadState.FISTLOAD);
    }

    public AppApiRepository presenter;

    @Override
    public void onDestroy() {
        // Detached before super.onDestroy so the repository stops receiving lifecycle events from
        // this activity.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

    /**
     * Fetches one page of inbox items after lastId and merges it into messages. pageNum 1 replaces
     * the list, any other value appends. loadState decides which full-screen state and footer
     * calls follow. FISTLOAD and REFRESH show failures on stateLayout, while LOADMORE only ends
     * the footer animation.
     */
    public void loadMessages(int pageNum, HttpResultLoadState loadState) {
        // Starting over clears any no-more-data footer and resets the cursor, so the request
        // returns the newest items again.
        if (pageNum == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }

        // Only the first load covers the screen with the loading state; refreshes and load-more
        // keep the current list visible.
        if (loadState == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        // The item count passed is PAGE_SIZE; the fixed numeric argument is passed through as the
        // code shows.
        presenter.getUserInbox2(lastId, PAGE_SIZE, 14, new AppApiRepository.ResultCallback<BaseBean<List<NotificationBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<NotificationBean>> result) {
                // A code of 0 counts as success here; any other code goes to the failure branch
                // below.
                if (result.getCode() == 0) {
                    // A null or empty list is handled like an empty inbox for first loads, and as
                    // the end of the data for load-more.
                    if (result.getData() != null && result.getData().size() > 0) {
                        if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                        }
                        // On a first page PAGE restarts at 1 and the list is replaced. Otherwise
                        // PAGE goes up by one and the items are appended.
                        if (pageNum == 1) {
                            PAGE = 1;

                            messages.clear();
                            messages.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            PAGE++;

                            messages.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        }

                        // A full page means more items may exist. A shorter page marks the end.
                        // Example: 7 items returned with a PAGE_SIZE of 10 ends load-more.
                        if (result.getData().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                // When the very first page is already short, the footer no longer
                                // follows the content, since there is nothing more to load.
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }

                        // Moves the cursor to the last item in the merged list, so the next
                        // load-more continues after it.
                        lastId = messages.get(messages.size() - 1).getId();
                    } else {
                        // An empty first page shows the no-data state and turns load-more off. An
                        // empty later page just marks the end.
                        if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code on a first load shows the failure state with retry; on
                    // load-more it only stops the footer spinner.
                    if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Called on every success path and in onError, so a refresh indicator does not
                // stay running after any answer.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // Network errors are toasted in every load state, on top of the state-layout
                // change.
                showToast(e.getDisplayMessage());

                if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                    stateLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter gets this activity for its click listeners and shares the messages list by
        // reference. It sees every change made to that list here.
        adapter = new SystemMessageAdapter(this, mContext, R.layout.layout_system_message_item, messages);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to an existing instance reloads from the first page without the full-screen
        // loading state.
        loadMessages(1, HttpResultLoadState.REFRESH);
    }

    @Override
    public void onR3BtnClick() {
        // Clearing the inbox is only done after the user confirms in the dialog; cancelling does
        // nothing.
        new CommonDialog(mContext).setContent(getString(R.string.confirm_clear_message))
                .setNoTxt(getString(R.string.cancel))
                .setYesTxt(getString(R.string.confirm))
                .setbShowClose(false)
                .setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onYesClick() {
                        clearMessages();
                    }

                    @Override
                    public void onNoClick() {

                    }
                }).show();
    }

    private void clearMessages() {
        // The local list is emptied only when the server reports status true. On error or a false
        // status the list stays as it was.
        presenter.removeInboxMessage(17, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    messages.clear();
                    adapter.notifyDataSetChanged();
                    stateLayout.loadNoData();
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view each time the screen comes to the front, not only on creation.
        AdjustUtil.addPageScanEvent(mContext, 19);
    }

    // Lets the item click listeners show a toast through the activity.
    public static void toast(SystemMessageActivity activity, String text) {
        activity.showToast(text);
    }

    /**
     * Requests the gift list for bean's gift_get_id. On success it marks bean as claimed, redraws
     * the rows, and shows the received gifts in a dialog. Calls made while a request is pending
     * are dropped.
     */
    public final void claimGift(NotificationBean bean) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        presenter.getGiftList(bean.getGift_get_id(), "", new AppApiRepository.ResultCallback<BaseBean<List<GiftGetBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<GiftGetBean>> result) {
                if (result.isStatu()) {
                    // Setting gift_get_num to 1 locally makes the row render as received, and
                    // RewardClickListener ignores further taps, without reloading the list.
                    bean.setGift_get_num(1);
                    adapter.notifyDataSetChanged();

                    new GiftPackDialog3(mContext, result.getData()).show();
                }
                // Reset whether or not the status was true, so a refused claim can be retried.
                isRequesting = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                isRequesting = false;
            }
        });
    }
}
