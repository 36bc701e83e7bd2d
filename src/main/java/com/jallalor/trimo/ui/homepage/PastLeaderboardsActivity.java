/*
 * Shows past leaderboard periods as a paged vertical list, where each row holds a three-column
 * grid of ranked bloggers that can be collapsed to its first three entries. initData creates the
 * AppApiRepository and registers it as a lifecycle observer. initView then wires the back arrow,
 * the row adapter, the retry layout and the refresh/load-more layout, and starts the first
 * request. Every load kind goes through requestRanks. Its callback replaces or appends rankList,
 * moves the PAGE counter, and drives both the state layout and the refresh footer.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerRankBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Implements OnClickListener only for the back arrow, which onClick matches by view id.
 */
public class PastLeaderboardsActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Starts the screen with a bare intent and no extras, so every visit loads from page 1.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, PastLeaderboardsActivity.class);
        context.startActivity(intent);
    }

    public SmartRefreshLayout refreshLayout;
    public WkRelativeLayout loadStateLayout;
    /**
     * The row adapter is built over this same list object, and requestRanks edits it in place
     * before notifying, so the list must be mutated rather than reassigned.
     */
    public List<BloggerRankBean.ListBean> rankList = new ArrayList<>();
    public RecyclerView rankRecyclerView;
    public CommonAdapter<BloggerRankBean.ListBean> rankAdapter;
    /**
     * While this is null, requestRanks sends no request at all, though it still resets the footer
     * and shows the loading state.
     */
    public AppApiRepository presenter;

    @Override
    public int setContentView() {
        return R.layout.activity_past_leaderboards;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        // The observer link lets the repository follow this activity's lifecycle; onDestroy
        // removes it again.
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // Dark icons on a white navigation bar are applied only where the device supports dark
        // navigation icons; init() comes last so all settings take effect together.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        rankRecyclerView = findViewById(R.id.rv_rank);
        setupRankList();
        loadStateLayout = findViewById(R.id.wkRelativeLayout);
        loadStateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // A retry repeats the first-page request as FISTLOAD, so the state layout switches
                // back to its loading view.
                requestRanks(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        loadStateLayout.loadState();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Keeps the no-more footer under the last row; requestRanks turns this off when a first
        // load or refresh already reports no more pages.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Load more: request the page after the current one
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE only advances after a non-empty page arrives, so with PAGE at 2 a failed
                // load-more leaves PAGE at 2 and the next attempt asks for page 3 again.
                requestRanks(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh asks for page 1; the old rows stay on screen until a successful
                // response replaces them.
                requestRanks(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        requestRanks(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onClick(View v) {
        // Finishing is the only action; other clicks reach this listener only if something else
        // registers it.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void setupRankList() {
        // Nested scrolling is off so this list does not compete with the refresh layout for scroll
        // gestures.
        rankRecyclerView.setNestedScrollingEnabled(false);
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rankAdapter = new CommonAdapter<BloggerRankBean.ListBean>(mContext, R.layout.item_blogger_rank_layout, rankList) {
            @Override
            public void convert(ViewHolder holder, final BloggerRankBean.ListBean rank, final int position) {
                holder.setText(R.id.tv_past_rank_date, mContext.getString(R.string.s_to_s, rank.getBegin_time(), rank.getEnd_time()));
                TextView noData = holder.getView(R.id.tv_no_data);
                RecyclerView bloggerRecycler = holder.getView(R.id.rv_blogger_rank);
                ImageView more = holder.getView(R.id.iv_more);
                // Each bind starts with the arrow invisible, so a recycled holder never keeps a
                // previous row's arrow.
                CommonHelper.setViewVisibility(more, View.INVISIBLE);
                // The up icon marks an expanded row and the down icon a collapsed one, both taken
                // from the bean's show flag.
                more.setImageResource(rank.isShow() ? R.mipmap.icon_past_rank_list_more_up : R.mipmap.icon_past_rank_list_more_down);

                // A fresh list is built on every bind so that trimming to three entries never
                // changes the bean's own blogger list.
                List<BloggerRankBean.ListBean.BloggersBean> bloggers = new ArrayList<>();
                List<BloggerRankBean.ListBean.BloggersBean> bloggerTemp = rank.getBloggers();
                // A null or empty blogger list hides the grid and the arrow and shows the no-data
                // text instead.
                if (null != bloggerTemp && bloggerTemp.size() > 0) {
                    CommonHelper.setViewVisibility(bloggerRecycler, View.VISIBLE);
                    CommonHelper.setViewVisibility(noData, View.GONE);
                    // With five bloggers, an expanded row shows all five and a collapsed row shows
                    // the first three, and the arrow is visible in both cases; with three or fewer
                    // bloggers a collapsed row shows them all and the arrow stays invisible.
                    if (rank.isShow()) {
                        bloggers.addAll(bloggerTemp);
                        CommonHelper.setViewVisibility(more, View.VISIBLE);
                    } else if (bloggerTemp.size() > 3) {
                        // Collapsed: show only the first three bloggers
                        CommonHelper.setViewVisibility(more, View.VISIBLE);
                        for (BloggerRankBean.ListBean.BloggersBean blogger : bloggerTemp) {
                            if (bloggers.size() < 3) {
                                bloggers.add(blogger);
                            } else {
                                break;
                            }
                        }
                    } else {
                        bloggers.addAll(bloggerTemp);
                    }
                    // Each bind gives the inner grid a new layout manager and adapter over the
                    // trimmed list.
                    setupBloggerGrid(bloggerRecycler, bloggers);
                } else {
                    CommonHelper.setViewVisibility(bloggerRecycler, View.GONE);
                    CommonHelper.setViewVisibility(more, View.GONE);
                    CommonHelper.setViewVisibility(noData, View.VISIBLE);
                }
                // The listener is reattached on every bind, so it captures the bean and position
                // of the row currently shown.
                holder.setOnClickListener(R.id.iv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rank.setShow(!rank.isShow());
                        // Only this row is rebound, which runs convert again with the toggled flag
                        // and rebuilds its grid.
                        notifyItemChanged(position);
                    }
                });
            }
        };
        rankRecyclerView.setAdapter(rankAdapter);
    }

    /**
     * Three columns put the first three bloggers in the top row. Position here is the index in the
     * passed list, so the medal backgrounds follow the server's order of bloggers.
     */
    public final void setupBloggerGrid(RecyclerView recyclerView, List<BloggerRankBean.ListBean.BloggersBean> bloggerList) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(new CommonAdapter<BloggerRankBean.ListBean.BloggersBean>(mContext, R.layout.item_lingxiaodian_blogger_layout, bloggerList) {
            @Override
            public void convert(ViewHolder holder, BloggerRankBean.ListBean.BloggersBean blogger, int position) {
                ImageView headBg = holder.getView(R.id.iv_bg);
                ImageView bg = holder.getView(R.id.iv_avatar_border);
                // Positions 0, 1 and 2 get first, second and third place artwork; every later
                // position shares the generic pair.
                if (position == 0) {
                    headBg.setImageResource(R.mipmap.lingxiaodian_past_rank_one_bg);
                    bg.setImageResource(R.mipmap.lingxiaodian_first_bg);
                } else if (position == 1) {
                    headBg.setImageResource(R.mipmap.lingxiaodian_past_rank_two_bg);
                    bg.setImageResource(R.mipmap.lingxiaodian_second_bg);
                } else if (position == 2) {
                    headBg.setImageResource(R.mipmap.lingxiaodian_past_rank_three_bg);
                    bg.setImageResource(R.mipmap.lingxiaodian_thrid_bg);
                } else {
                    headBg.setImageResource(R.mipmap.lingxiaodian_past_rank_other_bg);
                    bg.setImageResource(R.mipmap.lingxiaodian_other_bg);
                }
                RoundImageView avatar = holder.getView(R.id.rtv_avatar);
                GlideImageLoad.loadCircleHeadImage(mContext, blogger.getAvatar(), avatar);
                holder.setText(R.id.tv_name, blogger.getName());
                // The id is shown after a literal "ID:" prefix without localisation.
                holder.setText(R.id.tv_id, "ID:" + blogger.getId());
                // The score is rounded before formatting, so a score of 12.5 is shown as 13 in the
                // s_points string.
                holder.setText(R.id.tv_point, mContext.getString(R.string.s_points, String.valueOf(Math.round(blogger.getScore()))));
            }
        });
    }

    private void requestRanks(final int page, final HttpResult.HttpResultLoadState loadType) {
        // A page-1 request re-enables load-more and clears any earlier no-more-data state, because
        // a failed or empty first load may have disabled them.
        if (page == 1 && null != refreshLayout) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
        }
        // Only the first load puts the state layout into loading; a refresh or load-more leaves
        // the current content visible.
        if (loadType == HttpResult.HttpResultLoadState.FISTLOAD && null != loadStateLayout) {
            loadStateLayout.loadState();
        }
        if (null != presenter) {
            presenter.getBloggerRankList(page, new AppApiRepository.ResultCallback<BaseBean<BloggerRankBean>>() {
                @Override
                public void onSuccess(BaseBean<BloggerRankBean> baseBean) {
                    if (null != refreshLayout) {
                        // finishRefresh runs on every successful response, including load-more
                        // ones, so any running refresh animation always stops.
                        refreshLayout.finishRefresh();
                    }
                    if (null != baseBean) {
                        if (baseBean.isStatu()) {
                            // The page counts as content only when data and its list are present
                            // and the list holds at least one entry.
                            if (null != baseBean.getData() && null != baseBean.getData().getList() && baseBean.getData().getList().size() != 0) {
                                if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) {
                                    if (null != loadStateLayout) {
                                        loadStateLayout.loadSuccess();
                                    }
                                }
                                // Page 1 resets PAGE and replaces the rows; any other page appends
                                // and increments PAGE, so with PAGE at 1 a successful load-more of
                                // page 2 leaves PAGE at 2.
                                if (page == 1) {
                                    PAGE = 1;
                                    rankList.clear();
                                    rankList.addAll(baseBean.getData().getList());
                                    if (null != rankAdapter)
                                        rankAdapter.notifyDataSetChanged();
                                } else {
                                    PAGE++;
                                    rankList.addAll(baseBean.getData().getList());
                                    if (null != rankAdapter)
                                        rankAdapter.notifyDataSetChanged();
                                }
                                // The server's more flag decides whether the footer may trigger
                                // another load-more.
                                if (baseBean.getData().isMore()) {
                                    if (null != refreshLayout) {
                                        refreshLayout.finishLoadMore();
                                    }
                                } else {
                                    if (null != refreshLayout) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    if ((loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) && null != refreshLayout) {
                                        // When the first page is also the last, the footer no
                                        // longer follows the short list.
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }
                            } else {
                                // An empty first load or refresh shows the no-data view and blocks
                                // load-more; an empty later page only marks the footer as having
                                // no more data.
                                if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) {
                                    if (null != loadStateLayout) {
                                        loadStateLayout.loadNoData();
                                    }
                                    if (null != refreshLayout) {
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                } else {
                                    if (null != refreshLayout) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            }
                        } else {
                            // A response whose status flag is false is handled like a failure: a
                            // first load or refresh shows the fail view, while a load-more just
                            // stops its animation so it can be tried again.
                            if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) {
                                if (null != loadStateLayout) {
                                    loadStateLayout.loadFail();
                                }
                                if (null != refreshLayout) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                if (null != refreshLayout) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                    } else {
                        // A null response body takes the same path as a false status flag.
                        if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) {
                            if (null != loadStateLayout) {
                                loadStateLayout.loadFail();
                            }
                            if (null != refreshLayout) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            if (null != refreshLayout) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    // Transport or API errors show a toast first. A first load or refresh then
                    // shows the network-error view, which offers retry, while a load-more keeps
                    // its rows and stops the footer animation.
                    showToast(exception.getDisplayMessage());
                    if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) {
                        if (null != loadStateLayout) {
                            loadStateLayout.loadNetError();
                        }
                        if (null != refreshLayout) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        if (null != refreshLayout) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    if (null != refreshLayout) {
                        // Unlike the success path, the refresh is finished here after the
                        // load-more handling.
                        refreshLayout.finishRefresh();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // Removes the observer that initData registered, so the repository stops following
            // this activity.
            getLifecycle().removeObserver(presenter);
        }
    }
}
