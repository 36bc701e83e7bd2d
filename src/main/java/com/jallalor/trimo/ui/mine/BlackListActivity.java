/*
 * Shows the signed-in user's blacklist as a scrolling list that loads in pages and lets the user
 * move a person back out. initView wires the state layout, the load-more footer and the adapter,
 * then starts the first load. loadData pages through the server by cursor: lastId holds the id of
 * the last row shown, and blackList is the adapter's backing list, changed in place. Removing a
 * user calls blockUser, posts an event and reloads from the first page, which clears the cursor.
 * The presenter is tied to the activity lifecycle and must exist before initView calls loadData.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import androidx.annotation.NonNull;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BlackListBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.OperatorBottomDialog;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * desc : 黑名单
 */
public class BlackListActivity extends BaseAsyncActivity {

    /**
     * Created in initData and registered as a lifecycle observer there; onDestroy unregisters it.
     */
    public AppApiRepository presenter;

    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<BlackListBean> adapter;

    /**
     * The same list object is handed to the adapter, so it is cleared and appended in place and
     * never replaced; a new list would not be seen by the adapter.
     */
    public List<BlackListBean> blackList = new ArrayList<>();

    /**
     * Cursor for the next request: 0 asks for the first page, and after each non-empty page it
     * holds the id of the last row in blackList.
     */
    public int lastId = 0;


    public static void newInstance(Context mContext) {
        Intent intent = new Intent(mContext, BlackListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_black_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.black_list));

        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry always restarts from the first page and shows the loading state again.
                loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // Shows the content area at once; the first loadData call just below switches it to the
        // loading state.
        stateLayout.loadSuccess();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off, so in the shown code REFRESH loads come only from
        // requestMoveOut.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, HttpResult.HttpResultLoadState.REFRESH);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after PAGE, but PAGE itself only goes up once a non-empty page
                // arrives, so a failed load-more can be retried with the same number.
                loadData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });

        initRecyclerView();
        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);

    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<BlackListBean>(mContext, R.layout.layout_black_list_item, blackList) {
            @Override
            public void convert(ViewHolder viewHolder, BlackListBean item, final int position) {

                // The top spacer appears only above the first row.
                viewHolder.setVisible(R.id.view_top, position == 0);

                //用户头像
                ImageView headerImageView = viewHolder.getView(R.id.siv_user_header);
                //认证标识
                ImageView attestImageView = viewHolder.getView(R.id.iv_auditing);
                GlideImageLoad.loadAvatar(mContext, headerImageView, attestImageView, item.getAvatar(), item.getAvatar_status());
                //名字
                TextView userNameTxt = viewHolder.getView(R.id.tv_name);
                UserInfoDataUtil.setUserName(userNameTxt, item.getName(), item.getNote_name());
                //时间
                String createTime = DateUtil.getDateToSecString(item.getCreatetime() * 1000L);
                String currentTime = DateUtil.getCurrentTimeSec();
                viewHolder.setText(R.id.tv_time, DateUtil.dateDiffSimple(createTime, currentTime));

                viewHolder.setOnClickListener(R.id.tv_jiechu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is the row bound in this call, so each button removes its own user
                        // even after the holder is reused.
                        showMoveOutDialog(item.getUserid());
                    }
                });


            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 数据加载
     */
    public void loadData(final int page, final HttpResult.HttpResultLoadState loadState) {
        // The page number does not go to the server; page 1 only resets the footer and the cursor
        // so the request starts from the beginning.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }

        // Only the first load covers the screen with the loading view; refresh and load-more keep
        // the list visible.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }

        presenter.getBlackList(lastId, PAGE_SIZE, new AppApiRepository.ResultCallback<BaseBean<List<BlackListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<BlackListBean>> result) {
                if (result.getCode() == 0) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                        }
                        // Page 1 replaces the rows and sets PAGE back to 1; later pages append and
                        // advance PAGE by one.
                        if (page == 1) {
                            PAGE = 1;
                            blackList.clear();
                            blackList.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            PAGE++;
                            blackList.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        }

                        // A full page means more may follow. For example, with PAGE_SIZE 20,
                        // getting 20 rows keeps load-more on, while 13 rows marks the end.
                        if (result.getData().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                // When the first page is already short, the no-more footer stops
                                // following the last row.
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        // Read after the rows are added, so the cursor is the id of the last row
                        // now in the list, whether it came from this page or an earlier one.
                        lastId = blackList.get(blackList.size() - 1).getId();
                    } else {
                        // An empty first page or refresh shows the no-data view and turns
                        // load-more off; an empty later page just marks the end.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code is handled like a failure, but a failed load-more only stops
                    // the footer spinner and leaves load-more on so it can be tried again.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Called on every path so a refresh never stays spinning.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    // Network errors on the first load or refresh replace the list with the error
                    // view, whose retry button restarts from page 1.
                    stateLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 底部操作弹窗
     */
    public final void showMoveOutDialog(int userId) {
        // A new dialog is built each time; its one action passes the chosen user id on to
        // requestMoveOut.
        OperatorBottomDialog bottomDialog = new OperatorBottomDialog(mContext);
        bottomDialog.setOperatorText(getString(R.string.move_out_blacklist))
                .setListener(new OperatorBottomDialog.OperatorListener() {
                    @Override
                    public void onOperatorClick() {
                        requestMoveOut(userId);
                    }
                }).show();
    }

    /**
     * Action code passed to blockUser as its first argument for the move-out request.
     */
    private static final int BLACKLIST_MOVE_OUT = 3;

    public final void requestMoveOut(int userId) {
        // The progress dialog is closed in both callbacks, whatever the result.
        showLoadingProgressDialog(getString(R.string.move_out_please_hold_on));
        presenter.blockUser(BLACKLIST_MOVE_OUT, userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                // If the status is false, the dialog closes with no message and the list stays as
                // it is.
                if (result.isStatu()) {
                    showToast(getString(R.string.move_out_success));
                    // Posts UNBLACK_OTHER on the event bus for its subscribers, then reloads from
                    // page 1 so the removed row disappears.
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNBLACK_OTHER));
                    //刷新列表
                    loadData(1, HttpResult.HttpResultLoadState.REFRESH);
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters the presenter before the base teardown, mirroring addObserver in initData.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }


}
