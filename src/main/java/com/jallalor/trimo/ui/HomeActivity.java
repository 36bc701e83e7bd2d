/*
 * Runs the app's main tabbed screen. Four bottom tabs (home, square, message, mine) share one
 * container: switching hides every fragment created so far, then shows the chosen one or adds it
 * on first use. The square tab keeps two instances and picks one by the saved square type; the
 * home tab picks its fragment by the blogger flag. After the views are bound, delayed runnables
 * select the saved tab and start a chain of popups: gift pack, blogger recommendation, a task
 * refresh, then a second gift-pack popup, notices and the sign-in dialog. State that outlives the
 * instance sits in static fields (currentTabIndex, rongUnreadCount, CommonService scene flags and
 * WkApplication's pending values); onResume consumes and resets the pending values, and
 * main-thread EventBus events drive login, navigation, badges and menu visibility.
 */
package com.jallalor.trimo.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import org.jetbrains.annotations.NotNull;

import app.core.AnimationFactory;
import app.core.ApiDispatcher;
import app.core.AppUpdateManager;
import app.core.NavigationHelper;
import app.core.TaskActivityType;
import app.dialog.BloggerRecommendDialog;
import app.dialog.ExitAppVideoDialog;
import app.dialog.GiveOutGiftDialog;
import app.dialog.NoticeDialog;
import app.im.RongImManager;
import com.jallalor.trimo.route.HostPageType;
import app.social.AppApiRepository;
import eu.StickerExtensionModule;
import apiconfig.ApiProvider;
import apiconfig.AppConfig;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import ui.widget.ImageZoomHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.NoticeMsgCountBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.RiskPornChatBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.bean.UserQuitCommendBean;
import com.jallalor.networklib.bean.UserStickerPropsBean;
import com.jallalor.networklib.bean.VersionInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.HomeSignInDayDialog;
import com.jallalor.trimo.dialog.HomeSignInDialog;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.fragment.HomeMakeFriends3Fragment;
import com.jallalor.trimo.ui.fragment.HomeMakeFriendsForBlogger1Fragment;
import com.jallalor.trimo.ui.fragment.HomeMessageFragment;
import com.jallalor.trimo.ui.fragment.HomeMineFragment;
import com.jallalor.trimo.ui.fragment.HomeSquareFragment;
import com.jallalor.trimo.ui.homepage.BloggerRecommendActivity;
import com.jallalor.trimo.ui.message.AppealActivity;
import com.jallalor.trimo.ui.message.ChatExperienceActivity;
import com.jallalor.trimo.ui.mine.MinePackageActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.trimo.ui.mine.SettingActivity;
import com.jallalor.trimo.ui.mine.TaskActivity;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.trimo.ui.square.Report2Activity;
import com.jallalor.trimo.widget.NewUserFirstRechargeGiftBagView;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.guide.NewbieGuide;
import com.jallalor.yyhj_lib.guide.core.Controller;
import com.jallalor.yyhj_lib.guide.listener.OnGuideChangedListener;
import com.jallalor.yyhj_lib.guide.listener.OnLayoutInflatedListener;
import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.guide.model.HighLight;
import com.jallalor.yyhj_lib.model.BloggerRecommendBean;
import com.jallalor.yyhj_lib.model.DefaultMsgBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.GiftGetBean;
import com.jallalor.yyhj_lib.model.GiveOutGiftpackBean;
import com.jallalor.yyhj_lib.model.ReportChatPageBean;
import com.jallalor.yyhj_lib.model.SendUserStickerBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UpdateUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.util.okgocallback.MyFileCallback;
import com.jallalor.yyhj_lib.widget.RGBAVideoView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundFrameLayout;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGAParser;

import io.rong.callkit.CallFloatBoxView;
import io.rong.callkit.VideoCallForegroundService;
import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.viewmodel.MyStickerMessage;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick handles the four tab layouts, the
 * entertainment icon and the sleep tip bar, all wired to this in initView and initViews.
 */
public class HomeActivity extends BaseAsyncActivity implements View.OnClickListener {
    public RelativeLayout checkCenterLayout;
    public ImageView yuleImage;
    public RelativeLayout tab1Layout;
    public ImageView tab1Icon;
    public CheckBox tab1Label;
    public RelativeLayout tab2Layout;
    public ImageView tab2Icon;
    public CheckBox tab2Label;
    public RelativeLayout tab3Layout;
    public ImageView tab3Icon;
    public CheckBox tab3Label;
    public RelativeLayout tab4Layout;
    public ImageView tab4Icon;
    public CheckBox tab4Label;
    public ImageView switchingImage;
    public RoundFrameLayout menuLayout;
    public ConstraintLayout contentLayout;
    public LinearLayout sleepTipLayout;
    /**
     * Both managers are per-context singletons fetched in initData, and most methods read them
     * without a null check, so nothing below may run before initData.
     */
    public SharedManager sharedManager;
    public OtherManager otherManager;
    /**
     * Created in initData and added as a lifecycle observer of this activity; onDestroy removes
     * it. Most network calls in this class go through this instance.
     */
    public AppApiRepository apiService;

    /**
     * Only one of these two home-tab fields is used per session. Every branch picks
     * bloggerFragment when sharedManager.getIsBlogger() returns 1 and makeFriendsFragment
     * otherwise, and both are saved under TAB1_TAG.
     */
    public HomeMakeFriends3Fragment makeFriendsFragment;
    public HomeMakeFriendsForBlogger1Fragment bloggerFragment;
    public HomeSquareFragment squareFragment;
    /**
     * A second HomeSquareFragment for the square tab: squareFragment serves square type 0 and
     * squareVideoFragment serves every other type, as read from sharedManager.getSquareType().
     */
    public HomeSquareFragment squareVideoFragment;
    public HomeMessageFragment messageFragment;
    public HomeMineFragment mineFragment;
    public FragmentManager fragmentManager;
    public TextView msgNumText;
    /**
     * Receives every touch before normal dispatch in dispatchTouchEvent; if it reports the event
     * handled, the views underneath never see it.
     */
    public ImageZoomHelper touchHelper;
    //是否需要刷新app版本信息
    public boolean needVersionCheck = true;
    /**
     * Gates loadPersonalInfo in onResume. Only the blogger branch clears it, so for other users
     * the personal info is fetched on each resume.
     */
    public boolean firstResume = true;
    //启动参数 show_ad，为 1 时打开广告链接
    public int showAdType = 0;
    /**
     * Set from the "arguments" extra in initData and onNewIntent. Tab clicks and showGuide6 return
     * it to NORMAL, and selectTab checks for TASK_ACTIVITY_GAME before steering the square tab to
     * its first page.
     */
    public TaskActivityType navigationMode = TaskActivityType.NORMAL;

    /**
     * These indices are the values of currentTabIndex and the cases of selectTab. onResume accepts
     * WkApplication.activityCounter only in the range 0 to 3, which matches them.
     */
    public static final int TAB_INDEX_HOME = 0;
    public static final int TAB_INDEX_SQUARE = 1;
    public static final int TAB_INDEX_MESSAGE = 2;
    public static final int TAB_INDEX_MINE = 3;

    /**
     * Back presses less than 3500 ms apart finish the screen. For example, presses at t and t+2000
     * exit; a press at t+4000 starts a new window.
     */
    public static final long EXIT_CONFIRM_INTERVAL_MS = 3500L;

    /**
     * Keys for FragmentManager.putFragment and getFragment in the saved state. TAB1_TAG holds
     * whichever home fragment the blogger flag selects.
     */
    public static final String TAB1_TAG = "tab1";
    public static final String TAB2_TAG = "tab2";
    public static final String TAB3_TAG = "tab3";
    public static final String TAB4_TAG = "tab4";
    public static final String TAB2_VIDEO_TAG = "tab2_video";

    /**
     * Index 0 is the unselected icon and index 1 the selected one. initViews sets index 0 on every
     * tab, and resetTabsAndSelect applies index 1 to the chosen tab.
     */
    public static final int[] TAB1_ICONS = {R.mipmap.ic_tab1_def, R.mipmap.ic_tab1_sel};
    public static final int[] TAB2_ICONS = {R.mipmap.ic_tab2_def, R.mipmap.ic_tab2_sel};
    public static final int[] TAB3_ICONS = {R.mipmap.ic_tab3_def, R.mipmap.ic_tab3_sel};
    public static final int[] TAB4_ICONS = {R.mipmap.ic_tab4_def, R.mipmap.ic_tab4_sel};

    /**
     * Static, so the last IM unread count survives activity recreation. The unread observer writes
     * it, and updateMsgBadge adds it to systemMsgCount.
     */
    public static int rongUnreadCount = 0;
    public int systemMsgCount = 0;

    public List<GiftGetBean> giftList;
    public GiveOutGiftDialog giftDialog;

    public List<BloggerRecommendBean> bloggerRecommendList;
    public BloggerRecommendDialog bloggerRecommendDialog;
    public boolean bloggerRecommendShown = false;
    public UnReadMessageManager.IUnReadMessageObserver unReadObserver;

    /**
     * Static and shared by all instances. initData restores it from the "nowPosition" saved value,
     * or resets it to the home tab on a fresh start so that a value from an earlier instance does
     * not leak in.
     */
    public static int currentTabIndex = TAB_INDEX_HOME;

    /**
     * Filled from the gift-pack response in loadGiftPack and sent to fetchGiftResult when the
     * dialog is confirmed.
     */
    public int giftGetId;
    /**
     * A Handler built without a Looper binds to the thread that constructs the activity (the main
     * thread), so the posted runnables may touch views.
     */
    public Handler refreshHandler = new Handler();
    /**
     * Posted 200 ms after initView to show the tab stored in currentTabIndex, whether restored or
     * defaulted.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            selectTab(currentTabIndex);
        }
    };

    /**
     * Posted 2 s after initView to start the startup popup chain with loadGiftPack; onDestroy
     * removes it if it is still pending.
     */
    public Handler giftHandler = new Handler();
    public Runnable giftRunnable = new Runnable() {
        @Override
        public void run() {
            loadGiftPack();
        }
    };

    /**
     * Posted 1 s after initView. It asks for the quit recommendation only for non-bloggers, and
     * sends the VIP, intimacy and boot-image requests for every user.
     */
    public Handler eventHandler = new Handler();
    public Runnable eventRunnable = new Runnable() {
        @Override
        public void run() {
            if (sharedManager.getIsBlogger() != 1) {
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.BLOGGER_QUIT_COMMEND));
            }
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GET_VIP_FUNC_LIST));
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GET_INTIMACY_FUNC_LIST));
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SYSTEM_BOOT_IMAGE));
        }
    };

    /**
     * Posted by checkAppVersion with a five-minute delay (5 * 60 * 1000 = 300,000 ms); when it
     * runs, only non-bloggers receive SHOW_USE_FREE_AND_UNLIMITED_PAY.
     */
    public Handler blogEventHandler = new Handler();
    public Runnable blogEventRunnable = new Runnable() {
        @Override
        public void run() {
            if (sharedManager.getIsBlogger() != 1) {
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SHOW_USE_FREE_AND_UNLIMITED_PAY));
            }
        }
    };

    public String elapsedText = "0s";

    public boolean reservedFlag = false;
    /**
     * Each guide flag is set in the guide's onShowed and cleared in onRemoved, so the same guide
     * is not stacked twice. guide2Ready is set only when guide 1 is removed.
     */
    public boolean guide1Showing = false;
    public boolean guide2Ready = false;
    public boolean guide2Showing = false;
    public boolean guide6Showing = false;
    public boolean guide18Showing = false;
    /**
     * The last non-null rectangle passed to showGuide6. The delayed square-tab path in selectTab
     * passes it back in when it retries the guide.
     */
    public Rect guideRect;
    public int guideTopMargin;
    /**
     * Set by finishInit when a media navigation is pending. onResume clears it and opens the gift
     * popup only after no navigation is waiting.
     */
    public boolean pendingGiftPopup = false;

    /**
     * onActivityResult compares its request code with this value before posting the
     * floating-window event.
     */
    public static final int REQUEST_CODE_CHILD_ACTIVITY = 1000;
    /**
     * Created and registered only when AppConfig.featureEnabled or featureFlag is set; onDestroy
     * unregisters it only when the field is non-null.
     */
    public BroadcastReceiver receiver;

    /**
     * Stores nav as the "show_ad" extra. initView opens the stored ad link in a browser page only
     * when the value is 1 and the link is not empty.
     */
    public static void startWithAdFlag(Context context, int nav) {
        Intent i = new Intent(context, HomeActivity.class);
        i.putExtra("show_ad", nav);
        context.startActivity(i);
    }

    /**
     * 通过arguments启动HomeActivity
     *
     * @param context    上下文
     * @param arguments  路由
     */
    public static void startWithArguments(Context context, String arguments) {
        // initData and onNewIntent act on two values of "arguments", "taskActivity_game" and
        // "taskActivity_video_chat"; any other value leaves navigationMode at NORMAL.
        Intent homeIntent = new Intent(context, HomeActivity.class);
        homeIntent.putExtra("arguments", arguments);
        context.startActivity(homeIntent);
    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.layout_home;
    }

    /**
     * Setup runs in this order. The API repository and preference managers come first, because the
     * blogger-recommend flag and fragment restore depend on sharedManager. Fragments are then
     * restored from saved state, and EventBus is registered last. When state is restored,
     * fragments are looked up by tag instead of recreated, so the show/hide methods reuse them
     * rather than adding duplicates.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        apiService = new AppApiRepository();
        getLifecycle().addObserver(apiService);

        // mContext can still be null at this point, in which case the activity itself is used as
        // the context.
        sharedManager = SharedManager.getInstance(mContext == null ? this : mContext);
        otherManager = OtherManager.getInstance(mContext == null ? this : mContext);

        if (null != sharedManager && sharedManager.getIsBlogger() != 1) {
            // The created view is not stored; whatever it does happens inside its constructor.
            new NewUserFirstRechargeGiftBagView(mContext);
        }
        fragmentManager = getSupportFragmentManager();
        showAdType = getIntent().getIntExtra("show_ad", 0);

        // The flag key is the user id plus a fixed suffix, so each account on the device has its
        // own record of whether the recommendation dialog was handled.
        bloggerRecommendShown = sharedManager.isShowBloggerRecommendDialogTag(sharedManager.getUser_Id() + "_ShowBloggerRecommendDialog");

        //游戏入口(任务中心)
        if ("taskActivity_game".equals(getIntent().getStringExtra("arguments"))) {
            navigationMode = TaskActivityType.TASK_ACTIVITY_GAME;
        }

        //视频通话入口（任务中心)
        if ("taskActivity_video_chat".equals(getIntent().getStringExtra("arguments"))) {
            navigationMode = TaskActivityType.TASK_ACTIVITY_VIDEO_CHAT;
        }

        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt("nowPosition");
            // Which home fragment is read back depends on the blogger flag now, mirroring the
            // branch onSaveInstanceState used when writing TAB1_TAG.
            if (sharedManager.getIsBlogger() == 1) {
                bloggerFragment = (HomeMakeFriendsForBlogger1Fragment) fragmentManager.getFragment(savedInstanceState, TAB1_TAG);
            } else {
                makeFriendsFragment = (HomeMakeFriends3Fragment) fragmentManager.getFragment(savedInstanceState, TAB1_TAG);
            }

            squareFragment = (HomeSquareFragment) fragmentManager.getFragment(savedInstanceState, TAB2_TAG);
            squareVideoFragment = (HomeSquareFragment) fragmentManager.getFragment(savedInstanceState, TAB2_VIDEO_TAG);
            messageFragment = (HomeMessageFragment) fragmentManager.getFragment(savedInstanceState, TAB3_TAG);
            mineFragment = (HomeMineFragment) fragmentManager.getFragment(savedInstanceState, TAB4_TAG);
        } else {
            // The field is static, so a fresh launch resets it here; otherwise the tab of an
            // earlier instance would be shown.
            currentTabIndex = TAB_INDEX_HOME;
        }

        // 初始化事件总线
        EventBusUtils.register(this);
        touchHelper = new ImageZoomHelper(this);

        // The receiver is registered only under these config flags, for the single action
        // "com.jallalor.trimo.intent.sender".
        if (AppConfig.featureEnabled || AppConfig.featureFlag) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.jallalor.trimo.intent.sender");
            // 4：不导出的接收器
            ContextCompat.registerReceiver(mContext, receiver, filter, 4);
        }

    }


    @Override
    public void initImmersionBar() {
        // Sets up the status and navigation bars once. keyboardEnable(false) stops ImmersionBar
        // from adjusting the layout for the soft keyboard. Where dark navigation icons are
        // supported, the navigation bar becomes black with dark icons. setStatusBarDarkFont later
        // reuses this same mImmersionBar.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(false);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.black);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        // View setup order matters. The sleep tip and ad link come first, then initViews binds the
        // tab views that the delayed selectTab touches. The background service, IM connection,
        // delayed startup work and sticker module follow, and the window-insets handler comes
        // last.
        contentLayout = findViewById(R.id.cl_content);
        sleepTipLayout = findViewById(R.id.ll_sleep_tip);
        sleepTipLayout.setOnClickListener(this);

        // showAdType comes from the "show_ad" extra read in initData; the ad page opens only for
        // value 1 and a stored non-empty link.
        if (showAdType == 1 && !TextUtils.isEmpty(otherManager.getAdLink())) {
            BrowserActivity.newInstance(mContext, otherManager.getAdName(), otherManager.getAdLink());
        }

        initViews();

        refreshHandler.postDelayed(refreshRunnable, 200);

        // CommonService.running keeps a second start from being issued. startService can throw,
        // for example IllegalStateException when the app may not start services at that moment;
        // the exception is printed and setup continues.
        if (!CommonService.running) {
            try {
                startService(new Intent(mContext, CommonService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Scene one stays active until onDestroy or an APP_IN_BACKGROUND event clears it.
        CommonService.sceneOneActive = true;

        // Does nothing unless the user is logged in, the IM client is not yet connected and a
        // token is stored.
        connectRongIM();
        loadDefaultChatMsg();

        // Startup work is staggered: the event requests run after 1 s and the gift-pack chain
        // after 2 s. onDestroy cancels both if they have not run yet.
        giftHandler.postDelayed(giftRunnable, 2 * 1000);
        eventHandler.postDelayed(eventRunnable, 1000);

        // The sticker module receives apiService and is registered with RongExtensionManager.
        // MEME_PROP_LIST events update its props, and onDestroy unregisters it and clears the
        // field.
        stickerModule = new StickerExtensionModule();
        stickerModule.setup(mContext, apiService);
        RongExtensionManager.getInstance().registerExtensionModule(stickerModule);

        View bottomContainer = findViewById(R.id.bottom_container);
        if (bottomContainer != null) {
            // Pads the bottom container by the system-bar bottom inset so the tab bar sits above
            // the navigation bar. The insets are returned unconsumed, so child views still receive
            // them.
            ViewCompat.setOnApplyWindowInsetsListener(bottomContainer, (v, windowInsets) -> {
                v.setPadding(0, 0, 0, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return windowInsets;
            });
        }
    }

    /**
     * Binds the bottom menu and the four tab groups (layout, icon, label) and routes their clicks
     * to onClick. Every tab starts with its unselected icon; selectTab applies the selected state
     * afterwards.
     */
    public final void initViews() {
        menuLayout = findViewById(R.id.rfl_memu);
        checkCenterLayout = findViewById(R.id.home_check_center);

        yuleImage = findViewById(R.id.iv_yule);
        yuleImage.setOnClickListener(this);

        tab1Layout = findViewById(R.id.home_check_tab1);
        tab1Layout.setOnClickListener(this);

        tab2Layout = findViewById(R.id.home_check_tab2);
        tab2Layout.setOnClickListener(this);

        tab3Layout = findViewById(R.id.home_check_tab3);
        tab3Layout.setOnClickListener(this);

        tab4Layout = findViewById(R.id.home_check_tab4);
        tab4Layout.setOnClickListener(this);

        tab1Icon = findViewById(R.id.home_img_tab1);
        tab2Icon = findViewById(R.id.home_img_tab2);
        tab3Icon = findViewById(R.id.home_img_tab3);
        tab4Icon = findViewById(R.id.home_img_tab4);

        tab1Icon.setImageResource(TAB1_ICONS[0]);
        tab2Icon.setImageResource(TAB2_ICONS[0]);
        tab3Icon.setImageResource(TAB3_ICONS[0]);
        tab4Icon.setImageResource(TAB4_ICONS[0]);

        tab1Label = findViewById(R.id.home_text_tab1);
        tab2Label = findViewById(R.id.home_text_tab2);
        tab3Label = findViewById(R.id.home_text_tab3);
        tab4Label = findViewById(R.id.home_text_tab4);

        switchingImage = findViewById(R.id.iv_switching);
        msgNumText = findViewById(R.id.tv_msg_num);
    }

    /**
     * Network callbacks call this first, since responses can arrive after the activity starts
     * finishing or is destroyed, when touching views or showing dialogs must be skipped.
     */
    public final boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed() && mContext != null;
    }

    public final void runIfAlive(Runnable action) {
        if (isActivityAlive()) action.run();
    }

    /**
     * 解析广告配置并下载广告文件
     */
    public final void parseAdConfig(String json) {
        // Stores an ad only when the JSON has status 1 and data.flag 1. The name and link are
        // saved, and ad_url is downloaded to the SD-card directory. The stored ad URL ends up as
        // the local file path on success, the remote ad_url on download error, and an empty string
        // in every other case. For example, a missing "data" object makes optInt throw on null,
        // and the outer catch stores "".
        try {
            JSONObject result = new JSONObject(json);
            if (result.optInt("status") == 1) {
                JSONObject adData = result.optJSONObject("data");
                if (adData.optInt("flag") == 1) {
                    otherManager.setAdName(adData.optString("ad_name"));
                    otherManager.setAdLink(adData.optString("ad_link"));
                    String adUrl = adData.optString("ad_url");
                    // The request is tagged with this activity's hashCode so that OkGo can
                    // identify or cancel it by that tag.
                    OkGo.<File>get(adUrl).tag(hashCode()).execute(new MyFileCallback(true, SDCardUtil.getDirPath(this)) {
                        @Override
                        public void downloadProgress(Progress progress) {
                            super.downloadProgress(progress);
                        }

                        @Override
                        public void onError(Response<File> response) {
                            super.onError(response);
                            // On a failed download the remote URL is kept, so the ad can still be
                            // loaded from the network.
                            otherManager.setAdUrl(adUrl);
                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            try {
                                File file = response.body();
                                // A null body or an empty path counts as failure and clears the
                                // stored URL.
                                if (file != null && file.getAbsolutePath().length() > 0) {
                                    otherManager.setAdUrl(file.getAbsolutePath());
                                } else {
                                    otherManager.setAdUrl("");
                                }
                            } catch (Exception e) {
                                otherManager.setAdUrl("");
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    otherManager.setAdUrl("");
                }
            } else {
                otherManager.setAdUrl("");
            }
        } catch (Exception e) {
            otherManager.setAdUrl("");
            e.printStackTrace();
        }
    }

    public final void connectRongIM() {
        // Connects only when logged in, not already connected and holding a non-empty IM token, so
        // repeated LOGIN_SUCCESS_TO_RONG events do not reconnect.
        if (isLogin() && !RongImManager.getInstance().isConnected() && !TextUtils.isEmpty(sharedManager.getRong_Token())) {
            RongImManager.getInstance().connect(new RongImManager.ConnectionCallback() {
                @Override
                public void onError2(RongIMClient.ConnectionErrorCode errorCode) {
                    // The USER_BLOCKED and CONNECTION_EXIST error codes take the same path as
                    // success: the current user is refreshed and an unread observer registered.
                    // Other errors and an incorrect token do nothing here.
                    if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONN_USER_BLOCKED
                            || errorCode == RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST) {
                        RongImManager.getInstance().refreshCurrentUser();
                        HomeActivity.this.registerUnReadObserver();
                    }
                }

                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String userId) {
                    RongImManager.getInstance().refreshCurrentUser();
                    HomeActivity.this.registerUnReadObserver();
                }
            });
        }
    }

    public final void showLoginDialog() {
        ApiDispatcher.dispatchLogin(this, apiService);
    }

    public final void showAccountDialog() {
        ApiDispatcher.dispatchAccount(mContext);
    }

    /**
     * 显示公告弹窗
     */
    public final void showNoticePopup(List<NotificationBean> nbList) {
        // Keeps only notices whose content JSON has popup_status 1 and whose window covers the
        // current time. begin_time and end_time are seconds, so they are multiplied by 1000 to
        // compare with System.currentTimeMillis(); a begin_time of 1,700,000 becomes 1,700,000,000
        // ms. Both ends are inclusive. If any remain, one random index in [0, size) goes to
        // NoticeDialog, and dismissing it continues to the sign-in dialog. If none remain, no
        // dialog opens and showSignInDialog is not reached from here.
        if (!nbList.isEmpty()) {
            List<NotificationBean> nbs = new ArrayList<>();
            for (NotificationBean notificationBean : nbList) {
                InboxPopupContentBean c = GsonUtils.getObjectFromGson(notificationBean.getContent(), InboxPopupContentBean.class);
                long current_time = System.currentTimeMillis();
                long begin_time = c.getBegin_time() * 1000L;
                long end_time = c.getEnd_time() * 1000L;

                if (c.getPopup_status() == 1 && begin_time <= current_time && end_time >= current_time) {
                    nbs.add(notificationBean);
                }
                Log.d("notificationBean_time:", "begin_time=" + begin_time + ",current_time=" + current_time + ",end_time=" + end_time);
            }

            if (!nbs.isEmpty()) {
                int m = nbs.size();
                Random rand = new Random();
                int n = rand.nextInt(m);

                NoticeDialog noticeDialog = new NoticeDialog(mContext, nbs, n);
                noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onNoticeEmpty();
                        showSignInDialog();
                    }
                });
                noticeDialog.show();
            }
        }
    }

    /**
     * Working set for the notice popup. noticeMap removes duplicate notice ids and noticeList
     * keeps the first occurrence of each in response order. Offset and limit are the paging values
     * sent to obtainInbox2.
     */
    public List<NotificationBean> noticeList = new ArrayList<>();
    public Map<Integer, NotificationBean> noticeMap = new HashMap<>();
    public int noticeOffset = 0;
    public int noticeLimit = 1;

    /**
     * Last step before the sign-in dialog. A successful non-empty inbox is deduplicated and passed
     * to showNoticePopup. An empty list, a failed status or a network error goes straight to
     * onNoticeEmpty and showSignInDialog.
     */
    public final void loadNoticeList() {
        if (apiService != null) {
            apiService.obtainInbox2(noticeOffset, 6, noticeLimit, new AppApiRepository.ResultCallback<BaseBean<List<NotificationBean>>>() {
                @SuppressLint("NewApi")
                @Override
                public void onSuccess(BaseBean<List<NotificationBean>> bean) {
                    if (!isActivityAlive()) return;
                    if (bean.isStatu() && !bean.getData().isEmpty()) {
                        // Both collections are cleared first, so a repeated call shows only the
                        // latest response and does not add to earlier notices.
                        noticeMap.clear();
                        noticeList.clear();
                        for (NotificationBean notificationBean : bean.getData()) {
                            if (!noticeMap.containsKey(notificationBean.getNotice_id())) {
                                noticeMap.put(Integer.valueOf(notificationBean.getNotice_id()), notificationBean);
                                noticeList.add(notificationBean);
                            }
                        }
                        showNoticePopup(noticeList);
                    } else {
                        onNoticeEmpty();
                        showSignInDialog();
                    }
                }

                @SuppressLint("NewApi")
                @Override
                public void onError(ApiException e) {
                    onNoticeEmpty();
                    showSignInDialog();
                }
            });
        }
    }

    /**
     * Builds the per-day key for the exit-video dialog preference. Calendar.MONTH is zero-based,
     * hence the +1. Year, month and day are appended with no separator or zero padding, so March
     * gives 3 rather than 03.
     */
    public final String getTodayDateKey() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DATE);

        return new StringBuffer().append(year).append(month).append(day).toString();
    }

    public final void loadGiftPack() {
        // First link of the startup popup chain, type 3. When the pack should pop and has props, a
        // gift dialog is shown, and only its confirm continues, through fetchGiftResult and then
        // loadBloggerRecommend. Any other success goes straight to loadBloggerRecommend; a network
        // error skips the recommendation and refreshes tasks instead.
        apiService.obtainGiftPack(3, new AppApiRepository.ResultCallback<BaseBean<GiveOutGiftpackBean>>() {
            @Override
            public void onSuccess(BaseBean<GiveOutGiftpackBean> bean) {
                if (!isActivityAlive()) return;
                if (bean.isStatu() && bean.getData() != null) {
                    // The id is kept in a field because the confirm listener reads it later, when
                    // the dialog is confirmed.
                    giftGetId = bean.getData().getGift_get_id();
                    if (bean.getData().getIs_pop() == 1 && bean.getData().getProps() != null && !bean.getData().getProps().isEmpty()) {
                        giftList = bean.getData().getProps();

                        // A fixed extra entry (prop id 1010, quantity 1) is placed at index 0 of
                        // the list returned by the server before the dialog is built.
                        GiftGetBean giftBean = new GiftGetBean();
                        giftBean.setProp_id(1010);
                        giftBean.setProp_num(1);
                        giftList.add(0, giftBean);

                        giftDialog = new GiveOutGiftDialog(HomeActivity.this, giftList);
                        giftDialog.setConfirmListener(new GiveOutGiftDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                fetchGiftResult(giftGetId);
                            }
                        });
                        giftDialog.show();
                    } else {
                        loadBloggerRecommend();
                    }
                } else {
                    loadBloggerRecommend();
                }
            }

            @Override
            public void onError(ApiException e) {
                fetchTasks(false);
            }
        });
    }

    public final void loadBloggerRecommend() {
        // Success with a non-empty list shows the recommendation. Success with no data, or a
        // network error (which also shows a toast), posts SHOW_BLOGGER_RECOMMEND_RESULT, which
        // onMessageEvent turns into fetchTasks(false). A response whose status fails does neither.
        apiService.getBloggerRecommend2(new AppApiRepository.ResultCallback<BaseBean<List<BloggerRecommendBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<BloggerRecommendBean>> bean) {
                if (!isActivityAlive()) return;
                if (bean.isStatu()) {
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        bloggerRecommendList = bean.getData();
                        showBloggerRecommend();
                    } else {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SHOW_BLOGGER_RECOMMEND_RESULT));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SHOW_BLOGGER_RECOMMEND_RESULT));
            }
        });
    }

    public final void showBloggerRecommend() {
        // Once the per-user flag says the dialog was handled, later calls open
        // BloggerRecommendActivity directly, passing the list through its static bloggerList
        // field. Otherwise a dialog opens, and both confirm and cancel set that flag in memory and
        // in preferences so the dialog appears at most once per account.
        if (bloggerRecommendShown) {
            BloggerRecommendActivity.bloggerList = bloggerRecommendList;
            BloggerRecommendActivity.newInstance(mContext);
        } else {
            bloggerRecommendDialog = new BloggerRecommendDialog(mContext, bloggerRecommendList);
            bloggerRecommendDialog.setListener(new BloggerRecommendDialog.OnRecommendActionListener() {
                @Override
                public void onConfirm() {
                    bloggerRecommendShown = true;
                    sharedManager.setShowBloggerRecommendDialogTag(sharedManager.getUser_Id() + "_ShowBloggerRecommendDialog", true);
                    BloggerRecommendActivity.bloggerList = bloggerRecommendList;
                    // The activity opens only when an access token is stored; the confirm path
                    // does not post SHOW_BLOGGER_RECOMMEND_RESULT, unlike cancel.
                    if (!TextUtils.isEmpty(sharedManager.getUser_Access_Token())) {
                        BloggerRecommendActivity.newInstance(mContext);
                    }
                }

                @Override
                public void onCancel() {
                    bloggerRecommendShown = true;
                    sharedManager.setShowBloggerRecommendDialogTag(sharedManager.getUser_Id() + "_ShowBloggerRecommendDialog", true);
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SHOW_BLOGGER_RECOMMEND_RESULT));
                }
            });
            bloggerRecommendDialog.show();
        }
    }

    public final void checkAppVersion() {
        // A successful response clears needVersionCheck and copies the server config: hide-audio
        // flag, customer URL into AppConfig.whatsappUrl, customer IM id and server version. It may
        // schedule the delayed blogger event and prompt for an update. It also rebuilds
        // countryList and pushes it to the home fragment and to whichever square fragment the
        // current type selects. On error the flag stays set, so the next onResume asks again.
        apiService.getVersionInfo2(new AppApiRepository.ResultCallback<BaseBean<VersionInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<VersionInfoBean> bean) {
                if (!isActivityAlive()) return;
                if (bean.isStatu() && bean.getData() != null) {
                    needVersionCheck = false;
                    VersionInfoBean.AndroidBean androidBean = bean.getData().getAndroid();
                    if (androidBean != null) {
                        otherManager.setHideAudio(androidBean.getHide_audio());

                        if (!TextUtils.isEmpty(androidBean.getCustomer_url())) {
                            AppConfig.whatsappUrl = androidBean.getCustomer_url();
                        }
                        if (!TextUtils.isEmpty(androidBean.getCustom_rongyunid())) {
                            otherManager.setCustomerRongyunid(androidBean.getCustom_rongyunid());
                        }

                        if (!TextUtils.isEmpty(androidBean.getVersion())) {
                            otherManager.setVersion(androidBean.getVersion());
                        }

                        // Whether the delayed event is scheduled depends on
                        // AppUpdateManager.isOlderVersion comparing the stored server version with
                        // the installed version name. It is posted only when that call returns
                        // false.
                        if (!AppUpdateManager.isOlderVersion(OtherManager.getInstance(mContext).getVersion(), AppUtil.getVersionName(mContext))) {
                            if (blogEventHandler != null && blogEventRunnable != null) {
                                blogEventHandler.postDelayed(blogEventRunnable, 5 * 60 * 1000);
                            }
                        }

                        String appPkg = androidBean.getApp_pkg();
                        // The prompt appears only when a latest version is given and
                        // AppUpdateManager.isNewerVersion rates it above the installed version
                        // name. isIsrenew picks the forced dialog, which has no close button, over
                        // the optional one.
                        if (!TextUtils.isEmpty(androidBean.getLatestVersion()) && AppUpdateManager.isNewerVersion(androidBean.getLatestVersion(), AppUtil.getVersionName(mContext))) {
                            if (androidBean.isIsrenew()) {//true强制更新
                                new CommonDialog(mContext, false)
                                        .setTitle(getString(R.string.txt_reminder))
                                        .setContent(getString(R.string.about_force_update))
                                        .setYesTxt(getString(R.string.txt_update_now))
                                        .setbShowClose(false)
                                        .setClickListener(new CommonDialog.OnClickListener() {
                                            @Override
                                            public void onYesClick() {
                                                // In the China-region build the app_pkg URL goes to
                                                // AppUtil.openUrlInChrome. Otherwise the store
                                                // detail page for this package opens if the package
                                                // com.android.vending is installed, and the app then
                                                // kills its activities and calls System.exit(0).
                                                if (AppConfig.isChinaRegion) {
                                                    if (!TextUtils.isEmpty(appPkg)) {
                                                        AppUtil.openUrlInChrome(mContext, appPkg);
                                                    }
                                                } else {
                                                    if (AppUtil.checkThirdAppsIsExist(mContext, "com.android.vending")) {
                                                        AppUtil.launchGooglePlayAppDetail(mContext, AppUtil.getAppPackageName(mContext));
                                                        ActivityManager.getInstance().KillApp();
                                                        System.exit(0);
                                                    } else {
                                                        showToast(getString(R.string.you_uninstalled_google_play));
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onNoClick() {

                                            }
                                        })
                                        .show();
                            } else {
                                new CommonDialog(mContext)
                                        .setTitle(getString(R.string.txt_reminder))
                                        .setContent(getString(R.string.about_update))
                                        .setNoTxt(getString(R.string.txt_not_updated))
                                        .setYesTxt(getString(R.string.txt_update_now))
                                        .setClickListener(new CommonDialog.OnClickListener() {
                                            @Override
                                            public void onYesClick() {
                                                // The optional dialog sends users to the same
                                                // destinations but does not check that the store
                                                // package is installed and does not exit the app.
                                                if (AppConfig.isChinaRegion) {
                                                    if (!TextUtils.isEmpty(appPkg)) {
                                                        AppUtil.openUrlInChrome(mContext, appPkg);
                                                    }
                                                } else {
                                                    AppUtil.launchGooglePlayAppDetail(mContext, AppUtil.getAppPackageName(mContext));
                                                }
                                            }

                                            @Override
                                            public void onNoClick() {

                                            }
                                        })
                                        .show();

                            }
                        }
                    }

                    // The list is rebuilt on every successful response. When the server sends no
                    // countries, the single code "MY" is used.
                    countryList.clear();
                    if (bean.getData().getCountry_list() != null && !bean.getData().getCountry_list().isEmpty()) {
                        countryList.addAll(bean.getData().getCountry_list());
                    } else {
                        countryList.add("MY");
                    }

                    if (null != countryList) {
                        if (null != makeFriendsFragment) {
                            makeFriendsFragment.setCountryCodes(countryList);
                        }
                        // Only the square fragment for the current square type is updated here;
                        // the other one receives countryList from showSquareTab if it is created
                        // later.
                        int squareType = sharedManager.getSquareType();
                        if (squareType == 0) {
                            if (null != squareFragment) {
                                squareFragment.setCountryCodes(countryList);
                            }
                        } else {
                            if (null != squareVideoFragment) {
                                squareVideoFragment.setCountryCodes(countryList);
                            }
                        }
                    }
                    // The final list is also saved as JSON in preferences.
                    String saveOptionalCountryList = GsonUtils.toJson(countryList);
                    sharedManager.setSaveOptionalCountryList(saveOptionalCountryList);
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * Filled by checkAppVersion. showMakeFriendsTab and showSquareTab hand it to a newly created
     * fragment only when it is non-empty.
     */
    public List<String> countryList = new ArrayList<>();

    /**
     * 显示退出确认
     */
    public final void showExitConfirm() {
        // Runs from onBackPressed when today's exit-video preference is set. If saved
        // quit-recommendation JSON with a video exists, the image (or the video URL when the image
        // is empty) is preloaded and the video dialog is shown; every other case falls back to the
        // press-again toast. Zeroing lastBackPressTime means the next back press counts as a first
        // press again.
        String json = otherManager.getSaveBloggerQuitCommend();
        if (!TextUtils.isEmpty(json)) {
            lastBackPressTime = 0L;

            UserQuitCommendBean commendBean = GsonUtils.fromJson(json, UserQuitCommendBean.class);
            if (null != commendBean) {
                String brief = commendBean.getBrief();
                String image = commendBean.getImage();
                String video = commendBean.getVideo();

                if (!TextUtils.isEmpty(video)) {
                    runIfAlive(() -> loadCachedImage(image, video));
                    showExitVideoDialog(brief, image, video);
                } else {
                    WKToast.show(mContext, getString(R.string.press_again_to_exit));
                }
            } else {
                WKToast.show(mContext, getString(R.string.press_again_to_exit));
            }
        } else {
            WKToast.show(mContext, getString(R.string.press_again_to_exit));
        }
    }

    public final void showExitVideoDialog(String brief, String image, String video) {
        // Status 1 means the home tab's music setting is on. The dialog's onInit stops that music
        // and onStay starts it again, but only for the non-blogger home fragment.
        int status = OtherManager.getInstance(mContext).getHomepageMusicStatus();

        exitDialog = new ExitAppVideoDialog(mContext, brief, image, video, new ExitAppVideoDialog.ExitCallback() {
            @Override
            public void onInit() {
                if (status == 1 && makeFriendsFragment != null) {
                    makeFriendsFragment.stopMusic();
                }
            }

            @Override
            public void onLeave(boolean isChecked) {
                // Both buttons save the checkbox under today's key; onBackPressed reads that same
                // value to decide whether this dialog appears next time.
                String key = getTodayDateKey();
                otherManager.setSaveIsShowExitVideoDialog(key, isChecked);

                // Leaving ends every activity through ActivityManager and then terminates the
                // process with System.exit(0).
                ActivityManager.getInstance().KillApp();
                System.exit(0);
            }

            @Override
            public void onStay(boolean isChecked) {
                if (status == 1 && makeFriendsFragment != null) {
                    makeFriendsFragment.playMusicIfEnabled();
                }
                String key = getTodayDateKey();
                otherManager.setSaveIsShowExitVideoDialog(key, isChecked);

                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    public final void loadCachedImage(String url1, String url2) {
        // url1 is preferred; url2 is used only when url1 is null or empty.
        GlideImageLoad.loadCacheImages(mContext, TextUtils.isEmpty(url1) ? url2 : url1);
    }

    public final void loadGifAnimation(String url, SimpleDraweeView simpleDraweeView) {
        // Uses the current animationView overlay and a HomeGifEndListener bound to this activity;
        // it is called only through runIfAlive in showGiftAnimation.
        GlideImageLoad.loadOneTimeGif(mContext, url, animationView, simpleDraweeView, new HomeGifEndListener(this));
    }

    public final void reportAppState(int state) {
        // Reports the app's foreground state to the server; per the log text, 2 means foreground
        // and 1 means background. The APP_IN_FOREGROUND and APP_IN_BACKGROUND events call it. The
        // response is only logged.
        apiService.uploadUserLine2(state, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (!isActivityAlive()) return;
                L.i("HomeActivityTag", (state == 2) ? "应用处于前台" : "应用处于后台");
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    public final void updateUserStatus(int status) {
        // Fire-and-forget status update; both callbacks ignore the result.
        apiService.updateUserStatus(status, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    public final void reportConfigValue() {
        // Sends AppConfig.environmentIndex to the server; the result is ignored.
        if (apiService != null) {
            apiService.reportConfigValue(AppConfig.environmentIndex, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    public final void loadDefaultChatMsg() {
        // Caches the server's default chat messages as JSON through OtherManager. On error or a
        // failed status the previously stored value is left unchanged.
        if (apiService != null) {
            apiService.getDefaultMsg(new AppApiRepository.ResultCallback<BaseBean<List<DefaultMsgBean.DataBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<DefaultMsgBean.DataBean>> bean) {
                    if (!isActivityAlive()) return;
                    if (bean.isStatu() && bean.getData() != null) {
                        String json = GsonUtils.toJson(bean.getData());
                        OtherManager.getInstance(mContext).setChatDefaultMsg(json);
                    }
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    public final void registerUnReadObserver() {
        // Watches unread counts for private and system conversations. Each change updates the
        // static rongUnreadCount, refreshes the tab badge and posts UPDATE_RONGIM_MESSAGE_NUM with
        // the count. Only the latest observer is kept in the field, and onDestroy removes that
        // one.
        unReadObserver = new UnReadMessageManager.IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int count) {
                rongUnreadCount = count;
                updateMsgBadge();

                EventBusEntity entity = new EventBusEntity();
                entity.rongIMMsgNum = rongUnreadCount;
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_RONGIM_MESSAGE_NUM, entity));
            }
        };
        RongImManager.getInstance().addUnreadObserver(unReadObserver, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM);
    }

    /**
     * Shows a sign-in dialog only to users who are not bloggers, have userSex 1, have a
     * registration time and still have today's show flag set. sub is getTodaySub(registerTime) +
     * 1. Values up to 7 show the daily dialog, and exactly 15 or 30 show the day dialog with that
     * number; 8 to 14, for example, show nothing. The flag for today is cleared before showing, so
     * each date shows at most one dialog.
     */
    @RequiresApi(api = 26)
    public final void showSignInDialog() {
        String registerTime = sharedManager.getRegisterTime();
        if (!TextUtils.isEmpty(registerTime)) {
            String currentDate = DateUtil.getCurrentDate();
            int isBlogger = sharedManager.getIsBlogger();
            boolean isShow = sharedManager.getSaveNewUserIsShowSignIn(currentDate);
            long sub = DateUtil.getTodaySub(registerTime) + 1;

            if (isBlogger != 1 && sharedManager.getUserSex() == 1 && isShow) {
                if (sub <= 7) {
                    String key = DateUtil.getCurrentDate();
                    sharedManager.setSaveNewUserIsShowSignIn(key, false);
                    new HomeSignInDialog().show(getSupportFragmentManager(), "");
                } else if (sub == 15 || sub == 30) {
                    String key = DateUtil.getCurrentDate();
                    sharedManager.setSaveNewUserIsShowSignIn(key, false);
                    new HomeSignInDayDialog(sub).show(getSupportFragmentManager(), "");
                }
            }
        }
    }

    public final void updateSleepTipVisibility() {
        // The tip bar is visible only for bloggers whose stored issleep value is 1; tapping it
        // opens settings through SettingActivity.launchWithSleepUnlock.
        if (sharedManager.getIsBlogger() == 1) {
            int isSleep = sharedManager.getIssleep();
            if (isSleep == 1) {
                CommonHelper.setViewVisibility(sleepTipLayout, View.VISIBLE);
            } else {
                CommonHelper.setViewVisibility(sleepTipLayout, View.GONE);
            }
        } else {
            CommonHelper.setViewVisibility(sleepTipLayout, View.GONE);
        }
    }

    public final void onNoticeEmpty() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The null checks let super handle a null event, or any event before initData has created
        // touchHelper.
        if (event == null || touchHelper == null) return super.dispatchTouchEvent(event);
        try {
            // Because && binds tighter than ||, this reads (pointers > 0 && helper handled it) ||
            // super; when the helper consumes the event, super.dispatchTouchEvent is never called.
            return event.getPointerCount() > 0 && touchHelper.handleTouch(event) || super.dispatchTouchEvent(event);
        } catch (IllegalStateException e) {
            return super.dispatchTouchEvent(event);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return super.dispatchTouchEvent(event);
        }
    }

    public final void hideAllFragments() {
        // Hides every tab fragment created so far in one transaction. The show methods then commit
        // a second transaction, and because committed transactions run in order, the hide always
        // applies before the show.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (sharedManager.getIsBlogger() == 1) {
            if (bloggerFragment != null) {
                transaction.hide(bloggerFragment);
            }
        } else {
            if (makeFriendsFragment != null) {
                transaction.hide(makeFriendsFragment);
            }
        }
        if (squareFragment != null) {
            transaction.hide(squareFragment);
        }
        if (squareVideoFragment != null) {
            transaction.hide(squareVideoFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        transaction.commit();
    }

    public final void resetTabsAndSelect(ImageView icon, CheckBox label, int selectedIconRes) {
        // Puts all four tabs in the unselected state first, so exactly one tab ends up checked
        // with its selected icon.
        tab1Icon.setImageResource(TAB1_ICONS[0]);
        tab1Label.setChecked(false);
        tab2Icon.setImageResource(TAB2_ICONS[0]);
        tab2Label.setChecked(false);
        tab3Icon.setImageResource(TAB3_ICONS[0]);
        tab3Label.setChecked(false);
        tab4Icon.setImageResource(TAB4_ICONS[0]);
        tab4Label.setChecked(false);

        icon.setImageResource(selectedIconRes);
        label.setChecked(true);
    }

    public final void showMakeFriendsTab() {
        // Shows the home tab with a dark status-bar font. Which fragment it shows depends on the
        // blogger flag; it is created and added to the container on first use and shown on every
        // call. The switching icon is hidden, and the square tab's label colour and the content
        // background are reset, because the square tab may have changed them.
        setStatusBarDarkFont(true);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (sharedManager.getIsBlogger() == 1) {
            if (bloggerFragment == null) {
                if (tab1Label != null) {
                    // The label is set to the homepage text only when the blogger fragment is
                    // first created.
                    tab1Label.setText(getString(R.string.homepage));
                }
                bloggerFragment = new HomeMakeFriendsForBlogger1Fragment();
                transaction.add(R.id.home_fragment, bloggerFragment);
            }
            transaction.show(bloggerFragment);
        } else {
            if (makeFriendsFragment == null) {
                makeFriendsFragment = new HomeMakeFriends3Fragment();
                transaction.add(R.id.home_fragment, makeFriendsFragment);
                if (!countryList.isEmpty()) {
                    // not attached yet: it loads the countries itself once created (refreshAll)
                    makeFriendsFragment.countryCodes = countryList;
                }
            }
            transaction.show(makeFriendsFragment);
        }
        transaction.commit();

        resetTabsAndSelect(tab1Icon, tab1Label, TAB1_ICONS[1]);
        CommonHelper.setViewVisibility(switchingImage, View.GONE);
        if (tab2Label != null) {
            tab2Label.setTextColor(mContext.getColor(R.color.home_tab_text));
        }

        contentLayout.setBackgroundColor(mContext.getColor(R.color.uc_bg));

    }

    public final boolean showSquareTab() {
        // Returns false when the fragment for the current square type was created in this call and
        // true when it already existed. selectTab uses this to wait 1000 ms or 0 ms before
        // steering to the first page. Type 0 uses squareFragment; any other type uses
        // squareVideoFragment, which also gets refreshShortVideo. The fragment not shown has its
        // child refresh stopped.
        int type = sharedManager.getSquareType();
        // Type 0 gets a dark status-bar font and every other type a light one; the visibility
        // listener below can switch it later.
        setStatusBarDarkFont(type == 0 ? true : false);
        boolean result = false;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (type == 0) {
            if (squareFragment == null) {
                squareFragment = new HomeSquareFragment();
                if (!countryList.isEmpty()) {
                    squareFragment.setCountryCodes(countryList);
                }
                transaction.add(R.id.home_fragment, squareFragment);

                result =  false;
            } else {
                squareFragment.refreshRegionDisplay();

                result =  true;
            }
            // The listener is set again on every selection. When the fragment reports a change,
            // isBlack switches the status bar, the backgrounds, the tab icon and the label between
            // the light and dark palettes, and isFilter shows or hides the switching icon.
            squareFragment.setVisibilityListener(new HomeSquareFragment.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isBlack, boolean isFilter) {
                    setStatusBarDarkFont(isBlack);
                    contentLayout.setBackgroundColor(mContext.getColor(isBlack ? R.color.uc_bg : R.color.black));
                    menuLayout.getDelegate().setBackgroundColor(mContext.getColor(isBlack ? R.color.white : R.color.black));
                    tab2Icon.setImageResource(isBlack ? R.mipmap.ic_tab2_sel : R.mipmap.ic_tab22_sel);
                    tab2Label.setTextColor(mContext.getColor(isBlack ? R.color.home_tab_text : R.color.white));
                    CommonHelper.setViewVisibility(switchingImage, (isFilter ? View.VISIBLE : View.GONE));

                }
            });
            if (squareVideoFragment != null) {
                squareVideoFragment.stopChildRefresh();
            }
            transaction.show(squareFragment);

            contentLayout.setBackgroundColor(this.mContext.getColor(R.color.uc_bg));
            menuLayout.getDelegate().setBackgroundColor(this.mContext.getColor(R.color.black));
        } else {
            if (squareVideoFragment == null) {
                squareVideoFragment = new HomeSquareFragment();
                if (!countryList.isEmpty()) {
                    squareVideoFragment.setCountryCodes(countryList);
                }
                transaction.add(R.id.home_fragment, squareVideoFragment);

                result =  false;
            } else {
                squareVideoFragment.refreshRegionDisplay();

                result =  true;
            }
            squareVideoFragment.setVisibilityListener(new HomeSquareFragment.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isBlack, boolean isFilter) {
                    setStatusBarDarkFont(isBlack);
                    contentLayout.setBackgroundColor(mContext.getColor(isBlack ? R.color.uc_bg : R.color.black));
                    menuLayout.getDelegate().setBackgroundColor(mContext.getColor(isBlack ? R.color.white : R.color.black));
                    tab2Icon.setImageResource(isBlack ? R.mipmap.ic_tab2_sel : R.mipmap.ic_tab22_sel);
                    tab2Label.setTextColor(mContext.getColor(isBlack ? R.color.home_tab_text : R.color.white));
                    CommonHelper.setViewVisibility(switchingImage, (isFilter ? View.VISIBLE : View.GONE));

                }
            });
            if (squareFragment != null) {
                squareFragment.stopChildRefresh();
            }
            squareVideoFragment.refreshShortVideo();
            transaction.show(squareVideoFragment);

            contentLayout.setBackgroundColor(this.mContext.getColor(R.color.black));
            menuLayout.getDelegate().setBackgroundColor(this.mContext.getColor(R.color.white));
        }
        transaction.commit();

        resetTabsAndSelect(tab2Icon, tab2Label, TAB2_ICONS[1]);

        // This block overrides the colours set above, using the fragment's filterEnabled state.
        // Type 0 gets a white menu with 20-unit top corners and the short-video switching icon.
        // Type 1 gets dark or light colours by filterEnabled, square corners and the square
        // switching icon. Other type values skip this block.
        if (tab2Label != null) {
            if (type == 0) {
                tab2Icon.setImageResource(R.mipmap.ic_tab2_sel);
                tab2Label.setTextColor(this.mContext.getColor(R.color.home_tab_text));
                CommonHelper.setViewVisibility(switchingImage,
                        (squareFragment == null || !squareFragment.filterEnabled) ? View.GONE : View.VISIBLE);
                switchingImage.setImageResource(R.mipmap.icon_switching_short_video);
                menuLayout.getDelegate().setBackgroundColor(this.mContext.getColor(R.color.white));
                menuLayout.getDelegate().setCornerRadius_TL(20);
                menuLayout.getDelegate().setCornerRadius_TR(20);
            } else if (type == 1) {
                tab2Icon.setImageResource(squareVideoFragment != null && squareVideoFragment.filterEnabled ?
                        R.mipmap.ic_tab22_sel : R.mipmap.ic_tab2_sel);
                tab2Label.setTextColor(this.mContext.getColor(squareVideoFragment != null && squareVideoFragment.filterEnabled ?
                        R.color.white : R.color.home_tab_text));
                CommonHelper.setViewVisibility(switchingImage, (squareVideoFragment != null && squareVideoFragment.filterEnabled) ?
                        View.VISIBLE : View.GONE);
                switchingImage.setImageResource(R.mipmap.icon_switching_square);
                menuLayout.getDelegate().setBackgroundColor(this.mContext.getColor(squareVideoFragment != null && squareVideoFragment.filterEnabled ?
                                R.color.black : R.color.white));
                menuLayout.getDelegate().setCornerRadius_TL(0);
                menuLayout.getDelegate().setCornerRadius_TR(0);
            }
        }

        return result;
    }

    public final void showMessageTab() {
        // Shows the message tab with a dark status-bar font, creating the fragment on first use;
        // refreshMessageList runs on every selection, new or existing.
        setStatusBarDarkFont(true);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (messageFragment == null) {
            messageFragment = new HomeMessageFragment();
            transaction.add(R.id.home_fragment, messageFragment);
        }
        messageFragment.refreshMessageList();
        transaction.show(messageFragment);
        transaction.commit();

        resetTabsAndSelect(tab3Icon, tab3Label, TAB3_ICONS[1]);

        CommonHelper.setViewVisibility(switchingImage, View.GONE);
        if (tab2Label != null) {
            tab2Label.setTextColor(mContext.getColor(R.color.home_tab_text));
        }
        contentLayout.setBackgroundColor(mContext.getColor(R.color.uc_bg));
    }

    public final void showMineTab() {
        // Shows the mine tab with a light status-bar font, creating the fragment on first use.
        setStatusBarDarkFont(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mineFragment == null) {
            mineFragment = new HomeMineFragment();
            transaction.add(R.id.home_fragment, mineFragment);
        }
        transaction.show(mineFragment);
        transaction.commit();

        resetTabsAndSelect(tab4Icon, tab4Label, TAB4_ICONS[1]);

        CommonHelper.setViewVisibility(switchingImage, View.GONE);
        if (tab2Label != null) {
            tab2Label.setTextColor(mContext.getColor(R.color.home_tab_text));
        }
        contentLayout.setBackgroundColor(mContext.getColor(R.color.uc_bg));
    }

    public final void selectTab(int tabIndex) {
        //隐藏所有FM,然后选中对应的
        hideAllFragments();

        hideAnimation(true);
        switch (tabIndex) {
            case TAB_INDEX_HOME:
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SHOW_LIVE_ICON));
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.HOME_TAB_CHANGE_SHOW_GODDESS_CONTEST_ICON));
                showMakeFriendsTab();
                break;
            case TAB_INDEX_SQUARE:
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SHOW_LIVE_ICON));
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.HOME_TAB_CHANGE_HIDE_GODDESS_CONTEST_ICON));
                boolean isResume = showSquareTab();
                if (menuLayout != null) {
                    // Square-tab only. While the game task is pending and navigationMode is
                    // TASK_ACTIVITY_GAME, the tab jumps to page 0 after a delay (0 ms when the
                    // fragment existed, 1000 ms when it was just added). After 500 ms more, child
                    // refresh is turned off and guide 6 is tried with the stored guideRect; child
                    // fragments resume only when showGuide6 returns false.
                    menuLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!gameTaskFinished && navigationMode == TaskActivityType.TASK_ACTIVITY_GAME) {
                                int squareType = sharedManager.getSquareType();
                                if (squareType == 0) {
                                    if (null != squareFragment) {
                                        squareFragment.selectPage(0);
                                        menuLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                squareFragment.setChildRefreshEnabled(false);
                                                if (!showGuide6(guideRect)) {
                                                    squareFragment.resumeChildFragments();
                                                }
                                            }
                                        }, 500);
                                    }
                                } else {
                                    if (null != squareVideoFragment) {
                                        squareVideoFragment.selectPage(0);
                                        menuLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                squareVideoFragment.setChildRefreshEnabled(false);
                                                if (!showGuide6(guideRect)) {
                                                    squareVideoFragment.resumeChildFragments();
                                                }
                                            }
                                        }, 500);
                                    }
                                }
                            }
                        }
                    }, isResume ? 0 : 1000);
                }
                break;
            case TAB_INDEX_MESSAGE:
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.HIDE_LIVE_ICON));
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.HOME_TAB_CHANGE_HIDE_GODDESS_CONTEST_ICON));
                showMessageTab();
                break;
            case TAB_INDEX_MINE:
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.HIDE_LIVE_ICON));
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.HOME_TAB_CHANGE_HIDE_GODDESS_CONTEST_ICON));
                showMineTab();
                break;
        }
    }

    /**
     * Sent as the dailyid and gameid query values in the game URL that guide 6 opens.
     */
    public int dailyId = -1;
    public int gameId = 1;

    /**
     * Plays a full-screen gift animation over the content. An empty URL only clears the shared
     * giftAnimationShowing flag. A previous overlay is removed without clearing the flag, since a
     * new one is starting. The player is chosen by URL suffix: .gif, then .mp4, and anything else
     * is decoded as SVGA. Any exception clears the flag so later gifts are not blocked.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public void showGiftAnimation(String animationUrl, String name, String nickName) {
        if (TextUtils.isEmpty(animationUrl)) {
            HomeSquareFragment.giftAnimationShowing = false;
            return;
        }

        try {
            hideAnimation(false);

            // The suffix test is case-sensitive and looks at the very end of the URL, so "a.GIF"
            // or "a.gif?v=1" goes to the SVGA branch.
            boolean isGif = animationUrl.endsWith(".gif");
            boolean isMp4 = animationUrl.endsWith(".mp4");

            animationView = LayoutInflater.from(mContext).inflate(R.layout.layout_animation, null);
            // Returning true consumes every touch, so taps during the animation do not reach the
            // content underneath.
            animationView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            SimpleDraweeView simpleDraweeView = animationView.findViewById(R.id.sdv_animation);
            SVGAImageView svgaImageView = animationView.findViewById(R.id.svga_animation);
            RGBAVideoView videoView = animationView.findViewById(R.id.video_view);

            if (isGif) {//gif动画
                CommonHelper.setViewVisibility(simpleDraweeView, View.VISIBLE);
                CommonHelper.setViewVisibility(svgaImageView, View.GONE);
                CommonHelper.setViewVisibility(videoView, View.GONE);

                ViewGroup.LayoutParams params_sdi = simpleDraweeView.getLayoutParams();
                params_sdi.width = DeviceUtil.getScreenWidth(mContext);
                params_sdi.height = DeviceUtil.getScreenHeight(mContext);
            } else if (isMp4) {//mp4动画
                CommonHelper.setViewVisibility(simpleDraweeView, View.GONE);
                CommonHelper.setViewVisibility(svgaImageView, View.GONE);
                // The video view starts hidden and playMP4Gift shows it when rendering starts, so
                // no empty frame appears.
                CommonHelper.setViewVisibility(videoView, View.GONE);
            } else {//svg动画
                CommonHelper.setViewVisibility(simpleDraweeView, View.GONE);
                CommonHelper.setViewVisibility(svgaImageView, View.VISIBLE);
                CommonHelper.setViewVisibility(videoView, View.GONE);

                svgaImageView.setLoops(1);
                svgaImageView.setClearsAfterDetached(true);
                svgaImageView.setFillMode(SVGAImageView.FillMode.Clear);//动画执行完毕后清空画布

                ViewGroup.LayoutParams params_svga = svgaImageView.getLayoutParams();
                params_svga.width = DeviceUtil.getScreenWidth(mContext);
                params_svga.height = DeviceUtil.getScreenHeight(mContext);
            }

            TextView tvName = animationView.findViewById(R.id.tv_name);
            tvName.setText(name);

            TextView tvWho = animationView.findViewById(R.id.tv_who);
            SpanUtils.with(tvWho).append(nickName)
                    .setBold()
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.white))
                    .appendSpace(1)
                    .append(getString(R.string.give_away))
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.white))
                    .create();

            ConstraintLayout.LayoutParams contentParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            contentParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            contentParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            contentParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            // 50 dp converted to pixels with the display density; at density 3.0 the bottom margin
            // is 150 px.
            contentParams.bottomMargin = (int) (getResources().getDisplayMetrics().density * 50);
            contentLayout.addView(animationView, contentParams);

            if (isGif) {//gif动画
                String gifAnimationUrl = animationUrl;
                runIfAlive(() -> loadGifAnimation(gifAnimationUrl, simpleDraweeView));
            } else if (isMp4) {//mp4动画
                playMP4Gift(animationUrl, videoView);
            } else {//svg动画
                // new URL throws MalformedURLException for a bad string, and the outer catch turns
                // that into clearing the flag. A decode error removes the overlay and clears the
                // flag.
                SVGAParser.Companion.shareParser().decodeFromURL(new URL(animationUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (svgaImageView != null) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);

                            svgaImageView.setCallback(new SVGACallback() {
                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onFinished() {
                                    try {
                                        // When playback finishes, the overlay held in
                                        // animationView is removed only while it is still attached
                                        // to a ConstraintLayout; if removal throws, the view is
                                        // hidden and the flag is cleared anyway.
                                        if (animationView != null &&
                                                animationView.getParent() != null &&
                                                animationView.getParent() instanceof ConstraintLayout) {
                                            contentLayout.removeView(animationView);
                                            CommonHelper.setViewVisibility(animationView, View.GONE);
                                            HomeSquareFragment.giftAnimationShowing = false;
                                        }
                                    } catch (Exception e) {
                                        CommonHelper.setViewVisibility(animationView, View.GONE);
                                        HomeSquareFragment.giftAnimationShowing = false;
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onRepeat() {
                                }

                                @Override
                                public void onStep(int frame, double percentage) {
                                }

                            });

                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {
                        hideAnimation(true);
                    }
                }, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HomeSquareFragment.giftAnimationShowing = false;
        }
    }

    private void playMP4Gift(String animationUrl, RGBAVideoView videoView) {
        // Completion and error both remove the overlay and clear the shared flag; the video view
        // becomes visible only when the first frame renders.
        videoView.setVideoUrl(animationUrl, new RGBAVideoView.OnResultCallBack() {
            @Override
            public void onCompletion() {
                hideAnimation(true);
            }

            @Override
            public void onError() {
                hideAnimation(true);
            }

            @Override
            public void onRenderStart() {
                CommonHelper.setViewVisibility(videoView, View.VISIBLE);
            }
        });
    }

    /**
     * fetchTasks calls this on every completion, but initialLoadStarted makes the body run once
     * per instance. If a media navigation is pending (lastMediaType >= 0), the gift popup waits
     * for onResume, which navigates first. Otherwise the popup chain continues now.
     */
    public void finishInit() {
        if (initialLoadStarted) return;
        initialLoadStarted = true;
        if (WkApplication.lastMediaType >= 0) {
            pendingGiftPopup = true;
        } else {
            loadGiftPopup();
        }
    }

    public boolean initialLoadStarted = false;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("taskActivity_game".equals(intent.getStringExtra("arguments"))) {
            navigationMode = TaskActivityType.TASK_ACTIVITY_GAME;
        }

        if ("taskActivity_video_chat".equals(intent.getStringExtra("arguments"))) {
            navigationMode = TaskActivityType.TASK_ACTIVITY_VIDEO_CHAT;

            if (videoTaskFinished) {
                fetchTasks(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        int tabParam = WkApplication.activityCounter;
        if (tabParam >= 0 && tabParam <= 3) {
            switchTab(tabParam);
            WkApplication.activityCounter = -1;
        }

        int typeParam = WkApplication.lastMediaType;
        if (typeParam >= 0) {
            NavigationHelper.navigate(this, typeParam, WkApplication.lastCallStatus, WkApplication.lastTargetId);
            WkApplication.lastMediaType = -1;
            WkApplication.lastCallStatus = -1;
            WkApplication.lastTargetId = "";
        } else if (pendingGiftPopup) {
            pendingGiftPopup = false;
            loadGiftPopup();
        }


        if (needVersionCheck) {
            checkAppVersion();
        }

        refreshNoticeCounts();

        if (firstResume) {
            loadPersonalInfo();
        }
        if (firstResume && sharedManager.getIsBlogger() == 1) {
            firstResume = false;
        } else {
            updateSleepTipVisibility();
        }

        if (currentTabIndex == TAB_INDEX_HOME) {
            CommonService.sceneTwoActive = true;
        } else if (currentTabIndex == TAB_INDEX_SQUARE) {
            CommonService.sceneThreeActive = true;
        }

        // Each pending flag triggers a task fetch. fetchTasks returns at once while a request is
        // in flight, so when several flags are set only the first call sends a request.
        if (pendingTaskRefresh) {
            pendingTaskRefresh = false;
            fetchTasks(false);
        }
        if (pendingTaskReload) {
            pendingTaskReload = false;
            fetchTasks(false);
        }
        if (pendingTaskDialog) {
            pendingTaskDialog = false;
            fetchTasks(true);
        }

        // A one-shot application flag: it is cleared here, and the mine fragment's personal info
        // is refreshed 100 ms later.
        if (WkApplication.initialized) {
            WkApplication.initialized = false;
            if (menuLayout != null) {
                menuLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mineFragment) {
                            mineFragment.refreshPersonalInfo();
                        }
                    }
                }, 100);
            }
        }

    }

    /**
     * 更新底部红点show状态
     */
    public void updateMsgBadge() {
        // The badge shows the sum of IM unread and system counts, capped as "99+"; 60 + 45 = 105
        // shows "99+", while 60 + 30 shows "90". It is hidden only when neither count is above
        // zero.
        try {
            if (rongUnreadCount > 0 || systemMsgCount > 0) {
                CommonHelper.setViewVisibility(msgNumText, View.VISIBLE);
                if (rongUnreadCount + systemMsgCount > 99) {
                    msgNumText.setText("99+");
                } else {
                    msgNumText.setText(String.valueOf(rongUnreadCount + systemMsgCount));
                }
            } else {
                CommonHelper.setViewVisibility(msgNumText, View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusBarDarkFont(boolean isBlackText) {
        // Does nothing before initImmersionBar has run. The 0.2f is ImmersionBar's status-bar
        // alpha, and init() must follow to apply the change.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isBlackText, 0.2f);
            mImmersionBar.init();
        }
    }

    public void switchTab(int tab) {
        // 切换到指定的 tab
        hideAllFragments();
        currentTabIndex = tab;
        selectTab(currentTabIndex);
    }

    /**
     * Both default to true and are recomputed by fetchTasks: a task marked "task_baby_game" or
     * "task_baby_video" with done_num 0 sets its flag to false. gameTaskFinished gates guide 6 and
     * the square-tab steering in selectTab.
     */
    public boolean gameTaskFinished = true;
    public boolean videoTaskFinished = true;

    /**
     * fetchingTasks blocks overlapping fetchTasks calls. The pending flags are set by guide
     * removals (guide 2 sets refresh, guide 6 sets reload) and consumed in onResume.
     */
    public boolean fetchingTasks = false;
    public boolean pendingTaskRefresh = false;
    public boolean pendingTaskReload = false;
    public boolean pendingTaskDialog = false;

    public void refreshNoticeCounts() {
        // Sends the last notice id stored for the current user and rebuilds systemMsgCount from
        // zero. It is the sum of eight counters, plus the recognize count for users who are not
        // companions; for example, counts 2, 0, 3, 0, 0, 1, 0, 4 give 10. The total updates the
        // badge and is posted as UPDATE_SYSTEM_MESSAGE_NUM, and the notice count alone goes to the
        // home fragment that is in use.
        if (apiService != null) {
            int lastId = SaveJsonUtil.getNoticeLastIdByUserid(mContext, TypeConversionUtil.stringToInteger(SharedManager.getInstance(mContext).getUser_Id()));
            apiService.getUserInboxUnread2(lastId, new AppApiRepository.ResultCallback<BaseBean<NoticeMsgCountBean>>() {
                @Override
                public void onSuccess(BaseBean<NoticeMsgCountBean> bean) {
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (bean.isStatu() && bean.getData() != null) {
                        NoticeMsgCountBean noticeMsgCountBean = bean.getData();
                        systemMsgCount = 0;
                        systemMsgCount += noticeMsgCountBean.getNoticecount();
                        systemMsgCount += noticeMsgCountBean.getDailycount();
                        systemMsgCount += noticeMsgCountBean.getFollowcount();//关注
                        systemMsgCount += noticeMsgCountBean.getReportcount();
                        systemMsgCount += noticeMsgCountBean.getReservecount();
                        systemMsgCount += noticeMsgCountBean.getReviewcount();
                        systemMsgCount += noticeMsgCountBean.getSeemecount();
                        systemMsgCount += noticeMsgCountBean.getSystemcount();
                        if (!sharedManager.getIsCompanion()) {
                            systemMsgCount += noticeMsgCountBean.getRecognizecount();
                        }
                        // 更新消息数量
                        updateMsgBadge();

                        EventBusEntity entity = new EventBusEntity();
                        entity.systemMsgNum = systemMsgCount;
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_SYSTEM_MESSAGE_NUM, entity));

                        if (sharedManager.getIsBlogger() == 1) {
                            if (bloggerFragment != null) {
                                bloggerFragment.setUnreadMsgCount(noticeMsgCountBean.getNoticecount());
                            }
                        } else {
                            if (makeFriendsFragment != null) {
                                makeFriendsFragment.setUnreadCount(noticeMsgCountBean.getNoticecount());
                            }
                        }
                    }

                }

                @Override
                public void onError(ApiException e) {

                }
            });
        }
    }

    public final void fetchTasks(boolean showDialog) {
        // The in-flight guard drops calls made while a request is pending. A successful non-empty
        // list first resets both task flags to true, then clears the flag of any matching task not
        // yet done. An empty list or failed status leaves the flags as they were. Once the
        // activity is alive, success and error both end in finishInit.
        if (fetchingTasks) {
            return;
        }
        fetchingTasks = true;

        apiService.getNewbieTasks(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> bean) {
                if (!isActivityAlive()) return;
                fetchingTasks = false;
                if (bean.isStatu() && bean.getData() != null && !bean.getData().isEmpty()) {
                    gameTaskFinished = true;
                    videoTaskFinished = true;

                    for (TaskBean taskBean : bean.getData()) {
                        if ("task_baby_game".equals(taskBean.getMark())) {
                            if (taskBean.getDone_num() == 0) {
                                gameTaskFinished = false;
                            }
                        }

                        if ("task_baby_video".equals(taskBean.getMark())) {
                            if (taskBean.getDone_num() == 0) {
                                videoTaskFinished = false;
                            }
                        }

                    }
                }
                finishInit();
            }

            @Override
            public void onError(ApiException e) {
                fetchingTasks = false;
                finishInit();
            }
        });
    }

    public final void fetchGiftResult(int giftGetId) {
        // Claims the gift pack with the given id and shows the server message. Three seconds
        // later, posted on the menu view, it continues to loadBloggerRecommend; a failed status or
        // a network error ends the chain here. It is called from the confirm buttons of both gift
        // dialogs.
        apiService.getGiftList(giftGetId, "", new AppApiRepository.ResultCallback<BaseBean<List<GiftGetBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<GiftGetBean>> bean) {
                if (!isActivityAlive()) return;
                if (bean.isStatu()) {
                    showToast(bean.getMsg());

                    menuLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadBloggerRecommend();
                        }
                    }, 3000);
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    public long lastBackPressTime;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to results from requests made with code 1000, and only while the blogger
        // fragment exists.
        if (requestCode == REQUEST_CODE_CHILD_ACTIVITY && bloggerFragment != null) {
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.ADD_REDUCE_THE_FLOATING_WINDOW));
        }
    }

    @Override
    public void onBackPressed() {
        if (lastBackPressTime + EXIT_CONFIRM_INTERVAL_MS > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            if (sharedManager.getIsBlogger() == 1) {
                WKToast.show(mContext, getString(R.string.press_again_to_exit));
            } else {
                String saveTime = getTodayDateKey();
                boolean isExitVideoDialog = otherManager.getSaveIsShowExitVideoDialog(saveTime);

                if (isExitVideoDialog) {
                    showExitConfirm();
                } else {
                    WKToast.show(mContext, getString(R.string.press_again_to_exit));
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonService.sceneTwoActive = false;
        CommonService.sceneThreeActive = false;
    }

    public void hideAnimation(boolean isReset) {
        // Removes the overlay only while it is attached to a ConstraintLayout, then nulls the
        // field. isReset also clears the static giftAnimationShowing flag; callers pass false when
        // a new animation is about to start or when the video player ends.
        try {
            if (animationView != null && animationView.getParent() != null && animationView.getParent() instanceof ConstraintLayout) {
                HomeActivity.this.contentLayout.removeView(animationView);
                CommonHelper.setViewVisibility(animationView, View.GONE);
                animationView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isReset) {
            HomeSquareFragment.giftAnimationShowing = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getLifecycle().removeObserver(apiService);
        EventBusUtils.unregister(this);
        CommonService.sceneOneActive = false;
        // Setting running to false lets the next HomeActivity's initView call startService again.
        CommonService.running = false;

        if (unReadObserver != null) {
            RongImManager.getInstance().removeUnreadObserver(unReadObserver);
            unReadObserver = null;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (bloggerRecommendDialog != null) {
            bloggerRecommendDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (exitDialog != null) {
            exitDialog.pauseVideo();
        }
        if (giftHandler != null && giftRunnable != null) {
            giftHandler.removeCallbacks(giftRunnable);
        }
        if (eventHandler != null && eventRunnable != null) {
            eventHandler.removeCallbacks(eventRunnable);
        }
        if (blogEventHandler != null && blogEventRunnable != null) {
            blogEventHandler.removeCallbacks(blogEventRunnable);
        }
        if (stickerModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(stickerModule);
            stickerModule = null;
        }
        releasePlayer();
        WkApplication.getInstance().cleanupResources();
    }

    public final void startUpdateDownload() {
        // Hands the update to AppUpdateManager and marks the version check done. Both the confirm
        // and the cancel path request WRITE_EXTERNAL_STORAGE and go on only when every requested
        // permission is granted. Confirm starts the update service, and a failed download shows a
        // toast and runs this whole method again; cancel calls startDownload instead.
        needVersionCheck = false;
        String dataType = "unCoderData";
        unCoderDataType = dataType;
        AppUpdateManager.checkUpdate(HomeActivity.this, dataType, false, new AppUpdateManager.UpdateListener() {
            @Override
            public void onConfirm(Activity activity, String url) {
                XXPermissions.with(HomeActivity.this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                super.onGranted(permissions, all);
                                if (all) {
                                    AppUpdateManager.startUpdateService(activity, url, new UpdateUtil.DownAppCallback() {
                                        @Override
                                        public void onFail() {
                                            showToast(getString(R.string.xiazaishibai));
                                            startUpdateDownload();
                                        }

                                        @Override
                                        public void onSuccess() {

                                        }
                                    });
                                }
                            }
                        });
            }

            @Override
            public void onCancel(Activity activity, String url) {
                XXPermissions.with(HomeActivity.this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                super.onGranted(permissions, all);
                                if (all) {
                                    AppUpdateManager.startDownload(activity, url);
                                }
                            }
                        });
            }
        });
    }

    public String unCoderDataType;
    public View animationView;

    @Override
    public void onClick(View v) {
        int type = sharedManager.getSquareType();
        switch (v.getId()) {
            case R.id.iv_yule:
                HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
                return;
            case R.id.home_check_tab1:
                // Leaving for home from another tab makes scene two active, starts the home
                // fragment's music (and, for non-bloggers, a full refresh), stops the square
                // fragment's question popup and child refresh, pauses the mine tab's media and
                // reloads notice counts.
                if (navigationMode == TaskActivityType.TASK_ACTIVITY_GAME) {
                    navigationMode = TaskActivityType.NORMAL;
                }
                if (currentTabIndex != TAB_INDEX_HOME) {
                    currentTabIndex = TAB_INDEX_HOME;
                    CommonService.sceneTwoActive = true;
                    CommonService.sceneThreeActive = false;

                    if (sharedManager.getIsBlogger() == 1) {
                        if (null != bloggerFragment) {
                            bloggerFragment.playMusic();
                            AppUtil.isScreenSecure(HomeActivity.this, !otherManager.loadIsOpenSuspendedWindow());
                        }
                    } else {
                        if (null != makeFriendsFragment) {
                            makeFriendsFragment.playMusicIfEnabled();
                            makeFriendsFragment.refreshAll(HttpResult.HttpResultLoadState.REFRESH);
                            AppUtil.isScreenSecure(HomeActivity.this, !otherManager.loadIsOpenSuspendedWindow());
                        }
                    }

                    if (type == 0) {
                        if (null != squareFragment) {
                            squareFragment.cancelQuestionRunnable();
                            squareFragment.stopChildRefresh();
                        }
                    } else {
                        if (null != squareVideoFragment) {
                            squareVideoFragment.cancelQuestionRunnable();
                            squareVideoFragment.stopChildRefresh();
                        }
                    }


                    if (null != mineFragment) {
                        mineFragment.pauseDynamicFragment();
                        mineFragment.stopVoicePlayback();
                    }

                    refreshNoticeCounts();
                }
                menuLayout.getDelegate().setBackgroundColor(mContext.getColor(R.color.white));
                menuLayout.getDelegate().setCornerRadius_TL(20);
                menuLayout.getDelegate().setCornerRadius_TR(20);
                AdjustUtil.addNavigationClickEvent(mContext, 1);
                break;
            case R.id.home_check_tab2:
                if (navigationMode == TaskActivityType.TASK_ACTIVITY_VIDEO_CHAT) {
                    navigationMode = TaskActivityType.NORMAL;
                }
                // A switch from another tab stops home music, schedules the square question popup
                // and refreshes its region, and pauses the mine tab's media. A tap on the square
                // tab while it is already open toggles the saved square type between 0 and 1. The
                // toggle is skipped when the fragment for the current type exists and its filter
                // is off.
                if (currentTabIndex != TAB_INDEX_SQUARE) {
                    CommonService.sceneTwoActive = false;
                    CommonService.sceneThreeActive = true;

                    if (sharedManager.getIsBlogger() == 1) {
                        if (null != bloggerFragment) {
                            bloggerFragment.stopMusic();
                        }
                    } else {
                        if (null != makeFriendsFragment) {
                            makeFriendsFragment.stopMusic();
                        }
                    }
                    if (type == 0) {
                        if (null != squareFragment) {
                            squareFragment.scheduleQuestionPopup();
                            squareFragment.refreshRegionDisplay();
                            AppUtil.isScreenSecure(HomeActivity.this, !otherManager.loadIsOpenSuspendedWindow());
                        }
                    } else {
                        if (null != squareVideoFragment) {
                            squareVideoFragment.scheduleQuestionPopup();
                            squareVideoFragment.refreshRegionDisplay();
                            AppUtil.isScreenSecure(HomeActivity.this, !otherManager.loadIsOpenSuspendedWindow());
                        }
                    }
                    if (null != mineFragment) {
                        mineFragment.pauseDynamicFragment();
                        mineFragment.stopVoicePlayback();
                    }
                    currentTabIndex = TAB_INDEX_SQUARE;
                } else {
                    if (type == 0) {
                        if (null != squareFragment) {
                            if (!squareFragment.filterEnabled) {
                                return;
                            }
                        }
                    } else {
                        if (null != squareVideoFragment) {
                            if (!squareVideoFragment.filterEnabled) {
                                return;
                            }
                        }
                    }
                    // Any type other than 0 becomes 0; type 0 becomes 1. selectTab below then
                    // shows the fragment for the new type.
                    sharedManager.saveSquareType((type == 0 ? 1 : 0));
                }
                AdjustUtil.addNavigationClickEvent(mContext, 2);
                break;
            case R.id.home_check_tab3:
                // Tabs three and four reset navigationMode to NORMAL from any mode, while tab one
                // clears only the game mode and tab two only the video-chat mode.
                navigationMode = TaskActivityType.NORMAL;
                if (currentTabIndex != TAB_INDEX_MESSAGE) {
                    CommonService.sceneTwoActive = false;
                    CommonService.sceneThreeActive = false;

                    if (sharedManager.getIsBlogger() == 1) {
                        if (null != bloggerFragment) {
                            bloggerFragment.stopMusic();
                        }
                    } else {
                        if (null != makeFriendsFragment) {
                            makeFriendsFragment.stopMusic();
                        }
                    }
                    if (type == 0) {
                        if (null != squareFragment) {
                            squareFragment.cancelQuestionRunnable();
                            squareFragment.stopChildRefresh();
                        }
                    } else {
                        if (null != squareVideoFragment) {
                            squareVideoFragment.cancelQuestionRunnable();
                            squareVideoFragment.stopChildRefresh();
                        }
                    }
                    if (null != mineFragment) {
                        mineFragment.pauseDynamicFragment();
                        mineFragment.stopVoicePlayback();
                    }

                    // The message tab's data refresh and label reset happen only when its fragment
                    // already exists; on first visit selectTab creates it.
                    if (null != messageFragment) {
                        AppUtil.isScreenSecure(HomeActivity.this, !otherManager.loadIsOpenSuspendedWindow());
                        messageFragment.refreshData();
                        messageFragment.updateScreenLabel(0, "");
                    }
                    currentTabIndex = TAB_INDEX_MESSAGE;
                }

                menuLayout.getDelegate().setBackgroundColor(mContext.getColor(R.color.white));
                menuLayout.getDelegate().setCornerRadius_TL(20);
                menuLayout.getDelegate().setCornerRadius_TR(20);
                AdjustUtil.addNavigationClickEvent(mContext, 3);
                break;
            case R.id.home_check_tab4:
                navigationMode = TaskActivityType.NORMAL;
                if (currentTabIndex != TAB_INDEX_MINE) {
                    CommonService.sceneTwoActive = false;
                    CommonService.sceneThreeActive = false;

                    if (sharedManager.getIsBlogger() == 1) {
                        if (null != bloggerFragment) {
                            bloggerFragment.stopMusic();
                        }
                    } else {
                        if (null != makeFriendsFragment) {
                            makeFriendsFragment.stopMusic();
                        }
                    }
                    if (type == 0) {
                        if (null != squareFragment) {
                            squareFragment.cancelQuestionRunnable();
                            squareFragment.stopChildRefresh();
                        }
                    } else {
                        if (null != squareVideoFragment) {
                            squareVideoFragment.cancelQuestionRunnable();
                            squareVideoFragment.stopChildRefresh();
                        }
                    }

                    if (null != mineFragment) {
                        mineFragment.refreshPersonalInfo();
                        AppUtil.isScreenSecure(HomeActivity.this, !otherManager.loadIsOpenSuspendedWindow());
                    }
                    currentTabIndex = TAB_INDEX_MINE;
                }
                menuLayout.getDelegate().setBackgroundColor(mContext.getColor(R.color.white));
                menuLayout.getDelegate().setCornerRadius_TL(20);
                menuLayout.getDelegate().setCornerRadius_TR(20);
                AdjustUtil.addNavigationClickEvent(mContext, 4);
                break;
            case R.id.ll_sleep_tip:
                SettingActivity.launchWithSleepUnlock(mContext);
                return;
        }

        selectTab(currentTabIndex);

        if (menuLayout != null) {
            menuLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (menuLayout.getVisibility() == View.GONE) {
                        CommonHelper.setViewVisibility(menuLayout, View.VISIBLE);
                        menuLayout.startAnimation(AnimationFactory.enterAnimation());

                        if (type == 0) {
                            if (null != squareFragment) {
                                squareFragment.setActivityBottomVisible(true);
                            }
                        } else {
                            if (null != squareVideoFragment) {
                                squareVideoFragment.setActivityBottomVisible(true);
                            }
                        }
                    }
                }
            }, 300);
        }
    }

    public ExitAppVideoDialog exitDialog;

    public boolean showGuide6(Rect rect) {
        // Any non-null rect is stored for selectTab's retry. The guide shows only while the game
        // task is pending, on the square tab and not already showing. It returns true when shown;
        // otherwise it returns gameTaskFinished || rect != null, so the result is false only when
        // the game task is pending and no rect was given. selectTab resumes child fragments only
        // in that false case.
        if (rect != null) {
            guideRect = rect;
        }

        if (!gameTaskFinished && rect != null && currentTabIndex == TAB_INDEX_SQUARE && !guide6Showing) {
            // Back to NORMAL so that selectTab's game-mode path does not try this guide again.
            navigationMode = TaskActivityType.NORMAL;

            // Pads the target by 12 px on each side: a rect of (100, 200, 300, 260) becomes (88,
            // 188, 312, 272).
            final Rect highlightRect = new Rect(rect.left - 12, rect.top - 12, rect.right + 12, rect.bottom + 12);

            NewbieGuide.with(this)
                    .setLabel("guide6")
                    .alwaysShow(true)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onRemoved(Controller controller) {
                            // After the guide closes, the next onResume reloads tasks.
                            // Non-bloggers get child refresh re-enabled and the game page opened;
                            // bloggers get a toast.
                            guide6Showing = false;
                            pendingTaskReload = true;
                            if (sharedManager.getIsBlogger() != 1) {
                                String language = AppUtil.LanguageCode(mContext);

                                if (sharedManager.getSquareType() == 0) {
                                    if (null != squareFragment) {
                                        squareFragment.setChildRefreshEnabled(true);
                                    }
                                } else {
                                    if (null != squareVideoFragment) {
                                        squareVideoFragment.setChildRefreshEnabled(true);
                                    }
                                }

                                // The game URL carries game id, daily id, language, access token
                                // and user id, plus isguide=1. Outside the production API a host
                                // parameter with the base URL is appended.
                                String url = otherManager.getGameUrl() +
                                        "?gameid=" + gameId + "&dailyid=" + dailyId + "&lang=" + language + "&subid=0&token=" + sharedManager.getUser_Access_Token() + "&userid=" + sharedManager.getUser_Id() + "&isguide=1";
                                boolean isProduction = OtherManager.getInstance(mContext).getIsProductionOfflineApi();
                                if (!isProduction) {
                                    url = url + "&host=" + ApiProvider.getBaseUrl(true);
                                }
                                BrowserActivity.newInstanceGame(mContext, getString(R.string.roulette_wheel), url);
                            } else {
                                showToast(getString(R.string.txt_user_only));
                            }
                        }

                        @Override
                        public void onShowed(Controller controller) {
                            guide6Showing = true;
                        }
                    })
                    .addGuidePage(GuidePage.newInstance()
                            .setEverywhereCancelable(false)
                            .addHighLight(new RectF(highlightRect), HighLight.Shape.CIRCLE)
                            .setLayoutRes(R.layout.layout_newer_guide7, R.id.view_click)
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller controller) {
                                    LinearLayout guide7 = view.findViewById(R.id.ll_guide7);
                                    RelativeLayout.LayoutParams guide7Params = (RelativeLayout.LayoutParams) guide7.getLayoutParams();
                                    // Places the guide text 129 dp above the highlight, as an
                                    // absolute difference: with top 500 px and 129 dp = 258 px at
                                    // density 2, the margin is 242; with top 200 it is |200 - 258|
                                    // = 58.
                                    guide7Params.topMargin = Math.abs(Math.abs(highlightRect.top) - DensityUtil.dp2px(mContext, 129));

                                    View viewClick = view.findViewById(R.id.view_click);
                                    LinearLayout.LayoutParams viewClickParams = (LinearLayout.LayoutParams) viewClick.getLayoutParams();
                                    // The clickable area matches the padded highlight; the example
                                    // above gives 224 x 84 px.
                                    viewClickParams.width = Math.abs(highlightRect.right - highlightRect.left);
                                    viewClickParams.height = Math.abs(highlightRect.bottom - highlightRect.top);
                                }
                            })
                    )
                    .show();
            return true;
        }
        return gameTaskFinished || rect != null;
    }

    public void showGuide18(Rect rect) {
        // Shows only on the mine tab with a non-null rect and no copy already showing. Closing it
        // opens settings with the mark "task_baby_certified", and the guide text is placed at the
        // rect's top edge.
        if (rect != null && currentTabIndex == TAB_INDEX_MINE && !guide18Showing) {
            final Rect anchorRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);

            NewbieGuide.with(this)
                    .setLabel("guide18")
                    .alwaysShow(true)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onRemoved(Controller controller) {
                            guide18Showing = false;

                            SettingActivity.launchWithMark(mContext, "task_baby_certified");
                        }

                        @Override
                        public void onShowed(Controller controller) {
                            guide18Showing = true;
                        }
                    })
                    .addGuidePage(GuidePage.newInstance()
                            .setEverywhereCancelable(false)
                            .setLayoutRes(R.layout.layout_newer_guide19, R.id.view_click)
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller controller) {
                                    LinearLayout ll_guide19 = view.findViewById(R.id.ll_guide19);
                                    RelativeLayout.LayoutParams ll_guide19Params = (RelativeLayout.LayoutParams) ll_guide19.getLayoutParams();
                                    ll_guide19Params.topMargin = anchorRect.top;
                                }
                            })
                    )
                    .show();
        }
    }

    public final void showGuide1() {
        // Highlights the mine tab. Closing it sets guide2Ready and switches to the mine tab, where
        // showGuide2 can then run.
        if (guide1Showing) {
            return;
        }
        NewbieGuide.with(this)
                .setLabel("guide1")
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        guide1Showing = false;
                        guide2Ready = true;
                        switchTab(TAB_INDEX_MINE);
                    }

                    @Override
                    public void onShowed(Controller controller) {
                        guide1Showing = true;
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(tab4Layout, HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.layout_newer_guide2, R.id.view_4)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                            }
                        })
                )
                .show();
    }

    public void showGuide2(int top) {
        // Runs only after guide 1 has closed, on the mine tab and with no copy already showing.
        // The text is placed 129 dp above top when that stays positive, else at top: top 400 with
        // 129 dp = 387 px gives 13, and top 300 gives 300. Closing it flags a task refresh for the
        // next resume and opens the package screen.
        if (guide2Ready && currentTabIndex == TAB_INDEX_MINE && !guide2Showing) {
            guideTopMargin = top;

            NewbieGuide.with(this)
                    .setLabel("guide2")
                    .alwaysShow(true)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onRemoved(Controller controller) {
                            guide2Showing = false;
                            pendingTaskRefresh = true;
                            MinePackageActivity.newInstance(mContext);
                        }

                        @Override
                        public void onShowed(Controller controller) {
                            guide2Showing = true;
                        }
                    })
                    .addGuidePage(GuidePage.newInstance()
                            .setEverywhereCancelable(false)
                            .setLayoutRes(R.layout.layout_newer_guide3, R.id.view_package)
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller controller) {
                                    LinearLayout ll_guide3 = view.findViewById(R.id.ll_guide3);
                                    RelativeLayout.LayoutParams ll_guide3Params = (RelativeLayout.LayoutParams) ll_guide3.getLayoutParams();
                                    if (top - DensityUtil.dp2px(mContext, 129) > 0) {
                                        ll_guide3Params.topMargin = top - DensityUtil.dp2px(mContext, 129);
                                    } else {
                                        ll_guide3Params.topMargin = top;
                                    }
                                }
                            })
                    )
                    .show();
        }
    }

    /**
     * The factories are built once and reused across calls to initializePlayer, while a new
     * ExoPlayer is created per call and freed by releasePlayer.
     */
    public ExoPlayer player;
    @SuppressLint("UnsafeOptInUsageError")
    public Cache videoCache;
    public DefaultHttpDataSource.Factory httpDataSourceFactory;
    public DataSource.Factory dataSourceFactory;
    @SuppressLint("UnsafeOptInUsageError")
    public CacheDataSource.Factory cacheDataSourceFactory;
    @SuppressLint("UnsafeOptInUsageError")
    public ProgressiveMediaSource.Factory mediaSourceFactory;

    public StickerExtensionModule stickerModule;

    @SuppressLint("UnsafeOptInUsageError")
    private void initializePlayer(String videoUrl, PlayerView videoView) {
        if (videoCache == null) {
            videoCache = BaseApplication.getInstance().getCache();
        }
        if (httpDataSourceFactory == null){
            httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        }

        if (dataSourceFactory == null){
            dataSourceFactory =
                    new DefaultDataSource.Factory(this, httpDataSourceFactory);
        }

        if (cacheDataSourceFactory == null) {
            cacheDataSourceFactory = new CacheDataSource.Factory()
                    .setCache(videoCache)
                    .setUpstreamDataSourceFactory(dataSourceFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }

        MediaItem mediaItem = MediaItem.fromUri(videoUrl);

        if (mediaSourceFactory == null) {
            mediaSourceFactory =
                    new ProgressiveMediaSource.Factory(cacheDataSourceFactory);
        }

        ProgressiveMediaSource source = mediaSourceFactory.createMediaSource(mediaItem);


        player = new ExoPlayer.Builder(mContext).build();
        videoView.setPlayer(player);
        videoView.setUseController(false);

        player.setVolume(0f);
        player.setMediaSource(source);
        player.prepare();
        player.setPlayWhenReady(true);

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                switch (playbackState) {
                    case Player.STATE_READY:
                        // 准备完成
                        break;
                    case Player.STATE_ENDED:
                        // 播放结束
                        hideAnimation(false);
                        releasePlayer();
                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
            }

            @Override
            public void onRenderedFirstFrame() {
                Player.Listener.super.onRenderedFirstFrame();
            }
        });
        videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    @SuppressLint("UnsafeOptInUsageError")
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void loadPersonalInfo() {
        // Skipped while finishing or destroyed, or before the API and preferences exist. A
        // complete response saves the profile fields and the account flags, posts
        // UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS, and re-evaluates the sleep tip after saving.
        if (!isFinishing() && !isDestroyed()) {
            if (apiService != null && sharedManager != null) {
                apiService.getPersonalInfo(new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
                    @Override
                    public void onSuccess(BaseBean<PersonalInfoBean> bean) {
                        if (!isActivityAlive()) return;
                        if (bean.isStatu() && bean.getData() != null && bean.getData().getInfo() != null) {
                            UserInfoDataUtil.saveUserPersonData(mContext, bean.getData().getInfo());
                            sharedManager.saveHdUnlockTime(bean.getData().getHd_unlock_time());
                            sharedManager.saveAllowUnlock(bean.getData().getAllow_unlock());
                            sharedManager.setIsCompanion(bean.getData().isIs_companion());
                            sharedManager.setIsCustomer(bean.getData().isIs_customer());
                            sharedManager.setIsRecharged(bean.getData().isIs_recharged());
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS));
                            updateSleepTipVisibility();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
            }
        }
    }

    public final void sendStickerMessage(Context ctx, String url, String targetId) {
        // Sends a sticker as a private IM message. Empty URL or target returns at once. The
        // sender's name falls back from nickname to account. The payload is the JSON {"imageUrl":
        // url} as UTF-8 bytes inside MyStickerMessage. Send results are ignored, and JSON or
        // encoding exceptions are only printed.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(targetId)) return;

        JSONObject extra = new JSONObject();
        try {
            String nickName = SharedManager.getInstance(ctx).getUserNickName();
            if (TextUtils.isEmpty(nickName)) nickName = SharedManager.getInstance(ctx).getUser_Account();
            UserInfo userInfo = new UserInfo(SharedManager.getInstance(ctx).getRongId(), nickName, Uri.parse(SharedManager.getInstance(ctx).getUser_Icon()));

            extra.put("imageUrl", url);
            MessageContent msgContent = new MyStickerMessage(extra.toString().getBytes("utf-8"));
            msgContent.setUserInfo(userInfo);
            Message msg = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, msgContent);


            RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.LOGIN_SUCCESS_TO_RONG:
                connectRongIM();
                break;
            case EventBusConfig.LOGIN_RONG_FAIL_OF_TOKENINCORRECT:
                // With bToHome set, the pending tab index becomes 0 so the next onResume shows the
                // home tab, and the home screen is relaunched before the login dialog.
                if (event.getData() != null && ((EventBusEntity) event.getData()).bToHome) {
                    WkApplication.activityCounter = 0;
                    newInstance(this);
                }
                showToast(getString(R.string.rongyun_login_failed_please_login_again));
                showLoginDialog();
                break;
            case EventBusConfig.RONG_LOGIN_FROM_OTHER_DEVICES:
                showLoginDialog();
                break;
            case EventBusConfig.TO_LOGIN:
                showAccountDialog();
                break;
            case EventBusConfig.UPDATE_FORCE_DOWNLOAD_FAIL:
                showToast(getString(R.string.xiazaishibai));
                startUpdateDownload();
                break;
            case EventBusConfig.CHAT_EXPERIENCE:
                if (event.getData() != null) {
                    EventBusEntity d = (EventBusEntity) event.getData();
                    ChatExperienceActivity.start(mContext, d.inviterUserId, d.chatTargetId, d.chatTargetName, d.avatarUri, d.duration, d.uuid);
                    loadPersonalInfo();
                }
                // The video-call foreground service is stopped on this event even when no data was
                // attached.
                VideoCallForegroundService.stopService(BaseApplication.getContext());
                break;
            case EventBusConfig.GET_SYSTEM_UNREAD_MSG_NUM:
                refreshNoticeCounts();
                break;
            case EventBusConfig.GOTO_TASK:
                TaskActivity.newInstance(mContext);
                break;
            case EventBusConfig.ADD_UNREAD_MESSAGE_COUNT_CHANGED_OBSERVER:
                RongImManager.getInstance().refreshCurrentUser();
                registerUnReadObserver();
                break;
            case EventBusConfig.GIFT_POP_UP_WINDOW_JUMP_TO_RECHARGE:
                MineRechargeGemActivity.newInstance(mContext);
                break;
            case EventBusConfig.JUMP_SQUARE_DETAIL: {
                // Only positive ids open the detail screen.
                int dynamicId = (Integer) event.getData();
                if (dynamicId > 0) {
                    DynamicDetailsActivity.launch(mContext, dynamicId);
                }
                break;
            }
            case EventBusConfig.SHOW_HOMEPAGE_MENU:
                // 显示底部菜单
                if (menuLayout != null && menuLayout.getVisibility() == View.GONE) {
                    CommonHelper.setViewVisibility(menuLayout, View.VISIBLE);
                    menuLayout.startAnimation(AnimationFactory.enterAnimation());
                }
                break;
            case EventBusConfig.HIDE_HOMEPAGE_MENU:
                // 隐藏底部菜单
                if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
                    CommonHelper.setViewVisibility(menuLayout, View.GONE);
                    menuLayout.startAnimation(AnimationFactory.exitAnimation());
                }
                break;
            case EventBusConfig.SHOW_BLOGGER_RECOMMEND_RESULT:
                // 刷新任务列表
                fetchTasks(false);
                break;
            case EventBusConfig.NOTICE_UPDATE_PAGE:
                // Restarts the home screen in a cleared new task, but only when ActivityManager
                // reports an existing HomeActivity.
                if (ActivityManager.getInstance().isExistActivity(HomeActivity.class)) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case EventBusConfig.APP_IN_FOREGROUND:
                // While the call float box is shown, the foreground and background reports and the
                // scene-one flag are left unchanged. The service start and personal-info reload
                // run either way.
                if (!CallFloatBoxView.getInstance().isCallFloatBoxShown()) {
                    L.i("HomeActivityTag", "应用处于前台");
                    reportAppState(2);
                    CommonService.sceneOneActive = true;
                }
                if (!CommonService.running) {
                    try {
                        startService(new Intent(this, CommonService.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                loadPersonalInfo();
                break;
            case EventBusConfig.APP_IN_BACKGROUND:
                if (!CallFloatBoxView.getInstance().isCallFloatBoxShown()) {
                    L.i("HomeActivityTag", "应用处于后台");
                    reportAppState(1);
                    CommonService.sceneOneActive = false;
                }
                break;
            case EventBusConfig.RECHARGE:
                if (event.getData() != null) {
                    EventBusEntity e = (EventBusEntity) event.getData();
                    // bHideBg picks the show variant of the recharge dialog activity over the
                    // start variant, with the same type and diamond values.
                    if (e.bHideBg) {
                        MineRechargeGemDialogActivity.show(mContext, e.type, e.propDiamond, e.myDiamond);
                    } else {
                        MineRechargeGemDialogActivity.start(mContext, e.type, e.propDiamond, e.myDiamond);
                    }
                }
                break;
            case EventBusConfig.REPORT_CLICK_CHAT_ROOM_PAGE: {
                ReportChatPageBean d = (ReportChatPageBean) event.getData();
                if (d != null) {
                    AdjustUtil.addChatViewEvent(mContext, d.isReport(), d.getUser_id());
                }
                break;
            }
            case EventBusConfig.REPORT_UNFOLLOW_USER: {
                EventBusEntity entity = (EventBusEntity) event.getData();
                break;
            }
            case EventBusConfig.REPORT_SEND_GIFT: {
                GiftMessage giftMessage = (GiftMessage) event.getData();
                break;
            }
            case EventBusConfig.RECEIVED_REPORT:
                if (event.getData() != null) {
                    RiskPornChatBean dataBean = (RiskPornChatBean) event.getData();
                    if (dataBean != null) {
                        int rid = dataBean.getRisk_user_id();
                        dataBean.getTarget_id();
                        Report2Activity.startUserReportFromChat(mContext, rid);
                    }
                }
                break;
            case EventBusConfig.NOTICE_LOGOUT:
                showLoginDialog();
                break;
            case EventBusConfig.SUBMIT_AN_APPEAL:
                AppealActivity.newInstance(mContext);
                break;
            case EventBusConfig.JUMP_CHAT_PAGE:
                switchTab(TAB_INDEX_MESSAGE);
                break;
            case EventBusConfig.JUMP_SQUARE_PAGE:
                switchTab(TAB_INDEX_SQUARE);
                break;
            case EventBusConfig.MEME_PROP_LIST:
                // Empty prop lists are not forwarded, so the sticker module keeps its last props.
                if (stickerModule != null && event.getData() != null) {
                    UserStickerPropsBean propsBean = (UserStickerPropsBean) event.getData();
                    if (null != propsBean) {
                        if (!propsBean.getList().isEmpty()) {
                            stickerModule.updateProps(propsBean.getList());
                        }
                    }
                }
                break;
            case EventBusConfig.SEND_USER_EMOJI_STICKERS:
                if (null != event.getData()) {
                    SendUserStickerBean propsBean = (SendUserStickerBean) event.getData();
                    if (null != propsBean) {
                        sendStickerMessage(mContext, propsBean.getImage(), propsBean.getTargetId());
                    }
                }
                break;
            case EventBusConfig.OPEN_SETTING_PAGE:
                SettingActivity.newInstance(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (sharedManager.getIsBlogger() == 1) {
                if (bloggerFragment != null && bloggerFragment.isAdded()) {
                    fragmentManager.putFragment(outState, TAB1_TAG, bloggerFragment);
                }
            } else {
                if (makeFriendsFragment != null && makeFriendsFragment.isAdded()) {
                    fragmentManager.putFragment(outState, TAB1_TAG, makeFriendsFragment);
                }
            }
            if (squareFragment != null && squareFragment.isAdded()) {
                fragmentManager.putFragment(outState, TAB2_TAG, squareFragment);
            }
            if (squareVideoFragment != null && squareVideoFragment.isAdded()) {
                fragmentManager.putFragment(outState, TAB2_VIDEO_TAG, squareVideoFragment);
            }
            if (messageFragment != null && messageFragment.isAdded()) {
                fragmentManager.putFragment(outState, TAB3_TAG, messageFragment);
            }
            if (mineFragment != null && mineFragment.isAdded()) {
                fragmentManager.putFragment(outState, TAB4_TAG, mineFragment);
            }
            outState.putInt("nowPosition", currentTabIndex);
        } catch (IllegalStateException e) {
        }
    }

    public final void loadGiftPopup() {
        // Runs once per instance through finishInit, asking for gift pack type 1. A dialog appears
        // when the server asks to pop; confirming claims the gift through fetchGiftResult.
        // Dismissing the dialog, no popup and a network error all continue to loadNoticeList, so
        // the notice step follows every outcome.
        apiService.obtainGiftPack(1, new AppApiRepository.ResultCallback<BaseBean<GiveOutGiftpackBean>>() {
            @Override
            public void onSuccess(BaseBean<GiveOutGiftpackBean> response) {
                if (!isActivityAlive()) return;
                if (response.isStatu() && response.getData() != null && response.getData().getIs_pop() == 1) {
                    GiveOutGiftDialog dialog = new GiveOutGiftDialog(mContext, response.getData().getProps());
                    dialog.setConfirmListener(new GiveOutGiftDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            HomeActivity.this.fetchGiftResult(response.getData().getGift_get_id());
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            loadNoticeList();
                        }
                    });
                    dialog.show();
                } else {
                    loadNoticeList();
                }
            }

            @Override
            public void onError(ApiException e) {
                loadNoticeList();
            }
        });
    }

}
