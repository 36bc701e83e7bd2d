/*
 * Shows a paged list of intimacy relationships, where each row pairs a user with a blogger and
 * shows their level and value. When the activity is started with a positive id, every load first
 * fetches that relationship's detail. On success, the detail is pinned as the first row ahead of
 * the paged list; with no positive id, only the list is fetched. The initial load, retry,
 * pull-to-refresh and load-more all pick loadDetail or loadRelationshipList by whether detailId is
 * above zero, and pass a page number and a load state. The list callbacks fill the shared items
 * list, move the inherited PAGE counter, and switch both the load layout and the refresh layout
 * between their states.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import app.core.TextFormatUtil;

import app.intimacy.IntimacyHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.IntimacyDetailBean;
import com.jallalor.networklib.bean.IntimacyItemBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InteractiveWarnDialog;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ssp.picture.lib.tools.DoubleUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IntimateRelationshipListActivity extends BaseAsyncActivity implements View.OnClickListener {

    private WkRelativeLayout loadLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * The adapter is built over this list and the field is never reassigned, so callbacks change
     * it in place with clear and addAll and then call notifyDataSetChanged.
     */
    private List<IntimacyItemBean.ListBean> items = new ArrayList<>();
    private CommonAdapter adapter;
    private AppApiRepository presenter;
    private SharedManager sharedManager;
    /**
     * Read from the "id" extra; any value above zero switches every load path into detail mode.
     */
    private int detailId;
    /**
     * Set only when a detail request succeeds with an ok status, and kept across later loads;
     * while it is non-null, each page-1 load rebuilds it as the first row.
     */
    private IntimacyDetailBean detailBean;

    /**
     * Stores the id under the same "id" key that initData reads; passing zero or a negative id
     * opens the plain list with no pinned row.
     */
    public static void start(Context mContext, int detailId) {
        Intent intentIM = new Intent(mContext, IntimateRelationshipListActivity.class);
        intentIM.putExtra("id", detailId);
        mContext.startActivity(intentIM);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra yields 0, which selects list-only mode.
        detailId = getIntent().getIntExtra("id", 0);

        presenter = new AppApiRepository();
        // The repository observes this lifecycle; onDestroy removes it as an observer again.
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            // 导航栏设为白色并使用深色图标
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_warn).setOnClickListener(this);

        loadLayout = findViewById(R.id.wkRelativeLayout);
        // The same image is used for the loading and no-data states, with white text over a
        // transparent background.
        loadLayout.setLOADING_IMG(R.mipmap.lib_white_loading_img);
        loadLayout.setNO_DATA_IMG(R.mipmap.lib_white_loading_img);
        loadLayout.setText_color(mContext.getColor(R.color.white));
        loadLayout.setAllviewBackgroundColor(mContext.getColor(R.color.transparent));

        // Retry restarts from page 1 as a first load. In detail mode the loading layout only
        // appears once the detail succeeds and loadRelationshipList runs.
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                if (detailId > 0) {
                    loadDetail(1, HttpResult.HttpResultLoadState.FISTLOAD);
                } else {
                    loadRelationshipList(1, HttpResult.HttpResultLoadState.FISTLOAD);
                }
            }
        });
        // The content is shown up front; a first load in loadRelationshipList then switches the
        // layout to its loading state.
        loadLayout.loadSuccess();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (detailId > 0) {
                    // PAGE only advances in the list success callback when rows come back, so a
                    // failed or empty load-more asks for the same page next time. For example,
                    // with PAGE at 2 this requests page 3, and PAGE becomes 3 only if page 3
                    // returns items.
                    loadDetail(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
                } else {
                    loadRelationshipList(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (detailId > 0) {
                    loadDetail(1, HttpResult.HttpResultLoadState.REFRESH);
                } else {
                    loadRelationshipList(1, HttpResult.HttpResultLoadState.REFRESH);
                }
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        initRecyclerView();
        // The first request runs after the adapter is attached, so its callback can notify a live
        // adapter.
        if (detailId > 0) {
            loadDetail(1, HttpResult.HttpResultLoadState.FISTLOAD);
        } else {
            loadRelationshipList(1, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Each row shows the user on one side and the blogger on the other; the level drives both
        // the title text and the icon.
        adapter = new CommonAdapter<IntimacyItemBean.ListBean>(mContext, R.layout.layout_intimacy_relation_ship_item, items) {
            @Override
            public void convert(ViewHolder holder, IntimacyItemBean.ListBean itemBean, int position) {
                RoundImageView rivAvatarMine = holder.getView(R.id.riv_avatar_mine);
                TextView tvNameMine = holder.getView(R.id.tv_name_mine);
                TextView tvIdMine = holder.getView(R.id.tv_id_mine);
                TextView tvLevelTitle = holder.getView(R.id.tv_level_title);
                ImageView ivIntimacy = holder.getView(R.id.iv_intimacy);
                TextView tvLevel = holder.getView(R.id.tv_level);
                TextView tvIntimacyValue = holder.getView(R.id.tv_intimacy_value);
                RoundImageView rivAvatarOther = holder.getView(R.id.riv_avatar_other);
                TextView tvNameOther = holder.getView(R.id.tv_name_other);
                TextView tvIdOther = holder.getView(R.id.tv_id_other);

                String userAvatar = itemBean.getUser_avatar();
                String userName = itemBean.getUser_name();
                String userId = String.valueOf(itemBean.getUser_id());

                // The tv_sign view is visible only for items whose isMine is true.
                holder.setVisible(R.id.tv_sign, itemBean.isMine());

                int level = itemBean.getLevel();
                double value = itemBean.getValue();

                String bloggerAvatar = itemBean.getBlogger_avatar();
                String bloggerName = itemBean.getBlogger_name();
                String bloggerId = String.valueOf(itemBean.getBlogger_id());

                // An empty avatar URL skips image loading and shows the layout's placeholder.
                if (!TextUtils.isEmpty(userAvatar)) {
                    GlideImageLoad.loadNormalPicture(mContext, userAvatar, rivAvatarMine);
                } else {
                    rivAvatarMine.setImageResource(R.drawable.placeholder);
                }
                tvNameMine.setText(userName);
                tvIdMine.setText("ID：" + userId);

                IntimacyHelper.setIntimateLevelText(mContext, tvLevelTitle, level);
                IntimacyHelper.setIntimacyListIcon(ivIntimacy, level);
                // The value is formatted by formatOneDecimal, prefixed with ":", and then placed
                // into the intimacy_value_s string resource.
                tvIntimacyValue.setText(getString(R.string.intimacy_value_s, ":" + TextFormatUtil.formatOneDecimal(value)));

                if (!TextUtils.isEmpty(bloggerAvatar)) {
                    GlideImageLoad.loadNormalPicture(mContext, bloggerAvatar, rivAvatarOther);
                } else {
                    rivAvatarOther.setImageResource(R.drawable.placeholder);
                }
                tvNameOther.setText(bloggerName);
                tvIdOther.setText("ID：" + bloggerId);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * The detail is refetched for every page, and the list only loads after the detail request
     * succeeds with an ok status. Otherwise the list request is never made, and the failure is
     * shown instead.
     */
    public final void loadDetail(int page, HttpResult.HttpResultLoadState loadState) {
        // With no repository, nothing is requested and the refresh spinners are never finished.
        if (presenter != null) {
            presenter.getIntimacyDetail(String.valueOf(detailId), new AppApiRepository.ResultCallback<BaseBean<IntimacyDetailBean>>() {
                @Override
                public void onSuccess(BaseBean<IntimacyDetailBean> bean) {
                    if (bean != null) {
                        if (bean.isStatu()) {
                            detailBean = bean.getData();
                            // The same page and load state are passed through, so the list
                            // callback takes over all UI updates, including the refresh and footer
                            // states.
                            loadRelationshipList(page, loadState);
                            return;
                        }
                    }
                    // A null body or a non-ok status counts as a server-side failure, not a
                    // network error.
                    showDetailFail(loadState, false);
                }

                @Override
                public void onError(ApiException exception) {
                    // A network or API error shows a toast and then the net-error state.
                    WKToast.show(exception.getDisplayMessage());
                    showDetailFail(loadState, true);
                }
            });
        }
    }

    /**
     * Only a first load changes the load layout, to the net-error or fail state. A failed refresh
     * or load-more keeps the rows already shown and just stops whichever spinner is running.
     */
    private void showDetailFail(HttpResult.HttpResultLoadState loadState, boolean netError) {
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD && loadLayout != null) {
            if (netError) {
                loadLayout.loadNetError();
            } else {
                loadLayout.loadFail();
            }
        }
        if (refreshLayout != null) {
            // Both finish calls are made because this helper does not know whether a refresh or a
            // load-more started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    private void loadRelationshipList(int page, HttpResult.HttpResultLoadState loadState) {
        // Earlier empty or failed loads turn load-more off or mark no-more-data, so any page-1
        // request turns load-more back on first.
        if (page == 1) {
            //加载第一页时重置加载更多状态
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.resetNoMoreData();
            }
        }
        //首次加载
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            if (loadLayout != null) {
                // Only a first load shows the full-screen loading state; refresh and load-more
                // rely on the header and footer spinners.
                loadLayout.loadState();//切换到正在加载布局
            }
        }
        if (presenter != null) {
            presenter.getIntimacyList(page, new AppApiRepository.ResultCallback<BaseBean<IntimacyItemBean>>() {
                @Override
                public void onSuccess(BaseBean<IntimacyItemBean> bean) {
                    if (bean != null) {
                        if (bean.isStatu()) {
                            // This branch handles a page that actually has rows; a missing data
                            // object, a null list and an empty list all fall to the empty branch
                            // below.
                            if (bean.getData() != null && bean.getData().getList() != null && !bean.getData().getList().isEmpty()) {
                                //首次加载或刷新
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    if (loadLayout != null) {
                                        loadLayout.loadSuccess();//切换到加载成功布局
                                    }
                                    if (refreshLayout != null) {
                                        refreshLayout.finishRefresh();
                                    }
                                }

                                // Page 1 resets PAGE and replaces all rows, with the pinned detail
                                // first. For example, a detail plus 10 returned items gives 11
                                // rows.
                                if (page == 1) {
                                    PAGE = 1;
                                    items.clear();
                                    if (detailBean != null) {
                                        IntimacyItemBean.ListBean itemBean = new IntimacyItemBean.ListBean(detailBean.getId(),
                                                detailBean.getUser_id(), detailBean.getBlogger_id(), detailBean.getValue(), detailBean.getLevel(),
                                                detailBean.getUser_name(), detailBean.getUser_avatar(), detailBean.getBlogger_name(), detailBean.getBlogger_avatar(), true);
                                        items.add(itemBean);
                                    }
                                } else {
                                    // This assumes the page just loaded is PAGE + 1, as onLoadMore
                                    // requests.
                                    ++PAGE;
                                }

                                items.addAll(bean.getData().getList());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                // With more pages, the footer simply stops; otherwise it is locked
                                // into its no-more-data state until a page-1 load resets it.
                                if (bean.getData().isMore()) {
                                    if (refreshLayout != null) {
                                        refreshLayout.finishLoadMore();
                                    }
                                } else {
                                    if (refreshLayout != null) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                        if (refreshLayout != null) {
                                            // This is only reached after a first load or refresh
                                            // where the first page was also the last; initView is
                                            // the only place that turns the setting back on.
                                            refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                        }
                                    }
                                }
                            } else {
                                //首次加载或刷新
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    // With a pinned detail row, the content layout stays visible
                                    // even though the list is empty; without one, the no-data
                                    // layout is shown.
                                    if (loadLayout != null) {
                                        if (detailBean != null) {
                                            loadLayout.loadSuccess();
                                        } else {
                                            loadLayout.loadNoData();//切换到暂无数据布局
                                        }
                                    }
                                    if (refreshLayout != null) {
                                        // Load-more is turned off because an empty first page
                                        // means there is nothing further to fetch.
                                        refreshLayout.setEnableLoadMore(false);//禁用加载更多
                                    }

                                    if (refreshLayout != null) {
                                        refreshLayout.finishRefresh();
                                    }
                                } else {
                                    if (refreshLayout != null) {
                                        // An empty page during load-more marks the end of the
                                        // list, and PAGE stays unchanged.
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }

                                // An empty page 1 still replaces the rows, leaving only the pinned
                                // detail row or nothing, so rows from earlier pages do not remain
                                // on screen.
                                if (page == 1) {
                                    items.clear();
                                    if (detailBean != null) {
                                        IntimacyItemBean.ListBean itemBean = new IntimacyItemBean.ListBean(detailBean.getId(),
                                                detailBean.getUser_id(), detailBean.getBlogger_id(), detailBean.getValue(), detailBean.getLevel(),
                                                detailBean.getUser_name(), detailBean.getUser_avatar(), detailBean.getBlogger_name(), detailBean.getBlogger_avatar(), true);
                                        items.add(itemBean);
                                    }
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            //首次加载或刷新
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                // A non-ok status shows the fail layout on a first load or
                                // refresh; during load-more, only the footer spinner stops.
                                if (loadLayout != null) {
                                    loadLayout.loadFail();//切换到加载失败布局
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.setEnableLoadMore(false);//禁用加载更多
                                    refreshLayout.finishRefresh();
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                    } else {
                        //首次加载或刷新
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            // A null response body is handled the same way as a non-ok status.
                            if (loadLayout != null) {
                                loadLayout.loadFail();//切换到加载失败布局
                            }
                            if (refreshLayout != null) {
                                refreshLayout.setEnableLoadMore(false);//禁用加载更多
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    // Network errors show the net-error layout on a first load or refresh; during
                    // load-more, only the footer stops. In every case, the header refresh is
                    // finished afterwards.
                    showToast(exception.getDisplayMessage());
                    //首次加载或刷新
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        if (loadLayout != null) {
                            loadLayout.loadNetError();//切换到网络加载失败布局
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(false);//禁用加载更多
                        }
                    } else {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
            });
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_intimate_relationship_list;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, so the back or warning action cannot fire twice.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.iv_warn) {
            // The warning icon opens a new InteractiveWarnDialog each time it is tapped.
            new InteractiveWarnDialog(mContext).show();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The repository is detached from the lifecycle before the base teardown runs.
            getLifecycle().removeObserver(presenter);
        }
        super.onDestroy();
    }
}
