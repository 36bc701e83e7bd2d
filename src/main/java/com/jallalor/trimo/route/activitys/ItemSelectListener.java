/*
 * Forwards the user's pick from the plain selection dialog to startConsumableCall, using the
 * owning callback's activity and type with the Doba flag false and zero duration.
 */
package com.jallalor.trimo.route.activitys;

import com.jallalor.yyhj_lib.dialog.SelectConsumableItemsDialog;

public class ItemSelectListener implements SelectConsumableItemsDialog.OnClickListener {
    public final ConsumableItemsCallback consumableCallback;

    public ItemSelectListener(ConsumableItemsCallback consumableCallback) {
        this.consumableCallback = consumableCallback;
    }

    @Override
    public boolean onOkClick(int id, int propId) {
        IMChatDialogActivity.startConsumableCall(consumableCallback.activity, consumableCallback.type, id, propId, false, 0L);
        return true;
    }
}
