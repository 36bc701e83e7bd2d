package com.jallalor.livekit.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallalor.livekit.R;
import com.jallalor.networklib.bean.OpenGiftDialogBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import io.rong.imkit.conversation.extension.RongExtension;

/**
 * The live room's input bar (layout_chat_f): the IM kit's extension bound to the room, holding
 * the anchor's IM profile once ChatFragment has loaded it. Typed text goes to the room through
 * ChatFragment (event 163: mute rule, the room's list, the chat room); the gift button asks for the
 * gift dialog for the anchor (event 207, shown by CommonService). It does not measure the keyboard
 * itself, so the window resizes for the input.
 */
public class RongExtension2 extends RongExtension {
    public RongInfoBean rongInfoBean;

    public RongExtension2(Context context) {
        this(context, null);
    }

    public RongExtension2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView giftButton = new ImageView(context);
        giftButton.setId(R.id.iv_gift);
        giftButton.setImageResource(R.mipmap.icon_default_gift);
        giftButton.setOnClickListener(v -> {
            // Nothing to give until the anchor's profile has arrived.
            if (rongInfoBean != null && getContext() instanceof Activity) {
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.OPEN_SINGCALL_GIFT_DIALOG, new OpenGiftDialogBean((Activity) getContext(), rongInfoBean)));
            }
        });
        ((LinearLayout) getInputPanel().getRootView()).addView(giftButton);
    }

    @Override
    public void sendText(String text) {
        EventBusEntity entity = new EventBusEntity();
        entity.sendMsgContent = text;
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CHATROOM_SEND_MESSAGE, entity));
    }

    public void setRongInfoBean(RongInfoBean rongInfoBean) {
        this.rongInfoBean = rongInfoBean;
    }

    public boolean useKeyboardHeightProvider() {
        return false;
    }

    /** Leaving the room folds the panel away. */
    public void pause() {
        collapseExtension();
    }

    public void resume() {
    }

    public void destroy() {
        onDestroy();
    }
}
