package com.jallalor.trimo.route.activitys;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

import chat.ChatFlags;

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

public class IMChatDialogActivity extends BaseAsyncActivity implements View.OnClickListener {
    public TextView infoText;
    public RecyclerView photoList;
    public PersonalInfoBean personalInfo;
    public LinearLayout chatLayout;
    public List<PhotoBean> photos;
    public List<PhotoBean> displayPhotos;
    public CommonAdapter<PhotoBean> photoAdapter;
    public ConversationFragment conversationFragment;
    public Handler delayHandler;
    public String chatTargetName;
    public Runnable delayedRunnable;
    public String targetId;
    public int bloggerUserId;
    public Conversation.ConversationType conversationType;
    public InteractiveGift3Dialog gift3Dialog;
    public InteractiveGift4Dialog gift4Dialog;
    public SelectSendVideoReelDialog sendVideoReelDialog;
    public AppApiRepository api;
    public View giftView;
    public ObjectAnimator alphaAnimator;
    public ExoPlayer exoPlayer;
    public ObjectAnimator fadeAnimator;
    @SuppressLint("UnsafeOptInUsageError")
    public Cache mediaCache;
    public AnimatorSet animatorSet;
    public DefaultHttpDataSource.Factory httpDataSourceFactory;
    public int chatMode;
    public DataSource.Factory dataSourceFactory;
    public String coverUrl;
    @SuppressLint("UnsafeOptInUsageError")
    public CacheDataSource.Factory cacheDataSourceFactory;
    public String chatTitle;
    @SuppressLint("UnsafeOptInUsageError")
    public ProgressiveMediaSource.Factory mediaSourceFactory;
    public String targetAvatarUrl;
    public InfoBean bloggerInfo;
    public String pendingNotice;
    public SharedManager sharedManager;
    public MessageFeeBean messageFee;
    public RongInfoBean rongInfo;
    public LinearLayout zhibojianLayout;
    public ImageView backButton;
    public ShapeableImageView avatarImage;
    public ConstraintLayout rootLayout;
    public ImageView avatarFrameIcon;
    public ImageView auditingIcon;
    public TextView nameView;
    public TextView ageView;
    public ImageView auditingIcon2;
    public TextView distanceView;
    public ImageView chatIcon;
    public ImageView callIcon;
    public ImageView moreButton;
    public TextView levelNameText;
    public ImageView moreButton2;
    public ImageView emojiBtn;
    public LinearLayout contentLayout;
    public ImageView giftIcon;
    public ImageView videoIcon;
    public ImageView closeButton;
    public FrameLayout bannerFrame;
    public TextView videoOrPrivateChatCountView;
    public StrokeTextView levelValueStrokeText;
    public LinearLayout audioVideoLayout;
    public StrokeTextView levelStrokeText;
    public CountdownView countdownView;
    public TextView countView;
    public ShapeableImageView avatarView2;
    public FrameLayout giftLayout;
    public ImageView followIcon;
    public TextView levelText;
    // "what" values handled by typingHandler
    public final int msgTyping;
    public final int msgSpeaking;
    public final int msgRestoreTitle;
    public boolean canComment;
    public int accessLevel;
    public boolean hasInvite;
    public boolean feePending;
    public boolean hdUnlockAllowed;
    public int scrollOffset;
    public int bubbleIndex;
    public List<CommentTypesBean> commentTypes;
    public boolean audioEnabled;
    public String draftText;
    public Handler typingHandler;
    public boolean giftShowing;
    public int guideStep;
    public int busyState;
    public boolean chatEnded;
    public List<Integer> giftIds;
    public List<Integer> shownGiftIds;
    public boolean joinGroupIM;
    public RongIMClient.OnReceiveMessageWrapperListener messageListener;
    public List<Integer> pendingGiftIds;
    public int visibleLast;
    public String otherAppId;
    public boolean alreadySendGoldAction;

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
            public boolean handleMessage(@NonNull Message message) {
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
                // Returning false lets the Handler's own handleMessage run as well; this handler
                // overrides nothing, so it has no further effect.
                return false;
            }
        });
        giftShowing = false;
        guideStep = 0;
        busyState = 0;
        chatEnded = false;
        // Both gift lists are wrapped with synchronizedList because messageListener appends to
        // giftIds from an IM receive callback. Iterating either list still needs a lock on the
        // list itself.
        giftIds = Collections.synchronizedList(new ArrayList<>());
        shownGiftIds = Collections.synchronizedList(new ArrayList<>());
        joinGroupIM = false;
        // Queues gifts sent by the chat partner and plays them if not shown yet
        messageListener = new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int left, boolean hasPackage, boolean offline) {
                // Only gift messages from the current chat partner (targetId) are queued. Other
                // senders and other content types fall through and return false.
                if (message != null && message.getSenderUserId().equals(IMChatDialogActivity.this.targetId)
                        && message.getContent() != null && message.getContent() instanceof GiftMessage) {
                    GiftMessage content = (GiftMessage) message.getContent();
                    // A gift with an empty id is dropped entirely. It is neither queued nor shown.
                    if (!TextUtils.isEmpty(content.getGiftId())) {
                        IMChatDialogActivity.getGiftIds(IMChatDialogActivity.this)
                                .add(Integer.valueOf(TypeConversionUtil.stringToInteger(content.getGiftId())));
                        // The "already shown" key is the message id with the gift id appended as a
                        // string. For example, message 42 with gift "7" gives the key "427".
                        if (!OtherManager.getInstance(IMChatDialogActivity.getGiftCheckContext(IMChatDialogActivity.this))
                                .isContainsChatShowGift(message.getMessageId() + content.getGiftId())
                                && !IMChatDialogActivity.isGiftShowing(IMChatDialogActivity.this)) {
                            IMChatDialogActivity activity = IMChatDialogActivity.this;
                            // This plays the head of the queue, not the gift just added. A newly
                            // received gift waits behind older ones, and nothing starts while
                            // another gift is showing.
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
     * Each animator may still be null if it was never created. Each one is checked and cancelled
     * on its own, so one missing animator does not stop the others from being cancelled.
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

    public static Context getActivityContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * Submits the customer service rating; resolved == 0 means the issue was not resolved.
     */
    @SuppressLint("NewApi")
    private void submitServiceComment(String comment, String commentTypeIds, int rating, int resolved) {
        // If api is null, the rating is silently dropped. No toast is shown and canComment is
        // unchanged.
        AppApiRepository repository = api;
        if (repository != null) {
            repository.submitServiceComment(bloggerUserId, comment, commentTypeIds, rating, resolved,
                    new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    if (bean.isStatu()) {
                        Context context;
                        int promptId;
                        // Any non-zero resolved value selects the "resolved" prompt, not just 1.
                        if (resolved == 0) {
                            context = IMChatDialogActivity.getUnresolvedPromptContext(IMChatDialogActivity.this);
                            promptId = com.jallalor.trimo.R.string.prompt_after_customer_service_has_not_resolved_the_problem;
                        } else {
                            context = IMChatDialogActivity.getResolvedPromptContext(IMChatDialogActivity.this);
                            promptId = com.jallalor.trimo.R.string.prompt_after_customer_service_resolves_the_issue;
                        }
                        String string = context.getString(promptId);
                        WKToast.showCommonToast(IMChatDialogActivity.this, string);
                        // After a successful submission, commenting is turned off. The fragment
                        // gets the new flag only if it is attached. Otherwise it keeps its old
                        // value until it is set again.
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

    public static Context getCurrentContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void checkCanComment(int userId, ConversationActivity.OnCommentCheckListener listener, String failMessage) {
        AppApiRepository repository = api;
        if (repository != null) {
            // The shared flag is cleared before the request is sent, even if the request later
            // fails.
            ChatFlags.commentChecked = false;
            repository.checkCommentPermission(userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    // The server status replaces canComment on every success, whether the result
                    // is allowed or denied.
                    IMChatDialogActivity.setCanComment(IMChatDialogActivity.this, bean.isStatu());
                    if (IMChatDialogActivity.isCanComment(IMChatDialogActivity.this)) {
                        ConversationActivity.OnCommentCheckListener checkListener = listener;
                        if (checkListener != null) {
                            checkListener.result();
                        }
                    } else if (listener != null) {
                        WKToast.show(failMessage);
                    }
                    // The fragment is updated in both outcomes, so its comment permission always
                    // matches the last server answer.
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
        String userChatFirstJson = OtherManager.getInstance(mContext).getUserChatFirstJson();
        List<ChatFirstBean> listFromGson;
        // A missing or empty stored value, or one that parses to null, is treated as an empty
        // list.
        if (!TextUtils.isEmpty(userChatFirstJson)) {
            listFromGson = GsonUtils.getListFromGson(userChatFirstJson, ChatFirstBean.class);
        } else {
            listFromGson = null;
        }
        if (listFromGson == null) {
            listFromGson = new ArrayList<>();
        }
        if (!listFromGson.isEmpty()) {
            // The stored list is keyed by the pair (current user id, bloggerUserId). If that pair
            // is already present, no request is made.
            for (ChatFirstBean bean : listFromGson) {
                if (bean.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())
                        && bean.getBloggerUserId() == bloggerUserId) {
                    return;
                }
            }
        }
        // This copy exists because listFromGson is reassigned above. A Java anonymous class can
        // only capture a local that is effectively final.
        List<ChatFirstBean> chatFirstList = listFromGson;
        api.recordChatFirst(bloggerUserId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                // The pair is saved locally only after the server reports success. After a failure
                // or an error, the next call sends the report again.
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

    public static Context getChatSessionContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * Starts an audio (1) or video (2) call after the server accepts it; type 3 is ignored.
     */
    private void startCall(int callType) {
        // Only callType 1 (audio) and 2 (video) go on to the server. Type 3 returns without a
        // request or a message.
        if (callType == 3) {
            return;
        }
        // The fourth argument is 2 only for a video call when messageFee.isFormat_price() is true,
        // and 1 otherwise. For example, callType 2 with format_price true sends 2, and callType 1
        // always sends 1. messageFee is dereferenced only for video calls, so it must be non-null
        // before callType 2 is used.
        api.prepareCall(callType, targetId, CommonHelper.from, callType == 2 && messageFee.isFormat_price() ? 2 : 1,
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                // A false status ends the flow here, with no call and no message shown.
                if (bean.isStatu()) {
                    if (CommonHelper.from == 1) {
                        IMChatDialogActivity.reportCallStart(IMChatDialogActivity.this);
                    }
                    if (IMChatDialogActivity.isInvitePending(IMChatDialogActivity.this)
                            && !TextUtils.isEmpty(IMChatDialogActivity.getInviteMessageId(IMChatDialogActivity.this))) {
                        // The pending flag is cleared before the invite id is stored, so the
                        // invite is consumed at most once per pending state. The id is appended
                        // without checking whether it is already in the list.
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
                        // The fragment is refreshed so already-loaded messages are redrawn against
                        // the updated used-invite list.
                        if (IMChatDialogActivity.getConversationFragment(IMChatDialogActivity.this) != null) {
                            IMChatDialogActivity.getConversationFragment(IMChatDialogActivity.this).notifyDataSetChanged();
                        }
                    }
                    // This static field is assigned before startSingleCall, so the value is in
                    // place when the call begins.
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

    /**
     * This returns the live synchronized queue itself, not a copy. Callers that iterate it must
     * hold the list's lock.
     */
    public static List getGiftIds(IMChatDialogActivity activity) {
        return activity.giftIds;
    }

    public static void setChatEnded(IMChatDialogActivity activity, boolean value) {
        activity.chatEnded = value;
    }

    public static void showToastMessage(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }
}
