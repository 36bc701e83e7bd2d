// Stand-in for RongCloud IMLib's RongIMClient (io.rong.imlib): the IM client the app calls. It
// reads and changes the in-process cloud (InProcessCloud); only the members the app calls.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.BlockedMessageInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.typingmessage.TypingStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class RongIMClient {

    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002),
        NOT_IN_CHATROOM(23406);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_CONN_USER_BLOCKED, RC_CONNECTION_EXIST
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE("network unavailable"),
            CONNECTED("connected"),
            CONNECTING("connecting"),
            UNCONNECTED("not connected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("signed in on another device"),
            TOKEN_INCORRECT("token incorrect"),
            CONN_USER_BLOCKED("user blocked"),
            SIGN_OUT("signed out"),
            SUSPEND("suspended"),
            TIMEOUT("timed out");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode e);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        /** A message arrived; left is how many more follow in this batch. */
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final List<Class<? extends MessageContent>> registeredTypes = new ArrayList<>();
    private static TypingStatusListener typingStatusListener;
    private static String navServer;
    private static String appKey;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IRongCoreListener.MessageBlockListener messageBlockListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    static InProcessCloud cloud() {
        return InProcessCloud.get();
    }

    /**
     * The file server argument is ignored here, while the library's setServerInfo records the file
     * server along with the navigation server.
     */
    public static void setServerInfo(String naviServer, String fileServer) {
        navServer = naviServer;
    }

    /**
     * Package-private and takes only the app key here, while the library's init is public and also
     * takes a Context.
     */
    static void init(String key) {
        appKey = key;
    }

    /** Registers custom message types; received contents of these types are accepted. */
    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            if (type.getAnnotation(MessageTag.class) == null) {
                throw new IllegalArgumentException(type + " has no @MessageTag");
            }
            if (!registeredTypes.contains(type)) {
                registeredTypes.add(type);
            }
        }
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /** Another user is typing (objectName) or stopped (null) in a private conversation. */
    public static void notifyTyping(String userId, String objectName) {
        TypingStatusListener listener = typingStatusListener;
        if (listener != null) {
            List<TypingStatus> set = new ArrayList<>();
            if (objectName != null) {
                set.add(new TypingStatus(userId, objectName, System.currentTimeMillis()));
            }
            listener.onTypingStatusChanged(Conversation.ConversationType.PRIVATE, userId, set);
        }
    }

    /** Changes the app key: the current account is signed out. */
    public void switchAppKey(String key) {
        appKey = key;
        cloud().disconnect(true);
    }

    public String getCurrentUserId() {
        return cloud().currentUserId();
    }

    public void setMessageBlockListener(IRongCoreListener.MessageBlockListener listener) {
        messageBlockListener = listener;
    }

    /** The server refused a message (the cloud's content check): tells the block listener. */
    public void blockMessage(Conversation.ConversationType type, String targetId, String extra) {
        final IRongCoreListener.MessageBlockListener listener = messageBlockListener;
        if (listener != null) {
            final BlockedMessageInfo info = new BlockedMessageInfo(type, targetId, extra);
            main.post(() -> listener.onMessageBlock(info));
        }
    }

    public void getConversationList(final ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        final List<Conversation> list = cloud().conversations(types);
        main.post(() -> callback.onSuccess(list));
    }

    /** Conversations whose latest message is older than timestamp (0: from the newest), at most count. */
    public void getConversationListByPage(final ResultCallback<List<Conversation>> callback, long timestamp, int count, Conversation.ConversationType... types) {
        final List<Conversation> page = new ArrayList<>();
        for (Conversation c : cloud().conversations(types)) {
            if ((timestamp <= 0 || c.getSentTime() < timestamp) && page.size() < count) {
                page.add(c);
            }
        }
        main.post(() -> callback.onSuccess(page));
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId, final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation c = cloud().conversation(type, targetId);
        final Conversation.ConversationNotificationStatus status = c == null ? Conversation.ConversationNotificationStatus.NOTIFY : c.getNotificationStatus();
        main.post(() -> callback.onSuccess(status));
    }

    /** Messages older than oldestMessageId (-1 or 0: from the newest), newest first, at most count. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, final ResultCallback<List<Message>> callback) {
        final List<Message> list = cloud().history(type, targetId, oldestMessageId, count);
        main.post(() -> callback.onSuccess(list));
    }

    /** The conversations of the given types with messages of the given object names that contain keyword. */
    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames, final ResultCallback<List<SearchConversationResult>> callback) {
        List<String> names = objectNames == null ? null : Arrays.asList(objectNames);
        final List<SearchConversationResult> results = new ArrayList<>();
        for (Conversation c : cloud().conversations(types)) {
            int matches = 0;
            for (Message m : cloud().messages(c.getConversationType(), c.getTargetId())) {
                if ((names == null || names.contains(m.getObjectName())) && InProcessCloud.matches(m, keyword)) {
                    matches++;
                }
            }
            if (matches > 0) {
                SearchConversationResult result = new SearchConversationResult();
                result.setConversation(c);
                result.setMatchCount(matches);
                results.add(result);
            }
        }
        main.post(() -> callback.onSuccess(results));
    }
}
