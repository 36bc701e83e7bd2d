/*
 * Shows a paged, pull-to-refresh list of wish bottles for one flag value, loading page 1 the first
 * time the fragment is ready and visible, and further pages as the user scrolls. fetchBottles
 * fills the bottles list and moves the PAGE counter, then updates the refresh footer and the empty
 * view. deleteBottle removes one row after the server confirms the delete. Row listeners reach the
 * fragment through the static helpers callDeleteBottle and setClickedPosition, and markClickedRead
 * later uses the recorded position to clear that row's unread count. The API repository is
 * registered as a lifecycle observer in initView and unregistered in onDestroy.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.WishBottleListBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class BottleListFragment extends BaseRxLazyFragment implements View.OnClickListener{

    public View rootView;
    /**
     * Stays null until initView runs; deleteBottle and fetchBottles send no request while it is
     * null.
     */
    public AppApiRepository bottleApi;
    public RecyclerView recyclerView;
    public CommonAdapter<WishBottleListBean.WishBottleItemBean> adapter;
    public LinearLayout noDataLayout;


    public RoundTextView goSalvageButton;

    public SmartRefreshLayout refreshLayout;
    // 请求列表时随页码一起传给接口的参数
    public int flag;
    /**
     * Row last opened through a BottleClickListener; -1 means no row, and markClickedRead ignores
     * any value outside 0..size-1.
     */
    public int clickedPosition = -1;

    /**
     * Data for the list; fetchBottles and deleteBottle change it and then notify the adapter.
     */
    public List<WishBottleListBean.WishBottleItemBean> bottles = new ArrayList<>();

    /**
     * The no-argument constructor uses flag 1; the other lets the caller choose the value sent
     * with every page request.
     */
    public BottleListFragment() {
        flag = 1;
    }

    public BottleListFragment(int flag) {
        this.flag = flag;
    }

    /**
     * Entry point for DeleteConfirmListener; position is the row index at the time the delete
     * button was bound.
     */
    public static void callDeleteBottle(BottleListFragment fragment, int bottleId, int position) {
        fragment.deleteBottle(bottleId, position);
    }

    public static void setClickedPosition(BottleListFragment fragment, int position) {
        fragment.clickedPosition = position;
    }

    /**
     * Must run before the first fetch, because fetchBottles uses refreshLayout and the adapter
     * that are set up here.
     */
    private void initView() {
        bottleApi =new AppApiRepository();
        // Ties the repository to this fragment's lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(bottleApi);
        noDataLayout = rootView.findViewById(R.id.ll_no_data);
        goSalvageButton = rootView.findViewById(R.id.rtv_go_salvage_it);
        goSalvageButton.setOnClickListener(this);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one that returned rows. PAGE only advances on a
                // non-empty success, so after a failure the next scroll asks for the same page
                // again; e.g. PAGE 2 requests page 3, and PAGE becomes 3 only if page 3 returns
                // items.
                fetchBottles(PAGE + 1,HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, which replaces the list only once that page
                // returns items.
                fetchBottles(1,HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        setupRecyclerView(bottles);
    }

    /**
     * 将最近点击的漂流瓶标记为已读并刷新该项
     */
    public void markClickedRead() {
        // Nothing to do when no row was opened or the list has shrunk below the recorded index,
        // e.g. clickedPosition 5 after a refresh that left 3 items.
        if (bottles == null || clickedPosition <= -1 || clickedPosition >= bottles.size()) {
            return;
        }
        bottles.get(clickedPosition).setUnread_count(0);
        if (adapter != null) {
            // Rebinds only that row so its badge clears without redrawing the whole list.
            adapter.notifyItemChanged(clickedPosition);
        }
    }

    private void setupRecyclerView(List<WishBottleListBean.WishBottleItemBean>posters) {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives this fragment, so its row listeners can call back into it, and
        // receives the bottles list as its data.
        adapter = new BottleAdapter(this,mContext, R.layout.layout_bottle_message_item,posters);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rtv_go_salvage_it) {
            // Posts the event before finishing the host activity, so any subscriber to
            // GO_TO_LAO_DRIFT_BOTTLE receives it as this screen closes.
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GO_TO_LAO_DRIFT_BOTTLE));
            getActivity().finish();
        }
    }

    /**
     * 删除漂流瓶
     *
     * @param bottleId 漂流瓶id
     * @param position 在列表中的位置
     */
    public final void deleteBottle(int bottleId, int position) {
        showLoadingProgressDialog();
        // The row is captured now, before the request, because the list can be refreshed while the
        // call is in flight; an out-of-range position gives null.
        final WishBottleListBean.WishBottleItemBean target =
                position >= 0 && position < bottles.size() ? bottles.get(position) : null;
        if (bottleApi != null) {
            bottleApi.removeWishBottle(bottleId, new AppApiRepository.ResponseCallback<BaseBean<Void>>() {
                @Override
                public void onError(ApiException apiException) {
                    // Both callbacks close the progress dialog opened above; on error the server's
                    // message is shown and the list is left as it is.
                    dissprogressDialog();
                    WKToast.show(apiException.getDisplayMessage());
                }

                @Override
                public void onSuccess(BaseBean<Void> t) {
                    // A response with a false status removes nothing and shows no message.
                    if (t.isStatu()) {
                        // target is the item that was at position when the delete was requested.
                        // It is removed by identity, so later list changes do not shift it.
                        bottles.remove(target);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (bottles.size() == 0) {
                            // Shows the empty view once the last bottle has been deleted.
                            CommonHelper.setViewVisibility(noDataLayout,View.VISIBLE);
                        }
                    }
                    dissprogressDialog();
                }
            });
        }
    }

    private void fetchBottles(int p, final HttpResult.HttpResultLoadState httpResultLoadState) {
        //刷新就需要重置页脚
        if (p == 1) {
            // A page-1 request re-enables load-more and clears any no-more-data footer left by an
            // earlier last page or by a failed first load.
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
        }
        if (bottleApi != null) {
            bottleApi.getWishBottleList(p, flag,new AppApiRepository.ResponseCallback<BaseBean<WishBottleListBean>>() {
                @Override
                public void onError(ApiException apiException) {
                    WKToast.show(apiException.getDisplayMessage());
                    // On failure the empty view reflects what is already loaded, so a failed
                    // refresh over existing rows keeps them visible.
                    if (bottles != null && bottles.size() > 0) {
                        CommonHelper.setViewVisibility(noDataLayout,View.GONE);
                    } else {
                        CommonHelper.setViewVisibility(noDataLayout,View.VISIBLE);
                    }
                    // A failed first load or refresh turns load-more off until the next page-1
                    // request turns it back on; a failed load-more only stops the footer spinner.
                    if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // Runs on the error path so that a pending pull-to-refresh ends.
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onSuccess(BaseBean<WishBottleListBean> t) {
                    if (t.isStatu()) {
                        WishBottleListBean data = t.getData();
                        if (data != null) {
                            if (data.getList() != null && data.getList().size() != 0) {
                                // Page 1 replaces the list and resets PAGE; any other page appends
                                // and advances PAGE by one, e.g. PAGE 1 becomes 2 after page 2
                                // loads.
                                if (p == 1) {
                                    PAGE = 1;
                                    bottles.clear();
                                } else {
                                    PAGE++;
                                }
                                bottles.addAll(data.getList());
                                adapter.notifyDataSetChanged();
                                // isMore decides whether the footer may request another page.
                                if (data.isMore()) {
                                    refreshLayout.finishLoadMore();
                                } else {
                                    //完成加载并标记没有更多数据 一次；
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                    if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                                        // 首次加载或刷新时，页脚不再跟随“没有更多数据”状态
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }
                            } else {
                                // An empty page: on first load or refresh load-more is switched
                                // off, while during load-more the footer is marked as having no
                                // more data.
                                if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            // A success without a data object, like a false status below, stops
                            // the footer without marking the end, so a later load-more can try
                            // again.
                            if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // The empty view follows the list size after the update, not the size of
                        // the page just received.
                        if (bottles != null && bottles.size() > 0) {
                            CommonHelper.setViewVisibility(noDataLayout,View.GONE);
                        } else {
                            CommonHelper.setViewVisibility(noDataLayout,View.VISIBLE);
                        }
                    } else {
                        if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (bottles != null && bottles.size() > 0) {
                            CommonHelper.setViewVisibility(noDataLayout,View.GONE);
                        } else {
                            CommonHelper.setViewVisibility(noDataLayout,View.VISIBLE);
                        }
                    }
                    // Ends any pending pull-to-refresh on every success path.
                    refreshLayout.finishRefresh();
                }
            });
        }
    }

    // 视图就绪且可见时只加载一次
    @Override
    public void lazyLoad() {
        // Called from onCreateView right after isPrepared is set; the first call that also finds
        // the fragment visible fetches page 1.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            fetchBottles(1, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused whenever the view is requested again, so initView
        // and the first lazyLoad run once per fragment instance.
        if (rootView == null) {
            // Inflated without a parent; the container attaches the returned view.
            rootView = inflater.inflate(R.layout.fragment_bottle_list, null);
            initView();
            // Set only after initView, so lazyLoad cannot fetch before the views it updates exist.
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误;

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (bottleApi != null) {
            // Removes the repository observer before the base class tears down.
            getLifecycle().removeObserver(bottleApi);
        }
        super.onDestroy();
    }


}
