/*
 * Shows a list of people, loaded page by page with a cursor and appended as the user scrolls, and
 * lets the user mark one entry or all entries as read. initView sets up the title bar, a state
 * layout, the load-more footer and the adapter, then starts the first load. loadPage drives the
 * state layout and footer from each response and keeps beans, PAGE and lastId in step. markRead
 * updates the same list in place after the server confirms.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.KnowyouBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.HaveReadDialog;
import com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class KnowyouActivity extends BaseAsyncActivity {

    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<KnowyouBean> adapter;
    /**
     * Handed to the adapter by reference; loadPage and markRead change it in place and then notify
     * the adapter.
     */
    public List<KnowyouBean> beans = new ArrayList<>();
    // id of the last loaded item, sent as the paging cursor
    public int lastId = 0;

    public AppApiRepository api ;

    @Override
    public int setContentView() {
        return R.layout.layout_knowyou;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        api = new AppApiRepository();
        // loadPage in initView uses api straight away, so it must already exist; the observer is
        // removed again in onDestroy.
        getLifecycle().addObserver(api);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.these_people_are_dying_to_know_you));
        setR3BtnTextAndColorAndBold(getString(R.string.all_read), ContextCompat.getColor(mContext, R.color.color_c2a38f));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) r3Btn.getLayoutParams();
        // Fixed width of 80 dp, converted to pixels for the screen density.
        lp.width = DensityUtil.dp2px(this, 80.0F);
        r3Btn.setLayoutParams(lp);

        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewBackgroundColor(ContextCompat.getColor(mContext, R.color.uc_bg));
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry starts over from the first page with the full-screen loading state.
                loadPage(1, HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off, so in the shown code REFRESH loads come only from onNewIntent.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE counts the pages already applied; the request itself is keyed by lastId,
                // not by this number.
                loadPage(PAGE + 1, HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(1, HttpResultLoadState.REFRESH);
            }
        });
        initRecyclerView();
        loadPage(1, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(api);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening this screen reloads from the start without the full-screen loading view.
        loadPage(1, HttpResultLoadState.REFRESH);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ItemAdapter(this, mContext, R.layout.layout_knowyou_item, beans);
        recyclerView.setAdapter(adapter);
    }

    public void loadPage(final int page, final HttpResultLoadState loadType) {
        // A first-page load clears the cursor and turns the load-more footer back on, since an
        // earlier empty, failed or short result may have switched it off.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }
        if (loadType == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        // Only lastId and PAGE_SIZE reach the server; page and loadType decide how the response is
        // applied.
        api.getUserRecognizeList2(lastId, PAGE_SIZE, new AppApiRepository.ResultCallback<BaseBean<List<KnowyouBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<KnowyouBean>> bean) {
                if (bean.getCode() == 0 ) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        if (loadType == HttpResultLoadState.FISTLOAD || loadType == HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                        }
                        // Page 1 replaces the list; any other page appends and advances PAGE.
                        if (page == 1) {
                            PAGE = 1;
                            beans.clear();
                        } else {
                            PAGE++;
                        }
                        beans.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        // A full page means more may follow. A shorter page ends paging: a first
                        // load that returns fewer than PAGE_SIZE items shows no-more-data and
                        // stops the footer from following the list.
                        if (bean.getData().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadType == HttpResultLoadState.FISTLOAD || loadType == HttpResultLoadState.REFRESH) {
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        // Cursor for the next load more: if the last item now shown has id 57, the
                        // next request sends 57.
                        lastId = beans.get(beans.size() - 1).getId();
                    } else {
                        // Empty data on a first load or refresh shows the no-data view and stops
                        // paging; on load more it only marks the end.
                        if (loadType == HttpResultLoadState.FISTLOAD || loadType == HttpResultLoadState.REFRESH) {
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code on a first load or refresh shows the fail view and stops
                    // paging; on load more it only closes the footer and leaves paging enabled.
                    if (loadType == HttpResultLoadState.FISTLOAD || loadType == HttpResultLoadState.REFRESH) {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Reached on every success path, so the refresh indicator is closed whatever the
                // response held.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException error) {
                // Shows the error message, then splits by load type as for a failed response, but
                // with the network-error view.
                showToast(error.getDisplayMessage());
                if (loadType == HttpResultLoadState.FISTLOAD || loadType == HttpResultLoadState.REFRESH) {
                    stateLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    // userId 0 marks every entry as read
    public final void markRead(final int userId) {
        api.recognizeUserStatus(userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                // The list changes only when the server reports success, so a failed request
                // leaves the unread dots as they were.
                if (bean.isStatu() && beans != null && adapter != null) {
                    // Because of the break, only the first entry with a matching userid is
                    // updated. With 0, every entry gets status 1, which hides its unread dot in
                    // ItemAdapter.
                    if (userId != 0) {
                        for (KnowyouBean itemBean : beans) {
                            if (itemBean.getUserid() == userId) {
                                itemBean.setStatus(1);
                                break;
                            }
                        }
                    } else {
                        for (KnowyouBean itemBean : beans) {
                            itemBean.setStatus(1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiException error) {
                showToast(error.getDisplayMessage());
            }
        });
    }

    @Override
    public void onR3BtnClick() {
        // All entries are marked read only after the user confirms; declining does nothing.
        new HaveReadDialog(mContext).setListener(new HaveReadDialog.ChoiceListener() {
            @Override
            public void onYesClick() {
                markRead(0);
            }

            @Override
            public void onNoClick() {

            }
        }).show();
    }

    /**
     * Starts the screen from the given context with no extras.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, KnowyouActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-view event each time the screen comes back to the foreground.
        AdjustUtil.addPageScanEvent(mContext, 21);
    }
}
