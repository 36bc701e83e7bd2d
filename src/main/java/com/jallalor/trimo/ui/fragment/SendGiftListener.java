/*
 * Send-button handler of SendInteractiveGiftDialog; it forwards the dynamic held by its
 * GiftOperatorListener, plus the chosen gift's id and package id, to the fragment's sendGift.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;

public class SendGiftListener implements SendInteractiveGiftDialog.OnClickListener {
    public final GiftOperatorListener operatorListener;
    public final EmoticonsConfBean.EmoticonsConfListBean gift;

    public SendGiftListener(GiftOperatorListener listener, EmoticonsConfBean.EmoticonsConfListBean gift) {
        this.operatorListener = listener;
        this.gift = gift;
    }

    @Override
    public void onSendClick() {
        this.operatorListener.fragment.sendGift(this.operatorListener.dynamic, this.gift.getId(), this.gift.getPackageId());
    }
}
