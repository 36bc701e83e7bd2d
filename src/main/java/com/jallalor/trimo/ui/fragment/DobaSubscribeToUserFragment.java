/*
 * Shows a paged list of subscribed users above a highlighted cumulative subscriber count. initData
 * creates the repository, and initView wires the retry button, the pull-to-refresh and load-more
 * listeners and the adapter, then issues the first load. Every path goes through loadData, which
 * requests one page. loadData then routes the outcome into dataList, the adapter, the full-screen
 * state layout and the refresh layout's header and footer. dataList is the same list the adapter
 * renders, and PAGE records the last page that loaded with data. onDestroyView unregisters the
 * repository from the lifecycle.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.text.Spannable;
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
import com.jallalor.networklib.bean.DobaSubscribeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseAsyncFragment;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 订阅用户列表及累计订阅人数
 */
public class DobaSubscribeToUserFragment extends BaseAsyncFragment {

    /**
     * loadData dereferences this without a null check, so it must be set before the first loadData
     * call made at the end of initView.
     */
    public AppApiRepository lifecycleObserver ;

    public TextView totalNumView;

    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * This exact instance is handed to the adapter, and loadData mutates it in place and then
     * notifies, so assigning a new list here would leave the adapter showing stale rows.
     */
    public List<DobaSubscribeBean.ListBean> dataList = new ArrayList<>() ;
    /**
     * Holds a SubscriberAdapter, typed as its CommonAdapter base.
     */
    public CommonAdapter<DobaSubscribeBean.ListBean> adapter;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_doba_subscribe_to_user, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    	lifecycleObserver = new AppApiRepository();
        //观察生命周期
        getLifecycle().addObserver(lifecycleObserver);
    }

    @Override
    public void initView(View view) {

        totalNumView = view.findViewById(R.id.tv_num);

        stateLayout = view.findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // A retry is treated as a first load of page 1, so the full-screen loading state
                // is shown again.
                loadData(1,HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState() ;

        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Switched off by loadData when a first load or refresh returns the final page, so the
        // footer does not trail a short list.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page after the last one that loaded with data; PAGE only advances
                // on a non-empty successful page, so a failed or empty load-more asks for the same
                // page next time.
                loadData(PAGE + 1,HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1,HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        recyclerView = view.findViewById(R.id.recyclerview);

        setupRecyclerView() ;

        loadData(1,HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Passes dataList itself, so loadData's in-place changes reach the adapter.
        adapter = new SubscriberAdapter(this,mContext,R.layout.layout_doba_subscribe_to_user_item,dataList) ;
        recyclerView.setAdapter(adapter);
    }

	/**
	 * pageNo 1 replaces the list and any other value appends to it; the load state picks which UI
	 * reports the outcome: the full-screen layout for FISTLOAD and REFRESH, the footer for
	 * LOADMORE.
	 */
	public void loadData(int pageNo, HttpResult.HttpResultLoadState httpResultLoadState) {
		// Re-arms load-more because an empty or failed first load disables it and a final page
		// marks no more data; without this reset a refresh could never page again.
		if (pageNo == 1) {
			refreshLayout.setEnableLoadMore(true);
			refreshLayout.resetNoMoreData();
		}

		// Only a first load shows the full-screen loading state; refresh and load-more rely on the
		// refresh layout's own header and footer.
		if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
			stateLayout.loadState();
		}
		lifecycleObserver.getDobaSubscribeList(pageNo, new AppApiRepository.ResultCallback<BaseBean<DobaSubscribeBean>>() {
			@Override
			public void onSuccess(BaseBean<DobaSubscribeBean> result) {
				if (result.isStatu()) {
				    if (result.getData() != null){
                        // The total is formatted into a string resource and its digits are then
                        // colored.
                        String allMessage = getString(R.string.doba_cumulative_number_of_subscribers, String.valueOf(result.getData().getTotal()));
                        // The span range is found by searching for the number's text, and indexOf
                        // takes the first match; for example, if the formatted text were "Total
                        // 25", begin would be 6 and end 8.
                        int begin = allMessage.indexOf(String.valueOf(result.getData().getTotal()));
                        int end = begin + String.valueOf(result.getData().getTotal()).length();
                        SpannableString spanTxt = new SpannableString(allMessage);
                        spanTxt.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_2e2c27)), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        totalNumView.setText(spanTxt);
                    }
					// The list branch runs only for a non-empty page, independently of the total
					// shown above.
					if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
						// A load-more success leaves the state layout as it is; only a first load
						// or refresh switches it to content.
						if ((httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH)) {
							if (stateLayout != null) stateLayout.loadSuccess();
						}

						// Page 1 resets PAGE and replaces the rows, while later pages append and
						// step PAGE by one, matching the PAGE + 1 request from onLoadMore.
						if (pageNo == 1) {
							PAGE = 1;
							dataList.clear();
							dataList.addAll(result.getData().getList());
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else {
							PAGE++;
							dataList.addAll(result.getData().getList());
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}

						// isMore decides whether the footer may trigger another load or must show
						// the end of the data.
						if (result.getData().isMore()) {
							/** 有更多 */
							if (refreshLayout != null) refreshLayout.finishLoadMore();
						} else {
							/** 没有更多了 */
							if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
							// This applies when even the first page is the last one.
							if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD
									|| httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
								if (refreshLayout != null) refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
							}
						}
					} else {
						// An empty page means no data on a first load or refresh, which also
						// disables load-more, but on load-more it only marks the end of the list.
						if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
							if (stateLayout != null) stateLayout.loadNoData();
							if (refreshLayout != null) refreshLayout.setEnableLoadMore(false);
						} else {
							/** 没有更多了 */
							if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
						}
					}
				} else {
					// A response whose status flag is false keeps the rows already shown; on
					// load-more only the footer spinner stops, so scrolling can retry the same
					// page.
					if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
						if (stateLayout != null) stateLayout.loadFail();
						if (refreshLayout != null) refreshLayout.setEnableLoadMore(false);
					} else {
						if (refreshLayout != null) refreshLayout.finishLoadMore();
					}
				}
				// Called on every success path so the pull-down header always stops, whatever the
				// load state.
				if (refreshLayout != null) refreshLayout.finishRefresh();
			}

			@Override
			public void onError(ApiException e) {
				// Unlike onSuccess, this handler uses the views without null checks.
				showToast(e.getDisplayMessage());

				if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
					stateLayout.loadNetError();
					refreshLayout.setEnableLoadMore(false);
				} else {
					refreshLayout.finishLoadMore();
				}
				// Called on every error path so the pull-down header always stops.
				refreshLayout.finishRefresh();
			}
		});
	}

    @Override
    public void onDestroyView() {
        // Unregisters the observer added in initData before the view goes away.
        if (lifecycleObserver != null) {
            //将生命周期与观察者解绑
            getLifecycle().removeObserver(lifecycleObserver);
        }
        super.onDestroyView();
    }
}
