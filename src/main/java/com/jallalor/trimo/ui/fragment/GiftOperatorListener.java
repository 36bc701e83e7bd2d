/*
 * Reacts to choices in the fragment's gift dialog for one dynamic. A chat click just closes the
 * dialog. Picking a gift looks up its diamond price by id, then either opens a
 * SendInteractiveGiftDialog addressed to the dynamic's owner, whose send button goes through
 * SendGiftListener, or closes the gift dialog and opens the recharge screen with the price and the
 * user's balance.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;

public class GiftOperatorListener implements InteractiveGift3Dialog.GiftActionListener {
    public final PersonalHomepageDynamicFragment fragment;
    public final SquareDynamicBean dynamic;

    public GiftOperatorListener(PersonalHomepageDynamicFragment fragment, SquareDynamicBean dynamic) {
        this.fragment = fragment;
        this.dynamic = dynamic;
    }

    @Override
    public void onChatClickListener() {
        this.fragment.giftDialog.dismiss();
    }

    @Override
    public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean data) {
        int diamond = SaveJsonUtil.getPropDiamondById(this.fragment.getContext(), data.getId());

        // Send when the gift is in stock or affordable, otherwise open the recharge dialog
        if (data.getCnt() > 0 || diamond <= this.fragment.shared_m.getDiamond()) {
            (new SendInteractiveGiftDialog(this.fragment.getContext())).setContent(data,
                    UserInfoDataUtil.getUserName(this.dynamic.getOwner_name(), this.dynamic.getNote_name())).setClickListener(new SendGiftListener(GiftOperatorListener.this, data)).showDimBehindDisable();
        } else {
            // Reached only when the count is 0 or less and the price exceeds the balance, e.g.
            // price 50, balance 30, no stock; the gift dialog closes before the recharge screen
            // opens.
            this.fragment.giftDialog.dismiss();
            MineRechargeGemDialogActivity.start(this.fragment.getContext(), 0, diamond, this.fragment.shared_m.getDiamond());
        }

    }
}
