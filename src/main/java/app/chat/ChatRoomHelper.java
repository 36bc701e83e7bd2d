/*
 * Static wrapper over the Rong chat room and IM clients for one live room at a time. joinChatRoom2
 * stores the room id in a shared static field that quitChatRoom2, sendGiftMessage and sendMessage2
 * all read, so joining has to come first; until then the id is null. sendMessage2 attaches the
 * sender's UserInfo, which is built from stored preferences on first use and cached afterwards.
 * The send callbacks do nothing beyond logging success in sendMessage2.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.L;

import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.chatroom.base.RongChatRoomClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Description：直播互动的工具类
 */
public class ChatRoomHelper {

    /**
     * Room id from the last join call; both sends and the quit use it.
     */
    public static String chatRoomId;

    /**
     * Sender profile built by sendMessage2 on its first call and reused for every later message
     * until something sets it back to null.
     */
    public static UserInfo userInfo;

    /**
     * 监听聊天室中的一些事件
     */
    public static void addChatRoomListener(RongChatRoomClient.ChatRoomNotifyEventListener listener) {
        RongChatRoomClient.addChatRoomNotifyEventListener(listener);
    }

    /**
     * 加入一个聊天室
     */
    public static void joinChatRoom2(String chatRoomId, int defMessageCount, IRongCoreCallback.OperationCallback operationCallback) {
        // The id is stored before the join request, so it stays set even if the join later fails.
        ChatRoomHelper.chatRoomId = chatRoomId;
        RongChatRoomClient.getInstance().joinChatRoom(ChatRoomHelper.chatRoomId, defMessageCount, operationCallback);
    }

    /**
     * 退出当前的聊天室
     */
    public static void quitChatRoom2(IRongCoreCallback.OperationCallback operationCallback) {
        RongChatRoomClient.getInstance().quitChatRoom(chatRoomId, operationCallback);
    }

    /**
     * 送礼物
     */
    public static void sendGiftMessage(GiftMessage giftMessage, GiftSentListener listener) {
        final Message giftMsg = Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, giftMessage);
        RongIM.getInstance().sendMessage(giftMsg, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onProgress(Message message, int i) {
            }
        });
        // The listener runs right after the send is issued, without waiting for onSuccess, so it
        // fires even when delivery fails; a null listener throws NullPointerException.
        listener.onGiftSent(giftMessage);
    }

    /**
     * 抽象出来的一个发送的方法
     *
     * @param full 当前的上下文
     * @param m          消息的内容
     */
    public static void sendMessage2(Context context, MessageContent content) {
        if (userInfo == null) {
            String nickName = SharedManager.getInstance(context).getUserNickName();
            // An empty or null nickname falls back to the stored account name.
            nickName = TextUtils.isEmpty(nickName) ? SharedManager.getInstance(context).getUser_Account() : nickName;

            userInfo = new UserInfo(SharedManager.getInstance(context).getRongId(), nickName,
                    Uri.parse(SharedManager.getInstance(context).getUser_Icon()));
        }
        // The content object is changed in place, so the caller's instance now carries this
        // profile too.
        content.setUserInfo(userInfo);
        Message message = Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, content);
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                L.e("LiveActivityTag", "聊天室，发送消息成功！");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onProgress(Message message, int i) {
            }
        });
    }

    public interface GiftSentListener {
        void onGiftSent(GiftMessage giftMessage);
    }
}
