/*
 * Handles the cancel dialog's confirm callback: it reads the fragment, blogger id and position
 * back through the stored click listener, then requests a subscription change with status 0.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.trimo.dialog.DobaIsCancelSubscribeDialog;

public class CancelConfirmListener implements DobaIsCancelSubscribeDialog.OnConfirmListener {
    public final CancelClickListener clickListener;

    public CancelConfirmListener(CancelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        // 取消订阅
        clickListener.adapter.fragment.changeSubscription(clickListener.bean.getBlogger_id(), 0, clickListener.position);
    }
}
