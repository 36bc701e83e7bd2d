/*
 * Shows the comment list for one dynamic inside a lazily loaded fragment, reloading it on retry,
 * on pull actions and on EventBus comment events. onCreateView inflates the layout once, initView
 * wires the state layout, the refresh layout and the adapter, and lazyLoad triggers the first
 * loadComments once the fragment is prepared and visible. loadComments hands the repository result
 * to a callback that fills the shared comments list and then drives the adapter, the state layout
 * and the refresh footer from it. setFilter must run before the first load, because the request
 * and the type filter read dynamicId and filterType.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.SquareCommentAdapter;
import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.SquareCommentBean;
import com.jallalor.networklib.bean.SquareCommentRepliedBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;

public class DynamicDetailsFragment extends BaseRxLazyFragment {

    public View rootView;
    public NestedScrollView commentScrollView;
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public SquareCommentAdapter adapter;
    /**
     * Backing list handed to the adapter after each successful load; it is cleared for page 1 and
     * appended to for later pages.
     */
    public List<SquareCommentBean> comments = new ArrayList<>();
    /**
     * 1 keeps only comments whose type is 1; any other value keeps every comment returned.
     */
    public int filterType;
    public int dynamicId;
    /**
     * Id of the last comment in the list after a successful load, reset to 0 whenever page 1 is
     * requested.
     */
    public int lastCommentId = 0;

    //模型层
    public AppApiRepository requestModel;

    /**
     * Runs once from onCreateView before isPrepared is set, so no listener registered here can
     * start a load until lazyLoad has run.
     */
    private void initView() {
        // Paired with the unregister in onDestroy; onMessageEvent receives nothing before this
        // call.
        EventBusUtils.register(this);
        //实例化模型层
        requestModel = new AppApiRepository();
        //将模型层与本fragment的生命周期绑定
        getLifecycle().addObserver(requestModel);
        commentScrollView = rootView.findViewById(R.id.nestedScrollView);
        stateLayout = rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setbCenterAlign(false);
        stateLayout.setTopBottomMargin(DensityUtil.dp2px(mContext, 50.0F));
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry restarts from page 1 as a first load, so the loading view is shown again.
                loadComments(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState();
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // Both pull actions start disabled; loadComments switches load-more off again for page 1
        // and never switches it on.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE is inherited state that loadComments sets to 1 on a first page and
                // increments after each appended page, so this asks for the page after the last
                // one loaded.
                loadComments(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadComments(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        recyclerView = rootView.findViewById(R.id.recyclerview);
        initAdapter();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SquareCommentAdapter(0);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter,
                                         @NonNull View view, final int position) {
                // Only the reply icon reacts; other child views are ignored.
                int id = view.getId();
                if (id == R.id.iv_reply) {

                    // The reply goes to the host activity 100 ms later, and only when the
                    // fragment's context is a DynamicDetailsActivity; the item at the clicked
                    // position is cast to SquareCommentBean.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null && mContext instanceof DynamicDetailsActivity) {
                                ((DynamicDetailsActivity) mContext).replyComment((SquareCommentBean) adapter.getItem(position));
                            }
                        }
                    }, 100);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter,
                                    @NonNull View view, int position) {
                if (adapter.getItem(position) instanceof SquareCommentBean) {
                    SquareCommentBean bean =  (SquareCommentBean)adapter.getItem(position);
                } else {
                    SquareCommentRepliedBean bean =  (SquareCommentRepliedBean)adapter.getItem(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Page 1 replaces the list and any higher page appends to it; the request sends only
     * dynamicId, so page decides how the result is merged and loadState decides which views react.
     */
    public void loadComments(final int page, final HttpResult.HttpResultLoadState loadState) {
        // Drops calls made before lazyLoad's first run, such as an event or retry arriving while
        // the fragment has not been shown yet.
        if (!isPrepared || !mHasLoadedOnce) return;
        // Starting over clears the no-more-data footer and the last-comment marker before the
        // request goes out.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.resetNoMoreData();
            lastCommentId = 0;
        }
        // Only a first load shows the loading view; refresh and load-more keep the current list on
        // screen.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            CommonHelper.setViewVisibility(commentScrollView, View.VISIBLE);
            stateLayout.loadState();
        }

        requestModel.getDynamicComments(dynamicId,
                new AppApiRepository.ResultCallback<BaseBean<List<SquareCommentBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<SquareCommentBean>> bean) {
                        // Code 0 marks success; any other code falls to the failure branch below.
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                        || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    CommonHelper.setViewVisibility(commentScrollView, View.GONE);
                                    stateLayout.loadSuccess();
                                }
                                if (page == 1) {
                                    PAGE = 1;
                                    comments.clear();
                                    // With filterType 1, a response of comments typed 1, 2, 1 adds
                                    // only the two of type 1.
                                    if (filterType == 1) {
                                        for (SquareCommentBean bean1 : bean.getData()) {
                                            if (bean1.type == 1) {
                                                comments.add(bean1);
                                            }
                                        }
                                    } else {
                                        comments.addAll(bean.getData());
                                    }
                                } else {
                                    // Next-page results are appended with the same type filter.
                                    PAGE++;
                                    if (filterType == 1) {
                                        for (SquareCommentBean bean1 : bean.getData()) {
                                            if (bean1.type == 1) {
                                                comments.add(bean1);
                                            }
                                        }
                                    } else {
                                        comments.addAll(bean.getData());
                                    }
                                }
                                adapter.setList(comments);
                                // The full-page check counts the raw response, not the filtered
                                // items, so a response of PAGE_SIZE items keeps load-more open
                                // even if filtering kept fewer; a shorter one marks the end.
                                if (bean.getData().size() == PAGE_SIZE) {
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                    // After a short first page or refresh the footer stops
                                    // following the content.
                                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                            || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }
                                // Filtering can leave the list empty, in which case lastCommentId
                                // keeps its previous value.
                                if (comments.size() > 0) {
                                    lastCommentId = comments.get(comments.size() - 1).id;
                                }
                            } else {
                                // An empty response on a first load or refresh shows the no-data
                                // view; during load-more it only marks the end.
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                        || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    CommonHelper.setViewVisibility(commentScrollView, View.VISIBLE);
                                    stateLayout.loadNoData();
                                    refreshLayout.setEnableLoadMore(false);
                                } else
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // A non-zero code shows the failure view for first load and refresh,
                            // while a failed load-more just closes the footer and keeps the list.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                    || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                CommonHelper.setViewVisibility(commentScrollView, View.VISIBLE);
                                stateLayout.loadFail();
                                refreshLayout.setEnableLoadMore(false);
                            } else
                                refreshLayout.finishLoadMore();
                        }
                        // Ends any refresh animation whichever branch ran above.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // Shows the exception's message, then mirrors the failure branch:
                        // network-error view for first load and refresh, a plain load-more finish
                        // otherwise.
                        showToast(exception.getDisplayMessage());
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            CommonHelper.setViewVisibility(commentScrollView, View.VISIBLE);
                            stateLayout.loadNetError();
                            refreshLayout.setEnableLoadMore(false);
                        } else
                            refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Stores the type filter and dynamic id read by the next loadComments; it does not start a
     * load.
     */
    public void setFilter(int type, int id) {
        filterType = type;
        dynamicId = id;
    }

    @Override
    public void lazyLoad() {
        // Loads at most once, and only after onCreateView has set isPrepared and the fragment is
        // visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Set before loading because loadComments refuses to run while mHasLoadedOnce is false.
        mHasLoadedOnce = true;

        loadComments(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {

        // The inflated view is kept across onCreateView calls, so the list and its state survive
        // view recreation.
        if (rootView == null) {
            //加载本fragment的布局
            rootView = inflater.inflate(R.layout.layout_dynamic_details_f, null);
            initView();

            isPrepared = true;
            // Returns early unless the fragment is already visible.
            lazyLoad();
        }
        //检查父容器控件树中是否已存在本控件
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached view still attached to an old container is detached, since a view that has a
        // parent cannot be added to a new one.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        //取消模型层的生命周期绑定
        getLifecycle().removeObserver(requestModel);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because the handler ends up touching views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            // A new comment or a sent emoticon reloads from page 1 as a refresh, keeping the
            // current list on screen until results arrive.
            case EventBusConfig.COMMENT_DYNAMIC:
            case EventBusConfig.SEND_EMOTICONS:
                loadComments(1, HttpResult.HttpResultLoadState.REFRESH);
                break;
        }
    }
}
