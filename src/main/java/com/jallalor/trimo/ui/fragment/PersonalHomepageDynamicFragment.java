/*
 * Shows a user's own posts in a list that loads more pages as it scrolls, with voice playback,
 * auto-playing video, likes, gifts, follow and block actions, and a comment bar that appears after
 * a delay. loadData fills myDynamicBeanList page by page, sending as the paging anchor the id of
 * the last loaded post; lazyLoad starts the first page once the view is prepared and visible. The
 * scroll listener feeds the video helper and picks one resting item, and a task on the shared
 * Handler reveals that item's comment bar two seconds later. Actions call AppApiRepository and, on
 * success, send EventBus events that onMessageEvent receives to patch the list and refresh the
 * adapter, so most local updates come back through the fragment's own broadcasts. setData has to
 * run before the view is created, because initRecyclerView reads isPrivateMode once to choose the
 * item layout.
 */
package com.jallalor.trimo.ui.fragment;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.GiftAdapter;

import app.social.AppApiRepository;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.SquareDynamicCommentBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.ui.game.PlayerActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.trimo.ui.square.Report2Activity;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.gsyvideoplayer.ScrollCalculatorHelper;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.GameBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.core.content.ContextCompat;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

import org.greenrobot.eventbus.Subscribe;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import org.jetbrains.annotations.NotNull;

/**
 * 个人主页个人动态
 */
public class PersonalHomepageDynamicFragment extends BaseRxLazyFragment  {

    /**
     * Status area for the loading, empty, failure and network-error states; its retry listener
     * reloads the first page.
     */
    public WkRelativeLayout stateLayout;

    public SmartRefreshLayout swipeRefreshLayout;
    public RecyclerView rvIndex;
    public CommonAdapter<SquareDynamicBean> mAdapter;
    /**
     * Backing list shared with the adapter. Positions read from item view tags in the scroll
     * listener index into this list, and every EventBus handler below edits it in place before
     * calling notifyDataSetChanged.
     */
    public List<SquareDynamicBean> myDynamicBeanList = new ArrayList<>();
    public CommonDialog selectMaskItemDialog;
    public int userType;
    public int tabType;

    //设置变量：开始可视位置，结束可视位置，可视的item的总数
    public int firstVisibleItem = 0, lastVisibleItem = 0, visibleItemCount = 0;
    /**
     * Heights of items, keyed by adapter position, recorded only when an item is the first visible
     * one. Positions never recorded read back as 0 from SparseIntArray, which lowers the offset
     * computed in computeScrollOffset.
     */
    public SparseIntArray itemHeights = new SparseIntArray();
    public PersonalInfoBean personalInfo;
    public LinearLayoutManager mLinearLayoutManager;
    public AppApiRepository m_apiRepository;
    /**
     * Paging anchor sent with each list request: 0 for the first page, otherwise the id of the
     * last post in myDynamicBeanList after the previous successful page.
     */
    public int cursor = 0;
    public View view;
    /**
     * List position of the post whose video is playing. It starts at -1, which matches no
     * position, so the three-visible check in the scroll listener treats no item as playing until
     * the field is assigned.
     */
    public int playingDynamic = -1;
    /**
     * voiceWaveView, voicePlayIcon and voiceIdleIcon hold the views passed to the latest playVoice
     * call; resetVoiceViews and startVoice act on these views only, not on every item.
     */
    public SVGAImageView voiceWaveView;
    public ImageView voicePlayIcon;
    public ImageView voiceIdleIcon;
    public ScrollCalculatorHelper mScrollCalculatorHelper;
    public NestedScrollView nestedScrollView;
    public PersonalHomepage2Activity homepageActivity;
    /**
     * bNeedScroll and pendingScrollPosition work as a pair: scrollToPosition sets both when the
     * target lies below the visible range, and the next idle scroll state consumes them to finish
     * the scroll.
     */
    public boolean bNeedScroll = false;
    public int pendingScrollPosition = -1; // 滚动停止后需要滚动到的位置
    /**
     * SEND_COMMENT is acted on only while this is true. Both CANCEL_COMMENT and SEND_COMMENT clear
     * it, so each time it is set it yields at most one comment request.
     */
    public boolean awaitingComment;
    public SharedManager shared_m;
    public InteractiveGift3Dialog giftDialog;
    /**
     * Tracks onResume and onPause. PICK_DYNAMIC and UNPICK_DYNAMIC are ignored while this is true,
     * because toggleLike in this fragment has already updated the post and its counter; otherwise
     * the count would change twice.
     */
    public boolean isResumed = false;
    // 正在评论的动态id
    public int commentDynamicId;

    // 是否开启隐私模式：0-不开启；1-开启隐私模式
    public int isPrivateMode = 0;
    public OtherManager other_m;
    /**
     * Runs the comment-reveal task and the posted hidGif calls. onDestroy clears it and sets it to
     * null, so nothing queued runs after destruction.
     */
    public Handler handler = new Handler(); // 主线程的 Handler
    /**
     * Set for the length of one like or unlike request; toggleLike returns early while it is true,
     * and both callbacks clear it.
     */
    public boolean bLiking = false;
    /**
     * At most one reveal task waits at a time: each new schedule and each scroll event removes the
     * previous one from the handler before anything else happens.
     */
    public Runnable pendingScrollTask; // 用于保存待执行的任务

    /**
     * The framework recreates fragments through a no-argument constructor, so the inputs arrive
     * afterwards through setData and setHomepageActivity.
     */
    public PersonalHomepageDynamicFragment() {
        // Required empty public constructor
    }


    /**
     * Runs the first page only when the view exists (isPrepared), the fragment is visible and no
     * load has happened yet. After resetLoadedFlag clears mHasLoadedOnce, the next call loads
     * again.
     */
    @Override
    public void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        // FISTLOAD shows the loading state and, on an empty or failed result, the empty, fail or
        // network-error page instead of only stopping the footer.
        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * The activity is used for gift animations and for hidGif during scrolling. It may be null,
     * and each use checks for that first.
     */
    public void setHomepageActivity(PersonalHomepage2Activity personalHomepage2Activity) {
        this.homepageActivity = personalHomepage2Activity;
    }

    /**
     * Inflates and initialises the view only once per instance and caches it in this.view. Later
     * calls return the same view after detaching it from its old parent, because Android throws
     * IllegalStateException when a view that already has a parent is added to another.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.layout_personal_homepage_dynamic_f, null);
            this.initView();
            // isPrepared must be true before lazyLoad runs, otherwise the first-page request would
            // be skipped on this call.
            this.isPrepared = true;
            this.lazyLoad();
        }

        ViewGroup parent = (ViewGroup) this.view.getParent();
        if (parent != null) {
            parent.removeView(this.view);
        }

        return this.view;
    }


    //init
    private void initView() {
        // The repository is registered as a lifecycle observer here and removed in onDestroy.
        // initView runs once per cached view, so the repository and the EventBus registration
        // below are created once per fragment instance.
        m_apiRepository = new AppApiRepository();
        getLifecycle().addObserver(m_apiRepository);

        shared_m = SharedManager.getInstance(this.mContext);
        other_m = OtherManager.getInstance(this.mContext);
        // This registration is paired with EventBusUtils.unregister in onDestroy.
        EventBusUtils.register(this);

        this.nestedScrollView = view.findViewById(R.id.nestedScrollView);
        this.stateLayout = view.findViewById(R.id.wkRelativeLayout);
        this.stateLayout.setAllviewColor(R.color.white);
        this.stateLayout.setbCenterAlign(false);
        // Sets a 50 dp top and bottom margin on the status area (converted to pixels), since the
        // state content is not centred.
        this.stateLayout.setTopBottomMargin(DensityUtil.dp2px(this.mContext, 50.0F));
        this.stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry goes through FISTLOAD again so the status area returns to its loading
                // state while the request runs.
                loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        this.stateLayout.loadState();

        this.swipeRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // The user cannot pull down to refresh; the onRefresh handler below still reloads page 1
        // with the REFRESH state when a refresh is triggered through autoRefresh.
        this.swipeRefreshLayout.setEnableRefresh(false);
        this.swipeRefreshLayout.setEnableLoadMore(true);//加载更多
        this.swipeRefreshLayout.setEnableAutoLoadMore(true);//自动加载更多
        this.swipeRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);//当加载完毕后还能显示
        this.swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number passed here only tells loadData whether this is the first page.
                // The request itself is anchored by cursor, and PAGE is advanced only after a
                // non-empty reply.
                loadData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        rvIndex = view.findViewById(R.id.recyclerview);

        this.initRecyclerView();
    }

    /**
     * Sends a daily-share report for the current environment index. Success and error are both
     * ignored, so a failure never reaches the user.
     */
    public void reportPageOpen() {

        if (m_apiRepository != null) m_apiRepository.reportDailyShare(AppConfig.environmentIndex, new AppApiRepository.ResultCallback<>() {

            @Override
            public void onSuccess(BaseBean<Void> response) {
            }

            @Override
            public void onError(ApiException exception) {
            }
        });
    }

    /**
     * 初始化动态列表
     */
    private void initRecyclerView() {
        // The helper receives the ids of the video container, player, top and bottom markers,
        // cover image, progress bar and play icon inside each item, so it can find them in item
        // views during scrolling.
        mScrollCalculatorHelper = new ScrollCalculatorHelper(R.id.fl_video,R.id.video_player, R.id.view_top, R.id.view_bottom, R.id.siv_video_cover,R.id.pb_loading,R.id.iv_play);

        this.mLinearLayoutManager = new LinearLayoutManager(this.mContext);
        rvIndex.setLayoutManager(this.mLinearLayoutManager);
        // Lets the layout manager prefetch up to five items while this list is nested in another
        // scrolling container.
        mLinearLayoutManager.setInitialPrefetchItemCount(5);

        // The item layout is chosen once, from the value isPrivateMode has at this moment. A later
        // setData call does not change the layout used by this adapter.
        int layoutId = isPrivateMode == 1 ? R.layout.layout_doba_square_child_item : R.layout.layout_square_child_item;
        // The adapter receives this fragment along with the shared list, so it renders
        // myDynamicBeanList directly.
        mAdapter = new DynamicAdapter(this, this.mContext, layoutId, myDynamicBeanList);
        rvIndex.setAdapter(mAdapter);


        // Handles two jobs: it drives the video helper and the pending scroll correction, and when
        // scrolling stops it picks one item whose comment bar should be revealed.
        this.rvIndex.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // 滚动状态变化时调用
                    mScrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);

                    L.e("ssphunappbody", "newState = " + newState);

                    // 检查是否有待滚动的请求
                    if (bNeedScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The flag is cleared before the call, so scrollToPosition can set it
                        // again if the target is still below the visible range; the correction
                        // then repeats on the next idle state until the target is in view.
                        bNeedScroll = false;
                        scrollToPosition(pendingScrollPosition); // 执行滚动
                    }

                    // Reveal selection uses the first and last visible positions stored by the
                    // last onScrolled. A list that has never scrolled keeps both at 0.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Number of children to scan. Example: first 3 and last 5 give 2. First
                        // and last both 4 give 0, which is raised to 1 so the single item is still
                        // examined.
                        visibleItemCount = lastVisibleItem - firstVisibleItem;

                        if(visibleItemCount<=1){
                            visibleItemCount = visibleItemCount + 1;
                        }

                        for (int i = 0; i < visibleItemCount; i++) {
                            // getChildAt indexes the layout manager's attached children from the
                            // top, which can include partly visible ones, so child i is not always
                            // adapter position firstVisibleItem + i.
                            View itemView = mLinearLayoutManager.getChildAt(i);
                            if (itemView != null) {
                                View view_top = itemView.findViewById(R.id.view_top);
                                View view_bottom = itemView.findViewById(R.id.view_bottom);
                                LinearLayout llComment = itemView.findViewById(R.id.ll_comment);
                                if(view_top!=null&& view_bottom!=null&& llComment!=null){

                                    // With only one item to consider, that item is chosen without
                                    // measuring how much of it is on screen.
                                    if (visibleItemCount == 1) {
                                        // The bottom marker's tag is unboxed as the item's list
                                        // position. Any non-Integer tag throws, and the catch
                                        // below absorbs it.
                                        int position = (int) view_bottom.getTag();
                                        showComments(myDynamicBeanList.get(position).getId(), position, llComment);
                                        return;
                                    }

                                    // 用户可见的部分
                                    Rect rectTop = new Rect();
                                    // getLocalVisibleRect fills the rectangle with the part of the
                                    // view that is on screen, in the view's own coordinates. A
                                    // fully visible top marker therefore gives top 0 and bottom
                                    // equal to its height.
                                    view_top.getLocalVisibleRect(rectTop);

                                    // 顶部视图高度
                                    int totalHeight = view_top.getHeight();

                                    // item页面底部
                                    Rect rectBottom = new Rect();
                                    view_bottom.getLocalVisibleRect(rectBottom);


                                    // An item counts as fully visible when its whole top marker is
                                    // shown and the visible part of its bottom marker starts at
                                    // the marker's own top edge.
                                    if ((rectTop.top == 0 && rectTop.bottom == totalHeight && rectBottom.top == 0)) {
                                        int position = (int) view_bottom.getTag();
                                        L.e("visibleCount", "说明这个item完全可视 = " + position);

                                        // 可视数量为3时，正在播放的动态不显示评论
                                        if (visibleItemCount != 3) {
                                            showComments(myDynamicBeanList.get(position).getId(), position, llComment);
                                            return;
                                        }
                                        // When exactly three items are visible, the playing item
                                        // is passed over and the loop moves on to the next child,
                                        // so the comment bar does not cover the video that is
                                        // playing.
                                        if (playingDynamic != position) {
                                            showComments(myDynamicBeanList.get(position).getId(), position, llComment);
                                            return;
                                        }
                                    } else {//底部bottom 和 top 都不可见或者只有半个

                                        // In the fallback, global rectangles are compared against
                                        // half the usable screen height, which excludes the
                                        // navigation bar.
                                        view_top.getGlobalVisibleRect(rectTop);
                                        view_bottom.getGlobalVisibleRect(rectBottom);
                                        int screenh = DeviceUtil.getRealWindowHeightSubtractNavigationBar(mContext);
                                        // Selects the item that straddles the middle of the
                                        // screen: one marker at or above the half line and the
                                        // other below it. With screenh 2000, a top at 800 and a
                                        // bottom at 1400 qualify; both at 1200 do not.
                                        if ((rectTop.top > screenh / 2 || rectBottom.top > screenh / 2)
                                                && (rectTop.top <= screenh / 2 || rectBottom.top <= screenh / 2)) {
                                            //寻找屏幕中间的item
                                            int position = (int) view_bottom.getTag();
                                            L.e("visibleCount", "没有完全可视的item，判断谁的占有面积大 = " + position);
                                            showComments(myDynamicBeanList.get(position).getId(), position, llComment);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 滚动时实时更新
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Hiding the activity's gift display is posted to the handler rather than
                    // called directly, so it runs after the current scroll callback returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (homepageActivity != null)
                                homepageActivity.hidGif();
                        }
                    });
                    // 滚动时取消待执行的评论显示任务
                    if (pendingScrollTask != null) {
                        // Any scroll movement cancels a pending reveal. A bar therefore appears
                        // only if the list stays at rest for the full two seconds after the last
                        // idle selection.
                        handler.removeCallbacks(pendingScrollTask);
                        pendingScrollTask = null;
                    }
                    L.e("onScrolled", "onScrolled = " + dy);
                    // Only this call's update of firstVisibleItem and lastVisibleItem is used
                    // here; the idle handler above and the helper call below depend on those
                    // values.
                    computeScrollOffset();
                    mScrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Delegates to scheduleCommentReveal with the list position and the item's comment container.
     */
    private void showComments(int position, int pos, LinearLayout llComment) {
        scheduleCommentReveal(pos, llComment);
    }

    /**
     * Schedules one delayed reveal of a post's comment bar. Cancelling first keeps only the latest
     * selection alive. Scheduling happens only when the position is in range, the post's owner
     * differs from the logged-in user id, and the bar has not already been shown. Example:
     * choosing position 4 and then position 5 before two seconds pass leaves only position 5's
     * task.
     */
    private void scheduleCommentReveal(final int pos, final LinearLayout llComment) {

        // 取消之前的任务，避免重复执行
        if (pendingScrollTask != null) {
            handler.removeCallbacks(pendingScrollTask);
            pendingScrollTask = null;
        }

        // 不是自己的动态且尚未显示评论时，两秒后显示评论栏
        if (myDynamicBeanList != null
                && pos >= 0
                && pos < myDynamicBeanList.size()
                && myDynamicBeanList.get(pos).getOwner_id() != TypeConversionUtil.stringToInteger(shared_m.getUser_Id())
                && !myDynamicBeanList.get(pos).isbShowComment()) {
            // The task checks the bounds again when it runs, because delete and block events can
            // shrink the list during the two-second delay. It is posted with a 2000 ms delay.
            pendingScrollTask = new Runnable() {
                @Override
                public void run() {

                    if (myDynamicBeanList != null && pos >= 0 && pos < myDynamicBeanList.size()) {
                        // Marking the post keeps later idle selections from scheduling its bar
                        // again.
                        myDynamicBeanList.get(pos).setbShowComment(true);
                        CommonHelper.setViewVisibility(llComment, View.VISIBLE);
                    }
                }
            };

            // 延迟2秒执行这个任务
            handler.postDelayed(pendingScrollTask, 2000); // 2000毫秒（2秒）
        }

    }



    /**
     * Estimates the vertical scroll offset and also stores the first and last visible positions in
     * the fields. It adds the hidden part of the first visible item to the cached heights of every
     * earlier position. Example: first item 2 with top -120, and cached heights of 300 and 250 for
     * positions 0 and 1, gives 120 + 300 + 250 = 670.
     */
    private int computeScrollOffset() {

        int scrollY = 0;

        // 获取当前第一个可见的 item 位置
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

        // 获取第一个可见的 item View
        View firstVisibleItemView = mLinearLayoutManager.findViewByPosition(firstVisibleItem);
        if (firstVisibleItemView != null) {
            // getTop is zero or negative for the first visible item, so negating it gives how much
            // of that item has scrolled off the top.
            scrollY = -firstVisibleItemView.getTop();

            // 缓存第一个可见 item 的高度
            itemHeights.put(firstVisibleItem, firstVisibleItemView.getHeight());
            // 计算从位置 0 到 firstVisibleItem 的总滚动距离
            for (int i = 0; i < firstVisibleItem; i++) {
                scrollY += itemHeights.get(i); // 确保缓存中已有 i 的高度
            }
        }

        return scrollY;
    }

    /**
     * Chooses the popup layout in three cases: the user's own post, another user's post whose
     * owner is already followed, or another user's post whose owner is not followed. Each click
     * handler is registered with true, so the popup closes after the click.
     */
    private void showMoreMenu(View view, boolean isMine, SquareDynamicBean sqbean) {

        int item_Id = isMine
                ? R.layout.popup_square_mine_more
                : sqbean.isIs_focus()
                ? R.layout.popup_square_other_more2
                : R.layout.popup_square_other_more;

        QuickPopupBuilder.with(PersonalHomepageDynamicFragment.this) // 若是Fragment，则使用QuickPopupBuilder.with(Fragment)
                .contentView(item_Id)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.BOTTOM)
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.black20))//背景半透明
                        .withClick(R.id.tv_action1, new View.OnClickListener() {//删除或关注
                            @Override
                            public void onClick(View view) {
                                handleMoreAction(isMine, sqbean, view);
                            }
                        }, true)
                        .withClick(R.id.tv_action2, new View.OnClickListener() {//屏蔽
                            @Override
                            public void onClick(View view) {
                                onMaskClick(sqbean, view);
                            }
                        }, true)
                        .withClick(R.id.tv_action3, new View.OnClickListener() {//举报
                            @Override
                            public void onClick(View view) {
                                reportDynamic( sqbean, view);
                            }
                        }, true)
                )
                .show(view); // 显示Popup
    }

    /**
     * tv_action1 means delete on the user's own post and follow or unfollow on anyone else's. An
     * owner who is already followed gets follow type 3, and one who is not gets type 1.
     */
    private void handleMoreAction(boolean isMine, SquareDynamicBean sqbean, View view) {
        if (isMine) {
            deleteDynamic(sqbean);
        } else {
            if (sqbean.isIs_focus()) {
                followOwner(sqbean, 3);
            } else {
                followOwner(sqbean, 1);
            }
        }
    }

    /**
     * Removes nothing locally; on success the DELETE_DYNAMIC broadcast reaches onMessageEvent,
     * which removes the post from the list. A reply with a false status does nothing and shows no
     * message.
     */
    private void deleteDynamic(SquareDynamicBean sqbean) {
        m_apiRepository.deleteDynamic2(sqbean.getId(), new AppApiRepository.ResultCallback<>() {

            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {

                    EventBusEntity eventEntity = new EventBusEntity();
                    eventEntity.dynamicId = sqbean.getId();
                    EventBusEvent event = new EventBusEvent<>(EventBusConfig.DELETE_DYNAMIC, eventEntity);
                    EventBusUtils.sendEvent(event);
                }
            }

            @Override
            public void onError(ApiException exception) {
                showToast(exception.getDisplayMessage());
            }
        });
    }

    private void reportDynamic(SquareDynamicBean sqbean, View view) {
        // Opens the report screen for this post's id; the clicked view is not used.
        Report2Activity.startTrendReport(mContext, sqbean.getId());

    }

    /**
     * followOwner treats a followType of 1 as follow; any other value is announced as unfollow.
     * Lists are updated by the FOLLOW_USER or UNFOLLOW_USER handlers that receive the event.
     */
    private void followOwner(SquareDynamicBean sqbean, int followType) {
        m_apiRepository.setFollow(followType, sqbean.getOwner_id(), new AppApiRepository.ResultCallback<>() {

            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    EventBusEntity eventEntity = new EventBusEntity();
                    eventEntity.userid = sqbean.getOwner_id();
                    if (followType == 1) {
                        EventBusEvent event = new EventBusEvent<>(EventBusConfig.FOLLOW_USER, eventEntity);
                        EventBusUtils.sendEvent(event);
                        showToast(getString(R.string.followed));
                    } else {
                        EventBusEvent event = new EventBusEvent<>(EventBusConfig.UNFOLLOW_USER, eventEntity);
                        EventBusUtils.sendEvent(event);
                        showToast(getString(R.string.unfollowed));
                    }

                }
            }

            @Override
            public void onError(ApiException exception) {
                showToast(exception.getDisplayMessage());
            }
        });
    }

    /**
     * Likes when pickType is 1 and unlikes otherwise. The post and the given TextView are updated
     * directly on success. The broadcast event is ignored by this fragment while resumed, which
     * avoids counting twice, but other subscribers still receive it.
     */
    public void toggleLike(SquareDynamicBean sqbean, int pickType, TextView view) {
        if (bLiking) {
            return;// 给点赞操作加防抖处理 忽略重复点击，直到当前请求完成
        }
        bLiking = true;
        // pickType 为 1 时点赞，否则取消点赞
        m_apiRepository.pickSquareDynamic(this.mContext, pickType, sqbean.getId(), sqbean.getOwner_id(), new AppApiRepository.ResultCallback<>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    EventBusEntity eventEntity = new EventBusEntity();
                    eventEntity.dynamicId = sqbean.getId();
                    if (pickType == 1) {
                        sqbean.setIs_pick(true);
                        // The counter moves by exactly one per successful request. Example: 4
                        // likes become 5, and the TextView shows "5".
                        sqbean.setPick_cnt(sqbean.getPick_cnt() + 1);
                        view.setText(String.valueOf(sqbean.getPick_cnt()));
                        view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_sel, 0, 0, 0);
                        EventBusEvent event = new EventBusEvent<>(EventBusConfig.PICK_DYNAMIC, eventEntity);
                        EventBusUtils.sendEvent(event);

                    } else {
                        sqbean.setIs_pick(false);
                        sqbean.setPick_cnt(sqbean.getPick_cnt() - 1);
                        view.setText(String.valueOf(sqbean.getPick_cnt()));
                        view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_nor, 0, 0, 0);

                        EventBusEvent event = new EventBusEvent<>(EventBusConfig.UNPICK_DYNAMIC, eventEntity);
                        EventBusUtils.sendEvent(event);

                    }
                }
                bLiking = false;
            }

            @Override
            public void onError(ApiException exception) {
                showToast(exception.getDisplayMessage());
                bLiking = false;
            }
        });

    }


    /**
     * Blocks the post's owner using type 1. On success, BLACK_OTHER makes onMessageEvent remove
     * every post by that owner from the list.
     */
    private void blockOwner(SquareDynamicBean sqbean) {

        m_apiRepository.blockUser(1, sqbean.getOwner_id(), new AppApiRepository.ResultCallback<>() {

            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {

                    EventBusEntity eventEntity = new EventBusEntity();
                    eventEntity.userid = sqbean.getOwner_id();
                    EventBusEvent event = new EventBusEvent<>(EventBusConfig.BLACK_OTHER, eventEntity);
                    EventBusUtils.sendEvent(event);

                    showToast(getString(R.string.black_success));
                }
            }

            @Override
            public void onError(ApiException exception) {
                showToast(exception.getDisplayMessage());
            }
        });
    }

    /**
     * Binds a post's gift senders to a horizontal list nested in the item. An existing adapter is
     * reused and assumed to be a GiftAdapter; otherwise the list is set up once. Clicking sender n
     * plays the animation for that sender's gift, looked up in the locally saved configuration,
     * provided n is within the list and the activity is set.
     */
    public void bindGiftUsers(RecyclerView recyclerView, List<SquareDynamicBean.GiftsUserBean> giftUsers) {
        if (recyclerView.getAdapter() != null) {
            ((GiftAdapter) recyclerView.getAdapter()).setOnItemClickListener(new GiftAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(int position) {
                    if (position < giftUsers.size()) {
                        SquareDynamicBean.GiftsUserBean giftsUserBean = giftUsers.get(position);
                        if (giftsUserBean != null && homepageActivity != null) {
                            EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(mContext, giftsUserBean.getGiftid());
                            String gifturl = propConfById.getGifturl();
                            String propNameByBean = SaveJsonUtil.getPropNameByBean(propConfById);
                            homepageActivity.showGiftAnimation(gifturl, propNameByBean, giftsUserBean.getName());
                        }
                    }
                }
            });
            ((GiftAdapter) recyclerView.getAdapter()).setGifts(giftUsers);
        } else {
            // The large item cache keeps up to 200 sender views attached, so rebinding the row
            // does not re-inflate them.
            recyclerView.setItemViewCacheSize(200);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            GiftAdapter giftAdapter = new GiftAdapter();
            giftAdapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(int position) {
                    if (position < giftUsers.size()) {
                        SquareDynamicBean.GiftsUserBean giftsUserBean = giftUsers.get(position);
                        if (giftsUserBean != null && homepageActivity != null) {
                            EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(mContext, giftsUserBean.getGiftid());
                            String gifturl = propConfById.getGifturl();
                            String propNameByBean = SaveJsonUtil.getPropNameByBean(propConfById);
                            homepageActivity.showGiftAnimation(gifturl, propNameByBean, giftsUserBean.getName());
                        }
                    }
                }
            });
            recyclerView.setAdapter(giftAdapter);
            giftAdapter.setGifts(giftUsers);
        }
    }

    /**
     * Uses the first entry of the post's game configuration as the game id, or 1 when the
     * configuration is empty, unparseable or has no entries. When isGame is true it opens the
     * player screen; otherwise it opens the web version, except for blogger accounts.
     */
    public void openGameOrBrowser(boolean isGame, SquareDynamicBean sqbean) {
        List gameList;
        int gameId;
        if (!TextUtils.isEmpty(sqbean.getGame_config())
                && (gameList = GsonUtils.getListFromGson(sqbean.getGame_config(), GameBean.class)) != null
                && gameList.size() > 0) {
            gameId = ((GameBean) gameList.get(0)).getGameId();
        } else {
            gameId = 1;
        }
        if (isGame) {
            PlayerActivity.launch(mContext, sqbean.getId(), gameId);
        } else if (shared_m.getIsBlogger() != 1) {
            String lang = AppUtil.LanguageCode(mContext);
            // The web game URL carries the game id, post id, language, a sub id of 0, the access
            // token and the user id as query parameters.
            String gameUrl = other_m.getGameUrl() + "?gameid=" + gameId + "&dailyid=" + sqbean.getId() + "&lang=" + lang
                    + "&subid=0&token=" + shared_m.getUser_Access_Token() + "&userid=" + shared_m.getUser_Id();
            // 非正式环境时附带接口地址
            String url = !OtherManager.getInstance(mContext).getIsProductionOfflineApi() ? gameUrl + "&host=" + ApiProvider.getBaseUrl(true)
                    : gameUrl;
            // The non-production check reads a fresh OtherManager instance; when that flag is
            // false, the API base URL is added as a host parameter.
            BrowserActivity.newInstanceGame(mContext, getString(R.string.roulette_wheel), url);
        } else {
            // Accounts whose blogger flag is 1 cannot open the web game and only see this message.
            showToast(getString(R.string.txt_user_only));
        }
    }

    /**
     * Shows a transparent popup above the long-pressed view with a single copy action, which
     * closes the popup when clicked.
     */
    public void showCopyPopup(View view, SquareDynamicBean sqbean) {
        QuickPopupBuilder.with(PersonalHomepageDynamicFragment.this) // 若是Fragment，则使用QuickPopupBuilder.with(Fragment)
                .contentView(R.layout.popup_copy)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.TOP)
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                        .withClick(R.id.tv_copy, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                copyDynamicText(sqbean, view);
                            }
                        }, true)
                )
                .show(view); // 显示Popup
    }

    /**
     * Copies the post's text to the clipboard and confirms the copy with a toast.
     */
    private void copyDynamicText(SquareDynamicBean sqbean, View view) {

        DeviceUtil.copyString2Clipbord(mContext, sqbean.getText());
        showToast(getString(R.string.successful_replication));
    }

    /**
     * Masking a post means blocking its author, after confirmation in the dialog below.
     */
    private void onMaskClick(final SquareDynamicBean sqbean, View view) {
        //弹屏蔽dialog
        showMaskDialog(sqbean);
    }

    /**
     * 立即屏蔽dialog
     */
    private void showMaskDialog(SquareDynamicBean sqbean) {
        // 立刻屏蔽作者
        selectMaskItemDialog = new CommonDialog(mContext).setContent(getString(R.string.txt_immediate_mask))
                .setNoTxt(getString(R.string.cancel)).setYesTxt(getString(R.string.immediate_mask))
                .setbShowClose(false)
                .setClickListener(new CommonDialog.OnClickListener() {
                    // Only the confirm button sends the block request; cancel just closes the
                    // dialog.
                    @Override
                    public void onYesClick() {
                        blockOwner(sqbean);
                    }

                    @Override
                    public void onNoClick() {

                    }

                });

        // The dialog is stored in a field before it is shown, and every call replaces that field.
        this.selectMaskItemDialog.show();
    }

    /**
     * A new gift dialog is created on every call and bound to this post through
     * GiftOperatorListener. It is stored in giftDialog so sendGift can later deduct the chosen
     * gift and dismiss it.
     */
    public void showGiftDialog(SquareDynamicBean sqbean) {


        String doba_gift_list = this.other_m.getSaveEmoticonsConf();
        if (!TextUtils.isEmpty(doba_gift_list)) {

            // The dialog opens only once the emoticon config has been saved locally.
            giftDialog = InteractiveGift3Dialog.newInstance(true, 2, 4);
            giftDialog.setActionListener(new GiftOperatorListener(this, sqbean));
            giftDialog.show(getChildFragmentManager(), "InteractiveGift3Dialog");
        }
    }

    /**
     * userType is passed through to every list request. The privacy flag is copied only when the
     * info block is present; otherwise the earlier value, 0 by default, stays.
     */
    public void setData(int type, PersonalInfoBean infoBean) {
        this.userType = type;
        this.personalInfo = infoBean;
        if (infoBean != null && infoBean.getInfo() != null){
            // 获取开启隐私模式
            isPrivateMode = infoBean.getInfo().getIs_privacy();
        }
    }

    /**
     * Clearing the flag makes the next lazyLoad fetch page 1 again. Before the view is prepared,
     * the refresh layout does not exist yet, so only the flag changes.
     */
    public void resetLoadedFlag() {
        mHasLoadedOnce = false;// 允许再次加载

        if (!isPrepared) return;
        swipeRefreshLayout.resetNoMoreData();
    }

    /**
     * Requests one page and merges it into the list. Page 1 clears the list, resets the cursor and
     * re-enables loading more. FISTLOAD and REFRESH drive the full status area, while LOADMORE
     * only ends the footer. Each outcome ends with finishRefresh, so the refresh indicator never
     * stays on.
     */
    public void loadData(int page, HttpResult.HttpResultLoadState state) {

        if (page == 1) {
            swipeRefreshLayout.setEnableLoadMore(true);
            swipeRefreshLayout.resetNoMoreData();
            // The reset cursor makes the server return the newest posts, and the reply replaces
            // the whole list.
            cursor = 0;
        }
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
            stateLayout.loadState();
        }

        // Arguments sent: the cursor, two empty strings, the page size, the user type, and 1 or 0
        // for privacy mode.
        m_apiRepository.getPersonalDynamicList2(cursor, "", "", PAGE_SIZE, userType, isPrivateMode == 1 ? 1 : 0, new AppApiRepository.ResultCallback<>() {
            @Override
            public void onSuccess(BaseBean<List<SquareDynamicBean>> response) {
                // Only code 0 counts as success here; any other code goes to the failure branch
                // below.
                if (response.getCode() == 0) {

                    if (response.getData() != null && response.getData().size() > 0) {


                        // The scroll container that holds the status views is hidden once data
                        // arrives, leaving the list visible.
                        if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                            CommonHelper.setViewVisibility(nestedScrollView, View.GONE);
                            stateLayout.loadSuccess();
                        }

                        // 加载数据
                        if (page == 1) {
                            // PAGE follows the number of pages merged so far, so the next
                            // load-more asks for PAGE + 1.
                            PAGE = 1;
                            myDynamicBeanList.clear();
                        } else {
                            PAGE++;
                        }
                        List<SquareDynamicBean> myDynamicBeanListT = response.getData();

                        // Each post is enriched before it is added: a VIP level derived from its
                        // score, and display names for any game gift or regular gift with an id
                        // above 0.
                        for (SquareDynamicBean sqDynamicBean : myDynamicBeanListT) {
                            sqDynamicBean.setVipLevel(SaveJsonUtil.getUserLevel(mContext, sqDynamicBean.getVipscore()));
                            if (sqDynamicBean.getGame_data() != null && sqDynamicBean.getGame_data().getGift_id() > 0) {
                                String propNameById = SaveJsonUtil.getPropNameById(mContext, sqDynamicBean.getGame_data().getGift_id());
                                sqDynamicBean.setGameGiftName(propNameById);
                            }
                            if (sqDynamicBean.getGift_data() != null && sqDynamicBean.getGift_data().getGift_id() > 0) {
                                String propNameById = SaveJsonUtil.getPropNameById(mContext, sqDynamicBean.getGift_data().getGift_id());
                                sqDynamicBean.setGiftName(propNameById);
                            }
                            myDynamicBeanList.add(sqDynamicBean);
                        }

                        mAdapter.notifyDataSetChanged();

                        // Data reaching this point is non-empty, so the footer simply finishes.
                        // Running out of posts is signalled by an empty page in the else branch
                        // below.
                        if (!response.getData().isEmpty()){
                            swipeRefreshLayout.finishLoadMore();
                        }else{
                            swipeRefreshLayout.finishLoadMoreWithNoMoreData();
                            if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                            }
                        }

                        // The next request starts after the last post now in the list. Example: if
                        // a page ends with post id 8123, the following load-more sends cursor
                        // 8123.
                        cursor = myDynamicBeanList.get(myDynamicBeanList.size() - 1).getId();

                    } else {
                        // An empty first page or refresh shows the no-data state and disables
                        // loading more. An empty later page only marks the footer as having no
                        // more data.
                        if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                            CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
                            stateLayout.loadNoData();
                            swipeRefreshLayout.setEnableLoadMore(false);
                        } else {
                            swipeRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                } else {
                    // A non-zero code on the first page or a refresh shows the failure state.
                    // During load-more the footer stops without changing the list, so the user can
                    // try again by scrolling.
                    if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                        CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
                        stateLayout.loadFail();
                        swipeRefreshLayout.setEnableLoadMore(false);
                    } else {
                        swipeRefreshLayout.finishLoadMore();
                    }
                }

                swipeRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException exception) {
                {//失败
                    // Network or parsing errors always show a toast. The first page and a refresh
                    // additionally switch to the network-error state with the retry button.
                    showToast(exception.getDisplayMessage());
                    if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                        CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
                        stateLayout.loadNetError();
                        swipeRefreshLayout.setEnableLoadMore(false);
                    } else {
                        swipeRefreshLayout.finishLoadMore();
                    }
                }
                swipeRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Cleanup happens before super.onDestroy: unregistering from EventBus, detaching the
     * repository observer, clearing queued handler work, releasing all video players and stopping
     * the shared voice player along with its listeners.
     */
    @Override
    public void onDestroy() {

        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(m_apiRepository); // 解除订阅
        if (handler != null) {
            // Passing null removes every queued callback and message, including a pending comment
            // reveal and any posted hidGif.
            handler.removeCallbacksAndMessages(null); // 移除所有回调和消息
            handler = null;
            pendingScrollTask = null;
        }

        GSYVideoManager.releaseAllVideos();
        MediaPlayUtil.getInstance(mContext).playStop();
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed directly. Most cases
     * find posts by id or owner id and then refresh the whole adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {//根据code判断/处理消息
            // Publishing a post, seeing another user's posts again, or unblocking someone reloads
            // page 1, but only once the view exists and has loaded before.
            case EventBusConfig.RELEASE_DYNAMIC_SUCCESS:
            case EventBusConfig.SEE_OTHER_DYNAMIC:
            case EventBusConfig.UNBLACK_OTHER:
                if(isPrepared && mHasLoadedOnce){
                    swipeRefreshLayout.autoRefresh();
                }
                break;
            case EventBusConfig.CLEAR_VOICE_PLAYING: //关闭语音
                // Clears the playing flag on the first post that has it, then restores the voice
                // views from the last playVoice call.
                if (this.myDynamicBeanList != null && this.myDynamicBeanList.size() > 0) {
                    for (SquareDynamicBean sqDynamicBean : myDynamicBeanList) {
                        if (sqDynamicBean.isbPlayVoice()) {
                            sqDynamicBean.setbPlayVoice(false);
                            break;
                        }
                    }
                    resetVoiceViews();
                }
                break;
            case EventBusConfig.CANCEL_COMMENT:
                this.awaitingComment = false;
                break;
            case EventBusConfig.SEND_COMMENT:
                // The comment is sent only if this fragment is waiting for one and the text is not
                // empty. The flag is cleared first, so a repeated event cannot send the same text
                // twice.
                if (this.awaitingComment && event.getData() != null) {
                    this.awaitingComment = false;
                    EventBusEntity eventEntity = (EventBusEntity) event.getData();
                    if (!TextUtils.isEmpty(eventEntity.commentConent)) {
                        sendComment(eventEntity.commentConent, eventEntity.userid);
                    }
                }
                break;
            case EventBusConfig.SEND_EMOTICONS://送礼成功
                // A successful gift to a post in this list raises its gift count by one and
                // appends a sender record with the current user's id and nickname. It also makes
                // this gift the post's latest gift data.
                if (this.myDynamicBeanList != null && this.myDynamicBeanList.size() > 0 && event.getData() != null) {

                    EventBusEntity eventEntity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean sqDynamicBean : myDynamicBeanList) {
                        if (eventEntity.dynamicId == sqDynamicBean.getId()) {
                            sqDynamicBean.setGift_cnt(sqDynamicBean.getGift_cnt() + 1);
                            List<SquareDynamicBean.GiftsUserBean> gifts = sqDynamicBean.getGifts();
                            if (gifts == null) {
                                gifts = new ArrayList<>();
                            }
                            SquareDynamicBean.GiftsUserBean giftsUserBean = new SquareDynamicBean.GiftsUserBean();
                            giftsUserBean.setUserid(TypeConversionUtil.stringToInteger(shared_m.getUser_Id()));
                            giftsUserBean.setName(shared_m.getUserNickName());
                            giftsUserBean.setGiftid(eventEntity.emoticonId);
                            gifts.add(giftsUserBean);
                            // The updated sender list is serialised back to JSON, because the post
                            // stores its senders through a string setter.
                            String giftsJson = GsonUtils.toJson(gifts);
                            sqDynamicBean.setGifts(giftsJson);

                            SquareDynamicBean.GiftData giftData = new SquareDynamicBean.GiftData();
                            giftData.setUserid(TypeConversionUtil.stringToInteger(shared_m.getUser_Id()));
                            giftData.setName(shared_m.getUserNickName());
                            giftData.setGift_id(eventEntity.emoticonId);
                            sqDynamicBean.setGift_data(giftData);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            case EventBusConfig.FOLLOW_USER://关注操作成功
                // When tabType is 2 and this fragment is hidden, a full reload replaces the
                // in-place update.
                if (this.tabType == 2 && !isVisible) {
                    if (isPrepared && mHasLoadedOnce) {
                        swipeRefreshLayout.autoRefresh();
                    }
                    break;
                }

                if (this.myDynamicBeanList != null && this.myDynamicBeanList.size() > 0 && event.getData() != null) {

                    EventBusEntity eventEntity = (EventBusEntity) event.getData();

                    for (SquareDynamicBean sqDynamicBean : myDynamicBeanList) {
                        // Every post by that owner is updated, not only the first match, because
                        // one user can have several posts in the list.
                        if (eventEntity.userid == sqDynamicBean.getOwner_id()) {
                            sqDynamicBean.setIs_focus(true);
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }
                break;


            case EventBusConfig.UNFOLLOW_USER://取消关注
                if (this.tabType == 2 && !isVisible) {
                    if (isPrepared && mHasLoadedOnce) {
                        swipeRefreshLayout.autoRefresh();
                    }
                    break;
                }
                if (this.myDynamicBeanList != null && this.myDynamicBeanList.size() > 0 && event.getData() != null) {

                    EventBusEntity eventEntity = (EventBusEntity) event.getData();

                    for (SquareDynamicBean sqDynamicBean : myDynamicBeanList) {
                        if (eventEntity.userid == sqDynamicBean.getOwner_id()) {
                            sqDynamicBean.setIs_focus(false);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }
                break;

            case EventBusConfig.PICK_DYNAMIC://已点赞
                // While resumed, the change was made by this fragment's toggleLike, which has
                // already updated the post and its counter.
                if (this.isResumed) {
                    break;
                }

                if (this.myDynamicBeanList != null && this.myDynamicBeanList.size() > 0 && event.getData() != null) {

                    EventBusEntity eventEntity = (EventBusEntity) event.getData();

                    for (SquareDynamicBean sqDynamicBean : myDynamicBeanList) {
                        if (eventEntity.dynamicId == sqDynamicBean.getId()) {
                            sqDynamicBean.setIs_pick(true);
                            sqDynamicBean.setPick_cnt(sqDynamicBean.getPick_cnt() + 1);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }
                break;
            case EventBusConfig.UNPICK_DYNAMIC://取消点赞
                if (this.isResumed) {
                    break;
                }

                if (this.myDynamicBeanList != null && this.myDynamicBeanList.size() > 0 && event.getData() != null) {

                    EventBusEntity eventEntity = (EventBusEntity) event.getData();

                    for (SquareDynamicBean sqDynamicBean : myDynamicBeanList) {
                        if (eventEntity.dynamicId == sqDynamicBean.getId()) {
                            sqDynamicBean.setIs_pick(false);
                            sqDynamicBean.setPick_cnt(sqDynamicBean.getPick_cnt() - 1);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }
                break;
            case EventBusConfig.DELETE_DYNAMIC://删除
                if (this.myDynamicBeanList != null && this.myDynamicBeanList.size() > 0 && event.getData() != null) {

                    EventBusEntity eventEntity = (EventBusEntity) event.getData();

                    for (SquareDynamicBean sqDynamicBean : myDynamicBeanList) {
                        if (eventEntity.dynamicId == sqDynamicBean.getId()) {

                            // Removing inside a for-each loop is followed at once by break, so the
                            // iterator is never advanced after the change to the list.
                            myDynamicBeanList.remove(sqDynamicBean);

                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }

                break;
            case EventBusConfig.COMMENT_DYNAMIC://评论成功
                if (this.myDynamicBeanList != null && this.myDynamicBeanList.size() > 0 && event.getData() != null) {

                    EventBusEntity eventEntity = (EventBusEntity) event.getData();

                    for (SquareDynamicBean sqDynamicBean : myDynamicBeanList) {
                        // Raises the comment count by one and marks the post as commented by the
                        // user.
                        if (eventEntity.dynamicId == sqDynamicBean.getId()) {
                            sqDynamicBean.setComment_cnt(sqDynamicBean.getComment_cnt() + 1);
                            sqDynamicBean.setIs_comment(true);

                            if (!TextUtils.isEmpty(eventEntity.commentConent)) {
                                List<SquareDynamicCommentBean> squareDynamicCommentBeanList = sqDynamicBean.getComment_list();
                                if (squareDynamicCommentBeanList == null) {
                                    squareDynamicCommentBeanList = new ArrayList<>();
                                }
                                // The post's preview list is reduced to the one new comment,
                                // written with the current user's id and nickname.
                                squareDynamicCommentBeanList.clear();
                                SquareDynamicCommentBean commentBean = new SquareDynamicCommentBean();
                                commentBean.setOwner_id(TypeConversionUtil.stringToInteger(shared_m.getUser_Id()));
                                commentBean.setOwner_name(shared_m.getUserNickName());
                                commentBean.setText(eventEntity.commentConent);
                                squareDynamicCommentBeanList.add(commentBean);
                                sqDynamicBean.setComment_list(squareDynamicCommentBeanList);
                            }

                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }

                break;
            case EventBusConfig.UNSEE_OTHER_DYNAMIC:
            case EventBusConfig.BLACK_OTHER://拉黑用户，移除其动态
                if (this.myDynamicBeanList != null && this.myDynamicBeanList.size() > 0 && event.getData() != null) {

                    EventBusEntity eventEntity = (EventBusEntity) event.getData();

                    // An explicit iterator is used because several posts by the same owner may be
                    // removed in one pass.
                    Iterator<SquareDynamicBean> iterator = this.myDynamicBeanList.iterator();
                    while (iterator.hasNext()) {
                        SquareDynamicBean sqDynamicBean = iterator.next();
                        if (eventEntity.userid == sqDynamicBean.getOwner_id()) {
                            iterator.remove();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The top value is passed to the server unchanged. On success, and only if the post is still
     * in the list, the post is moved to index 0 and the list scrolls to the top, whatever value
     * top had.
     */
    public final void moveDynamicToTop(SquareDynamicBean sqbean, int top){
        m_apiRepository.pinSquareDynamic(top, sqbean.getId(), new AppApiRepository.ResultCallback<>() {

            @Override
            public void onSuccess(BaseBean<Void> response) {
                // contains and remove rely on SquareDynamicBean equality, so the bean given here
                // must match an entry in the list.
                if (response.isStatu() && myDynamicBeanList != null && myDynamicBeanList.contains(sqbean)) {
                    myDynamicBeanList.remove(sqbean);
                    myDynamicBeanList.add(0, sqbean);
                    mAdapter.notifyDataSetChanged();
                    scrollToPosition(0);
                }
            }

            @Override
            public void onError(ApiException exception) {
                showToast(exception.getDisplayMessage());
            }
        });
    }

    /**
     * Brings the target position into view. Example with items 4 to 7 visible: target 2
     * smooth-scrolls up; target 6 scrolls by the top of child index 2 so that item lines up with
     * the top; target 10 smooth-scrolls and records a correction that is applied when scrolling
     * stops.
     */
    private void scrollToPosition(final int targetPosition) {
        int firstVisibleItem = rvIndex.getChildLayoutPosition(rvIndex.getChildAt(0));
        int lastVisibleItem = rvIndex.getChildLayoutPosition(rvIndex.getChildAt(rvIndex.getChildCount() - 1));
        // 目标在当前可见范围上方
        if (targetPosition < firstVisibleItem) {
            rvIndex.smoothScrollToPosition(targetPosition);
        }
        // 目标在可见范围内：直接计算位置偏移
        else if (targetPosition <= lastVisibleItem) {
            // childIndex is the target's offset among attached children; the range check keeps
            // getChildAt from returning null for an index that is out of bounds.
            int childIndex = targetPosition - firstVisibleItem;
            if (childIndex >= 0 && childIndex < rvIndex.getChildCount()) {
                View targetView = rvIndex.getChildAt(childIndex);
                int scrollY = targetView.getTop();
                rvIndex.smoothScrollBy(0, scrollY);
            }
        }
        // 目标在下方：先滚动到目标位置，滚动停止后再次调整
        else {
            rvIndex.smoothScrollToPosition(targetPosition);
            // 设置标志，待滚动停止后再执行
            pendingScrollPosition = targetPosition;
            bNeedScroll = true;
        }
    }

    /**
     * Posts the comment on the post identified by commentDynamicId as it stands when the request
     * is made. The second argument is passed through as the first number to addDynamicComment2,
     * with -1 as a further argument. On success, the COMMENT_DYNAMIC broadcast updates the count
     * and preview in onMessageEvent.
     */
    private void sendComment(String commentText, int type) {
        m_apiRepository.addDynamicComment2(mContext, type, commentDynamicId, -1, commentText, new AppApiRepository.ResultCallback<>() {

            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    showToast(response.getMsg());

                    EventBusEntity eventEntity = new EventBusEntity();
                    eventEntity.dynamicId = commentDynamicId;
                    eventEntity.commentConent = commentText;
                    EventBusEvent event = new EventBusEvent<>(EventBusConfig.COMMENT_DYNAMIC, eventEntity);
                    EventBusUtils.sendEvent(event);

                }
            }

            @Override
            public void onError(ApiException exception) {
                showToast(exception.getDisplayMessage());
            }
        });
    }


    /**
     * Sends num units of the chosen gift to this post. The gameId argument is also the gift id
     * broadcast as emoticonId, which the SEND_EMOTICONS handler stores on the post.
     */
    public void sendGift(SquareDynamicBean sqbean, int gameId, int num) {
        m_apiRepository.sendEmoticons2(sqbean.getId(), gameId, "", 0, num, new AppApiRepository.ResultCallback<>() {

            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    showToast(response.getMsg());

                    // The open dialog deducts the selected gift from the user's balance display
                    // and closes.
                    if (giftDialog != null) {
                        giftDialog.deductSelectedGift();
                        giftDialog.dismiss();
                    }

                    // The animation uses the post's gift_data as it is at this moment. The
                    // SEND_EMOTICONS handler replaces that record with the sender's gift
                    // afterwards.
                    if (homepageActivity != null && sqbean.getGift_data() != null) {
                        // 先从本地判读礼物信息
                        EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(mContext, sqbean.getGift_data().getGift_id());
                        String gifturl = propConfById.getGifturl();
                        String propNameByBean = SaveJsonUtil.getPropNameByBean(propConfById);
                        homepageActivity.showGiftAnimation(gifturl, propNameByBean, sqbean.getGift_data().getName());
                    }

                    EventBusEntity eventEntity = new EventBusEntity();
                    eventEntity.dynamicId = sqbean.getId();
                    eventEntity.emoticonId = gameId;
                    EventBusEvent event = new EventBusEvent<>(EventBusConfig.SEND_EMOTICONS, eventEntity);
                    EventBusUtils.sendEvent(event);//发送送礼成功事件，更新礼物显示和数量显示
                }
            }

            @Override
            public void onError(ApiException exception) {
                showToast(exception.getDisplayMessage());
            }
        });
    }

    /**
     * Reloads the list only after the first load has finished and the refresh layout exists; calls
     * made earlier do nothing.
     */
    public void refreshIfReady() {
        if (this.isPrepared && mHasLoadedOnce && this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag lets like events from other screens update this list while the
        // fragment is paused.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * Stops the first post found playing voice and pauses video. The voice views are reset even
     * when no post was playing, as long as the list and adapter exist.
     */
    public void stopVoice() {
        if (this.myDynamicBeanList != null && this.myDynamicBeanList.size() > 0 && this.mAdapter != null) {
            for (SquareDynamicBean sqDynamicBean : myDynamicBeanList) {
                if (sqDynamicBean.isbPlayVoice()) {
                    sqDynamicBean.setbPlayVoice(false);
                    MediaPlayUtil.getInstance(mContext).playStop();
                    break;
                }
            }
            GSYVideoManager.onPause();
            resetVoiceViews();
        }
    }

    /**
     * 播放动态语音
     *
     */
    public void playVoice(SquareDynamicBean squareDynamicBean,
                          ImageView iv_voiceplay_see,ImageView iv_voiceplay_nor,SVGAImageView voice_squsee ) {

        // The views passed in are kept, so later stops and the play-over callback reset the views
        // of this item.
        voicePlayIcon = iv_voiceplay_see;
        voiceIdleIcon = iv_voiceplay_nor;
        voiceWaveView = voice_squsee;
        // MediaPlayUtil is obtained through getInstance and its listeners are replaced on each
        // call, so only the most recent playVoice call receives play-over and prepared callbacks.
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mp) {
                squareDynamicBean.setbPlayVoice(false);
                resetVoiceViews();
            }
        });
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // When the media is prepared, video is paused, every post's voice flag is cleared
                // so only this post counts as playing, and the wave animation and icons switch to
                // playing. playStop is then called before start.
                GSYVideoManager.onPause();
                for (SquareDynamicBean sqDynamicBean : myDynamicBeanList) {
                    sqDynamicBean.setbPlayVoice(false);
                }
                squareDynamicBean.setbPlayVoice(true);
                startVoice();
                iv_voiceplay_see.setImageResource(R.mipmap.icon_voice_pause);
                CommonHelper.setViewVisibility(iv_voiceplay_nor,View.GONE);
                CommonHelper.setViewVisibility(voice_squsee,View.VISIBLE);
                MediaPlayUtil.getInstance(mContext).playStop();
                MediaPlayUtil.getInstance(mContext).start();
            }
        });
        // Playback begins asynchronously; nothing changes on screen until the prepared callback
        // runs.
        MediaPlayUtil.getInstance(mContext).playUrlMedia(squareDynamicBean.getVoice());
    }

    /**
     * Decodes the wave animation from the assets on each call and starts it when decoding
     * completes. The callback checks the field again because resetVoiceViews or a new playVoice
     * may run during decoding; decode errors are ignored.
     */
    public void startVoice() {

        if (voiceWaveView != null) {
            voiceWaveView.setLoops(0);
            // 从窗口移除后清空内容
            voiceWaveView.setClearsAfterDetached(true);
            //设置暂停之后的，是保持在当前位置还是回到初始位置
            voiceWaveView.setFillMode(SVGAImageView.FillMode.Clear);

            SVGAParser.Companion.shareParser().decodeFromAssets("svgavoice.svga", new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (PersonalHomepageDynamicFragment.this.voiceWaveView != null) {
                        SVGADrawable svga = new SVGADrawable(videoItem);
                        voiceWaveView.setImageDrawable(svga);
                        voiceWaveView.startAnimation();
                    }
                }

                @Override
                public void onError() {
                }
            },null);
        }
    }

    /**
     * Restores the last bound voice item to idle: the animation stops, the play icon returns, and
     * the wave view is hidden. Each step is skipped or tolerated when a view reference is null.
     */
    private void resetVoiceViews() {
        if (voiceWaveView != null) voiceWaveView.stopAnimation();
        if (voicePlayIcon != null)voicePlayIcon.setImageResource(R.mipmap.icon_voice_play);
        CommonHelper.setViewVisibility(voiceIdleIcon,View.VISIBLE);
        CommonHelper.setViewVisibility(voiceWaveView,View.GONE);

    }

}
