/*
 * Lets the user pick one reason from a server-supplied list and submit a report against a link or
 * a user. A static launcher stores an action type and a target id in the Intent, initData reads
 * them back and creates a repository bound to this activity's lifecycle, and initView builds the
 * list and fetches the reasons. The shared reports list and selectedId hold the selection state;
 * the last row carries the submit button. Submitting sends the type, ids and chosen reason, and
 * closes the screen when the server reports success.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.ReportEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.core.content.ContextCompat;

public class ReportActivity extends BaseAsyncActivity {
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<ReportEntity> adapter;
    /**
     * Each is read from an Intent extra with a default of 0, so a link report sends userId 0 and a
     * user report sends linkId 0.
     */
    public int actType, linkId, userId;
    public List<ReportEntity> reports = new ArrayList<>();
    /**
     * 选中的举报项
     */
    public int selectedId;
    public AppApiRepository reportRequest;

    /**
     * Sets action type 1 and only link_id, so userId is read as 0.
     */
    public static void launchForLink(Context context, int linkId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("act_type", 1);
        intent.putExtra("link_id", linkId);
        context.startActivity(intent);
    }

    /**
     * Identical to launchForUserType3 apart from the action type, 5 here, which is passed
     * unchanged to report2.
     */
    public static void launchForUserType5(Context context, int userId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("act_type", 5);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    public static void launchForUserType3(Context context, int userId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("act_type", 3);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_report;
    }

    @Override
    public void initData(Bundle instanceState) {
        reportRequest = new AppApiRepository();
        // Registering the repository as an observer ties it to this activity's lifecycle;
        // onDestroy removes it again.
        getLifecycle().addObserver(reportRequest);
        actType = getIntent().getIntExtra("act_type", 0);
        linkId = getIntent().getIntExtra("link_id", 0);
        userId = getIntent().getIntExtra("userid", 0);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.report));
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.transparent);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadReportList();
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh and load-more are both disabled and the listener bodies are empty, so
        // loadReportList is the only way the list is filled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        setupRecyclerView();
        loadReportList();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<ReportEntity>(mContext, R.layout.layout_report_item, reports) {
            @Override
            public void convert(ViewHolder holder, ReportEntity item, int position) {
                // The tip view is shown only above the first row.
                if (position == 0) {
                    holder.setVisible(R.id.tv_tip, true);
                } else {
                    holder.setVisible(R.id.tv_tip, false);
                }
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing every flag before setting the tapped one keeps at most one row
                        // selected; tapping row 2 after row 0 leaves only row 2 flagged.
                        for (ReportEntity reportEntity : reports) {
                            reportEntity.setbSelect(false);
                        }
                        item.setbSelect(true);
                        selectedId = item.getId();
                        // The can-post flag is kept on the last entry because that row draws the
                        // submit button; picking an entry whose id is 0 or less turns it back off.
                        if (selectedId > 0) {
                            reports.get(reports.size() - 1).setbCanBePost(true);
                        } else {
                            reports.get(reports.size() - 1).setbCanBePost(false);
                        }
                        // A full rebind is needed because the old selection, the new one and the
                        // last row can all change from a single tap.
                        adapter.notifyDataSetChanged();
                    }
                });
                holder.setText(R.id.tv_content, item.getName());
                if (item.isbSelect()) {
                    holder.setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, R.color.color_149af2));
                    holder.setVisible(R.id.iv_select, true);
                } else {
                    holder.setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, R.color.black));
                    holder.setVisible(R.id.iv_select, false);
                }
                View view = holder.getView(R.id.view_line);
                // The last row hides its divider with INVISIBLE, which keeps the row's height, and
                // shows the submit button.
                if (position == reports.size() - 1) {
                    CommonHelper.setViewVisibility(view, View.INVISIBLE);
                    holder.setVisible(R.id.tv_report, true);
                } else {
                    CommonHelper.setViewVisibility(view, View.VISIBLE);
                    holder.setVisible(R.id.tv_report, false);
                }
                // Only the last row shows tv_report, so in practice this background choice is
                // visible only there.
                if (item.isbCanBePost()) {
                    holder.setBackgroundRes(R.id.tv_report, R.drawable.shape_0abdff_to_1c9bf0_100radius_bg);
                } else {
                    holder.setBackgroundRes(R.id.tv_report, R.drawable.shape_bfbfbf_20radius_bg);
                }
                holder.setOnClickListener(R.id.tv_report, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // selectedId is checked again here, so a tap without a positive reason id
                        // does nothing, whatever the button looks like.
                        if (selectedId > 0) {
                            submitReport();
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void loadReportList() {
        // The loading state is shown first; a response counts as success only if its status is
        // true and its list is non-null and non-empty, otherwise the layout shows the fail state.
        stateLayout.loadState();
        reportRequest.getReportConf2(new AppApiRepository.ResultCallback<BaseBean<ReportEntity>>() {
            @Override
            public void onSuccess(BaseBean<ReportEntity> response) {
                if (response.isStatu() && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                    stateLayout.loadSuccess();
                    // The list object the adapter holds is cleared and refilled in place rather
                    // than replaced, so the adapter sees the new rows.
                    reports.clear();
                    reports.addAll(response.getData().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    stateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                // Network errors show a toast plus the net-error state, whose retry listener calls
                // loadReportList again.
                stateLayout.loadNetError();
            }
        });
    }

    private void submitReport() {
        // The dialog is dismissed in both callbacks; a response whose status is false closes it
        // without a message and keeps the screen open.
        showLoadingProgressDialog(getString(R.string.reporting_please_hold_on));
        reportRequest.report2(actType, "", linkId, "", selectedId, userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                dissprogressDialog();
                if (response.isStatu()) {
                    showToast(getString(R.string.report_success));
                    onBackPressed();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the observer added in initData before the base class tears down.
        getLifecycle().removeObserver(reportRequest);
        super.onDestroy();
    }
}
