/*
 * Completes a gift send once the confirmation dialog's send button is tapped. It reads the
 * fragment and post id through the GiftDialogListener that created it and adds the chosen gift's
 * id and package id.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;

/**
 * 礼物发送弹窗 - 发送点击监听器。
 */
public class GiftSendListener implements SendInteractiveGiftDialog.OnClickListener {

    private final GiftDialogListener listener;
    private final EmoticonsConfBean.EmoticonsConfListBean bean;

    public GiftSendListener(GiftDialogListener listener,
                     EmoticonsConfBean.EmoticonsConfListBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onSendClick() {
        listener.fragment.requestSendGift(listener.dynamicBean.getId(), bean.getId(), bean.getPackageId());
    }
}
