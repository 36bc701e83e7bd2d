/*
 * The fragment builds the home make-friends screen: a two-column grid of blogger cards, a notice
 * banner, a scrolling system-notice strip, a region chip list, looping background music with a
 * spinning icon, and buttons that open other screens. initView finds the views and starts the
 * first load through refreshAll, which loads countries, system notices and the recommendation
 * list; the recommendation callback then requests page one of the blogger list, on success and on
 * error, so recommended users lead page one. The lists recommandList, infoList, adapterUserList
 * and userMap carry data between these callbacks. adapterUserList is the list the adapter holds,
 * so it is cleared and refilled in place. EventBus events send take-a-photo messages and switch
 * the goddess-contest badge, and onDestroy unregisters, releases the player and cancels the
 * sign-in timer.
 */
package com.jallalor.trimo.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.social.AppApiRepository;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.MakeFriendsUserBean;
import com.jallalor.networklib.bean.MakeFriendsUserBean.MakeFriendsInfo;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.bean.SystemNoticeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.BloggerInfoDialog;
import com.jallalor.trimo.dialog.SpeedDatingLimitDialog;
import com.jallalor.trimo.dialog.VerifyBottomDialog;
import com.jallalor.trimo.rongim.messagemodel.TakeAPhotoMessage;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.homepage.FindFriendsActivity;
import com.jallalor.trimo.ui.homepage.SearchActivity;
import com.jallalor.trimo.ui.message.OfficialNoticeActivity;
import com.jallalor.trimo.ui.mine.MallNewActivity;
import com.jallalor.trimo.ui.mine.NewRankingListActivity;
import com.jallalor.trimo.ui.mine.TaskActivity;
import com.jallalor.trimo.ui.mine.VerifyAccountActivity;
import com.jallalor.trimo.util.SVGAUtil;
import com.jallalor.trimo.widget.FastMarqueeView;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseAsyncFragment;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.SpeedDatingConfBean;
import com.jallalor.yyhj_lib.model.UserNewbieProfitBean;
import com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState;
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
import com.jallalor.yyhj_lib.widget.countdownview.MyClockView;
import com.jallalor.yyhj_lib.widget.gdx.AndroidFragmentApplication;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.miretix.widgetlib.widget.StyleTextView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;
import com.zhy.adapter.recyclerview.CommonAdapter;

import androidx.core.content.ContextCompat;

import app.dialog.BloggerFilterDialog;
import app.dialog.NoticeDialog;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import com.jallalor.trimo.route.HostPageType;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.picture.tools.DoubleUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.FileDescriptor;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ui.FreePrivateMsgPopup;

import app.core.AppUpdateManager;
import app.core.NavigationHelper;
import app.core.RandomLists;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zhpan.bannerview.BaseBannerAdapter;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * 功能：交友首页3
 */
public class HomeMakeFriends3Fragment extends BaseAsyncFragment implements View.OnClickListener, AndroidFragmentApplication.Callbacks {

    /**
     * Two-span grid for the blogger cards, created in initRecyclerView.
     */
    public GridLayoutManager gridLayoutManager;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView  recyclerView;
    public LinearLayout emptyLayout;
    /**
     * Created on first use by prepareMusic and reused for later calls; onDestroy releases it and
     * sets it back to null.
     */
    public android.media.MediaPlayer musicPlayer;

    /**
     * Banner of inbox notices, rebuilt by initBanner every time loadNotices succeeds, with
     * list_all as its data.
     */
    public BannerViewPager<NotificationBean> bannerPager;
    public IndicatorView bannerIndicator;
    public TextView tv_selectBlogger;

    /**
     * Goddess-contest entry. onMessageEvent switches its visibility and image, and a click opens
     * the goddess game list.
     */
    public SVGAImageView svgaImageView;
    public ImageView ivMusic;
    /**
     * RegionAdapter built over the countries list. loadCountries therefore edits that list in
     * place and then calls notifyListChanged rather than creating a new adapter.
     */
    public CommonAdapter regionAdapter;
    public RecyclerView rv_region;
    /**
     * Country codes passed in through setCountryCodes. On the newer-version branch of
     * loadCountries they choose which saved countries are shown, and while the field is null no
     * country is chosen on that branch.
     */
    public List<String> countryCodes;
    public BloggerAdapter bloggerAdapter;
    public AppApiRepository apiRepository;
    public FrameLayout fl_music;
    public RotateAnimation rotateAnimation;
    public TextView tv_free_msg;
    public ConstraintLayout cl_free_msg;
    /**
     * Guards only the interactive loadUserInfo(1) path against a second call while one is running.
     * Both callbacks reset it to false.
     */
    public boolean loading = false;
    /**
     * In-memory music switch. Music plays only while this is true and the saved homepage music
     * status is 1; the iv_music click changes both together.
     */
    public boolean musicOn = true;
    public ImageView iv_search;
    public FrameLayout clip_area;
    public ConstraintLayout cl_sign_in;
    public ImageView iv_home_task_red_prompt;
    /**
     * Flipped every tick by timerTaskSign to alternate between the two sign-in icons.
     */
    public boolean static_sign = true;
    /**
     * A java.util.Timer runs its task on its own background thread, so each tick posts the icon
     * change to the UI thread through runOnUiThread.
     */
    public Timer timer_sign = new Timer();
    /**
     * A TimerTask can be scheduled only once, so initView must schedule it a single time for each
     * fragment instance. onDestroy cancels the timer, which ends the ticks; each tick calls
     * getActivity().
     */
    public TimerTask timerTaskSign = new TimerTask() {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    static_sign = !static_sign;
                    if (iv_home_task_red_prompt != null) {
                        iv_home_task_red_prompt.setImageResource(static_sign ? R.mipmap.icon_sign : R.mipmap.icon_task_sign);
                    }
                }
            });
        }
    };
    public ImageView iv_new_gif;
    public TextView tv_rank;
    public TextView tv_mall;
    public List<CountriesBean> countries = new ArrayList<>();
    public ConstraintLayout cl_activity;
    public ImageView iv_unread;
    /**
     * Persisted as SharedManager's switch-all-blogger flag: 0 stores true and 1 stores false. It
     * is sent with both the recommendation and the list requests.
     */
    public int bloggerType = 1;// 0是全部，1是仅在线
    /**
     * Language filter chosen in the filter dialog. loadMakeFriends sends it only when the saved
     * belonging region parses to a code other than TW; otherwise it sends an empty string.
     */
    public String selectLanguage = "";
    public String country = "";
    /**
     * Belonging-region code worked out in loadCountries, then passed to
     * SaveJsonUtil.getAnchorLevelName for each card's level text.
     */
    public String bellong_country = "";
    public TextView tv_start_looking_for;
    public ConstraintLayout cl_notice_zoetrope;
    public FastMarqueeView tv_notice_zoetrope;
    /**
     * Maps a rongyun id to a user already in infoList, so users who come back on later pages are
     * skipped. It is cleared whenever page one is requested.
     */
    public Map<String, MakeFriendsInfo> userMap = new HashMap<>();
    /**
     * The same list instance that BloggerAdapter holds. Replacing it with a new list would
     * disconnect the adapter, so loadMakeFriends only clears and refills it.
     */
    public List<MakeFriendsInfo> adapterUserList = new ArrayList<>();
    /**
     * Users gathered across pages: on page one the filtered recommendations come first, then each
     * page's new users are added.
     */
    public List<MakeFriendsInfo> infoList = new ArrayList<>();
    /**
     * Latest recommendation result. Each entry is flagged is_recommend so the card shows the
     * recommend badge.
     */
    public List<MakeFriendsInfo> recommandList = new ArrayList<>();
    // 存储发送过消息的用户ID及其请求时间
    public Map<String, Long> cmd28LastRequestTimes = new HashMap<>();
    /**
     * One minute: sendTakePhotoMessage accepts at most one request per recipient within this
     * window.
     */
    public static final long MIN_CALL_INTERVAL_MS = 60000;
    /**
     * Null until loadNewbieProfit first succeeds. The cl_free_msg click shows a popup only when it
     * is set.
     */
    public UserNewbieProfitBean userNewbieProfitBean;
    public MyClockView clockView;
    public SVGAUtil svgaplayAudio;
    public SVGAUtil svgaplayVideo;
    /**
     * Six non-breaking spaces. loadSystemNotices puts three copies between notices and adds one
     * copy at each end when the text is shorter than the view.
     */
    public String indentText = "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0";
    public SharedManager sharedManager;
    public int unreadCount = 0;
    public SVGAUtil svgaplay;
    /**
     * offset, inboxSize, the page size 6 and the callback are the arguments loadNotices passes to
     * loadInbox.
     */
    public int offset = 0;
    public int inboxSize = 1;
    /**
     * Banner data. Banner click positions index into this same list, so it must match what was
     * passed to create.
     */
    public List<NotificationBean> list_all = new ArrayList<>();
    /**
     * Removes repeated notice_id values while loadNotices rebuilds list_all.
     */
    public Map<Integer, NotificationBean> inboxMap = new HashMap<>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_make_friends3_f, container, false);
    }

    @Override
    public void initData(Bundle bundle) {
        // Registered before any view exists. onDestroy unregisters it.
        EventBusUtils.register(this);
        apiRepository = new AppApiRepository();
        // Added as a lifecycle observer so the repository receives the fragment's lifecycle
        // events; onDestroy removes it again.
        getLifecycle().addObserver(apiRepository);
        // 获取 SharedManager 的单例实例
        if (sharedManager == null) {
            sharedManager = SharedManager.getInstance(mContext);
        }
        // The saved flag gives true for all bloggers (0) and false for online only (1), matching
        // what the filter dialog stores.
        bloggerType = sharedManager.getSwitchAllBlogger() ? 0 : 1;
        // 获取 selectLanguage
        selectLanguage = sharedManager.getSelectLanguage();
    }


    /**
     * 初始化View, 注册监听器等
     */
    @Override
    public void initView(View view) {
        rv_region = view.findViewById(R.id.rv_region);
        // With no item animator, the updates from notifyListChanged redraw without
        // animation.
        rv_region.setItemAnimator(null);
        // 初始化并设置 FlexboxLayoutManager
        initRegionList();

        // Pull to refresh calls refreshAll. Load more asks for PAGE + 1, and loadMakeFriends moves
        // PAGE forward only when a page comes back with data, so a failed load-more asks for the
        // same page again.
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Page numbers start at 1, so the page after PAGE is requested.
                loadMakeFriends(PAGE + 1, HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh reloads countries, notices and recommendations, and the recommendation
                // callback then reloads page one.
                refreshAll(HttpResultLoadState.REFRESH);
            }
        });

        svgaImageView = view.findViewById(R.id.svga_nsds);
        svgaImageView.setOnClickListener(this);
        emptyLayout = view.findViewById(R.id.ll_data_null);
        recyclerView = view.findViewById(R.id.recyclerview);

        this.bannerPager = view.findViewById(R.id.banner_view);
        // Ties banner autoplay to the fragment lifecycle; onDestroy calls removeLifecycleRegistry
        // to undo this.
        bannerPager.setLifecycleRegistry(this.getLifecycle());

        bannerIndicator = view.findViewById(R.id.indicator_view);
        tv_selectBlogger = view.findViewById(R.id.tv_select_blogger);
        tv_selectBlogger.setOnClickListener(this);

        fl_music = view.findViewById(R.id.fl_music);
        ivMusic = view.findViewById(R.id.iv_music);
        ivMusic.setOnClickListener(this);

        // 初始化并准备音乐
        initMusic();

        iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        cl_free_msg = view.findViewById(R.id.cl_free_msg);
        cl_free_msg.setOnClickListener(this);
        tv_free_msg = view.findViewById(R.id.tv_free_msg);
        clockView = view.findViewById(R.id.clockView);
        cl_notice_zoetrope = view.findViewById(R.id.cl_notice_zoetrope);
        tv_notice_zoetrope = view.findViewById(R.id.tv_notice_zoetrope);
        tv_notice_zoetrope.setScrollSpeed(3f);
        clip_area = view.findViewById(R.id.clip_area);
        cl_sign_in = view.findViewById(R.id.cl_sign_in);
        cl_sign_in.setOnClickListener(this);
        iv_home_task_red_prompt = view.findViewById(R.id.iv_home_task_red_prompt);
        // First tick right away, then every 2000 ms.
        timer_sign.scheduleAtFixedRate(timerTaskSign, 0, 2000);
        iv_new_gif = view.findViewById(R.id.iv_new_gif);
        GlideImageLoad.loadMultilingualGif(mContext, R.mipmap.user_ranking_enter_new_gif, iv_new_gif);

        tv_rank = view.findViewById(R.id.tv_rank);
        tv_rank.setOnClickListener(this);
        tv_mall = view.findViewById(R.id.tv_mall);
        tv_mall.setOnClickListener(this);
        cl_activity = view.findViewById(R.id.cl_activity);
        cl_activity.setOnClickListener(this);
        iv_unread = view.findViewById(R.id.iv_unread);
        // Besides showing the unread dot, setUnreadCount calls loadNotices, which is how the
        // banner gets its first data.
        setUnreadCount(unreadCount);

        tv_start_looking_for = view.findViewById(R.id.tv_start_looking_for);
        tv_start_looking_for.setOnClickListener(this);

        // Each of the three SVGA players is loaded once here and reused for every card.
        // setLoops(0) makes the animation repeat with no end.
        svgaplayVideo = SVGAUtil.create(mContext).loadFromAsset("discountvideo.svga");
        svgaplayVideo.setLoops(0);

        svgaplayAudio = SVGAUtil.create(mContext).loadFromAsset("discountvoice.svga");
        svgaplayAudio.setLoops(0);

        svgaplay = SVGAUtil.create(mContext).loadFromAsset("tonghuazhong.svga");
        svgaplay.setLoops(0);

        // 初始化RecyclerView和Adapter
        initRecyclerView();
        // Argument 0 is the non-interactive path: it saves the profile and hides the
        // start-looking-for button for bloggers, without opening any screen.
        loadUserInfo(0);
        refreshAll(HttpResultLoadState.FISTLOAD);

        // 更新筛选条件
        updateFilter(true, bloggerType, selectLanguage);
    }


    /**
     * The three loads run on their own callbacks, and only the recommendation load continues into
     * the blogger list. All three read shared state and do not wait for each other.
     */
    public void refreshAll(HttpResultLoadState loadState) {
        safeLoadCountries();
        loadSystemNotices();
        loadRecommendList(loadState);
    }

    /**
     * On a status-true reply, the banner data is rebuilt from the first copy of each notice_id, in
     * server order, and the banner is built again. A failed request is ignored, so the banner
     * keeps its last data.
     */
    public final void loadNotices() {
        if (apiRepository != null) {
            apiRepository.loadInbox(offset, 6, inboxSize, new AppApiRepository.ResultCallback<BaseBean<List<NotificationBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<NotificationBean>> body) {
                    if (body.isStatu()) {
                        // Both structures are cleared because each reply replaces the banner
                        // contents rather than adding to them.
                        inboxMap.clear();
                        list_all.clear();
                        if (!body.getData().isEmpty()) {
                            for (NotificationBean notificationBean : body.getData()) {
                                // Example: notice ids 5, 7, 5 give list_all entries 5 and 7, with
                                // the repeated 5 dropped.
                                if (!inboxMap.containsKey(notificationBean.getNotice_id())) {
                                    inboxMap.put(notificationBean.getNotice_id(), notificationBean);
                                    list_all.add(notificationBean);
                                }
                            }
                        }
                        // Called even when the reply holds no notices, so create runs with an
                        // empty list.
                        initBanner();
                    }
                }

                @Override
                public void onError(ApiException e) {

                }
            });
        }
    }

    private void initBanner() {
        // Pages auto-scroll every 4000 ms with a 1200 ms scroll and loop. The indicator size and
        // colour values come from dimension and colour resources.
        bannerPager.disallowParentInterceptDownEvent(true)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setInterval(4000)
                .setScrollDuration(1200)
                .setIndicatorView(bannerIndicator)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorSliderWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5_9) , mContext.getResources().getDimensionPixelOffset(R.dimen.dp_6))
                .setIndicatorHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_6))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_cbc8c2), ContextCompat.getColor(mContext, R.color.color_c2a38f))
                .setAdapter(new BaseBannerAdapter<NotificationBean>() {
                    @Override
                    public void bindData(com.zhpan.bannerview.BaseViewHolder<NotificationBean> holder, NotificationBean data, int position, int viewType) {
                        RoundImageView riv_banner = holder.findViewById(R.id.riv_banner);
                        // Each notice's content is a JSON InboxPopupContentBean. A non-empty
                        // title, image or cover from the entry for the current language code
                        // replaces the default field.
                        if (!TextUtils.isEmpty(data.getContent())) {
                            InboxPopupContentBean inboxPopupContentBean = GsonUtils.getObjectFromGson(data.getContent(), InboxPopupContentBean.class);
                            if (inboxPopupContentBean != null) {
                                String title = inboxPopupContentBean.getTitle();
                                String image = inboxPopupContentBean.getImage();
                                String cover = inboxPopupContentBean.getCover();
                                String languageCode = AppUtil.LanguageCode(mContext);
                                Map<String, InboxPopupContentBean.LangBean> stringMap = inboxPopupContentBean.getLang_list();
                                if (stringMap != null && stringMap.containsKey(languageCode)) {
                                    InboxPopupContentBean.LangBean langBean = stringMap.get(languageCode);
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
                                // The image is used when present, otherwise the cover. Example: an
                                // empty image and a cover URL load the cover with center crop.
                                GlideImageLoad.loadCenterCropImage(mContext, TextUtils.isEmpty(image) ? cover : image, riv_banner);
                                holder.setText(R.id.tv_title, title);
                            }
                        }
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.home_home_banner_item;
                    }
                })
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
                })  //设置页面切换监听器
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // The click is reported first, then exactly one action runs: jump_scene 7
                        // goes to NavigationHelper, a non-empty URL opens the in-app browser, and
                        // anything else opens the notice dialog at this position.
                        reportInboxClick(list_all.get(position).getNotice_id());
                        if (!TextUtils.isEmpty(list_all.get(position).getContent())) {
                            InboxPopupContentBean inboxPopupContentBean = GsonUtils.getObjectFromGson(list_all.get(position).getContent(), InboxPopupContentBean.class);
                            if (inboxPopupContentBean != null) {
                                int jump_scene = inboxPopupContentBean.getJump_scene();
                                if (jump_scene == 7) {
                                    // Navigation type 10, with scene_params converted to an
                                    // integer.
                                    NavigationHelper.navigate(mContext, 10, TypeConversionUtil.stringToInteger(inboxPopupContentBean.getScene_params()), "");
                                    return;
                                }
                                if (!TextUtils.isEmpty(inboxPopupContentBean.getUrl())) {
                                    String languageCode = AppUtil.LanguageCode(mContext);
                                    String userId = sharedManager.getUser_Id();
                                    // userid and lang are added with '&', so the stored URL must
                                    // already hold a query string for these to be query
                                    // parameters.
                                    String url = inboxPopupContentBean.getUrl() + "&userid=" + userId + "&lang=" + languageCode;
                                    String title = inboxPopupContentBean.getTitle();
                                    Map<String, InboxPopupContentBean.LangBean> stringMap = inboxPopupContentBean.getLang_list();
                                    if (stringMap != null && stringMap.containsKey(languageCode)) {
                                        InboxPopupContentBean.LangBean langBean = stringMap.get(languageCode);
                                        if (langBean != null) {
                                            // Unlike bindData, the localized title replaces the
                                            // default even when it is empty. An empty title is
                                            // then passed to the browser as "".
                                            title = langBean.getTitle();
                                        }
                                    }
                                    BrowserActivity.newInstance(mContext, TextUtils.isEmpty(title) ? "" : title, url);
                                    return;
                                }
                                if (inboxPopupContentBean.getBegin_time() > 0) {
                                    // Writes begin_time into the list entry's createtime before
                                    // the dialog receives the list. The change stays on that entry
                                    // until loadNotices rebuilds list_all.
                                    list_all.get(position).setCreatetime(inboxPopupContentBean.getBegin_time());
                                }
                            }
                        }
                        showNoticeDialog(list_all, position);
                    }
                })
                .create(list_all); //添加数据并开始轮播
    }

    /**
     * Sends the click report without waiting for it; both callbacks are empty, so a failure has no
     * effect on the screen.
     */
    private void reportInboxClick(int noticeId) {
        if (apiRepository != null) {
            apiRepository.reportInboxClick(noticeId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> body) {

                }

                @Override
                public void onError(ApiException e) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_blogger:
                // 创建并显示筛选对话框
                BloggerFilterDialog filterDialog = new BloggerFilterDialog(mContext, bloggerType, selectLanguage);
                filterDialog.setFilterListener((type, language) -> {
                    bloggerType = type;
                    selectLanguage = language;
                    // 存储最新的筛选条件
                    sharedManager.setSwitchAllBlogger(bloggerType == 0);
                    sharedManager.setSelectLanguage(selectLanguage);
                    updateFilter(false, bloggerType, selectLanguage);
                });
                filterDialog.show();
                break;
            case R.id.svga_nsds:
                // A positive sceneType (unused invites) is passed before sceneState (unused lotteries), each as the
                // "id" argument. With neither, the list opens without an argument.
                if (CommonService.sceneType > 0) {
                    HostActivity.launchModuleWithArg(HostPageType.GODDESS_GAME_LIST, "id", CommonService.sceneType);
                } else if (CommonService.sceneState > 0) {
                    HostActivity.launchModuleWithArg(HostPageType.GODDESS_GAME_LIST, "id", CommonService.sceneState);
                } else {
                    HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
                }
                break;
            case R.id.iv_music:
                // The toggle also saves the music status as 0 or 1, which initMusic and
                // playMusicIfEnabled read later.
                if (musicOn) {
                    musicOn = false;
                    OtherManager.getInstance(mContext).setHomepageMusicStatus(0);
                    stopMusic();
                } else {
                    musicOn = true;
                    OtherManager.getInstance(mContext).setHomepageMusicStatus(1);
                    playMusicIfEnabled();
                }
                break;
            case R.id.cl_free_msg:
                // No popup is shown until loadNewbieProfit has stored a result.
                if (userNewbieProfitBean != null) {
                    FreePrivateMsgPopup freePrivateMsgPopup = new FreePrivateMsgPopup(mContext, userNewbieProfitBean.getTips());
                    freePrivateMsgPopup.setPopupGravity(Gravity.BOTTOM)
                            .setBackgroundColor(ContextCompat.getColor(mContext,R.color.transparent))
                            .showPopupWindow(cl_free_msg);//调用靠近那个控件显示
                }
                break;
            case R.id.iv_search:
                SearchActivity.newInstance(mContext);
                break;
            case R.id.cl_sign_in:
                TaskActivity.newInstance(mContext);
                break;
            case R.id.cl_activity:
                OfficialNoticeActivity.newInstance(mContext);
                break;
            case R.id.tv_rank:
                NewRankingListActivity.newInstance(mContext);
                break;
            case R.id.tv_mall:
                MallNewActivity.newInstance(mContext);
                break;
            case R.id.tv_start_looking_for:
                // Speed-dating limit check for the current user. Only the first saved config whose
                // userid matches is checked. When its count has reached the limit and forbidTime
                // is still ahead, the limit dialog shows and nothing opens. When the count has
                // reached the limit but forbidTime has passed, the count and forbidTime are set to
                // 0 and saved before FindFriendsActivity opens.
                List<SpeedDatingConfBean> speedDatingConfBeanList = null;
                String json = OtherManager.getInstance(mContext).getUserSpeedDatingConfJson();
                if (!TextUtils.isEmpty(json)) {
                    speedDatingConfBeanList = GsonUtils.getListFromGson(json, SpeedDatingConfBean.class);
                }
                if (speedDatingConfBeanList != null && !speedDatingConfBeanList.isEmpty()) {
                    for (SpeedDatingConfBean confBean : speedDatingConfBeanList) {
                        if (confBean.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())) {
                            if (confBean.getSpeedDatingFrequency() >= SaveJsonUtil.getUserSpeedDatingFrequency(mContext)) {
                                // Example: count 5, limit 5, forbidTime one minute from now gives
                                // the dialog. If forbidTime were one minute ago, the count and
                                // time reset to 0 and the search opens.
                                if (confBean.getForbidTime() - System.currentTimeMillis() > 0) {
                                    // 速配次数超限，弹出提示
                                    new SpeedDatingLimitDialog(mContext).setConfBean(confBean).show();
                                    return;
                                }
                                confBean.setSpeedDatingFrequency(0);
                                confBean.setForbidTime(0);
                                // The whole list is saved again because confBean is an element of
                                // it.
                                OtherManager.getInstance(mContext).setUserSpeedDatingConfJson(GsonUtils.toJson(speedDatingConfBeanList));
                            }
                            break;
                        }
                    }
                }
                // Reached when no config matches, when the limit is not reached, or after a reset.
                FindFriendsActivity.newInstance(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void exit() {
        L.e("exit");
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(HomeMakeFriends3Fragment.this);
        getLifecycle().removeObserver(apiRepository);
        if (this.bannerPager != null) {
            this.bannerPager.removeLifecycleRegistry(this.getLifecycle());
        }
        // 释放资源
        releaseResources();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if (clockView != null) {
            clockView.pauseDownCountTimer();
        }
        // Stops the sign-in task; a cancelled Timer cannot be scheduled again.
        timer_sign.cancel();
        if (cmd28LastRequestTimes != null) {
            cmd28LastRequestTimes.clear();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        switch (eventBusEvent.getCode()) {
            case EventBusConfig.TAKE_A_PHOTO_KEY:
                if (eventBusEvent.getData() == null) {
                    return;
                }
                UserInfo info = (UserInfo) eventBusEvent.getData();
                if (info != null) {
                    sendTakePhotoMessage(info.getUserId(), info.getName());
                }
                break;
            case EventBusConfig.GODDESS_CONTEST_SHOW_HIDE2:
                if (eventBusEvent.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) eventBusEvent.getData();
                    boolean bShowGoddessGame = entity.bShowGoddessGame;
                    // Shown or hidden first. When shown, goddessGameId > 0 picks the
                    // running-contest GIF and any other value the static icon; when hidden, the
                    // GIF is paused.
                    CommonHelper.setViewVisibility(svgaImageView, bShowGoddessGame ? View.VISIBLE : View.GONE);
                    if (bShowGoddessGame) {
                        // 当有女神比赛活动时，根据是否参与比赛显示不同的图片
                        if (entity.goddessGameId > 0) {
                            // 已参与比赛，显示"女神比赛正在进行中"的GIF
                            loadGoddessContestGif();
                        } else {
                            // 未参与比赛，显示默认的静态图片
                            if (svgaImageView != null) {
                                svgaImageView.setImageResource(R.mipmap.icon_nsds_new);
                            }
                        }
                    } else {
                        pauseGoddessContestGif();
                    }
                }
                break;
        }
    }

    /**
     * 加载"女神比赛正在进行中"的GIF
     */
    public final void loadGoddessContestGif() {
        if (svgaImageView != null) {
            // 使用多语言GIF图片
            GlideImageLoad.loadMultilingualGif(mContext.getApplicationContext(), R.mipmap.the_goddess_contest_is_underway, svgaImageView);
        }
    }

    /**
     * 停止女神比赛gif播放
     */
    public final void pauseGoddessContestGif() {
        if (svgaImageView != null) {
            GlideImageLoad.pauseGif(mContext.getApplicationContext(), svgaImageView);
        }
    }

    public final void sendTakePhotoMessage(String rongyun_id, String nickName) {
        // A missing recipient, or a fragment that is not attached to an activity, ends the call
        // before any throttling or request.
        if (TextUtils.isEmpty(rongyun_id) || getActivity() == null || isDetached() || !isAdded()) {
            return;
        }
        // 检查时间间隔
        long currentTime = System.currentTimeMillis();
        // The timestamp is recorded before the request is sent, so a blocked or failed request
        // still uses up the minute. Example: a request at t=0 passes, one at t=30000 is dropped,
        // and one at t=61000 passes and records 61000.
        if (cmd28LastRequestTimes.containsKey(rongyun_id)) {
            long lastRequestTime = cmd28LastRequestTimes.get(rongyun_id);
            if (currentTime - lastRequestTime < MIN_CALL_INTERVAL_MS) {//一分钟内只能发送一次
                return;
            }
            cmd28LastRequestTimes.put(rongyun_id, currentTime);
        } else {
            cmd28LastRequestTimes.put(rongyun_id, currentTime);
        }
        if (apiRepository != null) {
            apiRepository.getRongUserInfo(rongyun_id, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
                @Override
                public void onSuccess(BaseBean<RongInfoBean> body) {
                    // The reply may arrive after the fragment is detached, so attachment is
                    // checked again before any toast or send.
                    if (getActivity() == null || isDetached() || !isAdded()) return;
                    if (body.isStatu()) {
                        RongInfoBean rongInfoBean = body.getData();
                        if (rongInfoBean != null && rongInfoBean.getInfo() != null) {
                            int black_type = rongInfoBean.getInfo().getBlack_type();
                            // Black types 2 and 3 stop the send with the blocked toast. Any other
                            // value, or missing info, goes on to sendDyMessage.
                            if (black_type == 2 || black_type == 3) {
                                WKToast.show(mContext.getString(R.string.you_have_been_blocked));
                                return;
                            }
                        }
                        sendDyMessage(rongyun_id, nickName);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Errors are shown only while an activity is still attached.
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * 发送信息
     */
    private void sendDyMessage(String rongyun_id, String nickName) {
        // Builds a TakeAPhotoMessage whose payload is UTF-8 JSON with sender, receiver and one
        // random entry from the message array. It carries the current user's rong id, name and
        // icon as sender info, and goes out as a private message. A success toast names the
        // recipient and the chosen text.
        try {
            if (RongIM.getInstance() == null || mContext == null) {
                return;
            }
            String[] dyMessages = mContext.getResources().getStringArray(R.array.home_love_take_a_photo_message);
            Random random = new Random();
            // nextInt throws for an empty array; the catch below then prints the error and nothing
            // is sent.
            int randomIndex = random.nextInt(dyMessages.length);
            JSONObject jsonObject = new JSONObject();
            String senderName =  SharedManager.getInstance(mContext).getUserNickName();
            // The account name stands in for the sender name when no nickname is stored.
            if(TextUtils.isEmpty(senderName)){
                senderName =  SharedManager.getInstance(mContext).getUser_Account();
            }
            UserInfo userInfo = new UserInfo(SharedManager.getInstance(mContext).getRongId(), senderName, Uri.parse(SharedManager.getInstance(mContext).getUser_Icon()));
            jsonObject.put("sender", senderName);
            jsonObject.put("receiver", nickName);
            jsonObject.put("content", dyMessages[randomIndex]);
            MessageContent messageContent = new TakeAPhotoMessage(jsonObject.toString().getBytes("utf-8"));
            messageContent.setUserInfo(userInfo);
            Message message = Message.obtain(rongyun_id, Conversation.ConversationType.PRIVATE, messageContent);
            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    if (getActivity() == null) {
                        return;
                    }
                    // randomIndex is captured from the outer method, so the toast shows the exact
                    // text that was sent.
                    WKToast.show(mContext.getString(R.string.you_took_a_photo_s, nickName, dyMessages[randomIndex]));
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Music is stopped before super.onPause, so the icon shows the stopped state and the
        // rotation is cancelled.
        stopMusic();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Music and the free-message count are refreshed only while the home tab is the current
        // tab.
        if (HomeActivity.currentTabIndex == HomeActivity.TAB_INDEX_HOME) {
            playMusicIfEnabled();
            loadNewbieProfit();
        }
        // Screen security is turned on when the floating-window setting is off, and off when it is
        // on.
        AppUtil.isScreenSecure(getActivity(), !OtherManager.getInstance(mContext).loadIsOpenSuspendedWindow());
        AdjustUtil.addPageScanEvent(mContext, 2);
        super.onResume();
    }

    /**
     * up == 1 is the interactive path: the loading flag blocks repeats, and a success opens the
     * search for certified users or the verify dialog for others. Any other value only refreshes
     * the profile and the start button. Both paths save the profile and post an avatar-status
     * event.
     */
    public final void loadUserInfo(int up) {
        if (up == 1) {
            if (loading) return;
            loading = true;
        }
        // 加载个人信息
        apiRepository.loadPersonalInfo(new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> body) {
                if (body.isStatu() && body.getData() != null && body.getData().getInfo() != null) {
                    UserInfoDataUtil.saveUserPersonData(mContext, body.getData().getInfo());
                    // 保存 HD 解锁时间
                    sharedManager.saveHdUnlockTime(body.getData().getHd_unlock_time());
                    // 保存允许解锁状态
                    sharedManager.saveAllowUnlock(body.getData().getAllow_unlock());

                    // Posted after the profile is saved, so subscribers read the updated data.
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS));
                    if (up == 1) {
                        if (sharedManager.getIsCertified() == 1) {
                            // 已认证
                            FindFriendsActivity.newInstance(mContext);
                        } else {
                            // 未认证
                            new VerifyBottomDialog(mContext).setListener(new VerifyBottomDialog.OnVerifyListener() {
                                @Override
                                public void onVerify() {
                                    VerifyAccountActivity.newInstance(mContext);
                                }
                            }).show();
                        }
                    } else {
                        // 主播不显示
                        CommonHelper.setViewVisibility(tv_start_looking_for, sharedManager.getIsBlogger() == 1 ? View.GONE : View.VISIBLE);
                    }
                }
                // Reset even when status or data is missing, so a failed reply does not block the
                // next interactive call.
                loading = false;
            }

            @Override
            public void onError(ApiException e) {
                if (up == 1) {
                    // Only the interactive call shows a toast on error.
                    showToast(e.getDisplayMessage());
                }
                loading = false;
            }
        });
    }

    /**
     * 请求免费私信条数
     */
    public void loadNewbieProfit() {
        // A status-true reply with null data hides the free-message panel. A status-false reply or
        // a network error leaves the panel as it was.
        apiRepository.getUserNewbieProfit2(new AppApiRepository.ResultCallback<BaseBean<UserNewbieProfitBean>>() {
            @Override
            public void onSuccess(BaseBean<UserNewbieProfitBean> body) {
                if (body.isStatu()) {
                    if (body.getData() != null) {
                        userNewbieProfitBean = body.getData();
                        CommonHelper.setViewVisibility(cl_free_msg, View.VISIBLE);
                        String leftChat = String.valueOf(userNewbieProfitBean.getLeft_chat());
                        String totalStr = getString(R.string.free_private_msg_left_s_tiao, leftChat);

                        // 定位数字所在位置
                        int startIndex = totalStr.indexOf(leftChat);
                        int endIndex = startIndex + leftChat.length();

                        // 创建 SpannableString
                        SpannableString spannableString = new SpannableString(totalStr);

                        // 添加 AbsoluteSizeSpan 设置字体大小 增加了一个参数，用于指定是否根据系统设置的字体大小因子动态调整字体大小 true会跟随系统字体大小而变化
                        spannableString.setSpan(new AbsoluteSizeSpan(14, true), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_free_msg.setText(spannableString);
                        if (userNewbieProfitBean.getLeft_time() > 0) {
                            CommonHelper.setViewVisibility(clockView, View.VISIBLE);
                            // left_time is in seconds and the clock takes milliseconds. Example:
                            // 90 seconds becomes 90000 ms; the stop listener hides the clock when
                            // it reaches zero.
                            clockView.setDownCountTime(userNewbieProfitBean.getLeft_time() * 1000);
                            clockView.setDownCountTimerListener(new MyClockView.DownCountTimerListener() {
                                @Override
                                public void stopDownCountTimer() {
                                    CommonHelper.setViewVisibility(clockView, View.GONE);
                                }
                            });
                            clockView.startDownCountTimer();
                        } else {
                            CommonHelper.setViewVisibility(clockView, View.GONE);
                        }
                    } else {
                        CommonHelper.setViewVisibility(cl_free_msg, View.GONE);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    public final void safeLoadCountries() {
        // Out-of-bounds errors while loading countries are dropped silently; any other exception
        // is printed. In both cases the chips keep whatever loadCountries had built before it
        // stopped.
        try {
            loadCountries();
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one marquee string from the system notices. Each item uses its text for the current
     * language code, or the "zh" text when that code is missing. Items with neither are skipped.
     */
    public final void loadSystemNotices() {
        if (apiRepository != null) {
            apiRepository.getSystemNotices(new AppApiRepository.ResultCallback<BaseBean<SystemNoticeBean>>() {
                @Override
                public void onSuccess(BaseBean<SystemNoticeBean> body) {
                    if (body.isStatu() && body.getData() != null) {
                        List<SystemNoticeBean.SystemNoticeItemBean> system_notice_list = body.getData().getList();
                        if (system_notice_list != null && !system_notice_list.isEmpty()) {
                            String languageCode = AppUtil.LanguageCode(mContext);
                            String content = "";
                            for (SystemNoticeBean.SystemNoticeItemBean systemNoticeItemBean : system_notice_list) {
                                Map<String, String> langMap = systemNoticeItemBean.getLang_list();
                                if (langMap != null) {
                                    if (langMap.containsKey(languageCode)) {
                                        String text = langMap.get(languageCode);
                                        // Notices are joined with three indentText copies, 18
                                        // non-breaking spaces. Example: texts "A" and "B" give
                                        // "A", the 18 spaces, then "B".
                                        content = (TextUtils.isEmpty(content) ? "" : content + indentText + indentText + indentText) + text;
                                    } else if (langMap.containsKey("zh")) {
                                        String text = langMap.get("zh");
                                        content = (TextUtils.isEmpty(content) ? "" : content + indentText + indentText + indentText) + text;
                                    }
                                }
                            }
                            // 文字不够一屏时，前后追加空白，使滚动能衔接
                            if (AppUtil.isTextShorterThanView(tv_notice_zoetrope, content) && !TextUtils.isEmpty(content)) {
                                // One indentText is added at each end only when the text is not
                                // empty and fits in the view.
                                content = indentText + content + indentText;
                            }
                            CommonHelper.setViewVisibility(cl_notice_zoetrope, !TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
                            tv_notice_zoetrope.setText(content);
                            // Selected after the text is set, as the marquee needs.
                            tv_notice_zoetrope.setSelected(true);
                        } else {
                            CommonHelper.setViewVisibility(cl_notice_zoetrope, View.GONE);
                        }
                    } else {
                        CommonHelper.setViewVisibility(cl_notice_zoetrope, View.GONE);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // Errors are both shown as a toast and hide the notice strip.
                    WKToast.show(e.getDisplayMessage());
                    CommonHelper.setViewVisibility(cl_notice_zoetrope, View.GONE);
                }
            });
        }
    }

    /**
     * Rebuilds the region chips right away using the new codes.
     */
    public void setCountryCodes(List<String> countryCodes) {
        this.countryCodes = countryCodes;
        // 更新国家数据
        safeLoadCountries();
    }

    /**
     * Rebuilds the region chip list in place and sets bellong_country. The branch depends on
     * AppUpdateManager.isOlderVersion for the saved and installed versions. Both branches keep
     * only MY (with an icon) and TW, placing the current country first. Example: country MY and
     * saved list [TW, MY, US] gives [MY, TW].
     */
    public final void loadCountries() {
        countries.clear();
        List<CountriesBean> filteredCountries = new ArrayList<>();
        Map<String, CountriesBean> countriesMap = new HashMap<>();
        // 确保 sharedManager 不为空
        if (sharedManager == null) {
            sharedManager = SharedManager.getInstance(mContext);
        }
        // 使用 sharedManager 获取国家信息
        List<CountriesBean> countriesBeanList = sharedManager.getCountries();
        if (countriesBeanList != null) {
            for (CountriesBean countriesBean : countriesBeanList) {
                // Saved countries keyed by code, so the newer-version branch can look up each code
                // in countryCodes.
                countriesMap.put(countriesBean.getCode(), countriesBean);
            }
        }
        // 版本比较
        String remoteVersion = OtherManager.getInstance(mContext).getVersion();
        String localVersion = AppUtil.getVersionName(mContext);
        boolean isOlderVersion = AppUpdateManager.isOlderVersion(remoteVersion, localVersion);
        if (isOlderVersion) {
            String belongingRegion = sharedManager.getBelongingRegion();
            if (!TextUtils.isEmpty(belongingRegion)) {
                try {
                    CountriesBean bellong_countriesBean = GsonUtils.fromJson(belongingRegion, CountriesBean.class);
                    if (bellong_countriesBean != null) {
                        bellong_country = bellong_countriesBean.getCode();
                    }
                } catch (Exception e) {
                }
            }
            // 默认选择所属区域（MY、TW）
            String country = sharedManager.getCountry();
            // Any value other than TW or MY is treated as MY for ordering.
            if (!"TW".equalsIgnoreCase(country) && !"MY".equalsIgnoreCase(country)) {
                // 默认选中MY
                country = "MY";
            }
            if (TextUtils.isEmpty(bellong_country)) {
                bellong_country = country;
            }
            // A belonging region outside MY and TW is replaced by the saved MY entry with an icon,
            // which is also stored as the new belonging region.
            if (!bellong_country.equalsIgnoreCase("MY") && !bellong_country.equalsIgnoreCase("TW")) {
                for (CountriesBean countriesBean : countriesBeanList) {
                    String code = countriesBean.getCode();
                    if ("MY".equalsIgnoreCase(code) && !TextUtils.isEmpty(countriesBean.getIcon())) {
                        String saveBelongingRegion = GsonUtils.toJson(countriesBean);
                        sharedManager.setSaveBelongingRegion(saveBelongingRegion);
                        bellong_country = countriesBean.getCode();
                        break;
                    }
                }
            }
            if (countriesBeanList != null) {
                for (CountriesBean countriesBean : countriesBeanList) {
                    String code = countriesBean.getCode();
                    String icon = countriesBean.getIcon();
                    // With TW as the current country, TW goes to index 0 and MY is appended;
                    // otherwise MY goes first and TW follows. Codes other than these two are
                    // skipped.
                    if ("TW".equalsIgnoreCase(country)) {
                        if ("TW".equalsIgnoreCase(code)) {
                            countries.add(0, countriesBean);
                        } else if ("MY".equalsIgnoreCase(code) && !TextUtils.isEmpty(icon)) {
                            countries.add(countriesBean);
                        }
                    } else {
                        if ("MY".equalsIgnoreCase(code) && !TextUtils.isEmpty(icon)) {
                            countries.add(0, countriesBean);
                        } else if ("TW".equalsIgnoreCase(code)) {
                            countries.add(countriesBean);
                        }
                    }

                }
            }
        } else {
            if (countryCodes != null) {
                for (String code : countryCodes) {
                    // Codes with no saved country are skipped, and the order of countryCodes is
                    // kept.
                    if (countriesMap.containsKey(code)) {
                        filteredCountries.add(countriesMap.get(code));
                    }
                }
                // When the codes leave out TW, the saved TW entry is still added but marked with
                // setCloseTw(true).
                if (!countryCodes.stream().anyMatch(code -> "TW".equalsIgnoreCase(code))) {
                    if (countriesMap.containsKey("TW")) {
                        CountriesBean twCountry = countriesMap.get("TW");
                        twCountry.setCloseTw(true);  // 如果没有，手动加一个TW标记
                        filteredCountries.add(twCountry);
                    }
                }
            }
            // An empty selection leaves the saved selected countries unchanged.
            if (!filteredCountries.isEmpty()) {
                // 将 filteredCountries 存储到 sharedManager 中
                sharedManager.setSelectCountries(filteredCountries);
            }
            // 从 sharedManager 获取国家和所属区域信息
            country = sharedManager.getCountry();
            String belongingRegion = sharedManager.getBelongingRegion();
            // Belonging-region rules: when countryCodes contains TW, the region's own code (or the
            // current country when no region is saved) is kept only if it is TW, otherwise MY;
            // without TW the region is always MY. Example: region US with TW enabled gives MY.
            if (!TextUtils.isEmpty(belongingRegion)) {
                try {
                    // countryCodes里包含“TW”时
                    if (countryCodes.stream().anyMatch(code -> "TW".equalsIgnoreCase(code))) {
                        CountriesBean bellong_countriesBean = GsonUtils.fromJson(belongingRegion, CountriesBean.class);
                        if (bellong_countriesBean != null) {
                            bellong_country = bellong_countriesBean.getCode();
                            if (!"TW".equalsIgnoreCase(bellong_country)) {
                                bellong_country = "MY";
                            }
                        }
                    } else {
                        bellong_country = "MY";
                    }
                } catch (Exception e) {
                }
            } else {
                // countryCodes里包含“TW”时
                if (countryCodes != null && countryCodes.stream().anyMatch(code -> "TW".equalsIgnoreCase(code))) {
                    bellong_country = country;
                    if (!"TW".equalsIgnoreCase(bellong_country)) {
                        bellong_country = "MY";
                    }
                } else {
                    bellong_country = "MY";
                }
            }
            // Same MY/TW ordering as the other branch, but drawn only from the filtered countries.
            for (CountriesBean countriesBean : filteredCountries) {
                String code = countriesBean.getCode();
                String icon = countriesBean.getIcon();
                if ("TW".equalsIgnoreCase(country)) {
                    if ("TW".equalsIgnoreCase(code)) {
                        countries.add(0, countriesBean);
                    } else if ("MY".equalsIgnoreCase(code) && !TextUtils.isEmpty(icon)) {
                        countries.add(countriesBean);
                    }
                } else {
                    if ("MY".equalsIgnoreCase(code) && !TextUtils.isEmpty(icon)) {
                        countries.add(0, countriesBean);
                    } else if ("TW".equalsIgnoreCase(code)) {
                        countries.add(countriesBean);
                    }
                }
            }
        }

        // The chip adapter shares the countries list, so this redraws the rebuilt list.
        notifyListChanged();
    }

    public final void updateFilter(boolean firstLoad, final int type, final String language) {
        // Only the label uses type. language is not read here, since the fields already hold the
        // new values.
        tv_selectBlogger.setText(type == 0 ? mContext.getString(R.string.all_blogger) : mContext.getString(R.string.online_blogger));
        // 根据筛选条件加载数据
        if (!firstLoad && refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    public final void loadRecommendList(HttpResultLoadState loadState) {
        // Posts the unread-count event before the recommendation request goes out.
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GET_SYSTEM_UNREAD_MSG_NUM));
        // 获取推荐用户列表
        if (apiRepository != null) {
            apiRepository.getBloggerFlowHomeRecommend(bloggerType, new AppApiRepository.ResultCallback<BaseBean<List<MakeFriendsInfo>>>() {
                @Override
                public void onSuccess(BaseBean<List<MakeFriendsInfo>> body) {
                    // A status-false reply keeps the previous recommandList, which loadMakeFriends
                    // will then place again.
                    if (body.isStatu() && body.getData() != null) {
                        // 清空并添加原始列表数据
                        recommandList.clear();
                        recommandList.addAll(body.getData());
                        // 设置推荐标志
                        for (MakeFriendsInfo info : recommandList) {
                            info.setIs_recommend(true);
                        }
                    }
                    // 加载完推荐列表后加载用户列表
                    loadMakeFriends(1, loadState);
                }

                @Override
                public void onError(ApiException e) {
                    // 出错时直接加载用户列表
                    loadMakeFriends(1, HttpResultLoadState.FISTLOAD);
                }
            });
        }
    }

    public final void loadMakeFriends(int page, HttpResultLoadState loadState) {
        // Page one re-enables load more, clears the no-more-data footer and empties userMap before
        // the request, so the new first page starts from nothing.
        if (page == 1) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.resetNoMoreData();
            }
            userMap.clear();
        }

        // Sent as an empty string unless the saved belonging region parses to a code other than
        // TW; an empty or unreadable region also sends "".
        String selectLanguage = "";

        // 获取所属区域信息
        String bellongCountry = sharedManager.getBelongingRegion();
        if (!TextUtils.isEmpty(bellongCountry)) {
            try {
                CountriesBean countriesBean = GsonUtils.fromJson(bellongCountry, CountriesBean.class);
                if (countriesBean != null) {
                    String code = countriesBean.getCode();
                    if (!"TW".equalsIgnoreCase(code)) {
                        selectLanguage = this.selectLanguage;
                    }
                }
            } catch (Exception e) {
            }
        }
        // 加载主播列表
        if (apiRepository != null) {
            apiRepository.getBloggerList3(page, bloggerType, selectLanguage, new AppApiRepository.ResultCallback<BaseBean<MakeFriendsUserBean>>() {
                @Override
                public void onSuccess(BaseBean<MakeFriendsUserBean> body) {
                    if (body.isStatu()) {
                        if (body.getData() == null) {
                            // Null data ends paging: first load or refresh turns load more off,
                            // and load-more marks no more data.
                            if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                if (refreshLayout != null) refreshLayout.setEnableLoadMore(false);
                            } else {
                                if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // Page one resets PAGE and infoList. With online-only filtering,
                            // recommendations that are offline (online 0) or asleep (issleep 1)
                            // are left out, and the page's users follow.
                            if (page == 1) {
                                PAGE = 1;
                                infoList.clear();
                                // 添加过滤后的推荐列表数据
                                if (recommandList != null && !recommandList.isEmpty()) {
                                    if (bloggerType == 1) {
                                        for (MakeFriendsInfo info : recommandList) {
                                            if (info.getOnline() != 0 && info.getIssleep() != 1) {
                                                infoList.add(info);
                                            }
                                        }
                                    } else {
                                        infoList.addAll(recommandList);
                                    }
                                }
                                infoList.addAll(body.getData().getInfo());
                                // 默认显示一个播放的
                                if (infoList != null) {
                                    // One of the first two entries is chosen at random as the
                                    // auto-playing card, and only if it has a cover video.
                                    // Example: five entries, play_index 1, and entry 1 has no
                                    // video means no card plays; a single entry always uses index
                                    // 0.
                                    int play_index = 0;
                                    if (infoList.size() > 1) {
                                        Random random = new Random();
                                        play_index = random.nextInt(2); // 0 或 1
                                    }
                                    for (int i = 0; i < infoList.size(); i++) {
                                        if (i == play_index) {
                                            // 找到播放项
                                            if (!TextUtils.isEmpty(infoList.get(i).getCover_video())) {
                                                infoList.get(i).setMust_playing(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // On page one, userMap is keyed by every entry in infoList,
                                // including the recommendation block, so a later page does not
                                // bring in a user who is already shown as a recommendation.
                                for (MakeFriendsInfo info : infoList) {
                                    String rongyunId = info.getRongyun_id();
                                    userMap.put(rongyunId, info);
                                }
                            } else {
                                // Later pages move PAGE forward and add only rongyun ids not
                                // already shown, so repeats are dropped.
                                PAGE++;
                                for (MakeFriendsInfo info : body.getData().getInfo()) {
                                    String rongyunId = info.getRongyun_id();
                                    if (userMap != null && !userMap.containsKey(rongyunId)) {
                                        userMap.put(rongyunId, info);
                                        infoList.add(info);
                                    }
                                }
                            }

                            // Recommends from the list reply are passed to
                            // RandomLists.insertRandomInRange with infoList and the bounds
                            // recommandList.size() and infoList.size(). Example: 3 recommendations
                            // and 20 entries give bounds 3 and 20. The result, not infoList,
                            // becomes the adapter's data.
                            List<MakeFriendsInfo> recommends = body.getData().getRecommends();
                            adapterUserList.clear();
                            // 将推荐数据随机插入列表
                            if (recommends != null) {
                                List<MakeFriendsInfo> list = RandomLists.insertRandomInRange(infoList, recommends, recommandList.size(), infoList.size());
                                adapterUserList.addAll(list);
                            } else {
                                adapterUserList.addAll(infoList);
                            }

                            // INVISIBLE, not GONE, hides the empty view while it keeps its place
                            // in the layout.
                            if (adapterUserList.isEmpty()) {
                                CommonHelper.setViewVisibility(emptyLayout, View.VISIBLE);
                                CommonHelper.setViewVisibility(recyclerView, View.GONE);
                            } else {
                                CommonHelper.setViewVisibility(emptyLayout, View.INVISIBLE);
                                CommonHelper.setViewVisibility(recyclerView, View.VISIBLE);
                            }
                            if (bloggerAdapter != null) {
                                bloggerAdapter.notifyDataSetChanged();
                            }

                            // isMore false shows no more data. After a first load or refresh the
                            // footer also stops following the last item.
                            if (body.getData().isMore()) {
                                if (refreshLayout != null) refreshLayout.finishLoadMore();
                            } else {
                                if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
                                if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                    if (refreshLayout != null) refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                }
                            }
                        }
                    } else {
                        // A status-false reply turns load more off on first load or refresh, or
                        // just ends the load-more spinner.
                        if (loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                            if (refreshLayout != null) refreshLayout.setEnableLoadMore(false);
                        } else {
                            if (refreshLayout != null) refreshLayout.finishLoadMore();
                        }
                    }
                    // Runs for every success reply, so the refresh spinner and progress dialog
                    // close whatever the status.
                    refreshLayout.finishRefresh();
                    dissprogressDialog();
                }

                @Override
                public void onError(ApiException e) {
                    // Errors close both spinners and the progress dialog after the toast; PAGE
                    // does not change.
                    showToast(e.getDisplayMessage());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    dissprogressDialog();
                }
            });
        }
    }

    private void initRecyclerView() {
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Zero durations make notifyDataSetChanged and notifyItemChanged redraw without animation.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        // The adapter holds adapterUserList itself, so later changes to that list reach the grid
        // once notified.
        bloggerAdapter = new BloggerAdapter(adapterUserList);
        recyclerView.setAdapter(bloggerAdapter);
    }

    public final void notifyListChanged() {
        // Does nothing until initRegionList has created the adapter.
        if (regionAdapter == null) return;
        try {
            // Out-of-bounds errors from the update are ignored silently; other exceptions
            // are printed.
            regionAdapter.notifyDataSetChanged();
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initRegionList() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        // Chips fill each row left to right and wrap onto new lines, stretched to the row height.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);  // 横向排列
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);           // 自动换行
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setAutoMeasureEnabled(true);
        rv_region.setLayoutManager(flexboxLayoutManager);
        rv_region.setClipToPadding(false);
        regionAdapter = new RegionAdapter(this, mContext, R.layout.layout_region_item, countries);
        rv_region.setAdapter(regionAdapter);
    }

    /**
     * One item type (0) using the home blogger card layout. convert binds status, picture, level,
     * language tags, the like button and call icons for each user.
     */
    public class BloggerAdapter extends BaseMultiItemQuickAdapter<MakeFriendsInfo, BaseViewHolder> {
        // The say-hello listeners reach the fragment through the adapter.
        public final HomeMakeFriends3Fragment fragment = HomeMakeFriends3Fragment.this;

        public BloggerAdapter(List<MakeFriendsInfo> data) {
            super(data);
            addItemType(0, R.layout.layout_home_blogger_item);
        }

        @SuppressLint("UnsafeOptInUsageError")
        @Override
        public void convert(@NonNull BaseViewHolder viewHolder, MakeFriendsInfo item) {
            // The position is taken at bind time and stored in the like listener, which uses it
            // later for notifyItemChanged.
            int position = getItemPosition(item);
            switch (item.getItemType()) {
                case 0:
                    ImageView iv_recommond_bg = viewHolder.getView(R.id.iv_recommond_bg);
                    StyleTextView stv_recommond = viewHolder.getView(R.id.stv_recommond);

                    LinearLayout ll_status = viewHolder.getView(R.id.ll_status);
                    TextView tv_status = viewHolder.getView(R.id.tv_status);

                    RoundImageView iv_picture = viewHolder.getView(R.id.iv_picture);
                    RoundedPlayerView videoPlayer = viewHolder.getView(R.id.video_player);
                    videoPlayer.setShutterBackgroundColor(Color.TRANSPARENT);

                    boolean recommend = item.isIs_recommend();
                    CommonHelper.setViewVisibility(iv_recommond_bg, recommend ? View.VISIBLE : View.GONE);
                    CommonHelper.setViewVisibility(stv_recommond, recommend ? View.VISIBLE : View.GONE);

                    int online = item.getOnline();
                    int call_status = item.getCall_status();
                    int issleep = item.getIssleep();
                    // The online flag, call status and sleep flag together decide the status
                    // label; the fourth argument is fixed at 1.
                    UserInfoDataUtil.setHomeBloggerOnlineStatus(mContext, online, call_status, 1, issleep, ll_status, tv_status);

                    String avatar = item.getAvatar();
                    String cover_img = item.getCover_img();
                    String cover_video = item.getCover_video();
                    String pictureUrl = !TextUtils.isEmpty(cover_img) ? cover_img : avatar;

                    // 优先使用封面，没有封面时使用头像
                    GlideImageLoad.loadNormalPicture(mContext, pictureUrl, iv_picture);
                    ImageView iv_country_qz = viewHolder.getView(R.id.iv_country_qz);
                    ViewShowUtil.setCountryQz(iv_country_qz, item.getNation());
                    viewHolder.getView(R.id.view_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fast double clicks, or a fragment with no activity or detached, are
                            // ignored; otherwise the profile request runs with source 1.
                            if (DoubleUtils.isFastDoubleClick() || getActivity() == null || isDetached()) {
                                return;
                            }
                            openUserProfile(item.getId(), 1);
                        }
                    });

                    // 设置昵称
                    TextView tvNickname = viewHolder.getView(R.id.tv_nickname);
                    TextView tvInfo = viewHolder.getView(R.id.tv_info);
                    ImageView ivIcon = viewHolder.getView(R.id.iv_icon);
                    TextView tvLevel = viewHolder.getView(R.id.tv_blogger_level);
                    TextView tvZh = viewHolder.getView(R.id.tv_zh);
                    TextView tvEn = viewHolder.getView(R.id.tv_en);
                    String nickName = item.getNickname();
                    // Age from the birthday plus the unit string. The info line joins it with a
                    // second birthday-based value, separated by " | ".
                    String age = DateUtil.getAgeByBirthday(item.getBirthday());
                    String ageText = age + getString(R.string.annum);
                    String areaText = DateUtil.getTime2Tower2(mContext, item.getBirthday());
                    tvNickname.setText(nickName);
                    tvInfo.setText(ageText + " | " + areaText);

                    float blogger_score = item.getBlogger_score();
                    // 获取主播等级信息
                    ivIcon.setImageResource(SaveJsonUtil.getHomeAnchorLevelIconRes(SaveJsonUtil.getAnchorLevelBean(mContext, blogger_score).getLevel()));
                    tvLevel.setText(SaveJsonUtil.getAnchorLevelName(mContext, blogger_score, bellong_country));
                    String chat_lang = item.getChat_lang();
                    // A comma means both language tags are shown; otherwise zh and en are matched
                    // by substring. A non-empty value that matches none of these hides both tags.
                    if (TextUtils.isEmpty(chat_lang)) {
                        // 都不显示
                        CommonHelper.setViewVisibility(tvZh, View.GONE);
                        CommonHelper.setViewVisibility(tvEn, View.GONE);
                    } else if (chat_lang.contains(",")) {
                        // 同时显示两个标识
                        CommonHelper.setViewVisibility(tvZh, View.VISIBLE);
                        CommonHelper.setViewVisibility(tvEn, View.VISIBLE);
                    } else if (chat_lang.contains("zh")) {
                        // 只显示中文标识
                        CommonHelper.setViewVisibility(tvZh, View.VISIBLE);
                        CommonHelper.setViewVisibility(tvEn, View.GONE);
                    } else if (chat_lang.contains("en")) {
                        // 只显示英文标识
                        CommonHelper.setViewVisibility(tvZh, View.GONE);
                        CommonHelper.setViewVisibility(tvEn, View.VISIBLE);
                    } else {
                        CommonHelper.setViewVisibility(tvZh, View.GONE);
                        CommonHelper.setViewVisibility(tvEn, View.GONE);
                    }

                    SVGAImageView iv_video = viewHolder.getView(R.id.iv_video);
                    SVGAImageView ivAudio = viewHolder.getView(R.id.iv_audio);
                    ImageView iv_love = viewHolder.getView(R.id.iv_love);
                    boolean isChatted = item.isIs_chatted();
                    // play_love_gif is set by sendLoveMessage on success and cleared here on the
                    // first bind, so the heart GIF plays once. Later binds show the plain loved or
                    // unloved icon.
                    if (item.isPlay_love_gif()) {
                        item.setPlay_love_gif(false);
                        GlideImageLoad.loadNormalGifOnePlay(mContext, R.mipmap.icon_take_a_photo_gif, iv_love);
                    } else {
                        iv_love.setImageResource(isChatted ? R.mipmap.icon_home_loved : R.mipmap.icon_home_unlove);
                    }

                    // The listener stores isChatted as it was at bind time. After a successful
                    // send, notifyItemChanged binds again, giving a listener with the new state.
                    iv_love.setOnClickListener(new SayHelloClickListener(this, item, isChatted, position));

                    updateCallIcons(item, iv_video, ivAudio);
                    break;
            }
        }
    }

    public void playMusicIfEnabled() {
        // Plays only when both the saved status is 1 and musicOn is true.
        if (OtherManager.getInstance(mContext).getHomepageMusicStatus() == 1 && musicOn) {
            if (ivMusic != null) {
                ivMusic.setImageResource(R.mipmap.icon_play_music1);
            }
            startMusic();
            startRotateAnimation();
            // Stopped right after starting when another tab is current, which also puts back the
            // stopped icon and cancels the rotation.
            if (HomeActivity.currentTabIndex != HomeActivity.TAB_INDEX_HOME) {
                stopMusic();
            }
        }
    }

    public void pauseMusic() {
        // pause keeps the playback position, so startMusic continues where it stopped.
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public void stopMusic() {
        if (ivMusic != null) {
            ivMusic.setImageResource(R.mipmap.icon_stop_music1);
        }
        pauseMusic();
        cancelRotateAnimation();
    }

    public void startMusic() {
        if (musicPlayer != null) {
            musicPlayer.start();
        }
    }

    public final void startRotateAnimation() {
        if (rotateAnimation == null) {
            // Turns 0 to 360 degrees about the icon's center in 3000 ms and repeats forever. The
            // animation is created once and reused.
            rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
        if (ivMusic != null) {
            ivMusic.startAnimation(rotateAnimation);
        }
    }

    public final void cancelRotateAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    public void prepareMusic(String musicFileName) {
        // The asset is read through a descriptor plus start offset and length. MediaPlayer lets
        // the caller close the descriptor once setDataSource returns, so try-with-resources closes
        // it after prepare.
        try (AssetFileDescriptor afd = mContext.getAssets().openFd(musicFileName)) {
            FileDescriptor sourceFD = afd.getFileDescriptor();

            if (musicPlayer == null) {
                musicPlayer = new android.media.MediaPlayer();
            } else if (musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }

            try {
                // reset clears any earlier source before it is set up again. prepare is
                // synchronous, and if it fails the error is printed and the player stays
                // unprepared.
                musicPlayer.reset();
                musicPlayer.setLooping(true);
                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                musicPlayer.setDataSource(sourceFD, afd.getStartOffset(), afd.getLength());
                musicPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initMusic() {
        // 准备音乐
        prepareMusic("music.mp3");
        // OtherManager 的 getHomepageMusicStatus() 为1说明音乐是开启的，否则就是关闭的
        if (OtherManager.getInstance(mContext).getHomepageMusicStatus() == 1) {
            musicOn = true;
            // 播放音乐
            playMusicIfEnabled();
        } else {
            musicOn = false;
            if (ivMusic != null) {
                ivMusic.setImageResource(R.mipmap.icon_stop_music1);
            }
        }
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
        // Any count above 0 shows the dot; zero or a negative count hides it.
        if (iv_unread != null) {
            if (count > 0) {
                CommonHelper.setViewVisibility(iv_unread, View.VISIBLE);
            } else {
                CommonHelper.setViewVisibility(iv_unread, View.GONE);
            }
        }
        // Each call also reloads the notices and rebuilds the banner.
        loadNotices();
    }

    public final void openUserProfile(int userId, int from) {
        if (apiRepository != null) {
            // Fetches the profile with the given source value. Black type 2 shows the blocked
            // toast; any other value opens BloggerInfoDialog with the child fragment manager and
            // this repository.
            apiRepository.getUserMaterial2(String.valueOf(userId), from, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
                @Override
                public void onSuccess(BaseBean<PersonalInfoBean> body) {
                    if (body.isStatu() && body.getData() != null && body.getData().getInfo() != null) {
                        PersonalInfoBean personalInfoBean = body.getData();
                        if (personalInfoBean != null) {
                            InfoBean infoBean = personalInfoBean.getInfo();
                            if (infoBean != null) {
                                int blackType = infoBean.getBlack_type();
                                if (blackType == 2) { // 拉黑
                                    WKToast.show(mContext.getString(R.string.you_have_been_blocked));
                                    return;
                                }
                                BloggerInfoDialog bloggerInfoDialog = new BloggerInfoDialog(mContext, userId, personalInfoBean, getChildFragmentManager());
                                bloggerInfoDialog.setService(apiRepository);
                                bloggerInfoDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    public final void sendLoveMessage(String rongyun_id, MakeFriendsInfo item, int position) {
        // Checked before anything is sent; a missing rongyun id or a detached fragment skips the
        // message.
        if (TextUtils.isEmpty(rongyun_id) || getActivity() == null || isDetached() || !isAdded()) {
            return;
        }
        // 检查IMCenter实例是否可用
        if (IMCenter.getInstance() == null) {
            WKToast.show("消息服务初始化中，请稍后再试");
            return;
        }
        try {
            String[] loveMessages = mContext.getResources().getStringArray(R.array.home_love_message);
            Random random = new Random();
            // An empty message array makes nextInt throw, which the catch prints.
            int randomIndex = random.nextInt(loveMessages.length);
            TextMessage textMessage = TextMessage.obtain(loveMessages[randomIndex]);
            Message message = Message.obtain(rongyun_id, Conversation.ConversationType.PRIVATE, textMessage);
            IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    if (getActivity() == null || isDetached()) {
                        return;
                    }
                    // On success the card is marked chatted and set to play the heart GIF once,
                    // then that one position is bound again.
                    item.setIs_chatted(true);
                    item.setPlay_love_gif(true);
                    if (bloggerAdapter != null) {
                        bloggerAdapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    if (getActivity() == null || isDetached()) {
                        return;
                    }
                    // On error the item is not changed; the card is bound again with its old
                    // state.
                    if (bloggerAdapter != null) {
                        bloggerAdapter.notifyItemChanged(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void updateCallIcons(MakeFriendsInfo item, SVGAImageView iv_video, SVGAImageView ivAudio) {
        // Call status 1 or 2 shows both call icons as unavailable. Otherwise a switch value of 0
        // enables each call type, and a discount, where new_fee is below old_fee, swaps the static
        // icon for a looping SVGA animation.
        int call_status = item.getCall_status();
        int video_switch = item.getVideo_switch();//视频开关：0=开启
        int audio_switch = item.getAudio_switch();//语音开关：0=开启
        if (OtherManager.getInstance(mContext).getHideAudio() == 1) {
            CommonHelper.setViewVisibility(ivAudio, View.GONE);
        } else {
            CommonHelper.setViewVisibility(ivAudio, View.VISIBLE);
        }
        boolean audioDiscount = false;
        boolean videoDiscount = false;
        if (item.getFees()!=null){
            if (item.getFees().getChat_fee()!=null) {
                int diamond_fee = item.getFees().getChat_fee().getNew_fee();
                int original_fee = item.getFees().getChat_fee().getOld_fee();
            }
            // Example: video new_fee 30 and old_fee 40 is a discount, while equal fees are not. A
            // missing fee object means no discount.
            videoDiscount = item.getFees().getVideo_fee()!=null && item.getFees().getVideo_fee().getNew_fee() < item.getFees().getVideo_fee().getOld_fee();
            audioDiscount = item.getFees().getVoice_fee()!=null && item.getFees().getVoice_fee().getNew_fee() < item.getFees().getVoice_fee().getOld_fee();
        }

        if (call_status == 1 || call_status == 2) {//通话中时不能视频语音通话
            if (iv_video != null) {
                iv_video.setImageResource(R.mipmap.icon_home_can_not_video);
            }
            if (ivAudio != null) {
                ivAudio.setImageResource(R.mipmap.icon_home_can_not_audio);
            }
        } else {
            if (video_switch == 0) {//视频表示可以视频通话
                if (videoDiscount) {
                    // 视频通话打折
                    if (svgaplayVideo != null) {
                        // 使用SVGAUtil播放动画
                        iv_video.setLoops(0);
                        iv_video.setFillMode(SVGAImageView.FillMode.Clear);
                        svgaplayVideo.startAnimation(iv_video, null);
                    } else {
                        // 使用原来的方式播放动画
                        iv_video.setLoops(0);
                        iv_video.setClearsAfterDetached(true);
                        iv_video.setFillMode(SVGAImageView.FillMode.Clear);
                        SVGAParser parser = SVGAParser.Companion.shareParser();
                        parser.decodeFromAssets("discountvideo.svga", new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                iv_video.setImageDrawable(drawable);
                                iv_video.startAnimation();
                            }

                            @Override
                            public void onError() {

                            }
                        }, null);
                    }
                } else {
                    if (iv_video != null) {
                        iv_video.setImageResource(R.mipmap.icon_home_can_video);
                    }
                }
            } else {
                if (iv_video != null) {
                    iv_video.setImageResource(R.mipmap.icon_home_can_not_video);
                }
            }
            if (audio_switch == 0) {//音频表示可以语音通话
                if (audioDiscount) {
                    // 音频通话打折
                    if (svgaplayAudio != null) {
                        // 使用SVGAUtil播放动画
                        ivAudio.setLoops(0);
                        ivAudio.setFillMode(SVGAImageView.FillMode.Clear);
                        svgaplayAudio.startAnimation(ivAudio, null);
                    } else {
                        // 使用原来的方式播放动画
                        ivAudio.setLoops(0);
                        ivAudio.setClearsAfterDetached(true);
                        ivAudio.setFillMode(SVGAImageView.FillMode.Clear);
                        SVGAParser parser = SVGAParser.Companion.shareParser();
                        parser.decodeFromAssets("discountvoice.svga", new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                ivAudio.setImageDrawable(drawable);
                                ivAudio.startAnimation();
                            }

                            @Override
                            public void onError() {

                            }
                        }, null);
                    }
                } else {
                    if (ivAudio != null) {
                        ivAudio.setImageResource(R.mipmap.icon_home_can_audio);
                    }
                }
            } else {
                if (ivAudio != null) {
                    ivAudio.setImageResource(R.mipmap.icon_home_can_not_audio);
                }
            }
        }
    }

    public final void showNoticeDialog(List<NotificationBean> mList, int position) {
        // An empty list shows no dialog.
        if (!mList.isEmpty()) {
            NoticeDialog dialog = new NoticeDialog(mContext, mList, position);
            dialog.show();
        }
    }

    // 释放所有动画资源
    private void releaseResources() {
        // 释放 Glide 加载的 GIF 资源
        GlideImageLoad.releaseGif(mContext.getApplicationContext(), svgaImageView);

        // The shared SVGA players are paused rather than replaced.
        if (svgaplayVideo != null) {
            svgaplayVideo.setPaused(true);
        }
        if (svgaplayAudio != null) {
            svgaplayAudio.setPaused(true);
        }
        if (svgaplay != null) {
            svgaplay.setPaused(true);
        }
    }

    // 爱心按钮点击监听
    private class SayHelloClickListener implements View.OnClickListener {
        private WeakReference<BloggerAdapter> adapterRef;
        private MakeFriendsInfo item;
        private boolean isChatted;
        private int position;

        public SayHelloClickListener(BloggerAdapter adapter, MakeFriendsInfo item, boolean isChatted, int position) {
            this.adapterRef = new WeakReference<>(adapter);
            this.item = item;
            this.isChatted = isChatted;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (DoubleUtils.isFastDoubleClick()) return;
            BloggerAdapter adapter = adapterRef.get();
            if (adapter == null || !isAdded()) return;
            if (!isChatted) {
                sendLoveMessage(item.getRongyun_id(), item, position);
            }
        }
    }

}
