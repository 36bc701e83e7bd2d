/*
 * Binds each notification into a list row for NewAttentionActivity. A click on the row content
 * opens that user's homepage through AvatarClickListener. The row shows the avatar frame, the
 * avatar with its audit status, the name and how long ago the notification arrived. It also shows
 * the age and, if present, the city. The activity is kept for string resources.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NotificationAdapter extends CommonAdapter<NotificationBean> {

    private final NewAttentionActivity activity;

    public NotificationAdapter(final NewAttentionActivity activity, Context context, int layoutId, List<NotificationBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * Exposes the adapter's context so AvatarClickListener can start the homepage activity.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, NotificationBean bean, int position) {
        holder.setOnClickListener(R.id.ll_content, new AvatarClickListener(this, bean));
        // The top spacer is shown only on the first row.
        holder.setVisible(R.id.view_top, position == 0);

        DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), bean.getAvatar_frame_id());
        GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(R.id.iv_auditing), bean.getAvatar(), bean.getAvatar_status());

        holder.setText(R.id.tv_name, bean.getName());

        // Seconds are converted to milliseconds; the 1000L forces long arithmetic, since int
        // multiplication would overflow for any value above about 2,147,483 seconds.
        long createTime = bean.getCreatetime() * 1000L;
        String sCreateTime = DateUtil.getDateToSecString(createTime);
        String sNow = DateUtil.getCurrentTimeSec();
        // Both times are turned into formatted strings, and DateUtil computes the short relative
        // difference from them.
        holder.setText(R.id.tv_time, DateUtil.dateDiffSimple(sCreateTime, sNow));

        // The city is appended after a full-width comma only when non-empty; otherwise just the
        // age and its unit are shown.
        if (!TextUtils.isEmpty(bean.getCity())) {
            holder.setText(R.id.tv_age_address, DateUtil.getAgeByBirthday(bean.getBirthday()) +
                    activity.getString(R.string.annum) + "，" + bean.getCity());
        } else{
            holder.setText(R.id.tv_age_address, DateUtil.getAgeByBirthday(bean.getBirthday()) +
                    activity.getString(R.string.annum));
        }
    }
}
