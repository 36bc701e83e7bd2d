/*
 * Runs when the delete dialog is confirmed, sending the stored bottle's id and row position to the
 * owning fragment's deleteBottle.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.trimo.dialog.DeleteMessageDialog;

public class DeleteConfirmListener implements DeleteMessageDialog.OnDeleteListener {
    public final DeleteClickListener parent;

    public DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDel() {
        BottleListFragment.callDeleteBottle(parent.adapter.fragment, parent.bottle.getId(), parent.position);
    }
}
