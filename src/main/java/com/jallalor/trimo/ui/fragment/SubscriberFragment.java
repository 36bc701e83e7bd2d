/*
 * Shows a paged list of subscription entries inside a pull-to-refresh layout with a state overlay:
 * either the user's current subscriptions (type 0) or candidates to subscribe to (any other type).
 * initData reads the type and creates the repository; initView binds the views, builds the adapter
 * over the shared subscribers list and fires the first load. loadData picks the endpoint by type.
 * Its callback replaces or appends items, moves the inherited PAGE counter and sets the overlay
 * and footer state. Row listeners reach changeSubscription through the adapter, and a successful
 * change reloads page 1.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.DobaUserSubscribeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseAsyncFragment;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 订阅者列表页
 */
public class SubscriberFragment extends BaseAsyncFragment {
    /**
     * View references are filled in initView and stay null before that, which is why the success
     * callbacks check each one before use.
     */
    public RecyclerView recyclerView;
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public TextView countView;

    /**
     * Created in setupRecyclerView as a SubscriberFragmentAdapter; only notifyDataSetChanged is
     * called on it here.
     */
    public CommonAdapter<DobaUserSubscribeBean.ListBean> adapter;
    /**
     * Created in initData and registered as a lifecycle observer; while it is null, loadData and
     * changeSubscription send nothing.
     */
    public AppApiRepository presenter;
    /**
     * The same list object is handed to the adapter, and loadData only changes it in place with
     * clear and addAll, never by reassigning the field.
     */
    public List<DobaUserSubscribeBean.ListBean> subscribers = new ArrayList<>(); // 订阅者列表
    public int subscribeType; // 订阅类型， 0 - 已订阅博主列表，1 - 订阅博主选择列表


    /**
     * Sets no arguments, so initData's requireArguments call throws unless arguments were attached
     * some other way before it runs.
     */
    public SubscriberFragment() {
    }

    /**
     * Stores the type both in the field and in the arguments bundle; initData reads it back from
     * the bundle, so the value also reaches an instance built through the no-argument constructor
     * with these arguments.
     */
    public SubscriberFragment(int type) {
        subscribeType = type;
        Bundle args = new Bundle();
        args.putInt("subscribeType", type);
        setArguments(args);
    }

    /**
     * Sends the subscribe or unsubscribe request for a blogger; the cancel confirmation passes
     * status 0 and the subscribe confirmation passes 1.
     */
    public final void changeSubscription(int userId, int status, int position) {
        if (presenter != null) {
            presenter.subscribeBlogger(userId, status, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    // A response whose status flag is false is dropped without a message; only a
                    // true flag shows the server message and reloads.
                    if (result.isStatu()) {
                        WKToast.show(result.getMsg());
                        // Reloads page 1 as REFRESH, so every row is rebound from fresh server
                        // data without showing the loading overlay.
                        loadData(1, HttpResult.HttpResultLoadState.REFRESH);
                    }
                }

                @Override
                public void onError(ApiException apiException) {
                    // Failures only show a toast; the list and the refresh layout are left as they
                    // were.
                    WKToast.show(apiException.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Must run after recyclerView is bound. The adapter receives this fragment so rows can read
     * subscribeType and row listeners can call changeSubscription.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SubscriberFragmentAdapter(SubscriberFragment.this, mContext, R.layout.layout_doba_subscribe_item, subscribers);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches one page and applies the result in the callback. Page 1 starts over and higher pages
     * append. FISTLOAD and REFRESH drive the state overlay and the load-more switch, while
     * LOADMORE only touches the footer. Callers pass (1, FISTLOAD) from initView and retry, (1,
     * REFRESH) from pull, refreshData and changeSubscription, and (PAGE + 1, LOADMORE) from load
     * more.
     */
    public void loadData(int page, HttpResult.HttpResultLoadState loadState) {
        // A first-page request re-enables load more and clears any no-more-data footer left from
        // an earlier end of list, before the request goes out.
        if (page == 1) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.resetNoMoreData();
            }
        }

        // Only a first load covers the content with the loading state; REFRESH and LOADMORE keep
        // the current rows visible until the result arrives.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            if (stateLayout != null) {
                stateLayout.loadState();
            }
        }

        if (presenter != null) {
            // Type 0 calls getDobaUserSubscribeList and every other value calls
            // getDobaUserSubscribeTodoList; both callbacks apply results the same way.
            if (subscribeType == 0) {
                presenter.getDobaUserSubscribeList(page, new AppApiRepository.ResultCallback<BaseBean<DobaUserSubscribeBean>>() {
                    @Override
                    public void onSuccess(BaseBean<DobaUserSubscribeBean> result) {
                        if (result.isStatu()) {
                            if (result.getData() != null) {
                                // The count line is updated whenever data is present, even if this
                                // page's list is empty. The total is formatted into the string
                                // resource, then found again with indexOf so that only its digits
                                // are colored. For example, a total of 37 gives subLen 2 and a
                                // span from the index of "37" to that index plus 2.
                                String text = getString(R.string.doba_cumulative_number_of_subscribers, String.valueOf(result.getData().getTotal()));
                                int subIndex = text.indexOf(String.valueOf(result.getData().getTotal()));
                                int subLen = String.valueOf(result.getData().getTotal()).length();
                                SpannableString ss = new SpannableString(text);
                                ss.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_2e2c27)), subIndex, subIndex + subLen, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                if (countView != null) {
                                    countView.setText(ss);
                                }
                            }

                            // For a non-empty page, the code marks success for first or refreshed
                            // loads, stores the items, then sets the footer from isMore.
                            if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    if (null != stateLayout) {
                                        stateLayout.loadSuccess();
                                    }
                                }

                                // Page 1 replaces the list and resets PAGE to 1. Other pages
                                // append and advance PAGE by one, which matches onLoadMore asking
                                // for PAGE + 1. For example, with PAGE 2, load more asks for page
                                // 3, items arrive and PAGE becomes 3.
                                if (page == 1) {
                                    PAGE = 1;
                                    subscribers.clear();
                                    subscribers.addAll(result.getData().getList());
                                    if (null != adapter) {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    PAGE++;
                                    subscribers.addAll(result.getData().getList());
                                    if (null != adapter) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                // When isMore is true the footer is closed but can load again;
                                // when false it is locked in the no-more-data state until the next
                                // page-1 request resets it.
                                if (result.getData().isMore()) {
                                    if (refreshLayout != null) {
                                        refreshLayout.finishLoadMore();
                                    }
                                } else {
                                    if (refreshLayout != null) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }

                                    // When a first or refreshed load already holds all the data,
                                    // footer-follow is switched off; initView had switched it on.
                                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                        if (refreshLayout != null) {
                                            refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                        }
                                    }
                                }
                            } else {
                                // For an empty or missing list, a first or refreshed load shows
                                // the no-data state and disables load more. On load more the
                                // footer only reports that no more data exists, and PAGE is not
                                // advanced, so it keeps naming the last page that had items.
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    if (stateLayout != null) {
                                        stateLayout.loadNoData();
                                    }

                                    if (refreshLayout != null) {
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                } else {
                                    if (refreshLayout != null) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            }
                        } else {
                            // When the status flag is false, a first or refreshed load shows the
                            // failure state and disables load more, leaving the overlay's retry as
                            // the way back. A failed load more only closes the footer, so PAGE is
                            // unchanged and the same page can be asked for again.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                if (stateLayout != null) {
                                    stateLayout.loadFail();
                                }

                                if (refreshLayout != null) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }

                        // Runs after every success outcome so a pull-to-refresh header is always
                        // closed.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        // Matches the status-false handling but shows the network-error state. The
                        // view calls here are not guarded, so they rely on initView having bound
                        // stateLayout and refreshLayout before any request is sent.
                        showToast(apiException.getDisplayMessage());
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadNetError();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        refreshLayout.finishRefresh();
                    }
                });
            } else {
                presenter.getDobaUserSubscribeTodoList(page, new AppApiRepository.ResultCallback<BaseBean<DobaUserSubscribeBean>>() {
                    @Override
                    public void onSuccess(BaseBean<DobaUserSubscribeBean> result) {
                        if (result.isStatu()) {
                            if (result.getData() != null) {
                                String text = getString(R.string.doba_cumulative_number_of_subscribers, String.valueOf(result.getData().getTotal()));
                                int subIndex = text.indexOf(String.valueOf(result.getData().getTotal()));
                                int subLen = String.valueOf(result.getData().getTotal()).length();
                                SpannableString ss = new SpannableString(text);
                                ss.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_2e2c27)), subIndex, subIndex + subLen, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                if (countView != null) {
                                    countView.setText(ss);
                                }
                            }

                            // As above: a non-empty page sets success, stores the items and sets
                            // the footer from isMore.
                            if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    if (null != stateLayout) {
                                        stateLayout.loadSuccess();
                                    }
                                }

                                // Page 1 replaces the list and resets PAGE; later pages append and
                                // advance PAGE by one.
                                if (page == 1) {
                                    PAGE = 1;
                                    subscribers.clear();
                                    subscribers.addAll(result.getData().getList());
                                    if (null != adapter) {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    PAGE++;
                                    subscribers.addAll(result.getData().getList());
                                    if (null != adapter) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                if (result.getData().isMore()) {
                                    if (refreshLayout != null) {
                                        refreshLayout.finishLoadMore();
                                    }
                                } else {
                                    if (refreshLayout != null) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }

                                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                        if (refreshLayout != null) {
                                            refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                        }
                                    }
                                }
                            } else {
                                // An empty page shows the no-data state on first or refreshed
                                // loads, or marks the footer as finished on load more.
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    if (stateLayout != null) {
                                        stateLayout.loadNoData();
                                    }

                                    if (refreshLayout != null) {
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                } else {
                                    if (refreshLayout != null) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            }
                        } else {
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                if (stateLayout != null) {
                                    stateLayout.loadFail();
                                }

                                if (refreshLayout != null) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }

                        // Closes the refresh header after every success outcome of this endpoint
                        // as well.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        // Shows the network-error state on first or refreshed loads, or closes the
                        // footer on load more, with the same unguarded view calls as the type 0
                        // handler.
                        showToast(apiException.getDisplayMessage());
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
        }
    }

    /**
     * Lets other callers reload page 1 with refresh handling, which keeps the current rows visible
     * until the result arrives.
     */
    public void refreshData() {
        loadData(1, HttpResult.HttpResultLoadState.REFRESH);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_subscriber, viewGroup, false);
    }

    @Override
    public void initData(Bundle bundle) {
        // requireArguments throws when no arguments were set, so the fragment has to be created
        // with the type bundle in place.
        subscribeType = requireArguments().getInt("subscribeType");
        presenter = new AppApiRepository();
        // The repository follows the fragment's lifecycle from here; onDestroyView removes the
        // observer again.
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void initView(View view) {
        countView = view.findViewById(R.id.tv_num);

        stateLayout = view.findViewById(R.id.wkRelativeLayout);
        stateLayout.setBackgroundColor(mContext.getColor(R.color.color_fbfbfa));
        // Retry from the error or failure overlay reruns the first-page load as FISTLOAD, so the
        // loading state shows again.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // The loading state is shown at once; the FISTLOAD call at the end sets it again just
        // before sending the request.
        stateLayout.loadState();

        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true); // 开启自动加载功能
        // The footer follows the content when there is no more data; a full first load may switch
        // this off in loadData.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Load more asks for PAGE + 1 and refresh asks for page 1; the success callback then moves
        // PAGE to match what arrived.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        recyclerView = view.findViewById(R.id.recyclerview);
        // The adapter must exist and the state and refresh views must be bound before this first
        // load, because the callbacks use them.
        setupRecyclerView();
        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onDestroyView() {
        // presenter is only created in initData, so the observer is removed only if it was added.
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
        super.onDestroyView();
    }
}
