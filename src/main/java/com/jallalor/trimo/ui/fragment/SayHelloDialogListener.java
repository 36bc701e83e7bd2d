/*
 * Runs the confirmed say-hello: yes sends the message through the fragment, and no does nothing.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.yyhj_lib.dialog.CommonDialog;

public class SayHelloDialogListener implements CommonDialog.OnClickListener {
    public final SayHelloClickListener clickListener;

    public SayHelloDialogListener(SayHelloClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNoClick() {

    }

    @Override
    public void onYesClick() {
        // This is the same position the row gave SayHelloClickListener, so the fragment can update
        // that row.
        clickListener.adapter.fragment.sendLoveMessage(clickListener.info.getRongyun_id(), clickListener.info, clickListener.position);
    }
}
