/*
 * Shows a paged inbox of notifications of one type inside a lazily loaded fragment. It uses a
 * pull-to-refresh layout, a state layout for loading, empty, failed and offline screens, and a
 * list whose adapter shares the notices list held here. First visibility, retry, refresh and
 * load-more all go through loadNotices. loadNotices pages by a cursor taken from the last returned
 * row and merges rows into notices, using noticeMap to drop duplicates by notice_id. Row clicks
 * report reads back through requestMarkRead.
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
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.core.content.ContextCompat;

public class OfficialNoticeFragment extends BaseRxLazyFragment {

    public View rootView;

    public SharedManager sharedManager;

    public AppApiRepository noticeApi;

    public WkRelativeLayout stateLayout;

    public SmartRefreshLayout refreshLayout;

    public RecyclerView recyclerView;
    public CommonAdapter<NotificationBean> adapter;

    /**
     * The list handed to the adapter. It is changed in place and followed by notifyDataSetChanged,
     * never reassigned, so the adapter keeps seeing it.
     */
    public List<NotificationBean> notices = new ArrayList<>();
    /**
     * Index of notices by notice_id, cleared together with the list and used to skip rows already
     * shown.
     */
    public Map<Integer, NotificationBean> noticeMap = new HashMap<>();
    public int lastNoticeId = 0;   //分页加载
    /**
     * Must be set through setType before the first load, because it is sent with every request and
     * read by the adapter on each bind.
     */
    public int type;  //列表类型，为1时显示结束时间

    //供列表点击时上报已读
    public static void requestMarkRead(OfficialNoticeFragment fragment, int noticeId) {
        fragment.markNoticeRead(noticeId);
    }

    private void initRecyclerView() {
        //创建默认的线性LayoutManager
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //创建并设置Adapter
        adapter = new NoticeAdapter(this, mContext, R.layout.layout_official_notice_item, notices);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Page 1 restarts paging: load-more is re-enabled, the no-more-data flag is cleared and the
     * cursor resets to 0. Any other page continues from lastNoticeId. The list and the PAGE
     * counter change only when a non-empty page arrives, so an empty or failed refresh keeps the
     * old rows behind the state view.
     */
    private void loadNotices(final int page, final HttpResult.HttpResultLoadState loadState) {

        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastNoticeId = 0;
        }

        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) stateLayout.loadState();
        noticeApi.loadInbox(lastNoticeId, PAGE_SIZE, type, new AppApiRepository.ResultCallback<BaseBean<List<NotificationBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<NotificationBean>> beanBaseBean) {
                if (beanBaseBean.getCode() == 0) {
                    if (beanBaseBean.getData() != null && !beanBaseBean.getData().isEmpty()) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                        }

                        if (page == 1) {
                            PAGE = 1;
                            notices.clear();
                            noticeMap.clear();

                        } else {
                            PAGE++;
                        }
                        // Merges by notice_id: a row already present keeps its old object and
                        // position, and new rows are appended in server order.
                        for (NotificationBean item : beanBaseBean.getData()) {
                            if (!noticeMap.containsKey(item.getNotice_id())) {
                                noticeMap.put(item.getNotice_id(), item);
                                notices.add(item);
                            }
                        }
                        adapter.notifyDataSetChanged();

                        // A full page means more may follow, and a short page ends paging. For
                        // example, with a page size of 20, a page of 13 rows shows the
                        // no-more-data footer.
                        if (beanBaseBean.getData().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }

                        // The next cursor is the id (not notice_id) of the last returned row, even
                        // when that row was skipped as already present, so the cursor moves past
                        // this page.
                        lastNoticeId = beanBaseBean.getData().get(beanBaseBean.getData().size() - 1).getId();//取最后一条消息的id

                    } else {
                        // An empty first load or refresh shows the empty view and disables
                        // load-more; an empty later page only ends paging.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    }

                } else {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Reached on every success callback whatever the response code, so the pull
                // indicator always stops.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException t) {
                // Errors show the message as a toast. Only a first load or refresh replaces the
                // screen with the network-error view.
                showToast(t.getDisplayMessage());

                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    stateLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    private void markNoticeRead(int noticeId) {
        // Fire-and-forget: both callbacks are empty, so a failed report is neither retried nor
        // shown, and the list is not changed.
        noticeApi.reportInboxClick(noticeId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> voidBaseBean) {

            }

            @Override
            public void onError(ApiException t) {

            }
        });
    }

    /**
     * Runs once per cached root view. The repository is registered as a lifecycle observer here
     * and removed in onDestroy. Retry always reloads page 1 as a first load. Load-more asks for
     * PAGE + 1, and only successful non-empty pages advance PAGE.
     */
    private void initView() {
        noticeApi = new AppApiRepository();
        getLifecycle().addObserver(noticeApi);
        sharedManager = SharedManager.getInstance(mContext);

        stateLayout = rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewBackgroundColor(ContextCompat.getColor(mContext, R.color.uc_bg));
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadNotices(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState();

        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNotices(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadNotices(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        initRecyclerView();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Loads once, and only when the view is prepared and the fragment is visible. onCreateView
     * calls this right after setup, so a fragment that is already visible loads at once;
     * mHasLoadedOnce blocks any second first load.
     */
    @Override
    public void lazyLoad() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            loadNotices(1, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and set up only on the first call. Later calls reuse it along
        // with its list, adapter and loaded data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_official_notice_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(noticeApi);
        super.onDestroy();
    }


}
