/*
 * Handles the subscribe hint dialog's callbacks. Only the monthly choice acts: it calls the
 * fragment's changeSubscription with the row's blogger id and status 1. The check-out choice is
 * left empty.
 */
package com.jallalor.trimo.ui.fragment;

import app.dialog.SubscribeHintDialog;

public class SubscribeConfirmListener implements SubscribeHintDialog.OnSubscribeListener {
    public final SubscribeClickListener clickListener;

    public SubscribeConfirmListener(SubscribeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCheckOut() {
        // 不做处理
    }

    @Override
    public void onEveryMonth() {
        // 订阅博主
        clickListener.adapter.fragment.changeSubscription(clickListener.bean.getBlogger_id(), 1, clickListener.position);
    }
}
