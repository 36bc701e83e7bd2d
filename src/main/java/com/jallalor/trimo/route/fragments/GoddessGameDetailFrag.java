/*
 * Shows the participant list of a past contest, identified by the "id" argument, with a "title"
 * argument as the screen title. setupContent configures the loading panel and the refresh layout,
 * builds a CommonAdapter over contestList, and calls loadContests for a first load. loadContests
 * asks the repository for the contest detail and, depending on the page number and the
 * HttpResultLoadState passed in, replaces or extends contestList. It then updates the base-class
 * PAGE counter, the loading panel and the footer's no-more-data state. The presenter is registered
 * as a lifecycle observer in setupContent and removed in onDestroy. onViewCreated pads the action
 * bar found in setupContent by the status bar height.
 */
package com.jallalor.trimo.route.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.miretix.widgetlib.widget.IconTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenHelper;

/**
 * @desc 女神大赛往届详情
 */
public class GoddessGameDetailFrag extends RouteBaseFrag {

    /**
     * Contest whose detail is requested; it stays 0 when there are no arguments or no "id" key.
     */
    public int contestId;
    public ConstraintLayout actionBar2;
    public RecyclerView recyclerView;
    public CommonAdapter<GoddessContestDetailBean.ListBean> adapter;
    /**
     * Backing list handed to the adapter by reference. It is changed in place, followed by
     * notifyDataSetChanged, so the adapter sees every change.
     */
    public List<GoddessContestDetailBean.ListBean> contestList = new ArrayList<>();
    public WkRelativeLayout loadLayout;
    public SmartRefreshLayout refreshLayout;
    /**
     * Reset to 0 when page 1 is requested, and set to the id of the final row after a non-empty
     * success. The detail request itself carries only contestId.
     */
    public int lastId = 0;
    public AppApiRepository presenter;

    @Override
    public void setupContent(View view, ViewGroup container) {
        presenter = new AppApiRepository();
        // Paired with removeObserver in onDestroy, so the repository receives this fragment's
        // lifecycle events.
        getLifecycle().addObserver(presenter);
        if (getArguments() != null) {
            setTitleText(getArguments().getString("title"));
            contestId = getArguments().getInt("id");
        }
        actionBar2 = rootView.findViewById(R.id.cl_action_bar);
        loadLayout = (WkRelativeLayout) rootView.findViewById(R.id.wkRelativeLayout);
        // Transparent, top-aligned status panel placed 80dp (converted to pixels for the device)
        // from the top and bottom, with its own empty image and text.
        loadLayout.setAllviewColor(R.color.transparent);
        loadLayout.setbCenterAlign(false);
        loadLayout.setTopBottomMargin(DensityUtil.dp2px(mContext, 80));
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry restarts from page 1 as a first load, so the loading state shows again.
                loadContests(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        loadLayout.setNO_DATA_IMG(R.mipmap.icon_nsds_empty);
        loadLayout.setDefault_loadNoData(getString(R.string.book_no_data_tip));
        // The loading state is shown at once; loadContests shows it again for FISTLOAD.
        loadLayout.loadState();

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(false);
        // Load-more starts disabled, and every page-1 call to loadContests disables it again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after PAGE. PAGE only advances when a later page succeeds with
                // rows, so a failed attempt retries the same number.
                loadContests(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadContests(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerview);
        initAdapter();
        loadContests(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<GoddessContestDetailBean.ListBean>(mContext, R.layout.item_goddess_game_detail, contestList) {
            @Override
            public void convert(ViewHolder holder, GoddessContestDetailBean.ListBean bean, int position) {
                GlideImageLoad.loadHeadImage(mContext, bean.getAvatar(), (ImageView) holder.getView(R.id.ifv_head));
                holder.setText(R.id.tv_name, bean.getNick_name());
                holder.setText(R.id.stv_multiple_rebate, bean.getOdds());
                holder.setText(R.id.tv_hot, bean.getTotal_hots());

                TextView itv_best_talent = holder.getView(R.id.itv_best_talent);
                TextView itv_best_popularity = holder.getView(R.id.itv_best_popularity);
                ImageView iv_head_frame = holder.getView(R.id.iv_head_frame);
                ImageView iv_head_crown = holder.getView(R.id.iv_head_crown);
                FrameLayout cly_best = holder.getView(R.id.cly_best);
                // Rows are recycled, so the badge container is made visible here and hidden only
                // in the final else. Every branch sets each view it uses so that no state carries
                // over from a previous row.
                cly_best.setVisibility(View.VISIBLE);
                //1 = 最佳才艺冠军,2 = 最佳才艺亚军,3 = 最佳才艺季军,99 = 最佳人气
                // 199 = 最佳才艺 + 最佳人气,299=最佳才艺亚军 + 最佳人气,399 = 最佳才艺季军 + 最佳人气
                if ("1".equals(bean.getWin())) {
                    itv_best_talent.setVisibility(View.VISIBLE);
                    itv_best_popularity.setVisibility(View.GONE);
                    itv_best_talent.setBackgroundResource(R.mipmap.ic_best_talent_goddess_hor_bg1);
                    itv_best_talent.setText(getString(R.string.label_best_talent));
                    iv_head_frame.setVisibility(View.VISIBLE);
                    iv_head_crown.setVisibility(View.VISIBLE);
                    iv_head_frame.setImageResource(R.mipmap.ic_best_talent_goddess_avator_bg1);
                    iv_head_crown.setImageResource(R.mipmap.ic_best_talent_goddess_crown_xie1);
                } else if ("2".equals(bean.getWin())) {
                    itv_best_talent.setVisibility(View.VISIBLE);
                    itv_best_popularity.setVisibility(View.GONE);
                    itv_best_talent.setBackgroundResource(R.mipmap.ic_best_talent_goddess_hor_bg2);
                    itv_best_talent.setText(getString(R.string.label_best_talent2));
                    iv_head_frame.setVisibility(View.VISIBLE);
                    iv_head_crown.setVisibility(View.VISIBLE);
                    iv_head_frame.setImageResource(R.mipmap.ic_best_talent_goddess_avator_bg2);
                    iv_head_crown.setImageResource(R.mipmap.ic_best_talent_goddess_crown_xie2);
                } else if ("3".equals(bean.getWin())) {
                    itv_best_talent.setVisibility(View.VISIBLE);
                    itv_best_popularity.setVisibility(View.GONE);
                    itv_best_talent.setBackgroundResource(R.mipmap.ic_best_talent_goddess_hor_bg3);
                    itv_best_talent.setText(getString(R.string.label_best_talent3));
                    iv_head_frame.setVisibility(View.VISIBLE);
                    iv_head_crown.setVisibility(View.VISIBLE);
                    iv_head_frame.setImageResource(R.mipmap.ic_best_talent_goddess_avator_bg3);
                    iv_head_crown.setImageResource(R.mipmap.ic_best_talent_goddess_crown_xie3);

                } else if ("99".equals(bean.getWin())) {
                    itv_best_talent.setVisibility(View.VISIBLE);
                    itv_best_popularity.setVisibility(View.GONE);
                    itv_best_talent.setBackgroundResource(R.mipmap.ic_best_popularity_goddess_hor_bg);
                    itv_best_talent.setText(getString(R.string.label_best_popularity));
                    iv_head_frame.setVisibility(View.VISIBLE);
                    iv_head_crown.setVisibility(View.VISIBLE);
                    iv_head_frame.setImageResource(R.mipmap.ic_best_popularity_goddess_avator_bg);
                    iv_head_crown.setImageResource(R.mipmap.ic_best_popularity_goddess_crown_xie);

                } else if ("199".equals(bean.getWin())) {
                    itv_best_talent.setVisibility(View.VISIBLE);
                    itv_best_popularity.setVisibility(View.VISIBLE);
                    itv_best_talent.setBackgroundResource(R.mipmap.ic_best_talent_goddess_hor_bg1);
                    itv_best_talent.setText(getString(R.string.label_best_talent));
                    iv_head_frame.setVisibility(View.VISIBLE);
                    iv_head_crown.setVisibility(View.VISIBLE);
                    iv_head_frame.setImageResource(R.mipmap.ic_best_talent_goddess_avator_bg1);
                    iv_head_crown.setImageResource(R.mipmap.ic_best_talent_goddess_crown_xie1);

                } else if ("299".equals(bean.getWin())) {
                    itv_best_talent.setVisibility(View.VISIBLE);
                    itv_best_popularity.setVisibility(View.VISIBLE);
                    itv_best_talent.setBackgroundResource(R.mipmap.ic_best_talent_goddess_hor_bg2);
                    itv_best_talent.setText(getString(R.string.label_best_talent2));
                    iv_head_frame.setVisibility(View.VISIBLE);
                    iv_head_crown.setVisibility(View.VISIBLE);
                    iv_head_frame.setImageResource(R.mipmap.ic_best_talent_goddess_avator_bg2);
                    iv_head_crown.setImageResource(R.mipmap.ic_best_talent_goddess_crown_xie2);
                } else if ("399".equals(bean.getWin())) {
                    itv_best_talent.setVisibility(View.VISIBLE);
                    itv_best_popularity.setVisibility(View.VISIBLE);
                    itv_best_talent.setBackgroundResource(R.mipmap.ic_best_talent_goddess_hor_bg3);
                    itv_best_talent.setText(getString(R.string.label_best_talent3));
                    iv_head_frame.setVisibility(View.VISIBLE);
                    iv_head_crown.setVisibility(View.VISIBLE);
                    iv_head_frame.setImageResource(R.mipmap.ic_best_talent_goddess_avator_bg3);
                    iv_head_crown.setImageResource(R.mipmap.ic_best_talent_goddess_crown_xie3);
                } else {
                    cly_best.setVisibility(View.GONE);
                    itv_best_talent.setVisibility(View.GONE);
                    itv_best_popularity.setVisibility(View.GONE);
                    iv_head_frame.setVisibility(View.GONE);
                    iv_head_crown.setVisibility(View.GONE);
                }

                holder.setText(R.id.stv_my_ticket, String.valueOf(bean.getMy_votes()));
                IconTextView tv_like = holder.getView(R.id.itv_like_num);
                tv_like.setText(String.valueOf(bean.getTotal_likes()));
                // The like icon is always shown in its selected state, whatever the count.
                tv_like.setSelected(true);
                // A null or empty award is shown as "0".
                holder.setText(R.id.stv_rebate_diamond, TextUtils.isEmpty(bean.getAward()) ? "0" : bean.getAward());

                holder.setText(R.id.stv_total_ticket, String.valueOf(bean.getTotal_votes()));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void loadContests(int page, HttpResult.HttpResultLoadState loadState) {
        // A page-1 request clears the footer's no-more-data flag and disables load-more before
        // anything is sent, so the fresh list starts from a clean footer.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }
        // Only a first load shows the full-screen loading state; refresh and load-more rely on
        // their own indicators.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadLayout.loadState();
        }
        presenter.getGoddessContestHistoryDetail2(contestId,
                new AppApiRepository.ResultCallback<BaseBean<GoddessContestDetailBean>>() {
                    @Override
                    public void onSuccess(BaseBean<GoddessContestDetailBean> data) {
                        // A response code of 0 counts as success; any other code takes the failure
                        // branch even though the call itself returned.
                        if (data.getCode() == 0) {
                            if (data.getData() != null
                                    && data.getData().getBlogger_list() != null
                                    && data.getData().getBlogger_list().size() > 0) {
                                // The panel is switched to success only for first loads and
                                // refreshes; a later page leaves it as it already is.
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    loadLayout.loadSuccess();
                                }
                                // Page 1 replaces the list and sets PAGE to 1; other pages append
                                // and add one to PAGE. For example, after PAGE 1 a successful
                                // load-more leaves PAGE at 2.
                                if (page == 1) {
                                    PAGE = page;
                                    contestList.clear();
                                    contestList.addAll(data.getData().getBlogger_list());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    PAGE++;
                                    contestList.addAll(data.getData().getBlogger_list());
                                    adapter.notifyDataSetChanged();
                                }

                                // A page exactly PAGE_SIZE long suggests more may follow. A
                                // shorter one marks the end, and on first load or refresh the
                                // footer stops following the content.
                                if (data.getData().getBlogger_list().size() == PAGE_SIZE) {
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }
                                // Safe to index here because this branch only runs with at least
                                // one row just placed in contestList.
                                lastId = contestList.get(contestList.size() - 1).getId();

                            } else {

                                // No rows: a first load or refresh shows the empty panel and keeps
                                // load-more off, while a load-more marks the footer as finished.
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    loadLayout.loadNoData();
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }

                        } else {
                            // Non-zero code: a first load or refresh shows the failure panel,
                            // while a load-more only stops its spinner so the user can pull again.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                loadLayout.loadFail();
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.finishLoadMore();
                            }

                        }
                        // Reached on every success path, so a refresh indicator is always closed
                        // once a response has been handled.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Every error shows a toast. A first load or refresh also switches to the
                        // network-error panel, whose retry restarts from page 1.
                        showToast(e.getDisplayMessage());
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            loadLayout.loadNetError();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        refreshLayout.finishRefresh();
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addObserver from setupContent.
        getLifecycle().removeObserver(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_goddess_game_past_events;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Pushes the action bar content below the status bar. It uses actionBar2, which
        // setupContent assigns.
        actionBar2.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);
    }
}
