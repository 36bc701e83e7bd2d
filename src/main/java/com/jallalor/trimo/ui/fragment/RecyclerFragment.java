/*
 * Hosts one page of a gift picker: a four-column grid showing either the user's backpack (category
 * id 0) or a paged category prop list. For belong 2 with the lock argument set, a lock overlay
 * appears while the VIP score is under the interactive unlock level. initView reads the arguments,
 * picks the item layout and starts the first load. After that, retry, the load-more footer and
 * refreshWithSort reload through loadBackpack or loadPage, which fill the items list shared with
 * PropAdapter. Item taps and the overlay's chat button reach the dialog through gift3Listener and
 * gift4Listener.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.CategoryPropBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.dialog.InteractiveGift4Dialog;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.model.UnlockLevelConfBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.core.content.ContextCompat;

public class RecyclerFragment extends BaseRxLazyFragment {
    /**
     * Inflated once and reused across onCreateView calls, so initView and the first load run only
     * once per fragment instance.
     */
    public View rootView;

    public WkRelativeLayout loadingLayout;
    public SmartRefreshLayout refreshLayout;

    public RecyclerView recyclerView;
    public CommonAdapter adapter;
    public int catId;//分类id
    /**
     * Sort field and order sent with every category page request. Only refreshWithSort changes
     * them, and backpack loads ignore them.
     */
    public String sortField = "";
    public String sortOrder = "desc";
    public boolean lockEnabled;//是否有锁
    /**
     * Backpack filter: a prop config is listed only if its model equals this value. Category pages
     * do not use it.
     */
    public int model;

    /**
     * A value of 2 selects layout_interactive_gift_view_item and is the only value for which the
     * lock overlay can appear.
     */
    public int belong;

    /**
     * The same list instance PropAdapter was given, so the loaders change it in place and notify
     * the adapter instead of replacing it.
     */
    public List<EmoticonsConfBean.EmoticonsConfListBean> items = new ArrayList<>();
    public List<PackageBean> packages = new ArrayList<>();
    public AppApiRepository propApi;
    public SharedManager sharedManager;

    /**
     * Both bind methods write amount and ratio, so whichever was called last supplies them.
     */
    public double amount;
    public double ratio;

    public InteractiveGift3Dialog.GiftActionListener gift3Listener;
    public InteractiveGift4Dialog.OnGiftActionListener gift4Listener;

    /**
     * Empty arguments read back as 0 and false, so this instance shows the backpack with model 0
     * and no lock.
     */
    public static RecyclerFragment newInstance() {
        RecyclerFragment recyclerFragment = new RecyclerFragment();
        Bundle args = new Bundle();
        recyclerFragment.setArguments(args);
        return recyclerFragment;
    }

    /**
     * bLv is stored under that key and read into lockEnabled. A catId of 0 makes a backpack page;
     * any other value makes a category page.
     */
    public static RecyclerFragment newInstance(int catId, boolean bLv, int belong, int model) {
        RecyclerFragment recyclerFragment = new RecyclerFragment();
        Bundle args = new Bundle();
        args.putInt("cat_id", catId);
        args.putBoolean("bLv", bLv);
        args.putInt("belong", belong);
        args.putInt("model", model);
        recyclerFragment.setArguments(args);
        return recyclerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recycler, null);
            initView();
            // isPrepared must be set before lazyLoad, which returns at once unless it is true.
            isPrepared = true;
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused root may still be attached to the container from an earlier call. Android
        // allows only one parent per view, so it is detached before being returned.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        propApi = new AppApiRepository();
        getLifecycle().addObserver(propApi);
        sharedManager = SharedManager.getInstance(mContext);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        loadingLayout = rootView.findViewById(R.id.wkRelativeLayout);
        // 设置背景颜色
        loadingLayout.setAllviewBackgroundColor(ContextCompat.getColor(mContext, R.color.uc_bg));
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry repeats whichever first load this page uses: the backpack, or page 1 of
                // the category shown as a first load.
                if (catId == 0) {
                    loadBackpack();
                } else {
                    loadPage(1, HttpResult.HttpResultLoadState.FISTLOAD);
                }
            }
        });
        loadingLayout.loadState();
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE only advances after a successful page, so a failed load more asks for the
                // same page again.
                loadPage(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        // Arguments are read after the listeners are set but before any load, because they decide
        // which adapter and which loader follow.
        catId = getArguments().getInt("cat_id");
        lockEnabled = getArguments().getBoolean("bLv");
        belong = getArguments().getInt("belong");
        model = getArguments().getInt("model");
        // The backpack disables both pull-to-refresh and load more, so the footer never calls
        // loadPage while catId is 0.
        if (catId == 0) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            // Bound before loadBackpack so its notifyDataSetChanged calls reach the attached
            // adapter.
            bindAdapter(R.layout.layout_interactive_gift2_view_item2);
            loadBackpack();
        } else {
            // Pull-to-refresh stays off for categories too; refreshWithSort is how page 1 gets
            // reloaded.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
            if (belong == 2) {
                bindAdapter(R.layout.layout_interactive_gift_view_item);
            } else {
                bindAdapter(R.layout.layout_interactive_gift2_view_item);
            }
            loadPage(1, HttpResult.HttpResultLoadState.FISTLOAD);
        }
        //  lockEnabled true 需要设置否则不需要 锁的 显示  belong = 2的时候显示
        if (lockEnabled) {
            boolean bLv = false;
            String qinmidu = "0";
            if (belong == 2) {
                UnlockLevelConfBean unlockLevelConfBean = SaveJsonUtil.getUserLevelUnlockConf(getContext());
                // bLv becomes true when the VIP score is under the interactive unlock level. With
                // a level of 500 and a score of 320, the lock shows with text built from that
                // level.
                bLv = sharedManager.getVipScore() >= unlockLevelConfBean.getInteractive() ? false : true;
                qinmidu = SaveJsonUtil.getUserLevel(getContext(), unlockLevelConfBean.getInteractive());
            } else {
                bLv = false;
            }
            if (bLv) {
                CommonHelper.setViewVisibility(rootView.findViewById(R.id.fl_lock), View.VISIBLE);
                TextView textView = rootView.findViewById(R.id.tv_qinmidu);
                textView.setText(getContext().getString(R.string.s_level_limit, qinmidu));

                // A chat tap on the lock overlay goes to both gift listeners, each only if set.
                rootView.findViewById(R.id.tv_chat).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gift3Listener != null) {
                            gift3Listener.onChatClickListener();
                        }
                        if (gift4Listener != null) {
                            gift4Listener.onChatClickListener();
                        }
                    }
                });
            }

        }

    }

    private void bindAdapter(int type) {
        // The layout id is passed twice: once as the item layout and once as adapterType, which
        // PropAdapter compares to choose its binding.
        adapter = new PropAdapter(this, mContext, type, items, type);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 背包
     */
    public final void loadBackpack() {
        // Clearing and notifying before the request empties the grid at once, so stale counts are
        // not shown while the backpack reloads.
        items.clear();
        packages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        propApi.getBackPack2(new AppApiRepository.ResultCallback<BaseBean<List<PackageBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<PackageBean>> baseBean) {
                if (baseBean.getCode() == 0) {
                    if (baseBean.getData() != null && !baseBean.getData().isEmpty()) {
                        packages.addAll(baseBean.getData());
                        if (packages != null) {
                            for (PackageBean packageBean : packages) {
                                // Each package is matched to its prop config by prop id; packages
                                // with no config are dropped.
                                EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getPropConfById(mContext, packageBean.getPropid());
                                if (bean != null) {
                                    // Only configs of this page's model are kept. Count, package
                                    // id, recipient and expiry are copied from the package onto
                                    // the config bean.
                                    if (bean.getModel() == model) {
                                        bean.setCnt(packageBean.getCnt());
                                        bean.setPackageId(packageBean.getId());
                                        bean.setTousername(packageBean.getTousername());
                                        bean.setExpire_time(packageBean.getExpire_time());
                                        items.add(bean);
                                    }
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // Runs for any successful response, including a non-zero code or an empty
                // backpack, which then shows as an empty grid rather than a no-data view.
                loadingLayout.loadSuccess();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                loadingLayout.loadNetError();
                refreshLayout.finishRefresh();
                showToast(e.getDisplayMessage());
            }
        });
    }

    private void loadPage(int page, HttpResult.HttpResultLoadState httpResultLoadState) {
        if (page == 1) {
            refreshLayout.resetNoMoreData();
        }
        // Only a first load shows the loading view; refresh and load more keep the current list on
        // screen.
        if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadingLayout.loadState();
        }
        propApi.getCategoryPropList(page, PAGE_SIZE, sortField, sortOrder, catId, new AppApiRepository.ResultCallback<BaseBean<CategoryPropBean>>() {
            @Override
            public void onSuccess(BaseBean<CategoryPropBean> data) {

                if (data.getCode() == 0) {
                    if (data.getData() != null && data.getData().getList() != null && !data.getData().getList().isEmpty()) {
                        if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                            loadingLayout.loadSuccess();
                        }
                        // items is cleared only once page 1 returns data. For a later page, PAGE
                        // goes up by one, for example from 2 to 3 after page 3 arrives.
                        if (page == 1) {
                            PAGE = 1;
                            items.clear();
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            PAGE += 1;
                        }
                        for (CategoryPropBean.ListBean listBean : data.getData().getList()) {
                            EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getEmoticonsConfListBean(mContext, listBean.getProp_id());
                            items.add(bean);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // A page exactly PAGE_SIZE long leaves load more open; anything shorter
                        // marks the end of the list.
                        if (data.getData().getList().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                                // When the first page is already short, the footer no longer
                                // follows the last item.
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                    } else {
                        //第一次就空显示
                        if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                            loadingLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            // An empty later page only marks the end; items loaded so far stay.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code on a first load or refresh shows the fail view and blocks
                    // load more. On load more, it just closes the footer.
                    if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                        loadingLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                // Errors follow the same split: the net-error view for a first load or refresh,
                // and a closed footer for load more.
                if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                    loadingLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Stores the listener that item taps and the chat button notify. amount and ratio overwrite
     * any values set by bindGift4Listener.
     */
    public void bindGift3Listener(double amount, double ratio, InteractiveGift3Dialog.GiftActionListener gift3Listener) {
        this.amount = amount;
        this.ratio = ratio;
        this.gift3Listener = gift3Listener;
    }

    public void bindGift4Listener(double amount, double ratio, InteractiveGift4Dialog.OnGiftActionListener gift4Listener) {
        this.amount = amount;
        this.ratio = ratio;
        this.gift4Listener = gift4Listener;
    }

    /**
     * On the backpack, the sort arguments are ignored and the backpack reloads. On a category,
     * they are kept for later pages and page 1 reloads as a refresh.
     */
    public void refreshWithSort(String sortField, String sortOrder) {
        if (catId == 0) {
            loadBackpack();
        } else {
            this.sortField = sortField;
            this.sortOrder = sortOrder;
            loadPage(1, HttpResult.HttpResultLoadState.REFRESH);
        }
    }

    public static SharedManager getSharedManager(RecyclerFragment fragment) {
        return fragment.sharedManager;
    }

    public static int getCatId(RecyclerFragment fragment) {
        return fragment.catId;
    }

    public static List<EmoticonsConfBean.EmoticonsConfListBean> getItems(RecyclerFragment fragment) {
        return fragment.items;
    }

    public static InteractiveGift3Dialog.GiftActionListener getGift3Listener(RecyclerFragment fragment) {
        return fragment.gift3Listener;
    }

    public static InteractiveGift4Dialog.OnGiftActionListener getGift4Listener(RecyclerFragment fragment) {
        return fragment.gift4Listener;
    }

    @Override
    public void lazyLoad() {
        // Returns unless the view is prepared, the page is visible and nothing has loaded yet. It
        // only sets the loaded flag, since initView starts the loads.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
    }

}
