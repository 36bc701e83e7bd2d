/*
 * Applies one processed page to the screen on the main handler. It notifies the adapter, shows
 * content for first loads and refreshes, and scrolls to the top on refresh. It then settles
 * load-more and records the last list item's id as the cursor.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;

public class SquareUiUpdateTask implements Runnable {
    public final SquareDataProcessTask dataTask;

    public SquareUiUpdateTask(final SquareDataProcessTask dataTask) {
        this.dataTask = dataTask;
    }

    @Override
    public void run() {
        try {
            dataTask.callback.fragment.notifyAdapter();
            if (dataTask.callback.loadState == HttpResult.HttpResultLoadState.FISTLOAD
                    || dataTask.callback.loadState == HttpResult.HttpResultLoadState.REFRESH) {
                dataTask.callback.fragment.stateLayout.loadSuccess();
                CommonHelper.setViewVisibility(dataTask.callback.fragment.stateLayout, View.GONE);
            }
            if (dataTask.callback.loadState == HttpResult.HttpResultLoadState.REFRESH) {
                dataTask.callback.fragment.scrollToPositionTop(0);
            }
            if (!dataTask.response.getData().isEmpty()) {
                dataTask.callback.fragment.refreshLayout.finishLoadMore();
            } else {
                dataTask.callback.fragment.refreshLayout.finishLoadMoreWithNoMoreData();
            }

            // The cursor comes from the last item of the whole list, not of this response. An
            // empty list makes get throw, which the catch only prints.
            dataTask.callback.fragment.cursorId = dataTask.callback.fragment.dynamicList.get(dataTask.callback.fragment.dynamicList.size() - 1).getId();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
