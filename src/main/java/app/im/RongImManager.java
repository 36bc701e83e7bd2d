/*
 * Wires the app into the RongIM instant-messaging, push and call kits and adds a few app-specific
 * network calls on top. A single lazily created instance runs every init step in its constructor,
 * registering user-info lookup, connection-status handling, notification and push routing,
 * conversation screens, custom message types, avatar loading and a call listener with the SDK.
 * Push callbacks turn server-sent payloads into activity intents, and call callbacks report
 * outgoing and ended calls to the backend through postChatStatus. callStartTime is the shared
 * state between the outgoing and disconnect callbacks. The same signed headers are built for both
 * backend requests.
 */
package app.im;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import apiconfig.ApiProvider;

import com.luck.picture.lib.thread.PictureThreadUtils;
import com.jallalor.livekit.messagemodel.RoomNoticeMessage;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.model.mvvm.IMConversationViewModel;
import com.jallalor.trimo.model.mvvm.shareprovider.ShareViewModelProvider;
import com.jallalor.trimo.rongim.activity.ConversationActivity;
import com.jallalor.trimo.rongim.messagemodel.BusCardMessage;
import com.jallalor.trimo.rongim.messagemodel.GiftStickersMessage;
import com.jallalor.trimo.rongim.messagemodel.InvitationGiftMessage;
import com.jallalor.trimo.rongim.messagemodel.InviteMessage;
import com.jallalor.trimo.rongim.messagemodel.InviteToRechargeMessage;
import com.jallalor.trimo.rongim.messagemodel.LeaveMessage;
import com.jallalor.trimo.rongim.messagemodel.SendVideoReelMessage;
import com.jallalor.trimo.rongim.messagemodel.ServiceCommentMessage;
import com.jallalor.trimo.rongim.messagemodel.SquareShareToMessage;
import com.jallalor.trimo.rongim.messagemodel.StatusMessage;
import com.jallalor.trimo.rongim.messagemodel.TakeAPhotoMessage;
import com.jallalor.trimo.rongim.messagemodel.TaskCardMessage;
import com.jallalor.trimo.route.activitys.IMChatDialogActivity;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.ui.message.AuditResultActivity;
import com.jallalor.trimo.ui.message.DynamicNotificationActivity;
import com.jallalor.trimo.ui.message.NewAttentionActivity;
import com.jallalor.trimo.ui.message.NoticeOfAppointmentActivity;
import com.jallalor.trimo.ui.message.OfficialNoticeActivity;
import com.jallalor.trimo.ui.message.ReportingTrendActivity;
import com.jallalor.trimo.ui.message.SystemMessageActivity;
import com.jallalor.trimo.ui.message.WhoHasSeenMeActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.PushDataBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.Md5Util;
import com.jallalor.yyhj_lib.util.SettingUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;

import conversation.ConversationItemProvider;

import app.core.NavigationHelper;

import com.lzy.okgo.callback.StringCallback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.HttpHeaders;

import com.lzy.okgo.request.PostRequest;

import io.rong.callkit.RongCallProxy;
import io.rong.callkit.SingleCallActivity;
import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.callkit.util.CallRingingUtil;
import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.GlideKitImageEngine;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.viewmodel.MyStickerMessage;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.messagemodel.RechargeDiscountsMessage;
import io.rong.imkit.messagemodel.VideoChatMessage;
import io.rong.imkit.notification.DefaultInterceptor;
import io.rong.imkit.notification.NotificationUtil;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.push.PushEventListener;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;
import io.rong.sight.SightExtensionModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.lzy.okgo.OkGo;

import org.json.JSONObject;

import app.chat.plugin.EmptyPluginConfig;

import app.chat.provider.BusCardItemProvider;
import app.chat.provider.GiftMessageItemProvider;
import app.chat.provider.GiftStickersMessageItemProvider;
import app.chat.provider.InvitationGiftMessageItemProvider;
import app.chat.provider.InviteMessageItemProvider;
import app.chat.provider.InviteToRechargeMessageItemProvider;
import app.chat.provider.LeaveMessageItemProvider;
import app.chat.provider.MultiCallEndItemProvider;
import app.chat.provider.RechargeDiscountsItemProvider;
import app.chat.provider.RoomNoticeItemProvider;
import app.chat.provider.SendVideoReelItemProvider;
import app.chat.provider.ServiceCommentProvider;
import app.chat.provider.SquareShareProvider;
import app.chat.provider.StatusMessageProvider;
import app.chat.provider.StickerMessageItemProvider;
import app.chat.provider.TakeAPhotoProvider;
import app.chat.provider.TaskCardProvider;
import app.chat.provider.VideoChatProvider;


/**
 * Holds one application-wide instance created through init or getInstance; the constructor must
 * run once so its SDK registrations happen only once, and later code reaches the manager only
 * through the static instance.
 */
public class RongImManager {

    /**
     * Set once by init; getInstance fills it on first use with the application context if nothing
     * has called init yet.
     */
    public static RongImManager instance;
    /**
     * Context passed to init, used to reach SharedManager and OtherManager preferences from every
     * callback.
     */
    public Context context;
    /**
     * Wall-clock milliseconds when the last outgoing call started; written by onCallOutgoing and
     * read when a call ends with reason CANCEL to get the cancelled call's length. It stays 0
     * until the first outgoing call.
     */
    public long callStartTime = 0;
    /**
     * Seconds most recently returned by computeCallDuration.
     */
    public long lastCallDuration = 0;

    /**
     * Runs every SDK registration in a fixed sequence, so constructing the manager twice would
     * register listeners and providers twice.
     */
    public RongImManager(Context context) {
        this.context = context;
        // The sight (short video) extension module is registered before initExtensions replaces
        // the extension config with EmptyPluginConfig.
        RongExtensionManager.getInstance().registerExtensionModule(new SightExtensionModule());
        RongConfigCenter.conversationConfig().setShowMoreClickAction(true);
        initUserInfoProvider();
        initConnectionStatusListener();
        initExtensions();
        initNotificationInterceptor();
        initPushListener();
        initConversationListRoute();
        initConversationListConfig();
        initConversationRoute();
        initConversationClickListener();
        registerMessageTypes();
        initImageEngine();
        // Makes outgoing messages carry the sender's user info, so receivers can show name and
        // avatar without a separate lookup.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        initCallListener();
    }

    /**
     * 通话正常结束后发送通话结束事件
     */
    public static void postCallEndEvent(RongCallSession session, RongCallCommon.CallDisconnectedReason reason, long duration) {
        // Posts two EventBus events only when all checks hold: a non-null audio or video session,
        // an ending by local hangup, remote hangup or server kick, and a positive duration. For
        // example, reason HANGUP with duration 0 posts nothing. Any exception is printed and
        // swallowed, so a failure here never reaches the call code.
        try {
            if (session != null && (session.getMediaType() == RongCallCommon.CallMediaType.AUDIO
                    || session.getMediaType() == RongCallCommon.CallMediaType.VIDEO)
                    && (reason == RongCallCommon.CallDisconnectedReason.HANGUP
                    || reason == RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP
                    || reason == RongCallCommon.CallDisconnectedReason.KICKED_BY_SERVER) && duration > 0) {
                // The cached SDK user info may be null if the target has not been loaded yet; in
                // that case name and avatar stay unset unless sTargetName supplies a name below.
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(session.getTargetId());
                EventBusEntity entity = new EventBusEntity();
                entity.inviterUserId = session.getInviterUserId();
                entity.chatTargetId = session.getTargetId();
                entity.duration = duration;
                if (userInfo != null) {
                    entity.chatTargetName = userInfo.getName();
                    entity.avatarUri = userInfo.getPortraitUri();
                }
                // A non-empty name kept by SingleCallActivity wins over the cached user name,
                // because this assignment runs after the user-info one.
                if (!TextUtils.isEmpty(SingleCallActivity.sTargetName)) {
                    entity.chatTargetName = SingleCallActivity.sTargetName;
                }
                // The call's session id is the event's uuid, so listeners can tell one finished
                // call from another.
                entity.uuid = session.getSessionId();
                // CHAT_EXPERIENCE carries the filled entity; RECHARGE_CLOSE has no payload and is
                // always sent right after it.
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CHAT_EXPERIENCE, entity));
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RECHARGE_CLOSE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors and forwarders taking the manager explicitly; the anonymous callbacks in
     * this class use them to reach the outer instance's fields and methods.
     */
    public static Context getContext(RongImManager rongImManager) {
        return rongImManager.context;
    }

    public static long getCallStartTime(RongImManager rongImManager) {
        return rongImManager.callStartTime;
    }

    public static void setCallStartTime(RongImManager rongImManager, long currentTimeMillis) {
        rongImManager.callStartTime = currentTimeMillis;
    }

    /**
     * Forwards to postChatStatus with the same seven arguments in the same order.
     */
    public static void postChatStatusFor(RongImManager rongImManager, long duration, int status, int callType, String targetId, String uuid, long msgTime, String roomId) {
        rongImManager.postChatStatus(duration, status, callType, targetId, uuid, msgTime, roomId);
    }

    public static UserInfo loadUserInfoFor(RongImManager rongImManager, String rongId) {
        return rongImManager.loadUserInfo(rongId);
    }

    public static void queryUserInfoFor(RongImManager rongImManager, String rongId, int type, Context context) {
        rongImManager.queryUserInfo(rongId, type, context);
    }

    public static void openConversationFromCallback(RongImManager rongImManager, Context context, String targetId, String title) {
        rongImManager.openConversation(context, targetId, title);
    }

    /**
     * Lazily creates the singleton from BaseApplication's context, so callers never get null once
     * that context exists.
     */
    public static RongImManager getInstance() {
        if (instance == null) {
            init(BaseApplication.getContext());
        }
        return instance;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from building two managers.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (RongImManager.class) {
                if (instance == null) {
                    instance = new RongImManager(context);
                }
            }
        }
    }

    /**
     * Only long-press and portrait clicks do work here; the other callbacks return false and leave
     * the event to the kit.
     */
    public final void initConversationClickListener() {
        RongConfigCenter.conversationConfig().setConversationClickListener(new ConversationClickListener() {
            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                // Both conversation screens share IMConversationViewModel through
                // ShareViewModelProvider; a long press sets the long-click flag and clears the
                // more-click flag so the two states never show together. Any other context type is
                // ignored.
                try {
                    if (context instanceof ConversationActivity) {
                        ConversationActivity activity = (ConversationActivity) context;
                        IMConversationViewModel viewModel = ShareViewModelProvider.get(activity, IMConversationViewModel.class);
                        viewModel.bIMMessageLongClick.setValue(true);
                        viewModel.bIMMessageMoreClick.setValue(false);
                    } else if (context instanceof IMChatDialogActivity) {
                        IMChatDialogActivity activity = (IMChatDialogActivity) context;
                        IMConversationViewModel viewModel = ShareViewModelProvider.get(activity, IMConversationViewModel.class);
                        viewModel.bIMMessageLongClick.setValue(true);
                        viewModel.bIMMessageMoreClick.setValue(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                return false;
            }

            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                // Compares the clicked user's id with the logged-in user's RongIM id; the
                // own-profile branch converts the stored user id string to an integer for
                // PersonalHomepageActivity.
                if (SharedManager.getInstance(context).getRongId().equals(userInfo.getUserId())) {
                    PersonalHomepageActivity.start(context, TypeConversionUtil.stringToInteger(SharedManager.getInstance(context).getUser_Id()));
                } else {
                    // For other users the string argument s is looked up with type 2, so the
                    // profile screen opens only after the backend answers with the user's numeric
                    // id.
                    queryUserInfoFor(RongImManager.this, s, 2, context);
                }
                // Returning true marks the portrait click as handled in both branches.
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }
        });
    }

    /**
     * Replaces the kit's image engine so that conversation-list and in-conversation portraits are
     * both loaded as circles through GlideImageLoad.
     */
    public final void initImageEngine() {
        RongConfigCenter.featureConfig().setKitImageEngine(new GlideKitImageEngine() {
            @Override
            public void loadConversationListPortrait(@NonNull Context context, @NonNull String url, @NonNull ImageView target, Conversation conversation) {
                GlideImageLoad.loadCircleHeadImage(context, url, target);
            }

            @Override
            public void loadConversationPortrait(@NonNull Context context, @NonNull String url, @NonNull ImageView target, Message message) {
                GlideImageLoad.loadCircleHeadImage(context, url, target);
            }
        });
    }

    /**
     * The data processor keeps the list as given, gathers no type and limits the list to private
     * and system conversations.
     */
    public final void initConversationListConfig() {
        RongConfigCenter.conversationListConfig().setDataProcessor(new DataProcessor<Conversation>() {
            @Override
            public List<Conversation> filtered(List<Conversation> oldList) {
                return oldList;
            }

            @Override
            public boolean isGathered(Conversation.ConversationType type) {
                return false;
            }

            @Override
            public Conversation.ConversationType[] supportedTypes() {
                // Only these two types are supported, so conversations of any other type are not
                // shown in the list.
                return new Conversation.ConversationType[]{
                        Conversation.ConversationType.PRIVATE,
                        Conversation.ConversationType.SYSTEM};
            }
        });

        // Long-pressing a conversation or its portrait returns true and so counts as handled;
        // clicks return false.
        RongConfigCenter.conversationListConfig().setBehaviorListener(new ConversationListBehaviorListener() {
            @Override
            public boolean onConversationClick(Context context, View view, BaseUiConversation baseUiConversation) {
                return false;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, BaseUiConversation baseUiConversation) {
                return true;
            }

            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                // A portrait click opens that conversation directly, then still returns false.
                RouteUtils.routeToConversationActivity(context, conversationType, s);
                return false;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                return true;
            }


        });
    }

    /**
     * HomeActivity stands in for the kit's conversation list screen, and ConversationItemProvider
     * renders private conversation rows instead of the default provider.
     */
    public final void initConversationListRoute() {
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationListActivity, HomeActivity.class);
        RongConfigCenter.conversationListConfig().getProviderManager().replaceProvider(PrivateConversationProvider.class, new ConversationItemProvider());
    }

    /**
     * ConversationActivity is the app screen the kit routes to for a conversation; both
     * unread-message and new-message indicators are turned on.
     */
    public final void initConversationRoute() {
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationActivity.class);
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);
    }

    /**
     * EmptyPluginConfig is set as the extension config for the input bar.
     */
    public final void initExtensions() {
        RongExtensionManager.getInstance().setExtensionConfig(new EmptyPluginConfig());
    }

    public void refreshCurrentUser() {
        try {
            // Does nothing without a stored RongIM token; otherwise pushes the logged-in user's
            // id, name and avatar to the SDK as the current user.
            if (!TextUtils.isEmpty(SharedManager.getInstance(context).getRong_Token())) {
                String userNickName = SharedManager.getInstance(context).getUserNickName();
                // An empty nickname falls back to the account name, so the SDK always gets some
                // display name.
                if (TextUtils.isEmpty(userNickName)) {
                    userNickName = SharedManager.getInstance(context).getUser_Account();
                }
                // The stored avatar string is parsed as a Uri; any exception from this block is
                // printed and ignored.
                UserInfo info = new UserInfo(SharedManager.getInstance(context).getRongId(), userNickName, Uri.parse(SharedManager.getInstance(context).getUser_Icon()));
                RongIM.getInstance().setCurrentUserInfo(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each interceptor override only logs and then returns the DefaultInterceptor result, so
     * notification behavior stays the default one.
     */
    public final void initNotificationInterceptor() {
        // 融云官方有关的通知
        RongConfigCenter.notificationConfig().setInterceptor(new DefaultInterceptor() {
            @Override
            public boolean isHighPriorityMessage(Message message) {
                L.e("ssphunhunhun", "isHighPriorityMessage");
                return super.isHighPriorityMessage(message);
            }

            @Override
            public boolean isNotificationIntercepted(Message message) {
                L.e("ssphunhunhun", "isNotificationIntercepted");
                return super.isNotificationIntercepted(message);
            }

            @Override
            public PendingIntent onPendingIntent(PendingIntent notificationIntent, Intent msgIntent) {
                L.e("ssphunhunhun", "onPendingIntent");
                return super.onPendingIntent(notificationIntent, msgIntent);
            }

            @Override
            public NotificationChannel onRegisterChannel(NotificationChannel channel) {
                L.e("ssphunhunhun", "onRegisterChannel");
                return super.onRegisterChannel(channel);
            }
        });
    }

    /**
     * Push callbacks come in two kinds, split by sender id: an empty sender id means a server-sent
     * notification routed by its payload type, and a non-empty one means a chat message from a
     * user.
     */
    public final void initPushListener() {
        // 融云推送的监听回调
        RongPushClient.setPushEventListener(new PushEventListener() {
            @Override
            public void afterNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
                L.e("ssphunhunhun", "afterNotificationMessageArrived pushType = " + pushType);
            }

            @Override
            public void onGetTokenError(PushType pushType, long l, String s) {
                //第三方推送的 Token 警告或错误。
                PushEventListener.super.onGetTokenError(pushType, l, s);
                // The stored text has the shape "code:" + code + newline + "errorMessage:" +
                // message, for example "code:12" then "errorMessage:fail" on the next line, and
                // overwrites any earlier saved error.
                String errorMessage = "code:" + l + "\n" + "errorMessage" + ":" + s;
                OtherManager.getInstance(context).setSaveRongyunPushErrorMessage(errorMessage);
            }

            @Override
            public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
                // An empty sender id marks a server-sent notification; these are routed by the
                // payload's type field, while user messages open a private chat.
                if (TextUtils.isEmpty(pushNotificationMessage.getSenderId())) {
                    //下发的不落地通知
                    L.e("ssphunhunhun", "onNotificationMessageClicked===下发的不落地通知走自定义 pushType = " + pushType + ", notificationMessage = " + pushNotificationMessage);
                    // The payload comes from getPushData when present, else from getExtra; if both
                    // are empty pushData stays "" and the click falls through to HomeActivity.
                    String pushData = "";//不落地通知透传数据
                    if (!TextUtils.isEmpty(pushNotificationMessage.getPushData())) {
                        pushData = pushNotificationMessage.getPushData();
                    } else if (!TextUtils.isEmpty(pushNotificationMessage.getExtra())) {
                        pushData = pushNotificationMessage.getExtra();
                    }
                    L.e("ssphunhunhun", "preNotificationMessageArrived===pushData = " + pushData);
                    if (!TextUtils.isEmpty(pushData)) {
                        // The payload is parsed as JSON into PushDataBean; a null bean or null
                        // type skips the switch and also ends at HomeActivity.
                        PushDataBean pushDataBean = GsonUtils.getObjectFromGson(pushData, PushDataBean.class);
                        if (null != pushDataBean && null != pushDataBean.getType()) {
                            L.e("ssphunhunhun", "onNotificationMessageClicked===pushDataBean.getType() = " + pushDataBean.getType());
                            // Each known type string opens its own screen and returns at once;
                            // FLAG_ACTIVITY_NEW_TASK is needed because the callback's context need
                            // not be an Activity.
                            switch (pushDataBean.getType()) {
                                case "7":
                                    //NewAttentionActivity(有新的关注)
                                    Intent newAttentionActivityIntent = new Intent(context, NewAttentionActivity.class);
                                    newAttentionActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(newAttentionActivityIntent);
                                    return true;
                                case "1":
                                    //DynamicNotificationActivity ("动态通知")
                                    Intent dynamicNotificationActivityIntent = new Intent(context, DynamicNotificationActivity.class);
                                    dynamicNotificationActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(dynamicNotificationActivityIntent);
                                    return true;
                                case "3":
                                    //ReportingTrendActivity(动态通知)-->动态消息
                                    Intent reportingTrendActivityIntent = new Intent(context, ReportingTrendActivity.class);
                                    reportingTrendActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(reportingTrendActivityIntent);
                                    return true;
                                case "5":
                                    //NoticeOfAppointmentActivity(预约通知)
                                    Intent noticeOfAppointmentActivityIntent = new Intent(context, NoticeOfAppointmentActivity.class);
                                    noticeOfAppointmentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(noticeOfAppointmentActivityIntent);
                                    return true;
                                case "11":
                                    //AuditResultActivity(审核结果)
                                    Intent auditResultActivityIntent = new Intent(context, AuditResultActivity.class);
                                    auditResultActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(auditResultActivityIntent);
                                    return true;
                                case "17":
                                    //SystemMessageActivity (系统消息通知)
                                    Intent systemMessageActivityIntent = new Intent(context, SystemMessageActivity.class);
                                    systemMessageActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(systemMessageActivityIntent);
                                    return true;
                                case "9":
                                    //OfficialNoticeActivity(官方消息通知)
                                    Intent officialNoticeActivityIntent = new Intent(context, OfficialNoticeActivity.class);
                                    officialNoticeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(officialNoticeActivityIntent);
                                    return true;
                                case "13":
                                    //WhoHasSeenMeActivity(谁看过我通知)
                                    Intent whoHasSeenMeActivityIntent = new Intent(context, WhoHasSeenMeActivity.class);
                                    whoHasSeenMeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(whoHasSeenMeActivityIntent);
                                    return true;
                                case "20":
                                    //PersonalHomepage2Activity
                                    Intent personalHomepage2ActivityIntent = new Intent(context, PersonalHomepage2Activity.class);
                                    personalHomepage2ActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // For type "20", a user whose isBlogger flag is 1 gets the
                                    // payload's user_id, any other user gets blogger_id.
                                    personalHomepage2ActivityIntent.putExtra("userId", SharedManager.getInstance(RongImManager.getContext(RongImManager.this)).getIsBlogger() == 1 ? pushDataBean.getUser_id() : pushDataBean.getBlogger_id());
                                    context.startActivity(personalHomepage2ActivityIntent);
                                    return true;
                                default:
                                    break;
                            }
                        }
                    }
                    // Fallback for a missing payload, a parse failure or an unmatched type: bring
                    // the app's home screen to the front, clearing activities above it.
                    Intent defaultIntent = new Intent(context, HomeActivity.class);
                    defaultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(defaultIntent);
                } else {
                    //用户发送的融云消息走系统
                    L.e("ssphunhunhun", "onNotificationMessageClicked===用户发送的融云消息走系统 pushType = " + pushType + ", notificationMessage = " + pushNotificationMessage);
                    // User-sent messages open a private chat with the sender through the
                    // singleton; startPrivateChat connects first when needed.
                    getInstance().startPrivateChat(context, pushNotificationMessage.getSenderId(), pushNotificationMessage.getSenderName());
                }
                // The click is always reported as handled, whichever branch ran.
                return true;
            }

            @Override
            public void onThirdPartyPushState(PushType pushType, String actionName, long actionResult) {
                L.e("ssphunhunhun", "onThirdPartyPushState pushType = " + pushType);
            }

            @Override
            public void onTokenReceived(PushType pushType, String token) {
                L.e("ssphunhunhun", "onTokenReceived pushType = " + pushType + ", token = " + token);
            }

            @Override
            public void onTokenReportResult(PushType reportType, int code, PushType finalType, String finalToken) {
                L.e("ssphunhunhun", "onTokenReportResult reportType = " + reportType + ", code = " + code + ", finalType = " + finalType + ", finalToken = " + finalToken);
            }

            @Override
            public boolean preNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
                // Returning true here means the app showed its own notification; returning false
                // leaves the notification to the SDK.
                if (TextUtils.isEmpty(pushNotificationMessage.getSenderId())) {
                    //下发的不落地通知
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GET_SYSTEM_UNREAD_MSG_NUM));
                    Intent intent = null;
                    // isMatch becomes true only in a known type case; intent is non-null in
                    // exactly those cases.
                    boolean isMatch = false;
                    String pushData = "";//不落地通知透传数据
                    if (!TextUtils.isEmpty(pushNotificationMessage.getPushData())) {
                        pushData = pushNotificationMessage.getPushData();
                    } else if (!TextUtils.isEmpty(pushNotificationMessage.getExtra())) {
                        pushData = pushNotificationMessage.getExtra();
                    }
                    L.e("ssphunhunhun", "preNotificationMessageArrived===pushData = " + pushData);
                    // Same payload source and types as onNotificationMessageClicked, but here the
                    // matching intent is only built and later wrapped in a PendingIntent instead
                    // of being started.
                    if (!TextUtils.isEmpty(pushData)) {
                        PushDataBean pushDataBean = GsonUtils.getObjectFromGson(pushData, PushDataBean.class);
                        if (null != pushDataBean) {
                            L.e("ssphunhunhun", "preNotificationMessageArrived===pushDataBean.getType() = " + pushDataBean.getType());
                            if (null != pushDataBean.getType()) {
                                switch (pushDataBean.getType()) {
                                    case "7":
                                        //NewAttentionActivity(有新的关注)
                                        intent = new Intent(context, NewAttentionActivity.class);
                                        isMatch = true;
                                        break;
                                    case "1":
                                        //DynamicNotificationActivity ("动态通知")
                                        intent = new Intent(context, DynamicNotificationActivity.class);
                                        isMatch = true;
                                        break;
                                    case "3":
                                        //ReportingTrendActivity(动态通知)-->动态消息
                                        intent = new Intent(context, ReportingTrendActivity.class);
                                        isMatch = true;
                                        break;
                                    case "5":
                                        //NoticeOfAppointmentActivity(预约通知)
                                        intent = new Intent(context, NoticeOfAppointmentActivity.class);
                                        isMatch = true;
                                        break;
                                    case "11":
                                        //AuditResultActivity(审核结果)
                                        intent = new Intent(context, AuditResultActivity.class);
                                        isMatch = true;
                                        break;
                                    case "17":
                                        //SystemMessageActivity (系统消息通知)
                                        intent = new Intent(context, SystemMessageActivity.class);
                                        isMatch = true;
                                        break;
                                    case "9":
                                        //OfficialNoticeActivity(官方消息通知)
                                        intent = new Intent(context, OfficialNoticeActivity.class);
                                        isMatch = true;
                                        break;
                                    case "13":
                                        //WhoHasSeenMeActivity(谁看过我通知)
                                        intent = new Intent(context, WhoHasSeenMeActivity.class);
                                        isMatch = true;
                                        break;
                                    case "20":
                                        //PersonalHomepage2Activity
                                        intent = new Intent(context, PersonalHomepage2Activity.class);
                                        // Same choice of user id as the click path: user_id when
                                        // the current user's isBlogger flag is 1, otherwise
                                        // blogger_id.
                                        intent.putExtra("userId", SharedManager.getInstance(RongImManager.getContext(RongImManager.this)).getIsBlogger() == 1 ? pushDataBean.getUser_id() : pushDataBean.getBlogger_id());
                                        isMatch = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    // An unknown type, empty payload or unparsable payload returns false so the
                    // SDK shows its own notification.
                    if (!isMatch) {
                        L.e("ssphunhunhun", "preNotificationMessageArrived===下发的不落地通知走系统 pushType = " + pushType + ", notificationMessage = " + pushNotificationMessage);
                        return false;//下发的通知走系统,来自融云
                    }
                    // Pinning the intent to this app's package, when one can be read, keeps the
                    // PendingIntent pointed at this app's activities.
                    if (null != intent) {
                        String defualtPackageName = AppUtil.getAppPackageName(BaseApplication.getInstance().getApplicationContext());
                        if (!TextUtils.isEmpty(defualtPackageName)) {
                            intent.setPackage(defualtPackageName);
                        }
                        // CLEAR_TOP with NEW_TASK means tapping the notification reuses an
                        // existing instance of the screen and drops any screens above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The shared counter's current value is the request code, and showNotification
                    // receives the same value before the post-increment moves the counter on; for
                    // example, with the counter at 5 both use 5 and the next notification uses 6.
                    int requestCode = CommonHelper.notificationId;
                    // The request code matches the notification id, so each notification keeps its
                    // own PendingIntent and extras. For type "20", that means its own userId.
                    // FLAG_IMMUTABLE satisfies the mutability flag that Android 12 and later
                    // require.
                    PendingIntent pendingIntent = PendingIntent.getActivity(RongImManager.getContext(RongImManager.this), requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    //自定义
                    NotificationUtil.getInstance().showNotification(context, pushNotificationMessage.getPushTitle(), pushNotificationMessage.getPushContent(), pendingIntent, CommonHelper.notificationId++);
                    L.e("ssphunhunhun", "preNotificationMessageArrived===下发的不落地通知走自定义 pushType = " + pushType + ", notificationMessage = " + pushNotificationMessage);
                    return true;
                } else {
                    // For user messages only call invite and hangup object names are acted on;
                    // every user message still returns false so the SDK shows its notification.
                    if ("RC:VCInvite".equals(pushNotificationMessage.getObjectName())) {
                        SingleCallActivity.mIncomingTime = System.currentTimeMillis();
                        L.e("ssphunhunhun", "preNotificationMessageArrived===邀请音视频通话，开始通话啦");
                    } else if ("RC:VCHangup".equals(pushNotificationMessage.getObjectName())) {
                        //2秒后手动停止响铃
                        PictureThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CallRingingUtil.getInstance().stopRinging();
                            }
                        }, 2000);
                        SingleCallActivity.mIncomingTime = 0;
                        L.e("ssphunhunhun", "preNotificationMessageArrived===挂断音视频通话，结束通话啦");
                    }
                    //用户发送的融云消息走系统
                    L.e("ssphunhunhun", "preNotificationMessageArrived===用户发送的融云消息走系统 pushType = " + pushType + ", notificationMessage = " + pushNotificationMessage);
                    return false;
                }
            }
        });
    }

    /**
     * Only onCallDisconnected and onCallOutgoing do work; every other callback just logs its name.
     */
    public final void initCallListener() {
        RongCallProxy.getInstance().setAppCallListener(new IRongCallListener() {
            @Override
            public void onAudioLevelReceive(HashMap<String, String> levels) {
                L.e("ssphun", "onAudioLevelReceive");
            }

            @Override
            public void onAudioLevelSend(String username) {
                L.e("ssphun", "onAudioLevelSend");
            }

            @Override
            public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
                L.e("ssphun", "onCallConnected");
            }

            @Override
            public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
                L.e("ssphun", "onCallDisconnected");
                // Clears SingleCallActivity's bStatus9 on every disconnect before any checks;
                // exceptions in the block are printed and ignored.
                try {
                    SingleCallActivity.bStatus9 = false;
                    if (null != callSession) {
                        // Reports only when the current user's isBlogger flag is not 1 and the
                        // current user started the call, so callees and bloggers send nothing.
                        if (SharedManager.getInstance(context).getIsBlogger() != 1 && SharedManager.getInstance(RongImManager.getContext(RongImManager.this)).getRongId().equals(callSession.getInviterUserId())) {
                            if (callSession.getMediaType() == RongCallCommon.CallMediaType.AUDIO ||
                                    callSession.getMediaType() == RongCallCommon.CallMediaType.VIDEO) {
                                int status = 0;// 1-无应答 2-占线 3-取消 5-拒绝 7-通话结束 8-已呼出
                                long duration = 0;// 通话时长，单位：秒
                                int callType = callSession.getMediaType() == RongCallCommon.CallMediaType.VIDEO ? 2 : 1;// 通话类型 1:语音 2：视频
                                String uuid = callSession.getSessionId();// 唯一标识，为空时用时间戳+对方ID
                                // An empty session id is replaced by the current milliseconds
                                // joined as text with the target id, for example 1234 and "u9"
                                // give "1234u9".
                                if (TextUtils.isEmpty(uuid)) {
                                    uuid = System.currentTimeMillis() + callSession.getTargetId();
                                }
                                // Maps the disconnect reason to a status code; reasons not listed
                                // here leave status at 0.
                                if (reason == RongCallCommon.CallDisconnectedReason.REMOTE_NO_RESPONSE) {
                                    status = 1;
                                } else if (reason == RongCallCommon.CallDisconnectedReason.REMOTE_BUSY_LINE) {
                                    status = 2;
                                } else if (reason == RongCallCommon.CallDisconnectedReason.CANCEL) {
                                    status = 3;
                                    // A cancelled call's length is measured from callStartTime,
                                    // which onCallOutgoing set; if no outgoing call was seen,
                                    // callStartTime is 0 and the duration is 0.
                                    duration = computeCallDuration(callStartTime);
                                } else if (reason == RongCallCommon.CallDisconnectedReason.REMOTE_REJECT) {
                                    status = 5;
                                } else if (reason == RongCallCommon.CallDisconnectedReason.HANGUP || reason == RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP) {
                                    status = 7;
                                    // An answered call is measured from the session's active time;
                                    // for example an active time 90,500 ms before now gives 90
                                    // seconds.
                                    duration = computeCallDuration(callSession.getActiveTime());
                                }
                                // Status 0, from unlisted reasons, posts nothing; the call id is
                                // sent as the room id and the session end time as the message
                                // time.
                                if (status > 0) {
                                    postChatStatus(duration, status, callType, callSession.getTargetId(), uuid, callSession.getEndTime(), callSession.getCallId());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCallIncoming(RongCallSession callSession, SurfaceView localVideo) {
                L.e("ssphun", "onCallIncoming");
            }

            @Override
            public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
                L.e("ssphun", "onCallOutgoing");
                try {
                    // The start time is recorded before any check, so it is updated for every
                    // outgoing call, including those that are not reported.
                    callStartTime = System.currentTimeMillis();
                    if (null != callSession) {
                        if (SharedManager.getInstance(context).getIsBlogger() != 1 && SharedManager.getInstance(RongImManager.getContext(RongImManager.this)).getRongId().equals(callSession.getInviterUserId())) {
                            if (callSession.getMediaType() == RongCallCommon.CallMediaType.AUDIO ||
                                    callSession.getMediaType() == RongCallCommon.CallMediaType.VIDEO) {
                                // An outgoing call is always reported with status 8 and duration
                                // 0, under the same user and media-type checks as
                                // onCallDisconnected.
                                int status = 8;// 1-无应答 2-占线 3-取消 5-拒绝 7-通话结束 8-已呼出
                                long duration = 0;// 通话时长，单位：秒
                                int callType = callSession.getMediaType() == RongCallCommon.CallMediaType.VIDEO ? 2 : 1;// 通话类型 1:语音 2：视频
                                String uuid = callSession.getSessionId();// 唯一标识，为空时用时间戳+对方ID
                                if (TextUtils.isEmpty(uuid)) {
                                    uuid = System.currentTimeMillis() + callSession.getTargetId();
                                }
                                // The end time of a call that has just started is passed as the
                                // message time; postChatStatus replaces any value of 0 or less
                                // with the current time.
                                postChatStatus(duration, status, callType, callSession.getTargetId(), uuid, callSession.getEndTime(), callSession.getCallId());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(RongCallCommon.CallErrorCode errorCode) {
                L.e("ssphun", "onError");
            }

            @Override
            public void onFirstRemoteAudioFrame(String userId) {
                L.e("ssphun", "onFirstRemoteAudioFrame");
            }

            @Override
            public void onFirstRemoteVideoFrame(String userId, int height, int width) {
                L.e("ssphun", "onFirstRemoteVideoFrame");
            }

            @Override
            public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video) {
                L.e("ssphun", "onMediaTypeChanged");
            }

            @Override
            public void onNetworkReceiveLost(String deviceId, int lossRate) {
                L.e("ssphun", "onNetworkReceiveLost");
            }

            @Override
            public void onNetworkSendLost(int lossRate, int delay) {
                L.e("ssphun", "onNetworkSendLost");
            }

            @Override
            public void onRemoteCameraDisabled(String s, boolean b) {
                L.e("ssphun", "onRemoteCameraDisabled");
            }

            @Override
            public void onRemoteMicrophoneDisabled(String s, boolean b) {
                L.e("ssphun", "onRemoteMicrophoneDisabled");
            }

            @Override
            public void onRemoteUserAccept(String userId, RongCallCommon.CallMediaType mediaType) {
                L.e("ssphun", "onRemoteUserAccept");
            }

            @Override
            public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {
                L.e("ssphun", "onRemoteUserInvited");
            }

            @Override
            public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, int userType, SurfaceView video) {
                L.e("ssphun", "onRemoteUserJoined");
            }

            @Override
            public void onRemoteUserLeft(String userId, RongCallCommon.CallDisconnectedReason reason) {
                L.e("ssphun", "onRemoteUserLeft");
            }

            @Override
            public void onRemoteUserPublishVideoStream(String userId, String streamId, String tag, SurfaceView surfaceView) {
                L.e("ssphun", "onRemoteUserPublishVideoStream");
            }

            @Override
            public void onRemoteUserRinging(String userId) {
                L.e("ssphun", "onRemoteUserRinging");
            }

            @Override
            public void onRemoteUserUnpublishVideoStream(String userId, String streamId, String tag) {
                L.e("ssphun", "onRemoteUserUnpublishVideoStream");
            }
        });
    }

    public void setTypingStatusListener(RongIMClient.TypingStatusListener typingStatusListener) {
        RongIMClient.setTypingStatusListener(typingStatusListener);
    }

    /**
     * Sends through RongIM with the given push content and push data; all callback methods are
     * empty, so progress, success, error and cancel are not reported back to the caller.
     */
    public void sendMediaMessage(Message message, String pushContent, String pushData) {
        RongIM.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int progress) {

            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode code) {

            }

            @Override
            public void onCanceled(Message message) {

            }
        });
    }

    /**
     * Thin wrappers over the SDK; an observer added here should be removed through
     * removeUnreadObserver with the same object.
     */
    public void addUnreadObserver(UnReadMessageManager.IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, types);
    }

    public void removeUnreadObserver(UnReadMessageManager.IUnReadMessageObserver observer) {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
    }

    public void clearUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIM.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    /**
     * History is read from before oldestMessageId, count messages at a time, with results returned
     * through the callback.
     */
    public void getHistoryMessages(Conversation.ConversationType conversationType, String targetId, int oldestMessageId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, count, callback);
    }

    public void getConversations(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    /**
     * True only for CONNECTED; CONNECTING and every other status count as not connected.
     */
    public boolean isConnected() {
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            return true;
        }
        return false;
    }

    public void refreshUserInfoCache2(UserInfo userInfo) {
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    public void logout() {
        RongIM.getInstance().logout();
    }

    public void disconnect() {
        RongIM.getInstance().disconnect();
    }

    public final void initUserInfoProvider() {
        RongUserInfoManager.getInstance().setUserInfoProvider(new UserDataProvider.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String rongId) {
                // The SDK asks for user info through this provider; the lookup starts
                // queryUserInfo with type 1, which refreshes the SDK cache when the backend
                // answers.
                return loadUserInfo(rongId);
            }
        }, true);
    }

    /**
     * 发起私聊
     *
     * @param context
     * @param targetId
     * @param title
     * @return 已打开会话或正在连接后打开时为true
     */
    public boolean startPrivateChat(@NonNull Context context, @NonNull String targetId, @NonNull String title) {
        // An empty stored token shows a toast, logs the user out and returns false without trying
        // to connect.
        if (TextUtils.isEmpty(SharedManager.getInstance(context).getRong_Token())) {
            WKToast.show(context, context.getString(R.string.rongyun_token_is_empty_please_login_again));
            NavigationHelper.logout(context);
            return false;
        } else {
            // Chatting with oneself is refused with a toast and false.
            if (!SharedManager.getInstance(context).getRongId().equals(targetId)) {
                // When already connected the conversation opens at once; otherwise it opens from
                // the connect callback, so true here means opened or being opened, not connected.
                if (!getInstance().isConnected()) {
                    getInstance().connect(new ConnectionCallback() {
                        @Override
                        public void onTokenIncorrect() {
                            try {
                                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOGIN_RONG_FAIL_OF_TOKENINCORRECT));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError2(RongIMClient.ConnectionErrorCode e) {
                            try {
                                // Blocked-user and connection-exists errors still open the
                                // conversation; any other error only shows a login-failed toast,
                                // and a wrong token only posts an event.
                                if (e == RongIMClient.ConnectionErrorCode.RC_CONN_USER_BLOCKED || e == RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST) {
                                    openConversationFromCallback(RongImManager.this, context, targetId, title);
                                } else {
                                    WKToast.show(context, context.getString(R.string.rongyun_login_failed));
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(String userId) {
                            try {
                                openConversationFromCallback(RongImManager.this, context, targetId, title);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    openConversation(context, targetId, title);
                }
                return true;
            } else {
                WKToast.show(context, context.getString(R.string.i_can_not_talk_to_myself));
                return false;
            }
        }
    }

    /**
     * Always opens a private conversation and passes false as the fourth routing argument.
     */
    public final void openConversation(Context context, String targetId, String title) {
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        Bundle bundle = new Bundle();
        // The title and an indexTime of 0 are added only when the title is non-empty; otherwise an
        // empty bundle is passed.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
            bundle.putLong("indexTime", 0);
        }
        RouteUtils.routeToConversationActivity(context, conversationType, targetId, false, bundle);
    }

    /**
     * Custom content classes are registered with the client first, then each displayable type gets
     * its item provider for the conversation view.
     */
    public final void registerMessageTypes() {
        List<Class<? extends MessageContent>> messageContentList = new ArrayList<>();
        messageContentList.add(BusCardMessage.class);
        messageContentList.add(TaskCardMessage.class);
        messageContentList.add(GiftMessage.class);
        messageContentList.add(InviteMessage.class);
        messageContentList.add(GiftStickersMessage.class);
        messageContentList.add(SendVideoReelMessage.class);
        messageContentList.add(RechargeDiscountsMessage.class);
        messageContentList.add(VideoChatMessage.class);
        messageContentList.add(RoomNoticeMessage.class);
        messageContentList.add(StatusMessage.class);
        messageContentList.add(LeaveMessage.class);
        messageContentList.add(SquareShareToMessage.class);
        messageContentList.add(InvitationGiftMessage.class);
        messageContentList.add(TakeAPhotoMessage.class);
        messageContentList.add(InviteToRechargeMessage.class);
        messageContentList.add(ServiceCommentMessage.class);
        messageContentList.add(MyStickerMessage.class);
        // All classes are registered in one call, so a new custom message type has to be added to
        // this list as well as getting a provider below.
        RongIMClient.registerMessageType(messageContentList);

        RongConfigCenter.conversationConfig().addMessageProvider(new BusCardItemProvider());//名片消息
        RongConfigCenter.conversationConfig().addMessageProvider(new TaskCardProvider());//待办任务消息
        RongConfigCenter.conversationConfig().addMessageProvider(new GiftMessageItemProvider());//礼物消息
        RongConfigCenter.conversationConfig().addMessageProvider(new InviteMessageItemProvider());//可看见邀请
        RongConfigCenter.conversationConfig().addMessageProvider(new GiftStickersMessageItemProvider());//免费贴纸礼物
        RongConfigCenter.conversationConfig().addMessageProvider(new SendVideoReelItemProvider());//分享视频到卷轴
        RongConfigCenter.conversationConfig().addMessageProvider(new RechargeDiscountsItemProvider());//优惠活动晒
        RongConfigCenter.conversationConfig().addMessageProvider(new VideoChatProvider());//1对1音视频
        RongConfigCenter.conversationConfig().addMessageProvider(new RoomNoticeItemProvider());//房间提示信息
        RongConfigCenter.conversationConfig().addMessageProvider(new MultiCallEndItemProvider());//1对多通话信息
        RongConfigCenter.conversationConfig().addMessageProvider(new StatusMessageProvider());//私信通知消息
        RongConfigCenter.conversationConfig().addMessageProvider(new LeaveMessageItemProvider());//暂离消息
        RongConfigCenter.conversationConfig().addMessageProvider(new SquareShareProvider());//广场消息分享
        RongConfigCenter.conversationConfig().addMessageProvider(new InvitationGiftMessageItemProvider());//可看见邀请礼物赠送
        RongConfigCenter.conversationConfig().addMessageProvider(new TakeAPhotoProvider());//拍照分享边看边聊
        RongConfigCenter.conversationConfig().addMessageProvider(new InviteToRechargeMessageItemProvider());//发送礼物引导充值
        RongConfigCenter.conversationConfig().addMessageProvider(new ServiceCommentProvider());//服务类通话评价
        RongConfigCenter.conversationConfig().addMessageProvider(new StickerMessageItemProvider());//贴纸
    }

    /**
     * Reports a call event to the chat/status endpoint; callers pass status codes 1, 2, 3, 5, 7 or
     * 8, the call type (1 audio, 2 video) and the duration in seconds.
     */
    public final void postChatStatus(long duration, int status, int callType, String targetId, String uuid, long msgTime, String roomId) {
        HttpHeaders queryParams = new HttpHeaders();
        queryParams.put("DEVICE-OS", "android");
        queryParams.put("OS-VER", Build.VERSION.RELEASE);
        queryParams.put("APP-VER", AppUtil.getVersionName(BaseApplication.getContext()));
        queryParams.put("DEVICE-VER", DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getDeviceModel());
        // A fresh GUID nonce and the app timestamp go into the headers and also start the string
        // that is signed.
        queryParams.put("X-NONCE", WKStringUtil.getGUID());
        queryParams.put("X-TS", String.valueOf(BaseApplication.getTimestamp()));
        queryParams.put("X-UID", SharedManager.getInstance(BaseApplication.getContext()).getUser_Id());
        // The signed string is nonce + timestamp + user id + access token, concatenated with no
        // separators in this order; X-SIGN is its MD5 in upper case, and a failure to hash leaves
        // X-SIGN out.
        String signStr = "";
        signStr = signStr.concat(queryParams.get("X-NONCE"));
        signStr = signStr.concat(queryParams.get("X-TS"));
        signStr = signStr.concat(queryParams.get("X-UID"));
        signStr = signStr.concat(SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token());
        try {
            queryParams.put("X-SIGN", Md5Util.MD5(signStr).toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpParams params = new HttpParams();
        params.put("duration", duration);
        params.put("status", status);
        params.put("type", callType);
        params.put("userid", targetId);
        params.put("uuid", uuid);
        params.put("from", CommonHelper.from);
        // A message time of 0 or less becomes the current milliseconds, so a call whose session
        // has no end time yet still gets a timestamp.
        params.put("msg_time", msgTime <= 0 ? System.currentTimeMillis() : msgTime);
        params.put("room_id", roomId);
        L.e("chatStatusTag", "hashMap = " + params.toString());
        // Posted to the non-test base URL given by ApiProvider.getBaseUrl(false).
        PostRequest<String> request = OkGo.<String>post(ApiProvider.getBaseUrl(false) + "chat/status");
        // The request is tagged with this manager's hash code, so every request it sends shares
        // one tag, which OkGo can use to cancel them together.
        request = request.tag(hashCode());
        request = request.params(params);
        request = request.headers(queryParams);
        // Only success is handled, by logging the body; failures are not handled here.
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    L.e("chatStatusTag", "onSuccess = " + response.body());
                }
            }
        });
    }

    /**
     * Starts an asynchronous type-1 query for the id; the cache update happens later in
     * queryUserInfo's response callback through refreshUserInfoCache2.
     */
    public final UserInfo loadUserInfo(String rongId) {
        final UserInfo[] userInfo = new UserInfo[1];
        // A null context is acceptable because only type 2 uses it.
        queryUserInfo(rongId, 1, null);
        return userInfo[0];
    }

    public final void queryUserInfo(String rongId, int type, Context context) {
        // These four fixed account ids are never looked up on the backend, for either query type.
        if ("official10086".equals(rongId) || "system10086".equals(rongId) || "knowyou10086".equals(rongId) || "fatecouple10086".equals(rongId)) {
            return;
        }

        HttpHeaders queryParams = new HttpHeaders();
        queryParams.put("DEVICE-OS", "android");
        queryParams.put("OS-VER", android.os.Build.VERSION.RELEASE);
        queryParams.put("APP-VER", AppUtil.getVersionName(BaseApplication.getContext()));
        queryParams.put("DEVICE-VER", DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getDeviceModel());
        queryParams.put("X-NONCE", WKStringUtil.getGUID());
        queryParams.put("X-TS", String.valueOf(BaseApplication.getTimestamp()));
        queryParams.put("X-UID", SharedManager.getInstance(BaseApplication.getContext()).getUser_Id());
        String signStr = "";
        signStr = signStr.concat(queryParams.get("X-NONCE"));
        signStr = signStr.concat(queryParams.get("X-TS"));
        signStr = signStr.concat(queryParams.get("X-UID"));
        signStr = signStr.concat(SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token());
        try {
            queryParams.put("X-SIGN", Md5Util.MD5(signStr).toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The only body field is rongyunid; headers and signature are built the same way as in
        // postChatStatus.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("rongyunid", rongId);
        PostRequest<String> request = OkGo.<String>post(ApiProvider.getBaseUrl(false) + "user/base");
        request = request.tag(hashCode());
        request = request.params(hashMap);
        request = request.headers(queryParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String result = response.body();
                    JSONObject jsonobject = new JSONObject(result);
                    // Only a response whose status is 0 with a non-null info object is used;
                    // anything else, including bad JSON, is ignored, the exceptions printed.
                    if (jsonobject.getInt("status") == 0) {
                        JSONObject infoObj = jsonobject.getJSONObject("data");
                        RongInfoBean bean = GsonUtils.getObjectFromGson(infoObj.toString(), RongInfoBean.class);
                        if (null != bean && null != bean.getInfo()) {
                            // Type 1 refreshes the SDK cache with the backend's id, nickname and
                            // avatar, and keeps the avatar status as text in the extra field.
                            if (type == 1) {//自定义的更新当前融云的数据
                                UserInfo info = new UserInfo(bean.getInfo().getRongyunid(), bean.getInfo().getNickname(), Uri.parse(bean.getInfo().getAvatar()));
                                info.setExtra(bean.getInfo().getAvatar_status() + "");
                                refreshUserInfoCache2(info);
                            } else if (type == 2) {
                                try {
                                    // Type 2 opens a profile unless the user is the stored
                                    // customer-service account; a failure while reading that
                                    // account is printed and the profile still opens.
                                    if (bean.getInfo().getRongyunid().equals(OtherManager.getInstance(RongImManager.getContext(RongImManager.this)).getCustomerRongyunid())) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Opens the profile by the backend's user id, not by the RongIM id
                                // used in the lookup.
                                PersonalHomepageActivity.start(context, bean.getInfo().getId());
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
     * 计算从给定时间到现在的秒数
     */
    public long computeCallDuration(long callEndTime) {
        // A time of 0 means no start was recorded and gives 0 seconds.
        if (callEndTime == 0) {
            callEndTime = 0;
        } else {
            // Otherwise the elapsed milliseconds are divided by 1000 with truncation; for example
            // a start 65,500 ms before now gives 65.
            callEndTime = (System.currentTimeMillis() - callEndTime);
            callEndTime /= 1000;
        }
        // Every call stores what it returns as the last call duration.
        lastCallDuration = callEndTime;
        return callEndTime;
    }

    /**
     * Connects with the stored token; if that token is empty nothing happens and the callback is
     * never called.
     */
    public void connect(ConnectionCallback callback) {
        if (!TextUtils.isEmpty(SharedManager.getInstance(context).getRong_Token())) {
            L.e("appbodyRongIM", "融云token = ***");
            RongIM.connect(SharedManager.getInstance(context).getRong_Token(), new RongIMClient.ConnectCallback() {
                @Override
                public void onError(RongIMClient.ConnectionErrorCode e) {
                    // A wrong token goes only to onTokenIncorrect and is dropped when the callback
                    // is null.
                    if (e.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                        if (callback != null) {
                            callback.onTokenIncorrect();
                        }
                    } else if (callback != null) {
                        callback.onError2(e);
                    } else if (e == RongIMClient.ConnectionErrorCode.RC_CONN_USER_BLOCKED || e == RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST) {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.ADD_UNREAD_MESSAGE_COUNT_CHANGED_OBSERVER));
                    }
                }

                @Override
                public void onSuccess(String userId) {
                    // A successful connect goes to the callback, or without one posts the event
                    // that re-adds the unread-count observer.
                    if (callback != null) {
                        callback.onSuccess(userId);
                    } else {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.ADD_UNREAD_MESSAGE_COUNT_CHANGED_OBSERVER));
                    }
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }
            });
        }
    }

    /**
     * Callback for connect; onError2 receives every connection error except a wrong token, which
     * goes to onTokenIncorrect.
     */
    public interface ConnectionCallback {
        void onTokenIncorrect();

        void onError2(RongIMClient.ConnectionErrorCode e);

        void onSuccess(String userId);
    }

    /**
     * Reacts to every connection status change reported by the SDK by logging it and, for some
     * statuses, reconnecting or posting events.
     */
    public final void initConnectionStatusListener() {
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // The shared flag is reset to 0 on every status change, so it stays 1 only while
                // the last reported status is the blocked one.
                SettingUtil.rongIMConnectionStatus = 0;
                switch (connectionStatus) {
                    case CONNECTED:
                        L.e("appbodyRongIM", "RongIM连接成功");
                        break;
                    case UNCONNECTED:
                        L.e("appbodyRongIM", "RongIM未连接状态，即应用没有调用过连接方法");
                        // Unconnected, network-unavailable and timeout statuses each call
                        // connect(null), whose success posts the unread-observer event.
                        connect(null);
                        break;
                    case CONNECTING:
                        L.e("appbodyRongIM", "RongIM连接中");
                        break;
                    case NETWORK_UNAVAILABLE:
                        L.e("appbodyRongIM", "RongIM网络不可用");
                        connect(null);
                        break;
                    case KICKED_OFFLINE_BY_OTHER_CLIENT:
                        L.e("appbodyRongIM", "RongIM用户账户在其他设备登录，本机会被踢掉线");
                        // Being signed in on another device is passed on as an event instead of
                        // reconnecting.
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RONG_LOGIN_FROM_OTHER_DEVICES));
                        break;
                    case TOKEN_INCORRECT:
                        L.e("appbodyRongIM", "RongIM token不正确");
                        break;
                    case SIGN_OUT:
                        L.e("appbodyRongIM", "RongIM用户退出");
                        break;
                    case SUSPEND:
                        L.e("appbodyRongIM", "RongIM暂停");
                        break;
                    case TIMEOUT:
                        L.e("appbodyRongIM", "RongIM超时");
                        connect(null);
                        break;
                    case CONN_USER_BLOCKED:
                        L.e("appbodyRongIM", "RongIM用户被管理员封禁");
                        // Marks the blocked state in SettingUtil for other code to read; no
                        // reconnect is tried.
                        SettingUtil.rongIMConnectionStatus = 1;
                        break;
                    default:
                        L.e("appbodyRongIM", "RongIM其他状态：" + connectionStatus.getMessage());
                        break;
                }
            }
        });
    }

}
