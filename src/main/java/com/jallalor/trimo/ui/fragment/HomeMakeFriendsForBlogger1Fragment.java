/*
 * Builds a home page that shows a rotating notice banner, a scrolling system-notice marquee,
 * shortcut entries and a paged two-column grid of blogger cards, all fed by AppApiRepository
 * calls. initData creates homeApi and registers for EventBus; initView finds the views, starts the
 * sign-icon timer and background music, then fetches the user's own profile and runs the first
 * loadData. loadData starts the marquee request and a user-list page; the pull-to-refresh layout
 * drives page-1 reloads and PAGE + 1 load-more calls. Cards come from friendsList, which the
 * adapter holds and loadUserList edits in place, with friendsByRongyunId dropping repeats across
 * pages. Music plays from an asset only while a stored status, an in-memory toggle and the current
 * home tab all allow it; it is paused in onPause and released in onDestroy.
 */
package com.jallalor.trimo.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.social.AppApiRepository;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.MakeFriendsUserBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.SystemNoticeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.BloggerInfoDialog;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.flower.FlowerStepsActivity;
import com.jallalor.trimo.ui.homepage.DailyTaskActivity;
import com.jallalor.trimo.ui.homepage.LingXiaoHallActivity;
import com.jallalor.trimo.ui.homepage.SearchActivity;
import com.jallalor.trimo.ui.homepage.UserSpeedMatchingActivity;
import com.jallalor.trimo.ui.homepage.WeekendContestActivity;
import com.jallalor.trimo.ui.message.OfficialNoticeActivity;
import com.jallalor.trimo.util.SVGAUtil;
import com.jallalor.trimo.widget.FastMarqueeView;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseAsyncFragment;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.ViewShowUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.RoundedPlayerView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.gdx.AndroidFragmentApplication;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.miretix.widgetlib.widget.StyleTextView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import io.rong.imkit.picture.tools.DoubleUtils;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.core.content.ContextCompat;

import app.dialog.EndInvitationDialog;
import app.dialog.NoticeDialog;

import app.core.NavigationHelper;

import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.util.FastClickChecker;

import com.jallalor.trimo.route.HostPageType;


import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the click listener for the shortcut views routed through onClick; the
 * AndroidFragmentApplication.Callbacks side is met by exit, which only logs.
 */
public class HomeMakeFriendsForBlogger1Fragment extends BaseAsyncFragment implements View.OnClickListener, AndroidFragmentApplication.Callbacks {

    /**
     * Created in initData and added as a lifecycle observer, then removed in onDestroy; the
     * request methods other than address_book_personinfo skip their call while it is still null.
     */
    public AppApiRepository homeApi;

    /**
     * Pages are built from bannerList by initNoticeBanner, which runs after each successful
     * loadNotices.
     */
    public BannerViewPager<NotificationBean> bannerPager;
    public IndicatorView bannerIndicator;
    public ConstraintLayout noticeLayout;
    public FastMarqueeView noticeMarquee;
    public NestedScrollView scrollView;

    /**
     * homepageTab and bloggerTab are restyled as a pair by switchTab, and clicking them scrolls to
     * the top or to the blogger title.
     */
    public TextView homepageTab;
    public TextView bloggerTab;
    /**
     * Its top offset is the scroll position that divides the homepage part from the blogger part,
     * read by both the scroll listener and the blogger tab.
     */
    public TextView titleTextView;
    public ImageView searchIcon;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public LinearLayout emptyDataLayout;
    public ConstraintLayout activityLayout;
    public TextView lingXiaoDianView;
    public TextView pointsMultiplierView;
    /**
     * Swapped between two sign icons every two seconds by signIconTask.
     */
    public ImageView taskRedDot;
    public TextView weekendContestView;
    public SVGAImageView goddessGameView;

    public ConstraintLayout dailyTaskLayout;
    public ImageView musicIcon;
    /**
     * Created lazily by prepareMusic, then released and set to null in onDestroy.
     */
    public MediaPlayer musicPlayer;
    public ImageView msgIcon;

    public SharedManager sharedManager;

    /**
     * Built on the first startMusicAnimation and reused after that; cancelMusicAnimation stops it
     * without discarding it.
     */
    public RotateAnimation rotateAnimation;

    /**
     * In-memory music switch; playMusic also requires the stored homepage music status to be 1,
     * and initMusic and the music icon keep the two in step.
     */
    public boolean homepageMusicOn = true;
    /**
     * Loaded once from assets in initSvgaUtils; setCallIcons uses them when present and otherwise
     * decodes the same asset per view; releaseResources pauses them.
     */
    public SVGAUtil discountVideoSvga, discountVoiceSvga, tonghuaSvga;

    /**
     * 0 when the voice option is picked and 1 for instant video, sent as the data of the
     * BLOGGER_INVITE_USER_CALL event.
     */
    public int callType = 0;
    public BloggerAdapter bloggerAdapter;
    public GridLayoutManager gridLayoutManager;

    /**
     * Flipped on every tick, so the icon alternates: starting from true, the first tick gives
     * false and icon_task_sign, the next gives true and icon_sign.
     */
    public boolean signToggle = true;
    /**
     * Replaced by a fresh Timer in initView and cancelled in onDestroy, which ends the sign-icon
     * ticks.
     */
    public Timer timer = new Timer();
    /**
     * Not scheduled itself: initView schedules a wrapper that calls run, because a TimerTask
     * instance can be scheduled only once and a new Timer is made each time. The body runs on the
     * timer thread and posts to the UI thread, since views may only be touched there.
     */
    public TimerTask signIconTask = new TimerTask() {
        @Override
        public void run() {
            if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the posted runnable because the fragment can be
                        // detached between posting and running.
                        if (isAdded()) {
                            if (getActivity() != null) {
                                signToggle = !signToggle;
                                if (taskRedDot != null) {
                                    taskRedDot.setImageResource(signToggle ? R.mipmap.icon_sign : R.mipmap.icon_task_sign);
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Passed to getNoticeList together with a fixed page size of 6.
     */
    public int noticeType = 0, noticePageNum = 1;
    /**
     * Handed to the banner at create time; the click handler indexes it by page position, so its
     * order has to match the banner pages.
     */
    public List<NotificationBean> bannerList = new ArrayList<>();

    /**
     * Keyed by notice id so that a response listing the same id twice adds only its first
     * occurrence to bannerList.
     */
    public Map<Integer, NotificationBean> noticeMap = new HashMap<>();
    /**
     * Keyed by rongyun id; cleared when page 1 is requested and used on later pages to skip users
     * already shown.
     */
    public Map<String, MakeFriendsUserBean.MakeFriendsInfo> friendsByRongyunId = new HashMap<>();
    /**
     * The same list instance is given to BloggerAdapter, so loadUserList changes it in place and
     * then calls notifyDataSetChanged.
     */
    public List<MakeFriendsUserBean.MakeFriendsInfo> friendsList = new ArrayList<>();

    /**
     * Six non-breaking spaces; three of them in a row join marquee items, and one on each side
     * pads text that is shorter than the marquee.
     */
    public String bannerSeparator = "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0";
    public EndInvitationDialog inviteCallDialog;

    /**
     * Kept so that a count set before msgIcon exists is applied when initView finds the icon.
     */
    public int unreadMsgCount = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_make_friends_for_blogger_1f, container, false);
    }

    /**
     * Finds and wires every view before the requests at the end start, since their callbacks write
     * to refreshLayout, noticeLayout, recyclerView and emptyDataLayout.
     */
    @Override
    public void initView(View v) {
        // Runs first so that setCallIcons can use the cached SVGA helpers when the first page of
        // cards binds.
        initSvgaUtils();

        v.findViewById(R.id.ll_invitation_call).setOnClickListener(this);
        v.findViewById(R.id.ll_user_speed_matching).setOnClickListener(this);

        homepageTab = v.findViewById(R.id.tv_homepage);
        homepageTab.setOnClickListener(this);
        bloggerTab = v.findViewById(R.id.tv_blogger);
        bloggerTab.setOnClickListener(this);
        searchIcon = v.findViewById(R.id.iv_search);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickChecker drops taps that come too close together, so a quick double tap
                // opens the search screen once.
                if (!FastClickChecker.isFastClick()) {
                    SearchActivity.newInstance(mContext);
                }
            }
        });

        bannerPager = v.findViewById(R.id.banner_view);
        bannerPager.setLifecycleRegistry(getLifecycle());
        bannerIndicator = v.findViewById(R.id.indicator_view);

        scrollView = v.findViewById(R.id.nestedScrollView);
        // Chooses the highlighted tab from the scroll position. With the title at 800: scrollY 0
        // selects homepage, 900 selects blogger; at 400 with content bottom 2000 and view height
        // 1600 the diff is 2000 - (1600 + 400) = 0, so blogger; at 300 the diff is 100, so
        // homepage.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any exception here is swallowed, so a scroll event that arrives before
                // titleTextView is assigned below does nothing.
                try {
                    int top = titleTextView.getTop();
                    Log.d("ScrollView", "Scrolled to X: " + scrollX + ", Y: " + scrollY + ", top: " + top);
                    if (scrollY == 0) {
                        //在顶部
                        switchTab(true);
                    } else if (scrollY >= top) {
                        switchTab(false);
                    } else {
                        // The last child is the scrolled content; a diff of zero means its bottom
                        // edge meets the bottom of the viewport.
                        View contentView = scrollView.getChildAt(scrollView.getChildCount() - 1);
                        int diff = (contentView.getBottom() - (scrollView.getHeight() + scrollY));
                        if (diff == 0) {
                            //在底部
                            switchTab(false);
                        } else {
                            switchTab(true);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        titleTextView = v.findViewById(R.id.tv_title);
        refreshLayout = v.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Lets the footer follow the list when no more data remains; loadUserList turns this off
        // after a first load or refresh that returns the last page.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE changes only in loadUserList's success path, so after a failed load-more
                // the next attempt asks for the same page again.
                loadUserList(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reloads the marquee and page 1 of the user list, not the notice
                // banner.
                loadData(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        emptyDataLayout = v.findViewById(R.id.ll_data_null);
        recyclerView = v.findViewById(R.id.recyclerview);

        activityLayout = v.findViewById(R.id.cl_activity);
        activityLayout.setOnClickListener(this);
        lingXiaoDianView = v.findViewById(R.id.tv_lingxiaodian);
        lingXiaoDianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickChecker.isFastClick()) {
                    LingXiaoHallActivity.newInstance(mContext);
                }
            }
        });
        pointsMultiplierView = v.findViewById(R.id.tv_jifenjiacheng);
        pointsMultiplierView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickChecker.isFastClick()) {
                    FlowerStepsActivity.newInstance(mContext);
                }
            }
        });
        taskRedDot = v.findViewById(R.id.iv_home_task_red_prompt);

        // Stops the thread of the Timer made by the field initializer or by an earlier initView,
        // then makes a new one, because a cancelled Timer cannot accept tasks.
        timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                signIconTask.run();
            }
        }, 0, 2000);
        dailyTaskLayout = v.findViewById(R.id.cl_daily_task);
        dailyTaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickChecker.isFastClick()) {
                    DailyTaskActivity.newInstance(mContext);
                }
            }
        });
        weekendContestView = v.findViewById(R.id.tv_weekend_contest);
        weekendContestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickChecker.isFastClick()) {
                    WeekendContestActivity.newInstance(mContext);
                }
            }
        });

        musicIcon = v.findViewById(R.id.iv_music);
        // Flips both the in-memory flag and the stored status (0 off, 1 on), so the two checks in
        // playMusic agree after the tap.
        musicIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homepageMusicOn) {
                    homepageMusicOn = false;
                    OtherManager.getInstance(mContext).setHomepageMusicStatus(0);
                    stopMusic();
                } else {
                    homepageMusicOn = true;
                    OtherManager.getInstance(mContext).setHomepageMusicStatus(1);
                    playMusic();
                }
            }
        });
        noticeLayout = v.findViewById(R.id.cl_notice_zoetrope);
        noticeMarquee = v.findViewById(R.id.tv_notice_zoetrope);
        noticeMarquee.setSelected(true);
        msgIcon = v.findViewById(R.id.iv_msg);
        // Applies any unread count that was set before msgIcon was found.
        setUnreadMsgCount(unreadMsgCount);//消息
        goddessGameView = v.findViewById(R.id.svga_nsds);
        goddessGameView.setOnClickListener(this);

        // initMusic prepares the asset before playMusic can start it; initRecyclerView must run
        // before loadData so the adapter exists when the first page arrives.
        initMusic();
        initRecyclerView();
        address_book_personinfo();
        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; onMessageEvent receives events only while
        // registered.
        EventBusUtils.register(this);
        homeApi = new AppApiRepository();
        // Attaches homeApi to this fragment's lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(homeApi);

        sharedManager = SharedManager.getInstance(mContext);
    }

    /// 初始化轮播公告
    private void initNoticeBanner() {
        // Configures a looping, auto-playing banner that advances every 4000 ms with a 1200 ms
        // slide, then creates it over bannerList with a custom adapter and click handler.
        bannerPager.disallowParentInterceptDownEvent(true).setAutoPlay(true).setCanLoop(true).setInterval(4000).setScrollDuration(1200).setIndicatorView(bannerIndicator).setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorSliderWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5_9), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_6)).setIndicatorHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_6))
                //指示器颜色
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_cbc8c2), ContextCompat.getColor(mContext, R.color.color_c2a38f))
                .setAdapter(new BaseBannerAdapter<NotificationBean>() {
                    @Override
                    public void bindData(com.zhpan.bannerview.BaseViewHolder<NotificationBean> holder, NotificationBean data, int position, int pageSize) {
                        //绑定数据
                        RoundImageView imageView = (RoundImageView) holder.findViewById(R.id.riv_banner);
                        // Content is a JSON string parsed into InboxPopupContentBean; entries that
                        // are empty or fail to parse leave the page unbound.
                        if (!TextUtils.isEmpty(data.getContent())) {
                            InboxPopupContentBean contentBean = GsonUtils.getObjectFromGson(data.getContent(), InboxPopupContentBean.class);
                            if (contentBean != null) {
                                String title = contentBean.getTitle();
                                String image = contentBean.getImage();
                                String cover = contentBean.getCover();
                                String langCode = AppUtil.LanguageCode(mContext);
                                Map<String, InboxPopupContentBean.LangBean> langList = contentBean.getLang_list();
                                // Localized title, image and cover override the defaults only when
                                // non-empty, so a language entry can replace just the image and
                                // keep the default title.
                                if (langList != null && langList.containsKey(langCode)) {
                                    InboxPopupContentBean.LangBean langBean = langList.get(langCode);
                                    if (langBean != null) {
                                        if (!TextUtils.isEmpty(langBean.getTitle())) {
                                            title = langBean.getTitle();
                                        }
                                        if (!TextUtils.isEmpty(langBean.getImage())) {
                                            image = langBean.getImage();
                                        }
                                        if (!TextUtils.isEmpty(langBean.getCover())) {
                                            cover = langBean.getCover();
                                        }
                                    }
                                }
                                // Image wins over cover; if the chosen image is empty (default and
                                // localized), the cover is loaded instead.
                                GlideImageLoad.loadCenterCropImage(mContext, TextUtils.isEmpty(image) ? cover : image, imageView);
                                holder.setText(R.id.tv_title, title);
                            }
                        }
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.home_home_banner_item;
                    }
                })
                //设置页面滑动监听
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                    }
                }).setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // Marks the notice as read before any navigation, whichever of the three
                        // outcomes follows.
                        readNotice(bannerList.get(position).getNotice_id());

                        if (!TextUtils.isEmpty(bannerList.get(position).getContent())) {
                            InboxPopupContentBean contentBean = GsonUtils.getObjectFromGson(bannerList.get(position).getContent(), InboxPopupContentBean.class);
                            if (contentBean != null) {
                                String title = contentBean.getTitle();
                                String langCode = AppUtil.LanguageCode(mContext);
                                Map<String, InboxPopupContentBean.LangBean> langList = contentBean.getLang_list();
                                if (langList != null && langList.containsKey(langCode)) {
                                    InboxPopupContentBean.LangBean langBean = langList.get(langCode);
                                    if (langBean != null) {
                                        // Here the localized title replaces the default even when
                                        // it is empty; an empty title reaches BrowserActivity as
                                        // "".
                                        title = langBean.getTitle();
                                    }
                                }
                                // Jump scene 7 hands the scene params, converted to an integer, to
                                // NavigationHelper and skips the url and dialog paths.
                                if (contentBean.getJump_scene() == 7) {
                                    NavigationHelper.navigate(mContext, 10, TypeConversionUtil.stringToInteger(contentBean.getScene_params()), "");
                                    return;
                                }
                                if (!TextUtils.isEmpty(contentBean.getUrl())) {
                                    String userId = sharedManager.getUser_Id();
                                    // The user id and language are appended with "&", so a url
                                    // ending in ?a=1 becomes ?a=1&userid=42&lang=en for user 42 in
                                    // English.
                                    String url = contentBean.getUrl() + "&userid=" + userId + "&lang=" + langCode;
                                    BrowserActivity.newInstance(mContext, TextUtils.isEmpty(title) ? "" : title, url);
                                    return;
                                }
                                // Copies a positive begin time into createtime so the dialog
                                // opened below receives it in that field.
                                if (contentBean.getBegin_time() > 0) {
                                    bannerList.get(position).setCreatetime(contentBean.getBegin_time());
                                }
                            }
                        }

                        // Gives the dialog the whole list and the clicked position rather than a
                        // single notice.
                        showNoticeDialog(bannerList, position);
                    }
                }).create(bannerList);
    }

    @Override
    public void exit() {
        L.e("exit");
    }

    /**
     * Sets up an ExoPlayer whose network reads go through OkHttp with a 10 s connect and 20 s read
     * timeout; the load control buffers between 5 and 15 seconds and begins or resumes playback
     * once 1 second is buffered.
     */
    @OptIn(markerClass = UnstableApi.class)
    public final void initMediaPlayer() {
        // 创建 OkHttp HTTP 客户端
        OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

        // 创建支持 OkHttp 的数据源工厂
        OkHttpDataSource.Factory dataSourceFactory = new OkHttpDataSource.Factory(httpClient);

        // 创建 DefaultMediaSourceFactory 使用指定的 DataSourceFactory
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(mContext).setDataSourceFactory(dataSourceFactory);

        // 创建 ExoPlayer 并设置缓冲策略和媒体源工厂
        new ExoPlayer.Builder(mContext).setMediaSourceFactory(mediaSourceFactory).setLoadControl(new DefaultLoadControl.Builder().setBufferDurationsMs(5000, 15000, 1000, 1000).build()).build();
    }

    private void initRecyclerView() {
        // Two cards per row.
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Zero durations make additions, changes, moves and removals appear at once, so
        // notifyDataSetChanged after each page does not animate the grid.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        bloggerAdapter = new BloggerAdapter(friendsList);
        recyclerView.setAdapter(bloggerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_speed_matching:
                //速配
                UserSpeedMatchingActivity.newInstance(mContext);
                break;
            case R.id.ll_invitation_call:
                //邀请通话
                if (CommonService.floatViewShowing) {
                    return;
                }

                // The dialog only sets callType and posts BLOGGER_INVITE_USER_CALL; this fragment
                // does not handle that code in onMessageEvent.
                inviteCallDialog = new EndInvitationDialog(mContext, new EndInvitationDialog.EndInvitationListener() {
                    @Override
                    public void onInviteVoice() {
                        callType = 0;
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.BLOGGER_INVITE_USER_CALL, callType));
                    }

                    @Override
                    public void onInstantVideo() {
                        callType = 1;
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.BLOGGER_INVITE_USER_CALL, callType));
                    }

                    @Override
                    public void onEndInvitation() {

                    }
                });
                inviteCallDialog.show();
                break;
            case R.id.tv_homepage:
                // Posted so the scroll runs on the UI thread after the pending layout work.
                titleTextView.post(new Runnable() {
                    public void run() {
                        scrollToTop();
                    }
                });
                break;
            case R.id.tv_blogger:
                // The title's top is read at click time and captured for the posted scroll.
                int top = titleTextView.getTop();
                titleTextView.post(new Runnable() {
                    public void run() {
                        scrollToY(top);
                    }
                });
                break;
            case R.id.cl_activity:
                //公告
                OfficialNoticeActivity.newInstance(mContext);
                break;
            case R.id.svga_nsds:
                //女神游戏入口
                if (CommonService.sceneType > 0) {
                    HostActivity.launchModuleWithArg(HostPageType.GODDESS_GAME_LIST, "id", CommonService.sceneType);
                } else if (CommonService.sceneState > 0) {
                    HostActivity.launchModuleWithArg(HostPageType.GODDESS_GAME_LIST, "id", CommonService.sceneState);
                } else {
                    HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
                }
                break;
        }
    }

    /**
     * Registers a single item type, 0, mapped to the blogger card layout; convert binds only that
     * type.
     */
    public class BloggerAdapter extends BaseMultiItemQuickAdapter<MakeFriendsUserBean.MakeFriendsInfo, BaseViewHolder> {
        public BloggerAdapter(List<MakeFriendsUserBean.MakeFriendsInfo> data) {
            super(data);
            addItemType(0, R.layout.layout_home_blogger_item);
        }

        @SuppressLint("UnsafeOptInUsageError")
        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, MakeFriendsUserBean.MakeFriendsInfo item) {
            getItemPosition(item);
            switch (item.getItemType())
            {
                case 0:
                    ImageView backImg = baseViewHolder.getView(R.id.iv_recommond_bg);
                    StyleTextView recommond = baseViewHolder.getView(R.id.stv_recommond);
                    LinearLayout statusLayout = baseViewHolder.getView(R.id.ll_status);
                    TextView statusText = baseViewHolder.getView(R.id.tv_status);
                    RoundImageView picture = baseViewHolder.getView(R.id.iv_picture);
                    RoundedPlayerView roundedPlayerView = baseViewHolder.getView(R.id.video_player);
                    roundedPlayerView.setShutterBackgroundColor(Color.TRANSPARENT);
                    // One flag drives both the recommend background and its tag.
                    boolean isRecommond = item.isIs_recommend();
                    CommonHelper.setViewVisibility(backImg, isRecommond ? View.VISIBLE : View.GONE);
                    CommonHelper.setViewVisibility(recommond, isRecommond ? View.VISIBLE : View.GONE);
                    int onlineState = item.getOnline();
                    int callState = item.getCall_status();
                    int liveState = item.getIssleep();
                    // Online, call and sleep states are passed through to UserInfoDataUtil,
                    // together with a fixed 1, to fill the status row.
                    UserInfoDataUtil.setHomeBloggerOnlineStatus(mContext, onlineState, callState,  1, liveState, statusLayout, statusText);
                    String coverUrl = item.getAvatar();
                    String cover_img = item.getCover_img();
                    String cover_video = item.getCover_video();
                    // A cover image is shown when present; otherwise the avatar is used.
                    String url = TextUtils.isEmpty(cover_img) ? coverUrl : cover_img;
                    GlideImageLoad.loadNormalPicture(mContext, url, picture);

                    ImageView countryIcon = baseViewHolder.getView(R.id.iv_country_qz);
                    ViewShowUtil.setCountryQz(countryIcon, item.getNation());
                    // The whole card and the picture both open the profile dialog, and DoubleUtils
                    // drops a second tap that follows too quickly.
                    baseViewHolder.getView(R.id.view_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DoubleUtils.isFastDoubleClick()) {
                                return;
                            }
                            showUserInfoDialog(item.getId(), 1);
                        }
                    });

                    TextView nicknameTv = baseViewHolder.getView(R.id.tv_nickname);
                    TextView infoTv = baseViewHolder.getView(R.id.tv_info);
                    ImageView levelIcon = baseViewHolder.getView(R.id.iv_icon);
                    TextView levelTv = baseViewHolder.getView(R.id.tv_blogger_level);
                    String nickname = item.getNickname();
                    TextView chatLanguageZhIcon = baseViewHolder.getView(R.id.tv_zh);
                    TextView chatLanguageEnIcon = baseViewHolder.getView(R.id.tv_en);
                    // Gives text such as "25" + annum + " | " + star sign, with the age and star
                    // sign both computed from the birthday.
                    String age = DateUtil.getAgeByBirthday(item.getBirthday()) + getString(R.string.annum);
                    String star = DateUtil.getTime2Tower2(mContext, item.getBirthday());
                    String info = age + " | " + star;
                    nicknameTv.setText(nickname);
                    infoTv.setText(info);
                    // Each row shows the level of its own blogger score.
                    float bloggerRating = item.getBlogger_score();
                    // The level bean and the level name are both looked up from the same score, so
                    // the icon and the text cannot refer to different levels.
                    levelIcon.setImageResource(SaveJsonUtil.getHomeAnchorLevelIconRes(SaveJsonUtil.getAnchorLevelBean(mContext, bloggerRating).getLevel()));
                    levelTv.setText(SaveJsonUtil.getAnchorLevelName(mContext, bloggerRating));
                    String chat_lang = item.getChat_lang();
                    // A comma means both chat languages are shown. A single value shows zh or en.
                    // A single value with neither hides both icons.
                    if (TextUtils.isEmpty(chat_lang)) {
                        CommonHelper.setViewVisibility(chatLanguageZhIcon, View.GONE);
                        CommonHelper.setViewVisibility(chatLanguageEnIcon, View.GONE);
                    } else {
                        if (chat_lang.contains(",")) {
                            CommonHelper.setViewVisibility(chatLanguageZhIcon, View.VISIBLE);
                            CommonHelper.setViewVisibility(chatLanguageEnIcon, View.VISIBLE);
                        } else {
                            // The zh check comes first, so a single value such as "zh_CN" shows
                            // only the zh icon and "en_US" only the en icon.
                            if (chat_lang.contains("zh")) {
                                CommonHelper.setViewVisibility(chatLanguageZhIcon, View.VISIBLE);
                                CommonHelper.setViewVisibility(chatLanguageEnIcon, View.GONE);
                            } else if (chat_lang.contains("en")) {
                                CommonHelper.setViewVisibility(chatLanguageZhIcon, View.GONE);
                                CommonHelper.setViewVisibility(chatLanguageEnIcon, View.VISIBLE);
                            } else {
                                CommonHelper.setViewVisibility(chatLanguageZhIcon, View.GONE);
                                CommonHelper.setViewVisibility(chatLanguageEnIcon, View.GONE);
                            }
                        }
                    }

                    SVGAImageView videoCallIcon = baseViewHolder.getView(R.id.iv_video);
                    SVGAImageView voiceCallIcon = baseViewHolder.getView(R.id.iv_audio);
                    // Sets both call icons from the item's call status, switches and fees; fl_love
                    // is hidden for every card.
                    setCallIcons(item, videoCallIcon, voiceCallIcon);
                    CommonHelper.setViewVisibility(baseViewHolder.getView(R.id.fl_love), View.GONE);
                    picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DoubleUtils.isFastDoubleClick()) {
                                return;
                            }
                            showUserInfoDialog(item.getId(), 1);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Loads the three SVGA assets once per view setup and sets each helper's loop count to 0
     * before use.
     */
    private void initSvgaUtils() {
        discountVideoSvga = SVGAUtil.create(mContext).loadFromAsset("discountvideo.svga");
        discountVideoSvga.setLoops(0);
        discountVoiceSvga = SVGAUtil.create(mContext).loadFromAsset("discountvoice.svga");
        discountVoiceSvga.setLoops(0);
        tonghuaSvga = SVGAUtil.create(mContext).loadFromAsset("tonghuazhong.svga");
        tonghuaSvga.setLoops(0);
    }

    private void cancelMusicAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    /**
     * Pauses rather than frees the SVGA helpers, and releases the goddess GIF through the same
     * application context it was loaded with.
     */
    private void releaseResources() {
        GlideImageLoad.releaseGif(mContext.getApplicationContext(), goddessGameView);
        if (discountVideoSvga != null) {
            discountVideoSvga.setPaused(true);
        }
        if (discountVoiceSvga != null) {
            discountVoiceSvga.setPaused(true);
        }
        if (tonghuaSvga != null) {
            tonghuaSvga.setPaused(true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and detaches homeApi, undoing initData, then releases the
        // timer, the music player and the animations before the base class is destroyed.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(homeApi);
        timer.cancel();
        if (musicPlayer != null) {
            // Frees the native player; setting the field to null makes any later prepareMusic
            // create a new one.
            musicPlayer.release();
            musicPlayer = null;
        }
        releaseResources();
        super.onDestroy();
    }

    ///公共通知
    private void showNoticeDialog(List<NotificationBean> list, int pos) {
        // Nothing is shown for an empty list, so the dialog never receives a position into an
        // empty list.
        if (!list.isEmpty()) {
            NoticeDialog dialog = new NoticeDialog(mContext, list, pos);
            dialog.show();
        }
    }

    /**
     * Returns the adapter positions of children that lie fully inside the list's on-screen
     * rectangle. With the list at 500..1500 on screen, a child at 1400..1700 is left out because
     * it is only partly visible. The cast holds because initRecyclerView sets a GridLayoutManager.
     */
    public List<Integer> getVisibleItemPositions(RecyclerView recyclerView) {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        List<Integer> visibleItemPositions = new ArrayList<>();
        Rect recyclerViewVisibleRect = new Rect();
        recyclerView.getGlobalVisibleRect(recyclerViewVisibleRect);

        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View childView = layoutManager.getChildAt(i);
            if (childView != null) {
                Rect itemRect = new Rect();
                boolean itemVisible = childView.getGlobalVisibleRect(itemRect);

                // 检查项目是否完全在可见区域内
                if (itemVisible && recyclerViewVisibleRect.contains(itemRect)) {
                    int position = layoutManager.getPosition(childView);
                    visibleItemPositions.add(position);
                }
            }
        }

        return visibleItemPositions;
    }

    /**
     * pause keeps the playback position, so startMusic resumes where it stopped without a new
     * prepare.
     */
    public void pauseMusic() {
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
        }
    }

    /**
     * Pauses instead of stopping the player, so playMusic can restart it without preparing the
     * asset again; the icon and rotation are reset too.
     */
    public void stopMusic() {
        musicIcon.setImageResource(R.mipmap.icon_stop_music1);
        pauseMusic();
        cancelMusicAnimation();
    }

    /**
     * Loads an asset into the shared MediaPlayer as a looping music stream and prepares it
     * synchronously. An asset sits inside the package file, so its descriptor is passed with its
     * start offset and length. Failures are only printed, leaving the player unprepared.
     */
    public void prepareMusic(String name) {
        try {
            AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd(name);
            FileDescriptor fd = fileDescriptor.getFileDescriptor();
            if (musicPlayer == null) {
                musicPlayer = new MediaPlayer();
            } else if (musicPlayer.isPlaying()) {
                // A playing player is stopped before reset so it can be loaded with new data.
                musicPlayer.stop();
            }
            try {
                // reset returns the player to its idle state, the only state in which
                // setDataSource is allowed.
                musicPlayer.reset();//把各项参数恢复到初始状态
                musicPlayer.setLooping(true);
                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                musicPlayer.setDataSource(fd, fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                musicPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closing is allowed as soon as setDataSource returns, since MediaPlayer does not need
            // the caller's descriptor after that.
            fileDescriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts music and the rotating icon only when the stored status is 1 and homepageMusicOn is
     * true. If another home tab is current, stopMusic pauses it again right away, so the net
     * result is the stopped icon.
     */
    public void playMusic() {
        int allowPlaying = OtherManager.getInstance(mContext).getHomepageMusicStatus();
        if (allowPlaying == 1 && homepageMusicOn) {
            musicIcon.setImageResource(R.mipmap.icon_play_music1);
            startMusic();
            startMusicAnimation();
            if (HomeActivity.currentTabIndex != HomeActivity.TAB_INDEX_HOME) {
                stopMusic();
            }
        }
    }

    private void startMusicAnimation() {
        //音乐动画
        if (rotateAnimation == null) {
            // Rotates around the icon's centre, one full turn every 3000 ms, repeating until
            // cancelled.
            rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
        if (musicIcon != null) {
            musicIcon.startAnimation(rotateAnimation);
        }
    }

    public void startMusic() {
        // Does nothing until prepareMusic has created the player.
        if (musicPlayer != null) {
            musicPlayer.start();
        }
    }

    /**
     * true styles the homepage tab as selected (18sp, bold, dark colour, underline drawable) and
     * the blogger tab as unselected (14sp, normal, grey, no underline); false swaps the two.
     */
    public final void switchTab(boolean isTop) {
        homepageTab.setTextColor(isTop ? mContext.getColor(R.color.color_2e2c27) : mContext.getColor(R.color.color_95908a));
        homepageTab.setTextSize(isTop ? 18 : 14);
        Typeface boldTypeface = Typeface.create(homepageTab.getText().toString(), isTop ? Typeface.BOLD : Typeface.NORMAL);
        homepageTab.setTypeface(boldTypeface);
        homepageTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, isTop ? mContext.getDrawable(R.mipmap.icon_home_title_line) : null);

        bloggerTab.setTextColor(isTop ? mContext.getColor(R.color.color_95908a) : mContext.getColor(R.color.color_2e2c27));
        bloggerTab.setTextSize(!isTop ? 18 : 14);
        Typeface bloggerTypeface = Typeface.create(bloggerTab.getText().toString(), !isTop ? Typeface.BOLD : Typeface.NORMAL);
        bloggerTab.setTypeface(bloggerTypeface);
        bloggerTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, isTop ? null : mContext.getDrawable(R.mipmap.icon_home_title_line));
    }

    public void setUnreadMsgCount(int msgCount) {
        unreadMsgCount = msgCount;
        if (msgIcon != null) {
            // Any positive count shows the icon; zero or a negative count hides it.
            if (msgCount > 0) {
                CommonHelper.setViewVisibility(msgIcon, View.VISIBLE);
            } else {
                CommonHelper.setViewVisibility(msgIcon, View.GONE);
            }
        }
    }

    /**
     * Picks the video and voice icons for one card. A call status of 1 or 2 greys out both;
     * otherwise a switch value of 0 means the channel is available, and an available channel whose
     * new fee is below its old fee (for example 30 against 50) gets the discount animation instead
     * of the plain icon.
     */
    private void setCallIcons(MakeFriendsUserBean.MakeFriendsInfo friendsInfo, SVGAImageView svgaVideo, SVGAImageView svgaAudio) {
        int callStatus = friendsInfo.getCall_status();
        int can_video = friendsInfo.getVideo_switch();
        int can_audio = friendsInfo.getAudio_switch();
        boolean chatDiscount = false, videoDiscount = false, voiceDiscount = false;
        // A stored hideAudio of 1 hides the voice icon; its image is still set below either way.
        int hideAudio = OtherManager.getInstance(mContext).getHideAudio();
        if (hideAudio == 1) {
            CommonHelper.setViewVisibility(svgaAudio, View.GONE);
        } else {
            CommonHelper.setViewVisibility(svgaAudio, View.VISIBLE);
        }
        if (friendsInfo.getFees() != null) {
            //文字是否打折
            if (friendsInfo.getFees().getChat_fee() != null) {
                if (friendsInfo.getFees().getChat_fee().getNew_fee() < friendsInfo.getFees().getChat_fee().getOld_fee()) {
                    chatDiscount = true;
                }
            }
            //视频是否打折
            if (friendsInfo.getFees().getVideo_fee() != null) {
                if (friendsInfo.getFees().getVideo_fee().getNew_fee() < friendsInfo.getFees().getVideo_fee().getOld_fee()) {
                    videoDiscount = true;
                }
            }
            //音频是否打折
            if (friendsInfo.getFees().getVoice_fee() != null) {
                if (friendsInfo.getFees().getVoice_fee().getNew_fee() < friendsInfo.getFees().getVoice_fee().getOld_fee()) {
                    voiceDiscount = true;
                }
            }
        }

        if (callStatus == 1 || callStatus == 2) {//通话中(不管主播的禁用状态)
            svgaVideo.setImageResource(R.mipmap.icon_home_can_not_video);
            svgaAudio.setImageResource(R.mipmap.icon_home_can_not_audio);
        } else {
            if (can_video == 0) {//可用视频
                if (videoDiscount) {
                    //视频打折
                    if (discountVideoSvga != null) {
                        // A loop count of 0 makes the SVGA view repeat without end; Clear empties
                        // the view when the animation stops.
                        svgaVideo.setLoops(0);
                        svgaVideo.setFillMode(SVGAImageView.FillMode.Clear);
                        // Uses the preloaded asset when initSvgaUtils succeeded.
                        discountVideoSvga.startAnimation(svgaVideo, null);
                    } else {
                        svgaVideo.setLoops(0);
                        svgaVideo.setClearsAfterDetached(true);
                        svgaVideo.setFillMode(SVGAImageView.FillMode.Clear);
                        // Without a cached helper the asset is decoded for this view; the drawable
                        // is set and started once decoding completes, and decode errors leave the
                        // view as it was.
                        SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                                if (svgaVideo != null) {
                                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoItem);
                                    svgaVideo.setImageDrawable(svgaDrawable);
                                    svgaVideo.startAnimation();
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        };
                        SVGAParser.Companion.shareParser().decodeFromAssets("discountvideo.svga", parseCompletion, null);
                    }
                } else {
                    svgaVideo.setImageResource(R.mipmap.icon_home_can_video);
                }
            } else {
                svgaVideo.setImageResource(R.mipmap.icon_home_can_not_video);
            }
            if (can_audio == 0) {//可用音频
                if (voiceDiscount) {
                    //语音打折
                    if (discountVoiceSvga != null) {
                        // Same handling as the video icon, using the voice discount asset.
                        svgaAudio.setLoops(0);
                        svgaAudio.setFillMode(SVGAImageView.FillMode.Clear);
                        discountVoiceSvga.startAnimation(svgaAudio, null);
                    } else {
                        svgaAudio.setLoops(0);
                        svgaAudio.setClearsAfterDetached(true);
                        svgaAudio.setFillMode(SVGAImageView.FillMode.Clear);
                        SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                                if (svgaAudio != null) {
                                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoItem);
                                    svgaAudio.setImageDrawable(svgaDrawable);
                                    svgaAudio.startAnimation();
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        };
                        SVGAParser.Companion.shareParser().decodeFromAssets("discountvoice.svga", parseCompletion, null);
                    }
                } else {
                    svgaAudio.setImageResource(R.mipmap.icon_home_can_audio);
                }
            } else {
                svgaAudio.setImageResource(R.mipmap.icon_home_can_not_audio);
            }
        }
    }

    private void loadGoddessGameGif() {
        if (goddessGameView != null) {
            // Loaded through the application context, matching the pause and release calls that
            // use the same context.
            GlideImageLoad.loadMultilingualGif(mContext.getApplicationContext(), R.mipmap.the_goddess_contest_is_underway, goddessGameView);
        }
    }

    private void pauseGoddessGameGif() {
        if (goddessGameView != null) {
            GlideImageLoad.pauseGif(mContext.getApplicationContext(), goddessGameView);
        }
    }

    /**
     * Prepares the asset, then copies the stored status into homepageMusicOn; any value other than
     * 1 counts as off and only sets the stopped icon.
     */
    private void initMusic() {
        prepareMusic("music.mp3");
        int allowPlaying = OtherManager.getInstance(mContext).getHomepageMusicStatus();
        if(allowPlaying == 1){
            homepageMusicOn = true;
            playMusic();
        }
        else {
            homepageMusicOn = false;
            musicIcon.setImageResource(R.mipmap.icon_stop_music1);
        }
    }

    /**
     * Fetches the user's own profile and, when the status is true and both data and info are
     * present, stores it with UserInfoDataUtil and SharedManager and then posts
     * UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS; errors are ignored.
     */
    private void address_book_personinfo() {
        homeApi.getOwnPersonalInfo(new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> result) {
                if (result.isStatu() && result.getData() != null && result.getData().getInfo() != null) {
                    UserInfoDataUtil.saveUserPersonData(mContext, result.getData().getInfo());
                    sharedManager.setSaveChatBackGround(result.getData().getBg_chat());
                    sharedManager.setSaveCallBackGround(result.getData().getBg_av());
                    sharedManager.saveHdUnlockTime(result.getData().getHd_unlock_time());
                    sharedManager.saveAllowUnlock(result.getData().getAllow_unlock());
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS));
                }
            }

            @Override
            public void onError(ApiException error) {
            }
        });
    }

    ///用户个人资料
    private void showUserInfoDialog(int userId, int zc) {
        if (homeApi != null) {
            homeApi.getUserInfo(String.valueOf(userId), zc, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
                @Override
                public void onSuccess(BaseBean<PersonalInfoBean> result) {
                    if (result.isStatu()) {
                        if (result.getData() == null) {
                            return;
                        }
                        PersonalInfoBean personalInfoBean = result.getData();
                        if (personalInfoBean == null) return;
                        InfoBean infoBean = personalInfoBean.getInfo();
                        if (infoBean == null) return;
                        if (infoBean.getBlack_type() == 2) {
                            //拉黑
                            WKToast.show(mContext.getString(R.string.you_have_been_blocked));
                            return;
                        }
                        BloggerInfoDialog infoDialog = new BloggerInfoDialog(mContext, userId, personalInfoBean, getChildFragmentManager());
                        infoDialog.setService(homeApi);
                        infoDialog.show();
                    }
                }

                @Override
                public void onError(ApiException error) {
                    WKToast.show(error.getDisplayMessage());
                }
            });
        }
    }

    ///获取通知
    private void loadSystemNotice() {
        if (homeApi != null) {
            homeApi.getSystemNotice(new AppApiRepository.ResultCallback<BaseBean<SystemNoticeBean>>() {
                @Override
                public void onSuccess(BaseBean<SystemNoticeBean> result) {
                    if (result.isStatu() && result.getData() != null) {
                        List<SystemNoticeBean.SystemNoticeItemBean> list = result.getData().getList();
                        if (list != null && !list.isEmpty()) {
                            String noticeContent = "";
                            String langCode = AppUtil.LanguageCode(mContext);
                            for (SystemNoticeBean.SystemNoticeItemBean item : list) {
                                Map<String, String> langList = item.getLang_list();
                                if (langList != null) {
                                    if (langList.containsKey(langCode)) {
                                        noticeContent = (TextUtils.isEmpty(noticeContent) ? "" : noticeContent + bannerSeparator + bannerSeparator + bannerSeparator) + langList.get(langCode);
                                    } else {
                                        if (langList.containsKey("zh")) {
                                            noticeContent = (TextUtils.isEmpty(noticeContent) ? "" : noticeContent + bannerSeparator + bannerSeparator + bannerSeparator) + langList.get("zh");
                                        }
                                    }
                                }
                            }
                            // Text shorter than the marquee is padded with one separator on each
                            // side.
                            if (AppUtil.isTextShorterThanView(noticeMarquee, noticeContent) && !TextUtils.isEmpty(noticeContent)) {
                                noticeContent = bannerSeparator + noticeContent + bannerSeparator;
                            }
                            CommonHelper.setViewVisibility(noticeLayout, !TextUtils.isEmpty(noticeContent) ? View.VISIBLE : View.GONE);
                            noticeMarquee.setText(noticeContent);
                            // Selected state is set again after the text changes.
                            noticeMarquee.setSelected(true);
                        } else {
                            CommonHelper.setViewVisibility(noticeLayout, View.GONE);
                        }
                    } else {
                        CommonHelper.setViewVisibility(noticeLayout, View.GONE);
                    }
                }

                @Override
                public void onError(ApiException error) {
                    WKToast.show(error.getDisplayMessage());
                    CommonHelper.setViewVisibility(noticeLayout, View.GONE);
                }
            });
        }
    }

    ///获取通知
    private void loadNotices() {
        // Replaces bannerList with the first page of notices (page size 6), dropping repeated ids,
        // then rebuilds the banner. A response with an empty list keeps the previous banner, and
        // errors are ignored.
        if (homeApi != null) {
            homeApi.getNoticeList(noticeType, 6, noticePageNum, new AppApiRepository.ResultCallback<BaseBean<List<NotificationBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<NotificationBean>> result) {
                    if (result.isStatu() && !result.getData().isEmpty()) {
                        noticeMap.clear();
                        bannerList.clear();
                        for (NotificationBean noticeBean : result.getData()) {
                            if (!noticeMap.containsKey(noticeBean.getNotice_id())) {
                                noticeMap.put(noticeBean.getNotice_id(), noticeBean);
                                bannerList.add(noticeBean);
                            }
                        }
                        initNoticeBanner();
                    }
                }

                @Override
                public void onError(ApiException error) {

                }
            });
        }
    }

    ///获取用户列表
    private void loadUserList(int page, HttpResult.HttpResultLoadState loadState) {
        // Reset before the request so that a refresh clears an earlier no-more-data state and
        // starts a new set of seen ids.
        if (page == 1) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.resetNoMoreData();
            }
            friendsByRongyunId.clear();
        }
        if (homeApi != null) {
            homeApi.getMakeFriendsList(page, 1, "", new AppApiRepository.ResultCallback<BaseBean<MakeFriendsUserBean>>() {
                @Override
                public void onSuccess(BaseBean<MakeFriendsUserBean> result) {
                    if (result.isStatu()) {
                        if (result.getData() == null) {
                            // Missing data on a first load or refresh disables load-more; on
                            // load-more it marks the end of the list.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                if (refreshLayout != null) refreshLayout.setEnableLoadMore(false);
                            } else {
                                if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            if (page == 1) {
                                // On page 1 every returned item is added, even two with the same
                                // rongyun id; the map then keeps the last of them.
                                PAGE = 1;
                                friendsList.clear();
                                friendsList.addAll(result.getData().getInfo());
                                if (friendsList != null) {
                                    // 随机选择前两个的索引
                                    int randomIndex = friendsList.size() > 1 ? new Random().nextInt(2) : 0;
                                    // 遍历列表并设置must_playing为true
                                    for (int i = 0; i < friendsList.size(); i++) {
                                        if (i == randomIndex) {
                                            if(!TextUtils.isEmpty(friendsList.get(i).getCover_video()))
                                            {
                                                friendsList.get(i).setMust_playing(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                                for (MakeFriendsUserBean.MakeFriendsInfo info : result.getData().getInfo()) {
                                    String rongyunId = info.getRongyun_id();
                                    friendsByRongyunId.put(rongyunId, info);
                                }
                            } else {
                                // Advanced only here, after a later page succeeds, so PAGE + 1 in
                                // onLoadMore asks for the next page.
                                PAGE++;
                                for (MakeFriendsUserBean.MakeFriendsInfo info : result.getData().getInfo()) {
                                    String rongyunId = info.getRongyun_id();
                                    if (friendsByRongyunId != null && !friendsByRongyunId.containsKey(rongyunId)) {
                                        friendsByRongyunId.put(rongyunId, info);
                                        friendsList.add(info);
                                    }
                                }
                            }
                            // The empty view becomes INVISIBLE rather than GONE when there is
                            // data, so it keeps its space in the layout.
                            CommonHelper.setViewVisibility(emptyDataLayout, friendsList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                            CommonHelper.setViewVisibility(recyclerView, friendsList.isEmpty() ? View.GONE : View.VISIBLE);
                            if (bloggerAdapter != null) {
                                bloggerAdapter.notifyDataSetChanged();
                            }
                            // isMore false marks the end; after a first load or refresh the footer
                            // also stops following the list.
                            if (result.getData().isMore()) {
                                if (refreshLayout != null) refreshLayout.finishLoadMore();
                            } else {
                                if (refreshLayout != null)
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    if (refreshLayout != null)
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                }
                            }
                        }
                    } else {
                        // A false status disables load-more after a first load or refresh, and
                        // only ends the load-more spinner otherwise.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            if (refreshLayout != null) refreshLayout.setEnableLoadMore(false);
                        } else {
                            if (refreshLayout != null) refreshLayout.finishLoadMore();
                        }
                    }
                    // Ends the refresh spinner on every success, whichever branch ran.
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onError(ApiException error) {
                    // Ends both spinners, since the failed call could have come from either a
                    // refresh or a load-more.
                    showToast(error.getDisplayMessage());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
    }

    /**
     * Starts the marquee request and the user-list request independently; neither waits for the
     * other.
     */
    public final void loadData(int pageIndex, HttpResult.HttpResultLoadState loadState) {
        loadSystemNotice();
        loadUserList(pageIndex, loadState);
    }

    /**
     * Fire and forget: both the result and any error are ignored.
     */
    private void readNotice(int noticeId) {
        if (homeApi == null) return;
        homeApi.readNotice(noticeId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {

            }

            @Override
            public void onError(ApiException error) {

            }
        });
    }

    /**
     * Runs on the main thread; only GODDESS_CONTEST_SHOW_HIDE2 with data is handled, and that data
     * is cast to EventBusEntity. When shown, a positive game id loads the animated GIF and
     * otherwise a static icon is set; when hidden, the GIF is paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        if (eventBusEvent.getCode() == EventBusConfig.GODDESS_CONTEST_SHOW_HIDE2 && eventBusEvent.getData() != null) {
            EventBusEntity entity = (EventBusEntity) eventBusEvent.getData();
            boolean bShowGoddessGame = entity.bShowGoddessGame;
            CommonHelper.setViewVisibility(goddessGameView, bShowGoddessGame ? View.VISIBLE : View.GONE);
            if (bShowGoddessGame) {
                if (entity.goddessGameId > 0) {
                    loadGoddessGameGif();
                } else {
                    if (goddessGameView != null) {
                        goddessGameView.setImageResource(R.mipmap.icon_nsds_new);
                    }
                }
            } else {
                pauseGoddessGameGif();
            }
        }
    }

    public final void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    public final void scrollToY(int top) {
        scrollView.scrollTo(0, top);
    }

    @Override
    public void onPause() {
        // Pausing here keeps the playback position for onResume, and runs before the base class
        // handles the pause.
        stopMusic();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Music restarts only when the home tab is current; playMusic still checks the stored
        // status and the toggle.
        if (HomeActivity.currentTabIndex == HomeActivity.TAB_INDEX_HOME) {
            playMusic();
        }
        // Passes the inverse of the stored suspended-window setting to AppUtil.isScreenSecure,
        // then records a page visit with 2 through AdjustUtil.
        AppUtil.isScreenSecure(getActivity(), !OtherManager.getInstance(mContext).loadIsOpenSuspendedWindow());
        AdjustUtil.addPageScanEvent(mContext, 2);
        super.onResume();
    }
}
