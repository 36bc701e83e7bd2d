package com.jallalor.trimo.ui.fragment;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.net.HttpResult;

import java.util.List;

/**
 * Handles one page request; page 1 replaces the list, and later pages append to it.
 */
public class SquareListCallback implements AppApiRepository.ResponseCallback<BaseBean<List<SquareDynamicBean>>> {
    public final HomeSquareChildFragment fragment;
    public final int page;
    public final HttpResult.HttpResultLoadState loadState;

    public SquareListCallback(final HomeSquareChildFragment fragment, final int page, final HttpResult.HttpResultLoadState loadState) {
        this.fragment = fragment;
        this.page = page;
        this.loadState = loadState;
    }

    @Override
    public void onSuccess(final BaseBean<List<SquareDynamicBean>> baseBean) {
        // A code of 0 is treated as success; any other code is handled as a failure.
        if (baseBean.getCode() == 0) {
            if (page == 1) {
                // Cleared before the data check, so an empty first page leaves the list empty and
                // shows no data.
                HomeSquareChildFragment.getDynamicList(fragment).clear();
            }
            if (baseBean.getData() != null && !baseBean.getData().isEmpty()) {
                if (page == 1) {
                    // The page counter advances only when data arrives.
                    HomeSquareChildFragment.setCurrentPage(fragment, 1);
                } else {
                    HomeSquareChildFragment.setCurrentPage(fragment, HomeSquareChildFragment.getCurrentPage(fragment) + 1);
                }
                // Processing runs on its own thread. The refresh and touch calls below therefore
                // run before the list is updated.
                new Thread(new SquareDataProcessTask(this, baseBean)).start();
            } else {
                // An empty first load or refresh disables load more; an empty later page only
                // marks the end.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    HomeSquareChildFragment.getStateLayout(fragment).loadNoData();
                    HomeSquareChildFragment.getRefreshLayout(fragment).setEnableLoadMore(false);
                } else {
                    HomeSquareChildFragment.getRefreshLayout(fragment).finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                HomeSquareChildFragment.getStateLayout(fragment).loadFail();
                HomeSquareChildFragment.getRefreshLayout(fragment).setEnableLoadMore(false);
            } else {
                HomeSquareChildFragment.getRefreshLayout(fragment).finishLoadMore();
            }
        }
        // Runs for every response code, so the refresh indicator always stops.
        HomeSquareChildFragment.getRefreshLayout(fragment).finishRefresh();
        HomeSquareChildFragment.setTouchAllowed(fragment, false);
    }

    @Override
    public void onError(final ApiException throwable) {
        // The toast is shown for every load state, then the footer or state layout is set like a
        // failed code.
        HomeSquareChildFragment.showToast(fragment, throwable.getDisplayMessage());
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
            HomeSquareChildFragment.getStateLayout(fragment).loadNetError();
            HomeSquareChildFragment.getRefreshLayout(fragment).setEnableLoadMore(false);
        } else {
            HomeSquareChildFragment.getRefreshLayout(fragment).finishLoadMore();
        }
        HomeSquareChildFragment.getRefreshLayout(fragment).finishRefresh();
        HomeSquareChildFragment.setTouchAllowed(fragment, false);
    }
}
