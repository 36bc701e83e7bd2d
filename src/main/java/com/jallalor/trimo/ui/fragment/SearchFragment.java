/*
 * Shows account search results for a keyword, by nickname or by personal ID, in a paged list, with
 * a footer of recommended bloggers for users who are not bloggers themselves. onCreateView
 * inflates the layout once, initView wires the API repository, state layout and refresh layout,
 * and lazyLoad then calls search once the fragment is prepared and visible. search updates the tip
 * texts and calls loadSearchResult, whose callbacks fill items, drive the state layout and finish
 * the refresh layout's load-more. loadBloggerFlow fetches the blogger list and replaces the
 * adapter's footer with one built by createFooterView, whose button fetches a new batch.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerFlowBean;
import com.jallalor.networklib.bean.SearchBookBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.feed.VipInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import constant.VipAwardCodes;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.core.content.ContextCompat;

public class SearchFragment extends BaseRxLazyFragment {


    public TextView tipText;
    public TextView tipTextTwo;

    public View rootView;
    public AppApiRepository presenter;

    public WkRelativeLayout stateLayout;
    public RecyclerView recyclerView;

    public SmartRefreshLayout refreshLayout;
    /**
     * Accumulated results across pages; cleared on page 1 and handed whole to the adapter after
     * each page.
     */
    public List<InfoBean> items = new ArrayList<>();
    public VipInfoAdapter adapter;

    public SharedManager sharedManager;
    public String keyword; //搜索关键字
    public int searchType = 0; //搜索类型 0 昵称 1 个人ID
    public int lastId = 0; //最后一条搜索结果的ID
    /**
     * Loaded from SaveJsonUtil in initView; only the search VIP entry is read, in
     * initRecyclerView.
     */
    public Map<String, UserVipFuncBean> vipFuncMap = new HashMap<>();


    /**
     * type is 0 for the first load from initView and 1 when the change-a-batch button asks for
     * another batch; the first argument is always 2. Nothing changes unless the response status is
     * set and the list is non-empty, but the progress dialog is dismissed in every outcome,
     * including errors.
     */
    private void loadBloggerFlow(int type) {
        if (presenter != null) {
            presenter.getBloggerFlowList(2, type, new AppApiRepository.ResultCallback<BaseBean<List<BloggerFlowBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<BloggerFlowBean>> model) {
                    if (model.isStatu()) {
                        List<BloggerFlowBean> bloggerFlows = model.getData();
                        if (bloggerFlows != null && bloggerFlows.size() > 0) {
                            if (adapter != null) {
                                // Existing footers are removed first so each new batch replaces
                                // the previous footer instead of stacking below it.
                                if (adapter.getFooterLayoutCount() > 0) {
                                    adapter.removeAllFooterView();
                                }
                                adapter.addFooterView(createFooterView(bloggerFlows));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    dissprogressDialog();
                }


                @Override
                public void onError(ApiException e) {
                    dissprogressDialog();
                }
            });
        }
    }

    /**
     * Inflated without a parent because the adapter attaches it as a footer. The button shows the
     * progress dialog before refetching, and loadBloggerFlow dismisses it when the call returns.
     */
    public final View createFooterView(List<BloggerFlowBean> flowBeans) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_footer_layout, null);
        TextView titleTv = view.findViewById(R.id.tv_title);
        TextView changeABatchTv = view.findViewById(R.id.tv_change_a_batch);
        changeABatchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingProgressDialog();
                loadBloggerFlow(1);
            }
        });
        RecyclerView flowRecyclerView = view.findViewById(R.id.recyclerview);
        bindFooterRecycler(flowRecyclerView, flowBeans);
        return view;
    }

    public final void bindFooterRecycler(RecyclerView recyclerView, List<BloggerFlowBean> mBloggerFlows) {
        // Nested scrolling is off so the inner list moves with the outer results list rather than
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new BloggerFlowAdapter(this, mContext, R.layout.layout_recommend_or_new_people_item, mBloggerFlows));
    }

    private void initRecyclerView() {
        // Stays null when the map lacks the search VIP key, and the adapter then receives that
        // null.
        UserVipFuncBean vipInfoFuncBean = null;
        if (vipFuncMap != null) {
            if (vipFuncMap.containsKey(VipAwardCodes.SEARCH_VIP_FUNC)) {
                vipInfoFuncBean = vipFuncMap.get(VipAwardCodes.SEARCH_VIP_FUNC);
            }
        }
        CommonHelper.setViewVisibility(refreshLayout, View.VISIBLE);
        // Requires initView to have assigned stateLayout and refreshLayout before this runs.
        stateLayout.loadSuccess();
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new VipInfoAdapter(mContext, vipInfoFuncBean);
        recyclerView.setAdapter(adapter);
    }

    private void loadSearchResult(int currentPage, HttpResult.HttpResultLoadState loadState) {
        // Without a keyword no request is made and the empty state is shown.
        if (TextUtils.isEmpty(keyword)) {
            stateLayout.loadNoData();
            return;
        }
        // Page 1 means a new search or a refresh, so the no-more-data flag left by a previous
        // search and lastId are reset.
        if (currentPage == 1) {
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        // Maps the fragment's searchType to the API's type: 1 (ID) sends 2, while 0 (nickname) or
        // any other value sends 1.
        int type;
        if (searchType == 1) { //ID
            type = 2;
        } else { //昵称
            type = 1;
        }
        presenter.searchAccount2(keyword, type, new AppApiRepository.ResultCallback<BaseBean<SearchBookBean>>() {
            @Override
            public void onSuccess(BaseBean<SearchBookBean> model) {
                if (model.getCode() == 0) {
                    if (model.getData() != null && model.getData().getList() != null && model.getData().getList().size() > 0) {
                        // Only first loads and refreshes switch the state layout; a load-more
                        // leaves it as it is.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH)
                            stateLayout.loadSuccess();
                        // Page 1 replaces the list and resets PAGE; later pages append and advance
                        // PAGE by one, which onLoadMore uses to request PAGE + 1.
                        if (currentPage == 1) {
                            PAGE = 1;
                            items.clear();
                            items.addAll(model.getData().getList());
                        } else {
                            PAGE++;
                            items.addAll(model.getData().getList());
                        }
                        adapter.setList(items);

                        // A full page of PAGE_SIZE items means more may follow, and a shorter page
                        // ends paging. For example, if PAGE_SIZE were 20, a page of 20 keeps
                        // load-more open and a page of 7 marks no more data.
                        if (model.getData().getList().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            // On a short first page the footer is told not to follow the content
                            // when there is no more data, reversing the true set in initView.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                //第一次时没有更多数据
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        // items is non-empty here, since this branch requires a non-empty page, so
                        // the last element exists.
                        lastId = items.get(items.size() - 1).getId();
                    } else {
                        // An empty page on a first load or refresh shows the empty state and
                        // disables load-more; on a load-more it only ends paging.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code counts as failure: first loads and refreshes show the failed
                    // state, while a load-more only finishes, leaving load-more open for another
                    // try.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Refresh is finished on every success path, whatever branch ran; onError does the
                // same.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // Errors show the API's display message, then mirror the failure handling above
                // but with the network-error state.
                showToast(e.getDisplayMessage());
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

    private void initView() {
        // The repository is registered as a lifecycle observer here and removed in onDestroy.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(mContext);
        tipText = rootView.findViewById(R.id.tv_tip);
        tipTextTwo = rootView.findViewById(R.id.tv_tip2);
        stateLayout = rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.transparent);
        // Retry always restarts from page 1 as a first load.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadSearchResult(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState();
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh and load-more both start disabled; auto load-more only takes effect once
        // load-more is on.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page after the last one counted in PAGE.
                loadSearchResult(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSearchResult(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        // The VIP map must be loaded before initRecyclerView reads it, and the adapter must exist
        // before loadBloggerFlow's callback adds a footer to it.
        vipFuncMap = SaveJsonUtil.getVipShowMap(mContext);
        initRecyclerView();
        // Users whose blogger flag is 1 get no recommendation footer.
        if (sharedManager.getIsBlogger() != 1) { //推荐博主
            loadBloggerFlow(0);
        }
    }

    /**
     * The keyword is stored even before the view is ready, so lazyLoad can run the search later;
     * an empty keyword changes nothing else.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        if (isPrepared) {
            if (!TextUtils.isEmpty(keyword)) {
                CommonHelper.setViewVisibility(tipText, View.VISIBLE);
                CommonHelper.setViewVisibility(tipTextTwo, View.VISIBLE);
                CommonHelper.setViewVisibility(refreshLayout, View.VISIBLE);
                // Both branches build the same three-part tip: a plain label, the keyword bold in
                // the accent colour, then a plain suffix. They differ only in the icon and the
                // label, for nickname or ID.
                if (searchType == 0) {
                    tipTextTwo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_search_nickname, 0, 0, 0);
                    SpanUtils.with(tipTextTwo)
                            .append(getString(R.string.nickname_contain))
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_4a4843))
                            .appendSpace(1)
                            .append(keyword)
                            .setBold()
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                            .appendSpace(1)
                            .append(getString(R.string.txt_deyonghu))
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_4a4843))
                            .create();
                } else {
                    tipTextTwo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_search_id, 0, 0, 0);
                    SpanUtils.with(tipTextTwo)
                            .append(getString(R.string.id_contain))
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_4a4843))
                            .appendSpace(1)
                            .append(keyword)
                            .setBold()
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                            .appendSpace(1)
                            .append(getString(R.string.txt_deyonghu))
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_4a4843))
                            .create();
                }
                loadSearchResult(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        }
    }

    /**
     * Only stored; it applies from the next search call, not to results already shown.
     */
    public void setSearchType(int type) {
        this.searchType = type;
    }

    @Override
    public void lazyLoad() {
        // Runs at most once per fragment instance, and only after the view exists and the fragment
        // is visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        search(keyword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built and initialised once and kept across view recreation; isPrepared
        // is set after initView so lazyLoad can go ahead.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_search_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        // A cached root may still be attached to an old container, and Android will not add a view
        // that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the repository added in initView before the base class tears down.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }
}
