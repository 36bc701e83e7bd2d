/*
 * Reacts to the interactive gift dialog opened for one post. The chat action closes the dialog, a
 * package request reloads the fragment's package list, and picking a gift either sends the user to
 * recharge or opens a confirmation dialog. The confirmation's send button goes through
 * GiftSendClickListener, which reads this listener's fragment and post.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.dialog.InteractiveGiftDialog;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

public class MineDynamicGiftDialogListener implements InteractiveGiftDialog.OnListener {

    public final HomeMineDynamicFragment fragment;
    public final SquareDynamicBean bean;

    public MineDynamicGiftDialogListener(HomeMineDynamicFragment fragment, SquareDynamicBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onChatClickListener() {
        fragment.interactiveGiftDialog.dismiss();
    }

    @Override
    public void onGetPackage() {
        fragment.loadPackageList();
    }

    @Override
    public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean bean) {
        // The gift's diamond price is looked up by gift id from locally saved data.
        int needDiamond = SaveJsonUtil.getPropDiamondById(fragment.getContext(), bean.getId());

        // Recharge is needed only when the gift's count is zero or less and the price exceeds the
        // balance; for example count 0, price 50 and balance 30 goes to recharge, while count 2
        // goes to the send dialog at any price.
        if (bean.getCnt() <= 0 && needDiamond > fragment.shared.getDiamond()) {
            // 去充值钻石
            fragment.interactiveGiftDialog.dismiss();

            // The recharge screen receives the price and the balance, read from the shared store a
            // second time.
            MineRechargeGemDialogActivity.start(fragment.getContext(),
                    0, needDiamond, fragment.shared.getDiamond());
            return;
        }

        // 打开发送礼物弹窗
        new SendInteractiveGiftDialog(fragment.getContext())
                .setContent(bean, this.bean.getOwner_name())
                .setClickListener(new GiftSendClickListener(this, bean))
                .showDimBehindDisable();
    }

}
