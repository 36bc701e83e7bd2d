/*
 * Shows a user's profile page: the user id comes from the launching intent, and comparing it with
 * the stored login id decides between the owner's view (edit and add photo) and a visitor's view
 * (follow, chat, appointment, report and block). Every refresh goes through loadData, which swaps
 * the status layout and, once the profile arrives, stores it in personalInfo and rebuilds the
 * tabs, the photo banner with its thumbnail strip, the buttons and the header text. Click
 * handlers, the app bar listener and the dialogs all read that shared personalInfo. Most handlers
 * check it for null, because it stays null until the first successful load. EventBus album and
 * attribute events trigger a reload, and follow and block results are broadcast the same way.
 */
package com.jallalor.trimo.ui.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.social.AppApiRepository;
import app.dialog.AppointmentDialog;
import org.greenrobot.eventbus.Subscribe;
import com.zhpan.bannerview.BaseViewHolder;
import app.im.RongImManager;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.model.RadarData;
import com.jallalor.trimo.ui.fragment.PersonalInfoDataFragment;
import com.jallalor.trimo.ui.fragment.PersonalInfoDynamicFragment;
import com.jallalor.trimo.ui.square.Report2Activity;
import com.jallalor.trimo.widget.SquareImageView;
import com.jallalor.trimo.widget.abilitymapview.RadarView;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

import androidx.core.content.ContextCompat;

/**
 * 个人资料
 */
public class PersonalInformationActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Flag passed to setFollow to follow. followUser compares only against this value, so any
     * other flag, such as CODE_FOLLOWED, takes the unfollow path for the progress text, the new
     * pick state and the event sent.
     */
    private static final int CODE_FOLLOW = 1;
    private static final int CODE_FOLLOWED = 3;
    /**
     * Intent extra key written by start and read in initData(Bundle). If the extra is missing,
     * userId reads back as 0.
     */
    private static final String PARAM_USER_ID = "userId";

    /**
     * Created in initData(Bundle), added as a lifecycle observer there and removed in onDestroy.
     * Every network request on this page goes through it.
     */
    public AppApiRepository apiClient;
    /**
     * Built on the first tap of the block action and reused afterwards, so its listener and texts
     * are set only once.
     */
    public CommonDialog maskDialog;
    /**
     * Built on first use with the personalInfo current at that moment. A later reload replaces the
     * field but not the object this dialog already holds.
     */
    public AppointmentDialog appointmentDialog;
    public int userId;
    /**
     * True when the stored login id string equals String.valueOf(userId). For example, a stored
     * "1024" and an extra of 1024 give true, which switches the page to its owner layout.
     */
    public boolean isSelf = false;
    /**
     * Null until the first successful load, then replaced by each later successful load. Handlers
     * that can run before that check it for null first.
     */
    public PersonalInfoBean personalInfo;
    public WkRelativeLayout contentLayout;
    public BannerViewPager<PhotoBean> bannerPager;
    public MagicIndicator magicIndicator;
    public MagicIndicator bannerIndicator;
    public ViewPager viewPager;
    /**
     * Tab titles from a string array resource. Their count is the number of titles
     * initTabIndicator draws over viewPager.
     */
    public List<String> tags = null;
    public AppBarLayout appBarLayout;
    public LinearLayout titleBarLayout;
    /**
     * titleBar and statusBarView form the plain bar shown while loading, empty or failed, so the
     * page still has a back button with no content. loadData hides them once the profile loads.
     */
    public View titleBar;
    public View statusBarView;
    public ImageView backButton;
    public TextView titleUserName;
    /**
     * followFrame and its two children sit in the collapsing title bar, while attentFrame and its
     * children sit in the header. followUser and initData() keep both pairs showing the same
     * follow state.
     */
    public FrameLayout followFrame;
    public LinearLayout followedLayout;
    public LinearLayout followLayout;
    public FrameLayout moreFrame;
    public TextView editText;
    public PersonalInfoDataFragment dataFragment;
    public PersonalInfoDynamicFragment dynamicFragment;
    public SquareImageView emptyPhoto;
    public FrameLayout attentFrame;
    public LinearLayout attentedLayout;
    public LinearLayout attentLayout;
    /**
     * Feeds both the banner and the thumbnail strip. It is only ever assigned a new ArrayList,
     * which is why the album editor call can cast it to ArrayList.
     */
    public List<PhotoBean> photos;
    public TextView nameText;
    public ShapeableImageView statusImage;
    public TextView statusText;
    public TextView idText;
    public ImageView copyButton;
    public ImageView certificationImage;
    public TextView ageText;
    public TextView addressText;
    public RadarView radarView;
    public LinearLayout bottomLayout;
    public LinearLayout chatLayout;
    public LinearLayout dateLayout;

    /**
     * Launches the page for the given user id, which initData(Bundle) reads back under
     * PARAM_USER_ID.
     */
    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, PersonalInformationActivity.class);
        intent.putExtra(PARAM_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_personal_information;
    }

    /**
     * Starts with dark status bar icons because the plain light title bar is shown during loading.
     * A white navigation bar with dark icons is set only on devices that support dark navigation
     * icons.
     */
    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        setImmersionDarkFont(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered here so onMessageEvent receives reload events. onDestroy unregisters it.
        EventBusUtils.register(this);
        apiClient = new AppApiRepository();
        getLifecycle().addObserver(apiClient);
        userId = getIntent().getIntExtra(PARAM_USER_ID, 0);
        // isSelf is fixed for the lifetime of the activity. Every later owner-versus-visitor
        // branch reads it, including getCount of the photo strip.
        isSelf = SharedManager.getInstance(mContext).getUser_Id().equals(String.valueOf(userId));
        tags = Arrays.asList(getResources().getStringArray(R.array.personal_info_tag));
    }

    @Override
    public void initView() {
        // Finds and wires every view, then starts the first load. The fields read here, apiClient,
        // isSelf and tags, come from initData(Bundle), so that method must already have run.
        contentLayout = findViewById(R.id.wkRelativeLayout);
        // The status layout's retry action simply repeats the full load.
        contentLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });
        // The offset listener registered here reads titleBarLayout, followFrame and titleUserName,
        // which initTitleBar assigns on the next line. The listener reads them only when it fires,
        // not when it is registered.
        initAppBar();
        // title
        initTitleBar();
        emptyPhoto = findViewById(R.id.siv_empty_photo);
        // banner
        initBanner();
        attentFrame = findViewById(R.id.fl_attent);
        attentedLayout = findViewById(R.id.ll_attented);
        attentedLayout.setOnClickListener(this);
        attentLayout = findViewById(R.id.ll_attent);
        attentLayout.setOnClickListener(this);
        nameText = findViewById(R.id.tv_name);
        statusImage = findViewById(R.id.riv_status);
        statusText = findViewById(R.id.tv_status);
        idText = findViewById(R.id.tv_id);
        copyButton = findViewById(R.id.iv_copy);
        copyButton.setOnClickListener(this);
        certificationImage = findViewById(R.id.iv_certification);
        ageText = findViewById(R.id.tv_age);
        addressText = findViewById(R.id.tv_address);

        // 能力图
        initRadar();
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        // The tab indicator takes its title count from tags, so tags must be filled before this
        // call.
        initTabIndicator();
        initBottomBar();
        // 加载数据
        loadData();
    }

    /**
     * 获取资料
     */
    private void loadData() {
        // Each call resets to the loading state with the plain title bar and dark status icons. A
        // success with status true and non-null info switches to the photo header with light icons
        // and fills the page via the private initData(). Status true with missing data or info
        // shows the empty state, status false shows the failure state, and a network error shows a
        // toast plus the network error state.
        contentLayout.loadState();
        setImmersionDarkFont(true);
        CommonHelper.setViewVisibility(statusBarView, View.VISIBLE);
        CommonHelper.setViewVisibility(titleBar, View.VISIBLE);
        apiClient.getUserMaterial2(String.valueOf(userId), 0, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> result) {
                if (result.isStatu()) {
                    // A response that succeeds but carries no profile counts as empty rather than
                    // as failed, so the user sees the no-data view.
                    if (result.getData() == null || result.getData().getInfo() == null) {
                        contentLayout.loadNoData();
                    } else {
                        contentLayout.loadSuccess();
                        // Light status bar icons over the photo header, paired with hiding the
                        // plain bar on the next two lines.
                        setImmersionDarkFont(false);
                        CommonHelper.setViewVisibility(statusBarView, View.GONE);
                        CommonHelper.setViewVisibility(titleBar, View.GONE);
                        personalInfo = result.getData();
                        // Calls the private no-argument overload, not the lifecycle
                        // initData(Bundle). It rebuilds fragments, the banner and all text on
                        // every successful load.
                        initData();
                    }
                } else {
                    contentLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                contentLayout.loadNetError();
            }
        });
    }

    /**
     * 初始化AppBar
     */
    private void initAppBar() {
        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarLayout.getTotalScrollRange();
                // verticalOffset runs from 0 when fully expanded down to minus the total scroll
                // range when fully collapsed. With a range of 600 px, an offset of -600 counts as
                // collapsed and -599 does not.
                if (verticalOffset <= -appBarLayout.getTotalScrollRange()) {
                    // AppBar完全折叠,显示标准标题栏
                    titleBarLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
                    // Only visitors see the follow buttons in the collapsed bar. Which one shows
                    // follows personalInfo.isPick().
                    if (!isSelf) {
                        CommonHelper.setViewVisibility(followFrame, View.VISIBLE);
                        if (personalInfo.isPick()) {
                            CommonHelper.setViewVisibility(followLayout, View.GONE);
                            CommonHelper.setViewVisibility(followedLayout, View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(followedLayout, View.GONE);
                            CommonHelper.setViewVisibility(followLayout, View.VISIBLE);
                        }
                    }
                    CommonHelper.setViewVisibility(titleUserName, View.VISIBLE);
                } else {
                    // AppBar未完全折叠
                    titleBarLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.black50));
                    // While the bar is not fully collapsed, the follow buttons are hidden for
                    // everyone. The name is made INVISIBLE rather than GONE, so the title bar
                    // keeps its layout space.
                    CommonHelper.setViewVisibility(followFrame, View.GONE);
                    CommonHelper.setViewVisibility(titleUserName, View.INVISIBLE);
                }
            }
        });
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.layout_titlebar);
        statusBarView = findViewById(R.id.viewStatusBar);
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both spacer views get the system status bar height, so the plain bar and the collapsing
        // bar each begin below the status bar.
        statusBarParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBarView.setLayoutParams(statusBarParams);
        titleBarLayout = findViewById(R.id.ll_titlebar);
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(params);
        backButton = findViewById(R.id.iv_go_back);
        backButton.setOnClickListener(this);
        titleUserName = findViewById(R.id.tv_user_name);
        followFrame = findViewById(R.id.fl_follow);
        followedLayout = findViewById(R.id.ll_followed);
        followedLayout.setOnClickListener(this);
        followLayout = findViewById(R.id.ll_follow);
        followLayout.setOnClickListener(this);
        moreFrame = findViewById(R.id.fl_more);
        moreFrame.setOnClickListener(this);
        editText = findViewById(R.id.tv_edit);
        editText.setOnClickListener(this);
    }

    private void setImmersionDarkFont(boolean isDarkFont) {
        // Skips the call while mImmersionBar is still unset. init() re-applies the bar settings,
        // so the font change takes effect immediately.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isDarkFont, 0.2f);
            mImmersionBar.init();
        }
    }

    /**
     * The title bar and header follow buttons share two cases. Each request fires only when
     * personalInfo agrees with the tapped button: tapping a followed button while isPick is true
     * sends CODE_FOLLOWED, and a tap that does not match the current state does nothing. The null
     * checks cover taps made before the profile has loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                onBackPressed();
                break;
            case R.id.ll_followed:
            case R.id.ll_attented:
                if (personalInfo != null && personalInfo.isPick()) {
                    followUser(CODE_FOLLOWED);
                }
                break;
            case R.id.ll_follow:
            case R.id.ll_attent:
                if (personalInfo != null && !personalInfo.isPick()) {
                    followUser(CODE_FOLLOW);
                }
                break;
            case R.id.iv_copy:
                // Copies only a non-empty code, so an empty id shows no success toast.
                if (personalInfo != null && !TextUtils.isEmpty(personalInfo.getInfo().getCode())) {
                    DeviceUtil.copyString2Clipbord(mContext, personalInfo.getInfo().getCode());
                    showToast(getString(R.string.successful_replication));
                }
                break;
            case R.id.tv_edit:
                // 跳转资料编辑
                EditDataActivity.newInstance(mContext);
                break;
            case R.id.ll_chat: {
                if (personalInfo != null) {
                    // Opens a private chat using the profile's rongyunid as the target and its
                    // nickname as the title.
                    RongImManager.getInstance().startPrivateChat(mContext, personalInfo.getInfo().getRongyunid(), personalInfo.getInfo().getNickname());
                }
                break;
            }
            case R.id.ll_date: {
                // The date button lives in bottomLayout, which initData() shows only for visitors.
                showAppointmentDialog();
                break;
            }
            case R.id.fl_more:
                showMoreMenu(moreFrame);
                break;
        }
    }

    /**
     * Runs on the main thread, so loadData can update views directly. Any event code other than
     * the three album and attribute codes is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.EDIT_PHOTO_ALBUM:
            case EventBusConfig.DELETE_PHOTO_ALBUM:
            case EventBusConfig.EDIT_ATTR:
                // 收到这些事件后重新加载资料
                loadData();
                break;
        }
    }

    public final void initRadar() {
        radarView = findViewById(R.id.radarView);
        List<RadarData> list = new ArrayList<>();
        list.add(new RadarData(getString(R.string.match), 30));
        list.add(new RadarData(getString(R.string.intimacy), 40));
        list.add(new RadarData(getString(R.string.be_familiar_with), 50));
        radarView.setDataList(list);
    }

    /**
     * Hooks the chat and appointment buttons in the visitor-only bottom bar to onClick.
     */
    public final void initBottomBar() {
        bottomLayout = findViewById(R.id.ll_bottom);
        chatLayout = findViewById(R.id.ll_chat);
        chatLayout.setOnClickListener(this);
        dateLayout = findViewById(R.id.ll_date);
        dateLayout.setOnClickListener(this);
    }

    /**
     * Fills the page from personalInfo in a fixed order: fragments, photos, buttons for owner or
     * visitor, then header text. It needs a non-null personalInfo with non-null info, which
     * loadData guarantees before calling it.
     */
    private void initData() {
        // 资料、动态
        initFragments();
        // 照片
        if (personalInfo.getPhotos() == null) {
            // With no photo data, the banner is replaced by a placeholder. The owner still gets a
            // strip holding only the add tile (count 0 + 1 = 1), while visitors get no strip.
            CommonHelper.setViewVisibility(bannerPager, View.GONE);
            CommonHelper.setViewVisibility(emptyPhoto, View.VISIBLE);
            if (isSelf) {
                photos = new ArrayList<>();
                initPhotoTabs();
            } else {
                CommonHelper.setViewVisibility(bannerIndicator, View.GONE);
            }

        } else {
            photos = new ArrayList<>();
            // photo1 always comes first, and photo2 is appended only when isIsfans is true. For
            // example, 3 photo1 and 2 photo2 entries give 5 banner pages for a fan but 3 for
            // anyone else.
            if (personalInfo.getPhotos().getPhoto1() != null) {
                photos.addAll(personalInfo.getPhotos().getPhoto1());
            }
            if (personalInfo.isIsfans() && personalInfo.getPhotos().getPhoto2() != null) {
                photos.addAll(personalInfo.getPhotos().getPhoto2());
            }
            CommonHelper.setViewVisibility(bannerPager, View.VISIBLE);
            CommonHelper.setViewVisibility(emptyPhoto, View.GONE);
            // The banner goes up before the strip. Both read the photos list just built.
            setupBannerItems();
            initPhotoTabs();
        }
        // 关注、封禁、编辑
        if (isSelf) {
            // followFrame stays hidden for every viewer here. Only the app bar listener shows it,
            // and only for visitors once the bar fully collapses.
            CommonHelper.setViewVisibility(followFrame, View.GONE);
            CommonHelper.setViewVisibility(moreFrame, View.GONE);
            CommonHelper.setViewVisibility(editText, View.VISIBLE);

            CommonHelper.setViewVisibility(attentFrame, View.GONE);
            CommonHelper.setViewVisibility(bottomLayout, View.GONE);
        } else {
            CommonHelper.setViewVisibility(followFrame, View.GONE);
            CommonHelper.setViewVisibility(moreFrame, View.VISIBLE);
            CommonHelper.setViewVisibility(editText, View.GONE);

            CommonHelper.setViewVisibility(attentFrame, View.VISIBLE);
            CommonHelper.setViewVisibility(bottomLayout, View.VISIBLE);
            // Both follow button pairs are set from isPick, so the title bar and header start in
            // the same state.
            if (personalInfo.isPick()) {
                CommonHelper.setViewVisibility(followedLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(followLayout, View.GONE);
                CommonHelper.setViewVisibility(attentedLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(attentLayout, View.GONE);
            } else {
                CommonHelper.setViewVisibility(followedLayout, View.GONE);
                CommonHelper.setViewVisibility(followLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(attentedLayout, View.GONE);
                CommonHelper.setViewVisibility(attentLayout, View.VISIBLE);
            }
        }
        // 基本信息
        CommonHelper.setViewVisibility(titleUserName, View.INVISIBLE);
        titleUserName.setText(personalInfo.getInfo().getNickname());
        nameText.setText(personalInfo.getInfo().getNickname());
        // An online value of exactly 1 gives the green online style. Any other value, including
        // unknown ones, shows offline in grey.
        if (personalInfo.getInfo().getOnline() == 1) {
            statusImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_34b749));
            statusText.setTextColor(ContextCompat.getColor(mContext, R.color.color_34b749));
            statusText.setText(getString(R.string.online));
        } else{
            statusImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_979b98));
            statusText.setTextColor(ContextCompat.getColor(mContext, R.color.color_979b98));
            statusText.setText(getString(R.string.off_line));
        }
        idText.setText(personalInfo.getInfo().getCode());
        if (personalInfo.getInfo().getCertified() == 1) {
            certificationImage.setImageResource(R.mipmap.ic_certification);
        } else {
            certificationImage.setImageResource(R.mipmap.ic_uncertification);
        }
        // Sex 1 and 2 pick the boy or girl badge background. Any other value hides the badge,
        // though its text is still set below.
        if (personalInfo.getInfo().getSex() == 1) {
            CommonHelper.setViewVisibility(ageText, View.VISIBLE);
            ageText.setBackgroundResource(R.mipmap.bg_boy);
        } else if (personalInfo.getInfo().getSex() == 2) {
            CommonHelper.setViewVisibility(ageText, View.VISIBLE);
            ageText.setBackgroundResource(R.mipmap.bg_girl);
        } else {
            CommonHelper.setViewVisibility(ageText, View.GONE);
        }
        // The age is derived from the birthday by DateUtil, not sent by the server.
        ageText.setText(DateUtil.getAgeByBirthday(personalInfo.getInfo().getBirthday()));
        addressText.setText(personalInfo.getInfo().getCity());
    }

    /**
     * Creates new data and dynamic fragments and a new adapter on every successful load. An
     * offscreen limit of 2 keeps both pages alive while switching, so neither is rebuilt when the
     * user moves between tabs.
     */
    private void initFragments() {
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();
        dataFragment = new PersonalInfoDataFragment();
        dataFragment.bindData(isSelf, personalInfo);
        fragments.add(dataFragment);
        dynamicFragment = new PersonalInfoDynamicFragment();
        dynamicFragment.setUserInfo(userId, personalInfo);
        fragments.add(dynamicFragment);
        FragmentViewPagerAdapter fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentViewPagerAdapter);
    }

    /**
     * The banner is made square from the screen width. On a 1080 px wide screen, the banner is
     * 1080 by 1080 px.
     */
    private void initBanner() {
        bannerPager = findViewById(R.id.banner_view);
        bannerPager.setLifecycleRegistry(getLifecycle());
        // 宽高相等
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerPager.getLayoutParams();
        params.height = params.width = DeviceUtil.getScreenWidth(this);
        // Forwards each ViewPager2 scroll state, offset and selection to bannerIndicator, so the
        // thumbnail strip moves with the banner. bannerIndicator is assigned after this
        // registration, which works because the callbacks only run later.
        bannerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                bannerIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                bannerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                bannerIndicator.onPageSelected(position);
            }
        });
        bannerIndicator = findViewById(R.id.magic_indicator_banner);
    }

    /**
     * Auto-plays every 4000 ms with a 1200 ms slide and loops. The banner's built-in indicator is
     * drawn in transparent colours, so only the thumbnail strip marks the current page.
     * create(photos) binds the list as it stands at this call.
     */
    private void setupBannerItems() {
        bannerPager.setAutoPlay(true)
                .setCanLoop(true)
                .setInterval(4000)
                .setScrollDuration(1200)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(getResources().getDimensionPixelOffset(R.dimen.dp_9))
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.dp_4), getResources().getDimensionPixelOffset(R.dimen.dp_20))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent))
                .setAdapter(new BaseBannerAdapter<PhotoBean>() {

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.personal_info_banner_item;
                    }

                    @Override
                    public void bindData(BaseViewHolder<PhotoBean> baseViewHolder, PhotoBean photoBean, int position, int pageSize) {
                        // Each page loads its photo's image URL center-cropped into the item
                        // layout's ImageView.
                        ImageView imageView = (ImageView) baseViewHolder.findView(R.id.iv_banner);
                        GlideImageLoad.loadCenterCropImage(mContext, photoBean.getImage(), imageView);
                    }
                })
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {
                        // The URLs are collected in photo order so that position in the preview
                        // is the tapped banner page.
                        ArrayList<String> images = new ArrayList<>();
                        for (PhotoBean photo : photos) {
                            images.add(photo.getImage());
                        }
                        PictureSelectorUtil.showPhotoViewPreview(mContext, images, position, false);
                    }
                })
                .create(photos);
    }

    /**
     * 初始化照片指示器
     */
    public final void initPhotoTabs() {
        // The owner gets one extra add tile after the photos while holding fewer than 8. For
        // example, 5 photos give 6 tiles with the add tile at index 5, while 8 photos give 8 tiles
        // and none to add. Visitors always get exactly photos.size() tiles.
        CommonHelper.setViewVisibility(bannerIndicator, View.VISIBLE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                if (isSelf && photos.size() < 8) {
                    return photos.size() + 1;
                }
                return photos.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 25.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // The line indicator is transparent. The selected thumbnail is marked by its kuang
                // frame view instead, which onSelected and onDeselected toggle.
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                titleView.setContentView(R.layout.personal_info_banner_title);
                ShapeableImageView imageView = titleView.findViewById(R.id.siv_photo);
                ImageView kuang = titleView.findViewById(R.id.iv_kuang);
                ImageView add = titleView.findViewById(R.id.iv_add);
                // The tile at index photos.size() exists only for the owner, as the add tile, with
                // no photo loaded into it.
                if (isSelf && index == photos.size()) {
                    CommonHelper.setViewVisibility(imageView, View.GONE);
                    CommonHelper.setViewVisibility(kuang, View.INVISIBLE);
                    CommonHelper.setViewVisibility(add, View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(imageView, View.VISIBLE);
                    CommonHelper.setViewVisibility(kuang, View.VISIBLE);
                    CommonHelper.setViewVisibility(add, View.GONE);
                    GlideImageLoad.loadCenterCropImage(mContext, photos.get(index).getImage(), imageView);
                    // Before any selection callback arrives, only the first thumbnail shows its
                    // frame, matching the banner's first page.
                    if (index == 0) {
                        CommonHelper.setViewVisibility(kuang, View.VISIBLE);
                    } else {
                        CommonHelper.setViewVisibility(kuang, View.INVISIBLE);
                    }
                }
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add tile opens the album editor with the current list. The cast
                        // holds because photos is only ever assigned a new ArrayList.
                        if (isSelf && index == photos.size()) {
                            // 编辑相册
                            EditPhotoAlbumActivity.start(mContext, (ArrayList<PhotoBean>) photos);
                        } else {
                            // 滑动banner至当前点击项
                            bannerPager.stopLoop();
                            bannerPager.setCurrentItem(index);
                            bannerPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && !isDestroyed()) {
                                        bannerPager.startLoop();
                                    }
                                }
                            },2000);
                        }
                    }
                });
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        CommonHelper.setViewVisibility(kuang, View.INVISIBLE);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The add tile never gets the selection frame. Every other tile shows it
                        // while selected.
                        if (isSelf && index == photos.size()) {
                        } else {
                            CommonHelper.setViewVisibility(kuang, View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                return titleView;
            }
        });
        bannerIndicator.setNavigator(commonNavigator);
    }

    /**
     * Titles switch between 18 sp bold when selected and 16 sp normal otherwise.
     * ViewPagerHelper.bind feeds viewPager page changes into the indicator, which then calls these
     * title callbacks.
     */
    private void initTabIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 25.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.color_1c9bf0), ContextCompat.getColor(mContext, R.color.color_1c9bf0));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                titleView.setContentView(R.layout.personal_info_view_pager_title);
                TextView textView = titleView.findViewById(R.id.tv_name);
                textView.setText(tags.get(index));
                // Selected and unselected colours are both black, so the colour blends in onEnter
                // and onLeave always resolve to black. Only the size and weight visibly change.
                final int titleSelectColor = ContextCompat.getColor(mContext, R.color.black);
                final int titleUnSelectColor = ContextCompat.getColor(mContext, R.color.black);
                // Tab 0 starts selected, before any page callback arrives, to match viewPager's
                // first page.
                if (index == 0) {
                    textView.setTextColor(titleSelectColor);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setTextSize(18);
                } else {
                    textView.setTextColor(titleUnSelectColor);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.setTextSize(16);
                }
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves viewPager to that page. The indicator then follows
                        // through its binding.
                        viewPager.setCurrentItem(index);
                    }
                });
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // leavePercent blends from the unselected to the selected colour as this
                        // title becomes current. onLeave runs the reverse blend.
                        int currentColor = ArgbEvaluatorHolder.eval(leavePercent, titleUnSelectColor, titleSelectColor);
                        textView.setTextColor(currentColor);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textView.setTextColor(titleUnSelectColor);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        textView.setTextSize(16);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        textView.setTextColor(titleSelectColor);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textView.setTextSize(18);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        int currentColor = ArgbEvaluatorHolder.eval(enterPercent, titleSelectColor, titleUnSelectColor);
                        textView.setTextColor(currentColor);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 关注用户
     */
    private void followUser(final int flag) {
        // Shows a progress message chosen by flag, then calls setFollow with the profile's info
        // id. Status true updates isPick, both button pairs and posts FOLLOW_USER or UNFOLLOW_USER
        // carrying the id. Status false only closes the progress dialog, and an error also shows
        // its message. personalInfo must be non-null, which the onClick callers check.
        if (flag == CODE_FOLLOW) {
            showLoadingProgressDialog(getString(R.string.watching_please_hold_on));
        } else {
            showLoadingProgressDialog(getString(R.string.unfollow_please_wait));
        }
        apiClient.setFollow(flag, personalInfo.getInfo().getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                if (result.isStatu()) {
                    // The event carries the user id so other screens can update their own follow
                    // state for this user.
                    EventBusEntity entity = new EventBusEntity();
                    entity.userid = personalInfo.getInfo().getId();
                    if (flag == CODE_FOLLOW) {
                        personalInfo.setPick(true);
                        CommonHelper.setViewVisibility(followedLayout, View.VISIBLE);
                        CommonHelper.setViewVisibility(followLayout, View.GONE);
                        CommonHelper.setViewVisibility(attentedLayout, View.VISIBLE);
                        CommonHelper.setViewVisibility(attentLayout, View.GONE);
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.FOLLOW_USER, entity));
                    } else {
                        personalInfo.setPick(false);
                        CommonHelper.setViewVisibility(followedLayout, View.GONE);
                        CommonHelper.setViewVisibility(followLayout, View.VISIBLE);
                        CommonHelper.setViewVisibility(attentedLayout, View.GONE);
                        CommonHelper.setViewVisibility(attentLayout, View.VISIBLE);
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNFOLLOW_USER, entity));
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
     * Unregisters from EventBus and detaches the repository and banner from the lifecycle before
     * the base class tears down, so no reload event or lifecycle callback reaches this page
     * afterwards.
     */
    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(apiClient);
        bannerPager.removeLifecycleRegistry(getLifecycle());
        super.onDestroy();
    }

    // ************************************* 更多菜单 *************************************

    private void showMoreMenu(View anchor) {
        // Opens a bottom popup with a dark scrim. The first action reports and the second blocks,
        // and the true flag on each closes the popup after the click.
        QuickPopupBuilder.with(this)
                .contentView(R.layout.popup_personal_information_more)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.BOTTOM)
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.black20))
                        .withClick(R.id.tv_action1, view -> onMoreReport(view), true)
                        .withClick(R.id.tv_action2, view -> onMoreDelete(view), true)
                ).show(anchor);
    }

    /**
     * 举报
     */
    private void onMoreReport(View view) {
        // Report opens only once a profile has loaded, because the target id comes from
        // personalInfo.
        if (personalInfo != null) {
            // 显示举报页面
            Report2Activity.startReportUser(mContext, personalInfo.getInfo().getId());
        }
    }

    /**
     * 封号
     */
    private void onMoreDelete(View view) {
        // Blocking always goes through a confirmation dialog first and is never sent directly.
        showMaskDialog();
    }

    // ***************************** 立即封号对话框+封号 *****************************

    private void showMaskDialog() {
        // Built once and reused. Confirming blocks the profile's id if a profile is loaded, and
        // cancelling does nothing.
        if (maskDialog == null) {
            maskDialog = new CommonDialog(mContext).setContent(getString(R.string.txt_immediate_mask))
                    .setNoTxt(getString(R.string.cancel))
                    .setYesTxt(getString(R.string.immediate_mask))
                    .setbShowClose(false)
                    .setClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onYesClick() {
                            if (personalInfo != null) {
                                blockUser(personalInfo.getInfo().getId());
                            }
                        }

                        @Override
                        public void onNoClick() {
                        }
                    });
        }
        maskDialog.show();
    }

    /**
     * 执行立即封号
     */
    private void blockUser(final int userId) {
        // The parameter shadows the userId field, and the event and request use the parameter.
        // Status true posts BLACK_OTHER with that id, shows a toast and leaves the page. Status
        // false only closes the progress dialog.
        showLoadingProgressDialog(getString(R.string.blacking_please_hold_on));
        apiClient.blockUser(1, userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                if (result.isStatu()) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.userid = userId;
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.BLACK_OTHER, entity));
                    showToast(getString(R.string.black_success));
                    onBackPressed(); // 返回上层
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    // ************************** 预约 *******************************

    public final void showAppointmentDialog() {
        // Builds the dialog on first use around the current personalInfo and forwards its
        // submitted remark, start time and duration to makeAppointment.
        if (appointmentDialog == null) {
            appointmentDialog = new AppointmentDialog(mContext, personalInfo).setSubmitListener(new AppointmentDialog.SubmitListener() {
                @Override
                public void onSubmit(String remark, long starttime, int duration) {
                    makeAppointment(remark, starttime, duration);
                }
            });
        }
        appointmentDialog.show();
    }

    /**
     * The appointment dialog is dismissed only when the response status is true. On status false
     * or a network error, it stays open, so the entered values remain for another try.
     */
    private void makeAppointment(String remark, long starttime, int duration) {
        showLoadingProgressDialog(getString(R.string.appointmenting_please_hold_on));
        apiClient.applyReserve(remark, starttime, duration, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                if (result.isStatu()) {
                    showToast(getString(R.string.appointment_success));
                    appointmentDialog.dismiss();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

}
