/*
 * Shows one user's profile page, chosen by the "userId" intent extra, and lets the viewer follow,
 * block, report, chat with or call that user. Each onResume calls loadProfile, which stores the
 * reply in personalInfo and runs initData to rebind the views, choose the call controls and
 * rebuild the tab pager. A call tap goes through startVideoCall or startVoiceCall, then permission
 * requests, loadMessageFee and showFeeDialog, then startPaidCall and startCall. Along the way
 * these steps share messageFee, feeHint, rongId and the static price fields on SingleCallActivity.
 * While the screen is resumed on a blogger profile, loadCallStatus and scheduleCountdown re-read
 * the call switches ten seconds after each reply. EventBus events keep the follow and block state
 * in step.
 */
package com.jallalor.trimo.ui.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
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
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.util.FastClickChecker;
import app.core.NavigationHelper;
import app.core.TextFormatUtil;
import com.jallalor.trimo.route.HostPageType;
import app.im.RongImManager;
import app.intimacy.IntimacyHelper;
import app.dialog.LevelDeclareDialog;
import ui.HuizhangExplainPopup;
import app.social.AppApiRepository;
import ui.widget.ImageZoomHelper;

import cn.iwgang.countdownview.CountdownView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerConnectStatusBean;
import com.jallalor.networklib.bean.GiftWallDetailBean;
import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.IntimacyItemBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.AppointmentMessageDialog;
import com.jallalor.trimo.dialog.ChatBottomDialog;
import com.jallalor.trimo.dialog.DobaChatBottomDialog;
import com.jallalor.trimo.dialog.HomepageSendStateBottomDialog;
import com.jallalor.trimo.dialog.InboxPopupDialog;
import com.jallalor.trimo.dialog.NewUserClickVideoVoiceTipDialog;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.fragment.PersonalHomepageAboutFragment;
import com.jallalor.trimo.ui.fragment.PersonalHomepageCommentFragment;
import com.jallalor.trimo.ui.fragment.PersonalHomepageDynamicFragment;
import com.jallalor.trimo.ui.guardian.OtherEquipmentLockerActivity;
import com.jallalor.trimo.ui.guardian.ProtectImmediatelyActivity;
import com.jallalor.trimo.ui.message.AppointmentTimeActivity;
import com.jallalor.trimo.ui.message.ChatExperienceActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.trimo.ui.mine.RankingListActivity;
import com.jallalor.trimo.ui.square.Report2Activity;
import com.jallalor.trimo.ui.vip.VIPExclusiveActivity;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.GiftWallDialogShowBean;
import com.jallalor.yyhj_lib.model.MedalsBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.model.UnlockIntimacyFamiliarConfBean;
import com.jallalor.yyhj_lib.model.UnlockLevelConfBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.ClickToJudgeUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.ViewShowUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.util.fresco.GifController;
import com.jallalor.yyhj_lib.widget.LineWaveVoiceView;
import com.jallalor.yyhj_lib.widget.RGBAVideoView;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundFrameLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.miretix.widgetlib.widget.CountdownTextView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;
import io.rong.imlib.model.UserInfo;

import java.net.URL;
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

import org.greenrobot.eventbus.Subscribe;
import androidx.core.content.ContextCompat;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zhpan.bannerview.BaseViewHolder;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 个人中心
 */

public class PersonalHomepage2Activity extends BaseAsyncActivity implements View.OnClickListener {
    public WkRelativeLayout stateLayout;
    public LinearLayout contentLayout;
    public View titleBar;
    public FrameLayout contentFrame;
    public View giftView;
    public ConstraintLayout giftBgLayout;
    public ImageView goBackIcon;
    public TextView giftWallText;
    public CountdownTextView giftCountdown;
    public AppBarLayout appBarLayout;
    public View statusBar;
    public View statusBarView;
    public TextView nameText;
    public ImageView realIcon;
    public TextView idText;
    public ImageView goddessContestIcon;
    public TextView bloggerLevelText;
    public LinearLayout levelLayout;
    public TextView levelText;
    public ImageView countryIcon;
    public LinearLayout huizhangRankLayout;
    public TextView achievementsText;
    public RecyclerView userHuizhangList;
    public View rankView;
    public LinearLayout bloggerFeeHuizhangLayout;
    public LinearLayout videoFeeLayout;
    public TextView videoDiamondText;
    public RecyclerView bloggerHuizhangList;
    public LinearLayout voiceFeeLayout;
    public TextView voiceDiamondText;
    public TextView charmAssetText;
    public TextView followText;
    public TextView followedText;
    public LinearLayout attentLayout;
    public TextView attentText;
    public LinearLayout fansLayout;
    public TextView fansText;
    public LinearLayout starLayout;
    public TextView starText;
    public FrameLayout voiceFrame;
    public ImageView voicePlayIcon;
    public LinearLayout pauseLayout;
    public ImageView waveVoiceIcon;
    public LineWaveVoiceView lineWaveView;
    public TextView voiceTimeText;
    public TextView declarationText;
    public LinearLayout infoLayout;
    public FrameLayout infoContainer;
    public ShapeableImageView userHeader;
    public ImageView auditingIcon;
    public ImageView avatarFrame;
    /**
     * Photo carousel. setupBanner scales its height from the screen width, and its pages come from
     * photoList, which initData rebuilds.
     */
    public BannerViewPager<PhotoBean> photoBanner;
    public IndicatorView photoIndicator;
    public ImageView vipHomeBg;
    public FrameLayout interactiveFrame;
    /**
     * Carousel of the closest-relationship pairs from personalInfo.getMax_intimacy_users().
     * interactiveFrame is shown only when that list is non-null.
     */
    public BannerViewPager<IntimacyItemBean.ListBean> intimacyBanner;
    public LinearLayout guardianAngelLayout;
    public ImageView guardianExplainIcon;
    public TextView guardianMoreText;
    public RecyclerView guardianList;
    public ImageView dynamicDogtagIcon;
    public FrameLayout relationshipFrame;
    public ImageView relationshipImage;
    public ImageView relationshipCloseIcon;
    public LinearLayout intimacyLayout;
    public TextView intimacyText;
    public LinearLayout closenessLayout;
    public TextView closenessText;
    public LinearLayout matchLayout;
    public TextView matchText;
    public FrameLayout indicatorFrame;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public RoundFrameLayout bottomFrame;
    public LinearLayout chatLayout;
    public View bottomView;
    public TextView guardianEntranceText;
    public FrameLayout relationFrame;
    public TextView guardianTitleText;
    public ConstraintLayout sendStateLayout;
    public TextView sendStateText;
    public FrameLayout videoFrame;
    public TextView balanceText;
    public ImageView moreIcon;
    public RelativeLayout callVoiceLayout;
    public View callVoiceView;
    public ImageView callVoiceIcon;
    public ImageView chatIcon;
    public ImageView clockIcon;
    public ImageView videoIcon;
    public ImageView rewardIcon;
    public ConstraintLayout homeVipLayout;
    public ImageView vipBadgeIcon;
    public TextView vipBadgeText;
    public CountdownView countdownView;
    /**
     * Created lazily by scheduleCountdown on the calling thread's looper. onDestroy clears all its
     * callbacks and drops it.
     */
    public Handler handler;
    /**
     * The pending poll, a method reference to loadCallStatus. It is kept so that cancelCountdown
     * can remove exactly that callback before a new one is posted.
     */
    public Runnable countdownRunnable;
    /**
     * Built by initializePlayer for a muted clip. releasePlayer in onDestroy releases it and
     * clears the field.
     */
    public ExoPlayer player;
    /**
     * Media cache taken from the application in initializePlayer. This factory and the three below
     * are built on first use and reused for any later player.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public Cache mediaCache;
    public DefaultHttpDataSource.Factory httpFactory;
    /**
     * DefaultDataSource wraps the HTTP factory, so the same chain also resolves local and asset
     * URIs as well as network ones.
     */
    public DataSource.Factory defaultFactory;
    @SuppressLint("UnsafeOptInUsageError")
    public CacheDataSource.Factory cacheFactory;
    @SuppressLint("UnsafeOptInUsageError")
    public ProgressiveMediaSource.Factory mediaFactory;

    /**
     * True when the stored login id equals userId as text. It hides the more menu, the follow
     * buttons and the bottom bar, and selects the owner variant of the tab titles.
     */
    public boolean isSelf = false;
    /**
     * Lets onResume show the full loading state only on the first resume. Later resumes refresh
     * without the loading view.
     */
    public boolean firstResume = true;
    /**
     * Copy of the profile's isblogger value, -1 until the first load. The value 1 adds the dynamic
     * tab, the gift wall, the blogger level, the star count and the voice intro.
     */
    public int bloggerType = -1;
    /**
     * Chosen in initData before setupPager and setupTabs read it. It is null until the first
     * profile arrives, which is why the ll_star click is wrapped in try.
     */
    public List<String> tabTitles = null;
    /**
     * Voice intro URL from the profile material. An empty value makes the iv_voice click do
     * nothing.
     */
    public String voiceUrl = "";

    public SharedManager sharedManager;
    public OtherManager otherManager;
    /**
     * Latest profile reply, replaced on every successful loadProfile, so callbacks that run later
     * read the newest copy. Many click paths check it for null because taps can arrive before the
     * first load finishes.
     */
    public PersonalInfoBean personalInfo;
    /**
     * Created in initData and added as a lifecycle observer. onDestroy removes it again.
     */
    public AppApiRepository api;
    /**
     * Photos shown by the banner and passed to the full-screen preview on a tap. initData rebuilds
     * it on each load.
     */
    public List<PhotoBean> photoList;
    /**
     * Profile id from the intent. It is 0 when the extra is absent.
     */
    public int userId;
    /**
     * Backing list shared with medalAdapter. initData clears and refills it in place, so the
     * adapter shows the change after notifyDataSetChanged without being rebuilt.
     */
    public List<MedalsBean> medals = new ArrayList<>();
    public CommonAdapter<MedalsBean> medalAdapter;
    public PersonalHomepageAboutFragment aboutFragment;
    public PersonalHomepageDynamicFragment dynamicFragment;
    public PersonalHomepageCommentFragment commentFragment;
    public FragmentViewPagerAdapter pagerAdapter;
    /**
     * Copied from personalInfo.getDy_status() and also overwritten by GUARDIAN_ANGLE_ENTER_TYPE
     * events. A value of 1 or 2 makes the guardian entrance pass true to
     * ProtectImmediatelyActivity.
     */
    public int dynamicStatus = 0;
    /**
     * Blocks a second getRongCloudIM2 request while one is in flight. Both callbacks clear it.
     */
    public boolean isLoadingRongInfo = false;
    /**
     * Built on first use and then reused, so repeated menu taps show the same dialog instance.
     */
    public CommonDialog maskDialog;
    public CommonDialog whitelistDialog;
    /**
     * Gets the first chance at every touch in dispatchTouchEvent, ahead of the child views.
     */
    public ImageZoomHelper touchHelper;
    public RoundTextView zhTag;
    public RoundTextView enTag;
    /**
     * Fee data, fetched at most once per screen by loadMessageFee. Its format_price flag switches
     * video calls to priceType 2 and to the tenfold video price.
     */
    public MessageFeeBean messageFee;
    /**
     * Messaging id of the profile user, set in initData. Every call, fee, prop and chat request
     * addresses this id.
     */
    public String rongId;
    /**
     * Copy of the profile's issleep value, starting at 3, which is the value that lets the balance
     * text show. When audio is switched off, 1 selects the disabled text and any other value the
     * busy text.
     */
    public int busyStatus = 3;
    /**
     * risk_type from the IM user lookup. onClick passes it to ClickToJudgeUtil on every tap.
     */
    public int unlockType = 0;
    /**
     * Last AppBarLayout offset seen, so repeated callbacks with an unchanged offset skip the
     * visibility work.
     */
    public int lastAppBarOffset = -1;
    /**
     * Scroll distance at which the info card reaches the status bar. It stays -1 until the first
     * offset change measures it.
     */
    public int collapsedHeight = -1;
    /**
     * Closes the screen. It is posted 2 seconds after the server refuses the profile, and
     * onDestroy removes any pending post.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    /**
     * Guards loadInboxPopup against overlapping requests for notices.
     */
    public boolean isRequestingInbox = false;
    public boolean active;
    /**
     * Set once the stay-time report succeeds. After that, startCountdownIfNeeded no longer starts
     * the 10-second countdown.
     */
    public boolean countdownEnded = false;
    public int callStatus = 0;
    /**
     * 0 enables the video icon and the video path, and 1 shows the disabled text. Any other value,
     * including the 2 forced when callStatus is 1 or 2, leads startVideoCall to the leave-message
     * dialog.
     */
    public int videoSwitch = 0;
    /**
     * 0 enables the voice path, and 1 shows the disabled text. Any other value makes
     * startVoiceCall show the disabled or busy text, depending on busyStatus.
     */
    public int audioSwitch = 0;
    /**
     * True when the profile, not the viewer, is a blogger. The call-status poll and its timer run
     * only then.
     */
    public boolean isBlogger = false;
    /**
     * Built by showFeeDialog and read afterwards by startPaidCall, which asks for backpack items
     * only when the hint is non-empty. showFeeDialog therefore has to run before startPaidCall.
     */
    public String feeHint = "";
    /**
     * Kept so setupTabs can detach the previous listener. Each profile reload rebuilds the tabs,
     * and without this step the listeners would pile up on the same ViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public final void onVoiceAction(View view) {
        startVoiceCall();
    }

    public final void onVideoAction(View view) {
        startVideoCall();
    }

    /**
     * mediaType 3 makes startCall open a private chat without any server request.
     */
    public final void onChatAction(View view) {
        startCall(3);
    }

    /**
     * Popup with the voice, video and chat buttons, shown at the bottom with a transparent
     * background. The true third argument of each withClick also dismisses the popup when that
     * button is tapped.
     */
    public final void showCallPopup(View anchor) {
        QuickPopupBuilder.with(this)
                .contentView(R.layout.popup_call)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.BOTTOM)
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                        .withClick(R.id.fl_voice, view -> onVoiceAction(view), true)
                        .withClick(R.id.iv_video, view -> onVideoAction(view), true)
                        .withClick(R.id.iv_chat, view -> onChatAction(view), true))
                .show(anchor);
    }

    /**
     * Toggles follow. A followed profile gets type 3, which followUser sends as an unfollow; an
     * unfollowed profile gets type 1.
     */
    public final void onPickAction(PopupWindow popupWindow, View view) {
        if (personalInfo.isPick()) {
            followUser(3);
        } else {
            followUser(1);
        }
        popupWindow.dismiss();
    }

    public final void showMaskDialog() {
        if (maskDialog == null) {
            maskDialog = new CommonDialog(mContext)
                    .setContent(getString(R.string.txt_immediate_mask))
                    .setNoTxt(getString(R.string.cancel))
                    .setYesTxt(getString(R.string.immediate_mask))
                    .setbShowClose(false)
                    .setClickListener(new CommonDialog.OnClickListener() {
                        // Confirming blocks the profile through blockUser. The No button only
                        // closes the dialog.
                        @Override
                        public void onYesClick() {
                            blockUser();
                        }

                        @Override
                        public void onNoClick() {
                        }
                    });
        }
        maskDialog.show();
    }

    public final void onMaskAction(PopupWindow popupWindow, View view) {
        showMaskDialog();
        popupWindow.dismiss();
    }

    /**
     * Built lazily and reused in the same way as showMaskDialog. Confirming calls addToWhitelist.
     */
    public final void showWhitelistDialog() {
        if (whitelistDialog == null) {
            whitelistDialog = new CommonDialog(mContext)
                    .setContent(getString(R.string.txt_immediate_mask_whitelist))
                    .setNoTxt(getString(R.string.cancel))
                    .setYesTxt(getString(R.string.add_whitelist))
                    .setbShowClose(false)
                    .setClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onYesClick() {
                            addToWhitelist();
                        }

                        @Override
                        public void onNoClick() {
                        }
                    });
        }
        whitelistDialog.show();
    }

    public final void onReportAction(PopupWindow popupWindow, View view) {
        Report2Activity.startReportUser(mContext, personalInfo.getInfo().getId());
        popupWindow.dismiss();
    }

    public final void onWhitelistAction(PopupWindow popupWindow, View view) {
        showWhitelistDialog();
        popupWindow.dismiss();
    }

    /**
     * The popup layout depends on whether the profile is already followed. tv_action4 is shown
     * only when the viewer is a blogger and the profile is not. While the menu is open, the window
     * background gets a black filter with alpha 51 of 255, about 20 percent, and the dismiss
     * listener clears it.
     */
    public final void showMoreMenu(View anchor) {
        int layoutResId = personalInfo.isPick() ?
                R.layout.popup_square_other_more4 :
                R.layout.popup_square_other_more3;
        View contentView = LayoutInflater.from(mContext).inflate(layoutResId, null);
        View immedateWhitelist = (TextView) contentView.findViewById(R.id.tv_action4);
        int myBloggerRole = sharedManager.getIsBlogger();
        if (personalInfo != null && personalInfo.getInfo() != null) {
            int othersBloggerRole = personalInfo.getInfo().getIsblogger();
            if (myBloggerRole == 1 && othersBloggerRole != 1) {
                immedateWhitelist.setVisibility(View.VISIBLE);
            } else {
                immedateWhitelist.setVisibility(View.GONE);
            }
        }
        // Focusable popup sized to its content. The transparent background together with
        // outside-touchable lets a tap outside dismiss it.
        PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(anchor);
        contentView.findViewById(R.id.tv_action1).setOnClickListener(view -> onPickAction(popupWindow, view));
        contentView.findViewById(R.id.tv_action2).setOnClickListener(view -> onMaskAction(popupWindow, view));
        contentView.findViewById(R.id.tv_action3).setOnClickListener(view -> onReportAction(popupWindow, view));
        contentView.findViewById(R.id.tv_action4).setOnClickListener(view -> onWhitelistAction(popupWindow, view));
        View rootView = ((Activity) mContext).getWindow().getDecorView();
        rootView.getBackground().setColorFilter(Color.argb(51, 0, 0, 0), PorterDuff.Mode.SRC_OVER);
        popupWindow.setOnDismissListener(() -> clearBackgroundFilter(rootView));
    }

    public static void clearBackgroundFilter(View view) {
        view.getBackground().clearColorFilter();
    }

    /**
     * Opens the profile for id. The id travels as the "userId" extra, which initData reads.
     */
    public static void start(Context context, int id) {
        Intent in = new Intent(context, PersonalHomepage2Activity.class);
        in.putExtra("userId", id);
        context.startActivity(in);
    }

    // What the backpack callbacks and the medal adapter read from this screen.
    public static MessageFeeBean getUserInfo(PersonalHomepage2Activity activity) {
        return activity.messageFee;
    }

    public static SharedManager getWallet(PersonalHomepage2Activity activity) {
        return activity.sharedManager;
    }

    public static Context getDobaContext(PersonalHomepage2Activity activity) {
        return activity.mContext;
    }

    public static Resources getDobaResources(PersonalHomepage2Activity activity) {
        return activity.getResources();
    }

    public static Context getSelectContext(PersonalHomepage2Activity activity) {
        return activity.mContext;
    }

    public static Resources getSelectResources(PersonalHomepage2Activity activity) {
        return activity.getResources();
    }

    public static List<MedalsBean> getMedals(PersonalHomepage2Activity activity) {
        return activity.medals;
    }

    /**
     * Lets outside callbacks open a notice. isRequestingInbox drops duplicate calls while one
     * request is running.
     */
    public static void openNotice(PersonalHomepage2Activity activity, int noticeId) {
        activity.loadInboxPopup(noticeId);
    }

    /**
     * Hands the chosen backpack item to startPropCall, which checks the balance and consumes the
     * prop before the call starts.
     */
    public static void startCall(PersonalHomepage2Activity activity, int mediaType, int packageId, int propId, boolean limitedProp, long remainTime) {
        activity.startPropCall(mediaType, packageId, propId, limitedProp, remainTime);
    }

    /**
     * Shows the solid status-bar strip and dark status-bar icons once the header has collapsed far
     * enough. collapsedHeight is measured lazily as the info card's on-screen top minus the status
     * bar height. For example, a top of 600 px and a 60 px bar give 540, so offsets of -540 or
     * less show the strip.
     */
    public final void setupAppBar() {
        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (updateAppBarOffset(verticalOffset)) {
                    if (collapsedHeight == -1) {
                        Rect infoLocation = new Rect();
                        infoLayout.getGlobalVisibleRect(infoLocation);
                        collapsedHeight = infoLocation.top - ImmersionBar.getStatusBarHeight(mContext);
                    }
                    if (verticalOffset <= -collapsedHeight) {
                        CommonHelper.setViewVisibility(statusBar, View.VISIBLE);
                        setStatusBarDark(true);
                    } else {
                        CommonHelper.setViewVisibility(statusBar, View.GONE);
                        setStatusBarDark(false);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the offset differs from the last one, and records the new offset.
     * Each distinct offset therefore runs the listener body once.
     */
    public final boolean updateAppBarOffset(int verticalOffset) {
        if (lastAppBarOffset != verticalOffset) {
            lastAppBarOffset = verticalOffset;
            return true;
        }
        return false;
    }

    /**
     * The banner keeps a 375:430 width-to-height ratio. A 1080 px width gives 1080*430/375 = 1238
     * px after integer division. The banner is tied to this activity's lifecycle, and onDestroy
     * removes that registration.
     */
    public final void setupBanner() {
        int BASE_PHOTO_WIDTH = 375;
        int BASE_PHOTO_HEIGHT = 430;
        photoBanner = findViewById(R.id.banner_view);
        photoBanner.setLifecycleRegistry(getLifecycle());
        ViewGroup.LayoutParams photoBannerLp = photoBanner.getLayoutParams();
        photoBannerLp.width = DeviceUtil.getScreenWidth(mContext);
        photoBannerLp.height = photoBannerLp.width * BASE_PHOTO_HEIGHT / BASE_PHOTO_WIDTH;
        photoIndicator = findViewById(R.id.indicator_view);
    }

    /**
     * Four-column grid over the shared medals list. initData caps the list at four entries, so the
     * grid fills at most one row.
     */
    public final void setupGuardianList() {
        guardianList.setLayoutManager(new GridLayoutManager(mContext, 4));//每行几列个view
        medalAdapter = new PersonalHomepageMedalsAdapter(this, mContext, R.layout.layout_guardian_angel_item, medals);
        guardianList.setAdapter(medalAdapter);
    }

    /**
     * Explain popup above the anchor, shifted 32 dp to the left, with a transparent background.
     */
    public final void showGuardianExplain(View anchor) {
        QuickPopupBuilder.with(this)
                .contentView(R.layout.popup_guardian_angel_explain)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.TOP)
                        .offsetX(-getResources().getDimensionPixelOffset(R.dimen.dp_32))
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.transparent)))
                .show(anchor);
    }

    /**
     * Shows a medal name above the tapped icon, nudged 8 dp left and 1 dp up.
     */
    public final void showTagPopup(View anchor, String text) {
        new HuizhangExplainPopup(mContext, text)
                .setPopupGravity(Gravity.TOP)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                .setOffsetX(-getResources().getDimensionPixelOffset(R.dimen.dp_8))
                .setOffsetY(-getResources().getDimensionPixelOffset(R.dimen.dp_1))
                .showPopupWindow(anchor);
    }

    /**
     * Pushes the info card down by 164/375 of the screen width. On a 1080 px screen it starts 472
     * px down, while the photo banner is 1238 px tall.
     */
    public final void setupInfoLayout() {
        infoContainer = findViewById(R.id.fl_info);
        FrameLayout.LayoutParams infoLp = (FrameLayout.LayoutParams) infoContainer.getLayoutParams();
        int BASE_INFO_WIDTH = 375;
        int BASE_INFO_HEIGHT = 164;
        infoLp.topMargin = DeviceUtil.getScreenWidth(mContext) * BASE_INFO_HEIGHT / BASE_INFO_WIDTH;
        infoLayout = findViewById(R.id.ll_info);
        infoLayout.setOnClickListener(this);
    }

    /**
     * Builds the tab strip from tabTitles, so it must run after initData has set them. The line
     * indicator has zero size and transparent colours, so the selected tab is drawn by the title
     * itself: bold white text on a rounded background. During a swipe the text colour is blended
     * between the normal and selected colours by the enter or leave fraction; at 0.5 it sits
     * halfway.
     */
    public final void setupTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 0.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 0.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.home_mine_view_pager_title);
                TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_name);
                int selectedColor = ContextCompat.getColor(mContext, R.color.white);
                int normalColor = ContextCompat.getColor(mContext, R.color.color_95908a);
                // The first title starts in the selected style because the pager opens on index 0.
                // This is skipped when it is the only tab, which stays plain, matching onSelected.
                if (index == 0 && tabTitles.size() > 1) {
                    TextViewUtil.addFakeBold(titleText);
                    titleText.setTextColor(selectedColor);
                    titleText.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                } else {
                    TextViewUtil.addUnFakeBold(titleText);
                    titleText.setTextColor(normalColor);
                    titleText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                }
                titleText.setText(tabTitles.get(index));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int position, int totalCount, float enterPercent, boolean leftToRight) {
                        int color = ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
                        titleText.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int position, int totalCount) {
                        TextViewUtil.addUnFakeBold(titleText);
                        titleText.setTextColor(normalColor);
                        titleText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    }

                    @Override
                    public void onSelected(int position, int totalCount) {
                        if (tabTitles.size() > 1) {
                            TextViewUtil.addFakeBold(titleText);
                            titleText.setTextColor(selectedColor);
                            titleText.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                        } else {
                            TextViewUtil.addUnFakeBold(titleText);
                            titleText.setTextColor(normalColor);
                            titleText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                        }
                    }

                    @Override
                    public void onLeave(int position, int totalCount, float leavePercent, boolean leftToRight) {
                        int color = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
                        titleText.setTextColor(color);
                    }
                });
                return commonPagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Detach the listener from the previous reload before adding the new one, so each page
        // event is handled once.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Selecting any page other than index 1 stops the dynamic fragment's voice
                // playback.
                if (position != 1) {
                    if (dynamicFragment != null) {
                        dynamicFragment.stopVoice();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * The About fragment always comes first. The dynamic fragment is added only for blogger
     * profiles, and the comment fragment when the profile has chat comments; a blogger with
     * comments therefore gets About, dynamic and comment. The adapter is created once and later
     * only handed the new list. The offscreen limit equals the tab count, so every page stays
     * alive.
     */
    private void setupPager() {
        viewPager.setOffscreenPageLimit(tabTitles.size());
        List<Fragment> fragments = new ArrayList<>();
        aboutFragment = new PersonalHomepageAboutFragment();
        aboutFragment.setPersonalInfo(bloggerType, personalInfo);
        fragments.add(aboutFragment);
        if (bloggerType == 1) {
            dynamicFragment = new PersonalHomepageDynamicFragment();
            dynamicFragment.setHomepageActivity(this);
            dynamicFragment.setData(userId, personalInfo);
            fragments.add(dynamicFragment);
        }
        if (personalInfo.isHas_chat_comment()) {
            commentFragment = new PersonalHomepageCommentFragment();
            commentFragment.setUserId(personalInfo.getInfo().getId());
            commentFragment.setPersonalInfo(personalInfo);
            fragments.add(commentFragment);
        }
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        } else {
            pagerAdapter.setFragments(fragments);
        }
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Fetches the IM profile for rongId and passes its id, name, avatar and avatar status to
     * RongImManager's user cache. risk_type is stored as unlockType for later click checks. The
     * request is skipped while one is pending or when api is null; an error shows a toast and
     * clears the flag.
     */
    public final void loadRongUser() {
        if (!isLoadingRongInfo) {
            if (api != null) {
                isLoadingRongInfo = true;
                api.getRongCloudIM2(rongId, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
                    @Override
                    public void onSuccess(BaseBean<RongInfoBean> bean) {
                        isLoadingRongInfo = false;
                        if (bean.isStatu() && bean.getData() != null && bean.getData().getInfo() != null) {
                            String rongyunid = bean.getData().getInfo().getRongyunid();
                            String nickname = bean.getData().getInfo().getNickname();
                            String avatar = bean.getData().getInfo().getAvatar();
                            UserInfo userInfo = new UserInfo(rongyunid, nickname, Uri.parse(avatar));
                            userInfo.setExtra("" + bean.getData().getInfo().getAvatar_status());
                            RongImManager.getInstance().refreshUserInfoCache2(userInfo);
                            unlockType = bean.getData().getRisk_type();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        isLoadingRongInfo = false;
                        showToast(e.getDisplayMessage());
                    }
                });
            }
        }
    }

    /**
     * Sizes both status-bar spacers to the real status bar height and wires the title-bar buttons.
     * relationFrame stays hidden in both branches, but only for other users does it get a click
     * listener, which opens relationshipFrame.
     */
    public final void setupTitleBar() {
        titleBar = findViewById(R.id.layout_titlebar);
        statusBarView = findViewById(R.id.viewStatusBar);
        LinearLayout.LayoutParams statusLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusLp.height = ImmersionBar.getStatusBarHeight(this);
        statusBarView.setLayoutParams(statusLp);
        View extRelationshipStatus = findViewById(R.id.view_relationship_statusbar);
        extRelationshipStatus.setLayoutParams(statusLp);
        goBackIcon = findViewById(R.id.iv_go_back);
        goBackIcon.setOnClickListener(this);
        giftBgLayout = findViewById(R.id.cl_gift_bg);
        giftBgLayout.setOnClickListener(this);
        giftCountdown = findViewById(R.id.ctv_countdown);
        giftWallText = findViewById(R.id.tv_gift_wall);
        clockIcon = findViewById(R.id.iv_clock);
        videoFrame = findViewById(R.id.fl_video);
        videoIcon = findViewById(R.id.iv_video);
        balanceText = findViewById(R.id.tv_yue);
        rewardIcon = findViewById(R.id.iv_jiangjia);
        callVoiceLayout = findViewById(R.id.rl_call_voice);
        callVoiceView = findViewById(R.id.view_call_voice);
        callVoiceIcon = findViewById(R.id.iv_call_voice);
        chatIcon = findViewById(R.id.iv_chat);
        moreIcon = findViewById(R.id.iv_more);
        homeVipLayout = findViewById(R.id.cl_home_vip);
        homeVipLayout.setOnClickListener(this);
        vipBadgeIcon = findViewById(R.id.iv_vip_badge);
        vipBadgeText = findViewById(R.id.tv_vip_badge);
        relationFrame = findViewById(R.id.fl_relation);
        if (isSelf) {
            CommonHelper.setViewVisibility(moreIcon, View.GONE);
            CommonHelper.setViewVisibility(relationFrame, View.GONE);
        } else {
            CommonHelper.setViewVisibility(moreIcon, View.VISIBLE);
            moreIcon.setOnClickListener(this);
            CommonHelper.setViewVisibility(relationFrame, View.GONE);
            relationFrame.setOnClickListener(this);
        }
    }

    /**
     * Each metric panel carries two links to the other panels. onClick maps every link to a
     * switchRelationTab index.
     */
    public final void setupRelationship() {
        relationshipFrame = findViewById(R.id.fl_relationship);
        relationshipImage = findViewById(R.id.iv_relationship_image);
        relationshipCloseIcon = findViewById(R.id.iv_relationship_close);
        relationshipCloseIcon.setOnClickListener(this);
        intimacyLayout = findViewById(R.id.ll_shuxidu);
        intimacyText = findViewById(R.id.tv_shuxidu);
        findViewById(R.id.tv_shuxidu_qinmi).setOnClickListener(this);
        findViewById(R.id.tv_shuxidu_pipei).setOnClickListener(this);
        closenessLayout = findViewById(R.id.ll_qinmidu);
        closenessText = findViewById(R.id.tv_qinmidu);
        findViewById(R.id.tv_qinmidu_pipei).setOnClickListener(this);
        findViewById(R.id.tv_qinmidu_shuxi).setOnClickListener(this);
        matchLayout = findViewById(R.id.ll_pipeidu);
        matchText = findViewById(R.id.tv_pipeidu);
        findViewById(R.id.tv_pipeidu_shuxi).setOnClickListener(this);
        findViewById(R.id.tv_pipeidu_qinmi).setOnClickListener(this);
    }

    /**
     * Shows exactly one of the three panels: 0 for intimacyLayout, 1 for closenessLayout, 2 for
     * matchLayout. Any other value changes nothing.
     */
    public final void switchRelationTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                CommonHelper.setViewVisibility(intimacyLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(closenessLayout, View.GONE);
                CommonHelper.setViewVisibility(matchLayout, View.GONE);
                break;
            case 1:
                CommonHelper.setViewVisibility(intimacyLayout, View.GONE);
                CommonHelper.setViewVisibility(closenessLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(matchLayout, View.GONE);
                break;
            case 2:
                CommonHelper.setViewVisibility(intimacyLayout, View.GONE);
                CommonHelper.setViewVisibility(closenessLayout, View.GONE);
                CommonHelper.setViewVisibility(matchLayout, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Last step before a paid call. A non-blogger viewer with a non-empty fee hint gets the
     * backpack item request, handled by ConsumableItemsCallback; otherwise the call starts
     * directly. priceType is 2 only for video when format_price is set, and 1 in every other case.
     * The early return covers dialog clicks that arrive after the screen has started closing.
     */
    private void startPaidCall(int mediaType) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (sharedManager.getIsBlogger() != 1 && !TextUtils.isEmpty(feeHint)) {
            api.getBackpackModelItem(rongId, 2, mediaType == 2 && messageFee != null && messageFee.isFormat_price() ? 2 : 1, new ConsumableItemsCallback(this, mediaType));
        } else {
            startCall(mediaType);
        }
    }

    /**
     * Calls useCallProp with package -1 and prop 0, so no backpack item is chosen. The call starts
     * only on result code 0; an error shows a toast.
     */
    private void startFreeCall(int mediaType) {
        api.useCallProp(-1, 0, rongId, mediaType, mediaType == 2 && messageFee != null && messageFee.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.getCode() == 0) {
                    startCall(mediaType);
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * Permissions for the free newbie call; video also needs the camera. This override acts only
     * when every permission was granted, and then runs startFreeCall.
     */
    private void requestCallPermission(int mediaType) {
        if (mediaType == 2) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if (all) {
                                startFreeCall(mediaType);
                            }
                        }
                    });
        } else {
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if (all) {
                                startFreeCall(mediaType);
                            }
                        }
                    });
        }
    }

    /**
     * Looks for a "task_baby_video" task with done_num 0. If one is found, the free path through
     * requestCallPermission is used. Otherwise, including an empty list or a false status, the
     * normal permission path for the media type runs. A network error only shows a toast.
     */
    private void checkNewbieTask(int mediaType) {
        api.getTaskList(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> bean) {
                if (bean.isStatu() && bean.getData() != null && bean.getData().size() > 0) {
                    for (TaskBean task : bean.getData()) {
                        if ("task_baby_video".equals(task.getMark()) && task.getDone_num() == 0) {
                            requestCallPermission(mediaType);
                            return;
                        }
                    }
                }
                if (mediaType == 2) {
                    requestVideoPermission();
                } else {
                    requestVoicePermission();
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Voice call entry point. The first tap by a viewer not yet in OtherManager's stored list only
     * records the viewer and shows a tip; the call starts on a later tap. After that, audioSwitch
     * 0 continues, unless black_type marks the profile as blocked, either through the newbie task
     * check for guide profiles or straight to permissions. audioSwitch 1 shows the disabled text.
     */
    private void startVoiceCall() {
        if (personalInfo == null) {
            return;
        }
        String getNewRegisterUserClickVideoVoiceUserid = OtherManager.getInstance(mContext).getNewRegisterUserClickVideoVoiceUserid();
        boolean bNewRegister;
        String newRegisterUserClickVideoVoiceUserid = getNewRegisterUserClickVideoVoiceUserid;
        if (!TextUtils.isEmpty(getNewRegisterUserClickVideoVoiceUserid)) {
            // The stored value is a comma-separated list of viewer ids. With "12,34" and viewer
            // "56" the id is not found, so the list becomes "12,34,56" and the tip shows. With
            // viewer "34" it is found and the call proceeds. An empty value becomes just "56".
            String[] newRegisterUserClickVideoVoiceUserids = getNewRegisterUserClickVideoVoiceUserid.split(",");
            ArrayList<String> newRegisterUserClickVideoVoiceUserList = null;
            try {
                newRegisterUserClickVideoVoiceUserList = new ArrayList<>(Arrays.asList(newRegisterUserClickVideoVoiceUserids));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (newRegisterUserClickVideoVoiceUserList == null || !newRegisterUserClickVideoVoiceUserList.contains(sharedManager.getUser_Id())) {
                bNewRegister = true;
                newRegisterUserClickVideoVoiceUserid += ",";
                newRegisterUserClickVideoVoiceUserid += sharedManager.getUser_Id();
            } else {
                bNewRegister = false;
            }
        } else {
            bNewRegister = true;
            newRegisterUserClickVideoVoiceUserid = sharedManager.getUser_Id();
        }
        if (bNewRegister) {
            OtherManager.getInstance(mContext).setNewRegisterUserClickVideoVoiceUserid(newRegisterUserClickVideoVoiceUserid);
            new NewUserClickVideoVoiceTipDialog(mContext)
                    .setTitle((personalInfo.getInfo().getBlogger_identity() == 2) ? getString(R.string.txt_small_brother) : getString(R.string.txt_wenxin_small_tip))
                    .setContent((personalInfo.getInfo().getBlogger_identity() == 2) ? getString(R.string.txt_qianyue_blogger_video_voice_tip) : getString(R.string.txt_ziyou_blogger_video_voice_tip))
                    .setOkClickListener(new NewUserClickVideoVoiceTipDialog.OkClickListener() {
                        @Override
                        public void onOkClick() {
                        }
                    }).show();
        } else {
            if (audioSwitch == 0) {
                if (UserInfoDataUtil.isBlack(personalInfo.getInfo().getBlack_type())) {
                    return;
                }
                if (personalInfo.getInfo().getIs_guide() == 1) {
                    checkNewbieTask(1);
                } else {
                    requestVoicePermission();
                }
            } else if (audioSwitch == 1) {
                WKToast.showCommonToast(this, getString(R.string.txt_blogger_audio_disable));
            } else {
                WKToast.showCommonToast(this, (busyStatus == 1) ? getString(R.string.txt_blogger_audio_disable) : getString(R.string.txt_blogger_busy_disable));
            }
        }
    }

    /**
     * Blogger viewers call straight away. Other viewers first load the fee so the price dialog can
     * be shown.
     */
    private void requestVoicePermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.RECORD_AUDIO)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            if (sharedManager.getIsBlogger() != 1) {
                                loadMessageFee(1);
                            } else {
                                startCall(1);
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same first-tap tip and the same stored id list as startVoiceCall, so seeing the tip
     * through either call type skips it for both. After that, videoSwitch 0 continues to the call,
     * 1 shows the disabled text, and any other value starts the leave-message check.
     */
    private void startVideoCall() {
        if (personalInfo == null) {
            return;
        }
        String getNewRegisterUserClickVideoVoiceUserid = OtherManager.getInstance(mContext).getNewRegisterUserClickVideoVoiceUserid();
        boolean bNewRegister;
        String newRegisterUserClickVideoVoiceUserid = getNewRegisterUserClickVideoVoiceUserid;
        if (!TextUtils.isEmpty(getNewRegisterUserClickVideoVoiceUserid)) {
            String[] newRegisterUserClickVideoVoiceUserids = getNewRegisterUserClickVideoVoiceUserid.split(",");
            ArrayList<String> newRegisterUserClickVideoVoiceUserList = null;
            try {
                newRegisterUserClickVideoVoiceUserList = new ArrayList<>(Arrays.asList(newRegisterUserClickVideoVoiceUserids));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (newRegisterUserClickVideoVoiceUserList == null || !newRegisterUserClickVideoVoiceUserList.contains(sharedManager.getUser_Id())) {
                bNewRegister = true;
                newRegisterUserClickVideoVoiceUserid += ",";
                newRegisterUserClickVideoVoiceUserid += sharedManager.getUser_Id();
            } else {
                bNewRegister = false;
            }
        } else {
            bNewRegister = true;
            newRegisterUserClickVideoVoiceUserid = sharedManager.getUser_Id();
        }
        if (bNewRegister) {
            OtherManager.getInstance(mContext).setNewRegisterUserClickVideoVoiceUserid(newRegisterUserClickVideoVoiceUserid);
            new NewUserClickVideoVoiceTipDialog(mContext)
                    .setTitle((personalInfo.getInfo().getBlogger_identity() == 2) ? getString(R.string.txt_small_brother) : getString(R.string.txt_wenxin_small_tip))
                    .setContent((personalInfo.getInfo().getBlogger_identity() == 2) ? getString(R.string.txt_qianyue_blogger_video_voice_tip) : getString(R.string.txt_ziyou_blogger_video_voice_tip))
                    .setOkClickListener(new NewUserClickVideoVoiceTipDialog.OkClickListener() {
                        @Override
                        public void onOkClick() {
                        }
                    }).show();
        } else {
            if (videoSwitch == 0) {
                if (UserInfoDataUtil.isBlack(personalInfo.getInfo().getBlack_type())) {
                    return;
                }
                if (personalInfo.getInfo().getIs_guide() == 1) {
                    checkNewbieTask(2);
                } else {
                    requestVideoPermission();
                }
            } else if (videoSwitch == 1) {
                WKToast.showCommonToast(this, getString(R.string.txt_blogger_video_disable));
            } else {//预约留言
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    showGreetingDialog(personalInfo.getInfo().getId(), personalInfo.getInfo().getRongyunid());
                }
            }
        }
    }

    /**
     * Video needs the camera, microphone and storage. Once all are granted, non-blogger viewers go
     * through loadMessageFee(2) and blogger viewers call directly.
     */
    private void requestVideoPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.RECORD_AUDIO)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            if (sharedManager.getIsBlogger() != 1) {
                                loadMessageFee(2);
                            } else {
                                startCall(2);
                            }
                        }
                    }
                });
    }

    /**
     * Reached when videoSwitch is 2. active is cleared before the request, whatever the
     * outcome. The server decides whether a message may be left; a false status shows the
     * video-disabled text.
     */
    private void showGreetingDialog(int bloggerId, String bloggerRongId) {
        if (api != null) {
            active = false;
            api.checkBloggerLeaveMsg(bloggerId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    if (bean.isStatu()) {
                        // Message dialog for the blogger. Its sent listener closes the soft
                        // keyboard for that dialog.
                        new AppointmentMessageDialog(mContext, bloggerRongId, bloggerId, new AppointmentMessageDialog.OnAppointSentListener() {
                            @Override
                            public void onAppointSent(final Dialog iosShareCommentDialog) {
                                KeyBoardUtil.closeKeyboard(mContext, iosShareCommentDialog);
                            }
                        }).show();
                    } else {
                        WKToast.showCommonToast(PersonalHomepage2Activity.this, getString(R.string.txt_blogger_video_disable));
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * mediaType 3 opens the private chat at once. Other types first ask the server through
     * startChat, using the same priceType rule as the rest of the file. Only a true status starts
     * the call, video for 2 and audio otherwise, after the static caller label has been set.
     */
    private void startCall(int mediaType) {
        if (mediaType == 3) {
            RongImManager.getInstance().startPrivateChat(mContext, rongId, personalInfo.getInfo().getNickname());
        } else {
            api.startChat(mediaType, rongId, CommonHelper.from, mediaType == 2 && messageFee != null && messageFee.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {

                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    if (bean.isStatu()) {
                        if (mediaType == 3) {
                            RongImManager.getInstance().startPrivateChat(mContext, rongId, personalInfo.getInfo().getNickname());
                        } else {
                            SingleCallActivity.callName = mContext.getString(R.string.txt_calling);
                            RongCallKit.startSingleCall(mContext, rongId, mediaType == 2 ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO : RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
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
     * MessageFeeBean is fetched once and reused for the rest of this screen's life. mediaType 0
     * only fills the two fee labels; 1 and 2 show the fee dialog. Errors show a toast, and no
     * dialog or call follows.
     */
    private void loadMessageFee(final int mediaType) {
        if (messageFee == null) {
            api.getMessageFee2(rongId, new AppApiRepository.ResultCallback<BaseBean<MessageFeeBean>>() {

                @Override
                public void onSuccess(BaseBean<MessageFeeBean> bean) {
                    if (bean.isStatu() && bean.getData() != null) {
                        messageFee = bean.getData();
                        // Stored on SingleCallActivity on every successful fee load, before either
                        // branch below.
                        SingleCallActivity.isDobaVideo = messageFee.isFormat_price();
                        if (mediaType == 0) {
                            videoDiamondText.setText(Util.formatMoneyNotUnit(String.valueOf(messageFee.getVideodiamond())));
                            voiceDiamondText.setText(Util.formatMoneyNotUnit(String.valueOf(messageFee.getVoicediamond())));
                        } else {
                            showFeeDialog(mediaType);
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e.getDisplayMessage());
                }
            });
        } else if (mediaType > 0) {
            showFeeDialog(mediaType);
        }
    }

    /**
     * Copies the per-minute prices into the SingleCallActivity statics. feeHint is then built from
     * the price of the requested type, or the chat price for 0, only when that price is above 0.
     * With a hint, a dialog asks for confirmation and its click calls startPaidCall. Without one,
     * a call type goes straight to startPaidCall, where the empty hint leads directly to
     * startCall.
     */
    private void showFeeDialog(int mediaType) {
        SingleCallActivity.mVideodiamond = messageFee.getVideodiamond();
        SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
        feeHint = "";
        if (mediaType == 0 && messageFee.getChatdiamond() > 0L) {
            feeHint = getString(R.string.s_xiegan_tiao, Util.formatMoneyNotUnit(String.valueOf(messageFee.getChatdiamond())));
        } else if (mediaType == 1 && messageFee.getVoicediamond() > 0L) {
            feeHint = getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(messageFee.getVoicediamond())));
        } else if (mediaType == 2 && messageFee.getVideodiamond() > 0L) {
            feeHint = getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(messageFee.getVideodiamond())));
        }
        if (!TextUtils.isEmpty(feeHint)) {
            int id;
            if (personalInfo != null && personalInfo.getInfo() != null) {
                id = personalInfo.getInfo().getId();
            } else {
                id = 0;
            }
            // A format_price video shows a tenfold price written over 10. videodiamond 30 stores
            // 300 and shows "300/10" in the alternate dialog.
            if (messageFee.isFormat_price() && mediaType == 2) {
                SingleCallActivity.mDobaVideodiamond = messageFee.getVideodiamond() * 10L;
                feeHint = SingleCallActivity.mDobaVideodiamond + "/10";
                new DobaChatBottomDialog(mContext, feeHint).setFeeInfo(mediaType, messageFee, id)
                        .setListener(new DobaChatBottomDialog.OnDobaChatClickListener() {
                            @Override
                            public void onChatClick() {
                                if (mediaType != 0) {
                                    startPaidCall(mediaType);
                                }
                            }
                        }).show();
            } else {
                new ChatBottomDialog(mContext,
                        UserInfoDataUtil.getUserName(personalInfo.getInfo().getNickname(), personalInfo.getInfo().getNote_name()),
                        feeHint).setFeeInfo(mediaType, messageFee, id)
                        .setListener(new ChatBottomDialog.OnChatClickListener() {
                            @Override
                            public void onChatClick() {
                                if (mediaType != 0) {
                                    startPaidCall(mediaType);
                                }
                            }
                        }).show();
            }
        } else if (mediaType != 0) {
            startPaidCall(mediaType);
        }
    }

    /**
     * Runs after a backpack item has been chosen. Static prices that are still 0 are first filled
     * from messageFee. For propId 1001 the balance must cover one unit of the chosen type;
     * otherwise the recharge screen opens, with type 4 for voice and 3 for video, and the call
     * stops. A limited prop with no time left on a format_price video is checked against the
     * tenfold price in the same way.
     */
    private void startPropCall(int mediaType, int packageId, int propId, boolean limitedProp, long remainTime) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (messageFee.isFormat_price()) {
            if (SingleCallActivity.mDobaVideodiamond == 0L || SingleCallActivity.mVoicediamond == 0L) {
                if (messageFee != null) {
                    SingleCallActivity.mDobaVideodiamond = messageFee.getVideodiamond() * 10L;
                    SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
                }
            }
        } else if (SingleCallActivity.mVideodiamond == 0L || SingleCallActivity.mVoicediamond == 0L) {
            if (messageFee != null) {
                SingleCallActivity.mVideodiamond = messageFee.getVideodiamond();
                SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
            }
        }
        if (propId == 1001) {
            if (mediaType == 1) {
                // Voice compares the balance with the plain voice price. Video compares it with
                // the tenfold or plain video price, depending on format_price.
                if (SingleCallActivity.mVoicediamond > sharedManager.getDiamond()) {
                    MineRechargeGemDialogActivity.start(mContext, 4, SingleCallActivity.mVoicediamond, sharedManager.getDiamond());
                    return;
                }
            } else if (mediaType == 2) {
                if (messageFee.isFormat_price()) {
                    if (SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
                        MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
                        return;
                    }
                } else if (SingleCallActivity.mVideodiamond > sharedManager.getDiamond()) {
                    MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mVideodiamond, sharedManager.getDiamond());
                    return;
                }
            }
        } else if (messageFee.isFormat_price() && limitedProp && remainTime == 0L && mediaType == 2
                && SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
            MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
            return;
        }
        api.useCallProp(packageId, propId, rongId, mediaType, mediaType == 2 && messageFee != null && messageFee.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.getCode() == 0) {
                    SingleCallActivity.mPackageid = packageId;
                    SingleCallActivity.mPropid = propId;
                    // For prop 1001, mUsetime is the balance divided by the price, times 60. A
                    // balance of 600 and a price of 40 give 15, stored as 900. Other unlimited
                    // props read their time from the saved prop config, and limited props leave
                    // mUsetime unchanged.
                    if (propId == 1001) {
                        if (mediaType == 2) {
                            if (SingleCallActivity.isDobaProp) {
                                SingleCallActivity.mUsetime = sharedManager.getDiamond() / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mDobaVideodiamond)) * 60L;
                            } else {
                                SingleCallActivity.mUsetime = sharedManager.getDiamond() / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mVideodiamond)) * 60L;
                            }
                        } else {
                            SingleCallActivity.mUsetime = sharedManager.getDiamond() / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mVoicediamond)) * 60L;
                        }
                    } else if (!limitedProp) {
                        SingleCallActivity.mUsetime = SaveJsonUtil.getPropUsetimeById(mContext, propId);
                    }
                    SingleCallActivity.mType = mediaType;
                    startCall(mediaType);
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Autoplaying, looping carousel over photoList with a 4-second interval and a 1.2-second
     * scroll. A page uses the screenshot image when one exists, otherwise the full image, each
     * with its photo_status. Tapping a page opens the preview of every photo, starting at the
     * tapped position.
     */
    public final void setupPhotoBanner() {
        photoBanner.disallowParentInterceptDownEvent(true)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setInterval(4000)
                .setScrollDuration(1200)
                .setIndicatorView(photoIndicator)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(getResources().getDimensionPixelOffset(R.dimen.dp_3))
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.dp_4), getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.white), ContextCompat.getColor(mContext, R.color.white))
                .setAdapter(new BaseBannerAdapter<PhotoBean>() {
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.home_mine_banner_item;
                    }

                    @Override
                    public void bindData(BaseViewHolder<PhotoBean> holder, final PhotoBean photoBean, int position, int pageSize) {
                        ImageView ivBanner = (ImageView) holder.findViewById(R.id.iv_banner);
                        ImageView ivAuditing = (ImageView) holder.findViewById(R.id.iv_auditing);
                        if (!TextUtils.isEmpty(photoBean.getImage_screenshot())) {
                            GlideImageLoad.loadAlbumPhoto(mContext, ivBanner, ivAuditing, photoBean.getImage_screenshot(), photoBean.getPhoto_status());
                        } else {
                            GlideImageLoad.loadAlbumPhoto2(mContext, ivBanner, ivAuditing, photoBean.getImage(), photoBean.getPhoto_status());
                        }
                    }
                })
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(final int position) {
                        super.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                })
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(final View view, final int position) {
                        ArrayList<String> imageList = new ArrayList<>();
                        ArrayList<Integer> statusList = new ArrayList<>();
                        for (PhotoBean photo : photoList) {
                            imageList.add(photo.getImage());
                            statusList.add(photo.getPhoto_status());
                        }
                        PictureSelectorUtil.showPhotoViewPreview(mContext, imageList, statusList, position, false);
                    }
                })
                .create(photoList);
    }

    /**
     * Horizontal row for the given ids. An id above 0 loads its icon from the saved config, while
     * 0 or less shows icon_live. Tapping any icon shows the medal name popup. This adapter is a
     * local variable, separate from the medalAdapter field.
     */
    public final void setupMedalList(RecyclerView medalList, List<Integer> badgeIdList) {
        medalList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        CommonAdapter<Integer> medalAdapter = new CommonAdapter<Integer>(mContext, R.layout.layout_huizhang_item, badgeIdList) {

            @Override
            public void convert(ViewHolder holder, final Integer medalId, int position) {
                final EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getHuizhangBeanById(mContext, medalId);
                final ImageView iconImage = (ImageView) holder.getView(R.id.iv_huizhang);
                iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTagPopup(iconImage, SaveJsonUtil.getPropNameByBean(bean));
                    }
                });
                if (medalId > 0) {
                    GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(bean), iconImage, R.color.transparent);
                } else {
                    iconImage.setImageResource(R.mipmap.icon_live);
                }
            }
        };
        medalList.setAdapter(medalAdapter);
    }

    /**
     * Each page shows one pair: the user's avatar, name and id on one side and the blogger's on
     * the other, with the level text, the level icon and the value formatted to one decimal. An
     * empty avatar URL falls back to the placeholder. There is no indicator, and taps do nothing.
     */
    public final void setupIntimacyBanner(final List<IntimacyItemBean.ListBean> intimacyItemBeanList) {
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
                    public int getLayoutId(int viewType) {
                        return R.layout.banner_intimacy_relation_ship_item;
                    }

                    @Override
                    public void bindData(BaseViewHolder<IntimacyItemBean.ListBean> holder, final IntimacyItemBean.ListBean intimacyItemBean, int position, int pageSize) {
                        RoundImageView riv_avatar_mine = (RoundImageView) holder.findViewById(R.id.riv_avatar_mine);
                        TextView tv_name_mine = (TextView) holder.findViewById(R.id.tv_name_mine);
                        TextView tv_id_mine = (TextView) holder.findViewById(R.id.tv_id_mine);
                        TextView tv_level_title = (TextView) holder.findViewById(R.id.tv_level_title);
                        ImageView iv_intimacy = (ImageView) holder.findViewById(R.id.iv_intimacy);
                        TextView tv_level = (TextView) holder.findViewById(R.id.tv_level);
                        TextView tv_intimacy_value = (TextView) holder.findViewById(R.id.tv_intimacy_value);
                        RoundImageView riv_avatar_other = (RoundImageView) holder.findViewById(R.id.riv_avatar_other);
                        TextView tv_name_other = (TextView) holder.findViewById(R.id.tv_name_other);
                        TextView tv_id_other = (TextView) holder.findViewById(R.id.tv_id_other);
                        String userAvatar = intimacyItemBean.getUser_avatar();
                        String userName = intimacyItemBean.getUser_name();
                        String userId = String.valueOf(intimacyItemBean.getUser_id());
                        int intimateLevel = intimacyItemBean.getLevel();
                        double intimateValue = intimacyItemBean.getValue();
                        String bloggerAvatar = intimacyItemBean.getBlogger_avatar();
                        String bloggerName = intimacyItemBean.getBlogger_name();
                        String bloggerId = String.valueOf(intimacyItemBean.getBlogger_id());
                        if (!TextUtils.isEmpty(userAvatar)) {
                            GlideImageLoad.loadNormalPicture(mContext, userAvatar, riv_avatar_mine);
                        } else {
                            riv_avatar_mine.setImageResource(R.drawable.placeholder);
                        }
                        tv_name_mine.setText(userName);
                        tv_id_mine.setText("ID\uff1a" + userId);

                        IntimacyHelper.setIntimateLevelText(mContext, tv_level_title, intimateLevel);

                        IntimacyHelper.setIntimacyListIcon(iv_intimacy, intimateLevel);
                        tv_intimacy_value.setText(getString(R.string.intimacy_value_s, ":" + TextFormatUtil.formatOneDecimal(intimateValue)));

                        if (!TextUtils.isEmpty(bloggerAvatar)) {
                            GlideImageLoad.loadNormalPicture(mContext, bloggerAvatar, riv_avatar_other);
                        } else {
                            riv_avatar_other.setImageResource(R.drawable.placeholder);
                        }
                        tv_name_other.setText(bloggerName);
                        tv_id_other.setText("ID\uff1a" + bloggerId);
                    }
                })
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(final int position) {
                        super.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                })
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(final View view, final int position) {

                    }
                })
                .create(intimacyItemBeanList);
    }

    /**
     * Starts the video flow and logs a button event for this profile id. The voice button logs the
     * same event with 1 in place of 2.
     */
    private void onVideoClick() {
        startVideoCall();
        AdjustUtil.addVideoButtonEvent(mContext, 2, 4, personalInfo.getInfo().getId());
    }

    /**
     * Gives ImageZoomHelper the first chance at each event, but only when the action's pointer
     * index is in range. Any exception falls back to normal dispatch, so an error inside the zoom
     * helper does not swallow the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null) {
            return super.dispatchTouchEvent(event);
        }
        try {
            int action = event.getActionMasked();
            int index = event.getActionIndex();
            if (index >= 0 && index < event.getPointerCount()) {
                if (touchHelper.handleTouch(event)) {
                    return true; // 已经处理，不再分发给子 View
                }
            }
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Dark status-bar icons at start, which match the loading state. Where the device supports it,
     * the navigation bar is white with dark icons.
     */
    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        setStatusBarDark(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    /**
     * Re-initialises ImmersionBar after each change so the change takes effect. It does nothing
     * before initImmersionBar has set mImmersionBar.
     */
    private void setStatusBarDark(boolean dark) {
        ImmersionBar immersionBar = mImmersionBar;
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(dark, 0.2F);
            mImmersionBar.init();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.layout_personal_homepage22;
    }

    /**
     * Setup that runs before the views exist. api follows the lifecycle and EventBus is
     * registered; onDestroy undoes both. isSelf comes from comparing the stored id with userId as
     * text.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        api = new AppApiRepository();
        getLifecycle().addObserver(api);
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);
        userId = getIntent().getIntExtra("userId", 0);
        isSelf = sharedManager.getUser_Id().equals(String.valueOf(userId));
        touchHelper = new ImageZoomHelper(this);
    }

    /**
     * Finds and wires the views. No profile data is loaded here; onResume triggers the first load.
     */
    @Override
    public void initView() {
        sendStateLayout = findViewById(R.id.cl_send_state);
        sendStateText = findViewById(R.id.tv_send_state);
        sendStateText.setOnClickListener(this);
        contentFrame = findViewById(R.id.fl_content);
        contentLayout = findViewById(R.id.ll_content);
        setupTitleBar();
        stateLayout = findViewById(R.id.wkRelativeLayout);
        // Retry reloads the profile with the full loading state.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {

            @Override
            public void onReTryClick() {
                loadProfile(true);
            }
        });
        statusBar = findViewById(R.id.view_statusbar);
        // Both status-bar spacers and the toolbar get the measured status bar height.
        statusBar.getLayoutParams().height = ImmersionBar.getStatusBarHeight(mContext);
        View statusBarChild = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams status = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        status.height = ImmersionBar.getStatusBarHeight(mContext);
        statusBarChild.setLayoutParams(status);
        Toolbar toolbar = findViewById(R.id.toolbar);
        FrameLayout.LayoutParams toolbarLp = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLp.height = ImmersionBar.getStatusBarHeight(mContext);
        setupAppBar();
        nameText = findViewById(R.id.tv_name);
        realIcon = findViewById(R.id.iv_real);
        idText = findViewById(R.id.tv_id);
        idText.setOnClickListener(this);
        goddessContestIcon = findViewById(R.id.iv_goddess_contest);
        goddessContestIcon.setOnClickListener(this);
        // The contest icon shows only when CommonService.sceneFlag is set and the cached id set
        // contains this profile id. GODDESS_CONTEST_SHOW_HIDE events update it later.
        if (CommonService.sceneFlag && CommonService.cachedIds != null && CommonService.cachedIds.size() > 0 && CommonService.cachedIds.contains(userId)) {
            CommonHelper.setViewVisibility(goddessContestIcon, View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(goddessContestIcon, View.GONE);
        }
        levelLayout = findViewById(R.id.ll_lv);
        levelText = findViewById(R.id.tv_lv);
        countryIcon = findViewById(R.id.iv_country_qz);
        zhTag = findViewById(R.id.rtv_zh);
        enTag = findViewById(R.id.rtv_en);
        bloggerLevelText = findViewById(R.id.tv_blogger_lv);
        bloggerLevelText.setOnClickListener(this);
        achievementsText = findViewById(R.id.tv_achievements);
        userHuizhangList = findViewById(R.id.recyclerview_user_huizhang);
        rankView = findViewById(R.id.fl_rank);
        rankView.setOnClickListener(this);
        bloggerFeeHuizhangLayout = findViewById(R.id.ll_blogger_fee_huizhang);
        videoFeeLayout = findViewById(R.id.ll_video_fee);
        videoDiamondText = findViewById(R.id.tv_video_diamond);
        voiceFeeLayout = findViewById(R.id.ll_voice_fee);
        voiceDiamondText = findViewById(R.id.tv_voice_diamond);
        // A hide-audio value of 1 hides the voice fee row. initData applies the same value to the
        // voice call button.
        if (OtherManager.getInstance(mContext).getHideAudio() == 1) {
            CommonHelper.setViewVisibility(voiceFeeLayout, View.GONE);
        } else {
            CommonHelper.setViewVisibility(voiceFeeLayout, View.VISIBLE);
        }
        bloggerHuizhangList = findViewById(R.id.recyclerview_blogger_huizhang);
        dynamicDogtagIcon = findViewById(R.id.iv_dynamic_dogtag);
        charmAssetText = findViewById(R.id.tv_charm_asset_enter);
        charmAssetText.setOnClickListener(this);
        followedText = findViewById(R.id.tv_followed);
        followedText.setOnClickListener(this);
        followText = findViewById(R.id.tv_follow);
        followText.setOnClickListener(this);
        attentLayout = findViewById(R.id.ll_attent);
        attentText = findViewById(R.id.tv_attent);
        fansLayout = findViewById(R.id.ll_fens);
        fansText = findViewById(R.id.tv_fens);
        starLayout = findViewById(R.id.ll_star);
        starLayout.setOnClickListener(this);
        starText = findViewById(R.id.tv_star);
        voiceFrame = findViewById(R.id.fl_voice);
        voicePlayIcon = findViewById(R.id.iv_voice);
        voicePlayIcon.setOnClickListener(this);
        pauseLayout = findViewById(R.id.ll_pause);
        pauseLayout.setOnClickListener(this);
        waveVoiceIcon = findViewById(R.id.iv_wave_voice);
        lineWaveView = findViewById(R.id.lineWaveVoiceView);
        voiceTimeText = findViewById(R.id.tv_voice_time);
        declarationText = findViewById(R.id.tv_declaration);
        vipHomeBg = findViewById(R.id.iv_vip_home_bg);
        setupInfoLayout();
        userHeader = findViewById(R.id.siv_user_header);
        userHeader.setOnClickListener(this);
        auditingIcon = findViewById(R.id.iv_auditing);
        avatarFrame = findViewById(R.id.iv_avatar_frame);
        setupBanner();
        interactiveFrame = findViewById(R.id.fl_interactive);
        intimacyBanner = findViewById(R.id.banner_interactive);
        intimacyBanner.setLifecycleRegistry(getLifecycle());
        guardianAngelLayout = findViewById(R.id.ll_guardian_angel);
        guardianTitleText = findViewById(R.id.tv_guardian_angel_title);
        guardianExplainIcon = findViewById(R.id.iv_guardian_angel_explain);
        guardianExplainIcon.setOnClickListener(this);
        guardianMoreText = findViewById(R.id.tv_guardian_angel_more);
        guardianMoreText.setOnClickListener(this);
        guardianList = findViewById(R.id.recyclerview_guardian_angel);
        setupGuardianList();
        indicatorFrame = findViewById(R.id.fl_indicator);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        bottomFrame = findViewById(R.id.rfl_bottom);
        chatLayout = findViewById(R.id.ll_chat);
        huizhangRankLayout = findViewById(R.id.ll_huizhang_rank);
        bottomView = findViewById(R.id.view_bottom);
        setupRelationship();
        countdownView = findViewById(R.id.cv_countdownView);
        guardianEntranceText = findViewById(R.id.tv_guardian_angel_entrance);
        guardianEntranceText.setOnClickListener(this);
        // Logs a page view for this profile id.
        AdjustUtil.addPageScanEvent(mContext, 3, userId);
    }

    /**
     * When no HomeActivity is in the activity stack, for example because the profile was opened on
     * its own, back also launches the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!ActivityManager.getInstance().isExistActivity(HomeActivity.class)) {
            HomeActivity.newInstance(mContext);
            finish();
        }
    }

    /**
     * Taps inside the fast-click window are ignored. bFree comes from ClickToJudgeUtil on every
     * click, and when it is true the video, voice and send-state actions return without doing
     * anything.
     */
    @Override
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            return;
        }
        boolean bFree = ClickToJudgeUtil.isJudgmentIsUnlock(mContext, rongId, unlockType, true);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_goddess_contest:
                HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
                break;
            // The VIP badge opens the VIP page only for non-blogger viewers.
            case R.id.cl_home_vip:
            case R.id.iv_home_vip_badge:
            case R.id.tv_home_vip_badge:
                if (sharedManager.getIsBlogger() != 1) {
                    VIPExclusiveActivity.newInstance(mContext);
                }
                break;
            case R.id.iv_video:
                if (bFree) {
                    return;
                }
                onVideoClick();
                break;
            case R.id.rl_call_voice:
                if (bFree) {
                    return;
                }
                startVoiceCall();
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    AdjustUtil.addVideoButtonEvent(mContext, 1, 4, personalInfo.getInfo().getId());
                }
                break;
            // Each link is named after its target panel and picks that panel's index, 0, 1 or 2,
            // whichever panel it sits on.
            case R.id.tv_pipeidu_qinmi:
                switchRelationTab(1);
                break;
            case R.id.tv_pipeidu_shuxi:
                switchRelationTab(0);
                break;
            case R.id.tv_qinmidu_pipei:
                switchRelationTab(2);
                break;
            case R.id.tv_qinmidu_shuxi:
                switchRelationTab(0);
                break;
            case R.id.tv_shuxidu_pipei:
                switchRelationTab(2);
                break;
            case R.id.tv_shuxidu_qinmi:
                switchRelationTab(1);
                break;
            // The gift wall event carries the profile's IM id and nickname. Its flag is false for
            // blogger viewers and otherwise says whether the profile is a blogger.
            case R.id.cl_gift_bg:
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SHOW_GIFT_WALL_DIALOG, new GiftWallDialogShowBean(getSupportFragmentManager(), personalInfo.getInfo().getRongyunid(), personalInfo.getInfo().getNickname(), sharedManager.getIsBlogger() == 1 ? false : (personalInfo.getInfo().getIsblogger() == 1))));
                }
                break;
            case R.id.fl_relation:
                CommonHelper.setViewVisibility(relationshipFrame, View.VISIBLE);
                break;
            case R.id.iv_relationship_close:
                CommonHelper.setViewVisibility(relationshipFrame, View.GONE);
                break;
            // The send-state sheet opens only when the viewer and the profile differ in blogger
            // status.
            case R.id.tv_send_state:
                if (bFree) {
                    return;
                }
                if (personalInfo == null || personalInfo.getInfo() == null) {
                    return;
                }
                if (sharedManager.getIsBlogger() == personalInfo.getInfo().getIsblogger()) {
                    return;
                }
                new HomepageSendStateBottomDialog(mContext, personalInfo).show(getSupportFragmentManager(), "");
                break;
            case R.id.iv_chat:
            case R.id.ll_chat:
                if (personalInfo != null) {
                    startCall(3);
                    if (personalInfo.getInfo() != null) {
                        AdjustUtil.addPersonalChatEvent(mContext, personalInfo.getInfo().getId());
                    }
                }
                break;
            case R.id.iv_more:
                if (personalInfo != null) {
                    showMoreMenu(moreIcon);
                }
                break;
            case R.id.iv_go_back:
                onBackPressed();
                break;
            // Booking requires the viewer's VIP score to reach the reserve value from the saved
            // config; otherwise a toast names the required level. When relation data is present,
            // intimacy and familiarity must also reach their configured thresholds. Only then does
            // AppointmentTimeActivity open.
            case R.id.iv_clock:
                if (personalInfo == null) {
                    return;
                }
                if (UserInfoDataUtil.isBlack(personalInfo.getInfo().getBlack_type())) {
                    return;
                }
                UnlockLevelConfBean unlockLevelConf = SaveJsonUtil.getUserLevelUnlockConf(mContext);
                boolean bLimitUnlockByLevel = sharedManager.getVipScore() < unlockLevelConf.getReserve();
                String requiredJoinUserLevel = SaveJsonUtil.getUserLevel(mContext, unlockLevelConf.getReserve());
                if (bLimitUnlockByLevel) {
                    showToast(mContext.getString(R.string.s_level_limit, requiredJoinUserLevel));
                    return;
                }
                if (personalInfo.getRelationInfo() != null) {
                    UnlockIntimacyFamiliarConfBean unlockIntimacyFamiliarConf = SaveJsonUtil.getReserveUnlockIntimacyFamiliarConf(mContext);
                    if (personalInfo.getRelationInfo().getIntimacy() < unlockIntimacyFamiliarConf.getIntimacy()
                            || personalInfo.getRelationInfo().getFamiliar() < unlockIntimacyFamiliarConf.getFamiliar()) {
                        showToast(getString(R.string.txt_know_unlock));
                        return;
                    }
                }
                AppointmentTimeActivity.start(mContext, userId);
                personalInfo.getInfo();
                break;
            case R.id.tv_blogger_lv:
                if (personalInfo == null) {
                    return;
                }
                String Country = personalInfo.getInfo().getCountry();
                LevelDeclareDialog levelDeclareDialog = new LevelDeclareDialog(mContext, personalInfo.getInfo().getBloggerscore(), personalInfo.getInfo().getBloggerminscore(), Country);
                levelDeclareDialog.show();
                break;
            case R.id.fl_rank:
                if (personalInfo != null) {
                    RankingListActivity.launch(mContext, personalInfo.getInfo().getId());
                }
                break;
            case R.id.tv_charm_asset_enter:
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    int id = personalInfo.getInfo().getId();
                    String nickName = personalInfo.getInfo().getNickname();
                    int role = personalInfo.getInfo().getIsblogger();
                    OtherEquipmentLockerActivity.launch(mContext, id, nickName, role);
                }
                break;
            case R.id.tv_follow:
                followUser(1);
                break;
            case R.id.tv_followed:
                followUser(3);
                break;
            // Collapses the header and jumps to the last tab. The catch covers tabTitles still
            // being null before the first load.
            case R.id.ll_star:
                try {
                    appBarLayout.setExpanded(false, true);
                    viewPager.setCurrentItem(tabTitles.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Stops the dynamic fragment's audio first, so only the voice intro plays.
            case R.id.iv_voice:
                if (!TextUtils.isEmpty(voiceUrl)) {
                    stopFragmentPlayback();
                    playVoiceIntro();
                }
                break;
            case R.id.ll_pause:
                stopVoicePlayback();
                break;
            case R.id.siv_user_header:
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    PictureSelectorUtil.showPhotoViewPreview(mContext, personalInfo.getInfo().getAvatar(), personalInfo.getInfo().getAvatar_status(), false);
                }
                break;
            // Copies the numeric profile id to the clipboard and confirms with a toast.
            case R.id.tv_id:
                if (personalInfo != null) {
                    DeviceUtil.copyString2Clipbord(mContext, String.valueOf(personalInfo.getInfo().getId()));
                    showToast(getString(R.string.successful_replication));
                }
                break;
            case R.id.iv_guardian_angel_explain:
                showGuardianExplain(guardianExplainIcon);
                break;
            case R.id.tv_guardian_angel_more:
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    GuardianAngelActivity.start(mContext, personalInfo.getInfo().getIsblogger(), personalInfo.getInfo().getId());
                }
                break;
            // The boolean argument is true when dynamicStatus is 1 or 2.
            case R.id.tv_guardian_angel_entrance:
                if (personalInfo != null) {
                    ProtectImmediatelyActivity.launch(mContext, dynamicStatus == 1 || dynamicStatus == 2, personalInfo.getInfo().getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the current gift overlay from contentFrame when its parent is a FrameLayout, then
     * forgets it, so the next animation starts from nothing. Errors are only logged.
     */
    public void hidGif() {
        try {
            if (giftView != null && giftView.getParent() != null && giftView.getParent() instanceof FrameLayout) {
                contentFrame.removeView(giftView);
                CommonHelper.setViewVisibility(giftView, View.GONE);
                giftView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays one gift animation over the content and removes any earlier one first. The URL suffix
     * picks the player: ".gif" uses the drawee view, ".mp4" the alpha video view, and anything
     * else is decoded as SVGA. For example, "x.svga" gives bShowGif false and bShowSvga true. The
     * GIF and SVGA views are sized to the full screen, and the overlay is centred in contentFrame.
     * An empty URL does nothing, and any exception is only logged.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public void showGiftAnimation(String url, String name, String giverName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            hidGif();
            boolean bShowGif = url.endsWith(".gif");
            // bShowSvga is true for every URL that does not end in ".mp4", GIFs included. The GIF
            // check comes first, so it takes precedence.
            boolean bShowSvga = !url.endsWith(".mp4");
            giftView = LayoutInflater.from(mContext).inflate(R.layout.layout_animation, null);
            SimpleDraweeView gifView = giftView.findViewById(R.id.sdv_animation);
            SVGAImageView svgaImageView = giftView.findViewById(R.id.svga_animation);
            RGBAVideoView videoView = giftView.findViewById(R.id.video_view);
            if (bShowGif) {
                CommonHelper.setViewVisibility(gifView, View.VISIBLE);
                CommonHelper.setViewVisibility(svgaImageView, View.GONE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
                ViewGroup.LayoutParams lp = gifView.getLayoutParams();
                lp.width = DeviceUtil.getScreenWidth(mContext);
                lp.height = DeviceUtil.getScreenHeight(mContext);
            } else if (!bShowSvga) {
                CommonHelper.setViewVisibility(gifView, View.GONE);
                CommonHelper.setViewVisibility(svgaImageView, View.GONE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
            } else {
                CommonHelper.setViewVisibility(gifView, View.GONE);
                CommonHelper.setViewVisibility(svgaImageView, View.VISIBLE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
                svgaImageView.setLoops(1);
                svgaImageView.setClearsAfterDetached(true);
                svgaImageView.setFillMode(SVGAImageView.FillMode.Clear);
                ViewGroup.LayoutParams lp = svgaImageView.getLayoutParams();
                lp.width = DeviceUtil.getScreenWidth(mContext);
                lp.height = DeviceUtil.getScreenHeight(mContext);
            }
            TextView nameText = giftView.findViewById(R.id.tv_name);
            nameText.setText(name);
            TextView giverNameText = giftView.findViewById(R.id.tv_who);
            SpanUtils.with(giverNameText)
                    .append(giverName)
                    .setBold()
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.white))
                    .appendSpace(1)
                    .append(getString(R.string.give_away))
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.white))
                    .create();
            FrameLayout.LayoutParams giftLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            giftLp.gravity = Gravity.CENTER;
            contentFrame.addView(giftView, giftLp);
            if (bShowGif) {
                // One-shot GIF. Its end listener removes the view it is handed from contentFrame.
                GlideImageLoad.loadOneTimeGif(mContext, url, giftView, gifView, new GifController.GifEndListener() {

                    @Override
                    public void onEnd(View target) {
                        try {
                            if (target != null && target.getParent() != null && target.getParent() instanceof FrameLayout) {
                                contentFrame.removeView(target);
                                CommonHelper.setViewVisibility(target, View.GONE);
                            }
                        } catch (Exception e) {
                            CommonHelper.setViewVisibility(target, View.GONE);
                            e.printStackTrace();
                        }
                    }
                });
            } else if (!bShowSvga) {
                playMP4Gift(url, videoView);
            } else {
                // The SVGA plays once and clears itself when done. The finished callback removes
                // whatever overlay giftView holds at that moment. Parse errors are ignored.
                SVGAParser parser = SVGAParser.Companion.shareParser();
                parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (svgaImageView != null) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaImageView.setCallback(new SVGACallback() {
                                @Override
                                public void onFinished() {
                                    try {
                                        if (giftView != null && giftView.getParent() != null && giftView.getParent() instanceof FrameLayout) {
                                            contentFrame.removeView(giftView);
                                            CommonHelper.setViewVisibility(giftView, View.GONE);
                                        }
                                    } catch (Exception e) {
                                        CommonHelper.setViewVisibility(giftView, View.GONE);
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
                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.startAnimation();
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
     * The first resume shows the loading state, and later resumes reload in the background. The
     * call-status poll and the stay countdown, which onPause stopped, are also restarted here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            loadProfile(true);
        } else {
            loadProfile(false);
        }
        loadCallStatus();
        startCountdownIfNeeded();
    }

    /**
     * Runs only for a non-blogger viewer on a blogger profile, and only until the report has
     * succeeded. Each start first stops the view, so the countdown restarts from the full 10
     * seconds. When it ends with the screen still open, reportCountdownEnd runs. On the first
     * resume personalInfo is still null, so initData calls this again once the data arrives.
     */
    private void startCountdownIfNeeded() {
        if (sharedManager != null && sharedManager.getIsBlogger() != 1) {
            if (personalInfo != null && personalInfo.getInfo() != null && personalInfo.getInfo().getIsblogger() == 1
                    && countdownView != null && !countdownEnded) {
                L.e("PersonalHomepage2ActivityTag", "\u5f00\u59cb\u5012\u8ba1\u65f6");
                pauseCountdown();
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        try {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            reportCountdownEnd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                countdownView.start(10000L);
            }
        }
    }

    /**
     * Stops the countdown view. It is skipped until the profile has loaded.
     */
    private void pauseCountdown() {
        if (countdownView != null &&
                personalInfo != null &&
                personalInfo.getInfo() != null) {
            countdownView.stop();
        }
    }

    /**
     * Reports the stay on this profile. Only a true status marks it done, so after an error the
     * next resume tries again.
     */
    private void reportCountdownEnd() {
        if (api != null && personalInfo != null && personalInfo.getInfo() != null) {
            api.reportStayTime(personalInfo.getInfo().getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    if (bean.isStatu()) {
                        L.e("PersonalHomepage2ActivityTag", "\u5012\u8ba1\u65f6\u7ed3\u675f\uff0c\u4e0a\u62a5\u6210\u529f");
                        countdownEnded = true;
                    }
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    /**
     * Refreshes the video and audio switches for a blogger profile. A call status of 1 or 2 forces
     * both to 2. The balance text shows when the status is non-zero and the raw video_switch is 0.
     * Success and error both reschedule, which forms a loop that scheduleCountdown stops once the
     * screen is no longer resumed.
     */
    private void loadCallStatus() {
        if (!isBlogger) return;
        api.getBloggerConnectStatus2(userId, new AppApiRepository.ResultCallback<BaseBean<BloggerConnectStatusBean>>() {

            @Override
            public void onSuccess(BaseBean<BloggerConnectStatusBean> bean) {
                if (bean.isStatu()) {
                    if (bean.getData() != null) {
                        callStatus = bean.getData().getCall_status();
                        int videoSwitchStatus = bean.getData().getVideo_switch();
                        if (callStatus == 1 || callStatus == 2) {
                            videoSwitch = 2;
                            audioSwitch = 2;
                        } else {
                            videoSwitch = bean.getData().getVideo_switch();
                            audioSwitch = bean.getData().getAudio_switch();
                        }
                        boolean bShowBalance = (callStatus != 0 && videoSwitchStatus == 0);
                        CommonHelper.setViewVisibility(balanceText, bShowBalance ? View.VISIBLE : View.GONE);
                        updateCallIcons();
                    }
                }
                scheduleCountdown();
            }

            @Override
            public void onError(ApiException e) {
                scheduleCountdown();
            }
        });
    }

    /**
     * A switch of 0 shows the enabled icon; any other value shows the disabled one.
     */
    private void updateCallIcons() {
        if (videoSwitch == 0) {
            videoIcon.setImageResource(R.mipmap.icon_video5);
        } else {
            videoIcon.setImageResource(R.mipmap.icon_video5_disable);
        }
        if (audioSwitch == 0) {
            callVoiceIcon.setImageResource(R.mipmap.icon_voice9);
        } else {
            callVoiceIcon.setImageResource(R.mipmap.icon_voice9_disable);
        }
    }

    /**
     * Posts the next loadCallStatus 10 seconds later. It skips non-blogger profiles and any state
     * below RESUMED, so replies arriving after onPause do not restart the loop. Cancelling first
     * leaves at most one pending poll, even when initData and a status reply both schedule one.
     */
    private void scheduleCountdown() {
        if (!isBlogger) return;
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        if (handler == null) {
            handler = new Handler();
        }
        cancelCountdown();
        countdownRunnable = this::loadCallStatus;
        if (handler != null) {
            handler.postDelayed(countdownRunnable, 10_000L);
        }
    }

    /**
     * Has work only for blogger profiles, the only ones that schedule polls.
     */
    private void cancelCountdown() {
        if (!isBlogger) return;
        if (countdownRunnable != null) {
            if (handler != null) {
                handler.removeCallbacks(countdownRunnable);
            }
            countdownRunnable = null;
        }
    }

    /**
     * Fetches the profile. With bShowLoading, the loading view and title bar stay up until the
     * reply. A true status with info hides the title bar, stores the profile and rebinds it
     * through initData; a true status without info shows the empty state. A false status schedules
     * finishRunnable for 2 seconds later, even on background reloads. A network error shows a
     * toast, plus the error state when loading.
     */
    private void loadProfile(final boolean bShowLoading) {
        if (api == null) return;
        if (bShowLoading) {
            stateLayout.loadState();
            setStatusBarDark(true);
            CommonHelper.setViewVisibility(statusBarView, View.VISIBLE);
            CommonHelper.setViewVisibility(titleBar, View.VISIBLE);
        }
        api.getUserMaterial2(String.valueOf(userId), 0, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {

            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> bean) {
                if (bean.isStatu()) {
                    if (bean.getData() == null || bean.getData().getInfo() == null) {
                        if (bShowLoading) {
                            stateLayout.loadNoData();
                        }
                        return;
                    }
                    if (bShowLoading) {
                        stateLayout.loadSuccess();
                    }
                    setStatusBarDark(false);
                    CommonHelper.setViewVisibility(statusBarView, View.GONE);
                    CommonHelper.setViewVisibility(titleBar, View.GONE);
                    CommonHelper.setViewVisibility(balanceText, View.GONE);
                    personalInfo = bean.getData();
                    initData();
                } else {
                    if (finishRunnable != null) {
                        stateLayout.postDelayed(finishRunnable, 2000);
                    }
                    if (bShowLoading) {
                        stateLayout.loadFail();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                if (bShowLoading) {
                    stateLayout.loadNetError();
                }
            }
        });
    }

    /**
     * Opens one notice. Jump scene 7 parses scene_params as an integer and navigates with it.
     * Otherwise a URL opens the browser, titled from lang_list for the app's language code when
     * present and from the default title otherwise. Without a URL, the notice data is serialised
     * as JSON into a NotificationBean and shown in the inbox dialog.
     */
    private void loadInboxPopup(final int noticeid) {
        if (isRequestingInbox) {
            return;
        }
        isRequestingInbox = true;
        api.loadNoticeDetail(noticeid, new AppApiRepository.ResultCallback<BaseBean<InboxPopupContentBean>>() {

            @Override
            public void onSuccess(BaseBean<InboxPopupContentBean> bean) {
                isRequestingInbox = false;
                if (bean.isStatu() && bean.getData() != null) {
                    int noticeType = bean.getData().getJump_scene();
                    if (noticeType == 7) {
                        int activityId = TypeConversionUtil.stringToInteger(bean.getData().getScene_params());
                        NavigationHelper.navigate(PersonalHomepage2Activity.this, NavigationHelper.TYPE_TEST_CALL, activityId, "");
                    } else {
                        if (!TextUtils.isEmpty(bean.getData().getUrl())) {
                            String title = bean.getData().getTitle();
                            String lang = AppUtil.LanguageCode(mContext);
                            Map<String, InboxPopupContentBean.LangBean> langBeanMap = bean.getData().getLang_list();
                            if (langBeanMap != null && langBeanMap.containsKey(lang)) {
                                InboxPopupContentBean.LangBean langBean = langBeanMap.get(lang);
                                if (langBean != null) {
                                    title = langBean.getTitle();
                                }
                            }
                            BrowserActivity.newInstance(mContext, !TextUtils.isEmpty(title) ? title : "", bean.getData().getUrl());
                        } else {
                            NotificationBean notificationBean = new NotificationBean();
                            notificationBean.setCreatetime(bean.getData().getBegin_time());
                            notificationBean.setContent(GsonUtils.toJson(bean.getData()));
                            new InboxPopupDialog(mContext).setNotification(notificationBean).show();
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                isRequestingInbox = false;
            }
        });
    }

    /**
     * Blocks the profile user. On success black_type is set to 1, and the BLACK_OTHER broadcast
     * also reaches onMessageEvent here, which marks the profile unfollowed and swaps the follow
     * buttons.
     */
    public final void blockUser() {
        api.addBlacklist(1, personalInfo.getInfo().getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.isStatu()) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.userid = personalInfo.getInfo().getId();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.BLACK_OTHER, entity));
                    showToast(getString(R.string.black_success));
                    personalInfo.getInfo().setBlack_type(1);
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Plays the voice intro through the shared MediaPlayUtil. These listeners replace the one set
     * by initData, which only wrote the duration. On prepare the controls switch to the playing
     * state and the wave starts; when playback ends, stopVoicePlayback restores the idle state.
     */
    public final void playVoiceIntro() {
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mp) {
                stopVoicePlayback();
            }
        });
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                MediaPlayUtil.getInstance(mContext).playStop();
                MediaPlayUtil.getInstance(mContext).start();
                CommonHelper.setViewVisibility(voicePlayIcon, View.GONE);
                CommonHelper.setViewVisibility(pauseLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(waveVoiceIcon, View.GONE);
                CommonHelper.setViewVisibility(lineWaveView, View.VISIBLE);
                lineWaveView.startRecord();
            }
        });
        MediaPlayUtil.getInstance(mContext).playUrlMedia(voiceUrl);
    }

    public void stopFragmentPlayback() {
        if (dynamicFragment != null) {
            dynamicFragment.stopVoice();
        }
    }

    /**
     * Acts only while voiceFrame is visible, which initData arranges for blogger profiles.
     * Otherwise nothing is stopped.
     */
    public void stopVoicePlayback() {
        if (voiceFrame != null && voiceFrame.getVisibility() == View.VISIBLE) {
            MediaPlayUtil.getInstance(mContext).playStop();
            lineWaveView.stopRecord();
            CommonHelper.setViewVisibility(voicePlayIcon, View.VISIBLE);
            CommonHelper.setViewVisibility(pauseLayout, View.GONE);
            CommonHelper.setViewVisibility(waveVoiceIcon, View.VISIBLE);
            CommonHelper.setViewVisibility(lineWaveView, View.GONE);
        }
    }

    /**
     * followType 1 is sent as a follow. Any other value gets the unfollow toast and the
     * UNFOLLOW_USER event. On success the event carries the profile id, and onMessageEvent here
     * then updates the buttons.
     */
    public final void followUser(int followType) {
        if (personalInfo != null && personalInfo.getInfo() != null) {
            api.changeFollow(followType, personalInfo.getInfo().getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    if (bean.isStatu()) {
                        EventBusEntity entity = new EventBusEntity();
                        entity.userid = personalInfo.getInfo().getId();
                        if (followType == 1) {
                            showToast(getString(R.string.followed));
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.FOLLOW_USER, entity));
                        } else {
                            showToast(getString(R.string.unfollowed));
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNFOLLOW_USER, entity));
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
     * Adds the profile to the whitelist with type 1. Success shows a toast, and an error shows the
     * server message.
     */
    public final void addToWhitelist() {
        if (api != null && personalInfo != null && personalInfo.getInfo() != null) {
            int id = personalInfo.getInfo().getId();
            api.addWhitelist(id, 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    if (bean.isStatu()) {
                        showToast(getString(R.string.add_white_success));
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Gift wall entry for blogger profiles: status 1 shows it, and 0 or 2 hide it. With
     * is_show_time 1, a countdown runs to end_time read as seconds; end_time 5000 and a clock of
     * 4,990,000 ms give 10,000 ms. When the countdown finishes, the detail is fetched again, and
     * that reply decides whether the entry stays.
     */
    public final void getGiftWallDetail() {
        if (api != null) {
            api.getGiftWallDetail(new AppApiRepository.ResultCallback<BaseBean<GiftWallDetailBean>>() {
                @Override
                public void onSuccess(BaseBean<GiftWallDetailBean> bean) {
                    if (bean.isStatu()) {
                        GiftWallDetailBean data = bean.getData();
                        if (data != null) {
                            if (data.getStatus() == 0) {
                                giftBgLayout.setVisibility(View.GONE);
                            } else if (data.getStatus() == 1) {
                                giftBgLayout.setVisibility(View.VISIBLE);
                                if (data.getIs_show_time() == 1) {
                                    giftCountdown.setVisibility(View.VISIBLE);
                                    long remaining = data.getEnd_time() * 1000L - System.currentTimeMillis();
                                    giftCountdown.setTime(remaining);
                                    giftCountdown.setOnCountdownListener(new CountdownTextView.TextCountdownListener() {
                                        @Override
                                        public void onFinish() {
                                            getGiftWallDetail();
                                        }

                                        @Override
                                        public void onTick(long millis) {
                                        }
                                    });
                                    giftCountdown.start();
                                    giftWallText.setVisibility(View.GONE);
                                } else {
                                    giftCountdown.setVisibility(View.GONE);
                                    giftWallText.setVisibility(View.VISIBLE);
                                }
                            } else if (data.getStatus() == 2) {
                                giftBgLayout.setVisibility(View.GONE);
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

    /**
     * Stops both audio sources, the call-status poll and the stay countdown. onResume starts them
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopFragmentPlayback();
        stopVoicePlayback();
        cancelCountdown();
        pauseCountdown();
    }

    /**
     * Undoes the registrations from initData and initView, drops pending posts and the gift
     * countdown, and releases the player. It also clears the MediaPlayUtil listeners, so the
     * shared player no longer calls back into this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(api);
        EventBusUtils.unregister(this);
        if (photoBanner != null) {
            photoBanner.removeLifecycleRegistry(getLifecycle());
        }
        if (intimacyBanner != null) {
            intimacyBanner.removeLifecycleRegistry(getLifecycle());
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            countdownRunnable = null;
        }
        if (giftCountdown != null) {
            giftCountdown.reset();
        }
        if (stateLayout != null && finishRunnable != null) {
            stateLayout.removeCallbacks(finishRunnable);
        }
        releasePlayer();
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
    }

    /**
     * Album and attribute edits reload with the loading state. The follow and unfollow events
     * update the buttons only when their id matches this profile. BLACK_OTHER applies to any id
     * and reloads if no profile is loaded yet. The remaining cases open follow-up screens or store
     * dynamicStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.EDIT_PHOTO_ALBUM:
            case EventBusConfig.DELETE_PHOTO_ALBUM:
            case EventBusConfig.EDIT_ATTR:
                loadProfile(true);
                break;
            case EventBusConfig.BLACK_OTHER:
                if (personalInfo == null || personalInfo.getInfo() == null) {
                    loadProfile(true);
                } else {
                    personalInfo.getInfo().setBlack_type(1);
                    personalInfo.setPick(false);
                    CommonHelper.setViewVisibility(followedText, View.GONE);
                    CommonHelper.setViewVisibility(followText, View.VISIBLE);
                }
                break;
            case EventBusConfig.CHAT_EXPERIENCE:
                if (event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                    ChatExperienceActivity.start(mContext, eventBusEntity.inviterUserId, eventBusEntity.chatTargetId, eventBusEntity.chatTargetName,
                            eventBusEntity.avatarUri, eventBusEntity.duration, eventBusEntity.uuid);
                }
                break;
            case EventBusConfig.RECHARGE:
                if (event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                    if (eventBusEntity.bHideBg) {
                        MineRechargeGemDialogActivity.show(mContext, eventBusEntity.type, eventBusEntity.propDiamond, eventBusEntity.myDiamond);
                    } else {
                        MineRechargeGemDialogActivity.start(mContext, eventBusEntity.type, eventBusEntity.propDiamond, eventBusEntity.myDiamond);
                    }
                }
                break;
            case EventBusConfig.GODDESS_CONTEST_SHOW_HIDE:
                if (event.getData() != null) {
                    boolean bHasAcitvity = (boolean) event.getData();
                    if (bHasAcitvity && CommonService.cachedIds != null && CommonService.cachedIds.size() > 0 && CommonService.cachedIds.contains(userId)) {
                        CommonHelper.setViewVisibility(goddessContestIcon, View.VISIBLE);
                    } else {
                        CommonHelper.setViewVisibility(goddessContestIcon, View.GONE);
                    }
                }
                break;
            case EventBusConfig.GUARDIAN_ANGLE_ENTER_TYPE:
                if (event.getData() != null) {
                    dynamicStatus = (int) event.getData();
                }
                break;
            case EventBusConfig.FOLLOW_USER:
                if (event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                    if (personalInfo != null && personalInfo.getInfo() != null && eventBusEntity.userid == personalInfo.getInfo().getId()) {
                        personalInfo.setPick(true);
                        CommonHelper.setViewVisibility(followedText, View.VISIBLE);
                        CommonHelper.setViewVisibility(followText, View.GONE);
                    }
                }
                break;
            case EventBusConfig.UNFOLLOW_USER:
                if (event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                    if (personalInfo != null && personalInfo.getInfo() != null && eventBusEntity.userid == personalInfo.getInfo().getId()) {
                        personalInfo.setPick(false);
                        CommonHelper.setViewVisibility(followedText, View.GONE);
                        CommonHelper.setViewVisibility(followText, View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a muted ExoPlayer that reads through the app cache first and then through the default
     * source. After a cache error, reads skip the cache. When playback ends, the gift overlay is
     * removed. Resize mode 0 is media3's fit mode.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private void initializePlayer(String url, PlayerView playerView) {
        if (mediaCache == null) {
            mediaCache = BaseApplication.getInstance().getCache();
        }
        if (httpFactory == null) {
            httpFactory = new DefaultHttpDataSource.Factory();
        }
        if (defaultFactory == null) {
            defaultFactory = new DefaultDataSource.Factory(this, httpFactory);
        }
        if (cacheFactory == null) {
            cacheFactory = new CacheDataSource.Factory()
                    .setCache(mediaCache)
                    .setUpstreamDataSourceFactory(defaultFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        MediaItem mediaItem = MediaItem.fromUri(url);
        if (mediaFactory == null) {
            mediaFactory = new ProgressiveMediaSource.Factory(cacheFactory);
        }
        ProgressiveMediaSource mediaSource = mediaFactory.createMediaSource(mediaItem);
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        playerView.setUseController(false);
        player.setVolume(0.0F);
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                if (playbackState == Player.STATE_ENDED) {
                    hidGif();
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
        playerView.setResizeMode(0);
    }

    @SuppressLint("UnsafeOptInUsageError")
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The alpha video view becomes visible only when rendering starts. Completion and errors both
     * remove the overlay.
     */
    private void playMP4Gift(String mp4Url, RGBAVideoView videoView) {
        videoView.setVideoUrl(mp4Url, new RGBAVideoView.OnResultCallBack() {
            @Override
            public void onCompletion() {
                hidGif();
            }

            @Override
            public void onError() {
                hidGif();
            }

            @Override
            public void onRenderStart() {
                CommonHelper.setViewVisibility(videoView, View.VISIBLE);
            }
        });
    }

    /**
     * Binds the whole profile to the views after each successful loadProfile. The first block
     * checks for info, while later lines read personalInfo.getInfo() without a check; they rely on
     * loadProfile returning earlier when info is null.
     */
    private void initData() {
        if (personalInfo != null && personalInfo.getInfo() != null) {
            // Private profiles pass false to isScreenSecure. Other profiles pass the inverse of
            // the floating-window setting.
            if (personalInfo.getInfo().getIs_privacy() == 1) {
                AppUtil.isScreenSecure(this, false);
            } else {
                AppUtil.isScreenSecure(this, !otherManager.loadIsOpenSuspendedWindow());
            }
            List<IntimacyItemBean.ListBean> maxIntimacyUsers = personalInfo.getMax_intimacy_users();
            if (maxIntimacyUsers != null) {
                CommonHelper.setViewVisibility(interactiveFrame, View.VISIBLE);
                setupIntimacyBanner(maxIntimacyUsers);
            } else {
                CommonHelper.setViewVisibility(interactiveFrame, View.GONE);
            }
        }
        // Dress id 0 uses the plain white card. Any other id shows its dress image behind the card
        // and removes the card background.
        int homeDressId = personalInfo.getHome_dress_id();
        if (homeDressId == 0) {
            CommonHelper.setViewVisibility(vipHomeBg, View.GONE);
            CommonHelper.setViewVisibility(infoLayout, View.VISIBLE);
            infoLayout.setBackgroundResource(R.drawable.shape_ffffff_16radius_bg);
        } else {
            CommonHelper.setViewVisibility(vipHomeBg, View.VISIBLE);
            infoLayout.setBackgroundResource(0);
            EmoticonsConfBean.EmoticonsConfListBean dressBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, homeDressId);
            if (dressBean != null) {
                String icon = dressBean.getIcon();
                GlideImageLoad.loadNormalPicture(mContext, icon, vipHomeBg);
            }
        }
        String nation = personalInfo.getInfo().getNation();
        ViewShowUtil.setCountryQz(countryIcon, nation);
        // A comma means several languages and shows both tags. A single "zh" or "en" shows one
        // tag, and any other single value leaves the tags as they were.
        String chatLang = personalInfo.getInfo().getChat_lang();
        if (TextUtils.isEmpty(chatLang)) {
            CommonHelper.setViewVisibility(zhTag, View.GONE);
            CommonHelper.setViewVisibility(enTag, View.GONE);
        } else if (chatLang.contains(",")) {
            CommonHelper.setViewVisibility(zhTag, View.VISIBLE);
            CommonHelper.setViewVisibility(enTag, View.VISIBLE);
        } else if (chatLang.equals("zh")) {
            CommonHelper.setViewVisibility(zhTag, View.VISIBLE);
            CommonHelper.setViewVisibility(enTag, View.GONE);
        } else if (chatLang.equals("en")) {
            CommonHelper.setViewVisibility(zhTag, View.GONE);
            CommonHelper.setViewVisibility(enTag, View.VISIBLE);
        }
        // The VIP strip shows only for non-blogger profiles with vip above 0. Levels 1 to 5 map to
        // their own icon, text and background; every other value, 0 included, uses the sixth set.
        // For example, vip 3 uses the "three" assets.
        int vip = personalInfo.getInfo().getVip();
        isBlogger = personalInfo.getInfo().getIsblogger() == 1;
        CommonHelper.setViewVisibility(homeVipLayout, vip > 0 && !isBlogger ? View.VISIBLE : View.GONE);
        vipBadgeIcon.setImageResource(vip == 1 ? R.mipmap.icon_vip_badge_one
                : vip == 2 ? R.mipmap.icon_vip_badge_two
                : vip == 3 ? R.mipmap.icon_vip_badge_three
                : vip == 4 ? R.mipmap.icon_vip_badge_four
                : vip == 5 ? R.mipmap.icon_vip_badge_five
                : R.mipmap.icon_vip_badge_six);
        vipBadgeText.setText(mContext.getString(vip == 1 ? R.string.home_vip_one
                : vip == 2 ? R.string.home_vip_two
                : vip == 3 ? R.string.home_vip_three
                : vip == 4 ? R.string.home_vip_four
                : vip == 5 ? R.string.home_vip_five
                : R.string.home_vip_six));
        vipBadgeText.setBackgroundResource(vip == 1 ? R.mipmap.vip_badge_one_bg
                : vip == 2 ? R.mipmap.vip_badge_two_bg
                : vip == 3 ? R.mipmap.vip_badge_three_bg
                : vip == 4 ? R.mipmap.vip_badge_four_bg
                : vip == 5 ? R.mipmap.vip_badge_five_bg
                : R.mipmap.vip_badge_six_bg);
        CommonHelper.setViewVisibility(sendStateLayout, sharedManager.getIsBlogger() != 1 && vip < 4 ? View.GONE : View.VISIBLE);
        // The home page text decides the final state of sendStateLayout: hidden when the text is
        // empty, otherwise shown with that text.
        String homePageText = personalInfo.getHome_page_text();
        if (TextUtils.isEmpty(homePageText)) {
            CommonHelper.setViewVisibility(sendStateLayout, View.GONE);
        } else {
            CommonHelper.setViewVisibility(sendStateLayout, View.VISIBLE);
            sendStateText.setText(homePageText);
        }
        rongId = personalInfo.getInfo().getRongyunid();
        bloggerType = personalInfo.getInfo().getIsblogger();
        // Only blogger profiles have a gift wall.
        if (bloggerType == 1) {
            getGiftWallDetail();
        }
        startCountdownIfNeeded();
        // Call controls exist only for a non-blogger viewer on a blogger profile. The reward icon
        // shows when the level for bloggerminscore is below the level for bloggerscore, for
        // example levels 2 and 4. A negative minimum hides it.
        if (sharedManager.getIsBlogger() != 1 && bloggerType == 1) {
            CommonHelper.setViewVisibility(videoFrame, View.VISIBLE);
            clockIcon.setOnClickListener(this);
            videoIcon.setOnClickListener(this);
            if (personalInfo.getInfo().getBloggerminscore() < 0.0F) {
                CommonHelper.setViewVisibility(rewardIcon, View.GONE);
            } else {
                PointsLevelConfBean.PointsLevelConfListBean anchorLevelBean = SaveJsonUtil.getAnchorLevelBean(mContext, personalInfo.getInfo().getBloggerscore());
                if (SaveJsonUtil.getAnchorLevelBean(mContext, personalInfo.getInfo().getBloggerminscore()).getLevel() < anchorLevelBean.getLevel()) {
                    CommonHelper.setViewVisibility(rewardIcon, View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(rewardIcon, View.GONE);
                }
            }
            if (otherManager.getHideAudio() == 1) {
                CommonHelper.setViewVisibility(callVoiceLayout, View.GONE);
            } else {
                CommonHelper.setViewVisibility(callVoiceLayout, View.VISIBLE);
                callVoiceLayout.setOnClickListener(this);
            }
            // Uses the same switch rule as loadCallStatus. The balance shows when callStatus is
            // non-zero and busyStatus is 3.
            callStatus = personalInfo.getInfo().getCall_status();
            if (callStatus != 1 && callStatus != 2) {
                videoSwitch = personalInfo.getInfo().getVideo_switch();
                audioSwitch = personalInfo.getInfo().getAudio_switch();
            } else {
                videoSwitch = 2;
                audioSwitch = 2;
            }
            busyStatus = personalInfo.getInfo().getIssleep();
            CommonHelper.setViewVisibility(balanceText, callStatus != 0 && busyStatus == 3 ? View.VISIBLE : View.GONE);
            updateCallIcons();
            scheduleCountdown();
        } else {
            CommonHelper.setViewVisibility(balanceText, View.GONE);
            CommonHelper.setViewVisibility(clockIcon, View.GONE);
            CommonHelper.setViewVisibility(videoFrame, View.GONE);
            CommonHelper.setViewVisibility(callVoiceLayout, View.GONE);
            CommonHelper.setViewVisibility(chatIcon, View.GONE);
        }
        // The bottom chat bar shows for other users when exactly one side is a blogger, which
        // covers the first two terms, or when either side has the customer service IM id. The 69
        // dp bottom padding keeps the content clear of the bar.
        if (!isSelf && (sharedManager.getIsBlogger() != 1 && bloggerType == 1 || sharedManager.getIsBlogger() == 1 && bloggerType != 1
                || sharedManager.getRongId().equals(OtherManager.getInstance(mContext).getCustomerRongyunid())
                || rongId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid()))) {
            CommonHelper.setViewVisibility(bottomFrame, View.VISIBLE);
            chatLayout.setOnClickListener(this);
            contentLayout.setPadding(0, 0, 0, DensityUtil.dp2px(mContext, 69.0F));
        } else {
            CommonHelper.setViewVisibility(bottomFrame, View.GONE);
            contentLayout.setPadding(0, 0, 0, 0);
        }
        // The metric texts are set only when relation data came with the profile; otherwise they
        // keep their earlier values.
        if (personalInfo.getRelationInfo() != null) {
            intimacyText.setText(getString(R.string.txt_shuxidu_s,
                    Util.formatMoneyNotUnit(String.valueOf(personalInfo.getRelationInfo().getFamiliar()))));
            closenessText.setText(getString(R.string.txt_qinmidu_s,
                    Util.formatMoneyNotUnit(String.valueOf(personalInfo.getRelationInfo().getIntimacy()))));
            matchText.setText(getString(R.string.txt_pipeidu_s,
                    Util.formatMoneyNotUnit(String.valueOf(personalInfo.getRelationInfo().getMatch()))));
        }
        GlideImageLoad.loadAvatar(mContext, userHeader, auditingIcon, personalInfo.getInfo().getAvatar(), personalInfo.getInfo().getAvatar_status());
        DressUpUtils.showAvatarFrame(avatarFrame, personalInfo.getInfo().getAvatar_frame_id());
        GlideImageLoad.loadHeadImage(mContext, personalInfo.getInfo().getAvatar(), relationshipImage);
        nameText.setText(personalInfo.getInfo().getNickname());
        UserInfoDataUtil.setNewbieType(nameText, personalInfo.getInfo().getNewbie_type());
        if (personalInfo.getInfo().getCertified() == 1) {
            CommonHelper.setViewVisibility(realIcon, View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(realIcon, View.GONE);
        }
        // photo1 comes first, and photo2 is added only for fans (isIsfans). Without photo1, the
        // avatar alone fills the banner as a PhotoBean with id 0. Without an avatar either, the
        // banner is hidden.
        if (personalInfo.getPhotos() != null && personalInfo.getPhotos().getPhoto1() != null
                && personalInfo.getPhotos().getPhoto1().size() > 0) {
            photoList = new ArrayList<>();
            photoList.addAll(personalInfo.getPhotos().getPhoto1());
            if (personalInfo.isIsfans() && personalInfo.getPhotos().getPhoto2() != null
                    && personalInfo.getPhotos().getPhoto2().size() > 0) {
                photoList.addAll(personalInfo.getPhotos().getPhoto2());
            }
            CommonHelper.setViewVisibility(photoBanner, View.VISIBLE);
            setupPhotoBanner();
        } else if (!TextUtils.isEmpty(personalInfo.getInfo().getAvatar())) {
            photoList = new ArrayList<>();
            photoList.add(new PhotoBean(0, personalInfo.getInfo().getAvatar(), "", personalInfo.getInfo().getAvatar_status()));
            CommonHelper.setViewVisibility(photoBanner, View.VISIBLE);
            setupPhotoBanner();
        } else {
            CommonHelper.setViewVisibility(photoBanner, View.GONE);
        }
        if (personalInfo.getMaterial() != null) {
            voiceUrl = personalInfo.getMaterial().getVoice();
            declarationText.setText(personalInfo.getMaterial().getDeclaration());
        }
        // badge_ids takes precedence when it is non-empty: "3,7" gives [3, 7]. Otherwise a single
        // badge_id above 0 is used.
        List<Integer> badgeIdList = new ArrayList<>();
        if (!TextUtils.isEmpty(personalInfo.getInfo().getBadge_ids())) {
            String[] badgeIds = personalInfo.getInfo().getBadge_ids().split(",");
            if (badgeIds != null) {
                for (String badgeId : badgeIds) {
                    badgeIdList.add(TypeConversionUtil.stringToInteger(badgeId));
                }
            }
        } else if (personalInfo.getInfo().getBadge_id() > 0) {
            badgeIdList.add(personalInfo.getInfo().getBadge_id());
        }
        // Copies up to four medals into the shared list. The guardian section shows unless the
        // profile is private. An exception here, for example from the cast, is only logged, so the
        // rest of the binding still runs.
        try {
            if (personalInfo.getMedals() != null && personalInfo.getMedals().size() > 0) {
                if (personalInfo.getInfo().getIs_privacy() == 1) {
                    CommonHelper.setViewVisibility(guardianAngelLayout, View.GONE);
                } else {
                    CommonHelper.setViewVisibility(guardianAngelLayout, View.VISIBLE);
                }
                medals.clear();
                for (int i = 0; i < Math.min(personalInfo.getMedals().size(), 4); i++) {
                    medals.add((MedalsBean) personalInfo.getMedals().get(i));
                }
                medalAdapter.notifyDataSetChanged();
            } else {
                CommonHelper.setViewVisibility(guardianAngelLayout, View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Blogger profiles show the level, fans, star and voice intro, and hide the explain icon.
        // Non-blogger profiles hide the blogger-only parts. Both kinds show the badge row when ids
        // exist.
        if (bloggerType == 1) {
            if (personalInfo.getInfo().getIs_privacy() == 1) {
                CommonHelper.setViewVisibility(rankView, View.GONE);
            } else {
                CommonHelper.setViewVisibility(rankView, View.VISIBLE);
            }
            CommonHelper.setViewVisibility(bloggerLevelText, View.VISIBLE);
            CommonHelper.setViewVisibility(fansLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(starLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(voiceFrame, View.VISIBLE);
            guardianTitleText.setText(getString(R.string.medal));
            CommonHelper.setViewVisibility(guardianExplainIcon, View.INVISIBLE);
            String country = personalInfo.getInfo().getCountry();
            bloggerLevelText.setText(SaveJsonUtil.getAnchorLevelName(mContext, personalInfo.getInfo().getBloggerscore(), country));
            if (badgeIdList.size() > 0) {
                CommonHelper.setViewVisibility(achievementsText, View.VISIBLE);
                CommonHelper.setViewVisibility(userHuizhangList, View.VISIBLE);
                setupMedalList(userHuizhangList, badgeIdList);
            } else {
                CommonHelper.setViewVisibility(achievementsText, View.GONE);
                CommonHelper.setViewVisibility(userHuizhangList, View.INVISIBLE);
            }
            // This listener only writes the intro's length in whole seconds: 15400 ms shows as
            // "15" followed by a suffix mark.
            MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    voiceTimeText.setText(mp.getDuration() / 1000 + "\u2033");
                }
            });
            MediaPlayUtil.getInstance(mContext).playUrlMedia(voiceUrl);
        } else {
            CommonHelper.setViewVisibility(rankView, View.GONE);
            CommonHelper.setViewVisibility(bloggerLevelText, View.GONE);
            CommonHelper.setViewVisibility(bloggerFeeHuizhangLayout, View.GONE);
            CommonHelper.setViewVisibility(fansLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(starLayout, View.GONE);
            CommonHelper.setViewVisibility(voiceFrame, View.GONE);
            guardianTitleText.setText(getString(R.string.medal));
            CommonHelper.setViewVisibility(guardianExplainIcon, View.VISIBLE);
            if (badgeIdList.size() > 0) {
                CommonHelper.setViewVisibility(achievementsText, View.VISIBLE);
                CommonHelper.setViewVisibility(userHuizhangList, View.VISIBLE);
                setupMedalList(userHuizhangList, badgeIdList);
            } else {
                CommonHelper.setViewVisibility(achievementsText, View.GONE);
                CommonHelper.setViewVisibility(userHuizhangList, View.INVISIBLE);
            }
        }
        // Follow buttons show for other users only when exactly one side is a blogger. The first
        // term excludes the case where both are bloggers, and the second the case where neither
        // is.
        if (!isSelf && (bloggerType != 1 || sharedManager.getIsBlogger() != 1) && (bloggerType == 1 || sharedManager.getIsBlogger() == 1)) {
            if (personalInfo.isPick()) {
                CommonHelper.setViewVisibility(followedText, View.VISIBLE);
                CommonHelper.setViewVisibility(followText, View.GONE);
            } else {
                CommonHelper.setViewVisibility(followedText, View.GONE);
                CommonHelper.setViewVisibility(followText, View.VISIBLE);
            }
        } else {
            CommonHelper.setViewVisibility(followedText, View.GONE);
            CommonHelper.setViewVisibility(followText, View.GONE);
        }
        idText.setText("ID:" + personalInfo.getInfo().getId());
        levelText.setText(SaveJsonUtil.getUserLevel(mContext, personalInfo.getInfo().getVipscore()));
        CommonHelper.setViewVisibility(dynamicDogtagIcon, View.GONE);
        attentText.setText(String.valueOf(personalInfo.getPicknum()));
        fansText.setText(String.valueOf(personalInfo.getFansnum()));
        starText.setText(personalInfo.getInfo().getChat_score());
        // Blogger tab arrays depend on chat comments. Non-blogger arrays also depend on whether
        // the viewer owns the profile.
        if (bloggerType == 1) {
            if (personalInfo.isHas_chat_comment()) {
                tabTitles = Arrays.asList(getResources().getStringArray(R.array.home_mine_tag33));
            } else {
                tabTitles = Arrays.asList(getResources().getStringArray(R.array.home_mine_tag22));
            }
        } else if (personalInfo.isHas_chat_comment()) {
            tabTitles = Arrays.asList(getResources().getStringArray(!isSelf ? R.array.home_mine_tag2v : R.array.home_mine_tag2));
        } else {
            tabTitles = Arrays.asList(getResources().getStringArray(!isSelf ? R.array.home_mine_tag1v : R.array.home_mine_tag1));
        }
        // When neither the badge row nor the rank is visible, the whole row hides and bottomView
        // takes its place.
        View huizhangList = userHuizhangList;
        if (huizhangList != null && rankView != null) {
            if (huizhangList.getVisibility() != View.VISIBLE && rankView.getVisibility() != View.VISIBLE) {
                CommonHelper.setViewVisibility(huizhangRankLayout, View.GONE);
                CommonHelper.setViewVisibility(bottomView, View.VISIBLE);
            } else {
                CommonHelper.setViewVisibility(huizhangRankLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(bottomView, View.GONE);
            }
            dynamicStatus = personalInfo.getDy_status();
            // The entrance is invisible when dynamicStatus is 0 or the profile is private.
            if (dynamicStatus == 0) {
                CommonHelper.setViewVisibility(guardianEntranceText, View.INVISIBLE);
            } else if (personalInfo.getInfo().getIs_privacy() != 1) {
                CommonHelper.setViewVisibility(guardianEntranceText, View.VISIBLE);
            } else {
                CommonHelper.setViewVisibility(guardianEntranceText, View.INVISIBLE);
            }
            charmAssetText.setText(String.valueOf(personalInfo.getZb_score()));
            // The pager is built before the tabs, whose clicks and listener drive it. The IM
            // lookup runs last, after rongId has been set above.
            setupPager();
            setupTabs();
            loadRongUser();
        }
    }
}
