/*
 * Binds one call record to a list row: the peer's avatar, name and online state, whether it was a
 * voice or video call with its outcome or duration, and how long ago it happened.
 * CallRecordActivity owns the list and passes itself in for string lookups. Each row's tap goes to
 * a ContentClickListener that holds that row's record. The creation time is in seconds and is
 * multiplied by 1000L, so the millisecond value is computed as a long and cannot overflow an int.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.networklib.bean.CallRecordBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

public class CallRecordAdapter extends CommonAdapter<CallRecordBean> {

    /**
     * Used only for getString; colours come from mContext.
     */
    private final CallRecordActivity activity;

    public CallRecordAdapter(final CallRecordActivity activity, Context context, int layoutId, List<CallRecordBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * 供点击监听获取适配器的Context
     */
    public Context getAdapterContext() {
        // Lets ContentClickListener reach the adapter's inherited context.
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, CallRecordBean callRecordBean, int position) {
        // A new listener per bind captures this position's record, so a recycled view opens the
        // record it currently shows.
        holder.setOnClickListener(R.id.ll_content, new ContentClickListener(this, callRecordBean));

        GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(R.id.iv_auditing), callRecordBean.getAvatar(), callRecordBean.getAvatar_status());

        holder.setText(R.id.tv_name, callRecordBean.getName());

        // Only the string "1" counts as online; any other value, null included, shows the grey
        // offline state.
        if ("1".equals(callRecordBean.getOnline())) {
            holder.setBackgroundColor(R.id.riv_status, ContextCompat.getColor(mContext, R.color.color_34b749));
            holder.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_34b749));
            holder.setText(R.id.tv_status, activity.getString(R.string.online));
        } else {
            holder.setBackgroundColor(R.id.riv_status, ContextCompat.getColor(mContext, R.color.color_979b98));
            holder.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_979b98));
            holder.setText(R.id.tv_status, activity.getString(R.string.off_line));
        }

        String strContent;
        // Type 1 is voice; every other type is labelled video.
        if (callRecordBean.getType() == 1) {
            strContent = activity.getString(R.string.txt_voice);
        } else {
            strContent = activity.getString(R.string.txt_video);
        }

        // Acts 1, 3 and 5 are red with a reason appended, and act 7 is blue with the duration. Any
        // other act appends nothing and shows the layout's original colour.
        TextView tvVoiceVideo = (TextView) holder.getView(R.id.tv_voice_video);
        // The layout's original text colours are saved once in the view's tag, keyed by the view
        // id, on first bind. Rows are recycled, so without this a view painted red or blue for an
        // earlier record would keep that colour for a record that should show the default.
        if (tvVoiceVideo.getTag(R.id.tv_voice_video) == null) {
            tvVoiceVideo.setTag(R.id.tv_voice_video, tvVoiceVideo.getTextColors());
        }
        if (callRecordBean.getAct() == 1) {
            holder.setTextColor(R.id.tv_voice_video, ContextCompat.getColor(mContext, R.color.color_ff0000));

            strContent += activity.getString(R.string.no_one_answered);
        } else if (callRecordBean.getAct() == 3) {
            holder.setTextColor(R.id.tv_voice_video, ContextCompat.getColor(mContext, R.color.color_ff0000));

            strContent += activity.getString(R.string.refuse_by_oneself);
        } else if (callRecordBean.getAct() == 5) {
            holder.setTextColor(R.id.tv_voice_video, ContextCompat.getColor(mContext, R.color.color_ff0000));

            strContent += activity.getString(R.string.counterparty_cancellation);
        } else if (callRecordBean.getAct() == 7) {
            holder.setTextColor(R.id.tv_voice_video, ContextCompat.getColor(mContext, R.color.color_1c9bf0));

            // Splits seconds into hours, minutes and seconds: 3725 seconds gives 01:02:05. Hours
            // are not capped, so 360000 seconds prints 100:00:00.
            String duration = String.format("%02d:%02d:%02d",
                    callRecordBean.getDuration() / 3600,
                    callRecordBean.getDuration() % 3600 / 60,
                    callRecordBean.getDuration() % 60);

            strContent += duration;
        } else {
            tvVoiceVideo.setTextColor((ColorStateList) tvVoiceVideo.getTag(R.id.tv_voice_video));
        }

        holder.setText(R.id.tv_voice_video, strContent);

        //时间转换成当前时间到这个时间的时间间隔
        holder.setText(R.id.tv_time, DateUtil.dateDiffSimple(DateUtil.getDateToSecString(callRecordBean.getCreatetime() * 1000L), DateUtil.getCurrentTimeSec()));
    }
}
