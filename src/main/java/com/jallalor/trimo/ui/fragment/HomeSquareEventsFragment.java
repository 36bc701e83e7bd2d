/*
 * Lists event entries in a pull-to-refresh RecyclerView. They load once when the fragment is both
 * prepared and visible, and again on pull-down or retry. initDataLoad sends one request through
 * presenter and, in its callback, fills dataList, which EventAdapter renders. It also switches the
 * WkRelativeLayout between loading, data, empty, failure and network-error states. The inflated
 * rootView is kept across onCreateView calls, and scrolling shows or hides the home menu and the
 * release button while the square tab is current.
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
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.SquareEventsBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 首页-广场—活动Fragment
 */
public class HomeSquareEventsFragment extends BaseRxLazyFragment {
    public View rootView;
    public WkRelativeLayout wkRelativeLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<SquareEventsBean.SquareEventsResultBean> adapter;
    /**
     * The same list object is handed to EventAdapter, so it is changed in place with clear and
     * addAll and followed by notifyDataSetChanged rather than replaced.
     */
    public List<SquareEventsBean.SquareEventsResultBean> dataList = new ArrayList<>();

    /**
     * Created in initView and registered as a lifecycle observer; ItemClickListener also hands it
     * to EventsPopupDialog through setApi.
     */
    public AppApiRepository presenter;

    public HomeSquareFragment homeSquareFragment;

    @Override
    public void lazyLoad() {
        // Runs the first load only once, and only after onCreateView has set isPrepared and while
        // the fragment is visible; any later call returns at once.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        initDataLoad(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_square_child_events_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        // The cached view may still be attached to its previous container, and Android throws when
        // a view that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void setHomeSquareFragment(HomeSquareFragment homeSquareFragment) {
        this.homeSquareFragment = homeSquareFragment;
    }

    private void initView() {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);

        wkRelativeLayout = rootView.findViewById(R.id.wkRelativeLayout);
        wkRelativeLayout.setAllviewColor(R.color.white);

        wkRelativeLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                initDataLoad(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        wkRelativeLayout.loadState();

        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        // Load-more starts disabled, and initDataLoad disables it again on every page-1 request.
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setEnableAutoLoadMore(true);//启用列表惯性滑动到底部时自动加载更多
        //忽略状态，总是跟随内容的位置，此行代码也可放在布局中
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initDataLoad(1, HttpResult.HttpResultLoadState.REFRESH);
            }

            // Asks for the page after PAGE; PAGE itself advances only when that request succeeds,
            // so a failed load-more repeats the same number.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //上提加载更多
                initDataLoad(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerview);
        initAdapter();
    }

    /**
     * Page 1 starts over and any higher page appends, while state decides whether the state layout
     * or only the footer reports the outcome; for example, a load-more after page 1 calls this
     * with 2, and on success PAGE goes from 1 to 2.
     */
    private void initDataLoad(int page, HttpResult.HttpResultLoadState state) {
        // Starting over clears the no-more-data mark and lastId before the request, so an earlier
        // end-of-list is forgotten.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(false);//不允许上拉加载更多的情况下要记得，取消列表惯性滑动到底部时自动加载更多的属性
            refreshLayout.resetNoMoreData();//重置加载
            lastId = 0;
        }
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            CommonHelper.setViewVisibility(wkRelativeLayout, View.VISIBLE);
            wkRelativeLayout.loadState();
        }
        presenter.getActiveBanner2(new AppApiRepository.ResultCallback<BaseBean<SquareEventsBean>>() {
            @Override
            public void onSuccess(BaseBean<SquareEventsBean> t) {
                if (t.getCode() == 0) {
                    // Null data, a null result or an empty result all fall through to the no-data
                    // branch.
                    if (t.getData() != null && t.getData().getResult() != null && t.getData().getResult().size() > 0) {
                        if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                            //数据返回，第一次加载数据加载成功处理
                            wkRelativeLayout.loadSuccess();
                            CommonHelper.setViewVisibility(wkRelativeLayout, View.GONE);
                        }
                        // Page 1 replaces the list and resets PAGE to 1; any other page appends
                        // and raises PAGE by one.
                        if (page == 1) {
                            PAGE = 1;
                            dataList.clear();
                        } else {
                            PAGE++;
                        }
                        dataList.addAll(t.getData().getResult());
                        adapter.notifyDataSetChanged();
                        // A full page of exactly PAGE_SIZE rows leaves load-more open; a shorter
                        // page marks the end, so the footer shows no more data.
                        if (t.getData().getResult().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();//结束加载更多
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();//结束加载更多并且提示没有更多数据
                            if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                            }
                        }
                        // lastId keeps the id of the last row now in dataList, which cannot be
                        // empty here because rows were just added.
                        lastId = dataList.get(dataList.size() - 1).getId();
                    } else {
                        // Empty answer: on a first load or refresh show the no-data view; on
                        // load-more mark the list as ended.
                        if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                            //第一次加载数据加载成功处理
                            wkRelativeLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);//不允许上拉加载更多的情况下要记得，取消列表惯性滑动到底部时自动加载更多的属性
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();//结束加载更多并且提示没有更多数据
                        }
                    }
                } else {
                    // Non-zero code: a first load or refresh shows the failure view and blocks
                    // load-more, while a load-more only closes its footer.
                    if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                        //第一次加载数据加载失败处理
                        wkRelativeLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();//结束加载更多
                    }
                }
                refreshLayout.finishRefresh();//完成刷新
            }

            @Override
            public void onError(ApiException e) {
                // The exception's display message is shown, then the state layout or footer is
                // updated with the same first-load versus load-more split as a non-zero code.
                showToast(e.getDisplayMessage());
                if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                    //第一次数据请求失败处理
                    wkRelativeLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();//结束加载更多
                }
                refreshLayout.finishRefresh();//完成刷新
            }
        });
    }

    public int lastId = 0;

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new EventAdapter(this, mContext, R.layout.layout_square_child_events_item, dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                L.e("onScrolled", "onScrolled = " + dy);
                // dy is 0 when the visible range changes after a layout pass, and then nothing is
                // sent. Events go out only while HomeActivity.currentTabIndex is 1.
                if (dy < 0) {
                    //dy:Y轴移动距离（两次绘制间, dy<0表示上滑,dy>0表示下滑）
                    if (HomeActivity.currentTabIndex == HomeActivity.TAB_INDEX_SQUARE) {
                        // Scrolling up broadcasts SHOW_HOMEPAGE_MENU and shows the parent's
                        // release button when a parent was set.
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.SHOW_HOMEPAGE_MENU));
                        if (homeSquareFragment != null)
                            homeSquareFragment.setReleaseButtonVisible(true);
                    }
                } else if (dy > 0) {
                    if (HomeActivity.currentTabIndex == HomeActivity.TAB_INDEX_SQUARE) {
                        // Scrolling down does the reverse: it broadcasts HIDE_HOMEPAGE_MENU and
                        // hides the release button.
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.HIDE_HOMEPAGE_MENU));
                        if (homeSquareFragment != null)
                            homeSquareFragment.setReleaseButtonVisible(false);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

}
