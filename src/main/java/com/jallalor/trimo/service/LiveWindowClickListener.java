/*
 * Handles a tap on the floating live banner. The live's own host goes straight into LiveActivity
 * as broadcaster. Anyone else gets a LiveActivityDialog whose buttons LiveJoinCallback handles.
 */
package com.jallalor.trimo.service;

import android.view.View;

import cn.rongcloud.rtc.base.RCRTCLiveRole;

import com.jallalor.livekit.LiveActivity;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

import app.dialog.LiveActivityDialog;

public class LiveWindowClickListener implements View.OnClickListener {
    public final LiveWindowTask liveWindowTask;

    public LiveWindowClickListener(LiveWindowTask liveWindowTask) {
        this.liveWindowTask = liveWindowTask;
    }

    @Override
    public void onClick(View v) {
        // Any exception raised while reading liveActivity or opening a screen is caught and
        // printed, and the tap then has no effect.
        try {
            if(TypeConversionUtil.stringToInteger(liveWindowTask.commonService.sharedManager.getUser_Id()) == CommonService.liveActivity.getLive_user_id()){
                LiveActivity.startLiveActivity(liveWindowTask.activity, CommonService.liveActivity.getRoom_id(), RCRTCLiveRole.BROADCASTER.getType(),CommonService.liveActivity.getId());
            }else{
                if (liveWindowTask.commonService.liveActivityDialog != null){
                    liveWindowTask.commonService.liveActivityDialog = null;
                }
                // Each tap creates a new dialog and stores it on the service, replacing the
                // earlier reference.
                liveWindowTask.commonService.liveActivityDialog = new LiveActivityDialog(liveWindowTask.activity,CommonService.liveActivity).setListener(new LiveJoinCallback(this));
                liveWindowTask.commonService.liveActivityDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
