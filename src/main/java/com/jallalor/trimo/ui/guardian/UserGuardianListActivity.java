/*
 * Shows a paged, pull-to-refresh list of guardian records fetched with AppApiRepository.getDyList.
 * A loading, empty or failure overlay covers the list until data arrives. loadGuardians is the
 * single entry point for the first load, retry, refresh and load-more. Its callback updates the
 * shared guardians list, the PAGE counter, the overlay state and the SmartRefreshLayout footer
 * together. The adapter renders each record, choosing its label from a flag kept in SharedManager.
 * loadGuardians sends nothing while presenter is null, so the first load in initView relies on
 * initData having already created the repository.
 */
package com.jallalor.trimo.ui.guardian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.DyListBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.GuardianAngelWarnDialog;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles taps on the back icon and the warning icon through the onClick method below.
 */
public class UserGuardianListActivity extends BaseAsyncActivity implements View.OnClickListener {

    private WkRelativeLayout loadingLayout;
    private SmartRefreshLayout refreshLayout;
    private AppApiRepository presenter;
    private RecyclerView recyclerView;
    private CommonAdapter<DyListBean.ListBean> adapter;
    /**
     * The adapter is built over this same list instance, and the load callback changes it only in
     * place (clear and addAll) before calling notifyDataSetChanged.
     */
    private List<DyListBean.ListBean> guardians = new ArrayList<>();
    private SharedManager sharedManager;
    /**
     * Created on the first tap on the warning icon and reused after that; onDestroy dismisses it
     * if it is still showing.
     */
    private GuardianAngelWarnDialog warnDialog;

    @Override
    public int setContentView() {
        return R.layout.activity_user_guardian_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        // Registered so the repository receives this activity's lifecycle events; onDestroy
        // removes it again.
        getLifecycle().addObserver(presenter);
        sharedManager=SharedManager.getInstance(mContext);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        setStatusBarDarkFont(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    /**
     * Calls init itself, so a dark-font change takes effect even when this is called outside
     * initImmersionBar.
     */
    private void setStatusBarDarkFont(boolean isDarkFont) {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isDarkFont, 0.2f);
            mImmersionBar.init();
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_warn).setOnClickListener(this);
        loadingLayout = findViewById(R.id.wkRelativeLayout);
        // The loading, failure and no-data states all use the same empty-list image, so only the
        // overlay text tells them apart.
        loadingLayout.setAllviewColor(R.color.transparent);
        loadingLayout.setLOADING_IMG(R.mipmap.icon_guardian_angel_list_empty);
        loadingLayout.setLOAD_FAIL_IMG(R.mipmap.icon_guardian_angel_list_empty);
        loadingLayout.setNO_DATA_IMG(R.mipmap.icon_guardian_angel_list_empty);
        loadingLayout.setText_color(mContext.getColor(R.color.color_bb5d7f));
        // Retry reloads from page 1 as a first load, so the overlay returns to its loading state
        // before the request goes out.
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadGuardians(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        loadingLayout.loadState();
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Keeps the footer attached below the last item when no more data is left; a first page
        // that is also the last page turns this off again.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after PAGE. PAGE advances only when a page comes back with
                // items, so a failed load-more retries the same page. For example, with PAGE 2
                // this requests page 3; if page 3 returns items PAGE becomes 3, and if it fails
                // PAGE stays 2.
                loadGuardians(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadGuardians(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        initRecyclerView();
        loadGuardians(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<DyListBean.ListBean>(mContext, R.layout.layout_my_guardian_item, guardians) {
            @Override
            public void convert(ViewHolder holder, final DyListBean.ListBean itemData, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_you_guardian_it);
                // Read from SharedManager on each bind, so the label follows the current flag
                // value rather than the value at screen creation; only the value 1 selects the
                // guarded-by text.
                int isBlogger = sharedManager.getIsBlogger();
                if (isBlogger == 1) {
                    textView.setText(mContext.getString(R.string.You_are_guarded_by_him));
                } else {
                    textView.setText(mContext.getString(R.string.you_guard_it));
                }
                ImageView imageView = (ImageView) holder.getView(R.id.iv_guardian_angel_info_bg);
                final ImageView movingWings = (ImageView) holder.getView(R.id.iv_moving_wings);
                // Expired records get the dimmed background. The wings and label are hidden with
                // INVISIBLE, which keeps their space, so the card layout does not shift between
                // states.
                if (itemData.isIs_expired()) {
                    imageView.setImageResource(R.mipmap.un_guardian_angel_info_item_bg);
                    CommonHelper.setViewVisibility(movingWings, View.INVISIBLE);
                    CommonHelper.setViewVisibility(textView, View.INVISIBLE);
                } else {
                    imageView.setImageResource(R.mipmap.guardian_angel_info_item_bg);
                    CommonHelper.setViewVisibility(movingWings, View.VISIBLE);
                    CommonHelper.setViewVisibility(textView, View.VISIBLE);
                }
                // This is the same view as movingWings above; the wings image is loaded into it on
                // every bind whether or not it is visible.
                final ImageView ivMovingWings = holder.getView(R.id.iv_moving_wings);
                GlideImageLoad.loadFitCenterImage(mContext, R.mipmap.moving_wings_big, ivMovingWings);
                RoundImageView riv_avatar = holder.getView(R.id.riv_avatar);
                GlideImageLoad.loadHeadImage(mContext, itemData.getAvatar(), riv_avatar);
                holder.setText(R.id.tv_nickname, itemData.getNick_name());
                // The day counts are shown as plain decimal numbers and the expiry time string is
                // shown exactly as the server returns it.
                int total_days = itemData.getTotal_days();
                int last_days = itemData.getLast_days();
                String expire_time = itemData.getExpire_time();
                TextView tv_accumulated_days = holder.getView(R.id.tv_accumulated_days);
                tv_accumulated_days.setText(String.valueOf(total_days));
                TextView tv_continuous_guarding_days = holder.getView(R.id.tv_continuous_guarding_days);
                tv_continuous_guarding_days.setText(String.valueOf(last_days));
                TextView tv_guardian_deadline = holder.getView(R.id.tv_guardian_deadline);
                tv_guardian_deadline.setText(expire_time);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * page is 1 for the first load, retry and refresh, and PAGE + 1 for load-more. loadState
     * decides which widgets report the result: the overlay for first load and refresh, the footer
     * for load-more.
     */
    private void loadGuardians(final int page, final HttpResult.HttpResultLoadState loadState) {
        // A new first page clears any no-more-data or disabled load-more state left by earlier
        // responses, so paging can start again.
        if (page == 1) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.resetNoMoreData();
            }

        }
        // Only a first load shows the loading overlay; a refresh keeps the current list visible
        // while the header spins.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            if (loadingLayout != null) {
                loadingLayout.loadState();
            }

        }
        if (presenter != null) {
            presenter.getDyList(page, new AppApiRepository.ResultCallback<BaseBean<DyListBean>>() {
                @Override
                public void onSuccess(BaseBean<DyListBean> data) {
                    // A false status is treated like a failed request, using the same overlay and
                    // footer handling as onError but without a toast.
                    if (data.isStatu()) {
                        // A missing or empty page on a first load or refresh shows the empty
                        // overlay and turns load-more off. On load-more it only marks the end of
                        // the list.
                        if (data.getData() == null || data.getData().getList() == null || data.getData().getList().size() == 0) {
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                if (loadingLayout != null) {
                                    loadingLayout.loadNoData();
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                if (loadingLayout != null) {
                                    loadingLayout.loadSuccess();
                                }

                            }
                            // Page 1 resets PAGE and replaces the list contents. Any other page
                            // increments PAGE by one, which matches the requested page because
                            // load-more always asks for PAGE + 1.
                            if (page == 1) {
                                PAGE = 1;
                                guardians.clear();
                            } else {
                                PAGE = PAGE + 1;
                            }
                            guardians.addAll(data.getData().getList());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // The server's more flag decides whether the footer can load again or
                            // shows the end of the list.
                            if (data.getData().isMore()) {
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
                        }
                    } else {
                        // On a first load or refresh the failure overlay shows and load-more is
                        // turned off until the next page-1 load turns it back on. A failed
                        // load-more just closes the footer so the user can pull again.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            if (loadingLayout != null) {
                                loadingLayout.loadFail();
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
                    // Called on every response, whatever the load state, so the refresh header
                    // never stays spinning.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // Shows the exception's display message, then applies the same overlay and
                    // footer handling as a false status.
                    WKToast.show(e.getDisplayMessage());
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        if (loadingLayout != null) {
                            loadingLayout.loadFail();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else if (refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes the screen. The warning icon shows the guardian warning dialog, creating it
        // once and reusing it on later taps.
        if (id == R.id.iv_back) {
            UserGuardianListActivity.this.finish();
        } else if (id == R.id.iv_warn) {
            if (warnDialog==null){
                warnDialog=new GuardianAngelWarnDialog(mContext);
            }
            warnDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is dismissed here.
        if (warnDialog!=null&& warnDialog.isShowing()) {
            warnDialog.dismiss();
        }
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
    }

    /**
     * Starts this screen from the given context with no extras; the list loads itself once the
     * activity sets up its views.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, UserGuardianListActivity.class);
        context.startActivity(intent);
    }
}
