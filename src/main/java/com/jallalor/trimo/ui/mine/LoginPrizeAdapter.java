/*
 * Binds login-reward entries into rows. The first prize's gift is drawn through
 * taskActivity.bindGiftView, the title goes to tv_day, and a claim button takes its text, colours
 * and enabled state from isComplete and done_num. A LoginPrizeClickListener is attached to the
 * button on each bind and opens the success dialog.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.networklib.bean.DailyTaskBean;
import com.jallalor.trimo.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LoginPrizeAdapter extends CommonAdapter<DailyTaskBean.LoginPrizeBean> {
    public final TaskActivity taskActivity;

    public LoginPrizeAdapter(TaskActivity taskActivity, Context context, int layoutId, List<DailyTaskBean.LoginPrizeBean> datas) {
        super(context, layoutId, datas);
        this.taskActivity = taskActivity;
    }

    // Accessors that let the click listener reach the protected mContext
    public static Context getCongratsContext(LoginPrizeAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Same mContext as the other accessors; the name only marks where the listener uses it.
     */
    public static Context getDay2Context(LoginPrizeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getDay15Context(LoginPrizeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getDay30Context(LoginPrizeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getDialogContext(LoginPrizeAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, DailyTaskBean.LoginPrizeBean loginPrizeBean, int position) {
        ImageView iv_diamond = holder.getView(R.id.iv_diamond);
        TextView tv_number = holder.getView(R.id.tv_number);
        TextView tv_button = holder.getView(R.id.tv_button);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_day = holder.getView(R.id.tv_day);

        List<DailyTaskBean.LoginPrizeBean.PrizeBean> prize = loginPrizeBean.getPrize();
        // getPrize() is dereferenced without a null check, so it must return a list; with an empty
        // list the gift views are not set. Only the first prize is shown even when there are
        // several.
        if (!prize.isEmpty()){
            int gift_id = prize.get(0).getGift_id();
            int gift_num = prize.get(0).getGift_num();
            taskActivity.bindGiftView(iv_diamond,tv_number,tv_name,gift_id,gift_num,false);
        }

        // done_num: -2 expired, -1 not opened yet, 0 ready to claim
        boolean complete = loginPrizeBean.isComplete();
        int done_num = loginPrizeBean.getDone_num();

        // isComplete wins over done_num: a completed entry shows as received whatever done_num
        // holds. Otherwise the values -2, 0 and -1 each pick their own button state.
        if (complete) {
            tv_button.setEnabled(false);
            tv_button.setText(mContext.getString(R.string.already_received));
            tv_button.setTextColor(mContext.getColor(R.color.color_cbcbc2));
            tv_button.setBackground(mContext.getDrawable(R.drawable.shape_efefef_100radius_bg));
        } else if (!complete && done_num == -2){
            tv_button.setEnabled(false);
            tv_button.setText(mContext.getString(R.string.txt_expired));
            tv_button.setTextColor(mContext.getColor(R.color.color_cbcbc2));
            tv_button.setBackground(mContext.getDrawable(R.drawable.shape_efefef_100radius_bg));
        } else if (!complete && done_num == 0){
            // Only this branch enables the button, and a disabled view does not deliver clicks, so
            // in the other branches the listener below is not reached.
            tv_button.setEnabled(true);
            tv_button.setText(mContext.getString(R.string.draw_down));
            tv_button.setTextColor(mContext.getColor(R.color.white));
            tv_button.setBackground(mContext.getDrawable(R.drawable.shape_c2a38f_100radius_bg));
        } else if (!complete && done_num == -1) {
            tv_button.setEnabled(false);
            tv_button.setText(mContext.getString(R.string.unopened));
            tv_button.setTextColor(mContext.getColor(R.color.color_cbcbc2));
            tv_button.setBackground(mContext.getDrawable(R.drawable.shape_efefef_100radius_bg));
        }
        tv_day.setText(loginPrizeBean.getTitle());
        // Attached on every bind, whatever state the button is in.
        holder.setOnClickListener(R.id.tv_button, new LoginPrizeClickListener(this, loginPrizeBean));
    }
}
