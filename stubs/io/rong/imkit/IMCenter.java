// Stand-in for RongCloud IMKit's IMCenter (io.rong.imkit): the kit's gate to the IM client. It
// sends messages (with the current user's info attached when asked, and the push text), passes
// received messages to the app's listeners and the extension modules, notifies a received message
// whose conversation is not on screen, and changes conversations (pin, mute, clear, remove).
package io.rong.imkit;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.notification.DefaultInterceptor;
import io.rong.imkit.notification.NotificationUtil;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.InProcessCloud;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessagePushConfig;
import io.rong.imlib.model.UserInfo;

public class IMCenter {
    private static final IMCenter INSTANCE = new IMCenter();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean attachUserInfo;

    private final RongIMClient.OnReceiveMessageWrapperListener kitListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
                module.onReceivedMessage(message);
            }
            notifyIfAway(message);
            return false;
        }
    };

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    /**
     * IMKit's init takes the application, app key and push flag; this one only registers the kit's
     * receive listener.
     */
    void init(Context context) {
        this.context = context.getApplicationContext();
        InProcessCloud.get().addReceiveListener(kitListener);
    }

    public Context getContext() {
        return context;
    }

    void setMessageAttachedUserInfo(boolean attach) {
        this.attachUserInfo = attach;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (attachUserInfo && message.getContent() != null && message.getContent().getUserInfo() == null) {
            UserInfo me = RongUserInfoManager.getInstance().getCurrentUserInfo();
            message.getContent().setUserInfo(me);
        }
        if (pushContent != null || pushData != null) {
            MessagePushConfig config = new MessagePushConfig();
            config.setPushContent(pushContent);
            config.setPushData(pushData);
            message.setMessagePushConfig(config);
        }
        InProcessCloud.get().send(message, callback);
    }

    public void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        InProcessCloud.get().addReceiveListener(listener);
    }

    public void removeOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        InProcessCloud.get().removeReceiveListener(listener);
    }

    /** Deletes the conversation's messages sent before recordTime (0: all); cleanRemote is moot here. */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, boolean cleanRemote, final RongIMClient.OperationCallback callback) {
        InProcessCloud.get().cleanHistory(type, targetId, recordTime);
        if (callback != null) {
            // Success is always reported, even for an unknown conversation; IMKit can report
            // failures through onError.
            main.post(callback::onSuccess);
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        final boolean removed = InProcessCloud.get().removeConversation(type, targetId);
        if (callback != null) {
            main.post(() -> callback.onSuccess(removed));
        }
    }

    /** Redraws a message (and its conversation's row) wherever the kit shows it. */
    public void refreshMessage(Message message) {
        // The message argument goes unused: everything is flagged changed, where IMKit refreshes
        // just that message.
        InProcessCloud.get().changed();
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, final Conversation.ConversationNotificationStatus status, final RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        InProcessCloud.get().setNotificationStatus(type, targetId, status);
        if (callback != null) {
            main.post(() -> callback.onSuccess(status));
        }
    }

    public void setConversationToTop(ConversationIdentifier identifier, boolean top, boolean needCreate, RongIMClient.ResultCallback<Boolean> callback) {
        setConversationToTop(identifier.getType(), identifier.getTargetId(), top, needCreate, callback);
    }

    /** Pins or unpins a conversation; with needCreate false only an existing one. */
    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top, boolean needCreate, final RongIMClient.ResultCallback<Boolean> callback) {
        final boolean done = (needCreate || InProcessCloud.get().conversation(type, targetId) != null)
                && InProcessCloud.get().setTop(type, targetId, top);
        if (callback != null) {
            main.post(() -> callback.onSuccess(done));
        }
    }

    private void notifyIfAway(Message message) {
        if (context == null || message.getConversationType() == Conversation.ConversationType.CHATROOM
                || ConversationFragment.isShowing(message.getConversationType(), message.getTargetId())) {
            return;
        }
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag != null && (tag.flag() & MessageTag.ISCOUNTED) == 0) {
            return;
        }
        Conversation conversation = InProcessCloud.get().conversation(message.getConversationType(), message.getTargetId());
        if (conversation != null && conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
            return;
        }
        DefaultInterceptor interceptor = RongConfigCenter.notificationConfig().getInterceptor();
        if (interceptor.isNotificationIntercepted(message)) {
            return;
        }
        UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        if (sender == null && message.getContent() != null) {
            sender = message.getContent().getUserInfo();
        }
        String title = sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId();
        CharSequence summary = RongConfigCenter.conversationConfig().getMessageSummary(context, message.getContent());
        Intent open = RouteUtils.conversationIntent(context, message.getConversationType(), message.getTargetId(), null);
        PendingIntent pending = open == null ? null : PendingIntent.getActivity(context, message.getMessageId(), open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        pending = interceptor.onPendingIntent(pending, open);
        NotificationUtil.getInstance().showNotification(context, title, summary.toString(), pending, message.getMessageId());
    }
}
