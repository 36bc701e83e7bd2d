// Stand-in for the RongCloud IM server and the IM SDK's local database: a plain in-process cloud.
// It accepts the tokens it issued (issueToken, or any "rc:<userId>:<anything>" token), keeps
// conversations and messages in memory, stores a sent message in its conversation, delivers a
// message addressed to the connected user to the registered receive listeners, keeps unread
// counts, and tells the kit's screens (change observers) when anything changed. Callbacks run on
// the main thread, after the call that caused them returns, as the SDK's do.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessagePushConfig;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InProcessCloud {

    private static final InProcessCloud INSTANCE = new InProcessCloud();
    private static final String TOKEN_PREFIX = "rc:";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final List<String> joinedChatRooms = new ArrayList<>();
    private final List<RongIMClient.OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> changeObservers = new CopyOnWriteArrayList<>();
    private int nextMessageId = 1;
    private long lastTime;
    private String currentUserId;
    private RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private RongIMClient.ConnectionStatusListener statusListener;

    private InProcessCloud() {
    }

    public static InProcessCloud get() {
        return INSTANCE;
    }

    // ---- the server side: tokens and messages from other users ----

    /** A token that connects as the given user. */
    public static String issueToken(String userId) {
        return TOKEN_PREFIX + userId + ":" + UUID.randomUUID();
    }

    /** The user a token names, or null when the cloud did not issue it. */
    static String userIdOf(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX)) {
            return null;
        }
        int end = token.indexOf(':', TOKEN_PREFIX.length());
        String userId = end < 0 ? token.substring(TOKEN_PREFIX.length()) : token.substring(TOKEN_PREFIX.length(), end);
        return userId.isEmpty() ? null : userId;
    }

    /**
     * A message another user (senderId) sends to the connected user; for a chat room or group,
     * targetId names the room. Returns the message, or null when no one is connected (or the user
     * is not in the chat room).
     */
    public synchronized Message deliver(String senderId, Conversation.ConversationType type, String targetId, MessageContent content) {
        if (currentUserId == null || (type == Conversation.ConversationType.CHATROOM && !joinedChatRooms.contains(targetId))) {
            return null;
        }
        Message message = Message.obtain(type == Conversation.ConversationType.PRIVATE ? senderId : targetId, type, content);
        message.setSenderUserId(senderId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setSentTime(now());
        message.setReceivedTime(message.getSentTime());
        // the sender's push settings come along (none from another user here: empty ones)
        message.setMessagePushConfig(new MessagePushConfig());
        boolean stored = store(message);
        if (stored && counted(content)) {
            Conversation conversation = conversationOf(message.getConversationType(), message.getTargetId());
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        final Message received = message;
        main.post(() -> {
            for (RongIMClient.OnReceiveMessageWrapperListener listener : receiveListeners) {
                listener.onReceived(received, 0, false, false);
            }
        });
        changed();
        return message;
    }

    /**
     * Restarts the cloud (as a test's new process would find it): no one connected, no
     * conversations, messages, chat rooms or listeners.
     */
    public synchronized void reset() {
        currentUserId = null;
        status = RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
        statusListener = null;
        conversations.clear();
        messages.clear();
        joinedChatRooms.clear();
        receiveListeners.clear();
        changeObservers.clear();
    }

    // ---- connection ----

    public synchronized void connect(String token, RongIMClient.ConnectCallback callback) {
        final String userId = userIdOf(token);
        if (userId == null) {
            setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                main.post(() -> callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            }
            return;
        }
        if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && userId.equals(currentUserId)) {
            if (callback != null) {
                main.post(() -> callback.onError(RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST));
            }
            return;
        }
        if (!userId.equals(currentUserId)) {
            // another account: its local database starts empty
            conversations.clear();
            messages.clear();
            joinedChatRooms.clear();
        }
        currentUserId = userId;
        setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING);
        if (callback != null) {
            main.post(() -> callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS));
        }
        setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            main.post(() -> callback.onSuccess(userId));
        }
        changed();
    }

    /** Disconnects; logout also forgets the user and its local data. */
    public synchronized void disconnect(boolean logout) {
        if (logout) {
            currentUserId = null;
            conversations.clear();
            messages.clear();
            joinedChatRooms.clear();
        }
        setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
        changed();
    }

    public synchronized String currentUserId() {
        return currentUserId;
    }

    public synchronized RongIMClient.ConnectionStatusListener.ConnectionStatus status() {
        return status;
    }

    public synchronized void setStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    private void setStatus(final RongIMClient.ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        final RongIMClient.ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            main.post(() -> listener.onChanged(newStatus));
        }
    }

    // ---- sending ----

    /**
     * Sends a message as the connected user: stores it (when its type is persisted) in its
     * conversation and reports it sent. Fails with RC_NET_UNAVAILABLE when not connected.
     */
    public synchronized void send(final Message message, final IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(now());
        message.setSentStatus(Message.SentStatus.SENDING);
        boolean connected = status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        boolean chatRoomOk = message.getConversationType() != Conversation.ConversationType.CHATROOM
                || joinedChatRooms.contains(message.getTargetId());
        store(message);
        if (callback != null) {
            main.post(() -> callback.onAttached(message));
        }
        if (!connected || !chatRoomOk) {
            message.setSentStatus(Message.SentStatus.FAILED);
            final RongIMClient.ErrorCode code = connected ? RongIMClient.ErrorCode.NOT_IN_CHATROOM : RongIMClient.ErrorCode.RC_NET_UNAVAILABLE;
            if (callback != null) {
                main.post(() -> callback.onError(message, code));
            }
        } else {
            message.setSentStatus(Message.SentStatus.SENT);
            if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                main.post(() -> ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100));
            }
            if (callback != null) {
                main.post(() -> callback.onSuccess(message));
            }
        }
        changed();
    }

    // ---- local database ----

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private long now() {
        long t = System.currentTimeMillis();
        lastTime = t > lastTime ? t : lastTime + 1;
        return lastTime;
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISCOUNTED | MessageTag.ISPERSISTED : tag.flag();
    }

    private static boolean counted(MessageContent content) {
        return (flagOf(content) & MessageTag.ISCOUNTED) != 0;
    }

    private Conversation conversationOf(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = Conversation.obtain(type, targetId, null);
            conversations.put(key, conversation);
            messages.put(key, new ArrayList<>());
        }
        return conversation;
    }

    /** Gives the message an id and keeps it when its type is persisted; chat rooms keep none. */
    private boolean store(Message message) {
        message.setMessageId(nextMessageId++);
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                || (flagOf(message.getContent()) & MessageTag.ISPERSISTED) == 0) {
            return false;
        }
        Conversation conversation = conversationOf(message.getConversationType(), message.getTargetId());
        messages.get(key(message.getConversationType(), message.getTargetId())).add(message);
        conversation.setLatestMessage(message);
        return true;
    }

    /** The conversations of the given types (all when none given), pinned first, newest first. */
    public synchronized List<Conversation> conversations(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        List<Conversation> result = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (wanted == null || wanted.contains(c.getConversationType())) {
                result.add(c);
            }
        }
        Collections.sort(result, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getSentTime(), a.getSentTime());
        });
        return result;
    }

    public synchronized Conversation conversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    /** The stored messages of a conversation, oldest first. */
    public synchronized List<Message> messages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized List<Message> history(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> all = messages(type, targetId);
        List<Message> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = all.get(i);
            if (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId) {
                result.add(m);
            }
        }
        return result;
    }

    /** Text messages of a conversation sent before beforeTime (0: any) that contain the keyword. */
    public synchronized List<Message> search(Conversation.ConversationType type, String targetId, String keyword, int count, long beforeTime) {
        List<Message> result = new ArrayList<>();
        List<Message> all = messages(type, targetId);
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = all.get(i);
            if ((beforeTime <= 0 || m.getSentTime() < beforeTime) && matches(m, keyword)) {
                result.add(m);
            }
        }
        return result;
    }

    static boolean matches(Message m, String keyword) {
        if (!(m.getContent() instanceof TextMessage) || TextUtils.isEmpty(keyword)) {
            return false;
        }
        String text = ((TextMessage) m.getContent()).getContent();
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    public synchronized int unreadCount(Conversation.ConversationType... types) {
        int total = 0;
        for (Conversation c : conversations(types)) {
            if (c.getNotificationStatus() != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                total += c.getUnreadMessageCount();
            }
        }
        return total;
    }

    public synchronized boolean clearUnread(Conversation.ConversationType type, String targetId) {
        Conversation c = conversations.get(key(type, targetId));
        if (c == null || c.getUnreadMessageCount() == 0) {
            return c != null;
        }
        c.setUnreadMessageCount(0);
        changed();
        return true;
    }

    public synchronized boolean setTop(Conversation.ConversationType type, String targetId, boolean top) {
        Conversation c = conversationOf(type, targetId);
        c.setTop(top);
        changed();
        return true;
    }

    public synchronized void setNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status) {
        conversationOf(type, targetId).setNotificationStatus(status);
        changed();
    }

    public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        boolean removed = conversations.remove(key(type, targetId)) != null;
        messages.remove(key(type, targetId));
        changed();
        return removed;
    }

    /** Deletes the messages sent before the given time (0: all) and keeps the conversation. */
    public synchronized void cleanHistory(Conversation.ConversationType type, String targetId, long recordTime) {
        List<Message> list = messages.get(key(type, targetId));
        Conversation c = conversations.get(key(type, targetId));
        if (list == null || c == null) {
            return;
        }
        List<Message> kept = new ArrayList<>();
        for (Message m : list) {
            if (recordTime > 0 && m.getSentTime() > recordTime) {
                kept.add(m);
            }
        }
        list.clear();
        list.addAll(kept);
        c.setLatestMessage(kept.isEmpty() ? null : kept.get(kept.size() - 1));
        c.setUnreadMessageCount(0);
        changed();
    }

    public synchronized void joinChatRoom(String roomId) {
        if (!joinedChatRooms.contains(roomId)) {
            joinedChatRooms.add(roomId);
        }
    }

    public synchronized boolean quitChatRoom(String roomId) {
        return joinedChatRooms.remove(roomId);
    }

    // ---- listeners ----

    public void addReceiveListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        if (listener != null && !receiveListeners.contains(listener)) {
            receiveListeners.add(listener);
        }
    }

    public void removeReceiveListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListeners.remove(listener);
    }

    /** Runs (on the main thread) after every change of conversations, messages or connection. */
    public void addChangeObserver(Runnable observer) {
        if (observer != null && !changeObservers.contains(observer)) {
            changeObservers.add(observer);
        }
    }

    public void removeChangeObserver(Runnable observer) {
        changeObservers.remove(observer);
    }

    /** Tells the change observers that something changed. */
    public void changed() {
        main.post(() -> {
            for (Runnable observer : changeObservers) {
                observer.run();
            }
        });
    }
}
