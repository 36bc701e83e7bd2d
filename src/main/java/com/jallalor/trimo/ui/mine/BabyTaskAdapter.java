/*
 * Binds each TaskBean into a RecyclerView row through CommonAdapter.convert, using lists and
 * helpers from taskActivity. Each row shows an icon that TaskGiftIDUtil picks from the task mark,
 * the title, and a prize line built by taskActivity.loadGiftNameAndIcon. Its operator button takes
 * colours and label from done_num. Taps on that button go to a BabyTaskClickListener created on
 * each bind, which reaches back into this adapter for mContext and taskActivity. Binding row 0
 * also stores that row's content view in taskActivity.pendingView.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.TaskGiftIDUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

public class BabyTaskAdapter extends CommonAdapter<TaskBean> {
    /**
     * Supplies newerTasks for the last-row check, the prize text helper and string lookups, and
     * receives pendingView.
     */
    public final TaskActivity taskActivity;

    public BabyTaskAdapter(TaskActivity taskActivity, Context context, int layoutId, List<TaskBean> datas) {
        super(context, layoutId, datas);
        this.taskActivity = taskActivity;
    }

    // Accessors that let the click listener reach the protected mContext
    public static Context getDefaultContext(BabyTaskAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Returns the same mContext as every other accessor here; the names only separate the
     * listener's call sites.
     */
    public static Context getGameContext(BabyTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getVideoContext(BabyTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getInformationContext(BabyTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getCertifiedContext(BabyTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getPhoneContext(BabyTaskAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, TaskBean taskBean, int position) {
        // The last-row test reads taskActivity.newerTasks, not the adapter's own list, so the
        // rounded bottom lands on the final row only while both lists have the same size. Example:
        // with 4 tasks, position 3 gets the rounded bottom background and a hidden divider, while
        // positions 0 to 2 get white with the divider shown.
        int size = taskActivity.newerTasks.size();
        if (position == size - 1) {
            holder.setBackgroundRes(R.id.ll_content, R.drawable.shape_ffffff_bottom_15radius_bg);
            holder.setVisible(R.id.view_line, false);
        } else {
            // Both branches set background and divider, because a recycled row may still hold the
            // other state.
            holder.setBackgroundColor(R.id.ll_content, ContextCompat.getColor(mContext, R.color.white));
            holder.setVisible(R.id.view_line, true);
        }

        String mark = taskBean.getMark();
        holder.setImageResource(R.id.iv_logo, TaskGiftIDUtil.getNewerTaskIcon(mark));
        holder.setText(R.id.tv_name, taskBean.getTitle());
        // One label per prize, joined with "+", so two prizes give label1+label2. A null or empty
        // prize list leaves tv_content empty, and every call receives the same iv_prop view.
        StringBuilder result = new StringBuilder();
        if (taskBean.getPrize() != null && !taskBean.getPrize().isEmpty()) {
            List<TaskBean.TaskPrizeBean> prize = taskBean.getPrize();
            for (TaskBean.TaskPrizeBean taskPrizeBean : prize) {
                if (!TextUtils.isEmpty(result)) {
                    result.append("+");
                }
                int gift_id = taskPrizeBean.getGift_id();
                int gift_num = taskPrizeBean.getGift_num();
                result.append(taskActivity.loadGiftNameAndIcon(holder.getView(R.id.iv_prop),gift_id, gift_num, false));
            }
        }
        holder.setText(R.id.tv_content, result.toString());

        // done_num: 0 not done, 1 reward received, 2 done with reward waiting
        switch (taskBean.getDone_num()){
            case 0:
                holder.setBackgroundRes(R.id.tv_operator, R.drawable.shape_c2a38f_100radius_bg);
                holder.setTextColor(R.id.tv_operator, ContextCompat.getColor(mContext, R.color.white));
                // In state 0 the label follows the mark: the gift, game and video tasks have their
                // own strings, and any other mark gets the go-to string.
                if ("task_baby_gift".equals(taskBean.getMark())) {
                    holder.setText(R.id.tv_operator, taskActivity.getString(R.string.get_reward));
                } else if ("task_baby_game".equals(taskBean.getMark())) {
                    holder.setText(R.id.tv_operator, taskActivity.getString(R.string.txt_goto));
                } else if ("task_baby_video".equals(taskBean.getMark())) {
                    holder.setText(R.id.tv_operator, taskActivity.getString(R.string.automatic_matching));
                } else {
                    holder.setText(R.id.tv_operator, taskActivity.getString(R.string.mine_certification_goto_auth));
                }
                break;
            case 1:
                holder.setBackgroundRes(R.id.tv_operator, R.drawable.shape_efefef_100radius_bg);
                holder.setTextColor(R.id.tv_operator, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                holder.setText(R.id.tv_operator, taskActivity.getString(R.string.already_received));
                break;
            case 2:
                holder.setBackgroundRes(R.id.tv_operator, R.drawable.shape_c2a38f_100radius_bg);
                holder.setTextColor(R.id.tv_operator, ContextCompat.getColor(mContext, R.color.white));
                holder.setText(R.id.tv_operator, taskActivity.getString(R.string.get_reward));
                break;
        }

        // A new listener on each bind captures the bean this row shows now.
        holder.setOnClickListener(R.id.tv_operator, new BabyTaskClickListener(this, taskBean));

        // Row 0's content view is stored each time that position is bound, replacing any earlier
        // one.
        if (position == 0) {
            taskActivity.pendingView = holder.getView(R.id.ll_content);
        }
    }
}
