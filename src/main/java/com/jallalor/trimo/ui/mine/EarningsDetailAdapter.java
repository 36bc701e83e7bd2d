/*
 * Binds each earnings record to a list row for EarningsDetailInfoActivity. It reads that
 * activity's propType and type fields on every bind, so the unit label and the action text match
 * the screen's current filter. convert sets the sender avatar, the amount, a three-colour name
 * line built from sender, action and target, the related user ID and the creation time. It also
 * attaches an EarningsDetailItemClickListener that carries the row's bean.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.networklib.bean.EarningsDetailInfoBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TimeUtils;
import com.jallalor.yyhj_lib.util.Util;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

public class EarningsDetailAdapter extends CommonAdapter<EarningsDetailInfoBean> {

    /**
     * Read on every bind, so any change to the activity's propType or type shows in rows as they
     * are rebound.
     */
    public final EarningsDetailInfoActivity activity;

    public EarningsDetailAdapter(EarningsDetailInfoActivity activity, Context context, int layoutId, List<EarningsDetailInfoBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * Static accessor that lets EarningsDetailItemClickListener reach this adapter's mContext to
     * build its dialog.
     */
    public static Context getContext(EarningsDetailAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, EarningsDetailInfoBean bean, int position) {
        // A new listener is made on each bind, so a recycled row always opens the record currently
        // bound to it.
        holder.setOnClickListener(R.id.ll_content, new EarningsDetailItemClickListener(this,bean));
        // The top spacer view is shown only above the first row.
        holder.setVisible(R.id.view_top, position == 0);

        GlideImageLoad.loadHeadImage(mContext, bean.getFrom_avatar(), (ImageView) holder.getView(R.id.siv_user_header));
        // cnt is turned into a string before formatting, e.g. a cnt of 1500 becomes "1500" for
        // Util.formatMoneyNotUnit.
        holder.setText(R.id.tv_points, Util.formatMoneyNotUnit(String.valueOf(bean.getCnt())));
        if (activity.propType == 0) {//积分
            holder.setText(R.id.tv_points_unit, activity.getString(R.string.points));
        } else {//交互币
            holder.setText(R.id.tv_points_unit, activity.getString(R.string.txt_interactive_currency));
        }
        // Both parts default to empty, so type 0 and any unlisted type show only the sender name.
        // Types 12, 15, 19, 20 and 21 add an action label with no target.
        String actionStr = "";
        String actionToStr = "";
        switch (activity.type) {
            case 0:
                break;
            case 2:
                actionStr = activity.getString(R.string.video_time);
                // For types 2 and 3, ext2 is a duration in seconds and is multiplied by 1000 to
                // give milliseconds, e.g. 90 becomes 90000.
                actionToStr = TimeUtils.getTimeString(bean.getExt2() * 1000);
                break;
            case 3:
                actionStr = activity.getString(R.string.voice_time);
                actionToStr = TimeUtils.getTimeString(bean.getExt2() * 1000);
                break;
            case 4:
                actionStr = activity.getString(R.string.private_chat);
                // For type 4, ext2 is a message count inserted into the txt_s_tiao format string.
                actionToStr = activity.getString(R.string.txt_s_tiao, String.valueOf(bean.getExt2()));
                break;
            case 5:
                actionStr = activity.getString(R.string.txt_sent);
                // Types 5, 6, 8 and 10 all treat ext2 as a prop ID and show that prop's name as
                // looked up by SaveJsonUtil.
                actionToStr = SaveJsonUtil.getPropNameById(mContext, bean.getExt2());
                break;
            case 6:
                actionStr = activity.getString(R.string.txt_sent);
                actionToStr = SaveJsonUtil.getPropNameById(mContext, bean.getExt2());
                break;
            case 8:
                actionStr = activity.getString(R.string.txt_sent);
                actionToStr = SaveJsonUtil.getPropNameById(mContext, bean.getExt2());
                break;
            case 10:
                actionStr = activity.getString(R.string.txt_sent);
                actionToStr = SaveJsonUtil.getPropNameById(mContext, bean.getExt2());
                break;
            case 12:
                actionStr = activity.getString(R.string.register_by_promotion);
                break;
            case 15:
                actionStr = activity.getString(R.string.command_turntable);
                break;
            case 19:
                actionStr = activity.getString(R.string.txt_vote);
                break;
            case 20:
                actionStr = activity.getString(R.string.subscribe_to_income);
                break;
            case 21:
                actionStr = activity.getString(R.string.unlock_images_and_videos);
                break;
        }

        // Each of the three parts gets its own colour, and create() at the end applies the built
        // text to tv_name.
        SpanUtils.with((TextView) holder.getView(R.id.tv_name))
                .append(bean.getFrom_user()).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                .append(actionStr).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_bfc0ba))
                .append(actionToStr).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                .create();
        holder.setText(R.id.tv_id, "ID:" + bean.getRelationuserid());
        // create_time is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic,
        // so large values do not overflow int.
        holder.setText(R.id.tv_time, DateUtil.getDateToSecString(bean.getCreate_time() * 1000L));
    }
}
