package com.jallalor.trimo.ui.fragment;

import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;

/**
 * Sends the chosen gift for the dynamic held by the outer listener. Only the gift's id and package
 * id go to the fragment.
 */
public class SendGiftListener implements SendInteractiveGiftDialog.OnClickListener {
    public final GiftOperatorListener this$1;
    public final EmoticonsConfBean.EmoticonsConfListBean val$gift;

    public SendGiftListener(GiftOperatorListener listener, EmoticonsConfBean.EmoticonsConfListBean gift) {
        this.this$1 = listener;
        this.val$gift = gift;
    }

    @Override
    public void onSendClick() {
        // The fragment and the dynamic come from the outer GiftOperatorListener, so both listeners
        // must refer to the same dynamic.
        this.this$1.fragment.sendGift(this.this$1.dynamic, this.val$gift.getId(), this.val$gift.getPackageId());
    }
}
