/*
 * Shows a numbered list of rule lines whose page title, heading and content depend on an integer
 * type that launch passes as the type extra. initData reads the type and registers an
 * AppApiRepository lifecycle observer, which onDestroy removes. initView picks the titles for the
 * type, wires the retry and refresh callbacks to loadData, then calls loadData and builds the
 * adapter. Types 0 to 3 show a whole string array under a heading, while types 4 and 5 show a
 * single tip string with the heading hidden.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：积分规则说明
 */
public class RuleDescActivity extends BaseAsyncActivity {
    public WkRelativeLayout statusLayout;
    //接口监视
    public AppApiRepository lifecycleObserver;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<String> adapter;
    public TextView titleView;
    public List<String> ruleList = new ArrayList<>();
    /**
     * Read from the type extra, or 0 when absent. A value outside 0 to 5 matches no case in either
     * switch, so no title is set and ruleList stays empty.
     */
    public int ruleType = 0;

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, RuleDescActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        lifecycleObserver = new AppApiRepository();
        getLifecycle().addObserver(lifecycleObserver);
        ruleType = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_title);
        // Types 0, 2 and 3 share the score_rule heading and type 1 uses interactive_rules. Types 4
        // and 5 hide the heading, since their content is a single statement.
        switch (ruleType) {
            case 0:
                setTitleText(getString(R.string.integral_return_statement));
                titleView.setText(getString(R.string.score_rule));
                break;
            case 1:
                setTitleText(getString(R.string.interactive_coin_revenue_description));
                titleView.setText(R.string.interactive_rules);
                break;
            case 2:
                setTitleText(getString(R.string.intimacy_integral));
                titleView.setText(getString(R.string.score_rule));
                break;
            case 3:
                setTitleText(getString(R.string.familiarity_integral));
                titleView.setText(getString(R.string.score_rule));
                break;
            case 4:
                setTitleText(getString(R.string.online_active_time_statement));
                CommonHelper.setViewVisibility(titleView,View.GONE);
                break;
            case 5:
                setTitleText(getString(R.string.calling_rate_statement));
                CommonHelper.setViewVisibility(titleView,View.GONE);
                break;
        }
        statusLayout = findViewById(R.id.wkRelativeLayout);
        statusLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                //点击失败界面重试
                loadData();
            }
        });
        // The success state is shown right away; loadData only reads local resources.
        statusLayout.loadSuccess();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        //刷新事件控制
        refreshLayout.setEnableRefresh(false);
        // With both refresh and load-more disabled, pull gestures start neither callback.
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


        // Order matters: for types 0 to 3, loadData replaces ruleList with a new list, and the
        // adapter built next must receive that final list object.
        loadData();
        setupRecyclerView();


    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<String>(mContext, R.layout.layout_rule_desc_item, ruleList) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                // The top spacer view is shown only on the first row.
                holder.setVisible(R.id.view_top, position == 0);
                // Numbering is 1-based: the row at position 0 shows 1, and position 4 shows 5.
                holder.setText(R.id.tv_number, String.valueOf(position + 1));
                holder.setText(R.id.tv_content, item);
            }
        };
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        // Removes the observer added in initData before the base teardown runs.
        getLifecycle().removeObserver(lifecycleObserver);
        super.onDestroy();
    }

    public void loadData() {
        switch (ruleType) {
            case 0:
                // Types 0 to 3 replace the field with a list backed by the chosen resource array,
                // so the empty ArrayList set at construction is no longer used.
                ruleList = Arrays.asList(getResources().getStringArray(R.array.integral_return_tag));
                break;
            case 1:
                ruleList = Arrays.asList(getResources().getStringArray(R.array.interactive_return_tag));
                break;
            case 2:
                ruleList = Arrays.asList(getResources().getStringArray(R.array.intimacy_integral_tag));
                break;
            case 3:
                ruleList = Arrays.asList(getResources().getStringArray(R.array.familiarity_integral_tag));
                break;
            case 4:
                // Types 4 and 5 add one tip string to the empty ArrayList set at construction,
                // giving a single row numbered 1.
                ruleList.add(getString(R.string.online_active_time_statement_tip));
                break;
            case 5:
                ruleList.add(getString(R.string.calling_rate_statement_tip));
                break;
        }
    }

    @Override
    public int setContentView() {
        return R.layout.layout_rule_desc;
    }
}
