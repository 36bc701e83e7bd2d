/*
 * Shows the user's fans in a list that loads more as it scrolls, and removes a fan after the user
 * confirms. initView wires the back button, the hidden activity picker, the state layout and the
 * refresh layout, builds the adapter over the shared fans list, then starts the first load.
 * Because that first load uses service, initData must have created it beforehand. loadFans pages
 * by cursor: lastId holds the id of the last loaded fan. A confirmed removal calls the repository,
 * drops the row from fans, and reloads from page 1 when the list becomes empty.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.MineFensBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.model.CommonTypeEntity;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import app.dialog.CommonTypeDialog;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 我的粉丝
 */
public class MineFensActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView publicActivityView;//公共活动
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<MineFensBean> adapter;
    public AppApiRepository service;
    public CommonTypeDialog activityPicker;

    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so replacing it with a new list would leave the adapter showing the
     * old one.
     */
    public List<MineFensBean> fans = new ArrayList<>();
    /**
     * Cursor sent to getFansList: the id of the last fan currently in fans, with 0 meaning start
     * from the beginning.
     */
    public int lastId = 0;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, MineFensActivity.class));
    }


    @Override
    public void initView() {
        findViewById(R.id.iv_go_back).setOnClickListener(this);
        publicActivityView = findViewById(R.id.tv_public_activity);
        publicActivityView.setOnClickListener(this);
        // The public-activity entry starts hidden, so showActivityPicker is reached only after
        // this view is made visible.
        CommonHelper.setViewVisibility(publicActivityView, View.GONE);
        stateLayout = findViewById(R.id.wkRelativeLayout);
        // Retry after a failed or empty first load restarts from page 1 in FISTLOAD mode, so the
        // state layout shows its loading view again.
        stateLayout.setOnReTryListener(() -> {
            loadFans(1, HttpResult.HttpResultLoadState.FISTLOAD);
        });
        stateLayout.loadSuccess();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off, so REFRESH loads come only from code, such as after the last fan
        // is removed.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFans(1, HttpResult.HttpResultLoadState.REFRESH);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // loadFans only checks whether page equals 1; the next batch is chosen by lastId,
                // and PAGE moves forward only after a successful non-empty load.
                loadFans(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });
        initRecyclerView();
        loadFans(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FansAdapter(this,mContext, R.layout.layout_mine_fens_item, fans);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        service = new AppApiRepository();
        // The repository observes this activity's lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(service);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_back) {
            onBackPressed();
        } else if (id == R.id.tv_public_activity) {
            showActivityPicker();
        }
    }

    public final void showActivityPicker() {
        // The picker is built once and reused. Its single entry is the roulette wheel string, and
        // choosing it only shows a toast with that name.
        if (activityPicker == null) {
            List<CommonTypeEntity> list = new ArrayList<>();
            CommonTypeEntity e = new CommonTypeEntity();
            e.setName(getString(R.string.roulette_wheel));
            list.add(e);
            activityPicker = new CommonTypeDialog(mContext, list)
                    .setTitle(getString(R.string.select_activity))
                    .setListener(position -> {
                        showToast(list.get(position).getName());
                    });
        }
        activityPicker.show();
    }

    /**
     * Entry point used by FansDeleteClickListener, which holds only the adapter.
     */
    public static void confirmRemoveFan(MineFensActivity activity, String nickname, int userId, int position) {
        activity.showRemoveFanDialog(nickname, userId, position);
    }

    /**
     * 确认移除粉丝
     */
    private void showRemoveFanDialog(String nickname, int userId, int position) {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.confirm_to_remove_fans_s, nickname));
        dialog.setContent(mContext.getString(R.string.you_will_remove_fans_do_you_want_remove_fans));
        dialog.setYesTxt(mContext.getString(R.string.verify));
        dialog.setNoTxt(mContext.getString(R.string.cancel));
        dialog.setClickListener(new CommonDialog.OnClickListener() {
            @Override
            public void onYesClick() {
                showLoadingProgressDialog();
                // The callback closes over userId and position from the tapped row, so the result
                // applies to that row index.
                service.removeRelation(5, userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> baseInfo) {
                        // Only a true status counts as success; otherwise the progress dialog
                        // closes with no message and the list is left unchanged.
                        if (baseInfo.isStatu()) {
                            dissprogressDialog();
                            showToast(mContext.getString(R.string.removed_successfully));
                            if (fans != null) {
                                // Removes by the index captured when the row was bound. If nothing
                                // is left, it reloads from page 1 so the server's answer decides
                                // between rows and the no-data view; otherwise it redraws the
                                // remaining rows.
                                fans.remove(position);
                                if (fans.size() == 0) {
                                    loadFans(1, HttpResult.HttpResultLoadState.REFRESH);
                                } else if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            dissprogressDialog();
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        dissprogressDialog();
                        showToast(exception.getDisplayMessage());
                    }
                });
            }

            @Override
            public void onNoClick() {
            }
        });
        dialog.show();
    }


    /**
     * 获取粉丝信息
     */
    public void loadFans(int page, HttpResult.HttpResultLoadState loadState) {
        // Starting over re-enables load more, clears the no-more-data footer and resets the cursor
        // so the server returns the first batch.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }
        //刷新中的状态，无数据的状态，网络错误的状态
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            // Only the first load swaps in the full-screen loading view; later loads rely on the
            // refresh layout's own indicators.
            stateLayout.loadState();
        }
        service.getFansList(lastId, PAGE_SIZE, new AppApiRepository.ResultCallback<BaseBean<List<MineFensBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MineFensBean>> baseInfo) {
                    // Code 0 means success; any other code takes the failure branch below.
                    if (baseInfo.getCode() == 0) {
                        //加载成功
                        if (null != baseInfo.getData() && baseInfo.getData().size() > 0) {
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                stateLayout.loadSuccess();
                            }
                            // Page 1 replaces the list and resets PAGE, while later pages append.
                            // For example, with PAGE at 2, a load more appends its rows and PAGE
                            // becomes 3.
                            if (page == 1) {
                                PAGE = 1;
                                fans.clear();
                                fans.addAll(baseInfo.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                PAGE++;
                                fans.addAll(baseInfo.getData());
                                adapter.notifyDataSetChanged();
                            }

                            // A full batch means more may follow. A short one, for example 7 rows
                            // against a PAGE_SIZE of 20, ends paging. After a first or refresh
                            // load, the footer then stops following the last row.
                            if (baseInfo.getData().size() == PAGE_SIZE) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                }
                            }
                            // After either branch above, the cursor moves to the id of the last
                            // fan now in the list; the list is non-empty here because data had
                            // rows.
                            lastId = fans.get(fans.size() - 1).getId();
                        } else {//加载整个无数据
                            // An empty first or refresh load shows the no-data view and turns off
                            // load more. An empty load more only marks the end of the data, and
                            // the rows already shown stay.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                stateLayout.loadNoData();
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // A non-zero code on a first or refresh load shows the failure view and
                        // turns off load more. During load more, it only stops the footer spinner,
                        // so the user can try again by scrolling.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadFail();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                    }
                // Runs after every success branch, so any refresh indicator ends whichever branch
                // was taken.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException exception) {
                showToast(exception.getDisplayMessage());
                //错误
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    // A network error mirrors the failure path, but it first shows the exception's
                    // message and uses the network-error view instead of the failure view.
                    stateLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();

            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with addObserver in initData, so the repository stops following this activity's
        // lifecycle.
        getLifecycle().removeObserver(service);
        super.onDestroy();
    }

    @Override
    public int setContentView() {
        return R.layout.layout_mine_fens;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view on every resume, not only on the first display.
        AdjustUtil.addPageScanEvent(mContext, 22);
    }



}
