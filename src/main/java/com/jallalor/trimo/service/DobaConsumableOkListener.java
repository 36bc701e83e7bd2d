/*
 * Forwards the choice confirmed in the Doba dialog to CommonService.useCallProp. It passes the
 * dialog's free flag and diamond amount to pay along with the call data held by
 * ConsumableItemsCallback.
 */
package com.jallalor.trimo.service;

import com.jallalor.yyhj_lib.dialog.DobaSelectConsumableItemsDialog;

import io.rong.callkit.SingleCallActivity;

public class DobaConsumableOkListener implements DobaSelectConsumableItemsDialog.OnClickListener {
    public final ConsumableItemsCallback consumableItemsCallback;

    public DobaConsumableOkListener(ConsumableItemsCallback consumableItemsCallback) {
        this.consumableItemsCallback = consumableItemsCallback;
    }

    @Override
    public boolean onOkClick(int freeItemValue, int payItemValue, long journeySumCost, boolean isFree, long needToPayDiamond) {
        // Stores the free flag and total cost in SingleCallActivity's static fields before the
        // call starts. ConsumableItemsCallback passes this total cost into the next Doba dialog it
        // opens.
        SingleCallActivity.isDobaProp = isFree;
        SingleCallActivity.mDobaVideodiamond = journeySumCost;
        consumableItemsCallback.commonService.useCallProp(consumableItemsCallback.callType, freeItemValue, payItemValue,isFree,needToPayDiamond,consumableItemsCallback.messageFee,consumableItemsCallback.infoBean);
        return true;
    }
}
