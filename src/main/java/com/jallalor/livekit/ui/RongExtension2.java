package com.jallalor.livekit.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.jallalor.networklib.bean.RongInfoBean;

import io.rong.imkit.conversation.extension.RongExtension;

/**
 * The live room's input bar (layout_chat_f): the IM kit's extension bound to the room, holding
 * the anchor's IM profile once ChatFragment has loaded it. It does not measure the keyboard
 * itself, so the window resizes for the input.
 */
public class RongExtension2 extends RongExtension {
    public RongInfoBean rongInfoBean;

    public RongExtension2(Context context) {
        super(context);
    }

    public RongExtension2(Context context, AttributeSet attrs) {
        super(context, attrs);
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
