/*
 * Drives the current user's own profile page. It lays out the header, photo wall, badges, medals,
 * intimacy carousel and a set of tabbed child fragments, then fills them from the personal-info
 * response. Each onResume calls refreshPersonalInfo, which fetches the profile, caches parts of it
 * in SharedManager and hands it to the private initData(), where all view state is derived; the
 * gift-wall request and VIP badge styling run alongside it. initData(Bundle) must run before
 * initView, because initView reads sharedManager, and initView sets bPrepare, which gates the
 * profile request. The tab pager is rebuilt only when the blogger flag, the comment flag or the
 * VIP level changes, and pendingPosition carries the selected tab across rebuilds and saved state.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import com.zhpan.bannerview.BaseViewHolder;
import app.core.NavigationHelper;
import app.core.TextFormatUtil;
import app.dialog.EditStateDialog;
import app.dialog.LevelDeclareDialog;
import org.greenrobot.eventbus.Subscribe;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import app.intimacy.IntimacyHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.jallalor.trimo.route.HostPageType;
import app.social.AppApiRepository;
import app.util.FastClickChecker;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GiftWallDetailBean;
import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.IntimacyItemBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.InboxPopupDialog;
import com.jallalor.trimo.dialog.SendStateBottomDialog;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.flower.FlowerStepsActivity;
import com.jallalor.trimo.ui.guardian.CharmAssetActivity;
import com.jallalor.trimo.ui.guardian.UserGuardianListActivity;
import com.jallalor.trimo.ui.homepage.GuardianAngelActivity;
import com.jallalor.trimo.ui.mine.LevelActivity;
import com.jallalor.trimo.ui.mine.MallNewActivity;
import com.jallalor.trimo.ui.mine.MineAttentActivity;
import com.jallalor.trimo.ui.mine.MineEditPhotoAlbumActivity;
import com.jallalor.trimo.ui.mine.MineFensActivity;
import com.jallalor.trimo.ui.mine.MinePackageActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;
import com.jallalor.trimo.ui.mine.ModifyUserInfoActivity;
import com.jallalor.trimo.ui.mine.RankingListActivity;
import com.jallalor.trimo.ui.mine.SettingActivity;
import com.jallalor.trimo.ui.mine.TaskActivity;
import com.jallalor.trimo.ui.vip.VIPExclusiveActivity;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.fragment.BaseAsyncFragment;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.GiftWallDialogShowBean;
import com.jallalor.yyhj_lib.model.MedalsBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.ViewShowUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.LineWaveVoiceView;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.miretix.widgetlib.widget.CountdownTextView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

import androidx.core.content.ContextCompat;

import ui.HuizhangExplainPopup;

import ui.widget.GradientTextSpan;

/**
 * Acts as the click listener for the views registered in initView, so their taps all go through
 * the single onClick switch; mContext and bPrepare are inherited from BaseAsyncFragment.
 */
public class HomeMineFragment extends BaseAsyncFragment implements View.OnClickListener {

    /**
     * Created in initData(Bundle) and registered as an observer of this fragment's lifecycle. Most
     * request methods check it for null first, but loadMessageFee and loadInboxPopup dereference
     * it directly, so they need that setup to have run.
     */
    private AppApiRepository api;


    private ConstraintLayout homeVipLayout;
    private ImageView vipBadge;
    private TextView homeVipBadgeText;
    private TextView vipBadgeText;
    private ImageView countryFlag;
    private RoundTextView zhLangTag;
    private RoundTextView enLangTag;
    private TextView levelText;
    private TextView gemText;
    private TextView interactionText;
    private TextView declarationText;

    /**
     * Row holding the status text; initData shows it for cached bloggers or VIP level 4 and up.
     */
    private ConstraintLayout sendStateLayout;

    private TextView sendStateText;

    private TextView charmAssetText;
    /**
     * Dress-up background behind the info card, shown only when the profile carries a non-zero
     * dress id.
     */
    private ImageView vipHomeBg;
    //监听AppBarLayout滚动
    private AppBarLayout appBarLayout;
    /**
     * Info card whose on-screen top sets the status-bar threshold and whose background switches
     * with the dress-up id.
     */
    private LinearLayout infoContainer;
    /**
     * Last AppBarLayout vertical offset seen. The -1 start means nothing has been recorded yet, so
     * the first callback skips the scroll-direction check.
     */
    private int lastAppBarOffset = -1;

    /**
     * Stores the new offset and reports whether it differed from the stored one. The listener uses
     * the result to skip its status-bar work when AppBarLayout reports the same offset twice.
     */
    private boolean updateTopOffset(int offset) {
        if (lastAppBarOffset != offset) {
            lastAppBarOffset = offset;
            return true;
        }
        return false;
    }

    /**
     * Scroll distance in pixels after which the status-bar backdrop appears. It stays -1 until it
     * is measured once from infoContainer's on-screen position at the first changed offset.
     */
    private int toolbarOffsetThreshold = -1;
    /**
     * Placeholder sized to the status-bar height, made visible once the header has scrolled past
     * the info card so the top area gets a backdrop.
     */
    private View statusBarView;
    /*-----------------------------信息Start------------------------------*/
    private FrameLayout infoLayout;

    private ShapeableImageView avatarView;
    private ImageView auditingIcon;
    private ImageView avatarFrameView;
    private TextView nameText;
    private TextView idText;
    private ImageView goddessContestIcon;
    /**
     * Countdown for an active gift-wall event; it is restarted on every successful load and reset
     * in onDestroy.
     */
    private CountdownTextView giftWallCountdown;
    private TextView giftWallText;

    /**
     * Fetches the gift-wall state and sets giftBgLayout from it: status 0 and 2 hide it, 1 shows
     * it, and any other value leaves the visibility untouched. While the section is shown,
     * is_show_time 1 shows the countdown and hides the text label; any other value does the
     * reverse.
     */
    private void loadGiftWall() {
        if (api != null) {
            api.getGiftWallDetail(new AppApiRepository.ResultCallback<BaseBean<GiftWallDetailBean>>() {
                @Override
                public void onSuccess(BaseBean<GiftWallDetailBean> result) {
                    // An unsuccessful or empty response changes nothing, so the section keeps
                    // whatever visibility the previous call set.
                    if (result.isStatu()) {
                        GiftWallDetailBean data = result.getData();
                        if (data != null) {
                            if (data.getStatus() == 0) {
                                //无活动
                                if (giftBgLayout != null) {
                                    giftBgLayout.setVisibility(View.GONE);
                                }
                            } else if (data.getStatus() == 1) {
                                //进行中
                                if (giftBgLayout != null) {
                                    giftBgLayout.setVisibility(View.VISIBLE);
                                }
                                //1显示，0不显示
                                if (data.getIs_show_time() == 1) {
                                    if (giftWallCountdown != null) {
                                        giftWallCountdown.setVisibility(View.VISIBLE);
                                        //倒计时
                                        long systemTime = System.currentTimeMillis();
                                        // end_time is in seconds and currentTimeMillis is in
                                        // milliseconds, so the end is scaled by 1000 before
                                        // subtracting. An end 90 seconds away gives a remaining
                                        // time of 90000 ms.
                                        long endTime = data.getEnd_time() * 1000L;
                                        long time = endTime - systemTime;
                                        giftWallCountdown.setTime(time);
                                        // When the countdown finishes, the state is fetched again,
                                        // so the section can move to its next status without
                                        // waiting for a resume.
                                        giftWallCountdown.setOnCountdownListener(new CountdownTextView.TextCountdownListener() {
                                            @Override
                                            public void onTick(long time) {

                                            }

                                            @Override
                                            public void onFinish() {
                                                loadGiftWall();
                                            }
                                        });
                                        // Started only after the listener is attached, so the
                                        // finish callback is in place for the whole run.
                                        giftWallCountdown.start();
                                    }
                                    if (giftWallText != null) {
                                        giftWallText.setVisibility(View.GONE);
                                    }
                                } else {
                                    // With any is_show_time other than 1, the static label takes
                                    // the countdown's place.
                                    if (giftWallCountdown != null) {
                                        giftWallCountdown.setVisibility(View.GONE);
                                    }
                                    if (giftWallText != null) {
                                        giftWallText.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (data.getStatus() == 2) {
                                //已结束
                                if (giftBgLayout != null) {
                                    giftBgLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    // A failure only shows the server's display message; the section keeps its
                    // current visibility.
                    WKToast.show(exception.getDisplayMessage());
                }
            });
        }
    }

    private LinearLayout videoFeeLayout;
    private TextView videoDiamondText;
    private LinearLayout voiceFeeLayout;
    private TextView voiceDiamondText;
    private LinearLayout attentLayout;
    private TextView attentText;
    private LinearLayout fansLayout;
    private TextView fansText;
    private LinearLayout starLayout;
    private TextView starText;
    private TextView bloggerLevelText;
    private FrameLayout voiceLayout;
    private ImageView voiceIcon;
    private LinearLayout pauseLayout;
    private ImageView waveVoiceIcon;
    private LineWaveVoiceView lineWaveVoiceView;
    private TextView voiceTimeText;
    /*-----------------------------信息End------------------------------*/

    private ImageView dynamicDogtag;
    private ImageView certifiedIcon;

    /*-----------------------------照片墙Start------------------------------*/
    private IndicatorView photoIndicator;
    /**
     * Public-photo carousel. initPhotoBannerView sizes it, and setupPhotoBanner rebuilds it
     * whenever needPhotoRefresh is set.
     */
    private BannerViewPager<PhotoBean> photoBanner;
    /*-----------------------------照片墙End------------------------------*/

    /*-----------------------------底部TabStart------------------------------*/
    //底部tab
    private FrameLayout indicatorLayout;
    private MagicIndicator magicIndicator;
    /**
     * Hosts the child tab fragments. setupTabFragments replaces its page list each time the tab
     * set is rebuilt.
     */
    private ViewPager tabViewPager;

    //Tab的文字
    private List<String> tagTitles = null;
    /**
     * Created on the first build and reused afterwards. Later rebuilds swap its fragment list
     * through setFragments instead of creating a new adapter.
     */
    private FragmentViewPagerAdapter fragmentAdapter;
    /**
     * Cached from getChildFragmentManager in initData(Bundle), so the tab fragments are owned by
     * this fragment rather than by the activity.
     */
    private FragmentManager childFragmentManager;
    /**
     * Tab fragments from the most recent build. setupTabFragments recreates each one whose tab is
     * present; initData and the page listener update these instances in place.
     */
    private HomeMineAboutFragment aboutFragment;
    private HomeMineDynamicFragment dynamicFragment;
    private HomeMineCommentFragment commentFragment;
    private HomeMineBlogger2Fragment blogger2Fragment;
    private HomeMineCollectFragment collectFragment;
    /*-----------------------------底部TabEnd------------------------------*/

    private int isBlogger = -1;
    /**
     * Hold the flags used at the last tab rebuild and are compared with isBlogger and
     * hasChatComment, which are -1 until the first profile load and 1 or 0 after it. The -1 start
     * forces the first initData to build the tabs.
     */
    private int lastIsBlogger = -1;
    private int hasChatComment = -1;
    private int lastHasComment = -1;
    private String age = "";
    /**
     * Starts true so the first initData builds the photo wall. It is cleared after each rebuild
     * and set again by album events or by a photo-status change.
     */
    private boolean needPhotoRefresh = true;
    /**
     * Photos currently shown in the banner. It is compared against fresh data to detect status
     * changes and is read by the page-click preview.
     */
    private List<PhotoBean> bannerPhotos;

    /**
     * Last successful personal-info payload. It is null until the first refreshPersonalInfo
     * succeeds, which is why click handlers check it before use.
     */
    public PersonalInfoBean personalInfo;

    /**
     * Voice-intro URL from the profile material; while it is empty, the play button does nothing.
     */
    private String voiceUrl = "";
    /**
     * A single list object handed to the medal adapter. initData clears and refills it in place
     * with at most four entries.
     */
    private List<MedalsBean> medals = new ArrayList<>();
    private CommonAdapter<MedalsBean> medalsAdapter;

    private RecyclerView bloggerHuizhangRecycler;
    private RecyclerView huizhangRecycler;

    /**
     * Set in initData(Bundle). initView and most handlers dereference it, so that method has to
     * run first.
     */
    private SharedManager sharedManager;

    /**
     * Selected tab index. It is restored from saved state under "nowPos", updated by the page
     * listener, and reapplied after each tab rebuild.
     */
    private int pendingPosition = 0;//位置change 选的那一页位置

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_mine_f2, parent, false);
    }


    @Override
    public void initView(View view) {
        // Sized to the real status-bar height; the app-bar listener shows it only after the header
        // scrolls away.
        statusBarView = view.findViewById(R.id.view_statusbar);
        statusBarView.getLayoutParams().height = ImmersionBar.getStatusBarHeight(getActivity());

        // New LinearLayout params replace the existing ones, so this view has to sit inside a
        // LinearLayout. The width fills the parent and the height equals the status bar.
        View statusBar = view.findViewById(R.id.statusBar);
        LinearLayout.LayoutParams stParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        stParams.height = ImmersionBar.getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(stParams);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The toolbar's FrameLayout params are edited in place, which gives it the status-bar
        // height.
        FrameLayout.LayoutParams toolParams = (FrameLayout.LayoutParams)toolbar.getLayoutParams();
        toolParams.height = ImmersionBar.getStatusBarHeight(getActivity());

        setupAppBarListener(view);

        giftWallCountdown = view.findViewById(R.id.ctv_countdown);
        giftWallText = view.findViewById(R.id.tv_gift_wall);

        nameText = view.findViewById(R.id.tv_name);
        // Shows the cached nickname straight away, so the header has a name before the network
        // profile arrives.
        nameText.setText(sharedManager.getUserNickName());
        nameText.setOnClickListener(this);
        certifiedIcon = view.findViewById(R.id.iv_real);

        view.findViewById(R.id.iv_shopping_cart).setOnClickListener(this);

        taskLayout = view.findViewById(R.id.rl_task);
        // The task entry is shown and made clickable only when the cached sex value is 1;
        // otherwise it stays hidden and gets no listener.
        if (sharedManager.getUserSex() == 1) {
            CommonHelper.setViewVisibility(taskLayout, View.VISIBLE);
            taskLayout.setOnClickListener(this);
        } else {
            CommonHelper.setViewVisibility(taskLayout, View.GONE);
        }
        taskNumText = view.findViewById(R.id.tv_task_num);

        sendStateLayout = view.findViewById(R.id.cl_send_state);
        sendStateText = view.findViewById(R.id.tv_send_state);
        sendStateText.setOnClickListener(this);

        flowerIcon = view.findViewById(R.id.iv_flower);
        flowerIcon.setOnClickListener(this);
        // The flower entry follows the cached blogger flag, not the fetched profile.
        CommonHelper.setViewVisibility(flowerIcon, sharedManager.getIsBlogger() == 1 ? View.VISIBLE : View.GONE);
        settingIcon = view.findViewById(R.id.iv_setting);
        settingIcon.setOnClickListener(this);
        idText = view.findViewById(R.id.tv_id);
        idText.setOnClickListener(this);
        goddessContestIcon = view.findViewById(R.id.iv_goddess_contest);
        goddessContestIcon.setOnClickListener(this);
        // The contest icon appears only when CommonService.sceneFlag is set and its cached id list
        // contains the current user id as an integer. The GODDESS_CONTEST_SHOW_HIDE event can
        // toggle it later.
        if (CommonService.sceneFlag && (CommonService.cachedIds != null && !CommonService.cachedIds.isEmpty() && CommonService.cachedIds.contains(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())))) {
            //女神大赛
            CommonHelper.setViewVisibility(goddessContestIcon, View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(goddessContestIcon, View.GONE);
        }
        view.findViewById(R.id.iv_edit).setOnClickListener(this);
        levelLayout = view.findViewById(R.id.ll_lv);
        levelLayout.setOnClickListener(this);
        levelText = view.findViewById(R.id.tv_lv);
        countryFlag = view.findViewById(R.id.iv_country_qz);
        zhLangTag = view.findViewById(R.id.rtv_zh);
        enLangTag = view.findViewById(R.id.rtv_en);
        bloggerLevelText = view.findViewById(R.id.tv_blogger_lv);
        bloggerLevelText.setOnClickListener(this);
        gemText = view.findViewById(R.id.tv_gem);
        // Cached diamond count with thousands separators; initData overwrites it with the fetched
        // value.
        gemText.setText(TextFormatUtil.addThousandsSeparator(sharedManager.getDiamond() + ""));
        view.findViewById(R.id.ll_gem).setOnClickListener(this);
        interactionText = view.findViewById(R.id.tv_interaction);
        charmAssetText = view.findViewById(R.id.tv_charm_asset_enter);
        charmAssetText.setOnClickListener(this);
        achievementsText = view.findViewById(R.id.tv_achievements);
        huizhangRecycler = view.findViewById(R.id.recyclerview_user_huizhang);
        rankLayout = view.findViewById(R.id.fl_rank);
        rankLayout.setOnClickListener(this);
        promotionLayout = view.findViewById(R.id.fl_user_promotion);
        promotionLayout.setOnClickListener(this);

        bloggerFeeHuizhangLayout = view.findViewById(R.id.ll_blogger_fee_huizhang);
        videoFeeLayout = view.findViewById(R.id.ll_video_fee);
        videoDiamondText = view.findViewById(R.id.tv_video_diamond);

        voiceFeeLayout = view.findViewById(R.id.ll_voice_fee);
        voiceDiamondText = view.findViewById(R.id.tv_voice_diamond);
        // The voice fee row is hidden when OtherManager's hide-audio setting equals 1 and shown
        // for any other value.
        if (OtherManager.getInstance(mContext).getHideAudio() == 1) {
            CommonHelper.setViewVisibility(voiceFeeLayout, View.GONE);
        } else {
            CommonHelper.setViewVisibility(voiceFeeLayout, View.VISIBLE);
        }

        bloggerHuizhangRecycler = view.findViewById(R.id.recyclerview_blogger_huizhang);
        dynamicDogtag = view.findViewById(R.id.iv_dynamic_dogtag);
        backpackIcon = view.findViewById(R.id.iv_backpack);
        backpackIcon.setOnClickListener(this);
        attentLayout = view.findViewById(R.id.ll_attent);
        attentLayout.setOnClickListener(this);
        attentText = view.findViewById(R.id.tv_attent);
        fansLayout = view.findViewById(R.id.ll_fens);
        fansLayout.setOnClickListener(this);
        fansText = view.findViewById(R.id.tv_fens);
        starLayout = view.findViewById(R.id.ll_star);
        starText = view.findViewById(R.id.tv_star);
        voiceLayout = view.findViewById(R.id.fl_voice);
        voiceIcon = view.findViewById(R.id.iv_voice);
        voiceIcon.setOnClickListener(this);
        pauseLayout = view.findViewById(R.id.ll_pause);
        pauseLayout.setOnClickListener(this);
        waveVoiceIcon = view.findViewById(R.id.iv_wave_voice);
        lineWaveVoiceView = view.findViewById(R.id.lineWaveVoiceView);
        voiceTimeText = view.findViewById(R.id.tv_voice_time);
        declarationText = view.findViewById(R.id.tv_declaration);
        declarationText.setOnClickListener(this);

        vipHomeBg = view.findViewById(R.id.iv_vip_home_bg);
        // Assigns infoContainer, which the app-bar listener registered above reads when it first
        // measures the threshold.
        initInfoLayout(view);

        avatarView = view.findViewById(R.id.siv_user_header);
        avatarView.setOnClickListener(this);
        auditingIcon = view.findViewById(R.id.iv_auditing);
        avatarFrameView = view.findViewById(R.id.iv_avatar_frame);
        initPhotoBannerView(view);


        interactiveLayout = view.findViewById(R.id.fl_interactive);
        intimacyBanner = view.findViewById(R.id.banner_interactive);
        // Ties the intimacy carousel's auto-play to this fragment's lifecycle; onDestroy removes
        // the registration.
        intimacyBanner.setLifecycleRegistry(getLifecycle());


        guardianAngelLayout = view.findViewById(R.id.ll_guardian_angel);
        guardianAngelTitle = view.findViewById(R.id.tv_guardian_angel_title);
        guardianExplainIcon = view.findViewById(R.id.iv_guardian_angel_explain);
        guardianExplainIcon.setOnClickListener(this);
        guardianAngelMoreText = view.findViewById(R.id.tv_guardian_angel_more);
        guardianAngelMoreText.setOnClickListener(this);
        guardianAngelRecycler = view.findViewById(R.id.recyclerview_guardian_angel);
        initGuardianAngelList();

        indicatorLayout = view.findViewById(R.id.fl_indicator);//底部“收藏”“关于”等tab的 指示器
        magicIndicator = view.findViewById(R.id.magic_indicator);
        tabViewPager = view.findViewById(R.id.view_pager);

        giftBgLayout = view.findViewById(R.id.cl_gift_bg);
        giftBgLayout.setOnClickListener(this);

        homeVipBadge = view.findViewById(R.id.iv_home_vip_badge);
        homeVipBadge.setOnClickListener(this);
        homeVipBadgeLayout = view.findViewById(R.id.ll_home_vip_badge);
        homeVipBadgeLayout.setOnClickListener(this);
        homeVipBadgeText = view.findViewById(R.id.tv_home_vip_badge);


        homeVipLayout = view.findViewById(R.id.cl_home_vip);
        homeVipLayout.setOnClickListener(this);
        vipBadge = view.findViewById(R.id.iv_vip_badge);
        vipBadgeText = view.findViewById(R.id.tv_vip_badge);

        guardianAngelEntrance = view.findViewById(R.id.iv_guardian_angel_entrance);
        // A private blogger gets INVISIBLE rather than GONE, so the entry keeps its space in the
        // layout.
        CommonHelper.setViewVisibility(guardianAngelEntrance, sharedManager.getPrivateBlogger() == 1 ? View.INVISIBLE : View.VISIBLE);
        guardianAngelEntrance.setOnClickListener(this);

        // Marks the views as ready. refreshPersonalInfo only requests the profile once this is
        // set, so responses never reach unbound views.
        bPrepare = true;
    }

    /**
     * Registers one offset listener that does two jobs. It shows or hides the home menu by scroll
     * direction, and it switches the status-bar backdrop and font colour once the header has
     * scrolled past the info card.
     */
    public final void setupAppBarListener(View view) {
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses, so previous minus current is positive while collapsing. For example,
                // -100 to -150 gives 50 and hides the menu; -150 to -100 gives -50 and shows it.
                if (lastAppBarOffset != -1) {
                    L.e("onOffsetChanged", "verticalOffset = " + (lastAppBarOffset - verticalOffset));

                    int changeValue = lastAppBarOffset - verticalOffset;
                    if (changeValue < 0) {
                        //向下滑动
                        if (HomeActivity.currentTabIndex == HomeActivity.TAB_INDEX_MINE) {
                            // Menu events are sent only while the Mine tab is the current home
                            // tab, so scrolling this page in the background does not toggle the
                            // menu.
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SHOW_HOMEPAGE_MENU));
                        }
                    } else if (changeValue > 0) {
                        //向上滑动
                        if (HomeActivity.currentTabIndex == HomeActivity.TAB_INDEX_MINE) {
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.HIDE_HOMEPAGE_MENU));
                        }
                    }
                }

                // updateTopOffset runs after the direction check because that check needs the
                // previous offset still stored. It also lets repeated identical offsets skip the
                // status-bar work.
                if (updateTopOffset(verticalOffset) && mContext != null && (mContext instanceof HomeActivity)) {

                    // Measured once: infoContainer's top on screen minus the status-bar height. A
                    // 600 px top with a 60 px status bar gives 540, taken at whatever scroll
                    // position the first changed offset occurs.
                    if (toolbarOffsetThreshold == -1) {
                        Rect rect = new Rect();
                        infoContainer.getGlobalVisibleRect(rect);
                        toolbarOffsetThreshold = rect.top - ImmersionBar.getStatusBarHeight(mContext);
                    }
                    // With a threshold of 540, offsets of -540 or lower show the backdrop with
                    // dark status-bar icons; an offset of -300 hides it and switches back to light
                    // icons.
                    if (verticalOffset <= -toolbarOffsetThreshold) {
                        CommonHelper.setViewVisibility(statusBarView, View.VISIBLE);
                        ((HomeActivity) mContext).setStatusBarDarkFont(true);
                    } else {
                        // Below the threshold the header image shows through, so the backdrop is
                        // removed.
                        CommonHelper.setViewVisibility(statusBarView, View.GONE);
                        ((HomeActivity) mContext).setStatusBarDarkFont(false);
                    }
                }
            }
        });
    }

    private FrameLayout promotionLayout;
    private LinearLayout bloggerFeeHuizhangLayout;
    private TextView achievementsText;

    private FrameLayout interactiveLayout;
    /**
     * Carousel of intimacy pairs, rebuilt by setupIntimacyBanner on every initData that finds a
     * non-null list.
     */
    private BannerViewPager<IntimacyItemBean.ListBean> intimacyBanner;

    private LinearLayout guardianAngelLayout;
    private TextView guardianAngelTitle;
    private ImageView guardianExplainIcon;
    private TextView guardianAngelMoreText;
    private RecyclerView guardianAngelRecycler;

    /**
     * Pushes the info card down by a fixed fraction of the screen width, in the proportion
     * 375:164. A 1080 px screen gives 1080 * 164 / 375 = 472 px after integer division.
     */
    public final void initInfoLayout(View view) {
        // 按屏幕宽度比例设置信息区的上边距
        int[] infoLayoutRatio = {375, 164};
        infoLayout = view.findViewById(R.id.fl_info);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) infoLayout.getLayoutParams();
        // Multiplying before dividing keeps the precision; dividing 164 by 375 first would
        // truncate to zero.
        params.topMargin = DeviceUtil.getScreenWidth(mContext) * infoLayoutRatio[1] / infoLayoutRatio[0];

        infoContainer = view.findViewById(R.id.ll_info);
        infoContainer.setOnClickListener(this);
    }

    /**
     * Sizes the photo carousel to the full screen width with a 375:430 aspect. On a 1080 px screen
     * the height becomes 1080 * 430 / 375 = 1238 px.
     */
    public final void initPhotoBannerView(View view) {
        // 照片墙的宽高比
        int[] photoWallRatio = {375, 430};
        photoBanner = view.findViewById(R.id.banner_view);
        // Auto-play follows this fragment's lifecycle until onDestroy removes the registration.
        photoBanner.setLifecycleRegistry(getLifecycle());
        ViewGroup.LayoutParams parentParams2 = photoBanner.getLayoutParams();
        parentParams2.width = DeviceUtil.getScreenWidth(mContext);
        // The width is multiplied first for the same reason; 430 / 375 on its own would be 1 and
        // give a square banner.
        parentParams2.height = parentParams2.width * photoWallRatio[1] / photoWallRatio[0];
        photoIndicator = view.findViewById(R.id.indicator_view);

    }

    /**
     * Four-column grid for the medal list. initData copies at most four medals, so they fill a
     * single row.
     */
    private void initGuardianAngelList() {
        guardianAngelRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The adapter gets this fragment and the medals list, which initData refills before
        // calling notifyDataSetChanged.
        medalsAdapter = new MedalsAdapter(HomeMineFragment.this, mContext, R.layout.layout_guardian_angel_item, medals);
        guardianAngelRecycler.setAdapter(medalsAdapter);
    }


    /**
     * Fills a horizontal strip with one icon per id. A new adapter is built on every call, so the
     * strip always shows the latest id list.
     */
    private void setupHuizhangList(RecyclerView recyclerView, List<Integer> huizhangIds) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new CommonAdapter<Integer>(mContext, R.layout.layout_huizhang_item, huizhangIds) {
            @Override
            public void convert(ViewHolder holder, Integer id, int position) {
                // Each bound item looks up its config entry by id; the tap popup shows that
                // entry's prop name.
                EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getHuizhangBeanById(mContext, id);
                ImageView huizhangIcon = holder.getView(R.id.iv_huizhang);
                huizhangIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHuizhangPopup(huizhangIcon, SaveJsonUtil.getPropNameByBean(bean));
                    }
                });

                // Positive ids load the configured icon; an id of zero or below shows a fixed
                // mipmap instead.
                if (id > 0) {
                    GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(bean), huizhangIcon, R.color.transparent);
                } else {
                    huizhangIcon.setImageResource(R.mipmap.icon_live);
                }
            }
        });

    }

    /**
     * Builds the tab strip over tagTitles and links it to tabViewPager. It has to run after
     * setupTabFragments, because that method clears every page listener and would drop the one
     * added here.
     */
    private void setupTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator has zero size and transparent colours; the selected tab is marked
                // by its title background instead.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 0d));
                indicator.setLineWidth(UIUtil.dip2px(context, 0d));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0d));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent));
                return indicator;

            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.home_mine_view_pager_title);
                TextView mName = commonPagerTitleView.findViewById(R.id.tv_name);
                final int selectedColor = ContextCompat.getColor(mContext, R.color.white);
                final int unSelCol = ContextCompat.getColor(mContext, R.color.color_95908a);
                // The first tab starts highlighted only when there is more than one tab; a single
                // tab is drawn in the unselected style.
                if (index == 0 && tagTitles.size() > 1) {
                    TextViewUtil.addFakeBold(mName);
                    mName.setTextColor(selectedColor);
                    mName.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                } else {
                    TextViewUtil.addUnFakeBold(mName);
                    mName.setTextColor(unSelCol);
                    mName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                }
                mName.setText(tagTitles.get(index));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap moves the pager, and the indicator follows through the page
                        // listener registered below.
                        tabViewPager.setCurrentItem(index);
                        if (tagTitles != null && tagTitles.size() > index
                                && !mContext.getString(R.string.personal_data).equals(tagTitles.get(index))
                                && !mContext.getString(R.string.dynamic).equals(tagTitles.get(index))) {
                            mContext.getString(R.string.comment).equals(tagTitles.get(index));
                        }
                    }
                });

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Follows the same rule as the initial state: with only one title, the
                        // selected tab keeps the plain style.
                        if (tagTitles.size() > 1) {
                            TextViewUtil.addFakeBold(mName);
                            mName.setTextColor(selectedColor);
                            mName.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                        } else {
                            TextViewUtil.addUnFakeBold(mName);
                            mName.setTextColor(unSelCol);
                            mName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                        }
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // The text colour blends from unselected to selected by how far the page
                        // has entered; 0.5 gives the midpoint between the two colours.
                        final int color = ArgbEvaluatorHolder.eval(enterPercent, unSelCol, selectedColor);
                        mName.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        TextViewUtil.addUnFakeBold(mName);
                        mName.setTextColor(unSelCol);
                        mName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // The reverse blend while a page leaves, so the outgoing title fades back
                        // to the unselected colour.
                        final int color = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, unSelCol);
                        mName.setTextColor(color);
                    }
                });

                return commonPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        //维护ViewPager和MagicIndicator 的联动关系
        tabViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // These three callbacks forward pager scrolling so the MagicIndicator tracks it.
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);

                // When isBlogger is 1, index 1 holds the dynamic fragment, because
                // setupTabFragments adds it right after the about tab. Selecting any other page
                // stops that fragment's voice playback.
                if (position != 1) {
                    if (dynamicFragment != null) {
                        dynamicFragment.stopVoicePlayback();
                    }
                    //仅自己可见
                    if (personalInfo != null && personalInfo.getInfo() != null && personalInfo.getInfo().getIs_privacy() == 1) {
                        // With privacy on, the window is marked secure unless the suspended-window
                        // setting is on. The three fragment checks make the same call with the
                        // same value, so a single existing fragment is enough.
                        if (aboutFragment != null) {
                            boolean isScreenSecure = !OtherManager.getInstance(mContext).loadIsOpenSuspendedWindow();
                            AppUtil.isScreenSecure(getActivity(), isScreenSecure);
                        }
                        if (commentFragment != null) {
                            boolean isScreenSecure = !OtherManager.getInstance(mContext).loadIsOpenSuspendedWindow();
                            AppUtil.isScreenSecure(getActivity(), isScreenSecure);
                        }
                        if (blogger2Fragment != null) {
                            boolean isScreenSecure = !OtherManager.getInstance(mContext).loadIsOpenSuspendedWindow();
                            AppUtil.isScreenSecure(getActivity(), isScreenSecure);
                        }
                    }
                } else {
                    // On page 1 with privacy on, the secure flag is lifted while a dynamic
                    // fragment exists.
                    if (personalInfo != null && personalInfo.getInfo() != null && personalInfo.getInfo().getIs_privacy() == 1) {
                        if (dynamicFragment != null) {
                            AppUtil.isScreenSecure(getActivity(), false);
                        }
                    }
                }

            }
        });
        // Reapplies the remembered tab after a rebuild. ViewPager clamps an index past the new
        // page count to its last page.
        if (pendingPosition >= 0) {
            magicIndicator.onPageSelected(pendingPosition);
            tabViewPager.setCurrentItem(pendingPosition);
        }
    }

    /**
     * Rebuilds the fragment list from isBlogger, hasChatComment and the fetched VIP level, in this
     * order: about, dynamic for bloggers, comment when comments exist, then blogger2 for bloggers
     * or collect for non-bloggers at VIP 2 or above.
     */
    private void setupTabFragments() {
        // Removes the listeners from earlier builds, including the one setupTabs adds, so none
        // pile up across rebuilds.
        tabViewPager.clearOnPageChangeListeners();
        // The offscreen limit equals the tab count, so every page stays alive and switching tabs
        // does not recreate them.
        tabViewPager.setOffscreenPageLimit(tagTitles.size());
        List<Fragment> fragments = new ArrayList<>();
        aboutFragment = new HomeMineAboutFragment();
        aboutFragment.updatePersonalInfo(isBlogger, personalInfo);
        fragments.add(aboutFragment);

        if (isBlogger == 1) {
            dynamicFragment = new HomeMineDynamicFragment();
            dynamicFragment.setMineFragment(this);
            dynamicFragment.updatePrivacy(personalInfo);
            fragments.add(dynamicFragment);

        }

        if (hasChatComment == 1) {
            commentFragment = new HomeMineCommentFragment();
            // Safe to read info here, because initData is only called after refreshPersonalInfo
            // has checked that it is non-null.
            commentFragment.setUserId(personalInfo.getInfo().getId());
            commentFragment.setPersonalInfo(personalInfo);
            fragments.add(commentFragment);
        }

        if (isBlogger == 1) {
            blogger2Fragment = new HomeMineBlogger2Fragment();
            blogger2Fragment.setPersonalInfo(personalInfo);
            fragments.add(blogger2Fragment);
        } else {
            // The collect tab is added only at VIP level 2 or above from the fetched profile. A
            // non-blogger at VIP 1 gets the about tab plus, if present, the comment tab.
            if (personalInfo.getInfo().getVip() >= 2) {
                collectFragment = new HomeMineCollectFragment();
                collectFragment.setMineFragment(this);
                fragments.add(collectFragment);
            }
        }

        if (fragmentAdapter == null) {
            fragmentAdapter = new FragmentViewPagerAdapter(childFragmentManager, fragments);
        } else {
            fragmentAdapter.setFragments(fragments);
        }
        // setAdapter is called even when the adapter is reused, so the pager reloads from the new
        // fragment list.
        tabViewPager.setAdapter(fragmentAdapter);
        // Records each selected page, so the next rebuild and onSaveInstanceState can restore it.
        tabViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pendingPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private ImageView guardianAngelEntrance;

    /**
     * Configures and creates the photo carousel from bannerPhotos. It auto-plays every 4000 ms
     * with 1200 ms transitions, loops, and uses a slider indicator with the given dot sizes and
     * colours.
     */
    private void setupPhotoBanner() {
        photoBanner.disallowParentInterceptDownEvent(true)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setInterval(4000)
                .setScrollDuration(1200)
                .setIndicatorView(photoIndicator)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.dp_4), getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_40cccccc), ContextCompat.getColor(mContext, R.color.color_efe7da))
                .setAdapter(new BaseBannerAdapter<PhotoBean>() {
                    @Override
                    public void bindData(BaseViewHolder<PhotoBean> holder, PhotoBean data, int position, int pageSize) {

                        ImageView banImage = (ImageView) holder.findView(R.id.iv_banner);
                        ImageView banAuditingIcon = (ImageView) holder.findView(R.id.iv_auditing);
                        // A non-empty screenshot URL is preferred; otherwise the full image goes
                        // through the second loader. Each call gets the photo's review status for
                        // the auditing icon.
                        if (!TextUtils.isEmpty(data.getImage_screenshot())) {
                            GlideImageLoad.loadAlbumPhoto(HomeMineFragment.this.mContext
                                    .getApplicationContext(), banImage, banAuditingIcon, data.getImage_screenshot(), data.getPhoto_status());
                        } else {
                            GlideImageLoad.loadAlbumPhoto2(HomeMineFragment.this.mContext
                                    .getApplicationContext(), banImage, banAuditingIcon, data.getImage(), data.getPhoto_status());
                        }
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.home_mine_banner_item;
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
                })
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {
                        // The preview gets parallel lists of image URLs and statuses in banner
                        // order, so one position indexes both.
                        ArrayList<String> photos = new ArrayList<>();
                        ArrayList<Integer> status = new ArrayList<>();
                        for (PhotoBean bean : bannerPhotos) {
                            photos.add(bean.getImage());
                            status.add(bean.getPhoto_status());
                        }
                        PictureSelectorUtil.showPhotoViewPreview(mContext, photos, status, position, false);
                    }
                })
                .create(bannerPhotos);
    }

    /**
     * Uses the same carousel settings as the photo wall but with no indicator view; page clicks do
     * nothing.
     */
    private void setupIntimacyBanner(List<IntimacyItemBean.ListBean> data) {
        intimacyBanner.disallowParentInterceptDownEvent(true)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setInterval(4000)
                .setScrollDuration(1200)
                .setIndicatorView(null)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.dp_4), getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_40cccccc), ContextCompat.getColor(mContext, R.color.color_efe7da))
                .setAdapter(new BaseBannerAdapter<IntimacyItemBean.ListBean>() {
                    @Override
                    public void bindData(BaseViewHolder<IntimacyItemBean.ListBean> holder, IntimacyItemBean.ListBean bean, int position, int pageSize) {
                        RoundImageView intimacyAvatarMine = (RoundImageView) holder.findView(R.id.riv_avatar_mine);
                        TextView intimacyNameMine = (TextView) holder.findView(R.id.tv_name_mine);
                        TextView intimacyIDMine = (TextView) holder.findView(R.id.tv_id_mine);
                        TextView intimacyLevelTitle = (TextView) holder.findView(R.id.tv_level_title);
                        ImageView intimacyIcon = (ImageView) holder.findView(R.id.iv_intimacy);
                        TextView intimacyLevel = (TextView) holder.findView(R.id.tv_level);
                        TextView intimacyValue = (TextView) holder.findView(R.id.tv_intimacy_value);
                        RoundImageView intimacyAvatarOther = (RoundImageView) holder.findView(R.id.riv_avatar_other);
                        TextView intimacyNameOther = (TextView) holder.findView(R.id.tv_name_other);
                        TextView intimacyIDOther = (TextView) holder.findView(R.id.tv_id_other);

                        // Each page pairs the user's avatar, name and id with the other party's,
                        // with the intimacy level and value in between.
                        String avatarMine = bean.getUser_avatar();
                        String nameMine = bean.getUser_name();
                        String idMine = String.valueOf(bean.getUser_id());
                        int level = bean.getLevel();
                        double value = bean.getValue();
                        String avatarOther = bean.getBlogger_avatar();
                        String nameOther = bean.getBlogger_name();
                        String idOther = String.valueOf(bean.getBlogger_id());
                        // An empty avatar URL shows the layout's placeholder in that slot.
                        if (!TextUtils.isEmpty(avatarMine)) {
                            GlideImageLoad.loadNormalPicture(mContext, avatarMine, intimacyAvatarMine);
                        } else {
                            intimacyAvatarMine.setImageResource(R.drawable.placeholder);
                        }
                        intimacyNameMine.setText(nameMine);
                        // Ids are shown after "ID" with a full-width colon.
                        intimacyIDMine.setText("ID" + "：" + idMine);
                        IntimacyHelper.setIntimateLevelText(mContext, intimacyLevelTitle, level);
                        IntimacyHelper.setIntimacyListIcon(intimacyIcon, level);
                        // The value is formatted to one decimal and prefixed with a colon before
                        // it fills the string resource.
                        intimacyValue.setText(getString(R.string.intimacy_value_s, ":" + TextFormatUtil.formatOneDecimal(value)));

                        if (!TextUtils.isEmpty(avatarOther)) {
                            GlideImageLoad.loadNormalPicture(mContext, avatarOther, intimacyAvatarOther);
                        } else {
                            intimacyAvatarOther.setImageResource(R.drawable.placeholder);
                        }
                        intimacyNameOther.setText(nameOther);
                        intimacyIDOther.setText("ID" + "：" + idOther);

                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.banner_intimacy_relation_ship_item;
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
                })
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {

                    }
                })
                .create(data);
    }

    private TextView taskNumText;

    /**
     * Rewraps the label's current text in a span carrying a vertical two-colour gradient shader.
     * The shader runs from the top of the text to its text-size height, and MIRROR tiling reflects
     * it beyond that height.
     */
    private void applyGradientText(TextView textView) {
        String text = textView.getText().toString();
        Spannable spannable = new SpannableString(text);

        LinearGradient shader = new LinearGradient(0, 0, 0, textView.getTextSize(),
                new int[]{mContext.getColor(R.color.color_faefd3), mContext.getColor(R.color.color_f5cb9b)}, null, Shader.TileMode.MIRROR);
        // The span covers the whole current text. refreshPersonalInfo calls this on each refresh
        // for non-bloggers.
        spannable.setSpan(new GradientTextSpan(shader), 0, textView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置TextView的Spannable对象
        textView.setText(spannable);
    }

    /**
     * Shows the medal explanation popup above the anchor, shifted left by dp_32, with a
     * transparent background.
     */
    private void showGuardianExplain(View view) {
        QuickPopupBuilder.with(this)
                .contentView(R.layout.popup_guardian_angel_explain)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.TOP)
                        .offsetX(-getResources().getDimensionPixelOffset(R.dimen.dp_32))
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.transparent)))
                .show(view);
    }

    /**
     * Shows the badge-name popup above the tapped icon, nudged left by dp_8 and up by dp_1.
     */
    private void showHuizhangPopup(View view, String name) {
        HuizhangExplainPopup popup = new HuizhangExplainPopup(mContext, name);
        popup.setPopupGravity(Gravity.TOP);
        popup.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        popup.setOffsetX(-getResources().getDimensionPixelOffset(R.dimen.dp_8));
        popup.setOffsetY(-getResources().getDimensionPixelOffset(R.dimen.dp_1));

        popup.showPopupWindow(view);
    }

    /**
     * Plays the voice intro through the shared MediaPlayUtil. Both listeners are set before
     * playUrlMedia, so the callbacks are ready when the media loads. On prepare, the play icon
     * swaps to the pause control and the wave animation starts; on completion, stopVoicePlayback
     * restores the idle view.
     */
    private void playVoiceIntro() {
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mp) {
                stopVoicePlayback();
            }
        });

        // initData sets a different prepared listener on the same singleton to read the duration;
        // this one is set right before playback starts.
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                MediaPlayUtil.getInstance(mContext).playStop();
                MediaPlayUtil.getInstance(mContext).start();
                CommonHelper.setViewVisibility(voiceIcon, View.GONE);
                CommonHelper.setViewVisibility(pauseLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(waveVoiceIcon, View.GONE);
                CommonHelper.setViewVisibility(lineWaveVoiceView, View.VISIBLE);
                lineWaveVoiceView.startRecord();
            }
        });
        MediaPlayUtil.getInstance(mContext).playUrlMedia(voiceUrl);
    }

    /**
     * Stops the dynamic tab's voice playback; it is called before this page plays its own intro
     * and again on pause.
     */
    public void pauseDynamicFragment() {
        if (dynamicFragment != null) {
            dynamicFragment.stopVoicePlayback();
        }
    }

    private ImageView backpackIcon;

    private LinearLayout levelLayout;
    private RelativeLayout taskLayout;
    private ImageView flowerIcon;
    private ImageView settingIcon;

    /**
     * Gift-wall section; loadGiftWall toggles it for bloggers and refreshPersonalInfo hides it for
     * everyone else.
     */
    private ConstraintLayout giftBgLayout;

    /**
     * Saves the status text as the "home_page_text" attribute, and an empty string clears it. On
     * success the profile is fetched again, so the new text reaches sendStateText through
     * initData.
     */
    private void saveHomePageText(String text) {
        if (api != null) {
            api.saveUserAttr("home_page_text", text, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
                @Override
                public void onSuccess(BaseBean<EditAttrBean> editAttrBeanBaseBean) {
                    if (editAttrBeanBaseBean.isStatu()) {
                        refreshPersonalInfo();
                        WKToast.show(mContext.getString(R.string.send_success));
                    }
                }

                @Override
                public void onError(ApiException ex) {
                    WKToast.show(ex.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Fills the video and voice fee labels from the message-fee response. Errors are ignored and
     * the labels keep their current values.
     */
    public final void loadMessageFee(String id) {
        api.loadMessageFee(id, new AppApiRepository.ResultCallback<BaseBean<MessageFeeBean>>() {
            @Override
            public void onSuccess(BaseBean<MessageFeeBean> messageFeeBeanBaseBean) {
                if (messageFeeBeanBaseBean.isStatu() && messageFeeBeanBaseBean.getData() != null) {
                    videoDiamondText.setText(Util.formatMoneyNotUnit(String.valueOf(messageFeeBeanBaseBean.getData().getVideodiamond())));
                    voiceDiamondText.setText(Util.formatMoneyNotUnit(String.valueOf(messageFeeBeanBaseBean.getData().getVoicediamond())));
                }
            }

            @Override
            public void onError(ApiException ex) {

            }
        });
    }

    private ImageView homeVipBadge;
    private LinearLayout homeVipBadgeLayout;
    /**
     * True while a notice request is in flight, so repeated taps do not start parallel requests.
     */
    private boolean inboxRequesting = false;

    // What the medal adapter and its click listener read from this fragment.
    public static List<MedalsBean> getMedalList(HomeMineFragment fragment) {
        return fragment.medals;
    }

    /**
     * Static entry that opens a notice by id through the fragment's private loadInboxPopup.
     */
    public static void openNotice(HomeMineFragment fragment, int noticeId) {
        fragment.loadInboxPopup(noticeId);
    }

    /**
     * Fetches a notice and opens it in one of three ways. inboxRequesting drops repeat calls while
     * a request is pending and is cleared on both success and error.
     */
    private void loadInboxPopup(int notificationid) {
        if (inboxRequesting) {
            return;
        }
        inboxRequesting = true;
        api.loadNoticeDetail(notificationid, new AppApiRepository.ResultCallback<BaseBean<InboxPopupContentBean>>() {
            @Override
            public void onSuccess(BaseBean<InboxPopupContentBean> inboxPopupContentBeanBaseBean) {
                inboxRequesting = false;
                if (inboxPopupContentBeanBaseBean.isStatu()) {
                    if (inboxPopupContentBeanBaseBean.getData() != null) {
                        // A jump scene of 7 navigates using the scene parameters as an integer.
                        // Otherwise a URL opens the in-app browser, and a notice without a URL is
                        // shown in a dialog.
                        if (inboxPopupContentBeanBaseBean.getData().getJump_scene() == 7) {
                            //跳转
                            NavigationHelper.navigate(getActivity(), 10, TypeConversionUtil.stringToInteger(inboxPopupContentBeanBaseBean.getData().getScene_params()),"");
                        } else {
                            if (!TextUtils.isEmpty(inboxPopupContentBeanBaseBean.getData().getUrl())) {
                                String title = inboxPopupContentBeanBaseBean.getData().getTitle();
                                // The title comes from lang_list under the app's language code
                                // when that entry exists. Otherwise the default title stays, and a
                                // null or empty title is passed as an empty string.
                                String lang = AppUtil.LanguageCode(mContext);
                                Map<String, InboxPopupContentBean.LangBean> lang_list =
                                        inboxPopupContentBeanBaseBean.getData().getLang_list();
                                if (lang_list != null && lang_list.containsKey(lang)) {
                                    InboxPopupContentBean.LangBean langBean = lang_list.get(lang);
                                    if (langBean != null) {
                                        title = langBean.getTitle();
                                    }
                                }
                                BrowserActivity.newInstance(mContext, TextUtils.isEmpty(title) ? "" : title, inboxPopupContentBeanBaseBean.getData().getUrl());
                            } else {
                                // Without a URL, the notice data is serialised to JSON as the
                                // content of a NotificationBean, with begin_time as its creation
                                // time, and shown in InboxPopupDialog.
                                NotificationBean notificationBean = new NotificationBean();
                                notificationBean.setCreatetime(inboxPopupContentBeanBaseBean.getData().getBegin_time());
                                notificationBean.setContent(GsonUtils.toJson(inboxPopupContentBeanBaseBean.getData()));
                                InboxPopupDialog dialog = new InboxPopupDialog(mContext);
                                dialog.setNotification(notificationBean);
                                dialog.show();
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                inboxRequesting = false;
            }
        });
    }

    /**
     * Reloads the profile once the views are ready, then updates the gift-wall and VIP-badge area
     * from cached flags. That second part runs even before bPrepare is set, and it null-checks
     * every view it touches.
     */
    public void refreshPersonalInfo() {
        if (bPrepare) {
            if (api != null) {
                api.loadPersonalInfo(new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
                    @Override
                    public void onSuccess(BaseBean<PersonalInfoBean> myInfoBeanBaseBean) {
                        if (myInfoBeanBaseBean.isStatu() && myInfoBeanBaseBean.getData() != null) {
                            // The payload is stored before any view work, so click handlers see
                            // the new data as soon as this succeeds.
                            personalInfo = myInfoBeanBaseBean.getData();
                            sharedManager.saveHdUnlockTime(personalInfo.getHd_unlock_time());
                            sharedManager.saveAllowUnlock(personalInfo.getAllow_unlock());

                            // The task badge shows for sex value 1 when today's sign-in flag is
                            // not 1; in every other case it is hidden.
                            if (sharedManager.getUserSex() == 1) {
                                if (myInfoBeanBaseBean.getData().getToday_is_sign() == 1) {
                                    if (taskNumText != null) {
                                        CommonHelper.setViewVisibility(taskNumText, View.GONE);
                                    }
                                } else {
                                    if (taskNumText != null) {
                                        CommonHelper.setViewVisibility(taskNumText, View.VISIBLE);
                                    }
                                }
                            } else {
                                if (taskNumText != null) {
                                    CommonHelper.setViewVisibility(taskNumText, View.GONE);
                                }
                            }

                            // Everything that follows, including initData, needs info. A response
                            // without it updates only the cached unlock settings and the task
                            // badge.
                            if (myInfoBeanBaseBean.getData().getInfo() != null) {

                                UserInfoDataUtil.saveUserPersonData(mContext, personalInfo.getInfo());
                                sharedManager.setSaveChatBackGround(personalInfo.getBg_chat());
                                sharedManager.setSaveCallBackGround(personalInfo.getBg_av());

                                // Tells other screens to refresh the user's avatar status after
                                // the new profile data is saved.
                                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS));
                                initData();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }
                });
            }
        }

        // Bloggers get the gift-wall section and no VIP badge; everyone else gets the VIP badge
        // with gradient text and no gift wall.
        if (sharedManager != null && sharedManager.getIsBlogger() == 1) {
            loadGiftWall();
            if (homeVipBadge != null) {
                homeVipBadge.setVisibility(View.GONE);
            }
            if (homeVipBadgeLayout != null) {
                homeVipBadgeLayout.setVisibility(View.GONE);
            }
        } else {
            if (giftBgLayout != null) {
                giftBgLayout.setVisibility(View.GONE);
            }
            if (homeVipBadge != null) {
                homeVipBadge.setVisibility(View.VISIBLE);
            }
            if (homeVipBadgeLayout != null) {
                homeVipBadgeLayout.setVisibility(View.VISIBLE);
            }
            if (homeVipBadgeText != null) {
                applyGradientText(homeVipBadgeText);
            }
        }
    }

    /**
     * VIP level used at the last tab rebuild, compared in initData to decide whether the tabs must
     * change.
     */
    private int lastVip = 0;

    /**
     * Does the setup that initView depends on. It creates the API repository bound to this
     * lifecycle, registers for EventBus (undone in onDestroy), caches the child fragment manager
     * and SharedManager, and restores the saved tab index.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        api = new AppApiRepository();
        getLifecycle().addObserver(api);

        childFragmentManager = getChildFragmentManager();
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(mContext);
        if (savedInstanceState != null) {
            // Falls back to the first tab when the key is missing.
            pendingPosition = savedInstanceState.getInt("nowPos", 0);
        }
    }

    private View rankLayout;

    @Override
    public void onClick(View v) {
        // Taps in quick succession are dropped before any handling.
        if (FastClickChecker.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_shopping_cart:
                MallNewActivity.newInstance(mContext);
                break;
            case R.id.iv_flower:
                FlowerStepsActivity.newInstance(mContext);
                break;
            case R.id.iv_setting:
                SettingActivity.newInstance(mContext);
                break;
            case R.id.iv_edit:
                // Splits the album into public (photo1) and private (photo2) lists for the editor.
                // Before the profile loads, the editor opens with empty lists and the cached
                // blogger flag.
                if (personalInfo != null && personalInfo.getPhotos() != null) {
                    ArrayList<PhotoBean> publicPhotos = new ArrayList<>();
                    ArrayList<PhotoBean> privatePhotos = new ArrayList<>();
                    if (personalInfo.getPhotos().getPhoto1() != null && !personalInfo.getPhotos().getPhoto1().isEmpty()) {
                        publicPhotos.addAll(personalInfo.getPhotos().getPhoto1());
                    }
                    if (personalInfo.getPhotos().getPhoto2() != null && !personalInfo.getPhotos().getPhoto2().isEmpty()) {
                        privatePhotos.addAll(personalInfo.getPhotos().getPhoto2());
                    }
                    MineEditPhotoAlbumActivity.newInstance(mContext, publicPhotos, privatePhotos, isBlogger);
                } else {
                    ArrayList<PhotoBean> publicPhotos = new ArrayList<>();
                    ArrayList<PhotoBean> privatePhotos = new ArrayList<>();
                    MineEditPhotoAlbumActivity.newInstance(mContext, publicPhotos, privatePhotos, sharedManager.getIsBlogger());
                }

                break;
            case R.id.tv_id:
                //复制id
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    // Copies the numeric user id to the clipboard and confirms with a toast.
                    DeviceUtil.copyString2Clipbord(mContext, String.valueOf(personalInfo.getInfo().getId()));
                    showToast(getString(R.string.successful_replication));
                }
                break;
            case R.id.iv_goddess_contest:
                //女神大赛
                HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
                break;
            case R.id.ll_lv:
                LevelActivity.launch(mContext, 0);
                break;
            // The level dialog takes the blogger score, its minimum score and the country.
            case R.id.tv_blogger_lv:
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    String country = personalInfo.getInfo().getCountry();
                    new LevelDeclareDialog(mContext, personalInfo.getInfo().getBloggerscore(), personalInfo.getInfo().getBloggerminscore(), country).show();
                }
                break;
            case R.id.ll_gem:
                MineRechargeGemActivity.newInstance(mContext);
                break;
            case R.id.iv_backpack:
                MinePackageActivity.newInstance(mContext);
                break;
            case R.id.fl_rank:
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    RankingListActivity.launch(mContext, personalInfo.getInfo().getId());
                }
                break;
            case R.id.fl_user_promotion:
                HostActivity.launchModule(HostPageType.PROMOTION_HAS_AWARD);
                break;
            case R.id.rl_task:
                TaskActivity.newInstance(mContext);
                break;
            case R.id.iv_guardian_angel_explain:
                showGuardianExplain(guardianExplainIcon);
                break;
            case R.id.tv_guardian_angel_more:
                if (personalInfo != null && personalInfo.getInfo() != null && sharedManager != null) {
                    // Passes the blogger flag from the fetched profile and the cached user id as
                    // an integer.
                    GuardianAngelActivity.start(mContext, personalInfo.getInfo().getIsblogger(), TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                }
                break;
            case R.id.iv_voice:
                // Plays only when a voice URL is known. The dynamic tab's playback is stopped
                // first, so only one voice plays.
                if (!TextUtils.isEmpty(voiceUrl)) {
                    pauseDynamicFragment();
                    playVoiceIntro();
                }
                break;
            case R.id.ll_pause:
                stopVoicePlayback();
                break;
            case R.id.ll_attent:
                MineAttentActivity.newInstance(mContext);
                break;
            case R.id.ll_fens:
                MineFensActivity.newInstance(mContext);
                break;
            case R.id.tv_declaration:
                // Opens the editor in mode 1 with the current declaration text.
                ModifyUserInfoActivity.launch(mContext, 1, declarationText.getText().toString().trim());
                break;
            case R.id.iv_guardian_angel_entrance:
                UserGuardianListActivity.newInstance(mContext);
                break;


            //VIP
            case R.id.iv_home_vip_badge:
            // All three VIP views open the same VIP screen.
            case R.id.ll_home_vip_badge:
            case R.id.cl_home_vip:
                VIPExclusiveActivity.newInstance(mContext);
                break;
            case R.id.cl_gift_bg:
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    // The gift-wall dialog is requested over EventBus, carrying this fragment's
                    // child manager and the user's id and nickname.
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SHOW_GIFT_WALL_DIALOG, new GiftWallDialogShowBean(getChildFragmentManager(), personalInfo.getInfo().getRongyunid(), personalInfo.getInfo().getNickname(), false)));
                }
                break;

            case R.id.tv_charm_asset_enter:
                CharmAssetActivity.start(mContext, 0);
                break;
            case R.id.tv_send_state:
                if (personalInfo != null) {
                    // Empty status text opens the composer directly. Existing text opens an
                    // edit-or-delete choice, and delete asks for confirmation before saving an
                    // empty string.
                    if (TextUtils.isEmpty(personalInfo.getHome_page_text())) {
                        new SendStateBottomDialog(personalInfo, new SendStateBottomDialog.OnSendStateListener() {
                            @Override
                            public void onSendState(String text) {
                                saveHomePageText(text);
                            }
                        }).show(getChildFragmentManager(), "");
                    } else {
                        EditStateDialog editStateDialog = new EditStateDialog(mContext, personalInfo, new EditStateDialog.EditStateListener() {
                            @Override
                            public void onDelete() {
                                CommonDialog dialog = new CommonDialog(mContext);
                                dialog.setTitle(mContext.getString(R.string.prompt_description)).setContent(mContext.getString(R.string.confirm_to_delete_send_text_state)).setNoTxt(mContext.getString(R.string.lib_quit)).setYesTxt(mContext.getString(R.string.lib_ok)).setClickListener(new CommonDialog.OnClickListener() {
                                    @Override
                                    public void onYesClick() {
                                        saveHomePageText("");
                                    }

                                    @Override
                                    public void onNoClick() {

                                    }
                                }).show();
                            }

                            @Override
                            public void onEdit() {
                                new SendStateBottomDialog(personalInfo, new SendStateBottomDialog.OnSendStateListener() {
                                    @Override
                                    public void onSendState(String text) {
                                        saveHomePageText(text);
                                    }
                                }).show(getChildFragmentManager(), "");
                            }
                        });
                        editStateDialog.show();
                    }
                }
                break;
            case R.id.tv_name:
                // Opens the editor in mode 2 with the current nickname.
                ModifyUserInfoActivity.launch(mContext, 2, nameText.getText().toString().trim());
                break;

            case R.id.siv_user_header:
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    // Previews the avatar together with its review status.
                    PictureSelectorUtil.showPhotoViewPreview(mContext, personalInfo.getInfo().getAvatar(), personalInfo.getInfo().getAvatar_status(), false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the host HomeActivity's reservedFlag; under any other host it does nothing.
     */
    public void setActivityFlag(boolean flag) {
        if (mContext != null && mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).reservedFlag = flag;
        }
    }

    /**
     * Forwards gift animation resources to HomeActivity, which plays them; under any other host
     * the call is ignored.
     */
    public void setDetailSource(String animationRes, String downloadRes, String desc) {
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).showGiftAnimation(animationRes, downloadRes, desc);
        }
    }

    /**
     * Passes the settings icon's on-screen rectangle to HomeActivity. It is skipped before the
     * views exist or under another host.
     */
    public void showGuide18() {
        if (settingIcon != null && mContext != null && mContext instanceof HomeActivity) {
            Rect rect = new Rect();
            settingIcon.getGlobalVisibleRect(rect);
            ((HomeActivity) mContext).showGuide18(rect);
        }
    }


    /**
     * Applies personalInfo to every section, in this order: header styling, photo wall, voice and
     * badges, medals, blogger-specific visibility, counters, then the tab rebuild check. The code
     * after the first block reads personalInfo without checks, so it relies on refreshPersonalInfo
     * having stored a payload with non-null info.
     */
    private void initData() {
        if (personalInfo != null && personalInfo.getInfo() != null) {
            // Dress id 0 keeps the plain white card. Any other id hides the card background and
            // loads the configured image behind it.
            int dressId = personalInfo.getHome_dress_id();

            //个性装扮
            if (dressId == 0) {
                if (vipHomeBg != null) {
                    CommonHelper.setViewVisibility(vipHomeBg, View.GONE);
                }
                if (infoContainer != null) {
                    CommonHelper.setViewVisibility(infoContainer, View.VISIBLE);
                    infoContainer.setBackgroundResource(R.drawable.shape_ffffff_16radius_bg);
                }
            } else {
                if (vipHomeBg != null) {
                    CommonHelper.setViewVisibility(vipHomeBg, View.VISIBLE);
                }
                if (infoContainer != null) {
                    infoContainer.setBackgroundResource(0);
                }
                // If the config has no entry for the id, the background view is shown but no image
                // is loaded into it.
                EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, dressId);
                if (emoticonsConfListBean != null) {
                    String resource = emoticonsConfListBean.getIcon();
                    if (vipHomeBg != null) {
                        GlideImageLoad.loadNormalPicture(mContext, resource, vipHomeBg);
                    }
                }
            }

            /*-----------------------------顶部信息2Start------------------------------*/
            String country1 = personalInfo.getInfo().getNation();
            ViewShowUtil.setCountryQz(countryFlag, country1);
            String lang = personalInfo.getInfo().getChat_lang();

            // "zh,en" shows both tags, "zh" or "en" shows one, an empty value hides both, and any
            // other single code leaves the tags as they were.
            if (TextUtils.isEmpty(lang)) {
                CommonHelper.setViewVisibility(zhLangTag, View.GONE);
                CommonHelper.setViewVisibility(enLangTag, View.GONE);
            } else if (lang.contains(",")) {
                CommonHelper.setViewVisibility(zhLangTag, View.VISIBLE);
                CommonHelper.setViewVisibility(enLangTag, View.VISIBLE);
            } else if (lang.equals("zh")) {
                CommonHelper.setViewVisibility(zhLangTag, View.VISIBLE);
                CommonHelper.setViewVisibility(enLangTag, View.GONE);
            } else if (lang.equals("en")) {
                CommonHelper.setViewVisibility(zhLangTag, View.GONE);
                CommonHelper.setViewVisibility(enLangTag, View.VISIBLE);
            }

            int vipLevel1 = personalInfo.getInfo().getVip();
            int infoIsBlogger = personalInfo.getInfo().getIsblogger();
            if (homeVipLayout != null) {
                // The VIP card appears only for a VIP level above 0 on a non-blogger.
                CommonHelper.setViewVisibility(homeVipLayout, vipLevel1 > 0 && infoIsBlogger != 1 ? View.VISIBLE : View.GONE);
            }
            if (vipBadge != null) {
                // Levels 1 to 5 each get their own badge, so level 3 picks the third. Any other
                // value, including 6 and above, falls through to the sixth.
                vipBadge.setImageResource(vipLevel1 == 1 ? R.mipmap.icon_vip_badge_one
                        : (vipLevel1 == 2 ? R.mipmap.icon_vip_badge_two
                        : (vipLevel1 == 3 ? R.mipmap.icon_vip_badge_three
                        : (vipLevel1 == 4 ? R.mipmap.icon_vip_badge_four
                        : (vipLevel1 == 5 ? R.mipmap.icon_vip_badge_five
                        : R.mipmap.icon_vip_badge_six)))));
            }
            if (vipBadgeText != null) {
                vipBadgeText.setText(mContext.getString(vipLevel1 == 1 ? R.string.home_vip_one
                        : (vipLevel1 == 2 ? R.string.home_vip_two
                        : (vipLevel1 == 3 ? R.string.home_vip_three
                        : (vipLevel1 == 4 ? R.string.home_vip_four
                        : (vipLevel1 == 5 ? R.string.home_vip_five
                        : R.string.home_vip_six))))));
                vipBadgeText.setBackgroundResource(vipLevel1 == 1 ? R.mipmap.vip_badge_one_bg
                        : (vipLevel1 == 2 ? R.mipmap.vip_badge_two_bg
                        : (vipLevel1 == 3 ? R.mipmap.vip_badge_three_bg
                        : (vipLevel1 == 4 ? R.mipmap.vip_badge_four_bg
                        : (vipLevel1 == 5 ? R.mipmap.vip_badge_five_bg
                        : R.mipmap.vip_badge_six_bg)))));

            }
            if (sendStateLayout != null) {
                // The status row is shown for cached bloggers or for VIP level 4 and above.
                CommonHelper.setViewVisibility(sendStateLayout, sharedManager.getIsBlogger() == 1 || vipLevel1 >= 4 ? View.VISIBLE : View.GONE);
            }

            if (sendStateText != null) {
                String sendTxt = personalInfo.getHome_page_text();
                // Empty text clears the label and shows the prompt hint in its place.
                if (TextUtils.isEmpty(sendTxt)) {
                    sendStateText.setText("");
                    sendStateText.setHint(mContext.getString(R.string.add_what_you_want_to_say));
                } else {
                    sendStateText.setText(sendTxt);
                }
            }


            /*-----------------------------顶部信息2End------------------------------*/

            /*-----------------------------信息2Start------------------------------*/

            isBlogger = personalInfo.getInfo().getIsblogger();
            // Stored as 1 or 0 so it can be compared with lastHasComment, which starts at -1.
            hasChatComment = personalInfo.isHas_chat_comment() ? 1 : 0;

            if (avatarView != null && auditingIcon != null) {
                // The loader also gets the avatar's review status so the auditing icon can reflect
                // it.
                GlideImageLoad.loadAvatar(mContext.getApplicationContext(), avatarView, auditingIcon, personalInfo.getInfo().getAvatar(), personalInfo.getInfo().getAvatar_status());
            }

            if (avatarFrameView != null) {
                DressUpUtils.showAvatarFrame(avatarFrameView, personalInfo.getInfo().getAvatar_frame_id());
            }

            if (nameText != null) {
                nameText.setText(personalInfo.getInfo().getNickname());
            }
            age = DateUtil.getAgeByBirthday(personalInfo.getInfo().getBirthday());
            //是否认证
            if (certifiedIcon != null) {
                if (personalInfo.getInfo().getCertified() == 1) {
                    CommonHelper.setViewVisibility(certifiedIcon, View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(certifiedIcon, View.GONE);
                }
            }


            /*-----------------------------信息2End------------------------------*/

            /**
             * 照片墙刷新
             */
            if (bannerPhotos != null && !bannerPhotos.isEmpty() && personalInfo.getPhotos() != null
                    && personalInfo.getPhotos().getPhoto1() != null && !personalInfo.getPhotos().getPhoto1().isEmpty()) {
                // Statuses are compared pair by pair only when the cached and fetched lists are
                // the same size; any difference marks the wall for a rebuild. A change in size
                // relies on the album events to set the flag.
                if (bannerPhotos.size() == personalInfo.getPhotos().getPhoto1().size()) {
                    for (int i = 0; i < bannerPhotos.size(); i++) {
                        if (bannerPhotos.get(i).getPhoto_status() != personalInfo.getPhotos().getPhoto1().get(i).getPhoto_status()) {
                            needPhotoRefresh = true;
                            break;
                        }
                    }
                }
            }

            //亲密
            List<IntimacyItemBean.ListBean> intimacyList = personalInfo.getMax_intimacy_users();
            // A non-null list, even an empty one, shows the intimacy section and rebuilds its
            // carousel on every call.
            if (intimacyList != null) {
                CommonHelper.setViewVisibility(interactiveLayout, View.VISIBLE);
                setupIntimacyBanner(intimacyList);
            } else {
                CommonHelper.setViewVisibility(interactiveLayout, View.GONE);
            }

        }

        // Rebuilds the wall from the public photos, or from a single avatar entry when there are
        // none; with neither, the carousel is hidden.
        if (needPhotoRefresh) {
            needPhotoRefresh = false;
            if (personalInfo.getPhotos() != null && personalInfo.getPhotos().getPhoto1() != null && !personalInfo.getPhotos().getPhoto1().isEmpty()) {
                //展示照片墙
                bannerPhotos = new ArrayList<>();
                bannerPhotos.addAll(personalInfo.getPhotos().getPhoto1());
                if (photoBanner != null) {
                    CommonHelper.setViewVisibility(photoBanner, View.VISIBLE);
                    setupPhotoBanner();
                }
            } else if (!TextUtils.isEmpty(personalInfo.getInfo().getAvatar())) {
                bannerPhotos = new ArrayList<>();
                // The avatar becomes a one-item wall with id 0 and the avatar's status, so the
                // review overlay still applies.
                bannerPhotos.add(new PhotoBean(0, personalInfo.getInfo().getAvatar(), "", personalInfo.getInfo().getAvatar_status()));
                if (photoBanner != null) {
                    CommonHelper.setViewVisibility(photoBanner, View.VISIBLE);
                    setupPhotoBanner();
                }
            } else {
                if (photoBanner != null) {
                    CommonHelper.setViewVisibility(photoBanner, View.GONE);
                }
            }
        }

        // The voice URL and declaration come only from material; without it, the previous values
        // remain.
        if (personalInfo.getMaterial() != null) {
            voiceUrl = personalInfo.getMaterial().getVoice();
            if (declarationText != null) {
                declarationText.setText(personalInfo.getMaterial().getDeclaration());
            }
        }
        List<Integer> huizhangList = new ArrayList<>();
        if (personalInfo.getInfo() != null) {
            // A list such as "3,7" becomes [3, 7]. The single badge_id is used only when badge_ids
            // is empty and the id is positive.
            if (!TextUtils.isEmpty(personalInfo.getInfo().getBadge_ids())) {
                String[] huizhangId = personalInfo.getInfo().getBadge_ids().split(",");
                if (huizhangId != null) {
                    for (String huizhang : huizhangId) {
                        huizhangList.add(TypeConversionUtil.stringToInteger(huizhang));
                    }
                }
            } else if (personalInfo.getInfo().getBadge_id() > 0) {
                huizhangList.add(personalInfo.getInfo().getBadge_id());
            }

            try {
                // The medal section is hidden when privacy is on. At most four medals are copied,
                // so six medals show the first four. Any exception here is printed and the rest of
                // initData continues.
                if (personalInfo.getMedals() != null && !personalInfo.getMedals().isEmpty()) {
                    if (guardianAngelLayout != null) {
                        if (personalInfo.getInfo().getIs_privacy() == 1) {
                            CommonHelper.setViewVisibility(guardianAngelLayout, View.GONE);
                        } else {
                            CommonHelper.setViewVisibility(guardianAngelLayout, View.VISIBLE);
                        }
                    }
                    medals.clear();
                    int maxSize = Math.min(personalInfo.getMedals().size(), 4);
                    for (int i = 0; i < maxSize; i++) {
                        medals.add(personalInfo.getMedals().get(i));
                    }
                    medalsAdapter.notifyDataSetChanged();
                } else {
                    if (guardianAngelLayout != null) {
                        CommonHelper.setViewVisibility(guardianAngelLayout, View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For bloggers, the rank entry shows unless privacy is on. With privacy on, the
        // screen-secure choice uses pendingPosition in the same way as the page listener, where
        // index 1 is the dynamic tab.
        if (isBlogger == 1) {
            if (personalInfo.getInfo() != null) {
                //仅自己可见
                if (personalInfo.getInfo().getIs_privacy() == 1) {
                    //防截屏
                    if (pendingPosition == 1) {
                        //动态
                        AppUtil.isScreenSecure(getActivity(), false);
                    } else {
                        // The window is secured unless the user has the suspended-window setting
                        // on.
                        boolean isScreenSecure = !OtherManager.getInstance(mContext).loadIsOpenSuspendedWindow();
                        AppUtil.isScreenSecure(getActivity(), isScreenSecure);
                    }
                    if (rankLayout != null) {
                        CommonHelper.setViewVisibility(rankLayout, View.GONE);
                    }
                } else {
                    if (rankLayout != null) {
                        CommonHelper.setViewVisibility(rankLayout, View.VISIBLE);
                    }
                }
            }

            try {
                // In the blogger layout the promotion entry is hidden, while the level,
                // interaction, fans, rating and voice rows are shown.
                CommonHelper.setViewVisibility(promotionLayout, View.GONE);

                CommonHelper.setViewVisibility(bloggerLevelText, View.VISIBLE);//主播等级
                CommonHelper.setViewVisibility(interactionText, View.VISIBLE);
                CommonHelper.setViewVisibility(fansLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(starLayout, View.VISIBLE);//聊天评分
                CommonHelper.setViewVisibility(voiceLayout, View.VISIBLE);

                //勋章
                guardianAngelTitle.setText(getString(R.string.medal));
                CommonHelper.setViewVisibility(guardianExplainIcon, View.INVISIBLE);

                // The anchor level name is looked up from bloggerscore.
                bloggerLevelText.setText(SaveJsonUtil.getAnchorLevelName(mContext, personalInfo.getInfo().getBloggerscore()));

                if (!huizhangList.isEmpty()) {
                    CommonHelper.setViewVisibility(achievementsText, View.VISIBLE);
                    CommonHelper.setViewVisibility(huizhangRecycler, View.VISIBLE);
                    setupHuizhangList(huizhangRecycler, huizhangList);
                } else {
                    CommonHelper.setViewVisibility(achievementsText, View.GONE);
                    CommonHelper.setViewVisibility(huizhangRecycler, View.INVISIBLE);
                }

                // Loads the voice URL only to read its length on prepare. Integer division turns
                // 12500 ms into 12″. This runs on every initData for bloggers.
                MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        voiceTimeText.setText((mp.getDuration() / 1000) + "″");
                    }
                });
                //加载语音以显示时长
                MediaPlayUtil.getInstance(mContext).playUrlMedia(voiceUrl);
            } catch (Exception e) {

            }

        } else {
            try {
                // In the non-blogger layout the voice row is INVISIBLE, which keeps its space and
                // also makes stopVoicePlayback skip its work.
                CommonHelper.setViewVisibility(rankLayout, View.GONE);
                CommonHelper.setViewVisibility(promotionLayout, personalInfo.isHas_promote() ? View.VISIBLE : View.GONE);

                CommonHelper.setViewVisibility(bloggerLevelText, View.GONE);//主播等级
                CommonHelper.setViewVisibility(bloggerFeeHuizhangLayout, View.GONE);
                CommonHelper.setViewVisibility(interactionText, View.GONE);
                CommonHelper.setViewVisibility(fansLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(starLayout, View.GONE);//聊天评分
                CommonHelper.setViewVisibility(voiceLayout, View.INVISIBLE);

                //勋章
                guardianAngelTitle.setText(getString(R.string.medal));
                CommonHelper.setViewVisibility(guardianExplainIcon, View.VISIBLE);

                if (!huizhangList.isEmpty()) {
                    CommonHelper.setViewVisibility(achievementsText, View.VISIBLE);
                    CommonHelper.setViewVisibility(huizhangRecycler, View.VISIBLE);
                    setupHuizhangList(huizhangRecycler, huizhangList);
                } else {
                    CommonHelper.setViewVisibility(achievementsText, View.GONE);
                    CommonHelper.setViewVisibility(huizhangRecycler, View.INVISIBLE);
                }
            } catch (Exception e) {

            }
        }

        try {
            /*-----------------------------信息1Start------------------------------*/
            idText.setText("ID:" + personalInfo.getInfo().getId());
            // Counters are filled inside the try, so an exception here also skips the tab rebuild
            // check that follows.
            levelText.setText(SaveJsonUtil.getUserLevel(mContext, personalInfo.getInfo().getVipscore()));
            gemText.setText(TextFormatUtil.addThousandsSeparator(personalInfo.getInfo().getDiamond() + ""));
            float hdCoin = personalInfo.getInfo().getHdcoin();
            // The interaction coin balance is cached in SharedManager before it is formatted for
            // display.
            sharedManager.setInteractionCoin(hdCoin);
            String coin = String.valueOf(personalInfo.getInfo().getHdcoin());
            interactionText.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(coin)));
            charmAssetText.setText(String.valueOf(personalInfo.getZb_score()));
            CommonHelper.setViewVisibility(dynamicDogtag, View.GONE);
            attentText.setText(String.valueOf(personalInfo.getPicknum()));
            fansText.setText(String.valueOf(personalInfo.getFansnum()));
            starText.setText(personalInfo.getInfo().getChat_score());
            /*-----------------------------信息1End------------------------------*/

            if (lastIsBlogger != -1 && lastIsBlogger == isBlogger
                    && lastHasComment != -1 && lastHasComment == hasChatComment
                    && ((lastVip == personalInfo.getInfo().getVip()) || personalInfo.getInfo().getVip() <= 1)) {
                // Tabs are rebuilt only when the blogger flag, the comment flag or the VIP level
                // changed, and a current VIP of 1 or less counts as unchanged. For example,
                // lastVip 3 with current VIP 1 keeps the existing tabs and just pushes the new
                // data into them.
                if (blogger2Fragment != null) {
                    blogger2Fragment.setPersonalInfo(personalInfo);
                }
                if (aboutFragment != null) {
                    aboutFragment.updatePersonalInfo(isBlogger, personalInfo);
                }
                if (commentFragment != null) {
                    commentFragment.setPersonalInfo(personalInfo);
                }
            } else {
                // Records the values used for this build. Bloggers pick titles by the comment
                // flag; non-bloggers pick by the comment flag and whether the cached VIP level is
                // 2 or more.
                lastIsBlogger = isBlogger;
                lastHasComment = hasChatComment;
                lastVip = personalInfo.getInfo().getVip();
                if (isBlogger == 1) {
                    if (hasChatComment == 1) {
                        tagTitles = Arrays.asList(getResources().getStringArray(R.array.home_mine_tag4));
                    } else {
                        tagTitles = Arrays.asList(getResources().getStringArray(R.array.home_mine_tag3));
                    }
                } else {
                    int vipLevel = sharedManager.getSaveUserVipLevel();//自己的vip等级
                    if (hasChatComment == 1) {
                        tagTitles = Arrays.asList(vipLevel >= 2 ? getResources().getStringArray(R.array.home_mine_tag2) : getResources().getStringArray(R.array.home_mine_tag2v));
                    } else {
                        tagTitles = Arrays.asList(vipLevel >= 2 ? getResources().getStringArray(R.array.home_mine_tag1) : getResources().getStringArray(R.array.home_mine_tag1v));
                    }
                }
                // Fragments are built before setupTabs, because setupTabFragments clears the page
                // listeners that setupTabs adds.
                setupTabFragments();
                setupTabs();
            }
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.FOLLOW_USER:
            case EventBusConfig.UNFOLLOW_USER:
            case EventBusConfig.EDIT_AVATAR:
                // Follow changes and avatar edits trigger a full profile reload.
                refreshPersonalInfo();
                break;
            case EventBusConfig.UPDATE_DIAMOND:
                if (gemText != null) {
                    // Diamond updates are read from the SharedManager cache; no request is made.
                    gemText.setText(TextFormatUtil.addThousandsSeparator(sharedManager.getDiamond() + ""));
                }
                break;
            case EventBusConfig.EDIT_PHOTO_ALBUM:
            case EventBusConfig.DELETE_PHOTO_ALBUM:
                // Only sets the flag; the wall is rebuilt on the next initData, such as the reload
                // on resume.
                needPhotoRefresh = true;
                break;
            case EventBusConfig.GODDESS_CONTEST_SHOW_HIDE:
                if (event.getData() != null) {
                    // The event data is cast to Boolean. The icon shows only when it is true and
                    // the cached id list contains the current user, without checking sceneFlag.
                    if (((Boolean) event.getData()) && CommonService.cachedIds != null && !CommonService.cachedIds.isEmpty() && CommonService.cachedIds.contains(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()))) {
                        //女神大赛
                        CommonHelper.setViewVisibility(goddessContestIcon, View.VISIBLE);
                    } else {
                        CommonHelper.setViewVisibility(goddessContestIcon, View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (api != null) {
            getLifecycle().removeObserver(api);
        }
        EventBusUtils.unregister(this);
        if (photoBanner != null) {
            photoBanner.removeLifecycleRegistry(getLifecycle());
        }
        if (intimacyBanner != null) {
            intimacyBanner.removeLifecycleRegistry(getLifecycle());
        }
        if (giftWallCountdown != null) {
            giftWallCountdown.reset();
        }
        // Clears the singleton's listeners, since they capture this fragment's views.
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
    }


    @Override
    public void onPause() {
        // Stops both the dynamic tab's playback and this page's own playback when the fragment
        // leaves the foreground.
        super.onPause();
        pauseDynamicFragment();
        stopVoicePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches the profile again, so edits made on other screens show up on
        // return.
        refreshPersonalInfo();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab index is saved only for bloggers; everyone else returns to the first tab after
        // recreation.
        if (sharedManager.getIsBlogger() == 1) {
            outState.putInt("nowPos", pendingPosition);
        }
    }

    /**
     * Restores the idle voice controls. It does nothing before the views exist, before bPrepare is
     * set, or while the voice row is not visible.
     */
    public void stopVoicePlayback() {
        if (voiceLayout == null) {
            return;
        }
        if (bPrepare && voiceLayout.getVisibility() == View.VISIBLE) {
            MediaPlayUtil.getInstance(mContext).playStop();
            lineWaveVoiceView.stopRecord();

            CommonHelper.setViewVisibility(voiceIcon, View.VISIBLE);

            CommonHelper.setViewVisibility(pauseLayout, View.GONE);
            CommonHelper.setViewVisibility(waveVoiceIcon, View.VISIBLE);

            CommonHelper.setViewVisibility(lineWaveVoiceView, View.GONE);
        }
    }


}
