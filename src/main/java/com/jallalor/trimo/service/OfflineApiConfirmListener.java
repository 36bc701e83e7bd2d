/*
 * Handles the end dialog's acknowledge button by moving the app off the offline API. It clears the
 * stored offline flag and reloads the API through ApiDispatcher, using the ShowEndDialogTask's
 * activity and service. It then switches the IM client to the configured app key and initializes
 * it again.
 */
package com.jallalor.trimo.service;

import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.dialog.TestActivityEndDialog;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.SettingUtil;

import io.rong.imlib.RongIMClient;

import app.core.ApiDispatcher;

public class OfflineApiConfirmListener implements TestActivityEndDialog.OnClickListener {
    public final ShowEndDialogTask showEndDialogTask;

    public OfflineApiConfirmListener(ShowEndDialogTask showEndDialogTask) {
        this.showEndDialogTask = showEndDialogTask;
    }

    @Override
    public void onKnowClick() {
        OtherManager.getInstance(BaseApplication.getContext()).setIsProductionOfflineApi(false);
        ApiDispatcher.reloadApi(showEndDialogTask.activity, showEndDialogTask.service.api);
        // The key is switched before initRongIM runs, so initialization uses the configured key.
        RongIMClient.getInstance().switchAppKey(SettingUtil.RONG_APPKEY);
        WkApplication.initRongIM();
    }

}
