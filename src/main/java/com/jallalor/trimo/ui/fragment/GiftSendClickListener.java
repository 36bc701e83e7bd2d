/*
 * Sends the chosen gift for a post when the confirm button of the send-gift dialog is pressed,
 * passing the post id, the gift id and the gift's package id to the fragment.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;

/**
 * 礼物发送按钮点击回调
 */
public class GiftSendClickListener implements SendInteractiveGiftDialog.OnClickListener {

    public final MineDynamicGiftDialogListener listener;
    public final EmoticonsConfBean.EmoticonsConfListBean bean;

    public GiftSendClickListener(MineDynamicGiftDialogListener listener, EmoticonsConfBean.EmoticonsConfListBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onSendClick() {
        // listener.bean is the post the gift dialog was opened for, while this.bean is the gift
        // item picked in that dialog.
        listener.fragment.sendGift(listener.bean.getId(), bean.getId(), bean.getPackageId());
    }

}
