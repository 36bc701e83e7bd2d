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
        // Any exception here, including one from a null liveActivityInfo, is printed and the click
        // does nothing.
        try {
            // The live owner goes straight into the room. Others first get a LiveActivityDialog
            // whose callbacks go to LiveJoinCallback.
            if(TypeConversionUtil.stringToInteger(CommonService.getSharedManager(liveWindowTask.commonService).getUser_Id()) == CommonService.liveActivityInfo.getLive_user_id()){
                LiveActivity.startLiveActivity(liveWindowTask.activity, CommonService.liveActivityInfo.getRoom_id(), RCRTCLiveRole.BROADCASTER.getType(),CommonService.liveActivityInfo.getId());
            }else{
                if (CommonService.getTopupDialog(liveWindowTask.commonService) != null){
                    CommonService.setTopupDialog(liveWindowTask.commonService, null);
                }
                CommonService.setTopupDialog(liveWindowTask.commonService, new LiveActivityDialog(liveWindowTask.activity,CommonService.liveActivityInfo).setListener(new LiveJoinCallback(this)));
                CommonService.getTopupDialog(liveWindowTask.commonService).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
