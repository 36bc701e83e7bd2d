/*
 * Shows a paged, pull-to-refresh list of unlock records fetched through AppApiRepository. initData
 * creates the repository and must run before initView, because initView ends by calling loadData,
 * which uses it. loadData requests one page, and its callback updates the shared unlockList, the
 * inherited PAGE counter, the state layout and the refresh footer according to the load kind
 * (first load, refresh or load more). The adapter is built over unlockList itself, so every change
 * to the rows goes through that one list instance followed by notifyDataSetChanged.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.DobaUnlockBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseAsyncFragment;
import com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import static com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState.FISTLOAD;
import static com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState.LOADMORE;
import static com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState.REFRESH;

public class DobaSingleUnlockFragment extends BaseAsyncFragment {

    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * The adapter keeps this same instance, so loadData changes it in place with clear and addAll.
     * Assigning a new list here would leave the adapter showing stale rows.
     */
    public List<DobaUnlockBean.ListBean> unlockList = new ArrayList<>();
    public CommonAdapter<DobaUnlockBean.ListBean> adapter;

    public AppApiRepository unlockApi;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_doba_single_unlock, container, false);
        return view;
    }

    @Override
    public void initData(Bundle args) {
        unlockApi = new AppApiRepository();
        // The repository is registered as a lifecycle observer of the fragment and is removed
        // again in onDestroyView.
        getLifecycle().addObserver(unlockApi);
    }

    @Override
    public void initView(View view) {
        stateLayout = (WkRelativeLayout) view.findViewById(R.id.wkRelativeLayout);
        stateLayout.setBackgroundColor(mContext.getColor(R.color.color_fbfbfa));
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry always restarts from page 1 as a first load, so the state layout calls
                // loadState again before the request.
                loadData(1, FISTLOAD);
            }
        });
        stateLayout.loadState();

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // The footer stays under the content when no more data remains. Only a first load or
        // refresh that returns the last page turns this off.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The request asks for the page after the last one that loaded. PAGE only advances
                // in onSuccess, so a failed load-more retries the same number: with PAGE at 2 it
                // asks for 3, and after a failure it asks for 3 again.
                loadData(PAGE + 1, LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, REFRESH);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        setupRecyclerView();
        // The first request is made only after the adapter is attached, so the callback's
        // notifyDataSetChanged reaches the list view.
        loadData(1, FISTLOAD);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new UnlockItemAdapter(this, mContext, R.layout.layout_doba_user_single_unlock_item, unlockList);
        recyclerView.setAdapter(adapter);
    }

    public void loadData(int page, HttpResultLoadState loadState) {
        // Any page-1 request turns load more back on and clears the no-more-data flag, because an
        // earlier empty result, failure or error may have switched them off.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
        }
        if (loadState == FISTLOAD) {
            stateLayout.loadState();
        }

        unlockApi.getDobaUserUnlockList(page, new AppApiRepository.ResultCallback<BaseBean<DobaUnlockBean>>() {
            @Override
            public void onSuccess(BaseBean<DobaUnlockBean> baseBean) {
                if (baseBean.isStatu()) {
                    DobaUnlockBean data = baseBean.getData();
                    // A null data object, a null list or an empty list all count as "no results"
                    // rather than as a failure.
                    if (null != data && null != data.getList() && data.getList().size() > 0) {
                        if (loadState == FISTLOAD || loadState == REFRESH) {
                            if (null != stateLayout) {
                                stateLayout.loadSuccess();
                            }
                        }
                        // Page 1 replaces the rows and resets PAGE to 1. Any other page appends
                        // and raises PAGE by one, on the assumption that the reply is for PAGE +
                        // 1.
                        if (page == 1) {
                            PAGE = 1;
                            unlockList.clear();
                            unlockList.addAll(data.getList());
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            PAGE++;
                            unlockList.addAll(data.getList());
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // isMore decides whether the footer can load again or shows the
                        // no-more-data end state.
                        if (data.isMore()) {
                            if (null != refreshLayout) {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            if (null != refreshLayout) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            if (loadState == FISTLOAD || loadState == REFRESH) {
                                if (null != refreshLayout) {
                                    refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                }
                            }
                        }
                    } else {
                        // An empty first load or refresh shows the no-data state and disables load
                        // more. An empty load-more only marks the end and keeps the rows already
                        // shown.
                        if (loadState == FISTLOAD || loadState == REFRESH) {
                            if (null != stateLayout) {
                                stateLayout.loadNoData();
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
                    // A reply whose status is false shows the failure state on a first load or
                    // refresh, without clearing existing rows. On load more it only finishes the
                    // footer, so the user can pull again.
                    if (loadState == FISTLOAD || loadState == REFRESH) {
                        if (null != stateLayout) {
                            stateLayout.loadFail();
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

                // finishRefresh runs for every outcome, so the pull-to-refresh header never stays
                // spinning.
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(ApiException error) {
                // A transport or API error shows its message as a toast and then follows the same
                // first-load and load-more split as a failed status, using the network-error state
                // instead.
                showToast(error.getDisplayMessage());

                if (loadState == FISTLOAD || loadState == REFRESH) {
                    stateLayout.loadNetError();

                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }

                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (unlockApi != null) {
            // The repository is detached before the view is destroyed, which balances the
            // addObserver call in initData.
            getLifecycle().removeObserver(unlockApi);
        }
        super.onDestroyView();
    }
}
