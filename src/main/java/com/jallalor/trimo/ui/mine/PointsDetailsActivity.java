/*
 * Shows a month-filtered list of points records with paged loading. Retry, load-more, date change,
 * type filter and the first load all go through loadData. For page one it re-enables load-more and
 * clears the no-more-data state, and a first load also shows the loading view. After 100 ms it
 * clears the list on a first load or refresh, appends ten generated rows, notifies the adapter and
 * stops the refresh and load-more indicators. The records list is shared between loadData and the
 * adapter. The date dialog and the type popup are built on first use and reused after that.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.DateSelectBottomDialog;
import com.jallalor.trimo.model.CommonTypeEntity;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.core.ApiDispatcher;

import ui.CommonTypePopup;

public class PointsDetailsActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView dateText;
    public ImageView calendarIcon;
    public WkRelativeLayout contentLayout;
    public SmartRefreshLayout refreshLayout;
    /**
     * Passed to the adapter in initRecyclerView; loadData changes this same instance in place
     * instead of assigning a new list.
     */
    public List<String> records = new ArrayList<String>();
    public RecyclerView recyclerView;
    public CommonAdapter<String> adapter;

    public DateSelectBottomDialog dateDialog;
    public CommonTypePopup typePopup;

    public static void newInstance(Context context){
        context.startActivity(new Intent(context, PointsDetailsActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int setContentView() {
        return R.layout.layout_points_details;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.mine_points_record));
        setR1BtnImage(R.mipmap.icon_points_screening);

        //顶部时间层
        dateText = findViewById(R.id.tv_date);
        // The text is the four-digit year, then R.string.nian, then the two-digit month and
        // R.string.yue; showDateDialog later appends "01" to it to seed the dialog.
        dateText.setText(DateUtil.getDateStringFromFormat(System.currentTimeMillis(),
                "yyyy"+getString(R.string.nian)+"MM"+getString(R.string.yue)));
        calendarIcon = findViewById(R.id.iv_calendar);
        calendarIcon.setOnClickListener(this);

        //内容层
        contentLayout = findViewById(R.id.wkRelativeLayout);
        // A retry restarts from page one as a first load, so the loading view shows again.
        contentLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData(PAGE_FIST, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // Shows the content right away; the loadData call at the end of initView switches it to
        // the loading state.
        contentLayout.loadSuccess();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off and auto load-more is on, so reaching the bottom of the list
        // triggers onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // LOADMORE keeps the existing rows, so the new batch is appended.
                loadData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(PAGE_FIST, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        // Must run before loadData, whose delayed runnable calls adapter.notifyDataSetChanged;
        // refreshLayout is also bound above because loadData uses it immediately for page one.
        initRecyclerView();

        //加载数据
        loadData(PAGE_FIST, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<String>(mContext, R.layout.layout_points_details_item, records) {
            @Override
            public void convert(ViewHolder viewHolder, String s, final int position) {
                viewHolder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // position%10 cycles through the ten URLs requested, so row 13 uses index 3 and
                // the index always stays within the list.
                GlideImageLoad.loadCenterCropImage(mContext, (String) ApiDispatcher.getImageUrls(10).get(position%10), (ImageView) viewHolder.getView(R.id.siv_image));
                viewHolder.setText(R.id.tv_content, s);
                // Only the first row shows "+30" in blue; every other row shows "-30" in red.
                if (position == 0) {
                    viewHolder.setTextColor(R.id.tv_points, ContextCompat.getColor(mContext, R.color.color_149af2));
                    viewHolder.setText(R.id.tv_points, "+30");
                } else {
                    viewHolder.setTextColor(R.id.tv_points, ContextCompat.getColor(mContext, R.color.color_ff0000));
                    viewHolder.setText(R.id.tv_points, "-30");
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private static final int PAGE_FIST = 1;

    public void loadData(final int page, final HttpResult.HttpResultLoadState loadState){
        // Starting again from page one undoes a no-more-data state left by an earlier load, so a
        // new date or type can page again.
        if (page == PAGE_FIST) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
        }
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            // Only a first load switches to the full loading view; refresh and load-more rely on
            // the refresh layout's own indicators.
            contentLayout.loadState();
        }
        // Posting through the view runs the list change and adapter notify on the UI thread after
        // 100 ms.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more skips the clear, so one first load followed by two load-mores leaves
                // 30 rows.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                        || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    records.clear();
                }
                for (int i=0; i<10; i++) {
                    // Rows are numbered 1 to 10 within each batch, so the numbers repeat across
                    // pages.
                    records.add("收到 对方昵称几个字 的 礼物xxx折扣券x"+(i+1));
                }
                adapter.notifyDataSetChanged();

                contentLayout.loadSuccess();
                // Both finish calls run on every path, ending whichever indicator is active.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_calendar:
                showDateDialog();
                break;
        }
    }

    @Override
    public void onR1BtnClick() {
        // r1Btn is the title-bar button given an image in initView; the popup anchors to it.
        showTypePopup(r1Btn);
    }

    public final void showDateDialog() {
        if (dateDialog == null) {
            // The seed date is read only when the dialog is first created; later openings reuse
            // the same dialog and do not re-read dateText.
            dateDialog = new DateSelectBottomDialog(mContext).setDate(dateText.getText().toString().trim()+"01")
                    .setShowDayWheel(false).setMode(0)
            .setOnDateSelectListener(new DateSelectBottomDialog.OnDateSelectListener() {
                @Override
                public void onDateSelected(String year, String month, String day, String framework) {
                    // dateDialog is already assigned when this callback can run, because selection
                    // happens only after show.
                    dateDialog.dismiss();
                    // Only the year and month arguments are used, matching the dialog's hidden day
                    // wheel.
                    dateText.setText(year+getString(R.string.nian)+month+getString(R.string.yue));

                    // Any date selection reloads from page one as a first load.
                    loadData(PAGE_FIST, HttpResult.HttpResultLoadState.FISTLOAD);
                }
            });
        }
        dateDialog.show();
    }

    public final void showTypePopup(View view) {
        if (typePopup == null) {
            // Ids 1 to 6 follow the order the six types are listed.
            List<CommonTypeEntity> list = new ArrayList<>();
            list.add(new CommonTypeEntity(1, getString(R.string.video)));
            list.add(new CommonTypeEntity(2, getString(R.string.voice)));
            list.add(new CommonTypeEntity(3, getString(R.string.gift)));
            list.add(new CommonTypeEntity(4, getString(R.string.interactive_expression)));
            list.add(new CommonTypeEntity(5, getString(R.string.exchange)));
            list.add(new CommonTypeEntity(6, getString(R.string.withdraw_cash)));
            typePopup = new CommonTypePopup(mContext, list).setHighlightSelected(true)
                    .setListener(new CommonTypePopup.OnPositionSelectListener() {
                        @Override
                        public void onPositionSelected(int position) {
                            // Any selection reloads page one as a first load, with the loading
                            // view.
                            loadData(PAGE_FIST, HttpResult.HttpResultLoadState.FISTLOAD);
                        }
                    });
            // Gravity is set once, when the popup is created.
            typePopup.setPopupGravity(Gravity.BOTTOM);
        }
        typePopup.showPopupWindow(view);
    }
}
