/*
 * Passes the type that SignSuccessDialog reports on award confirmation to
 * TaskActivity.submitTaskAction, reaching the activity through the click listener's adapter.
 */
package com.jallalor.trimo.ui.mine;

import com.jallalor.trimo.dialog.SignSuccessDialog;

public class SignSuccessCallback implements SignSuccessDialog.OnAwardListener  {
    public final LoginPrizeClickListener clickListener;

    public SignSuccessCallback(LoginPrizeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAwardConfirm(String type) {
        clickListener.adapter.taskActivity.submitTaskAction(type);
    }
}
