/*
 * Shows earnings totals per income type, each row giving total, today, yesterday, this week, last
 * week and this month amounts. initData reads propType from the launch intent and creates the
 * repository, and initView depends on both, so initData has to run first. initView builds the
 * title, the state layout and the list, then calls loadData. loadData requests statistics with a
 * code picked by propType, refills the shared items list the adapter reads, and switches the state
 * layout between loading, success, no-data, fail and network-error views.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.EarningsStatisticsBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 函数描述:收益统计
 */

public class EarningsStatisticsActivity extends BaseAsyncActivity{
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<EarningsStatisticsBean> adapter;
    public AppApiRepository presenter;
    /**
     * The adapter holds this same list by reference, so loadData refills it in place instead of
     * assigning a new list; a new list would leave the adapter showing old rows.
     */
    public List<EarningsStatisticsBean> items = new ArrayList<>();
    /**
     * A value of 0 picks the first title, request code 1011 and every type except 25. Any other
     * value picks the second title, request code 1002 and only types 6, 10, 19 and 29.
     */
    public int propType = 0;

    /**
     * The extra key here must match the one read in initData. If the extra is missing, propType
     * falls back to 0.
     */
    public static void launch(Context context, int propType) {
        Intent intent = new Intent(context, EarningsStatisticsActivity.class);
        intent.putExtra("propType", propType);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // The title depends on propType, so propType must already be set from the intent.
        setTitleText(propType == 0 ? getString(R.string.integral_return_statistics): getString(R.string.interactive_currency_revenue_statistics));
        setR3BtnTextAndColor(getString(R.string.detail),ContextCompat.getColor(mContext,R.color.color_c2a38f));
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        // The retry button on the error views reruns the same request.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });
        // Shows the loading view at once, before the list and the first request exist.
        stateLayout.loadState();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh and load-more are both switched off here, so the listener below only
        // fires if one of them is turned on later. Each path reloads the whole list rather than
        // fetching a next page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // The adapter must exist before loadData runs, because the success callback calls
        // notifyDataSetChanged on it.
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<EarningsStatisticsBean>(mContext, R.layout.layout_earnings_statistics_item, items) {
            @Override
            public void convert(ViewHolder holder, EarningsStatisticsBean item, int position) {
                // Only the first row shows the top spacer view, so the gap appears once above the
                // list.
                holder.setVisible(R.id.view_top,position == 0);
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                // Each known type code picks its own icon and label; codes not listed here get a
                // blank icon and label.
                switch (item.getType()){
                    case 2:
                        ivIcon.setImageResource(R.mipmap.icon_type_video);
                        tvName.setText(getString(R.string.video_return));
                        break;
                    case 3:
                        ivIcon.setImageResource(R.mipmap.icon_type_voice);
                        tvName.setText(getString(R.string.voice_return));
                        break;
                    case 4:
                        ivIcon.setImageResource(R.mipmap.icon_type_chat);
                        tvName.setText(getString(R.string.chat_return));
                        break;
                    case 5:
                        ivIcon.setImageResource(R.mipmap.icon_type_gift);
                        tvName.setText(getString(R.string.gift_return));
                        break;
                    case 6:
                        ivIcon.setImageResource(R.mipmap.icon_type_video_interaction_emoji_income);
                        tvName.setText(getString(R.string.video_interactive_emoticon_revenue));
                        break;
                    case 8:
                        ivIcon.setImageResource(R.mipmap.icon_type_activity_income);
                        tvName.setText(getString(R.string.activity_income));
                        break;
                    case 10:
                        ivIcon.setImageResource(R.mipmap.icon_type_square_interaction_special_effects_income);
                        tvName.setText(getString(R.string.square_interactive_emoticon_benefit));
                        break;
                    case 12:
                        ivIcon.setImageResource(R.mipmap.icon_type_promotion);
                        tvName.setText(R.string.promotion_income);
                        break;
                    case 15:
                        ivIcon.setImageResource(R.mipmap.icon_type_command_turntable);
                        tvName.setText(R.string.chat_interactive_game);
                        break;
                    case 19:
                        ivIcon.setImageResource(R.mipmap.icon_type_goddess_contest);
                        tvName.setText(R.string.label_goddess_game);
                        break;
                    case 20:
                        ivIcon.setImageResource(R.mipmap.icon_subscribe_to_blogger);
                        tvName.setText(R.string.subscribe_to_income);
                        break;
                    case 21:
                        ivIcon.setImageResource(R.mipmap.icon_unlock_images_and_videos);
                        tvName.setText(R.string.unlock_images_and_videos);
                        break;
                    case 23:
                        ivIcon.setImageResource(R.mipmap.icon_fate_couple_icon);
                        tvName.setText(R.string.fate_partner);
                        break;
                    case 24:
                        ivIcon.setImageResource(R.mipmap.icon_guardian_angel_icon);
                        tvName.setText(R.string.my_guardian_angel);
                        break;
                    case 29:
                        ivIcon.setImageResource(R.mipmap.icon_blogger_task);
                        tvName.setText(R.string.blogger_task);
                        break;
                    default:
                        ivIcon.setImageDrawable(null);
                        tvName.setText("");
                        break;
                }
                // Each amount is turned into a String with String.valueOf and then formatted
                // without a unit. The same is done for all six period columns.
                holder.setText(R.id.tv_gross_amount, Util.formatMoneyNotUnit(String.valueOf(item.getTotal())));
                holder.setText(R.id.tv_today, Util.formatMoneyNotUnit(String.valueOf(item.getDay())));
                holder.setText(R.id.tv_yesterday, Util.formatMoneyNotUnit(String.valueOf(item.getYesterday())));
                holder.setText(R.id.tv_thisweek, Util.formatMoneyNotUnit(String.valueOf(item.getCur_week())));
                holder.setText(R.id.tv_lastweek, Util.formatMoneyNotUnit(String.valueOf(item.getLast_week())));
                holder.setText(R.id.tv_thismonth, Util.formatMoneyNotUnit(String.valueOf(item.getMonth())));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onR3BtnClick() {
        // Opens the detail screen in the same mode as this screen by passing the current propType.
        EarningsDetailActivity.launch(mContext, propType);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // loadData uses the repository, so it must be created here before initView triggers the
        // first request.
        presenter = new AppApiRepository();
        // Registered as a lifecycle observer here and removed in onDestroy.
        getLifecycle().addObserver(presenter);
        propType = getIntent().getIntExtra("propType",0);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_earnings_statistics;
    }

    public void loadData(){
        // Each call shows the loading view again, including calls from the retry button.
        stateLayout.loadState();
        // Example: with propType 0 the request code is 1011; with propType 1 it is 1002.
        presenter.loadStatisticsTotalV2(propType == 0 ? 1011 : 1002,new AppApiRepository.ResultCallback<BaseBean<List<EarningsStatisticsBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<EarningsStatisticsBean>> data) {
                // If isStatu is false the fail view is shown and items is left as it was. A null
                // or empty data list shows the no-data view instead.
                if (data.isStatu()) {
                    if (data.getData()==null || data.getData().isEmpty()) {
                        stateLayout.loadNoData();
                    } else {
                        stateLayout.loadSuccess();
                        // Clearing first keeps repeated loads and retries from adding duplicate
                        // rows.
                        items.clear();
                        // Example: if the response holds types 2, 25 and 6, mode 0 keeps 2 and 6,
                        // while the other mode keeps only 6. If filtering drops every item, the
                        // success view still shows, with an empty list.
                        for (EarningsStatisticsBean item:data.getData()) {
                            if (propType == 0) {
                                if (item.getType() != 25) {
                                    items.add(item);
                                }
                            } else {
                                if (item.getType() == 6 || item.getType() == 10 || item.getType() == 19 || item.getType() == 29) {
                                    items.add(item);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    stateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Any ApiException shows the network-error view, whose retry button calls loadData
                // again.
                stateLayout.loadNetError();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the repository added as an observer in initData, before the base class finishes
        // destroying the activity.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }
}
