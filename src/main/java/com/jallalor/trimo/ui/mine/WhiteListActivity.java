/*
 * Shows a paged white list of users fetched through AppApiRepository and lets each row be moved
 * out of it. initView wires the loading layout and SmartRefreshLayout, builds the adapter over the
 * shared items list, then calls loadData for page 1; later pages come from the load-more callback,
 * which asks for PAGE + 1. Within this class, loadData's callback is the only code that changes
 * PAGE and items, and it also drives the loading layout and footer states. Tapping a row's button
 * opens a confirm dialog whose action calls moveOut, and a successful move-out reloads page 1 as a
 * refresh.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.WhiteListBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.OperatorBottomDialog;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WhiteListActivity extends BaseAsyncActivity {

    public WkRelativeLayout loadingLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Renders items directly, so every change to items must be followed by a notify call.
     */
    public CommonAdapter<WhiteListBean.ListBean> adapter;
    public AppApiRepository api;
    /**
     * Backing list shared with the adapter; it is cleared on a page-1 success and appended to on
     * later pages.
     */
    public List<WhiteListBean.ListBean> items = new ArrayList<>();

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, WhiteListActivity.class);
        context.startActivity(intent);
    }


    private void initRecyclerView() {
        recyclerView = findViewById(com.jallalor.trimo.R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<WhiteListBean.ListBean>(mContext, com.jallalor.trimo.R.layout.layout_black_list_item, items) {
            @Override
            public void convert(ViewHolder holder, WhiteListBean.ListBean item, int position) {
                // The top spacer is visible only on the first row.
                holder.setVisible(com.jallalor.trimo.R.id.view_top, position == 0);
                GlideImageLoad.loadAvatar(mContext, holder.getView(com.jallalor.trimo.R.id.siv_user_header), holder.getView(com.jallalor.trimo.R.id.iv_auditing), item.getAvatar(), item.getAvatar_status());
                UserInfoDataUtil.setUserName(holder.getView(com.jallalor.trimo.R.id.tv_name), item.getName(), item.getName());
                holder.setText(com.jallalor.trimo.R.id.tv_time, item.getCreatetime());
                // The value passed down the confirm chain is the row's user id, and it ends up as
                // the user_id argument of moveOut.
                holder.setOnClickListener(com.jallalor.trimo.R.id.tv_jiechu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmMoveOut(item.getUserid());
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered as a lifecycle observer here and removed again in onDestroy, so both calls
        // must stay paired.
        api = new AppApiRepository();
        getLifecycle().addObserver(api);

    }

    @Override
    public void initView() {
        setTitleText(getString(com.jallalor.trimo.R.string.white_name_list));
        loadingLayout = findViewById(com.jallalor.trimo.R.id.wkRelativeLayout);
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry repeats the first-page load, which puts the full-screen loading state
                // back.
                loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // Content is shown first; the loadData call at the end of initView switches it to the
        // loading state.
        loadingLayout.loadSuccess();


        refreshLayout = findViewById(com.jallalor.trimo.R.id.smartRefreshLayout);
        // Pull-to-refresh is off, so users only trigger load-more; REFRESH loads come from
        // moveOut.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE holds the last page that returned rows, so a failed load-more leaves it
                // unchanged and the next attempt asks for the same page again.
                int page = PAGE + 1;
                loadData(page, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, HttpResult.HttpResultLoadState.REFRESH);

            }
        });

        // The adapter must exist before loadData runs, because its callback calls
        // notifyDataSetChanged.
        initRecyclerView();
        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);

    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(api);
        super.onDestroy();
    }

    @Override
    public int setContentView() {
        return com.jallalor.trimo.R.layout.activity_white_list;
    }

    /**
     * Page 1 means loading from the start. FISTLOAD and REFRESH drive the full-screen loading
     * layout, while LOADMORE only touches the footer.
     */
    public void loadData(int page, HttpResult.HttpResultLoadState loadState) {



        // A fresh start re-enables load-more and clears a no-more-data footer left over from an
        // earlier last page.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
        }

        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadingLayout.loadState();
        }



        api.getUserWhiteList(page, PAGE_SIZE, new AppApiRepository.ResultCallback<BaseBean<WhiteListBean>>() {
            @Override
            public void onSuccess(BaseBean<WhiteListBean> baseBean) {

                if(baseBean.getCode()==0){
                    if(baseBean.getData() !=null && baseBean.getData().getList()!=null && baseBean.getData().getList().size()>0){
                        if(loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH){
                            loadingLayout.loadSuccess();
                        }
                        // Example: a page-1 success sets PAGE to 1 and replaces the rows. A
                        // following load-more asks for page 2, and on success PAGE++ makes PAGE 2.
                        if(page==1){
                            PAGE = 1;
                            items.clear();
                        }else{
                            PAGE++;
                        }
                        items.addAll(baseBean.getData().getList());

                        adapter.notifyDataSetChanged();

                        // A full page of PAGE_SIZE rows means more may follow. A shorter page ends
                        // paging, and on a fresh load the footer also stops trailing the short
                        // list.
                        if(baseBean.getData().getList().size() == PAGE_SIZE){
                            refreshLayout.finishLoadMore();
                        }else{
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if(loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH){
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }

                    }else{
                        // An empty first page shows the no-data view and turns load-more off; an
                        // empty later page just ends paging.
                        if(loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH){
                            loadingLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        }else{
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                }else{
                    // A non-zero code counts as failure. Fresh loads show the full-screen fail
                    // view, while load-more only resets the footer so it can be tried again.
                    if(loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH){
                        loadingLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                }

                // Runs on every outcome, so no refresh indicator is left running.
                refreshLayout.finishRefresh();

            }

            @Override
            public void onError(ApiException apiException) {
                // Errors always show a toast. Fresh loads also switch to the net-error view and
                // disable load-more.
                toastListError(apiException.getDisplayMessage());
                if(loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH){
                    loadingLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                }else{
                    refreshLayout.finishLoadMore();
                }

                refreshLayout.finishRefresh();

            }
        });


    }

    /**
     * The argument is passed through unchanged; when the call comes from the row click it carries
     * a user id.
     */
    public final void showMoveOutDialog(int position) {

        OperatorBottomDialog operatorBottomDialog = new OperatorBottomDialog(mContext);
        operatorBottomDialog.setOperatorText(getString(com.jallalor.trimo.R.string.move_out_whitelist));
        operatorBottomDialog.setListener(new OperatorBottomDialog.OperatorListener() {
            @Override
            public void onOperatorClick() {
                moveOutAfterConfirm(position);
            }
        });
        operatorBottomDialog.show();
    }

    private void moveOutAfterConfirm(int listPosition) {

        moveOut(listPosition);

    }

    /**
     * Sends setUserWhite with the fixed value 3 for this user. The progress dialog is dismissed on
     * both outcomes, and a response whose isStatu is false brings no message.
     */
    public final void moveOut(int user_id) {

        showLoadingProgressDialog(getString(com.jallalor.trimo.R.string.move_out_whitelist_please_hold_on));

        api.setUserWhite(user_id,3, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> baseBean) {
                dissprogressDialog();

                if(baseBean.isStatu()){
                    toastMoveOutSuccess(getString(com.jallalor.trimo.R.string.move_out_success));
                    // Reloading page 1 replaces items. If the last remaining user was removed, the
                    // reload returns no rows and the no-data view appears.
                    loadData(1, HttpResult.HttpResultLoadState.REFRESH);
                }

            }

            @Override
            public void onError(ApiException apiException) {
                dissprogressDialog();
                toastMoveOutError(apiException.getDisplayMessage());
            }
        });
    }


    private void confirmMoveOut(int position) {
        showMoveOutDialog(position);
    }


    /**
     * The three toast helpers below only wrap showToast.
     */
    private void toastListError(String meassage) {
        showToast(meassage);
    }

    private void toastMoveOutSuccess(String meassage) {
        showToast(meassage);
    }

    private void toastMoveOutError(String meassage) {
        showToast(meassage);
    }


}
