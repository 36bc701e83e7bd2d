/*
 * Binds each followed-user entry to one list row: avatar with its audit state, certified badge,
 * display name, time since the follow and avatar frame. Each bind attaches a
 * `HomepageClickListener` for the content area and an `UnfollowClickListener` for the unfollow
 * button, both holding the row's bean. The unfollow listener reaches the owning
 * `MineAttentActivity` through the public `activity` field.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.networklib.bean.MineAttentBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MineAttentAdapter extends CommonAdapter<MineAttentBean> {
    public final MineAttentActivity activity;

    public MineAttentAdapter(final MineAttentActivity activity, Context context, int layoutId, List<MineAttentBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * Exposes the inherited context so `HomepageClickListener` can start the homepage activity.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, final MineAttentBean bean, final int position) {

        // The top spacer appears only above the first row.
        holder.setVisible(R.id.view_top, position == 0);
        // New listeners are made on every bind, so a recycled view always holds the bean and
        // position it currently shows.
        holder.setOnClickListener(R.id.ll_content, new HomepageClickListener(this, bean));

        holder.setOnClickListener(R.id.tv_unfollow, new UnfollowClickListener(this, bean, position));

        //头像
        GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(R.id.iv_auditing), bean.getAvatar(), bean.getAvatar_status());

        //认证
        if ("1".equals(bean.getCertified())) {
            CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.GONE);
        }

        //名字
        UserInfoDataUtil.setUserName((TextView) holder.getView(R.id.tv_name), bean.getName(), bean.getNote_name());

        //关注时间
        String creatTime = DateUtil.getDateToSecString(bean.getCreatetime() * 1000L);
        String realTime = DateUtil.getCurrentTimeSec();
        String time = DateUtil.dateDiffSimple(creatTime, realTime);
        holder.setText(R.id.tv_time, time);

        //头像框
        DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), bean.getAvatar_frame_id());

    }

}
