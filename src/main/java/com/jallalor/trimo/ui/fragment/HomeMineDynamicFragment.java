/*
 * Shows a paged list of feed posts in a lazily loaded fragment, fetched from AppApiRepository's
 * personal dynamic list with the id of the last loaded post as the cursor. Post data lives in one
 * shared list that the adapter renders, and it is edited in place from three places: load
 * callbacks, menu and like or gift actions, and EventBus events. Actions such as follow, block,
 * delete and gift send EventBus events on success. This fragment also handles those events, so the
 * list is often updated by the event handler rather than by the action itself. Voice playback goes
 * through the MediaPlayUtil singleton, whose listeners this fragment installs and clears again in
 * onDestroy.
 */
package com.jallalor.trimo.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.SquareDynamicCommentBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.game.PlayerActivity;
import com.jallalor.trimo.ui.square.Report2Activity;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.dialog.InteractiveGiftDialog;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.gsyvideoplayer.ScrollCalculatorHelper;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.GameBean;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zhy.adapter.recyclerview.CommonAdapter;

import org.greenrobot.eventbus.Subscribe;

import app.feed.GiftAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.social.AppApiRepository;

import androidx.core.content.ContextCompat;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Holds views, paging state and the current voice-playback views; most fields are public so the
 * row adapter and gift-dialog listener built from this fragment can reach them.
 */
public class HomeMineDynamicFragment extends BaseRxLazyFragment {
    /**
     * Inflated once and cached, so the list and its data survive onCreateView being called again
     * when the fragment is switched back in.
     */
    public View rootView;
    /**
     * Container of the status layout; made visible for loading, empty, failed and network-error
     * states and hidden once a first load or refresh returns posts.
     */
    public NestedScrollView nestedScrollView;
    public WkRelativeLayout statusLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    public CommonAdapter<SquareDynamicBean> adapter;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    public List<SquareDynamicBean> dynamicList = new ArrayList<>();
    public InteractiveGiftDialog interactiveGiftDialog;
    /**
     * Cursor sent as updateTime on the next request: the id of the last post in the list, or 0
     * before a page-1 load.
     */
    public int lastDynamicId = 0;
    public CommonDialog dialog;
    public int int_type = 0;

    /**
     * True between onResume and onPause; the like and unlike event handlers skip their update
     * while it is true.
     */
    public boolean isResumed = false;
    /**
     * Created with no explicit looper, so it posts to the looper of the thread that constructs the
     * fragment; its pending callbacks are removed in onDestroy.
     */
    public Handler handler = new Handler();

    public ScrollCalculatorHelper scrollCalculatorHelper;
    /**
     * Refreshed on every scroll callback and passed to ScrollCalculatorHelper to decide which
     * video row should play.
     */
    public int firstVisibleItem = 0, lastVisibleItem = 0;

    /**
     * Views of the row whose voice clip was last started by playVoice; stopVoiceAnimation resets
     * them, and they stay null until the first playVoice call.
     */
    public ImageView voiceIcon, voiceIcon_2;
    public SVGAImageView sgaImageView;

    /**
     * A value of 1 selects the alternate row layout and ownerId 1 in the list request, and makes
     * onResume skip the screen-secure toggle.
     */
    public int privacyLevel = 0;

    /**
     * Set while a like or unlike request is in flight so that repeated taps send no second
     * request; cleared in both callbacks.
     */
    public boolean bRequest = false;

    /**
     * Parent fragment set through setMineFragment; may be null, and every use checks for that.
     */
    public HomeMineFragment homeMineFragment;

    public AppApiRepository apiService;
    public SharedManager shared;
    public OtherManager mOtherManager;

    /**
     * Called once from onCreateView, before isPrepared is set. The repository is created and
     * attached to the lifecycle before any load can run. The status layout starts in its loading
     * state, and pull-to-refresh is disabled so only load-more and retry trigger requests.
     */
    private void initView() {
        apiService = new AppApiRepository();
        getLifecycle().addObserver(apiService);
        shared = SharedManager.getInstance(mContext);
        mOtherManager = OtherManager.getInstance(mContext);
        EventBusUtils.register(this);

        //空布局
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
        statusLayout = rootView.findViewById(R.id.wkRelativeLayout);
        statusLayout.setAllviewColor(R.color.white);
        statusLayout.setbCenterAlign(false);
        statusLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // A retry restarts from page 1 as a first load, so the status layout shows loading
                // again and the list is replaced if posts return.
                loadDynamics(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        statusLayout.loadState();

        //上滑刷新控件
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setEnableAutoLoadMore(true);//是否在列表滚动到底部时自动加载更多
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);//是否在全部加载结束之后Footer跟随内容
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE counts pages already loaded; the server is queried by cursor, and the page
                // number passed here only tells loadDynamics to append rather than clear.
                loadDynamics(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDynamics(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerview);
        setupRecyclerView();
    }

    /**
     * Ignores a null bean or null info. The row layout was chosen when the adapter was built, so a
     * new level only affects later requests and onResume.
     */
    public void updatePrivacy(PersonalInfoBean personalInfoBean) {
        if (personalInfoBean != null && personalInfoBean.getInfo() != null) {
            privacyLevel = personalInfoBean.getInfo().getIs_privacy();
        }
    }

    /**
     * 重置分页
     */
    public void resetPaging() {
        mHasLoadedOnce = false;
        if (!isPrepared) {
            return;
        }
        refreshLayout.resetNoMoreData();

    }

    public void setMineFragment(HomeMineFragment homeMineFragment) {
        this.homeMineFragment = homeMineFragment;
    }

    private void setupRecyclerView() {
        // Resource ids of the video row parts that the helper looks up inside each row to drive
        // list video autoplay.
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.fl_video, R.id.video_player, R.id.view_top, R.id.view_bottom, R.id.siv_video_cover, R.id.pb_loading, R.id.iv_play);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setInitialPrefetchItemCount(5);//设置初始预拉数量
        // The row layout is fixed here from privacyLevel as it is when the views are first built.
        adapter = new HomeMineDynamicAdapter(this,mContext, privacyLevel == 1 ? R.layout.layout_doba_square_child_item : R.layout.layout_square_child_item, dynamicList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Posting defers the parent call until after the current scroll callback returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (homeMineFragment != null) {
                            homeMineFragment.setActivityFlag(false);
                        }
                    }
                });

                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The last argument is the visible span, e.g. first 2 and last 5 give 3.
                scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
            }
        });
    }

    /**
     * Page 1 resets the cursor and the no-more-data state before requesting. For any other page
     * the current lastDynamicId is sent, e.g. after a first page ending at id 905 the load-more
     * request asks for posts after 905. Results are appended or replace the list, and the refresh
     * footer and status layout are updated by outcome. FISTLOAD and REFRESH report empty or failed
     * results on the status layout; LOADMORE only finishes the footer.
     */
    public void loadDynamics(int p, HttpResult.HttpResultLoadState loadState) {
        if (p == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastDynamicId = 0;
        }
        // Only a first load shows the full loading state; refresh and load-more keep the current
        // list visible.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
            statusLayout.loadState();
        }

        AppApiRepository appApiRepository = apiService;
        int updateTime = lastDynamicId;
        String timestart = "";
        String timeend = "";
        // PAGE_SIZE is sent as the start argument, and the empty strings leave the time range
        // open.
        int start = PAGE_SIZE;
        int loadClosed = 0;
        int ownerId = privacyLevel == 1 ? 1 : 0;

        appApiRepository.getPersonalDynamicList2(updateTime, timestart, timeend,
                start, loadClosed, ownerId,
                new AppApiRepository.ResultCallback<BaseBean<List<SquareDynamicBean>>>() {

            @Override
            public void onSuccess(BaseBean<List<SquareDynamicBean>> data) {
                // A code of 0 is the only result treated as success; any other code takes the
                // failure branch below.
                if (data.getCode() == 0) {
                    if (data.getData() != null && data.getData().size() > 0) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            CommonHelper.setViewVisibility(nestedScrollView, View.GONE);
                            statusLayout.loadSuccess();
                        }

                        // Example: PAGE 1 and a load-more with p = 2 makes PAGE 2; a page-1 result
                        // resets PAGE to 1 and drops the old posts first.
                        if (p == 1) {
                            PAGE = 1;
                            dynamicList.clear();
                        } else {
                            PAGE += 1;
                        }

                        // Each post is given its level and prop names before it is added, so rows
                        // can bind without lookups; a gift id of 0 or less leaves the name unset.
                        for (SquareDynamicBean bean : data.getData()) {
                            bean.setVipLevel(SaveJsonUtil.getUserLevel(mContext,
                                    bean.getVipscore()));

                            if (bean.getGame_data() != null && bean.getGame_data().getGift_id() > 0) {
                                bean.setGameGiftName(SaveJsonUtil.getPropNameById(mContext,
                                        bean.getGame_data().getGift_id()));
                            }

                            if (bean.getGift_data() != null && bean.getGift_data().getGift_id() > 0) {
                                bean.setGiftName(SaveJsonUtil.getPropNameById(mContext,
                                        bean.getGift_data().getGift_id()));
                            }
                            dynamicList.add(bean);
                        }

                        adapter.notifyDataSetChanged();

                        if (!data.getData().isEmpty()) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState != HttpResult.HttpResultLoadState.FISTLOAD && loadState == HttpResult.HttpResultLoadState.REFRESH) {

                            }
                        }
                        // The list cannot be empty here because this result had at least one post,
                        // so the last element gives the next cursor.
                        lastDynamicId = dynamicList.get(dynamicList.size() - 1).getId();
                    } else {
                        // Success with no posts: on a first load or refresh, the empty state
                        // replaces the list and load-more is turned off. On load-more, the footer
                        // is marked as having no more data.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
                            statusLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code disables load-more after a failed first load or refresh;
                    // after a failed load-more it only ends the footer, so the user can scroll to
                    // try again.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
                        statusLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Runs on every success path so the header is never left in its refreshing state,
                // including after a REFRESH load.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
                    statusLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        loadDynamics(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Screen-secure mode is turned off before the view is shown; onResume may turn it back on.
        AppUtil.isScreenSecure(getActivity(), false);
        if (rootView == null) {
            // Inflated with no parent because the view is cached and attached to different
            // containers over time.
            rootView = inflater.inflate(R.layout.layout_home_mine_dynamic_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }

        //rootView缓存，避免重复加载布局，导致切换时上次数据丢失
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // Removing the cached view from its old parent avoids the error of adding a view that
        // already has a parent.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(apiService);
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.SEND_EMOTICONS: {
                //送他个小礼物
                if (dynamicList != null && dynamicList.size() > 0 && event.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean bean : dynamicList) {
                        if (entity.dynamicId == bean.getId()) {
                            // Only the first post with a matching id is changed. Its gift count
                            // goes up by one, the sender is appended to its gift list, which is
                            // stored back as JSON, and gift_data now points at this newest gift.
                            bean.setGift_cnt(bean.getGift_cnt() + 1);

                            List<SquareDynamicBean.GiftsUserBean> volist = bean.getGifts();
                            if (volist == null) {
                                volist = new ArrayList<>();
                            }
                            SquareDynamicBean.GiftsUserBean gift = new SquareDynamicBean.GiftsUserBean();
                            gift.setUserid(TypeConversionUtil.stringToInteger(shared.getUser_Id()));
                            gift.setName(shared.getUserNickName());
                            gift.setGiftid(entity.emoticonId);
                            volist.add(gift);
                            bean.setGifts(GsonUtils.toJson(volist));

                            SquareDynamicBean.GiftData giftData = new SquareDynamicBean.GiftData();
                            giftData.setUserid(TypeConversionUtil.stringToInteger(shared.getUser_Id()));
                            giftData.setName(shared.getUserNickName());
                            giftData.setGift_id(entity.emoticonId);
                            bean.setGift_data(giftData);

                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
            break;
            case EventBusConfig.RELEASE_DYNAMIC_SUCCESS:
            case EventBusConfig.SEE_OTHER_DYNAMIC:
            case EventBusConfig.UNBLACK_OTHER: {
                // Refreshes only when a first load has already happened; before that, lazyLoad
                // fetches the list anyway.
                if (isPrepared && mHasLoadedOnce) {
                    loadDynamics(1, HttpResult.HttpResultLoadState.REFRESH);
                }
            }
            break;
            case EventBusConfig.FOLLOW_USER: {//关注成功
                if (dynamicList != null && dynamicList.size() > 0 && event.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean bean : dynamicList) {
                        // No break here: every post by the followed owner gets the new follow
                        // state, since one owner can have several posts in the list.
                        if (entity.userid == bean.getOwner_id()) {
                            bean.setIs_focus(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case EventBusConfig.UNFOLLOW_USER: {//取消关注成功
                if (dynamicList != null && dynamicList.size() > 0 && event.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean bean : dynamicList) {
                        if (entity.userid == bean.getOwner_id()) {
                            bean.setIs_focus(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case EventBusConfig.PICK_DYNAMIC: {//给动态点赞
                // toggleLike already changes the bean and the visible counter before it sends this
                // event. While this fragment is resumed the event is skipped so the count is not
                // raised twice.
                if ((dynamicList != null && dynamicList.size() > 0) && event.getData() != null && !isResumed) {
                    EventBusEntity entity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean bean : dynamicList) {
                        if (entity.dynamicId == bean.getId()) {
                            bean.setIs_pick(true);
                            bean.setPick_cnt(bean.getPick_cnt() + 1);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case EventBusConfig.UNPICK_DYNAMIC: {//给动态取消点赞
                if ((dynamicList != null && dynamicList.size() > 0) && event.getData() != null && !isResumed) {
                    EventBusEntity entity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean bean : dynamicList) {
                        if (entity.dynamicId == bean.getId()) {
                            bean.setIs_pick(false);
                            // Mirrors the like branch, lowering the counter of the first matching
                            // post by one and only while the fragment is not resumed.
                            bean.setPick_cnt(bean.getPick_cnt() - 1);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case EventBusConfig.DELETE_DYNAMIC: {//删除动态
                if ((dynamicList != null && dynamicList.size() > 0) && event.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean bean : dynamicList) {
                        if (entity.dynamicId == bean.getId()) {
                            // Removing inside a for-each loop is only safe because the loop breaks
                            // at once; going on would make the iterator throw
                            // ConcurrentModificationException.
                            dynamicList.remove(bean);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case EventBusConfig.COMMENT_DYNAMIC: {//给动态评论
                if ((dynamicList != null && dynamicList.size() > 0) && event.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean bean : dynamicList) {
                        if (entity.dynamicId == bean.getId()) {
                            // The comment count and the commented flag change even when the event
                            // has no text; the preview list changes only when text is present.
                            bean.setComment_cnt(bean.getComment_cnt() + 1);
                            bean.setIs_comment(true);
                            if (!TextUtils.isEmpty(entity.commentConent)) {
                                List<SquareDynamicCommentBean> comment_list = bean.getComment_list();
                                if (comment_list == null) {
                                    comment_list = new ArrayList<>();
                                }
                                // The preview list is cleared, so it then holds just the new
                                // comment from the current user.
                                comment_list.clear();
                                SquareDynamicCommentBean c_bean = new SquareDynamicCommentBean();
                                c_bean.setOwner_id(TypeConversionUtil.stringToInteger(shared.getUser_Id()));
                                c_bean.setOwner_name(shared.getUserNickName());
                                c_bean.setText(entity.commentConent);
                                comment_list.add(c_bean);
                                bean.setComment_list(comment_list);
                            }
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case EventBusConfig.UNSEE_OTHER_DYNAMIC:
            case EventBusConfig.BLACK_OTHER: {
                //移除该用户的动态
                if ((dynamicList != null && dynamicList.size() > 0) && event.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) event.getData();
                    // An explicit iterator is used because several posts by the same owner may be
                    // removed in one pass.
                    Iterator<SquareDynamicBean> iterator = dynamicList.iterator();
                    while (iterator.hasNext()) {
                        SquareDynamicBean bean = iterator.next();
                        if (entity.userid == bean.getOwner_id()) {
                            iterator.remove();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case EventBusConfig.CLEAR_VOICE_PLAYING://停止语音播放
                // Clears the playing flag of the first flagged post and resets the shared voice
                // views; the player itself is not stopped here.
                if (dynamicList != null && dynamicList.size() > 0) {
                    for (SquareDynamicBean bean : dynamicList) {
                        if (bean.isbPlayVoice()) {
                            bean.setbPlayVoice(false);
                            break;
                        }
                    }
                    //通知语音
                    stopVoiceAnimation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // With privacyLevel 1 the secure flag set in onCreateView stays off. Otherwise the screen
        // is made secure whenever the suspended-window setting is off.
        if(privacyLevel != 1) {
            AppUtil.isScreenSecure(getActivity(), !OtherManager.getInstance(mContext).loadIsOpenSuspendedWindow());
        }
    }

    // 停止语音动画 并切换图标
    public void stopVoiceAnimation() {
        if (sgaImageView != null) {
            sgaImageView.stopAnimation();
        }
        if (voiceIcon != null) {
            voiceIcon.setImageResource(R.mipmap.icon_voice_play);
        }
        CommonHelper.setViewVisibility(voiceIcon_2, View.VISIBLE);
        CommonHelper.setViewVisibility(sgaImageView, View.GONE);
    }

    // 播放语音动画
    public void startVoiceAnimation() {
        // The asset is decoded again on each call. The completion callback reads the field again
        // and draws into whatever view it refers to at that time; a decode error is ignored and
        // leaves the view empty.
        if (sgaImageView != null) {
            sgaImageView.setLoops(0);               // 无限循环（若需播放 n 次，可设为 loop 值）
            sgaImageView.setClearsAfterDetached(
                    true);  // 视图从 Window DetachView 后自动调用Clear，避免出现内存泄露的问题
            // 组件提供了两种模式 Forwards 、 Clear 。设置 FillMode.Forwards 代表动画结束时停留在最后一幀。
            // FillMode.Clear 代表动画结束后，会清除动画内容。
            sgaImageView.setFillMode(SVGAImageView.FillMode.Clear);
            SVGAParser.Companion.shareParser().decodeFromAssets("svgavoice.svga",
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            if (sgaImageView != null) {
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                sgaImageView.setImageDrawable(drawable);    // 设置 SVGADrawable
                                sgaImageView.startAnimation();          // 启动动画
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    }, null);
        }
    }

    /**
     * Rows are recycled, so an existing GiftAdapter gets a new click listener bound to the current
     * gifts list before its data is replaced. A new recycler first gets a horizontal layout and a
     * large view cache.
     */
    public void bindGiftsAdapter(RecyclerView recyclerView_gift, List<SquareDynamicBean.GiftsUserBean> gifts) {
        if (recyclerView_gift.getAdapter() != null) {
            ((GiftAdapter) recyclerView_gift.getAdapter()).setOnItemClickListener(new GiftAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(int position) {
                    // Positions beyond the current gifts list are ignored.
                    if (position < gifts.size()) {
                        //点击礼物跳转
                        SquareDynamicBean.GiftsUserBean bean = gifts.get(position);
                        if (bean != null && homeMineFragment != null) {
                            final EmoticonsConfBean.EmoticonsConfListBean bean1 =
                                    SaveJsonUtil.getPropConfById(mContext, bean.getGiftid());
                            String url = bean1.getGifturl();
                            String name = SaveJsonUtil.getPropNameByBean(bean1);
                            String giftName = bean.getName();
                            // The static flag is raised before the parent fragment is asked to
                            // play the gift animation from the prop's URL, prop name and sender
                            // name.
                            HomeSquareFragment.giftAnimationShowing = true;
                            homeMineFragment.setDetailSource(url, name, giftName);
                        }
                    }
                }
            });
            ((GiftAdapter) recyclerView_gift.getAdapter()).setGifts(gifts);
        } else {
            recyclerView_gift.setItemViewCacheSize(200);
            recyclerView_gift.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            GiftAdapter giftAdapter = new GiftAdapter();
            giftAdapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(int position) {
                    if (position < gifts.size()) {
                        //点击礼物跳转
                        SquareDynamicBean.GiftsUserBean bean = gifts.get(position);
                        if (bean != null && homeMineFragment != null) {
                            final EmoticonsConfBean.EmoticonsConfListBean bean1 =
                                    SaveJsonUtil.getPropConfById(mContext, bean.getGiftid());
                            String url = bean1.getGifturl();
                            String name = SaveJsonUtil.getPropNameByBean(bean1);
                            String giftName = bean.getName();
                            HomeSquareFragment.giftAnimationShowing = true;

                            homeMineFragment.setDetailSource(url, name, giftName);
                        }
                    }
                }
            });
            recyclerView_gift.setAdapter(giftAdapter);
            giftAdapter.setGifts(gifts);
        }
    }

    // 复制动态
    private void copyDynamicText(SquareDynamicBean bean, View v) {
        DeviceUtil.copyString2Clipbord(mContext, bean.getText());
        showToast(getString(R.string.successful_replication));
    }

    // 关注/删除 操作
    private void onMoreFollowAction(boolean isMySelf, SquareDynamicBean bean, View v) {
        // The same menu action deletes the user's own post; on another user's post it unfollows
        // with type 3 when already followed, or follows with type 1.
        if (isMySelf) {
            deleteDynamic(bean);
        } else {
            if (bean.isIs_focus()) {
                followOwner(bean, 3);
            } else {
                followOwner(bean, 1);
            }
        }
    }

    // 屏蔽 操作
    private void onMaskClick(SquareDynamicBean bean, View v) {
        showMaskDialog(bean);
    }

    // 举报 操作
    private void reportDynamic(SquareDynamicBean bean, View v) {
        Report2Activity.startTrendReport(mContext , bean.getId());
    }

    // 游戏 操作：回放或打开游戏页面
    public void onGameClick(boolean showPlayback, SquareDynamicBean bean) {
        // The game id is taken from the first entry of the post's game config JSON and is 1 when
        // the config is empty or has no entries. Playback mode opens the player for this post.
        // Otherwise the game opens in the browser, unless the account is a blogger, who is only
        // shown a toast.
        List<?> gameList;
        int gameId;
        if (!TextUtils.isEmpty(bean.getGame_config())
                && (gameList = GsonUtils.getListFromGson(bean.getGame_config(), GameBean.class)) != null
                && gameList.size() > 0) {
            gameId = ((GameBean) gameList.get(0)).getGameId();
        } else {
            gameId = 1;
        }
        if (showPlayback) {
            PlayerActivity.launch(mContext, bean.getId(), gameId);
        } else if (shared.getIsBlogger() != 1) {
            String lang = AppUtil.LanguageCode(mContext);
            // The query carries game id, post id, app language and the user id and access token
            // from SharedManager.
            String url = mOtherManager.getGameUrl() + "?gameid=" + gameId + "&dailyid=" + bean.getId() + "&lang=" + lang
                    + "&subid=0&token=" + shared.getUser_Access_Token() + "&userid=" + shared.getUser_Id();
            // Only when the offline production API flag is false is the base URL added as a host
            // parameter, so the game page talks to the same server.
            String gameUrl = !OtherManager.getInstance(mContext).getIsProductionOfflineApi()
                    ? url + "&host=" + ApiProvider.getBaseUrl(true)
                    : url;
            BrowserActivity.newInstanceGame(mContext, getString(R.string.roulette_wheel), gameUrl);
        } else {
            showToast(getString(R.string.txt_user_only));
        }
    }

    // 复制动态
    public void showCopyPopup(View anchorView, SquareDynamicBean bean) {
        // The popup closes after the copy item is tapped, because withClick is passed true.
        QuickPopupBuilder.with(this)
                .contentView(R.layout.popup_copy)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.TOP)
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                        .withClick(R.id.tv_copy, (view) -> this.copyDynamicText(bean ,view), true))
                .show(anchorView);
    }

    // 屏蔽动态
    private void showMaskDialog(SquareDynamicBean bean) {
        // The dialog is built only on first use and then reused for later posts.
        if (dialog == null) {
            dialog = new CommonDialog(mContext)
                    .setContent(getString(R.string.txt_immediate_mask))
                    .setNoTxt(getString(R.string.cancel))
                    .setYesTxt(getString(R.string.immediate_mask))
                    .setbShowClose(false);
        }
        // 每次都绑定当前动态，避免对话框复用时屏蔽到之前的用户
        dialog.setClickListener(new CommonDialog.OnClickListener() {
            @Override
            public void onYesClick() {
                //屏蔽此人
                blockUser(bean);
            }

            @Override
            public void onNoClick() {
            }
        });
        dialog.show();
    }

    // 屏蔽用户
    private void blockUser(SquareDynamicBean bean) {
        // On success, a BLACK_OTHER event is sent; this fragment's own handler then removes every
        // post by that owner.
        apiService.blockUser(1, bean.getOwner_id(),
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {

                    @Override
                    public void onSuccess(BaseBean<Void> data) {
                        if (data.isStatu()) {
                            //通知列表页
                            EventBusEntity entity = new EventBusEntity();
                            entity.userid = bean.getOwner_id();
                            EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.BLACK_OTHER, entity));
                            showToast(getString(R.string.black_success));
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }
                });

    }

    // 显示动态更多菜单
    public void showMoreMenu(View anchorView, boolean isMySelf, SquareDynamicBean bean) {
        // One of three layouts is chosen: own post, followed author or other author. The three
        // action ids map to follow or delete, mask and report, and the popup closes after any of
        // them.
        QuickPopupBuilder.with(this)
                .contentView(isMySelf ? R.layout.popup_square_mine_more : bean.isIs_focus() ? R.layout.popup_square_other_more2 : R.layout.popup_square_other_more)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.BOTTOM)
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.black20))
                        .withClick(R.id.tv_action1, (view) -> this.onMoreFollowAction(isMySelf, bean, view), true)
                        .withClick(R.id.tv_action2, (view) -> this.onMaskClick(bean, view), true)
                        .withClick(R.id.tv_action3, (view) -> this.reportDynamic(bean, view), true))
                .show(anchorView);
    }

    //关注博主 type   1：关注  3：取消关注
    private void followOwner(SquareDynamicBean bean, int type) {
        // Type 1 follows and 3 unfollows. The list itself is updated by this fragment's
        // FOLLOW_USER and UNFOLLOW_USER handlers when the event arrives.
        apiService.setFollow(type, bean.getOwner_id(),
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {

            @Override
            public void onSuccess(BaseBean<Void> data) {
                if (data.isStatu()) {
                    //通知列表页
                    EventBusEntity entity = new EventBusEntity();
                    entity.userid = bean.getOwner_id();
                    if (type == 1) {
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.FOLLOW_USER, entity));
                        showToast(getString(R.string.followed));
                    } else {
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.UNFOLLOW_USER, entity));
                        showToast(getString(R.string.unfollowed));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    // 删除动态
    private void deleteDynamic(SquareDynamicBean bean) {
        // The post is not removed here; the DELETE_DYNAMIC event sent on success does that in
        // onMessageEvent.
        apiService.deleteDynamic2(bean.getId(),
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {

            @Override
            public void onSuccess(BaseBean<Void> data) {
                if (data.isStatu()) {
                    //删除动态成功，通知列表页
                    EventBusEntity entity = new EventBusEntity();
                    entity.dynamicId = bean.getId();
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.DELETE_DYNAMIC, entity));
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Needs interactiveGiftDialog to exist, so it must be called only after showGiftDialog. An
     * empty list, a non-zero code and a network error all pass null to the dialog.
     */
    public void loadPackageList() {
        // 查询赠送礼物数量
        apiService.getBackPack2(
            new AppApiRepository.ResultCallback<BaseBean<List<PackageBean>>>() {

                @Override
                public void onSuccess(BaseBean<List<PackageBean>> data) {
                    if (data.getCode() == 0) {
                        if (data.getData() != null && data.getData().size() > 0) {
                            interactiveGiftDialog.getPackageSuccess(data.getData());
                        } else {
                            interactiveGiftDialog.getPackageSuccess(null);
                        }
                    } else {
                        interactiveGiftDialog.getPackageSuccess(null);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e.getDisplayMessage());
                    interactiveGiftDialog.getPackageSuccess(null);
                }
            });
    }

    // 上报事件，结果忽略
    public void reportEvent() {
        // apiService is only set in initView, so the check covers calls made before the views are
        // built; both results are ignored.
        AppApiRepository repository = apiService;
        if (repository != null) {
            repository.reportEvent(AppConfig.environmentIndex,
                    new AppApiRepository.ResultCallback<BaseBean<Void>>() {

                @Override
                public void onSuccess(BaseBean<Void> data) {
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    //弹出礼物界面
    private void showGiftDialog(SquareDynamicBean model) {
        // Nothing is shown when no emoticon config has been saved. Each call builds a new dialog
        // and replaces the field that sendGift and loadPackageList report to.
        if (!TextUtils.isEmpty(mOtherManager.getSaveEmoticonsConf())) {
            interactiveGiftDialog = new InteractiveGiftDialog(mContext, true);
            interactiveGiftDialog.setListener(new MineDynamicGiftDialogListener(this,model));
            interactiveGiftDialog.show();
        }
    }

    // 赠送礼物给动态
    public void sendGift(int dynamicId, int giftId, int giftCount) {
        // On success, the dialog is told and closed, then a SEND_EMOTICONS event is sent. This
        // fragment's handler then raises that post's gift count by one, whatever giftCount was.
        apiService.sendEmoticons2(dynamicId, giftId, "",
                0, giftCount,
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {

            @Override
            public void onSuccess(BaseBean<Void> data) {
                if (data.isStatu()) {
                    showToast(data.getMsg());
                    interactiveGiftDialog.sendSuccess();
                    interactiveGiftDialog.dismiss();
                    //通知动态小礼物列表
                    EventBusEntity entity = new EventBusEntity();
                    entity.dynamicId = dynamicId;
                    entity.emoticonId = giftId;
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.SEND_EMOTICONS, entity));
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    // 动态点赞/取消点赞
    public void toggleLike(SquareDynamicBean bean, int type, TextView tv_like) {
        // A second call while a request is pending returns at once; the flag is cleared on both
        // success and error.
        if (bRequest) {
            return;
        }
        bRequest = true;

        apiService.pickSquareDynamic(mContext, type,
                bean.getId(), bean.getOwner_id(),
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {

            @Override
            public void onSuccess(BaseBean<Void> data) {
                if (data.isStatu()) {
                    //通知列表页
                    EventBusEntity entity = new EventBusEntity();
                    entity.dynamicId = bean.getId();
                    //点赞
                    if (type == 1) {
                        bean.setIs_pick(true);
                        bean.setPick_cnt(bean.getPick_cnt() + 1);
                        tv_like.setText(String.valueOf(bean.getPick_cnt()));
                        tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_sel, 0, 0, 0);
                        //通知主页
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.PICK_DYNAMIC, entity));
                    } else {//取消赞
                        bean.setIs_pick(false);
                        bean.setPick_cnt(bean.getPick_cnt() - 1);
                        tv_like.setText(String.valueOf(bean.getPick_cnt()));

                        tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_nor, 0, 0, 0);

                        //通知主页
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.UNPICK_DYNAMIC, entity));
                    }
                }
                bRequest = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                bRequest = false;
            }
        });
    }

    // 播放语音
    public void playVoice(SquareDynamicBean bean, ImageView ivPlay, ImageView ivVoice, SVGAImageView svga) {
        voiceIcon = ivPlay;
        voiceIcon_2 = ivVoice;
        sgaImageView = svga;

        //监听语音播放完成
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer player) {
                bean.setbPlayVoice(false);
                //通知语音
                stopVoiceAnimation();
            }
        });

        //监听播放准备，这里处理单例播放与列表播放（视频、语音）互斥
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                //停止视频播放
                GSYVideoManager.onPause();

                //停止语音播放
                for (SquareDynamicBean bean : dynamicList) {
                    bean.setbPlayVoice(false);
                }
                bean.setbPlayVoice(true);
                //播放语音
                startVoiceAnimation();
                ivPlay.setImageResource(R.mipmap.icon_voice_pause);

                CommonHelper.setViewVisibility(ivVoice, View.GONE);
                CommonHelper.setViewVisibility(svga, View.VISIBLE);

                // The player is stopped and then started once the clip is prepared.
                MediaPlayUtil.getInstance(mContext).playStop();
                MediaPlayUtil.getInstance(mContext).start();
            }
        });

        MediaPlayUtil.getInstance(mContext).playUrlMedia(bean.getVoice());
    }

    /**
     * 停止语音播放
     * 主动调用
     */
    public void stopVoicePlayback() {
        if (dynamicList != null && dynamicList.size() > 0 && adapter != null) {
            for (SquareDynamicBean bean : dynamicList) {
                if (bean.isbPlayVoice()) {
                    bean.setbPlayVoice(false);
                    MediaPlayUtil.getInstance(mContext).playStop();
                    break;
                }
            }
            GSYVideoManager.onPause();
            //通知语音
            stopVoiceAnimation();
        }
    }

}
