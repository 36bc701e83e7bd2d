/*
 * Shows one user's posts in a paged list that loads once the fragment is prepared and visible,
 * then appends pages on scroll, using the id of the last loaded post as the cursor.
 * DynamicListAdapter draws rows from the shared dynamics list and calls back here for like, gift,
 * copy and the more menu. Those actions go through AppApiRepository, and on success most post an
 * EventBus event rather than editing the list. onMessageEvent applies those events to the list and
 * refreshes the adapter, whoever posted them. The user id and privacy flag sent with each request
 * come from setUserInfo.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.SquareDynamicCommentBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.trimo.ui.square.Report2Activity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

public class PersonalInfoDynamicFragment extends BaseRxLazyFragment {

    private WkRelativeLayout stateLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CommonAdapter<SquareDynamicBean> adapter;
    /**
     * Shared with DynamicListAdapter, which renders this same list instance; every change here
     * must be followed by an adapter notify.
     */
    List<SquareDynamicBean> dynamics = new ArrayList<>();

    private AppApiRepository presenter;
    private int userId;
    /**
     * Profile of the viewed user; the adapter reads its certification and birthday for every row.
     */
    PersonalInfoBean personalInfo;
    private View rootView;
    SharedManager sharedManager;

    private CommonDialog maskDialog;
    /**
     * Post whose owner the reused mask dialog will block; it is replaced on each showMaskDialog
     * call.
     */
    private SquareDynamicBean maskTarget;
    /**
     * Paging cursor sent to the server: 0 for the first page, then the id of the last post in the
     * list.
     */
    private int lastId = 0;
    /**
     * Copied from the profile's is_privacy; only the value 1 is sent as 1, and any other value as
     * 0.
     */
    private int privacyFlag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is re-created, so initView and the first
        // lazyLoad run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_personal_info_dynamic_f, null);
            initView();
            // isPrepared must be set before lazyLoad, whose guard otherwise returns without
            // loading.
            isPrepared = true;
            lazyLoad();
        }
        // A cached view may still be attached to the previous container; Android rejects adding a
        // view that already has a parent, so it is detached first.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        // Pairs with the unregister in onDestroy; events posted by this fragment's own calls are
        // received here too.
        EventBusUtils.register(this);
        presenter = new AppApiRepository();
        // Registered as a lifecycle observer here and removed again in onDestroy.
        getLifecycle().addObserver(presenter);

        sharedManager = SharedManager.getInstance(mContext);
        stateLayout = rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setbCenterAlign(false);
        stateLayout.setTopBottomMargin(DensityUtil.dp2px(mContext, 50.0F));
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry repeats the first load, so the state layout shows loading again and a
                // result replaces the list.
                loadDynamics(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState();

        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is disabled; paging is driven only by load-more, which fires
        // automatically near the end of the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDynamics(1, HttpResult.HttpResultLoadState.REFRESH);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE only advances after a successful non-empty page, so a failed load-more asks
                // for the same page number again.
                loadDynamics(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });


        recyclerView = rootView.findViewById(R.id.recyclerview);
        initRecyclerView();
    }

    private LinearLayoutManager layoutManager;

    /**
     * Set when scrollToItem targets a row below the visible range; once the smooth scroll settles,
     * the idle callback calls scrollToItem again to align that row's top.
     */
    int pendingScrollPosition = -1;
    boolean pendingScroll = false;

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DynamicListAdapter(this, mContext, R.layout.layout_personal_info_dynamic_item, this.dynamics);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The pending flag is cleared before the second call, so this follow-up happens
                // only once per request.
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    scrollToItem(pendingScrollPosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll so that the height of the first visible row is recorded in
                // itemHeights.
                computeScrollOffset();
            }
        });
    }

    /**
     * Measured row heights keyed by adapter position; rows never seen as first visible read as 0
     * from SparseIntArray.get.
     */
    private SparseIntArray itemHeights = new SparseIntArray();
    /**
     * 获取当前的滚动距离
     */
    private int computeScrollOffset() {
        // The offset is the hidden part of the first visible row plus the cached heights of every
        // row above it, e.g. first visible position 2 with top -30 and cached heights 400 and 500
        // gives 30 + 400 + 500 = 930.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
        if (firstVisibleItem != null) {
            int scrollOffset = -firstVisibleItem.getTop();
            itemHeights.put(firstVisibleItemPosition, firstVisibleItem.getHeight());
            for (int i = 0; i < firstVisibleItemPosition; i++) {
                scrollOffset += itemHeights.get(i);
            }
            return scrollOffset;
        }
        return 0;
    }

    private void scrollToItem(int position) {
        // The visible range comes from the first and last attached children, expressed in layout
        // positions.
        int firstVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstVisible) {
            // A target above the screen is scrolled to directly, with no follow-up pass.
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisible) {
            // For an on-screen row, its index among the children finds its view, and scrolling by
            // that view's top moves it to the top of the list, e.g. first visible 5 and target 7
            // use child index 2.
            int newPosition = position - firstVisible;
            if (newPosition >= 0 && newPosition < recyclerView.getChildCount()) {
                View childAt = recyclerView.getChildAt(newPosition);
                int top = childAt.getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // Below the screen, the row is first scrolled into view, and the pending flag makes
            // the idle callback align its top afterwards.
            recyclerView.smoothScrollToPosition(position);
            pendingScrollPosition = position;
            pendingScroll = true;
        }
    }

    /**
     * Kept so that sendGift can deduct from and close the dialog after the server accepts a gift.
     */
    private InteractiveGift3Dialog giftDialog;


    /**
     * 礼物弹出框
     */
    void showGiftDialog(SquareDynamicBean item) {
        // No dialog is shown unless an emoticon configuration has been saved locally.
        String string = OtherManager.getInstance(mContext).getSaveEmoticonsConf();
        if (!TextUtils.isEmpty(string)) {
            giftDialog = InteractiveGift3Dialog.newInstance(true, 2, 4);
            giftDialog.setActionListener(new InteractiveGift3Dialog.GiftActionListener() {
                @Override
                public void onChatClickListener() {
                    giftDialog.dismiss();
                }

                /**
                 * 礼物点击
                 * @param emoticonsConfListBean
                 */
                @Override
                public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean) {
                    int propDiamondById = SaveJsonUtil.getPropDiamondById(mContext, emoticonsConfListBean.getId());
                    // Recharge is offered only when the user owns none of this gift and its
                    // diamond price exceeds the balance, e.g. count 0, price 50, balance 20 goes
                    // to recharge, while count 0, price 10, balance 20 goes to the confirm dialog.
                    if (emoticonsConfListBean.getCnt() <= 0 && propDiamondById > sharedManager.getDiamond()) {
                        giftDialog.dismiss();
                        //去充值
                        MineRechargeGemDialogActivity.start(mContext, 0,
                                (long) propDiamondById, sharedManager.getDiamond());

                    } else {
                        // The confirm dialog names the recipient through
                        // UserInfoDataUtil.getUserName, from the owner name and note name;
                        // confirming sends the post id, gift id and package id to sendGift.
                        new SendInteractiveGiftDialog(mContext).setContent(emoticonsConfListBean, UserInfoDataUtil.getUserName(item.getOwner_name(), item.getNote_name()))
                                .setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                                    @Override
                                    public void onSendClick() {
                                        //发送礼物
                                        sendGift(item.getId(), emoticonsConfListBean.getId(), emoticonsConfListBean.getPackageId());
                                    }
                                }).showDimBehindDisable();
                    }
                }
            });
            giftDialog.show(getChildFragmentManager(), "InteractiveGift3Dialog");
        }
    }

    /**
     * Anchored above the text view with a transparent background; tapping copy puts the post text
     * on the clipboard and shows a toast.
     */
    public void showCopyPopup(final View anchor, final SquareDynamicBean item) {
        QuickPopupBuilder.with(this)
                .contentView(R.layout.popup_copy)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.TOP)
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                        .withClick(R.id.tv_copy, v -> copyText(item, v), true))
                .show(anchor);
    }


    /**
     * The layout differs for own and others' posts, but both use tv_action1 and tv_action2, which
     * isMine maps to delete or report and to pin or mask.
     */
    void showMoreMenu(View anchor, boolean isMine, SquareDynamicBean item) {
        QuickPopupBuilder.with(this)
                .contentView(isMine ? R.layout.popup_square_mine_more : R.layout.popup_square_other_more)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.BOTTOM)
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.black20))
                        .withClick(R.id.tv_action1, v -> deleteOrReport(isMine, item, v), true)
                        .withClick(R.id.tv_action2, v -> pinOrMask(isMine, item, v), true))
                .show(anchor);
    }

    /**
     * 复制文本
     *
     * @param item
     */
    private void copyText(SquareDynamicBean item, View v) {
        String text = item.getText();
        DeviceUtil.copyString2Clipbord(mContext, text);
        showToast(getString(R.string.successful_replication));
    }

    /**
     * 删除或举报
     *
     * @param isMine
     * @param dynamic
     * @param v
     */
    private void deleteOrReport(boolean isMine, SquareDynamicBean dynamic, View v) {
        // Own posts are deleted at once with no confirm dialog; others' posts open the report
        // screen with the post id.
        if (isMine) {
            //删除
            deleteDynamic(dynamic);
        } else {
            //举报
            Report2Activity.startTrendReport(mContext, dynamic.getId());
        }
    }


    /**
     * 删除动态
     *
     * @param dynamic
     */
    private void deleteDynamic(final SquareDynamicBean dynamic) {
        showLoadingProgressDialog(getString(R.string.deleteing_please_hold_on));
        // The list is not edited here: on success DELETE_DYNAMIC is posted, and this fragment's
        // own onMessageEvent removes the post.
        presenter.deleteDynamic2(dynamic.getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {

            @Override
            public void onSuccess(BaseBean<Void> bean) {
                dissprogressDialog();
                if (bean.isStatu()) {
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.dynamicId = dynamic.getId();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.DELETE_DYNAMIC, eventBusEntity));
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }

        });
    }

    /**
     * 置顶/屏蔽动态
     *
     * @param isMine
     * @param dynamic
     * @param v
     */
    private void pinOrMask(boolean isMine, SquareDynamicBean dynamic, View v) {
        if (isMine) {
            // Always passes action 1; the unpin progress text in pinDynamic appears only for other
            // action values.
            pinDynamic(dynamic, 1);
        } else {
            showMaskDialog(dynamic);
        }
    }

    //置顶动态
    private void pinDynamic(SquareDynamicBean dynamic, int action) {
        if (action == 1) {
            //置顶
            showLoadingProgressDialog(getString(R.string.pining_please_hold_on));
        } else {
            showLoadingProgressDialog(getString(R.string.unpining_please_hold_on));
        }
        // action is passed to the server unchanged; only the progress text depends on whether it
        // is 1.
        presenter.pinSquareDynamic(action, dynamic.getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                dissprogressDialog();
                if (bean.isStatu()) {
                    // Moves the pinned post to the front by equality lookup, then scrolls to the
                    // top; a post that has left the list is ignored.
                    if (dynamics != null && dynamics.contains(dynamic)) {
                        dynamics.remove(dynamic);
                        dynamics.add(0, dynamic);
                        adapter.notifyDataSetChanged();
                        scrollToItem(0);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    //屏蔽用户
    private void showMaskDialog(final SquareDynamicBean dynamic) {
        // The dialog and its listener are built once and reused, so the listener reads maskTarget
        // rather than the post captured on the first call; setting it first makes confirm block
        // the latest post's owner.
        maskTarget = dynamic;
        if (maskDialog == null) {
            maskDialog = new CommonDialog(mContext)
                    .setContent(getString(R.string.txt_immediate_mask)).setNoTxt(getString(R.string.cancel))
                    .setYesTxt(getString(R.string.immediate_mask)).setbShowClose(false)
                    .setClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onYesClick() {
                            blockUser(maskTarget);
                        }

                        @Override
                        public void onNoClick() {

                        }
                    });
        }
        maskDialog.show();
    }

    private void blockUser(SquareDynamicBean dynamic) {
        // Blocks by the post owner's id; on success BLACK_OTHER is posted carrying that owner id,
        // and a toast confirms.
        presenter.blockUser(1, dynamic.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                dissprogressDialog();
                if (bean.isStatu()) {
                    //隐藏帖子，自己删除
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.userid = dynamic.getOwner_id();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.BLACK_OTHER, eventBusEntity));

                    showToast(getString(R.string.black_success));
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * 获取个人的动态数据
     *
     * @param loadState
     */
    public void loadDynamics(int page, HttpResult.HttpResultLoadState loadState) {
        // Page 1 restarts paging: load-more and its no-more-data flag are reset and the cursor
        // goes back to 0.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }

        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }

        // Location is sent empty for this list.
        String longitude = "";
        String latitude = "";
        // The server pages by lastId and PAGE_SIZE; the page argument only decides here whether
        // results replace or extend the list.
        presenter.getPersonalDynamicList2(lastId, longitude, latitude, PAGE_SIZE, userId, privacyFlag == 1 ? 1 : 0,
                new AppApiRepository.ResultCallback<BaseBean<List<SquareDynamicBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<SquareDynamicBean>> bean) {
                        // Code 0 means success; any other code is handled as a failure further
                        // down.
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||
                                        loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    stateLayout.loadSuccess();
                                }

                                // Page 1 replaces the list and resets PAGE, later pages append and
                                // advance PAGE by one; either way lastId then becomes the id of
                                // the last post in the list, e.g. a page ending with id 812 makes
                                // the next request start from 812.
                                if (page == 1) {
                                    PAGE = 1;
                                    dynamics.clear();
                                    dynamics.addAll(bean.getData());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    PAGE += 1;
                                    dynamics.addAll(bean.getData());
                                    adapter.notifyDataSetChanged();
                                }

                                // A full page means more may follow; a shorter one ends paging,
                                // and on a first load or refresh the footer also stops following
                                // the last row.
                                if (bean.getData().size() == PAGE_SIZE) {
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||
                                            loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }

                                }
                                //保存最后一次的id
                                lastId = dynamics.get(dynamics.size() - 1).getId();
                            } else {
                                // An empty response on a first load or refresh shows the no-data
                                // state and turns off load-more; during load-more it only marks
                                // the end.
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||
                                        loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    stateLayout.loadNoData();
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            // A failure code on a first load or refresh shows the fail state; a
                            // failed load-more only closes the footer, without marking the end, so
                            // loading can be tried again.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||
                                    loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                stateLayout.loadFail();
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // finishRefresh runs on every outcome so no refresh indicator is left
                        // running.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        // Network errors follow the same split as failure codes, using the
                        // network-error state instead.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD ||
                                loadState == HttpResult.HttpResultLoadState.REFRESH) {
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
     * Call before the first load: userId and privacyFlag go into every request, and personalInfo
     * feeds each row's badge and age. A null profile leaves privacyFlag unchanged.
     */
    public void setUserInfo(int userId, PersonalInfoBean info) {
        this.userId = userId;
        personalInfo = info;
        if (personalInfo != null && personalInfo.getInfo() != null) {
            privacyFlag = personalInfo.getInfo().getIs_privacy();
        }

    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.PICK_DYNAMIC:
                if (dynamics != null && dynamics.size() > 0) {
                    if (event.getData() != null) {
                        EventBusEntity entity = (EventBusEntity) event.getData();
                        for (SquareDynamicBean bean : dynamics) {
                            if (entity.dynamicId == bean.getId()) {
                                //点赞/取消点赞
                                bean.setIs_pick(true);
                                // The like count moves by one locally instead of reloading; the
                                // whole adapter is notified even when no post matched.
                                bean.setPick_cnt(bean.getPick_cnt() + 1);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case EventBusConfig.UNPICK_DYNAMIC:
                if (dynamics != null && dynamics.size() > 0) {
                    if (event.getData() != null) {
                        EventBusEntity entity = (EventBusEntity) event.getData();
                        for (SquareDynamicBean bean : dynamics) {
                            if (entity.dynamicId == bean.getId()) {
                                //点赞/取消点赞
                                bean.setIs_pick(false);
                                bean.setPick_cnt(bean.getPick_cnt() - 1);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;

            case EventBusConfig.DELETE_DYNAMIC:
                if (dynamics != null && dynamics.size() > 0) {
                    if (event.getData() != null) {
                        EventBusEntity entity = (EventBusEntity) event.getData();
                        for (SquareDynamicBean bean : dynamics) {
                            if (entity.dynamicId == bean.getId()) {
                                // Breaking right after remove is required, since continuing the
                                // for-each after a removal can throw
                                // ConcurrentModificationException.
                                dynamics.remove(bean);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
                break;

            case EventBusConfig.COMMENT_DYNAMIC:
                if (dynamics != null && dynamics.size() > 0) {
                    if (event.getData() != null) {
                        EventBusEntity entity = (EventBusEntity) event.getData();
                        for (SquareDynamicBean bean : dynamics) {
                            if (entity.dynamicId == bean.getId()) {
                                bean.setComment_cnt(bean.getComment_cnt() + 1);
                                bean.setIs_comment(true);

                                // With comment text, the preview list is replaced by a single
                                // entry for the current user, so only the new comment shows under
                                // the post.
                                if (!TextUtils.isEmpty(entity.commentConent)) {
                                    List<SquareDynamicCommentBean> comment_list = bean.getComment_list();
                                    if (comment_list == null) {
                                        comment_list = new ArrayList<>();
                                    }
                                    comment_list.clear();
                                    SquareDynamicCommentBean commentBean = new SquareDynamicCommentBean();
                                    commentBean.setOwner_id(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                                    commentBean.setOwner_name(sharedManager.getUserNickName());
                                    commentBean.setText(entity.commentConent);
                                    comment_list.add(commentBean);
                                    bean.setComment_list(comment_list);
                                }
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;

            case EventBusConfig.SEND_EMOTICONS:
                if (dynamics != null && dynamics.size() > 0) {
                    if (event.getData() != null) {
                        EventBusEntity entity = (EventBusEntity) event.getData();
                        for (SquareDynamicBean bean : dynamics) {
                            if (entity.dynamicId == bean.getId()) {
                                bean.setGift_cnt(bean.getGift_cnt() + 1);
                                List<SquareDynamicBean.GiftsUserBean> giftList = bean.getGifts();
                                if (giftList == null) {
                                    giftList = new ArrayList<>();
                                }
                                SquareDynamicBean.GiftsUserBean dataBean = new SquareDynamicBean.GiftsUserBean();
                                dataBean.setUserid(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                                dataBean.setName(sharedManager.getUserNickName());
                                dataBean.setGiftid(entity.emoticonId);
                                giftList.add(dataBean);
                                // setGifts takes the gift list as a JSON string, so the list with
                                // the new entry is serialized back; gift_data is then set to the
                                // latest sender and gift.
                                bean.setGifts(GsonUtils.toJson(giftList));

                                SquareDynamicBean.GiftData giftData = new SquareDynamicBean.GiftData();
                                giftData.setUserid(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                                giftData.setName(sharedManager.getUserNickName());
                                giftData.setGift_id(entity.emoticonId);
                                bean.setGift_data(giftData);

                                // Unlike the other cases, the adapter is notified here only when a
                                // post matched.
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 点赞动态列表
     *
     * @param pick_type
     * @param dynamic
     */
    void pickDynamic(final SquareDynamicBean dynamic, final int pick_type) {
        // Type 1 likes; any other value, such as the 3 the adapter sends, unlikes. Counts and icon
        // are not touched here: the PICK or UNPICK event posted on success is handled by
        // onMessageEvent.
        if (pick_type == 1) {
            showLoadingProgressDialog(getString(R.string.picking_please_hold_on));
        } else {
            showLoadingProgressDialog(getString(R.string.unpicking_please_hold_on));
        }
        presenter.pickSquareDynamic(mContext, pick_type, dynamic.getId(), dynamic.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                dissprogressDialog();
                if (bean.isStatu()) {
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.dynamicId = dynamic.getId();

                    if (pick_type == 1) {
                        //点赞
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.PICK_DYNAMIC, eventBusEntity));
                    } else {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNPICK_DYNAMIC, eventBusEntity));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }

        });
    }

    /**
     * 发送礼物
     *
     * @param dynamic_id
     * @param emoticons_id
     */
    private void sendGift(final int dynamic_id, final int emoticons_id, int packageId) {
        // On success the selected gift is deducted from the dialog and the dialog is closed, then
        // SEND_EMOTICONS updates the post's gift count through onMessageEvent.
        presenter.sendEmoticons2(dynamic_id, emoticons_id, "", 0, packageId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.isStatu()) {
                    showToast(bean.getMsg());

                    if (giftDialog != null) {
                        giftDialog.deductSelectedGift();
                        giftDialog.dismiss();
                    }

                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.dynamicId = dynamic_id;
                    eventBusEntity.emoticonId = emoticons_id;
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SEND_EMOTICONS, eventBusEntity));
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }

        });
    }


    @Override
    public void lazyLoad() {
        // Loads at most once per fragment instance, and only after onCreateView has prepared the
        // views and the fragment is visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        loadDynamics(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }
}
