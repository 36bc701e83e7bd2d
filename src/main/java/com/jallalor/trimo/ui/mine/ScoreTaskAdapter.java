/*
 * Binds score tasks into rows. Each row gets an icon from TaskGiftIDUtil.getAttentTaskIcon keyed
 * by mark, the title, a "+"-joined prize line from taskActivity.loadGiftNameAndIcon, and an
 * operator button styled by done_num. Each bind attaches a ScoreTaskClickListener holding the
 * adapter and the bean, and the last-row check reads taskActivity.attentTasks.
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

public class ScoreTaskAdapter extends CommonAdapter<TaskBean> {
    public final TaskActivity taskActivity;

    public ScoreTaskAdapter(TaskActivity taskActivity, Context context, int layoutId, List<TaskBean> datas) {
        super(context, layoutId, datas);
        this.taskActivity = taskActivity;
    }

    // Accessors that let the click listener reach the protected mContext
    public static Context getCommentContext(ScoreTaskAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Returns mContext like every other accessor here.
     */
    public static Context getPackageNameContext(ScoreTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getFacebookContext(ScoreTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getInstagramContext(ScoreTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getTelegramContext(ScoreTaskAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getDefaultContext(ScoreTaskAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, TaskBean attentTaskBean, int position) {
        // The rounded bottom goes to the row at attentTasks.size() - 1, so it matches this
        // adapter's last row only while that list has the adapter's size. Example: with 3 tasks it
        // lands on position 2, with the divider hidden.
        int size = taskActivity.attentTasks.size();
        if (position == size - 1) {
            holder.setBackgroundRes(R.id.ll_content, R.drawable.shape_ffffff_bottom_15radius_bg);
            holder.setVisible(R.id.view_line, false);
        } else {
            // Reset here because a recycled view may carry the last-row background and the hidden
            // divider.
            holder.setBackgroundColor(R.id.ll_content, ContextCompat.getColor(mContext, R.color.white));
            holder.setVisible(R.id.view_line, true);
        }

        String mark = attentTaskBean.getMark();

        holder.setImageResource(R.id.iv_logo, TaskGiftIDUtil.getAttentTaskIcon(mark));
        holder.setText(R.id.tv_name, attentTaskBean.getTitle());
        // One label per prize, joined with "+"; the separator is added whenever result already
        // holds text. A null or empty prize list sets empty text.
        StringBuilder result = new StringBuilder();
        if (attentTaskBean.getPrize() != null && !attentTaskBean.getPrize().isEmpty()) {
            List<TaskBean.TaskPrizeBean> prize = attentTaskBean.getPrize();
            for (TaskBean.TaskPrizeBean taskPrizeBean : prize) {
                if (!TextUtils.isEmpty(result)) {
                    result.append("+");
                }
                int gift_id = taskPrizeBean.getGift_id();
                int gift_num = taskPrizeBean.getGift_num();
                // Every prize passes the same iv_prop view to loadGiftNameAndIcon.
                result.append(taskActivity.loadGiftNameAndIcon(holder.getView(R.id.iv_prop) ,gift_id, gift_num,false));
            }
        }
        holder.setText(R.id.tv_content, result.toString());

        // done_num: 0 not done, 1 reward received, 2 done with reward waiting
        switch (attentTaskBean.getDone_num()){
            // In state 0 this list always shows the go-to text, whatever the mark.
            case 0:
                holder.setBackgroundRes(R.id.tv_operator, R.drawable.shape_c2a38f_100radius_bg);
                holder.setTextColor(R.id.tv_operator, ContextCompat.getColor(mContext, R.color.white));
                holder.setText(R.id.tv_operator, taskActivity.getString(R.string.mine_certification_goto_auth));
                break;
            case 1:
                holder.setBackgroundRes(R.id.tv_operator, R.drawable.shape_efefef_100radius_bg);
                holder.setTextColor(R.id.tv_operator, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                holder.setText(R.id.tv_operator, taskActivity.getString(R.string.already_received));
                break;
            // State 2 shares state 0's background and white text and differs only in the reward
            // label.
            case 2:
                holder.setBackgroundRes(R.id.tv_operator, R.drawable.shape_c2a38f_100radius_bg);
                holder.setTextColor(R.id.tv_operator, ContextCompat.getColor(mContext, R.color.white));
                holder.setText(R.id.tv_operator, taskActivity.getString(R.string.get_reward));
                break;
        }

        // A fresh listener on each bind captures the bean this row shows now.
        holder.setOnClickListener(R.id.tv_operator, new ScoreTaskClickListener(this,attentTaskBean));
    }
}
