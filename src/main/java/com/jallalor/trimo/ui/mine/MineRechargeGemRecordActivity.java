/*
 * Shows a paged list of the user's gem recharge records for a date range and lets unfinished
 * records be submitted again. initView sets the range to the current month, wires up the
 * load-state view, the load-more footer and the adapter, then requests the first page. loadRecords
 * pages by sending the id of the last shown record (lastId) as a cursor, using PAGE and PAGE_SIZE,
 * which are not declared here. Tapping a record whose status is neither 1 nor 3 checks it with the
 * server and, on success, posts a RERECHARGE event. A RERECHARGE_SUCCESS event coming back reloads
 * the list from page 1.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RechargeRecordBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.EarningsDateDialog;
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

public class MineRechargeGemRecordActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * This is the same list handed to CommonAdapter, so loadRecords changes it in place and then
     * calls notifyDataSetChanged to redraw.
     */
    public List<RechargeRecordBean.RechargeRecordListBean> mRecords = new ArrayList<>();
    public CommonAdapter<RechargeRecordBean.RechargeRecordListBean> mAdapter;
    public TextView mDateText;
    public EarningsDateDialog mDateDialog;
    public AppApiRepository mAppApiRepository;
    public RecyclerView mRecyclerView;
    public SmartRefreshLayout mRefreshLayout;
    public WkRelativeLayout mLoadStateLayout;

    /**
     * No extras are passed; the date range is computed in initView.
     */
    public static void newInstance(Context c) {
        c.startActivity(new Intent(c, MineRechargeGemRecordActivity.class));
    }

    /**
     * The date fields hold plain day strings shown in the date text and given to the dialog; the
     * time fields are what the server receives.
     */
    public String mStartDate, mEndDate;
    public String mStartTime, mEndTime;
    // id of the last loaded record, used as the paging cursor
    public int lastId = 0;

    @Override
    public int setContentView() {
        return R.layout.layout_mine_recharge_gem_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration is needed for onMessageEvent to receive RERECHARGE_SUCCESS, and it is
        // undone in onDestroy.
        EventBusUtils.register(this);
        mAppApiRepository = new AppApiRepository();
        // The repository observes this activity's lifecycle; loadRecords and submitRecharge both
        // issue their requests through it.
        getLifecycle().addObserver(mAppApiRepository);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.recharge_record));
        mDateText = findViewById(R.id.tv_date);
        mDateText.setOnClickListener(this);

        mStartDate = DateUtil.getMonthOne();
        mEndDate = DateUtil.getMonthLast();
        mDateText.setText(mStartDate + getString(R.string.txt_zhi) + mEndDate);
        // A start day D becomes "D 00:00:00" and an end day E becomes "E 23:59:59", so both end
        // days are covered in full.
        mStartTime = mStartDate + " 00:00:00";
        mEndTime = mEndDate + " 23:59:59";

        mLoadStateLayout = findViewById(R.id.wkRelativeLayout);
        mLoadStateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry restarts at page 1 with FISTLOAD, so the load-state view shows loading
                // again before the request.
                loadRecords(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        mLoadStateLayout.loadState();

        mRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Only load-more is offered here; onRefresh is still implemented because the combined
        // listener interface requires it.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE is increased only after a page returns rows, so a failed load-more asks for
                // the same page number again. The request itself continues from lastId.
                loadRecords(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRecords(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        setupRecyclerView();

        // This runs after setupRecyclerView because a successful response calls
        // mAdapter.notifyDataSetChanged.
        loadRecords(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void setupRecyclerView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CommonAdapter<RechargeRecordBean.RechargeRecordListBean>(
                mContext, R.layout.layout_mine_recharge_gem_record_item, mRecords) {
            @Override
            public void convert(ViewHolder holder, RechargeRecordBean.RechargeRecordListBean record, int position) {
                // The listener is set again on every bind, so a recycled holder never acts on the
                // record it showed before.
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status 1 is shown as completed and 3 as failed; only rows with any other
                        // status, shown as waiting for payment, resubmit on tap.
                        if (record.getStatus() != 1 && record.getStatus() != 3) {
                            submitRecharge(record);
                        }
                    }
                });

                TextView statusTV = (TextView) holder.getView(R.id.tv_status);
                if (record.getStatus() == 1) {
                    // The drawables are cleared explicitly because a recycled view may still carry
                    // the arrow from a pending row.
                    statusTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    statusTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_9cae89));
                    statusTV.setText(getString(R.string.txt_completed));
                } else if (record.getStatus() == 3) {
                    statusTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    statusTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_fa5151));
                    statusTV.setText(getString(R.string.pay_fail));
                } else {
                    statusTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_hong_jiantou, 0);
                    statusTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_fa5151));
                    statusTV.setText(getString(R.string.wait_for_pay));
                }

                // The money value goes through Util.formatMoneyNotUnit and gets an "RM" prefix.
                holder.setText(R.id.tv_money, "RM" + Util.formatMoneyNotUnit(String.valueOf(record.getMoney())));
                holder.setText(R.id.tv_time, record.getTime());

                if (!TextUtils.isEmpty(record.getProps())) {
                    // gem count sits between the first ':' and the last character of props
                    String gem = "0";
                    try {
                        // For a props value "a:12b" this yields "12". Without a ':' indexOf
                        // returns -1, so only the last character is dropped. For props ":" the
                        // call is substring(1, 0), which throws; the exception is caught and gem
                        // stays "0".
                        gem = record.getProps().substring(record.getProps().indexOf(":") + 1, record.getProps().length() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.setText(R.id.tv_gem, "+" + gem);
                } else {
                    holder.setText(R.id.tv_gem, "+0");
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    public final void submitRecharge(RechargeRecordBean.RechargeRecordListBean record) {
        // The progress dialog is dismissed in both callbacks, so it never stays open after the
        // request ends.
        showLoadingProgressDialog();
        mAppApiRepository.checkRecharge(record.getSn(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                // When statu is false, only the dialog is dismissed. The event carries sn and
                // goodstag (as productId) for a RERECHARGE subscriber; this activity itself reacts
                // only to RERECHARGE_SUCCESS.
                if (result.isStatu()) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.sn = record.getSn();
                    entity.productId = record.getGoodstag();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RERECHARGE, entity));
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    private void showDatePicker() {
        // The dialog is built once and reused, so the start and end dates passed here are the
        // initial month's, set only at creation.
        if (mDateDialog == null) {
            mDateDialog = new EarningsDateDialog(mContext)
                    .setStartDate(mStartDate)
                    .setEndDate(mEndDate)
                    .setOnDateSelectedListener(new EarningsDateDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String startDate, String endDate, long startTime, long endTime) {
                            mDateText.setText(startDate + getString(R.string.txt_zhi) + endDate);
                            mStartTime = startDate + " 00:00:00";
                            mEndTime = endDate + " 23:59:59";
                            // A new range restarts at page 1, which resets lastId and the
                            // no-more-data state before the request.
                            loadRecords(1, HttpResult.HttpResultLoadState.FISTLOAD);
                        }
                    });
        }
        mDateDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_date) {
            showDatePicker();
        }
    }

    public void loadRecords(final int pageNo, final HttpResult.HttpResultLoadState loadState) {
        // Page 1 resets the cursor to 0 and turns load-more back on, so a no-more-data state left
        // from an earlier range cannot block the new one.
        if (pageNo == 1) {
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.resetNoMoreData();
            lastId = 0;
        }
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            mLoadStateLayout.loadState();
        }
        // The server gets lastId, not pageNo. pageNo only decides whether the result replaces the
        // list or is appended to it.
        mAppApiRepository.getRechargeRecords(lastId, PAGE_SIZE, mStartTime, mEndTime, new AppApiRepository.ResultCallback<BaseBean<RechargeRecordBean>>() {
            @Override
            public void onSuccess(BaseBean<RechargeRecordBean> result) {
                // Only code 0 counts as success; any other code takes the same path as an empty or
                // failed load.
                if (result.getCode() == 0) {
                    if (result.getData() != null &&
                            result.getData().getList() != null && result.getData().getList().size() > 0) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||
                                loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            mLoadStateLayout.loadSuccess();
                        }
                        if (pageNo == 1) {
                            PAGE = 1;
                            mRecords.clear();
                            mRecords.addAll(result.getData().getList());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            PAGE++;
                            mRecords.addAll(result.getData().getList());
                            mAdapter.notifyDataSetChanged();
                        }
                        // If PAGE_SIZE were 20, a page of 20 rows leaves load-more open, while a
                        // page of 7 ends paging.
                        if (result.getData().getList().size() == PAGE_SIZE) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||
                                    loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                // When the first page is already short, the footer stops following
                                // the content, so it does not sit under a short list.
                                mRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        // The cursor is taken from the last item of the whole list after
                        // appending, so the next load-more continues after it.
                        lastId = mRecords.get(mRecords.size() - 1).getId();
                    } else {
                        // An empty result on a first load or refresh shows the no-data view and
                        // turns off load-more; on load-more it just marks the end.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||
                                loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            mLoadStateLayout.loadNoData();
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||
                            loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        mLoadStateLayout.loadFail();
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                }
                // finishRefresh runs on every success path, so any refresh indicator is always
                // closed.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                // On a first load the error view offers the retry set in initView. On load-more
                // only the footer is closed, and PAGE and lastId stay as they were, so the next
                // scroll asks for the same data again.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||
                        loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    mLoadStateLayout.loadNetError();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        // The observer is removed before super.onDestroy, which pairs with addObserver in
        // initData.
        getLifecycle().removeObserver(mAppApiRepository);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // After another component reports a successful recharge, the list reloads from page 1 so
        // the record's new status is shown.
        if (event.getCode() == EventBusConfig.RERECHARGE_SUCCESS) {
            loadRecords(1, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }
}
