/*
 * Confirms a choice in the Doba consumable-items dialog: it stores the chosen prop flag and video
 * price in SingleCallActivity's static fields, then starts the call with the chosen ids and use
 * time, using the activity and type of the callback that opened the dialog.
 */
package com.jallalor.trimo.ui.homepage;

import com.jallalor.yyhj_lib.dialog.DobaSelectConsumableItemsDialog;

import io.rong.callkit.SingleCallActivity;

public class DobaSelectItemClickListener implements DobaSelectConsumableItemsDialog.OnClickListener {
    public final ConsumableItemsCallback callback;
    public DobaSelectItemClickListener(ConsumableItemsCallback callback) {
        this.callback = callback;
    }
    @Override
    public boolean onOkClick(int packageId, int propId, long videoPrice, boolean isDobaProp, long userTime) {
        SingleCallActivity.isDobaProp = isDobaProp;
        SingleCallActivity.mDobaVideodiamond = videoPrice;
        PersonalHomepage2Activity.startCall(callback.activity, callback.type, packageId, propId, isDobaProp, userTime);
        return true;
    }
}
