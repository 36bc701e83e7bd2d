/*
 * Shows a list of rule entries, each a bold title followed by its content, built from two parallel
 * string arrays. initView sets the title and the status layout and wires the retry and refresh
 * callbacks to loadData. It then fills ruleList through loadData and binds that same list object
 * to a RecyclerView adapter. An AppApiRepository is registered as a lifecycle observer in initData
 * and removed in onDestroy.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.RuleDescBean;
import com.jallalor.yyhj_lib.util.SpanUtils;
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
public class RuleDesc2Activity extends BaseAsyncActivity {
    public WkRelativeLayout statusLayout;
    //接口监视
    public AppApiRepository lifecycleObserver;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<RuleDescBean> adapter;
    /**
     * Shared list: loadData appends to it, and the adapter is built over this same instance, so
     * entries added before setupRecyclerView appear on the first bind.
     */
    public List<RuleDescBean> ruleList = new ArrayList<>();


    public static void newInstance(Context context) {
        Intent intent = new Intent(context, RuleDesc2Activity.class);
        context.startActivity(intent);
    }


    @Override
    public void initData(Bundle bundle) {
        lifecycleObserver = new AppApiRepository();
        getLifecycle().addObserver(lifecycleObserver);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.user_rating_points_description));
        statusLayout = findViewById(R.id.wkRelativeLayout);
        statusLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                //点击失败界面重试
                loadData();
            }
        });
        // The success state is shown right away; loadData only reads local resources and makes no
        // request.
        statusLayout.loadSuccess();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        //刷新事件控制
        refreshLayout.setEnableRefresh(false);
        // With both refresh and load-more disabled, pull gestures start neither callback, even
        // though the listener routes both to loadData.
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


        // loadData runs before setupRecyclerView, and the adapter then receives the ruleList
        // instance that loadData has already filled.
        loadData();
        setupRecyclerView();


    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<RuleDescBean>(mContext, R.layout.layout_rule_desc_item2, ruleList) {
            @Override
            public void convert(ViewHolder holder, RuleDescBean item, int position) {
                // The top spacer view is shown only on the first row.
                holder.setVisible(R.id.view_top, position == 0);

                // Builds styled text: the title and a full-width colon in bold, then the content,
                // both in color_595a4f.
                SpanUtils.with((TextView) holder.getView(R.id.tv_content))
                        .append(item.getTitle()+"：").setBold().setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                        .append(item.getContent()).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                        .create();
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
        List<String> title = Arrays.asList(getResources().getStringArray(R.array.user_level_integral_desc_title_tag));
        List<String> content = Arrays.asList(getResources().getStringArray(R.array.user_level_integral_desc_content_tag));
        // Pairs title i with content i. The title count drives the loop, so the content array
        // needs at least as many entries. Each call appends; for example, three titles add three
        // beans to whatever ruleList already holds.
        for (int i = 0; i < title.size(); i++) {
            ruleList.add(new RuleDescBean(title.get(i), content.get(i)));
        }
    }

    @Override
    public int setContentView() {
        return R.layout.layout_rule_desc2;
    }
}
