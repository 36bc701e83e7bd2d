/*
 * Handles a tap on a score task button. In state 0 it calls taskActivity.claimAttentTask with the
 * mark, then opens the target for that mark: a Facebook, Instagram or Telegram destination through
 * TaskGiftIDUtil, the app's Google Play page, or HomeActivity. State 2 calls completeAttentTask,
 * and any other state does nothing.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.TaskGiftIDUtil;

public class ScoreTaskClickListener implements View.OnClickListener{
    public final ScoreTaskAdapter adapter;
    public final TaskBean attentTaskBean;

    public ScoreTaskClickListener(ScoreTaskAdapter adapter, TaskBean attentTaskBean) {
        this.adapter = adapter;
        this.attentTaskBean = attentTaskBean;
    }

    @Override
    public void onClick(View v) {
        int done_num = attentTaskBean.getDone_num();
        switch (done_num){
            case 0:
                // claimAttentTask runs before the navigation call for every mark, unknown ones
                // included.
                adapter.taskActivity.claimAttentTask(attentTaskBean.getMark());
                String mark = attentTaskBean.getMark();
                switch (mark) {
                    case "task_score_joinFB":
                        TaskGiftIDUtil.gotoFacebook(ScoreTaskAdapter.getFacebookContext(adapter));
                        break;
                    case "task_score_joinINS":
                        TaskGiftIDUtil.gotoInstagram(ScoreTaskAdapter.getInstagramContext(adapter));
                        break;
                    case "task_score_joinTG":
                        TaskGiftIDUtil.gotoTelegram(ScoreTaskAdapter.getTelegramContext(adapter));
                        break;
                    case "task_score_comment":
                        // The Play page is opened for this app's own package name, read from the
                        // adapter context.
                        AppUtil.launchGooglePlayAppDetail(ScoreTaskAdapter.getCommentContext(adapter), AppUtil.getAppPackageName(ScoreTaskAdapter.getPackageNameContext(this.adapter)));
                        break;
                    default:
                        // Unknown marks set activityCounter to 0 before HomeActivity opens.
                        WkApplication.activityCounter = 0;
                        HomeActivity.newInstance(ScoreTaskAdapter.getDefaultContext(adapter));
                        break;
                }
                break;
            case 2:
                adapter.taskActivity.completeAttentTask(attentTaskBean.getMark());
                break;
        }
    }
}
