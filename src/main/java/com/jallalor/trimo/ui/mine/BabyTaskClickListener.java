/*
 * Handles a tap on a task row's operator button, branching first on done_num and then on the task
 * mark. In state 0 it sets taskActivity.needRefresh. It then claims the reward directly for the
 * gift task, or sets static WkApplication fields and opens a screen with the adapter's context.
 * State 2 claims the reward, and any other state does nothing.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.trimo.ui.HomeActivity;

public class BabyTaskClickListener implements View.OnClickListener{
    public final BabyTaskAdapter adapter;
    /**
     * Captured at bind time; done_num and mark are read from it when the button is tapped.
     */
    public final TaskBean taskBean;

    public BabyTaskClickListener(BabyTaskAdapter adapter, TaskBean taskBean) {
        this.adapter = adapter;
        this.taskBean = taskBean;
    }

    @Override
    public void onClick(View v) {
        int done_num = taskBean.getDone_num();
        switch (done_num) {
            case 0:
                // Set for every state-0 branch, the gift task included, before any navigation or
                // claim.
                adapter.taskActivity.needRefresh = true;
                String mark = taskBean.getMark();
                // A null mark would throw NullPointerException from this string switch.
                switch (mark) {
                    case "task_baby_certified":
                        // The certified task is the only branch that sets initialized, and it sets
                        // activityCounter to 3 before opening HomeActivity.
                        WkApplication.initialized = true;
                        WkApplication.activityCounter = 3;
                        HomeActivity.newInstance(BabyTaskAdapter.getCertifiedContext(adapter));
                        break;
                    case "task_baby_phone":
                        VerifyPhoneActivity.newInstance(BabyTaskAdapter.getPhoneContext(adapter));
                        break;
                    case "task_baby_information":
                        SettingActivity.launchWithMark(BabyTaskAdapter.getInformationContext(adapter), "task_baby_information");
                        break;
                    case "task_baby_gift":
                        adapter.taskActivity.claimTaskReward(taskBean.getMark(), taskBean.getTitle());
                        break;
                    case "task_baby_game":
                        WkApplication.activityCounter = 1;
                        HomeActivity.startWithArguments(BabyTaskAdapter.getGameContext(adapter), "taskActivity_game");
                        break;
                    case "task_baby_video":
                        WkApplication.activityCounter = 0;
                        HomeActivity.startWithArguments(BabyTaskAdapter.getVideoContext(adapter), "taskActivity_video_chat");
                        break;
                    default:
                        WkApplication.activityCounter = 0;
                        HomeActivity.newInstance(BabyTaskAdapter.getDefaultContext(adapter));
                        break;
                }
                break;
            case 2:
                adapter.taskActivity.claimTaskReward(taskBean.getMark(), taskBean.getTitle());
                break;
        }
    }
}
