/*
 * Answers the interactive gift dialog for one post. It asks the fragment to load packages and
 * closes the dialog on the chat action. When a gift is chosen, it either sends the user to
 * recharge or opens a confirmation dialog whose send button goes through GiftSendListener. The
 * public fields let GiftSendListener reach the fragment and the post.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.dialog.InteractiveGiftDialog;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

/**
 * 礼物弹窗监听器。
 */
public class GiftDialogListener implements InteractiveGiftDialog.OnListener {

    public final HomeMineCollectFragment fragment;
    public final SquareDynamicBean dynamicBean;

    public GiftDialogListener(HomeMineCollectFragment fragment, SquareDynamicBean dynamicBean) {
        this.fragment = fragment;
        this.dynamicBean = dynamicBean;
    }

    @Override
    public void onGetPackage() {
        fragment.requestPackages();
    }

    @Override
    public void onChatClickListener() {
        fragment.giftDialog.dismiss();
    }

    @Override
    public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean bean) {
        int diamond = SaveJsonUtil.getPropDiamondById(fragment.getContext(), bean.getId());
        // Recharge opens only when the user holds none of this gift (count 0 or below) and its
        // price is above the balance. With count 0, price 50 and balance 30, the gift dialog
        // closes and recharge opens with 50 and 30. With count 0, price 30 and balance 30, the
        // send dialog opens instead.
        if (bean.getCnt() <= 0 && diamond > fragment.sharedManager.getDiamond()) {
            fragment.giftDialog.dismiss();
            MineRechargeGemDialogActivity.start(fragment.getContext(),
                    0, diamond, fragment.sharedManager.getDiamond());
            return;
        }
        new SendInteractiveGiftDialog(fragment.getContext())
                .setContent(bean, dynamicBean.getOwner_name())
                .setClickListener(new GiftSendListener(this, bean))
                .showDimBehindDisable();
    }
}
