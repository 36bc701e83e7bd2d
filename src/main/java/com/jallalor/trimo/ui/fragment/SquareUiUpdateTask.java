package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;

/**
 * Main-thread half of list loading, posted by SquareDataProcessTask after the list has been
 * filled.
 */
public class SquareUiUpdateTask implements Runnable {
    public final SquareDataProcessTask dataTask;

    public SquareUiUpdateTask(final SquareDataProcessTask dataTask) {
        this.dataTask = dataTask;
    }

    @Override
    public void run() {
        try {
            HomeSquareChildFragment.notifyListChangedStatic(dataTask.callback.fragment);
            // The state layout is hidden only on first load or refresh; appended pages leave it
            // alone.
            if (dataTask.callback.loadState == HttpResult.HttpResultLoadState.FISTLOAD
                    || dataTask.callback.loadState == HttpResult.HttpResultLoadState.REFRESH) {
                HomeSquareChildFragment.getStateLayout(dataTask.callback.fragment).loadSuccess();
                CommonHelper.setViewVisibility(HomeSquareChildFragment.getStateLayout(dataTask.callback.fragment), View.GONE);
            }
            if (dataTask.callback.loadState == HttpResult.HttpResultLoadState.REFRESH) {
                HomeSquareChildFragment.scrollToIndexStatic(dataTask.callback.fragment, 0);
            }
            // The footer is closed according to this response, not the total list size.
            if (!dataTask.response.getData().isEmpty()) {
                HomeSquareChildFragment.getRefreshLayout(dataTask.callback.fragment).finishLoadMore();
            } else {
                HomeSquareChildFragment.getRefreshLayout(dataTask.callback.fragment).finishLoadMoreWithNoMoreData();
            }

            // The next page's cursor is the last item's id. The blogger placeholder is only
            // inserted below the current size, so the last item stays a real dynamic. An empty
            // list throws here and the cursor is left unchanged.
            HomeSquareChildFragment.setCursorId(dataTask.callback.fragment, HomeSquareChildFragment.getDynamicList(dataTask.callback.fragment).get(HomeSquareChildFragment.getDynamicList(dataTask.callback.fragment).size() - 1).getId());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
