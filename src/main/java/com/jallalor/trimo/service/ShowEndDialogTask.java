/*
 * Shows the activity-end dialog on the given activity, with clicks going to an
 * OfflineApiConfirmListener built from this task.
 */
package com.jallalor.trimo.service;

import android.app.Activity;

import com.jallalor.yyhj_lib.dialog.TestActivityEndDialog;

public class ShowEndDialogTask implements Runnable {

    public final Activity activity;
    public final CommonService service;

    public ShowEndDialogTask(CommonService service, Activity activity) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception from building or showing the dialog is only printed, so the thread running
        // this task carries on.
        try {
            TestActivityEndDialog dialog = new TestActivityEndDialog(activity);
            dialog.setClickListener(new OfflineApiConfirmListener(this));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
