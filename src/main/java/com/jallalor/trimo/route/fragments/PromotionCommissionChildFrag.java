/*
 * Lists promotion users for one query type, filtered by a date range and paged by cursor. The
 * query type comes from the fragment arguments on first resume, which triggers the first loadData
 * call. After that, the date dialog and the refresh layout call loadData again. lastId holds the
 * id of the last loaded user and is reset to 0 for a fresh list. loadSeq numbers each request so
 * that only the latest response is applied.
 */
package com.jallalor.trimo.route.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.SpaceItemDecoration;

import app.social.AppApiRepository;

import app.util.CommonUtils;

import com.jallalor.networklib.bean.GetPromotionUserDataBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.EarningsDateDialog;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.StyleTextView;

import java.util.List;

/**
 * 我的下级
 */
public class PromotionCommissionChildFrag extends RouteBaseFrag {
    public TextView dateView;

    public SmartRefreshLayout refreshLayout;

    public WkRelativeLayout loadLayout;

    public MenuRecycleView<UserViewHolder, GetPromotionUserDataBean> listView;

    public String startDate;

    public String endDate;

    public String startTime;

    public String endTime;

    public AppApiRepository requester;

    public EarningsDateDialog dateDialog;

    /**
     * lastId is the cursor sent with each request, and 0 means a fresh first page. queryType is
     * sent with the query and decides which optional row fields are shown.
     */
    public int lastId, queryType;

    /**
     * Incremented for every request. A response whose captured number no longer matches is
     * dropped, so a slow older request cannot overwrite a newer one.
     */
    private int loadSeq;

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView userNameView;
        public StyleTextView userIdView;
        public StyleTextView registerTimeView;
        public StyleTextView rechargeView;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            rechargeView = itemView.findViewById(R.id.stv_recharge_money);
            userIdView = itemView.findViewById(R.id.stv_user_id);
            registerTimeView = itemView.findViewById(R.id.stv_register_time);
        }
    }

    @Override
    public void onFirstResume() {
        // Nothing loads without arguments. A missing queryType key reads as 0, and for that value
        // onBind hides both optional fields.
        if (getArguments() != null) {
            queryType = getArguments().getInt("queryType");
            loadData();
        }
    }

    private void loadData() {
        // The cursor is captured before the call so each response is judged by the request it
        // answers, even if lastId changes in the meantime.
        final int requestLastId = lastId;
        final int seq = ++loadSeq;
        requester.getPromotionUserData2(requestLastId, queryType, startTime, endTime, new AppApiRepository.ResultCallback<List<GetPromotionUserDataBean>>() {
            @Override
            public void onSuccess(List<GetPromotionUserDataBean> users) {
                if (seq != loadSeq) {
                    return;
                }
                // A request made with cursor 0 replaces the list or shows the no-data state. Any
                // other request appends its users.
                if (requestLastId == 0) {
                    if (!CommonUtils.isEmpty2(users)) {
                        loadLayout.loadSuccess();
                        listView.getMenuAdapter().replaceData(users);
                    } else {
                        loadLayout.loadNoData();
                    }
                } else {
                    listView.getMenuAdapter().addItems(users);
                }
                // The cursor moves to the value the helper returns for the last user under
                // "getId". That value is parsed as an int, so it must be numeric text. A null
                // result leaves lastId unchanged.
                Object lastValue = CommonUtils.getLastValue(users, "getId");
                if (lastValue != null) {
                    lastId = Integer.parseInt(String.valueOf(lastValue));
                }
            }

            @Override
            public void onError(ApiException e) {
                // Only a failed current first page shows the no-data state. Failed later pages and
                // stale responses are ignored.
                if (seq == loadSeq && requestLastId == 0) {
                    loadLayout.loadNoData();
                }
            }
        });
    }

    @Override
    public void setupContent(View rootView, ViewGroup container) {
        dateView = rootView.findViewById(R.id.tv_date);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        loadLayout = rootView.findViewById(R.id.wkRelativeLayout);
        listView = rootView.findViewById(R.id.mrv_list);
        startDate = DateUtil.getMonthOne();
        endDate = DateUtil.getMonthLast();

        startTime = startDate + " 00:00:00";
        endTime = endDate + " 23:59:59";

        dateView.setText(String.format("%s%s%s", startDate, getString(R.string.txt_zhi), endDate));
        requester = new AppApiRepository();
        dateDialog = new EarningsDateDialog(mContext)
                .setStartDate(startDate)
                .setEndDate(endDate)
                .setOnDateSelectedListener((startDate, endDate, startTimestamp, endTimestamp) -> {
                    dateView.setText(String.format("%s%s%s", startDate, getString(R.string.txt_zhi), endDate));
                    this.startTime = startDate + " 00:00:00";
                    this.endTime = endDate + " 23:59:59";
                    lastId = 0;
                    loadData();
                });
        dateView.setOnClickListener((view) -> dateDialog.show());
        listView.addItemDecoration(new SpaceItemDecoration(10));
        listView.setItemClass(UserViewHolder.class);
        listView.setOnListener(new MenuRecycleView.ItemListener<UserViewHolder, GetPromotionUserDataBean>() {
            @Override
            public void onBind(UserViewHolder userViewHolder, int i, GetPromotionUserDataBean userDataBean) {
                userViewHolder.userNameView.setText(userDataBean.getNickname());
                userViewHolder.userIdView.setFormatArgs(userDataBean.getUserid());
                userViewHolder.registerTimeView.setFormatArgs(userDataBean.getReg_time());
                userViewHolder.rechargeView.setFormatArgs(CommonUtils.roundHalfUpTrimmed(userDataBean.getRecharge(), 2));
                // queryType 1 shows the recharge amount and 2 the registration time. Each row
                // hides the field that does not apply.
                userViewHolder.rechargeView.setVisibility(queryType == 1 ? View.VISIBLE : View.GONE);
                userViewHolder.registerTimeView.setVisibility(queryType == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onItemClick(UserViewHolder userViewHolder, int i, GetPromotionUserDataBean userDataBean) {

            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The layout indicators are finished as soon as the request is sent, not when it
                // returns. Load-more reuses the current lastId, while refresh first resets it to
                // 0.
                loadData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                lastId = 0;
                loadData();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_promotion_commission_child;
    }
}
