/*
 * Forwards the free and paid item values confirmed in the plain selection dialog to
 * CommonService.useCallProp. The call type, fee and profile come from the ConsumableItemsCallback
 * that opened the dialog, with the free flag false and 0 diamonds to pay.
 */
package com.jallalor.trimo.service;

import com.jallalor.yyhj_lib.dialog.SelectConsumableItemsDialog;

public class ConsumableOkListener implements SelectConsumableItemsDialog.OnClickListener {
    public final ConsumableItemsCallback consumableItemsCallback;

    public ConsumableOkListener(ConsumableItemsCallback consumableItemsCallback) {
        this.consumableItemsCallback = consumableItemsCallback;
    }

    @Override
    public boolean onOkClick(int freeItemValue, int payItemValue) {
        consumableItemsCallback.commonService.useCallProp(consumableItemsCallback.callType, freeItemValue, payItemValue,false,0,consumableItemsCallback.messageFee,consumableItemsCallback.infoBean);
        return true;
    }
}
