/*
 * Shows a paged list of recharge records for a chosen date range and lets the user retry payment
 * on records that are not finished. setupContent wires the views, builds the adapter over
 * recordList and issues the first loadRecords call. Load-more and the date dialog call loadRecords
 * again, and a RERECHARGE_SUCCESS event reloads from the first page. Pages are fetched by cursor:
 * lastRecordId holds the id of the last shown record and is reset to 0 whenever page 1 is
 * requested. Tapping a record that is neither completed nor failed runs payForRecord, which checks
 * the order and then either posts a RERECHARGE event or opens the payment URL in a browser.
 */
package com.jallalor.trimo.route.fragments;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import app.util.CommonUtils;
import app.util.JsonUtils;
import app.util.ScreenHelper;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RechargeRecordBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.EarningsDateDialog;
import com.jallalor.trimo.widget.PlaceholderView;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值记录
 */
public class MineRechargeGemRecordFrag extends RouteBaseFrag implements View.OnClickListener {

    public RecyclerView recyclerView;

    public TextView dateView;

    public SmartRefreshLayout refreshLayout;

    public WkRelativeLayout loadLayout;


    public View headerView;

    /**
     * Repository used for both the record query and the payment check. It is added as a lifecycle
     * observer in setupContent and removed in onDestroyView.
     */
    public AppApiRepository recordPresenter;

    public CommonAdapter<RechargeRecordBean.RechargeRecordListBean> adapter;

    /**
     * Backing list shared with the adapter. loadRecords changes it in place and then notifies the
     * adapter, so it must not be replaced with a new list object.
     */
    public List<RechargeRecordBean.RechargeRecordListBean> recordList = new ArrayList<>();

    public EarningsDateDialog dateDialog;

    /**
     * Date strings shown in the date view. startTime and endTime widen the same dates to whole
     * days, and those two are what the query sends.
     */
    public String startDate;

    public String endDate;

    public String startTime;

    public String endTime;

    /**
     * Paging cursor: the id of the last record in recordList, or 0 to request from the beginning.
     */
    public int lastRecordId = 0;

    @Override
    public void onDestroyView() {
        // Pairs with the EventBus registration and lifecycle observer added in setupContent.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(recordPresenter);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_mine_recharge_gem_record;
    }

    @Override
    public void setupContent(View rootView, ViewGroup container) {
        // Registering here lets onMessageEvent receive RERECHARGE_SUCCESS for as long as the view
        // exists.
        EventBusUtils.register(this);
        recordPresenter = new AppApiRepository();
        getLifecycle().addObserver(recordPresenter);
        rootView.findViewById(R.id.action_bar).setVisibility(View.GONE);
        PlaceholderView topPadView = rootView.findViewById(R.id.pv_top_pad);
        topPadView.setVisibility(View.VISIBLE);
        recyclerView = rootView.findViewById(R.id.recyclerview);


        dateView = rootView.findViewById(R.id.tv_date);
        dateView.setOnClickListener(this);
        // The default range is the month returned by DateUtil. The query bounds below run from the
        // first second of the first day to the last second of the last day.
        startDate = DateUtil.getMonthOne();
        endDate = DateUtil.getMonthLast();

        dateView.setText(startDate + getString(R.string.txt_zhi) + endDate);

        startTime = startDate + " 00:00:00";
        endTime = endDate + " 23:59:59";

        loadLayout = rootView.findViewById(R.id.wkRelativeLayout);
        // Retry after a failed or empty first load restarts from page 1 with the full-screen
        // loading state.
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadRecords(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        loadLayout.loadState();
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off, so only load-more drives paging. It loads automatically when the
        // list reaches its end.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRecords(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRecords(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        // The adapter must exist before the first load, because the success callback in
        // loadRecords calls adapter.notifyDataSetChanged.
        initAdapter();
        loadRecords(1, HttpResult.HttpResultLoadState.FISTLOAD);

        // headerView is whatever setHeaderView stored before this call, or null if setHeaderView
        // was never called.
        topPadView.matchHeight(headerView, ScreenHelper.getStatusBarHeight(mActivity));
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<RechargeRecordBean.RechargeRecordListBean>(mContext, R.layout.layout_mine_recharge_gem_record_item, recordList) {
            @Override
            public void convert(ViewHolder holder, RechargeRecordBean.RechargeRecordListBean bean, int position) {
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status 1 is completed and 3 is failed, as the labels below show. Only
                        // other statuses start a payment, which keeps a paid order from being paid
                        // twice.
                        if (bean.getStatus() != 1 && bean.getStatus() != 3) {
                            //控制已经支付的不控治理重复支付
                            payForRecord(bean);
                        }
                    }
                });

                TextView scanTv = holder.getView(R.id.tv_status);

                if (bean.getStatus() == 1) {
                    scanTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    scanTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_9cae89));
                    scanTv.setText(getString(R.string.txt_completed));
                } else if (bean.getStatus() == 3) {
                    scanTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    scanTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_fa5151));
                    scanTv.setText(getString(R.string.pay_fail));
                } else {
                    // Pending records get a trailing arrow as a tap hint. The other two branches
                    // clear the drawable because row views are recycled and may still carry it.
                    scanTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_hong_jiantou, 0);
                    scanTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_fa5151));
                    scanTv.setText(getString(R.string.wait_for_pay));
                }
                holder.setText(R.id.tv_money, "RM" + Util.formatMoneyNotUnit(String.valueOf(bean.getMoney())));
                holder.setText(R.id.tv_time, bean.getTime());
                if (!TextUtils.isEmpty(bean.getProps())) {
                    String gemCount = "0";
                    try {
                        // Takes the text between the first colon and the last character. For
                        // example, props "{gem:50}" gives indexOf 4 and substring(5, 7), so "50".
                        // With no colon the start is 0, and everything but the last character is
                        // kept. If the range is invalid, the exception is caught and the count
                        // stays "0".
                        gemCount = bean.getProps().substring(bean.getProps().indexOf(":") + 1, bean.getProps().length() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.setText(R.id.tv_gem, "+" + gemCount);
                } else {
                    holder.setText(R.id.tv_gem, "+0");
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void payForRecord(RechargeRecordBean.RechargeRecordListBean record) {
        // The progress dialog is dismissed in both callbacks. A response with isStatu false only
        // dismisses it and does nothing else.
        showLoadingProgressDialog();
        recordPresenter.checkRecharge2(record.getSn(), new AppApiRepository.ResultCallback<BaseBean<RechargeTradeBean>>() {
            @Override
            public void onSuccess(BaseBean<RechargeTradeBean> rechargeTradeBeanBaseBean) {
                dissprogressDialog();
                if (rechargeTradeBeanBaseBean.isStatu()) {
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.sn = record.getSn();
                    eventBusEntity.productId = record.getGoodstag();
                    String payUrl = "";
                    // thirdInfo and payUrl are read only when both data and thirdInfo are present.
                    // Otherwise the event carries no thirdInfo and payUrl stays empty.
                    if (rechargeTradeBeanBaseBean.getData() != null && rechargeTradeBeanBaseBean.getData().getThirdInfo() != null) {
                        eventBusEntity.thirdInfo = JsonUtils.toJsonObject(rechargeTradeBeanBaseBean.getData().getThirdInfo());
                        payUrl = rechargeTradeBeanBaseBean.getData().getThirdInfo().getPayUrl();
                    }
                    // googlepay and stripe both hand the order to the RERECHARGE subscriber on the
                    // EventBus. Every other channel opens payUrl in a browser, and nothing happens
                    // when payUrl is empty.
                    if (CommonUtils.isSameText(record.getCc_type_name(), "googlepay")) {
                        EventBusUtils.sendEvent(new EventBusEvent<EventBusEntity>(EventBusConfig.RERECHARGE, eventBusEntity));
                    } else if (CommonUtils.isSameText(record.getCc_type_name(), "stripe")) {
                        EventBusUtils.sendEvent(new EventBusEvent<EventBusEntity>(EventBusConfig.RERECHARGE, eventBusEntity));
                    } else {
                        if (!TextUtils.isEmpty(payUrl)) {
                            BrowserActivity.newInstance(mContext, "", payUrl);
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    public void loadRecords(int page, HttpResult.HttpResultLoadState loadState) {
        // Page 1 means a fresh list. Load-more is re-enabled, the no-more-data flag is cleared and
        // the cursor is reset, so the request starts from the beginning.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastRecordId = 0;
        }
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadLayout.loadState();
        }

        // The page argument is not sent to the server. The call pages by lastRecordId and
        // PAGE_SIZE, and page only decides below whether the results replace or extend recordList.
        recordPresenter.getRechargeRecords(lastRecordId, PAGE_SIZE, startTime, endTime, new AppApiRepository.ResultCallback<BaseBean<RechargeRecordBean>>() {
            @Override
            public void onSuccess(BaseBean<RechargeRecordBean> rechargeRecordListBeanList) {
                if (rechargeRecordListBeanList.getCode() == 0) {
                    if (rechargeRecordListBeanList.getData() != null && rechargeRecordListBeanList.getData().getList() != null && rechargeRecordListBeanList.getData().getList().size() > 0) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            loadLayout.loadSuccess();
                        }
                        // PAGE, inherited from the base fragment, counts the pages shown so the
                        // next load-more passes PAGE + 1. It only advances after a non-empty page
                        // arrives.
                        if (page == 1) {
                            PAGE = 1;
                            recordList.clear();
                            recordList.addAll(rechargeRecordListBeanList.getData().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            PAGE++;
                            recordList.addAll(rechargeRecordListBeanList.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                        // A full page means more may follow, while a short page ends paging. With
                        // a PAGE_SIZE of 20, a reply of 20 keeps load-more open and a reply of 7
                        // shows the no-more-data footer. After a short first or refresh page, the
                        // footer also stops following the content.
                        if (rechargeRecordListBeanList.getData().getList().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                    || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        // The cursor is read from the end of the whole list, so after an append it
                        // is the last id of the newest page.
                        lastRecordId = recordList.get(recordList.size() - 1).getId();
                    } else {
                        // An empty reply on a first load shows the no-data state and turns off
                        // load-more. On a load-more it only marks the end of the list.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            loadLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code counts as failure. First loads show the fail state and
                    // disable load-more, while a failed load-more only closes the footer so it can
                    // be tried again.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||
                            loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        loadLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // Request errors show the message. On a first load they also show the
                // network-error state, whose retry button calls loadRecords(1) again.
                showToast(e.getDisplayMessage());
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||
                        loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    loadLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                showDateDialog();
                break;
        }
    }

    private void showDateDialog() {
        // The dialog is built once and reused, so its start and end presets are set only when it
        // is first created.
        if (dateDialog == null) {
            dateDialog = new EarningsDateDialog(mContext).setStartDate(startDate)
                    .setEndDate(endDate)
                    .setOnDateSelectedListener(new EarningsDateDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String startDate, String endDate, long startTimestamp, long endTimestamp) {
                            dateView.setText(startDate + getString(R.string.txt_zhi) + endDate);
                            startTime = startDate + " 00:00:00";
                            endTime = endDate + " 23:59:59";
                            loadRecords(1, HttpResult.HttpResultLoadState.FISTLOAD);
                        }
                    });
        }
        dateDialog.show();
    }

    /**
     * 接收通知,重新刷新界面
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Any other event code is ignored. A successful re-recharge reloads from page 1 so the
        // paid record shows its new status.
        if (event.getCode() == EventBusConfig.RERECHARGE_SUCCESS) {
            loadRecords(1, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }
}
