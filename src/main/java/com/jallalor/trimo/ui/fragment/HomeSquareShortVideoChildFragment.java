/*
 * Runs a vertically paged short-video feed: pages of square dynamics are fetched from
 * AppApiRepository, merged with server recommendations, and handed to a VideoFeedAdapter shown in
 * a ViewPager2 inside a SmartRefreshLayout. Every feed load goes through loadWithTaskGate, which
 * may swap the normal list for one dynamic from fetchUserBabyDaily. When tabType is 3, a load
 * first waits for a location fix from GpsManager, with a 500 ms fallback to the newest last-known
 * location. Per-item actions (like, follow, collect, share, gift, game, more menu) arrive through
 * the adapter's ActionListener, call the repository and broadcast results on EventBus, which this
 * fragment also listens to. A bottom comment dialog loads the dynamic's detail and then its
 * comments, while the feed view shrinks above it. Work posted on the two static main-thread
 * handlers is dropped in onDestroy: mainHandler by this fragment's token, locationHandler
 * entirely.
 */
package com.jallalor.trimo.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.annotation.NonNull;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.SquareCommentBean;
import com.jallalor.networklib.bean.SquareCommentRepliedBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.SquareDynamicVBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.ui.CommentActivity;
import com.jallalor.trimo.ui.game.PlayerActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.trimo.ui.square.Report2Activity;
import com.jallalor.trimo.util.location.GpsManager;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.GameBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.ClickToJudgeUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.ViewShowUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.util.fresco.GifController;
import com.jallalor.yyhj_lib.widget.RGBAVideoView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.jallalor.yyhj_lib.widget.loadview.CenterLineLoadingView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

import app.feed.SquareCommentAdapter;
import app.feed.VideoFeedAdapter;

import com.jallalor.trimo.util.location.LocationListener2;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.jetbrains.annotations.NotNull;

import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.social.AppApiRepository;

import app.dialog.ShareDialog;

import androidx.core.content.ContextCompat;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.core.RandomLists;

/**
 * 广场 -> 短视频Tab子fragment
 * 使用VideoFeedAdapter + ViewPager2实现视频信息流
 */

public class HomeSquareShortVideoChildFragment extends BaseRxLazyFragment implements LocationListener2, View.OnClickListener {

    // ========== Constants ==========
    public static final int PAGE_SIZE = 20;
    public static final int FIRST_PAGE = 1;
    /**
     * Shared by every instance because it is static. Network results and the delayed comment bar
     * are posted with postAtTime using the fragment as token, so onDestroy can remove only this
     * instance's callbacks with removeCallbacksAndMessages(this).
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the location timeout runnable. onDestroy clears it with a null token, which removes
     * all work queued on it.
     */
    public static final Handler locationHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the value outlives each fragment. In this class it is only reset to null, when
     * REMOVE_LIVE_ACTIVITY arrives.
     */
    public static SquareDynamicBean cachedDynamic;

    // ========== State ==========
    public boolean isPaused = false;
    /**
     * Set by initData: true when the open comment dialog's dynamic belongs to the logged-in user.
     * This decides whether the follow buttons in the header show.
     */
    public boolean isOwnDynamic;
    /**
     * Set when CommentActivity is opened from this fragment. A SEND_COMMENT event is acted on only
     * while this is true and clears it, so the same text is not posted twice; CANCEL_COMMENT also
     * clears it.
     */
    public boolean replyPending;
    public boolean replyPendingFlag = false;
    /**
     * While true, loadWithTaskGate goes straight to loadDynamicList. It starts true and this class
     * only ever sets it to true, so the newbie-task check runs only while it is false.
     */
    public boolean babyGameGateOpen = true;
    /**
     * Keeps like/unlike to one request at a time; toggleLike returns at once while it is set, and
     * both callbacks clear it.
     */
    public boolean pickInFlight = false;
    /**
     * Goes true on DRAGGING or SETTLING and back to false on IDLE. refreshIfReady skips its reload
     * while it is true, so the list is not swapped out under a moving pager.
     */
    public boolean isPageScrolling = false; // 页面滑动状态
    /**
     * Reassigned on each scheduleShowComment call, which first removes the previous one, so only
     * the latest position can reveal its bar.
     */
    public Runnable pendingShowCommentTask; // 延迟显示评论栏的任务
    public Runnable pendingCommentTask;
    public Runnable pendingTask = null;
    /**
     * Kept in a field so that startGpsLocate, onLocationReceived and stopGps can remove the exact
     * runnable that was posted.
     */
    public Runnable locationTimeoutTask;
    /**
     * pendingPage and pendingLoadState hold the request parked by loadDynamicList while a tab-3
     * load waits for a location. onLocationWithCoords replays them through loadWithTaskGate.
     */
    public int pendingPage;
    /**
     * Cursors are item ids: the last feed item of the latest page (never a recommendation) and the
     * last recommended item. 0 requests the first page.
     */
    public int pageCursor = 0;
    public int recommendCursor = 0;
    public int pendingIndex = 0;
    /**
     * Parent comment id sent with a new comment. replyToComment sets it to the comment being
     * answered; the compose buttons in onClick set it to -1 for a comment that is not a reply.
     */
    public int replyCommentId = -1;
    public String pendingText;
    public HttpResult.HttpResultLoadState pendingLoadState;

    /**
     * Starts the first feed load once, when the view is prepared and the tab is visible.
     * mHasLoadedOnce keeps it from running again, and resetOnRefresh clears that flag to allow
     * another first load.
     */
    @Override
    public void lazyLoad() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true; // 标记 Tab 已加载
            loadWithTaskGate(1, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    // ========== Data ==========
    public List<SquareDynamicBean> dynamicList = new ArrayList<>();
    /**
     * Despite its name, holds the feed items of every page since the last refresh or first load,
     * never the recommendations. Each successful page rebuilds dynamicList from this list plus
     * that page's recommendations.
     */
    public List<SquareDynamicBean> recommendList = new ArrayList<>();
    /**
     * Counts loaded pages: reset to FIRST_PAGE on refresh and first load, incremented on each
     * load-more. The server position itself comes from the cursors.
     */
    public int pageNum = 1;
    /**
     * Set by the parent through setTabType and saved under the "state" key. Value 3 makes loads
     * wait for a location; value 2 changes how follow and unfollow events are handled.
     */
    public int tabType = 1;
    /**
     * City name from GpsManager.getCityName. It is cleared with the coordinates on every
     * pull-to-refresh, so tab 3 fetches a new location each time.
     */
    public String locationCode = "";
    public String longitude = "";
    public String latitude = "";
    /**
     * The five filter values are passed to getSquareDynamicsV as given; setFilters replaces all
     * five together and reloads.
     */
    public int filterOne = 0;
    public int filterTwo = 0;
    public int filterThree = 0;
    public int filterFour = 0;
    public int filterFive = 0;
    /**
     * Both ids are set to the tapped item in onCommentClick. currentDynamicId is used when posting
     * comments; currentPostId is used to fetch the detail, list the comments and delete a comment.
     */
    public int currentDynamicId;
    public int currentPostId;
    /**
     * Detail of the dynamic whose comment dialog is open, replaced on each successful
     * loadDynamicDetail. The header, the follow buttons in onClick and the COMMENT_DYNAMIC handler
     * all read it.
     */
    public SquareDynamicBean currentDynamic;

    // ========== Adapter & Repository ==========
    public VideoFeedAdapter dynamicAdapter;
    /**
     * Created in initView and added as a lifecycle observer there; onDestroy removes it from the
     * lifecycle again.
     */
    public AppApiRepository api;
    public SharedManager sharedManager;
    public OtherManager otherManager;

    // ========== Views ==========
    public View rootView;
    public SmartRefreshLayout refreshLayout;
    public ViewPager2 viewPager;
    public LocationManager locationManager;
    /**
     * Set through setTabType. sendGift uses it to show the gift animation; when it is null, no
     * animation is shown.
     */
    public HomeSquareFragment parentFragment;

    // ========== Gift ==========
    public InteractiveGift3Dialog giftDialog;
    /**
     * Overlay inflated by showGiftAnimation and added to flContent. removeAnimationView detaches
     * it and sets the field back to null, so at most one overlay is tracked at a time.
     */
    public View animationView;

    // ========== Comment Dialog ==========
    public List<SquareCommentBean> commentList = new ArrayList<>();
    /**
     * Reset to 0 on a first-page comment load; after each non-empty load it holds the id of the
     * last comment in commentList.
     */
    public int commentCursor = 0;
    public int commentPageNum = FIRST_PAGE;
    /**
     * A new adapter is built by setupCommentRecycler on every successful detail load, so any state
     * it holds lasts only for one detail.
     */
    public SquareCommentAdapter commentAdapter;
    /**
     * State view inside the comment dialog that moves between loading, success, no data, fail and
     * network error. Its retry button reloads the detail as a first load.
     */
    public WkRelativeLayout commentLoadView;
    public SmartRefreshLayout commentRefreshLayout;
    /**
     * Container in the comment dialog that showGiftAnimation adds its overlay to; it is assigned
     * only when showCommentDialog runs.
     */
    public FrameLayout flContent;
    public RecyclerView commentRecycler;
    public LinearLayout llComment;
    public TextView tvCommentTap;
    public TextView tvSend;
    /**
     * Built once on first use and then reused. Its yes-listener is fixed at build time, so it
     * reads maskTarget at click time instead of capturing a dynamic.
     */
    public CommonDialog maskDialog;
    /**
     * Set each time showMaskDialog opens, so the reused dialog blocks the owner of the dynamic the
     * menu was opened from.
     */
    private SquareDynamicBean maskTarget;

    // ========== Comment Header ==========
    public ShapeableImageView sivUserHeader;
    /**
     * These header views are rebound by createHeaderView each time a header is inflated and are
     * filled by initData from currentDynamic.
     */
    public ImageView ivAuditing;
    public ImageView ivAvatarFrame;
    public ImageView ivReal;
    public TextView tvOnline;
    public TextView tvStatus;
    public TextView tvName;
    public TextView tvAgeAddress;
    public ImageView ivCountryQz;
    public ImageView ivBozhuSign;
    public ImageView ivHuizhang1;
    public ImageView ivHuizhang2;
    public ImageView ivHuizhang3;
    public ImageView ivHuizhang4;
    public ImageView ivDynamicDogtag;
    public TextView tvFollowed;
    public TextView tvFollow;
    public TextView tvContent;
    public TextView tvInteractionPersons;
    public TextView tvTranslation;
    public TextView tvTime;
    public RecyclerView rvGifs;
    public TextView tvAllReply;

    /**
     * Arguments are an empty Bundle. The tab type and the parent fragment come later through
     * setTabType.
     */
    public static HomeSquareShortVideoChildFragment newInstance() {
        HomeSquareShortVideoChildFragment fragment = new HomeSquareShortVideoChildFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Calls the Fragment methods isVisible() and isResumed(), not the isVisible field that
     * lazyLoad reads, and also requires a prepared view and a completed first load.
     */
    public boolean isVisibleAndLoaded() {
        return this.isVisible() && this.isResumed() && isPrepared && mHasLoadedOnce;
    }

    /**
     * Asks the IM client for one page of private and group conversations and, for each result,
     * fills its title and portrait from cached user or group info.
     */
    public void loadConversations() {
        final Conversation.ConversationType[] conversationTypes = {
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP
        };

        // The trailing arguments give the start timestamp (0), the number of conversations, and
        // the types to include.
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation conversation : conversations) {
                    // ENCRYPTED conversations are resolved like private ones, through user info
                    // keyed by target id; every other type is looked up as a group.
                    if (conversation.getConversationType().equals(Conversation.ConversationType.PRIVATE)
                            || conversation.getConversationType().equals(Conversation.ConversationType.ENCRYPTED)) {
                        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                        if (userInfo != null) {
                            conversation.setConversationTitle(RongUserInfoManager.getInstance().getUserDisplayName(userInfo));
                            // The portrait is set to null when the cached info has no URI, so a
                            // conversation never gets a string for a missing image.
                            conversation.setPortraitUrl(userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : null);
                        }
                    } else {
                        Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
                        if (groupInfo != null) {
                            conversation.setConversationTitle(groupInfo.getName());
                            conversation.setPortraitUrl(groupInfo.getPortraitUri() != null ? groupInfo.getPortraitUri().toString() : null);
                        }
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, 0L, 9, conversationTypes);
    }

    /**
     * Fetches one feed page and merges it into dynamicList. FISTLOAD and REFRESH reset the list
     * and cursors before the request; LOADMORE keeps them, so the request continues from
     * pageCursor and recommendCursor. The page argument is only stored when the load is parked for
     * a location.
     */
    private void loadDynamicList(int page, HttpResult.HttpResultLoadState loadState) {
        // Tab 3 需要先获取定位
        if (tabType == 3
                && (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH)
                && (TextUtils.isEmpty(locationCode) || TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude))) {
            // The request is parked here and resumed by onLocationWithCoords once the coordinates
            // are known; LOADMORE is never parked, because the coordinates are already set by
            // then.
            pendingPage = page;
            pendingLoadState = loadState;
            requestLocationPermission();
            return;
        }

        // Clearing the cursors before the request makes it ask the server for the first page
        // (cursor 0). Load-more is enabled again in case an earlier empty result or error turned
        // it off.
        if (loadState == HttpResult.HttpResultLoadState.REFRESH || loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            dynamicList.clear();
            pageCursor = 0;
            recommendCursor = 0;
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
        }

        // The fixed 20 matches PAGE_SIZE. Position in the feed comes from the two cursors, not
        // from a page number.
        api.getSquareDynamicsV(
                tabType, locationCode, pageCursor,
                latitude, longitude, 20, 0,
                filterOne, filterTwo, filterThree, filterFour, filterFive, 0,
                recommendCursor, new AppApiRepository.ResultCallback<BaseBean<SquareDynamicVBean>>() {
                    @Override
                    public void onSuccess(BaseBean<SquareDynamicVBean> bean) {
                        // The result is posted to the main thread with the fragment as token, so
                        // onDestroy drops it if the fragment dies first. finishRefresh on the next
                        // line therefore runs before d does.
                        getMainHandler().postAtTime(() -> d(bean, loadState), HomeSquareShortVideoChildFragment.this, SystemClock.uptimeMillis());
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        getMainHandler().postAtTime(() -> c(e), HomeSquareShortVideoChildFragment.this, SystemClock.uptimeMillis());
                        // After a failed first load or refresh, load-more is switched off because
                        // there is nothing to continue from. A failed load-more only closes the
                        // footer, so the user can pull again.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        refreshLayout.finishRefresh();
                    }

                    // Handles a reply on the main thread. Code 0 with a non-empty list is merged
                    // into the feed; anything else is treated as the end of the feed by
                    // setLoadMoreState. autoPlay is set back to true on every path, including
                    // exceptions, because refreshIfReady turns it off before reloading.
                    private void d(BaseBean<SquareDynamicVBean> bean, HttpResult.HttpResultLoadState loadState) {
                        try {
                            if (bean.getCode() == 0 && bean.getData() != null
                                    && !bean.getData().getList().isEmpty()) {
                                final List<SquareDynamicBean> sdbList = new ArrayList<>();

                                // A refresh or first load restarts the accumulated feed by
                                // clearing recommendList; a load-more only increments pageNum.
                                if (loadState != HttpResult.HttpResultLoadState.REFRESH && loadState != HttpResult.HttpResultLoadState.FISTLOAD) {
                                    pageNum = pageNum + 1;
                                } else {
                                    pageNum = FIRST_PAGE;
                                    recommendList.clear();
                                    pageCursor = 0;
                                    refreshLayout.resetNoMoreData();
                                    refreshLayout.setEnableLoadMore(true);
                                }

                                if (bean.getData().getList().isEmpty()) {
                                    setLoadMoreState(loadState);
                                    if (null != dynamicAdapter) {
                                        dynamicAdapter.setItems(dynamicList);
                                        dynamicAdapter.autoPlay = true;
                                        dynamicAdapter.notifyDataSetChanged();
                                    }
                                    return;
                                }
                                // Each item gets its VIP level from its score and, when it has
                                // game or gift data with a positive gift id, the prop name for
                                // that id from locally saved config.
                                for (SquareDynamicBean sdb : bean.getData().getList()) {
                                    String userLevel = SaveJsonUtil.getUserLevel(mContext, sdb.getVipscore());
                                    sdb.setVipLevel(userLevel);
                                    if ((sdb.getGame_data() != null) && sdb.getGame_data().getGift_id() > 0) {
                                        //反向获取名称
                                        sdb.setGameGiftName(SaveJsonUtil.getPropNameById(
                                                mContext,
                                                sdb.getGame_data().getGift_id()));
                                    }

                                    if ((sdb.getGift_data() != null) && sdb.getGift_data().getGift_id() > 0) {
                                        //反向获取名称
                                        sdb.setGiftName(SaveJsonUtil.getPropNameById(
                                                mContext,
                                                sdb.getGift_data().getGift_id()));

                                    }
                                    sdbList.add(sdb);
                                }
                                try {
                                    // dynamicList is rebuilt from the whole accumulated feed each
                                    // time, with this reply's recommendations inserted at random
                                    // positions between 0 and its size. For example, after two
                                    // pages recommendList holds 40 items; 3 recommendations are
                                    // placed among them, giving 43 entries, and recommendations
                                    // from earlier replies are not carried over.
                                    recommendList.addAll(sdbList);
                                    List<SquareDynamicBean> recommendedVideos = bean.getData().getRecommends();
                                    dynamicList.clear();
                                    if (recommendedVideos != null) {
                                        List<SquareDynamicBean> adInserted = RandomLists.insertRandomInRange(recommendList, recommendedVideos, 0, recommendList.size());
                                        dynamicList.addAll(adInserted);
                                    } else {
                                        dynamicList.addAll(recommendList);
                                    }
                                    if (dynamicAdapter != null) {
                                        dynamicAdapter.setItems(dynamicList);
                                        dynamicAdapter.autoPlay = true;
                                        dynamicAdapter.notifyDataSetChanged();
                                    }

                                    if (!bean.getData().getList().isEmpty()) {
                                        refreshLayout.finishLoadMore();
                                    } else {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }

                                    // Example: if the last feed item in this page has id 5731, the
                                    // next load-more sends pageCursor 5731.
                                    if (!sdbList.isEmpty()) {
                                        pageCursor = sdbList.get(sdbList.size() - 1).getId();
                                    }
                                    // recommendCursor moves to the id of the last recommendation
                                    // in this reply and is sent with the next request.
                                    if (!recommendedVideos.isEmpty()) {
                                        recommendCursor = recommendedVideos.get(recommendedVideos.size() - 1).getId();
                                    }
                                } catch (Exception es) {
                                    es.printStackTrace();
                                }
                            } else {
                                // A non-zero code or an empty list ends the feed: on first load or
                                // refresh load-more is disabled, on load-more the footer shows no
                                // more data. The adapter's items are not changed here.
                                setLoadMoreState(loadState);
                                if (dynamicAdapter != null) {
                                    dynamicAdapter.autoPlay = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != dynamicAdapter) {
                                dynamicAdapter.autoPlay = true;
                            }
                        }
                    }

                    // Shows the error's display message; the refresh and footer states were
                    // already set in onError.
                    private void c(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }
                });
    }

    /**
     * First load and refresh disable load-more entirely; any other state marks the footer as
     * having no more data, which keeps the footer shown.
     */
    public final void setLoadMoreState(HttpResult.HttpResultLoadState loadState) {
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                || loadState == HttpResult.HttpResultLoadState.REFRESH) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Called by the parent before the fragment loads. The tab type decides the location
     * requirement and how follow events are handled.
     */
    public void setTabType(int currentTabType, HomeSquareFragment fragment) {
        this.tabType = currentTabType;
        this.parentFragment = fragment;
    }

    /**
     * The inflated rootView is cached across view recreation, so initView and lazyLoad run only
     * when it is first created. On later calls the same view is detached from its old parent and
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_square_short_video_child, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent(); // 缓存的rootview需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Restores the tab type saved under "state", defaulting to 1.
        if (savedInstanceState != null) {
            tabType = savedInstanceState.getInt("state", 1);
        }
        return rootView;
    }

    /**
     * Stops autoplay and releases the players. rootView and its adapter are kept in the fields and
     * reused when the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dynamicAdapter != null) {
            dynamicAdapter.autoPlay = false;
            dynamicAdapter.releasePlayers();
        }
    }

    /**
     * Unregisters from EventBus and the lifecycle, drops queued handler work, releases the players
     * and finally sets dynamicList to null; the null checks on dynamicList in the event and
     * comment-bar code exist for this.
     */
    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(api);
        mainHandler.removeCallbacksAndMessages(this);
        locationHandler.removeCallbacksAndMessages(null);
        pendingCommentTask = null;
        pendingShowCommentTask = null;
        pendingTask = null;
        if (dynamicAdapter != null) {
            dynamicAdapter.releasePlayers();
        }
        dynamicList.clear();
        dynamicList = null;
        super.onDestroy();
    }

    /**
     * Saves tabType under "state", the key onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state", tabType);
    }

    /**
     * If both the GPS and network providers are off, the settings dialog is shown and the refresh
     * spinner stops; otherwise both location permissions are requested. Only a full grant starts
     * GPS; a partial grant just ends the refresh.
     */
    private void requestLocationPermission() {
        if (locationManager == null) {
            // locationManager is created once here; getLastLocation later relies on it being set.
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        }
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showLocationDialog();
            refreshLayout.finishRefresh();
        } else {
            XXPermissions.with(this)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                startGpsLocate();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                        }
                    });
        }
    }

    /**
     * 启动GPS定位
     */
    private void startGpsLocate() {
        // Any earlier timeout is removed first so that only one is pending. The listener is
        // registered before start so no early fix is missed, and the timeout is posted 500 ms
        // later.
        locationHandler.removeCallbacks(locationTimeoutTask);
        GpsManager.getInstance(mContext).addListener(this);
        GpsManager.getInstance(mContext).start();
        // The assignment inside the call stores the posted runnable, which is what later
        // removeCallbacks calls look for.
        locationHandler.postDelayed(locationTimeoutTask = this::onLocationTimeout, 500L);
    }

    // ========== GPS监听器 ==========
    @Override
    public void onLocationReceived(Location location) {
        // Address lookup runs on a new thread; its result returns to the main thread through
        // mainHandler in resolveAddress. A null location only stops the refresh spinner.
        if (location != null) {
            new Thread(() -> resolveAddress(location)).start();
        } else {
            refreshLayout.finishRefresh();
        }
        // Only the first result is used; the listener and the pending timeout are removed right after.
        GpsManager.getInstance(mContext).removeListener(this);
        // Removing the timeout stops onLocationTimeout from firing after a fix has already been
        // handled.
        locationHandler.removeCallbacks(locationTimeoutTask);
    }

    /**
     * Runs on the background thread started by onLocationReceived. locationCode is written here,
     * and the coordinates plus the parked load are posted to the main thread with the fragment as
     * token. If the city lookup throws, the exception is only logged and nothing is posted.
     */
    public final void resolveAddress(Location location) {
        try {
            locationCode = GpsManager.getCityName(mContext, location);
            mainHandler.postAtTime(() -> onLocationWithCoords(location), this, SystemClock.uptimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filling both coordinates lets the tab-3 check in loadDynamicList pass, then the parked page
     * and state are replayed through the task gate.
     */
    public final void onLocationWithCoords(Location location) {
        longitude = String.valueOf(location.getLongitude());
        latitude = String.valueOf(location.getLatitude());
        loadWithTaskGate(pendingPage, pendingLoadState);
    }

    /**
     * Fires 500 ms after GPS starts. The newest last-known location is handled as a normal fix;
     * with none, a toast is shown and the refresh ends. GPS is stopped in both cases.
     */
    public final void onLocationTimeout() {
        Location lastLocation = getLastLocation();
        if (lastLocation != null) {
            onLocationReceived(lastLocation);
        } else {
            WKToast.show(mContext.getString(R.string.failed_to_obtain_location_due_to_timeout));
            refreshLayout.finishRefresh();
        }
        stopGps();
    }

    /**
     * Removes the listener, stops updates and cancels the timeout, so no later fix or timeout
     * reaches this fragment.
     */
    private void stopGps() {
        GpsManager.getInstance(mContext).removeListener(this);
        GpsManager.getInstance(mContext).stopLocationUpdates();
        locationHandler.removeCallbacks(locationTimeoutTask);
    }

    /**
     * 获取最近定位
     */
    private Location getLastLocation() {
        // Reads the last known fix from each enabled provider. A SecurityException leaves both
        // null, so the caller treats it as no location.
        Location gpsLocation = null;
        Location networkLocation = null;
        try {
            // 尝试获取 GPS 上的最后已知位置
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // 尝试获取网络位置上的最后已知位置
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
        }

        // 取时间较晚的位置
        if (gpsLocation != null && networkLocation != null) {
            // The newer fix wins by getTime(); on equal times the network fix is returned, because
            // the comparison is strict. With only one fix, that one is returned.
            return gpsLocation.getTime() > networkLocation.getTime() ? gpsLocation : networkLocation;
        } else {
            return (gpsLocation != null) ? gpsLocation : networkLocation;
        }
    }

    /**
     * Show location settings dialog
     */
    public void showLocationDialog() {
        // "Yes" opens the system location settings as a new task and "no" shows a toast. Neither
        // choice resumes the parked load; a later refresh requests location again.
        new CommonDialog(mContext)
                .setTitle(getString(R.string.txt_loaction_title))
                .setContent(getString(R.string.txt_location_content))
                .setNoTxt(getString(R.string.txt_fou))
                .setYesTxt(getString(R.string.yes))
                .setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onYesClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onNoClick() {
                        showToast("No location provider");
                    }
                })
                .show();
    }

    /**
     * Inflates a new comment header on each call and rebinds every header field to it. Avatar,
     * name and both follow buttons send their clicks to this fragment's onClick.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_short_video_comment_header, null);
        sivUserHeader = headerView.findViewById(R.id.siv_user_header);
        sivUserHeader.setOnClickListener(this);
        ivAuditing = headerView.findViewById(R.id.iv_auditing);
        ivAvatarFrame = headerView.findViewById(R.id.iv_avatar_frame);
        ivReal = headerView.findViewById(R.id.iv_real);
        tvOnline = headerView.findViewById(R.id.tv_online);
        tvStatus = headerView.findViewById(R.id.tv_status);
        tvName = headerView.findViewById(R.id.tv_name);
        tvName.setOnClickListener(this);
        tvAgeAddress = headerView.findViewById(R.id.tv_lv_age_address);
        ivCountryQz = headerView.findViewById(R.id.iv_country_qz);
        ivBozhuSign = headerView.findViewById(R.id.iv_bozhu_sign);
        ivHuizhang1 = headerView.findViewById(R.id.iv_huizhang1);
        ivHuizhang2 = headerView.findViewById(R.id.iv_huizhang2);
        ivHuizhang3 = headerView.findViewById(R.id.iv_huizhang3);
        ivHuizhang4 = headerView.findViewById(R.id.iv_huizhang4);
        ivDynamicDogtag = headerView.findViewById(R.id.iv_dynamic_dogtag);
        tvFollowed = headerView.findViewById(R.id.tv_followed);
        tvFollowed.setOnClickListener(this);
        tvFollow = headerView.findViewById(R.id.tv_follow);
        tvFollow.setOnClickListener(this);
        tvContent = headerView.findViewById(R.id.tv_content);
        tvInteractionPersons = headerView.findViewById(R.id.tv_interaction_persons);
        tvTranslation = headerView.findViewById(R.id.tv_translation);
        tvTime = headerView.findViewById(R.id.tv_time);
        rvGifs = headerView.findViewById(R.id.recyclerview_gif);
        tvAllReply = headerView.findViewById(R.id.tv_all_reply);
        return headerView;
    }

    /**
     * Builds a new comment adapter for the dynamic just loaded, using its privacy flag. ownerId is
     * captured for the long-press check, which lets only the dynamic's owner delete comments.
     */
    private void setupCommentRecycler(int ownerId) {
        commentRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        final int isPrivacy = currentDynamic.getIs_privacy();
        commentAdapter = new SquareCommentAdapter(isPrivacy);
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Acts only when the reported view is the reply icon. The reply opens 100 ms later
                // on the recycler's queue and reads the item at that position when the delay ends.
                if (view.getId() == R.id.iv_reply) { //回复
                    commentRecycler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SquareCommentBean commentData = (SquareCommentBean) commentAdapter.getItem(position);
                            replyToComment(commentData);
                        }
                    }, 100L);
                }
            }
        });
        // Registering iv_reply as a child click view is what routes taps on it to the child-click
        // listener below.
        commentAdapter.addChildClickViewIds(R.id.iv_reply);
        commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The list holds both comment beans and replied-comment beans; only a top-level
                // comment opens a reply from here.
                if (commentAdapter.getItem(position) instanceof SquareCommentBean) {
                    SquareCommentBean data = (SquareCommentBean) commentAdapter.getItem(position);
                    if (view.getId() == R.id.iv_reply) { //回复
                        replyToComment(data);
                    }
                } else {
                    SquareCommentRepliedBean data = (SquareCommentRepliedBean) commentAdapter.getItem(position);
                }
            }
        });

        // Deleting is offered only when the logged-in user owns the dynamic and the comment's type
        // is 0. The ids are compared as strings: a user id of "1024" matches ownerId 1024 through
        // String.valueOf. Returning false leaves the long press unconsumed on every path.
        commentAdapter.setOnItemChildLongClickListener(
                new OnItemChildLongClickListener() {
                    @Override
                    public boolean onItemChildLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        if (commentAdapter.getItem(position) instanceof SquareCommentBean) {
                            SquareCommentBean data = (SquareCommentBean) commentAdapter.getItem(position);
                            final int type = data.type;
                            final int id = data.id;
                            if (SharedManager.getInstance(mContext).getUser_Id().equals(String.valueOf(ownerId))) {
                                if (type != 0) {
                                    return false;
                                }
                                new CommonDialog(mContext)
                                        .setTitle(mContext.getString(R.string.prompt_description))
                                        .setContent(mContext.getString(R.string.do_you_want_to_delete_this_comment))
                                        .setNoTxt(mContext.getString(R.string.cancel))
                                        .setYesTxt(mContext.getString(R.string.delete))
                                        .setClickListener(new CommonDialog.OnClickListener() {
                                            @Override
                                            public void onYesClick() {
                                                // Deletes under currentPostId using the position
                                                // captured at press time; reportComment checks that
                                                // the position still exists before removing the row.
                                                reportComment(currentPostId, id, position);
                                            }

                                            @Override
                                            public void onNoClick() {
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            SquareCommentRepliedBean data = (SquareCommentRepliedBean) commentAdapter.getItem(position);
                            final int type = data.type;
                            final int id = data.id;
                            if (SharedManager.getInstance(mContext).getUser_Id().equals(String.valueOf(ownerId))) {
                                if (type != 0) {
                                    return false;
                                }
                                new CommonDialog(mContext)
                                        .setTitle(mContext.getString(R.string.prompt_description))
                                        .setContent(mContext.getString(R.string.do_you_want_to_delete_this_comment))
                                        .setNoTxt(mContext.getString(R.string.cancel))
                                        .setYesTxt(mContext.getString(R.string.delete))
                                        .setClickListener(new CommonDialog.OnClickListener() {
                                            @Override
                                            public void onYesClick() {
                                                reportComment(currentPostId, id, position);
                                            }

                                            @Override
                                            public void onNoClick() {
                                            }
                                        })
                                        .show();
                            }
                        }
                        return false;
                    }
                }
        );

        commentRecycler.setAdapter(commentAdapter);
        // Any scroll of the comment list removes the gift overlay; the removal is posted so it
        // runs after the scroll callback returns.
        commentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        removeAnimationView();
                    }
                });
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    /**
     * Fills the comment header from currentDynamic. It must run after setupCommentRecycler,
     * because it adds a newly created header to the current commentAdapter and then binds the
     * header fields that createHeaderView just set.
     */
    private void initData() {
        if (currentDynamic != null) {
            // The send button's background follows the dynamic's privacy flag, which is the same
            // flag the comment adapter is built with.
            tvSend.setBackgroundResource(currentDynamic.getIs_privacy() == 1
                    ? R.drawable.shape_cc7b5094_100radius_bg
                    : R.drawable.shape_c2a38f_100radius_bg);
            if (commentAdapter != null) {
                commentAdapter.addHeaderView(createHeaderView());
            }
            isOwnDynamic = currentDynamic.getOwner_id() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id());
            GlideImageLoad.loadAvatar(mContext, sivUserHeader, ivAuditing, currentDynamic.getOwner_avatar(), currentDynamic.getOwner_avatar_status());
            final String nation = currentDynamic.getNation();
            ViewShowUtil.setCountryQz(ivCountryQz, nation);
            DressUpUtils.showAvatarFrame(ivAvatarFrame, currentDynamic.getOwner_avatar_frame_id());
            DressUpUtils.showHuizhangs(mContext, ivBozhuSign, ivHuizhang1, ivHuizhang2, ivHuizhang3, ivHuizhang4, TypeConversionUtil.stringToInteger(currentDynamic.getIsblogger()), currentDynamic.getOwner_badge_ids());
            if ("1".equals(currentDynamic.getCertified())) CommonHelper.setViewVisibility(ivReal, View.VISIBLE);
            else CommonHelper.setViewVisibility(ivReal, View.GONE);
            // Privacy dynamics use a different online-status helper; both helpers take the same
            // values and views.
            if (currentDynamic.getIs_privacy() == 1) { //MP
                UserInfoDataUtil.setDobaUserOnlineStatus(
                        TypeConversionUtil.stringToInteger(currentDynamic.getOwner_online()),
                        currentDynamic.getCall_status(),
                        TypeConversionUtil.stringToInteger(currentDynamic.getIsblogger()),
                        currentDynamic.getIssleep(),
                        currentDynamic.getOffline_time(),
                        tvOnline,
                        tvStatus);
            } else {
                UserInfoDataUtil.setUserOnlineStatus(
                        TypeConversionUtil.stringToInteger(currentDynamic.getOwner_online()),
                        currentDynamic.getCall_status(),
                        TypeConversionUtil.stringToInteger(currentDynamic.getIsblogger()),
                        currentDynamic.getIssleep(),
                        currentDynamic.getOffline_time(),
                        tvOnline,
                        tvStatus);
            }
            UserInfoDataUtil.setUserName(tvName, currentDynamic.getOwner_name(), currentDynamic.getNote_name());
            // Builds "Lv" + level + "," + age + the annum string, and adds "," + city only when a
            // city is present; for example level 5, age 24 and an empty city give "Lv5,24"
            // followed by the annum text.
            if (!TextUtils.isEmpty(currentDynamic.getCity())) {
                tvAgeAddress.setText("Lv" + SaveJsonUtil.getUserLevel(mContext, currentDynamic.getVipscore()) + "," + DateUtil.getAgeByBirthday(currentDynamic.getBirthday()) + getString(R.string.annum) + "," + currentDynamic.getCity());
            } else {
                tvAgeAddress.setText("Lv" + SaveJsonUtil.getUserLevel(mContext, currentDynamic.getVipscore()) + "," + DateUtil.getAgeByBirthday(currentDynamic.getBirthday()) + getString(R.string.annum));
            }
            //狗牌
            CommonHelper.setViewVisibility(ivDynamicDogtag, View.GONE);
            // The follow buttons are hidden for one's own dynamic and whenever the viewer and the
            // owner are both bloggers or both non-bloggers. They show only across that line, for
            // example a blogger's dynamic viewed by a user whose blogger flag is not 1.
            if (isOwnDynamic || ("1".equals(currentDynamic.getIsblogger()) && sharedManager.getIsBlogger() == 1) || (!"1".equals(currentDynamic.getIsblogger()) && sharedManager.getIsBlogger() != 1)) {
                CommonHelper.setViewVisibility(tvFollowed, View.GONE);
                CommonHelper.setViewVisibility(tvFollow, View.GONE);
            } else {
                if (currentDynamic.isIs_focus()) {
                    CommonHelper.setViewVisibility(tvFollowed, View.VISIBLE);
                    CommonHelper.setViewVisibility(tvFollow, View.GONE);
                } else {
                    CommonHelper.setViewVisibility(tvFollowed, View.GONE);
                    CommonHelper.setViewVisibility(tvFollow, View.VISIBLE);
                }
            }
            final String textLang = currentDynamic.getText_lang();
            final String enText = currentDynamic.getText_en();
            final String twText = currentDynamic.getText_tw();
            final String text = currentDynamic.getText();
            // Keys are matched ignoring case, so an app language code of "EN" still finds the "en"
            // text.
            final Map<String, String> translations = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            translations.put("zh", text);
            translations.put("en", enText);
            translations.put("tw", twText);
            final String languageCode = AppUtil.LanguageCode(mContext);
            // The translation toggle is hidden when the text's own language equals the app
            // language, ignoring case.
            CommonHelper.setViewVisibility(tvTranslation, textLang.equalsIgnoreCase(languageCode) ? View.GONE : View.VISIBLE);
            // The shown text starts as the app-language version when one exists and is non-empty,
            // falling back to the original. Example: app language "en" with non-empty text_en
            // shows the English text, and the toggle then reads "see original".
            String content = currentDynamic.getText();
            if (translations.containsKey(languageCode)
                    && !TextUtils.isEmpty(translations.get(languageCode))) {
                content = translations.get(languageCode);
            }
            // This check is case-sensitive, unlike the visibility check above, so the label is
            // chosen on an exact match only.
            if (languageCode.equals(textLang)) {
                tvTranslation.setText(mContext.getString(R.string.see_translation));
            } else {
                tvTranslation.setText(mContext.getString(R.string.see_original));
            }
            tvContent.setText(content);
            // The toggle reads its own current label to know which way to switch, so the label and
            // the shown text always change together.
            tvTranslation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String buttonText = tvTranslation.getText().toString();
                    String newContent = text;
                    if (mContext.getString(R.string.see_translation).equals(buttonText)) {
                        if (translations.containsKey(languageCode) && !TextUtils.isEmpty(translations.get(languageCode))) {
                            newContent = translations.get(languageCode);
                        }
                        tvTranslation.setText(mContext.getString(R.string.see_original));
                    } else {
                        // "See original" looks up the text's own language key and falls back to
                        // the plain text when that entry is missing or empty.
                        if (translations.containsKey(textLang) && !TextUtils.isEmpty(translations.get(textLang))) {
                            newContent = translations.get(textLang);
                        }
                        tvTranslation.setText(mContext.getString(R.string.see_translation));
                    }
                    tvContent.setText(newContent);
                }
            });
            // add_time is in seconds and is multiplied by 1000 to milliseconds before the relative
            // time is formatted.
            tvTime.setText(DateUtil.dateDiffSimple(DateUtil.getDateToSecString(currentDynamic.getAdd_time() * 1000L), DateUtil.getCurrentTimeSec()));
            // Avatars are deduplicated by user id, keeping each user's first gift with VIP of 5 or
            // more. Because the map is a HashMap, avatar order does not follow gift order. The
            // count text uses every gift: 5 gifts from 3 users, one of them below VIP 5, show at
            // most 2 avatars but "5".
            if (currentDynamic.getGifts() != null && !currentDynamic.getGifts().isEmpty()) {
                List<SquareDynamicBean.GiftsUserBean> newGifts = new ArrayList<>();
                Map<Integer, SquareDynamicBean.GiftsUserBean> userMap = new HashMap<>();
                for (SquareDynamicBean.GiftsUserBean gift : currentDynamic.getGifts()) {
                    int userId = gift.getUserid();
                    if (gift.getVip() >= 5 && !userMap.containsKey(userId)) {
                        userMap.put(userId, gift);
                    }
                }
                for (Integer userId : userMap.keySet()) {
                    newGifts.add(userMap.get(userId));
                }
                CommonHelper.setViewVisibility(tvInteractionPersons, View.VISIBLE);
                CommonHelper.setViewVisibility(rvGifs, View.VISIBLE);
                bindGiftAvatars(rvGifs, newGifts);
                tvInteractionPersons.setText("· " + getString(R.string.s_interaction_persons, String.valueOf(currentDynamic.getGifts().size())));
            } else {
                CommonHelper.setViewVisibility(tvInteractionPersons, View.GONE);
                CommonHelper.setViewVisibility(rvGifs, View.GONE);
            }
            tvAllReply.setText(getString(R.string.all_s_reply, String.valueOf(currentDynamic.getCommenttotalCnt())));
        }
    }

    /**
     * Lays the gift avatars out horizontally, with a view cache of 200 items so that scrolled-off
     * avatars need no rebinding.
     */
    public final void bindGiftAvatars(RecyclerView recyclerview, List<SquareDynamicBean.GiftsUserBean> gifts) {
        recyclerview.setItemViewCacheSize(200);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerview.setAdapter(new GiftAdapter(this, mContext, R.layout.layout_square_child_gif_item, gifts));
    }

    /**
     * Wires the repository, EventBus, refresh listeners, pager and adapter, then starts the first
     * feed load. The EventBus registration here is matched by the unregister in onDestroy.
     */
    private void initView() {
        api = new AppApiRepository();
        getLifecycle().addObserver(api);
        sharedManager = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);
        EventBusUtils.register(this);

        // 下拉刷新
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);    //是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);    //是否启用上拉加载功能
        refreshLayout.setEnableAutoLoadMore(true);    //自动开启加载更多
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);    //是否在全部加载结束之后Footer跟随内容
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the location on each pull makes tab 3 request a new location before it
                // reloads.
                locationCode = ""; longitude = ""; latitude = "";
                loadWithTaskGate(FIRST_PAGE, HttpResult.HttpResultLoadState.REFRESH);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for pageNum + 1; the request itself continues from the cursors kept by
                // loadDynamicList.
                loadWithTaskGate(pageNum + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });

        loadConversations();

        // ViewPager2 setup
        viewPager = rootView.findViewById(R.id.viewPager);
        // ViewPager2's first child is its internal RecyclerView. Neighbour pages stay bound with
        // one offscreen page, and removing the item animator makes the whole-list updates from
        // notifyDataSetChanged take effect without change animations.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setSaveEnabled(false);
        viewPager.setPageTransformer(null);
        viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((RecyclerView) viewPager.getChildAt(0)).setItemAnimator(null);
        ((RecyclerView) viewPager.getChildAt(0)).setLayoutFrozen(false);

        // Created with empty list, we'll update via setItems method
        dynamicList.clear();
        // The adapter holds a reference to dynamicList, and every load passes the list in again
        // through setItems before notifying.
        dynamicAdapter = new VideoFeedAdapter();
        dynamicAdapter.setItems(dynamicList);
        dynamicAdapter.setListener(new VideoFeedAdapter.ActionListener() {
            @Override
            public void onLikeClick(SquareDynamicBean dynamicBean, int token, ImageView isPickImg, TextView pickNum) {
                toggleLike(dynamicBean, token, isPickImg, pickNum);
            }

            @Override
            public void onCommentClick(SquareDynamicBean dynamicBean) {
                currentDynamicId = dynamicBean.getId();
                currentPostId = dynamicBean.getId();
                showCommentDialog();
            }

            @Override
            public void onFollowClick(SquareDynamicBean dynamicBean, int type, TextView followText, TextView followedText) {
                toggleFollow(dynamicBean, type, followText, followedText);
            }

            @Override
            public void onCollectClick(SquareDynamicBean dynamicBean, ImageView is_collect) {
                // Flips the collected state: a collected item sends type 0 (1 ^ 1) to remove it,
                // an uncollected one sends type 1 (0 ^ 1) to add it.
                final int type = dynamicBean.isIs_collect() ? 1 : 0;
                toggleCollect(dynamicBean, type ^ 1, is_collect);
            }

            @Override
            public void onMoreClick(View view, boolean isMine, SquareDynamicBean dynamicBean) {
                showMorePopup(view, isMine, dynamicBean);
            }

            @Override
            public void onShareClick(SquareDynamicBean dynamicBean, String qq_appId) {
                // AppConfig.environmentIndex carries the dynamic id to recordShareAction, which
                // reads it, and is reset to 0 afterwards. The share is reported when the dialog is
                // shown, not when sharing finishes.
                AppConfig.environmentIndex = dynamicBean.getId();
                final String desc = mContext.getString(R.string.square_share_content,
                        dynamicBean.getOwner_name(), dynamicBean.getOwner_name(), AppConfig.shareAppUrl, String.valueOf(dynamicBean.getId()));
                // The shared link is the app share URL with the dynamic id as the dynamicId query
                // parameter.
                new ShareDialog(mContext, desc, qq_appId, AppConfig.shareAppUrl + "?dynamicId=" + dynamicBean.getId(), dynamicBean).show();
                if (AppConfig.environmentIndex > 0) {
                    recordShareAction();
                    AppConfig.environmentIndex = 0;
                }
            }

            @Override
            public void onGameClick(boolean isGame, SquareDynamicBean dynamicBean) {
                playDynamic(isGame, dynamicBean);
            }

            @Override
            public void onGiftClick(SquareDynamicBean dynamicBean) {
                showGiftPicker(dynamicBean);
            }
        });
        viewPager.setAdapter(dynamicAdapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // When a drag starts, the current video pauses and every page's loading spinner is
                // hidden before the next page settles.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // 手指拖动开始 —— 用户触摸屏幕
                    if (dynamicAdapter != null) {
                        dynamicAdapter.pausePlayback(); // 暂停当前播放
                        hideLoadingViews();
                    }
                    isPageScrolling = true;
                } else if (state == ViewPager2.SCROLL_STATE_SETTLING) {
                    // 手指离开屏幕后惯性滚动中
                    isPageScrolling = true;
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // 页面静止 —— 滑动结束
                    isPageScrolling = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The adapter is told which position is now selected, and spinners left over from
                // the previous page are hidden.
                if (dynamicAdapter != null) {
                    dynamicAdapter.selectItem(position);
                }
                hideLoadingViews(); // 隐藏加载中视图
            }
        });

        loadWithTaskGate(FIRST_PAGE, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * With the gate closed, the newbie task list is fetched. An unfinished "task_baby_game" task
     * (done count 0) switches to loadSingleDynamic; otherwise, when the reply succeeds with a
     * non-empty list, the gate opens for good. An error loads the normal feed but leaves the gate
     * closed, so the next load checks again.
     */
    private void loadWithTaskGate(int page, HttpResult.HttpResultLoadState loadState) {
        if (babyGameGateOpen) {
            loadDynamicList(page, loadState);
            return;
        }
        api.getNewbieTasks(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> data) {
                if (data.isStatu() && data.getData() != null && !data.getData().isEmpty()) {
                    for (TaskBean task : data.getData()) {
                        if ("task_baby_game".equals(task.getMark()) && task.getDone_num() == 0) {
                            loadSingleDynamic(page, loadState);
                            return;
                        }
                    }
                    babyGameGateOpen = true;
                }
                loadDynamicList(page, loadState);
            }

            @Override
            public void onError(ApiException e) {
                loadDynamicList(page, loadState);
            }
        });
    }

    /**
     * Shows a single dynamic from fetchUserBabyDaily instead of the feed. On the first page
     * load-more and the cursors are reset first. Code 0 replaces dynamicList with that one item,
     * or with nothing when the data is null, and marks no more data so the feed does not page.
     */
    private void loadSingleDynamic(int page, HttpResult.HttpResultLoadState loadState) {
        if (page == FIRST_PAGE) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            pageCursor = 0;
            recommendCursor = 0;
        }

        HttpResult.HttpResultLoadState isFirstLoad = HttpResult.HttpResultLoadState.FISTLOAD;
        api.fetchUserBabyDaily(new AppApiRepository.ResultCallback<BaseBean<SquareDynamicBean>>() {
            @Override
            public void onSuccess(BaseBean<SquareDynamicBean> data) {
                if (data.getCode() == 0) {
                    dynamicList.clear();

                    if (data.getData() == null) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (loadState != HttpResult.HttpResultLoadState.FISTLOAD) {
                            HttpResult.HttpResultLoadState state = HttpResult.HttpResultLoadState.REFRESH;
                        }
                        // Mirrors loadDynamicList's counting: back to FIRST_PAGE on page 1,
                        // otherwise incremented.
                        if (page == FIRST_PAGE) {
                            pageNum = FIRST_PAGE;
                        } else {
                            pageNum++;
                        }
                        SquareDynamicBean bean = data.getData();
                        bean.setVipLevel(SaveJsonUtil.getUserLevel(mContext, bean.getVipscore()));
                        if ((bean.getGame_data() != null) && bean.getGame_data().getGift_id() > 0) {
                            bean.setGameGiftName(SaveJsonUtil.getPropNameById(mContext, bean.getGame_data().getGift_id()));
                        }
                        if ((bean.getGift_data() != null) && bean.getGift_data().getGift_id() > 0) {
                            bean.setGiftName(SaveJsonUtil.getPropNameById(mContext, bean.getGift_data().getGift_id()));
                        }
                        dynamicList.add(bean);
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // The adapter is updated even when the list ended up empty, so a missing
                    // dynamic clears the screen instead of leaving old items.
                    if (dynamicAdapter != null) {
                        dynamicAdapter.setItems(dynamicList);
                        dynamicAdapter.autoPlay = true;
                        dynamicAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                            || loadState == HttpResult.HttpResultLoadState.REFRESH) {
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
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                        || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Type 1 likes and any other value unlikes. The local count and icon change only after a
     * successful reply, by exactly one in each direction; a false status leaves the item
     * unchanged, but the in-flight flag is still cleared.
     */
    public final void toggleLike(SquareDynamicBean bean, int type, ImageView likeImh, TextView countText) {
        if (pickInFlight) return;
        pickInFlight = true;
        api.pickSquareDynamic(mContext, type, bean.getId(), bean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    if (type == 1) {
                        bean.setIs_pick(true);
                        bean.setPick_cnt(bean.getPick_cnt() + 1);
                        countText.setText(String.valueOf(bean.getPick_cnt()));
                        GlideImageLoad.loadNormalGifOnePlay(mContext, R.mipmap.icon_short_video_liked_gif, likeImh);
                    } else {
                        bean.setIs_pick(false);
                        bean.setPick_cnt(bean.getPick_cnt() - 1);
                        countText.setText(String.valueOf(bean.getPick_cnt()));
                        likeImh.setImageResource(R.mipmap.icon_short_video_unlike);
                    }
                }
                pickInFlight = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                pickInFlight = false;
            }
        });
    }

    /**
     * Type 1 follows and any other value unfollows (the menu uses 3). On success the item's flag
     * is set, FOLLOW_USER or UNFOLLOW_USER is broadcast, and the two labels are swapped when both
     * are given; the popup path passes nulls.
     */
    public final void toggleFollow(SquareDynamicBean bean, int type, TextView followText, TextView followedText) {
        api.setFollow(type, bean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.userid = bean.getOwner_id();
                    if (type == 1) {
                        bean.setIs_focus(true);
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.FOLLOW_USER, eventBusEntity));
                        showToast(getString(R.string.followed));
                        if (null != followText && null != followedText) {
                            CommonHelper.setViewVisibility(followText, View.GONE);
                            CommonHelper.setViewVisibility(followedText, View.VISIBLE);
                        }
                    } else {
                        bean.setIs_focus(false);
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNFOLLOW_USER, eventBusEntity));
                        showToast(getString(R.string.unfollowed));
                        if (null != followText && null != followedText) {
                            CommonHelper.setViewVisibility(followText, View.VISIBLE);
                            CommonHelper.setViewVisibility(followedText, View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Follows or unfollows the owner of the dynamic whose comment dialog is open, then updates
     * both the dialog header and the currently playing page. All success handling, including the
     * flag and the broadcast, runs only if the holder at playingPosition is found.
     */
    public final void followCurrentOwner(int type) {
        SquareDynamicBean bean = currentDynamic;
        if (bean != null) {
            api.setFollow(type, bean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    if (result.isStatu()) {
                        EventBusEntity eventBusEntity = new EventBusEntity();
                        eventBusEntity.userid = currentDynamic.getOwner_id();
                        VideoFeedAdapter.VideoViewHolder holder = (VideoFeedAdapter.VideoViewHolder) ((RecyclerView) viewPager.getChildAt(0))
                                .findViewHolderForAdapterPosition(dynamicAdapter.playingPosition);
                        if (holder == null) {
                            return;
                        }
                        if (type == 1) {
                            currentDynamic.setIs_focus(true);
                            showToast(getString(R.string.followed));
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.FOLLOW_USER, eventBusEntity));
                            if (tvFollow != null && tvFollowed != null) {
                                CommonHelper.setViewVisibility(tvFollow, View.GONE);
                                CommonHelper.setViewVisibility(tvFollowed, View.VISIBLE);
                            }
                            if (holder.followText != null && holder.followedText != null) {
                                CommonHelper.setViewVisibility(holder.followText, View.GONE);
                                CommonHelper.setViewVisibility(holder.followedText, View.VISIBLE);
                            }
                        } else {
                            currentDynamic.setIs_focus(false);
                            showToast(getString(R.string.unfollowed));
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNFOLLOW_USER, eventBusEntity));
                            if (tvFollow != null && tvFollowed != null) {
                                CommonHelper.setViewVisibility(tvFollow, View.VISIBLE);
                                CommonHelper.setViewVisibility(tvFollowed, View.GONE);
                            }
                            if (holder.followText != null && holder.followedText != null) {
                                CommonHelper.setViewVisibility(holder.followText, View.VISIBLE);
                                CommonHelper.setViewVisibility(holder.followedText, View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Type 1 collects and 0 removes. On success the icon and flag are updated and the bean itself
     * is broadcast as SQUARE_ITEM_COLLECT.
     */
    private void toggleCollect(SquareDynamicBean bean, int type, ImageView isCollect) {
        api.saveCollect(bean.getId(), type, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    if (type == 1) {
                        bean.setIs_collect(true);
                        isCollect.setImageResource(R.mipmap.icon_short_video_collected);
                    } else {
                        bean.setIs_collect(false);
                        isCollect.setImageResource(R.mipmap.icon_short_video_collect);
                    }
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SQUARE_ITEM_COLLECT, bean));
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    private void playDynamic(boolean isGame, SquareDynamicBean bean) {
        // The game id defaults to 1 and is replaced by the first entry of the dynamic's
        // game_config JSON when that list parses and is non-empty.
        int gameId = 1;
        if (!TextUtils.isEmpty(bean.getGame_config())) {
            List<GameBean> gameBeanList = GsonUtils.getListFromGson(bean.getGame_config(), GameBean.class);
            if (gameBeanList != null && !gameBeanList.isEmpty())
                gameId = gameBeanList.get(0).getGameId();
        }
        if (isGame) {
            PlayerActivity.launch(mContext, bean.getId(), gameId);
        } else {
            // The browser game is open only to users whose blogger flag is not 1; others get a
            // toast. The URL carries the game id, dynamic id, language, sub id 0, access token and
            // user id as query parameters.
            if (sharedManager.getIsBlogger() != 1) {
                String languageCode = AppUtil.LanguageCode(mContext);
                String newUrl = otherManager.getGameUrl() + "?gameid=" + gameId + "&dailyid=" + bean.getId()
                        + "&lang=" + languageCode + "&subid=" + 0
                        + "&token=" + sharedManager.getUser_Access_Token()
                        + "&userid=" + sharedManager.getUser_Id();
                // When getIsProductionOfflineApi() returns false, the API base URL is appended as
                // the host parameter.
                if (!OtherManager.getInstance(mContext).getIsProductionOfflineApi())
                    newUrl = newUrl + "&host=" + ApiProvider.getBaseUrl(true);
                BrowserActivity.newInstanceGame(mContext, getString(R.string.roulette_wheel), newUrl);
            } else {
                showToast(getString(R.string.txt_user_only));
            }
        }
    }

    private void showGiftPicker(SquareDynamicBean bean) {
        // Without saved emoticon config the picker does not open, and nothing tells the user.
        String emoticonsJson = otherManager.getSaveEmoticonsConf();
        if (TextUtils.isEmpty(emoticonsJson)) return;
        giftDialog = InteractiveGift3Dialog.newInstance(true, 2, 4);
        giftDialog.setActionListener(new InteractiveGift3Dialog.GiftActionListener() {
            @Override
            public void onChatClickListener() {
                giftDialog.dismiss();
            }

            @Override
            public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean selectFaceBean) {
                int diamond = SaveJsonUtil.getPropDiamondById(mContext, selectFaceBean.getId());
                // A recharge is offered only when the user has none of this gift left and its
                // price is above the balance. Example: count 0, price 100, balance 60 opens
                // recharge with 100 and 60; with a count of 1 the confirmation shows regardless of
                // price.
                if (selectFaceBean.getCnt() <= 0 && (long) diamond > sharedManager.getDiamond()) {
                    giftDialog.dismiss();
                    MineRechargeGemDialogActivity.start(mContext, 0,
                            (long) diamond, sharedManager.getDiamond());
                } else {
                    new SendInteractiveGiftDialog(mContext)
                            .setContent(selectFaceBean, UserInfoDataUtil.getUserName(bean.getOwner_name(), bean.getNote_name()))
                            .setClickListener(() -> dispatchGift(bean, selectFaceBean))
                            .showDimBehindDisable();
                }
            }

            private void dispatchGift(SquareDynamicBean bean, EmoticonsConfBean.EmoticonsConfListBean selectFaceBean) {
                sendGift(bean, selectFaceBean.getId(), selectFaceBean.getPackageId());
            }
        });
        giftDialog.show(getChildFragmentManager(), "InteractiveGift3Dialog");
    }

    /**
     * On success the picker's selected gift count is reduced and the picker closed, the parent
     * plays the animation when gift data is present, and SEND_EMOTICONS is broadcast with the
     * dynamic and emoticon ids.
     */
    private void sendGift(SquareDynamicBean bean, int gifId, int packageId) {
        api.sendEmoticons2(bean.getId(), gifId, "", 0, packageId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    showToast(result.getMsg());
                    if (giftDialog != null) {
                        giftDialog.deductSelectedGift();
                        giftDialog.dismiss();
                    }
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.dynamicId = bean.getId();
                    eventBusEntity.emoticonId = gifId;
                    if (parentFragment != null && bean.getGift_data() != null) {
                        // The static flag on HomeSquareFragment is set before the animation is
                        // requested from the parent.
                        HomeSquareFragment.giftAnimationShowing = true;
                        EmoticonsConfBean.EmoticonsConfListBean faseItem = SaveJsonUtil.getPropConfById(mContext, gifId);
                        parentFragment.showGiftAnimationFor(faseItem.getGifturl(), faseItem.getName(), bean.getGift_data().getName());
                    }
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SEND_EMOTICONS, eventBusEntity));
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    private void showMorePopup(View view, boolean isMine, SquareDynamicBean bean) {
        // The layout depends on ownership and follow state, but the same three click ids are wired
        // whatever the layout is: action1 deletes or follows, action2 blocks, action3 reports.
        // Each click also dismisses the popup.
        int layoutResID = isMine ? R.layout.popup_square_mine_more : (bean.isIs_focus() ? R.layout.popup_square_other_more2 : R.layout.popup_square_other_more);
        QuickPopupBuilder builder = QuickPopupBuilder.with(this)
                .contentView(layoutResID)
                .config(new QuickPopupConfig().gravity(Gravity.TOP)
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.black20))
                        .withClick(R.id.tv_action1, view1 -> onMaskOrFollow(isMine, bean, view1), true)
                        .withClick(R.id.tv_action2, view1 -> onMaskClick(bean, view1), true)
                        .withClick(R.id.tv_action3, view1 -> onReportClick(bean, view1), true));
        builder.show(view);
    }

    private void showCopyPopup(View view, SquareDynamicBean bean) {
        // A one-item popup whose copy action puts the dynamic's text on the clipboard.
        QuickPopupBuilder.with(this)
                .contentView(R.layout.popup_copy)
                .config(new QuickPopupConfig().gravity(Gravity.TOP)
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                        .withClick(R.id.tv_copy, view1 -> onCopyClick(bean, view1), true))
                .show(view);
    }

    public final void onCopyClick(SquareDynamicBean bean, View view) {
        DeviceUtil.copyString2Clipbord(mContext, bean.getText());
        showToast(getString(R.string.successful_replication));
    }

    /**
     * Own dynamics are deleted. For others the follow toggles: type 3 unfollows a followed owner
     * and type 1 follows one who is not followed.
     */
    public final void onMaskOrFollow(boolean isMine, SquareDynamicBean bean, View view) {
        if (isMine) {
            deleteDynamic(bean);
        } else if (bean.isIs_focus()) {
            toggleFollow(bean, 3, null, null);
        } else {
            toggleFollow(bean, 1, null, null);
        }
    }

    /**
     * Only DELETE_DYNAMIC is broadcast on success; this method does not change the feed list or
     * the adapter.
     */
    private void deleteDynamic(SquareDynamicBean bean) {
        api.deleteDynamic2(bean.getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.dynamicId = bean.getId();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.DELETE_DYNAMIC, eventBusEntity));
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    public final void onMaskClick(SquareDynamicBean bean, View view) {
        showMaskDialog(bean);
    }

    public final void onReportClick(SquareDynamicBean bean, View view) {
        Report2Activity.startTrendReport(mContext, bean.getId());
    }

    /**
     * The dialog is built once and reused; updating maskTarget before show is what makes the fixed
     * yes-listener act on this dynamic.
     */
    private void showMaskDialog(SquareDynamicBean bean) {
        if (maskDialog == null) {
            maskDialog = new CommonDialog(mContext)
                    .setContent(getString(R.string.txt_immediate_mask))
                    .setNoTxt(getString(R.string.cancel))
                    .setYesTxt(getString(R.string.immediate_mask))
                    .setbShowClose(false)
                    .setClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onNoClick() {
                        }

                        @Override
                        public void onYesClick() {
                            maskUser(maskTarget);
                        }
                    });
        }
        maskTarget = bean;
        maskDialog.show();
    }

    /**
     * Blocks the dynamic's owner (type 1) and broadcasts BLACK_OTHER with the owner's id.
     */
    private void maskUser(SquareDynamicBean bean) {
        api.blockUser(1, bean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.userid = bean.getOwner_id();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.BLACK_OTHER, eventBusEntity));
                    showToast(getString(R.string.black_success));
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    private void recordShareAction() {
        // Reports the share for the id held in AppConfig.environmentIndex; the reply is not used
        // in either callback.
        if (api == null) return;
        api.reportDailyShare(AppConfig.environmentIndex, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    // ========== Comment Dialog ==========
    public final void showCommentDialog() {
        // Opens a bottom comment sheet 65% of the screen high, with no dim and a transparent
        // background, for the dynamic at currentPostId. The page at playingPosition must be bound,
        // since its overlay is hidden while the sheet is open.
        if (dynamicAdapter != null) {
            // commentShowing is set here; each early return below clears it again.
            dynamicAdapter.commentShowing = true;
        }
        AppCompatDialog dialog = new AppCompatDialog(mContext, R.style.DialogAnimation);
        dialog.setContentView(R.layout.dialog_short_video_comment);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window == null) {
            if (dynamicAdapter != null) {
                dynamicAdapter.commentShowing = false;
            }
            return;
        }
        // Example: a 2000 px screen gives a 1300 px sheet, a feed scale of (2000 - 1300) / 2000 =
        // 0.35 and a translationY of -560 px.
        int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
        float screenHeight = heightPixels;
        int dialogHeight = (int) (0.65F * screenHeight);
        window.setDimAmount(0.0F);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        window.setWindowAnimations(R.style.CommentDialogAnimation);
        VideoFeedAdapter.VideoViewHolder holder = (VideoFeedAdapter.VideoViewHolder) ((RecyclerView) viewPager.getChildAt(0))
                .findViewHolderForAdapterPosition(dynamicAdapter.playingPosition);
        if (holder == null) {
            dynamicAdapter.commentShowing = false;
            return;
        }
        commentRefreshLayout = dialog.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh and load-more start off. Load-more is only ever switched off by
        // loadComments, so the listener below runs only if other code enables it.
        commentRefreshLayout.setEnableRefresh(false);
        commentRefreshLayout.setEnableLoadMore(false);
        commentRefreshLayout.setEnableAutoLoadMore(true);
        commentRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        commentRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadDynamicDetail(HttpResult.HttpResultLoadState.REFRESH);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadDynamicList(pageNum + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });
        flContent = dialog.findViewById(R.id.fl_content);
        commentLoadView = dialog.findViewById(R.id.wkCRelativeLayout);
        // Retry reloads the detail as a first load, which also rebuilds the comment list.
        commentLoadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadDynamicDetail(HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        commentLoadView.loadState();
        commentRecycler = dialog.findViewById(R.id.recyclerview);
        llComment = dialog.findViewById(R.id.ll_comment);
        tvCommentTap = dialog.findViewById(R.id.tv_comment_tap);
        tvCommentTap.setOnClickListener(this);
        tvSend = dialog.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        // Loading starts before the dialog is shown, so the state view shows progress as soon as
        // it appears.
        loadFirstDetail();
        // 弹窗显示时视频区域缩小到弹窗上方
        float scale = (heightPixels - dialogHeight) / screenHeight;
        // The feed is shifted up by 28% of the screen height while it shrinks, so the video sits
        // above the sheet.
        float translationY = screenHeight * -0.28F;
        dialog.setOnShowListener(di -> onCommentDialogShow(scale, translationY, holder, di));
        dialog.setOnDismissListener(di -> onCommentDialogDismiss(holder, di));
        dialog.show();
    }

    /**
     * Shrinks and lifts the whole feed view over 300 ms and hides the playing page's overlay
     * layout.
     */
    public final void onCommentDialogShow(float scale, float translationY, VideoFeedAdapter.VideoViewHolder holder, DialogInterface dialog) {
        rootView.animate().scaleX(scale).scaleY(scale).translationY(translationY).setDuration(300L)
                .setInterpolator(new DecelerateInterpolator()).start();
        CommonHelper.setViewVisibility(holder.otherLayout, View.GONE);
    }

    /**
     * Restores scale and position over 300 ms, clears commentShowing, which showCommentDialog set,
     * and shows the overlay layout again.
     */
    public final void onCommentDialogDismiss(VideoFeedAdapter.VideoViewHolder holder, DialogInterface dialog) {
        rootView.animate().scaleX(1.0F).scaleY(1.0F).translationY(0.0F).setDuration(300L)
                .setInterpolator(new DecelerateInterpolator()).start();
        if (dynamicAdapter != null) {
            dynamicAdapter.commentShowing = false;
        }
        CommonHelper.setViewVisibility(holder.otherLayout, View.VISIBLE);
    }

    public final void loadFirstDetail() {
        loadDynamicDetail(HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Fetches the dynamic's detail, then in this order builds a new comment adapter, fills the
     * header and loads the first comment page. A first load shows progress and hides the input bar
     * until a detail arrives. The main feed's refresh spinner is finished on every outcome.
     */
    private void loadDynamicDetail(HttpResult.HttpResultLoadState loadState) {
        if (api == null) {
            return;
        }
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            commentLoadView.loadState();
            CommonHelper.setViewVisibility(llComment, View.GONE);
        }
        api.getDynamicDetail(currentPostId, new AppApiRepository.ResultCallback<BaseBean<List<SquareDynamicBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<SquareDynamicBean>> result) {
                if (result.isStatu()) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        commentLoadView.loadSuccess();
                        CommonHelper.setViewVisibility(llComment, View.VISIBLE);
                        currentDynamic = result.getData().get(0);
                        setupCommentRecycler(currentDynamic.getOwner_id());
                        initData();
                        loadComments(FIRST_PAGE, loadState);
                    } else {
                        commentLoadView.loadNoData();
                    }
                } else {
                    commentLoadView.loadFail();
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                commentLoadView.loadNetError();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * When judgmentIsUnlock returns true nothing happens. Otherwise the parent id is stored and
     * CommentActivity opens with a reply hint; the text comes back later as a SEND_COMMENT event,
     * which sendComment posts.
     */
    public void replyToComment(SquareCommentBean bean) {
        if (ClickToJudgeUtil.judgmentIsUnlock(mContext, "")) {
            return;
        }
        replyCommentId = bean.id;
        replyPending = true;
        CommentActivity.startCommentActivity(mContext, getString(R.string.reply) + bean.owner_name, bean.owner_id);
    }

    /**
     * refreshType is compared with FIRST_PAGE as a page number. A first page replaces commentList,
     * any other page is appended to it. The request only names the post.
     */
    public void loadComments(int refreshType, HttpResult.HttpResultLoadState loadState) {
        if (refreshType == FIRST_PAGE) {
            commentRefreshLayout.setEnableLoadMore(false);
            commentRefreshLayout.resetNoMoreData();
            commentCursor = 0;
        }

        api.getDynamicComments(currentPostId, new AppApiRepository.ResultCallback<BaseBean<List<SquareCommentBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<SquareCommentBean>> result) {
                if (result.getCode() == 0) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            commentLoadView.loadSuccess();
                        }
                        if (refreshType == FIRST_PAGE) {
                            commentPageNum = FIRST_PAGE;
                            commentList.clear();
                        } else {
                            commentPageNum++;
                        }
                        commentList.addAll(result.getData());
                        commentAdapter.setList(commentList);
                        // A full page of 20 leaves load-more open; a shorter page such as 7 marks
                        // no more data and, on first load or refresh, stops the footer from
                        // following the content.
                        if (result.getData().size() == PAGE_SIZE) {
                            commentRefreshLayout.finishLoadMore();
                        } else {
                            commentRefreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                commentRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        commentCursor = commentList.get(commentList.size() - 1).id;
                    } else {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            commentRefreshLayout.setEnableLoadMore(false);
                        } else {
                            commentRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        commentRefreshLayout.setEnableLoadMore(false);
                    } else {
                        commentRefreshLayout.finishLoadMore();
                    }
                }
                commentRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    commentRefreshLayout.setEnableLoadMore(false);
                } else {
                    commentRefreshLayout.finishLoadMore();
                }
                commentRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The type argument carries the userid from the 123 event. The parent id is replyCommentId.
     */
    private void sendComment(String text, int type) {
        // On success COMMENT_DYNAMIC is broadcast; this fragment's own handler then raises the
        // count and reloads the first comment page.
        api.addDynamicComment2(mContext, type, currentDynamicId, replyCommentId, text, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    showToast(result.getMsg());
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.dynamicId = currentDynamicId;
                    eventBusEntity.commentConent = text;
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.COMMENT_DYNAMIC, eventBusEntity));
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    // 删除评论
    private void reportComment(int postId, int commentId, int position) {
        // Deletes the comment on the server, then removes the row at the captured position only if
        // it still exists: with 5 rows, position 5 is skipped.
        if (api != null) {
            api.removeDailyComment(postId, commentId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    if (result.isStatu() && commentAdapter != null && commentAdapter.getData().size() > position) {
                        commentAdapter.removeAt(position);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    // 非本人且未展示过评论栏的动态，2秒后显示评论栏
    private void scheduleShowComment(int position, LinearLayout layout) {
        // Any earlier pending task is cancelled, so only the latest position can reveal its bar.
        // It is posted 2000 ms ahead with the fragment token and is removed in onDestroy.
        if (pendingShowCommentTask != null) {
            mainHandler.removeCallbacks(pendingShowCommentTask);
        }
        if (dynamicList != null && position >= 0 && position < dynamicList.size()) {
            SquareDynamicBean bean = dynamicList.get(position);
            if (bean.getOwner_id() != TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()) && !bean.isbShowComment()) {
                pendingShowCommentTask = () -> showCommentBar(position, layout);
                mainHandler.postAtTime(pendingShowCommentTask, this, SystemClock.uptimeMillis() + 2000L);
            }
        }
    }

    /**
     * Marking the bean as shown means scheduleShowComment never schedules that item again; the
     * bounds check covers the list having shrunk during the 2 s wait.
     */
    public final void showCommentBar(int position, LinearLayout layout) {
        if (dynamicList != null && position >= 0 && position < dynamicList.size()) {
            dynamicList.get(position).setbShowComment(true);
            CommonHelper.setViewVisibility(layout, View.VISIBLE);
        }
    }

    // ========== Gift Animation ==========
    public void showGiftAnimation(String url, String giftName, String userName) {
        // The URL suffix picks the renderer: ".gif" uses the drawee at screen size, ".mp4" uses
        // the video view, which stays hidden until rendering starts, and anything else plays once
        // as SVGA. Any earlier overlay is removed first, and the new one is centred in flContent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            removeAnimationView();
            boolean isGif = url.endsWith(".gif");
            boolean isMp4 = url.endsWith(".mp4");
            animationView = LayoutInflater.from(mContext).inflate(R.layout.layout_animation, null);
            SimpleDraweeView draweeView = animationView.findViewById(R.id.sdv_animation);
            SVGAImageView svgaView = animationView.findViewById(R.id.svga_animation);
            RGBAVideoView videoView = animationView.findViewById(R.id.video_view);
            if (isGif) {
                CommonHelper.setViewVisibility(draweeView, View.VISIBLE);
                CommonHelper.setViewVisibility(svgaView, View.GONE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
                ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth(mContext);
                layoutParams.height = DeviceUtil.getScreenHeight(mContext);
            } else if (isMp4) {
                CommonHelper.setViewVisibility(draweeView, View.GONE);
                CommonHelper.setViewVisibility(svgaView, View.GONE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
            } else {
                CommonHelper.setViewVisibility(draweeView, View.GONE);
                CommonHelper.setViewVisibility(svgaView, View.VISIBLE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
                svgaView.setLoops(1);
                svgaView.setClearsAfterDetached(true);
                svgaView.setFillMode(SVGAImageView.FillMode.Clear);
                ViewGroup.LayoutParams layoutParams = svgaView.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth(mContext);
                layoutParams.height = DeviceUtil.getScreenHeight(mContext);
            }
            ((TextView) animationView.findViewById(R.id.tv_name)).setText(giftName);
            SpanUtils.with((TextView) animationView.findViewById(R.id.tv_who)).append(userName).setBold()
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.white)).appendSpace(1)
                    .append(getString(R.string.give_away))
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.white)).create();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            flContent.addView(animationView, params);
            if (isGif) {
                GlideImageLoad.loadOneTimeGif(mContext, url, animationView, draweeView, new GifController.GifEndListener() {
                    @Override
                    public void onEnd(View endView) {
                        try {
                            if (endView != null && endView.getParent() != null && endView.getParent() instanceof FrameLayout) {
                                flContent.removeView(endView);
                                CommonHelper.setViewVisibility(endView, View.GONE);
                            }
                        } catch (Exception e) {
                            CommonHelper.setViewVisibility(endView, View.GONE);
                            e.printStackTrace();
                        }
                    }
                });
            } else if (isMp4) {
                playVideoAnimation(url, videoView);
            } else {
                // The SVGA file is decoded from the URL; when the single loop finishes, the
                // overlay held in animationView is removed from flContent.
                SVGAParser.Companion.shareParser().decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (svgaView != null) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaView.setCallback(new SVGACallback() {
                                @Override
                                public void onFinished() {
                                    try {
                                        if (animationView != null
                                                && animationView.getParent() != null
                                                && animationView.getParent() instanceof FrameLayout) {
                                            flContent.removeView(animationView);
                                            CommonHelper.setViewVisibility(animationView, View.GONE);
                                        }
                                    } catch (Exception e) {
                                        CommonHelper.setViewVisibility(animationView, View.GONE);
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onRepeat() {
                                }

                                @Override
                                public void onStep(int frame, double percentage) {
                                }
                            });
                            svgaView.setImageDrawable(drawable);
                            svgaView.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                }, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The overlay is removed on completion and on error, and the video view becomes visible only
     * once its first frame renders.
     */
    private void playVideoAnimation(String url, RGBAVideoView videoView) {
        videoView.setVideoUrl(url, new RGBAVideoView.OnResultCallBack() {
            @Override
            public void onCompletion() {
                removeAnimationView();
            }

            @Override
            public void onError() {
                removeAnimationView();
            }

            @Override
            public void onRenderStart() {
                CommonHelper.setViewVisibility(videoView, View.VISIBLE);
            }
        });
    }

    // ========== Click ==========
    @Override
    public void onClick(View view) {
        // One handler serves the comment header and the dialog's input views; all of them act on
        // currentDynamic.
        switch (view.getId()) {
            case R.id.siv_user_header:
            case R.id.tv_name: {
                SquareDynamicBean bean = currentDynamic;
                if (bean != null) {
                    PersonalHomepageActivity.start(mContext, bean.getOwner_id());
                }
                break;
            }
            case R.id.tv_comment_tap:
            case R.id.tv_send:
                // When judgmentIsUnlock returns true the composer does not open. Otherwise
                // replyCommentId is reset to -1 so the new text is not posted as a reply.
                if (ClickToJudgeUtil.judgmentIsUnlock(mContext, "")) {
                    return;
                }
                if (currentDynamic != null) {
                    replyCommentId = -1;
                    replyPending = true;
                    CommentActivity.startCommentActivity(mContext, getString(R.string.txt_comment_tip), currentDynamic.getOwner_id());
                }
                break;
            case R.id.tv_follow:
                if (currentDynamic != null) {
                    // Type 1 follows and 3 unfollows, matching the values used by the more menu.
                    followCurrentOwner(1);
                }
                break;
            case R.id.tv_followed:
                if (currentDynamic != null) {
                    followCurrentOwner(3);
                }
                break;
            default:
                break;
        }
    }

    // ========== EventBus ==========
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Runs on the main thread. Some events trigger a reload, the comment events drive posting
        // and refreshing comments, and the voice and pause events update local state.
        switch (event.getCode()) {
            case EventBusConfig.UPDATE_SQUARE_LIST:
                refreshIfReady();
                break;
            case EventBusConfig.SEND_COMMENT:
                // Text is posted only when this fragment opened the composer; the event's userid
                // field is passed as sendComment's type argument.
                if (replyPending && event.getData() != null) {
                    replyPending = false;
                    EventBusEntity controlEventBusEntity = (EventBusEntity) event.getData();
                    if (!TextUtils.isEmpty(controlEventBusEntity.commentConent)) {
                        sendComment(controlEventBusEntity.commentConent, controlEventBusEntity.userid);
                    }
                }
                break;
            case EventBusConfig.RELEASE_DYNAMIC_SUCCESS:
            case EventBusConfig.SEE_OTHER_DYNAMIC:
            case EventBusConfig.UNBLACK_OTHER:
                // autoRefresh goes through onRefresh, which clears the location and reloads page 1
                // through the task gate.
                if (isPrepared && mHasLoadedOnce) {
                    refreshLayout.autoRefresh();
                }
                break;
            case EventBusConfig.REMOVE_LIVE_ACTIVITY:
                cachedDynamic = null;
                break;
            case EventBusConfig.FOLLOW_USER:
                // 关注
                if (tabType == 2 && !isVisible) {
                    // When tab 2 is not visible, a follow change reloads it, but only after its
                    // first load.
                    if (isPrepared && mHasLoadedOnce) {
                        refreshLayout.autoRefresh();
                    }
                    break;
                }
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                }
                break;
            case EventBusConfig.UNFOLLOW_USER:
                // 取消关注
                if (tabType == 2) {
                    // As with FOLLOW_USER, a hidden tab 2 reloads after its first load.
                    if (!isVisible) {
                        if (isPrepared && mHasLoadedOnce) {
                            refreshLayout.autoRefresh();
                        }
                        break;
                    }
                    if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                        EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                    }
                    break;
                }
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                }
                break;
            case EventBusConfig.UNPICK_DYNAMIC:
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                }
                break;
            case EventBusConfig.UNSEE_OTHER_DYNAMIC:
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                }
                break;
            case EventBusConfig.SEND_EMOTICONS:
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                }
                break;
            case EventBusConfig.CLEAR_VOICE_PLAYING:
                // 停止第一条正在播放语音的动态
                if (dynamicList != null && !dynamicList.isEmpty()) {
                    // Only the first dynamic flagged as playing voice is cleared.
                    for (SquareDynamicBean bean : dynamicList) {
                        if (bean.isbPlayVoice()) {
                            bean.setbPlayVoice(false);
                            break;
                        }
                    }
                }
                break;
            case EventBusConfig.CANCEL_COMMENT:
                replyPending = false;
                break;
            case EventBusConfig.DELETE_DYNAMIC:
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                }
                break;
            case EventBusConfig.BLACK_OTHER:
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                }
                break;
            case EventBusConfig.PICK_DYNAMIC:
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                }
                break;
            case EventBusConfig.COMMENT_DYNAMIC:
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                    // Applies only when the comment is for the dynamic whose detail is loaded. The
                    // comment count is raised by one, the header label is set from the total
                    // count, and the first comment page reloads as a refresh.
                    if (currentDynamic != null && eventBusEntity.dynamicId == currentDynamic.getId()) {
                        currentDynamic.setComment_cnt(currentDynamic.getComment_cnt() + 1);
                        tvAllReply.setText(getString(R.string.all_s_reply, String.valueOf(currentDynamic.getCommenttotalCnt())));
                        loadComments(FIRST_PAGE, HttpResult.HttpResultLoadState.REFRESH);
                    }
                }
                break;
            case EventBusConfig.SQUARE_ITEM_COLLECT:
                if (event.getData() != null) {
                    SquareDynamicBean bean = (SquareDynamicBean) event.getData();
                }
                break;
            case EventBusConfig.GODDESS_CONTEST_SHOW_HIDE:
                if (event.getData() != null) {
                    // The event data is cast to Boolean and unboxed for the comparison.
                    Boolean isPause = (Boolean) event.getData();
                    if (isPaused != isPause) {
                        isPaused = isPause;
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only if the fragment is visible, resumed, prepared and already loaded,
        // but autoPlay is turned back on in every case.
        if (isVisibleAndLoaded()) {
            resumeAdapter();
        }
        if (dynamicAdapter != null) {
            dynamicAdapter.autoPlay = true;
        }
    }

    @Override
    public void onPause() {
        // Pausing also turns autoPlay off, so the adapter does not start a video while the
        // fragment is in the background.
        super.onPause();
        if (dynamicAdapter != null) {
            dynamicAdapter.pausePlayback();
            dynamicAdapter.autoPlay = false;
        }
    }

    @Override
    public void onStop() {
        // Pauses again on stop.
        super.onStop();
        if (dynamicAdapter != null) {
            dynamicAdapter.pausePlayback();
        }
    }

    public void releaseAdapter() {
        // Delegates to the adapter's refreshPlayingItem.
        if (dynamicAdapter != null) {
            dynamicAdapter.refreshPlayingItem();
        }
    }

    public void resumeAdapter() {
        // Requires the pager as well as the adapter, which are both set in initView.
        if (dynamicAdapter != null && viewPager != null) {
            dynamicAdapter.resumePlayback();
        }
    }

    public void autoRefreshIfReady() {
        // Does nothing before the first load or before the refresh layout exists.
        if (isPrepared && mHasLoadedOnce && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Empties the adapter, pauses playback and turns autoPlay off before reloading page 1; the
     * load's success or failure handling sets autoPlay back to true.
     */
    public void refreshIfReady() {
        // 页面正在滑动时跳过刷新
        if (isPageScrolling) return;
        if (!isPrepared || !mHasLoadedOnce || refreshLayout == null) return;
        if (dynamicAdapter != null) {
            dynamicAdapter.clearItems();
            dynamicAdapter.pausePlayback();
            dynamicAdapter.autoPlay = false;
            loadWithTaskGate(FIRST_PAGE, HttpResult.HttpResultLoadState.REFRESH);
        }
    }

    /**
     * Clearing mHasLoadedOnce lets lazyLoad run a new first load the next time the tab becomes
     * visible.
     */
    public void resetOnRefresh() {
        mHasLoadedOnce = false;
        if (!isPrepared) return;
        refreshLayout.resetNoMoreData();
    }

    // ========== Filter ==========
    public void setFilters(int f1, int f2, int f3, int f4, int f5) {
        // Calls made before the first load return without storing the values. Later calls store
        // all five filters and reload page 1 as a refresh.
        if (!isPrepared || !mHasLoadedOnce || refreshLayout == null) return;
        this.filterOne = f1;
        this.filterTwo = f2;
        this.filterThree = f3;
        this.filterFour = f4;
        this.filterFive = f5;
        loadWithTaskGate(FIRST_PAGE, HttpResult.HttpResultLoadState.REFRESH);
    }

    /**
     * Returns the shared static handler, so result posts from anonymous callbacks can use the
     * fragment as token.
     */
    private static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Hides the progressLoading view in each page currently attached to the pager's RecyclerView;
     * pages that are not attached keep their own state.
     */
    public final void hideLoadingViews() {
        RecyclerView pagerRecycler = (RecyclerView) viewPager.getChildAt(0);
        for (int i = 0; i < pagerRecycler.getChildCount(); i++) {
            View childAt = pagerRecycler.getChildAt(i);
            if (childAt != null) {
                CenterLineLoadingView loadingView = childAt.findViewById(R.id.progressLoading);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Removes the overlay only when its parent is a FrameLayout, and only then sets the field to
     * null; exceptions are logged and swallowed.
     */
    private void removeAnimationView() {
        try {
            if (animationView != null && animationView.getParent() != null) {
                if (animationView.getParent() instanceof FrameLayout) {
                    flContent.removeView(animationView);
                    CommonHelper.setViewVisibility(animationView, View.GONE);
                    animationView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
