/*
 * Shows a paged list of diamond consumption records for a date range chosen in a dialog.
 * setupContent finds the views, starts with the range from DateUtil's month helpers, wires the
 * footer load-more and the date dialog, binds rows through the MenuRecycleView listener and asks
 * for the first page. Every load path goes through loadRecords: load-more, a picked range, the
 * retry panel and the initial call. The shared lastId cursor decides whether a response replaces
 * or extends the list. Each response also fills typeNames, which onBind reads to label rows.
 */
package com.jallalor.trimo.route.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.SpaceItemDecoration;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.GetDiamondConsumeRecordBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.EarningsDateDialog;
import com.jallalor.trimo.widget.PlaceholderView;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.MenuRecycleView;

import java.util.HashMap;

import app.util.CommonUtils;
import app.util.ScreenHelper;

/**
 * Description:钻石消费记录页
 *
 */
public class DiamondConsumeRecordFrag extends RouteBaseFrag {

    public TextView dateText;
    public MenuRecycleView<ConsumeRecordHolder, GetDiamondConsumeRecordBean.ListBean> menuList;
    public SmartRefreshLayout refreshLayout;
    public WkRelativeLayout loadLayout;
    public EarningsDateDialog dateDialog;
    public View padView;
    public AppApiRepository presenter;
    /**
     * startDate and endDate are day strings shown in the label. startTime and endTime add times of
     * day so whole days are covered, and only those two are sent with the request.
     */
    public String startDate, endDate, startTime, endTime;
    /**
     * Paging cursor: 0 means the next response replaces the list. Otherwise it holds the id of the
     * last row of the latest non-empty page.
     */
    public int lastId = 0;
    /** Sequence number of the latest records request; responses to older requests are ignored. */
    private int requestSeq = 0;
    /**
     * Record type id to display name, merged from every response's type list. A row whose type id
     * was never delivered passes null to setText.
     */
    public HashMap<Integer, String> typeNames = new HashMap<>();

    @Override
    public void setupContent(View rootView, ViewGroup container) {
        dateText = rootView.findViewById(R.id.tv_date);
        menuList = rootView.findViewById(R.id.mrv_list);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        loadLayout = rootView.findViewById(R.id.wkRelativeLayout);
        // The failure panel only appears while lastId is 0, so a retry from it always asks for the
        // first page again.
        loadLayout.setOnReTryListener(this::loadRecords);

        dateText.setOnClickListener(this::showDatePicker);

        //设置顶部边距
        PlaceholderView pv_pad = (PlaceholderView) rootView.findViewById(R.id.pv_top_pad);
        // Sizes the top placeholder against padView using the status bar height. padView is
        // whatever setPadView supplied before this ran.
        pv_pad.matchHeight(padView, ScreenHelper.getStatusBarHeight(mActivity));

        //设置默认日期
        startDate = DateUtil.getMonthOne();
        endDate = DateUtil.getMonthLast();
        // A day string D becomes "D 00:00:00" to "D 23:59:59", so the last day of the range is
        // included in full.
        startTime = startDate + " 00:00:00";
        endTime = endDate + " 23:59:59";
        dateText.setText(String.format("%s%s%s", startDate, getString(R.string.txt_zhi), endDate));

        //设置刷新控件
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRecords();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                lastId = 0;
                loadRecords();
                // The refresh indicator is closed at once rather than when the response arrives.
                refreshLayout.finishRefresh();
            }
        });

        presenter = new AppApiRepository();

        // The dialog opens on the initial range, and its callback feeds onDateRangeSelected.
        dateDialog = new EarningsDateDialog(mContext)
                .setStartDate(startDate)
                .setEndDate(endDate)
                .setOnDateSelectedListener(this::onDateRangeSelected);

        menuList.addItemDecoration(new SpaceItemDecoration(8));
        menuList.setItemClass(ConsumeRecordHolder.class);
        menuList.setOnListener(new MenuRecycleView.ItemListener<ConsumeRecordHolder, GetDiamondConsumeRecordBean.ListBean>() {
            @Override
            public void onBind(ConsumeRecordHolder consumeRecordHolder, int i, GetDiamondConsumeRecordBean.ListBean bean) {
                consumeRecordHolder.typeView.setText(typeNames.get(bean.getType()));
                // The sign drives both the selected state and the text. For example, -5 shows "-5"
                // selected, 5 shows "+5", and 0 shows "+0" unselected.
                boolean isNegative = bean.getProp() < 0;
                consumeRecordHolder.priceView.setSelected(isNegative);
                if (isNegative) {
                    consumeRecordHolder.priceView.setText(String.valueOf(bean.getProp()));
                } else {
                    consumeRecordHolder.priceView.setText(String.format("+%s", bean.getProp()));
                }
                consumeRecordHolder.timeView.setText(bean.getCreate_time_format());
            }

            @Override
            public void onItemClick(ConsumeRecordHolder consumeRecordHolder, int i, GetDiamondConsumeRecordBean.ListBean bean) {
            }
        });

        // First request; lastId is still 0, so its response replaces the (empty) list.
        loadRecords();
    }

    public final void showDatePicker(View view) {
        dateDialog.show();
    }

    public final void onDateRangeSelected(String startDate, String endDate, long startTimeMillis, long endTimeMillis) {
        // The parameters shadow the startDate and endDate fields, so only the label and the
        // startTime and endTime bounds change here.
        dateText.setText(String.format("%s%s%s", startDate, getString(R.string.txt_zhi), endDate));
        this.startTime = startDate + " 00:00:00";
        this.endTime = endDate + " 23:59:59";
        // Resetting the cursor makes the next response replace the old range's rows instead of
        // appending to them.
        this.lastId = 0;
        loadRecords();
    }

    /**
     * Requests the records after lastId within startTime..endTime. A first page replaces the list
     * even when empty and then switches to the no-data view. Later pages append only when
     * non-empty, and an empty later page leaves lastId unchanged. Errors leave the list as it is;
     * a failed first page shows the failure panel, whose tap asks again.
     */
    private void loadRecords() {
        // Each call takes a new number. If call 1's response arrives after call 2 has started, 1
        // differs from requestSeq (2), and the response is dropped.
        final int seq = ++requestSeq;
        presenter.fetchDiamondConsumeRecord(lastId, startTime, endTime,
                new AppApiRepository.ResultCallback<GetDiamondConsumeRecordBean>() {
                    @Override
                    public void onSuccess(GetDiamondConsumeRecordBean data) {
                        if (seq != requestSeq) {
                            return;
                        }
                        refreshLayout.finishLoadMore();
                        for (GetDiamondConsumeRecordBean.TypeBean type : data.getType()) {
                            typeNames.put(type.getId(), type.getName());
                        }
                        if (lastId == 0) {
                            menuList.getMenuAdapter().replaceData(data.getList());
                            if (!CommonUtils.isEmpty2(data.getList())) {
                                // The cursor takes the last row's id. For example, rows with ids
                                // 30, 27 and 21 give lastId 21 for the next request.
                                lastId = data.getList().get(data.getList().size() - 1).getId();
                                loadLayout.loadSuccess();
                            } else {
                                loadLayout.loadNoData();
                            }
                        } else {
                            if (!CommonUtils.isEmpty2(data.getList())) {
                                menuList.getMenuAdapter().addItems(data.getList());
                                lastId = data.getList().get(data.getList().size() - 1).getId();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (seq != requestSeq) {
                            return;
                        }
                        refreshLayout.finishLoadMore();
                        // Once rows are shown, a failed later page only stops the footer spinner
                        // and keeps the list.
                        if (lastId == 0) {
                            loadLayout.loadFail();
                        }
                    }
                });
    }


    /**
     * Holds the three row views that onBind fills: type name, creation time and signed amount.
     */
    public static class ConsumeRecordHolder extends RecyclerView.ViewHolder {
        public TextView typeView;
        public TextView timeView;
        public IconTextView priceView;

        public ConsumeRecordHolder(@NonNull View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_consume_type);
            timeView = itemView.findViewById(R.id.tv_time);
            priceView = itemView.findViewById(R.id.itv_consume_price);
        }
    }

    /**
     * Must be called before setupContent, which reads padView when sizing the top placeholder.
     */
    public void setPadView(View padView) {
        this.padView = padView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_diamond_consume_record;
    }
}
