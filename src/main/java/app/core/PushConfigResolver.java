/*
 * Chooses the push notification text for an instant message from its object name, writes it into
 * the message's MessagePushConfig and returns that config.
 */
package app.core;

import android.text.TextUtils;

import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessagePushConfig;
import io.rong.message.TextMessage;
import io.rong.sight.R;

public class PushConfigResolver {
    public static MessagePushConfig resolvePushConfig(Message message) {
        // A switch on a null String throws NullPointerException, so the message must carry an
        // object name; it must also carry a push config, which is read here and again below.
        String objectName = message.getObjectName();
        String pushContent = message.getMessagePushConfig().getPushContent();
        switch (objectName) {
            case "RC:TxtMsg":
                // A text message keeps any push content already set, and falls back to the message
                // body only when that content is empty.
                if (TextUtils.isEmpty(pushContent)) {
                    TextMessage textMessage = (TextMessage) message.getContent();
                    if (textMessage != null) {
                        pushContent = textMessage.getContent();
                    }
                }
                break;
            // Image and GIF messages share the image summary string, and both voice formats share
            // the voice summary string.
            case "RC:ImgMsg":
                pushContent = BaseApplication.getInstance().getString(R.string.rc_conversation_summary_content_image);
                break;
            case "RC:VcMsg":
                pushContent = BaseApplication.getInstance().getString(R.string.rc_conversation_summary_content_voice);
                break;
            case "RC:HQVCMsg":
                pushContent = BaseApplication.getInstance().getString(R.string.rc_conversation_summary_content_voice);
                break;
            case "RC:GIFMsg":
                pushContent = BaseApplication.getInstance().getString(R.string.rc_conversation_summary_content_image);
                break;
            case "RC:SightMsg":
                pushContent = BaseApplication.getInstance().getString(R.string.rc_conversation_summary_content_sight);
                break;
            // The custom app message types listed below map to fixed localized labels, replacing
            // any existing push content rather than showing their payload.
            case "app:momentsharemessage":
                pushContent = BaseApplication.getContext().getString(io.rong.imkit.R.string.square_brackets_share);
                break;
            case "app:invitesendgiftmessage":
                pushContent = BaseApplication.getContext().getString(io.rong.imkit.R.string.invitation_gift);
                break;
            case "app:invitemessage":
                pushContent = BaseApplication.getInstance().getString(io.rong.imkit.R.string.txt_invite_message);
                break;
            case "app:giftmessage":
                pushContent = BaseApplication.getInstance().getString(io.rong.imkit.R.string.txt_gift_message);
                break;
            case "app:statusmessage":
                pushContent = BaseApplication.getInstance().getString(io.rong.imkit.R.string.status_reply);
                break;
            case "app:rechargediscountsmessage":
                pushContent = BaseApplication.getInstance().getString(com.jallalor.trimo.R.string.txt_recharge_discounts_message);
                break;
            case "app:leavemsgmessage":
                pushContent = BaseApplication.getContext().getString(io.rong.imkit.R.string.message_appointment);
                break;

            case "app:sendvideoreelmessage":
                pushContent = BaseApplication.getInstance().getString(com.jallalor.trimo.R.string.txt_video_reel_message);
                break;
        }
        // Object names not listed above fall through with their original push content.
        MessagePushConfig config = message.getMessagePushConfig();
        // An empty result never clears existing push content; for example, a text message with no
        // body and no push content leaves the config as it was.
        if (!TextUtils.isEmpty(pushContent)) {
            config.setPushContent(pushContent);
        }
        return config;
    }
}
