/*
 * Handles the two buttons of the live activity dialog, using the static
 * CommonService.liveActivity. Joining sends a join request whose mode depends on the current join
 * status. Entering opens LiveActivity as broadcaster or audience. The service and activity are
 * reached through LiveWindowClickListener and its LiveWindowTask.
 */
package com.jallalor.trimo.service;

import cn.rongcloud.rtc.base.RCRTCLiveRole;

import com.jallalor.livekit.LiveActivity;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

import app.dialog.LiveActivityDialog;

public class LiveJoinCallback implements LiveActivityDialog.LiveActivityListener {
    public final LiveWindowClickListener liveWindowClickListener;

    public LiveJoinCallback(LiveWindowClickListener liveWindowClickListener) {
        this.liveWindowClickListener = liveWindowClickListener;
    }

    @Override
    public void onJoin() {
        // Both handlers do nothing if the shared liveActivity is null by the time the button is
        // pressed.
        if (CommonService.liveActivity!=null){
            // A join status of 1 sends mode 2, and any other status sends mode 1. What each mode
            // does is up to joinLiveActivity.
            if (CommonService.liveActivity.getJoin_status() == 1){
                liveWindowClickListener.liveWindowTask.commonService.joinLiveActivity(liveWindowClickListener.liveWindowTask.activity,CommonService.liveActivity.getId(),2);
            }else{
                liveWindowClickListener.liveWindowTask.commonService.joinLiveActivity(liveWindowClickListener.liveWindowTask.activity,CommonService.liveActivity.getId(),1);
            }
        }
    }

    @Override
    public void onEnterLive() {
        if (CommonService.liveActivity!=null){
            // Converts the stored user id string to an integer and compares it with the live's
            // owner id. A match enters as broadcaster; anything else enters as audience.
            if(TypeConversionUtil.stringToInteger(liveWindowClickListener.liveWindowTask.commonService.sharedManager.getUser_Id()) == CommonService.liveActivity.getLive_user_id()){
                LiveActivity.startLiveActivity(liveWindowClickListener.liveWindowTask.activity, CommonService.liveActivity.getRoom_id(), RCRTCLiveRole.BROADCASTER.getType(),CommonService.liveActivity.getId());
            }else{
                LiveActivity.startLiveActivity(liveWindowClickListener.liveWindowTask.activity, CommonService.liveActivity.getRoom_id(), RCRTCLiveRole.AUDIENCE.getType(),CommonService.liveActivity.getId());
            }
        }
    }
}
