/*
 * Shows a paged list of audit-result inbox notifications (inbox category 11) and lets the user
 * clear them all. initData creates the API repository and ties it to the lifecycle. initView then
 * wires the state layout, the load-more footer and the list, and starts the first load. loadData
 * pages with a cursor (lastId) plus the inherited PAGE and PAGE_SIZE counters. Its callbacks
 * mutate the notifications list that the adapter renders and switch the state layout between
 * loading, content, empty, failure and network-error views. A new intent reloads from the first
 * page.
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
import com.jallalor.trimo.model.NotificationContentBean;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 通知--实名认证审核
 */
public class AuditResultActivity extends BaseAsyncActivity {

    /**
     * Backing list handed to the adapter; it is only cleared or appended in place, so
     * notifyDataSetChanged is enough to refresh the rows.
     */
    public List<NotificationBean> notifications = new ArrayList<>();
    public RecyclerView recyclerView;
    public CommonAdapter<NotificationBean> adapter;
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public SharedManager sharedManager;
    public AppApiRepository api;
    /**
     * Paging cursor holding the id of the last loaded notification, sent to getUserInbox2; it is
     * reset to 0 whenever page 1 is requested.
     */
    public int lastId = 0;

    /**
     * Starts the screen with no extras, so a plain Intent is all it needs.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, AuditResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_audit_result;
    }

    /**
     * The repository is registered as a lifecycle observer here and unregistered in onDestroy, so
     * both steps must stay paired.
     */
    @Override
    public void initData(Bundle instanceState) {
        api = new AppApiRepository();
        getLifecycle().addObserver(api);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.audit_result));
        setR3BtnText(getString(R.string.clear_and_empty));
        stateLayout = findViewById(R.id.wkRelativeLayout);
        // Retry restarts from page 1 as a first load, which resets the cursor and shows the
        // loading state again.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState();
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-down refresh is off, so the listener's onRefresh is not reached from a gesture; new
        // data arrives through load-more, retry or onNewIntent.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE only advances in the success callback, so a failed load-more asks for the
                // same page number next time.
                loadData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        initRecyclerView();
        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * The right title button clears the records only after the user confirms in the dialog.
     */
    @Override
    public void onR3BtnClick() {
        new CommonDialog(mContext).setContent(getString(R.string.confirm_clear_message))
                .setNoTxt(getString(R.string.cancel))
                .setYesTxt(getString(R.string.confirm))
                .setbShowClose(false)
                .setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onYesClick() {
                        clearAuditRecords();
                    }

                    @Override
                    public void onNoClick() {

                    }
                }).show();
    }

    public final void clearAuditRecords() {
        // Uses the same category 11 as the list query. The list is emptied and the no-data view
        // shown only when isStatu is true; otherwise the screen is left unchanged.
        api.removeInboxMessage(11, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if(bean.isStatu()){
                    notifications.clear();
                    adapter.notifyDataSetChanged();
                    stateLayout.loadNoData();
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException exception) {
                showToast(exception.getDisplayMessage());
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<NotificationBean>(mContext, R.layout.layout_audit_result_item, notifications) {
            @Override
            public void convert(ViewHolder holder, final NotificationBean notification, int position) {
                // The top spacer view is shown only above the first row.
                holder.setVisible(R.id.view_top, position == 0);
                // The notification content is a JSON string; when it parses to null, only the time
                // text below is set for the row.
                NotificationContentBean notificationContentBean = GsonUtils.getObjectFromGson(notification.getContent(), NotificationContentBean.class);
                if(notificationContentBean != null){
                    // actType 1 uses the account-verification label and actType 3 the
                    // become-blogger label; other types get no title, content or icon here.
                    if (notification.getActType() == 1) { //身份验证
                        // Status 1 means passed; any other status is shown as not passed, with the
                        // server memo appended as the reason.
                        if(notificationContentBean.getStatus() == 1){
                            holder.setText(R.id.tv_title, getString(R.string.s_audit_pass, getString(R.string.verify_account)));
                            holder.setText(R.id.tv_content, getString(R.string.your_s_audit_pass, getString(R.string.verify_account)));
                            holder.setImageResource(R.id.iv_audit_result, R.mipmap.icon_audit_pass);
                        }else{ //审核未过
                            holder.setText(R.id.tv_title, getString(R.string.s_audit_unpass, getString(R.string.verify_account)));
                            holder.setText(R.id.tv_content, getString(R.string.your_s_audit_unpass, getString(R.string.verify_account)) + "，" + getString(R.string.the_reasons_follows_s, notificationContentBean.getMemo()));
                            holder.setImageResource(R.id.iv_audit_result, R.mipmap.icon_audit_unpass);
                        }
                    }else if(notification.getActType() == 3){//申请博主
                        if(notificationContentBean.getStatus() == 1){//审核通过
                            holder.setText(R.id.tv_title, getString(R.string.s_audit_pass, getString(R.string.become_blogger)));
                            holder.setText(R.id.tv_content, getString(R.string.your_s_audit_pass, getString(R.string.become_blogger)));
                            holder.setImageResource(R.id.iv_audit_result, R.mipmap.icon_audit_pass);
                        }else{ //审核未过
                            holder.setText(R.id.tv_title, getString(R.string.s_audit_unpass, getString(R.string.become_blogger)));
                            holder.setText(R.id.tv_content, getString(R.string.your_s_audit_unpass, getString(R.string.become_blogger)) + "，" + getString(R.string.the_reasons_follows_s, notificationContentBean.getMemo()));
                            holder.setImageResource(R.id.iv_audit_result, R.mipmap.icon_audit_unpass);
                        }
                    }
                }
                // createtime is in seconds and is scaled to milliseconds with a long literal;
                // 3,000,000 seconds times 1000 is 3,000,000,000, which would overflow an int.
                holder.setText(R.id.tv_time, DateUtil.dateDiffSimple(DateUtil.getDateToSecString(notification.getCreatetime() * 1000L), DateUtil.getCurrentTimeSec()));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * page 1 resets load-more, the no-more-data flag and the cursor; loadState decides whether
     * results change the full-screen state view or only the footer.
     */
    public void loadData(final int page, final HttpResult.HttpResultLoadState loadState) {
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }
        // Only the first load covers the screen with the loading state; refresh and load-more keep
        // the current list visible.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        //审核记录
        api.getUserInbox2(lastId, PAGE_SIZE, 11, new AppApiRepository.ResultCallback<BaseBean<List<NotificationBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<NotificationBean>> notificationBeanBaseBean) {
                // Code 0 is treated as success; any other code goes to the failure branch below.
                if (notificationBeanBaseBean.getCode() == 0) {
                    if (notificationBeanBaseBean.getData() != null && notificationBeanBaseBean.getData().size() > 0) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                        }
                        // Page 1 replaces the list and sets PAGE to 1; later pages append and bump
                        // PAGE, so a load-more for page 2 succeeding makes PAGE 2.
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
                        // A full page means more may follow; a short one ends paging, so with
                        // PAGE_SIZE 20 a reply of 7 items marks no more data.
                        if (notificationBeanBaseBean.getData().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            // After a short first or refreshed page, this turns off the
                            // footer-follow mode that initView enabled.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        // The list is non-empty at this point, because the reply held at least one
                        // item, so the last element is safe to read for the next cursor.
                        lastId = notifications.get(notifications.size() - 1).getId();
                    } else {
                        // An empty reply on a first load or refresh shows the empty view and stops
                        // load-more; during load-more it just marks the end of the data.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code on a first load or refresh shows the failure view; during
                    // load-more it only closes the footer so the user can try again.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // finishRefresh runs on every success-path outcome so any refresh indicator is
                // always closed.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException exception) {
                // Network errors follow the same split as failures: the full-screen error view for
                // a first load or refresh, and only a closed footer for load-more.
                showToast(exception.getDisplayMessage());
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
        // Unregisters the repository before the base teardown, matching the registration in
        // initData.
        getLifecycle().removeObserver(api);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads from page 1 as a refresh, so the current rows stay visible until
        // the fresh page replaces them.
        loadData(1, HttpResult.HttpResultLoadState.REFRESH);
    }
}
