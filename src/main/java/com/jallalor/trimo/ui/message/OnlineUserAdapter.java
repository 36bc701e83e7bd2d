/*
 * Binds each name in the online-user list to a row with fixed sample decoration: a rotating
 * avatar, an online or offline status by position, a day label and a preview line. Position 0 is
 * styled as an unread conversation.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.widget.ImageView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

import app.core.ApiDispatcher;

public class OnlineUserAdapter extends CommonAdapter<String> {

    private DyingToKnowYouActivity activity;

    public OnlineUserAdapter(DyingToKnowYouActivity activity, Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    Context getContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, final String string, final int position) {
        // Every row gets a listener that ignores the row and its position.
        holder.setOnClickListener(R.id.ll_content, new HeaderClickListener(this));
        // Only position 0 shows the unread badge, with count 3; other rows hide it.
        if (position == 0) {
            holder.setVisible(R.id.tv_msg, true);
            holder.setText(R.id.tv_msg, "3");
            holder.setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, R.color.color_ff0000));
        } else {
            holder.setVisible(R.id.tv_msg, false);
        }
        ImageView iv = holder.getView(R.id.siv_user_header);
        // Avatars cycle through ten URLs; position 13, for example, uses index 3.
        int i = position % 10;
        String default_image_url = (String) ApiDispatcher.getAvatarUrls(10).get(i);
        GlideImageLoad.loadHeadImage(mContext, default_image_url, iv);
        holder.setText(R.id.tv_name, string);
        // Even positions show online in green, and odd positions show offline in gray.
        if (position % 2 == 0) {
            holder.setBackgroundColor(R.id.riv_status, ContextCompat.getColor(mContext, R.color.color_34b749));
            holder.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_34b749));
            holder.setText(R.id.tv_status, activity.getString(R.string.online));
        } else {
            holder.setBackgroundColor(R.id.riv_status, ContextCompat.getColor(mContext, R.color.color_979b98));
            holder.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_979b98));
            holder.setText(R.id.tv_status, activity.getString(R.string.off_line));
        }
        // The day cycles from 1 to 31 by position; position 40 gives day 10.
        holder.setText(R.id.tv_date, "12月" + (position % 31 + 1) + "日");
        if (position == 0) {
            holder.setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, R.color.color_ff0000));
            holder.setText(R.id.tv_content, "很高兴认识你~ 我们来聊聊啊  啊...");
        } else {
            // Color and text are set for every position because rows are recycled; otherwise the
            // red from position 0 would carry over.
            holder.setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, R.color.color_929292));
            holder.setText(R.id.tv_content, "视频通话：已取消");
        }
    }

}
