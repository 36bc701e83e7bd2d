/*
 * Runs the chat screen for one Rong IM conversation. initData reads targetId and the conversation
 * type from the intent and mounts a ConversationFragment, and initView binds the title bar.
 * getOppositePartyUserInfo then loads the peer's profile, which drives the header, call icons,
 * chat bubbles and intimacy badge; when a non-blogger user chats with a blogger it also starts a
 * ten-second connect-status poll and a countdown. Voice and video calls pass a chain of checks
 * (first-use tip, call switches, blacklist, newbie task, permissions, fee sheet, backpack props)
 * before startChat and RongCallKit place the call. Gifts are charged on the server, sent as custom
 * Rong messages and animated one at a time from giftQueue, whose head is on screen; EventBus
 * events from dialogs and message items open gift sheets, recharge pages, invitations, newbie
 * guides and customer-service ratings, and many asynchronous callbacks reach activity state
 * through the static accessors at the end.
 */
package com.jallalor.trimo.rongim.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.recyclerview.widget.RecyclerView;
import app.social.AppApiRepository;
import cn.iwgang.countdownview.CountdownView;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.dialog.InteractiveGift4Dialog;
import com.jallalor.trimo.dialog.SelectSendVideoReelDialog;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonSendMediaDialog;
import com.jallalor.yyhj_lib.model.CommentTypesBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.annotation.NonNull;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import com.hjq.permissions.XXPermissions;
import com.jallalor.trimo.dialog.NewUserClickVideoVoiceTipDialog;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.guide.NewbieGuide;
import com.jallalor.yyhj_lib.guide.core.Controller;
import com.jallalor.yyhj_lib.guide.listener.OnGuideChangedListener;
import com.jallalor.yyhj_lib.guide.listener.OnLayoutInflatedListener;
import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.guide.model.HighLight;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import java.util.Arrays;
import android.net.Uri;
import android.os.Environment;
import app.files.FileUtil;
import com.lzy.okgo.OkGo;
import app.im.RongImManager;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.hjq.permissions.Permission;
import com.jallalor.trimo.dialog.AppointmentMessageDialog;
import com.jallalor.trimo.rongim.messagemodel.SendVideoReelMessage;
import com.jallalor.trimo.ui.message.InteractiveIntimacyActivity;
import com.jallalor.trimo.ui.message.IntimateRelationshipListActivity;
import com.jallalor.yyhj_lib.model.ChatFirstBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.InviteMessageHaveBeenUsedBean;
import com.jallalor.yyhj_lib.util.FragmentSafeManager;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.okgocallback.MyFileCallback;
import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import java.io.File;
import org.json.JSONObject;
import android.animation.Animator;
import android.view.KeyEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.jallalor.networklib.bean.BloggerConnectStatusBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.yyhj_lib.model.RongDisableNotificationBean;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.ViewShowUtil;
import io.rong.imkit.IMCenter;
import app.core.AnimationHelper;
import app.intimacy.IntimacyHelper;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import io.rong.imkit.conversation.extension.component.inputpanel.InputPanel;
import android.os.Bundle;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import app.util.CommonUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.rongim.messagemodel.InviteToRechargeMessage;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Message;
import java.util.Locale;
import com.jallalor.trimo.rongim.messagemodel.ServiceCommentMessage;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.ui.message.ChatExperienceActivity;
import com.jallalor.trimo.ui.message.RelatedSettingsActivity;
import com.jallalor.trimo.ui.mine.MallMonthCardActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.ClickToJudgeUtil;
import com.jallalor.yyhj_lib.util.TaskGiftIDUtil;
import io.rong.imkit.picture.tools.DoubleUtils;
import java.util.Calendar;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import app.dialog.CustomerServiceRatingDialog;
import com.jallalor.trimo.route.HostPageType;
import android.graphics.drawable.Animatable;
import android.view.Gravity;
import android.view.MotionEvent;
import androidx.media3.common.util.UnstableApi;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jallalor.yyhj_lib.model.SpeedDatingConfBean;
import com.jallalor.yyhj_lib.util.ToastUtil;
import com.jallalor.yyhj_lib.util.fresco.GifController;
import com.jallalor.yyhj_lib.widget.RGBAVideoView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.BlockedMessageInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import androidx.annotation.OptIn;
import org.jetbrains.annotations.NotNull;
import com.jallalor.trimo.dialog.ChatBottomDialog;
import com.jallalor.trimo.dialog.DobaChatBottomDialog;
import com.jallalor.trimo.rongim.messagemodel.InvitationGiftMessage;
import com.jallalor.trimo.rongim.messagemodel.InviteMessage;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.WKStringUtil;

/**
 * 融云简单聊天页面UI界面
 * <p>
 * Chat screen for one Rong IM conversation. It also sends gifts and recharge invites to the other
 * party and plays gift clips one at a time from a queue.
 * <p>
 * Conversation screen: it adds a profile header above the message list, starts video and audio
 * calls, and runs a countdown when a non-blogger chats with a blogger.
 */
public class ConversationActivity extends BaseAsyncActivity implements View.OnClickListener {

    public interface OnResultListener {
        void result();
    }

    /**
     * Rong IM id of the peer, read from the intent extra "targetId". It keys the fragment, every
     * custom message built in this class, the fee and user-info requests, and the per-target
     * entries in BaseMessageItemProvider's static maps.
     */
    public String targetId;
    public String id;
    /**
     * Peer's numeric user id. It stays 0 until getOppositePartyUserInfo(0) stores it, or until
     * loadRongInfo writes it through setBloggerId. Checks such as targetUserId > 0 treat 0 as not
     * yet known; gifts, ratings, the homepage link and reel sending all read it.
     */
    public int targetUserId;
    /**
     * uniqueId of an invitation accepted through INVITE_VIDEO_VOICE_COMFIRM. When it is non-empty
     * and callEnabled is true, a successful startCall adds it to the persisted used-invitations
     * list and clears callEnabled.
     */
    public String inviteUniqueId = "";
    /**
     * Kind of invitation: the confirm handler treats 1 as audio and any other value as video.
     * showCallRequest shows the video text only for 2.
     */
    public int inviteType = 0;
    /**
     * Holds the peer's rongyunid once the peer loads (setChatTitle). It becomes the id of the
     * refreshed Rong UserInfo and is passed to the chat-history search.
     */
    public String chatTitle;
    /**
     * Peer's avatar URL, set by setAvatarUrl. It is parsed as the portrait Uri of the peer's Rong
     * UserInfo and passed to the header avatar loader and the rating dialogs.
     */
    public String labelText;
    /**
     * Parsed from the intent's "ConversationType" text. Typing events for any other type are
     * ignored by registerListeners.
     */
    public Conversation.ConversationType conversationType;
    public ConversationFragment conversationFragment;
    public TextView nameView;
    public TextView userNameText;
    public ImageView statusIcon;
    /**
     * The chat countdown, used only when a non-blogger user chats with a blogger peer (see
     * startCountdown).
     */
    public CountdownView countdownView;

    /**
     * Created in initData and added as a lifecycle observer, then removed in onDestroy. Most
     * methods call it without a null check, so they need initData to have run first.
     */
    public AppApiRepository api;
    /**
     * Peer's material from loadPersonalInfo(int). It is loaded only for the customer-service peer,
     * or when a non-blogger user chats with a blogger. refreshPersonalInfoView, showGiftFeeDialog
     * and the appointment check read it.
     */
    public PersonalInfoBean personalInfo;

    public SharedManager sharedManager;
    /**
     * Peer's user id stored by setCallId, only in the branch where the peer is a blogger and the
     * user is not. loadConnectStatus returns early while it is 0 or below, and recordChatFirst
     * reports it.
     */
    public int bloggerId;

    /**
     * Fee text built by showGiftFeeDialog. An empty value means the chosen kind has no price;
     * requestCallProps then calls startCall directly and skips the backpack-prop request.
     */
    public String priceText;

    /**
     * Passed to setNewbieType2 as the gold pin view; voiceWaveSmallIcon2 is the green pin view.
     */
    public ImageView voiceWaveSmallIcon1;
    public ImageView voiceWaveSmallIcon2;

    public TextView levelNameText;
    public TextView balanceText;

    public ImageView voiceCallIcon;
    public ImageView videoCallIcon;

    /**
     * Peer's photo1 list, with photo2 appended when the user is a fan. shownPhotos is either this
     * list or a view of its first four items.
     */
    public List<PhotoBean> photoList;
    public List<PhotoBean> selectedPhotos;
    public CommonAdapter<PhotoBean> photoAdapter;
    public LinearLayout photoLayout;
    public RoundTextView membershipEnText;
    public RoundTextView membershipChineseText;
    public ImageView membershipIcon;
    public ConstraintLayout intimateLayout;
    public StrokeTextView lvStrokeText;
    public ShapeableImageView avatarView2;
    public ImageView avatarFrameImage;
    public FrameLayout officialServiceBadgeFrame;
    public ImageView iconImage;
    public ImageView iconImage2;
    public StrokeTextView giftCountText;
    public ImageView countryFlagIcon;
    public ImageView badgeIcon;
    public CommonSendMediaDialog sendMediaDialog;
    /**
     * Fragment-based gift sheet opened by showInteractiveGift3Dialog. onDestroy dismisses it,
     * allowing state loss, if it is still added.
     */
    public InteractiveGift3Dialog giftDialog;
    public InteractiveGift4Dialog giftDialog2;
    public ImageView backgroundImage;
    public ImageView anchorImage;
    public ImageView auditingIcon2;
    public TextView indicatorView;
    public ImageView moreIcon;
    public ImageView giftIcon;
    /**
     * Reel picker. showSelectVideoReelDialog replaces it on each call, and sendGiftMessage(int,
     * String) dismisses it after a successful send.
     */
    public SelectSendVideoReelDialog reelDialog;
    public LinearLayout chatTipLayout;
    public LinearLayout langLayout;
    public TextView hintView;
    public FrameLayout contentFrame;
    public InfoBean infoBean;
    public RongInfoBean rongInfo;
    public ObjectAnimator alphaAnimator;
    public AnimatorSet animatorSet;
    public ObjectAnimator alphaAnimator2;
    /**
     * delayHandler and delayRunnable drive the ten-second connect-status poll.
     * scheduleDelayedCallback cancels the previous runnable before posting a new one, so at most
     * one is pending.
     */
    public Handler delayHandler;
    public Runnable delayRunnable;

    public final int requestType = 1;
    public final int restrictionB = 2;
    public final int sourceType = 3;
    /**
     * Set to a timestamp after a bubble download fails with EEXIST, so the retry writes a new file
     * name. While it is empty, a cached file name for the side is reused when its bubble id
     * matches.
     */
    public String bubbleDirPrefix;
    /**
     * Position in bubbleIds that applyBubbleBackground works on: 0 is the user's own bubble and 1
     * the peer's. Any value at or past bubbleIds.size() ends the chain.
     */
    public int bubbleIndex = 0;

    /**
     * Holds the peer's risk_type (setRiskLevel). It goes to ClickToJudgeUtil on call-icon taps and
     * to the fragment as both follow type and risk type.
     */
    public int unlockType = 0;
    /**
     * Rating tags from the user-info response. Each successful load clears the list and refills it
     * when the response has tags. getSelectedIds hands it to CustomerServiceRatingDialog.
     */
    public List<CommentTypesBean> commentTypes = new ArrayList<>();
    public int pendingRating = 0;
    /**
     * Becomes true when the countdown end is reported with a true status. After that
     * startCountdown always returns early in this activity.
     */
    public boolean countdownDone = false;

    /**
     * Peer's call_status. A value of 1 or 2 forces both call switches to 2, so the icons show as
     * disabled. Any non-zero value while busyState is 3 shows the status view.
     */
    public int callCount = 0;
    /**
     * True only while an accepted invitation is being turned into a call; it lets
     * acceptVideoInvite and acceptAudioInvite skip their switch checks. Both call-icon taps set it
     * false first, and startCall clears it after consuming the invitation.
     */
    public boolean callEnabled = false;
    public String priceText2 = "";

    /**
     * Video switch: 0 is open, 1 shows the video-disabled toast, and any other value (2 while the
     * peer's call_status is 1 or 2) leads to the leave-message appointment check.
     */
    public int videoDisableState = 0;
    /**
     * Audio switch: 0 is open, 1 shows the audio-disabled toast, and other values show a toast
     * chosen by busyState.
     */
    public int audioDisableState = 0;

    public OtherManager otherManager;

    /**
     * True once the peer is known to be a blogger (setIsBlogger). It gates loadConnectStatus,
     * scheduleDelayedCallback and cancelPendingRunnable.
     */
    public boolean autoResetEnabled = false;

    /**
     * Peer's issleep value (setSleepStatus), starting at 3. The status view needs 3 here.
     * acceptAudioInvite uses 1 to pick the audio-disabled toast over the busy toast.
     */
    public int busyState = 3;
    /**
     * Fee record loaded by ensureFeeInfoThenCall. Each fee decision copies its format_price flag
     * into formatPrice first, and showGiftFeeDialog dereferences it without a check.
     */
    public MessageFeeBean messageFee;

    public boolean infoLoaded = false;
    public boolean ratingShown = false;
    public boolean sendMediaShown = false;

    // Gift ids waiting to be shown; the head of the list is the one on screen
    public List<Integer> giftQueue = Collections.synchronizedList(new ArrayList<>());
    public List<Integer> shownGiftIds = Collections.synchronizedList(new ArrayList<>());

    /**
     * Title updates for typing events posted by registerListeners: 1 shows typing, 2 shows
     * speaking, and 3 shows the peer's name again. It also runs the delayed hide of the chat tip.
     * onDestroy clears its queue and nulls it, which is why getTypingHandler callers check for
     * null.
     */
    public Handler mainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    //正在输入
                    setTitleText(getString(R.string.rc_conversation_remote_side_is_typing));
                    break;

                case 2:
                    //正在说话
                    setTitleText(getString(R.string.rc_conversation_remote_side_speaking));
                    break;

                case 3:
                    //默认
                    setTitleText(getBloggerName(ConversationActivity.this));
                    break;
            }
            // Returning false lets Handler.handleMessage run after the callback; the base Handler
            // does nothing there.
            return false;
        }
    });

    /**
     * 融云信息监听
     */
    public RongIMClient.OnReceiveMessageWrapperListener messageListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        // Registered only when the user is a blogger (addOnReceiveMessageListener). It queues
        // gifts sent by this peer, ignores other senders and content types, and always returns
        // false.
        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int left, boolean hasPackage, boolean offline) {
            if (message == null) return false;
            // The sender is compared with targetId, so gifts in other conversations never reach
            // this screen's queue.
            if (!message.getSenderUserId().equals(targetId)) return false;
            if (message.getContent() == null || !(message.getContent() instanceof GiftMessage))
                return false;
            GiftMessage giftMessage = (GiftMessage) message.getContent();

            if (!TextUtils.isEmpty(giftMessage.getGiftId())) {
                // The id joins the queue even when the record says it was already shown. Such an
                // id plays later if another clip's end callback reaches it at the head.
                giftQueue.add(TypeConversionUtil.stringToInteger(giftMessage.getGiftId()));
                // Record key is the message id followed by the gift id as text: message 57 with
                // gift "12" checks "5712".
                boolean containsChatShowGift = OtherManager.getInstance(getOverlayContext(ConversationActivity.this)).isContainsChatShowGift(message.getMessageId() + giftMessage.getGiftId());
                // isInteractionAllowed returns giftShowing, so a clip starts here only when
                // nothing is on screen. Otherwise the running clip's end callback plays the head
                // next.
                if (!containsChatShowGift && !isInteractionAllowed(ConversationActivity.this)) {
                    showGif(giftQueue.get(0));
                }
            }

            return false;
        }
    };

    public boolean isCustomerServiceChat = false;

    public boolean formatPrice = false;
    public boolean headerMode = false;

    public List<Integer> bubbleIds = new ArrayList<>();
    public DefaultHttpDataSource.Factory httpDataSourceFactory;
    public DataSource.Factory dataSourceFactory;
    @SuppressLint("UnsafeOptInUsageError")
    public CacheDataSource.Factory cacheDataSourceFactory;
    @SuppressLint("UnsafeOptInUsageError")
    public ProgressiveMediaSource.Factory mediaSourceFactory;
    public ExoPlayer exoPlayer;
    @SuppressLint("UnsafeOptInUsageError")
    public Cache mediaCache;

    /**
     * Fetches the logged-in user's own info on every onResume. A true status with info saves the
     * profile, the HD unlock time and the allow-unlock flag, broadcasts an avatar-status refresh,
     * and loads bg_chat into backgroundImage when set. Errors are ignored.
     */
    private void loadPersonalInfo() {
        api.getPersonalInfo(new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> bean) {
                if (bean.isStatu() && bean.getData() != null && bean.getData().getInfo() != null) {
                    UserInfoDataUtil.saveUserPersonData(mContext, bean.getData().getInfo());
                    getSharedManager(ConversationActivity.this).saveHdUnlockTime(bean.getData().getHd_unlock_time());
                    getSharedManager(ConversationActivity.this).saveAllowUnlock(bean.getData().getAllow_unlock());
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS));
                    String bgChat = bean.getData().getBg_chat();
                    if (!TextUtils.isEmpty(bgChat)) {
                        GlideImageLoad.loadNormalPicture(mContext, bgChat, backgroundImage);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {}
        });
    }

    // Removes the gift animation view and drops the gift at the head of the queue
    private void hidGif() {
        try {
            // Cleared first, so even when removal throws, the next caller sees no clip showing and
            // can start one.
            giftShowing = false;
            View view = giftView;
            if (view != null && contentFrame != null) {
                ViewParent parent = view.getParent();
                ViewGroup group = contentFrame;
                // The view is removed only when contentFrame is its parent. A view attached
                // elsewhere is left in place and giftView keeps its reference.
                if (parent == group) {
                    group.removeView(giftView);
                    CommonHelper.setViewVisibility(giftView, 8);
                    giftView = null;
                }
            }
            // The head is dropped even when the view was not removed, so each call that reaches
            // this point with a non-empty queue advances it by one.
            List<Integer> list = giftQueue;
            if (list != null && !list.isEmpty()) {
                giftQueue.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView nameTextView;
    public TextView timeTextView;
    public ShapeableImageView headerAvatarView;
    public ImageView headerAuditingIcon;
    public TextView bloggerLevelText;
    public ImageView countryFlagTop;
    public RoundTextView chineseTagTop;
    public RoundTextView englishTagTop;
    public TextView infoText;
    public RecyclerView photoRecyclerView;
    public LinearLayout moreLayout;
    public String conversationTitle;
    public TextView hintTextView;
    public TextView tipTextView;
    public TextView labelTextView;
    /**
     * notifyDataSetChanged calls that depend on this count run only when it is above 0.
     */
    public int messageCount;
    /**
     * Bound to the rtv_zh view in initView. getOppositePartyUserInfo shows it when the peer's chat
     * language includes "zh"; audioCallButton is the rtv_en view and follows "en".
     */
    public RoundTextView videoCallButton;
    public RoundTextView audioCallButton;
    /**
     * True from the moment showGif inflates a clip until hidGif clears it. The event handlers and
     * the message listener start a new clip only while it is false.
     */
    public boolean giftShowing = false;

    /**
     * Static accessors like this one let anonymous callbacks reach instance state through the
     * activity reference. Every Context getter in this class returns the same mContext.
     */
    public static Context contextOf(ConversationActivity activity) {
        return activity.mContext;
    }

    public static RoundTextView getAudioCallButton(ConversationActivity activity) {
        return activity.audioCallButton;
    }

    public static void hideGif(ConversationActivity activity) {
        activity.hidGif();
    }

    public static Context getHostContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static RoundTextView getVideoCallButton(ConversationActivity activity) {
        return activity.videoCallButton;
    }

    public static void updateConnectedUi(ConversationActivity activity) {
        activity.updateMediaIcons();
    }

    public static Context getActivityContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static SelectSendVideoReelDialog getReelDialog(ConversationActivity activity) {
        return activity.reelDialog;
    }

    /**
     * Non-blogger route after a full permission grant: it loads the peer and the fee as needed,
     * then opens the fee sheet.
     */
    public static void startCallAsUser(ConversationActivity activity, int value) {
        activity.ensureFeeInfoThenCall(value);
    }

    public static Context getAppContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static SharedManager getSharedManager(ConversationActivity activity) {
        return activity.sharedManager;
    }

    public static void releasePlayer(ConversationActivity activity) {
        activity.releasePlayer();
    }

    public static void showToastFor(ConversationActivity activity, String message) {
        activity.showToast(message);
    }

    public static ShapeableImageView getAvatarView(ConversationActivity activity) {
        return activity.headerAvatarView;
    }

    public static void requestSendGift(ConversationActivity activity, int first, String text, int second, int third) {
        activity.sendGiftMessage(first, text, second, third);
    }

    public static Context getPanelContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static StrokeTextView getGiftCountText(ConversationActivity activity) {
        return activity.giftCountText;
    }

    public static void applyConsumableItem(ConversationActivity activity, int first, int second, int third, boolean flag, long time) {
        activity.sendProp(first, second, third, flag, time);
    }

    public static Context getViewContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static StrokeTextView getLvStrokeText(ConversationActivity activity) {
        return activity.lvStrokeText;
    }

    /**
     * Writes the peer's call_status into callCount.
     */
    public static void setCallStatus(ConversationActivity activity, int value) {
        activity.callCount = value;
    }

    public static Context getGuideContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static List<PhotoBean> getPhotoList(ConversationActivity activity) {
        return activity.photoList;
    }

    public static String getConversationTitle(ConversationActivity activity) {
        return activity.conversationTitle;
    }

    /**
     * Full peer reload with type 0, the same call that a BLACK_OTHER event makes.
     */
    public static void accessLoadUserInfo(ConversationActivity activity) {
        activity.getOppositePartyUserInfo(0);
    }

    public static Context getToastContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static String getLabelText(ConversationActivity activity) {
        return activity.labelText;
    }

    public static TextView getNameTextView(ConversationActivity activity) {
        return activity.nameTextView;
    }

    public static void accessLoadPhotos(ConversationActivity activity) {
        activity.setupPhotoList();
    }

    public static void showToastForText(ConversationActivity activity, String message) {
        activity.showToast(message);
    }

    /**
     * 高亮通话按钮的新手引导，点击高亮区域发起视频通话
     */
    private void showCallGuide(Rect rect) {
        if (rect == null) {
            return;
        }
        // Grows the icon rect by 10 px on each side. An icon at (100,200,180,280) becomes
        // (90,190,190,290), a 100 by 100 circle highlight.
        Rect guideRect = new Rect(rect.left - 10, rect.top - 10, rect.right + 10, rect.bottom + 10);
        NewbieGuide.with(this).setLabel("guide11").alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onRemoved(Controller controller) {}

            @Override
            public void onShowed(Controller controller) {}
        }).addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false)
                .addHighLight(new RectF(guideRect), HighLight.Shape.CIRCLE)
                .setLayoutRes(R.layout.layout_newer_guide12)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, Controller controller) {
                ((RelativeLayout.LayoutParams) ((LinearLayout) view.findViewById(R.id.ll_guide12))
                        .getLayoutParams()).topMargin = guideRect.top;
                View clickView = view.findViewById(R.id.view_click);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) clickView.getLayoutParams();
                // The tap target is sized to the enlarged highlight, so only a tap over the call
                // icon starts the call; the cancel text only closes the guide.
                layoutParams.width = Math.abs(guideRect.right - guideRect.left);
                layoutParams.height = Math.abs(guideRect.bottom - guideRect.top);
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        if (controller != null) {
                            controller.remove();
                        }
                        // Passes 2, meaning video. requestPermissions asks for camera, microphone,
                        // storage and Bluetooth; after a full grant sendGift(2) posts setChatProp2
                        // with package -1, and on code 0 startCall(2) places the call.
                        ConversationActivity.onGuideCallClick(ConversationActivity.this, 2);
                    }
                });
                ((TextView) view.findViewById(R.id.tv_cancel))
                        .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        if (controller != null) {
                            controller.remove();
                        }
                    }
                });
            }
        })).show();
    }

    public static boolean isCallEnabled(ConversationActivity activity) {
        return activity.callEnabled;
    }

    public static TextView getTipTextView(ConversationActivity activity) {
        return activity.tipTextView;
    }

    public static void showGuideFor(ConversationActivity activity, Rect rect) {
        activity.showCallGuide(rect);
    }

    public static void showToastForMessage(ConversationActivity activity, String message) {
        activity.showToast(message);
    }

    public static boolean isGiftShowing(ConversationActivity activity) {
        return activity.giftShowing;
    }

    public static TextView getHintTextView(ConversationActivity activity) {
        return activity.hintTextView;
    }

    public static void updateGuideRect(ConversationActivity activity, Rect rect) {
        activity.showGuide12(rect);
    }

    public static Context getCallContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static List getBubbleIds(ConversationActivity activity) {
        return activity.bubbleIds;
    }

    public static TextView getTimeTextView(ConversationActivity activity) {
        return activity.timeTextView;
    }

    /**
     * Called after sendGift's prop request returns code 0; starts the call of the same type.
     */
    public static void onChatPropUpdated(ConversationActivity activity, int value) {
        activity.startCall(value);
    }

    public static Context getSheetContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static int getCallCount(ConversationActivity activity) {
        return activity.callCount;
    }

    public static TextView getLabelTextView(ConversationActivity activity) {
        return activity.labelTextView;
    }

    /**
     * Route for load type 4 and OPEN_GIFT_DIALOG: the gift sheet opens once rongInfo is known.
     */
    public static void showGiftDialogFor(ConversationActivity activity) {
        activity.showInteractiveGift3Dialog();
    }

    public static Context getTitleContext(ConversationActivity activity) {
        return activity.mContext;
    }

    /**
     * Opens the reel picker. A chosen reel passes a confirm dialog and then goes to
     * sendGiftMessage(int, String), with the reel position as giftId and its image URL as
     * giftName.
     */
    public final void showSelectVideoReelDialog() {
        if (reelDialog != null) {
            // The old picker reference is dropped, not dismissed, before a new picker replaces it.
            reelDialog = null;
        }
        reelDialog = new SelectSendVideoReelDialog(mContext).setOnReelSelectListener(new SelectSendVideoReelDialog.OnReelSelectListener() {
            @Override
            public void onReelSelected(int position, String imgUrl) {
                new CommonDialog(getDialogContext(ConversationActivity.this))
                        .setTitle(getString(R.string.prompt_description))
                        .setContent(getString(R.string.txt_send_video_rell_tip))
                        .setNoTxt(getString(R.string.cancel))
                        .setYesTxt(getString(R.string.confirm))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // getCallRemaining returns targetUserId. When the peer's id is
                                // known the reel is sent at once; otherwise loadRongInfo fetches
                                // and stores the id and then sends.
                                if (getCallRemaining(ConversationActivity.this) > 0) {
                                    sendVideoReel(ConversationActivity.this, position, imgUrl);
                                } else {
                                    promptVideoReel(ConversationActivity.this, position, imgUrl);
                                }
                            }

                            @Override
                            public void onNoClick() {

                            }
                        }).showDimBehindDisable();
            }
        });
        reelDialog.show();
    }

    /**
     * Runs the countdown only for a non-blogger user whose peer is a blogger, once infoBean has
     * loaded and while countdownDone is false. onResume calls it and onPause stops it. When the
     * countdown ends, reportCountdownEnd posts it, and a successful post blocks any later start.
     */
    public final void startCountdown() {
        if (sharedManager == null) {
            return;
        }
        if (sharedManager.getIsBlogger() == 1) {
            return;
        }
        if (infoBean == null) {
            return;
        }
        if (infoBean.getIsblogger() != 1) {
            return;
        }
        if (countdownView == null) {
            return;
        }
        if (countdownDone) {
            return;
        }
        L.e("ConversationActivityTag", "开始倒计时");
        // Stops any running countdown before the end listener and the start value are applied
        // again.
        stopCountdown();
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                try {
                    // The end callback may fire while the screen is closing; the report is skipped
                    // then.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    onCountdownEnd(ConversationActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 10 * 1000 = 10000 is the value handed to start.
        countdownView.start(10 * 1000);
    }

    /**
     * 点击视频通话
     */
    public final void acceptVideoInvite() {
        // Without the peer's info none of the checks below can decide, so the tap is ignored.
        if (infoBean == null) {
            return;
        }
        // 检测新注册用户是否弹窗提示
        String content = OtherManager.getInstance(mContext).getNewRegisterUserClickVideoVoiceUserid();
        boolean isShow;
        if (!TextUtils.isEmpty(content)) {
            // The stored value is a comma list of user ids that have already seen the first-call
            // tip, and List.contains matches whole entries. With "12,34" stored, user "34" skips
            // the tip, while user "3" sees it and is saved as "12,34,3".
            String[] array = content.split(",");
            List<String> idLists;
            try {
                idLists = new ArrayList<>(Arrays.asList(array));
            } catch (Exception e) {
                e.printStackTrace();
                idLists = null;
            }
            if (idLists != null && idLists.contains(sharedManager.getUser_Id())) {
                isShow = false;
            } else {
                content = content + ",";
                content = content + sharedManager.getUser_Id();
                isShow = true;
            }
        } else {
            content = sharedManager.getUser_Id();
            isShow = true;
        }

        // The tip replaces the call on this tap: the id is saved first, the dialog's OK does
        // nothing, and the method returns, so only a later tap continues to the call.
        if (isShow) {
            OtherManager.getInstance(mContext).setNewRegisterUserClickVideoVoiceUserid(content);
            new NewUserClickVideoVoiceTipDialog(mContext)
                    .setTitle(getString(infoBean.getBlogger_identity() == 2 ? R.string.txt_small_brother
                            : R.string.txt_wenxin_small_tip))
                    .setContent(getString(infoBean.getBlogger_identity() == 2
                            ? R.string.txt_qianyue_blogger_video_voice_tip
                            : R.string.txt_ziyou_blogger_video_voice_tip))
                    .setOkClickListener(new NewUserClickVideoVoiceTipDialog.OkClickListener() {
                        @Override
                        public void onOkClick() {
                        }
                    }).show();
            return;
        }

        // An accepted invitation (callEnabled true) skips this block. Otherwise state 1 shows the
        // disabled toast, and any other non-zero value, such as 2 while the peer's call_status is
        // 1 or 2, asks the server about a leave-message appointment.
        if (!callEnabled) {
            if (videoDisableState != 0) {
                if (videoDisableState == 1) {
                    WKToast.showCommonToast(this, getString(R.string.txt_blogger_video_disable));
                    return;
                }
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    // Uses the peer's material id and rongyunid; when personalInfo has not loaded,
                    // the tap simply ends.
                    checkVideoEnabledAndShowDialog(personalInfo.getInfo().getId(), personalInfo.getInfo().getRongyunid());
                }
                return;
            }
        }

        // A blacklisted peer gets no call and no message.
        if (UserInfoDataUtil.isBlack(infoBean.getBlack_type())) {
            return;
        }
        // is_guide 1 sends the user through the newbie-task check before any permission request.
        if (infoBean.getIs_guide() == 1) {
            checkCallTaskThenCall(2);
            return;
        }
        requestVideoPermissions();
    }

    /**
     * Asks for camera, microphone and storage. Only a full grant continues: users go through the
     * fee chain with 2, and bloggers go straight to startCall(2).
     */
    public final void requestVideoPermissions() {
        XXPermissions.with(this).permission(Manifest.permission.CAMERA).permission(Manifest.permission.RECORD_AUDIO)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean allGranted) {
                super.onGranted(list, allGranted);
                // A partial grant ends here with no call and no message.
                if (allGranted) {
                    if (ConversationActivity.getSharedManager(ConversationActivity.this).getIsBlogger() != 1) {
                        ConversationActivity.startCallAsUser(ConversationActivity.this, 2);
                    } else {
                        ConversationActivity.startCallAsBlogger(ConversationActivity.this, 2);
                    }
                }
            }
        });
    }

    /**
     * 点击音频接听
     */
    public final void acceptAudioInvite() {
        if (infoBean == null) {
            return;
        }
        // 检测新注册用户是否弹窗提示
        String content = OtherManager.getInstance(mContext).getNewRegisterUserClickVideoVoiceUserid();
        boolean isShow;
        if (!TextUtils.isEmpty(content)) {
            String[] array = content.split(",");
            List<String> idLists;
            try {
                idLists = new ArrayList<>(Arrays.asList(array));
            } catch (Exception e) {
                e.printStackTrace();
                idLists = null;
            }
            if (idLists != null && idLists.contains(sharedManager.getUser_Id())) {
                isShow = false;
            } else {
                content = content + ",";
                content = content + sharedManager.getUser_Id();
                isShow = true;
            }
        } else {
            content = sharedManager.getUser_Id();
            isShow = true;
        }

        if (isShow) {
            OtherManager.getInstance(mContext).setNewRegisterUserClickVideoVoiceUserid(content);
            new NewUserClickVideoVoiceTipDialog(mContext)
                    .setTitle(getString(infoBean.getBlogger_identity() == 2 ? R.string.txt_small_brother
                            : R.string.txt_wenxin_small_tip))
                    .setContent(getString(infoBean.getBlogger_identity() == 2
                            ? R.string.txt_qianyue_blogger_video_voice_tip
                            : R.string.txt_ziyou_blogger_video_voice_tip))
                    .setOkClickListener(new NewUserClickVideoVoiceTipDialog.OkClickListener() {
                        @Override
                        public void onOkClick() {
                        }
                    }).show();
            return;
        }

        // Audio checks differ from video: state 1 shows the audio-disabled toast, and other
        // non-zero states show that toast when busyState is 1 and the busy toast otherwise. No
        // audio state opens the appointment check.
        if (!callEnabled) {
            if (audioDisableState != 0) {
                if (audioDisableState == 1) {
                    // 未开启语音聊天服务
                    WKToast.showCommonToast(this, getString(R.string.txt_blogger_audio_disable));
                } else {
                    if (busyState == 1) {
                        WKToast.showCommonToast(this, getString(R.string.txt_blogger_audio_disable));
                    } else {
                        WKToast.showCommonToast(this, getString(R.string.txt_blogger_busy_disable));
                    }
                }
                return;
            }
        }

        if (UserInfoDataUtil.isBlack(infoBean.getBlack_type())) {
            return;
        }
        // Same guided route as video, with type 1 for audio.
        if (infoBean.getIs_guide() == 1) {
            checkCallTaskThenCall(1);
        } else {
            requestAudioPermissions();
        }
    }

    /**
     * Same as requestVideoPermissions without the camera, passing 1 for audio.
     */
    public final void requestAudioPermissions() {
        XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean allGranted) {
                super.onGranted(list, allGranted);
                if (allGranted) {
                    if (ConversationActivity.getSharedManager(ConversationActivity.this).getIsBlogger() != 1) {
                        ConversationActivity.startCallAsUser(ConversationActivity.this, 1);
                    } else {
                        ConversationActivity.startCallAsBlogger(ConversationActivity.this, 1);
                    }
                }
            }
        });
    }

    /**
     * 停止倒计时
     */
    public final void stopCountdown() {
        // Also returns early before infoBean loads, the same precondition startCountdown checks.
        if (countdownView == null) {
            return;
        }
        if (infoBean == null) {
            return;
        }
        countdownView.stop();
    }

    /**
     * Reports the ended countdown for the peer's info id. Only a true status sets countdownDone,
     * so after a failed report the next onResume runs the countdown again.
     */
    public final void reportCountdownEnd() {
        AppApiRepository repository = api;
        if (repository != null) {
            InfoBean bean = infoBean;
            if (bean != null) {
                repository.reportChatCountdownEnd(bean.getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> result) {
                        if (result.isStatu()) {
                            L.e("ConversationActivityTag",
                                    "\u5012\u8ba1\u65f6\u7ed3\u675f\uff0c\u4e0a\u62a5\u6210\u529f");
                            ConversationActivity.setCountdownReported(ConversationActivity.this, true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {}
                });
            }
        }
    }

    /**
     * Builds the profile header (avatar, level, language tags, country, age, photo strip and a
     * more tile) and adds it above the message list. The avatar and the more tile open the peer's
     * homepage through onClick. resetChatHeader calls it only while headerAvatarView is null, so
     * it runs once per activity.
     */
    public final void initHeaderView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_conversation_header, null);
        (headerAvatarView = (ShapeableImageView) view.findViewById(R.id.siv_header))
                .setOnClickListener(this);
        headerAuditingIcon = (ImageView) view.findViewById(R.id.iv_header_auditing);
        bloggerLevelText = (TextView) view.findViewById(R.id.tv_blogger_lv);
        countryFlagTop = (ImageView) view.findViewById(R.id.iv_country_qz_top);
        chineseTagTop = (RoundTextView) view.findViewById(R.id.rtv_zh_top);
        englishTagTop = (RoundTextView) view.findViewById(R.id.rtv_en_top);
        infoText = (TextView) view.findViewById(R.id.tv_info);
        photoRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_photo);
        (moreLayout = (LinearLayout) view.findViewById(R.id.ll_more)).setOnClickListener(this);
        // 让"更多"入口与相册格子等高（4列）
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreLayout.getLayoutParams();
        // Sizes the more tile to one of four photo cells: screen width minus 87 dp, split in four,
        // minus 8 dp. On a 1080 px screen at density 3 that is (1080 − 261) / 4 = 204 with integer
        // division, minus 24, or 180 px.
        layoutParams.height = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 87.0F)) / 4
                - DensityUtil.dp2px(mContext, 8.0F);
        moreLayout.setLayoutParams(layoutParams);
        ConversationFragment fragment = conversationFragment;
        if (fragment != null) {
            fragment.addHeaderView(view);
            // A header added to a list that already holds messages needs a notify before it
            // appears.
            if (messageCount > 0) {
                conversationFragment.notifyDataSetChanged();
            }
        }
    }
    public LinearLayout contentLayout;
    public ImageView tagIcon;

    /**
     * Closes the poll loop: each finished loadConnectStatus schedules the next one 10 000 ms later
     * through checkForResetCondition. The previous runnable is cancelled first, so at most one is
     * pending.
     */
    public final void scheduleDelayedCallback() {
        if (!autoResetEnabled) return;
        if (delayHandler == null) delayHandler = new Handler();
        cancelPendingRunnable();
        delayRunnable = () -> ConversationActivity.checkForResetCondition(ConversationActivity.this);
        if (delayHandler != null) delayHandler.postDelayed(delayRunnable, 10_000);
    }

    /**
     * Permission step for the guide and baby-video-task routes. Type 2 adds the camera, and both
     * types add microphone, storage and Bluetooth connect. A full grant leads to sendGift(type),
     * which sets a chat prop and then starts the call.
     */
    public final void requestPermissions(int type) {
        if (type == 2) {
            XXPermissions.with(this).permission(Permission.CAMERA).permission(Permission.RECORD_AUDIO).permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .permission(Permission.BLUETOOTH_CONNECT).request(new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            super.onGranted(permissions, allGranted);
                            if (allGranted) ConversationActivity.onPermissionsGranted(ConversationActivity.this, type);
                        }
                    });
        } else {
            XXPermissions.with(this).permission(Permission.RECORD_AUDIO).permission(Permission.WRITE_EXTERNAL_STORAGE).permission(Permission.BLUETOOTH_CONNECT).request(new PermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                    super.onGranted(permissions, allGranted);
                    if (allGranted) ConversationActivity.onPermissionsGranted(ConversationActivity.this, type);
                }
            });
        }
    }

    /**
     * Does nothing when api is null. paused is cleared before the request. A true status
     * opens the appointment dialog, and a false status shows the video-disabled toast.
     */
    public final void checkVideoEnabledAndShowDialog(int type, String strText) {
        if (api != null) {
            paused = false;
            // type is the peer's material id and strText its rongyunid. Both are passed to
            // AppointmentMessageDialog when the status is true.
            api.checkBloggerLeaveMsg(type, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {
                    if (response.isStatu()) {
                        new AppointmentMessageDialog(ConversationActivity.getDialogContext(ConversationActivity.this), strText, type).show();
                    } else {
                        WKToast.showCommonToast(ConversationActivity.this, getString(com.jallalor.trimo.R.string.txt_blogger_video_disable));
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
     * Sends a video reel. sendGift2 records it on the server for targetUserId; after a true status
     * a SendVideoReelMessage with giftId, name, sender and receiver goes to the peer, with
     * txt_new_video_reel_message passed as both text arguments.
     */
    public final void sendGiftMessage(int giftId, String giftName) {
        api.sendGift2(targetUserId, giftId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    WKToast.show(response.getMsg());
                    // Dismisses through getReelDialog, so this path expects the picker opened by
                    // showSelectVideoReelDialog.
                    ConversationActivity.getReelDialog(ConversationActivity.this).dismiss();
                    JSONObject obj = new JSONObject();
                    try {
                        String sender = ConversationActivity.getSharedManager(ConversationActivity.this).getUserNickName();
                        // The sender name falls back to the account when no nickname is saved.
                        // Every custom message built in this class uses the same fallback.
                        if (TextUtils.isEmpty(sender)) {
                            sender = ConversationActivity.getSharedManager(ConversationActivity.this).getUser_Account();
                        }
                        UserInfo userInfo = new UserInfo(ConversationActivity.getSharedManager(ConversationActivity.this).getRongId(), sender,
                                Uri.parse(ConversationActivity.getSharedManager(ConversationActivity.this).getUser_Icon()));
                        obj.put("giftId", String.valueOf(giftId));
                        obj.put("name", giftName);
                        obj.put("sender", sender);
                        // getReceiverId returns conversationTitle, which is the peer's nickname or
                        // the intent title, not an id.
                        obj.put("receiver", ConversationActivity.getReceiverId(ConversationActivity.this));
                        MessageContent msgContent = new SendVideoReelMessage(obj.toString().getBytes("utf-8"));
                        msgContent.setUserInfo(userInfo);
                        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, msgContent);
                        RongImManager.getInstance().sendMediaMessage(message, getString(com.jallalor.trimo.R.string.txt_new_video_reel_message),
                                getString(com.jallalor.trimo.R.string.txt_new_video_reel_message));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }


    public final void cancelAnimations() {
        if (alphaAnimator != null) alphaAnimator.cancel();
        if (alphaAnimator2 != null) alphaAnimator2.cancel();
        if (animatorSet != null) animatorSet.cancel();
    }

    public interface RatingCallback {
        void result();
    }

    /**
     * Posts a customer-service rating for targetUserId. issueResolved 0 picks the not-resolved
     * text and any other value the resolved text. On success canComment becomes false and the
     * fragment receives that value.
     */
    @SuppressLint("NewApi")
    public final void submitFeedback(String feedback, String followAction, int rating, int issueResolved) {
        if (api != null) {
            api.addChatCustomerComment(targetUserId, feedback, followAction, rating, issueResolved, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {
                    if (response.isStatu()) {
                        String resolvedText = null;
                        if (issueResolved == 0) {
                            resolvedText = ConversationActivity.getNotResolvedContext(ConversationActivity.this)
                                    .getString(com.jallalor.trimo.R.string.prompt_after_customer_service_has_not_resolved_the_problem);
                        } else {
                            resolvedText = ConversationActivity.getResolvedContext(ConversationActivity.this)
                                    .getString(com.jallalor.trimo.R.string.prompt_after_customer_service_resolves_the_issue);
                        }
                        WKToast.showCommonToast(ConversationActivity.this, resolvedText);

                        ConversationActivity.setCommentPending(ConversationActivity.this, false);
                        if (ConversationActivity.getConversationFragment(ConversationActivity.this) != null) {
                            ConversationActivity.getConversationFragment(ConversationActivity.this)
                                    .setIsCanComment(ConversationActivity.isCanComment(ConversationActivity.this));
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
     * Does nothing when api is null, and clears paused before asking.
     */
    public final void checkDailyRating(int type, RatingCallback cb, String message) {
        if (api != null) {
            paused = false;
            api.checkCustomerComment(type, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {
                    // canComment mirrors the status: true means a rating is allowed now. With a
                    // callback, true runs it and false shows the given message; with a null
                    // callback only the flag and the fragment change.
                    ConversationActivity.setCommentPending(ConversationActivity.this, response.isStatu());
                    if (ConversationActivity.isCanComment(ConversationActivity.this)) {
                        if (cb != null) cb.result();
                    } else if (cb != null) {
                        WKToast.show(message);
                    }

                    if (ConversationActivity.getConversationFragment(ConversationActivity.this) != null) {
                        ConversationActivity.getConversationFragment(ConversationActivity.this)
                                .setIsCanComment(ConversationActivity.isCanComment(ConversationActivity.this));
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    // 记录首次聊天，本地已有记录时不再上报
    public final void recordChatFirst() {
        // Local list of (user id, blogger id) pairs already reported. An empty stored value or a
        // null parse result starts an empty list.
        String chatFirstJson = OtherManager.getInstance(mContext).getUserChatFirstJson();
        List<ChatFirstBean> chatFirstList = null;
        if (!TextUtils.isEmpty(chatFirstJson)) {
            chatFirstList = GsonUtils.getListFromGson(chatFirstJson, ChatFirstBean.class);
        }
        if (null == chatFirstList) {
            chatFirstList = new ArrayList<>();
        }
        boolean isExist = false;
        if (chatFirstList.size() > 0) {
            for (ChatFirstBean bean : chatFirstList) {
                // Matches only this user with this bloggerId, so the same user still reports the
                // first chat with a different blogger.
                if (bean.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()) && bean.getBloggerUserId() == bloggerId) {
                    isExist = true;
                    break;
                }
            }
        }
        if (isExist) {
            return;
        }
        List<ChatFirstBean> finalChatFirstList = chatFirstList;
        api.markChatFirst(bloggerId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    // The pair is stored only after the server accepts it, so a failed request is
                    // retried on the next peer load.
                    finalChatFirstList.add(new ChatFirstBean(TypeConversionUtil.stringToInteger(ConversationActivity.getSharedManager(ConversationActivity.this).getUser_Id()),
                            ConversationActivity.getBloggerId(ConversationActivity.this)));
                    OtherManager.getInstance(ConversationActivity.getChatFirstContext(ConversationActivity.this))
                            .setUserChatFirstJson(GsonUtils.toJson(finalChatFirstList));
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Final step of every call route. It tells the server through startChat and, on a true status,
     * opens Rong's single-call screen. Type 3 is ignored, 2 is video and other values are audio.
     * The fourth startChat argument is 2 only for a video call at a formatted price, else 1.
     */
    public final void startCall(int mediaType) {
        if (mediaType == 3) return;
        if (null != messageFee) {
            formatPrice = messageFee.isFormat_price();
        }
        api.startChat(mediaType, targetId, CommonHelper.from, mediaType == 2 && formatPrice ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    // When CommonHelper.from is 1, this user's speed-dating frequency and forbid
                    // time are reset in the stored list.
                    if (CommonHelper.from == 1) {
                        ConversationActivity.onCallStartedFromSource(ConversationActivity.this);
                    }
                    // An accepted invitation is consumed once: callEnabled turns false, its
                    // uniqueId joins the persisted used-invitations list, and the message list is
                    // redrawn when it has messages.
                    if (ConversationActivity.getCallEnabled(ConversationActivity.this)
                            && !TextUtils.isEmpty(ConversationActivity.getInviteMessage(ConversationActivity.this))) {
                        ConversationActivity.setInviteFlag(ConversationActivity.this, false);
                        String jsonText = OtherManager.getInstance(ConversationActivity.getInviteContext(ConversationActivity.this))
                                .getInviteMessageHaveBeenUsedJson();
                        List<InviteMessageHaveBeenUsedBean> messageHaveBeenUsedBeanList = null;
                        if (!TextUtils.isEmpty(jsonText)) {
                            messageHaveBeenUsedBeanList = GsonUtils.getListFromGson(jsonText, InviteMessageHaveBeenUsedBean.class);
                        }
                        if (null == messageHaveBeenUsedBeanList) {
                            messageHaveBeenUsedBeanList = new ArrayList<>();
                        }
                        messageHaveBeenUsedBeanList.add(new InviteMessageHaveBeenUsedBean(ConversationActivity.getInviteMessage(ConversationActivity.this)));
                        OtherManager.getInstance(ConversationActivity.getInviteSaveContext(ConversationActivity.this))
                                .setInviteMessageHaveBeenUsedJson(GsonUtils.toJson(messageHaveBeenUsedBeanList));

                        if (ConversationActivity.getConversationFragment(ConversationActivity.this) != null
                                && ConversationActivity.getMessageCount(ConversationActivity.this) > 0) {
                            ConversationActivity.getConversationFragment(ConversationActivity.this).notifyDataSetChanged();
                        }
                    }

                    // Sets SingleCallActivity.callName to the calling text before the call screen
                    // starts.
                    SingleCallActivity.callName = ConversationActivity.getCallContext(ConversationActivity.this)
                            .getString(com.jallalor.trimo.R.string.txt_calling);
                    RongCallKit.startSingleCall(ConversationActivity.getCallActivityContext(ConversationActivity.this), targetId,
                            mediaType == 2 ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO : RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                }
            }

            @Override
            public void onError(ApiException e) {
                ConversationActivity.showCallError(ConversationActivity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * Resolves chat-bubble backgrounds for bubbleIds[bubbleIndex] by recursion, with index 0 for
     * the user's bubble (keyed by the user's rong id) and 1 for the peer's (keyed by targetId).
     * Each side stores a file path and a text color in BaseMessageItemProvider's maps and moves to
     * the next index. Past the end, the fragment is redrawn. Downloads continue the recursion from
     * their callbacks.
     */
    public final void applyBubbleBackground() {
        if (bubbleIndex < bubbleIds.size()) {
            int bubbleId = bubbleIds.get(bubbleIndex);
            // A bubble id of 0 or below means no custom bubble: empty path and color are stored
            // for that side and the next index runs.
            if (bubbleId > 0) {
                String imagePath = "";
                try {
                    // Files go in a trimoapp folder on external storage, or under SDCardUtil's
                    // directory when reading external storage throws.
                    imagePath = new StringBuffer().append(Environment.getExternalStorageDirectory() + File.separator).append("trimoapp").append(File.separator).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    imagePath = new StringBuffer().append(SDCardUtil.getDirPath(mContext)).append(File.separator).append("trimoapp").append(File.separator).toString();
                }
                File fileDir = new File(imagePath);
                if (FileUtil.createOrExistsDir(fileDir)) {
                    EmoticonsConfBean.EmoticonsConfListExtBean by_id = null;
                    String imageUrl = "";
                    String textColor = "";
                    // The prop's ext config supplies the background image URL and the text color;
                    // both stay empty when no config is found.
                    by_id = GsonUtils.getObjectFromGson(SaveJsonUtil.getPropExtById(mContext, bubbleId), EmoticonsConfBean.EmoticonsConfListExtBean.class);
                    if (by_id != null) {
                        imageUrl = by_id.getBg_image();
                        textColor = by_id.getColor();
                    }

                    String deviceId = "";
                    // 没有前缀时沿用已缓存的气泡文件名；缓存的气泡 id 不同则用时间戳作前缀重新命名
                    deviceId = bubbleDirPrefix + "BubbleBgId" + bubbleId + ".png";
                    if (TextUtils.isEmpty(bubbleDirPrefix)) {
                        try {
                            if (bubbleIndex == 0) {
                                String cachePath = BaseMessageItemProvider.myBubbleFilePath.get(sharedManager.getRongId());
                                if (!TextUtils.isEmpty(cachePath)) {
                                    deviceId = cachePath.substring(cachePath.lastIndexOf("/") + 1);
                                    if (!TextUtils.isEmpty(deviceId)) {
                                        // Takes the text between the last 'd' and ".png". A cached
                                        // name "1700BubbleBgId12.png" gives "12"; if the current
                                        // bubble is 15, a fresh timestamp-prefixed name for 15 is
                                        // used instead of the old file.
                                        String strBubbleId = deviceId.substring(deviceId.lastIndexOf("d") + 1, deviceId.indexOf(".png"));
                                        if (TypeConversionUtil.stringToInteger(strBubbleId) != bubbleId) {
                                            deviceId = System.currentTimeMillis() + "BubbleBgId" + bubbleId + ".png";
                                        }
                                    }
                                }
                            } else if (bubbleIndex == 1) {
                                String cachePath = BaseMessageItemProvider.targetBubbleFilePath.get(targetId);
                                if (!TextUtils.isEmpty(cachePath)) {
                                    deviceId = cachePath.substring(cachePath.lastIndexOf("/") + 1);
                                    if (!TextUtils.isEmpty(deviceId)) {
                                        String strBubbleId = deviceId.substring(deviceId.lastIndexOf("d") + 1, deviceId.indexOf(".png"));
                                        if (TypeConversionUtil.stringToInteger(strBubbleId) != bubbleId) {
                                            deviceId = System.currentTimeMillis() + "BubbleBgId" + bubbleId + ".png";
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    File mFile = FileUtil.getFileByPath(imagePath + deviceId);
                    if (!FileUtil.isFileExists(mFile)) {
                        // A missing file with a URL is downloaded into imagePath under deviceId.
                        // The OkGo tag is hashCode() plus bubbleId, added as ints.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            String finalTextColor = textColor;
                            ((GetRequest) OkGo.get(imageUrl).tag(hashCode() + bubbleId)).execute(new MyFileCallback(imagePath, deviceId) {

                                @Override
                                public void downloadProgress(final Progress progress) {
                                    super.downloadProgress(progress);
                                }

                                @Override
                                public void onError(Response<File> response) {
                                    super.onError(response);
                                    try {
                                        // An EEXIST failure sets a timestamp prefix and reruns the
                                        // same index, so the retry writes a new file name.
                                        if (response.getException().getMessage().contains("EEXIST (File exists)")) {
                                            ConversationActivity.setBubbleDirPrefix(ConversationActivity.this, String.valueOf(System.currentTimeMillis()));
                                            ConversationActivity.refreshBubbles(ConversationActivity.this);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onSuccess(Response<File> response) {
                                    try {
                                        // getBubbleSide reads bubbleIndex when the download
                                        // completes. That side's path and color are stored, and
                                        // the index moves one past it before the chain continues.
                                        if (ConversationActivity.getBubbleSide(ConversationActivity.this) == 0) {
                                            BaseMessageItemProvider.myBubbleFilePath.put(ConversationActivity.getSharedManager(ConversationActivity.this).getRongId(),
                                                    response.body().getAbsolutePath());
                                            BaseMessageItemProvider.myTextColor.put(ConversationActivity.getSharedManager(ConversationActivity.this).getRongId(),
                                                    finalTextColor);
                                        } else if (ConversationActivity.getBubbleSide(ConversationActivity.this) == 1) {
                                            BaseMessageItemProvider.targetBubbleFilePath.put(targetId, response.body().getAbsolutePath());
                                            BaseMessageItemProvider.targetTextColor.put(targetId, finalTextColor);
                                        }
                                        ConversationActivity.setBubbleIndex(ConversationActivity.this,
                                                ConversationActivity.getBubbleSide(ConversationActivity.this) + 1);
                                        ConversationActivity.refreshBubbles(ConversationActivity.this);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        // The file is already on disk, so it is stored and the chain continues
                        // without a download.
                        try {
                            if (bubbleIndex == 0) {
                                BaseMessageItemProvider.myBubbleFilePath.put(sharedManager.getRongId(), mFile.getAbsolutePath());
                                BaseMessageItemProvider.myTextColor.put(sharedManager.getRongId(), textColor);
                            } else if (bubbleIndex == 1) {
                                BaseMessageItemProvider.targetBubbleFilePath.put(targetId, mFile.getAbsolutePath());
                                BaseMessageItemProvider.targetTextColor.put(targetId, textColor);
                            }
                            bubbleIndex++;
                            applyBubbleBackground();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (bubbleIndex == 0) {
                    BaseMessageItemProvider.myBubbleFilePath.put(sharedManager.getRongId(), "");
                    BaseMessageItemProvider.myTextColor.put(sharedManager.getRongId(), "");
                } else if (bubbleIndex == 1) {
                    BaseMessageItemProvider.targetBubbleFilePath.put(targetId, "");
                    BaseMessageItemProvider.targetTextColor.put(targetId, "");
                }
                bubbleIndex++;
                applyBubbleBackground();
            }
        } else {
            // All sides are done; the list is redrawn only once the peer's user id is known.
            if (conversationFragment != null && targetUserId > 0) {
                conversationFragment.notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates the message fragment and places it in rong_content; a call while it is already added
     * does nothing.
     */
    public final void showConversationFragment() {
        if (conversationFragment != null && conversationFragment.isAdded()) {
            return;
        }
        conversationFragment = new ConversationFragment();
        conversationFragment.setTargetId(targetId);
        FragmentSafeManager.safeReplaceFragment(this, com.jallalor.trimo.R.id.rong_content, conversationFragment);
    }

    /**
     * Bloggers open the intimate-relationship list for the peer, and other users open the
     * interactive intimacy page.
     */
    public final void openIntimacyPage() {
        if (sharedManager.getIsBlogger() == 1) {
            IntimateRelationshipListActivity.start(mContext, targetUserId);
        } else {
            InteractiveIntimacyActivity.start(mContext, targetUserId);
        }
    }

    public List<PhotoBean> shownPhotos;

    /**
     * Decides whether backpack props are needed. Bloggers, and calls whose fee text is empty, go
     * straight to startCall. Otherwise getBackpackModelItem is asked for targetId with kind 2 and
     * the fee mode below, and ConsumableCallback handles the result for this callType.
     */
    public final void requestCallProps(int callType) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (sharedManager.getIsBlogger() == 1) {
            startCall(callType);
            return;
        }

        if (TextUtils.isEmpty(priceText)) {
            startCall(callType);
            return;
        }

        MessageFeeBean fee = this.messageFee;
        if (fee != null) {
            formatPrice = fee.isFormat_price();
        }
        // call type 2 is a video call; the fee mode is 2 only for a formatted video price
        api.getBackpackModelItem(targetId, 2, callType != 2 || !formatPrice ? 1 : 2, new ConsumableCallback(this, callType));
    }

    /**
     * Fee sheet for flag 0 (chat), 1 (voice) or 2 (video). It needs messageFee loaded, which
     * ensureFeeInfoThenCall provides. The video and voice prices are copied into
     * SingleCallActivity statics, and a price above 0 for the chosen kind is formatted into
     * priceText with Util.formatMoneyNotUnit.
     */
    public final void showGiftFeeDialog(int flag) {
        SingleCallActivity.mVideodiamond = messageFee.getVideodiamond();
        SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
        priceText = "";
        if (flag == 0 && messageFee.getChatdiamond() > 0) {
            priceText = getString(R.string.s_xiegan_tiao, Util.formatMoneyNotUnit(String.valueOf(messageFee.getChatdiamond())));
        } else if (flag == 1 && messageFee.getVoicediamond() > 0) {
            priceText = getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(messageFee.getVoicediamond())));
        } else if (flag == 2 && messageFee.getVideodiamond() > 0) {
            priceText = getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(messageFee.getVideodiamond())));
        }

        if (!TextUtils.isEmpty(priceText)) {
            int blogger = 0;
            if (personalInfo != null && personalInfo.getInfo() != null) {
                blogger = personalInfo.getInfo().getId();
            }

            if (messageFee != null) {
                formatPrice = messageFee.isFormat_price();
            }

            // A formatted video price is shown per ten units: videodiamond 12 becomes
            // mDobaVideodiamond 120 and the text "120/10".
            if (formatPrice && flag == 2) {
                SingleCallActivity.mDobaVideodiamond = messageFee.getVideodiamond() * 10;
                priceText = SingleCallActivity.mDobaVideodiamond + "/10";
                final DobaChatBottomDialog dialog = new DobaChatBottomDialog(mContext, priceText);
                dialog.setFeeInfo(flag, messageFee, blogger).setListener(new DobaChatBottomDialog.OnDobaChatClickListener() {
                    @Override
                    public void onChatClick() {
                        // Flag 0 only shows the chat price; tapping leads nowhere for chat.
                        if (flag != 0) {
                            onGiftRequest(ConversationActivity.this, flag);
                        }
                    }
                }).show();
            } else {
                // Other cases title the sheet with the peer's display name, built from nickname
                // and note name.
                final ChatBottomDialog dialog = new ChatBottomDialog(mContext, UserInfoDataUtil.getUserName(infoBean.getNickname(), infoBean.getNote_name()), priceText);
                dialog.setFeeInfo(flag, messageFee, blogger).setListener(new ChatBottomDialog.OnChatClickListener() {
                    @Override
                    public void onChatClick() {
                        if (flag != 0) {
                            onGiftRequest(ConversationActivity.this, flag);
                        }
                    }
                }).show();
            }
        } else {
            if (flag != 0) {
                // The kind has no price, so the sheet is skipped and a voice or video call goes on
                // to the prop step.
                requestCallProps(flag);
            }
        }
    }

    /**
     * Polls the blogger peer's connect status while autoResetEnabled is true and bloggerId is
     * above 0. It stores call_status, derives both call switches and refreshes the icons. Success
     * and failure both schedule the next poll 10 seconds later.
     */
    public final void loadConnectStatus() {
        if (!autoResetEnabled || bloggerId <= 0) {
            return;
        }

        api.getBloggerConnectStatus2(bloggerId, new AppApiRepository.ResultCallback<BaseBean<BloggerConnectStatusBean>>() {
            @Override
            public void onSuccess(BaseBean<BloggerConnectStatusBean> response) {
                if (response.isStatu() && response.getData() != null) {
                    ConversationActivity.setCallStatus(ConversationActivity.this, response.getData().getCall_status());
                    int switchValue = response.getData().getVideo_switch();
                    int callCount = ConversationActivity.getCallCount(ConversationActivity.this);
                    // While the peer's call state is 1 or 2, both switches are forced to 2 and the
                    // server's switch values are ignored.
                    if (callCount != 1 && callCount != 2) {
                        ConversationActivity.setVideoSwitch(ConversationActivity.this, response.getData().getVideo_switch());
                        ConversationActivity.setAudioSwitch(ConversationActivity.this, response.getData().getAudio_switch());
                    } else {
                        ConversationActivity.setVideoSwitch(ConversationActivity.this, 2);
                        ConversationActivity.setAudioSwitch(ConversationActivity.this, 2);
                    }

                    // Uses the raw video_switch: call_status 1 with video_switch 0 shows the
                    // status view, and call_status 0 hides it.
                    int visibility = ConversationActivity.getCallCount(ConversationActivity.this) != 0 && switchValue == 0 ? 0 : 8;
                    CommonHelper.setViewVisibility(ConversationActivity.getVideoSwitchView(ConversationActivity.this), visibility);
                    ConversationActivity.updateConnectedUi(ConversationActivity.this);
                }
                ConversationActivity.finishConnectStatusLoad(ConversationActivity.this);
            }

            @Override
            public void onError(ApiException exception) {
                ConversationActivity.finishConnectStatusLoad(ConversationActivity.this);
            }
        });
    }

    /**
     * Makes sure the peer info and the message fee exist before the fee sheet. Missing peer info
     * reloads through getOppositePartyUserInfo(callType), whose success path returns here. That
     * reload is dropped if another load is already running.
     */
    public final void ensureFeeInfoThenCall(int callType) {
        if (rongInfo == null) {
            getOppositePartyUserInfo(callType);
            return;
        }

        // A missing fee is fetched, stored and copied into SingleCallActivity.isDobaVideo, then
        // continueCall runs. A failed fee request ends the call attempt without a message.
        if (messageFee == null) {
            api.getMessageFee2(targetId, new AppApiRepository.ResultCallback<BaseBean<MessageFeeBean>>() {
                @Override
                public void onSuccess(BaseBean<MessageFeeBean> response) {
                    if (response.isStatu() && response.getData() != null) {
                        ConversationActivity.setMessageFee(ConversationActivity.this, response.getData());
                        if (ConversationActivity.getMessageFee(ConversationActivity.this) != null) {
                            SingleCallActivity.isDobaVideo = ConversationActivity.getMessageFee(ConversationActivity.this).isFormat_price();
                            ConversationActivity.startCallAfterFeeLoad(ConversationActivity.this, callType);
                        }
                    }
                }

                @Override
                public void onError(ApiException exception) {
                }
            });
            return;
        }

        continueCall(callType);
    }

    /**
     * Guided users: an unfinished task_baby_video newbie task sends the call through
     * requestPermissions, which sets a chat prop and then calls. Otherwise the normal permission
     * request for the type runs. A failed task request shows the error and no call.
     */
    public final void checkCallTaskThenCall(int callType) {
        api.getNewbieTasks(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> response) {
                if (response.isStatu() && response.getData() != null && response.getData().size() > 0) {
                    for (TaskBean task : response.getData()) {
                        // Only a task with done_num 0 counts, and the first match stops the scan.
                        if ("task_baby_video".equals(task.getMark()) && task.getDone_num() == 0) {
                            ConversationActivity.showBabyVideoTaskDialog(ConversationActivity.this, callType);
                            return;
                        }
                    }
                }

                if (callType == 2) {
                    ConversationActivity.showVideoTaskGuide(ConversationActivity.this);
                } else {
                    ConversationActivity.showAudioTaskGuide(ConversationActivity.this);
                }
            }

            @Override
            public void onError(ApiException exception) {
                ConversationActivity.showCallTaskError(ConversationActivity.this, exception.getDisplayMessage());
            }
        });
    }

    /**
     * Only bloggers get the gift listener. removeOnReceiveMessageListener uses the same condition,
     * so the pair stays balanced across onResume and onPause.
     */
    public final void addOnReceiveMessageListener() {
        if (sharedManager.getIsBlogger() == 1) {
            IMCenter.getInstance().addOnReceiveMessageListener(messageListener);
        }
    }

    /**
     * Used when a reel is confirmed before the peer id is known. The returned info id is written
     * to targetUserId through setBloggerId, and the reel is then sent with callType and
     * activityType, which carry the reel position and its image URL.
     */
    public final void loadRongInfo(int callType, String activityType) {
        api.getRongUserInfo(targetId, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<RongInfoBean> response) {
                if (response.isStatu() && response.getData() != null && response.getData().getInfo() != null) {
                    ConversationActivity.setBloggerId(ConversationActivity.this, response.getData().getInfo().getId());
                    ConversationActivity.onRongInfoLoaded(ConversationActivity.this, callType, activityType);
                }
            }

            @Override
            public void onError(ApiException exception) {
                ConversationActivity.showRongInfoError(ConversationActivity.this, exception.getDisplayMessage());
            }
        });
    }

    /**
     * Loads the peer's material, passing the id as text with kind 2 to getUserMaterial2. It stores
     * the result in personalInfo and redraws the profile header.
     */
    public final void loadPersonalInfo(int rongId) {
        api.getUserMaterial2(String.valueOf(rongId), 2, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> response) {
                if (response.isStatu() && response.getData() != null && response.getData().getInfo() != null) {
                    ConversationActivity.setPersonalInfo(ConversationActivity.this, response.getData());
                    ConversationActivity.applyPersonalInfo(ConversationActivity.this);
                }
            }

            @Override
            public void onError(ApiException exception) {
                ConversationActivity.showPersonalInfoError(ConversationActivity.this, exception.getDisplayMessage());
            }
        });
    }

    /**
     * Mirrors the server's push flag for targetId into the locally stored list. A true push status
     * stores disableNotification false and a false status stores true. An entry is added when none
     * matches. SEND_VIDEO_REEL events trigger it.
     */
    public final void syncDisableNotification() {
        api.getUserPushStatus2(targetId, new AppApiRepository.ResultCallback<BaseBean<Boolean>>() {
            @Override
            public void onSuccess(BaseBean<Boolean> response) {
                if (!response.isStatu()) {
                    return;
                }
                try {
                    String json = OtherManager.getInstance(ConversationActivity.getAppContext(ConversationActivity.this)).getRongDisablenotificationJson();
                    List<RongDisableNotificationBean> data = !TextUtils.isEmpty(json) ? GsonUtils.getListFromGson(json, RongDisableNotificationBean.class) : null;
                    if (data == null) {
                        data = new ArrayList<>();
                    }

                    RongDisableNotificationBean current = null;
                    if (data.size() > 0) {
                        for (RongDisableNotificationBean item : data) {
                            // Entries are matched by rongid equal to targetId, and only the first
                            // match is updated.
                            if (item.getRongid().equals(targetId)) {
                                current = item;
                                break;
                            }
                        }
                    }

                    if (current != null) {
                        current.setDisableNotification(!response.getData());
                    } else {
                        current = new RongDisableNotificationBean();
                        current.setRongid(targetId);
                        current.setDisableNotification(!response.getData());
                        data.add(current);
                    }
                    OtherManager.getInstance(ConversationActivity.getPrefContext(ConversationActivity.this)).setRongDisablenotificationJson(GsonUtils.toJson(data));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException exception) {
                ConversationActivity.showDisableNotificationError(ConversationActivity.this, exception.getDisplayMessage());
            }
        });
    }

    /**
     * Exceptions thrown while the fragment or views handle a key event are logged, and the event
     * is reported as unhandled.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Prepares the hint animation without starting it: over 1000 ms hintView rises 80 dp while its
     * alpha goes from 0 to 1, and it is hidden when the set ends.
     */
    public final void setupTipAnimation() {
        alphaAnimator = ObjectAnimator.ofFloat(hintView, "translationY", 0.0f, -DensityUtil.dp2px(mContext, 80.0f));
        alphaAnimator2 = ObjectAnimator.ofFloat(hintView, "alpha", 0.0f, 1.0f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, alphaAnimator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                CommonHelper.setViewVisibility(ConversationActivity.getHintView(ConversationActivity.this), 8);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(1000);
    }

    @SuppressLint("WrongViewCast")
    public final void refreshPersonalInfoView() {
        View includeHeader = this.findViewById(R.id.include_header);
        // headerMode means the peer is the customer-service account: the include_header block
        // shows the service declaration. Any other peer hides that block and fills the profile
        // header from personalInfo.
        if (headerMode) {
            if (includeHeader != null) {
                CommonHelper.setViewVisibility(includeHeader, 0);
                if (personalInfo != null && personalInfo.getMaterial() != null) {
                    TextView serviceHours = includeHeader.findViewById(R.id.tv_service_hours);
                    serviceHours.setText(personalInfo.getMaterial().getDeclaration());
                }
            }
        } else {
            if (includeHeader != null) {
                CommonHelper.setViewVisibility(includeHeader, 8);
            }

            // Clears the old level, age and photo views first, so a profile without photos does
            // not keep the previous strip.
            clearHeaderState();
            if (personalInfo != null && personalInfo.getInfo() != null) {
                GlideImageLoad.loadAvatar(getApplicationContext(), headerAvatarView, headerAuditingIcon, personalInfo.getInfo().getAvatar(), personalInfo.getInfo().getAvatar_status());

                String countryName = personalInfo.getInfo().getCountry();

                bloggerLevelText.setText(SaveJsonUtil.getAnchorLevelName(mContext, personalInfo.getInfo().getBloggerscore(), countryName));

                String langCode = personalInfo.getInfo().getChat_lang();
                if (!TextUtils.isEmpty(langCode)) {
                    // A value with a comma shows both tags, "zh" or "en" shows one, and another
                    // single code leaves the tags as they were.
                    if (langCode.contains(",")) {
                        CommonHelper.setViewVisibility(chineseTagTop, 0);
                        CommonHelper.setViewVisibility(englishTagTop, 0);
                    } else {
                        if ("zh".equals(langCode)) {
                            CommonHelper.setViewVisibility(chineseTagTop, 0);
                            CommonHelper.setViewVisibility(englishTagTop, 8);
                        } else if ("en".equals(langCode)) {
                            CommonHelper.setViewVisibility(chineseTagTop, 8);
                            CommonHelper.setViewVisibility(englishTagTop, 0);
                        }
                    }
                } else {
                    CommonHelper.setViewVisibility(chineseTagTop, 8);
                    CommonHelper.setViewVisibility(englishTagTop, 8);
                }

                String countryId = personalInfo.getInfo().getNation();
                ViewShowUtil.setCountryQz(countryFlagTop, countryId);

                String ageTimeText = "";
                if (!TextUtils.isEmpty(personalInfo.getInfo().getBirthday())) {
                    // Age text is the age in years, the annum string, two spaces, then
                    // DateUtil.getTime2Tower2 for the birthday. Without a birthday the line is
                    // empty.
                    String age = "" + DateUtil.getAgeByBirthday(personalInfo.getInfo().getBirthday());
                    age = age + getString(R.string.annum);
                    age = age + "  ";
                    age = age + DateUtil.getTime2Tower2(mContext, personalInfo.getInfo().getBirthday());
                    ageTimeText = age;
                }
                infoText.setText(ageTimeText);

                if (personalInfo.getPhotos() != null && personalInfo.getPhotos().getPhoto1() != null && personalInfo.getPhotos().getPhoto1().size() > 0) {
                    CommonHelper.setViewVisibility(photoRecyclerView, 0);
                    photoList = personalInfo.getPhotos().getPhoto1();
                    // Photo2 is added only when the user is a fan of the peer.
                    if (personalInfo.isIsfans() && personalInfo.getPhotos().getPhoto2() != null && personalInfo.getPhotos().getPhoto2().size() > 0) {
                        photoList.addAll(personalInfo.getPhotos().getPhoto2());
                    }
                    // At most 4 photos are shown. With 6 photos, the first 4 appear and
                    // moreLayout becomes visible. subList is a view backed by photoList.
                    if (photoList.size() > 4) {
                        shownPhotos = photoList.subList(0, 4);
                        CommonHelper.setViewVisibility(moreLayout, 0);
                    } else {
                        shownPhotos = photoList;
                        CommonHelper.setViewVisibility(moreLayout, 8);
                    }
                    setupPhotoList();
                } else {
                    CommonHelper.setViewVisibility(photoRecyclerView, 8);
                    CommonHelper.setViewVisibility(moreLayout, 8);
                }
            }
        }
    }

    /**
     * Sets a new horizontal layout manager and a new PhotoAdapter over shownPhotos on each call;
     * refreshPersonalInfoView sets shownPhotos first.
     */
    public final void setupPhotoList() {
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter(this, mContext, R.layout.layout_conversation_header_photo_item, shownPhotos);
        photoRecyclerView.setAdapter(photoAdapter);
    }

    public LinearLayout rootLayout;

    /**
     * True while a getOppositePartyUserInfo request is in flight. A second call in that window
     * sends no request, so its type, for example a call or gift route, is dropped.
     */
    public boolean userInfoLoading;

    /**
     * 获取对方的资料
     */
    public final void getOppositePartyUserInfo(final int type) {
        // type picks what follows the load: 4 opens the gift sheet, other positive values continue
        // a call of that type through ensureFeeInfoThenCall, and 0 or below refreshes the whole
        // screen for the peer. Type 0 also zeroes InputPanel's static familiarity and intimacy
        // until the response provides them.
        if (type == 0) {
            InputPanel.familiar = 0.0;
            InputPanel.intimacy = 0.0;
        }
        // A missing api (initData did not finish) also skips the load.
        if (userInfoLoading || api == null) return;
        userInfoLoading = true;
        api.getRongUserInfo(targetId, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<RongInfoBean> res) {
                final ConversationActivity activity = ConversationActivity.this;
                setUserInfoLoadingState(activity, false);

                if (!res.isStatu() || res.getData() == null || res.getData().getInfo() == null) return;
                setFollowState(activity, res.getData().getFollow());
                setRongInfo(activity, res.getData());
                setUserInfoBean(activity, res.getData().getInfo());
                if (res.getData().getComment_types() != null) {
                    getCommentTypes(activity).clear();
                    getCommentTypes(activity).addAll(res.getData().getComment_types());
                }

                int vipLevel = getUserInfoBean(activity).getVip();

                //先获取熟悉度数值
                InputPanel.familiar = getRongInfoBean(activity).getFamiliar();
                //先获取亲密度数值
                InputPanel.intimacy = getRongInfoBean(activity).getIntimacy();

                // Runs for every load type: it asks for media permissions, then resolves the
                // user's own and the peer's bubbles.
                applyChatBubble(activity, getUserInfoBean(activity).getBubble_id());

                if (type == 4) {
                    showGiftDialogFor(activity);
                } else {
                    if (type > 0) {
                        showOpponentStatus(activity, type);
                    } else {
                        // Builds the profile header only the first time; later loads reuse it.
                        resetChatHeader(activity);
                        setTargetUserId(activity, res.getData().getInfo().getId());
                        if (getPeerUserId(activity) > 0 && getConversationFragment(activity) != null) {
                            getConversationFragment(activity).setUserId(getPeerUserId(activity));
                        }

                        // The companion badge (giftIcon) shows only when CommonService's scene
                        // flag is on and its cached id list holds the peer's user id.
                        if (CommonService.sceneFlag && CommonService.cachedIds != null && !CommonService.cachedIds.isEmpty() && CommonService.cachedIds.contains(getPeerUserId(activity))) {
                            CommonHelper.setViewVisibility(getCompanionBadgeView(activity), View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(getCompanionBadgeView(activity), View.GONE);
                        }

                        setChatTitle(activity, res.getData().getInfo().getRongyunid());

                        setNickname(activity, res.getData().getInfo().getNickname());
                        setAvatarUrl(activity, res.getData().getInfo().getAvatar());

                        // The peer's Rong UserInfo cache entry is refreshed with rongyunid,
                        // nickname and avatar URL, and the avatar status goes in as extra text.
                        Uri vipUri = Uri.parse(getLabelText(activity));
                        UserInfo userInfo = new UserInfo(getUserIdValue(activity), getUserName(activity), vipUri);
                        userInfo.setExtra("" + res.getData().getInfo().getAvatar_status());
                        RongImManager.getInstance().refreshUserInfoCache2(userInfo);

                        CommonHelper.setViewVisibility(getOwnerLayout(activity), View.VISIBLE);
                        CommonHelper.setViewVisibility(getVoiceLayout(activity), View.GONE);
                        // For the customer-service peer, the official service badge replaces the
                        // language row.
                        if (isFriendChat(activity)) {
                            CommonHelper.setViewVisibility(getOwnerLayout(activity), View.GONE);
                            CommonHelper.setViewVisibility(getVoiceLayout(activity), View.VISIBLE);
                        }
                        DressUpUtils.showAvatarFrame(getAvatarFrameView(activity), res.getData().getInfo().getAvatar_frame_id());

                        GlideImageLoad.loadAvatar(getApplicationContext(), getHeaderImage(activity), getAvatarImageView(activity), getLabelText(activity), res.getData().getInfo().getAvatar_status());
                        if (getConversationFragment(activity) != null) {
                            BaseMessageItemProvider.avatar_status.put(targetId, res.getData().getInfo().getAvatar_status());
                            BaseMessageItemProvider.avatar_frame_id.put(targetId, res.getData().getInfo().getAvatar_frame_id());
                            if (getPeerUserId(activity) > 0) {
                                getConversationFragment(activity).notifyDataSetChanged();
                            }
                        }

                        String chatLang = getUserInfoBean(activity).getChat_lang();
                        if (!TextUtils.isEmpty(chatLang)) {
                            // The peer's chat language picks the rtv_zh and rtv_en views: a comma
                            // shows both, "zh" only rtv_zh, "en" only rtv_en, and an empty value
                            // hides both.
                            if (chatLang.contains(",")) {
                                CommonHelper.setViewVisibility(getVideoCallButton(activity), View.VISIBLE);
                                CommonHelper.setViewVisibility(getAudioCallButton(activity), View.VISIBLE);
                            } else {
                                if ("zh".equals(chatLang)) {
                                    CommonHelper.setViewVisibility(getVideoCallButton(activity), View.VISIBLE);
                                    CommonHelper.setViewVisibility(getAudioCallButton(activity), View.GONE);
                                } else if ("en".equals(chatLang)) {
                                    CommonHelper.setViewVisibility(getVideoCallButton(activity), View.GONE);
                                    CommonHelper.setViewVisibility(getAudioCallButton(activity), View.VISIBLE);
                                }
                            }
                        } else {
                            CommonHelper.setViewVisibility(getVideoCallButton(activity), View.GONE);
                            CommonHelper.setViewVisibility(getAudioCallButton(activity), View.GONE);
                        }

                        String nation = getUserInfoBean(activity).getNation();
                        ViewShowUtil.setCountryQz(getCountryFlagView(activity), nation);
                        UserInfoDataUtil.setUserName(getUserNameView(activity), getUserInfoBean(activity).getNickname(), getUserInfoBean(activity).getNote_name());

                        // Pins may be absent, in which case both pin flags are false.
                        if (getUserInfoBean(activity).getPins() != null) {
                            UserInfoDataUtil.setNewbieType2(getNewbieIconView(activity), getGoldPinView(activity), getGreenPinView(activity), getUserInfoBean(activity).getNewbie_type(), getUserInfoBean(activity).getPins().isGold_pin_prop_id(), getUserInfoBean(activity).getPins().isGreen_pin_prop_id());
                        } else {
                            UserInfoDataUtil.setNewbieType2(getNewbieIconView(activity), getGoldPinView(activity), getGreenPinView(activity), getUserInfoBean(activity).getNewbie_type(), false, false);
                        }
                        // Peer material is loaded only for the customer-service peer, or when a
                        // non-blogger user chats with a blogger.
                        if (isFriendChat(activity) || (getSharedManager(activity).getIsBlogger() != 1 && res.getData().getInfo().getIsblogger() == 1)) {
                            setCompanionStatus(activity, getPeerUserId(activity));
                        }

                        // Non-blogger user with a blogger peer: the call icons appear, the normal
                        // tip hides, and the call state, switches, sleep state, blogger id and
                        // connect poll are set here. The audio icon stays hidden when the saved
                        // hide-audio setting is 1.
                        if (getSharedManager(activity).getIsBlogger() != 1 &&
                                res.getData().getInfo().getIsblogger() == 1) {
                            //打开开关，显示视频按钮
                            CommonHelper.setViewVisibility(getVideoCallIcon(activity), View.VISIBLE);
                            CommonHelper.setViewVisibility(getNormalTipLayout(activity), View.GONE);
                            if (OtherManager.getInstance(getActivityContext(activity)).getHideAudio() == 1) {
                                CommonHelper.setViewVisibility(getAudioCallIcon(activity), View.GONE);
                            } else {
                                CommonHelper.setViewVisibility(getAudioCallIcon(activity), View.VISIBLE);
                            }

                            setCallStatus(activity, res.getData().getInfo().getCall_status());
                            if (getCallCount(activity) == 1 || getCallCount(activity) == 2) {
                                setVideoSwitch(activity, 2);
                                setAudioSwitch(activity, 2);
                            } else {
                                //用后台传过来的switch值去隐藏和显示音视频通话按钮
                                setVideoSwitch(activity, res.getData().getInfo().getVideo_switch());
                                setAudioSwitch(activity, res.getData().getInfo().getAudio_switch());
                            }

                            setSleepStatus(activity, res.getData().getInfo().getIssleep());
                            // The status view shows only for a non-zero call state while busyState
                            // is 3.
                            CommonHelper.setViewVisibility(getCallStatusView(activity), (getCallCount(activity) != 0 && getCallMode(activity) == 3) ? View.VISIBLE : View.GONE);
                            updateCallButtons(activity);
                            setIsBlogger(activity, res.getData().getInfo().getIsblogger() == 1);
                            setCallId(activity, res.getData().getInfo().getId());
                            // autoResetEnabled and bloggerId are both set at this point, so the
                            // first connect poll can run, followed by the first-chat report.
                            refreshCallTimer(activity);
                            refreshBloggerState(activity);
                        } else {
                            CommonHelper.setViewVisibility(getCallStatusView(activity), View.GONE);
                            CommonHelper.setViewVisibility(getVideoCallIcon(activity), View.GONE);
                            CommonHelper.setViewVisibility(getAudioCallIcon(activity), View.GONE);
                            CommonHelper.setViewVisibility(getNormalTipLayout(activity), View.VISIBLE);
                        }

                        CommonHelper.setViewVisibility(getVipIconView(activity), vipLevel > 0 ? View.VISIBLE : View.GONE);
                        // VIP levels 1 to 5 use their own icons and any other value uses the
                        // level-six icon. The icon is hidden when the level is 0 or below.
                        getVipIconView(activity).setImageResource(vipLevel == 1 ? R.mipmap.icon_vip_level_one : vipLevel == 2 ? R.mipmap.icon_vip_level_two : vipLevel == 3 ? R.mipmap.icon_vip_level_three : vipLevel == 4 ? R.mipmap.icon_vip_level_four : vipLevel == 5 ? R.mipmap.icon_vip_level_five : R.mipmap.icon_vip_level_six);

                        String countryNo = res.getData().getInfo().getCountry();
                        // The badge reads "Lv" plus the level computed from vipscore and the
                        // country.
                        getIndicatorView(activity).setText("Lv" + SaveJsonUtil.getUserLevel(getRootContext(activity), res.getData().getInfo().getVipscore(), countryNo));
                        UserInfoDataUtil.setUserOnlineStatus(res.getData().getInfo().getOnline(), res.getData().getInfo().getCall_status(), res.getData().getInfo().getIsblogger(), res.getData().getInfo().getIssleep(), res.getData().getInfo().getOffline_time(), getNameView(activity), getStatusTextView(activity));
                        // Customer-service chats hide both call icons and the tip, overriding the
                        // blogger branch above.
                        if (isBlockedChat(activity)) {
                            CommonHelper.setViewVisibility(getVideoCallIcon(activity), View.GONE);
                            CommonHelper.setViewVisibility(getAudioCallIcon(activity), View.GONE);
                            CommonHelper.setViewVisibility(getNormalTipLayout(activity), View.GONE);
                        }

                        // The input panel receives the customer-service flag, the peer's role,
                        // ids, name, black type and free chat count.
                        if (getConversationFragment(activity) != null && getConversationFragment(activity).getRongExtension() != null && getConversationFragment(activity).getRongExtension().getInputPanel() != null) {
                            InputPanel inputPanel = getConversationFragment(activity).getRongExtension().getInputPanel();
                            inputPanel.showView(isBlockedChat(activity), res.getData().getInfo().getIsblogger(), getPeerUserId(activity), targetId, getUserName(activity), res.getData().getInfo().getBlack_type(), res.getData().getInfo().getFree_chat_num());
                        }

                        //  如果当前登录端是接待端，对方是官方运营账号，则进行提示
                        if (getSharedManager(activity).getIsBlogger() == 1 && res.getData().getInfo().getIdentity() == 2) {
                            showToastForMessage(activity, getString(R.string.the_other_party_is_the_official_operating_account));
                        }

                        //非接待端：显示提示栏，3秒后隐藏
                        if (getSharedManager(activity).getIsBlogger() != 1) {
                            CommonHelper.setViewVisibility(getTipLayout(activity), View.VISIBLE);
                            getTipLayout(activity).startAnimation(AnimationHelper.getShowAnimation(500L));
                            // Hides the tip 3000 ms after showing it, through mainHandler.
                            getMainHandler(activity).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommonHelper.setViewVisibility(getTipLayout(activity), View.GONE);
                                    getTipLayout(activity).startAnimation(AnimationHelper.getHideAnimation());
                                }
                            }, 3000L);
                        }
                    }

                    // Runs for every load type. In a customer-service chat it refreshes whether a
                    // rating is allowed; the callback is null, so nothing else happens.
                    if (isBlockedChat(activity)) {
                        showRatingDialog(activity, getPeerUserId(activity), null, "");
                    }
                    //显示亲密度
                    int intimacyNo = getRongInfoBean(activity).getIntimacy_level();
                    // The intimacy level fills the level icon, both stroke labels and the level
                    // name.
                    IntimacyHelper.bindIntimateLevel(getIntimacyContext(activity), getIntimateLevelIcon(activity), getPrimaryLabel(activity), getSecondaryLabel(activity), getTitleView(activity), intimacyNo);
                    //风险审核
                    int vipLevel3 = getSharedManager(activity).getSaveUserVipLevel();
                    // risk_type goes into unlockType, which call-icon taps and the fragment read
                    // later.
                    setRiskLevel(activity, getRongInfoBean(activity).getRisk_type());

                    if (getConversationFragment(activity) != null) {
                        getConversationFragment(activity).setFollow(getFollowStatus(activity), vipLevel3, getFollowType(activity));

                        getConversationFragment(activity).setRiskType(getRiskContext(activity), isFriendChat(activity), getFollowType(activity));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                setUserInfoLoadingState(ConversationActivity.this, false);
                showErrorToast(ConversationActivity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * 关闭通话开关并上报视频按钮事件
     */
    public final void resetVideoCallState() {
        // AdjustUtil receives 2, 1 and the peer id; the audio icon sends 1, 1 and the peer id.
        callEnabled = false;
        acceptVideoInvite();
        AdjustUtil.addVideoButtonEvent(mContext, 2, 1, targetUserId);
    }

    /**
     * 申请图片读写权限
     */
    public final void requestMediaPermissions2(final int type) {
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            // On a full grant the bubble list is rebuilt as [own bubble id, peer
                            // bubble id] and the chain starts again at index 0.
                            setBubbleIndex(ConversationActivity.this, 0);
                            getGiftList(ConversationActivity.this).clear();
                            getGiftList(ConversationActivity.this).add(Integer.valueOf(getSharedManager(ConversationActivity.this).getUserBubbleId()));//气泡
                            getGiftList(ConversationActivity.this).add(Integer.valueOf(type));
                            loadMediaRecords(ConversationActivity.this);
                        }
                    }
                });
    }
    public TextView statusTextView;
    public LinearLayout chatExtraLayout;

    /**
     * Creates the api and the preference managers, then reads the intent. A missing targetId or
     * ConversationType closes the screen, and so does any exception, including a type name that
     * valueOf rejects. The title comes from Rong's user cache, then the "title" extra, then
     * targetId itself.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        api = new AppApiRepository();
        getLifecycle().addObserver(api);
        sharedManager = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);

        try {
            if (getIntent() != null) {
                targetId = getIntent().getStringExtra("targetId");
                String conversationTypeStr = getIntent().getStringExtra("ConversationType");
                if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(conversationTypeStr)) {
                    onBackPressed();
                    return;
                }
                // The type text is upper-cased with Locale.US, so "private" maps to PRIVATE
                // whatever the device language.
                conversationType = Conversation.ConversationType.valueOf(conversationTypeStr.toUpperCase(Locale.US));

                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                if (userInfo != null) {
                    conversationTitle = userInfo.getName();
                } else {
                    Bundle bundle2 = getIntent().getExtras();

                    if (bundle2 != null) {
                        conversationTitle = bundle2.getString("title");
                    }
                }
                if (TextUtils.isEmpty(conversationTitle)) {
                    conversationTitle = targetId;
                }

                if (!CommonUtils.isEmpty2(targetId)) {
                    // Announces which chat is open; onBackPressed announces an empty id.
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CURRENT_IM_CHAT_UID, targetId));
                }
            }
            // Attaches the fragment once the intent checks pass; the header and user-info updates
            // later attach to it.
            showConversationFragment();

            //用sharedManager中的当前用户信息刷新融云UserInfo
            updateRongUserInfo(sharedManager);

        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
        }


    }

    @Override
    public void initImmersionBar() {
        // keyboardEnable is turned on, the status bar gets dark text, and where dark navigation
        // icons are supported the navigation bar is white with dark icons.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2F);
        //底部导航栏图标颜色黑色
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }


    @Override
    public void initView() {

        // A spacer view takes the status bar's height, so the title bar starts below it.
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams statusBarParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        statusBarParam.height = statusBarHeight;
        statusBar.setLayoutParams(statusBarParam);


        anchorImage = findViewById(R.id.iv_go_back);
        anchorImage.setOnClickListener(this);

        findViewById(R.id.ll_other_user).setOnClickListener(this);

        avatarView2 = findViewById(R.id.siv_user_header);
        auditingIcon2 = findViewById(R.id.iv_auditing);
        avatarFrameImage = findViewById(R.id.iv_avatar_frame);
        nameView = findViewById(R.id.tv_online);
        indicatorView = findViewById(R.id.tv_lv);
        statusTextView = findViewById(R.id.tv_status);
        statusIcon = findViewById(R.id.iv_weizhen);
        voiceWaveSmallIcon1 = findViewById(R.id.iv_weizhen_small1);
        voiceWaveSmallIcon2 = findViewById(R.id.iv_weizhen_small2);
        userNameText = findViewById(R.id.tv_user_name);
        officialServiceBadgeFrame = findViewById(R.id.fl_official_customer_service_certification);
        iconImage = findViewById(R.id.iv_level);
        voiceCallIcon = findViewById(R.id.iv_voice);
        voiceCallIcon.setOnClickListener(this);
        videoCallIcon = findViewById(R.id.iv_video);
        videoCallIcon.setOnClickListener(this);
        langLayout = findViewById(R.id.ll_lang);

        countryFlagIcon = findViewById(R.id.iv_country_qz);
        videoCallButton = findViewById(R.id.rtv_zh);
        audioCallButton = findViewById(R.id.rtv_en);

        intimateLayout = findViewById(R.id.cl_intimate);
        intimateLayout.setOnClickListener(this);
        iconImage2 = findViewById(R.id.iv_icon);
        lvStrokeText = findViewById(R.id.stv_lv);
        giftCountText = findViewById(R.id.stv_level);
        levelNameText = findViewById(R.id.tv_level_name);
        balanceText = findViewById(R.id.tv_yue);
        moreIcon = findViewById(R.id.iv_more);
        backgroundImage = findViewById(R.id.iv_bg);

        // moreIcon is hidden for private and other conversation types alike.
        if (Conversation.ConversationType.PRIVATE.equals(conversationType)) {
            CommonHelper.setViewVisibility(moreIcon, View.GONE);
        } else {
            CommonHelper.setViewVisibility(moreIcon, View.GONE);
        }
        giftIcon = findViewById(R.id.iv_goddess_contest);
        giftIcon.setOnClickListener(this);

        contentFrame = findViewById(R.id.fl_content);


        //提示
        hintView = findViewById(R.id.tv_qinmidu);
        chatTipLayout = findViewById(R.id.ll_chat_tip);
        countdownView = findViewById(R.id.cv_countdownView);

        setupTipAnimation();
        registerListeners();

        // It counts as a customer-service chat when either side is the customer-service account;
        // headerMode is set only when the peer is. A null id throws here and is logged, leaving
        // both false.
        try {
            //检测是否客服
            if (targetId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid()) || sharedManager.getRongId().equals(OtherManager.getInstance(mContext).getCustomerRongyunid())) {
                isCustomerServiceChat = true;
            }
            headerMode = targetId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First full peer load, with type 0.
        getOppositePartyUserInfo(0);
    }

    /**
     * Plays a clip from mediaUrl into exoPlayerView through a cached data source. The factories
     * are built once and reused, while each call builds a new ExoPlayer. When playback ends, the
     * head of giftQueue is dropped and the next head plays, or the player is released when the
     * queue is empty.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public final void initializePlayer(String mediaUrl, PlayerView exoPlayerView) {


        if (mediaCache == null) {
            mediaCache = BaseApplication.getInstance().getCache();
        }

        if (httpDataSourceFactory == null) {
            // Initialize the HTTP data source factory
            httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        }
        if (dataSourceFactory == null) {
            // Initialize the data source factory
            dataSourceFactory = new DefaultDataSource.Factory(mContext, httpDataSourceFactory);
        }
        // FLAG_IGNORE_CACHE_ON_ERROR makes reads go to the upstream source after a cache error
        // instead of failing.
        if (cacheDataSourceFactory == null) {
            // Initialize the cache data source factory
            cacheDataSourceFactory = new CacheDataSource.Factory()
                    .setCache(mediaCache)
                    .setUpstreamDataSourceFactory(dataSourceFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }

// Create a media source
        MediaItem mediaItem = MediaItem.fromUri(mediaUrl);
        if (mediaSourceFactory == null) {

            // Initialize the media source factory
            mediaSourceFactory = new ProgressiveMediaSource.Factory(cacheDataSourceFactory);
        }
        ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);

// Set up the ExoPlayer
        exoPlayer = new ExoPlayer.Builder(this).build();
        exoPlayerView.setPlayer(exoPlayer);

        //不需要控制器
        exoPlayerView.setUseController(false);

// Set the media source and prepare the player
        exoPlayer.setMediaSource(mediaSource);
        // The player is prepared and set to play as soon as it is ready; the view shows no
        // controls.
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);

        exoPlayer.addListener(new Player.Listener() {

            @Override
            public void onPlaybackStateChanged(int state) {
                Player.Listener.super.onPlaybackStateChanged(state);
                switch (state) {
                    case Player.STATE_BUFFERING:
                        // The player is buffering data

                        break;
                    case Player.STATE_READY:
                        // The player is ready to play

                        break;
                    case Player.STATE_ENDED:
                        // The player has finished playing

                        ConversationActivity.hideGif(ConversationActivity.this);
                        // hideGif has already dropped the finished head. A remaining id plays
                        // next; with none, the player is released.
                        if (ConversationActivity.getGiftQueue(ConversationActivity.this).size() > 0) {
                            showGif((Integer) ConversationActivity.getGiftQueue(ConversationActivity.this).get(0));
                        } else {
                            ConversationActivity.releasePlayer(ConversationActivity.this);
                        }
                        break;
                    case Player.STATE_IDLE:
                        // The player is idle (nothing to play)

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

// Set the ExoPlayerView properties
        exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);


    }


    /**
     * Refreshes the logged-in user's Rong UserInfo from saved preferences, with the nickname
     * falling back to the account and the avatar status in extra. Errors are only logged.
     */
    public final void updateRongUserInfo(SharedManager sharedManager) {
        try {
            String nickName = sharedManager.getUserNickName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = sharedManager.getUser_Account();
            }
            UserInfo user = new UserInfo(sharedManager.getRongId(), nickName, Uri.parse(sharedManager.getUser_Icon()));
            user.setExtra(sharedManager.getUserIconStatus() + "");
            RongImManager.getInstance().refreshUserInfoCache2(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless autoResetEnabled is true; otherwise it removes the pending poll runnable
     * and forgets it.
     */
    public final void cancelPendingRunnable() {
        if (!autoResetEnabled) {
            return;
        }
        if (delayRunnable != null && delayHandler != null) {
            delayHandler.removeCallbacks(delayRunnable);
        }
        delayRunnable = null;
    }


    /**
     * Sends an InviteToRechargeMessage whose JSON is {"type": rechargeType}. The event handlers
     * pass 0 for SEND_RECHANGE_COMMERCE_PAY and 1 for SEND_MONTH_CARD_RECHANGE_COMMERCE_PAY. Send
     * results are ignored.
     */
    public final void sendRechargeInviteMessage(int rechargeType) {
        JSONObject jsonData = new JSONObject();
        try {
            String nickName = SharedManager.getInstance(mContext).getUserNickName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = SharedManager.getInstance(mContext).getUser_Account();

            }
            UserInfo user = new UserInfo(SharedManager.getInstance(mContext).getRongId(), nickName, Uri.parse(SharedManager.getInstance(mContext).getUser_Icon()));

            jsonData.put("type", rechargeType);

            MessageContent content = new InviteToRechargeMessage(jsonData.toString().getBytes("utf-8"));
            content.setUserInfo(user);
            Message msg = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);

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

    /**
     * Sends a gift. sendGift3 charges it on the server for targetId and packageId; only after a
     * true status does a GiftMessage with gift id, name, sender, receiver name and receiver id go
     * out, and the animation is queued on the sender's screen.
     */
    public final void sendGiftMessage(int giftId, String name, int receiverId, int packageId) {
        api.sendGift3(giftId, targetId, packageId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {

                    WKToast.show(result.getMsg());
                    // The chosen gift is charged on the dialog before dismissing, so it reopens without the previous
                    // selection.
                    if (ConversationActivity.getInteractiveGiftDialog(ConversationActivity.this) != null) {
                        ConversationActivity.getInteractiveGiftDialog(ConversationActivity.this).deductSelectedGift();
                        ConversationActivity.getInteractiveGiftDialog(ConversationActivity.this).dismiss();
                    }
                    JSONObject jsonData = new JSONObject();
                    try {
                        String nickName = getSharedManager(ConversationActivity.this).getUserNickName();
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = getSharedManager(ConversationActivity.this).getUser_Account();
                        }
                        UserInfo user = new UserInfo(getSharedManager(ConversationActivity.this).getRongId(), nickName, Uri.parse(getSharedManager(ConversationActivity.this).getUser_Icon()));


                        jsonData.put("giftId", String.valueOf(giftId));
                        jsonData.put("name", name);
                        jsonData.put("sender", nickName);
                        jsonData.put("receiver", getReceiverName(ConversationActivity.this));
                        jsonData.put("receiver_id", String.valueOf(receiverId));

                        GiftMessage content = new GiftMessage(jsonData.toString().getBytes("utf-8"));
                        content.setUserInfo(user);
                        Message msg = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
                        RongImManager.getInstance().sendMediaMessage(msg, getString(R.string.txt_new_gift_message), getString(R.string.txt_new_gift_message));

                        // Queued even while another clip plays; the running clip's end callback
                        // starts it later.
                        getGiftQueue(ConversationActivity.this).add(Integer.valueOf(TypeConversionUtil.stringToInteger(content.getGiftId())));
                        if (!isInteractionAllowed(ConversationActivity.this)) {
                            showGif((Integer) getGiftQueue(ConversationActivity.this).get(0));
                        }

                        // Posts REPORT_SEND_GIFT with the message content to other listeners.
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REPORT_SEND_GIFT, content));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }


            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());


            }
        });

    }

    /**
     * Handles SEND_INVITATION_GIFT_GIFT and needs infoBean loaded. A gift with cnt 0 or below
     * costing more diamonds than the user has opens recharge: price 300 with 200 diamonds opens
     * it, while cnt 1 skips the balance check. Otherwise a confirm dialog sends it through
     * sendGiftMessage.
     */
    public final void showGiftAt(int giftId) {
        EmoticonsConfBean.EmoticonsConfListBean giftBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, giftId);
        if (giftBean != null) {
            int price = SaveJsonUtil.getPropDiamondById(mContext, giftBean.getId());
            if (giftBean.getCnt() <= 0) {
                long priceLong = price;
                if (priceLong > sharedManager.getDiamond()) {
                    MineRechargeGemDialogActivity.start(mContext, 0, priceLong, sharedManager.getDiamond());

                    return;

                }
            }
            new SendInteractiveGiftDialog(mContext)
                    .setContent(giftBean, UserInfoDataUtil.getUserName(infoBean.getNickname(), infoBean.getNote_name()))
                    .setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                        @Override
                        public void onSendClick() {
                            requestSendGift(ConversationActivity.this, giftBean.getId(), SaveJsonUtil.getPropNameByBean(giftBean), getInfoBean(ConversationActivity.this).getId(), giftBean.getPackageId());

                        }
                    })


                    .showDimBehindDisable();
        }
    }


    /**
     * Ids queued by CHAT_SHOW_GIF. While it holds any id further CHAT_SHOW_GIF events are skipped,
     * and nothing in this class removes ids, so only the first such event in this activity queues
     * a clip.
     */
    public List<Integer> chatGiftIds = new ArrayList<>();
    public LinearLayout bottomLayout;


    /**
     * Applies a chat prop before a call. Prices missing from the SingleCallActivity statics are
     * filled from messageFee, with a formatted video at ten times videodiamond. After setChatProp2
     * returns code 0, the package and prop ids, the use time and the type are stored, and
     * startCall runs.
     */
    public final void sendProp(int type, int packageId, int propId, boolean bInBag, long propRemainingTime) {

        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (messageFee != null) {
            formatPrice = messageFee.isFormat_price();
        }
        if (formatPrice) {
            if (SingleCallActivity.mDobaVideodiamond == 0 || SingleCallActivity.mVoicediamond == 0) {
                if (messageFee != null) {
                    SingleCallActivity.mDobaVideodiamond = messageFee.getVideodiamond() * 10L;
                    SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
                }
            }
        } else {
            if (SingleCallActivity.mVideodiamond == 0 || SingleCallActivity.mVoicediamond == 0) {
                if (messageFee != null) {
                    SingleCallActivity.mVideodiamond = messageFee.getVideodiamond();
                    SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
                }
            }
        }

        // Prop 1001 needs diamonds for one unit of the chosen type, otherwise recharge opens with
        // 4 for voice or 3 for video. Other props are checked only for a formatted video from the
        // bag with no remaining time.
        if (propId == 1001) {
            //判断下钻石够不够，如果不够就弹窗
            if (type == 1) {
                if (SingleCallActivity.mVoicediamond > sharedManager.getDiamond()) {
                    MineRechargeGemDialogActivity.start(mContext, 4, SingleCallActivity.mVoicediamond, sharedManager.getDiamond());
                    return;
                }
            } else if (type == 2) {
                //视频的情况下，判断当前费用和当前拥有的钻石数量
                if (formatPrice) {
                    if (SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
                        MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
                        return;
                    }
                } else {
                    if (SingleCallActivity.mVideodiamond > sharedManager.getDiamond()) {
                        MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mVideodiamond, sharedManager.getDiamond());
                        return;
                    }
                }
            }
        } else {
            if (formatPrice && bInBag && propRemainingTime == 0 && type == 2) {
                if (SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
                    MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
                    return;
                }
            }
        }


        // The fifth argument is 2 only for a video call at a formatted price, else 1, the same
        // rule startCall uses.
        api.setChatProp2(packageId, propId, targetId, type, (type == 2 && formatPrice ? 2 : 1), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> data) {
                if (data.getCode() == 0) {
                    SingleCallActivity.mPackageid = packageId;
                    SingleCallActivity.mPropid = propId;
                    if (propId == 1001) {
                        if (type == 2) {
                            //视频
                            if (SingleCallActivity.isDobaProp) {
                                // For prop 1001 the use time is the whole number of price units
                                // the balance covers, times 60: 500 diamonds at 120 per unit give
                                // 500 / 120 = 4, then 240.
                                SingleCallActivity.mUsetime = ConversationActivity.getSharedManager(ConversationActivity.this).getDiamond() / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mDobaVideodiamond)) * 60L;
                            } else {
                                SingleCallActivity.mUsetime = ConversationActivity.getSharedManager(ConversationActivity.this).getDiamond() / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mVoicediamond)) * 60L;
                            }
                        } else {
                            SingleCallActivity.mUsetime = ConversationActivity.getSharedManager(ConversationActivity.this).getDiamond() / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mVoicediamond)) * 60L;
                        }

                    } else {
                        // Props already in the bag keep the current mUsetime; other props take the
                        // configured use time for propId.
                        if (!bInBag)
                            SingleCallActivity.mUsetime = SaveJsonUtil.getPropUsetimeById(ConversationActivity.getWindowContext(ConversationActivity.this), propId);
                    }
                    SingleCallActivity.mType = type;
                    ConversationActivity.applyCallType(ConversationActivity.this, type);
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs unless the fragment exists and consumed the back press. With no
        // fragment the activity closes.
        if (conversationFragment == null || !conversationFragment.onBackPressed()) {
            super.onBackPressed();
        }
        // Always clears the open-chat id, even when the fragment consumed the press.
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CURRENT_IM_CHAT_UID, ""));
    }

    /**
     * Fast repeated taps are dropped. Both call icons first ask ClickToJudgeUtil with the risk
     * type, and a true result stops the tap before any call work.
     */
    @Override
    public void onClick(View v) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_go_back:
                onBackPressed();
                break;
            case R.id.iv_video:
                if (ClickToJudgeUtil.isJudgmentIsUnlock(mContext, targetId, unlockType, true))
                    return;
                resetVideoCallState();
                break;
            case R.id.iv_voice:
                if (ClickToJudgeUtil.isJudgmentIsUnlock(mContext, targetId, unlockType, true))
                    return;
                // callEnabled false makes this tap obey the audio switch checks.
                callEnabled = false;
                acceptAudioInvite();
                AdjustUtil.addVideoButtonEvent(mContext,1,1,targetUserId);
                break;
            case R.id.ll_more:
            case R.id.ll_other_user:
            case R.id.siv_header:
                try {
                    // The customer-service peer has no homepage, so taps on its header do nothing;
                    // a null targetId is logged and the tap falls through.
                    if (targetId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid())) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 跳转到用户个人信息(用户ID)
                if (targetUserId > 0) {
                    PersonalHomepageActivity.start(mContext, targetUserId);
                }
                break;
            case R.id.iv_more:
                RelatedSettingsActivity.newInstance(mContext, targetId, conversationType.getName());
                break;
            case R.id.iv_goddess_contest:
                HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
                break;
            case R.id.cl_intimate:
                openIntimacyPage();
                break;
        }
    }

    /**
     * Cleans up after super: the gift sheet (allowing state loss), the static appointed-blogger
     * flag, EventBus, the api observer, both handlers with their pending work, the animations and
     * the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftDialog != null) {
            if (giftDialog.isAdded()) {
                giftDialog.dismissAllowingStateLoss();
            }
        }

        TaskGiftIDUtil.bAppointBlogger = false;
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(api);

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        cancelAnimations();

        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
            delayRunnable = null;
        }
        releasePlayer();
    }

    /**
     * Main-thread EventBus handler; each event code triggers one action for this chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case EventBusConfig.OPEN_INVITATION_GIFT_DIALOG:
                // The invitation gift sheet reads rongInfo's intimacy values, so the event is
                // ignored before the peer loads.
                if (rongInfo != null) {
                    showInteractiveGift4Dialog();
                }
                break;
            case EventBusConfig.INVITE_VIDEO_VOICE:
                EventBusEntity eventBusEntity = (EventBusEntity) messageEvent.getData();
                if (eventBusEntity != null) {
                    inviteType = eventBusEntity.inviteType;
                    showCallRequest();
                }
                break;
            case EventBusConfig.OPEN_RECHANGE_COMMERCE_PAY:
                MineRechargeGemActivity.launchRecharge(mContext, 1);
                break;
            case EventBusConfig.OPEN_MONTH_CARD_RECHANGE_COMMERCE_PAY:
                MallMonthCardActivity.newInstance(mContext);
                break;
            case EventBusConfig.SEND_MONTH_CARD_RECHANGE_COMMERCE_PAY:
                sendRechargeInviteMessage(1);
                break;
            case EventBusConfig.SEND_RECHANGE_COMMERCE_PAY:
                sendRechargeInviteMessage(0);
                break;
            case EventBusConfig.OPEN_GIFT_DIALOG:
                // Without peer info, load type 4 fetches it and opens the sheet on success.
                if (rongInfo != null) {
                    showInteractiveGift3Dialog();
                } else {
                    getOppositePartyUserInfo(4);
                }
                break;
            case EventBusConfig.NO_CHAT_RETURN:
                onBackPressed();
                break;
            case EventBusConfig.CHAT_EXPERIENCE:
                if (messageEvent.getData() != null) {
                    EventBusEntity experienceEntity = (EventBusEntity) messageEvent.getData();
                    ChatExperienceActivity.start(mContext, experienceEntity.inviterUserId, experienceEntity.chatTargetId,
                            experienceEntity.chatTargetName, experienceEntity.avatarUri, experienceEntity.duration,
                            experienceEntity.uuid);
                }
                break;
            case EventBusConfig.SEND_VIDEO_REEL:
                syncDisableNotification();
                break;
            case EventBusConfig.GODDESS_CONTEST_SHOW_HIDE:
                if (messageEvent.getData() != null) {
                    // The contest icon shows only when the event carries true and CommonService's
                    // cached id list holds the peer's user id.
                    if (((boolean) messageEvent.getData())) {
                        if (targetUserId > 0 && CommonService.cachedIds != null && !CommonService.cachedIds.isEmpty() && CommonService.cachedIds.contains(targetUserId)) {
                            CommonHelper.setViewVisibility(giftIcon, View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(giftIcon, View.GONE);
                        }
                    } else {
                        CommonHelper.setViewVisibility(giftIcon, View.GONE);
                    }
                }
                break;
            case EventBusConfig.BLACK_OTHER:
                getOppositePartyUserInfo(0);
                break;
            case EventBusConfig.OPEN_CHAT_HISTORY_KEY:
                SearchChatHistoryActivity.newInstance(mContext, chatTitle, conversationTitle, "");
                break;
            case EventBusConfig.CHAT_SHOW_GIF:
                EventBusEntity eventbean = (EventBusEntity) messageEvent.getData();
                if (eventbean == null) return;
                // Skipped when the record says this message's emoticon was shown, or when an
                // auto-show is already queued. The key is messageId followed by emoticonId, so 57
                // and 12 give "5712".
                if (OtherManager.getInstance(mContext).isContainsChatShowGift(eventbean.messageId + "" + eventbean.emoticonId) || chatGiftIds.size() > 0) {
                } else {
                    chatGiftIds.add(eventbean.emoticonId);
                    giftQueue.add(eventbean.emoticonId);
                    if (!giftShowing) {
                        showGif(giftQueue.get(0));
                    }
                }
                break;
            case EventBusConfig.CHAT_CLICK_SHOW_GIF:
                EventBusEntity eventBusEntity1 = (EventBusEntity) messageEvent.getData();
                if (eventBusEntity1 == null) return;
                // A tapped gift always replays, with no record check.
                giftQueue.add(eventBusEntity1.emoticonId);
                if (!giftShowing) {
                    showGif(giftQueue.get(0));
                }
                break;
            case EventBusConfig.OPEN_RECHANGE_MIFAPAY_PAY:
                MineRechargeGemActivity.launchRecharge(mContext, 2);
                break;
            case EventBusConfig.RECHARGE:
                EventBusEntity messageFeeRequest = (EventBusEntity) messageEvent.getData();
                if (messageFeeRequest != null) {
                    // bHideBg picks show over start; both receive the recharge type and the two
                    // diamond amounts.
                    if (messageFeeRequest.bHideBg)
                        MineRechargeGemDialogActivity.show(mContext, messageFeeRequest.type, messageFeeRequest.propDiamond, messageFeeRequest.myDiamond);
                    else
                        MineRechargeGemDialogActivity.start(mContext, messageFeeRequest.type, messageFeeRequest.propDiamond, messageFeeRequest.myDiamond);
                }
                break;
            case EventBusConfig.VIDEO_CHAT_STEP1:
                if (messageEvent.getData() != null)
                    showGuide9(((EventBusEntity) messageEvent.getData()).rect);
                break;
            case EventBusConfig.VIDEO_CHAT_STEP2:
                if (messageEvent.getData() != null)
                    showGuide10(((EventBusEntity) messageEvent.getData()).rect);
                break;
            case EventBusConfig.SEND_INVITATION_GIFT_GIFT:
                if (messageEvent.getData() != null) {
                    showGiftAt((Integer) messageEvent.getData());
                }
                break;
            case EventBusConfig.CUSTOMER_SERVICE_INVITES_USERS_TO_PROVIDE_SERVICE_EVALUATIONS:
                // Rating invitation: when the daily check allows a rating, a ServiceCommentMessage
                // goes to the peer with the user's avatar, nickname and the local time as
                // year/month/day hour:minute, all fields but the year zero-padded to two digits.
                checkDailyRating(targetUserId, new RatingCallback() {
                    @Override
                    public void result() {
                        // 获取当前时间
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，需要加1
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);

                        // 格式化时间
                        String timestamp = String.format("%d/%02d/%02d %02d:%02d", year, month, day, hour, minute);

                        // 创建JSON对象
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String userHeaderIcon = SharedManager.getInstance(ConversationActivity.getIconContext(ConversationActivity.this)).getUser_Icon();
                            String userNickName = SharedManager.getInstance(ConversationActivity.getNicknameContext(ConversationActivity.this)).getUserNickName();
                            if(TextUtils.isEmpty(userNickName)){
                                userNickName = SharedManager.getInstance(ConversationActivity.getAccountContext(ConversationActivity.this)).getUser_Account();
                            }
                            UserInfo mUser = new UserInfo(SharedManager.getInstance(ConversationActivity.getRongContext(ConversationActivity.this)).getRongId(), userNickName, Uri.parse(userHeaderIcon));
                            jsonObject.put("avatar", userHeaderIcon); // 用户头像
                            jsonObject.put("nickname", userNickName); // 用户昵称
                            jsonObject.put("time", timestamp); // 当前时间
                            ServiceCommentMessage serviceCommentMessage = new ServiceCommentMessage(jsonObject.toString().getBytes("utf-8"));
                            serviceCommentMessage.setUserInfo(mUser);
                            Message myMessage = Message.obtain(
                                    targetId, // 目标用户ID
                                    Conversation.ConversationType.PRIVATE, // 会话类型
                                    serviceCommentMessage // 消息内容
                            );
                            // 发送消息
                            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {
                                    // 消息成功插入本地数据库时回调
                                }

                                @Override
                                public void onSuccess(Message message) {
                                    // 消息发送成功时回调
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    // 消息发送失败时回调
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mContext.getString(R.string.user_have_rated_today));
                break;
            case EventBusConfig.END_CUSTOMER_SERVICE:
                // End of service: when the daily check allows it, a dialog asks whether the issue
                // was resolved. "Not yet" opens the rating dialog with 0 and "resolved" with 1,
                // both carrying the event text and the comment tags, and a submitted rating goes
                // to submitFeedback.
                checkDailyRating(targetUserId, new RatingCallback() {
                    @Override
                    public void result() {
                        if (messageEvent.getData() != null) {
                            CommonDialog dialog = new CommonDialog(ConversationActivity.getDialogContext(ConversationActivity.this), false);
                            dialog.setTitle(ConversationActivity.getTitleContext(ConversationActivity.this).getString(R.string.prompt_description));
                            dialog.setContent(ConversationActivity.getContentContext(ConversationActivity.this).getString(R.string.end_the_conversation_dialog_hint));
                            dialog.setNoTxt(ConversationActivity.getNoContext(ConversationActivity.this).getString(R.string.not_yet));
                            dialog.setYesTxt(ConversationActivity.getYesContext(ConversationActivity.this).getString(R.string.resolved));
                            String content = messageEvent.getData().toString();
                            dialog.setClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onNoClick() {
                                    CustomerServiceRatingDialog dialog1 = new CustomerServiceRatingDialog(ConversationActivity.getRatingContext(ConversationActivity.this), 0, ConversationActivity.getLabelText(ConversationActivity.this), ConversationActivity.getTargetName(ConversationActivity.this), content, ConversationActivity.getSelectedIds(ConversationActivity.this));
                                    dialog1.setRatingListener(new CustomerServiceRatingDialog.RatingSubmitListener() {
                                        @Override
                                        public void onRatingSubmit(String selectedIds, String otherInfo, int rating, int isHelpful) {
                                            ConversationActivity.submitRating(ConversationActivity.this, selectedIds, otherInfo, rating, isHelpful);
                                            dialog1.dismiss();
                                        }
                                    });
                                    dialog1.show();
                                }

                                @Override
                                public void onYesClick() {
                                    CustomerServiceRatingDialog dialog2 = new CustomerServiceRatingDialog(ConversationActivity.getYesRatingContext(ConversationActivity.this), 1, ConversationActivity.getLabelText(ConversationActivity.this), ConversationActivity.getTargetName(ConversationActivity.this), content, ConversationActivity.getSelectedIds(ConversationActivity.this));
                                    dialog2.setRatingListener(new CustomerServiceRatingDialog.RatingSubmitListener() {
                                        @Override
                                        public void onRatingSubmit(String selectedIds, String otherInfo, int rating, int isHelpful) {
                                            ConversationActivity.submitRating(ConversationActivity.this, selectedIds, otherInfo, rating, isHelpful);
                                            dialog2.dismiss();
                                        }
                                    });
                                    dialog2.show();
                                }
                            });
                            dialog.show();
                        }
                    }}, mContext.getString(R.string.you_have_rated_today));
                break;
            case EventBusConfig.INVITE_VIDEO_VOICE_COMFIRM:
                // 这里得做判断，如果是女主播登陆的不做任何处理
                if (sharedManager != null && sharedManager.getIsBlogger() != 1) {
                    if (messageEvent.getData() != null) {
                        EventBusEntity eventBusEntity_ = (EventBusEntity) messageEvent.getData();
                        inviteType = eventBusEntity_.inviteType;
                        inviteUniqueId = eventBusEntity_.uniqueId;
                        // callEnabled true lets this accepted invitation skip the switch checks;
                        // inviteType 1 is audio and anything else video.
                        callEnabled = true;
                        if (inviteType == 1) {
                            acceptAudioInvite();
                        } else {
                            acceptVideoInvite();
                        }
                    }
                }
                break;
        }
    }

    public LinearLayout containerLayout;

    public View giftView;

    public ImageView backIcon;
    /**
     * When true at onResume it is cleared and the input panel reloads its newbie task list.
     */
    public boolean pendingNewbieCheck;

    /**
     * Mirrors onResume: the gift listener, the pending poll runnable and the countdown all stop
     * while the screen is hidden.
     */
    @Override
    public void onPause() {
        removeOnReceiveMessageListener();
        super.onPause();
        cancelPendingRunnable();
        stopCountdown();
    }

    /**
     * On each resume the gift listener is registered again, the user's own info reloads, and the
     * connect poll and countdown restart.
     */
    @Override
    public void onResume() {
        addOnReceiveMessageListener();
        loadPersonalInfo();
        super.onResume();
        loadConnectStatus();
        if (pendingNewbieCheck) {
            pendingNewbieCheck = false;
            if (conversationFragment != null && conversationFragment.getRongExtension() != null) {
                if (conversationFragment.getRongExtension().getInputPanel() != null) {
                    conversationFragment.getRongExtension().getInputPanel().getNewbieTaskList();
                }
            }
        }
        startCountdown();
    }

    /**
     * Sets a chat prop with package -1 and prop 0 for the call type in count, with mode 2 for a
     * formatted video and 1 otherwise. On code 0 it starts that call.
     */
    public final void sendGift(int count) {
        if (messageFee != null) {
            formatPrice = messageFee.isFormat_price();
        }

        int isCombo = count == 2 && formatPrice ? 2 : 1;
        api.setChatProp2(-1, 0, targetId, count, isCombo, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.getCode() == 0) {
                    onChatPropUpdated(ConversationActivity.this, count);
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    //播放mp4
    public final void playMP4Gift(String url, RGBAVideoView videoView) {
        // The video view stays hidden until the first frame renders. Completion drops the head and
        // plays the next id; an error drops the head and starts nothing.
        videoView.setVideoUrl(url, new RGBAVideoView.OnResultCallBack() {
            @Override
            public void onCompletion() {
                hideGifFor(ConversationActivity.this);
                if (getGiftQueue(ConversationActivity.this).size() > 0) {
                    showGif((Integer) getGiftQueue(ConversationActivity.this).get(0));
                }
            }

            @Override
            public void onError() {
                hideGifFor(ConversationActivity.this);
            }

            @Override
            public void onRenderStart() {
                CommonHelper.setViewVisibility(videoView, View.VISIBLE);
            }
        });
    }


    /**
     * Sets Rong listeners for blocked messages and typing status. Both are setters on shared
     * client instances, so they replace any listener set before.
     */
    public final void registerListeners() {
        //监听敏感信息
        RongIMClient.getInstance().setMessageBlockListener(new IRongCoreListener.MessageBlockListener() {
            @Override
            public void onMessageBlock(BlockedMessageInfo blockedMessageInfo) {
                L.e("ConversationActivityTag", "拦截敏感信息");
                // Blocked messages whose extra is "share_forbidden" show the non-friend toast
                // through ToastUtil.showOnce.
                if (blockedMessageInfo != null && "share_forbidden".equals(blockedMessageInfo.getExtra())) {
                    ToastUtil.showOnce(getMessageBlockContext(ConversationActivity.this), getResourceContext(ConversationActivity.this).getString(R.string.non_related_friends_do_not_support_receiving_messages));
                }
            }
        });

        RongImManager.getInstance().setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetIds, Collection<TypingStatus> typingStatusSet) {
                try {
                    // Only events for this conversation type and targetId change the title. The
                    // first status in the set decides: text sends 1, voice sends 2, anything else
                    // 3.
                    if (type.equals(getConversationType(ConversationActivity.this)) && targetIds.equals(targetId)) {
                        if (typingStatusSet.size() > 0) {
                            Iterator iterator = typingStatusSet.iterator();
                            if (iterator != null) {
                                TypingStatus status = (TypingStatus) iterator.next();
                                if (status != null) {
                                    String objectName = status.getTypingContentType();
                                    // The content type is compared with the MessageTag values of
                                    // TextMessage and VoiceMessage.
                                    MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                                    MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                                    if (objectName.equals(textTag.value())) {
                                        if (getTypingHandler(ConversationActivity.this) != null) {
                                            getTypingHandler(ConversationActivity.this).sendEmptyMessage(1);
                                        }
                                    } else if (objectName.equals(voiceTag.value())) {
                                        if (getTypingHandler(ConversationActivity.this) != null) {
                                            getTypingHandler(ConversationActivity.this).sendEmptyMessage(2);
                                        }
                                    } else {
                                        if (getTypingHandler(ConversationActivity.this) != null) {
                                            getTypingHandler(ConversationActivity.this).sendEmptyMessage(3);
                                        }
                                    }
                                }
                            }
                        } else {
                            // An empty set means typing stopped, so the title returns to the
                            // peer's name.
                            if (getTypingHandler(ConversationActivity.this) != null) {
                                getTypingHandler(ConversationActivity.this).sendEmptyMessage(3);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 语音 视频 开关
     */
    public final void updateMediaIcons() {
        // Any non-zero state shows the disabled icon for that kind.
        if (videoDisableState == 0) {
            videoCallIcon.setImageResource(R.mipmap.icon_video);
        } else {
            videoCallIcon.setImageResource(R.mipmap.icon_video_disable);
        }

        if (audioDisableState == 0) {
            voiceCallIcon.setImageResource(R.mipmap.icon_voice5);
        } else {
            voiceCallIcon.setImageResource(R.mipmap.icon_voice5_disable);
        }
    }

    /**
     * Releases the gift player if one exists and forgets it, so the next initializePlayer builds a
     * new one.
     */
    public final void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    //移除消息监听
    public final void removeOnReceiveMessageListener() {
        // Same blogger-only condition as addOnReceiveMessageListener.
        if (sharedManager.getIsBlogger() == 1) {
            IMCenter.getInstance().removeOnReceiveMessageListener(messageListener);
        }
    }

    /**
     * Clears this user's speed-dating frequency and forbid time in the stored list and saves it.
     * The first matching entry ends the loop, and nothing is saved when none matches.
     */
    public final void resetSpeedDatingConf() {
        String speedDatingConfJson = OtherManager.getInstance(mContext).getUserSpeedDatingConfJson();
        List<SpeedDatingConfBean> confBeans = null;

        if (!TextUtils.isEmpty(speedDatingConfJson)) {
            confBeans = GsonUtils.getListFromGson(speedDatingConfJson, SpeedDatingConfBean.class);
        }

        if (confBeans != null && confBeans.size() > 0) {
            for (SpeedDatingConfBean speedDatingConfBean : confBeans) {
                if (speedDatingConfBean.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())) {
                    speedDatingConfBean.setSpeedDatingFrequency(0);
                    speedDatingConfBean.setForbidTime(0L);

                    OtherManager.getInstance(mContext).setUserSpeedDatingConfJson(GsonUtils.toJson(confBeans));
                    return;
                }
            }
        }
    }

    /**
     * Shows one gift animation for propType over contentFrame; callers pass the queue head. Each
     * end callback calls hidGif, which drops the head, and then plays the new head, so the queue
     * drains one clip at a time. synchronized serializes concurrent callers on this activity.
     */
    @OptIn(markerClass = UnstableApi.class)
    public synchronized void showGif(final int propType) {
        try {
            if (contentFrame == null || isFinishing() || isDestroyed()) {
                return;
            }

            String gifUrl = SaveJsonUtil.getPropGifUrlById(ConversationActivity.this, propType);
            // A gift without an animation URL is dropped at once and the next head is tried,
            // recursing until a URL is found or the queue is empty.
            if (TextUtils.isEmpty(gifUrl)) {
                hidGif();
                if (giftQueue.size() > 0) {
                    showGif(giftQueue.get(0));
                }
                return;
            }

            giftShowing = true;
            // The URL suffix picks the player: ".gif" uses Fresco, ".mp4" uses RGBAVideoView, and
            // anything else is parsed as SVGA.
            boolean isGif = gifUrl.endsWith(".gif");
            boolean isMP4 = gifUrl.endsWith(".mp4");
            giftView = LayoutInflater.from(this).inflate(R.layout.layout_animation, null);

            // The overlay consumes every touch, so the chat under it ignores taps while a clip
            // plays.
            giftView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            SimpleDraweeView sdvAnimation = giftView.findViewById(R.id.sdv_animation);
            SVGAImageView svgaAnimation = giftView.findViewById(R.id.svga_animation);
            RGBAVideoView videoView = giftView.findViewById(R.id.video_view);

            CommonHelper.setViewVisibility((FrameLayout) giftView.findViewById(R.id.fl_gift_info), View.GONE);

            if (isGif) {
                CommonHelper.setViewVisibility(sdvAnimation, View.VISIBLE);
                CommonHelper.setViewVisibility(svgaAnimation, View.GONE);
                CommonHelper.setViewVisibility(videoView, View.GONE);

                ViewGroup.LayoutParams layoutParams = sdvAnimation.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth(this);
                layoutParams.height = DeviceUtil.getScreenHeight(this);
            } else if (isMP4) {
                CommonHelper.setViewVisibility(sdvAnimation, View.GONE);
                CommonHelper.setViewVisibility(svgaAnimation, View.GONE);
                // The MP4 view starts hidden; playMP4Gift shows it on the first rendered frame.
                CommonHelper.setViewVisibility(videoView, View.GONE);
            } else {
                CommonHelper.setViewVisibility(sdvAnimation, View.GONE);
                CommonHelper.setViewVisibility(svgaAnimation, View.VISIBLE);
                CommonHelper.setViewVisibility(videoView, View.GONE);

                // One loop only, cleared after finishing and when detached, so the last frame does
                // not stay on screen.
                svgaAnimation.setLoops(1);
                svgaAnimation.setClearsAfterDetached(true);
                svgaAnimation.setFillMode(SVGAImageView.FillMode.Clear);

                ViewGroup.LayoutParams layoutParams = svgaAnimation.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth(this);
                layoutParams.height = DeviceUtil.getScreenHeight(this);
            }

            // Centered wrap-content overlay; the GIF and SVGA views are already stretched to the
            // screen size.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.gravity = Gravity.CENTER;
            if (contentFrame != null && giftView != null) {
                contentFrame.addView(giftView, layoutParams);
            }

            if (isGif) {
                GlideImageLoad.loadOneTimeGif(getApplicationContext(), gifUrl, sdvAnimation, new GifController.GifListener() {
                    @Override
                    public void onStart(Animatable animatable) {

                    }

                    @Override
                    public void onStop(Animatable animatable) {
                        hideGifFor(ConversationActivity.this);
                        if (getGiftQueue(ConversationActivity.this).size() > 0) {
                            showGif((Integer) getGiftQueue(ConversationActivity.this).get(0));
                        }
                    }

                    @Override
                    public void onRepeat(Animatable animatable, int i) {

                    }
                });
            } else if (isMP4) {
                playMP4Gift(gifUrl, videoView);
            } else {
                SVGAParser parser = SVGAParser.Companion.shareParser();
                URL url = new URL(gifUrl);
                parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (svgaAnimation != null) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaAnimation.setCallback(new SVGACallback() {
                                @Override
                                public void onFinished() {
                                    hideGifFor(ConversationActivity.this);
                                    if (getGiftQueue(ConversationActivity.this).size() > 0) {
                                        showGif((Integer) getGiftQueue(ConversationActivity.this).get(0));
                                    }
                                }

                                @Override
                                public void onPause() {

                                }

                                @Override
                                public void onRepeat() {

                                }

                                @Override
                                public void onStep(int i, double v) {

                                }
                            });
                            svgaAnimation.setImageDrawable(drawable);
                            svgaAnimation.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {
                        hideGifFor(ConversationActivity.this);
                        if (getGiftQueue(ConversationActivity.this).size() > 0) {
                            showGif((Integer) getGiftQueue(ConversationActivity.this).get(0));
                        }
                    }
                }, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showInteractiveGift3Dialog() {
        // Opens only when the emoticon config is saved. It reads rongInfo's intimacy and
        // familiarity, so callers check rongInfo first.
        if (isFinishing() || isDestroyed() || TextUtils.isEmpty(OtherManager.getInstance(mContext).getSaveEmoticonsConf())) {
            return;
        }

        giftDialog = InteractiveGift3Dialog.newInstance(false, 1, 8);
        giftDialog.setOffset(rongInfo.getIntimacy(), rongInfo.getFamiliar());
        giftDialog.setActionListener(new InteractiveGift3Dialog.GiftActionListener() {
            @Override
            public void onChatClickListener() {
                if (getInteractiveGiftDialog(ConversationActivity.this) != null) {
                    getInteractiveGiftDialog(ConversationActivity.this).dismiss();
                }
            }

            @Override
            public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean gift) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (isPeerUnavailable(ConversationActivity.this)) {
                    showToastFor(ConversationActivity.this, getString(R.string.peer_unavailable));
                    return;
                }

                int vipLevel = getSharedManager(ConversationActivity.this).getSaveUserVipLevel();
                int giftType = gift.getTarget_type();
                // openGiftBlog is true for a non-blogger user picking a target_type 2 gift below
                // VIP 5. Such picks, and any pick by a blogger, open an info-only dialog whose
                // send just closes it; VIP 3 with target_type 2 cannot send.
                boolean openGiftBlog = getSharedManager(ConversationActivity.this).getIsBlogger() != 1 && giftType == 2 && vipLevel < 5;

                if (getSharedManager(ConversationActivity.this).getIsBlogger() != 1 && !openGiftBlog) {
                    int money = SaveJsonUtil.getPropDiamondById(getSheetContext(ConversationActivity.this), gift.getId());
                    // A gift in stock sends whatever the balance; otherwise the price must not
                    // exceed the diamonds. Price 300 with 300 diamonds passes, while 301 closes
                    // the sheet and opens recharge.
                    if (gift.getCnt() > 0 || (long) money <= getSharedManager(ConversationActivity.this).getDiamond()) {
                        SendInteractiveGiftDialog dialog = new SendInteractiveGiftDialog(getToastContext(ConversationActivity.this));

                        dialog.setContent(gift, UserInfoDataUtil.getUserName(getInfoBean(ConversationActivity.this).getNickname(), getInfoBean(ConversationActivity.this).getNote_name()));

                        dialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                            @Override
                            public void onSendClick() {
                                sendInteractiveGift(ConversationActivity.this, gift.getId(), SaveJsonUtil.getPropNameByBean(gift), getInfoBean(ConversationActivity.this).getId(), gift.getPackageId());
                            }
                        });

                        if (!isFinishing() && !isDestroyed()) {
                            dialog.showDimBehindDisable();
                        }

                    } else {
                        getInteractiveGiftDialog(ConversationActivity.this).dismiss();
                        if (!isFinishing() && !isDestroyed()) {
                            MineRechargeGemDialogActivity.start(getGuideContext(ConversationActivity.this), 0, (long) money, getSharedManager(ConversationActivity.this).getDiamond());
                        }
                    }
                } else {
                    SendInteractiveGiftDialog dialog = new SendInteractiveGiftDialog(getPanelContext(ConversationActivity.this), true);

                    dialog.setContent(gift, UserInfoDataUtil.getUserName(getInfoBean(ConversationActivity.this).getNickname(), getInfoBean(ConversationActivity.this).getNote_name()));

                    dialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                        @Override
                        public void onSendClick() {
                            dialog.dismiss();
                        }
                    });


                    if (!isFinishing() && !isDestroyed()) {
                        dialog.showDimBehindDisable();
                    }
                }
            }
        });

        if (!isFinishing() && !isDestroyed()) {
            giftDialog.show(getSupportFragmentManager(), "InteractiveGift3Dialog");
        }
    }

    public LinearLayout layoutContainer;

    /**
     * Guide step that circles a target shrunk by 30 px on each side. On removal it moves the input
     * panel to step 2 when a blogger was appointed, and clears the first-enter flag.
     */
    public final void showGuide9(Rect rect) {
        if (rect == null) return;
        final Rect guideRect = new Rect(rect.left + 30, rect.top + 30, rect.right - 30, rect.bottom - 30);
        NewbieGuide.with(this)
                .setLabel("guide9")
                .alwaysShow(true)//总是显示，调试时可以打开
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        //当声讯选了主播，输入框指向第二步提示
                        if (TaskGiftIDUtil.bAppointBlogger) {
                            if (getConversationFragment(ConversationActivity.this) != null
                                    && getConversationFragment(ConversationActivity.this).getRongExtension() != null
                                    && getConversationFragment(ConversationActivity.this).getRongExtension().getInputPanel() != null) {
                                getConversationFragment(ConversationActivity.this).getRongExtension().getInputPanel().showStep2();
                            }
                        }

                        if (getOtherManager(ConversationActivity.this).loadFirstEnterChatRoom()) {
                            getOtherManager(ConversationActivity.this).saveFirstEnterChatRoom(false);
                        }
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(new RectF(guideRect), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.layout_newer_guide10, R.id.view_click, R.id.rtv_got_it)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout ll_guide10 = (LinearLayout) view.findViewById(R.id.ll_guide10);
                                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) ll_guide10.getLayoutParams();
                                // The panel's top margin is |top − 129 dp|: a target top at 900 px
                                // on a density 3 screen gives 900 − 387 = 513 px.
                                relativeParams.topMargin = Math.abs(Math.abs(guideRect.top) - DensityUtil.dp2px(getTitleContext(ConversationActivity.this), 129));

                                View mClickView = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mClickView.getLayoutParams();
                                int itemWidth = Math.abs(guideRect.right - guideRect.left);
                                int itemHeight = Math.abs(guideRect.bottom - guideRect.top);
                                params.width = itemWidth;
                                params.height = itemHeight;

                                ImageView mArrow = (ImageView) view.findViewById(R.id.iv_2);
                                LinearLayout.LayoutParams paramsArrow = (LinearLayout.LayoutParams) mArrow.getLayoutParams();
                                // Centers the arrow under the target, less 24 dp: left 100 and
                                // right 300 give 100 + 100 − 72 = 128 px at density 3.
                                int imageLeft = guideRect.left + Math.abs(guideRect.right - guideRect.left) / 2 - DensityUtil.dp2px(getGuide9Context(ConversationActivity.this), 24);
                                paramsArrow.leftMargin = imageLeft;
                            }
                        }))
                .show();
    }

    /**
     * Guide step that outlines the target in a 5 dp rounded rectangle grown by 2 px. On removal it
     * moves the input panel to step 3, then points at the video icon: the call guide when the peer
     * is online and idle, otherwise showGuide12.
     */
    public final void showGuide10(Rect rect) {
        if (rect == null) return;
        final Rect guideRect = new Rect(rect.left - 2, rect.top - 2, rect.right + 2, rect.bottom + 2);
        NewbieGuide.with(this)
                .setLabel("guide10")
                .alwaysShow(true)//总是显示，调试时可以打开
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        //第三步：选了主播，点击加号，指向礼物按钮
                        if (getConversationFragment(ConversationActivity.this) != null
                                && getConversationFragment(ConversationActivity.this).getRongExtension() != null
                                && getConversationFragment(ConversationActivity.this).getRongExtension().getInputPanel() != null) {
                            getConversationFragment(ConversationActivity.this).getRongExtension().getInputPanel().showStep3();
                        }

                        if (getRongInfo(ConversationActivity.this) == null || getRongInfo(ConversationActivity.this).getInfo() == null) return;
                        // The video icon's on-screen rect positions the next guide; online 1 with
                        // call_status 0 gets the call guide, which starts a call when tapped.
                        Rect rect = new Rect();
                        getAnchorImageView(ConversationActivity.this).getGlobalVisibleRect(rect);
                        if (getRongInfo(ConversationActivity.this).getInfo().getOnline() == 1 && getRongInfo(ConversationActivity.this).getInfo().getCall_status() == 0) {//在线且空闲状态
                            showGuideFor(ConversationActivity.this, rect);
                        } else {
                            updateGuideRect(ConversationActivity.this, rect);
                        }
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(new RectF(guideRect), HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(mContext, 5))
                        .setLayoutRes(R.layout.layout_newer_guide11, R.id.view_click)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout ll_guide10 = (LinearLayout) view.findViewById(R.id.ll_guide11);
                                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) ll_guide10.getLayoutParams();
                                relativeParams.topMargin = Math.abs(Math.abs(guideRect.top) - DensityUtil.dp2px(getGuide10Context(ConversationActivity.this), 129));

                                View mClickView = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mClickView.getLayoutParams();
                                int itemWidth = Math.abs(guideRect.right - guideRect.left);
                                int itemHeight = Math.abs(guideRect.bottom - guideRect.top);
                                params.width = itemWidth;
                                params.height = itemHeight;
                            }
                        }))
                .show();
    }

    /**
     * Last guide step, circling the video icon grown by 10 px with the panel top aligned to it;
     * removing it does nothing further.
     */
    public final void showGuide12(Rect rect) {
        if (rect == null) return;
        final Rect guideRect = new Rect(rect.left - 10, rect.top - 10, rect.right + 10, rect.bottom + 10);
        NewbieGuide.with(this)
                .setLabel("guide12")
                .alwaysShow(true)//总是显示，调试时可以打开
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {

                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(new RectF(guideRect), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.layout_newer_guide13, R.id.view_click)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout ll_guide10 = (LinearLayout) view.findViewById(R.id.ll_guide13);
                                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) ll_guide10.getLayoutParams();
                                relativeParams.topMargin = guideRect.top;

                                View mClickView = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mClickView.getLayoutParams();
                                int itemWidth = Math.abs(guideRect.right - guideRect.left);
                                int itemHeight = Math.abs(guideRect.bottom - guideRect.top);
                                params.width = itemWidth;
                                params.height = itemHeight;
                            }
                        }))
                .show();
    }

    public final void showInteractiveGift4Dialog() {
        // Invitation gift sheet, shown only when the emoticon config is saved. Confirming a gift
        // sends an InvitationGiftMessage with {"gift_id": id}, and both dialogs close only after
        // Rong reports success.
        if (!TextUtils.isEmpty(OtherManager.getInstance(mContext).getSaveEmoticonsConf())) {
            giftDialog2 = new InteractiveGift4Dialog(mContext, false, 1, 8);
            giftDialog2.setCoordinates(rongInfo.getIntimacy(), rongInfo.getFamiliar());
            giftDialog2.setListener(new InteractiveGift4Dialog.OnGiftActionListener() {
                @Override
                public void onChatClickListener() {
                    getGiftDialog(ConversationActivity.this).dismiss();
                }

                @Override
                public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean item) {
                    if (isPeerUnavailable(ConversationActivity.this)) {
                        showToastForText(ConversationActivity.this, getString(R.string.peer_unavailable));
                        return;
                    }
                    final SendInteractiveGiftDialog dialog = new SendInteractiveGiftDialog(getRequestContext(ConversationActivity.this), getMediaContext(ConversationActivity.this).getString(R.string.are_you_sure_the_following_items_are_the_gifts_you_want_to_receive));
                    dialog.setContent(item, UserInfoDataUtil.getUserName(getInfoBean(ConversationActivity.this).getNickname(), getInfoBean(ConversationActivity.this).getNote_name()));
                    dialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                        @Override
                        public void onSendClick() {
                            JSONObject jsonObj = new JSONObject();
                            try {
                                String nick = getSharedManager(ConversationActivity.this).getUserNickName();
                                if (TextUtils.isEmpty(nick)) {
                                    nick = getSharedManager(ConversationActivity.this).getUser_Account();
                                }
                                UserInfo userInfo = new UserInfo(getSharedManager(ConversationActivity.this).getRongId(), nick, Uri.parse(getSharedManager(ConversationActivity.this).getUser_Icon()));
                                jsonObj.put("gift_id", item.getId());
                                MessageContent msg = new InvitationGiftMessage(jsonObj.toString().getBytes("utf-8"));
                                msg.setUserInfo(userInfo);
                                Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, msg);

                                RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {

                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        dialog.dismiss();
                                        getGiftDialog(ConversationActivity.this).dismiss();
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.showDimBehindDisable();
                }
            });
            giftDialog2.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Asks the user to confirm a call invitation, using the video text when inviteType is 2 and
     * the audio text otherwise. Confirming sends an InviteMessage with a uniqueId, the inviteType
     * and the send time in milliseconds; cancelling does nothing.
     */
    public final void showCallRequest() {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setTitle(getString(R.string.prompt_description))
                .setContent(getString(inviteType == 2 ? R.string.txt_invite_video : R.string.txt_invite_audio))
                .setNoTxt(getString(R.string.lib_quit))
                .setYesTxt(getString(R.string.lib_ok))
                .setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onNoClick() {
                    }

                    @Override
                    public void onYesClick() {
                        long currentTimeMs;//取邀请时间
                        JSONObject jsonObj = new JSONObject();
                        try {
                            String nick = getSharedManager(ConversationActivity.this).getUserNickName();
                            if (TextUtils.isEmpty(nick)) {
                                nick = getSharedManager(ConversationActivity.this).getUser_Account();
                            }
                            UserInfo userInfo = new UserInfo(getSharedManager(ConversationActivity.this).getRongId(), nick, Uri.parse(getSharedManager(ConversationActivity.this).getUser_Icon()));
                            currentTimeMs = System.currentTimeMillis();
                            String uniqueId;
                            try {
                                // uniqueId joins the time in milliseconds, a 16-character GUID and
                                // targetId; if GUID generation throws, it is the time plus
                                // targetId.
                                uniqueId = currentTimeMs + WKStringUtil.getGUID(16) + targetId;
                            } catch (Exception e) {
                                uniqueId = currentTimeMs + targetId;
                            }
                            jsonObj.put("uniqueId", uniqueId);
                            jsonObj.put("inviteType", getInviteType(ConversationActivity.this));
                            jsonObj.put("currentTimeMs", currentTimeMs);
                            MessageContent msg = new InviteMessage(jsonObj.toString().getBytes("utf-8"));
                            msg.setUserInfo(userInfo);
                            Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, msg);
                            RongImManager.getInstance().sendMediaMessage(myMessage, getString(R.string.txt_new_invite_message), getString(R.string.txt_new_invite_message));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }

    /**
     * Steps the callbacks above take on this screen: the peer's state they store, the views they
     * fill, and the next step of a call, a gift or a rating.
     */
    public static Context getAccountContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getCallActivityContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getChatFirstContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getContentContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getDialogContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getGuide10Context(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getGuide9Context(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getIconContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getIntimacyContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getInviteContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getInviteSaveContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getMediaContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getMessageBlockContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getNicknameContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getNoContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getNotResolvedContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getOverlayContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getPrefContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getRatingContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getRequestContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getResolvedContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getResourceContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getRongContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getRootContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getWindowContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getYesContext(ConversationActivity activity) {
        return activity.mContext;
    }

    public static Context getYesRatingContext(ConversationActivity activity) {
        return activity.mContext;
    }

    /**
     * Cleared in both callbacks of getOppositePartyUserInfo so a finished or failed load never
     * blocks later loads.
     */
    public static void setUserInfoLoadingState(ConversationActivity activity, boolean loading) {
        activity.userInfoLoading = loading;
    }

    public static void setFollowState(ConversationActivity activity, int follow) {
        activity.followStatus = follow;
    }

    public static int getFollowStatus(ConversationActivity activity) {
        return activity.followStatus;
    }

    /**
     * Returns unlockType, the peer's risk type, which the fragment receives as its follow type.
     */
    public static int getFollowType(ConversationActivity activity) {
        return activity.unlockType;
    }

    /**
     * Returns headerMode: true only when the peer is the customer-service account.
     */
    public static boolean isFriendChat(ConversationActivity activity) {
        return activity.headerMode;
    }

    public static void setRongInfo(ConversationActivity activity, RongInfoBean rongInfo) {
        activity.rongInfo = rongInfo;
    }

    public static RongInfoBean getRongInfo(ConversationActivity activity) {
        return activity.rongInfo;
    }

    public static RongInfoBean getRongInfoBean(ConversationActivity activity) {
        return activity.rongInfo;
    }

    public static void setUserInfoBean(ConversationActivity activity, InfoBean infoBean) {
        activity.infoBean = infoBean;
    }

    public static InfoBean getUserInfoBean(ConversationActivity activity) {
        return activity.infoBean;
    }

    public static InfoBean getInfoBean(ConversationActivity activity) {
        return activity.infoBean;
    }

    public static List<CommentTypesBean> getCommentTypes(ConversationActivity activity) {
        return activity.commentTypes;
    }

    /**
     * Returns the whole comment-tag list for the rating dialogs.
     */
    public static List<CommentTypesBean> getSelectedIds(ConversationActivity activity) {
        return activity.commentTypes;
    }

    public static void setPersonalInfo(ConversationActivity activity, PersonalInfoBean personalInfo) {
        activity.personalInfo = personalInfo;
    }

    public static void applyPersonalInfo(ConversationActivity activity) {
        activity.refreshPersonalInfoView();
    }

    public static void setTargetUserId(ConversationActivity activity, int userId) {
        activity.targetUserId = userId;
    }

    public static int getPeerUserId(ConversationActivity activity) {
        return activity.targetUserId;
    }

    /**
     * Returns targetUserId; reel sending treats a positive value as the peer id being known.
     */
    public static int getCallRemaining(ConversationActivity activity) {
        return activity.targetUserId;
    }

    /**
     * Writes targetUserId, not bloggerId; setCallId writes bloggerId.
     */
    public static void setBloggerId(ConversationActivity activity, int userId) {
        activity.targetUserId = userId;
    }

    public static int getBloggerId(ConversationActivity activity) {
        return activity.bloggerId;
    }

    public static void setCallId(ConversationActivity activity, int bloggerId) {
        activity.bloggerId = bloggerId;
    }

    /**
     * Writes autoResetEnabled, the gate of the connect-status poll.
     */
    public static void setIsBlogger(ConversationActivity activity, boolean blogger) {
        activity.autoResetEnabled = blogger;
    }

    public static void setChatTitle(ConversationActivity activity, String rongId) {
        activity.chatTitle = rongId;
    }

    /**
     * Returns chatTitle, which holds the peer's rongyunid.
     */
    public static String getUserIdValue(ConversationActivity activity) {
        return activity.chatTitle;
    }

    public static void setNickname(ConversationActivity activity, String nickname) {
        activity.conversationTitle = nickname;
    }

    public static String getUserName(ConversationActivity activity) {
        return activity.conversationTitle;
    }

    public static String getBloggerName(ConversationActivity activity) {
        return activity.conversationTitle;
    }

    public static String getTargetName(ConversationActivity activity) {
        return activity.conversationTitle;
    }

    public static String getReceiverName(ConversationActivity activity) {
        return activity.conversationTitle;
    }

    /**
     * Returns conversationTitle, the peer's nickname or the intent title.
     */
    public static String getReceiverId(ConversationActivity activity) {
        return activity.conversationTitle;
    }

    public static void setAvatarUrl(ConversationActivity activity, String avatar) {
        activity.labelText = avatar;
    }

    public static void setRiskLevel(ConversationActivity activity, int riskType) {
        activity.unlockType = riskType;
    }

    public static int getRiskContext(ConversationActivity activity) {
        return activity.unlockType;
    }

    /**
     * Returns isCustomerServiceChat.
     */
    public static boolean isBlockedChat(ConversationActivity activity) {
        return activity.isCustomerServiceChat;
    }

    /**
     * True before the peer loads, or when the peer's black type counts as blacklisted; gift picks
     * then show the unavailable toast.
     */
    public static boolean isPeerUnavailable(ConversationActivity activity) {
        return activity.infoBean == null || UserInfoDataUtil.isBlack(activity.infoBean.getBlack_type());
    }

    /**
     * Returns giftShowing; the listener and the sender start a clip only when this is false.
     */
    public static boolean isInteractionAllowed(ConversationActivity activity) {
        return activity.giftShowing;
    }

    /**
     * Returns formatPrice.
     */
    public static boolean isVideoCall(ConversationActivity activity) {
        return activity.formatPrice;
    }

    public static boolean getCallEnabled(ConversationActivity activity) {
        return activity.callEnabled;
    }

    public static void setInviteFlag(ConversationActivity activity, boolean enabled) {
        activity.callEnabled = enabled;
    }

    public static String getInviteMessage(ConversationActivity activity) {
        return activity.inviteUniqueId;
    }

    public static int getInviteType(ConversationActivity activity) {
        return activity.inviteType;
    }

    /**
     * Returns busyState, the peer's sleep value.
     */
    public static int getCallMode(ConversationActivity activity) {
        return activity.busyState;
    }

    public static void setSleepStatus(ConversationActivity activity, int sleep) {
        activity.busyState = sleep;
    }

    public static void setVideoSwitch(ConversationActivity activity, int state) {
        activity.videoDisableState = state;
    }

    public static void setAudioSwitch(ConversationActivity activity, int state) {
        activity.audioDisableState = state;
    }

    public static void updateCallButtons(ConversationActivity activity) {
        activity.updateMediaIcons();
    }

    public static void setMessageFee(ConversationActivity activity, MessageFeeBean fee) {
        activity.messageFee = fee;
    }

    public static MessageFeeBean getMessageFee(ConversationActivity activity) {
        return activity.messageFee;
    }

    public static int getMessageCount(ConversationActivity activity) {
        return activity.messageCount;
    }

    public static boolean isCanComment(ConversationActivity activity) {
        return activity.canComment;
    }

    /**
     * Writes canComment.
     */
    public static void setCommentPending(ConversationActivity activity, boolean canComment) {
        activity.canComment = canComment;
    }

    /**
     * Writes countdownDone.
     */
    public static void setCountdownReported(ConversationActivity activity, boolean reported) {
        activity.countdownDone = reported;
    }

    public static ConversationFragment getConversationFragment(ConversationActivity activity) {
        return activity.conversationFragment;
    }

    public static Conversation.ConversationType getConversationType(ConversationActivity activity) {
        return activity.conversationType;
    }

    /**
     * Returns mainHandler, which is null after onDestroy, so callers check before posting.
     */
    public static Handler getTypingHandler(ConversationActivity activity) {
        return activity.mainHandler;
    }

    public static Handler getMainHandler(ConversationActivity activity) {
        return activity.mainHandler;
    }

    public static OtherManager getOtherManager(ConversationActivity activity) {
        return activity.otherManager;
    }

    public static InteractiveGift3Dialog getInteractiveGiftDialog(ConversationActivity activity) {
        return activity.giftDialog;
    }

    public static InteractiveGift4Dialog getGiftDialog(ConversationActivity activity) {
        return activity.giftDialog2;
    }

    public static List<Integer> getGiftQueue(ConversationActivity activity) {
        return activity.giftQueue;
    }

    public static void hideGifFor(ConversationActivity activity) {
        activity.hidGif();
    }

    /**
     * Returns bubbleIds, the list applyBubbleBackground walks.
     */
    public static List<Integer> getGiftList(ConversationActivity activity) {
        return activity.bubbleIds;
    }

    public static int getBubbleSide(ConversationActivity activity) {
        return activity.bubbleIndex;
    }

    public static void setBubbleIndex(ConversationActivity activity, int index) {
        activity.bubbleIndex = index;
    }

    public static void setBubbleDirPrefix(ConversationActivity activity, String prefix) {
        activity.bubbleDirPrefix = prefix;
    }

    public static void refreshBubbles(ConversationActivity activity) {
        activity.applyBubbleBackground();
    }

    /**
     * Starts the bubble chain at the current bubbleIndex.
     */
    public static void loadMediaRecords(ConversationActivity activity) {
        activity.applyBubbleBackground();
    }

    /**
     * Passes the peer's bubble id into the permission step, which then rebuilds the bubble list.
     */
    public static void applyChatBubble(ConversationActivity activity, int bubbleId) {
        activity.requestMediaPermissions2(bubbleId);
    }

    /**
     * Returns videoCallIcon, the target of the call guides.
     */
    public static ImageView getAnchorImageView(ConversationActivity activity) {
        return activity.videoCallIcon;
    }

    public static ImageView getVideoCallIcon(ConversationActivity activity) {
        return activity.videoCallIcon;
    }

    public static ImageView getAudioCallIcon(ConversationActivity activity) {
        return activity.voiceCallIcon;
    }

    public static ImageView getAvatarFrameView(ConversationActivity activity) {
        return activity.avatarFrameImage;
    }

    public static ImageView getHeaderImage(ConversationActivity activity) {
        return activity.avatarView2;
    }

    public static ImageView getAvatarImageView(ConversationActivity activity) {
        return activity.auditingIcon2;
    }

    public static TextView getStatusTextView(ConversationActivity activity) {
        return activity.statusTextView;
    }

    /**
     * Returns statusTextView, the same view as getStatusTextView and getVideoSwitchView.
     */
    public static TextView getCallStatusView(ConversationActivity activity) {
        return activity.statusTextView;
    }

    public static TextView getVideoSwitchView(ConversationActivity activity) {
        return activity.statusTextView;
    }

    /**
     * Returns giftIcon, used as both the companion badge and the contest icon.
     */
    public static ImageView getCompanionBadgeView(ConversationActivity activity) {
        return activity.giftIcon;
    }

    public static ImageView getCountryFlagView(ConversationActivity activity) {
        return activity.countryFlagIcon;
    }

    public static TextView getIndicatorView(ConversationActivity activity) {
        return activity.indicatorView;
    }

    public static TextView getNameView(ConversationActivity activity) {
        return activity.nameView;
    }

    public static TextView getUserNameView(ConversationActivity activity) {
        return activity.userNameText;
    }

    public static TextView getHintView(ConversationActivity activity) {
        return activity.hintView;
    }

    /**
     * Returns statusIcon, passed to setNewbieType2 as the newbie icon.
     */
    public static ImageView getNewbieIconView(ConversationActivity activity) {
        return activity.statusIcon;
    }

    public static ImageView getGoldPinView(ConversationActivity activity) {
        return activity.voiceWaveSmallIcon1;
    }

    public static ImageView getGreenPinView(ConversationActivity activity) {
        return activity.voiceWaveSmallIcon2;
    }

    /**
     * Returns iconImage, the view bound to iv_level.
     */
    public static ImageView getVipIconView(ConversationActivity activity) {
        return activity.iconImage;
    }

    /**
     * Returns chatTipLayout, the same layout as getTipLayout.
     */
    public static LinearLayout getNormalTipLayout(ConversationActivity activity) {
        return activity.chatTipLayout;
    }

    public static LinearLayout getTipLayout(ConversationActivity activity) {
        return activity.chatTipLayout;
    }

    /**
     * Returns langLayout, swapped with the official service badge frame for the customer-service
     * peer.
     */
    public static LinearLayout getOwnerLayout(ConversationActivity activity) {
        return activity.langLayout;
    }

    public static FrameLayout getVoiceLayout(ConversationActivity activity) {
        return activity.officialServiceBadgeFrame;
    }

    public static ImageView getIntimateLevelIcon(ConversationActivity activity) {
        return activity.iconImage2;
    }

    public static StrokeTextView getPrimaryLabel(ConversationActivity activity) {
        return activity.lvStrokeText;
    }

    public static StrokeTextView getSecondaryLabel(ConversationActivity activity) {
        return activity.giftCountText;
    }

    public static TextView getTitleView(ConversationActivity activity) {
        return activity.levelNameText;
    }

    /**
     * Builds the profile header only while headerAvatarView is null.
     */
    public static void resetChatHeader(ConversationActivity activity) {
        if (activity.headerAvatarView == null) activity.initHeaderView();
    }

    /**
     * Loads the peer's material for the given user id.
     */
    public static void setCompanionStatus(ConversationActivity activity, int userId) {
        activity.loadPersonalInfo(userId);
    }

    public static void refreshCallTimer(ConversationActivity activity) {
        activity.loadConnectStatus();
    }

    public static void refreshBloggerState(ConversationActivity activity) {
        activity.recordChatFirst();
    }

    /**
     * The delayed poll runnable lands here and polls again.
     */
    public static void checkForResetCondition(ConversationActivity activity) {
        activity.loadConnectStatus();
    }

    /**
     * Both poll callbacks land here to schedule the next poll.
     */
    public static void finishConnectStatusLoad(ConversationActivity activity) {
        activity.scheduleDelayedCallback();
    }

    /**
     * Call route taken after a load with a positive type.
     */
    public static void showOpponentStatus(ConversationActivity activity, int callType) {
        activity.ensureFeeInfoThenCall(callType);
    }

    public static void startCallAfterFeeLoad(ConversationActivity activity, int callType) {
        activity.continueCall(callType);
    }

    /**
     * Taken when the fee sheet is tapped.
     */
    public static void onGiftRequest(ConversationActivity activity, int callType) {
        activity.requestCallProps(callType);
    }

    public static void startCallAsBlogger(ConversationActivity activity, int callType) {
        activity.startCall(callType);
    }

    /**
     * After a full grant from requestPermissions, sets the chat prop that precedes the call.
     */
    public static void onPermissionsGranted(ConversationActivity activity, int callType) {
        activity.sendGift(callType);
    }

    public static void applyCallType(ConversationActivity activity, int callType) {
        activity.startCall(callType);
    }

    /**
     * The call guide and the baby-video task both use the guided permission route with the given
     * type.
     */
    public static void onGuideCallClick(ConversationActivity activity, int callType) {
        activity.requestPermissions(callType);
    }

    public static void showBabyVideoTaskDialog(ConversationActivity activity, int callType) {
        activity.requestPermissions(callType);
    }

    public static void showVideoTaskGuide(ConversationActivity activity) {
        activity.requestVideoPermissions();
    }

    public static void showAudioTaskGuide(ConversationActivity activity) {
        activity.requestAudioPermissions();
    }

    /**
     * Runs when startChat succeeds with CommonHelper.from 1.
     */
    public static void onCallStartedFromSource(ConversationActivity activity) {
        activity.resetSpeedDatingConf();
    }

    public static void onCountdownEnd(ConversationActivity activity) {
        activity.reportCountdownEnd();
    }

    /**
     * Loads the peer first, then sends the reel.
     */
    public static void promptVideoReel(ConversationActivity activity, int giftId, String giftName) {
        activity.loadRongInfo(giftId, giftName);
    }

    public static void onRongInfoLoaded(ConversationActivity activity, int giftId, String giftName) {
        activity.sendGiftMessage(giftId, giftName);
    }

    public static void sendVideoReel(ConversationActivity activity, int giftId, String giftName) {
        activity.sendGiftMessage(giftId, giftName);
    }

    public static void sendInteractiveGift(ConversationActivity activity, int giftId, String name, int receiverId, int packageId) {
        activity.sendGiftMessage(giftId, name, receiverId, packageId);
    }

    /**
     * With a null callback only canComment and the fragment are refreshed.
     */
    public static void showRatingDialog(ConversationActivity activity, int userId, RatingCallback callback, String message) {
        activity.checkDailyRating(userId, callback, message);
    }

    /**
     * tagCode becomes the feedback argument and message the follow-action argument of
     * submitFeedback.
     */
    public static void submitRating(ConversationActivity activity, String tagCode, String message, int rating, int resolved) {
        activity.submitFeedback(tagCode, message, rating, resolved);
    }

    public static void showCallError(ConversationActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showCallTaskError(ConversationActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showDisableNotificationError(ConversationActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showErrorToast(ConversationActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showPersonalInfoError(ConversationActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showRongInfoError(ConversationActivity activity, String message) {
        activity.showToast(message);
    }

    /**
     * Cleared before the rating and appointment checks; nothing in this class sets it true.
     */
    public boolean paused;
    public boolean canComment;
    /**
     * Peer's follow value from the user-info response, passed to the fragment with the user's VIP
     * level.
     */
    public int followStatus;

    /** The fee dialog of a call, once the peer's info and the message fee are loaded. */
    public final void continueCall(int callType) {
        showGiftFeeDialog(callType);
    }

    /** Empties the profile header before a profile is shown in it. */
    public final void clearHeaderState() {
        if (bloggerLevelText != null) bloggerLevelText.setText("");
        if (infoText != null) infoText.setText("");
        // The language tags are left as they were.
        CommonHelper.setViewVisibility(photoRecyclerView, View.GONE);
        CommonHelper.setViewVisibility(moreLayout, View.GONE);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_conversation;
    }
}
