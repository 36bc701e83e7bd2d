/*
 * Drives the account settings screen: initView shows or hides each row from values cached in
 * SharedManager and OtherManager, and onClick sends each tapped row either to another screen or to
 * a server call through AppApiRepository. The blogger switches (active/rest, spms, spth, yyth),
 * green mode, chat languages and recommended regions each save one attribute and keep a local
 * field and its icon in step with whether the server accepts it, with pending flags stopping
 * duplicate requests. onResume reloads the profile through loadPersonalInfo, which resets those
 * fields and icons from the server. Switching the app language restarts the activity with the
 * loaded language list, mark and scroll offset in the intent, so the new instance can skip the
 * fetch. Outside the China region, location updates and reverse geocoding decide whether the
 * server selection row is visible.
 */
package com.jallalor.trimo.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.meicam.effectsdkdemo.MainActivity;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerSetBean;
import com.jallalor.networklib.bean.LanguageBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.RecommendRegionsBean;
import com.jallalor.networklib.bean.ServerBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.VIPInsufficientLevelDialog;
import com.jallalor.trimo.ui.SplashActivity;
import app.util.AppUtils;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.ui.dobaworld.DobaLabelActivity;
import com.jallalor.trimo.ui.guardian.GuardianAngelSettingActivity;
import com.jallalor.trimo.ui.personalinfo.EditDataActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.dialog.SelectServiceUniformDialog;
import com.jallalor.yyhj_lib.guide.NewbieGuide;
import com.jallalor.yyhj_lib.guide.core.Controller;
import com.jallalor.yyhj_lib.guide.listener.OnGuideChangedListener;
import com.jallalor.yyhj_lib.guide.listener.OnLayoutInflatedListener;
import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.guide.model.HighLight;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.InnerTestStatusBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SettingUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import apiconfig.AppConfig;
import app.core.ApiDispatcher;
import app.core.RangeValidator;
import com.jallalor.trimo.route.HostPageType;
import app.im.RongImManager;

import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

/**
 * Implements View.OnClickListener itself, so every row registered with setOnClickListener(this)
 * lands in the single onClick switch keyed by view id. The public fields are shared state that the
 * inner listener, the geocoding task, the adapters' callbacks and the server callbacks read and
 * write.
 */
public class SettingActivity extends BaseAsyncActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_DEFAULT = 100;
    /**
     * Interval in milliseconds handed to requestLocationUpdates; together with a minimum distance
     * of 0 metres, updates are paced by time alone.
     */
    public static final int LOCATION_INTERVAL_MS = 3000;
    public static final float LOCATION_MIN_DISTANCE_M = 0.0F;

    public String logTag = "SettingActivity";
    /**
     * Task mark passed by launchWithMark; when non-empty, initView calls loadTaskGuide, and
     * changeLanguage carries it over to the restarted instance.
     */
    public String mark;
    /**
     * 1 when started through launchWithSleepUnlock, which makes initView open the blogger settings
     * group at once; 0 otherwise.
     */
    public int sleepUnlockFlag;
    /**
     * Scroll offset carried in the intent by changeLanguage; initLanguageSection scrolls back to
     * it once the restarted screen is laid out.
     */
    public int savedScrollY;
    /**
     * Profile from the last successful loadPersonalInfo; null until then, so the greeting rows
     * fall back to an empty content string.
     */
    public InfoBean userInfo;

    public SharedManager sharedManager;
    public OtherManager otherManager;
    /**
     * Created in initData and registered as a lifecycle observer; onDestroy removes it again.
     */
    public AppApiRepository userApi;

    public TextView editPersonalDataText;
    public TextView verifyAccountText;
    public TextView bloggerSettingsText;
    public TextView becomeBloggerText;
    public TextView vipSetText;
    public TextView chatBackgroundText;
    public TextView callBackgroundText;
    public TextView inviteCodeText;
    public TextView promotionCommissionText;
    public TextView guardianAngelText;
    public TextView personalizedCoverText;
    public TextView feilvText;
    public TextView beautyText;
    public TextView activeStatusText;
    public TextView restStatusText;
    public TextView zhLanguageText;
    public TextView enLanguageText;
    public TextView interactiveGameText;
    public TextView chatAssistantText;
    public TextView whiteListText;
    public TextView reportTimeText;
    public TextView languageText;
    public TextView serverText;
    public TextView dobaWorldText;
    public TextView dobaWorldLabelText;

    public LinearLayout languageSettingLayout;
    public LinearLayout vipSetList;
    public LinearLayout safetyProtectionLayout;
    public LinearLayout safetyProtectionItems;
    public LinearLayout bloggerSettingLayout;
    public LinearLayout bloggerSettingItems;
    public LinearLayout messageSettingLayout;
    public LinearLayout messageSettingItems;
    public LinearLayout recommendSettingLayout;
    public LinearLayout innerTaskLayout;
    public LinearLayout innerTaskItems;
    public LinearLayout innerModeLayout;
    public LinearLayout reportLayout;
    public LinearLayout languageSettingItems;
    public LinearLayout goodAtLanguagesLayout;
    public LinearLayout voiceGreetingLayout;
    public LinearLayout textGreetingLayout;
    public LinearLayout pictureGreetingLayout;
    public LinearLayout serverSettingLayout;
    public LinearLayout serverListLayout;
    public ConstraintLayout goodAtLanguagesPanel;

    public ImageView bloggerSettingArrow;
    public ImageView safetySwitch;
    public ImageView spmsSwitch;
    public ImageView spthSwitch;
    public ImageView yythSwitch;
    public ImageView messageSettingArrow;
    public ImageView recommendSettingArrow;
    public ImageView innerTaskArrow;
    public ImageView innerModeSwitch;
    public ImageView languageArrow;
    public ImageView serverArrow;
    public ImageView goodAtLanguagesArrow;
    public ImageView voiceGreetingHelp;
    public ImageView voiceGreetingSwitch;
    public ImageView textGreetingHelp;
    public ImageView textGreetingSwitch;
    public ImageView pictureGreetingHelp;
    public ImageView pictureGreetingSwitch;

    public NestedScrollView scrollView;
    public RecyclerView serverRecycler;
    public FrameLayout detailContainer;
    public RecyclerView languageRecycler;
    public RecyclerView recommendRecycler;

    /**
     * Rows built by loadRecommendRegions; the adapter draws from this list and the save callbacks
     * read and flip entries in it by adapter position.
     */
    public List<RecommendRegionsBean> recommendRegions = new ArrayList<>();
    public CommonAdapter regionAdapter;
    /**
     * Set by loadInnerTestStatus; the report row does nothing while it is null.
     */
    public InnerTestStatusBean innerTestStatus;
    /**
     * Languages the app can be switched to, with zh and en first when present; filled from the
     * intent after a language switch, or from getLang otherwise.
     */
    public List<LanguageBean> languageList = new ArrayList<>();
    public CommonAdapter<LanguageBean> languageAdapter;
    public List<ServerBean> serverList = new ArrayList<>();
    public CommonAdapter<ServerBean> serverAdapter;
    /**
     * 0 for the first server entry and 1 for the second, set by initServerList from the stored
     * China flag.
     */
    public int selectedServerIndex = 0;
    public LocationUpdateListener locationListener;
    public LocationManager locationManager;
    /**
     * Created by checkLocationPermission; ReverseGeocodeTask falls back to its isInRange check
     * when neither geocoding nor AppUtil yields a country.
     */
    public RangeValidator countryChecker;

    /**
     * Mirrors the server is_green flag; starts true, is reset by loadPersonalInfo, and is changed
     * by setGreenMode only after a successful save.
     */
    public boolean greenModeEnabled = true;
    /**
     * False while an active/rest change is in flight or cooling down; taps on tv_active and
     * tv_rest are ignored while it is false.
     */
    public boolean canToggleSleep = true;
    /**
     * True when the server issleep value is 1, the rest state. While true, the spms, spth and yyth
     * switches refuse taps with a toast.
     */
    public boolean sleepEnabled = false;
    /**
     * Each pending flag marks a request already sent for its switch, so repeated taps do not send
     * it again; applySwitchMode clears all four (activePending, speedDatingPending,
     * videoSwitchPending, audioSwitchPending) on any answer.
     */
    public boolean activePending = false;
    /**
     * True when the server ismatch value is 1; drawn on spmsSwitch and changed through
     * requestSpeedDating.
     */
    public boolean matchEnabled = false;
    public boolean speedDatingPending = false;
    /**
     * The server stores video_switch and audio_switch inverted: 0 means on, so the two
     * *SwitchEnabled fields are true when the stored value is 0.
     */
    public boolean videoSwitchEnabled = false;
    public boolean videoSwitchPending = false;
    public boolean audioSwitchEnabled = false;
    public boolean audioSwitchPending = false;
    public boolean voiceGreetingEnabled = false;
    public boolean voiceGreetingState = false;
    public boolean textGreetingToggled = false;
    public boolean textGreetingState = false;
    public boolean pictureGreetingToggled = false;
    public boolean pictureGreetingState = false;

    /**
     * Comma-separated chat languages: empty or null for none, "zh" or "en" for one, "zh,en" for
     * both. onClick edits it before saving, and saveChatLanguage puts savedChatLang back if the
     * save fails.
     */
    public String chatLang;
    /**
     * Last chat language value the server confirmed or loadPersonalInfo loaded, used to roll
     * chatLang back.
     */
    private String savedChatLang;
    /**
     * VIP level from the profile; above 0, a non-blogger may open the chat and call background
     * screens. Stays 0 until loadPersonalInfo answers.
     */
    public int vipLevel = 0;
    /**
     * Country code cached in SharedManager; TW hides the good-at-languages row, and the user's own
     * country is left out of the recommendation regions.
     */
    public String country = "";
    /**
     * Set to false when a language switch starts and back to true when the switch fails or saveLang
     * answers.
     */
    public boolean languageSwitchAllowed = true;
    /**
     * Last coordinates seen, first from getLastKnownLocation and then from each update;
     * ReverseGeocodeTask reads them for its range fallback.
     */
    public double longitude = 0.0;
    public double latitude = 0.0;

    /**
     * Created with the activity on the main thread and used to post hideGuideRunnable after a
     * successful active/rest change.
     */
    public Handler handler = new Handler();
    /**
     * Ends the 2.5 s cool-down that applySwitchMode starts after an active/rest change by allowing
     * the tv_active and tv_rest taps again; onDestroy removes any pending post.
     */
    public Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            canToggleSleep = true;
        }
    };

    /**
     * Opens the screen with a task mark; loadTaskGuide then checks whether that task is still
     * undone and, if so, highlights the matching row.
     */
    public static void launchWithMark(Context context, String mark) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("mark", mark);
        context.startActivity(intent);
    }

    /**
     * Plain launch with no extras: no guide, collapsed blogger group, and the language list
     * fetched from the server.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Launch that sets the sleepUnlock extra to 1, so the blogger settings group holding the
     * active/rest choice starts expanded.
     */
    public static void launchWithSleepUnlock(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("sleepUnlock", 1);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_setting;
    }

    /**
     * Dark status bar text and keyboard-aware layout for every device; the white navigation bar
     * with dark icons is applied only where ImmersionBar reports dark navigation icons as
     * supported.
     */
    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    /**
     * Must run before initView, which reads sharedManager, otherManager, mark, sleepUnlockFlag and
     * the language list set here. A missing scrollY extra gives 0, which leaves the restored
     * scroll at the top.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        userApi = new AppApiRepository();
        // Registering the repository as an observer ties it to this activity's lifecycle;
        // onDestroy unregisters it.
        getLifecycle().addObserver(userApi);
        sharedManager = SharedManager.getInstance(this.mContext);
        otherManager = OtherManager.getInstance(this.mContext);
        mark = getIntent().getStringExtra("mark");
        List<LanguageBean> langList = GsonUtils.getListFromGson(getIntent().getStringExtra("langList"), LanguageBean.class);
        languageList = langList == null ? new ArrayList<>() : langList; // none (opened from the mine tab): a fresh start
        sleepUnlockFlag = getIntent().getIntExtra("sleepUnlock", 0);
        savedScrollY = getIntent().getIntExtra("scrollY", 0);
    }

    /**
     * Binds every row and decides its first visibility from cached values; loadPersonalInfo, run
     * from onResume, later recomputes several of the same rows from fresh data. Some rows left
     * GONE still receive listeners, which has no effect while they are hidden.
     */
    @Override
    public void initView() {
        // Sizes the spacer view to the real status bar height, so the content starts below the
        // status bar under the immersive setup.
        View statusBarView = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
        setTitleText(getString(R.string.setting));
        detailContainer = (FrameLayout) findViewById(R.id.fl_detail);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        editPersonalDataText = (TextView) findViewById(R.id.tv_edit_personal_data);
        editPersonalDataText.setOnClickListener(this);

        verifyAccountText = (TextView) findViewById(R.id.tv_verify_account);
        // The verification row appears only while the cached certification flag is 0; otherwise it
        // is hidden and gets no listener here.
        if (sharedManager.getIsCertified() == 0) {
            CommonHelper.setViewVisibility(verifyAccountText, View.VISIBLE);
            verifyAccountText.setOnClickListener(this);
        } else {
            CommonHelper.setViewVisibility(verifyAccountText, View.GONE);
        }

        bloggerSettingsText = (TextView) findViewById(R.id.tv_blogger_settings);
        becomeBloggerText = (TextView) findViewById(R.id.tv_become_blogger);
        // Become-blogger is offered only when the cached sex value is 2 and the user is not yet a
        // blogger; loadPersonalInfo applies a similar rule again.
        if (sharedManager.getUserSex() == 2) {
            if (sharedManager.getIsBlogger() == 0) {
                CommonHelper.setViewVisibility(becomeBloggerText, View.VISIBLE);
                becomeBloggerText.setOnClickListener(this);
            } else {
                CommonHelper.setViewVisibility(becomeBloggerText, View.GONE);
            }
        } else {
            CommonHelper.setViewVisibility(becomeBloggerText, View.GONE);
        }

        vipSetText = (TextView) findViewById(R.id.tv_vip_set);
        vipSetList = (LinearLayout) findViewById(R.id.ll_vip_set_list);

        chatBackgroundText = (TextView) findViewById(R.id.tv_chat_background);
        chatBackgroundText.setOnClickListener(this);

        callBackgroundText = (TextView) findViewById(R.id.tv_call_background);
        // Bloggers do not see the call background row; the chat background row stays for everyone.
        if (sharedManager.getIsBlogger() == 1) {
            CommonHelper.setViewVisibility(callBackgroundText, View.GONE);
        } else {
            CommonHelper.setViewVisibility(callBackgroundText, View.VISIBLE);
        }
        callBackgroundText.setOnClickListener(this);

        View blackListText = findViewById(R.id.tv_black_list);
        blackListText.setOnClickListener(this);

        View messageNotificationText = findViewById(R.id.tv_message_notification_settings);
        messageNotificationText.setOnClickListener(this);

        View accountSecurityText = findViewById(R.id.tv_account_security);
        accountSecurityText.setOnClickListener(this);

        View wodezhuangbanText = findViewById(R.id.tv_wodezhuangban);
        wodezhuangbanText.setOnClickListener(this);

        View giftpackCodeText = findViewById(R.id.tv_libaoma);
        giftpackCodeText.setOnClickListener(this);

        inviteCodeText = (TextView) findViewById(R.id.tv_tuiguangma);
        // The invite code row appears only when neither an inviter id nor a promoter id is stored,
        // that is, both are 0.
        if (sharedManager.getInviteUserId() == 0 && sharedManager.getPromotionUserId() == 0) {
            CommonHelper.setViewVisibility(inviteCodeText, View.VISIBLE);
            inviteCodeText.setOnClickListener(this);
        } else {
            CommonHelper.setViewVisibility(inviteCodeText, View.GONE);
        }

        View contactServiceText = findViewById(R.id.tv_lianxikefu);
        contactServiceText.setOnClickListener(this);

        View aboutText = findViewById(R.id.tv_about);
        aboutText.setOnClickListener(this);

        View refundPolicyText = findViewById(R.id.tv_tuikuanzhengce);
        refundPolicyText.setOnClickListener(this);

        View companyInfoText = findViewById(R.id.tv_gongsixinxi);
        companyInfoText.setOnClickListener(this);

        promotionCommissionText = (TextView) findViewById(R.id.tv_promotion_commission);
        promotionCommissionText.setOnClickListener(this);

        // Promotion commission is shown only when a promotion extend code is cached.
        if (TextUtils.isEmpty(sharedManager.getPromotionExtendCode())) {
            CommonHelper.setViewVisibility(promotionCommissionText, View.GONE);
        } else {
            CommonHelper.setViewVisibility(promotionCommissionText, View.VISIBLE);
        }

        View logoutText = findViewById(R.id.tv_logout);
        logoutText.setOnClickListener(this);

        View qinmiText = findViewById(R.id.tv_qinmi);
        qinmiText.setOnClickListener(this);

        View shuxiText = findViewById(R.id.tv_shuxi);
        shuxiText.setOnClickListener(this);

        feilvText = (TextView) findViewById(R.id.tv_feilv);

        safetyProtectionLayout = (LinearLayout) findViewById(R.id.ll_safety_protection);
        safetyProtectionItems = (LinearLayout) findViewById(R.id.ll_safety_protection_items);

        safetySwitch = (ImageView) findViewById(R.id.iv_switch_safety);
        safetySwitch.setOnClickListener(this);

        personalizedCoverText = (TextView) findViewById(R.id.tv_personalized_cover);
        beautyText = (TextView) findViewById(R.id.tv_meiyan);

        bloggerSettingLayout = (LinearLayout) findViewById(R.id.ll_blogger_setting);
        bloggerSettingLayout.setOnClickListener(this);
        bloggerSettingArrow = (ImageView) findViewById(R.id.iv_blogger_setting_arrow);
        bloggerSettingItems = (LinearLayout) findViewById(R.id.ll_blogger_setting_items);

        // When started through launchWithSleepUnlock, the blogger group opens with the up arrow so
        // the active/rest rows are visible at once.
        if (sleepUnlockFlag == 1) {
            bloggerSettingArrow.setImageResource(R.mipmap.icon_arrow_up3);
            CommonHelper.setViewVisibility(bloggerSettingItems, View.VISIBLE);
        }

        activeStatusText = (TextView) findViewById(R.id.tv_active);
        restStatusText = (TextView) findViewById(R.id.tv_rest);
        spmsSwitch = (ImageView) findViewById(R.id.iv_switch_spms);
        spthSwitch = (ImageView) findViewById(R.id.iv_switch_spth);
        // A hide-audio value of 1 removes the yyth row; requestSpeedDating then requires only the
        // video switch.
        if (otherManager.getHideAudio() == 1) {
            CommonHelper.setViewVisibility(findViewById(R.id.ll_blogger_setting_yyth_item), View.GONE);
        } else {
            CommonHelper.setViewVisibility(findViewById(R.id.ll_blogger_setting_yyth_item), View.VISIBLE);
        }

        yythSwitch = (ImageView) findViewById(R.id.iv_switch_yyth);

        messageSettingLayout = (LinearLayout) findViewById(R.id.ll_morenxiaoxi_setting);
        messageSettingLayout.setOnClickListener(this);
        messageSettingArrow = (ImageView) findViewById(R.id.iv_morenxiaoxi_setting_arrow);

        goodAtLanguagesLayout = (LinearLayout) findViewById(R.id.ll_good_at_languages);
        country = sharedManager.getCountry();
        // Case-insensitive match, so a cached "tw" also hides the row.
        if ("TW".equalsIgnoreCase(country)) {
            CommonHelper.setViewVisibility(goodAtLanguagesLayout, View.GONE);
        } else {
            CommonHelper.setViewVisibility(goodAtLanguagesLayout, View.VISIBLE);
        }

        goodAtLanguagesLayout.setOnClickListener(this);
        goodAtLanguagesPanel = (ConstraintLayout) findViewById(R.id.cl_good_at_languages);
        zhLanguageText = (TextView) findViewById(R.id.tv_zh);
        zhLanguageText.setOnClickListener(this);
        enLanguageText = (TextView) findViewById(R.id.tv_en);
        enLanguageText.setOnClickListener(this);
        goodAtLanguagesArrow = (ImageView) findViewById(R.id.iv_good_at_languages_arrow);

        messageSettingItems = (LinearLayout) findViewById(R.id.ll_morenxiaoxi_setting_items);

        voiceGreetingLayout = (LinearLayout) findViewById(R.id.ll_zhaohu_yuyin);
        voiceGreetingLayout.setOnClickListener(this);
        voiceGreetingHelp = (ImageView) findViewById(R.id.iv_zhaohu_yuyin_question);
        voiceGreetingHelp.setOnClickListener(this);
        voiceGreetingSwitch = (ImageView) findViewById(R.id.iv_switch_zhaohu_yuyin);
        voiceGreetingSwitch.setOnClickListener(this);

        textGreetingLayout = (LinearLayout) findViewById(R.id.ll_zhaohu_wenzi);
        textGreetingLayout.setOnClickListener(this);
        textGreetingHelp = (ImageView) findViewById(R.id.iv_zhaohu_wenzi_question);
        textGreetingHelp.setOnClickListener(this);
        textGreetingSwitch = (ImageView) findViewById(R.id.iv_switch_zhaohu_wenzi);
        textGreetingSwitch.setOnClickListener(this);

        pictureGreetingLayout = (LinearLayout) findViewById(R.id.ll_zhaohu_tupian);
        pictureGreetingLayout.setOnClickListener(this);
        pictureGreetingHelp = (ImageView) findViewById(R.id.iv_zhaohu_tupian_question);
        pictureGreetingHelp.setOnClickListener(this);
        pictureGreetingSwitch = (ImageView) findViewById(R.id.iv_switch_zhaohu_tupian);
        pictureGreetingSwitch.setOnClickListener(this);

        interactiveGameText = (TextView) findViewById(R.id.tv_hudongyouxishezhi);

        whiteListText = (TextView) findViewById(R.id.tv_white_name_list);

        chatAssistantText = (TextView) findViewById(R.id.tv_chat_assistant_settings);

        // Listeners for the fee, cover, active/rest, spms/spth/yyth, game, chat assistant, safety
        // and white list rows are attached only on this blogger branch; the non-blogger branch
        // hides most of these rows.
        if (sharedManager.getIsBlogger() == 1) {
            CommonHelper.setViewVisibility(feilvText, View.VISIBLE);
            CommonHelper.setViewVisibility(personalizedCoverText, View.VISIBLE);
            CommonHelper.setViewVisibility(bloggerSettingsText, View.VISIBLE);
            CommonHelper.setViewVisibility(bloggerSettingLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(messageSettingLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(interactiveGameText, View.VISIBLE);
            CommonHelper.setViewVisibility(chatAssistantText, View.VISIBLE);
            CommonHelper.setViewVisibility(safetyProtectionLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(whiteListText, View.VISIBLE);

            feilvText.setOnClickListener(this);
            personalizedCoverText.setOnClickListener(this);
            activeStatusText.setOnClickListener(this);
            restStatusText.setOnClickListener(this);
            spmsSwitch.setOnClickListener(this);
            spthSwitch.setOnClickListener(this);
            yythSwitch.setOnClickListener(this);
            interactiveGameText.setOnClickListener(this);
            chatAssistantText.setOnClickListener(this);
            safetyProtectionLayout.setOnClickListener(this);
            whiteListText.setOnClickListener(this);
        } else {
            // Non-blogger branch. A user whose Rong id equals the customer service Rong id still
            // sees the blogger settings title and the chat assistant row; equals is called on the
            // customer id, so that value must be non-null here.
            String customerRongYunId = otherManager.getCustomerRongyunid();
            String rongId = sharedManager.getRongId();
            CommonHelper.setViewVisibility(feilvText, View.GONE);
            CommonHelper.setViewVisibility(personalizedCoverText, View.GONE);
            if (sharedManager.getUserSex() == 2) {
                CommonHelper.setViewVisibility(bloggerSettingsText, View.VISIBLE);
            } else {
                if (customerRongYunId.equals(rongId)) {
                    CommonHelper.setViewVisibility(bloggerSettingsText, View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(bloggerSettingsText, View.GONE);
                }
            }

            CommonHelper.setViewVisibility(messageSettingLayout, View.GONE);
            CommonHelper.setViewVisibility(interactiveGameText, View.GONE);
            CommonHelper.setViewVisibility(safetyProtectionLayout, View.GONE);
            CommonHelper.setViewVisibility(whiteListText, View.GONE);
            if (customerRongYunId.equals(rongId)) {
                CommonHelper.setViewVisibility(chatAssistantText, View.VISIBLE);
            } else {
                CommonHelper.setViewVisibility(chatAssistantText, View.GONE);
            }

            CommonHelper.setViewVisibility(bloggerSettingLayout, View.GONE);
        }

        // Attached after both branches, so the chat assistant row responds whenever it is visible.
        chatAssistantText.setOnClickListener(this);

        guardianAngelText = (TextView) findViewById(R.id.tv_my_guardian_angel_settings);
        // Guardian angel settings are shown to bloggers only, and not to private bloggers (private
        // value 1).
        if (sharedManager.getPrivateBlogger() == 1 || sharedManager.getIsBlogger() != 1) {
            CommonHelper.setViewVisibility(guardianAngelText, View.GONE);
        } else {
            CommonHelper.setViewVisibility(guardianAngelText, View.VISIBLE);
        }

        guardianAngelText.setOnClickListener(this);

        recommendSettingLayout = (LinearLayout) findViewById(R.id.ll_blogger_recommend_setting);
        recommendSettingLayout.setOnClickListener(this);
        recommendSettingArrow = (ImageView) findViewById(R.id.iv_blogger_recommend_setting_arrow);
        recommendRecycler = (RecyclerView) findViewById(R.id.rv_recommend_region);
        // Hidden by default and shown below only for bloggers whose saved optional country list
        // has more than one entry.
        CommonHelper.setViewVisibility(recommendSettingLayout, View.GONE);

        // Example: a blogger in MY with a saved list ["MY","SG"] sees the row, and
        // loadRecommendRegions builds one row, SG, because the user's own country is skipped. A
        // single saved country keeps the row hidden.
        if (sharedManager.getIsBlogger() == 1) {
            String saveOptionalCountryList = sharedManager.getSaveOptionalCountryList();
            if (!TextUtils.isEmpty(saveOptionalCountryList)) {
                List<String> regionCodes = GsonUtils.getStringListFromGson(saveOptionalCountryList);
                if (regionCodes.size() > 1) {
                    CommonHelper.setViewVisibility(recommendSettingLayout, View.VISIBLE);
                    loadRecommendRegions(regionCodes);
                }
            }
        }

        beautyText.setOnClickListener(this);

        innerTaskLayout = (LinearLayout) findViewById(R.id.ll_neicerenwu);
        innerTaskLayout.setOnClickListener(this);
        innerTaskArrow = (ImageView) findViewById(R.id.iv_neicerenwu_arrow);
        innerTaskItems = (LinearLayout) findViewById(R.id.ll_neicerenwu_items);

        innerModeLayout = (LinearLayout) findViewById(R.id.ll_neicemoshi);
        innerModeSwitch = (ImageView) findViewById(R.id.iv_switch_neicemoshi);
        innerModeSwitch.setOnClickListener(this);

        reportLayout = (LinearLayout) findViewById(R.id.ll_baogaotijiao);
        reportLayout.setOnClickListener(this);
        reportTimeText = (TextView) findViewById(R.id.tv_baogaotijiao_time);

        // The task guide is fetched only when the screen was launched with a mark.
        if (!TextUtils.isEmpty(mark)) {
            loadTaskGuide();
        }

        languageSettingLayout = (LinearLayout) findViewById(R.id.ll_selectlanguage_setting);
        languageSettingLayout.setOnClickListener(this);
        languageSettingItems = (LinearLayout) findViewById(R.id.ll_selectlanguage_setting_items);
        languageArrow = (ImageView) findViewById(R.id.iv_selectlanguage_setting_arrow);
        languageText = (TextView) findViewById(R.id.tv_language);
        languageRecycler = (RecyclerView) findViewById(R.id.rv_lang_setting);

        serverSettingLayout = (LinearLayout) findViewById(R.id.ll_select_server_setting);
        serverSettingLayout.setOnClickListener(this);
        serverListLayout = (LinearLayout) findViewById(R.id.ll_server_list);
        serverText = (TextView) findViewById(R.id.tv_server);
        serverArrow = (ImageView) findViewById(R.id.iv_select_server_setting_arrow);
        serverRecycler = (RecyclerView) findViewById(R.id.rv_server_setting);

        dobaWorldText = (TextView) findViewById(R.id.tv_doba_world);
        dobaWorldLabelText = (TextView) findViewById(R.id.tv_doba_world_label);
        dobaWorldLabelText.setOnClickListener(this);

        // Must follow the lookups of languageText, languageRecycler and the language layouts
        // above, because initLanguageSection may fill them at once from the intent's list.
        initLanguageSection();

        // In the China region build the server row is always shown; elsewhere it stays as laid out
        // until location and geocoding decide through setRecommendVisibility.
        if (AppConfig.isChinaRegion) {
            setRecommendVisibility(true);
        } else {
            checkLocationPermission();
        }

        // Runs last because it writes serverText and binds serverRecycler, both found just above.
        initServerList();
    }

    /**
     * Fetches the blogger's saved recommendation countries (tj_country) and rebuilds
     * recommendRegions from the passed codes. Only MY, TW and SG produce rows, and the user's own
     * country is skipped. A row starts selected when tj_country contains its code; e.g. tj_country
     * "MY,SG", codes [MY, TW, SG] and country TW give rows MY and SG, both selected.
     */
    public final void loadRecommendRegions(final List<String> regionCodes) {
        if (userApi != null) {
            userApi.getBloggerSet(new AppApiRepository.ResultCallback<BaseBean<BloggerSetBean>>() {
                @Override
                public void onSuccess(BaseBean<BloggerSetBean> result) {
                    // A refused answer or null data leaves recommendRegions as it was and binds no
                    // adapter.
                    if (!result.isStatu()) {
                        return;
                    }

                    BloggerSetBean bloggerSetBean = result.getData();
                    if (bloggerSetBean == null) {
                        return;
                    }

                    String tjCountry = bloggerSetBean.getTj_country();
                    // Cleared before refilling, so a repeated call does not duplicate rows.
                    recommendRegions.clear();
                    for (String countryCode : regionCodes) {
                        if (country.equalsIgnoreCase(countryCode)) {
                            continue;
                        }

                        if ("MY".equalsIgnoreCase(countryCode)) {
                            recommendRegions.add(new RecommendRegionsBean("MY", mContext.getString(R.string.allow_recommendation_to_s, mContext.getString(R.string.malaysia)), tjCountry.contains("MY")));
                        } else if ("TW".equalsIgnoreCase(countryCode)) {
                            recommendRegions.add(new RecommendRegionsBean("TW", mContext.getString(R.string.allow_recommendation_to_s, mContext.getString(R.string.chinese_taiwan)), tjCountry.contains("TW")));
                        } else if ("SG".equalsIgnoreCase(countryCode)) {
                            recommendRegions.add(new RecommendRegionsBean("SG", mContext.getString(R.string.allow_recommendation_to_s, mContext.getString(R.string.singapore)), tjCountry.contains("SG")));
                        }
                    }

                    // A new adapter is bound on every successful load instead of notifying an
                    // existing one.
                    bindRecommendRegions(recommendRecycler);
                }

                @Override
                public void onError(ApiException apiException) {
                    WKToast.show(apiException.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Each row shows a check icon on its end side from the bean's selected state and hides the
     * divider on the last row, where position + 1 equals the list size.
     */
    public final void bindRecommendRegions(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        regionAdapter = new CommonAdapter<RecommendRegionsBean>(this.mContext, R.layout.layout_select_recommend_region, recommendRegions) {
            @Override
            public void convert(ViewHolder viewHolder, final RecommendRegionsBean regionBean, final int position) {
                TextView regionText = (TextView) viewHolder.getView(R.id.tv_allow_recommendations);
                viewHolder.setVisible(R.id.line, recommendRegions.size() != position + 1);

                String region = regionBean.getRegion();
                boolean selected = regionBean.isSelected();
                regionText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getDrawable(selected ? R.mipmap.icon_check_sel : R.mipmap.icon_check_def), null);
                regionText.setText(region);
                regionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is flipped before the request, then the codes of every selected
                        // row are joined in list order; e.g. MY already selected and SG just
                        // ticked give "MY,SG", and unticking all gives an empty string. The icon
                        // is redrawn only when saveRecommendRegion succeeds.
                        boolean isSelected = regionBean.isSelected();
                        regionBean.setSelected(!isSelected);
                        String countri = "";
                        for (RecommendRegionsBean recommendRegionsBean : recommendRegions) {
                            if (recommendRegionsBean.isSelected()) {
                                if (TextUtils.isEmpty(countri)) {
                                    countri = recommendRegionsBean.getCode();
                                } else {
                                    countri = countri + "," + recommendRegionsBean.getCode();
                                }
                            }
                        }

                        saveRecommendRegion(countri, position);
                    }
                });
            }
        };

        recyclerView.setAdapter(regionAdapter);
    }

    /**
     * Saves the joined codes as tj_country. On success the row at position is redrawn to show its
     * new state; on a refused answer or an error the bean is flipped back, and since that row was
     * never redrawn its icon still matches.
     */
    public final void saveRecommendRegion(final String code, final int position) {
        if (userApi != null) {
            userApi.saveUserAttr("tj_country", code, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
                @Override
                public void onSuccess(BaseBean<EditAttrBean> result) {
                    if (!result.isStatu()) {
                        recommendRegions.get(position).setSelected(!recommendRegions.get(position).isSelected());
                        return;
                    }

                    if (regionAdapter != null) {
                        regionAdapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onError(ApiException apiException) {
                    recommendRegions.get(position).setSelected(!recommendRegions.get(position).isSelected());
                    showToast(apiException.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Logs the user out through ApiDispatcher when the repository exists; both logout dialogs and
     * the test-service switch call this.
     */
    private void runApiAction() {
        if (userApi != null) {
            ApiDispatcher.logout(this.mContext, userApi);
        }
    }

    /**
     * Single dispatcher for every row registered with this listener. A tap opens another screen,
     * expands or collapses a group, or starts a server update whose callbacks change the matching
     * field and icon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_personal_data:
                EditDataActivity.newInstance(this.mContext);
                break;

            case R.id.tv_verify_account:
                VerifyAccountActivity.newInstance(this.mContext);
                break;

            case R.id.tv_become_blogger:
                BecomeBloggerActivity.newInstance(this.mContext);
                break;

            case R.id.tv_chat_background:
                // Bloggers always get the background picker; others need a VIP level above 0,
                // otherwise the insufficient-level dialog is shown. The call background case below
                // applies the same rule.
                if (sharedManager.getIsBlogger() == 1 || vipLevel > 0) {
                    VIPBackGroundSetListActivity.start(this.mContext, "bg_chat");
                } else {
                    VIPInsufficientLevelDialog vipDialog = new VIPInsufficientLevelDialog(this.mContext);
                    vipDialog.show();
                }
                break;

            case R.id.tv_call_background:
                if (sharedManager.getIsBlogger() == 1 || vipLevel > 0) {
                    VIPBackGroundSetListActivity.start(this.mContext, "bg_av");
                } else {
                    VIPInsufficientLevelDialog vipDialog = new VIPInsufficientLevelDialog(this.mContext);
                    vipDialog.show();
                }
                break;

            case R.id.tv_black_list:
                BlackListActivity.newInstance(this.mContext);
                break;

            case R.id.tv_message_notification_settings:
                MessageNotificationSettingsActivity.newInstance(this.mContext);
                break;

            case R.id.tv_account_security:
                AccountSecurityActivity.newInstance(this.mContext);
                break;

            case R.id.tv_wodezhuangban:
                MyDressActivity.newInstance(this.mContext);
                break;

            case R.id.tv_libaoma:
                GiftpackCodeActivity.newInstance(this.mContext);
                break;

            case R.id.tv_tuiguangma:
                InviteCodeActivity.newInstance(this.mContext);
                break;

            case R.id.tv_lianxikefu:
                // With a customer service Rong id stored, opens a private chat with it; without
                // one, opens the URL from AppConfig through ACTION_VIEW.
                if (!TextUtils.isEmpty(otherManager.getCustomerRongyunid())) {
                    RongImManager.getInstance().startPrivateChat(this.mContext, otherManager.getCustomerRongyunid(), getString(R.string.customer_service));
                } else {
                    Intent webIntent = new Intent();
                    webIntent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(AppConfig.whatsappUrl);
                    webIntent.setData(contentUrl);
                    startActivity(webIntent);
                }
                break;

            case R.id.tv_about:
                AboutActivity.newInstance(this.mContext);
                break;

            case R.id.tv_tuikuanzhengce:
                RefundPolicyActivity.newInstance(this.mContext);
                break;

            case R.id.tv_gongsixinxi:
                CompanyInformationActivity.newInstance(this.mContext);
                break;

            case R.id.tv_promotion_commission:
                HostActivity.launchModule(HostPageType.PROMOTION_COMMISSION);
                break;

            case R.id.tv_logout:
                // When the production-offline flag is set and an inner test task id is above 0,
                // logout asks which service to use: type 1 clears the flag, logs out, switches the
                // IM app key and restarts the app at SplashActivity; any other type only logs out.
                // Otherwise a plain confirmation dialog is shown.
                if (OtherManager.getInstance(BaseApplication.getContext()).getIsProductionOfflineApi() && OtherManager.getInstance(BaseApplication.getContext()).getInnerTestTaskId() > 0) {
                    new SelectServiceUniformDialog(mContext).setOnClickListener(new SelectServiceUniformDialog.OnClickListener() {
                        @Override
                        public void onOkClick(int type) {
                            if (type == 1) {
                                OtherManager.getInstance(BaseApplication.getContext()).setIsProductionOfflineApi(false);
                                runApiAction();
                                RongIMClient.getInstance().switchAppKey(SettingUtil.RONG_APPKEY);
                                AppUtils.restartAppWithAlarm(SettingActivity.this, SplashActivity.class);
                            } else {
                                runApiAction();
                            }
                        }
                    }).show();
                } else {
                    new CommonDialog(this.mContext).setContent(getString(R.string.confirm_logout)).setNoTxt(getString(R.string.cancel)).setYesTxt(getString(R.string.queren)).setClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onYesClick() {
                            runApiAction();
                        }

                        @Override
                        public void onNoClick() {
                        }
                    }).show();
                }
                break;

            case R.id.tv_qinmi:
                RuleDescActivity.launch(this.mContext, 2);
                break;

            case R.id.tv_shuxi:
                RuleDescActivity.launch(this.mContext, 3);
                break;

            case R.id.tv_feilv:
                FeilvSettingNewActivity.newInstance(this.mContext);
                break;

            case R.id.ll_safety_protection:
                // Toggles the safety items: GONE becomes VISIBLE, and any other state, INVISIBLE
                // included, becomes GONE.
                CommonHelper.setViewVisibility(safetyProtectionItems, safetyProtectionItems.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;

            case R.id.iv_switch_safety:
                // Requests the opposite of the current state: 0 turns green mode off while it is
                // on, 1 turns it on.
                setGreenMode(greenModeEnabled ? 0 : 1);
                break;

            case R.id.tv_personalized_cover:
                PersonalizedCoverActivity.newInstance(this.mContext);
                break;

            case R.id.tv_meiyan:
                // The beauty screen opens only if camera, microphone and storage are all granted;
                // any exception while starting it is swallowed.
                XXPermissions.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.RECORD_AUDIO)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                super.onGranted(permissions, all);
                                if (all) {
                                    try {
                                        startActivity(new Intent(mContext, MainActivity.class));
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                break;

            case R.id.ll_blogger_setting:
                if (bloggerSettingItems == null || bloggerSettingArrow == null) {
                    return;
                }

                // Same expand/collapse pattern as the other groups: GONE means collapsed, so the
                // tap opens it with the up arrow; any other state closes it with the down arrow.
                if (bloggerSettingItems.getVisibility() == View.GONE) {
                    bloggerSettingArrow.setImageResource(R.mipmap.icon_arrow_up3);
                    CommonHelper.setViewVisibility(bloggerSettingItems, View.VISIBLE);
                } else {
                    bloggerSettingArrow.setImageResource(R.mipmap.icon_arrow_down3);
                    CommonHelper.setViewVisibility(bloggerSettingItems, View.GONE);
                }
                break;

            // tv_active acts only while resting and tv_rest only while active, so tapping the
            // current state does nothing. Both send the same mode 1 request, which flips
            // sleepEnabled, and both are blocked by canToggleSleep and activePending.
            case R.id.tv_active:
                if (!canToggleSleep) {
                    return;
                }

                if (sleepEnabled && !activePending) {
                    activePending = true;
                    applySwitchMode(1);
                }
                break;

            case R.id.tv_rest:
                if (!canToggleSleep) {
                    return;
                }

                if (!sleepEnabled && !activePending) {
                    activePending = true;
                    applySwitchMode(1);
                }
                break;

            case R.id.iv_switch_spms:
                // The service switches cannot change while resting; the user has to return to
                // active first.
                if (sleepEnabled) {
                    WKToast.showCommonToast(this, getString(R.string.please_enable_active_status_and_set_the_corresponding_service));
                    return;
                }

                requestSpeedDating();
                break;

            case R.id.iv_switch_spth:
                if (sleepEnabled) {
                    WKToast.showCommonToast(this, getString(R.string.please_enable_active_status_and_set_the_corresponding_service));
                    return;
                }

                // videoSwitchPending blocks further taps until applySwitchMode answers; the yyth
                // case below does the same with audioSwitchPending.
                if (!videoSwitchPending) {
                    videoSwitchPending = true;
                    applySwitchMode(3);
                }
                break;

            case R.id.iv_switch_yyth:
                if (sleepEnabled) {
                    WKToast.showCommonToast(this, getString(R.string.please_enable_active_status_and_set_the_corresponding_service));
                    return;
                }

                if (!audioSwitchPending) {
                    audioSwitchPending = true;
                    applySwitchMode(4);
                }
                break;

            case R.id.ll_good_at_languages:
                if (goodAtLanguagesPanel == null || goodAtLanguagesArrow == null) {
                    return;
                }

                if (goodAtLanguagesPanel.getVisibility() == View.GONE) {
                    goodAtLanguagesArrow.setImageResource(R.mipmap.icon_arrow_up3);
                    CommonHelper.setViewVisibility(goodAtLanguagesPanel, View.VISIBLE);
                } else {
                    goodAtLanguagesArrow.setImageResource(R.mipmap.icon_arrow_down3);
                    CommonHelper.setViewVisibility(goodAtLanguagesPanel, View.GONE);
                }
                break;

            case R.id.tv_zh:
                // Tapping zh toggles Chinese within chatLang: empty becomes "zh", "zh" becomes
                // empty, "en" becomes "zh,en", and any value with a comma becomes "en". A single
                // code other than zh, such as "ja", also becomes "zh,en".
                if (TextUtils.isEmpty(chatLang)) {
                    chatLang = "zh";
                } else if (chatLang.contains(",")) {
                    chatLang = "en";
                } else {
                    if (chatLang.contains("zh")) {
                        chatLang = "";
                    } else {
                        chatLang = "zh,en";
                    }
                }

                saveChatLanguage();
                break;

            case R.id.tv_en:
                // Mirror of the zh case: empty becomes "en", "en" becomes empty, "zh" becomes
                // "zh,en", and a two-code value becomes "zh".
                if (TextUtils.isEmpty(chatLang)) {
                    chatLang = "en";
                } else if (chatLang.contains(",")) {
                    chatLang = "zh";
                } else {
                    if (chatLang.contains("en")) {
                        chatLang = "";
                    } else {
                        chatLang = "zh,en";
                    }
                }

                saveChatLanguage();
                break;

            case R.id.ll_morenxiaoxi_setting:
                if (messageSettingItems == null || messageSettingArrow == null) {
                    return;
                }

                if (messageSettingItems.getVisibility() == View.GONE) {
                    messageSettingArrow.setImageResource(R.mipmap.icon_arrow_up3);
                    CommonHelper.setViewVisibility(messageSettingItems, View.VISIBLE);
                } else {
                    messageSettingArrow.setImageResource(R.mipmap.icon_arrow_down3);
                    CommonHelper.setViewVisibility(messageSettingItems, View.GONE);
                }
                break;

            case R.id.ll_zhaohu_yuyin:
                // Recording needs microphone and storage. When both are granted, the voice
                // greeting screen opens with the stored voice greeting content if the profile has
                // one, or an empty string otherwise.
                XXPermissions.with(this)
                        .permission(Manifest.permission.RECORD_AUDIO)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                super.onGranted(permissions, all);
                                if (all) {
                                    if (userInfo != null && userInfo.getDefault_call() != null && userInfo.getDefault_call().getVoiceDefaultCall() != null && !TextUtils.isEmpty(userInfo.getDefault_call().getVoiceDefaultCall().getContent())) {
                                        VoiceRecordActivity.launchPrepared(mContext, userInfo.getDefault_call().getVoiceDefaultCall().getContent());
                                    } else {
                                        VoiceRecordActivity.launchPrepared(mContext, "");
                                    }
                                }
                            }
                        });
                break;

            case R.id.iv_switch_zhaohu_yuyin:
                if (!voiceGreetingEnabled) {
                    voiceGreetingEnabled = true;
                }
                break;

            case R.id.iv_zhaohu_yuyin_question:
                showGreetingHelpPopup(voiceGreetingHelp, 0);
                break;

            case R.id.ll_zhaohu_wenzi:
                // Passes the stored text greeting, or an empty string when the profile or any
                // level of its default_call data is missing.
                if (userInfo != null && userInfo.getDefault_call() != null && userInfo.getDefault_call().getTextDefaultCall() != null && !TextUtils.isEmpty(userInfo.getDefault_call().getTextDefaultCall().getContent())) {
                    GreetingScriptActivity.startScriptActivity(this.mContext, userInfo.getDefault_call().getTextDefaultCall().getContent());
                } else {
                    GreetingScriptActivity.startScriptActivity(this.mContext, "");
                }
                break;

            case R.id.iv_switch_zhaohu_wenzi:
                if (!textGreetingToggled) {
                    textGreetingToggled = true;
                }
                break;

            case R.id.iv_zhaohu_wenzi_question:
                showGreetingHelpPopup(textGreetingHelp, 1);
                break;

            case R.id.ll_zhaohu_tupian:
                // Same fallback as the text greeting, using the stored picture greeting content.
                if (userInfo != null && userInfo.getDefault_call() != null && userInfo.getDefault_call().getImageDefaultCall() != null && !TextUtils.isEmpty(userInfo.getDefault_call().getImageDefaultCall().getContent())) {
                    GreetingPictureActivity.startPictureActivity(this.mContext, userInfo.getDefault_call().getImageDefaultCall().getContent());
                } else {
                    GreetingPictureActivity.startPictureActivity(this.mContext, "");
                }
                break;

            case R.id.iv_switch_zhaohu_tupian:
                if (!pictureGreetingToggled) {
                    pictureGreetingToggled = true;
                }
                break;

            case R.id.iv_zhaohu_tupian_question:
                showGreetingHelpPopup(pictureGreetingHelp, 2);
                break;

            case R.id.tv_hudongyouxishezhi:
                HuDongGameSetingActivity.newInstance(this.mContext);
                break;

            case R.id.tv_white_name_list:
                WhiteListActivity.newInstance(this.mContext);
                break;

            case R.id.tv_chat_assistant_settings:
                ChatAssistantActivity.newInstance(this.mContext);
                break;

            case R.id.tv_my_guardian_angel_settings:
                GuardianAngelSettingActivity.newInstance(this.mContext);
                break;

            case R.id.ll_blogger_recommend_setting:
                if (recommendRecycler == null || recommendSettingArrow == null) {
                    return;
                }

                if (recommendRecycler.getVisibility() == View.GONE) {
                    recommendSettingArrow.setImageResource(R.mipmap.icon_arrow_up3);
                    CommonHelper.setViewVisibility(recommendRecycler, View.VISIBLE);
                } else {
                    recommendSettingArrow.setImageResource(R.mipmap.icon_arrow_down3);
                    CommonHelper.setViewVisibility(recommendRecycler, View.GONE);
                }
                break;

            case R.id.tv_doba_world_label:
                DobaLabelActivity.newInstance(this.mContext);
                break;

            case R.id.ll_neicerenwu:
                // When the inner task group opens, the scroll to the bottom is posted so it runs
                // after the new items are laid out; scrolling at once would use the old content
                // height.
                if (innerTaskItems == null || innerTaskArrow == null || scrollView == null) {
                    return;
                }

                if (innerTaskItems.getVisibility() == View.GONE) {
                    innerTaskArrow.setImageResource(R.mipmap.icon_arrow_up3);
                    CommonHelper.setViewVisibility(innerTaskItems, View.VISIBLE);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    innerTaskArrow.setImageResource(R.mipmap.icon_arrow_down3);
                    CommonHelper.setViewVisibility(innerTaskItems, View.GONE);
                }
                break;

            case R.id.iv_switch_neicemoshi:
                // Confirming sets the production-offline flag, logs out, switches the IM app key
                // and restarts the app at SplashActivity; cancelling does nothing.
                new CommonDialog(this.mContext).setTitle(getString(R.string.prompt_description)).setContent(getString(R.string.whether_to_switch_to_the_test_service)).setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onYesClick() {
                        OtherManager.getInstance(BaseApplication.getContext()).setIsProductionOfflineApi(true);
                        runApiAction();
                        RongIMClient.getInstance().switchAppKey(SettingUtil.RONG_APPKEY);
                        AppUtils.restartAppWithAlarm(SettingActivity.this, SplashActivity.class);
                    }

                    @Override
                    public void onNoClick() {
                    }
                }).setNoTxt(getString(R.string.cancel)).setYesTxt(getString(R.string.confirm)).show();
                break;

            case R.id.ll_baogaotijiao:
                if (innerTestStatus == null) {
                    return;
                }

                // The report screen opens only when report_status is 1, with the task id from the
                // loaded inner test status.
                if (innerTestStatus.getReport_status() == 1) {
                    TestReportActivity.start(this.mContext, innerTestStatus.getTask_id());
                }
                break;

            case R.id.ll_selectlanguage_setting:
                if (languageSettingItems == null) {
                    return;
                }

                // Without an adapter, or with an empty one, the list is fetched first, and
                // loadLanguageList(true) toggles the section once it is filled. With data present,
                // the tap just toggles it.
                if (languageAdapter == null) {
                    loadLanguageList(true);

                    return;
                }

                if (languageAdapter.getDatas().isEmpty()) {
                    loadLanguageList(true);
                } else {
                    setLanguageListVisible(languageSettingItems.getVisibility() == View.GONE);
                }
                break;

            case R.id.ll_select_server_setting:
                if (serverListLayout == null) {
                    return;
                }

                // Opens the server list when it is GONE and closes it otherwise.
                setServerListVisible(serverListLayout.getVisibility() == View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Sends chat_lang with the value onClick has just set. On a successful status the zh and en
     * check icons are redrawn from it and it becomes the new savedChatLang; on a refused status or
     * an error, chatLang is rolled back and the icons stay as they were. The progress dialog is
     * dismissed on both paths.
     */
    private void saveChatLanguage() {
        showLoadingProgressDialog();
        if (userApi != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("chat_lang", chatLang);
            userApi.updateUserInfo(params, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    if (result.isStatu()) {
                        savedChatLang = chatLang;
                        // Icon mapping: empty clears both, a comma checks both, and exactly "zh"
                        // or "en" checks one; any other single value leaves the icons unchanged.
                        if (TextUtils.isEmpty(chatLang)) {
                            zhLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_def), null, null, null);
                            enLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_def), null, null, null);
                        } else if (chatLang.contains(",")) {
                            zhLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_sel), null, null, null);
                            enLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_sel), null, null, null);
                        } else if (chatLang.equals("zh")) {
                            zhLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_sel), null, null, null);
                            enLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_def), null, null, null);
                        } else if (chatLang.equals("en")) {
                            zhLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_def), null, null, null);
                            enLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_sel), null, null, null);
                        }
                    } else {
                        chatLang = savedChatLang;
                    }

                    dissprogressDialog();
                }

                @Override
                public void onError(ApiException apiException) {
                    chatLang = savedChatLang;
                    dissprogressDialog();
                    WKToast.show(apiException.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Saves one blogger attribute chosen by mode: 1 issleep, 2 ismatch, 3 video_switch, 4
     * audio_switch. The value sent is the opposite of the current local state; e.g. while resting
     * (sleepEnabled true) mode 1 sends "3", otherwise "1"; with video on, mode 3 sends "1" (off),
     * with video off it sends "0". Local state and icons change only when the answer code is 0.
     */
    private void applySwitchMode(final int mode) {
        String key;
        String value;
        if (mode == 1) {
            // Blocks the active/rest rows until hideGuideRunnable runs 2.5 s after a success, or
            // until onError or a rejected result resets it.
            canToggleSleep = false;
            key = "issleep";
            value = sleepEnabled ? "3" : "1";
        } else if (mode == 2) {
            // ismatch uses the same pair as issleep: "3" while matching is on, "1" while it is
            // off.
            key = "ismatch";
            value = matchEnabled ? "3" : "1";
        } else if (mode == 3) {
            key = "video_switch";
            value = videoSwitchEnabled ? "1" : "0";
        } else if (mode == 4) {
            key = "audio_switch";
            value = audioSwitchEnabled ? "1" : "0";
        } else {
            // Any other mode sends an empty key and value; every caller in this class passes 1 to
            // 4.
            key = "";
            value = "";
        }

        // One callback serves all modes, so it clears every pending flag, not only the one that
        // started this request.
        userApi.saveUserAttr(key, value, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
            @Override
            public void onSuccess(BaseBean<EditAttrBean> result) {
                activePending = false;
                speedDatingPending = false;
                videoSwitchPending = false;
                audioSwitchPending = false;
                // A non-zero code leaves the switch states and icons as they were and unblocks the
                // active/rest rows.
                if (result.getCode() != 0) {
                    if (mode == 1) {
                        canToggleSleep = true;
                    }
                    return;
                }

                // Turning audio off also clears matchEnabled and its icon locally, so the test
                // that follows only checks whether video is off as well; if so, the blogger is
                // moved to rest with a nested mode 1 request. Turning audio on only sets its own
                // flag and icon.
                if (mode == 4) {
                    if (audioSwitchEnabled) {
                        audioSwitchEnabled = false;
                        yythSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                        matchEnabled = false;
                        spmsSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                        // With every service off the blogger is switched to the rest state
                        if (!matchEnabled && !videoSwitchEnabled) {
                            WKToast.showCommonToast(SettingActivity.this, getString(R.string.turn_off_all_options_to_switch_to_stealth));
                            applySwitchMode(1);
                        }
                    } else {
                        audioSwitchEnabled = true;
                        yythSwitch.setImageResource(R.mipmap.icon_switch_selected);
                    }
                } else if (mode == 3) {
                    // Same as mode 4 for video: switching it off clears matchEnabled locally and
                    // moves the blogger to rest when audio is off too.
                    if (videoSwitchEnabled) {
                        videoSwitchEnabled = false;
                        spthSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                        matchEnabled = false;
                        spmsSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                        if (!matchEnabled && !audioSwitchEnabled) {
                            WKToast.showCommonToast(SettingActivity.this, getString(R.string.turn_off_all_options_to_switch_to_stealth));
                            applySwitchMode(1);
                        }
                    } else {
                        videoSwitchEnabled = true;
                        spthSwitch.setImageResource(R.mipmap.icon_switch_selected);
                    }
                } else if (mode == 2) {
                    // Turning matching off moves the blogger to rest when video and audio are both
                    // already off; turning it on changes nothing else.
                    if (matchEnabled) {
                        matchEnabled = false;
                        spmsSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                        if (!videoSwitchEnabled && !audioSwitchEnabled) {
                            WKToast.showCommonToast(SettingActivity.this, getString(R.string.turn_off_all_options_to_switch_to_stealth));
                            applySwitchMode(1);
                        }
                    } else {
                        matchEnabled = true;
                        spmsSwitch.setImageResource(R.mipmap.icon_switch_selected);
                    }
                } else if (mode == 1) {
                    // Leaving rest turns all three services on locally and caches issleep 3;
                    // entering rest turns them all off and caches 1. No separate requests are sent
                    // for the three switches.
                    if (sleepEnabled) {
                        sleepEnabled = false;
                        activeStatusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_sel, 0, 0, 0);
                        restStatusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_def, 0, 0, 0);
                        sharedManager.setIssleep(3);
                        matchEnabled = true;
                        spmsSwitch.setImageResource(R.mipmap.icon_switch_selected);
                        videoSwitchEnabled = true;
                        spthSwitch.setImageResource(R.mipmap.icon_switch_selected);
                        audioSwitchEnabled = true;
                        yythSwitch.setImageResource(R.mipmap.icon_switch_selected);
                    } else {
                        sleepEnabled = true;
                        activeStatusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_def, 0, 0, 0);
                        restStatusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_sel, 0, 0, 0);
                        sharedManager.setIssleep(1);
                        matchEnabled = false;
                        spmsSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                        videoSwitchEnabled = false;
                        spthSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                        audioSwitchEnabled = false;
                        yythSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                    }

                    // Starts the 2.5 s cool-down: taps on tv_active and tv_rest stay ignored until
                    // hideGuideRunnable runs.
                    handler.postDelayed(hideGuideRunnable, 2500L);
                    // Only mode 1 shows a success toast; modes 2 to 4 update without one.
                    showToast(getString(R.string.setting_successful));
                }
            }

            // On failure, every pending flag is cleared and active/rest taps are allowed again at
            // once, whatever the mode; local state and icons stay unchanged.
            @Override
            public void onError(ApiException apiException) {
                canToggleSleep = true;
                activePending = false;
                speedDatingPending = false;
                videoSwitchPending = false;
                audioSwitchPending = false;
                showToast(apiException.getDisplayMessage());
            }
        });
    }

    /**
     * Called from initView only when mark is set. Fetches the task list and, if the task named by
     * mark is found with done_num 0, measures the target row on screen and shows the matching
     * guide. Any other mark, a missing task or a done task shows nothing, and errors are ignored.
     */
    private void loadTaskGuide() {
        userApi.getTaskList(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> result) {
                if (!result.isStatu() || result.getData() == null || result.getData().isEmpty()) {
                    return;
                }

                // The guide is shown only while the task named by the launching mark is still undone
                boolean taskPending = false;
                for (TaskBean task : result.getData()) {
                    if ("task_baby_information".equals(mark)) {
                        if ("task_baby_information".equals(task.getMark()) && task.getDone_num() == 0) {
                            taskPending = true;
                            break;
                        }
                    } else if ("task_baby_certified".equals(mark) && "task_baby_certified".equals(task.getMark()) && task.getDone_num() == 0) {
                        taskPending = true;
                        break;
                    }
                }

                if (!taskPending) {
                    return;
                }

                // getGlobalVisibleRect gives the row's on-screen rectangle, which the guide uses
                // as its highlight. For the certification task, the verify row is used only while
                // visible; otherwise the edit-data row is highlighted instead.
                if (editPersonalDataText != null) {
                    Rect rect = new Rect();
                    if ("task_baby_information".equals(mark)) {
                        editPersonalDataText.getGlobalVisibleRect(rect);
                        showInfoGuide(rect);
                        return;
                    }

                    if ("task_baby_certified".equals(mark)) {
                        if (verifyAccountText != null && verifyAccountText.getVisibility() == View.VISIBLE) {
                            verifyAccountText.getGlobalVisibleRect(rect);
                        } else {
                            editPersonalDataText.getGlobalVisibleRect(rect);
                        }

                        showVerifyGuide(rect);
                    }
                }
            }

            @Override
            public void onError(ApiException apiException) {
            }
        });
    }

    /**
     * Saves the chosen language with saveLang and, without waiting for the answer, restarts this
     * screen: the language list as JSON, the mark and the current scroll offset go into the new
     * intent, a fade replaces the default transition, and this instance finishes. The new instance
     * reads these extras in initData and initLanguageSection.
     */
    public final void changeLanguage(String languageCode) {
        userApi.saveLang(languageCode, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                languageSwitchAllowed = true;
            }

            @Override
            public void onError(ApiException apiException) {
                dissprogressDialog();
                languageSwitchAllowed = true;
                showToast(apiException.getDisplayMessage());
            }
        });
        Intent intent = new Intent(SettingActivity.this, SettingActivity.class);
        String langListJson = GsonUtils.toJson(languageList);
        int scrollY = scrollView.getScrollY();
        intent.putExtra("langList", langListJson);
        intent.putExtra("mark", mark);
        intent.putExtra("scrollY", scrollY);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
        finish();
    }

    /**
     * Picks the help layout by tabIndex: 1 text, 2 picture, and 0 or any other value the voice
     * layout. The popup is shown against the anchor with top gravity and a transparent background.
     */
    public final void showGreetingHelpPopup(View anchorView, int tabIndex) {
        int pageLayout;
        if (tabIndex == 1) {
            pageLayout = R.layout.popup_zhaohu_wenzi;
        } else if (tabIndex == 2) {
            pageLayout = R.layout.popup_zhaohu_tupian;
        } else {
            pageLayout = R.layout.popup_zhaohu_yuyin;
        }

        QuickPopupBuilder popupBuilder = QuickPopupBuilder.with(this).contentView(pageLayout)
                .config(new QuickPopupConfig().gravity(Gravity.TOP).backgroundColor(ContextCompat.getColor(this.mContext, R.color.transparent)));
        popupBuilder.show(anchorView);
    }

    /**
     * With neither the GPS nor the network provider enabled, asks the user to open the location
     * settings; otherwise requests coarse and fine location and starts updates only when both are
     * granted. countryChecker is created in both cases, before any location update can reach
     * ReverseGeocodeTask.
     */
    public final void checkLocationPermission() {
        // The manager is fetched once and reused by startLocationUpdates and onDestroy.
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }

        boolean hasLocationProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!hasLocationProvider) {
            showLocationSettingsDialog();
        } else {
            XXPermissions.with(this)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if (all) {
                                startLocationUpdates();
                            }
                        }
                    });
        }

        countryChecker = new RangeValidator();
    }

    /**
     * Yes opens the system location source settings as a new task; No only shows a toast.
     */
    public void showLocationSettingsDialog() {
        new CommonDialog(mContext).setTitle(getString(R.string.txt_loaction_title)).setContent(getString(R.string.txt_location_content)).setNoTxt(getString(R.string.txt_fou)).setYesTxt(getString(R.string.yes)).setClickListener(new CommonDialog.OnClickListener() {
            @Override
            public void onYesClick() {
                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settingsIntent);
            }

            @Override
            public void onNoClick() {
                showToast("No location provider to use");
            }
        }).show();
    }

    /**
     * Chooses the best enabled provider for low accuracy and low power, with no altitude or
     * bearing needed and cost allowed. The permission check is repeated because
     * getLastKnownLocation and requestLocationUpdates need a granted location permission; with
     * neither fine nor coarse granted, it returns without listening. A last known fix, when
     * present, seeds longitude and latitude before updates start.
     */
    public final void startLocationUpdates() {
        locationListener = new LocationUpdateListener();
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_LOW);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String provider = locationManager.getBestProvider(criteria, true);
        Log.d(logTag, "定位的provider:" + provider);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            Location location = locationManager.getLastKnownLocation(provider);
            Log.d(logTag, "location-" + location);
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                Log.d(logTag, "getLastKnownLocation:" + longitude + "-" + latitude);
            }

            // Updates arrive every 3000 ms regardless of distance (0 m); each one starts a
            // ReverseGeocodeTask, and onDestroy removes the listener.
            locationManager.requestLocationUpdates(provider, LOCATION_INTERVAL_MS, LOCATION_MIN_DISTANCE_M, locationListener);
        }
    }

    /**
     * Saves is_green as "1" or "0" from targetMode. Only a successful status sets greenModeEnabled
     * (true exactly for 1), redraws the switch and shows the server message; a refused status
     * leaves everything as it was. The progress dialog closes on every answer.
     */
    public final void setGreenMode(final int targetMode) {
        showLoadingProgressDialog();
        if (userApi != null) {
            HashMap<String, String> attributeData = new HashMap<>();
            attributeData.put("type", "is_green");
            attributeData.put("data", String.valueOf(targetMode));
            userApi.saveUserAttr("is_green", String.valueOf(targetMode), new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
                @Override
                public void onSuccess(BaseBean<EditAttrBean> result) {
                    if (result.isStatu()) {
                        greenModeEnabled = targetMode == 1;
                        if (greenModeEnabled) {
                            safetySwitch.setImageResource(R.mipmap.icon_switch_selected);
                        } else {
                            safetySwitch.setImageResource(R.mipmap.icon_switch_unselect);
                        }

                        WKToast.show(result.getMsg());
                    }

                    dissprogressDialog();
                }

                @Override
                public void onError(ApiException apiException) {
                    dissprogressDialog();
                    WKToast.show(apiException.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Shows or hides the server selection row; callers pass true for the China region build or a
     * CN location.
     */
    public final void setRecommendVisibility(boolean visible) {
        CommonHelper.setViewVisibility(serverSettingLayout, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the inner test status. With data, the inner task group is shown, the status is kept
     * for the report row, and the report time shows the expiry; a refused answer, no data or an
     * error hides the group.
     */
    public final void loadInnerTestStatus() {
        userApi.getInnerTestStatus2(new AppApiRepository.ResultCallback<BaseBean<InnerTestStatusBean>>() {
            @Override
            public void onSuccess(BaseBean<InnerTestStatusBean> result) {
                if (result.isStatu() && result.getData() != null) {
                    innerTestStatus = result.getData();
                    CommonHelper.setViewVisibility(innerTaskLayout, View.VISIBLE);
                    reportTimeText.setText(getString(R.string.up_to_s, result.getData().getExpire_time()));
                } else {
                    CommonHelper.setViewVisibility(innerTaskLayout, View.GONE);
                }
            }

            @Override
            public void onError(ApiException apiException) {
                CommonHelper.setViewVisibility(innerTaskLayout, View.GONE);
            }
        });
    }

    /**
     * Binds a ServerListAdapter built with this activity, the item layout and the server list,
     * which is passed twice.
     */
    public final void bindServerSelection(RecyclerView recyclerView, List<ServerBean> serverData) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false));
        serverAdapter = new ServerListAdapter(this, this.mContext, R.layout.layout_select_server_item, serverData, serverData);
        recyclerView.setAdapter(serverAdapter);
    }

    /**
     * Rebuilds the two fixed entries: index 0 with the main API URL and isChn false, index 1 with
     * the HK API URL and isChn true. The China flag read from OtherManager, with
     * AppConfig.isChinaRegion passed in, picks the entry whose isChn matches; e.g. true gives
     * isChn 1, selects index 1 and shows the data_center_two name. The index equals isChn only
     * because of this order.
     */
    public final void initServerList() {
        serverList.clear();
        serverList.add(new ServerBean(false, getString(R.string.data_center_one), AppConfig.apiUrl));
        serverList.add(new ServerBean(true, getString(R.string.data_center_two), AppConfig.hkApiUrl));
        int isChn = otherManager.getIsChn(AppConfig.isChinaRegion) ? 1 : 0;
        for (ServerBean serverBean : serverList) {
            if (isChn == (serverBean.isChn() ? 1 : 0)) {
                selectedServerIndex = isChn;
                serverText.setText(serverBean.getServer_name());
            }
        }

        bindServerSelection(serverRecycler, serverList);
    }

    /**
     * Reverse geocodes synchronously on the calling thread. Returns true only when the first
     * address's country code is CN in any case; a null location, no address or an IOException
     * gives false.
     */
    public final boolean isChinaLocation(Context context, Location location) {
        if (location != null) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (!addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    String countryCode = address.getCountryCode();
                    return "CN".equalsIgnoreCase(countryCode);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Up arrow with the list open, down arrow with it closed; setLanguageListVisible below does
     * the same for the language list.
     */
    public final void setServerListVisible(boolean visible) {
        if (visible) {
            serverArrow.setImageResource(R.mipmap.icon_arrow_up3);
            CommonHelper.setViewVisibility(serverListLayout, View.VISIBLE);
        } else {
            serverArrow.setImageResource(R.mipmap.icon_arrow_down3);
            CommonHelper.setViewVisibility(serverListLayout, View.GONE);
        }
    }

    private void setLanguageListVisible(boolean visible) {
        if (visible) {
            languageArrow.setImageResource(R.mipmap.icon_arrow_up3);
            CommonHelper.setViewVisibility(languageSettingItems, View.VISIBLE);
        } else {
            languageArrow.setImageResource(R.mipmap.icon_arrow_down3);
            CommonHelper.setViewVisibility(languageSettingItems, View.GONE);
        }
    }

    /**
     * Shows the onboarding guide for the personal data task over targetRect, which is copied into
     * a final local for the listener. Closing the guide opens EditDataActivity in guide mode.
     */
    private void showInfoGuide(Rect targetRect) {
        if (targetRect == null) {
            return;
        }

        final Rect highlightArea = new Rect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom);

        // alwaysShow is set so the guide appears each time this task is pending; the page cannot
        // be dismissed by tapping anywhere, and view_click is passed with its layout.
        NewbieGuide.with(this).setLabel("guide13").alwaysShow(true).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            @Override
            public void onRemoved(Controller controller) {
                EditDataActivity.startWithGuide(mContext, true);
            }
        }).addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false).addHighLight(new RectF(highlightArea), HighLight.Shape.RECTANGLE).setLayoutRes(R.layout.layout_newer_guide14, R.id.view_click).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, Controller controller) {
                // Places the guide text at the highlight's top and sizes view_click to the
                // highlight; e.g. a rect (40, 300, 1040, 420) gives topMargin 300, width 1000 and
                // height 120.
                LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.ll_guide14);
                RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
                infoParams.topMargin = highlightArea.top;

                View clickView = view.findViewById(R.id.view_click);
                LinearLayout.LayoutParams clickParams = (LinearLayout.LayoutParams) clickView.getLayoutParams();
                clickParams.width = Math.abs(highlightArea.right - highlightArea.left);
                clickParams.height = Math.abs(highlightArea.bottom - highlightArea.top);
            }
        })).show();
    }

    /**
     * Same construction as showInfoGuide with the certification layout; closing it opens
     * VerifyAccountActivity in guide mode.
     */
    private void showVerifyGuide(Rect targetRect) {
        if (targetRect == null) {
            return;
        }

        final Rect highlightArea = new Rect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom);

        NewbieGuide.with(this).setLabel("guide16").alwaysShow(true).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            @Override
            public void onRemoved(Controller controller) {
                VerifyAccountActivity.launch(mContext, true);
            }
        }).addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false).addHighLight(new RectF(highlightArea), HighLight.Shape.RECTANGLE).setLayoutRes(R.layout.layout_newer_guide17, R.id.view_click).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, Controller controller) {
                LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.ll_guide17);
                RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
                infoParams.topMargin = highlightArea.top;

                View clickView = view.findViewById(R.id.view_click);
                LinearLayout.LayoutParams clickParams = (LinearLayout.LayoutParams) clickView.getLayoutParams();
                clickParams.width = Math.abs(highlightArea.right - highlightArea.left);
                clickParams.height = Math.abs(highlightArea.bottom - highlightArea.top);
            }
        })).show();
    }

    /**
     * Receives fixes requested by startLocationUpdates, stores them in the activity's longitude
     * and latitude fields, and hands them to a fresh ReverseGeocodeTask, so every update triggers
     * one geocoding run. Provider and status changes are only logged.
     */
    public class LocationUpdateListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            // Arguments go latitude first, then longitude, matching params[0] and params[1] in
            // doInBackground.
            new ReverseGeocodeTask().execute(latitude, longitude);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(logTag, "GPS关闭了");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(logTag, "GPS开启了");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(logTag, "onStatusChanged - provider:" + provider + " status:" + status);
        }
    }

    /**
     * Geocodes in doInBackground and updates the server row in onPostExecute. Decision order: a
     * geocoded country code ("CN" or "cn" shows the row, anything else hides it); failing that,
     * the country from AppUtil; failing that, countryChecker.isInRange on the activity's last
     * coordinates.
     */
    public class ReverseGeocodeTask extends AsyncTask<Double, Void, List<Address>> {
        @Override
        public List<Address> doInBackground(Double... params) {
            Geocoder geocoder = new Geocoder(mContext);
            double latitude = params[0];
            double longitude = params[1];
            try {
                // Asks for one address; an IOException returns null, which onPostExecute treats
                // like an empty result.
                return geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(List<Address> addresses) {
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                String countryCode = address.getCountryCode();
                if ("cn".equals(countryCode) || "CN".equals(countryCode)) {
                    setRecommendVisibility(true);
                } else {
                    setRecommendVisibility(false);
                }
            } else {
                // The locals in doInBackground shadow the fields; here latitude and longitude are
                // the activity's, set by the latest fix.
                String userCountry = AppUtil.getUserCountry(mContext);
                if (userCountry == null) {
                    boolean locateInRange = countryChecker.isInRange(latitude, longitude);
                    setRecommendVisibility(locateInRange);
                } else {
                    if ("cn".equals(userCountry) || "CN".equals(userCountry)) {
                        setRecommendVisibility(true);
                    } else {
                        setRecommendVisibility(false);
                    }
                }
            }
        }
    }

    /**
     * Reloads the profile each time the screen resumes, so the switches, VIP locks and visible
     * rows follow the server, and records a page event.
     */
    @Override
    public void onResume() {
        loadPersonalInfo();
        AdjustUtil.addPageScanEvent(mContext, 9);
        super.onResume();
    }

    /**
     * Stores the language list as JSON in the saved state under the same langList key the restart
     * intent uses.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("langList", GsonUtils.toJson(languageList));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Cancels a pending cool-down runnable, detaches the repository from the lifecycle, and stops
     * location updates if they were started.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(hideGuideRunnable);
        getLifecycle().removeObserver(userApi);
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }

        super.onDestroy();
    }

    /**
     * spms switch handler. While matching is on, it is turned off at once with mode 2. While off,
     * it needs video on if the audio row is hidden, or both video and audio on otherwise, then a
     * confirmation dialog; e.g. hide-audio 0 with video on and audio off shows the
     * open-video-voice toast and no dialog.
     */
    public final void requestSpeedDating() {
        if (matchEnabled) {
            if (!speedDatingPending) {
                speedDatingPending = true;
                applySwitchMode(2);

            }

            return;
        }

        boolean permitted = false;
        if (otherManager.getHideAudio() == 1) {
            if (videoSwitchEnabled) {
                permitted = true;
            } else {
                WKToast.showCommonToast(this, getString(R.string.please_open_the_video_service_first));
            }
        } else {
            if (videoSwitchEnabled && audioSwitchEnabled) {
                permitted = true;
            } else {
                WKToast.showCommonToast(this, getString(R.string.please_open_the_video_voice_service_first));
            }
        }

        if (permitted) {
            new CommonDialog(mContext).setContent(getString(R.string.speed_dating_open_tip)).setNoTxt(getString(R.string.cancel)).setYesTxt(getString(R.string.confirm)).setClickListener(new CommonDialog.OnClickListener() {
                @Override
                public void onYesClick() {
                    // The pending flag is checked when the dialog is confirmed, so a request
                    // already in flight is not sent twice.
                    if (!speedDatingPending) {
                        speedDatingPending = true;
                        applySwitchMode(2);
                    }

                }

                @Override
                public void onNoClick() {
                }
            }).show();
        }
    }

    /**
     * With a list already passed in the intent after a language switch, the fetch is skipped and
     * the section is drawn and opened at once; otherwise the list is fetched without opening it.
     */
    private void initLanguageSection() {
        if (languageList.isEmpty()) {
            loadLanguageList(false);
        } else {
            refreshLanguageView();
            setLanguageListVisible(true);
            if (scrollView != null) {
                // Restore the scroll position carried over from the restart after a language switch
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, savedScrollY);
                    }
                });
            }
        }
    }

    /**
     * selectedCode is the app's language code captured when the adapter is built; rows compare it
     * case-insensitively to mark the current language and to ignore taps on it. The last row hides
     * its divider.
     */
    private void setupLanguageList(RecyclerView recyclerView, final List<LanguageBean> languageData, final String selectedCode) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false));
        languageAdapter = new CommonAdapter<LanguageBean>(this.mContext, R.layout.layout_select_language_item, languageData) {
            @Override
            public void convert(ViewHolder holder, final LanguageBean languageBean, int position) {
                ImageView selectIcon = (ImageView) holder.getView(R.id.iv_select_item);
                if (selectedCode.equalsIgnoreCase(languageBean.getLang_code())) {
                    selectIcon.setImageResource(R.mipmap.icon_check_sel);
                } else {
                    selectIcon.setImageResource(R.mipmap.icon_check_def);
                }

                if (position == languageData.size() - 1) {
                    holder.setVisible(R.id.view_line_setting_item, false);
                } else {
                    holder.setVisible(R.id.view_line_setting_item, true);
                }

                holder.setText(R.id.tv_lang_setting_item, languageBean.getLang_name());
                holder.getView(R.id.ll_lang_setting_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedCode.equalsIgnoreCase(languageBean.getLang_code())) {
                            return;
                        }

                        // Only one switch may run at a time. The flag is restored when the switch
                        // fails or saveLang answers.
                        if (languageSwitchAllowed) {
                            languageSwitchAllowed = false;
                            showLoadingProgressDialog();
                            // switchLanguage reports back through the listener: error closes the
                            // dialog and allows another try, and success hands over to
                            // changeLanguage, which restarts the screen.
                            AppUtil.switchLanguage(SettingActivity.this, languageBean.getLang_code(), new AppUtil.OnSwitchLanguageListener() {
                                @Override
                                public void error() {
                                    dissprogressDialog();
                                    languageSwitchAllowed = true;
                                }

                                @Override
                                public void success() {
                                    changeLanguage(languageBean.getLang_code());
                                }
                            });
                        }
                    }
                });
            }
        };

        recyclerView.setAdapter(languageAdapter);
    }

    /**
     * Fetches the language map (code to display name) and rebuilds languageList. Example: keys en,
     * ja and zh give zh, en, then ja; other codes follow in the map's iteration order. With fewer
     * than two languages the whole section is hidden. isClick true means a tap asked for the list,
     * so it is toggled open once filled.
     */
    private void loadLanguageList(final boolean isClick) {
        userApi.getLang(new AppApiRepository.ResultCallback<BaseBean<HashMap<String, String>>>() {
            @Override
            public void onSuccess(BaseBean<HashMap<String, String>> result) {
                // A refused answer or null data leaves the list and the section unchanged.
                if (!result.isStatu()) {
                    return;
                }

                HashMap<String, String> languages = result.getData();
                if (languages == null) {
                    return;
                }

                languageList.clear();
                // Chinese and English are listed first, the other languages follow
                for (String code : Arrays.asList("zh", "en")) {
                    if (languages.containsKey(code)) {
                        languageList.add(new LanguageBean(code, languages.get(code)));
                    }
                }

                // Codes equal to zh or en in any case are skipped here; the first loop already
                // added the exact-case zh and en.
                for (String code : languages.keySet()) {
                    LanguageBean languageBean = new LanguageBean(code, languages.get(code));
                    if (!"zh".equalsIgnoreCase(code) && !"en".equalsIgnoreCase(code)) {
                        languageList.add(languageBean);
                    }
                }

                if (languageList.size() < 2) {
                    languageSettingLayout.setVisibility(View.GONE);
                } else {
                    languageSettingLayout.setVisibility(View.VISIBLE);
                    refreshLanguageView();
                    if (isClick) {
                        if (languageSettingItems == null) {
                            return;
                        }

                        setLanguageListVisible(languageSettingItems.getVisibility() == View.GONE);
                    }
                }
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
            }
        });
    }

    /**
     * Reads the current app language, shows the matching name in the header, and rebuilds the list
     * adapter with it as the selected code; with no match, the header text is left unchanged.
     */
    private void refreshLanguageView() {
        String currentCode = AppUtil.LanguageCode(BaseApplication.getContext());
        for (LanguageBean languageBean : languageList) {
            if (currentCode.equalsIgnoreCase(languageBean.getLang_code())) {
                languageText.setText(languageBean.getLang_name());
            }
        }

        setupLanguageList(languageRecycler, languageList, currentCode);
    }

    /**
     * Loads the profile and rewrites the caches and every state field from it, so local toggles
     * are replaced by the server's values on each resume. Answers without status, data or info are
     * ignored, and errors show a toast.
     */
    private void loadPersonalInfo() {
        userApi.getUserInfoData(new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> result) {
                if (!result.isStatu() || result.getData() == null || result.getData().getInfo() == null) {
                    return;
                }

                PersonalInfoBean personalInfo = result.getData();
                // The unlock values, the profile and the chat/call backgrounds are stored first;
                // the row checks below read SharedManager after that.
                sharedManager.saveHdUnlockTime(personalInfo.getHd_unlock_time());
                sharedManager.saveAllowUnlock(personalInfo.getAllow_unlock());
                userInfo = personalInfo.getInfo();
                chatLang = userInfo.getChat_lang();
                savedChatLang = chatLang;
                UserInfoDataUtil.saveUserPersonData(mContext, personalInfo.getInfo());
                sharedManager.setSaveChatBackGround(personalInfo.getBg_chat());
                sharedManager.setSaveCallBackGround(personalInfo.getBg_av());
                if (sharedManager.getInviteUserId() == 0 && sharedManager.getPromotionUserId() == 0) {
                    CommonHelper.setViewVisibility(inviteCodeText, View.VISIBLE);
                    inviteCodeText.setOnClickListener(SettingActivity.this);
                } else {
                    CommonHelper.setViewVisibility(inviteCodeText, View.GONE);
                }

                // Posts an avatar-status update event through EventBusUtils for subscribers
                // elsewhere in the app.
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS));
                if (sharedManager.getIsCertified() == 0) {
                    CommonHelper.setViewVisibility(verifyAccountText, View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(verifyAccountText, View.GONE);
                }

                String customerRongYunId = otherManager.getCustomerRongyunid();
                String rongId = sharedManager.getRongId();
                // Bloggers, users with sex value 2 and the customer service account see the
                // blogger settings title; only non-blogger users with sex value 2 are also shown
                // become-blogger here.
                if (sharedManager.getIsBlogger() == 1) {
                    CommonHelper.setViewVisibility(bloggerSettingsText, View.VISIBLE);
                } else if (sharedManager.getUserSex() == 2) {
                    CommonHelper.setViewVisibility(bloggerSettingsText, View.VISIBLE);
                    CommonHelper.setViewVisibility(becomeBloggerText, View.VISIBLE);
                } else {
                    if (customerRongYunId.equals(rongId)) {
                        CommonHelper.setViewVisibility(bloggerSettingsText, View.VISIBLE);
                    } else {
                        CommonHelper.setViewVisibility(bloggerSettingsText, View.GONE);
                    }

                    CommonHelper.setViewVisibility(becomeBloggerText, View.GONE);
                }

                // Server-to-local mapping: is_green 1, issleep 1 (rest) and ismatch 1 mean on,
                // while video_switch and audio_switch mean on at 0; e.g. issleep 1 checks the rest
                // row and unchecks active.
                greenModeEnabled = personalInfo.getIs_green() == 1;
                if (greenModeEnabled) {
                    safetySwitch.setImageResource(R.mipmap.icon_switch_selected);
                } else {
                    safetySwitch.setImageResource(R.mipmap.icon_switch_unselect);
                }

                sleepEnabled = personalInfo.getInfo().getIssleep() == 1;
                if (sleepEnabled) {
                    activeStatusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_def, 0, 0, 0);
                    restStatusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_sel, 0, 0, 0);
                } else {
                    activeStatusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_sel, 0, 0, 0);
                    restStatusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_def, 0, 0, 0);
                }

                matchEnabled = personalInfo.getInfo().getIsmatch() == 1;
                if (matchEnabled) {
                    spmsSwitch.setImageResource(R.mipmap.icon_switch_selected);
                } else {
                    spmsSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                }

                videoSwitchEnabled = personalInfo.getInfo().getVideo_switch() == 0;
                if (videoSwitchEnabled) {
                    spthSwitch.setImageResource(R.mipmap.icon_switch_selected);
                } else {
                    spthSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                }

                audioSwitchEnabled = personalInfo.getInfo().getAudio_switch() == 0;
                if (audioSwitchEnabled) {
                    yythSwitch.setImageResource(R.mipmap.icon_switch_selected);
                } else {
                    yythSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                }

                // Non-bloggers with VIP 0 get a lock icon at the end of both background rows; a
                // VIP level above 0, or being a blogger, shows none.
                vipLevel = userInfo.getVip();
                if (sharedManager.getIsBlogger() == 1) {
                    chatBackgroundText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_chat_background, 0, 0, 0);
                    callBackgroundText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_call_background, 0, 0, 0);
                } else {
                    chatBackgroundText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_chat_background, 0, vipLevel > 0 ? 0 : R.mipmap.icon_vip_lock, 0);
                    callBackgroundText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_call_background, 0, vipLevel > 0 ? 0 : R.mipmap.icon_vip_lock, 0);
                }

                // Same icon mapping as saveChatLanguage, applied to the freshly loaded chat
                // languages.
                if (TextUtils.isEmpty(chatLang)) {
                    zhLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_def), null, null, null);
                    enLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_def), null, null, null);
                } else if (chatLang.contains(",")) {
                    zhLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_sel), null, null, null);
                    enLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_sel), null, null, null);
                } else if (chatLang.equals("zh")) {
                    zhLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_sel), null, null, null);
                    enLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_def), null, null, null);
                } else if (chatLang.equals("en")) {
                    zhLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_def), null, null, null);
                    enLanguageText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_check_sel), null, null, null);
                }
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
            }
        });
    }

}
