/*
 * Click handler for the video-call prop picker; it forwards the chosen prop, quantity, Doba flag
 * and price to ConversationActivity.applyConsumableItem.
 */
package com.jallalor.trimo.rongim.activity;

import com.jallalor.yyhj_lib.dialog.DobaSelectConsumableItemsDialog;

import io.rong.callkit.SingleCallActivity;

public class DobaItemsClickListener implements DobaSelectConsumableItemsDialog.OnClickListener {
    public final ConsumableCallback consumableCallback;

    public DobaItemsClickListener(ConsumableCallback consumableCallback) {
        this.consumableCallback = consumableCallback;
    }

    @Override
    public boolean onOkClick(int propid, int quantity, long dobaVideodiamond, boolean isDobaProp, long goodsPrice) {

        // The Doba flag and diamond value are stored in SingleCallActivity's static fields before
        // the apply call, so any later reads see this choice. The method always returns true.
        SingleCallActivity.isDobaProp = isDobaProp;
        SingleCallActivity.mDobaVideodiamond = dobaVideodiamond;

        ConversationActivity.applyConsumableItem(consumableCallback.activity, consumableCallback.requestType, propid, quantity, isDobaProp, goodsPrice);
        return true;
    }
}
