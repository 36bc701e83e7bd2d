/*
 * Lists the users who viewed the current user, with cursor-based paging, a tap to open a profile
 * and a confirmed block action. initView sets up the state layout, a load-more footer
 * (pull-to-refresh is off) and the RecyclerView, then loads the first page. loadUsers requests
 * PAGE_SIZE entries after lastUserId, the id of the last entry held. Page 1 resets that cursor to
 * 0 and replaces the list, while later pages append to it. UserListAdapter binds each entry and
 * passes block clicks back to the activity, where showBlockDialog asks for confirmation before
 * blockUser sends the request.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.WhoHasSeenMeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 谁看过我
 *
 */
public class WhoHasSeenMeActivity extends BaseAsyncActivity {

    /**
     * Full-screen wrapper with loading, empty, failure and network-error states; its retry reloads
     * from page 1.
     */
    public WkRelativeLayout stateLayout;

    public SmartRefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    /**
     * Shared by reference with the adapter; loadUsers clears or appends to it and then notifies
     * the adapter.
     */
    public List<WhoHasSeenMeBean.ListUserInfo> userList = new ArrayList<>();

    public CommonAdapter<WhoHasSeenMeBean.ListUserInfo> adapter;

    /**
     * Holds the most recent block dialog; replaced on every showBlockDialog call.
     */
    public CommonDialog blockDialog;

    /**
     * Paging cursor: the getId() of the last entry in userList, sent with the next request; 0
     * means start from the beginning.
     */
    public int lastUserId = 0;

    public AppApiRepository messageRequest;

    /**
     * 启动活动
     *
     * @param context
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, WhoHasSeenMeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_who_has_seen_me;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        messageRequest = new AppApiRepository();
        getLifecycle().addObserver(messageRequest);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.who_has_seen_me));

        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // FISTLOAD makes loadUsers show the loading state again before the request.
                loadUsers(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // Starts in the success state; the first loadUsers call at the end of initView switches it
        // to loading.
        stateLayout.loadSuccess();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Only load-more is driven by the footer; the onRefresh handler below is wired but the
        // gesture is off, and REFRESH loads come from onNewIntent instead.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Any page other than 1 just means "append"; the request itself is positioned by
                // lastUserId, not by this number.
                loadUsers(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadUsers(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        setupRecyclerView();
        loadUsers(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void setupRecyclerView() {

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given this activity so that block clicks can reach showBlockDialog, and
        // it is given userList itself so that later changes show up on notify.
        adapter = new UserListAdapter(this, mContext, R.layout.layout_who_has_seen_me_item, userList);

        recyclerView.setAdapter(adapter);

    }

    /**
     * Static nested class that holds the activity explicitly instead of through an implicit outer
     * reference.
     */
    private static class UserListAdapter extends CommonAdapter<WhoHasSeenMeBean.ListUserInfo> {

        private final WhoHasSeenMeActivity activity;

        public UserListAdapter(WhoHasSeenMeActivity activity, Context context, int layoutId, List datas) {
            super(context, layoutId, datas);
            this.activity = activity;
        }

        @Override
        public void convert(ViewHolder holder, WhoHasSeenMeBean.ListUserInfo info, int position) {

            // Fresh listeners on each bind capture the entry for this position, so a recycled row
            // acts on the user it currently shows.
            holder.setOnClickListener(R.id.ll_content, new ProfileClickListener(this, info));
            holder.setOnClickListener(R.id.tv_block, new BlockClickListener(this, info));
            // The top spacer appears only above the first row.
            holder.setVisible(R.id.view_top, position == 0);

            //头像显示
            GlideImageLoad.loadAvatar(activity.getApplicationContext(), (ImageView) holder.getView(R.id.siv_user_header)
                    , (ImageView) holder.getView(R.id.iv_auditing), info.getAvatar(), info.getAvatar_status());

            //显示在线状态
            UserInfoDataUtil.setUserOnlineStatus(info.getOnline(), info.getCall_status(), info.getIsblogger()
                    , info.getIssleep(), "", holder.getView(R.id.tv_online), null);

            //显示用户姓名
            UserInfoDataUtil.setUserName(holder.getView(R.id.tv_name), info.getNickname(), info.getNote_name());

            //显示时间
            holder.setText(R.id.tv_time, DateUtil.dateDiffSimple(
                    DateUtil.getDateToSecString(info.getUpdatetime() * 1000L)
                    , DateUtil.getCurrentTimeSec()));

            //是否实名认证
            if (info.getCertified() == 1) {
                // Only a certified value of exactly 1 shows the real-name icon; any other value
                // hides it.
                CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.VISIBLE);
            } else {
                CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.GONE);
            }

            //显示积分相关信息
            int score = info.getVipscore();
            // The level label is derived from the user's vipscore.
            String level = SaveJsonUtil.getUserLevel(mContext, score);

            // For example, level "3" and user id 12345 give "Lv3,ID:12345".
            holder.setText(R.id.tv_info, "Lv" + level + ",ID:" + info.getUserid());

            //显示头像框
            DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame)
                    , info.getAvatar_frame_id());

            //显示播主标签及徽章
            DressUpUtils.showHuizhangs(activity.getApplicationContext()
                    , holder.getView(R.id.iv_bozhu_sign)
                    , holder.getView(R.id.iv_huizhang1)
                    , holder.getView(R.id.iv_huizhang2)
                    , holder.getView(R.id.iv_huizhang3)
                    , holder.getView(R.id.iv_huizhang4)
                    , info.getIsblogger(), info.getBadge_ids());
        }

        /**
         * Opens the tapped user's profile using the adapter's context.
         */
        private static class ProfileClickListener implements View.OnClickListener {

            private final UserListAdapter adapter;
            private final WhoHasSeenMeBean.ListUserInfo info;

            public ProfileClickListener(UserListAdapter adapter, WhoHasSeenMeBean.ListUserInfo info) {
                this.adapter = adapter;
                this.info = info;
            }

            @Override
            public void onClick(View v) {
                PersonalHomepageActivity.start(adapter.mContext, info.getUserid());
            }
        }

        /**
         * Delegates to the activity so that the dialog and the request use its context and
         * repository.
         */
        private static class BlockClickListener implements View.OnClickListener {

            private final UserListAdapter adapter;
            private final WhoHasSeenMeBean.ListUserInfo info;

            public BlockClickListener(UserListAdapter adapter, WhoHasSeenMeBean.ListUserInfo info) {
                this.adapter = adapter;
                this.info = info;
            }

            @Override
            public void onClick(View v) {
                adapter.activity.showBlockDialog(info);
            }
        }
    }

    /**
     * 加载用户
     * @param page
     * @param loadState
     */
    public void loadUsers(int page, HttpResult.HttpResultLoadState loadState) {

        // Page 1 is a fresh start: it re-enables the footer, clears any no-more-data flag and
        // resets the cursor to 0.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastUserId = 0;
        }

        // Only the first load shows the full-screen loading state; refresh and load-more keep the
        // current list on screen.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }

        messageRequest.getBrowseHistory(lastUserId, PAGE_SIZE
                , new AppApiRepository.ResultCallback<BaseBean<WhoHasSeenMeBean>>() {
            @Override
            public void onSuccess(BaseBean<WhoHasSeenMeBean> result) {
                // Success here is code 0, unlike blockUser, which checks isStatu().
                if (result.getCode() == 0){
                    if (result.getData() != null && result.getData().getList() != null
                            && result.getData().getList().size() > 0) {
                        //加载成功

                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                        }

                        // The list is cleared only after data arrives, so a failed reload keeps
                        // the old rows. PAGE is reset to 1, or incremented for each page that is
                        // appended.
                        if (page == 1) {
                            PAGE = 1;
                            userList.clear();
                        } else {
                            PAGE++;
                        }

                        userList.addAll(result.getData().getList());
                        if (adapter != null) adapter.notifyDataSetChanged();

                        // A full page suggests more may follow; a short one ends paging. If
                        // PAGE_SIZE were 20, a reply of 7 entries marks no more data.
                        if (result.getData().getList().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();

                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                    || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                // Turns footer-follow off when the list ends within its first
                                // page; it was enabled in initView and this class never turns it
                                // back on.
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }

                        // The cursor is taken after addAll, so it points at the last entry of the
                        // page just added.
                        lastUserId = userList.get(userList.size() - 1).getId();

                    } else {
                        //数据为空

                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            // An empty first page or refresh shows the empty state and disables
                            // load-more; an empty later page only ends paging.
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    //其他 业务层面的失败

                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                            || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        // A business failure on the first load or a refresh shows the fail state;
                        // on load-more it only stops the footer, keeping PAGE and lastUserId for a
                        // retry.
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Ends any refresh animation whichever branch was taken.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // A network error is toasted, then handled with the same first-load versus
                // load-more split as a business failure; the cursor is left unchanged.
                showToast(e.getDisplayMessage());

                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                        || loadState == HttpResult.HttpResultLoadState.REFRESH) {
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
     * 拉黑对方弹窗
     * @param info
     */
    public final void showBlockDialog(WhoHasSeenMeBean.ListUserInfo info) {

        // built for each click so that confirming blocks the user whose button was pressed
        blockDialog = new CommonDialog(mContext)
                .setContent(getString(R.string.txt_immediate_mask))
                .setNoTxt(getString(R.string.cancel))
                .setYesTxt(getString(R.string.immediate_mask))
                .setbShowClose(false).setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onNoClick() {

                    }

                    @Override
                    public void onYesClick() {
                        // Blocks the user whose row opened this dialog.
                        blockUser(info);
                    }
                });

        blockDialog.show();
    }

    /**
     * 拉黑操作
     * @param info
     */
    public final void blockUser(WhoHasSeenMeBean.ListUserInfo info) {
        messageRequest.blockUser(1, info.getUserid(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {

                // A toast appears only when the status is true; a false status shows nothing.
                if (result.isStatu()) {
                    showToast(getString(R.string.black_success));
                }

            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the observer added in initData before the base class runs its own teardown.
        getLifecycle().removeObserver(messageRequest);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads from page 1 as a REFRESH, and the list is replaced only if data
        // comes back.
        loadUsers(1, HttpResult.HttpResultLoadState.REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-view event on every resume, not only on the first.
        AdjustUtil.addPageScanEvent(mContext, 16);
    }
}
