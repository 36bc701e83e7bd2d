/*
 * Handles a tap on a daily task button. For an incomplete task it sets taskActivity.needRefresh,
 * sets WkApplication.activityCounter from the task mark, and opens HomeActivity with the adapter's
 * context; completed tasks are ignored.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.trimo.ui.HomeActivity;

public class DailyTaskClickListener implements View.OnClickListener{
    public final DailyTaskAdapter adapter;
    public final TaskBean taskBean;

    public DailyTaskClickListener(DailyTaskAdapter adapter, TaskBean taskBean) {
        this.adapter = adapter;
        this.taskBean = taskBean;
    }

    @Override
    public void onClick(View v) {
        // Completed tasks get neither the refresh flag nor any navigation.
        if (!taskBean.isComplete()){
            // Set on every incomplete-task tap, before the counter and the launch.
            adapter.taskActivity.needRefresh = true;
            String mark = taskBean.getMark();
            // Mark to activityCounter: pick and mit give 1; av_mit, msg, voice and video give 2;
            // match and any unknown mark give 0. Every branch ends in the same
            // HomeActivity.newInstance call, so only the counter differs. A null mark throws
            // NullPointerException here.
            switch (mark){
                case "task_daily_pick":
                    WkApplication.activityCounter = 1;
                    HomeActivity.newInstance(DailyTaskAdapter.getPickContext(adapter));
                    break;
                case "task_daily_mit":
                    WkApplication.activityCounter = 1;
                    HomeActivity.newInstance(DailyTaskAdapter.getMitContext(adapter));
                    break;
                case "task_daily_av_mit":
                    WkApplication.activityCounter = 2;
                    HomeActivity.newInstance(DailyTaskAdapter.getAvMitContext(adapter));
                    break;
                case "task_daily_msg":
                    WkApplication.activityCounter = 2;
                    HomeActivity.newInstance(DailyTaskAdapter.getMsgContext(adapter));
                    break;
                case "task_daily_match":
                    WkApplication.activityCounter = 0;
                    HomeActivity.newInstance(DailyTaskAdapter.getMatchContext(adapter));
                    break;
                case "task_daily_voice":
                    WkApplication.activityCounter = 2;
                    HomeActivity.newInstance(DailyTaskAdapter.getVoiceContext(adapter));
                    break;
                case "task_daily_video":
                    WkApplication.activityCounter = 2;
                    HomeActivity.newInstance(DailyTaskAdapter.getVideoContext(adapter));
                    break;
                default:
                    WkApplication.activityCounter = 0;
                    HomeActivity.newInstance(DailyTaskAdapter.getDefaultContext(adapter));
                    break;
            }
        }
    }
}
