/*
 * Click handler for the general prop picker. It applies the chosen prop id and count through
 * ConversationActivity.applyConsumableItem, with the Doba flag false and price 0, and always
 * returns true.
 */
package com.jallalor.trimo.rongim.activity;

import com.jallalor.yyhj_lib.dialog.SelectConsumableItemsDialog;

public class ItemsClickListener implements SelectConsumableItemsDialog.OnClickListener {

    public final ConsumableCallback consumableCallback;

    public ItemsClickListener(ConsumableCallback consumableCallback) {
        this.consumableCallback = consumableCallback;
    }

    @Override
    public boolean onOkClick(int propid, int num) {
        ConversationActivity.applyConsumableItem(consumableCallback.activity, consumableCallback.requestType, propid, num, false, 0L);

        return true;
    }
}
