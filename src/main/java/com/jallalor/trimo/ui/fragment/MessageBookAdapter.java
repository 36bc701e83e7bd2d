/*
 * Binds each contact entry to a list row: avatar with its status overlay, avatar frame, badges,
 * online status, display name, a level and ID line, and a certification icon. Each row gets its
 * own MessageBookClickListener holding that entry. The listener reaches this adapter's context
 * through getAdapterContext to open a chat.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.networklib.bean.BookBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MessageBookAdapter extends CommonAdapter<BookBean> {

    private final HomeMessageBookFragment fragment;

    public MessageBookAdapter(HomeMessageBookFragment fragment, Context context, int layoutId, List<BookBean> datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    // Exposes the protected adapter context to the item click listener
    public static Context getAdapterContext(MessageBookAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(final ViewHolder holder, final BookBean itemBean, int position) {
        // A new listener is made on every bind, so a recycled row always opens the entry currently
        // bound to it.
        holder.setOnClickListener(R.id.ll_content,new MessageBookClickListener(this,itemBean));
        // The top spacer appears only above the first row, at position 0.
        holder.setVisible(R.id.view_top, position == 0);

        GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header),
                (ImageView) holder.getView(R.id.iv_auditing), itemBean.getAvatar(), itemBean.getAvatar_status());
        DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), itemBean.getAvatar_frame_id());
        DressUpUtils.showHuizhangs(mContext, (ImageView) holder.getView(R.id.iv_bozhu_sign),
                (ImageView) holder.getView(R.id.iv_huizhang1), (ImageView) holder.getView(R.id.iv_huizhang2),
                (ImageView) holder.getView(R.id.iv_huizhang3), (ImageView) holder.getView(R.id.iv_huizhang4),
                itemBean.getIsblogger(), itemBean.getBadge_ids());
        // The empty string and null fill the last two parameters of setUserOnlineStatus, and only
        // the tv_online view is passed.
        UserInfoDataUtil.setUserOnlineStatus(itemBean.getOnline(), itemBean.getCall_status(), itemBean.getIsblogger(), itemBean.getIssleep(),
                "", holder.getView(R.id.tv_online), null);
        UserInfoDataUtil.setUserName((TextView) holder.getView(R.id.tv_name), itemBean.getName(), itemBean.getNote_name());
        // For example, a computed level of 5 and a user id of 1001 give "Lv5,ID:1001".
        holder.setText(R.id.tv_info, "Lv" + SaveJsonUtil.getUserLevel(mContext, itemBean.getVipscore()) + ",ID:" + itemBean.getUserid());
        // Only the value 1 shows the certification icon. Any other value hides it, which also
        // clears the icon left on a recycled row.
        if (itemBean.getCertified() == 1) {
            CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.GONE);
        }
    }
}
