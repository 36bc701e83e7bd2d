/*
 * Shows the goddess contest's past events as a paged list, loading each page from the contest
 * history API and showing the winners of each event in one list row. setupContent wires the state
 * layout, the load-more footer and the adapter, then requests page 1. loadData is the single entry
 * point for the first load, retry and load-more. Its callback edits the shared pastEvents list in
 * place, moves the inherited PAGE counter forward, and drives both the state layout (loading,
 * empty, failed, network error) and the footer's no-more-data state. The repository is tied to the
 * fragment lifecycle: it is added as an observer in setupContent and removed in onDestroy.
 */
package com.jallalor.trimo.route.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import app.util.ScreenHelper;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GoddessContestPastEventsBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.yyhj_lib.model.GoddessContestWinnersBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.jallalor.trimo.route.HostPageType;

import androidx.core.content.ContextCompat;

/**
 * 女神大赛---历届赛事
 */
public class GoddessGamePastEventsFrag extends RouteBaseFrag {

    private ConstraintLayout actionBarLayout;//actionbar
    WkRelativeLayout stateLayout;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * This is the same list instance the adapter is built with, so loadData changes it with clear
     * and addAll and then calls notifyDataSetChanged. Replacing the reference would leave the
     * adapter showing the old list.
     */
    private List<GoddessContestPastEventsBean.GoddessContestPastEventsListBean> pastEvents = new ArrayList<>();
    private CommonAdapter<GoddessContestPastEventsBean.GoddessContestPastEventsListBean> adapter;

    /**
     * Id of the last loaded event. It is set after each non-empty page and reset to 0 whenever
     * page 1 is requested.
     */
    private int lastId = 0;

    /**
     * Created again on every setupContent call and registered as a lifecycle observer; onDestroy
     * removes this same instance.
     */
    AppApiRepository presenter;

    @Override
    public int getLayoutId() {
        return R.layout.frag_goddess_game_past_events;
    }

    @Override
    public void setupContent(View rootView, ViewGroup container) {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);

        actionBarLayout = rootView.findViewById(R.id.cl_action_bar);
        stateLayout = rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.transparent);
        stateLayout.setbCenterAlign(false);
        stateLayout.setTopBottomMargin(DensityUtil.dp2px(mContext, 80));
        // Retry restarts from page 1 with FISTLOAD, so the loading state is shown again and any
        // earlier rows are replaced rather than appended.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.setNO_DATA_IMG(R.mipmap.icon_nsds_empty);
        stateLayout.setDefault_loadNoData(getString(R.string.book_no_data_tip));
        stateLayout.loadState();

        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is turned off, so the list grows only through the load-more footer. The
        // onRefresh branch below is still wired and also reloads page 1.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE here is the fragment's inherited page field, which counts pages loaded
                // successfully. Asking for one past it means a failed load-more does not skip a
                // page; the success callback moves the field forward.
                loadData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerview);
        // The adapter must exist before loadData runs, because the success callback calls
        // adapter.notifyDataSetChanged.
        setupRecyclerView();
        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void setupRecyclerView() {
        // Read once when the adapter is built and captured by convert, so a language change after
        // this point does not alter the titles of rows already set up.
        String languageCode = AppUtil.LanguageCode(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<GoddessContestPastEventsBean.GoddessContestPastEventsListBean>(mContext,
                R.layout.item_goddess_game_past_events, pastEvents) {
            @Override
            public void convert(ViewHolder holder, GoddessContestPastEventsBean.GoddessContestPastEventsListBean item, int position) {
                String name;
                // Uses the localized name for the current language code when name_list has that
                // key. Otherwise, or when name_list is null, it falls back to the plain name.
                if (item.getName_list() != null && item.getName_list().containsKey(languageCode)) {
                    name = item.getName_list().get(languageCode);
                } else {
                    name = item.getName();
                }

                // A new listener is set on every bind so that a recycled row opens the detail page
                // for the item it now shows, with that item's title and id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HostActivity.launchModuleWithTitle(HostPageType.GODDESS_GAME_DETAIL, name, "id", item.getId());
                    }
                });
                holder.setText(R.id.stv_issue_num, name);

                GoddessContestWinnersBean bestTalent1 = null;//最佳才艺1
                GoddessContestWinnersBean bestTalent2 = null;//最佳才艺2
                GoddessContestWinnersBean bestTalent3 = null;//最佳才艺3
                GoddessContestWinnersBean bestPopularity = null;// 最高人气
                // Sorts winners into four slots by their win code. A later winner with a matching
                // code overwrites an earlier one. Codes 199, 299 and 399 fill a talent slot and
                // the popularity slot at once. For example, winners coded "99" then "199" end with
                // the 199 winner in both bestTalent1 and bestPopularity. Codes not listed are
                // ignored.
                if (item.getWinners() != null && item.getWinners().size() > 0) {
                    for (GoddessContestWinnersBean goddessContestWinnersBean : item.getWinners()) {
                        if ("1".equals(goddessContestWinnersBean.getWin())) {//最佳才艺，第一名
                            bestTalent1 = goddessContestWinnersBean;
                        } else if ("2".equals(goddessContestWinnersBean.getWin())) {
                            bestTalent2 = goddessContestWinnersBean;
                        } else if ("3".equals(goddessContestWinnersBean.getWin())) {
                            bestTalent3 = goddessContestWinnersBean;
                        } else if ("99".equals(goddessContestWinnersBean.getWin())) {// 最高人气
                            bestPopularity = goddessContestWinnersBean;
                        } else if ("199".equals(goddessContestWinnersBean.getWin())) {// 全星球最佳才艺 第一名
                            bestTalent1 = goddessContestWinnersBean;
                            bestPopularity = bestTalent1;
                        } else if ("299".equals(goddessContestWinnersBean.getWin())) {// 全星球最佳才艺 第二名
                            bestTalent2 = goddessContestWinnersBean;
                            bestPopularity = bestTalent2;
                        } else if ("399".equals(goddessContestWinnersBean.getWin())) {// 全星球最佳才艺 第三名
                            bestTalent3 = goddessContestWinnersBean;
                            bestPopularity = bestTalent3;
                        }
                    }
                }

                // Each visibility is set in both branches because a recycled row keeps its
                // previous state. For example, with only a "99" winner the winner block is shown,
                // all talent rows are hidden, view_empty is shown and the popularity row is
                // visible.
                if (bestTalent1 == null && bestTalent2 == null && bestTalent3 == null && bestPopularity == null) {
                    //无获奖人不显示整个获奖部分
                    holder.setVisible(R.id.ll_winner, false);
                } else {
                    holder.setVisible(R.id.ll_winner, true);
                    // All three talent rows are hidden when no first place exists; otherwise the
                    // second and third rows show only when that place exists.
                    if (bestTalent1 == null) {//最佳才艺无人则不显示
                        holder.setVisible(R.id.ll_best_talent1, false);
                        holder.setVisible(R.id.ll_best_talent2, false);
                        holder.setVisible(R.id.ll_best_talent3, false);
                        holder.setVisible(R.id.view_empty, true);
                    } else {
                        holder.setVisible(R.id.ll_best_talent1, true);
                        holder.setVisible(R.id.ll_best_talent2, bestTalent2 != null);
                        holder.setVisible(R.id.ll_best_talent3, bestTalent3 != null);
                        holder.setVisible(R.id.view_empty, false);
                    }

                    if (bestPopularity == null) {//最高人气无人则不显示
                        holder.setVisible(R.id.ll_best_popularity, false);
                    } else {
                        holder.setVisible(R.id.ll_best_popularity, true);
                    }

                    // Text and avatars are filled only for slots that are set. A hidden row can
                    // keep stale content from a recycled view, but it is not visible.
                    if (bestTalent1 != null) {
                        GlideImageLoad.loadHeadImage(mContext, bestTalent1.getAvatar(), ((ImageView) holder.getView(R.id.ifv_best_talent_head1)));
                        holder.setText(R.id.tv_best_talent_name1, bestTalent1.getNick_name());
                        holder.setText(R.id.tv_best_talent_fanli1, getString(R.string.label_multiple_s, bestTalent1.getOdds()));
                        holder.setText(R.id.itv_best_talent_hot1, bestTalent1.getTotal_hots());
                    }
                    if (bestTalent2 != null) {
                        GlideImageLoad.loadHeadImage(mContext, bestTalent2.getAvatar(), ((ImageView) holder.getView(R.id.ifv_best_talent_head2)));
                        holder.setText(R.id.tv_best_talent_name2, bestTalent2.getNick_name());
                        holder.setText(R.id.tv_best_talent_fanli2, getString(R.string.label_multiple_s, bestTalent2.getOdds()));
                        holder.setText(R.id.itv_best_talent_hot2, bestTalent2.getTotal_hots());
                    }
                    if (bestTalent3 != null) {
                        GlideImageLoad.loadHeadImage(mContext, bestTalent3.getAvatar(), ((ImageView) holder.getView(R.id.ifv_best_talent_head3)));
                        holder.setText(R.id.tv_best_talent_name3, bestTalent3.getNick_name());
                        holder.setText(R.id.tv_best_talent_fanli3, getString(R.string.label_multiple_s, bestTalent3.getOdds()));
                        holder.setText(R.id.itv_best_talent_hot3, bestTalent3.getTotal_hots());
                    }
                    if (bestPopularity != null) {
                        GlideImageLoad.loadHeadImage(mContext, bestPopularity.getAvatar(), ((ImageView) holder.getView(R.id.ifv_best_popularity_head)));
                        holder.setText(R.id.tv_best_popularity_name, bestPopularity.getNick_name());
                        holder.setText(R.id.itv_best_popularity_zan, bestPopularity.getTotal_likes());
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * The PAGE parameter hides the inherited field of the same name. Inside this method, PAGE is
     * the requested page and GoddessGamePastEventsFrag.this.PAGE is the loaded-page counter.
     * Requesting page 1 reopens load-more and clears the footer's no-more-data flag, so a list
     * that ended earlier can page again.
     */
    public void loadData(int PAGE, HttpResult.HttpResultLoadState loadState) {
        if (PAGE == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }

        // Only the first load puts the state layout into its loading state. A load-more keeps the
        // current rows on screen while the footer shows progress.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();//过渡态
        }

        presenter.getGoddessContestHistory(PAGE, PAGE_SIZE, new AppApiRepository.ResultCallback<BaseBean<GoddessContestPastEventsBean>>() {
            @Override
            public void onSuccess(BaseBean<GoddessContestPastEventsBean> pastEventsBeanBaseBean) {
                // Code 0 with a non-empty list counts as a page of data. Code 0 with a null or
                // empty list counts as the end of the data, and any other code is a failure.
                if (pastEventsBeanBaseBean.getCode() == 0) {
                    if (pastEventsBeanBaseBean.getData() != null && pastEventsBeanBaseBean.getData().getList() != null && pastEventsBeanBaseBean.getData().getList().size() > 0) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            refreshLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                            stateLayout.loadSuccess();
                        }
                        // Page 1 replaces the list and sets the counter to 1. Any other page
                        // appends and adds one to the counter, which matches the PAGE + 1
                        // requested by onLoadMore.
                        if (PAGE == 1) {
                            GoddessGamePastEventsFrag.this.PAGE = 1;
                            pastEvents.clear();
                            pastEvents.addAll(pastEventsBeanBaseBean.getData().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            GoddessGamePastEventsFrag.this.PAGE++;
                            pastEvents.addAll(pastEventsBeanBaseBean.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                        // A full page means there may be more, so the footer stays open. A shorter
                        // page ends paging. For example, if PAGE_SIZE is 20, a reply with 20 items
                        // keeps load-more open and a reply with 13 items marks no more data.
                        if (pastEventsBeanBaseBean.getData().getList().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                // When the first page is already short, the footer stops following
                                // the content on later no-more-data states.
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }

                        // Safe to index because this branch runs only after a non-empty list was
                        // just added.
                        lastId = pastEvents.get(pastEvents.size() - 1).getId();
                    } else {
                        // An empty page on the first load or a refresh shows the empty state and
                        // turns load-more off. An empty page during load-more only marks no more
                        // data and keeps the rows already shown.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            refreshLayout.setBackgroundResource(R.drawable.shape_fff9f1_cr16);
                            stateLayout.loadNoData();//空数据
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // During load-more a failed reply only stops the footer animation and does not
                    // set no-more-data, so the user can scroll to try the same page again.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        refreshLayout.setBackgroundResource(R.drawable.shape_fff9f1_cr16);
                        stateLayout.loadFail();//加载失败
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Called on every outcome of the success callback so that any refresh animation
                // always ends.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                // This mirrors the non-zero-code branch, but it shows the network-error state, and
                // a toast shows the error message first.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    refreshLayout.setBackgroundResource(R.drawable.shape_fff9f1_cr16);
                    stateLayout.loadNetError();//加载失败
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
        // Removes the observer that setupContent added, so the repository is no longer tied to
        // this fragment's lifecycle after it is destroyed.
        getLifecycle().removeObserver(presenter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Pads the action bar down by the status bar height. actionBarLayout must already have
        // been assigned by setupContent when this runs.
        actionBarLayout.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);
    }

}
