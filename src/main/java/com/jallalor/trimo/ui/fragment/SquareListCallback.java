/*
 * Receives the result of one square list request for a given page and load state, and drives the
 * fragment's views from it. A zero code with posts hands off to SquareDataProcessTask. An empty
 * page or a non-zero code sets the no-data or fail state, and a network error sets the net-error
 * state. Every path ends by finishing the refresh and clearing touchAllowed.
 */
package com.jallalor.trimo.ui.fragment;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.net.HttpResult;

import java.util.List;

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
        if (baseBean.getCode() == 0) {
            if (page == 1) {
                // Page 1 replaces the list, so it is emptied through the fragment's adapter runner
                // before any new posts are added.
                fragment.runOnAdapter(fragment.dynamicList::clear);
            }
            if (baseBean.getData() != null && !baseBean.getData().isEmpty()) {
                if (page == 1) {
                    fragment.currentPage = 1;
                } else {
                    // Later pages advance the count by one rather than copying page, so after page
                    // 1 a page-2 result makes it 2.
                    fragment.currentPage = fragment.currentPage + 1;
                }
                // Processing runs here on the main thread, where the adapter reads the list; the
                // adapter refresh it posts runs after the refresh and touch calls below.
                new SquareDataProcessTask(this, baseBean).run();
            } else {
                // FISTLOAD and REFRESH show a no-data state and stop load-more; a later page only
                // marks the list as complete.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    fragment.stateLayout.loadNoData();
                    fragment.refreshLayout.setEnableLoadMore(false);
                } else {
                    fragment.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                fragment.stateLayout.loadFail();
                fragment.refreshLayout.setEnableLoadMore(false);
            } else {
                fragment.refreshLayout.finishLoadMore();
            }
        }
        fragment.refreshLayout.finishRefresh();
        fragment.touchAllowed = false;
    }

    @Override
    public void onError(final ApiException throwable) {
        fragment.showToast(throwable.getDisplayMessage());
        // This is the same split as above: FISTLOAD and REFRESH show the net-error state, while
        // other loads only end load-more.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
            fragment.stateLayout.loadNetError();
            fragment.refreshLayout.setEnableLoadMore(false);
        } else {
            fragment.refreshLayout.finishLoadMore();
        }
        fragment.refreshLayout.finishRefresh();
        fragment.touchAllowed = false;
    }
}
