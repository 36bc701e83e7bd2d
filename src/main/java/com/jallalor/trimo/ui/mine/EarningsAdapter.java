/*
 * Binds each earnings record to a list row, choosing an icon and label from the record's type
 * code, showing its formatted total, and choosing the unit text from the owning activity's prop
 * type. The activity passes in its own items list, refills it after each load and then notifies
 * this adapter, so the rows always mirror that shared list. Each row's content area gets an
 * ItemClickListener that reads this adapter's context and activity to open a detail screen. The
 * adapter must therefore be built with the EarningsDetailActivity that owns the list.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.networklib.bean.EarningsDetailBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.Util;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class EarningsAdapter extends CommonAdapter<EarningsDetailBean> {

    /**
     * Left package-visible because ItemClickListener reads the prop type and date range through it
     * when a row is tapped.
     */
    EarningsDetailActivity activity;
    public EarningsAdapter(EarningsDetailActivity activity ,Context context, int layoutId, List<EarningsDetailBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * Exposes the adapter's inherited mContext so ItemClickListener can start an activity without
     * holding its own context.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, EarningsDetailBean bean, int position) {
        // A new listener is set on every bind, because rows are reused. A tap therefore opens the
        // record currently bound to the row, not one bound earlier.
        holder.setOnClickListener(R.id.ll_content, new ItemClickListener(this,bean));

        ImageView iconView = holder.getView(R.id.iv_icon);
        TextView nameView = holder.getView(R.id.tv_name);
        // The icon and name come from the type code. A type with no case gets a blank icon and
        // name. Types 6, 10, 19 and 29 need cases, since the interactive filter keeps only those.
        switch (bean.getType()) {
            case 20:
                iconView.setImageResource(R.mipmap.icon_subscribe_to_blogger);
                nameView.setText(R.string.subscribe_to_income);
                break;
            case 21://解锁图片视频
                iconView.setImageResource(R.mipmap.icon_unlock_images_and_videos);
                nameView.setText(R.string.unlock_images_and_videos);
                break;
            case 19:
                iconView.setImageResource(R.mipmap.icon_type_goddess_contest);
                nameView.setText(R.string.label_goddess_game);
                break;
            case 2://视频通话
                iconView.setImageResource(R.mipmap.icon_type_video);
                nameView.setText(activity.getString(R.string.video_return));
                break;
            case 3://语音通话
                iconView.setImageResource(R.mipmap.icon_type_voice);
                nameView.setText(activity.getString(R.string.voice_return));
                break;
            case 4://文字私信
                iconView.setImageResource(R.mipmap.icon_type_chat);
                nameView.setText(activity.getString(R.string.chat_return));
                break;
            case 5://礼物
                iconView.setImageResource(R.mipmap.icon_type_gift);
                nameView.setText(activity.getString(R.string.gift_return));
                break;
            case 6://视频互动表情
                iconView.setImageResource(R.mipmap.icon_type_video_interaction_emoji_income);
                nameView.setText(activity.getString(R.string.video_interactive_emoticon_revenue));
                break;
            case 10://广场互动特效
                iconView.setImageResource(R.mipmap.icon_type_square_interaction_special_effects_income);
                nameView.setText(activity.getString(R.string.square_interactive_emoticon_benefit));
                break;
            case 8://活动收益
                iconView.setImageResource(R.mipmap.icon_type_activity_income);
                nameView.setText(activity.getString(R.string.activity_income));
                break;
            case 12://推广收益
                iconView.setImageResource(R.mipmap.icon_type_promotion);
                nameView.setText(R.string.promotion_income);
                break;
            case 15://命令转盘
                iconView.setImageResource(R.mipmap.icon_type_command_turntable);
                nameView.setText(R.string.chat_interactive_game);
                break;
            case 23:
                iconView.setImageResource(R.mipmap.icon_fate_couple_icon);
                nameView.setText(R.string.fate_partner);
                break;
            case 24:
                iconView.setImageResource(R.mipmap.icon_guardian_angel_icon);
                nameView.setText(R.string.my_guardian_angel);
                break;
            case 29:
                iconView.setImageResource(R.mipmap.icon_blogger_task);
                nameView.setText(R.string.blogger_task);
                break;
            // Both views must be reset here because a reused row would otherwise keep the icon and
            // name of the type it showed before.
            default:
                iconView.setImageDrawable(null);
                nameView.setText("");
                break;
        }
        // The total is turned into a string before formatting, because the formatter takes a
        // string.
        holder.setText(R.id.tv_points, Util.formatMoneyNotUnit(String.valueOf(bean.getTotal())));
        // Prop type 0 is points and any other value is interactive currency, matching the
        // activity's own 0/1 meaning.
        if (activity.getPropType() == 0) {
            holder.setText(R.id.tv_points_unit, activity.getString(R.string.points));
        } else {
            holder.setText(R.id.tv_points_unit, activity.getString(R.string.txt_interactive_currency));
        }
    }
}
