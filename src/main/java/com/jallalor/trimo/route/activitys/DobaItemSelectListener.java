/*
 * Receives the user's choice from the Doba selection dialog, stores the Doba flag and diamond
 * amount in SingleCallActivity's statics, then starts the call with the chosen item and duration.
 */
package com.jallalor.trimo.route.activitys;

import com.jallalor.yyhj_lib.dialog.DobaSelectConsumableItemsDialog;

import io.rong.callkit.SingleCallActivity;

public class DobaItemSelectListener implements DobaSelectConsumableItemsDialog.OnClickListener {
    public final ConsumableItemsCallback consumableCallback;

    public DobaItemSelectListener(ConsumableItemsCallback consumableCallback) {
        this.consumableCallback = consumableCallback;
    }

    @Override
    public boolean onOkClick(int id, int propId, long mDobaVideodiamond, boolean isDobaProp, long duration) {
        // Set before the call starts; ConsumableItemsCallback hands mDobaVideodiamond back to the
        // dialog on the next request.
        SingleCallActivity.isDobaProp = isDobaProp;
        SingleCallActivity.mDobaVideodiamond = mDobaVideodiamond;
        IMChatDialogActivity.startConsumableCall(consumableCallback.activity, consumableCallback.type, id, propId, isDobaProp, duration);
        return true;
    }
}
