// Stand-in for RongCloud IMKit's RongIM (io.rong.imkit): the kit's entry points: init, connect,
// send, the current user, unread counts and opening a conversation, over the in-process cloud.
package io.rong.imkit;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.InProcessCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.InitOption;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, String appKey, InitOption option) {
        IMCenter.getInstance().init(application);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onInit(application, appKey);
        }
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        InProcessCloud.get().connect(token, callback);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        InProcessCloud.get().setStatusListener(listener);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return InProcessCloud.get().status();
    }

    /** Disconnects; messages for this user still reach it when it connects again. */
    public void disconnect() {
        InProcessCloud.get().disconnect(false);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDisconnect();
        }
    }

    /** Disconnects and forgets the user. */
    public void logout() {
        InProcessCloud.get().disconnect(true);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDisconnect();
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        IMCenter.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void setCurrentUserInfo(UserInfo info) {
        RongUserInfoManager.getInstance().setCurrentUserInfo(info);
    }

    /** Whether sent messages carry the current user's info. */
    public void setMessageAttachedUserInfo(boolean attach) {
        IMCenter.getInstance().setMessageAttachedUserInfo(attach);
    }

    public void refreshUserInfoCache(UserInfo info) {
        RongUserInfoManager.getInstance().refreshUserInfoCache(info);
    }

    public void addUnReadMessageCountChangedObserver(UnReadMessageManager.IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        UnReadMessageManager.getInstance().addObserver(types, observer);
    }

    public void removeUnReadMessageCountChangedObserver(UnReadMessageManager.IUnReadMessageObserver observer) {
        UnReadMessageManager.getInstance().removeObserver(observer);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        final boolean done = InProcessCloud.get().clearUnread(type, targetId);
        if (callback != null) {
            main.post(() -> callback.onSuccess(done));
        }
    }

    /**
     * Whether the conversation screen shows a "new messages" button while scrolled up: the
     * stand-in's screen always scrolls to a new message, so it needs none.
     */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    /**
     * Whether the conversation screen shows how many messages are unread above: the stand-in's
     * screen opens at the newest message and clears the unread count, so it needs none.
     */
    public void enableUnreadMessageIcon(boolean enable) {
    }

    /** Opens a conversation at the message sent at fixedMsgSentTime (passed as "indexTime"). */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, long fixedMsgSentTime) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putLong("indexTime", fixedMsgSentTime);
        RouteUtils.routeToConversationActivity(context, type, targetId, false, bundle);
    }
}
