/*
 * Binds daily TaskBeans into rows, each with a title, a "+N" amount summed from matching prizes, a
 * finished or unfinished icon, and an operator button styled from isComplete. Each bind attaches a
 * DailyTaskClickListener that holds the adapter and the bean, and that listener uses the adapter's
 * context accessors and taskActivity.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;

import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.trimo.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

public class DailyTaskAdapter extends CommonAdapter<TaskBean> {
    public final TaskActivity taskActivity;

    public DailyTaskAdapter(TaskActivity taskActivity, Context context, int layoutId, List<TaskBean> datas) {
        super(context, layoutId, datas);
        this.taskActivity = taskActivity;
    }

    // Accessors that let the click listener reach the protected mContext
    public static Context getPickContext(DailyTaskAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Same mContext as the other accessors; only the listener call site differs.
     */
    public static Context getMitContext(DailyTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getAvMitContext(DailyTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getMsgContext(DailyTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getMatchContext(DailyTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getVoiceContext(DailyTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getVideoContext(DailyTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getDefaultContext(DailyTaskAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, TaskBean taskBean, int position) {
        List<TaskBean> taskBeans = taskActivity.dailyTasks;
        int size = taskBeans.size();
        if (position == size) {
            holder.setBackgroundRes(R.id.ll_content, R.drawable.shape_ffffff_bottom_15radius_bg);
            holder.setVisible(R.id.view_line, false);
        } else {
            // Both branches set background and divider so a recycled row does not keep another
            // row's look.
            holder.setBackgroundColor(R.id.ll_content, ContextCompat.getColor(mContext, R.color.white));
            holder.setVisible(R.id.view_line, true);
        }

        holder.setText(R.id.tv_name, taskBean.getTitle());
        // Only prizes with gift id 1004 count toward the shown amount. Example: prizes (1004, 5),
        // (1004, 3) and (7, 10) show "+8", and a null or empty list shows "+0".
        int num = 0;
        if (taskBean.getPrize() != null && !taskBean.getPrize().isEmpty()) {
            List<TaskBean.TaskPrizeBean> prize = taskBean.getPrize();
            for (TaskBean.TaskPrizeBean taskPrizeBean : prize) {
                if (taskPrizeBean.getGift_id() == 1004) {
                    num += taskPrizeBean.getGift_num();
                }
            }
        }

        holder.setText(R.id.tv_content, "+" + num);

        // isComplete alone picks the icon and the button look; the amount is shown in both states.
        if (taskBean.isComplete()) {
            holder.setImageResource(R.id.iv_logo, R.mipmap.icon_daily_task_finish);
            holder.setBackgroundRes(R.id.tv_operator, R.drawable.shape_efefef_100radius_bg);
            holder.setTextColor(R.id.tv_operator, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
            holder.setText(R.id.tv_operator, taskActivity.getString(R.string.txt_completed));
        } else {
            holder.setImageResource(R.id.iv_logo, R.mipmap.icon_daily_task_unfinish);
            holder.setBackgroundRes(R.id.tv_operator, R.drawable.shape_c2a38f_100radius_bg);
            holder.setTextColor(R.id.tv_operator, ContextCompat.getColor(mContext, R.color.white));
            holder.setText(R.id.tv_operator, taskActivity.getString(R.string.mine_certification_goto_auth));
        }

        // Attached in both states; the listener checks isComplete itself and ignores completed
        // tasks.
        holder.setOnClickListener(R.id.tv_operator, new DailyTaskClickListener(this,taskBean));
    }
}
