// Stand-in for RongCloud IMLib's RongChatRoomClient (io.rong.imlib.chatroom.base): joining and
// leaving chat rooms of the in-process cloud, and the room event listeners.
package io.rong.imlib.chatroom.base;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.InProcessCloud;
import io.rong.imlib.model.ChatRoomMemberBanEvent;
import io.rong.imlib.model.ChatRoomMemberBlockEvent;
import io.rong.imlib.model.ChatRoomSyncEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongChatRoomClient {

    public interface ChatRoomNotifyEventListener {
        void onChatRoomNotifyMultiLoginSync(ChatRoomSyncEvent event);

        void onChatRoomNotifyBlock(ChatRoomMemberBlockEvent event);

        void onChatRoomNotifyBan(ChatRoomMemberBanEvent event);
    }

    private static final RongChatRoomClient INSTANCE = new RongChatRoomClient();
    private static final List<ChatRoomNotifyEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static RongChatRoomClient getInstance() {
        return INSTANCE;
    }

    public static void addChatRoomNotifyEventListener(ChatRoomNotifyEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The room muted or unmuted members: tells the listeners. */
    public static void notifyBan(ChatRoomMemberBanEvent event) {
        for (ChatRoomNotifyEventListener listener : listeners) {
            listener.onChatRoomNotifyBan(event);
        }
    }

    /** Joins a room (created on first join); defMessageCount is how many old messages to fetch. */
    public void joinChatRoom(String chatRoomId, int defMessageCount, final IRongCoreCallback.OperationCallback callback) {
        if (chatRoomId == null || chatRoomId.isEmpty()) {
            main.post(() -> callback.onError(IRongCoreEnum.CoreErrorCode.PARAMETER_ERROR));
            return;
        }
        // defMessageCount is ignored in this stub, so joining brings no earlier room messages;
        // RongCloud's client instead fetches that many recent messages from the room when it
        // joins.
        InProcessCloud.get().joinChatRoom(chatRoomId);
        main.post(callback::onSuccess);
    }

    public void quitChatRoom(String chatRoomId, final IRongCoreCallback.OperationCallback callback) {
        if (InProcessCloud.get().quitChatRoom(chatRoomId)) {
            main.post(callback::onSuccess);
        } else {
            main.post(() -> callback.onError(IRongCoreEnum.CoreErrorCode.RC_CHATROOM_NOT_EXIST));
        }
    }
}
