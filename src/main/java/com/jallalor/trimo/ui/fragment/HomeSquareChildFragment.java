/*
 * Shows one tab of a social "square" feed of posts, loaded page by page from the server and
 * rendered by the inner multi-type adapter, with video autoplay, voice clips, likes, follows,
 * gifts, comments, sharing and a live-activity banner. loadData decides between a single-post
 * "baby daily" feed and loadSquareList; for pageType 3 loadSquareList first obtains a location
 * through requestLocation, startLocation and the GpsManager callback or a timeout, then replays
 * the saved request from onLocationResult. Server rows end up in dynamicList, the same list object
 * the adapter displays, and changes are applied through runOnAdapter, which locks that list and
 * then notifies the adapter. EventBus events from other screens (follow, block, delete, comment,
 * gift, collect, live activity) patch dynamicList in place or trigger a refresh. The static
 * mainHandler, locationHandler and placeholderBean, and HomeSquareFragment's static gift-animation
 * flag, are shared with every other instance.
 */
package com.jallalor.trimo.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;

import app.core.RandomLists;
import app.dialog.LiveActivityDialog;
import app.dialog.ShareDialog;
import app.feed.GiftAdapter;
import app.social.AppApiRepository;


import org.greenrobot.eventbus.Subscribe;

import cn.rongcloud.rtc.base.RCRTCLiveRole;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.permissions.XXPermissions;
import com.jallalor.livekit.LiveActivity;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerFlowBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.SquareDynamicCommentBean;
import com.jallalor.networklib.bean.SquareDynamicVBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.CommentActivity;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.game.PlayerActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.trimo.ui.square.Report2Activity;
import com.jallalor.trimo.util.location.GpsManager;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.gsyvideoplayer.EmptyControlVideoPlayer;
import com.jallalor.yyhj_lib.gsyvideoplayer.ScrollCalculatorHelper;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.GameBean;
import com.jallalor.yyhj_lib.model.GlobalCmdBean;
import com.jallalor.yyhj_lib.model.InteractiveEmoticonsBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.ClickToJudgeUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TimeUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.ViewShowUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKProgressBar;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.jallalor.yyhj_lib.widget.hotheart.HeartFrameLayout;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import androidx.core.content.ContextCompat;

import com.jallalor.trimo.util.location.LocationListener2;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.ThreadMode;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.jallalor.trimo.route.HostPageType;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class HomeSquareChildFragment extends BaseRxLazyFragment implements LocationListener2 {
    /**
     * Static, so all instances see the same value; addPlaceholder inserts whatever it holds at row
     * 0, and the live-activity removal events set it to null before the banner row is removed.
     */
    public static SquareDynamicBean placeholderBean;
    /**
     * Page numbering starts at 1: loadSquareList and loadBabyDaily treat page 1 as a reset of
     * cursors, load-more state and the list.
     */
    public static final int FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 20;
    /**
     * Both handlers are static, shared by every instance, and run on the main looper. onDestroy
     * removes only this instance's gift and comment tasks and its location timeout.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler locationHandler = new Handler(Looper.getMainLooper());
    /**
     * Saved together with pendingPage when a pageType 3 load has to wait for a location fix;
     * onLocationResult calls loadData again with both values.
     */
    public HttpResult.HttpResultLoadState pendingLoadState;
    /**
     * The dialog opened by showGiftDialog; sendInteractiveGift deducts the chosen gift from it and
     * dismisses it after the server accepts.
     */
    public InteractiveGift3Dialog giftDialog;
    /**
     * Set by setPageType; used for gift animations, the task-guide rectangle and the bottom bar
     * and release button. Most call sites check it for null.
     */
    public HomeSquareFragment parentFragment;
    /**
     * Set by onCommentClick when CommentActivity is opened; a SEND_COMMENT event is acted on only
     * while it is true and clears it, so one typed comment produces one request for
     * commentDynamicId.
     */
    public boolean awaitingComment;
    /**
     * The post id captured by onCommentClick; sendComment posts to it and also reports it in the
     * COMMENT_DYNAMIC event.
     */
    public int commentDynamicId;
    /**
     * Built in initRecyclerView from the ids of the video container, player, top and bottom
     * markers, cover, loading bar and play button of a post row.
     */
    public ScrollCalculatorHelper scrollCalculatorHelper;
    /**
     * Delayed tasks posted on mainHandler by scheduleGiftEffect and scheduleCommentBox; every
     * onScrolled call removes both, and onDestroy removes and nulls them.
     */
    public Runnable giftTask;
    public Runnable commentTask;
    /**
     * The widgets of the row whose voice clip was last started (also voiceAnim when a playing row
     * is rebound), so resetVoice can restore them from anywhere.
     */
    public ImageView voiceIcon;
    public ImageView voiceSpectrum;
    public SVGAImageView voiceAnim;
    /**
     * Created on first use by requestLocation; getLastKnownLocation reads it after a location
     * timeout.
     */
    public LocationManager locationManager;
    /**
     * The 500 ms fallback posted by startLocation; stopLocation removes it so it cannot fire after
     * a real fix has arrived.
     */
    public Runnable locationTimeoutTask;
    //视频
    public GSYVideoOptionBuilder videoPlayerManager;
    /**
     * The live-activity dialog last created by showLiveActivityDialog; joinLiveActivity updates
     * its join state after a successful request.
     */
    public LiveActivityDialog livePopup;
    /**
     * The game icon of row 0, captured in convert only when useLegacyFeed is false; showTaskGuide
     * reads its on-screen rectangle for the parent's task guide.
     */
    public View anchorView;
    /**
     * Inflated once and kept across view recreation; onCreateView detaches it from any old parent
     * before returning it again.
     */
    public View rootView;
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ImageView topButton;
    /**
     * Selects the list mode: 2 uses getSquareDynamics and plain paging, 3 needs a location before
     * loading, other values use getSquareDynamicsV with recommendation mixing. Saved to the
     * instance state under "state".
     */
    public int pageType;
    /**
     * Wraps dynamicList itself, so any change to that list shows after a notify.
     */
    public SquareDynamicAdapter squareAdapter;
    /**
     * The block confirmation dialog; its yes button calls blockUser for the chosen post.
     */
    public CommonDialog blockDialog;
    public AppApiRepository dynamicApi;    //动态 Api
    public SharedManager sharedManager;  //共享数据
    public OtherManager otherManager;  //用户数据
    /**
     * Page number to replay after a location fix; see pendingLoadState.
     */
    public int pendingPage;
    public SparseIntArray itemHeights = new SparseIntArray(); // 缓存高度
    public int pendingScrollPos = -1; // 目标滚动位置
    /**
     * Set by smoothScrollToItem when the target lies below the screen; the scroll listener clears
     * it at the next idle state and calls smoothScrollToItem(pendingScrollPos) again to align the
     * row to the top.
     */
    public boolean pendingScroll = false;
    /**
     * Refreshed by getScrollOffset each time it runs.
     */
    public int firstVisiblePos = 0;
    public int lastVisiblePos = 0;
    public int anchorPos = 0;
    /**
     * Row position whose gifts last started the parent's gift animation in showGiftEffect.
     */
    public int giftPosition = -1;
    /**
     * Backing list of the adapter and the list that every event handler edits; runOnAdapter
     * synchronizes on this object.
     */
    public List<SquareDynamicBean> dynamicList = new ArrayList<>();  //List集合
    /**
     * Used only by the getSquareDynamicsV path: collects the server rows of all loaded pages plus
     * the blogger placeholder, and dynamicList is rebuilt from it with recommendations on each
     * page.
     */
    public List<SquareDynamicBean> displayList = new ArrayList<>();  //List集合
    /**
     * Paging cursors sent to the server: cursorId is the id of the last received row and
     * recommendCursor the id of the last received recommendation; both are 0 on page 1.
     */
    public int cursorId = 0;
    public int recommendCursor = 0;
    /**
     * Empty strings mean "no fix yet"; for pageType 3 a first load or refresh with any of them
     * empty goes through the location flow first. onRefresh clears all three so every
     * pull-to-refresh fetches a new position.
     */
    public String address = "";
    public String longitude = "";
    public String latitude = "";
    /**
     * Changed by the GODDESS_CONTEST_SHOW_HIDE event; a change of value triggers notifyAdapter.
     */
    public boolean inForeground = false;  //是否在前台
    /**
     * True while a loadSquareList request is in flight; touchIntercept returns it, so the
     * RecyclerView's touch listener consumes touches during loading. Both callbacks of each
     * request reset it to false.
     */
    public boolean touchAllowed = false;
    /**
     * Last loaded page; onLoadMore requests currentPage + 1, a non-empty page 1 resets it to 1 and
     * each later non-empty page adds one.
     */
    public int currentPage = 1;
    public Runnable hideGiftTask = null;   //礼物任务
    /**
     * Filter values set by applyFilter and sent with every square list request; all start at 0.
     */
    public int filterDistance = 0;
    public int filterRange = 0;
    public int filterSort = 0;
    public int filterStatus = 0;
    public int filterType = 0;
    /**
     * When true, loadData goes straight to loadSquareList. When false, loadData first checks the
     * newbie tasks and sets it true once the baby-game task is no longer open, so the check stops.
     */
    public boolean useLegacyFeed = true;
    /**
     * Guards pickDynamic: while a like or unlike request is pending, further taps are ignored;
     * both callbacks clear it.
     */
    public boolean commentInProgress = false;
    /**
     * Blogger recommendation page: 0 for the first request, set to 1 after any successful
     * response.
     */
    public int bloggerPage = 0;
    /**
     * Cleared by refreshWithoutToast so a timed-out location attempt stays silent;
     * onLocationTimeout sets it back after each attempt.
     */
    public boolean showTimeoutToast = true;

    /**
     * Arguments start empty; the caller supplies pageType and the parent through setPageType.
     */
    public static HomeSquareChildFragment newInstance() {
        HomeSquareChildFragment fragment = new HomeSquareChildFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * collect is 1 to collect and 0 to remove (onCollectClick flips the current state). Only a
     * success status updates the bean and icon; the SQUARE_ITEM_COLLECT event then syncs other
     * rows with the same id, including this fragment's own through onCollectEvent.
     */
    private void collectDynamic(SquareDynamicBean bean, int collect, ImageView collectView) {
        dynamicApi.saveCollect(bean.getId(), collect, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    bean.setIs_collect(collect == 1);
                    collectView.setImageResource(collect == 1 ? R.mipmap.icon_collected : R.mipmap.icon_uncollect);
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SQUARE_ITEM_COLLECT, bean));
                }
            }

            @Override
            public void onError(ApiException error) {
                WKToast.show(error.getDisplayMessage());
            }
        });
    }

    /**
     * Reports a share for the post whose id onShareClick has just stored in
     * AppConfig.environmentIndex; both outcomes are ignored.
     */
    private void reportDailyShare() {
        AppApiRepository api = dynamicApi;
        if (api != null) {
            api.reportDailyShare(AppConfig.environmentIndex, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {
                }

                @Override
                public void onError(ApiException error) {
                }
            });
        }
    }

    /**
     * Loads one page of the square feed and updates the refresh layout and the state view for the
     * given load state. page 1 resets paging; state FISTLOAD shows the full-screen loading state,
     * REFRESH keeps the current rows until new data arrives, any other state is treated as
     * load-more.
     */
    private void loadSquareList(int page, HttpResult.HttpResultLoadState state) {
        if (pageType == 3) {
            HttpResult.HttpResultLoadState firstLoad = HttpResult.HttpResultLoadState.FISTLOAD;
            // 附近：没有定位信息时先定位
            if ((state == firstLoad || state == HttpResult.HttpResultLoadState.REFRESH)
                    && (TextUtils.isEmpty(address) || TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude))) {
                // Only a first load shows the empty state while the location is obtained; a
                // refresh keeps the current rows on screen.
                if (state == firstLoad) {
                    stateLayout.loadNoData();
                }
                // The request is replayed by onLocationResult once latitude, longitude and address
                // are filled in.
                pendingPage = page;
                pendingLoadState = state;
                requestLocation();
                return;
            }
        }
        // Page 1 starts from cursor 0 and re-enables load-more, which an earlier empty or failed
        // first page may have disabled.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            cursorId = 0;
            recommendCursor = 0;
        }
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            CommonHelper.setViewVisibility(stateLayout, View.VISIBLE);
            stateLayout.loadState();
        }
        touchAllowed = true;
        if (pageType == 2) {
            // The literal 20 is the page size; cursorId is 0 on page 1 and the id of the last
            // loaded row afterwards.
            dynamicApi.getSquareDynamics(pageType, address, cursorId, latitude, longitude, 20, 0, filterDistance, filterRange,
                    filterSort, filterStatus, filterType, 0, new AppApiRepository.ResultCallback<BaseBean<List<SquareDynamicBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<SquareDynamicBean>> response) {
                    // Only code 0 with a non-empty list counts as data; an empty list or a
                    // non-zero code falls into the empty-result branches below.
                    if (response.getCode() == 0 && response.getData() != null && !response.getData().isEmpty()) {
                        if (page == 1) {
                            currentPage = 1;
                            // The old rows are cleared only after new data has arrived, so a
                            // failed refresh leaves the previous list visible.
                            runOnAdapter(dynamicList::clear);
                        } else {
                            currentPage = currentPage + 1;
                        }
                        List<SquareDynamicBean> list = response.getData();
                        for (SquareDynamicBean item : list) {
                            // The VIP level shown as "Lv" in each row is derived locally from the
                            // row's score.
                            item.setVipLevel(SaveJsonUtil.getUserLevel(mContext, item.getVipscore()));
                        }
                        runOnAdapter(() -> dynamicList.addAll(list));
                        if (state == HttpResult.HttpResultLoadState.FISTLOAD
                                || state == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                            CommonHelper.setViewVisibility(stateLayout, View.GONE);
                        }
                        // Cursor for the next page: id of the last row in the whole list, e.g.
                        // rows with ids 58..40 give cursorId 40.
                        cursorId = dynamicList.get(dynamicList.size() - 1).getId();
                        refreshLayout.finishLoadMore();
                    } else if (state == HttpResult.HttpResultLoadState.FISTLOAD
                            || state == HttpResult.HttpResultLoadState.REFRESH) {
                        stateLayout.loadNoData();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // Runs for every outcome, so the refresh spinner stops and touches are
                    // released even when nothing was added.
                    refreshLayout.finishRefresh();
                    touchAllowed = false;
                }

                @Override
                public void onError(ApiException error) {
                    showToast(error.getDisplayMessage());
                    // A failed load-more only closes the footer; a failed first load or refresh
                    // swaps to the network-error view, whose retry calls onRetry.
                    if (state != HttpResult.HttpResultLoadState.FISTLOAD
                            && state != HttpResult.HttpResultLoadState.REFRESH) {
                        refreshLayout.finishLoadMore();
                    } else {
                        stateLayout.loadNetError();
                        refreshLayout.setEnableLoadMore(false);
                    }
                    refreshLayout.finishRefresh();
                    touchAllowed = false;
                }
            });
        } else {
            // Same request as above plus recommendCursor; the response carries the post list and a
            // separate recommendation list.
            dynamicApi.getSquareDynamicsV(pageType, address, cursorId, latitude, longitude, 20, 0, filterDistance, filterRange,
                    filterSort, filterStatus, filterType, 0, recommendCursor,
                    new AppApiRepository.ResultCallback<BaseBean<SquareDynamicVBean>>() {
                private void appendToDisplayList(List<SquareDynamicBean> list) {
                    displayList.addAll(list);
                }

                // itemType 2 renders the blogger recommendation layout; the bean carries no id or
                // content until loadBloggerRecommend attaches bloggers.
                private void insertRecommendPlaceholder(int index) {
                    SquareDynamicBean item = new SquareDynamicBean();
                    item.setItemType(2);
                    displayList.add(index, item);
                }

                // Runs on the main looper after onSuccess has prepared the rows; appends them to
                // displayList, may add a blogger placeholder and rebuilds dynamicList from
                // displayList plus the response's recommendations.
                private void applyPage(List<SquareDynamicBean> list, int page1, BaseBean<SquareDynamicVBean> response,
                        HttpResult.HttpResultLoadState state1) {
                    try {
                        runOnAdapter(() -> appendToDisplayList(list));
                        SquareDynamicBean placeholder = null;
                        // 普通用户在第一页随机插入推荐博主
                        if (sharedManager.getIsBlogger() != 1 && page1 == 1) {
                            // Placeholder position for a viewer who is not a blogger, on page 1
                            // only: with 20 rows, max is 8 and index is 2..9; with 5 rows, index
                            // is 2..6 but only 2..4 is inserted; with 2 rows or fewer nothing is
                            // inserted.
                            int max = Math.min(displayList.size(), 8);
                            if (max > 0) {
                                int index = new Random().nextInt(max) + 2;
                                if (index < displayList.size()) {
                                    runOnAdapter(() -> insertRecommendPlaceholder(index));
                                    // Kept by reference so its new position can be found after
                                    // recommendations are mixed in.
                                    placeholder = displayList.get(index);
                                }
                            }
                        }
                        List<SquareDynamicBean> recommends = response.getData().getRecommends();
                        // dynamicList is rebuilt from all displayed pages every time, so mixed-in
                        // recommendations are placed again on each page.
                        dynamicList.clear();
                        if (recommends != null) {
                            List<SquareDynamicBean> mixedList = RandomLists.insertRandomInRange(displayList, recommends, 0,
                                    displayList.size());
                            dynamicList.addAll(mixedList);
                        } else {
                            dynamicList.addAll(displayList);
                        }
                        // Blogger data is fetched for the placeholder's position in the mixed list.
                        // If none comes back, applyBloggerList removes the placeholder row again.
                        if (placeholder != null) {
                            loadBloggerRecommend(dynamicList.indexOf(placeholder));
                        }
                        if (state1 == HttpResult.HttpResultLoadState.FISTLOAD
                                || state1 == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                            CommonHelper.setViewVisibility(stateLayout, View.GONE);
                        }
                        // A refresh jumps back to the first row so the new first page is visible.
                        if (state1 == HttpResult.HttpResultLoadState.REFRESH) {
                            scrollToPositionTop(0);
                        }
                        if (!response.getData().getList().isEmpty()) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        if (!list.isEmpty()) {
                            // The next page is requested after the last server row received.
                            // Recommendations page separately, after the last recommendation received.
                            cursorId = list.get(list.size() - 1).getId();
                        }
                        if (recommends != null && !recommends.isEmpty()) {
                            recommendCursor = recommends.get(recommends.size() - 1).getId();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ApiException error) {
                    showToast(error.getDisplayMessage());
                    if (state != HttpResult.HttpResultLoadState.FISTLOAD
                            && state != HttpResult.HttpResultLoadState.REFRESH) {
                        refreshLayout.finishLoadMore();
                    } else {
                        stateLayout.loadNetError();
                        refreshLayout.setEnableLoadMore(false);
                    }
                    refreshLayout.finishRefresh();
                    touchAllowed = false;
                }

                @Override
                public void onSuccess(BaseBean<SquareDynamicVBean> response) {
                    // Code 0 with rows: names and levels are resolved here, then the list changes
                    // are posted to the main looper so they run after this callback returns. Code
                    // 0 without rows is an empty result; any other code is a load failure.
                    if (response.getCode() == 0) {
                        if (response.getData() != null && !response.getData().getList().isEmpty()) {
                            if (page == 1) {
                                currentPage = 1;
                                // On page 1 only displayList is cleared here; dynamicList is
                                // cleared and rebuilt inside applyPage.
                                runOnAdapter(displayList::clear);
                            } else {
                                currentPage = currentPage + 1;
                            }
                            List<SquareDynamicBean> list = new ArrayList<>();
                            for (SquareDynamicBean item : response.getData().getList()) {
                                item.setVipLevel(SaveJsonUtil.getUserLevel(mContext, item.getVipscore()));
                                // Gift names for the "won in game" and "sent a gift" lines are
                                // looked up from locally saved configuration by gift id.
                                if (item.getGame_data() != null && item.getGame_data().getGift_id() > 0) {
                                    item.setGameGiftName(SaveJsonUtil.getPropNameById(mContext,
                                            item.getGame_data().getGift_id()));
                                }
                                if (item.getGift_data() != null && item.getGift_data().getGift_id() > 0) {
                                    item.setGiftName(SaveJsonUtil.getPropNameById(mContext,
                                            item.getGift_data().getGift_id()));
                                }
                                list.add(item);
                            }
                            mainHandler.post(() -> applyPage(list, page, response, state));
                        } else {
                            if (state != HttpResult.HttpResultLoadState.FISTLOAD
                                    && state != HttpResult.HttpResultLoadState.REFRESH) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                stateLayout.loadNoData();
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }
                    } else {
                        if (state != HttpResult.HttpResultLoadState.FISTLOAD
                                && state != HttpResult.HttpResultLoadState.REFRESH) {
                            refreshLayout.finishLoadMore();
                        } else {
                            // A non-zero code shows the failure view (loadFail), distinct from the
                            // network-error view used in onError.
                            stateLayout.loadFail();
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                    // Runs before the posted applyPage, so the spinner stops and touches are
                    // released while the rows are still being applied.
                    refreshLayout.finishRefresh();
                    touchAllowed = false;
                }
            });
        }
    }

    /**
     * Returns the newer of the last GPS and network fixes, or whichever exists. E.g. GPS time 1000
     * and network time 2000 give the network fix; equal times also give the network fix. A
     * SecurityException leaves both null, so the result is null.
     */
    private Location getLastKnownLocation() {
        Location networkLocation = null;
        Location gpsLocation = null;
        try {
            if (locationManager.isProviderEnabled("gps")) {
                gpsLocation = locationManager.getLastKnownLocation("gps");
            } else {
                gpsLocation = null;
            }
            if (locationManager.isProviderEnabled("network")) {
                networkLocation = locationManager.getLastKnownLocation("network");
            }
        } catch (SecurityException e) {
        }
        if (gpsLocation != null && networkLocation != null) {
            return gpsLocation.getTime() <= networkLocation.getTime() ? networkLocation : gpsLocation;
        }
        return gpsLocation == null ? networkLocation : gpsLocation;
    }

    /**
     * With both providers off, the settings dialog is shown and the refresh spinner is stopped.
     * Otherwise both location permissions are requested and locating starts only if all are
     * granted; a denial just stops the spinner and the saved request is not replayed.
     */
    private void requestLocation() {
        if (locationManager == null) {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        }
        if (!locationManager.isProviderEnabled("gps") && !locationManager.isProviderEnabled("network")) {
            showLocationSettingsDialog();
            refreshLayout.finishRefresh();
        } else {
            XXPermissions.with(this)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(new PermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean allGranted) {
                    if (allGranted) {
                        startLocation();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            });
        }
    }

    /**
     * Sends an interactive gift to the post's owner. On success the gift is deducted in the
     * dialog, the parent plays the gift animation when the post already has gift data, and
     * SEND_EMOTICONS lets onGiftSent add the current user to the post's gifters.
     */
    private void sendInteractiveGift(SquareDynamicBean bean, int emoticonId, int packageId) {
        dynamicApi.sendEmoticons2(bean.getId(), emoticonId, "", 0, packageId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    showToast(response.getMsg());
                    if (giftDialog != null) {
                        giftDialog.deductSelectedGift();
                        giftDialog.dismiss();
                    }
                    EventBusEntity entity = new EventBusEntity();
                    entity.dynamicId = bean.getId();
                    entity.emoticonId = emoticonId;
                    if (parentFragment != null && bean.getGift_data() != null) {
                        // While this shared flag is set, showGiftEffect returns early, so a
                        // scheduled automatic effect does not start over this one.
                        HomeSquareFragment.giftAnimationShowing = true;
                        EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(mContext,
                                emoticonId);
                        parentFragment.showGiftAnimationFor(propConfById.getGifturl(), propConfById.getName(),
                                bean.getGift_data().getName());
                    }
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SEND_EMOTICONS, entity));
                }
            }

            @Override
            public void onError(ApiException error) {
                showToast(error.getDisplayMessage());
            }
        });
    }

    /**
     * Sets up the layout manager, adapter and scroll handling. Predictive item animations are
     * turned off, 8 rows are prefetched, 10 off-screen rows are cached and the list size is
     * treated as fixed.
     */
    private void initRecyclerView() {
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.fl_video, R.id.video_player, R.id.view_top,
                R.id.view_bottom, R.id.siv_video_cover, R.id.pb_loading, R.id.iv_play);
        LinearLayoutManager manager = new LinearLayoutManager(mContext) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        manager.setInitialPrefetchItemCount(8);
        manager.setRecycleChildrenOnDetach(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        squareAdapter = new SquareDynamicAdapter(dynamicList);
        recyclerView.setAdapter(squareAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                try {
                    // States 1 and 2 are RecyclerView's dragging and settling: every video and
                    // voice clip stops as soon as the list moves, and at idle (0) the best visible
                    // video starts.
                    if (newState == 1 || newState == 2) {
                        GSYVideoManager.releaseAllVideos();
                        GSYVideoManager.onPause();
                        stopVoicePlayback();
                        releaseVisibleVideos();
                    }
                    if (newState == 0) {
                        playBestVisibleVideo();
                    }
                    // Second step of smoothScrollToItem for targets below the screen: once the
                    // first scroll has stopped the target is on screen and can be aligned.
                    if (pendingScroll && newState == 0) {
                        pendingScroll = false;
                        smoothScrollToItem(pendingScrollPos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                try {
                    if (parentFragment != null) {
                        parentFragment.setActivityBottomVisible(true);
                    }
                    // Any scroll cancels pending gift-effect and comment-box tasks, so they only
                    // fire if the list stays still for their full delay.
                    if (giftTask != null) {
                        mainHandler.removeCallbacks(giftTask);
                    }
                    if (commentTask != null) {
                        mainHandler.removeCallbacks(commentTask);
                    }
                    // Negative dy means the content moves toward the top of the feed; on the
                    // square tab that shows the home menu and release button, while positive dy
                    // hides them.
                    if (dy < 0) {
                        if (HomeActivity.currentTabIndex == HomeActivity.TAB_INDEX_SQUARE) {
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SHOW_HOMEPAGE_MENU));
                            if (parentFragment != null) {
                                parentFragment.setReleaseButtonVisible(true);
                            }
                        }
                    } else if (dy > 0 && HomeActivity.currentTabIndex == HomeActivity.TAB_INDEX_SQUARE) {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.HIDE_HOMEPAGE_MENU));
                        if (parentFragment != null) {
                            parentFragment.setReleaseButtonVisible(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Returning true consumes the touch, so the list ignores gestures while touchAllowed is
        // set during loading.
        recyclerView.setOnTouchListener((view, event) -> touchIntercept(view, event));
    }

    /**
     * A recycled row keeps its GiftAdapter, so only the listener and gift list are replaced; a
     * fresh view gets a horizontal layout and a new adapter.
     */
    private void bindGiftUsers(RecyclerView view, List<SquareDynamicBean.GiftsUserBean> list) {
        if (view.getAdapter() != null) {
            ((GiftAdapter) view.getAdapter()).setOnItemClickListener(position -> onGiftItemClick(list, position));
            ((GiftAdapter) view.getAdapter()).setGifts(list);
        } else {
            view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            GiftAdapter giftAdapter = new GiftAdapter();
            giftAdapter.setOnItemClickListener(position -> onNewGiftItemClick(list, position));
            view.setAdapter(giftAdapter);
            giftAdapter.setGifts(list);
        }
    }

    /**
     * Registers with GpsManager and starts updates, then posts the 500 ms timeout.
     * onLocationReceived and onLocationTimeout each end with stopLocation, which removes both the
     * listener and the timeout, so only the first of the two acts on an attempt.
     */
    private void startLocation() {
        locationHandler.removeCallbacks(locationTimeoutTask);
        GpsManager.getInstance(mContext).addListener(this);
        GpsManager.getInstance(mContext).start();
        // 超时后改用最后一次已知位置
        locationHandler.postDelayed(locationTimeoutTask = () -> onLocationTimeout(), 500L);
    }

    /**
     * Decodes the voice animation from assets on each call and starts it in the completion
     * callback, which checks voiceAnim again because the views may have been reset or replaced
     * meanwhile.
     */
    private void playVoiceSvga() {
        SVGAImageView view = voiceAnim;
        if (view != null) {
            view.setLoops(0);
            voiceAnim.setClearsAfterDetached(true);
            voiceAnim.setFillMode(SVGAImageView.FillMode.Clear);
            SVGAParser.Companion.shareParser().decodeFromAssets("svgavoice.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (voiceAnim != null) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        voiceAnim.setImageDrawable(drawable);
                        voiceAnim.startAnimation();
                    }
                }

                @Override
                public void onError() {
                }
            }, null);
        }
    }

    /**
     * Safe to call repeatedly; onDestroy calls it even when no location was requested.
     */
    private void stopLocation() {
        GpsManager.getInstance(mContext).removeListener(this);
        GpsManager.getInstance(mContext).stopLocationUpdates();
        locationHandler.removeCallbacks(locationTimeoutTask);
    }

    /**
     * Restores the play icon, spectrum image and hidden animation of the last played row; it does
     * not stop the audio itself.
     */
    private void resetVoice() {
        if (voiceAnim != null) {
            voiceAnim.stopAnimation();
        }
        if (voiceIcon != null) {
            voiceIcon.setImageResource(R.mipmap.icon_voice_play);
        }
        if (voiceSpectrum != null) {
            CommonHelper.setViewVisibility(voiceSpectrum, View.VISIBLE);
        }
        if (voiceAnim != null) {
            CommonHelper.setViewVisibility(voiceAnim, View.GONE);
        }
    }

    /**
     * Creates the API repository as a lifecycle observer, registers for EventBus and wires the
     * state view, refresh layout, list and top button. The list and adapter must exist before any
     * load, because lazyLoad in onCreateView runs right after this.
     */
    private void initView() {
        dynamicApi = new AppApiRepository();
        getLifecycle().addObserver(dynamicApi);
        sharedManager = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);
        EventBusUtils.register(this);
        stateLayout = (WkRelativeLayout) rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.white);
        stateLayout.setOnReTryListener(() -> onRetry());
        stateLayout.loadState();
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadData(currentPage + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Clearing the location makes a pageType 3 refresh locate again; other page types
                // ignore it except as empty request parameters.
                address = "";
                longitude = "";
                latitude = "";
                loadData(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        initRecyclerView();
        topButton = (ImageView) rootView.findViewById(R.id.iv_top);
        topButton.setOnClickListener(view -> scrollToTop(view));
        refreshConversationInfo();
    }

    /**
     * Copies the post's text field, not any translation currently shown.
     */
    public final void copyDynamicText(SquareDynamicBean bean, View view) {
        DeviceUtil.copyString2Clipbord(mContext, bean.getText());
        showToast(getString(R.string.successful_replication));
    }

    /**
     * Action of the first item in the "more" popup: delete for one's own post, otherwise unfollow
     * (action 3) when already following and follow (action 1) when not.
     */
    public final void onFollowAction(boolean isMine, SquareDynamicBean bean, View view) {
        if (isMine) {
            deleteDynamic(bean);
        } else if (bean.isIs_focus()) {
            followUser(bean, 3);
        } else {
            followUser(bean, 1);
        }
    }

    public final void onBlockClick(SquareDynamicBean bean, View view) {
        showBlockDialog(bean);
    }

    public final void onReportClick(SquareDynamicBean bean, View view) {
        Report2Activity.startTrendReport(mContext, bean.getId());
    }

    /**
     * Fallback when no fix arrived within 500 ms: a last known fix continues through
     * onLocationReceived; without one the toast is shown (unless suppressed) and the spinner
     * stopped, and the saved request is not replayed.
     */
    public final void onLocationTimeout() {
        Location location = getLastKnownLocation();
        if (location != null) {
            onLocationReceived(location);
        } else {
            if (showTimeoutToast) {
                WKToast.show(mContext.getString(R.string.failed_to_obtain_location_due_to_timeout));
            }
            refreshLayout.finishRefresh();
        }
        // A suppressed toast applies to one attempt only.
        showTimeoutToast = true;
        stopLocation();
    }

    /**
     * "Yes" opens the system location settings in a new task; nothing reloads automatically on
     * return, so the user has to refresh again.
     */
    public void showLocationSettingsDialog() {
        new CommonDialog(mContext).setTitle(getString(R.string.txt_loaction_title))
                .setContent(getString(R.string.txt_location_content))
                .setNoTxt(getString(R.string.txt_fou))
                .setYesTxt(getString(R.string.yes))
                .setClickListener(new CommonDialog.OnClickListener() {
            @Override
            public void onNoClick() {
                showToast("No location provider");
            }

            @Override
            public void onYesClick() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Stops all playback and resets visible video rows, then starts the visible video with the
     * best score: visible fraction divided by distance to the screen centre plus one. E.g. screen
     * centre 1000: a fully visible 600 px video at 200..800 scores 1.0/501, one visible at
     * 900..1400 of 600 px scores 0.83/151 and wins. Videos under 70 % visible or more than 30 %
     * above the top are skipped.
     */
    public final void playBestVisibleVideo() {
        RecyclerView list = recyclerView;
        if (list != null && list.getLayoutManager() instanceof LinearLayoutManager) {
            GSYVideoManager.releaseAllVideos();
            GSYVideoManager.onPause();
            stopVoicePlayback();
            releaseVisibleVideos();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            int screenCenter = DeviceUtil.getScreenHeight(mContext) / 2;
            double bestScore = -1.0;
            int bestPosition = -1;
            // 选出可见比例最高且最靠近屏幕中间的视频
            for (; firstPosition <= lastPosition; firstPosition++) {
                View itemView = layoutManager.findViewByPosition(firstPosition);
                if (itemView != null) {
                    View videoLayout = (FrameLayout) itemView.findViewById(R.id.fl_video);
                    if (videoLayout != null && videoLayout.getVisibility() == View.VISIBLE) {
                        Rect rect = new Rect();
                        videoLayout.getGlobalVisibleRect(rect);
                        int top = rect.top;
                        int visibleHeight = rect.bottom - top;
                        int height = videoLayout.getHeight();
                        float visibleRatio = visibleHeight * 1.0F / height;
                        if (!(visibleRatio < 0.7F) && !(top < -height * 0.3F)) {
                            double score = visibleRatio / (Math.abs(top + visibleHeight / 2 - screenCenter) + 1);
                            if (score > bestScore) {
                                bestPosition = firstPosition;
                                bestScore = score;
                            }
                        }
                    }
                }
            }
            // With no qualifying video nothing plays, and the reset above leaves every cover and
            // play button showing.
            if (bestPosition != -1) {
                View itemView = layoutManager.findViewByPosition(bestPosition);
                if (itemView == null) {
                    return;
                }
                StandardGSYVideoPlayer player = (EmptyControlVideoPlayer) itemView.findViewById(R.id.video_player);
                View loadingBar = (WKProgressBar) itemView.findViewById(R.id.pb_loading);
                ImageView playView = (ImageView) itemView.findViewById(R.id.iv_play);
                ImageView coverView = (ImageView) itemView.findViewById(R.id.siv_video_cover);
                loadingBar.setVisibility(View.VISIBLE);
                playView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                if (player != null) {
                    player.startPlayLogic();
                }
            }
        }
    }

    /**
     * The game id comes from the first entry of the post's game_config JSON, or 1 when that is
     * empty or unparsable. The owner opens the player screen; other viewers who are not bloggers
     * open the game page in a browser with game, post, language, token and user id in the query;
     * bloggers only get a toast.
     */
    public final void openGame(boolean isMine, SquareDynamicBean bean) {
        List<GameBean> games;
        int gameId;
        if (!TextUtils.isEmpty(bean.getGame_config())
                && (games = GsonUtils.getListFromGson(bean.getGame_config(), GameBean.class)) != null
                && !games.isEmpty()) {
            gameId = games.get(0).getGameId();
        } else {
            gameId = 1;
        }
        if (isMine) {
            PlayerActivity.launch(mContext, bean.getId(), gameId);
        } else if (sharedManager.getIsBlogger() != 1) {
            String language = AppUtil.LanguageCode(mContext);
            String gameUrl = otherManager.getGameUrl() + "?gameid=" + gameId + "&dailyid=" + bean.getId() + "&lang=" + language
                    + "&subid=0&token=" + sharedManager.getUser_Access_Token() + "&userid=" + sharedManager.getUser_Id();
            // When OtherManager reports getIsProductionOfflineApi as false, the API base URL is
            // added as the host parameter.
            String url = !OtherManager.getInstance(mContext).getIsProductionOfflineApi()
                    ? gameUrl + "&host=" + ApiProvider.getBaseUrl(true) : gameUrl;
            BrowserActivity.newInstanceGame(mContext, getString(R.string.roulette_wheel), url);
        } else {
            showToast(getString(R.string.txt_user_only));
        }
    }

    /**
     * Triggers the layout's own refresh, which calls onRefresh and so also clears the saved
     * location; ignored until the first load has happened.
     */
    public void autoRefresh() {
        if (isPrepared && mHasLoadedOnce) {
            SmartRefreshLayout layout = refreshLayout;
            if (layout != null) {
                layout.autoRefresh();
            }
        }
    }

    /**
     * pick is 1 to like and 3 to unlike (see onLikeClick). Only a success status updates the
     * bean's flag and count and the given like view; no event is sent, so other lists are not
     * updated from here.
     */
    public final void pickDynamic(SquareDynamicBean bean, int pick, TextView likeView) {
        if (commentInProgress) {
            return;
        }
        commentInProgress = true;
        dynamicApi.pickSquareDynamic(mContext, pick, bean.getId(), bean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    if (pick == 1) {
                        bean.setIs_pick(true);
                        bean.setPick_cnt(bean.getPick_cnt() + 1);
                        likeView.setText(String.valueOf(bean.getPick_cnt()));
                        likeView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_sel, 0, 0, 0);
                    } else {
                        bean.setIs_pick(false);
                        bean.setPick_cnt(bean.getPick_cnt() - 1);
                        likeView.setText(String.valueOf(bean.getPick_cnt()));
                        likeView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_nor, 0, 0, 0);
                    }
                }
                commentInProgress = false;
            }

            @Override
            public void onError(ApiException error) {
                showToast(error.getDisplayMessage());
                commentInProgress = false;
            }
        });
    }

    /**
     * Blocks the owner of the post (type 1); the BLACK_OTHER event then removes all of that
     * owner's posts from this list through removeBlockedDynamics.
     */
    public final void blockUser(SquareDynamicBean bean) {
        dynamicApi.blockUser(1, bean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.userid = bean.getOwner_id();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.BLACK_OTHER, entity));
                    showToast(getString(R.string.black_success));
                }
            }

            @Override
            public void onError(ApiException error) {
                showToast(error.getDisplayMessage());
            }
        });
    }

    /**
     * Stores the row's views for resetVoice, replaces the shared player's finish and prepared
     * listeners with ones bound to this post, and starts loading the clip; the UI switches to
     * "playing" only in onVoicePrepared.
     */
    public final void playVoice(SquareDynamicBean bean, ImageView icon, ImageView spectrum, SVGAImageView anim) {
        voiceIcon = icon;
        voiceSpectrum = spectrum;
        voiceAnim = anim;
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(player -> onVoicePlayOver(bean, player));
        MediaPlayUtil.getInstance(mContext)
                .setOnPlayPreparedListener(player -> onVoicePrepared(bean, icon, spectrum, anim, player));
        MediaPlayUtil.getInstance(mContext).playUrlMedia(bean.getVoice());
    }

    /**
     * Requests recommended bloggers (type 3) for the placeholder row at position. With a non-empty
     * list the row gets the bloggers; with an empty or null list the row at that index is removed.
     * An index past the end changes nothing, and on error the row stays and binds with no
     * bloggers.
     */
    public final void loadBloggerRecommend(int position) {
        AppApiRepository api = dynamicApi;
        if (api != null) {
            api.getBloggerFlowList(3, bloggerPage, new AppApiRepository.ResultCallback<BaseBean<List<BloggerFlowBean>>>() {
                private void applyBloggerList(List<BloggerFlowBean> list, int index) {
                    if (list != null && !list.isEmpty() && index < dynamicList.size()) {
                        dynamicList.get(index).setBloggerList(list);
                    } else if (index < dynamicList.size()) {
                        dynamicList.remove(index);
                    }
                }

                @Override
                public void onSuccess(BaseBean<List<BloggerFlowBean>> response) {
                    if (response.isStatu()) {
                        bloggerPage = 1;
                        List<BloggerFlowBean> data = response.getData();
                        runOnAdapter(() -> applyBloggerList(data, position));
                    }
                }

                @Override
                public void onError(ApiException error) {
                }
            });
        }
    }

    /**
     * Reloads page 1 directly, without the pull-down animation and without clearing the saved
     * location, unlike autoRefresh.
     */
    public void refresh() {
        if (isPrepared && mHasLoadedOnce && refreshLayout != null) {
            loadData(1, HttpResult.HttpResultLoadState.REFRESH);
        }
    }

    /**
     * Before the first load has happened the new filter values are not stored at all.
     */
    public void applyFilter(int distance, int range, int sort, int status, int type) {
        if (isPrepared && mHasLoadedOnce && refreshLayout != null) {
            filterDistance = distance;
            filterRange = range;
            filterSort = sort;
            filterStatus = status;
            filterType = type;
            loadData(1, HttpResult.HttpResultLoadState.REFRESH);
        }
    }

    /**
     * Same as refresh, but a location timeout during this load shows no toast.
     */
    public void refreshWithoutToast() {
        if (isPrepared && mHasLoadedOnce && refreshLayout != null) {
            showTimeoutToast = false;
            loadData(1, HttpResult.HttpResultLoadState.REFRESH);
        }
    }

    /**
     * Deletes the user's own post; the DELETE_DYNAMIC event removes it here through
     * removeDeletedDynamic and in any other listening list.
     */
    public final void deleteDynamic(SquareDynamicBean bean) {
        dynamicApi.deleteDynamic2(bean.getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.dynamicId = bean.getId();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.DELETE_DYNAMIC, entity));
                }
            }

            @Override
            public void onError(ApiException error) {
                showToast(error.getDisplayMessage());
            }
        });
    }

    /**
     * action 1 follows and any other value unfollows (3 is used here). The FOLLOW_USER or
     * UNFOLLOW_USER event then updates the follow flags of every row of that owner.
     */
    public final void followUser(SquareDynamicBean bean, int action) {
        dynamicApi.setFollow2(action, bean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.userid = bean.getOwner_id();
                    if (action == 1) {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.FOLLOW_USER, entity));
                        showToast(getString(R.string.followed));
                    } else {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNFOLLOW_USER, entity));
                        showToast(getString(R.string.unfollowed));
                    }
                }
            }

            @Override
            public void onError(ApiException error) {
                showToast(error.getDisplayMessage());
            }
        });
    }

    /**
     * For each visible row, shows the cover and play button, hides the loading bar, clears the
     * row's play_state and releases its player. The size check covers a visible position that no
     * longer exists in dynamicList.
     */
    public final void releaseVisibleVideos() {
        RecyclerView list = recyclerView;
        if (list != null && list.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            for (; firstPosition <= lastPosition; firstPosition++) {
                View itemView = layoutManager.findViewByPosition(firstPosition);
                if (itemView != null) {
                    ImageView coverView = (ImageView) itemView.findViewById(R.id.siv_video_cover);
                    ImageView playView = (ImageView) itemView.findViewById(R.id.iv_play);
                    View loadingBar = (WKProgressBar) itemView.findViewById(R.id.pb_loading);
                    GSYVideoView videoPlayer = (EmptyControlVideoPlayer) itemView.findViewById(R.id.video_player);
                    if (coverView != null) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                    if (playView != null) {
                        playView.setVisibility(View.VISIBLE);
                    }
                    if (loadingBar != null) {
                        loadingBar.setVisibility(View.GONE);
                    }
                    if (firstPosition < dynamicList.size()) {
                        dynamicList.get(firstPosition).setPlay_state(false);
                    }
                    if (videoPlayer != null) {
                        videoPlayer.release();
                    }
                }
            }
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        if (location != null) {
            // The city name is resolved off the main thread; resolveAddress posts the result back
            // to mainHandler.
            new Thread(() -> resolveAddress(location)).start();
        } else {
            refreshLayout.finishRefresh();
        }
        // Updates stop here and the pending timeout is cancelled, so a fix is used only once.
        stopLocation();
    }

    /**
     * Fetches up to 9 private and group conversations starting from timestamp 0 and fills in their
     * titles and portraits from the locally cached user and group info. Group conversations use
     * group info; private and encrypted ones fall through to the user lookup.
     */
    public void refreshConversationInfo() {
        Conversation.ConversationType[] types = {Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP};
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                for (Conversation conversation : list) {
                    boolean isPrivate = conversation.getConversationType().equals(Conversation.ConversationType.PRIVATE);
                    String portrait = null;
                    if (!isPrivate && !conversation.getConversationType().equals(Conversation.ConversationType.ENCRYPTED)) {
                        Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
                        if (groupInfo != null) {
                            conversation.setConversationTitle(groupInfo.getName());
                            if (groupInfo.getPortraitUri() != null) {
                                portrait = groupInfo.getPortraitUri().toString();
                            }
                            conversation.setPortraitUrl(portrait);
                        }
                        continue;
                    }
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                    if (userInfo != null) {
                        conversation.setConversationTitle(RongUserInfoManager.getInstance().getUserDisplayName(userInfo));
                        if (userInfo.getPortraitUri() != null) {
                            portrait = userInfo.getPortraitUri().toString();
                        }
                        conversation.setPortraitUrl(portrait);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
            }
        }, 0L, 9, types);
    }

    /**
     * Runs the change while holding the list's monitor, then notifies outside the lock. A null
     * runnable does nothing, not even a notify.
     */
    public final void runOnAdapter(Runnable runnable) {
        List<SquareDynamicBean> list = dynamicList;
        if (list != null && runnable != null) {
            synchronized (list) {
                runnable.run();
            }
            notifyAdapter();
        }
    }

    /**
     * Schedules both the comment box (2 s, see scheduleCommentBox) and the gift effect for this
     * post after 1 s; a newer call replaces the earlier gift task.
     */
    public final void scheduleGiftEffect(int dynamicId, int position, LinearLayout commentLayout) {
        scheduleCommentBox(position, commentLayout);
        Runnable runnable = giftTask;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        giftTask = () -> showGiftEffect(dynamicId, position);
        mainHandler.postDelayed(giftTask, 1000L);
    }

    public final void notifyAdapter() {
        if (squareAdapter != null) {
            RecyclerView list = recyclerView;
            if (list != null) {
                // notifyDataSetChanged during a layout pass or a scroll can fail or disturb the
                // scroll, so in that case the notify is posted to run after the current frame.
                if (!list.isComputingLayout() && recyclerView.getScrollState() == 0) {
                    try {
                        squareAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    recyclerView.post(() -> notifyDataChanged());
                }
            }
        }
    }

    /**
     * scrollToPosition alone may leave the row partly visible; scrollToPositionWithOffset with 0
     * puts its top at the list's top.
     */
    public final void scrollToPositionTop(int position) {
        RecyclerView list = recyclerView;
        if (list != null && list.getLayoutManager() != null) {
            try {
                recyclerView.scrollToPosition(position);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the comment to the post saved by onCommentClick (the -1 is passed as is). On success
     * COMMENT_DYNAMIC lets onCommentAdded bump the count and show this text as the preview.
     */
    public final void sendComment(String content, int userId) {
        dynamicApi.addDynamicComment2(mContext, userId, commentDynamicId, -1, content, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    showToast(response.getMsg());
                    EventBusEntity entity = new EventBusEntity();
                    entity.dynamicId = commentDynamicId;
                    entity.commentConent = content;
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.COMMENT_DYNAMIC, entity));
                }
            }

            @Override
            public void onError(ApiException error) {
                showToast(error.getDisplayMessage());
            }
        });
    }

    /**
     * Chooses the feed source for this load. With useLegacyFeed false it checks the newbie tasks:
     * an entry marked task_baby_game with done_num 0 loads the baby daily instead. A successful
     * response without that open task sets useLegacyFeed true; a failed or empty response just
     * loads the normal list, so the check repeats next time.
     */
    public final void loadData(int page, HttpResult.HttpResultLoadState state) {
        if (useLegacyFeed) {
            loadSquareList(page, state);
            return;
        }
        // 新手任务未完成时先展示宝贝日常
        dynamicApi.getNewbieTasks(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> response) {
                if (response.isStatu() && response.getData() != null && !response.getData().isEmpty()) {
                    for (TaskBean task : response.getData()) {
                        if ("task_baby_game".equals(task.getMark()) && task.getDone_num() == 0) {
                            loadBabyDaily(page, state);
                            return;
                        }
                    }
                    useLegacyFeed = true;
                }
                loadSquareList(page, state);
            }

            @Override
            public void onError(ApiException error) {
                loadSquareList(page, state);
            }
        });
    }

    /**
     * Estimates the list's vertical scroll offset: the first visible row's hidden part plus the
     * cached heights of the rows above it. E.g. first visible row 2 with top -50 and cached
     * heights 300 and 400 gives 750. Rows never measured count as 0, and only the first visible
     * row's height is cached per call.
     */
    public final int getScrollOffset() {
        firstVisiblePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        lastVisiblePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        try {
            View firstView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(firstVisiblePos);
            if (firstView != null) {
                int offset = -firstView.getTop();  //偏移部分
                itemHeights.put(firstVisiblePos, firstView.getHeight());
                for (int i = 0; i < firstVisiblePos; i++) {
                    offset += itemHeights.get(i);
                }
                return offset;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Lets the next lazyLoad run a first load again; refreshLayout is touched only once the view
     * exists.
     */
    public void resetLoadState() {
        mHasLoadedOnce = false;
        if (!isPrepared) {
            return;
        }
        refreshLayout.resetNoMoreData();
    }

    /**
     * Returns null for a negative or too-large position instead of throwing.
     */
    public final SquareDynamicBean getDynamic(int position) {
        List<SquareDynamicBean> list = dynamicList;
        if (list != null && position >= 0 && position < list.size()) {
            return dynamicList.get(position);
        }
        return null;
    }

    /**
     * Must be called before the first load, since loadSquareList branches on pageType.
     */
    public void setPageType(int type, HomeSquareFragment fragment) {
        pageType = type;
        parentFragment = fragment;
    }

    /**
     * Loads the single "baby daily" post that replaces the feed while the newbie baby-game task is
     * open. Any result ends load-more with "no more data", so this mode never pages. Unlike
     * loadSquareList it does not change touchAllowed.
     */
    public final void loadBabyDaily(int page, HttpResult.HttpResultLoadState state) {
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            cursorId = 0;
            recommendCursor = 0;
        }
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            CommonHelper.setViewVisibility(stateLayout, View.VISIBLE);
            stateLayout.loadState();
        }
        dynamicApi.fetchUserBabyDaily(new AppApiRepository.ResultCallback<BaseBean<SquareDynamicBean>>() {
            private void addDynamic(SquareDynamicBean bean) {
                dynamicList.add(bean);
            }

            private void scrollToFirst() {
                smoothScrollToItem(0);
            }

            private void showTaskGuide() {
                if (parentFragment != null && anchorView != null) {
                    Rect rect = new Rect();
                    anchorView.getGlobalVisibleRect(rect);
                    parentFragment.updateTaskRect(rect);
                }
            }

            @Override
            public void onSuccess(BaseBean<SquareDynamicBean> response) {
                if (response.getCode() == 0) {
                    if (response.getData() == null) {
                        if (state != HttpResult.HttpResultLoadState.FISTLOAD
                                && state != HttpResult.HttpResultLoadState.REFRESH) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        if (state == HttpResult.HttpResultLoadState.FISTLOAD
                                || state == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                            CommonHelper.setViewVisibility(stateLayout, View.GONE);
                        }
                        if (page == 1) {
                            currentPage = 1;
                            runOnAdapter(dynamicList::clear);
                        } else {
                            currentPage = currentPage + 1;
                        }
                        SquareDynamicBean item = response.getData();
                        item.setVipLevel(SaveJsonUtil.getUserLevel(mContext, item.getVipscore()));
                        if (item.getGame_data() != null && item.getGame_data().getGift_id() > 0) {
                            item.setGameGiftName(SaveJsonUtil.getPropNameById(mContext, item.getGame_data().getGift_id()));
                        }
                        if (item.getGift_data() != null && item.getGift_data().getGift_id() > 0) {
                            item.setGiftName(SaveJsonUtil.getPropNameById(mContext, item.getGift_data().getGift_id()));
                        }
                        runOnAdapter(() -> addDynamic(item));
                        // On REFRESH the list scrolls to row 0 after 500 ms and the task guide is
                        // measured after 1000 ms; on other loads the guide is measured after 500
                        // ms. anchorView is only set once row 0 is bound, so it is read after a
                        // delay.
                        HttpResult.HttpResultLoadState refresh = HttpResult.HttpResultLoadState.REFRESH;
                        long delay = 500L;
                        if (state == refresh) {
                            mainHandler.postDelayed(() -> scrollToFirst(), 500L);
                        }
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        refreshLayout.postDelayed(() -> showTaskGuide(), state == refresh ? 1000L : delay);
                    }
                } else {
                    if (state != HttpResult.HttpResultLoadState.FISTLOAD
                            && state != HttpResult.HttpResultLoadState.REFRESH) {
                        refreshLayout.finishLoadMore();
                    } else {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException error) {
                showToast(error.getDisplayMessage());
                if (state != HttpResult.HttpResultLoadState.FISTLOAD && state != HttpResult.HttpResultLoadState.REFRESH) {
                    refreshLayout.finishLoadMore();
                } else {
                    stateLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Shows the comment box of the row after 2 s, replacing any earlier pending task. Own posts
     * and posts whose box is already shown are skipped, as is a position outside the list.
     */
    public final void scheduleCommentBox(int position, LinearLayout commentLayout) {
        Runnable runnable = commentTask;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        List<SquareDynamicBean> list = dynamicList;
        if (list != null && position >= 0 && position < list.size()) {
            SquareDynamicBean bean = dynamicList.get(position);
            //判断是自己的贴子
            if (bean.getOwner_id() != TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()) && !bean.isbShowComment()) {
                commentTask = () -> showCommentBox(position, commentLayout);
                mainHandler.postDelayed(commentTask, 2000L);
            }
        }
    }

    /**
     * Binds a horizontal list of recommended bloggers: each card shows the first photo (or the
     * avatar if there are none), the name and an age line, and opens that blogger's homepage on
     * tap.
     */
    public final void bindBloggerRecommend(RecyclerView view, List<BloggerFlowBean> list) {
        view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        view.setAdapter(new CommonAdapter<BloggerFlowBean>(mContext, R.layout.layout_square_recommend_item, list) {
            @Override
            public void convert(ViewHolder holder, BloggerFlowBean bean, int position) {
                String avatar = bean.getAvatar();
                String picture = bean.getPhotos() != null && !bean.getPhotos().isEmpty() ? bean.getPhotos().get(0)
                        : avatar;
                ImageView avatarView = (ImageView) holder.getView(R.id.iv_avatar);
                GlideImageLoad.loadUpPicture(mContext, picture, avatarView, 8);
                holder.setText(R.id.tv_name, bean.getNick_name());
                holder.setText(R.id.tv_info, DateUtil.getAgeByBirthday(bean.getBirthday())
                        + HomeSquareChildFragment.this.getString(R.string.annum) + " "
                        + DateUtil.getTime2Tower2(mContext, bean.getBirthday()));
                holder.setOnClickListener(R.id.ll_item, view1 -> openHomepage(bean, view1));
            }

            public final void openHomepage(BloggerFlowBean bean, View view1) {
                PersonalHomepage2Activity.start(mContext, bean.getId());
            }
        });
    }

    /**
     * Gravity 48 is Gravity.TOP; the popup's copy item copies the post's text and dismisses.
     */
    public final void showCopyPopup(View view, SquareDynamicBean bean) {
        //置顶弹框
        QuickPopupBuilder.with(this).contentView(R.layout.popup_copy)
                .config(new QuickPopupConfig().gravity(48)
                .backgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                .withClick(R.id.tv_copy, view1 -> copyDynamicText(bean, view1), true)).show(view);
    }

    /**
     * Only the yes button acts; the no button just closes the dialog.
     */
    public final void showBlockDialog(SquareDynamicBean bean) {
        blockDialog = new CommonDialog(mContext).setContent(getString(R.string.txt_immediate_mask))
                .setNoTxt(getString(R.string.cancel))
                .setYesTxt(getString(R.string.immediate_mask)).setbShowClose(false)
                .setClickListener(new CommonDialog.OnClickListener() {
            @Override
            public void onYesClick() {
                blockUser(bean);
            }

            @Override
            public void onNoClick() {
            }
        });
        blockDialog.show();
    }

    /**
     * Opens the gift dialog only when the emoticon configuration has been saved locally; otherwise
     * the tap does nothing.
     */
    public final void showGiftDialog(SquareDynamicBean bean) {
        if (!TextUtils.isEmpty(otherManager.getSaveEmoticonsConf())) {
            giftDialog = InteractiveGift3Dialog.newInstance(true, 2, 4);
            giftDialog.setActionListener(new InteractiveGift3Dialog.GiftActionListener() {
                private void sendGift(SquareDynamicBean dynamic, EmoticonsConfBean.EmoticonsConfListBean gift) {
                    sendInteractiveGift(dynamic, gift.getId(), gift.getPackageId());
                }

                @Override
                public void onChatClickListener() {
                    giftDialog.dismiss();
                }

                @Override
                public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean gift) {
                    int propDiamondById = SaveJsonUtil.getPropDiamondById(mContext, gift.getId());
                    // 没有库存且钻石不足时去充值
                    if (gift.getCnt() <= 0) {
                        long price = propDiamondById;
                        if (price > sharedManager.getDiamond()) {
                            giftDialog.dismiss();
                            MineRechargeGemDialogActivity.start(mContext, 0, price, sharedManager.getDiamond());
                            return;
                        }
                    }
                    new SendInteractiveGiftDialog(mContext)
                            .setContent(gift, UserInfoDataUtil.getUserName(bean.getOwner_name(), bean.getNote_name()))
                            .setClickListener(() -> sendGift(bean, gift)).showDimBehindDisable();
                }
            });
            giftDialog.show(getChildFragmentManager(), "InteractiveGift3Dialog");
        }
    }

    /**
     * Lists the avatars of high-VIP gift senders; tapping one fills the row's VIP banner with that
     * sender's avatar, name, level badge and gift. The banner hides after 2 s when the gift's
     * configuration is found; a new tap first cancels the previous hide task and hides the banner.
     */
    public final void bindVipGifts(RecyclerView view, List<SquareDynamicBean.GiftsUserBean> list, BaseViewHolder holder) {
        ConstraintLayout giftShowLayout = (ConstraintLayout) holder.getView(R.id.cl_vip_gift_show);
        RoundImageView vipAvatar = (RoundImageView) holder.getView(R.id.riv_vip_avatar);
        TextView vipNickname = (TextView) holder.getView(R.id.tv_vip_nickname);
        TextView vipLevel = (TextView) holder.getView(R.id.tv_vip_level);
        TextView vipGiftName = (TextView) holder.getView(R.id.tv_vip_gift_name);
        ImageView vipGiftImage = (ImageView) holder.getView(R.id.iv_vip_gift_image);
        view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        view.setAdapter(new CommonAdapter<SquareDynamicBean.GiftsUserBean>(mContext, R.layout.layout_vip_gift_item, list) {
            private void hideGiftShow(ConstraintLayout layout) {
                CommonHelper.setViewVisibility(layout, View.GONE);
            }

            private void showVipGift(ConstraintLayout layout, SquareDynamicBean.GiftsUserBean bean, RoundImageView avatarView,
                    TextView nicknameView, TextView levelView, TextView giftNameView, ImageView giftImageView, View clicked) {
                if (hideGiftTask != null) {
                    layout.removeCallbacks(hideGiftTask);
                    CommonHelper.setViewVisibility(layout, View.GONE);
                    hideGiftTask = null;
                }
                CommonHelper.setViewVisibility(layout, View.VISIBLE);
                GlideImageLoad.loadHeadImage(mContext, bean.getAvatar(), avatarView);
                nicknameView.setText(bean.getName());
                String level = mContext.getString(R.string.vip_one);
                int vipDrawable = R.mipmap.dialog_vip_level_one_bg;
                // VIP levels 1..6 get their own label and badge; any other value keeps the
                // level-one label and badge set above.
                switch (bean.getVip()) {
                    case 1:
                        level = mContext.getString(R.string.vip_one);
                        break;
                    case 2:
                        level = mContext.getString(R.string.vip_two);
                        vipDrawable = R.mipmap.dialog_vip_level_two_bg;
                        break;
                    case 3:
                        level = mContext.getString(R.string.vip_three);
                        vipDrawable = R.mipmap.dialog_vip_level_three_bg;
                        break;
                    case 4:
                        level = mContext.getString(R.string.vip_four);
                        vipDrawable = R.mipmap.dialog_vip_level_four_bg;
                        break;
                    case 5:
                        level = mContext.getString(R.string.vip_five);
                        vipDrawable = R.mipmap.dialog_vip_level_five_bg;
                        break;
                    case 6:
                        level = mContext.getString(R.string.vip_six);
                        vipDrawable = R.mipmap.dialog_vip_level_six_bg;
                        break;
                    default:
                        break;
                }
                levelView.setText(level);
                levelView.setBackgroundResource(vipDrawable);
                EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(mContext,
                        bean.getGiftid());
                if (emoticonsConfListBean != null) {
                    giftNameView.setText(emoticonsConfListBean.getName());
                    GlideImageLoad.loadNormalPicture(mContext, emoticonsConfListBean.getIcon(), giftImageView);
                    hideGiftTask = () -> hideGiftShow(layout);
                    layout.postDelayed(hideGiftTask, 2000L);
                }
            }

            @Override
            public void convert(ViewHolder itemHolder, SquareDynamicBean.GiftsUserBean bean, int position) {
                RoundImageView avatarView = (RoundImageView) itemHolder.getView(R.id.riv_avatar);
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    GlideImageLoad.loadHeadImage(mContext, bean.getAvatar(), avatarView);
                }
                itemHolder.setOnClickListener(R.id.cl_item,
                        clicked -> showVipGift(giftShowLayout, bean, vipAvatar, vipNickname, vipLevel, vipGiftName,
                                vipGiftImage, clicked));
            }
        });
    }

    /**
     * Builds a new dialog each time from the static CommonService.liveActivity and does nothing
     * when there is none. Joining toggles: a join_status of 1 sends status 2, anything else sends
     * 1. Entering the live room uses the broadcaster role when the current user is the activity's
     * live user, otherwise the audience role.
     */
    public final void showLiveActivityDialog() {
        if (CommonService.liveActivity == null) {
            return;
        }
        if (livePopup != null) {
            livePopup = null;
        }
        livePopup = new LiveActivityDialog(mContext, CommonService.liveActivity).setListener(new LiveActivityDialog.LiveActivityListener() {
            @Override
            public void onJoin() {
                GlobalCmdBean.LiveActivityBean bean = CommonService.liveActivity;
                if (bean == null) {
                    return;
                }
                if (bean.getJoin_status() == 1) {
                    joinLiveActivity((Activity) mContext, CommonService.liveActivity.getId(), 2);
                } else {
                    joinLiveActivity((Activity) mContext, CommonService.liveActivity.getId(), 1);
                }
            }

            @Override
            public void onEnterLive() {
                if (CommonService.liveActivity == null) {
                    return;
                }
                if (TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()) == CommonService.liveActivity.getLive_user_id()) {
                    LiveActivity.startLiveActivity(mContext, CommonService.liveActivity.getRoom_id(),
                            RCRTCLiveRole.BROADCASTER.getType(), CommonService.liveActivity.getId());
                } else {
                    LiveActivity.startLiveActivity(mContext, CommonService.liveActivity.getRoom_id(),
                            RCRTCLiveRole.AUDIENCE.getType(), CommonService.liveActivity.getId());
                }
            }
        });
        livePopup.show();
    }

    public final void initVideoPlayer() {
        // Category 4 is IjkMediaPlayer's player option category and 1 the format category; 2097152
        // bytes is 2 MiB.
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOption(4, "mediacodec", 1L);//开启硬解码
        player.setOption(4, "mediacodec-auto-rotate", 1L);//自动旋转
        player.setOption(4, "mediacodec-handle-resolution-change", 1L);
        player.setOption(4, "start-on-prepared", 1L);//准备完成自动播放
        player.setOption(1, "http-detect-range-support", 1L);
        player.setOption(4, "packet-buffering", 0L);
        player.setOption(4, "max-buffer-size", 2097152L);//最大缓存
        player.setOption(4, "min-frames", 2L);//最小帧数
        videoPlayerManager = new GSYVideoOptionBuilder();
    }

    /**
     * Picks the popup for one's own post, for a followed owner or for an unfollowed owner; gravity
     * 80 is Gravity.BOTTOM. Items 1..3 go to onFollowAction, onBlockClick and onReportClick, and
     * each click dismisses the popup.
     */
    public final void showMorePopup(View view, boolean isMine, SquareDynamicBean bean) {
        int layoutId = isMine ? R.layout.popup_square_mine_more
                : bean.isIs_focus() ? R.layout.popup_square_other_more2
                : R.layout.popup_square_other_more;
        QuickPopupBuilder.with(this).contentView(layoutId)
                .config(new QuickPopupConfig().gravity(80)
                .backgroundColor(ContextCompat.getColor(mContext, R.color.black20))
                .withClick(R.id.tv_action1, view1 -> onFollowAction(isMine, bean, view1), true)
                .withClick(R.id.tv_action2, view1 -> onBlockClick(bean, view1), true)
                .withClick(R.id.tv_action3, view1 -> onReportClick(bean, view1), true))
                .show(view);
    }

    /**
     * status 1 registers for the activity and 2 cancels, as the success messages show. On success
     * the dialog and the shared activity bean take the new state, and the toast is shown only if
     * the activity is still alive.
     */
    public final void joinLiveActivity(Activity activity, int activityId, int status) {
        dynamicApi.joinLiveActivity2(activityId, status, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    if (livePopup != null) {
                        livePopup.updateJoinState(status);
                    }
                    GlobalCmdBean.LiveActivityBean bean = CommonService.liveActivity;
                    if (bean != null) {
                        bean.setJoin_status(status);
                    }
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        Fragment fragment = HomeSquareChildFragment.this;
                        int messageId = status == 1 ? R.string.successful_registration : R.string.join_events_cancel;
                        WKToast.showEasyWindowToast(activity, fragment.getString(messageId));
                    }
                }
            }

            @Override
            public void onError(ApiException error) {
                WKToast.show(error.getDisplayMessage());
            }
        });
    }

    /**
     * Three cases by the positions of the first and last attached children: above the screen,
     * smoothScrollToPosition; on screen, scroll by the row's top so it aligns to the top; below,
     * smoothScrollToPosition and then a second aligning pass at idle. E.g. rows 3..5 attached and
     * target 4 scrolls by the top of child 1; target 9 first scrolls until row 9 appears, then
     * aligns it.
     */
    public final void smoothScrollToItem(int position) {
        try {
            List<SquareDynamicBean> list = dynamicList;
            if (list == null || position < 0 || position >= list.size()) {
                return;
            }
            int firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
            int lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
            if (position < firstPosition) {
                recyclerView.smoothScrollToPosition(position);
            } else if (position <= lastPosition) {
                int childIndex = position - firstPosition;
                if (childIndex >= 0 && childIndex < recyclerView.getChildCount()) {
                    recyclerView.smoothScrollBy(0, recyclerView.getChildAt(childIndex).getTop());
                }
            } else {
                // 目标在屏幕下方，滚动结束后再对齐
                recyclerView.smoothScrollToPosition(position);
                pendingScrollPos = position;
                pendingScroll = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the gift animation for the first post with dynamicId, using the first of its gifts
     * whose configuration has a gift URL; nothing happens while another animation is showing, when
     * no gift has a URL, or when the square tab is not current.
     */
    public final void showGiftEffect(int dynamicId, int position) {
        if (HomeSquareFragment.giftAnimationShowing) {
            return;
        }
        List<SquareDynamicBean.GiftsUserBean> gifts = null;
        for (SquareDynamicBean bean : dynamicList) {
            if (bean.getId() == dynamicId) {
                gifts = bean.getGifts();
                break;
            }
        }
        if (gifts != null && !gifts.isEmpty()) {
            List<InteractiveEmoticonsBean> emoticons = TextUtils.isEmpty(otherManager.getInteractiveEmoticonsJson())
                    ? new ArrayList<>()
                    : GsonUtils.getListFromGson(otherManager.getInteractiveEmoticonsJson(), InteractiveEmoticonsBean.class);
            for (InteractiveEmoticonsBean emoticon : emoticons) {
                if (emoticon.getUserid().equals(sharedManager.getUser_Id()) && emoticon.getDinamicId() == dynamicId) {
                    emoticon.getEmotions();
                    break;
                }
            }
            String giftName = "";
            String giftUrl = "";
            String userName = "";
            for (SquareDynamicBean.GiftsUserBean gift : gifts) {
                EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(mContext,
                        gift.getGiftid());
                giftUrl = propConfById.getGifturl();
                if (!TextUtils.isEmpty(giftUrl)) {
                    giftName = propConfById.getName();
                    userName = gift.getName();
                    break;
                }
            }
            if (!TextUtils.isEmpty(giftUrl)) {
                HomeSquareFragment fragment = parentFragment;
                if (fragment != null && HomeActivity.currentTabIndex == HomeActivity.TAB_INDEX_SQUARE) {
                    giftPosition = position;
                    fragment.showGiftAnimationFor(giftUrl, giftName, userName);
                }
            }
        }
    }

    /**
     * Consumes all touches while a list request is in flight.
     */
    public final boolean touchIntercept(View view, MotionEvent event) {
        return touchAllowed;
    }

    /**
     * Plays the animation of the tapped gift regardless of the shared flag, and sets the flag so
     * the automatic effect waits.
     */
    public final void onGiftItemClick(List<SquareDynamicBean.GiftsUserBean> list, int position) {
        if (position < list.size() && parentFragment != null) {
            SquareDynamicBean.GiftsUserBean bean = list.get(position);
            HomeSquareFragment.giftAnimationShowing = true;
            EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(mContext, bean.getGiftid());
            parentFragment.showGiftAnimationFor(propConfById.getGifturl(), propConfById.getName(), bean.getName());
        }
    }

    public final void onNewGiftItemClick(List<SquareDynamicBean.GiftsUserBean> list, int position) {
        if (position < list.size() && parentFragment != null) {
            SquareDynamicBean.GiftsUserBean bean = list.get(position);
            HomeSquareFragment.giftAnimationShowing = true;
            EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(mContext, bean.getGiftid());
            parentFragment.showGiftAnimationFor(propConfById.getGifturl(), propConfById.getName(), bean.getName());
        }
    }

    /**
     * Retry from the error view always starts over as a first load.
     */
    public final void onRetry() {
        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Does nothing while the list is empty or before the adapter exists. Otherwise clears the
     * first playing voice flag and stops the player, pauses video and restores the voice widgets.
     */
    public void stopVoicePlayback() {
        List<SquareDynamicBean> list = dynamicList;
        if (list != null && !list.isEmpty() && squareAdapter != null) {
            for (SquareDynamicBean bean : dynamicList) {
                if (bean.isbPlayVoice()) {
                    bean.setbPlayVoice(false);
                    MediaPlayUtil.getInstance(mContext).playStop();
                    break;
                }
            }
            GSYVideoManager.onPause();
            resetVoice();
        }
    }

    public final void scrollToTop(View view) {
        smoothScrollToItem(0);
    }

    /**
     * Updates only the first row with the id: one more comment, the commented flag set, and, with
     * text, a preview list holding just the new comment by the current user.
     */
    public final void onCommentAdded(EventBusEntity entity) {
        for (SquareDynamicBean bean : dynamicList) {
            if (entity.dynamicId != bean.getId()) {
                continue;
            }
            bean.setComment_cnt(bean.getComment_cnt() + 1);
            bean.setIs_comment(true);
            if (!TextUtils.isEmpty(entity.commentConent)) {
                List<SquareDynamicCommentBean> commentList = bean.getComment_list();
                if (commentList == null) {
                    commentList = new ArrayList<>();
                }
                commentList.clear();
                SquareDynamicCommentBean comment = new SquareDynamicCommentBean();
                comment.setOwner_id(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                comment.setOwner_name(sharedManager.getUserNickName());
                comment.setText(entity.commentConent);
                commentList.add(comment);
                bean.setComment_list(commentList);
            }
            break;
        }
    }

    /**
     * Removes every row from that owner, not just the first.
     */
    public final void removeBlockedDynamics(EventBusEntity entity) {
        Iterator<SquareDynamicBean> iterator = dynamicList.iterator();
        while (iterator.hasNext()) {
            SquareDynamicBean bean = iterator.next();
            if (entity.userid == bean.getOwner_id()) {
                iterator.remove();
            }
        }
    }

    /**
     * Adds the current user to the gifters of the first row with the id and makes them its latest
     * gift giver. setGifts takes the list as JSON text.
     */
    public final void onGiftSent(EventBusEntity entity) {
        for (SquareDynamicBean bean : dynamicList) {
            if (entity.dynamicId != bean.getId()) {
                continue;
            }
            bean.setGift_cnt(bean.getGift_cnt() + 1);
            List<SquareDynamicBean.GiftsUserBean> gifts = bean.getGifts();
            if (gifts == null) {
                gifts = new ArrayList<>();
            }
            SquareDynamicBean.GiftsUserBean giftUser = new SquareDynamicBean.GiftsUserBean();
            giftUser.setUserid(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
            giftUser.setName(sharedManager.getUserNickName());
            giftUser.setGiftid(entity.emoticonId);
            giftUser.setAvatar(sharedManager.getUser_Icon());
            giftUser.setVip(sharedManager.getSaveUserVipLevel());
            gifts.add(giftUser);
            bean.setGifts(GsonUtils.toJson(gifts));
            SquareDynamicBean.GiftData giftData = new SquareDynamicBean.GiftData();
            giftData.setUserid(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
            giftData.setName(sharedManager.getUserNickName());
            giftData.setGift_id(entity.emoticonId);
            bean.setGift_data(giftData);
            break;
        }
    }

    /**
     * Every row with the same id takes the new collect flag.
     */
    public final void onCollectEvent(SquareDynamicBean bean) {
        for (SquareDynamicBean item : dynamicList) {
            if (bean.getId() == item.getId()) {
                item.setIs_collect(bean.isIs_collect());
            }
        }
    }

    /**
     * Loads only once the view exists, the fragment is visible and nothing has been loaded;
     * resetLoadState allows it to run again.
     */
    @Override
    public void lazyLoad() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    /**
     * Adds the live-activity banner row at the top unless a banner row (type 1) or a row with id
     * -1 is already present.
     */
    public final void addPlaceholder() {
        for (SquareDynamicBean item : dynamicList) {
            if (item.getItemType() == 1 || item.getId() == -1) {
                return;
            }
        }
        dynamicList.add(0, placeholderBean);
    }

    /**
     * Removes only the first banner row.
     */
    public final void removePlaceholder() {
        Iterator<SquareDynamicBean> iterator = dynamicList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getItemType() == 1) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Marks every row of that owner as followed.
     */
    public final void onFocusEvent(EventBusEntity entity) {
        for (SquareDynamicBean item : dynamicList) {
            if (entity.userid == item.getOwner_id()) {
                item.setIs_focus(true);
            }
        }
    }

    /**
     * Inflates and initializes only on the first call; a view can have just one parent, so the
     * kept rootView is detached from its previous container before it is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            pageType = savedInstanceState.getInt("state", 1);
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_square_child_f, null);
            // The video builder must exist before initView, because lazyLoad can bind rows
            // straight away.
            initVideoPlayer();
            initView();
            isPrepared = true;
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and the API lifecycle, cancels location and pending tasks,
        // stops all media and clears the shared player's listeners so their callbacks no longer
        // reach this fragment.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(dynamicApi);
        // Only this instance's tasks are removed, since both handlers are shared.
        mainHandler.removeCallbacks(giftTask);
        mainHandler.removeCallbacks(commentTask);
        stopLocation();
        giftTask = null;
        commentTask = null;
        hideGiftTask = null;
        GSYVideoManager.releaseAllVideos();
        GSYVideoManager.onPause();
        stopVoicePlayback();
        resetVoice();
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; list changes go through runOnAdapter, so each update is locked
     * and followed by a notify.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.RELEASE_DYNAMIC_SUCCESS:
            case EventBusConfig.SEE_OTHER_DYNAMIC:
            case EventBusConfig.UNBLACK_OTHER:
                if (isPrepared && mHasLoadedOnce) {
                    refreshLayout.autoRefresh();
                }
                break;
            case EventBusConfig.FOLLOW_USER: {
                // On pageType 2 a hidden tab just refreshes completely; otherwise the rows of the
                // followed owner are marked locally.
                if (pageType == 2 && !isVisible) {
                    if (isPrepared && mHasLoadedOnce) {
                        refreshLayout.autoRefresh();
                    }
                    break;
                }
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity data = (EventBusEntity) event.getData();
                    runOnAdapter(() -> onFocusEvent(data));
                }
                break;
            }
            case EventBusConfig.UNFOLLOW_USER: {
                // On pageType 2 a visible tab removes the unfollowed owner's posts and refreshes
                // when nothing is left; a hidden tab refreshes completely. Other page types only
                // clear the follow flag.
                if (pageType == 2) {
                    if (!isVisible) {
                        if (isPrepared && mHasLoadedOnce) {
                            refreshLayout.autoRefresh();
                        }
                        break;
                    }
                    if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                        EventBusEntity data = (EventBusEntity) event.getData();
                        runOnAdapter(() -> removeUnfollowedDynamics(data));
                        if (dynamicList.isEmpty()) {
                            refreshLayout.autoRefresh();
                        }
                    }
                    break;
                }
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity data = (EventBusEntity) event.getData();
                    runOnAdapter(() -> onUnfocusEvent(data));
                }
                break;
            }
            case EventBusConfig.PICK_DYNAMIC: {
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity data = (EventBusEntity) event.getData();
                    runOnAdapter(() -> onPickEvent(data));
                }
                break;
            }
            case EventBusConfig.UNPICK_DYNAMIC: {
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity data = (EventBusEntity) event.getData();
                    runOnAdapter(() -> onUnpickEvent(data));
                }
                break;
            }
            case EventBusConfig.DELETE_DYNAMIC: {
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity data = (EventBusEntity) event.getData();
                    runOnAdapter(() -> removeDeletedDynamic(data));
                }
                break;
            }
            case EventBusConfig.COMMENT_DYNAMIC: {
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity data = (EventBusEntity) event.getData();
                    runOnAdapter(() -> onCommentAdded(data));
                }
                break;
            }
            case EventBusConfig.UNSEE_OTHER_DYNAMIC:
            case EventBusConfig.BLACK_OTHER: {
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity data = (EventBusEntity) event.getData();
                    runOnAdapter(() -> removeBlockedDynamics(data));
                }
                break;
            }
            case EventBusConfig.SEND_EMOTICONS: {
                if (dynamicList != null && !dynamicList.isEmpty() && event.getData() != null) {
                    EventBusEntity data = (EventBusEntity) event.getData();
                    runOnAdapter(() -> onGiftSent(data));
                }
                break;
            }
            case EventBusConfig.SEND_COMMENT: {
                // 评论页返回的内容
                if (awaitingComment && event.getData() != null) {
                    awaitingComment = false;
                    EventBusEntity data = (EventBusEntity) event.getData();
                    if (!TextUtils.isEmpty(data.commentConent)) {
                        sendComment(data.commentConent, data.userid);
                    }
                }
                break;
            }
            case EventBusConfig.CANCEL_COMMENT: {
                // Clears the first playing voice flag and restores the voice widgets, without
                // stopping the player.
                if (dynamicList != null && !dynamicList.isEmpty()) {
                    for (SquareDynamicBean bean : dynamicList) {
                        if (bean.isbPlayVoice()) {
                            bean.setbPlayVoice(false);
                            break;
                        }
                    }
                    resetVoice();
                    return;
                }
                break;
            }
            case EventBusConfig.CLEAR_VOICE_PLAYING:
                // This event only cancels a pending comment; voice playback is not touched here.
                awaitingComment = false;
                break;
            case EventBusConfig.UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS:
                notifyAdapter();
                break;
            case EventBusConfig.ADD_LIVE_ACTIVITY_DOOR:
            case EventBusConfig.ADD_LIVE_ACTIVITY:
                // Bloggers never get the live-activity banner.
                if (squareAdapter != null && dynamicList != null && sharedManager.getIsBlogger() != 1) {
                    runOnAdapter(() -> addPlaceholder());
                }
                break;
            case EventBusConfig.REMOVE_LIVE_ACTIVITY_DOOR:
            case EventBusConfig.REMOVE_LIVE_ACTIVITY:
                // Cleared before removal so a later addPlaceholder cannot insert the old value
                // again.
                placeholderBean = null;
                if (squareAdapter != null && dynamicList != null) {
                    runOnAdapter(() -> removePlaceholder());
                }
                break;
            case EventBusConfig.GODDESS_CONTEST_SHOW_HIDE: {
                if (event.getData() != null) {
                    Boolean data = (Boolean) event.getData();
                    if (inForeground != data.booleanValue()) {
                        inForeground = data;
                        notifyAdapter();
                    }
                }
                break;
            }
            case EventBusConfig.SQUARE_ITEM_COLLECT: {
                if (event.getData() != null) {
                    SquareDynamicBean data = (SquareDynamicBean) event.getData();
                    runOnAdapter(() -> onCollectEvent(data));
                }
                break;
            }
            case EventBusConfig.UPDATE_SQUARE_LIST:
                refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state", pageType);
    }

    /**
     * Removes every post of the unfollowed owner; used on pageType 2 only.
     */
    public final void removeUnfollowedDynamics(EventBusEntity entity) {
        Iterator<SquareDynamicBean> iterator = dynamicList.iterator();
        while (iterator.hasNext()) {
            SquareDynamicBean bean = iterator.next();
            if (entity.userid == bean.getOwner_id()) {
                iterator.remove();
            }
        }
    }

    public final void onUnfocusEvent(EventBusEntity entity) {
        for (SquareDynamicBean bean : dynamicList) {
            if (entity.userid == bean.getOwner_id()) {
                bean.setIs_focus(false);
            }
        }
    }

    /**
     * Adjusts only the first row with the id.
     */
    public final void onPickEvent(EventBusEntity entity) {
        for (SquareDynamicBean bean : dynamicList) {
            if (entity.dynamicId == bean.getId()) {
                bean.setIs_pick(true);
                bean.setPick_cnt(bean.getPick_cnt() + 1);
                break;
            }
        }
    }

    public final void onUnpickEvent(EventBusEntity entity) {
        for (SquareDynamicBean bean : dynamicList) {
            if (entity.dynamicId == bean.getId()) {
                bean.setIs_pick(false);
                bean.setPick_cnt(bean.getPick_cnt() - 1);
                break;
            }
        }
    }

    /**
     * Removes only the first row with the id.
     */
    public final void removeDeletedDynamic(EventBusEntity entity) {
        Iterator<SquareDynamicBean> iterator = dynamicList.iterator();
        while (iterator.hasNext()) {
            SquareDynamicBean bean = iterator.next();
            if (entity.dynamicId == bean.getId()) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Runs on the main thread; with address, latitude and longitude now set, the replayed
     * loadSquareList goes straight to the request.
     */
    public final void onLocationResult(Location location) {
        longitude = String.valueOf(location.getLongitude());
        latitude = String.valueOf(location.getLatitude());
        loadData(pendingPage, pendingLoadState);
    }

    /**
     * Runs on a worker thread. If getCityName throws, nothing is posted, so the saved request is
     * not replayed.
     */
    public final void resolveAddress(Location location) {
        try {
            address = GpsManager.getCityName(mContext, location);
            mainHandler.post(() -> onLocationResult(location));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The player's finish listener: marks the post as not playing and restores the widgets.
     */
    public final void onVoicePlayOver(SquareDynamicBean bean, MediaPlayer player) {
        bean.setbPlayVoice(false);
        resetVoice();
    }

    /**
     * Once the clip is ready: video pauses, every post's voice flag is cleared and only this one
     * is set, and the row switches to the pause icon and the running animation before playback
     * starts.
     */
    public final void onVoicePrepared(SquareDynamicBean bean, ImageView icon, ImageView spectrum, SVGAImageView anim,
            MediaPlayer player) {
        GSYVideoManager.onPause();
        for (SquareDynamicBean item : dynamicList) {
            item.setbPlayVoice(false);
        }
        bean.setbPlayVoice(true);
        playVoiceSvga();
        icon.setImageResource(R.mipmap.icon_voice_pause);
        CommonHelper.setViewVisibility(spectrum, View.GONE);
        CommonHelper.setViewVisibility(anim, View.VISIBLE);
        MediaPlayUtil.getInstance(mContext).playStop();
        MediaPlayUtil.getInstance(mContext).start();
    }

    /**
     * Posted form of notifyAdapter; by then the layout pass or scroll that delayed it may have
     * ended.
     */
    public final void notifyDataChanged() {
        try {
            squareAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is stored on the bean so that later binds keep showing the comment box for that
     * post.
     */
    public final void showCommentBox(int position, LinearLayout commentLayout) {
        List<SquareDynamicBean> list = dynamicList;
        if (list != null && position >= 0 && position < list.size()) {
            dynamicList.get(position).setbShowComment(true);
            CommonHelper.setViewVisibility(commentLayout, View.VISIBLE);
        }
    }

    /**
     * Multi-type adapter: type 0 is a post, 1 the live-activity banner and 2 the
     * recommended-bloggers row; each bean's itemType chooses the layout.
     */
    public class SquareDynamicAdapter extends BaseMultiItemQuickAdapter<SquareDynamicBean, BaseViewHolder> {
        public final HomeSquareChildFragment fragment = HomeSquareChildFragment.this;

        public SquareDynamicAdapter(List<SquareDynamicBean> list) {
            super(list);
            addItemType(0, R.layout.layout_square_child_item);
            addItemType(1, R.layout.layout_square_child_banner_item);
            addItemType(2, R.layout.layout_square_child_recommend_item);
        }

        /**
         * The contest badge opens the goddess game list.
         */
        public void onGoddessContestClick(View view) {
            HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
        }

        /**
         * Binds one row according to its item type; a bean that is no longer in the adapter's data
         * (position -1) is not bound at all.
         */
        @Override
        public void convert(@NonNull BaseViewHolder holder, SquareDynamicBean bean) {
            int position = getItemPosition(bean);
            if (position >= 0 && position < getData().size() && bean != null) {
                bean.setPlay_state(false);
                int itemType = bean.getItemType();
                if (itemType == 2) {
                    RecyclerView bloggerView = (RecyclerView) holder.getView(R.id.recyclerview);
                    List<BloggerFlowBean> bloggers = new ArrayList<>();
                    if (bean.getBloggerList() != null) {
                        bloggers.addAll(bean.getBloggerList());
                    }
                    bindBloggerRecommend(bloggerView, bloggers);
                } else if (itemType == 1) {
                    // The banner keeps a 375:180 aspect ratio, e.g. a 1080 px wide screen gives
                    // 1080 * 180 / 375 = 518 px.
                    int[] size = {375, 180};
                    View bannerLayout = (FrameLayout) holder.getView(R.id.fl_banner);
                    int height = DeviceUtil.getScreenWidth(mContext) * size[1] / size[0];
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
                    layoutParams.height = height;
                    bannerLayout.setLayoutParams(layoutParams);
                    List<String> pictures = new ArrayList<>();
                    // pictures holds exactly one entry, so the page counter below is hidden for
                    // the banner.
                    pictures.add(!TextUtils.isEmpty(bean.getPics()) ? bean.getPics() : "");
                    BannerViewPager bannerView = (BannerViewPager) holder.getView(R.id.banner_view);
                    IndicatorView indicatorView = (IndicatorView) holder.getView(R.id.indicator_view);
                    if (pictures.size() <= 1) {
                        holder.setGone(R.id.tv_banner_page, true);
                    } else {
                        holder.setGone(R.id.tv_banner_page, false);
                        holder.setText(R.id.tv_banner_page, "1/" + pictures.size());
                    }
                    bannerView.setAutoPlay(false).setCanLoop(true).setInterval(4000).setScrollDuration(1200).setIndicatorView(indicatorView).setIndicatorStyle(4).setIndicatorSlideMode(4)
                            .setIndicatorSliderGap(HomeSquareChildFragment.this.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                            .setIndicatorSliderWidth(HomeSquareChildFragment.this.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                                    HomeSquareChildFragment.this.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                            .setIndicatorHeight(HomeSquareChildFragment.this.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                            .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_c2a38f),
                                    ContextCompat.getColor(mContext, R.color.color_c2a38f))
                            .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int page) {
                            holder.setText(R.id.tv_banner_page, page + 1 + "/" + pictures.size());
                        }
                    }).setAdapter(new com.zhpan.bannerview.BaseBannerAdapter<String>() {
                        @Override
                        public void bindData(com.zhpan.bannerview.BaseViewHolder<String> itemHolder, String data, int index, int pageSize) {
                            ImageView bannerImage = (ImageView) itemHolder.findView(R.id.iv_banner);
                            GlideImageLoad.loadFitCenterImage(mContext, data, bannerImage);
                        }

                        @Override
                        public int getLayoutId(int viewType) {
                            return R.layout.homepage_dynamic_banner_item2;
                        }
                    }).setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                        @Override
                        public void onPageClick(View view, int index) {
                            showLiveActivityDialog();
                        }
                    }).create(pictures);
                } else if (itemType == 0) {
                    bean.setPlay_state(false);
                    boolean isMine = bean.getOwner_id() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id());
                    holder.getView(R.id.ll_content).setOnClickListener(view -> onContentClick(bean, view));
                    GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header),
                            (ImageView) holder.getView(R.id.iv_auditing), bean.getOwner_avatar(),
                            bean.getOwner_avatar_status());
                    holder.getView(R.id.siv_user_header).setOnClickListener(view -> onAvatarClick(bean, view));
                    DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame),
                            bean.getOwner_avatar_frame_id());
                    DressUpUtils.showHuizhangs(mContext,
                            (ImageView) holder.getView(R.id.iv_bozhu_sign),
                            (ImageView) holder.getView(R.id.iv_huizhang1),
                            (ImageView) holder.getView(R.id.iv_huizhang2),
                            (ImageView) holder.getView(R.id.iv_huizhang3),
                            (ImageView) holder.getView(R.id.iv_huizhang4),
                            TypeConversionUtil.stringToInteger(bean.getIsblogger()), bean.getOwner_badge_ids());
                    UserInfoDataUtil.setUserName((TextView) holder.getView(R.id.tv_name), bean.getOwner_name(),
                            bean.getNote_name());
                    // 只有博主与普通用户之间才显示关注按钮
                    if (!isMine && (!"1".equals(bean.getIsblogger()) || sharedManager.getIsBlogger() != 1)
                            && ("1".equals(bean.getIsblogger()) || sharedManager.getIsBlogger() == 1)) {
                        holder.setGone(R.id.tv_followed, !bean.isIs_focus());
                        holder.setGone(R.id.tv_follow, bean.isIs_focus());
                    } else {
                        holder.setGone(R.id.tv_followed, true);
                        holder.setGone(R.id.tv_follow, true);
                    }
                    holder.getView(R.id.tv_followed).setOnClickListener(view -> onUnfollowClick(bean, view));
                    holder.getView(R.id.tv_follow).setOnClickListener(view -> onFollowClick(bean, view));
                    holder.getView(R.id.iv_more).setOnClickListener(view -> onMoreClick(isMine, bean, view));
                    ViewShowUtil.setCountryQz((ImageView) holder.getView(R.id.iv_country_qz), bean.getNation());
                    TextView translationView = (TextView) holder.getView(R.id.tv_translation);
                    String textLang = bean.getText_lang();
                    String textEn = bean.getText_en();
                    String text = bean.getText();
                    String textTw = bean.getText_tw();
                    // Case-insensitive keys let the app's language code match "zh", "en" and "tw"
                    // regardless of case.
                    Map<String, String> texts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    texts.put("zh", text);
                    texts.put("en", textEn);
                    texts.put("tw", textTw);
                    String language = AppUtil.LanguageCode(mContext);
                    // The translate button is hidden when the post's language equals the app's
                    // language ignoring case. The row starts with the app language's text when
                    // present and non-empty, else the original; e.g. app "en" and post "zh" shows
                    // the English text with the "see original" label.
                    CommonHelper.setViewVisibility(translationView, textLang.equalsIgnoreCase(language) ? View.GONE : View.VISIBLE);
                    String originalText = bean.getText();
                    String currentText = texts.containsKey(language) && !TextUtils.isEmpty(texts.get(language))
                            ? texts.get(language) : originalText;
                    if (language.equals(textLang)) {
                        translationView.setText(HomeSquareChildFragment.this.getString(R.string.see_translation));
                    } else {
                        translationView.setText(HomeSquareChildFragment.this.getString(R.string.see_original));
                    }
                    ExpandTextview contentView = (ExpandTextview) holder.getView(R.id.etv_content);
                    translationView.setOnClickListener(
                            view -> onTranslationClick(contentView, bean, translationView, texts, language, textLang, view));
                    try {
                        contentView.setCurrentText(currentText);
                        contentView.setClickListener(new ExpandTextview.OnExpandClickListener() {
                            @Override
                            public void onExpandClick(boolean expanded) {
                                bean.setbExpand(!expanded);
                                contentView.setExpand(bean.isbExpand());
                            }

                            @Override
                            public void onTextClick() {
                                if (bean.getId() > 0) {
                                    DynamicDetailsActivity.launch(mContext, bean.getId());
                                }
                            }
                        });
                        contentView.setLongClickListener(view -> onTextLongClick(contentView, bean, view));
                        contentView.setExpand(bean.isbExpand());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The "view all replies" line and the comment counter both use the total
                    // comment count.
                    holder.setText(R.id.tv_view_comment, HomeSquareChildFragment.this.getString(R.string.view_all_s_replies,
                            String.valueOf(bean.getCommenttotalCnt())));
                    int saveUserVipLevel = sharedManager.getSaveUserVipLevel();
                    ImageView collectView = (ImageView) holder.getView(R.id.iv_collect);
                    // Collecting is offered only from the viewer's VIP level 2 upwards.
                    CommonHelper.setViewVisibility(collectView, saveUserVipLevel >= 2 ? View.VISIBLE : View.GONE);
                    collectView.setOnClickListener(view -> onCollectClick(bean, collectView, view));
                    collectView.setImageResource(bean.isIs_collect() ? R.mipmap.icon_collected : R.mipmap.icon_uncollect);
                    TextView likeView = (TextView) holder.getView(R.id.tv_like);
                    likeView.setText(String.valueOf(bean.getPick_cnt()));
                    likeView.setOnClickListener(view -> onLikeClick(bean, likeView, view));
                    likeView.setCompoundDrawablesWithIntrinsicBounds(bean.isIs_pick()
                            ? R.mipmap.icon_like_sel : R.mipmap.icon_like_nor, 0, 0, 0);
                    String pics;
                    // Video rows win over pictures and voice: the video box is shown and sized
                    // from the video's file name.
                    if (!TextUtils.isEmpty(bean.getVideo())) {
                        holder.setVisible(R.id.pb_loading, false);
                        holder.setVisible(R.id.iv_play, true);
                        holder.setVisible(R.id.siv_video_cover, true);
                        CommonHelper.setViewVisibility(holder.getView(R.id.fl_voice), View.GONE);
                        CommonHelper.setViewVisibility(holder.getView(R.id.fl_banner), View.GONE);
                        CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.VISIBLE);
                        String video = bean.getVideo();
                        int[] size = new int[2];
                        // 文件名中带有宽高，例如 xxx-720x1280.mp4
                        try {
                            // E.g. "clip-720x1280.mp4" gives 720 and 1280; with a 1080 px screen
                            // the box is 1080 * 1280 / 720 = 1920 px high. If the video name does
                            // not parse, the cover name is tried, then 180x345 is used; a width of
                            // 0 gives a fixed 600 px.
                            String[] parts = video.substring(video.lastIndexOf("-") + 1, video.lastIndexOf(".")).split("x");
                            size[0] = Integer.parseInt(parts[0]);
                            size[1] = Integer.parseInt(parts[1]);
                        } catch (Exception e) {
                            try {
                                String cover = bean.getPics();
                                String[] parts = cover.substring(cover.lastIndexOf("-") + 1, cover.lastIndexOf("."))
                                        .split("x");
                                size[0] = Integer.valueOf(parts[0]);
                                size[1] = Integer.valueOf(parts[1]);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                size[0] = 180;
                                size[1] = 345;
                            }
                        }
                        View videoLayout = (FrameLayout) holder.getView(R.id.fl_video);
                        int screenWidth = DeviceUtil.getScreenWidth(mContext);
                        int width = size[0];
                        int height = width <= 0 ? 600 : screenWidth * size[1] / width;
                        ((LinearLayout.LayoutParams) videoLayout.getLayoutParams()).height = height;
                        ((HeartFrameLayout) holder.getView(R.id.hfl_video))
                                .setOnDoubleClickListener(new OnDoubleClickListener() {
                            @Override
                            public void onDoubleClick(View view) {
                                // A double tap only likes; it never removes a like.
                                if (!bean.isIs_pick()) {
                                    pickDynamic(bean, 1, likeView);
                                }
                            }
                        });
                        EmptyControlVideoPlayer videoPlayer = (EmptyControlVideoPlayer) holder.getView(R.id.video_player);
                        ImageView coverView = (ImageView) holder.getView(R.id.siv_video_cover);
                        CommonHelper.setViewVisibility(coverView, View.VISIBLE);
                        ImageView playView = (ImageView) holder.getView(R.id.iv_play);
                        WKProgressBar loadingBar = (WKProgressBar) holder.getView(R.id.pb_loading);
                        pics = bean.getPics();
                        GlideImageLoad.loadFitCenterImage(mContext,
                                !TextUtils.isEmpty(bean.getPics()) ? bean.getPics() : bean.getVideo(), coverView);
                        // Settings are applied to this row's player by build(); the play tag and
                        // position tie the player to its row for the video manager.
                        videoPlayerManager.setIsTouchWiget(false)
                                .setUrl(bean.getVideo()).setVideoTitle("").setCacheWithPlay(true)
                                .setRotateViewAuto(false).setLockLand(false).setPlayTag("hsctag")
                                .setShowFullAnimation(false).setNeedLockFull(true).setPlayPosition(position)
                                .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                bean.setPlay_state(true);
                                CommonHelper.setViewVisibility(coverView, View.GONE);
                                CommonHelper.setViewVisibility(playView, View.GONE);
                                CommonHelper.setViewVisibility(loadingBar, View.GONE);
                            }

                            @Override
                            public void onAutoComplete(String url, Object... objects) {
                                super.onAutoComplete(url, objects);
                                CommonHelper.setViewVisibility(coverView, View.VISIBLE);
                                CommonHelper.setViewVisibility(playView, View.VISIBLE);
                            }

                            @Override
                            public void onPlayError(String url, Object... objects) {
                                super.onPlayError(url, objects);
                                // 出错后重新加载
                                if (videoPlayer != null) {
                                    // The same URL is set up again and started, so each playback
                                    // error restarts the video.
                                    videoPlayer.release();
                                    videoPlayer.setUp(url, true, "");
                                    videoPlayer.startPlayLogic();
                                }
                            }
                        }).build(videoPlayer);
                        videoPlayer.showPlay(playView);
                        int playPosition = position;
                        playView.setOnClickListener(
                                view -> onPlayClick(playPosition, loadingBar, playView, coverView, videoPlayer, view));
                        videoPlayer.loadCoverImage(!TextUtils.isEmpty(bean.getPics()) ? bean.getPics() : bean.getVideo(),
                                R.mipmap.icon_default_image);
                    } else if (!TextUtils.isEmpty(bean.getPics())) {
                        CommonHelper.setViewVisibility(holder.getView(R.id.fl_voice), View.GONE);
                        CommonHelper.setViewVisibility(holder.getView(R.id.fl_banner), View.VISIBLE);
                        CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.GONE);
                        // Picture posts list comma-separated URLs; the box size comes from the
                        // first name, e.g. "pic-1080x1350.jpg" on a 1080 px screen gives 1350 px,
                        // and an unparsable name falls back to 1080x1080, a square as wide as the
                        // screen.
                        String[] pictureArray = bean.getPics().split(",");
                        if (pictureArray != null) {
                            List<String> pictures = Arrays.asList(pictureArray);
                            int[] size = new int[2];
                            pics = pictures.get(0);
                            try {
                                String[] parts = pics.substring(pics.lastIndexOf("-") + 1, pics.lastIndexOf("."))
                                        .split("x");
                                size[0] = TypeConversionUtil.stringToInteger(parts[0]);
                                size[1] = TypeConversionUtil.stringToInteger(parts[1]);
                            } catch (Exception e) {
                                size[0] = 1080;
                                size[1] = 1080;
                            }
                            View bannerLayout = (FrameLayout) holder.getView(R.id.fl_banner);
                            int screenWidth = DeviceUtil.getScreenWidth(mContext);
                            int width = size[0];
                            int height = width <= 0 ? 600 : screenWidth * size[1] / width;
                            ((LinearLayout.LayoutParams) bannerLayout.getLayoutParams()).height = height;
                            BannerViewPager bannerView = (BannerViewPager) holder.getView(R.id.banner_view);
                            IndicatorView indicatorView = (IndicatorView) holder.getView(R.id.indicator_view);
                            if (pictures.size() == 1) {
                                holder.setGone(R.id.tv_banner_page, true);
                            } else {
                                holder.setGone(R.id.tv_banner_page, false);
                                holder.setText(R.id.tv_banner_page, "1/" + pictures.size());
                            }
                            bannerView.setAutoPlay(false).setCanLoop(true).setInterval(4000).setScrollDuration(1200).setIndicatorView(indicatorView).setIndicatorStyle(4).setIndicatorSlideMode(4)
                                    .setIndicatorSliderGap(HomeSquareChildFragment.this.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                                    .setIndicatorSliderWidth(HomeSquareChildFragment.this.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                                            HomeSquareChildFragment.this.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                                    .setIndicatorHeight(HomeSquareChildFragment.this.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                                    .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_c2a38f),
                                            ContextCompat.getColor(mContext, R.color.color_c2a38f))
                                    .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                @Override
                                public void onPageSelected(int page) {
                                    holder.setText(R.id.tv_banner_page, page + 1 + "/" + pictures.size());
                                }
                            }).setAdapter(new com.zhpan.bannerview.BaseBannerAdapter<String>() {
                                @Override
                                public void bindData(com.zhpan.bannerview.BaseViewHolder<String> itemHolder, String data, int index, int pageSize) {
                                    ImageView bannerImage = (ImageView) itemHolder.findView(R.id.iv_banner);
                                    GlideImageLoad.loadFitCenterImage(mContext, data, bannerImage);
                                }

                                @Override
                                public int getLayoutId(int viewType) {
                                    return R.layout.homepage_dynamic_banner_item2;
                                }
                            }).create(pictures);
                        } else {
                            pics = "";
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.getVoice())) {
                            CommonHelper.setViewVisibility(holder.getView(R.id.fl_voice), View.VISIBLE);
                            CommonHelper.setViewVisibility(holder.getView(R.id.fl_banner), View.GONE);
                            CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.GONE);
                            String voice = bean.getVoice();
                            long seconds = 0L;
                            // 文件名中带有语音时长
                            try {
                                // E.g. "voice-15.aac" gives 15, shown as a time string of 15000
                                // ms; an unparsable name shows 0.
                                seconds = TypeConversionUtil.stringToInteger(voice.substring(voice.lastIndexOf("-") + 1,
                                        voice.lastIndexOf(".")));
                            } catch (Exception e) {
                            }
                            holder.setText(R.id.tv_voice_time, TimeUtils.getTimeString(seconds * 1000L));
                            ImageView voiceView = (ImageView) holder.getView(R.id.iv_voice);
                            ImageView spectrumView = (ImageView) holder.getView(R.id.iv_voice_spectrum);
                            SVGAImageView svgaView = (SVGAImageView) holder.getView(R.id.svga_voice);
                            // A rebound row that is still playing takes over voiceAnim and
                            // restarts the animation on the new view.
                            if (bean.isbPlayVoice()) {
                                voiceView.setImageResource(R.mipmap.icon_voice_pause);
                                CommonHelper.setViewVisibility(spectrumView, View.GONE);
                                CommonHelper.setViewVisibility(svgaView, View.VISIBLE);
                                voiceAnim = svgaView;
                                playVoiceSvga();
                            } else {
                                voiceView.setImageResource(R.mipmap.icon_voice_play);
                                CommonHelper.setViewVisibility(spectrumView, View.VISIBLE);
                                CommonHelper.setViewVisibility(svgaView, View.GONE);
                            }
                            voiceView.setOnClickListener(view -> onVoiceClick(bean, voiceView, spectrumView, svgaView, view));
                        } else {
                            CommonHelper.setViewVisibility(holder.getView(R.id.fl_voice), View.GONE);
                            CommonHelper.setViewVisibility(holder.getView(R.id.fl_banner), View.GONE);
                            CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.GONE);
                        }
                        // Voice and text-only posts share without a picture.
                        pics = "";
                    }
                    if ("1".equals(bean.getCertified())) {
                        CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.VISIBLE);
                    } else {
                        CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.GONE);
                    }
                    UserInfoDataUtil.setUserOnlineStatus(TypeConversionUtil.stringToInteger(bean.getOwner_online()),
                            bean.getCall_status(), TypeConversionUtil.stringToInteger(bean.getIsblogger()),
                            bean.getIssleep(), bean.getOffline_time(),
                            holder.getView(R.id.tv_online),
                            (TextView) holder.getView(R.id.tv_status));
                    if (!TextUtils.isEmpty(bean.getCity())) {
                        holder.setText(R.id.tv_lv_age_address,
                                "Lv" + bean.getVipLevel() + "," + DateUtil.getAgeByBirthday(bean.getBirthday())
                                + HomeSquareChildFragment.this.getString(R.string.annum) + "," + bean.getCity());
                    } else {
                        holder.setText(R.id.tv_lv_age_address,
                                "Lv" + bean.getVipLevel() + "," + DateUtil.getAgeByBirthday(bean.getBirthday())
                                + HomeSquareChildFragment.this.getString(R.string.annum));
                    }
                    holder.setGone(R.id.iv_dynamic_dogtag, true);
                    // add_time is in seconds and converted to milliseconds before formatting the
                    // relative time.
                    holder.setText(R.id.tv_time, DateUtil.dateDiffSimple(DateUtil.getDateToSecString(bean.getAdd_time() * 1000L),
                            DateUtil.getCurrentTimeSec()));
                    holder.setGone(R.id.iv_game, TextUtils.isEmpty(bean.getGame_config()));
                    holder.getView(R.id.iv_game).setOnClickListener(view -> onGameClick(isMine, bean, view));
                    TextView commentView = (TextView) holder.getView(R.id.tv_comment);
                    commentView.setText(String.valueOf(bean.getCommenttotalCnt()));
                    commentView.setCompoundDrawablesWithIntrinsicBounds(bean.isIs_comment()
                            ? R.mipmap.icon_comment_pre : R.mipmap.icon_comment, 0, 0, 0);
                    holder.setText(R.id.tv_share, "");
                    // The share picture is the cover for video posts, the first picture for
                    // picture posts and empty otherwise.
                    String sharePicture = pics;
                    holder.getView(R.id.tv_share).setOnClickListener(view -> onShareClick(bean, sharePicture, view));
                    List<Integer> contestUserIds;
                    // The contest badge is shown only while the scene flag is on and the owner is
                    // in the cached id list.
                    if (CommonService.sceneFlag && (contestUserIds = CommonService.cachedIds) != null
                            && !contestUserIds.isEmpty() && CommonService.cachedIds.contains(bean.getOwner_id())) {
                        holder.setGone(R.id.iv_goddess_contest, false);
                    } else {
                        holder.setGone(R.id.iv_goddess_contest, true);
                    }
                    holder.getView(R.id.iv_goddess_contest).setOnClickListener(view -> onGoddessContestClick(view));
                    // The gift button appears only on posts by bloggers.
                    holder.setGone(R.id.iv_gift, !"1".equals(bean.getIsblogger()));
                    holder.getView(R.id.iv_gift).setOnClickListener(view -> onGiftClick(bean, view));
                    if (bean.getGame_data() != null && bean.getGame_data().getGift_id() > 0) {
                        holder.setGone(R.id.tv_game_username, false);
                        SpanUtils.with((TextView) holder.getView(R.id.tv_game_username))
                                .append(bean.getGame_data().getName() + " ").setBold()
                                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                                .appendImage(R.mipmap.icon_lunpan2)
                                .append(" " + HomeSquareChildFragment.this.getString(R.string.i_got_it_in_the_game) + " ")
                                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                                .append(bean.getGameGiftName())
                                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f)).create();
                    } else {
                        holder.setGone(R.id.tv_game_username, true);
                    }
                    if (bean.getComment_list() != null && !bean.getComment_list().isEmpty()) {
                        holder.setGone(R.id.tv_comment_username, false);
                        SpanUtils.with((TextView) holder.getView(R.id.tv_comment_username))
                                .append(bean.getComment_list().get(0).getOwner_name() + " ")
                                .setBold()
                                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                                .append(bean.getComment_list().get(0).getText())
                                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f)).create();
                    } else {
                        holder.setGone(R.id.tv_comment_username, true);
                    }
                    if (bean.getGift_data() != null && bean.getGift_data().getGift_id() > 0) {
                        int giftId = bean.getGift_data().getGift_id();
                        String propNameById = SaveJsonUtil.getPropNameById(mContext, giftId);
                        holder.setGone(R.id.tv_gift_username, false);
                        SpanUtils.with((TextView) holder.getView(R.id.tv_gift_username))
                                .append(bean.getGift_data().getName() + " ").setBold()
                                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                                .appendImage(R.mipmap.icon_songli)
                                .append(HomeSquareChildFragment.this.getString(R.string.given_away_interactive_effects))
                                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                                .append(propNameById)
                                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f)).create();
                    } else {
                        holder.setGone(R.id.tv_gift_username, true);
                    }
                    RecyclerView vipSignView = (RecyclerView) holder.getView(R.id.rv_vip_sign);
                    RecyclerView giftListView = (RecyclerView) holder.getView(R.id.recyclerview_gif);
                    // Each gifter with VIP 5 or higher appears once in the VIP strip, e.g. gifts
                    // from user 7 (VIP 5) twice and user 9 (VIP 3) give just user 7; the strip
                    // follows HashMap iteration order, not gift order. The full gift list and the
                    // people count include every gift.
                    if (bean.getGifts() != null && !bean.getGifts().isEmpty()) {
                        List<SquareDynamicBean.GiftsUserBean> vipGifts = new ArrayList<>();
                        Map<Integer, SquareDynamicBean.GiftsUserBean> vipUsers = new HashMap<>();
                        // 每个 VIP5 及以上用户只显示一次
                        for (SquareDynamicBean.GiftsUserBean gift : bean.getGifts()) {
                            int userId = gift.getUserid();
                            if (gift.getVip() >= 5 && !vipUsers.containsKey(userId)) {
                                vipUsers.put(userId, gift);
                            }
                        }
                        vipGifts.addAll(vipUsers.values());
                        CommonHelper.setViewVisibility(vipSignView, View.VISIBLE);
                        bindVipGifts(vipSignView, vipGifts, holder);
                        CommonHelper.setViewVisibility(giftListView, View.VISIBLE);
                        bindGiftUsers(giftListView, bean.getGifts());
                        holder.setGone(R.id.tv_interaction_persons, false);
                        holder.setText(R.id.tv_interaction_persons, "\u00b7 "
                                + HomeSquareChildFragment.this.getString(R.string.s_interaction_persons,
                                String.valueOf(bean.getGifts().size())));
                    } else {
                        CommonHelper.setViewVisibility(vipSignView, View.GONE);
                        CommonHelper.setViewVisibility(giftListView, View.GONE);
                        holder.setGone(R.id.tv_interaction_persons, true);
                    }
                    GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_my_header),
                            (ImageView) holder.getView(R.id.iv_my_auditing), sharedManager.getUser_Icon(),
                            sharedManager.getUserIconStatus());
                    // The comment box shows only after showCommentBox has set the post's flag.
                    holder.setGone(R.id.ll_comment, !bean.isbShowComment());
                    holder.getView(R.id.ll_comment).setOnClickListener(view -> onCommentClick(bean, view));
                    holder.getView(R.id.view_bottom).setTag(Integer.valueOf(position));
                    // Row 0 of the baby daily feed provides the task-guide anchor.
                    if (position == 0 && !useLegacyFeed) {
                        anchorView = holder.getView(R.id.iv_game);
                    }
                }
            }
        }

        /**
         * Placeholder rows without a positive id do not open the details page.
         */
        public final void onContentClick(SquareDynamicBean bean, View view) {
            if (bean.getId() > 0) {
                DynamicDetailsActivity.launch(mContext, bean.getId());
            }
        }

        public final void onAvatarClick(SquareDynamicBean bean, View view) {
            PersonalHomepageActivity.start(mContext, bean.getOwner_id());
        }

        /**
         * Stops every video and voice clip and resets the visible rows before starting this one,
         * so only one video plays.
         */
        public final void onPlayClick(int position, WKProgressBar loadingBar, ImageView playView, ImageView coverView,
                EmptyControlVideoPlayer player, View view) {
            pendingScrollPos = position;
            GSYVideoManager.releaseAllVideos();
            GSYVideoManager.onPause();
            stopVoicePlayback();
            releaseVisibleVideos();
            CommonHelper.setViewVisibility(loadingBar, View.VISIBLE);
            CommonHelper.setViewVisibility(playView, View.GONE);
            CommonHelper.setViewVisibility(coverView, View.GONE);
            player.startPlay();
        }

        /**
         * Tapping the playing post stops it; tapping another post resets the old widgets and
         * starts the new clip.
         */
        public final void onVoiceClick(SquareDynamicBean bean, ImageView icon, ImageView spectrum, SVGAImageView anim,
                View view) {
            if (bean.isbPlayVoice()) {
                bean.setbPlayVoice(false);
                MediaPlayUtil.getInstance(mContext).playStop();
                resetVoice();
            } else {
                resetVoice();
                playVoice(bean, icon, spectrum, anim);
            }
        }

        public final void onGameClick(boolean isMine, SquareDynamicBean bean, View view) {
            openGame(isMine, bean);
        }

        /**
         * The post id is stored in AppConfig.environmentIndex for reportDailyShare and reset to 0
         * right after, so the report happens only for a positive id. The share text uses the owner
         * name twice, the share URL and the id, and the link carries dynamicId.
         */
        public final void onShareClick(SquareDynamicBean bean, String picture, View view) {
            AppConfig.environmentIndex = bean.getId();
            String content = mContext.getString(R.string.square_share_content, bean.getOwner_name(),
                    bean.getOwner_name(), AppConfig.shareAppUrl, String.valueOf(bean.getId()));
            new ShareDialog(mContext, content, picture, AppConfig.shareAppUrl + "?dynamicId=" + bean.getId(), bean).show();
            if (AppConfig.environmentIndex > 0) {
                reportDailyShare();
                AppConfig.environmentIndex = 0;
            }
        }

        public final void onGiftClick(SquareDynamicBean bean, View view) {
            showGiftDialog(bean);
        }

        /**
         * When judgmentIsUnlock returns true the comment screen is not opened and no comment is
         * awaited.
         */
        public final void onCommentClick(SquareDynamicBean bean, View view) {
            if (ClickToJudgeUtil.judgmentIsUnlock(mContext, "")) {
                return;
            }
            commentDynamicId = bean.getId();
            awaitingComment = true;
            CommentActivity.startCommentActivity(mContext, HomeSquareChildFragment.this.getString(R.string.add_comment_ddd),
                    bean.getOwner_id());
        }

        public final void onUnfollowClick(SquareDynamicBean bean, View view) {
            followUser(bean, 3);
        }

        public final void onFollowClick(SquareDynamicBean bean, View view) {
            followUser(bean, 1);
        }

        public final void onMoreClick(boolean isMine, SquareDynamicBean bean, View view) {
            showMorePopup(view, isMine, bean);
        }

        public final void onTranslatedTextLongClick(ExpandTextview textview, SquareDynamicBean bean, View view) {
            showCopyPopup(textview, bean);
        }

        /**
         * Toggles by the current label: "see translation" shows the app language's text (or keeps
         * the original if missing) and switches to "see original"; otherwise the post language's
         * text is shown. The expand and long-click listeners are set again on the new text.
         */
        public final void onTranslationClick(ExpandTextview textview, SquareDynamicBean bean, TextView translationView,
                Map<String, String> texts, String language, String textLang, View view) {
            if (mContext != null && textview != null && bean != null && translationView != null) {
                String label = translationView.getText().toString().trim();
                String content = bean.getText();
                String seeTranslation = mContext.getString(R.string.see_translation);
                String seeOriginal = mContext.getString(R.string.see_original);
                // 在译文和原文之间切换
                if (seeTranslation.equals(label)) {
                    if (texts.containsKey(language)) {
                        content = texts.get(language);
                    }
                    translationView.setText(seeOriginal);
                } else {
                    if (texts.containsKey(textLang)) {
                        content = texts.get(textLang);
                    }
                    translationView.setText(seeTranslation);
                }
                try {
                    textview.setCurrentText(content);
                    textview.setClickListener(new ExpandTextview.OnExpandClickListener() {
                        @Override
                        public void onExpandClick(boolean expanded) {
                            bean.setbExpand(!expanded);
                            textview.setExpand(bean.isbExpand());
                        }

                        @Override
                        public void onTextClick() {
                            if (bean.getId() > 0) {
                                DynamicDetailsActivity.launch(mContext, bean.getId());
                            }
                        }
                    });
                    textview.setLongClickListener(view1 -> onTranslatedTextLongClick(textview, bean, view1));
                    textview.setExpand(bean.isbExpand());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public final void onTextLongClick(ExpandTextview textview, SquareDynamicBean bean, View view) {
            showCopyPopup(textview, bean);
        }

        /**
         * XOR with 1 flips 1 to 0 and 0 to 1, so a collected post sends 0 and an uncollected one
         * sends 1.
         */
        public final void onCollectClick(SquareDynamicBean bean, ImageView collectView, View view) {
            int collected = bean.isIs_collect() ? 1 : 0;
            collectDynamic(bean, collected ^ 1, collectView);
        }

        public final void onLikeClick(SquareDynamicBean bean, TextView likeView, View view) {
            if (bean.isIs_pick()) {
                pickDynamic(bean, 3, likeView);
            } else {
                pickDynamic(bean, 1, likeView);
            }
        }

        /**
         * Releases this row's player and drops its callbacks. stopVoicePlayback is not tied to
         * this holder, so recycling any row stops whichever voice clip is playing.
         */
        @Override
        public void onViewRecycled(@NonNull BaseViewHolder holder) {
            super.onViewRecycled(holder);
            try {
                GSYVideoView videoPlayer = (EmptyControlVideoPlayer) holder.getView(R.id.video_player);
                if (videoPlayer != null) {
                    videoPlayer.release();
                    videoPlayer.setVideoAllCallBack(null);
                }
                stopVoicePlayback();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
