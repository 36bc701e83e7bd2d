/*
 * Runs a one-to-one chat inside a dialog-style activity. initData reads targetId and
 * ConversationType from the intent and attaches a ConversationFragment, then initView binds the
 * header and starts getOppositePartyUserInfo(0), which fills the header, the call buttons and the
 * input panel from the peer's profile. A voice or video tap passes through a first-time tip, the
 * peer's switch checks, a permission request and the fee lookup (checkMessageFee →
 * showChatCostDialog → prepareCall) before startCall puts the call state in SingleCallActivity's
 * static fields and RongCallKit opens the call. Gift ids from received messages, API results and
 * EventBus events go into the giftIds queue, and showGif plays them one at a time in bannerFrame;
 * each end callback removes the head of the queue and plays the next id. Most cross-method access
 * goes through the static forwarders, which read or write a field of the activity passed to them,
 * so check each forwarder's body to see which field it touches.
 */
package com.jallalor.trimo.route.activitys;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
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
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.dialog.InteractiveGift4Dialog;
import com.jallalor.trimo.dialog.SelectSendVideoReelDialog;
import com.jallalor.trimo.rongim.activity.ConversationActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.ChatFirstBean;
import com.jallalor.yyhj_lib.model.CommentTypesBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.InviteMessageHaveBeenUsedBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;
import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.os.Environment;
import com.jallalor.networklib.bean.BloggerConnectStatusBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.RongDisableNotificationBean;
import com.jallalor.yyhj_lib.util.FragmentSafeManager;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.util.okgocallback.MyFileCallback;
import app.files.FileUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import java.io.File;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hjq.permissions.XXPermissions;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.messagemodel.InviteToRechargeMessage;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import app.im.RongImManager;
import org.json.JSONObject;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.RelativeLayout;
import com.jallalor.yyhj_lib.guide.NewbieGuide;
import com.jallalor.yyhj_lib.guide.core.Controller;
import com.jallalor.yyhj_lib.guide.listener.OnGuideChangedListener;
import com.jallalor.yyhj_lib.guide.listener.OnLayoutInflatedListener;
import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.guide.model.HighLight;
import com.jallalor.yyhj_lib.model.SpeedDatingConfBean;
import com.jallalor.yyhj_lib.util.L;
import io.rong.imkit.IMCenter;
import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.BlockedMessageInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.util.Collection;
import java.util.Iterator;
import app.core.AnimationHelper;
import app.intimacy.IntimacyHelper;
import com.jallalor.trimo.dialog.ChatBottomDialog;
import com.jallalor.trimo.dialog.DobaChatBottomDialog;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.Util;
import io.rong.imkit.conversation.extension.component.inputpanel.InputPanel;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import com.jallalor.trimo.dialog.NewUserClickVideoVoiceTipDialog;
import com.jallalor.trimo.rongim.messagemodel.InvitationGiftMessage;
import com.jallalor.trimo.rongim.messagemodel.InviteMessage;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import java.util.Arrays;
import android.view.LayoutInflater;
import com.hjq.permissions.Permission;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.widget.RGBAVideoView;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.rongim.messagemodel.SendVideoReelMessage;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.ui.message.RelatedSettingsActivity;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.ClickToJudgeUtil;
import com.jallalor.yyhj_lib.util.TaskGiftIDUtil;
import io.rong.imkit.picture.tools.DoubleUtils;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import java.util.Locale;
import com.jallalor.trimo.route.HostPageType;
import app.util.CommonUtils;
import android.graphics.drawable.Animatable;
import android.view.Gravity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jallalor.trimo.rongim.activity.SearchChatHistoryActivity;
import com.jallalor.trimo.rongim.messagemodel.ServiceCommentMessage;
import com.jallalor.trimo.ui.message.ChatExperienceActivity;
import com.jallalor.trimo.ui.mine.MallMonthCardActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.fresco.GifController;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import java.net.URL;
import java.util.Calendar;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import app.dialog.CustomerServiceRatingDialog;

/**
 * Activity for one private chat target (targetId) that shows the target's profile header and photo
 * strip, and starts gifts, recharge invites and voice or video calls. Call pricing and call setup
 * are passed through static fields on SingleCallActivity, which outlive this activity.
 * <p>
 * Chat activity shown as a dialog for one conversation partner (targetId). It handles gift
 * sending, call invites, video reel sending, a blogger countdown and muted playback of gift
 * animations. The public static forwarders below take the activity as an argument and expose its
 * fields and methods to code outside this class.
 * <p>
 * Chat screen shown as a dialog-style activity. It reacts to app-wide EventBus codes and plays
 * queued gift animations over the conversation in bannerFrame.
 */
public class IMChatDialogActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Bound from the inflated conversation header in initConversationHeader; bindProfile writes
     * age, birthday text and city into it.
     */
    public TextView infoText;
    /**
     * Horizontal photo strip in the header; bindProfile hides it when personalInfo has no first
     * photo list.
     */
    public RecyclerView photoList;
    /**
     * Set by loadPersonalInfo. bindProfile dereferences getInfo() without checks, so this must
     * hold a successful response before bindProfile runs. showChatCostDialog reads the id only
     * when the field is present and falls back to 0.
     */
    public PersonalInfoBean personalInfo;
    public LinearLayout chatLayout;
    /**
     * The first photo list from personalInfo, with the second list appended when the viewer is a
     * fan; addAll writes into the list object the bean returned.
     */
    public List<PhotoBean> photos;
    /**
     * What the adapter shows: photos itself when it has four or fewer items, otherwise
     * photos.subList(0, 4), a view backed by photos.
     */
    public List<PhotoBean> displayPhotos;
    public CommonAdapter<PhotoBean> photoAdapter;
    /**
     * Created by initConversationFragment. Most callbacks null-check it because network results
     * and events can arrive while it is still null.
     */
    public ConversationFragment conversationFragment;
    public Handler delayHandler;
    /**
     * Peer display name, taken from the RongIM user cache first, then from the intent's "title"
     * extra, then from targetId itself; event 221 passes it to the chat history search.
     */
    public String chatTargetName;
    /**
     * The pending connect-status poll that scheduleReportTimer posts on handler;
     * cancelPendingRunnable and onDestroy remove it.
     */
    public Runnable delayedRunnable;
    /**
     * Peer's RongIM id from the intent extra "targetId"; the gift receive listener compares the
     * sender id to it, and the typing listener compares the typing target to it.
     */
    public String targetId;
    /**
     * Peer's numeric id. checkBloggerConnectStatus uses it only when it is positive;
     * recordChatFirst and submitServiceComment also use it. The profile load fills it only when
     * the viewer is not a blogger and the peer is.
     */
    public int bloggerUserId;
    /**
     * Parsed from the intent's "ConversationType" after upper-casing with Locale.US, so "private"
     * maps to PRIVATE; the typing listener matches incoming events against it.
     */
    public Conversation.ConversationType conversationType;
    public InteractiveGift3Dialog gift3Dialog;
    public InteractiveGift4Dialog gift4Dialog;
    public SelectSendVideoReelDialog sendVideoReelDialog;
    /**
     * Created in initData and registered as a lifecycle observer until onDestroy removes it; some
     * methods test it for null, others assume initData already ran.
     */
    public AppApiRepository api;
    /**
     * The layout_animation view currently attached to bannerFrame, or null when no gift animation
     * is on screen; hidGif detaches it.
     */
    public View giftView;
    /**
     * Alpha half of animatorSet, built by initAnimators on distanceView.
     */
    public ObjectAnimator alphaAnimator;
    /**
     * Muted player created by initializePlayer; releasePlayer frees it and sets the field back to
     * null.
     */
    public ExoPlayer exoPlayer;
    public ObjectAnimator fadeAnimator;
    @SuppressLint("UnsafeOptInUsageError")
    public Cache mediaCache;
    public AnimatorSet animatorSet;
    public DefaultHttpDataSource.Factory httpDataSourceFactory;
    /**
     * Holds the peer's numeric user id once a full profile load stores it through setInfoId, and
     * is 0 until then. Callers treat chatMode > 0 as "peer loaded" and pass it as the user id for
     * the homepage, sendGift2, the comment checks and the AdjustUtil tap event.
     */
    public int chatMode;
    public DataSource.Factory dataSourceFactory;
    /**
     * Peer avatar URL, stored through setNickName and read back through getNickName.
     */
    public String coverUrl;
    @SuppressLint("UnsafeOptInUsageError")
    public CacheDataSource.Factory cacheDataSourceFactory;
    /**
     * Peer's RongIM id from the profile, stored through setTargetName. It is used as the UserInfo
     * id when the RongIM user cache is refreshed, and as the search id for event 221.
     */
    public String chatTitle;
    @SuppressLint("UnsafeOptInUsageError")
    public ProgressiveMediaSource.Factory mediaSourceFactory;
    /**
     * Holds the peer's nickname, written by setTargetAvatarUrl. getDefaultTitle returns it, so the
     * typing handler's restore message puts the nickname back in the title.
     */
    public String targetAvatarUrl;
    /**
     * Peer InfoBean from the last successful getRongUserInfo. It is null until then, and both call
     * click handlers do nothing while it is null.
     */
    public InfoBean bloggerInfo;
    /**
     * uniqueId of the call invite that set hasInvite (event 152). After the server accepts the
     * call, startCall appends it to the locally stored list of used invites.
     */
    public String pendingNotice;
    public SharedManager sharedManager;
    /**
     * Fetched lazily by checkMessageFee. startCall, prepareCall, sendPropUse and sendChargeRequest
     * call isFormat_price() on it, so those steps must only be reached after it is loaded.
     */
    public MessageFeeBean messageFee;
    /**
     * Full peer response from getRongUserInfo. checkMessageFee treats null as "profile not loaded"
     * and fetches the profile before continuing; both gift dialogs read intimacy and familiarity
     * from it.
     */
    public RongInfoBean rongInfo;
    public LinearLayout zhibojianLayout;
    public ImageView backButton;
    /**
     * Bound to siv_user_header; getHeaderAvatar returns this view, not headerAvatar.
     */
    public ShapeableImageView avatarImage;
    public ConstraintLayout rootLayout;
    /**
     * Bound to iv_avatar_frame; getCloseIcon returns it for DressUpUtils.showAvatarFrame.
     */
    public ImageView avatarFrameIcon;
    /**
     * Bound to iv_auditing; getCallIcon returns it as the status icon that loadAvatar updates next
     * to avatarImage.
     */
    public ImageView auditingIcon;
    /**
     * Bound to tv_online; getTitleView returns it, and setUserOnlineStatus writes the peer's
     * online text into it.
     */
    public TextView nameView;
    /**
     * Bound to tv_status; it is the second view handed to setUserOnlineStatus.
     */
    public TextView ageView;
    /**
     * Status icon in the inflated header, loaded together with headerAvatar by bindProfile.
     */
    public ImageView auditingIcon2;
    /**
     * Bound to tv_qinmidu. It is the only target of animatorSet, which leaves it GONE when the
     * animation ends.
     */
    public TextView distanceView;
    /**
     * Bound to iv_weizhen; getCallIcon2 returns it as the first view given to setNewbieType2.
     */
    public ImageView chatIcon;
    /**
     * Bound to iv_weizhen_small1; getVideoIcon returns it as the second view given to
     * setNewbieType2.
     */
    public ImageView callIcon;
    /**
     * Bound to iv_video, the video-call button. updateMediaIcons picks its image from videoSwitch,
     * and getMoreIcon2 and accessMoreIcon2 both return it.
     */
    public ImageView moreButton;
    /**
     * Bound to tv_level_name; the intimacy text view handed to IntimacyHelper.
     */
    public TextView levelNameText;
    /**
     * Bound to iv_more; initView hides it for every conversation type.
     */
    public ImageView moreButton2;
    public ImageView emojiBtn;
    /**
     * Bound to ll_content; the fullscreen animation shrinks its top margin to 0.
     */
    public LinearLayout contentLayout;
    public ImageView giftIcon;
    public ImageView videoIcon;
    /**
     * Bound to iv_voice, the voice-call button. updateMediaIcons picks its image from busyState,
     * and getGiftIcon returns it.
     */
    public ImageView closeButton;
    /**
     * Bound to fl_content; showGif adds each gift animation view here, centred.
     */
    public FrameLayout bannerFrame;
    public TextView videoOrPrivateChatCountView;
    public StrokeTextView levelValueStrokeText;
    /**
     * Bound to ll_audio_video. It is shown for ordinary peers and swapped for giftContainer when
     * the peer is the customer service account; getRootLayout2 and getBottomBar both return it.
     */
    public LinearLayout audioVideoLayout;
    /**
     * Bound to stv_level; the intimacy level view handed to IntimacyHelper.
     */
    public StrokeTextView levelStrokeText;
    /**
     * Bound to cv_countdownView; startBloggerCountdown runs a 10-second countdown on it.
     */
    public CountdownView countdownView;
    /**
     * Bound to tv_user_name; getVipLevelView returns it, and the peer's name or note name is
     * written into it.
     */
    public TextView countView;
    public ShapeableImageView avatarView2;
    public FrameLayout giftLayout;
    public ImageView followIcon;
    /**
     * Bound to tv_lv; getSubtitleView returns it, and it shows "Lv" followed by the peer's level
     * computed from vipscore and country.
     */
    public TextView levelText;
    // "what" values handled by typingHandler
    public final int msgTyping;
    public final int msgSpeaking;
    public final int msgRestoreTitle;
    /**
     * Last verdict from checkCanComment, cleared after a successful rating submit; every change is
     * pushed to the fragment through setIsCanComment.
     */
    public boolean canComment;
    /**
     * Invite type from events 152 and 153; 2 selects the video wording in showInviteDialog, and
     * any other value selects the audio wording.
     */
    public int accessLevel;
    public boolean feePending;
    /**
     * Set in initView when either the peer or the viewer is the customer service RongIM id. It
     * hides both call buttons, blocks the interactive gift dialogs and makes each profile load run
     * a silent comment-permission check.
     */
    public boolean hdUnlockAllowed;
    public int scrollOffset;
    /**
     * Index into pendingGiftIds for loadBubbleBackgrounds: 0 is the viewer's own bubble, 1 is the
     * peer's, and any value at or past the list size means loading is done.
     */
    public int bubbleIndex;
    /**
     * Peer's rating categories. Each profile load that includes them replaces the list, and the
     * rating dialogs of event 232 receive it.
     */
    public List<CommentTypesBean> commentTypes;
    /**
     * True only when the peer is the customer service account. The profile load then shows
     * giftContainer instead of audioVideoLayout and stops the countdown.
     */
    public boolean audioEnabled;
    /**
     * Besides typing messages 1 to 3, it runs the 3-second hide of rootLayout; onDestroy clears
     * its queue and sets it to null.
     */
    public Handler typingHandler;
    /**
     * True when the viewer is not a blogger and the peer is; setGiftShowing sets it together with
     * connectCheckEnabled. It enables the 10-second connect-status poll.
     */
    public boolean giftShowing;
    /**
     * Holds the peer's risk_type after each profile load (setLastCallType). Every click passes it
     * to ClickToJudgeUtil, and the fragment's setFollow and setRiskType receive it.
     */
    public int guideStep;
    /**
     * Peer's audio switch: 0 lets the voice call proceed, 1 shows the "audio disabled" toast and
     * any other value shows the "busy" toast. It is forced to 2 while the peer's call_status is 1
     * or 2.
     */
    public int busyState;
    /**
     * In-flight flag for getOppositePartyUserInfo. It is set before the request and cleared in
     * both callbacks, so a second call while one is pending returns at once and its chatType is
     * dropped.
     */
    public boolean chatEnded;
    /**
     * Queue of gift ids waiting to be animated, head first; showGif plays index 0 and hidGif
     * removes it. The wrapper synchronizes each single add, get or remove.
     */
    public List<Integer> giftIds;
    /**
     * Event 143 queues a gift only while this list is empty and then adds the id to it; no code
     * here removes entries.
     */
    public List<Integer> shownGiftIds;
    public boolean joinGroupIM;
    /**
     * Registered only for blogger viewers in onResume, and removed in onPause under the same
     * check.
     */
    public RongIMClient.OnReceiveMessageWrapperListener messageListener;
    /**
     * Bubble ids whose backgrounds should be loaded. requestPermissionsAndPick fills it as [own
     * bubble id, peer bubble id]; a value of 0 or less means no bubble for that side.
     */
    public List<Integer> pendingGiftIds;
    public int visibleLast;
    public String otherAppId;
    public boolean alreadySendGoldAction;

    /**
     * Sets field defaults. The typingHandler and messageListener created here capture this
     * activity, and the Handler binds to the looper of the thread that constructs it.
     */
    public IMChatDialogActivity() {
        msgTyping = 1;
        msgSpeaking = 2;
        msgRestoreTitle = 3;
        canComment = false;
        accessLevel = 0;
        hasInvite = false;
        feePending = false;
        hdUnlockAllowed = false;
        scrollOffset = 0;
        bubbleIndex = 0;
        commentTypes = new ArrayList<>();
        audioEnabled = false;
        draftText = "";
        // Shows the remote side's typing / speaking state in the title, or restores the title
        typingHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull android.os.Message message) {
                // what 1 shows the "typing" string, 2 shows the "speaking" string and 3 restores
                // the title from getDefaultTitle (the peer nickname); other values are ignored.
                int what = message.what;
                if (what != 1) {
                    if (what != 2) {
                        if (what == 3) {
                            IMChatDialogActivity activity = IMChatDialogActivity.this;
                            IMChatDialogActivity.applyTitleText(activity, IMChatDialogActivity.getDefaultTitle(activity));
                        }
                    } else {
                        IMChatDialogActivity activity = IMChatDialogActivity.this;
                        IMChatDialogActivity.showSpeakingTitle(activity,
                                activity.getString(com.jallalor.trimo.R.string.rc_conversation_remote_side_speaking));
                    }
                } else {
                    IMChatDialogActivity activity = IMChatDialogActivity.this;
                    IMChatDialogActivity.showTypingTitle(activity,
                            activity.getString(com.jallalor.trimo.R.string.rc_conversation_remote_side_is_typing));
                }
                // Returning false lets Handler go on to its own handleMessage, which is empty for
                // a plain Handler.
                return false;
            }
        });
        giftShowing = false;
        guideStep = 0;
        busyState = 0;
        chatEnded = false;
        giftIds = Collections.synchronizedList(new ArrayList<>());
        shownGiftIds = Collections.synchronizedList(new ArrayList<>());
        joinGroupIM = false;
        // Queues gifts sent by the chat partner and plays them if not shown yet
        messageListener = new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int left, boolean hasPackage, boolean offline) {
                // Only gift messages whose sender is this chat's peer are handled; other messages
                // and senders pass through untouched.
                if (message != null && message.getSenderUserId().equals(IMChatDialogActivity.this.targetId)
                        && message.getContent() != null && message.getContent() instanceof GiftMessage) {
                    GiftMessage content = (GiftMessage) message.getContent();
                    if (!TextUtils.isEmpty(content.getGiftId())) {
                        // The id is queued even when the gift was shown before; the check below
                        // only decides whether playback starts now. stringToInteger turns the id
                        // text into an int.
                        IMChatDialogActivity.getGiftIds(IMChatDialogActivity.this)
                                .add(Integer.valueOf(TypeConversionUtil.stringToInteger(content.getGiftId())));
                        // The dedupe key is the message id followed by the gift id text, e.g.
                        // message 57 with gift "12" gives "5712". Playback starts only when that
                        // key is unseen and no animation is running (finished is false).
                        if (!OtherManager.getInstance(IMChatDialogActivity.getGiftCheckContext(IMChatDialogActivity.this))
                                .isContainsChatShowGift(message.getMessageId() + content.getGiftId())
                                && !IMChatDialogActivity.isFinished(IMChatDialogActivity.this)) {
                            IMChatDialogActivity activity = IMChatDialogActivity.this;
                            // Plays the head of the queue, which may be an older gift than the one
                            // just received.
                            activity.showGif((Integer) IMChatDialogActivity.getGiftIds(activity).get(0));
                        }
                    }
                }
                return false;
            }
        };
        pendingGiftIds = new ArrayList<>();
        visibleLast = 0;
        otherAppId = "";
        alreadySendGoldAction = false;
    }

    /**
     * Returns the live list, so the profile load's clear and addAll through this getter change the
     * activity's field.
     */
    public static List getCommentTypes(IMChatDialogActivity activity) {
        return activity.commentTypes;
    }

    public static void setAudioEnabled(IMChatDialogActivity activity, boolean value) {
        activity.audioEnabled = value;
    }

    public static void applyTitleText(IMChatDialogActivity activity, String title) {
        activity.setTitleText(title);
    }

    /**
     * Cancels the three distanceView animators made by initAnimators; each may still be null if
     * initView never ran. Cancelling an Animator also delivers onAnimationEnd, so distanceView
     * ends up GONE.
     */
    private void cancelAnimators() {
        Animator animator = alphaAnimator;
        if (animator != null) {
            animator.cancel();
        }
        Animator animator1 = fadeAnimator;
        if (animator1 != null) {
            animator1.cancel();
        }
        AnimatorSet set = animatorSet;
        if (set != null) {
            set.cancel();
        }
    }

    public static ConversationFragment getConversationFragment(IMChatDialogActivity activity) {
        return activity.conversationFragment;
    }

    public static void setOtherAppId(IMChatDialogActivity activity, String value) {
        activity.otherAppId = value;
    }

    /**
     * Returns mContext, as does every other static getter here whose return type is Context.
     */
    public static Context getActivityContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * Submits the customer service rating; resolved == 0 means the issue was not resolved.
     */
    @SuppressLint("NewApi")
    private void submitServiceComment(String comment, String commentTypeIds, int rating, int resolved) {
        AppApiRepository repository = api;
        if (repository != null) {
            // The rating dialog's values arrive here by position through triggerPropSend: its
            // first string becomes comment, the second becomes commentTypeIds, score becomes
            // rating and commentType becomes resolved.
            repository.submitServiceComment(bloggerUserId, comment, commentTypeIds, rating, resolved,
                    new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    // Only a successful status toasts and disables further comments; a false
                    // status is silently ignored.
                    if (bean.isStatu()) {
                        Context context;
                        int promptId;
                        // resolved == 0 picks the "not resolved" prompt; any other value picks the
                        // "resolved" prompt.
                        if (resolved == 0) {
                            context = IMChatDialogActivity.getUnresolvedPromptContext(IMChatDialogActivity.this);
                            promptId = com.jallalor.trimo.R.string.prompt_after_customer_service_has_not_resolved_the_problem;
                        } else {
                            context = IMChatDialogActivity.getResolvedPromptContext(IMChatDialogActivity.this);
                            promptId = com.jallalor.trimo.R.string.prompt_after_customer_service_resolves_the_issue;
                        }
                        String string = context.getString(promptId);
                        WKToast.showCommonToast(IMChatDialogActivity.this, string);
                        // Disabling comments here and pushing the flag to the fragment stops a
                        // second rating in this session.
                        IMChatDialogActivity.setCanComment(IMChatDialogActivity.this, false);
                        if (IMChatDialogActivity.getConversationFragment(IMChatDialogActivity.this) != null) {
                            IMChatDialogActivity.getConversationFragment(IMChatDialogActivity.this)
                                    .setIsCanComment(IMChatDialogActivity.isCanComment(IMChatDialogActivity.this));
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

    public static int getVisibleLast(IMChatDialogActivity activity) {
        return activity.visibleLast;
    }

    public static void setVisibleLast(IMChatDialogActivity activity, int value) {
        activity.visibleLast = value;
    }

    public static Context getActivityContext2(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void checkCanComment(int userId, ConversationActivity.RatingCallback listener, String failMessage) {
        AppApiRepository repository = api;
        if (repository != null) {
            commentChecked = false;
            repository.checkCommentPermission(userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    // The server status alone decides the flag, and the branches below act on it.
                    IMChatDialogActivity.setCanComment(IMChatDialogActivity.this, bean.isStatu());
                    // With a listener, an allowed check runs it and a refused check toasts
                    // failMessage. With a null listener, as in the profile load, a refusal is
                    // silent.
                    if (IMChatDialogActivity.isCanComment(IMChatDialogActivity.this)) {
                        ConversationActivity.RatingCallback checkListener = listener;
                        if (checkListener != null) {
                            checkListener.result();
                        }
                    } else if (listener != null) {
                        WKToast.show(failMessage);
                    }
                    // The fragment receives the new flag whichever branch ran.
                    if (IMChatDialogActivity.getConversationFragment(IMChatDialogActivity.this) != null) {
                        IMChatDialogActivity.getConversationFragment(IMChatDialogActivity.this)
                                .setIsCanComment(IMChatDialogActivity.isCanComment(IMChatDialogActivity.this));
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    public static FrameLayout getGiftLayout(IMChatDialogActivity activity) {
        return activity.giftLayout;
    }

    public static void setScrollOffset(IMChatDialogActivity activity, int offset) {
        activity.scrollOffset = offset;
    }

    public static Context getHostContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * Reports the first chat with this blogger once per user and remembers it locally.
     */
    private void recordChatFirst() {
        // The local store is a JSON list of (viewer id, blogger id) pairs. If a pair for this
        // viewer and blogger already exists, the first chat was reported before and nothing is
        // sent.
        String userChatFirstJson = OtherManager.getInstance(mContext).getUserChatFirstJson();
        List<ChatFirstBean> listFromGson;
        if (!TextUtils.isEmpty(userChatFirstJson)) {
            listFromGson = GsonUtils.getListFromGson(userChatFirstJson, ChatFirstBean.class);
        } else {
            listFromGson = null;
        }
        if (listFromGson == null) {
            listFromGson = new ArrayList<>();
        }
        if (!listFromGson.isEmpty()) {
            for (ChatFirstBean bean : listFromGson) {
                // The viewer id is stored as text in SharedManager and compared as an int, e.g.
                // "305" matches a bean with userid 305.
                if (bean.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())
                        && bean.getBloggerUserId() == bloggerUserId) {
                    return;
                }
            }
        }
        // Effectively-final alias so the callback can append to the parsed list.
        List<ChatFirstBean> chatFirstList = listFromGson;
        api.recordChatFirst(bloggerUserId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                // The pair is stored only after the server accepts it, so a failed or refused
                // report is sent again on the next profile load.
                if (bean.isStatu()) {
                    chatFirstList.add(new ChatFirstBean(TypeConversionUtil.stringToInteger(IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this)
                            .getUser_Id()), IMChatDialogActivity.getBloggerUserId(IMChatDialogActivity.this)));
                    OtherManager.getInstance(IMChatDialogActivity.getChatFirstContext(IMChatDialogActivity.this))
                            .setUserChatFirstJson(GsonUtils.toJson(chatFirstList));
                }
            }

            @Override
            public void onError(ApiException e) {}
        });
    }

    public static int getScrollOffset(IMChatDialogActivity activity) {
        return activity.scrollOffset;
    }

    public static void setBloggerInfo(IMChatDialogActivity activity, InfoBean bean) {
        activity.bloggerInfo = bean;
    }

    public static Context getAppContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * Starts an audio (1) or video (2) call after the server accepts it; type 3 is ignored.
     */
    private void startCall(int callType) {
        // Type 3 never reaches the server; below, 2 starts a video call and anything else starts
        // an audio call.
        if (callType == 3) {
            return;
        }
        // The argument before the callback is 2 only for a video call whose fee uses the formatted
        // price, and 1 otherwise; e.g. audio with isFormat_price() true still sends 1. messageFee
        // must already be loaded.
        api.prepareCall(callType, targetId, CommonHelper.from, callType == 2 && messageFee.isFormat_price() ? 2 : 1,
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.isStatu()) {
                    // When CommonHelper.from is 1, the viewer's speed dating counters are reset
                    // before the call.
                    if (CommonHelper.from == 1) {
                        IMChatDialogActivity.reportCallStart(IMChatDialogActivity.this);
                    }
                    // A call started from an invite records that invite's uniqueId as used, once.
                    // The flag is cleared first, then the id is appended to the locally stored
                    // JSON list and the fragment redraws its items.
                    if (IMChatDialogActivity.isInvitePending(IMChatDialogActivity.this)
                            && !TextUtils.isEmpty(IMChatDialogActivity.getInviteMessageId(IMChatDialogActivity.this))) {
                        IMChatDialogActivity.setInvitePending(IMChatDialogActivity.this, false);
                        String inviteMessageHaveBeenUsedJson = OtherManager.getInstance(IMChatDialogActivity.getInviteReadContext(IMChatDialogActivity.this))
                                .getInviteMessageHaveBeenUsedJson();
                        List<InviteMessageHaveBeenUsedBean> listFromGson;
                        if (!TextUtils.isEmpty(inviteMessageHaveBeenUsedJson)) {
                            listFromGson = GsonUtils.getListFromGson(inviteMessageHaveBeenUsedJson,
                                    InviteMessageHaveBeenUsedBean.class);
                        } else {
                            listFromGson = null;
                        }
                        if (listFromGson == null) {
                            listFromGson = new ArrayList<>();
                        }
                        listFromGson.add(new InviteMessageHaveBeenUsedBean(IMChatDialogActivity.getInviteMessageId(IMChatDialogActivity.this)));
                        OtherManager.getInstance(IMChatDialogActivity.getInviteWriteContext(IMChatDialogActivity.this))
                                .setInviteMessageHaveBeenUsedJson(GsonUtils.toJson(listFromGson));
                        if (IMChatDialogActivity.getConversationFragment(IMChatDialogActivity.this) != null) {
                            IMChatDialogActivity.getConversationFragment(IMChatDialogActivity.this).notifyDataSetChanged();
                        }
                    }
                    // SingleCallActivity reads this static caption, so it is set before the call
                    // starts.
                    SingleCallActivity.callName = IMChatDialogActivity.getCallNameContext(IMChatDialogActivity.this)
                            .getString(com.jallalor.trimo.R.string.txt_calling);
                    RongCallKit.startSingleCall(IMChatDialogActivity.getCallContext(IMChatDialogActivity.this),
                            IMChatDialogActivity.this.targetId,
                            callType == 2 ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO
                            : RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                }
            }

            @Override
            public void onError(ApiException e) {
                IMChatDialogActivity.showErrorMessage(IMChatDialogActivity.this, e.getDisplayMessage());
            }
        });
    }

    public static List getGiftIds(IMChatDialogActivity activity) {
        return activity.giftIds;
    }

    public static void setChatEnded(IMChatDialogActivity activity, boolean value) {
        activity.chatEnded = value;
    }

    public static void showToastMessage(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }
    public int oppositeUserId;
    public ImageView avatarView;
    public ImageView fullscreenButton;

    public String draftText;
    // 博主是否开启视频通话
    public boolean connectCheckEnabled;                               // 气泡索引
    public String bubbleFilePrefix;

    /**
     * 连续加载气泡背景图片
     */
    private void loadBubbleBackgrounds() {
        // Walks pendingGiftIds one index at a time using bubbleIndex. Each step does one of three
        // things: records a cached file and recurses; records an empty entry for an id of 0 or
        // less and recurses; or starts a download whose success callback advances and re-enters
        // through triggerGiftRefresh. Past the end of the list, the message list is refreshed
        // once.
        if (bubbleIndex < pendingGiftIds.size()) {
            // pendingIndex fixes which slot this pass writes (0 own, 1 peer) for the synchronous
            // branches.
            final int pendingIndex = bubbleIndex;
            int currentId = pendingGiftIds.get(pendingIndex);
            if (currentId > 0) {
                String giftDirectory;
                try {
                    // Files are kept in a "trimoapp" folder under external storage; if building
                    // that path throws, the app folder from SDCardUtil is used instead.
                    giftDirectory = new StringBuffer().append(Environment.getExternalStorageDirectory() + File.separator).append("trimoapp").append(File.separator).toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    giftDirectory = new StringBuffer().append(SDCardUtil.getDirPath(mContext)).append(File.separator).append("trimoapp").append(File.separator).toString();
                }
                File cacheDir = new File(giftDirectory);
                // If the folder cannot be created, this pass records nothing, does not advance and
                // does not refresh the list.
                if (FileUtil.createOrExistsDir(cacheDir)) {
                    // 文件夹存在
                    String sourceUrl = "";
                    String assetColor = "";
                    // Background URL and text colour come from the locally saved prop config for
                    // this id; a missing entry leaves both empty.
                    EmoticonsConfBean.EmoticonsConfListExtBean ext = GsonUtils
                            .getObjectFromGson(SaveJsonUtil.getPropExtById(mContext, currentId),
                                    EmoticonsConfBean.EmoticonsConfListExtBean.class);
                    if (ext != null) {
                        // 气泡背景图路径
                        sourceUrl = ext.getBg_image();
                        // 气泡字体颜色
                        assetColor = ext.getColor();
                    }
                    // Default file name, e.g. prefix "123" and id 7 give "123BubbleBgId7.png";
                    // while the prefix field is null, string concatenation inserts the text
                    // "null".
                    String cacheTag = bubbleFilePrefix + "BubbleBgId" + currentId + ".png";
                    // With no prefix, the name of the file already cached for this slot is reused,
                    // so an earlier download is found. The id is read between the last 'd' (of
                    // "Id") and ".png": with a cached "55BubbleBgId9.png" and current id 7 it
                    // reads 9, so a fresh "<millis>BubbleBgId7.png" name is used instead.
                    if (TextUtils.isEmpty(bubbleFilePrefix)) {
                        try {
                            if (pendingIndex == 0) {
                                String cachedPath = BaseMessageItemProvider.myBubbleFilePath.get(sharedManager.getRongId());
                                if (!TextUtils.isEmpty(cachedPath)) {
                                    cacheTag = cachedPath.substring(cachedPath.lastIndexOf("/") + 1);
                                    if (!TextUtils.isEmpty(cacheTag)
                                            && TypeConversionUtil.stringToInteger(cacheTag.substring(cacheTag.lastIndexOf("d") + 1, cacheTag.indexOf(".png"))) != currentId) {
                                        cacheTag = System.currentTimeMillis() + "BubbleBgId" + currentId + ".png";
                                    }
                                }
                            } else if (pendingIndex == 1) {
                                String cachedPath = BaseMessageItemProvider.targetBubbleFilePath.get(targetId);
                                if (!TextUtils.isEmpty(cachedPath)) {
                                    cacheTag = cachedPath.substring(cachedPath.lastIndexOf("/") + 1);
                                    if (!TextUtils.isEmpty(cacheTag)
                                            && TypeConversionUtil.stringToInteger(cacheTag.substring(cacheTag.lastIndexOf("d") + 1, cacheTag.indexOf(".png"))) != currentId) {
                                        cacheTag = System.currentTimeMillis() + "BubbleBgId" + currentId + ".png";
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // 检查文件是否存在
                    File assetFile = FileUtil.getFileByPath(giftDirectory + cacheTag);
                    // An existing file is recorded in the else branch without any network access.
                    boolean assetExists = FileUtil.isFileExists(assetFile);
                    // A missing file is downloaded only when a URL is known; with no URL, this
                    // pass stops without advancing. The request tag is hashCode() + currentId, an
                    // int sum.
                    if (!assetExists) {
                        // 文件不存在
                        if (!TextUtils.isEmpty(sourceUrl)) {
                            // Captured for the download callback, which stores it as the slot's
                            // text colour.
                            final String textColor = assetColor;
                            ((GetRequest) OkGo.get(sourceUrl).tag(this.hashCode() + currentId))
                                    .execute(new MyFileCallback(giftDirectory, cacheTag) {
                                        @Override
                                        public void downloadProgress(Progress progress) {
                                            super.downloadProgress(progress);
                                        }

                                        @Override
                                        public void onError(Response<File> response) {
                                            super.onError(response);
                                            try {
                                                // A "File exists" failure switches to a fresh
                                                // timestamp prefix and reruns the same index, so the
                                                // next file name differs; other failures end the
                                                // walk.
                                                if (response.getException().getMessage().contains("EEXIST (File exists)")) {
                                                    // 重命名文件名
                                                    IMChatDialogActivity.setPendingContent(IMChatDialogActivity.this,
                                                            String.valueOf(System.currentTimeMillis()));
                                                    IMChatDialogActivity.triggerGiftRefresh(IMChatDialogActivity.this);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(Response<File> response) {
                                            try {
                                                // The slot comes from the current bubbleIndex, not
                                                // pendingIndex; the two are equal unless another
                                                // pass ran in between.
                                                if (IMChatDialogActivity.getRetryCount(IMChatDialogActivity.this) == 0) {
                                                    BaseMessageItemProvider.myBubbleFilePath.put(IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getRongId(), response.body().getAbsolutePath());
                                                    BaseMessageItemProvider.myTextColor.put(IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getRongId(), textColor);
                                                } else if (IMChatDialogActivity.getRetryCount(IMChatDialogActivity.this) == 1) {
                                                    BaseMessageItemProvider.targetBubbleFilePath.put(targetId, response.body().getAbsolutePath());
                                                    BaseMessageItemProvider.targetTextColor.put(targetId, textColor);
                                                }
                                                // Advancing and re-entering here continues the walk
                                                // with the next id.
                                                IMChatDialogActivity.setRetryCount(IMChatDialogActivity.this, IMChatDialogActivity.getRetryCount(IMChatDialogActivity.this) + 1);
                                                IMChatDialogActivity.triggerGiftRefresh(IMChatDialogActivity.this);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                        }
                    } else {
                        try {
                            if (pendingIndex == 0) {
                                BaseMessageItemProvider.myBubbleFilePath.put(sharedManager.getRongId(), assetFile.getAbsolutePath());
                                BaseMessageItemProvider.myTextColor.put(sharedManager.getRongId(), assetColor);
                            } else if (pendingIndex == 1) {
                                BaseMessageItemProvider.targetBubbleFilePath.put(targetId, assetFile.getAbsolutePath());
                                BaseMessageItemProvider.targetTextColor.put(targetId, assetColor);
                            }
                            // Cached file: advance synchronously and continue with the next id.
                            bubbleIndex++;
                            loadBubbleBackgrounds();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else {
                // An id of 0 or less stores empty strings for the slot, so the message list draws
                // no bubble for that side.
                if (pendingIndex == 0) {
                    BaseMessageItemProvider.myBubbleFilePath.put(sharedManager.getRongId(), "");
                    BaseMessageItemProvider.myTextColor.put(sharedManager.getRongId(), "");
                } else if (pendingIndex == 1) {
                    BaseMessageItemProvider.targetBubbleFilePath.put(targetId, "");
                    BaseMessageItemProvider.targetTextColor.put(targetId, "");
                }
                bubbleIndex++;
                loadBubbleBackgrounds();
            }
        } else {
            // Every id handled: one refresh lets the list pick up the new paths and colours.
            if (conversationFragment != null) {
                // 气泡背景图片加载完成，刷新会话列表
                conversationFragment.notifyDataSetChanged();
            }
        }
    }

    public static InfoBean getBloggerInfo(IMChatDialogActivity activity) {
        return activity.bloggerInfo;
    }

    public static void setHdUnlockAllowed(IMChatDialogActivity activity, boolean allowed) {
        activity.hdUnlockAllowed = allowed;
    }

    /**
     * Returns early when a fragment is already added, so a repeat call does not stack fragments;
     * the target id is set before the fragment is placed into rong_content.
     */
    private void initConversationFragment() {
        if (conversationFragment != null && conversationFragment.isAdded()) return;
        conversationFragment = new ConversationFragment();
        conversationFragment.setTargetId(targetId);
        FragmentSafeManager.safeReplaceFragment(this, com.jallalor.trimo.R.id.rong_content, conversationFragment);
    }

    public static InteractiveGift3Dialog getGift3Dialog(IMChatDialogActivity activity) {
        return activity.gift3Dialog;
    }

    public static void setBloggerUserId(IMChatDialogActivity activity, int userId) {
        activity.bloggerUserId = userId;
    }

    /**
     * 非博主且有免费通话标记时先查询通话道具，否则直接发起通话
     */
    private void prepareCall(int callType) {
        // Ignored once the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            // draftText is non-empty only when showChatCostDialog found a positive price for the
            // chosen type. In that case a non-blogger viewer first fetches consumable items, and
            // ConsumableItemsCallback receives this activity and the call type. Otherwise the call
            // starts directly.
            if (sharedManager.getIsBlogger() != 1 && !TextUtils.isEmpty(draftText)) {
                api.fetchConsumableItems(targetId, 2, callType == 2 && messageFee.isFormat_price() ? 2 : 1,
                        new ConsumableItemsCallback(this, callType));
                return;
            }
            startCall(callType);
        }
    }

    public static InteractiveGift4Dialog getGift4Dialog(IMChatDialogActivity activity) {
        return activity.gift4Dialog;
    }

    public static void setMessageFee(IMChatDialogActivity activity, MessageFeeBean bean) {
        activity.messageFee = bean;
    }

    public static Context getPageContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 查询博主的通话连接状态，忙碌时关闭音视频入口
     */
    private void checkBloggerConnectStatus() {
        // Runs only while connectCheckEnabled is true (a blogger peer seen by a non-blogger) and
        // the peer id is positive.
        if (connectCheckEnabled) {
            int userId = bloggerUserId;
            if (userId > 0) {
                api.fetchBloggerConnectStatus(userId, new AppApiRepository.ResultCallback<BaseBean<BloggerConnectStatusBean>>() {
                    @Override
                    public void onSuccess(BaseBean<BloggerConnectStatusBean> result) {
                        if (result.isStatu() && result.getData() != null) {
                            // call_status 1 or 2 marks the peer busy and forces both switches to
                            // 2; otherwise the server's switch values are used.
                            if (result.getData().getCall_status() != 1 && result.getData().getCall_status() != 2) {
                                IMChatDialogActivity.setVideoSwitch(IMChatDialogActivity.this, result.getData().getVideo_switch());
                                IMChatDialogActivity.setAudioSwitch(IMChatDialogActivity.this, result.getData().getAudio_switch());
                            } else {
                                IMChatDialogActivity.setVideoSwitch(IMChatDialogActivity.this, 2);
                                IMChatDialogActivity.setAudioSwitch(IMChatDialogActivity.this, 2);
                            }
                            IMChatDialogActivity.updateCallSwitchViews(IMChatDialogActivity.this);
                        }
                        // Success and error both reschedule through onConnectStatusChecked, so the
                        // check repeats every 10 seconds until the runnable is cancelled.
                        IMChatDialogActivity.onConnectStatusChecked(IMChatDialogActivity.this);
                    }

                    @Override
                    public void onError(ApiException ex) {
                        IMChatDialogActivity.onConnectStatusChecked(IMChatDialogActivity.this);
                    }
                });
            }
        }
    }

    public static int getAccessLevel(IMChatDialogActivity activity) {
        return activity.accessLevel;
    }

    public static void setPersonalInfo(IMChatDialogActivity activity, PersonalInfoBean bean) {
        activity.personalInfo = bean;
    }

    public static Context getChatContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void checkMessageFee(int callType) {
        // A missing profile is fetched first with the same call type. Its success handler returns
        // here through applyLayoutMode for positive types other than 4, and opens the gift dialog
        // for 4.
        if (rongInfo == null) {
            getOppositePartyUserInfo(callType);
            return;
        }
        // Once the profile is known, the fee is fetched once and kept;
        // SingleCallActivity.isDobaVideo mirrors its formatted-price flag. A first video tap thus
        // runs profile → fee → showChatCostDialog(2). A fee error ends the flow silently.
        if (messageFee == null) {
            api.fetchMessageFee(targetId, new AppApiRepository.ResultCallback<BaseBean<MessageFeeBean>>() {
                @Override
                public void onSuccess(BaseBean<MessageFeeBean> result) {
                    if (result.isStatu() && result.getData() != null) {
                        IMChatDialogActivity.setMessageFee(IMChatDialogActivity.this, result.getData());
                        SingleCallActivity.isDobaVideo = IMChatDialogActivity.getMessageFee(IMChatDialogActivity.this)
                                .isFormat_price();
                        IMChatDialogActivity.proceedCall(IMChatDialogActivity.this, callType);
                    }
                }

                @Override
                public void onError(ApiException ex) {
                }
            });
        } else {
            showChatCostDialog(callType);
        }
    }

    public static String getDraftText(IMChatDialogActivity activity) {
        return activity.draftText;
    }

    public static void setChatMode(IMChatDialogActivity activity, int chatMode) {
        activity.chatMode = chatMode;
    }

    public static Context getDialogContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void checkVideoTask(int callType) {
        // If a task marked "task_baby_video" has done_num 0, the call goes through
        // requestPermissionsForMode and sendChargeRequest. Otherwise, including an empty list, it
        // goes through the usual permission request for video (2) or audio.
        api.fetchTaskList(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> result) {
                if (result.isStatu() && result.getData() != null && result.getData().size() > 0) {
                    for (TaskBean task : result.getData()) {
                        if ("task_baby_video".equals(task.getMark()) && task.getDone_num() == 0) {
                            IMChatDialogActivity.showVideoTaskGuide(IMChatDialogActivity.this, callType);
                            return;
                        }
                    }
                }
                if (callType == 2) {
                    IMChatDialogActivity.startVideoCall(IMChatDialogActivity.this);
                } else {
                    IMChatDialogActivity.startAudioCall(IMChatDialogActivity.this);
                }
            }

            @Override
            public void onError(ApiException ex) {
                IMChatDialogActivity.toastTaskError(IMChatDialogActivity.this, ex.getDisplayMessage());
            }
        });
    }

    public static boolean isHdUnlockAllowed(IMChatDialogActivity activity) {
        return activity.hdUnlockAllowed;
    }

    public static void setRongInfo(IMChatDialogActivity activity, RongInfoBean bean) {
        activity.rongInfo = bean;
    }

    public static Context getLocalContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 刷新自己的用户信息并通知其他页面
     */
    private void refreshUserInfo() {
        // Runs on every onResume. On success it saves the viewer's profile, HD unlock time and
        // unlock permission, then posts an event so other screens refresh the avatar status.
        api.fetchMyPersonalInfo(new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> result) {
                if (result.isStatu() && result.getData() != null && result.getData().getInfo() != null) {
                    UserInfoDataUtil.saveUserPersonData(IMChatDialogActivity.getUserDataContext(IMChatDialogActivity.this),
                            result.getData().getInfo());
                    IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this)
                            .saveHdUnlockTime(result.getData().getHd_unlock_time());
                    IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).saveAllowUnlock(result.getData().getAllow_unlock());
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS));
                }
            }

            @Override
            public void onError(ApiException ex) {
            }
        });
    }

    public static boolean isFeePending(IMChatDialogActivity activity) {
        return activity.feePending;
    }

    public static void setChatTitle(IMChatDialogActivity activity, String title) {
        activity.chatTitle = title;
    }

    public static Context getAppContext2(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void fetchOppositeUserId(int callType, String message) {
        // Reached from the video reel dialog before the peer id is known. It stores the peer id in
        // oppositeUserId, then sends the reel notification with the two values it was given (reel
        // position and video path).
        api.getRongUserInfo(targetId, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<RongInfoBean> result) {
                if (result.isStatu() && result.getData() != null && result.getData().getInfo() != null) {
                    IMChatDialogActivity.setOppositeUserId(IMChatDialogActivity.this, result.getData().getInfo().getId());
                    IMChatDialogActivity.continueWithOppositeUser(IMChatDialogActivity.this, callType, message);
                }
            }

            @Override
            public void onError(ApiException ex) {
                IMChatDialogActivity.toastRongInfoError(IMChatDialogActivity.this, ex.getDisplayMessage());
            }
        });
    }

    public static boolean isGiftShowing(IMChatDialogActivity activity) {
        return activity.giftShowing;
    }

    public static void setOppositeUserId(IMChatDialogActivity activity, int userId) {
        activity.oppositeUserId = userId;
    }

    public static Context getBaseContext2(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void loadPersonalInfo(int userId) {
        // Requests the peer profile with mode 2. On success bindProfile rebuilds the header; on
        // failure a toast is shown.
        api.fetchPersonalInfo(String.valueOf(userId), 2, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> result) {
                if (result.isStatu() && result.getData() != null && result.getData().getInfo() != null) {
                    IMChatDialogActivity.setPersonalInfo(IMChatDialogActivity.this, result.getData());
                    IMChatDialogActivity.onPersonalInfoLoaded(IMChatDialogActivity.this);
                }
            }

            @Override
            public void onError(ApiException ex) {
                IMChatDialogActivity.toastPersonalInfoError(IMChatDialogActivity.this, ex.getDisplayMessage());
            }
        });
    }

    public static ImageView getFullscreenButton(IMChatDialogActivity activity) {
        return activity.fullscreenButton;
    }

    public static void setTargetAvatarUrl(IMChatDialogActivity activity, String url) {
        activity.targetAvatarUrl = url;
    }

    public static Context getViewContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 查询当前会话的消息通知状态，并写入本地免打扰列表
     */
    private void syncNotificationStatus() {
        api.fetchNotificationStatus(targetId, new AppApiRepository.ResultCallback<BaseBean<Boolean>>() {
            @Override
            public void onSuccess(BaseBean<Boolean> result) {
                // The local list holds one entry per RongIM id. The stored flag is the inverse of
                // the server value, so true from the server stores disableNotification false.
                if (result.isStatu()) {
                    try {
                        String rongDisablenotificationJson = OtherManager.getInstance(IMChatDialogActivity.getSettingsReadContext(IMChatDialogActivity.this))
                                .getRongDisablenotificationJson();
                        List listFromGson;
                        if (!TextUtils.isEmpty(rongDisablenotificationJson)) {
                            listFromGson = GsonUtils.getListFromGson(rongDisablenotificationJson,
                                    RongDisableNotificationBean.class);
                        } else {
                            listFromGson = null;
                        }
                        if (listFromGson == null) {
                            listFromGson = new ArrayList<>();
                        }
                        RongDisableNotificationBean matched = null;
                        for (Object item : listFromGson) {
                            RongDisableNotificationBean notificationBean = (RongDisableNotificationBean) item;
                            if (notificationBean.getRongid().equals(targetId)) {
                                matched = notificationBean;
                                break;
                            }
                        }
                        // A matching entry is updated in place, a missing one is appended, and the
                        // whole list is then written back.
                        if (matched != null) {
                            matched.setDisableNotification(!result.getData().booleanValue());
                        } else {
                            // 列表中没有当前会话时新增一条
                            RongDisableNotificationBean notificationBean = new RongDisableNotificationBean();
                            notificationBean.setRongid(targetId);
                            notificationBean.setDisableNotification(!result.getData().booleanValue());
                            listFromGson.add(notificationBean);
                        }
                        OtherManager.getInstance(IMChatDialogActivity.getSettingsWriteContext(IMChatDialogActivity.this))
                                .setRongDisablenotificationJson(GsonUtils.toJson(listFromGson));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ApiException ex) {
                IMChatDialogActivity.toastNotificationError(IMChatDialogActivity.this, ex.getDisplayMessage());
            }
        });
    }

    public static ImageView getAvatarView(IMChatDialogActivity activity) {
        return activity.avatarView;
    }

    public static void setVideoSwitch(IMChatDialogActivity activity, int videoSwitch) {
        activity.videoSwitch = videoSwitch;
    }
    /**
     * Created lazily by scheduleReportTimer and set to null in onDestroy.
     */
    public Handler handler;
    public String targetName;
    /**
     * Bound to iv_goddess_contest. It opens the goddess game list and is shown only under the
     * rules of event 170 and the profile load.
     */
    public ImageView favoriteButton;
    /**
     * Bound to iv_weizhen_small2; getChatIcon and getEmojiButton both return it.
     */
    public ImageView emojiButton;
    /**
     * Bound to iv_icon; IntimacyHelper uses it as the intimacy icon.
     */
    public ImageView backIcon;
    /**
     * Blogger level text in the inflated header, set by bindProfile.
     */
    public TextView bloggerLevelView;

    public static Context contextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static ImageView getCloseButton(IMChatDialogActivity activity) {
        return activity.closeButton;
    }

    /**
     * Reapplies both call button images from videoSwitch and busyState.
     */
    public static void updateCallSwitchViews(IMChatDialogActivity activity) {
        activity.updateMediaIcons();
    }

    public static ImageView getBackIcon(IMChatDialogActivity activity) {
        return activity.backIcon;
    }

    /**
     * Entry point for a non-blogger call: starts the profile and fee lookup chain.
     */
    public static void startUserCall(IMChatDialogActivity activity, int value) {
        activity.checkMessageFee(value);
    }

    public static void showToastFor(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    /**
     * Returns emojiButton, which setNewbieType2 receives as its third view.
     */
    public static ImageView getChatIcon(IMChatDialogActivity activity) {
        return activity.emojiButton;
    }

    /**
     * Sends the video reel notification through sendGiftNotification.
     */
    public static void continueWithOppositeUser(IMChatDialogActivity activity, int value, String text) {
        activity.sendGiftNotification(value, text);
    }

    public static void showTip(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    public static ImageView getEmojiButton(IMChatDialogActivity activity) {
        return activity.emojiButton;
    }

    /**
     * Forwards the rating dialog's values to submitServiceComment in the same order.
     */
    public static void triggerPropSend(IMChatDialogActivity activity, String first, String second, int firstValue, int secondValue) {
        activity.submitServiceComment(first, second, firstValue, secondValue);
    }

    public static ImageView getFavoriteButton(IMChatDialogActivity activity) {
        return activity.favoriteButton;
    }

    /**
     * Runs checkCanComment; passing null as action makes a refusal silent.
     */
    public static void triggerGiftSend(IMChatDialogActivity activity, int value, ConversationActivity.RatingCallback action, String text) {
        activity.checkCanComment(value, action, text);
    }

    public static Context getCacheContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * Returns auditingIcon, the status icon loaded next to avatarImage.
     */
    public static ImageView getCallIcon(IMChatDialogActivity activity) {
        return activity.auditingIcon;
    }

    public static void callLoadData(IMChatDialogActivity activity) {
        activity.refreshUserInfo();
    }

    public static Context getCallContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * Returns callIcon, the second view given to setNewbieType2.
     */
    public static ImageView getVideoIcon(IMChatDialogActivity activity) {
        return activity.callIcon;
    }

    /**
     * Static entry to startCall; it skips every fee and balance check.
     */
    public static void startCall(IMChatDialogActivity activity, int type) {
        activity.startCall(type);
    }

    public static Context getCallNameContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static ImageView getMoreButton(IMChatDialogActivity activity) {
        return activity.moreButton;
    }

    /**
     * Re-entry point for the bubble download callbacks; continues the walk at the current
     * bubbleIndex.
     */
    public static void triggerGiftRefresh(IMChatDialogActivity activity) {
        activity.loadBubbleBackgrounds();
    }

    public static void toastMessage(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    public static LinearLayout getAudioVideoLayout(IMChatDialogActivity activity) {
        return activity.audioVideoLayout;
    }

    /**
     * Sends an InviteToRechargeMessage with the given type.
     */
    public static void callHandleRecharge(IMChatDialogActivity activity, int value) {
        activity.sendRechargeInvite(value);
    }

    public static Context getChatContext2(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void initAnimators() {
        // distanceView rises by 80dp (240px at density 3) while fading in from alpha 0 to 1, both
        // over 1000ms, and is set GONE when the set ends.
        fadeAnimator = ObjectAnimator.ofFloat(distanceView, "translationY", 0f, -DensityUtil.dp2px(mContext, 80.0F));
        alphaAnimator = ObjectAnimator.ofFloat(distanceView, "alpha", 0f, 1f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeAnimator, alphaAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                CommonHelper.setViewVisibility(getDistanceView(IMChatDialogActivity.this), View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.setDuration(1000);
    }

    /**
     * Requires conversationFragment and a loaded personalInfo; each call inflates a fresh header,
     * adds it to the fragment and then fills it.
     */
    private void bindProfile() {
        initConversationHeader();
        GlideImageLoad.loadAvatar(mContext, headerAvatar, auditingIcon2,personalInfo.getInfo().getAvatar(), personalInfo.getInfo().getAvatar_status());
        String area = personalInfo.getInfo().getCountry();
        bloggerLevelView.setText(SaveJsonUtil.getAnchorLevelName(mContext, personalInfo.getInfo().getBloggerscore(), area));
        // Builds the info line. With a birthday it is "<age><annum>  <birthday text>", followed by
        // "  <city>" when a city exists; with only a city the text starts with two spaces, e.g. "
        // Lyon".
        String sex = "";
        if (!TextUtils.isEmpty(personalInfo.getInfo().getBirthday())) {
            sex += DateUtil.getAgeByBirthday(personalInfo.getInfo().getBirthday());
            sex += getString(R.string.annum);
            sex += "  ";
            sex += DateUtil.getTime2Tower2(mContext,personalInfo.getInfo().getBirthday());
        }
        if (!TextUtils.isEmpty(personalInfo.getInfo().getCity())) {
            sex += "  ";
            sex += personalInfo.getInfo().getCity();
        }
        infoText.setText(sex);
        if (personalInfo.getPhotos() != null && personalInfo.getPhotos().getPhoto1() != null && !personalInfo.getPhotos().getPhoto1().isEmpty()) {
            CommonHelper.setViewVisibility(photoList, View.VISIBLE);
            photos = personalInfo.getPhotos().getPhoto1();
            // The second photo list is appended only for a fan viewer when that list is non-empty.
            if (personalInfo.isIsfans() && personalInfo.getPhotos().getPhoto2() != null && !personalInfo.getPhotos().getPhoto2().isEmpty()){
                photos.addAll(personalInfo.getPhotos().getPhoto2());
            }
            // More than four photos shows the first four plus the "more" tile, e.g. 6 photos → 4
            // shown and ll_more visible; four or fewer shows all of them and hides the tile.
            if (photos.size() > 4) {
                displayPhotos = photos.subList(0, 4);
                CommonHelper.setViewVisibility(moreLayout, View.VISIBLE);
            }else {
                displayPhotos = photos;
                CommonHelper.setViewVisibility(moreLayout, View.GONE);
            }
            setupPhotoList();
        }else{
            // With no first photo list, both the strip and the "more" tile are hidden, even if a
            // second list exists.
            CommonHelper.setViewVisibility(photoList, View.GONE);
            CommonHelper.setViewVisibility(moreLayout, View.GONE);
        }
    }

    private void syncRongUserInfo(SharedManager sharedManager) {
        // Puts the viewer's own name, icon and icon status into the RongIM user cache; an empty
        // nickname falls back to the account name. Any exception, such as Uri.parse receiving a
        // null icon URL, is caught.
        try {
            String targetName = sharedManager.getUserNickName();
            targetName = TextUtils.isEmpty(targetName) ? sharedManager.getUser_Account() : targetName;
            UserInfo info = new UserInfo(sharedManager.getRongId(), targetName, Uri.parse(sharedManager.getUser_Icon()));
            info.setExtra(sharedManager.getUserIconStatus() + "");
            RongImManager.getInstance().refreshUserInfoCache2(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPhotoList() {
        // Horizontal strip over displayPhotos; each call creates a new adapter.
        photoList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter(this, mContext, R.layout.layout_conversation_header_photo_item, displayPhotos);
        photoList.setAdapter(photoAdapter);
    }

    private void sendRechargeInvite(int rechargeType) {
        // The payload is {"type": rechargeType}; events 227 and 223 send 1 and 0. The send result
        // is not acted on.
        JSONObject jSONObject = new JSONObject();
        try {
            String targetName = SharedManager.getInstance(mContext).getUserNickName();
            UserInfo info = new UserInfo(SharedManager.getInstance(mContext).getRongId(), TextUtils.isEmpty(targetName) ? SharedManager.getInstance(mContext).getUser_Account() : targetName, Uri.parse(SharedManager.getInstance(mContext).getUser_Icon()));
            jSONObject.put("type", rechargeType);
            MessageContent content = new InviteToRechargeMessage(jSONObject.toString().getBytes("utf-8"));
            content.setUserInfo(info);
            Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {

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

    private void sendInteractiveGift(int position) {
        // position indexes the locally saved emoticon config; if there is no entry, nothing
        // happens.
        final EmoticonsConfBean.EmoticonsConfListBean gift = SaveJsonUtil.getEmoticonsConfListBean(mContext, position);
        if (gift != null) {
            int price = SaveJsonUtil.getPropDiamondById(mContext, gift.getId());
            // Only gifts the viewer owns none of (cnt <= 0) are checked against the balance; e.g.
            // price 500 with 300 diamonds opens the recharge dialog with type 0.
            if (gift.getCnt() <= 0 && price > sharedManager.getDiamond()) {
                MineRechargeGemDialogActivity.start(mContext, 0, (long) price, sharedManager.getDiamond());
                return;
            }
            new SendInteractiveGiftDialog(mContext).setContent(gift, UserInfoDataUtil.getUserName(bloggerInfo.getNickname(), bloggerInfo.getNote_name())).setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                @Override
                public void onSendClick() {
                    // Passes the peer's id as the third argument and packageId as the fourth;
                    // sendGift forwards them as receiver_id and as the send count.
                    sendInteractiveGiftRequest(IMChatDialogActivity.this, gift.getId(), SaveJsonUtil.getPropNameByBean(gift), getUserInfo2(IMChatDialogActivity.this).getId(), gift.getPackageId()); // 发送请求
                }
            }).showDimBehindDisable();
        }
    }

    /**
     * Reached through startConsumableCall. It checks the balance for the chosen prop, asks the
     * server to attach the prop to the call, then stores the call parameters in
     * SingleCallActivity's static fields and starts the call.
     */
    private void sendPropUse(final int type, final int pkgid, final int propid, boolean isKeybag, long uti) {
        if (isFinishing() || isDestroyed()){
            return;
        }
        // Per-unit prices are copied from messageFee only while one of them is still 0. The
        // formatted-price video price is ten times videodiamond, e.g. 30 → 300.
        if (messageFee.isFormat_price()) {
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

        // For prop 1001 the balance must cover one unit: audio is checked against mVoicediamond,
        // video against the formatted or plain video price. A shortfall opens the recharge dialog
        // (type 4 for audio, 3 for video) and stops.
        if (propid == 1001) {
            if (type == 1) {
                if (SingleCallActivity.mVoicediamond > sharedManager.getDiamond()) {
                    MineRechargeGemDialogActivity.start(mContext, 4, SingleCallActivity.mVoicediamond, sharedManager.getDiamond());
                    return;
                }
            } else {
                if (type == 2) {
                    if (messageFee.isFormat_price()) {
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
            }

        } else {
            // Other props need a balance check only for a formatted-price video call using a
            // keybag item with uti 0.
            if (messageFee.isFormat_price() && isKeybag && uti == 0 && type == 2) {
                if (SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
                    MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
                    return;
                }
            }
        }

        // The argument before the callback is 2 for a formatted-price video call and 1 otherwise.
        api.setChatProp2(pkgid, propid, targetId, type, type == 2 && messageFee.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {

                // Only code 0 continues; any other code does nothing.
                if (result.getCode() == 0) {
                    SingleCallActivity.mPackageid = pkgid;
                    SingleCallActivity.mPropid = propid;
                    // For prop 1001 the call length is the whole units the balance buys, times 60;
                    // e.g. 250 diamonds at 60 per unit gives 250 / 60 = 4, so 240. Video uses the
                    // formatted price when SingleCallActivity.isDobaProp is set.
                    if (propid == 1001) {
                        if (type == 2) {
                            if (SingleCallActivity.isDobaProp) {
                                SingleCallActivity.mUsetime = getSharedManager(IMChatDialogActivity.this).getDiamond() / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mDobaVideodiamond)) * 60L;
                            } else {
                                SingleCallActivity.mUsetime = getSharedManager(IMChatDialogActivity.this).getDiamond() / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mVideodiamond)) * 60L;
                            }
                        } else {
                            SingleCallActivity.mUsetime = getSharedManager(IMChatDialogActivity.this).getDiamond() / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mVoicediamond)) * 60L;
                        }
                    } else {
                        // Other props take their duration from the prop config, except keybag
                        // items, which keep the current mUsetime.
                        if (isKeybag == false) {
                            SingleCallActivity.mUsetime = SaveJsonUtil.getPropUsetimeById(getTipContext(IMChatDialogActivity.this), propid);
                        }
                    }

                    // The last static is set here, right before startCall hands off to
                    // SingleCallActivity.
                    SingleCallActivity.mType = type;
                    startCall(IMChatDialogActivity.this, type);
                }


            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());

            }
        });

    }

    /**
     * price carries the receiver's id into the "receiver_id" field, and count is the number sent
     * to the server.
     */
    private void sendGift(int selectedId, String name, int price, int count) {
        api.sendGift3(selectedId, targetId, count, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                // Only on success: toast the server message, deduct the gift in gift3Dialog and
                // close it, then announce the gift in the chat.
                if (result.isStatu()) {
                    WKToast.show(result.getMsg());
                    if (getGift3Dialog(IMChatDialogActivity.this) != null) {
                        getGift3Dialog(IMChatDialogActivity.this).deductSelectedGift();
                        getGift3Dialog(IMChatDialogActivity.this).dismiss();
                    }

                    JSONObject jSONObject = new JSONObject();
                    try {
                        String userName = getSharedManager(IMChatDialogActivity.this).getUserNickName();
                        if (TextUtils.isEmpty(userName)) {
                            userName = getSharedManager(IMChatDialogActivity.this).getUser_Account();
                        }
                        UserInfo userInfo = new UserInfo(getSharedManager(IMChatDialogActivity.this).getRongId(), userName, Uri.parse(getSharedManager(IMChatDialogActivity.this).getUser_Icon()));
                        jSONObject.put("giftId", String.valueOf(selectedId));
                        jSONObject.put("name", name);
                        jSONObject.put("sender", userName);
                        jSONObject.put("receiver", getTargetId(IMChatDialogActivity.this));
                        jSONObject.put("receiver_id", String.valueOf(price));
                        // The GiftMessage is built from this JSON, so getGiftId below reads back
                        // the selectedId just written.
                        MessageContent messageContent = new GiftMessage(jSONObject.toString().getBytes("utf-8"));
                        messageContent.setUserInfo(userInfo);
                        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);
                        RongImManager.getInstance().sendMediaMessage(message, getString(R.string.txt_new_gift_message), getString(R.string.txt_new_gift_message));
                        // The sender also sees its own gift: the id is queued, and playback starts
                        // if no animation is running.
                        getGiftIds(IMChatDialogActivity.this).add(TypeConversionUtil.stringToInteger(((GiftMessage) messageContent).getGiftId()));
                        if (!isFinished(IMChatDialogActivity.this)) {
                            showGif((Integer) getGiftIds(IMChatDialogActivity.this).get(0));
                        }
                        // REPORT_SEND_GIFT carries the sent content to other subscribers.
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REPORT_SEND_GIFT, messageContent));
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
     * Does nothing unless giftShowing is true, since only then is a poll scheduled. Removes the
     * pending poll and clears the field so the next schedule starts fresh.
     */
    private void cancelPendingRunnable() {
        if (!giftShowing) {
            return;
        }
        if (delayedRunnable != null) {
            if (handler != null) {
                handler.removeCallbacks(delayedRunnable);
            }
            delayedRunnable = null;
        }
    }

    /**
     * Called through setTipLevel with the peer's bubble id on every profile load. Only after a
     * full grant does it reset bubbleIndex, set the list to [own bubble id, peer bubble id] and
     * start loadBubbleBackgrounds; a partial grant loads nothing.
     */
    private void requestPermissionsAndPick(int finalPosition) {
        XXPermissions.with(this).permission(Manifest.permission.READ_MEDIA_IMAGES).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                super.onGranted(permissions, all);
                if (all) {
                    setRetryCount(IMChatDialogActivity.this, 0);
                    getPendingGiftIds(IMChatDialogActivity.this).clear();
                    getPendingGiftIds(IMChatDialogActivity.this).add(getSharedManager(IMChatDialogActivity.this).getUserBubbleId());
                    getPendingGiftIds(IMChatDialogActivity.this).add(finalPosition);
                    triggerGiftRefresh(IMChatDialogActivity.this);
                }

            }
        });
    }
    public LinearLayout llChatInputRoot;
    public ShapeableImageView icon;
    public LinearLayout llUnLockRoot;
    public Handler typingHanlder;

    public static LinearLayout accessChatInputRoot(IMChatDialogActivity activity) {
        return activity.llChatInputRoot;
    }

    /**
     * Shows the call invite confirmation for the current accessLevel.
     */
    public static void accessShowGuide(IMChatDialogActivity activity) {
        activity.showInviteDialog();
    }

    /**
     * 请求通话权限
     */
    private void sendChargeRequest(int type) {
        // Asks the server for call rights with package -1 and prop 0. Code 0 starts the call
        // through startCall, other codes do nothing, and errors show a toast.
        api.setChatProp2(-1, 0, targetId, type, type == 2 && messageFee.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.getCode() == 0) {
                    IMChatDialogActivity.accessTriggerGiftPanel(IMChatDialogActivity.this, type);
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    public static LinearLayout accessUnLockRoot(IMChatDialogActivity activity) {
        return activity.llUnLockRoot;
    }

    public static void accessTriggerGiftPanel(IMChatDialogActivity activity, int type) {
        activity.startCall(type);
    }

    /**
     * 设置敏感信息拦截和对方输入状态监听
     */
    private void setupMessageListeners() {
        // The block listener only logs. The typing listener reacts only to this chat's type and
        // target, and forwards codes to typingHandler; its targetId parameter shadows the field,
        // hence IMChatDialogActivity.this.targetId.
        RongIMClient.getInstance().setMessageBlockListener(new IRongCoreListener.MessageBlockListener() {
            @Override
            public void onMessageBlock(BlockedMessageInfo info) {
                L.e("ConversationActivityTag", "拦截敏感信息");
            }
        });
        RongImManager.getInstance().setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                                              Collection<TypingStatus> typingStatusInfo) {
                try {
                    if (type.equals(IMChatDialogActivity.accessConversationType(IMChatDialogActivity.this))
                            && targetId.equals(IMChatDialogActivity.this.targetId)) {
                        // Only the first status is read: a text typing type sends 1, voice sends 2
                        // and anything else sends 3. An empty collection also sends 3 to restore
                        // the title.
                        if (typingStatusInfo.size() > 0) {
                            Iterator<TypingStatus> it = typingStatusInfo.iterator();
                            if (it != null) {
                                TypingStatus status = it.next();
                                if (status != null) {
                                    String objectName = status.getTypingContentType();
                                    // Content types are compared with the MessageTag values of
                                    // TextMessage and VoiceMessage.
                                    MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                                    MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                                    if (objectName.equals(textTag.value())) {
                                        if (IMChatDialogActivity.getTypingHandler(IMChatDialogActivity.this) != null) {
                                            IMChatDialogActivity.getTypingHandler(IMChatDialogActivity.this).sendEmptyMessage(1);
                                        }
                                    } else if (objectName.equals(voiceTag.value())) {
                                        if (IMChatDialogActivity.getTypingHandler(IMChatDialogActivity.this) != null) {
                                            IMChatDialogActivity.getTypingHandler(IMChatDialogActivity.this).sendEmptyMessage(2);
                                        }
                                    } else {
                                        if (IMChatDialogActivity.getTypingHandler(IMChatDialogActivity.this) != null) {
                                            IMChatDialogActivity.getTypingHandler(IMChatDialogActivity.this).sendEmptyMessage(3);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (IMChatDialogActivity.getTypingHandler(IMChatDialogActivity.this) != null) {
                                IMChatDialogActivity.getTypingHandler(IMChatDialogActivity.this).sendEmptyMessage(3);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addOnReceiveMessageListener() {
        // Blogger viewers only; onPause removes the listener under the same condition.
        if (sharedManager.getIsBlogger() == 1) {
            IMCenter.getInstance().addOnReceiveMessageListener(messageListener);
        }
    }

    public static Conversation.ConversationType accessConversationType(IMChatDialogActivity activity) {
        return activity.conversationType;
    }

    public static void updateMessageStatus(IMChatDialogActivity activity, int code, String message) {
        activity.fetchOppositeUserId(code, message);
    }

    public static Context getChatFirstContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 切换媒体方式，设置图片
     */
    private void updateMediaIcons() {
        // 0 shows the enabled video icon and any other value the disabled one; busyState picks the
        // voice icon by the same rule.
        if (videoSwitch == 0) {
            moreButton.setImageResource(R.mipmap.icon_video);
        } else {
            moreButton.setImageResource(R.mipmap.icon_video_disable);
        }
        if (busyState == 0) {
            closeButton.setImageResource(R.mipmap.icon_voice5);
        } else {
            closeButton.setImageResource(R.mipmap.icon_voice5_disable);
        }
    }

    public static Handler getTypingHandler(IMChatDialogActivity activity) {
        return activity.typingHandler;
    }

    /**
     * Writes busyState directly, like setBusyState and setAudioSwitch.
     */
    public static void accessRefreshCallState(IMChatDialogActivity activity, int state) {
        activity.busyState = state;
    }

    public static Context getGiftCheckContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 清空当前用户的速配次数和禁用时间
     */
    private void resetSpeedDatingConf() {
        // Only the first entry for the current viewer is reset (frequency 0, forbid time 0) and
        // the list saved; with no matching entry, nothing is written.
        String userSpeedDatingConfJson = OtherManager.getInstance(mContext).getUserSpeedDatingConfJson();
        List listFromGson;
        if (!TextUtils.isEmpty(userSpeedDatingConfJson)) {
            listFromGson = GsonUtils.getListFromGson(userSpeedDatingConfJson, SpeedDatingConfBean.class);
        } else {
            listFromGson = null;
        }
        if (listFromGson != null && listFromGson.size() > 0) {
            for (Object item : listFromGson) {
                SpeedDatingConfBean bean = (SpeedDatingConfBean) item;
                if (bean.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())) {
                    bean.setSpeedDatingFrequency(0);
                    bean.setForbidTime(0L);
                    OtherManager.getInstance(mContext).setUserSpeedDatingConfJson(GsonUtils.toJson(listFromGson));
                    return;
                }
            }
        }
    }

    public static int getBloggerUserId(IMChatDialogActivity activity) {
        return activity.bloggerUserId;
    }

    public static void hideGifAnimation(IMChatDialogActivity activity) {
        activity.hidGif();
    }

    public static Context getGiftDialogContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 引导页（guide9），关闭后显示输入栏第二步引导
     */
    private void showNewbieGuide9(Rect rect) {
        if (rect == null) {
            return;
        }
        // Grows the target rect by 2px on each side for the circular highlight and the click area,
        // e.g. (100,200,140,240) → (98,198,142,242).
        Rect clickRect = new Rect(rect.left - 2, rect.top - 2, rect.right + 2, rect.bottom + 2);
        NewbieGuide.with(this).setLabel("guide9").alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        // Closing this guide shows the input panel's second step, if the panel
                        // exists.
                        if (IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this) != null
                                && IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this).getRongExtension() != null
                                && IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this).getRongExtension().getInputPanel() != null) {
                            IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this).getRongExtension().getInputPanel().showStep2();
                        }
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false)
                        .addHighLight(new RectF(clickRect), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.layout_newer_guide10, R.id.view_click)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout llGuide10 = view.findViewById(R.id.ll_guide10);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llGuide10.getLayoutParams();
                                // Places the text block |top − 129dp| from the top, e.g. top
                                // 1000px at density 3: |1000 − 387| = 613px.
                                params.topMargin = Math.abs(Math.abs(clickRect.top)
                                        - DensityUtil.dp2px(IMChatDialogActivity.guide10ContextOf(IMChatDialogActivity.this), 129.0F));

                                View bottomViewClick = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) bottomViewClick.getLayoutParams();
                                param2.width = Math.abs(clickRect.right - clickRect.left);
                                param2.height = Math.abs(clickRect.bottom - clickRect.top);

                                LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) ((ImageView) view.findViewById(R.id.iv_2)).getLayoutParams();
                                // Puts the arrow at the target's horizontal centre minus 24dp,
                                // e.g. left 98 and width 44 at density 3: 22 + 98 − 72 = 48px.
                                param3.leftMargin = Math.abs(clickRect.right - clickRect.left) / 2 + clickRect.left
                                        - DensityUtil.dp2px(IMChatDialogActivity.guide10ArrowContextOf(IMChatDialogActivity.this), 24.0F);
                            }
                        }))
                .show();
    }

    public static MessageFeeBean getMessageFee(IMChatDialogActivity activity) {
        return activity.messageFee;
    }

    public static void accessRefreshUserInfo(IMChatDialogActivity activity) {
        activity.refreshUserInfo();
    }

    public static void accessShowToast(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    /**
     * 引导页（guide10），关闭后显示输入栏第三步引导，再按对方在线与通话状态显示下一个引导
     */
    private void showNewbieGuide10(Rect rect) {
        if (rect == null) {
            return;
        }
        // Same 2px growth as guide9; this highlight is a rounded rectangle with a 5dp radius.
        Rect clickRect = new Rect(rect.left - 2, rect.top - 2, rect.right + 2, rect.bottom + 2);
        NewbieGuide.with(this).setLabel("guide10").alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        if (IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this) != null
                                && IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this).getRongExtension() != null
                                && IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this).getRongExtension().getInputPanel() != null) {
                            // Closing shows input step 3, then chooses the next guide from the
                            // peer state.
                            IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this).getRongExtension().getInputPanel().showStep3();
                        }

                        // The next guide needs the peer profile; without it the chain stops here.
                        // Online 1 with call_status 0 gets guide11 on the video button, and
                        // anything else gets guide12 on the same rect.
                        if (IMChatDialogActivity.getRongInfo(IMChatDialogActivity.this) != null
                                && IMChatDialogActivity.getRongInfo(IMChatDialogActivity.this).getInfo() != null) {
                            Rect rect = new Rect();
                            IMChatDialogActivity.accessMoreIcon2(IMChatDialogActivity.this).getGlobalVisibleRect(rect);
                            if (IMChatDialogActivity.getRongInfo(IMChatDialogActivity.this).getInfo().getOnline() == 1
                                    && IMChatDialogActivity.getRongInfo(IMChatDialogActivity.this).getInfo().getCall_status() == 0) {
                                IMChatDialogActivity.accessShowCallGuide(IMChatDialogActivity.this, rect);
                            } else {
                                IMChatDialogActivity.accessShowIdleGuide(IMChatDialogActivity.this, rect);
                            }
                        }
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false)
                        .addHighLight(new RectF(clickRect), HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(mContext, 5.0F))
                        .setLayoutRes(R.layout.layout_newer_guide11, R.id.view_click)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout llGuide11 = view.findViewById(R.id.ll_guide11);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llGuide11.getLayoutParams();
                                params.topMargin = Math.abs(Math.abs(clickRect.top)
                                        - DensityUtil.dp2px(IMChatDialogActivity.guide11ContextOf(IMChatDialogActivity.this), 129.0F));
                                View bottomViewClick = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) bottomViewClick.getLayoutParams();
                                param2.width = Math.abs(clickRect.right - clickRect.left);
                                param2.height = Math.abs(clickRect.bottom - clickRect.top);
                            }
                        }))
                .show();
    }

    public static int accessGuideStep(IMChatDialogActivity activity) {
        return activity.guideStep;
    }

    public static void accessUpdateGuideStep(IMChatDialogActivity activity, int step) {
        activity.guideStep = step;
    }

    public static Context getHostContext2(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 引导页（guide11），点击高亮区域发起通话，可取消
     */
    private void showNewbieGuide11(Rect rect) {
        if (rect == null) {
            return;
        }
        // Grows the rect by 10px on each side.
        final Rect clickRect = new Rect(rect.left - 10, rect.top - 10, rect.right + 10, rect.bottom + 10);
        NewbieGuide.with(this).setLabel("guide11").alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false)
                        .addHighLight(new RectF(clickRect), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.layout_newer_guide12)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout llGuide12 = view.findViewById(R.id.ll_guide12);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llGuide12.getLayoutParams();
                                params.topMargin = clickRect.top;
                                View bottomViewClick = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) bottomViewClick.getLayoutParams();
                                param2.width = Math.abs(clickRect.right - clickRect.left);
                                param2.height = Math.abs(clickRect.bottom - clickRect.top);

                                // Tapping the highlight removes the guide and starts the video
                                // charge flow through requestPermissionsForMode(2); Cancel only
                                // removes the guide.
                                bottomViewClick.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (controller != null) {
                                            controller.remove();
                                        }
                                        IMChatDialogActivity.accessPrepareCallFlow(IMChatDialogActivity.this, 2);
                                    }
                                });

                                TextView cancel = view.findViewById(R.id.tv_cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (controller != null) {
                                            controller.remove();
                                        }
                                    }
                                });
                            }
                        }))
                .show();
    }

    public static RongInfoBean getRongInfo(IMChatDialogActivity activity) {
        return activity.rongInfo;
    }

    public static void stopPlayer(IMChatDialogActivity activity) {
        activity.releasePlayer();
    }

    public static Context getInviteReadContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 引导页（guide12）
     */
    private void showNewbieGuide12(Rect rect) {
        if (rect == null) {
            return;
        }
        // Layout only; this guide starts no action.
        final Rect clickRect = new Rect(rect.left - 10, rect.top - 10, rect.right + 10, rect.bottom + 10);
        NewbieGuide.with(this).setLabel("guide12").alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance().addHighLight(new RectF(clickRect), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.layout_newer_guide13, R.id.view_click)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout llGuide13 = view.findViewById(R.id.ll_guide13);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llGuide13.getLayoutParams();
                                params.topMargin = clickRect.top;
                                View bottomViewClick = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) bottomViewClick.getLayoutParams();
                                param2.width = Math.abs(clickRect.right - clickRect.left);
                                param2.height = Math.abs(clickRect.bottom - clickRect.top);
                            }
                        }))
                .show();
    }

    /**
     * True while a gift animation view is on screen: showGif sets it and hidGif clears it. Callers
     * start showGif only when it is false.
     */
    public boolean finished;

    public int giftCount;

    /**
     * chatType 0 refreshes the whole header, 4 opens the interactive gift dialog, and any other
     * positive type continues a call flow through checkMessageFee. Every type refreshes the shared
     * peer state, the bubble load and the intimacy views.
     */
    private void getOppositePartyUserInfo(int chatType) {
        // A full refresh resets the InputPanel statics before the request; a successful response
        // sets them again.
        if (chatType == 0) {
            InputPanel.familiar = 0;
            InputPanel.intimacy = 0;
        }
        // Returns at once while a request is pending or before api exists.
        if (chatEnded || api == null) {
            return;
        }
        chatEnded = true;
        api.getRongUserInfo(targetId, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<RongInfoBean> pinsBeanBaseBean) {
                // Clears the in-flight flag before the status checks, so a refused or empty
                // response still allows a retry.
                setChatEnded(IMChatDialogActivity.this, false);
                if (!pinsBeanBaseBean.isStatu() || pinsBeanBaseBean.getData() == null || pinsBeanBaseBean.getData().getInfo() == null) {
                    return;
                }
                // The follow state goes into followStatus through setPageIndex.
                setPageIndex(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getFollow());
                setRongInfo(IMChatDialogActivity.this, pinsBeanBaseBean.getData());
                setInfoBean(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo());
                if (pinsBeanBaseBean.getData().getComment_types() != null) {
                    getCommentTypes(IMChatDialogActivity.this).clear();
                    getCommentTypes(IMChatDialogActivity.this).addAll(pinsBeanBaseBean.getData().getComment_types());
                }
                InputPanel.familiar = getRongInfo(IMChatDialogActivity.this).getFamiliar();
                InputPanel.intimacy = getRongInfo(IMChatDialogActivity.this).getIntimacy();
                // Every successful load requests storage permission again and reloads the chat
                // bubble backgrounds for both sides.
                setTipLevel(IMChatDialogActivity.this, getUserInfo2(IMChatDialogActivity.this).getBubble_id());
                if (chatType == 4) {
                    showGiftDialog(IMChatDialogActivity.this);
                } else if (chatType > 0) {
                    applyLayoutMode(IMChatDialogActivity.this, chatType);
                } else {
                    // bloggerInfo was just set, so the blogger countdown can start here.
                    forwardRefreshCountdown(IMChatDialogActivity.this);
                    // chatMode becomes the peer's numeric id.
                    setInfoId(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getId());
                    if (getChatMode(IMChatDialogActivity.this) > 0 && getConversationFragment(IMChatDialogActivity.this) != null) {
                        getConversationFragment(IMChatDialogActivity.this).setUserId(getChatMode(IMChatDialogActivity.this));
                    }

                    // favoriteButton is visible only when CommonService.sceneFlag is set and its
                    // non-empty cachedIds contains the peer id.
                    if (CommonService.sceneFlag && CommonService.cachedIds != null && !CommonService.cachedIds.isEmpty()) {
                        if (CommonService.cachedIds.contains(getChatMode(IMChatDialogActivity.this))) {
                            CommonHelper.setViewVisibility(getShareIcon(IMChatDialogActivity.this), View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(getShareIcon(IMChatDialogActivity.this), View.GONE);
                        }
                    } else {
                        CommonHelper.setViewVisibility(getShareIcon(IMChatDialogActivity.this), View.GONE);
                    }
                    // Stores the RongIM id in chatTitle, the nickname in targetAvatarUrl and the
                    // avatar URL in coverUrl; the UserInfo below is built from those three fields.
                    setTargetName(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getRongyunid());
                    setTargetAvatarUrl(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getNickname());
                    setNickName(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getAvatar());
                    UserInfo otherUserInfo = new UserInfo(getChatTitle(IMChatDialogActivity.this), getDefaultTitle(IMChatDialogActivity.this), Uri.parse(getNickName(IMChatDialogActivity.this)));
                    otherUserInfo.setExtra(pinsBeanBaseBean.getData().getInfo().getAvatar_status() + "");
                    RongImManager.getInstance().refreshUserInfoCache2(otherUserInfo);
                    // Default header: call buttons visible, service badge hidden. A customer
                    // service peer swaps the two and stops the countdown.
                    CommonHelper.setViewVisibility(getRootLayout2(IMChatDialogActivity.this), View.VISIBLE);

                    CommonHelper.setViewVisibility(getGiftContainer(IMChatDialogActivity.this), View.GONE);
                    if (isAudioEnabled(IMChatDialogActivity.this)) {
                        CommonHelper.setViewVisibility(getRootLayout2(IMChatDialogActivity.this), View.GONE);
                        CommonHelper.setViewVisibility(getGiftContainer(IMChatDialogActivity.this), View.VISIBLE);
                        clearInputState(IMChatDialogActivity.this);
                    }
                    DressUpUtils.showAvatarFrame(getCloseIcon(IMChatDialogActivity.this), pinsBeanBaseBean.getData().getInfo().getAvatar_frame_id());
                    GlideImageLoad.loadAvatar(getDialogContext(IMChatDialogActivity.this), getHeaderAvatar(IMChatDialogActivity.this), getCallIcon(IMChatDialogActivity.this), getNickName(IMChatDialogActivity.this), pinsBeanBaseBean.getData().getInfo().getAvatar_status());
                    // Avatar status and frame are stored per target in BaseMessageItemProvider's
                    // static maps before the list redraws.
                    if (getConversationFragment(IMChatDialogActivity.this) != null) {
                        BaseMessageItemProvider.avatar_status.put(targetId, pinsBeanBaseBean.getData().getInfo().getAvatar_status());
                        BaseMessageItemProvider.avatar_frame_id.put(targetId, pinsBeanBaseBean.getData().getInfo().getAvatar_frame_id());
                        getConversationFragment(IMChatDialogActivity.this).notifyDataSetChanged();
                    }
                    UserInfoDataUtil.setUserName(getVipLevelView(IMChatDialogActivity.this), getUserInfo2(IMChatDialogActivity.this).getNickname(), getUserInfo2(IMChatDialogActivity.this).getNote_name());

                    // Pins may be absent; both pin flags are then passed as false.
                    if (getUserInfo2(IMChatDialogActivity.this).getPins() != null) {
                        UserInfoDataUtil.setNewbieType2(getCallIcon2(IMChatDialogActivity.this), getVideoIcon(IMChatDialogActivity.this), getChatIcon(IMChatDialogActivity.this), getUserInfo2(IMChatDialogActivity.this).getNewbie_type(), getUserInfo2(IMChatDialogActivity.this).getPins().isGold_pin_prop_id(), getUserInfo2(IMChatDialogActivity.this).getPins().isGreen_pin_prop_id());
                    } else {
                        UserInfoDataUtil.setNewbieType2(getCallIcon2(IMChatDialogActivity.this), getVideoIcon(IMChatDialogActivity.this), getChatIcon(IMChatDialogActivity.this), getUserInfo2(IMChatDialogActivity.this).getNewbie_type(), false, false);
                    }

                    String country = pinsBeanBaseBean.getData().getInfo().getCountry();
                    getSubtitleView(IMChatDialogActivity.this).setText("Lv" + SaveJsonUtil.getUserLevel(getDialogContext2(IMChatDialogActivity.this), pinsBeanBaseBean.getData().getInfo().getVipscore(), country));
                    //设置用户状态
                    UserInfoDataUtil.setUserOnlineStatus(pinsBeanBaseBean.getData().getInfo().getOnline(), pinsBeanBaseBean.getData().getInfo().getCall_status(), pinsBeanBaseBean.getData().getInfo().getIsblogger(), pinsBeanBaseBean.getData().getInfo().getIssleep(),
                            pinsBeanBaseBean.getData().getInfo().getOffline_time(), getTitleView(IMChatDialogActivity.this), getAgeView(IMChatDialogActivity.this));
                    // Non-blogger viewer with a blogger peer: bloggerUserId takes the peer id, the
                    // video button shows and the voice button follows the HideAudio setting. The
                    // switches follow call_status, and the connect poll and first-chat report
                    // start.
                    if (getSharedManager(IMChatDialogActivity.this).getIsBlogger() != 1 && pinsBeanBaseBean.getData().getInfo().getIsblogger() == 1) {
                        updateStateIndicator(IMChatDialogActivity.this, getChatMode(IMChatDialogActivity.this));
                        CommonHelper.setViewVisibility(getMoreIcon2(IMChatDialogActivity.this), View.VISIBLE);
                        if (OtherManager.getInstance(getCacheContext(IMChatDialogActivity.this)).getHideAudio() == 1) {
                            CommonHelper.setViewVisibility(getGiftIcon(IMChatDialogActivity.this), View.GONE);
                        } else {
                            CommonHelper.setViewVisibility(getGiftIcon(IMChatDialogActivity.this), View.VISIBLE);
                        }
                        if (pinsBeanBaseBean.getData().getInfo().getCall_status() == 1 || pinsBeanBaseBean.getData().getInfo().getCall_status() == 2) {
                            setVideoSwitch(IMChatDialogActivity.this, 2);
                            setBusyState(IMChatDialogActivity.this, 2);
                        } else {
                            setVideoSwitch(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getVideo_switch());
                            setBusyState(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getAudio_switch());
                        }
                        refreshPanelState(IMChatDialogActivity.this);

                        // Sets giftShowing and connectCheckEnabled to true here.
                        setGiftShowing(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getIsblogger() == 1);
                        setBloggerUserId(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getId());
                        triggerRefresh(IMChatDialogActivity.this);
                        triggerDetailUpdate(IMChatDialogActivity.this);
                    } else {
                        CommonHelper.setViewVisibility(getMoreIcon2(IMChatDialogActivity.this), View.GONE);
                        CommonHelper.setViewVisibility(getGiftIcon(IMChatDialogActivity.this), View.GONE);
                    }
                    // In the customer service case both call buttons stay hidden, whoever the peer
                    // is.
                    if (isHdUnlockAllowed(IMChatDialogActivity.this)) {
                        CommonHelper.setViewVisibility(getMoreIcon2(IMChatDialogActivity.this), View.GONE);
                        CommonHelper.setViewVisibility(getGiftIcon(IMChatDialogActivity.this), View.GONE);
                    }
                    if (getConversationFragment(IMChatDialogActivity.this) != null && getConversationFragment(IMChatDialogActivity.this).getRongExtension() != null && getConversationFragment(IMChatDialogActivity.this).getRongExtension().getInputPanel() != null) {
                        InputPanel inputPanel = getConversationFragment(IMChatDialogActivity.this).getRongExtension().getInputPanel();
                        // targetId is passed twice, once directly and once through getTargetId.
                        inputPanel.showView(isHdUnlockAllowed(IMChatDialogActivity.this), pinsBeanBaseBean.getData().getInfo().getIsblogger(), getChatMode(IMChatDialogActivity.this), targetId, getTargetId(IMChatDialogActivity.this), pinsBeanBaseBean.getData().getInfo().getBlack_type(),
                                pinsBeanBaseBean.getData().getInfo().getFree_chat_num());
                    }
                    // A blogger viewer is told when the peer's identity is 2.
                    if (getSharedManager(IMChatDialogActivity.this).getIsBlogger() == 1 && pinsBeanBaseBean.getData().getInfo().getIdentity() == 2) {
                        showToastForChat(IMChatDialogActivity.this, getString(R.string.the_other_party_is_the_official_operating_account));
                    }
                    // Non-blogger viewers see rootLayout fade in over 500ms and hide after 3
                    // seconds. The hide is posted on typingHandler, which onDestroy clears.
                    if (getSharedManager(IMChatDialogActivity.this).getIsBlogger() != 1) {
                        CommonHelper.setViewVisibility(getRootLayout(IMChatDialogActivity.this), View.VISIBLE);
                        getRootLayout(IMChatDialogActivity.this).startAnimation(AnimationHelper.getShowAnimation(500L));
                        getTypingHandler(IMChatDialogActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommonHelper.setViewVisibility(getRootLayout(IMChatDialogActivity.this), View.GONE);
                                getRootLayout(IMChatDialogActivity.this).startAnimation(AnimationHelper.getHideAnimation());
                            }
                        }, 3000L);
                    }
                }
                // In the customer service case the comment permission is checked silently (null
                // callback), with chatMode as the user id.
                if (isHdUnlockAllowed(IMChatDialogActivity.this)) {
                    triggerGiftSend(IMChatDialogActivity.this, getChatMode(IMChatDialogActivity.this), null, "");
                }
                // Runs for every chatType after a valid response.
                int intimacyLevel = getRongInfo(IMChatDialogActivity.this).getIntimacy_level();
                IntimacyHelper.bindIntimateLevel(getPageContext2(IMChatDialogActivity.this), getBackIcon(IMChatDialogActivity.this), getIntimacyTagView(IMChatDialogActivity.this), getIntimacyLevelView(IMChatDialogActivity.this), getIntimacyTextView(IMChatDialogActivity.this), intimacyLevel);
                int saveUserVipLevel = getSharedManager(IMChatDialogActivity.this).getSaveUserVipLevel();
                // risk_type is stored in guideStep, and the fragment receives it together with
                // followStatus and the viewer's VIP level.
                setLastCallType(IMChatDialogActivity.this, getRongInfo(IMChatDialogActivity.this).getRisk_type());
                if (getConversationFragment(IMChatDialogActivity.this) != null) {
                    getConversationFragment(IMChatDialogActivity.this).setFollow(getPageIndex(IMChatDialogActivity.this), saveUserVipLevel, getGuideStep(IMChatDialogActivity.this));
                    getConversationFragment(IMChatDialogActivity.this).setRiskType(getMainContext(IMChatDialogActivity.this), isAudioEnabled(IMChatDialogActivity.this), getGuideStep(IMChatDialogActivity.this));
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failure clears the in-flight flag so a later call can retry.
                setChatEnded(IMChatDialogActivity.this, false);
                showNoticeToast(IMChatDialogActivity.this, e.getDisplayMessage());
            }
        });

    }

    public static String getChatTitle(IMChatDialogActivity activity) {
        return activity.chatTitle;
    }

    /**
     * Same target as the static sendInteractiveGift: the two ints reach sendGift as receiver_id
     * and count.
     */
    public static void sendInteractiveGiftRequest(IMChatDialogActivity activity, int firstValue, String text, int secondValue, int thirdValue) {
        activity.sendGift(firstValue, text, secondValue, thirdValue);
    }

    private void showChatCostDialog(final int chatType) {
        // Plain per-unit prices are copied to SingleCallActivity before any dialog shows.
        SingleCallActivity.mVideodiamond = messageFee.getVideodiamond();
        SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
        // draftText is rebuilt on every call; prepareCall reads it afterwards to decide whether to
        // query consumables.
        draftText = "";
        // A price text is made only when the chosen type has a positive price: type 0 uses
        // chatdiamond, 1 voicediamond and 2 videodiamond, each formatted by
        // Util.formatMoneyNotUnit; e.g. type 1 with voicediamond 60 formats "60" into
        // s_xiegan_min.
        if (chatType == 0 && messageFee.getChatdiamond() > 0) {
            draftText = getString(R.string.s_xiegan_tiao, Util.formatMoneyNotUnit(String.valueOf(messageFee.getChatdiamond())));
        } else if (chatType == 1 && messageFee.getVoicediamond() > 0) {
            draftText = getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(messageFee.getVoicediamond())));
        } else if (chatType == 2 && messageFee.getVideodiamond() > 0) {
            draftText = getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(messageFee.getVideodiamond())));
        }
        if (!TextUtils.isEmpty(draftText)) {
            // The cost dialog gets the peer id from personalInfo, or 0 when it is not loaded.
            int callUserId = 0;
            if (personalInfo != null && personalInfo.getInfo() != null) {
                callUserId = personalInfo.getInfo().getId();
            }
            // A formatted-price video replaces the text with ten times the price over 10, e.g.
            // videodiamond 30 → "300/10", and uses DobaChatBottomDialog.
            if (messageFee.isFormat_price() && chatType == 2) {
                SingleCallActivity.mDobaVideodiamond = messageFee.getVideodiamond() * 10;
                draftText = SingleCallActivity.mDobaVideodiamond + "/10";
                new DobaChatBottomDialog(mContext, draftText).setFeeInfo(chatType, messageFee, callUserId).setListener(new DobaChatBottomDialog.OnDobaChatClickListener() {
                    @Override
                    public void onChatClick() {
                        // Confirming any type other than 0 continues to prepareCall.
                        if (chatType != 0) {
                            triggerHeaderUpdate(IMChatDialogActivity.this, chatType);
                        }
                    }
                }).show();
            } else {
                new ChatBottomDialog(mContext, UserInfoDataUtil.getUserName(bloggerInfo.getNickname(), bloggerInfo.getNote_name()), draftText).setFeeInfo(chatType, messageFee, callUserId)
                        .setListener(new ChatBottomDialog.OnChatClickListener() {
                            @Override
                            public void onChatClick() {
                                if (chatType != 0) {
                                    triggerHeaderUpdate(IMChatDialogActivity.this, chatType);
                                }
                            }
                        }).show();
            }
        } else if (chatType != 0) {
            // A free call skips the dialog; a free type 0 does nothing.
            prepareCall(chatType);
        }
    }

    /**
     * Ends the current animation: clears finished, detaches giftView when its parent is a
     * FrameLayout, and removes the queue head. The head is removed even when no view was attached,
     * e.g. for a gift with no URL.
     */
    private void hidGif() {
        try {
            finished = false;
            if (giftView != null) {
                if (giftView.getParent() != null && giftView.getParent() instanceof FrameLayout) {
                    bannerFrame.removeView(giftView);
                    CommonHelper.setViewVisibility(giftView, View.GONE);
                    giftView = null;
                }
            }
            if (giftIds.size() > 0) {
                giftIds.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public ImageView iconImage;

    /**
     * Set by invite event 152 so the click handlers skip the switch checks; cleared by manual
     * button taps and after an accepted invite call.
     */
    public boolean hasInvite;
    /**
     * Set once the countdown report succeeds; startBloggerCountdown does not start again
     * afterwards.
     */
    public boolean countdownStarted;
    /**
     * Peer's video switch: 0 enabled, 1 shows the "video disabled" toast, and other values show
     * the "busy" toast. It is forced to 2 while the peer is in a call.
     */
    public int videoSwitch;

    public static SelectSendVideoReelDialog getSendVideoReelDialog(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.sendVideoReelDialog;
    }

    /**
     * Public entry to sendPropUse with arguments (type, package id, prop id, keybag flag, uti).
     */
    public static void startConsumableCall(IMChatDialogActivity imChatDialogActivity, int first, int second, int third, boolean flag, long time) {
        imChatDialogActivity.sendPropUse(first, second, third, flag, time);
    }

    public static Context getRongContext(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.mContext;
    }

    /**
     * Opens InteractiveGift4Dialog so the viewer can ask the peer for a gift. It needs saved
     * emoticon config and a non-null rongInfo, which event 218 checks.
     */
    private void showGiftDialog() {

        if(!TextUtils.isEmpty(OtherManager.getInstance(mContext).getSaveEmoticonsConf())){
            gift4Dialog=new InteractiveGift4Dialog(mContext,false,1,8);
            gift4Dialog.setCoordinates(rongInfo.getIntimacy(),rongInfo.getFamiliar());
            gift4Dialog.setListener(new InteractiveGift4Dialog.OnGiftActionListener() {
                @Override
                public void onChatClickListener() {

                    gift4Dialog.dismiss();

                }


                @Override
                public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean giftList) {
                    // The customer service case cannot request gifts.
                    if(isHdUnlockAllowed(IMChatDialogActivity.this)){
                        showToast(getString(R.string.peer_unavailable));
                    }else{
                        SendInteractiveGiftDialog sendInteractiveGiftDialog=new SendInteractiveGiftDialog(getDialogContext(IMChatDialogActivity.this),getDialogContext2(IMChatDialogActivity.this).getString(R.string.are_you_sure_the_following_items_are_the_gifts_you_want_to_receive));
                        sendInteractiveGiftDialog.setContent(giftList, UserInfoDataUtil.getUserName(getUserInfo2(IMChatDialogActivity.this).getNickname(), getUserInfo2(IMChatDialogActivity.this).getNote_name()));
                        sendInteractiveGiftDialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                            @Override
                            public void onSendClick() {
                                JSONObject jsonObject=new JSONObject();
                                try{
                                    String userNicName=getSharedManager(IMChatDialogActivity.this).getUserNickName();
                                    if(TextUtils.isEmpty(userNicName)){
                                        userNicName=getSharedManager(IMChatDialogActivity.this).getUser_Account();
                                    }
                                    UserInfo userInfo =new UserInfo(getSharedManager(IMChatDialogActivity.this).getRongId(),
                                            userNicName,Uri.parse(getSharedManager(IMChatDialogActivity.this).getUser_Icon()));

                                    // The InvitationGiftMessage payload is just {"gift_id": id}.
                                    jsonObject.put("gift_id",giftList.getId());

                                    MessageContent messageContent=
                                            new InvitationGiftMessage(jsonObject.toString().getBytes("utf-8"));
                                    messageContent.setUserInfo(userInfo);

                                    Message giftMessage =
                                            Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);


                                    RongIM.getInstance().sendMessage(giftMessage, null, null,
                                            new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {

                                                }

                                                @Override
                                                public void onSuccess(Message message) {

                                                    // Both dialogs close only after the message is sent;
                                                    // a send error leaves them open.
                                                    sendInteractiveGiftDialog.dismiss();
                                                    gift4Dialog.dismiss();

                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                }
                                            });

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });


                        sendInteractiveGiftDialog.showDimBehindDisable();

                    }
                }
            });
            gift4Dialog.show(getSupportFragmentManager(),"");
        }

    }

    /**
     * Builds a muted, auto-playing ExoPlayer for url on video. The data source chain is built once
     * and reused: HTTP → DefaultDataSource → CacheDataSource over the app cache, where
     * FLAG_IGNORE_CACHE_ON_ERROR makes cache errors fall back to the network.
     */
    @SuppressLint ("UnsafeOptInUsageError")
    private void initializePlayer(String url,PlayerView video) {
        if(mediaCache==null){
            mediaCache = BaseApplication.getInstance().getCache();
        }

        if(httpDataSourceFactory==null){
            httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        }
        if(dataSourceFactory==null){
            dataSourceFactory = new DefaultDataSource.Factory(this, httpDataSourceFactory);
        }
        if(cacheDataSourceFactory==null){
            cacheDataSourceFactory= new CacheDataSource.Factory()
                    .setCache(mediaCache)
                    .setUpstreamDataSourceFactory(dataSourceFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        MediaItem mediaItem = MediaItem.fromUri(url);
        if(mediaSourceFactory==null){
            mediaSourceFactory= new ProgressiveMediaSource.Factory(cacheDataSourceFactory);
        }
        ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);
        // A new player is built on each call and stored in exoPlayer.
        exoPlayer = new ExoPlayer.Builder(mContext).build();
        video.setPlayer(exoPlayer);
        video.setUseController(false);

        exoPlayer.setVolume(0f);
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);

        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged( int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                switch (playbackState){
                    // At the end of playback the current gift is removed; the next queued one
                    // plays, or the player is released when the queue is empty.
                    case Player.STATE_ENDED:

                        hideGifAnimation(IMChatDialogActivity.this);
                        if(getGiftIds(IMChatDialogActivity.this).size()>0){
                            showGif((Integer) getGiftIds(IMChatDialogActivity.this).get(0));
                        }else{
                            stopPlayer(IMChatDialogActivity.this);
                        }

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



        video.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    public static SharedManager getSharedManager(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.sharedManager;
    }

    /**
     * Continues a call flow after the profile load by calling checkMessageFee.
     */
    public static void applyLayoutMode(IMChatDialogActivity imChatDialogActivity, int type) {
        imChatDialogActivity.checkMessageFee(type);
    }

    public static void showToastFromActivity(IMChatDialogActivity imChatDialogActivity, String string) {
        imChatDialogActivity.showToast(string);
    }


    /** 展示邀请用户发起视频或语音*/
    private void showInviteDialog(){
        // accessLevel 2 shows the video invite text; anything else shows the audio one.
        CommonDialog commonDialog=new CommonDialog(mContext);
        commonDialog.setTitle(getString(R.string.prompt_description))
                .setContent((accessLevel==2?getString(R.string.txt_invite_video):getString(R.string.txt_invite_audio)))
                .setNoTxt(getString(R.string.lib_quit))
                .setYesTxt(getString(R.string.lib_ok))
                .setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onYesClick() {
                        JSONObject jsonObject=new JSONObject();
                        try{
                            String userNicName=getSharedManager(IMChatDialogActivity.this).getUserNickName();
                            if(TextUtils.isEmpty(userNicName)){
                                userNicName=getSharedManager(IMChatDialogActivity.this).getUser_Account();
                            }
                            UserInfo userInfo =new UserInfo(getSharedManager(IMChatDialogActivity.this).getRongId(),
                                    userNicName,Uri.parse(getSharedManager(IMChatDialogActivity.this).getUser_Icon()));

                            String uniqueId="";
                            long currentTimeMs=System.currentTimeMillis();
                            try{
                                // uniqueId joins the current millis, a 16-character GUID and
                                // targetId; if the GUID call throws, it is millis plus targetId.
                                uniqueId=currentTimeMs+WKStringUtil.getGUID(16)+targetId;

                            }catch (Exception e){
                                uniqueId=currentTimeMs+targetId;
                            }
                            // Payload: uniqueId, inviteType (accessLevel) and currentTimeMs.
                            jsonObject.put("uniqueId",uniqueId);
                            jsonObject.put("inviteType",getAccessLevel(IMChatDialogActivity.this));
                            jsonObject.put("currentTimeMs",currentTimeMs);
                            MessageContent messageContent=
                                    new InviteMessage(jsonObject.toString().getBytes("utf-8"));
                            messageContent.setUserInfo(userInfo);

                            Message inviteMessage =
                                    Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);

                            RongImManager.getInstance().sendMediaMessage(inviteMessage,getString(R.string.txt_new_invite_message),getString(R.string.txt_new_invite_message));

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNoClick() {

                    }
                }).show();
    }

    /**
     * Starts the 10-second blogger countdown when its conditions hold.
     */
    public static void forwardRefreshCountdown(IMChatDialogActivity imChatDialogActivity) {
        imChatDialogActivity.startBloggerCountdown();
    }

    /**
     * Creates a new reel picker each time.
     */
    private void showSendVideoReelDialog(){
        if (sendVideoReelDialog!=null){
            sendVideoReelDialog=null;
        }
        sendVideoReelDialog=new SelectSendVideoReelDialog(mContext).setOnReelSelectListener(new SelectSendVideoReelDialog.OnReelSelectListener() {
            @Override
            public void onReelSelected(int position, String videoPath) {

                CommonDialog commonDialog=new CommonDialog(getActivityContext2(IMChatDialogActivity.this));
                commonDialog.setTitle(getString(R.string.prompt_description)).setContent(getString(R.string.txt_send_video_rell_tip))
                        .setNoTxt(getString(R.string.cancel))
                        .setYesTxt(getString(R.string.confirm))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // With the peer id known (chatMode > 0) the reel is sent at once;
                                // otherwise the peer id is fetched first. Either way the reel
                                // position is sent as the gift id and the video path as its name.
                                if(getChatMode(IMChatDialogActivity.this)>0){
                                    triggerPropSelect(IMChatDialogActivity.this,position,videoPath);
                                }else{
                                    updateMessageStatus(IMChatDialogActivity.this,position,videoPath);
                                }
                            }

                            @Override
                            public void onNoClick() {

                            }
                        }).showDimBehindDisable();

            }
        });
        sendVideoReelDialog.show();

    }

    public static StrokeTextView getLevelValueStrokeText(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.levelValueStrokeText;
    }

    /**
     * Stops the countdown view; countdownStarted is not touched.
     */
    public static void clearInputState(IMChatDialogActivity imChatDialogActivity) {
        imChatDialogActivity.stopCountdown();
    }

    public static Context getDialogContext2(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.mContext;
    }

    /** Starts a 10 second countdown when a regular user chats with a blogger */
    private void startBloggerCountdown(){
        // Needs a non-blogger viewer, a blogger peer, the countdown view and no earlier successful
        // report. A pause before the 10 seconds end stops the countdown, and the next resume
        // starts it again from 10 seconds.
        SharedManager manager=sharedManager;
        if(manager!=null&&manager.getIsBlogger()!=1){
            InfoBean bean=bloggerInfo;
            if(bean!=null&&bean.getIsblogger()==1&&countdownView!=null&&!countdownStarted){
                L.e("ConversationActivityTag","\u5f00\u59cb\u5012\u8ba1\u65f6");
                stopCountdown();
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView view) {
                        // Ignored once the activity is finishing; otherwise the end is reported to
                        // the server.
                        try{
                            if(IMChatDialogActivity.this.isFinishing()||IMChatDialogActivity.this.isDestroyed()){
                                return;
                            }
                            onCountdownFinished(IMChatDialogActivity.this);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                countdownView.start(10000L);
            }
        }
    }

    public static StrokeTextView getLevelStrokeText(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.levelStrokeText;
    }

    /**
     * Shows guide12 at the given rect.
     */
    public static void accessShowIdleGuide(IMChatDialogActivity imChatDialogActivity, Rect rect) {
        imChatDialogActivity.showNewbieGuide12(rect);
    }

    public static Context getInviteWriteContext(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.mContext;
    }

    /** Shows a one-time tip to new users on their first video/voice click, otherwise starts the call */
    private void handleVideoCallClick(){
        // Runs only once the peer profile is loaded.
        if(bloggerInfo!=null){
            // The stored value is a comma-separated list of viewer ids that have seen the tip.
            // handleCallClick shares it, so the first tap on either call button uses up the tip.
            // E.g. with "12,40" stored, viewer "40" skips the tip, and viewer "7" stores "12,40,7"
            // and sees it.
            String newRegisterUserClickVideoVoiceUserid=OtherManager.getInstance(mContext).getNewRegisterUserClickVideoVoiceUserid();
            boolean showTip;
            if(!TextUtils.isEmpty(newRegisterUserClickVideoVoiceUserid)){
                String[] userIds=newRegisterUserClickVideoVoiceUserid.split(",");
                ArrayList<String> userIdList;
                try{
                    userIdList=new ArrayList<>(Arrays.asList(userIds));
                }catch (Exception e){
                    e.printStackTrace();
                    userIdList=null;
                }
                if(userIdList!=null&&userIdList.contains(sharedManager.getUser_Id())){
                    showTip=false;
                }else{
                    newRegisterUserClickVideoVoiceUserid=newRegisterUserClickVideoVoiceUserid+","+sharedManager.getUser_Id();
                    showTip=true;
                }
            }else{
                newRegisterUserClickVideoVoiceUserid=sharedManager.getUser_Id();
                showTip=true;
            }
            // The tap that shows the tip ends there; no call starts on it.
            if(showTip){
                OtherManager.getInstance(mContext).setNewRegisterUserClickVideoVoiceUserid(newRegisterUserClickVideoVoiceUserid);
                new NewUserClickVideoVoiceTipDialog(mContext)
                        .setTitle(bloggerInfo.getBlogger_identity()==2?getString(R.string.txt_small_brother):getString(R.string.txt_wenxin_small_tip))
                        .setContent(bloggerInfo.getBlogger_identity()==2?getString(R.string.txt_qianyue_blogger_video_voice_tip):getString(R.string.txt_ziyou_blogger_video_voice_tip))
                        .setOkClickListener(new NewUserClickVideoVoiceTipDialog.OkClickListener() {
                            @Override
                            public void onOkClick() {

                            }
                        }).show();
            }else{
                // An invite from the peer skips the switch checks.
                if(!hasInvite){
                    if(videoSwitch!=0){
                        if(videoSwitch==1){
                            WKToast.showCommonToast(this,getString(R.string.txt_blogger_video_disable));
                            return;
                        }
                        WKToast.showCommonToast(this,getString(R.string.txt_blogger_busy_disable));
                        return;
                    }
                }
                // A blacklisted peer returns silently.
                if(UserInfoDataUtil.isBlack(bloggerInfo.getBlack_type())){
                    return;
                }
                // Guided peers go through the video task check instead of the direct permission
                // request.
                if(bloggerInfo.getIs_guide()==1){
                    checkVideoTask(2);
                    return;
                }
                requestCallPermissions();
            }
        }
    }

    public static String getChatTargetName(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.chatTargetName;
    }

    /**
     * Shows guide11 at the given rect.
     */
    public static void accessShowCallGuide(IMChatDialogActivity imChatDialogActivity, Rect rect) {
        imChatDialogActivity.showNewbieGuide11(rect);
    }

    /**
     * After a full grant, a non-blogger goes through the fee lookup (checkMessageFee) and a
     * blogger starts the call directly.
     */
    private void requestCallPermissions(){
        XXPermissions.with(this).permission(Manifest.permission.CAMERA).permission(Manifest.permission.RECORD_AUDIO)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if(all){
                            if(getSharedManager(IMChatDialogActivity.this).getIsBlogger()!=1){
                                startUserCall(IMChatDialogActivity.this,2);
                            }else{
                                startBloggerCall(IMChatDialogActivity.this,2);
                            }
                        }
                    }
                });
    }

    public static TextView getLevelNameText(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.levelNameText;
    }

    /**
     * Permission step of the charge flow used by guide11 and the video task check.
     */
    public static void accessPrepareCallFlow(IMChatDialogActivity imChatDialogActivity, int type) {
        imChatDialogActivity.requestPermissionsForMode(type);
    }
    /**
     * The "more" tile in the header; like the avatar, it opens the peer's homepage.
     */
    public LinearLayout moreLayout;
    public int messageCount;
    /**
     * Header avatar inflated by initConversationHeader; a tap opens the peer's homepage.
     */
    public ShapeableImageView headerAvatar;
    public boolean init;

    /**
     * Audio counterpart of handleVideoCallClick, using busyState and call type 1.
     */
    private void handleCallClick() {
        if (bloggerInfo != null) {
            String clickedUserIds = OtherManager.getInstance(mContext)
                    .getNewRegisterUserClickVideoVoiceUserid();
            // 新注册用户首次点击音视频时先弹出提示
            boolean showTip;
            if (!TextUtils.isEmpty(clickedUserIds)) {
                String[] ids = clickedUserIds.split(",");
                ArrayList<String> list;
                try {
                    list = new ArrayList<>(Arrays.asList(ids));
                } catch (Exception e) {
                    e.printStackTrace();
                    list = null;
                }
                if (list != null && list.contains(sharedManager.getUser_Id())) {
                    showTip = false;
                } else {
                    String prefix = clickedUserIds + ",";
                    clickedUserIds = prefix + sharedManager.getUser_Id();
                    showTip = true;
                }
            } else {
                clickedUserIds = sharedManager.getUser_Id();
                showTip = true;
            }
            if (showTip) {
                OtherManager.getInstance(mContext)
                        .setNewRegisterUserClickVideoVoiceUserid(clickedUserIds);
                new NewUserClickVideoVoiceTipDialog(mContext)
                        .setTitle(bloggerInfo.getBlogger_identity() == 2
                                ? getString(R.string.txt_small_brother)
                                : getString(R.string.txt_wenxin_small_tip))
                        .setContent(bloggerInfo.getBlogger_identity() == 2
                                ? getString(R.string.txt_qianyue_blogger_video_voice_tip)
                                : getString(R.string.txt_ziyou_blogger_video_voice_tip))
                        .setOkClickListener(new NewUserClickVideoVoiceTipDialog.OkClickListener() {
                            @Override
                            public void onOkClick() {}
                        }).show();
            } else {
                // busyState 1 shows the "audio disabled" toast, and any other non-zero value shows
                // the "busy" toast.
                if (!hasInvite) {
                    int state = busyState;
                    if (state != 0) {
                        if (state == 1) {
                            WKToast.showCommonToast(this, getString(R.string.txt_blogger_audio_disable));
                            return;
                        }
                        WKToast.showCommonToast(this, getString(R.string.txt_blogger_busy_disable));
                        return;
                    }
                }
                if (UserInfoDataUtil.isBlack(bloggerInfo.getBlack_type())) {
                    return;
                }
                if (bloggerInfo.getIs_guide() == 1) {
                    checkVideoTask(1);
                    return;
                }
                requestAudioPermissionAndCall();
            }
        }
    }

    public static TextView getLevelText(IMChatDialogActivity activity) {
        return activity.levelText;
    }

    /**
     * Unlike the private showGiftDialog(), this opens InteractiveGift3Dialog.
     */
    public static void showGiftDialog(IMChatDialogActivity activity) {
        activity.showInteractiveGift3Dialog();
    }

    private void requestAudioPermissionAndCall() {
        XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            if (IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getIsBlogger() != 1) {
                                IMChatDialogActivity.startUserCall(IMChatDialogActivity.this, 1);
                            } else {
                                IMChatDialogActivity.startBloggerCall(IMChatDialogActivity.this, 1);
                            }
                        }
                    }
                });
    }

    /**
     * The video view stays hidden, as showGif left it GONE, until the first frame renders.
     * Completion ends the current gift and plays the next one; an error ends it without starting
     * the next, so the queue waits for the next showGif call.
     */
    private void playMP4Gift(String url, RGBAVideoView videoView) {
        videoView.setVideoUrl(url, new RGBAVideoView.OnResultCallBack() {
            @Override
            public void onCompletion() {
                IMChatDialogActivity.onGiftAnimationEnd(IMChatDialogActivity.this);
                // 队列中还有礼物时继续播放下一个
                if (IMChatDialogActivity.getGiftQueue(IMChatDialogActivity.this).size() > 0) {
                    IMChatDialogActivity activity = IMChatDialogActivity.this;
                    activity.showGif((Integer) IMChatDialogActivity.getGiftQueue(activity).get(0));
                }
            }

            @Override
            public void onError() {
                IMChatDialogActivity.onGiftAnimationEnd(IMChatDialogActivity.this);
            }

            @Override
            public void onRenderStart() {
                CommonHelper.setViewVisibility(videoView, View.VISIBLE);
            }
        });
    }

    public static TextView getNameView(IMChatDialogActivity activity) {
        return activity.nameView;
    }

    /**
     * Reschedules the next 10-second connect-status check.
     */
    public static void onConnectStatusChecked(IMChatDialogActivity activity) {
        activity.scheduleReportTimer();
    }

    /**
     * Stops only when bloggerInfo is set, matching startBloggerCountdown's precondition.
     */
    private void stopCountdown() {
        CountdownView view = countdownView;
        if (view != null && bloggerInfo != null) {
            view.stop();
        }
    }

    public static TextView getDistanceView(IMChatDialogActivity activity) {
        return activity.distanceView;
    }

    /**
     * Runs one connect-status check.
     */
    public static void refreshInputState(IMChatDialogActivity activity) {
        activity.checkBloggerConnectStatus();
    }

    /**
     * Reports the peer's id once the countdown ends. Only success sets countdownStarted, so after
     * a failure the next resume counts again.
     */
    private void reportCountdownFinished() {
        AppApiRepository presenter = api;
        if (presenter != null) {
            InfoBean info = bloggerInfo;
            if (info != null) {
                presenter.addUserRecognize(info.getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> response) {
                        if (response.isStatu()) {
                            L.e("ConversationActivityTag", "倒计时结束，上报成功");
                            IMChatDialogActivity.this.countdownStarted = true;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
            }
        }
    }

    /**
     * A second call does nothing because the field is null after the first release.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    private void removeOnReceiveMessageListener() {
        if (sharedManager.getIsBlogger() == 1)
            IMCenter.getInstance().removeOnReceiveMessageListener(messageListener);
    }

    public static TextView getAgeView(IMChatDialogActivity activity) {
        return activity.ageView;
    }

    public static void invokeRequestAudioPermissionAndCall(IMChatDialogActivity activity) {
        activity.requestAudioPermissionAndCall();
    }

    public static void showNoticeToast(IMChatDialogActivity activity, String text) {
        activity.showToast(text);
    }

    /**
     * Requires saved emoticon config. rongInfo is dereferenced, so the profile must be loaded;
     * event 125 fetches it with type 4 otherwise.
     */
    private void showInteractiveGift3Dialog() {
        String emoticonsConf = OtherManager.getInstance(mContext).getSaveEmoticonsConf();
        if (TextUtils.isEmpty(emoticonsConf)) return;

        gift3Dialog = InteractiveGift3Dialog.newInstance(false, 1, 8);
        gift3Dialog.setOffset(rongInfo.getIntimacy(), rongInfo.getFamiliar());

        gift3Dialog.setActionListener(new InteractiveGift3Dialog.GiftActionListener() {
            @Override
            public void onChatClickListener() {
                IMChatDialogActivity.getGift3Dialog(IMChatDialogActivity.this).dismiss();
            }

            @Override
            public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean item) {
                // A missing or blacklisted peer gets a toast instead of the send dialog.
                if (IMChatDialogActivity.isPeerUnavailable(IMChatDialogActivity.this)) {
                    IMChatDialogActivity activity = IMChatDialogActivity.this;
                    IMChatDialogActivity.showToastMessage(activity, activity.getString(R.string.peer_unavailable));
                    return;
                }

                // A non-blogger choosing a target_type 2 item below VIP level 5 is locked, e.g.
                // VIP 3 → locked, VIP 5 → allowed.
                int saveUserVipLevel = IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getSaveUserVipLevel();
                int targetType = item.getTarget_type();
                // 非主播选择 VIP 专属道具且 VIP 等级不足 5 时锁定
                boolean vipLocked = IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getIsBlogger() != 1
                        && targetType == 2 && saveUserVipLevel < 5;

                // Unlocked non-bloggers can send. Bloggers and locked users get the else branch, a
                // dialog whose send button only closes it.
                if (IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getIsBlogger() != 1 && !vipLocked) {
                    int propDiamondById = SaveJsonUtil.getPropDiamondById(
                            IMChatDialogActivity.getPropContext(IMChatDialogActivity.this), item.getId());
                    // The balance is checked only for items the viewer owns none of; a shortfall
                    // closes the gift dialog and opens recharge type 0.
                    if (item.getCnt() <= 0) {
                        long price = propDiamondById;
                        if (price > IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getDiamond()) {
                            IMChatDialogActivity.getGift3Dialog(IMChatDialogActivity.this).dismiss();
                            MineRechargeGemDialogActivity.start(
                                    IMChatDialogActivity.getRechargeContext(IMChatDialogActivity.this), 0, price,
                                    IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getDiamond());
                            return;
                        }
                    }
                    SendInteractiveGiftDialog dialog = new SendInteractiveGiftDialog(
                            IMChatDialogActivity.getGiftDialogContext(IMChatDialogActivity.this));
                    dialog.setContent(item, UserInfoDataUtil.getUserName(
                            IMChatDialogActivity.getBloggerInfo(IMChatDialogActivity.this).getNickname(),
                            IMChatDialogActivity.getBloggerInfo(IMChatDialogActivity.this).getNote_name()));
                    dialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                        @Override
                        public void onSendClick() {
                            // Sends with the peer's id as receiver_id and packageId as the count.
                            IMChatDialogActivity.sendInteractiveGift(IMChatDialogActivity.this, item.getId(),
                                    SaveJsonUtil.getPropNameByBean(item),
                                    IMChatDialogActivity.getBloggerInfo(IMChatDialogActivity.this).getId(),
                                    item.getPackageId());
                        }
                    });
                    dialog.showDimBehindDisable();
                } else {
                    SendInteractiveGiftDialog dialog = new SendInteractiveGiftDialog(
                            IMChatDialogActivity.getSendDialogContext(IMChatDialogActivity.this), vipLocked);
                    dialog.setContent(item, UserInfoDataUtil.getUserName(
                            IMChatDialogActivity.getBloggerInfo(IMChatDialogActivity.this).getNickname(),
                            IMChatDialogActivity.getBloggerInfo(IMChatDialogActivity.this).getNote_name()));
                    dialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                        @Override
                        public void onSendClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDimBehindDisable();
                }
            }
        });
        gift3Dialog.show(getSupportFragmentManager(), "InteractiveGift3Dialog");
    }

    public static TextView getCountView(IMChatDialogActivity activity) {
        return activity.countView;
    }

    public static void invokeReportCountdownFinished(IMChatDialogActivity activity) {
        activity.reportCountdownFinished();
    }

    public static List getPhotos(IMChatDialogActivity activity) {
        return activity.photos;
    }

    public static int getMessageCount(IMChatDialogActivity activity) {
        return activity.messageCount;
    }

    public static Context getToastContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static String getCoverUrl(IMChatDialogActivity activity) {
        return activity.coverUrl;
    }

    public static String getTargetId(IMChatDialogActivity activity) {
        return activity.targetId;
    }

    public static Context getWindowContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static void showTipToast(IMChatDialogActivity activity, String text) {
        activity.showToast(text);
    }

    public static boolean isHasInvite(IMChatDialogActivity activity) {
        return activity.hasInvite;
    }

    public static void setBusyState(IMChatDialogActivity activity, int state) {
        activity.busyState = state;
    }

    public static void showErrorToast(IMChatDialogActivity activity, String text) {
        activity.showToast(text);
    }

    /**
     * Needs conversationFragment. The "more" tile height is (screen width − 87dp) / 4 − 8dp with
     * integer division; e.g. 1080px at density 3: (1080 − 261) / 4 − 24 = 204 − 24 = 180px.
     */
    private void initConversationHeader() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_conversation_header, null);
        headerAvatar = (ShapeableImageView) view.findViewById(R.id.siv_header);
        headerAvatar.setOnClickListener(this);
        auditingIcon2 = (ImageView) view.findViewById(R.id.iv_header_auditing);
        bloggerLevelView = (TextView) view.findViewById(R.id.tv_blogger_lv);
        infoText = (TextView) view.findViewById(R.id.tv_info);
        photoList = (RecyclerView) view.findViewById(R.id.recyclerView_photo);
        moreLayout = (LinearLayout) view.findViewById(R.id.ll_more);
        moreLayout.setOnClickListener(this);
        // "更多"按钮高度与一行四张照片的尺寸一致
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreLayout.getLayoutParams();
        layoutParams.height = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 87.0F)) / 4
                - DensityUtil.dp2px(mContext, 8.0F);
        moreLayout.setLayoutParams(layoutParams);
        conversationFragment.addHeaderView(view);
        conversationFragment.notifyDataSetChanged();
    }

    public static boolean isFinished(IMChatDialogActivity activity) {
        return activity.finished;
    }

    public static void setCoverUrl(IMChatDialogActivity activity, String url) {
        activity.coverUrl = url;
    }

    /**
     * Each call replaces the pending poll with a new one 10 seconds out. The poll runs
     * checkBloggerConnectStatus, whose callbacks call back here, so the check repeats while
     * giftShowing is true.
     */
    private void scheduleReportTimer() {
        if (!giftShowing) return;
        if (handler == null) handler = new Handler();
        // 清除旧任务
        cancelPendingRunnable();
        // 创建新任务
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                IMChatDialogActivity.refreshInputState(IMChatDialogActivity.this);
            }
        };
        if (handler != null)
            handler.postDelayed(delayedRunnable, 10 * 1000);
    }

    public static List getPendingGiftIds(IMChatDialogActivity activity) {
        return activity.pendingGiftIds;
    }

    public static void setInit(IMChatDialogActivity activity, boolean value) {
        activity.init = value;
    }

    /**
     * Video (2) also asks for the camera. After a full grant, both branches go to
     * sendChargeRequest with the same type.
     */
    private void requestPermissionsForMode(int i) {
        // 视频通话(2)额外申请相机权限
        if (i == 2) {
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .permission(Permission.RECORD_AUDIO)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if (all) {
                                IMChatDialogActivity.startChatMode(IMChatDialogActivity.this, i);
                            }
                        }
                    });
        } else {
            XXPermissions.with(this)
                    .permission(Permission.RECORD_AUDIO)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if (all) {
                                IMChatDialogActivity.startChatMode(IMChatDialogActivity.this, i);
                            }
                        }
                    });
        }
    }

    public static ConstraintLayout getRootLayout(IMChatDialogActivity activity) {
        return activity.rootLayout;
    }

    public static void setHasInvite(IMChatDialogActivity activity, boolean value) {
        activity.hasInvite = value;
    }

    public static void updateTitleText(IMChatDialogActivity activity, String title) {
        activity.setTitleText(title);
    }
    /**
     * Bound to stv_lv; the intimacy tag view handed to IntimacyHelper.
     */
    public StrokeTextView levelString;
    /**
     * Bound to the official customer service badge container; shown instead of audioVideoLayout
     * when the peer is the service account.
     */
    public FrameLayout giftContainer;
    public LinearLayout chatTipLayout;

    /**
     * Reads the chat target from the intent, sets up the API and fragment, and backs out when the
     * intent is unusable.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus registration comes first; onDestroy unregisters it.
        EventBusUtils.register(this);

        api = new AppApiRepository();
        getLifecycle().addObserver(api);

        sharedManager = SharedManager.getInstance(mContext);

        try {
            if (getIntent() != null) {
                targetId = getIntent().getStringExtra("targetId");
                String type = getIntent().getStringExtra("ConversationType");
                // Without both extras, the screen backs out at once.
                if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(type)) {
                    onBackPressed();
                    return;
                }
                // An unknown type name throws IllegalArgumentException, which is caught below and
                // also backs out.
                conversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));

                //尝试从会话列表拿用户信息来显示对方名称
                UserInfo targetUserInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                if (targetUserInfo != null) {
                    chatTargetName = targetUserInfo.getName();
                } else {
                    BaseBundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        chatTargetName = bundle.getString("title");
                    }
                }
                // Falls back to the raw targetId when neither source gave a name.
                chatTargetName = TextUtils.isEmpty(chatTargetName) ? targetId : chatTargetName;

                // Announces the peer id as the current chat; onBackPressed sends an empty id to
                // clear it.
                if(!CommonUtils.isEmpty2(targetId)){
                    //对方会话id
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CURRENT_IM_CHAT_DIALOG_ACT_UID, targetId));
                }


            }
            // The fragment is created after targetId is read, so setTargetId gets the peer.
            initConversationFragment();

            //获取自己和对方用户信息，及功能可见性
            syncRongUserInfo(sharedManager);
        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed(); // 兜底
        }
    }

    /**
     * Keyboard-aware immersive bars with dark status icons; dark navigation icons on a white bar
     * only where the device supports them.
     */
    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);

        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        // The statusBar spacer view is sized to the status bar height.
        final View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(lp);

        avatarView = findViewById(R.id.iv_go_back);
        avatarView.setOnClickListener(this);

        findViewById(R.id.ll_other_user).setOnClickListener(this);
        avatarImage = findViewById(R.id.siv_user_header);
        auditingIcon = findViewById(R.id.iv_auditing); // 审核/认证标识
        avatarFrameIcon = findViewById(R.id.iv_avatar_frame);
        nameView = findViewById(R.id.tv_online);
        levelText = findViewById(R.id.tv_lv);
        ageView = findViewById(R.id.tv_status);
        chatIcon = findViewById(R.id.iv_weizhen);
        callIcon = findViewById(R.id.iv_weizhen_small1);
        emojiButton = findViewById(R.id.iv_weizhen_small2);

        //对方名字
        countView = findViewById(R.id.tv_user_name);


        closeButton = findViewById(R.id.iv_voice);
        moreButton = findViewById(R.id.iv_video);
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        moreButton2 = findViewById(R.id.iv_more);
        fullscreenButton = findViewById(R.id.iv_fullscreen);
        audioVideoLayout = findViewById(R.id.ll_audio_video);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        rootLayout = (ConstraintLayout) findViewById(R.id.cl_intimate);
        rootLayout.setOnClickListener(this);

        backIcon = (ImageView) findViewById(R.id.iv_icon);

        levelString = findViewById(R.id.stv_lv);
        levelStrokeText = (StrokeTextView) findViewById(R.id.stv_level);
      levelNameText = (TextView) findViewById(R.id.tv_level_name);
        giftContainer = (FrameLayout) findViewById(R.id.fl_official_customer_service_certification);
        // Collapses contentLayout's top margin to 0 over 100ms, e.g. 300px → 150px halfway. At the
        // end the content turns white, the status bar spacer shows, the fullscreen button hides
        // and audioVideoLayout shows.
        fullscreenButton.setOnClickListener((View v) -> {
            ViewGroup.MarginLayoutParams contentLayoutParams =
                    (ViewGroup.MarginLayoutParams) getContentLayout(IMChatDialogActivity.this).getLayoutParams();

            int startHeight = contentLayoutParams.topMargin;


            ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            animator.setDuration(100);

            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();

                            contentLayoutParams.topMargin = (int) (startHeight * value);

                            getContentLayout(IMChatDialogActivity.this).setLayoutParams(contentLayoutParams);

                            // The animator's last frame delivers exactly 0, so this block runs
                            // once, at the end.
                            if (value == 0) {
                                getContentLayout(IMChatDialogActivity.this).setBackgroundColor(Color.WHITE);
                                statusBar.setVisibility(View.VISIBLE);
                                getMoreIcon(IMChatDialogActivity.this).setVisibility(View.GONE);
                                getBottomBar(IMChatDialogActivity.this).setVisibility(View.VISIBLE);
                            }

                        }
                    });
            animator.start();
        });


        // moreButton2 is hidden in both branches.
        if (Conversation.ConversationType.PRIVATE.equals(conversationType)) {
            CommonHelper.setViewVisibility(moreButton2, View.GONE);
        } else {
            CommonHelper.setViewVisibility(moreButton2, View.GONE);
        }

        favoriteButton = (ImageView) findViewById(R.id.iv_goddess_contest);
        favoriteButton.setOnClickListener(this);
        bannerFrame = (FrameLayout) findViewById(R.id.fl_content);
        distanceView = (TextView) findViewById(R.id.tv_qinmidu);
        chatTipLayout = (LinearLayout) findViewById(R.id.ll_chat_tip);


        countdownView = (CountdownView) findViewById(R.id.cv_countdownView);




        initAnimators();

        setupMessageListeners();



        // Any exception, such as a null id, leaves both flags false.
        try {
            //是否是客服或自己
            if (targetId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid()) ||
                    (sharedManager.getRongId()).equals(OtherManager.getInstance(mContext).getCustomerRongyunid())) {
                hdUnlockAllowed = true;
            }
            //是否是客服
            audioEnabled=targetId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the full profile load that fills the header.
        getOppositePartyUserInfo(0);
    }


    /**
     * The fragment may consume the back press, but the route registration and the empty
     * current-chat event run either way.
     */
    @Override
    public void onBackPressed() {
        if (conversationFragment == null || !conversationFragment.onBackPressed()) {
            super.onBackPressed();
        }

        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationActivity.class);
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CURRENT_IM_CHAT_DIALOG_ACT_UID, ""));
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // Computed for every click but used only by the voice and video cases; true blocks the
        // call.
        boolean guideLocked =ClickToJudgeUtil.isJudgmentIsUnlock(mContext, targetId, guideStep, true);

        switch (v.getId()) {
            case R.id.iv_go_back:
                onBackPressed();
                break;

            case R.id.iv_goddess_contest:

                HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
                break;
            case R.id.iv_more:
                //上方右更多
                RelatedSettingsActivity.newInstance(mContext, targetId, conversationType.getName());
                break;
            case R.id.iv_voice:
                //为true时，我们拦截
                if(guideLocked) return;
                // A manual tap clears the invite flag, so the peer's switches apply.
                hasInvite = false;
                handleCallClick();
                // Records the tap with type 1 (voice) and the peer id.
                AdjustUtil.addVideoButtonEvent(mContext, 1, 2,chatMode);
                break;

            case R.id.iv_video:
                if(guideLocked) return;
                hasInvite = false;
                handleVideoCallClick();
                AdjustUtil.addVideoButtonEvent(mContext, 2, 2,chatMode);
                break;

            // 点击头像进入个人主页
            case R.id.ll_more:
            case R.id.siv_header:
            case R.id.ll_other_user:
                try {
                    // The customer service peer has no homepage; for other peers the page opens
                    // only once the peer id is known.
                    if(targetId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid())){
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                if (chatMode > 0) {
                    PersonalHomepageActivity.start(mContext, chatMode);
                }
                break;
        }
    }



    /**
     * super runs first. Then the static flags and global RongIM listeners are cleared, and
     * runnables posted on both handlers are dropped so no hide or poll runs after destroy; the
     * animators are cancelled and the player released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskGiftIDUtil.bAppointBlogger = false;
        EventBusUtils.unregister(this);
        RongIMClient.getInstance().setMessageBlockListener(null);
        RongImManager.getInstance().setTypingStatusListener(null);
        getLifecycle().removeObserver(api);
        if (typingHandler != null) {
            typingHandler.removeCallbacksAndMessages(null);
            typingHandler = null;
        }
        cancelAnimators();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            delayedRunnable = null;
        }
        releasePlayer();
    } // “全屏”按钮



    /**
     * Sends the reel to the peer through sendGift2 with chatMode as the receiver. On success it
     * closes the reel dialog and posts a SendVideoReelMessage carrying giftId, name, sender and
     * receiver.
     */
    private void sendGiftNotification(int giftId, String giftName) {
        api.sendGift2(
                chatMode,
                giftId,
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> body) {
                        if (body.isStatu()) {
                            WKToast.show(body.getMsg());
                            // 关闭弹窗
                            getSendVideoReelDialog(IMChatDialogActivity.this).dismiss();

                            JSONObject jsonObject = new JSONObject();
                            try {
                                String userName = getSharedManager(IMChatDialogActivity.this).getUserNickName();
                                if (TextUtils.isEmpty(userName)) {
                                    userName = getSharedManager(IMChatDialogActivity.this).getUser_Account();
                                }
                                UserInfo userInfo = new UserInfo(getSharedManager(IMChatDialogActivity.this).getRongId(), userName, Uri.parse(getSharedManager(IMChatDialogActivity.this).getUser_Icon()));
                                jsonObject.put("giftId", String.valueOf(giftId));
                                jsonObject.put("name", giftName);
                                jsonObject.put("sender", userName);
                                jsonObject.put("receiver", getTargetId(IMChatDialogActivity.this));
                                MessageContent content = new SendVideoReelMessage(jsonObject.toString().getBytes("utf-8"));
                                content.setUserInfo(userInfo);
                                io.rong.imlib.model.Message msgObj = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
                                RongImManager.getInstance().sendMediaMessage(msgObj, getString(R.string.txt_new_video_reel_message), getString(R.string.txt_new_video_reel_message));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        WKToast.show(e.getDisplayMessage());
                    }
                }
        );
    }
    /**
     * When true, the next onResume clears it and asks the input panel for its newbie task list.
     */
    public boolean isVisible;
    /** Cleared each time the comment permission is asked for. */
    public boolean commentChecked;

    /**
     * Runs on the main thread; each event code maps to one action, and a return inside a case
     * leaves the method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            // 113 reloads the whole header.
            case 113 -> getOppositePartyUserInfo(0);
            case 147 -> {
                if (event.getData() == null) {
                    return;
                }
                EventBusEntity data = ((EventBusEntity) event.getData());
                // bHideBg selects show over start for the recharge screen.
                if (data.bHideBg) {
                    MineRechargeGemDialogActivity.show(mContext, data.type, data.propDiamond, data.myDiamond);
                } else {
                    MineRechargeGemDialogActivity.start(mContext, data.type, data.propDiamond, data.myDiamond);
                }
            }
            case 170 -> {
                if (event.getData() == null) return;
                boolean isFree = (boolean) event.getData();
                // The favorite button is shown only when the chat is free, chatMode is positive
                // and CommonService.cachedIds contains chatMode. A missing or empty id set
                // and every other path hide it.
                if (isFree && chatMode > 0) {
                    if (CommonService.cachedIds != null && !CommonService.cachedIds.isEmpty()) {
                        if (CommonService.cachedIds.contains(chatMode)) {
                            CommonHelper.setViewVisibility(favoriteButton, View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(favoriteButton, View.GONE);
                        }
                    } else {
                        CommonHelper.setViewVisibility(favoriteButton, View.GONE);
                    }
                } else {
                    CommonHelper.setViewVisibility(favoriteButton, View.GONE);
                }
            }
            case 221 -> {
                // Searches history with the peer's RongIM id and display name.
                SearchChatHistoryActivity.newInstance(mContext, chatTitle, chatTargetName, "");
            }
            case 239 -> MineRechargeGemActivity.launchRecharge(mContext, 2);
            case 143 -> {
                if (event.getData() == null) {
                    return;
                }
                EventBusEntity data = (EventBusEntity) event.getData();
                // The key is the message id followed by the emoticon id, e.g. 8 and 3 give "83".
                if (!OtherManager.getInstance(mContext).isContainsChatShowGift(data.messageId + "" + data.emoticonId)) {
                    if (shownGiftIds.size() <= 0) {
                        shownGiftIds.add(data.emoticonId);
                        giftIds.add(data.emoticonId);
                        if (!finished) {
                            showGif(giftIds.get(0));
                        }
                    }
                }
            }
            case 144 -> {
                if (event.getData() == null) return;
                EventBusEntity data = (EventBusEntity) event.getData();
                // 144 queues the gift without any dedupe check.
                giftIds.add(data.emoticonId);
                if (!finished) {
                    showGif(giftIds.get(0));
                }
            }
            // 227 and 223 send recharge invites of type 1 and 0.
            case 227 -> sendRechargeInvite(1);
            case 223 -> sendRechargeInvite(0);
            case 224 -> MineRechargeGemActivity.launchRecharge(mContext, 1);
            case 219 -> {
                if (event.getData() == null) {
                    return;
                }
                // The data is the config position that sendInteractiveGift looks up.
                sendInteractiveGift((Integer) event.getData());
            }
            case 233 -> {
                // Once the daily check passes, sends a ServiceCommentMessage with the viewer's
                // avatar, nickname and the current time.
                checkCanComment(chatMode, new ConversationActivity.RatingCallback() {
                    @Override
                    public void result() {
                        Calendar calendar = Calendar.getInstance();
                        // Time text in the form "%d/%02d/%02d %02d:%02d"; Calendar.MONTH is
                        // 0-based, so adding 1 turns 2 into "03".
                        String uniqueId = String.format("%d/%02d/%02d %02d:%02d",
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH) + 1,
                                calendar.get(Calendar.DATE),
                                calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE));
                        JSONObject serviceCommentObject = new JSONObject();
                        try {
                            String userAvatar = SharedManager.getInstance(getViewContext(IMChatDialogActivity.this)).getUser_Icon();
                            String userNickName = SharedManager.getInstance(getAppContext2(IMChatDialogActivity.this)).getUserNickName();
                            if(TextUtils.isEmpty(userNickName)) {
                                userNickName = SharedManager.getInstance(getWindowContext(IMChatDialogActivity.this)).getUser_Account();
                            }
                            UserInfo loginUser = new UserInfo(SharedManager.getInstance(getBaseContext2(IMChatDialogActivity.this)).getRongId(), userNickName, Uri.parse(userAvatar));

                            serviceCommentObject.put("avatar", userAvatar);
                            serviceCommentObject.put("nickname", userNickName);
                            serviceCommentObject.put("time", uniqueId);

                            MessageContent serviceCommentMessage = new ServiceCommentMessage(serviceCommentObject.toString().getBytes("utf-8"));
                            serviceCommentMessage.setUserInfo(loginUser);
                            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, serviceCommentMessage);
                            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {

                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {
                                }

                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {
                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                }
                            });
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }, mContext.getString(R.string.user_have_rated_today));
            }
            case 232 -> {
                // Once the daily check passes, asks whether the issue is resolved: Yes opens the
                // rating dialog in mode 1 and No in mode 0, and each submit goes to
                // submitServiceComment through triggerPropSend.
                checkCanComment(chatMode, new ConversationActivity.RatingCallback() {
                    @Override
                    public void result() {
                        if (event.getData() == null) {
                            return;
                        }
                        String uuid = event.getData().toString();
                        CommonDialog bottomDialog = new CommonDialog(getChatContext(IMChatDialogActivity.this), false);
                        bottomDialog.setTitle(getHostContext(IMChatDialogActivity.this).getString(R.string.prompt_description));
                        bottomDialog.setContent(getLocalContext(IMChatDialogActivity.this).getString(R.string.end_the_conversation_dialog_hint));
                        bottomDialog.setNoTxt(getAppContext(IMChatDialogActivity.this).getString(R.string.not_yet));
                        bottomDialog.setYesTxt(getChatContext2(IMChatDialogActivity.this).getString(R.string.resolved));
                        bottomDialog.setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                CustomerServiceRatingDialog customerServiceRatingDialog = new CustomerServiceRatingDialog(getPageContext(IMChatDialogActivity.this), 1, getNickName(IMChatDialogActivity.this), getTargetId(IMChatDialogActivity.this), uuid, getCommentTypes(IMChatDialogActivity.this));
                                customerServiceRatingDialog.setRatingListener(new CustomerServiceRatingDialog.RatingSubmitListener() {
                                    @Override
                                    public void onRatingSubmit(String targetId, String rating, int score, int commentType) {
                                        triggerPropSend(IMChatDialogActivity.this, targetId, rating, score, commentType);
                                        customerServiceRatingDialog.dismiss();
                                    }
                                });
                                customerServiceRatingDialog.show();
                            }

                            @Override
                            public void onNoClick() {
                                CustomerServiceRatingDialog customerServiceRatingDialog = new CustomerServiceRatingDialog(getHostContext2(IMChatDialogActivity.this), 0, getNickName(IMChatDialogActivity.this), getTargetId(IMChatDialogActivity.this), uuid, getCommentTypes(IMChatDialogActivity.this));
                                customerServiceRatingDialog.setRatingListener(new CustomerServiceRatingDialog.RatingSubmitListener() {
                                    @Override
                                    public void onRatingSubmit(String targetId, String rating, int score, int commentType) {
                                        triggerPropSend(IMChatDialogActivity.this, targetId, rating, score, commentType);
                                        customerServiceRatingDialog.dismiss();
                                    }
                                });
                                customerServiceRatingDialog.show();
                            }
                        });
                        bottomDialog.show();
                    }
                }, mContext.getString(R.string.you_have_rated_today));
            }
            case 228 -> {
                MallMonthCardActivity.newInstance(mContext);
            }
            case 152 -> {
                SharedManager manager = sharedManager;
                // Blogger viewers and empty events are ignored.
                if (manager == null || manager.getIsBlogger() == 1 || event.getData() == null) {
                    return;
                }
                EventBusEntity data = (EventBusEntity) event.getData();
                // Marks an invite so the switch checks are skipped and records its type and
                // uniqueId, then runs the voice flow for type 1 and the video flow otherwise.
                hasInvite = true;
                int inviteType = data.inviteType;
                accessLevel = inviteType;
                pendingNotice = data.uniqueId;
                if (inviteType == 1) {
                    handleCallClick();
                } else {
                    handleVideoCallClick();
                }
            }
            case 153 -> {
                if (event.getData() == null) {
                    return;
                }
                // Sets the invite type, then asks the viewer to confirm sending an invite.
                accessLevel = ((EventBusEntity) event.getData()).inviteType;
                showInviteDialog();
            }
            case 157 -> {
                if (event.getData() == null) {
                    return;
                }
                // 157 and 158 show guide9 and guide10 at the rect carried in the event.
                showNewbieGuide9(((EventBusEntity) event.getData()).rect);
            }
            case 158 -> {
                if (event.getData() == null) {
                    return;
                }
                showNewbieGuide10(((EventBusEntity) event.getData()).rect);
            }
            case 218 -> {
                // The request-gift dialog needs rongInfo; without it the event is ignored.
                if (rongInfo != null) {
                    showGiftDialog();
                }
            }
            case 125 -> {
                // Without rongInfo the profile is fetched with type 4, and its success opens this
                // dialog.
                if (rongInfo != null) {
                    showInteractiveGift3Dialog();
                } else {
                    getOppositePartyUserInfo(4);
                }
            }
            case 126 -> {
                onBackPressed();
            }
            case 127 -> {
                if (event.getData() == null) {
                    return;
                }
                EventBusEntity entity = (EventBusEntity) event.getData();
                ChatExperienceActivity.start(mContext, entity.inviterUserId, entity.chatTargetId, entity.chatTargetName, entity.avatarUri, entity.duration, entity.uuid);
            }
            case 155 -> {
                // 155 refreshes the stored notification setting.
                syncNotificationStatus();
            }
            default -> {
            }
        }
    }

    /**
     * Removes the receive listener before super, then stops the poll and the countdown for the
     * paused screen.
     */
    @Override
    public void onPause() {
        removeOnReceiveMessageListener();
        super.onPause();
        cancelPendingRunnable();
        stopCountdown();
    }

    /**
     * Adds the receive listener back, refreshes the viewer's data and restarts the connect poll
     * chain; if its conditions hold, the countdown also starts again from 10 seconds.
     */
    @Override
    public void onResume() {
        addOnReceiveMessageListener();
        refreshUserInfo();
        super.onResume();
        
        checkBloggerConnectStatus();
        
        if (isVisible) {
            isVisible=false;
            if (conversationFragment != null && conversationFragment.getRongExtension() != null && conversationFragment.getRongExtension().getInputPanel() != null) {
                conversationFragment.getRongExtension().getInputPanel().getNewbieTaskList();
            }
        }
        startBloggerCountdown();
    }

    @Override
    public int setContentView() {
        return R.layout.dialog_activity_im_chat;
    }

    /**
     * synchronized on the activity, so only one caller at a time builds the view; showGif does not
     * check finished itself.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public synchronized void showGif(int giftId) {
        try {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // A gift with no URL is dropped and the next one tried, e.g. with queue [5, 9] and no
            // URL for 5, 5 is removed and 9 plays.
            String giftUrl = SaveJsonUtil.getPropGifUrlById(this, giftId);
            if (TextUtils.isEmpty(giftUrl)) {
                hidGif();
                if (giftIds.size() > 0) {
                    showGif(giftIds.get(0));
                }
                return;
            }
            finished = true;
            // The type is chosen from the URL suffix: .gif plays through Fresco, .mp4 through
            // RGBAVideoView, and anything else is parsed as SVGA.
            boolean isGif = giftUrl.endsWith(".gif");
            boolean isMp4 = giftUrl.endsWith(".mp4");
            //设置view
            giftView = LayoutInflater.from(this).inflate(R.layout.layout_animation, null);
            SimpleDraweeView sdvAnimation = (SimpleDraweeView) giftView.findViewById(R.id.sdv_animation);
            SVGAImageView svgaImageView = (SVGAImageView) giftView.findViewById(R.id.svga_animation);
            RGBAVideoView rgbaVideoView = (RGBAVideoView) giftView.findViewById(R.id.video_view);
            //隐藏
            FrameLayout fLInfo = (FrameLayout) giftView.findViewById(R.id.fl_gift_info);
            CommonHelper.setViewVisibility(fLInfo, View.GONE);

            if (isGif) {
                CommonHelper.setViewVisibility(sdvAnimation, View.VISIBLE);
                CommonHelper.setViewVisibility(svgaImageView, View.GONE);
                CommonHelper.setViewVisibility(rgbaVideoView, View.GONE);
                ViewGroup.LayoutParams layoutParams = sdvAnimation.getLayoutParams();
                // The GIF and SVGA views are sized to the full screen; the video view keeps its
                // layout size.
                layoutParams.width = DeviceUtil.getScreenWidth(this);
                layoutParams.height = DeviceUtil.getScreenHeight(this);
            } else if (isMp4) {
                CommonHelper.setViewVisibility(sdvAnimation, View.GONE);
                CommonHelper.setViewVisibility(svgaImageView, View.GONE);
                CommonHelper.setViewVisibility(rgbaVideoView, View.GONE);
            } else {
                CommonHelper.setViewVisibility(sdvAnimation, View.GONE);
                CommonHelper.setViewVisibility(svgaImageView, View.VISIBLE);
                CommonHelper.setViewVisibility(rgbaVideoView, View.GONE);
                // SVGA plays once and clears its frame when done.
                svgaImageView.setLoops(1);
                svgaImageView.setClearsAfterDetached(true);
                svgaImageView.setFillMode(SVGAImageView.FillMode.Clear);
                ViewGroup.LayoutParams layoutParams = svgaImageView.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth(this);
                layoutParams.height = DeviceUtil.getScreenHeight(this);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // Added centred over the chat.
            bannerFrame.addView(giftView, layoutParams);
            if (isGif) {
                GlideImageLoad.loadOneTimeGif(this, giftUrl, sdvAnimation, new GifController.GifListener() {
                    @Override
                    public void onStart(Animatable animatable) {
                    }

                    @Override
                    public void onRepeat(Animatable animatable, int loopNumber) {
                    }

                    // When the GIF stops, this gift ends and the next queued one plays.
                    @Override
                    public void onStop(Animatable animatable) {
                        hideGifAnimation(IMChatDialogActivity.this);
                        if (getGiftIds(IMChatDialogActivity.this).size() > 0) {
                            showGif((Integer) getGiftIds(IMChatDialogActivity.this).get(0));
                        }
                    }
                });
            } else if (isMp4) {
                playMP4Gift(giftUrl, rgbaVideoView);
            } else {
                SVGAParser parser = SVGAParser.Companion.shareParser();
                parser.decodeFromURL(new URL(giftUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (svgaImageView != null) {
                            SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                            svgaImageView.setCallback(new SVGACallback() {
                                // When the SVGA animation finishes, the same end-and-play-next
                                // step runs.
                                @Override
                                public void onFinished() {
                                    hideGifAnimation(IMChatDialogActivity.this);
                                    if (getGiftIds(IMChatDialogActivity.this).size() > 0) {
                                        showGif((Integer) getGiftIds(IMChatDialogActivity.this).get(0));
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
                            svgaImageView.setImageDrawable(svgaDrawable);
                            svgaImageView.startAnimation();
                        }
                    }

                    // On a decode error the current animation is ended and the next queued gift,
                    // if any, is played.
                    @Override
                    public void onError() {
                        hideGifAnimation(IMChatDialogActivity.this);
                        if (getGiftIds(IMChatDialogActivity.this).size() > 0) {
                            showGif((Integer) getGiftIds(IMChatDialogActivity.this).get(0));
                        }
                    }
                }, null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public interface ResultCallback{
        void result();
    }

    /**
     * Steps the callbacks above take on this screen: the peer's state they store, the views they
     * fill, and the next step of a call, a gift or a rating.
     */
    public static Context getPageContext2(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context getPropContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context getRechargeContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context getSendDialogContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context getSettingsReadContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context getSettingsWriteContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context getResolvedPromptContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context getUnresolvedPromptContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context getUserDataContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context getTipContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context guide10ArrowContextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context guide10ContextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context guide11ContextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static ConversationFragment accessConversationFragment(IMChatDialogActivity activity) {
        return activity.conversationFragment;
    }

    public static int getChatMode(IMChatDialogActivity activity) {
        return activity.chatMode;
    }

    /**
     * Stores the peer's numeric id in chatMode.
     */
    public static void setInfoId(IMChatDialogActivity activity, int userId) {
        activity.chatMode = userId;
    }

    public static void setInfoBean(IMChatDialogActivity activity, InfoBean bean) {
        activity.bloggerInfo = bean;
    }

    public static InfoBean getUserInfo2(IMChatDialogActivity activity) {
        return activity.bloggerInfo;
    }

    /**
     * Stores the peer's RongIM id in chatTitle.
     */
    public static void setTargetName(IMChatDialogActivity activity, String rongId) {
        activity.chatTitle = rongId;
    }

    /**
     * Stores the avatar URL in coverUrl.
     */
    public static void setNickName(IMChatDialogActivity activity, String avatar) {
        activity.coverUrl = avatar;
    }

    public static String getNickName(IMChatDialogActivity activity) {
        return activity.coverUrl;
    }

    /**
     * Returns targetAvatarUrl, which holds the peer's nickname.
     */
    public static String getDefaultTitle(IMChatDialogActivity activity) {
        return activity.targetAvatarUrl;
    }

    public static void showSpeakingTitle(IMChatDialogActivity activity, String title) {
        activity.setTitleText(title);
    }

    public static void showTypingTitle(IMChatDialogActivity activity, String title) {
        activity.setTitleText(title);
    }

    /**
     * Stores the follow state in followStatus.
     */
    public static void setPageIndex(IMChatDialogActivity activity, int follow) {
        activity.followStatus = follow;
    }

    public static int getPageIndex(IMChatDialogActivity activity) {
        return activity.followStatus;
    }

    /**
     * Stores risk_type in guideStep.
     */
    public static void setLastCallType(IMChatDialogActivity activity, int riskType) {
        activity.guideStep = riskType;
    }

    /**
     * Returns guideStep, passed as the int argument of setRiskType.
     */
    public static int getMainContext(IMChatDialogActivity activity) {
        return activity.guideStep;
    }

    public static int getGuideStep(IMChatDialogActivity activity) {
        return activity.guideStep;
    }

    public static boolean isAudioEnabled(IMChatDialogActivity activity) {
        return activity.audioEnabled;
    }

    public static boolean isCanComment(IMChatDialogActivity activity) {
        return activity.canComment;
    }

    public static void setCanComment(IMChatDialogActivity activity, boolean canComment) {
        activity.canComment = canComment;
    }

    /**
     * True when the profile is missing or the peer is blacklisted.
     */
    public static boolean isPeerUnavailable(IMChatDialogActivity activity) {
        return activity.bloggerInfo == null || UserInfoDataUtil.isBlack(activity.bloggerInfo.getBlack_type());
    }

    /**
     * Returns pendingNotice, the invite uniqueId.
     */
    public static String getInviteMessageId(IMChatDialogActivity activity) {
        return activity.pendingNotice;
    }

    public static boolean isInvitePending(IMChatDialogActivity activity) {
        return activity.hasInvite;
    }

    public static void setInvitePending(IMChatDialogActivity activity, boolean pending) {
        activity.hasInvite = pending;
    }

    /**
     * Returns bubbleIndex, the bubble slot being loaded.
     */
    public static int getRetryCount(IMChatDialogActivity activity) {
        return activity.bubbleIndex;
    }

    public static void setRetryCount(IMChatDialogActivity activity, int index) {
        activity.bubbleIndex = index;
    }

    /**
     * Sets the file name prefix for the next bubble download attempt.
     */
    public static void setPendingContent(IMChatDialogActivity activity, String prefix) {
        activity.bubbleFilePrefix = prefix;
    }

    /**
     * Requests permissions and then loads both chat bubble backgrounds; the own bubble id comes
     * from SharedManager.
     */
    public static void setTipLevel(IMChatDialogActivity activity, int bubbleId) {
        activity.requestPermissionsAndPick(bubbleId);
    }

    /**
     * The same list object as getGiftIds.
     */
    public static List<Integer> getGiftQueue(IMChatDialogActivity activity) {
        return activity.giftIds;
    }

    public static void onGiftAnimationEnd(IMChatDialogActivity activity) {
        activity.hidGif();
    }

    /**
     * Sets giftShowing and connectCheckEnabled together.
     */
    public static void setGiftShowing(IMChatDialogActivity activity, boolean blogger) {
        activity.giftShowing = blogger;
        activity.connectCheckEnabled = blogger;
    }

    /**
     * Stores the audio switch in busyState.
     */
    public static void setAudioSwitch(IMChatDialogActivity activity, int state) {
        activity.busyState = state;
    }

    public static void refreshPanelState(IMChatDialogActivity activity) {
        activity.updateMediaIcons();
    }

    public static void triggerRefresh(IMChatDialogActivity activity) {
        activity.checkBloggerConnectStatus();
    }

    public static void triggerDetailUpdate(IMChatDialogActivity activity) {
        activity.recordChatFirst();
    }

    /**
     * Stores the given id in bloggerUserId.
     */
    public static void updateStateIndicator(IMChatDialogActivity activity, int userId) {
        activity.bloggerUserId = userId;
    }

    public static void onPersonalInfoLoaded(IMChatDialogActivity activity) {
        activity.bindProfile();
    }

    public static void onCountdownFinished(IMChatDialogActivity activity) {
        activity.reportCountdownFinished();
    }

    public static void reportCallStart(IMChatDialogActivity activity) {
        activity.resetSpeedDatingConf();
    }

    /**
     * Shows the cost dialog for the given call type.
     */
    public static void proceedCall(IMChatDialogActivity activity, int callType) {
        activity.showChatCostDialog(callType);
    }

    /**
     * Continues a confirmed cost dialog into prepareCall.
     */
    public static void triggerHeaderUpdate(IMChatDialogActivity activity, int callType) {
        activity.prepareCall(callType);
    }

    public static void triggerPropSelect(IMChatDialogActivity activity, int giftId, String giftName) {
        activity.sendGiftNotification(giftId, giftName);
    }

    /**
     * receiverId and packageId reach sendGift as price (sent as receiver_id) and count.
     */
    public static void sendInteractiveGift(IMChatDialogActivity activity, int giftId, String name, int receiverId, int packageId) {
        activity.sendGift(giftId, name, receiverId, packageId);
    }

    /**
     * Calls startCall directly, without fee checks.
     */
    public static void startBloggerCall(IMChatDialogActivity activity, int callType) {
        activity.startCall(callType);
    }

    /**
     * Runs sendChargeRequest for the given type.
     */
    public static void startChatMode(IMChatDialogActivity activity, int callType) {
        activity.sendChargeRequest(callType);
    }

    public static void showVideoTaskGuide(IMChatDialogActivity activity, int callType) {
        activity.requestPermissionsForMode(callType);
    }

    public static void startVideoCall(IMChatDialogActivity activity) {
        activity.requestCallPermissions();
    }

    public static void startAudioCall(IMChatDialogActivity activity) {
        activity.requestAudioPermissionAndCall();
    }

    public static void showErrorMessage(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showToastForChat(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    public static void toastNotificationError(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    public static void toastPersonalInfoError(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    public static void toastRongInfoError(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    public static void toastTaskError(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    /**
     * Returns avatarImage (siv_user_header).
     */
    public static ImageView getHeaderAvatar(IMChatDialogActivity activity) {
        return activity.avatarImage;
    }

    /**
     * Returns avatarFrameIcon.
     */
    public static ImageView getCloseIcon(IMChatDialogActivity activity) {
        return activity.avatarFrameIcon;
    }

    /**
     * Returns chatIcon.
     */
    public static ImageView getCallIcon2(IMChatDialogActivity activity) {
        return activity.chatIcon;
    }

    /**
     * Returns countView (tv_user_name).
     */
    public static TextView getVipLevelView(IMChatDialogActivity activity) {
        return activity.countView;
    }

    /**
     * Returns levelText (tv_lv).
     */
    public static TextView getSubtitleView(IMChatDialogActivity activity) {
        return activity.levelText;
    }

    /**
     * Returns nameView (tv_online).
     */
    public static TextView getTitleView(IMChatDialogActivity activity) {
        return activity.nameView;
    }

    public static ImageView getMoreIcon2(IMChatDialogActivity activity) {
        return activity.moreButton;
    }

    public static ImageView accessMoreIcon2(IMChatDialogActivity activity) {
        return activity.moreButton;
    }

    /**
     * Returns closeButton, the voice-call button.
     */
    public static ImageView getGiftIcon(IMChatDialogActivity activity) {
        return activity.closeButton;
    }

    /**
     * Returns favoriteButton.
     */
    public static ImageView getShareIcon(IMChatDialogActivity activity) {
        return activity.favoriteButton;
    }

    /**
     * Returns audioVideoLayout, the same view as getBottomBar.
     */
    public static LinearLayout getRootLayout2(IMChatDialogActivity activity) {
        return activity.audioVideoLayout;
    }

    public static FrameLayout getGiftContainer(IMChatDialogActivity activity) {
        return activity.giftContainer;
    }

    public static StrokeTextView getIntimacyTagView(IMChatDialogActivity activity) {
        return activity.levelString;
    }

    public static StrokeTextView getIntimacyLevelView(IMChatDialogActivity activity) {
        return activity.levelStrokeText;
    }

    public static TextView getIntimacyTextView(IMChatDialogActivity activity) {
        return activity.levelNameText;
    }

    public static LinearLayout getContentLayout(IMChatDialogActivity activity) {
        return activity.contentLayout;
    }

    /**
     * Returns fullscreenButton.
     */
    public static ImageView getMoreIcon(IMChatDialogActivity activity) {
        return activity.fullscreenButton;
    }

    public static LinearLayout getBottomBar(IMChatDialogActivity activity) {
        return activity.audioVideoLayout;
    }

    public static Context getActivityContext3(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context getGuideContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context getChatContext4(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * Returns sharedManager, not a user bean.
     */
    public static SharedManager getUserInfo(IMChatDialogActivity activity) {
        return activity.sharedManager;
    }

    /**
     * Follow state from the last profile load; the fragment's setFollow receives it.
     */
    public int followStatus;

}
