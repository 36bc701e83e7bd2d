// Stand-in for the app's customised RongCloud Sticker StickerSendMessageTask (io.rong.sticker
// .businesslogic): sends a sticker the user picked on the emoticon board into the conversation on
// screen. A sticker of the app's panels (NewAddPanelBean) goes to the app as event 249
// (SEND_USER_EMOJI_STICKERS: its image and the conversation), which HomeActivity sends as the
// app's sticker message; a message body (MessageContent) is sent as it is.
package io.rong.sticker.businesslogic;

import android.content.Context;
import android.util.Log;

import com.jallalor.yyhj_lib.model.NewAddPanelBean;
import com.jallalor.yyhj_lib.model.SendUserStickerBean;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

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
        if (sticker instanceof NewAddPanelBean) {
            EventBusUtils.sendEvent(new EventBusEvent<>(249, new SendUserStickerBean(((NewAddPanelBean) sticker).getImage(), targetId)));
            return;
        }
        if (!(sticker instanceof MessageContent)) {
            Log.w(TAG, "a sticker must be a message body to be sent: " + sticker);
            return;
        }
        IMCenter.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, (MessageContent) sticker), null, null, null);
    }
}
