/*
 * Shows a blogger's paged intimacy log for a date range, along with the range total, and lets the
 * user change the range or pull to refresh. initData reads the blogger id from the launching
 * intent and ties the repository to the activity lifecycle. initView sets a default range of seven
 * days ago through today, wires the loading, refresh and list views, and fires the first request.
 * Every load goes through requestHistory, whose callback updates the status layout, the refresh
 * layout, the PAGE counter and dataList. dataList is shared with the list adapter. Picking a new
 * range in the date dialog stores it and reloads from page 1.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TextFormatUtil;
import app.intimacy.IntimacyHelper;
import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.IntimacyLogItemBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.EarningsDateDialog;
import com.jallalor.trimo.dialog.InteractiveWarnDialog;
import com.jallalor.yyhj_lib.BaseActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.picture.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also handles clicks for the back, warning and date views. The fields below hold the state shared
 * between the request callback, the adapter and the date dialog.
 */
public class InteractiveHistoryActivity extends BaseActivity
        implements View.OnClickListener {
    public RecyclerView recyclerView;
    public CommonAdapter adapter;
    /**
     * The adapter is built on this exact list instance, so it is only ever cleared and refilled in
     * place. Replacing it with a new list would leave the adapter drawing stale rows.
     */
    public List<IntimacyLogItemBean.ListBean> dataList = new ArrayList<>();
    public SmartRefreshLayout refreshLayout;
    public WkRelativeLayout loadLayout;
    public TextView dateText;
    public TextView totalValueText;
    /**
     * These slash-format strings, seen in the header text, are what each request sends as the
     * range bounds.
     */
    public String startDate, endDate;
    /**
     * Computed alongside the strings from the same range; the endTime bound covers up to 23:59:59
     * of the end day.
     */
    public long startTime = 0, endTime = 0;
    /**
     * Overwritten from every non-empty successful page, including load-more pages.
     */
    public double total = 0;
    /**
     * Built on first use and then reused for later opens.
     */
    public EarningsDateDialog dateDialog;

    public AppApiRepository historyModel;
    public int bloggerId;
    public SharedManager sharedManager;

    /**
     * The id goes under the "blogger_id" key that initData reads back; a launch without it makes
     * initData fall back to 0.
     */
    public static void start(Context context, int bloggerId) {
        Intent intent = new Intent(context, InteractiveHistoryActivity.class);
        intent.putExtra("blogger_id", bloggerId);
        context.startActivity(intent);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void initData(Bundle savedInstanceState) {
        historyModel = new AppApiRepository();
        // Registering as an observer lets the repository follow this activity's lifecycle;
        // onDestroy undoes it.
        getLifecycle().addObserver(historyModel);
        sharedManager = SharedManager.getInstance(mContext);
        bloggerId = getIntent().getIntExtra("blogger_id", 0);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        // Icons can only be darkened where supported; elsewhere only the status bar font is
        // darkened.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_interactive_history;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_warn).setOnClickListener(this);
        totalValueText = findViewById(R.id.tv_current_total_intimacy_value);

        dateText = findViewById(R.id.rtv_date);
        dateText.setOnClickListener(this);
        // The default range runs from seven days ago to today, and the header joins the two ends
        // with the txt_zhi string.
        this.startDate = DateUtil.getSevendaysAgo();
        this.endDate = DateUtil.getCurrentDateSlash();
        dateText.setText(startDate + " " + getString(R.string.txt_zhi) + " " + endDate);
        this.startTime = DateUtil.getStringToDate(startDate, "yyyy-MM-dd") / 1000;
        // Adding 23:59:59 makes the end bound include the whole last day; both results are divided
        // by 1000 before being stored.
        this.endTime = DateUtil.getStringToDate(endDate + " 23:59:59", "yyyy-MM-dd HH:mm:ss") / 1000;

        loadLayout = findViewById(R.id.wkRelativeLayout);
        loadLayout.setLOADING_IMG(R.mipmap.lib_white_loading_img);
        loadLayout.setNO_DATA_IMG(R.mipmap.lib_white_loading_img);
        loadLayout.setText_color(mContext.getColor(R.color.white));
        loadLayout.setAllviewBackgroundColor(mContext.getColor(R.color.transparent));
        // Retry repeats the first load of page 1, so the full-screen loading state shows again.
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                requestHistory(1, HttpResultLoadState.FISTLOAD);
            }
        });
        // The layout starts in the success state; requestHistory below switches it to loading
        // right away.
        loadLayout.loadSuccess();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Load more asks for PAGE + 1, but PAGE only advances in a successful callback. After a
        // failed load more, the next attempt asks for the same page again.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestHistory(InteractiveHistoryActivity.this.PAGE + 1, HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestHistory(1, HttpResultLoadState.REFRESH);
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        // The adapter is attached before the first request so the first results have a target. The
        // callback still checks adapter for null.
        initRecyclerView();


        requestHistory(1, HttpResultLoadState.FISTLOAD);
    }

    /**
     * Central loader for every path. page 1 means a reset, and loadState chooses how the outcome
     * is shown: FISTLOAD and REFRESH drive the full-screen status layout, while LOADMORE only
     * finishes the footer. If historyModel is null, nothing is sent and the refresh layout is
     * never finished.
     */
    private void requestHistory(int page, HttpResultLoadState loadState) {

        // An earlier response may have turned load more off or marked no more data, so any page-1
        // request restores both first.
        if (page == 1) {
            if (this.refreshLayout != null) {
                this.refreshLayout.setEnableLoadMore(true);
                this.refreshLayout.resetNoMoreData();
            }
        }

        if (loadState == HttpResultLoadState.FISTLOAD) {
            if (this.loadLayout != null) {
                this.loadLayout.loadState();
            }
        }
        if (historyModel != null) {
            // Sends the page, the blogger id and the two date strings.
            historyModel.getIntimacyLog(page, bloggerId, this.startDate, this.endDate, new AppApiRepository.ResultCallback<BaseBean<IntimacyLogItemBean>>() {
                @Override
                public void onSuccess(BaseBean<IntimacyLogItemBean> data) {
                    // A null body is handled like a failed status (the else branch further down).
                    if (data != null) {

                        if (data.isStatu()) {
                            // A missing data object, a missing list and an empty list all count as
                            // an empty page.
                            if (data.getData() == null || data.getData().getList() == null
                                    || data.getData().getList().isEmpty()) {
                                // On a first load or refresh this shows the no-data view, turns
                                // load more off and clears the rows. On a load more it only marks
                                // the footer as having no more data.
                                if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                    if (InteractiveHistoryActivity.this.loadLayout != null) {
                                        InteractiveHistoryActivity.this.loadLayout.loadNoData();
                                    }
                                    if (InteractiveHistoryActivity.this.refreshLayout != null) {
                                        InteractiveHistoryActivity.this.refreshLayout.setEnableLoadMore(false);
                                        InteractiveHistoryActivity.this.refreshLayout.finishRefresh();
                                    }
                                    // an empty next page keeps the rows already shown
                                    InteractiveHistoryActivity.this.dataList.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (InteractiveHistoryActivity.this.refreshLayout != null) {
                                        InteractiveHistoryActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            } else {
                                // The full-screen layout is only touched on first load or refresh;
                                // a load-more page leaves it as it is.
                                if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                    if (InteractiveHistoryActivity.this.loadLayout != null) {
                                        InteractiveHistoryActivity.this.loadLayout.loadSuccess();
                                    }
                                    if (InteractiveHistoryActivity.this.refreshLayout != null) {
                                        InteractiveHistoryActivity.this.refreshLayout.finishRefresh();
                                    }
                                }

                                InteractiveHistoryActivity.this.total = data.getData().getTotal();
                                // The header shows the total rounded to one decimal.
                                totalValueText.setText(TextFormatUtil.formatOneDecimal(InteractiveHistoryActivity.this.total));

                                // Page 1 resets the counter and replaces the rows; any other page
                                // appends. For example, with PAGE at 1, a load more asks for 2,
                                // and its success raises PAGE to 2. This relies on one request
                                // being in flight at a time, because the code increments PAGE
                                // rather than setting it to page.
                                if (page == 1) {
                                    InteractiveHistoryActivity.this.PAGE = 1;
                                    dataList.clear();
                                } else {
                                    InteractiveHistoryActivity.this.PAGE++;
                                }
                                dataList.addAll(data.getData().getList());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                // isMore decides whether the footer stays ready for another load
                                // or shows that the list has ended.
                                if (data.getData().isMore()) {
                                    if (InteractiveHistoryActivity.this.refreshLayout != null) {
                                        InteractiveHistoryActivity.this.refreshLayout.finishLoadMore();
                                    }
                                } else {
                                    // 暂无更多数据
                                    if (InteractiveHistoryActivity.this.refreshLayout != null) {
                                        InteractiveHistoryActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    // After a first load or refresh that fits in a single page,
                                    // the footer no longer follows the content.
                                    if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                        if (InteractiveHistoryActivity.this.refreshLayout != null) {
                                            InteractiveHistoryActivity.this.refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A response with a failed status shows the fail view and stops load
                            // more on first load or refresh. On a load more it only ends the
                            // footer spinner, so the user can try again.
                            if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                // 加载失败
                                if (InteractiveHistoryActivity.this.loadLayout != null) {
                                    InteractiveHistoryActivity.this.loadLayout.loadFail();
                                }
                                if (InteractiveHistoryActivity.this.refreshLayout != null) {
                                    InteractiveHistoryActivity.this.refreshLayout.setEnableLoadMore(false);
                                    InteractiveHistoryActivity.this.refreshLayout.finishRefresh();
                                }
                            } else {
                                // 加载失败
                                if (InteractiveHistoryActivity.this.refreshLayout != null) {
                                    InteractiveHistoryActivity.this.refreshLayout.finishLoadMore();
                                }
                            }
                        }
                    } else {
                        if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                            // 加载失败
                            if (InteractiveHistoryActivity.this.loadLayout != null) {
                                InteractiveHistoryActivity.this.loadLayout.loadFail();
                            }
                            if (InteractiveHistoryActivity.this.refreshLayout != null) {
                                InteractiveHistoryActivity.this.refreshLayout.setEnableLoadMore(false);
                                InteractiveHistoryActivity.this.refreshLayout.finishRefresh();
                            }
                        } else {
                            // 加载失败
                            if (InteractiveHistoryActivity.this.refreshLayout != null) {
                                InteractiveHistoryActivity.this.refreshLayout.finishLoadMore();
                            }
                        }
                    }
                }

                // A network or API error shows its display message as a toast. On first load or
                // refresh it switches to the net-error view, whose retry calls requestHistory
                // again. finishRefresh runs on every path here so the header spinner always stops.
                @Override
                public void onError(ApiException e) {
                    showToast(e.getDisplayMessage());
                    if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                        // 网络错误
                        if (InteractiveHistoryActivity.this.loadLayout != null) {
                            InteractiveHistoryActivity.this.loadLayout.loadNetError();
                        }
                        if (InteractiveHistoryActivity.this.refreshLayout != null) {
                            InteractiveHistoryActivity.this.refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // 加载失败
                        if (InteractiveHistoryActivity.this.refreshLayout != null) {
                            InteractiveHistoryActivity.this.refreshLayout.finishLoadMore();
                        }
                    }
                    if (InteractiveHistoryActivity.this.refreshLayout != null) {
                        InteractiveHistoryActivity.this.refreshLayout.finishRefresh();
                    }
                }
            });
        }
    }

    /**
     * A vertical list that renders each log entry with interactive_history_task_item, reading from
     * dataList.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CommonAdapter<IntimacyLogItemBean.ListBean>(this.mContext, R.layout.interactive_history_task_item
                , this.dataList) {

            @Override
            public void convert(ViewHolder holder, IntimacyLogItemBean.ListBean item, int position) {

                ImageView iv_task_icon = holder.getView(R.id.iv_task_icon);

                TextView tv_task_name = holder.getView(R.id.tv_task_name);
                TextView tv_date = holder.getView(R.id.tv_date);
                TextView tv_value = holder.getView(R.id.tv_value);

                int type = item.getType();
                // The entry's type picks both the icon resource and the task name through
                // IntimacyHelper.
                int iconType = IntimacyHelper.getHistoryTaskIcon(type);
                String taskTypeName = IntimacyHelper.getTaskTypeName(mContext, type);
                String date = item.getCreate_time();

                // Every "-" in the creation time becomes "/", matching the slash style of the
                // range header.
                if (date.contains("-")) {
                    date = date.replace("-", "/");
                }
                double value = item.getValue();

                iv_task_icon.setImageResource(iconType);
                tv_task_name.setText(taskTypeName);
                tv_date.setText(date);

                // A negative value shows with its own minus sign from formatting. Zero and
                // positive values get a "+" prefix, so 3.5 becomes "+" followed by
                // formatDoubleTwo(3.5).
                if (value < 0) {
                    tv_value.setText("" + Util.formatDoubleTwo(value));
                } else {
                    tv_value.setText("+" + Util.formatDoubleTwo(value));
                }

            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        // Taps that DoubleUtils treats as a fast repeat are dropped, which keeps a double tap
        // from, say, opening two warning dialogs.
        if (DoubleUtils.isFastDoubleClick()) {
            // 不允许快速点击
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_warn) {
            InteractiveWarnDialog warnDialog = new InteractiveWarnDialog(mContext);
            warnDialog.show();
        } else if (id == R.id.rtv_date) {
            showDateDialog();
        }

    }

    /**
     * The current range is handed to the dialog only when it is first built. A selection copies
     * the new range into the header and fields, then reloads page 1 as REFRESH, so the full-screen
     * loading view is not shown, though no-data or fail states still are.
     */
    private void showDateDialog() {
        if (dateDialog == null) {
            dateDialog = new EarningsDateDialog(this.mContext)
                    .setStartDate(startDate)
                    .setEndDate(endDate)
                    .setOnDateSelectedListener(new EarningsDateDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String startDate, String endDate, long startTime, long endTime) {
                            dateText.setText(startDate + " " + getString(R.string.txt_zhi) + " " + endDate);
                            InteractiveHistoryActivity.this.startDate = startDate;
                            InteractiveHistoryActivity.this.endDate = endDate;
                            InteractiveHistoryActivity.this.startTime = startTime;
                            InteractiveHistoryActivity.this.endTime = endTime;
                            requestHistory(1, HttpResultLoadState.REFRESH);
                        }
                    });
        }
        dateDialog.show();
    }

    @Override
    public void onDestroy() {
        // Removes the observer added in initData before the base class tears down.
        if (historyModel != null) {
            getLifecycle().removeObserver(historyModel);
        }
        super.onDestroy();
    }
}
