/*
 * Handles the answer to the delete dialog opened by DeleteClickListener. Confirming passes the row
 * item's id to the activity's requestDeleteMessage, and cancelling does nothing.
 */
package com.jallalor.trimo.ui.mine;

import com.jallalor.yyhj_lib.dialog.CommonDialog;

public class ConfirmDeleteListener implements CommonDialog.OnClickListener {

    public final DeleteClickListener owner;

    public ConfirmDeleteListener(final DeleteClickListener deleteClickListener) {

        this.owner = deleteClickListener;
    }

    @Override
    public void onYesClick() {
        // Request delete message via API
        int messageId = owner.item.getId();
        owner.adapter.activity.requestDeleteMessage(messageId);
    }

    @Override
    public void onNoClick() {

    }
}
