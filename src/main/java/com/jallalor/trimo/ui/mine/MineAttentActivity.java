/*
 * Shows the users the current user follows as a paged list that loads more rows as the user
 * scrolls. `loadData` asks `AppApiRepository` for rows after the `lastCreateTime` cursor, then
 * fills `attentList`, moves the footer of `SmartRefreshLayout` and switches `WkRelativeLayout`
 * between loading, content, empty, fail and network-error views. `MineAttentAdapter` draws
 * `attentList` and routes unfollow taps back to `showUnfollowDialog`, which removes the row on
 * success. The repository observes this activity's lifecycle from `initData` until `onDestroy`.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.MineAttentBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CommonTypeDialog;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 我的关注页面
 */
public class MineAttentActivity extends BaseAsyncActivity {

    /**
     * This same list instance is handed to the adapter, so clearing, adding or removing here
     * followed by a notify call updates the rows on screen.
     */
    public List<MineAttentBean> attentList = new ArrayList<>();

    public WkRelativeLayout stateLayout;

    public SmartRefreshLayout refreshLayout;
    public AppApiRepository attentRepository;
    public RecyclerView recyclerView;
    public CommonAdapter<MineAttentBean> adapter;
    /**
     * Paging cursor: the createtime of the last row in `attentList`, sent with the next request
     * and reset to 0 whenever page 1 is loaded.
     */
    public long lastCreateTime = 0L;
    public CommonTypeDialog asyncHelper;

    @Override
    public int setContentView() {
        return R.layout.layout_mine_attent;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.mine_attent));
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // A retry reloads page 1 as a first load, so the full-page loading view shows
                // again.
                loadData(1, HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadSuccess();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // With pull-to-refresh off, `onRefresh` is not triggered by a swipe; the shown code makes
        // REFRESH loads only from the unfollow path, when the list becomes empty.
        refreshLayout.setEnableRefresh(false);//关闭刷新
        refreshLayout.setEnableLoadMore(true);//打开加载
        refreshLayout.setEnableAutoLoadMore(true);//自动加载
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only `page == 1` versus any other page matters in `loadData`; where the next
                // batch starts is decided by `lastCreateTime`, not by this page number.
                loadData(PAGE + 1, HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, HttpResultLoadState.REFRESH);
            }
        });
        initRecyclerView();
        // `attentRepository` must already exist here, so `initData` has to have run before this
        // first load.
        loadData(1, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        attentRepository = new AppApiRepository();

        // Registered as an observer here and unregistered in `onDestroy`, tying the repository to
        // this activity's lifecycle.
        getLifecycle().addObserver(attentRepository);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The activity is passed in so the unfollow listener can reach `showUnfollowDialog`
        // through the adapter.
        adapter = new MineAttentAdapter(MineAttentActivity.this, mContext, R.layout.layout_mine_attent_item, attentList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取我关注的人列表
     */
    public void loadData(final int page, final HttpResultLoadState loadState) {
        // Loading page 1 reopens load-more, clears any earlier no-more-data footer and sends
        // cursor 0 instead of the previous last row's createtime.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastCreateTime = 0L;
        }
        if (loadState == HttpResultLoadState.FISTLOAD) {
            // Only a first load covers the page with the loading view; load-more shows its
            // progress in the footer instead.
            stateLayout.loadState();
        }
        // The third argument is always 1; paging moves forward through `lastCreateTime` alone.
        attentRepository.getUserFollowList(lastCreateTime, PAGE_SIZE, 1, new AppApiRepository.ResultCallback<BaseBean<List<MineAttentBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MineAttentBean>> object) {
                if (object.getCode() == 0) {
                    if (object.getData() != null && object.getData().size() > 0) {
                        if (loadState == HttpResultLoadState.FISTLOAD ||
                                loadState == HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                        }
                        // Page 1 replaces the list and resets `PAGE`; otherwise `PAGE` is
                        // increased only after a non-empty reply, so a failed or empty load-more
                        // does not advance it.
                        if (page == 1) {
                            PAGE = 1;
                            attentList.clear();
                            attentList.addAll(object.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            PAGE++;
                            attentList.addAll(object.getData());
                            adapter.notifyDataSetChanged();
                        }
                        // A full batch means more rows may exist. If `PAGE_SIZE` were 20, a reply
                        // of 20 rows keeps load-more open, while 7 rows marks the end.
                        if (object.getData().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResultLoadState.FISTLOAD ||
                                    loadState == HttpResultLoadState.REFRESH) {
                                // When even the first page is short, the no-more-data footer stops
                                // following the content.
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        // The cursor is taken from the last row of the whole list, which after an
                        // append is the last row of the newest batch.
                        lastCreateTime = attentList.get(attentList.size() - 1).getCreatetime();
                    } else {
                        // An empty reply shows the empty view on first load or refresh and turns
                        // load-more off; during load-more it only marks the end of the data.
                        if (loadState == HttpResultLoadState.FISTLOAD ||
                                loadState == HttpResultLoadState.REFRESH) {
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code is handled like a failed load: the fail view for first load
                    // or refresh, just closing the footer for load-more.
                    if (loadState == HttpResultLoadState.FISTLOAD ||
                            loadState == HttpResultLoadState.REFRESH) {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Called on every success path so that any refresh indicator is stopped.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                if (loadState == HttpResultLoadState.FISTLOAD ||
                        loadState == HttpResultLoadState.REFRESH) {
                    // A network error on first load or refresh shows the error view, whose retry
                    // button calls `loadData` for page 1 again.
                    stateLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, MineAttentActivity.class));
    }

    /**
     * `position` is the index of the row in `attentList` that is removed when the server confirms
     * the unfollow.
     */
    public final void showUnfollowDialog(String name, final int userId, final int position) {
        CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setTitle(mContext.getString(R.string.confirm_to_unfollow_s, name));
        commonDialog.setContent(mContext.getString(R.string.you_will_unfollow_this_blogger_do_you_want_to_unfollow));
        commonDialog.setYesTxt(mContext.getString(R.string.verify));
        commonDialog.setNoTxt(mContext.getString(R.string.cancel));
        commonDialog.setClickListener(new CommonDialog.OnClickListener() {

            @Override
            public void onYesClick() {
                showLoadingProgressDialog();
                // The progress dialog opened above is dismissed in each success, failure and error
                // branch of this callback.
                attentRepository.setFollow(3, userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> baseBean) {
                        if (baseBean.isStatu()) {
                            dissprogressDialog();
                            showToast(baseBean.getMsg());
                            if (attentList != null) {
                                // Removing by index shifts the later rows up by one before the
                                // adapter is notified.
                                attentList.remove(position);
                                if (attentList.size() == 0) {//list长度为空，重新刷新数据
                                    // Reloading as REFRESH lets an empty reply show the empty view
                                    // instead of a blank list.
                                    loadData(1, HttpResultLoadState.REFRESH);
                                } else {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            dissprogressDialog();
                            showToast(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException ex) {
                        dissprogressDialog();
                        showToast(ex.getDisplayMessage());
                    }
                });
            }

            @Override
            public void onNoClick() {
            }
        });
        commonDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdjustUtil.addPageScanEvent(mContext, 23);
    }

    @Override
    public void onDestroy() {
        // The repository observer is removed before the base class tears the activity down.
        getLifecycle().removeObserver(attentRepository);
        super.onDestroy();
    }
}
