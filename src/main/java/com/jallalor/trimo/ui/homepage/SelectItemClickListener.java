/*
 * Confirms a choice in the plain consumable-items dialog by starting the call with the chosen
 * package and prop ids, using the callback's activity and type, with the Doba flag off and zero
 * use time.
 */
package com.jallalor.trimo.ui.homepage;

import com.jallalor.yyhj_lib.dialog.SelectConsumableItemsDialog;

public class SelectItemClickListener implements SelectConsumableItemsDialog.OnClickListener {
    public final ConsumableItemsCallback callback;
    public SelectItemClickListener(ConsumableItemsCallback callback) {
        this.callback = callback;
    }
    @Override
    public boolean onOkClick(int packageId, int propId) {
        PersonalHomepage2Activity.startCall(callback.activity, callback.type, packageId, propId, false, 0);
        return true;
    }
}
