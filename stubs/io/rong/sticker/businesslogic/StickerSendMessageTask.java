// Stand-in for the app's customised RongCloud Sticker StickerSendMessageTask (io.rong.sticker
// .businesslogic): sends a sticker the user picked on the emoticon board into the conversation on
// screen. The sticker is the message body to send (a MessageContent); anything else cannot go
// into a message and is left unsent.
package io.rong.sticker.businesslogic;

import android.content.Context;
import android.util.Log;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class StickerSendMessageTask {
    private static final String TAG = "StickerSendMessageTask";

    public static void sendMessage(Context context, Object sticker) {
        String targetId = ConversationFragment.showingTargetId();
        if (targetId == null) {
            Log.w(TAG, "no conversation on screen to send a sticker to");
            return;
        }
        if (!(sticker instanceof MessageContent)) {
            Log.w(TAG, "a sticker must be a message body to be sent: " + sticker);
            return;
        }
        IMCenter.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, (MessageContent) sticker), null, null, null);
    }
}
