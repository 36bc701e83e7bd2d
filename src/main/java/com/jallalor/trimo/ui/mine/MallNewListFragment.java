/*
 * Shows one category's goods in a three-column grid, fed page by page through a repository that
 * observes the fragment's lifecycle. onCreateView builds the view once and reuses rootView on
 * later calls. lazyLoad fetches the first page only once, after the view is prepared and the
 * fragment is visible. Refresh reloads the first page and load-more asks for PAGE + 1. Each
 * successful reply replaces or extends the shared goods list, and sortGoods changes sort and
 * orderBy before reloading from the first page.
 */
package com.jallalor.trimo.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.MallCatGoodsBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.MallBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.social.AppApiRepository;

/**
 * One category page of the mall (MallNewFragment): the category's goods in a grid, a page at a
 * time. Tapping an item selects it and hands it to the mall screen with event 211, which enables
 * its buy and gift buttons.
 */
public class MallNewListFragment extends BaseRxLazyFragment {

    public View rootView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<MallBean> adapter;
    /**
     * The adapter's backing list is changed in place (cleared and appended) and never reassigned,
     * so the adapter always reads current data.
     */
    public final List<MallBean> goods = new ArrayList<>();
    public AppApiRepository mallRepository;

    public int catId;
    public int belong;
    /** Set for a blogger's first category: its goods are bought with diamonds. */
    public boolean diamondExchange;
    /** Sort field and order of the list, empty for the server's order. */
    public String sort = "";
    public String orderBy = "";
    /**
     * Index into goods of the highlighted cell; -1 means nothing is selected.
     */
    public int selectedPosition = -1;

    public static MallNewListFragment newInstance(int catId, int belong, boolean diamondExchange) {
        MallNewListFragment fragment = new MallNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("catId", catId);
        bundle.putInt("belong", belong);
        bundle.putBoolean("diamondExchange", diamondExchange);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments, the repository and its lifecycle observer are set up only on the first call,
        // so a recreated view does not register a second observer.
        if (rootView == null) {
            Bundle args = getArguments();
            if (args != null) {
                catId = args.getInt("catId");
                belong = args.getInt("belong");
                diamondExchange = args.getBoolean("diamondExchange");
            }
            mallRepository = new AppApiRepository();
            getLifecycle().addObserver(mallRepository);
            rootView = inflater.inflate(R.layout.layout_mall_f, container, false);
            initView();
            // isPrepared must be set before lazyLoad, or its guard returns early and the first
            // page is never requested.
            isPrepared = true;
            lazyLoad();
        }
        // A view cannot have two parents, so the cached rootView is detached from its old
        // container before being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new CommonAdapter<MallBean>(mContext, R.layout.item_mall_new_list, goods) {
            @Override
            public void convert(ViewHolder holder, MallBean bean, int position) {
                GlideImageLoad.loadDefault(mContext, bean.getImage(), holder.getView(R.id.iv_image));
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_price, String.valueOf(bean.getPrice()));
                // Holders are reused, so every cell sets its background explicitly, and cells that
                // are not selected go back to transparent.
                holder.setBackgroundRes(R.id.ll_content, position == selectedPosition
                        ? R.drawable.sel_transparent_2_e26075_stroke_w2_cr8 : android.R.color.transparent);
                // The position is read at click time, not bind time, so it tracks rows that have
                // shifted; a -1 from a detached holder is rejected by selectGoods.
                holder.getConvertView().setOnClickListener(v -> selectGoods(holder.getAdapterPosition()));
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // PAGE changes only after a successful reply, so a failed load-more asks for the
                // same page again.
                loadGoods(PAGE + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadGoods(FIRST_PAGE);
            }
        });
    }

    @Override
    public void lazyLoad() {
        // Runs once per fragment: later visibility changes do nothing, and fresh data comes from
        // pull-to-refresh.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        loadGoods(FIRST_PAGE);
    }

    public void loadGoods(final int page) {
        mallRepository.getMallCatGoods(page, PAGE_SIZE, sort, orderBy, catId, belong, diamondExchange,
                new AppApiRepository.ResultCallback<BaseBean<MallCatGoodsBean>>() {
                    @Override
                    public void onSuccess(BaseBean<MallCatGoodsBean> body) {
                        // Both finish calls are made because either gesture may have started this
                        // request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // On a failure status the list, the selection and PAGE are all left
                        // unchanged.
                        if (!body.isStatu()) {
                            showToast(body.getMsg());
                            return;
                        }
                        List<MallBean> list = body.getData() == null ? null : body.getData().getList();
                        // A first-page reply replaces the list, so the old selection index would
                        // point at a different item and is cleared.
                        if (page == FIRST_PAGE) {
                            goods.clear();
                            selectedPosition = -1;
                        }
                        if (list != null) {
                            for (MallBean bean : list) {
                                // Each item carries the page's diamondExchange flag, so whoever
                                // receives the selection event knows how the item is paid for.
                                bean.setDiamondExchange(diamondExchange);
                            }
                            goods.addAll(list);
                        }
                        PAGE = page;
                        // A null list, or one shorter than PAGE_SIZE, is taken as the last page
                        // and turns off further load-more.
                        if (list == null || list.size() < PAGE_SIZE) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Passing false marks the gesture as failed; goods and PAGE stay as they
                        // were.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        showToast(e.getDisplayMessage());
                    }
                });
    }

    public void selectGoods(int position) {
        // Rejects -1 and indexes past the end, which can occur if the list was reloaded after the
        // click was queued.
        if (position < 0 || position >= goods.size()) {
            return;
        }
        selectedPosition = position;
        adapter.notifyDataSetChanged();
        // The selected MallBean itself is the event payload.
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.MALL_PROP_SELECTED, goods.get(position)));
    }

    /** Sorts the list by field ("price") and order ("asc"/"desc"); empty values restore the server's order. */
    public void sortGoods(String field, String order) {
        sort = field;
        orderBy = order;
        // Reloading the first page also clears the selection, because the order of items changes.
        loadGoods(FIRST_PAGE);
    }

    /** Clears the selected item, as the page is shown again. */
    public void resetSelection() {
        selectedPosition = -1;
        // The adapter is null until onCreateView has run, so this may be called before the view
        // exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
