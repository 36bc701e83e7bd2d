/*
 * Binds each fan record from the list given by MineFensActivity into one row of the fans layout:
 * avatar, verification badge, name, three formatted scores, gift count and avatar frame. Taps on
 * the row body go to ProfileClickListener, and taps on delete go to FansDeleteClickListener. Both
 * listeners reach the context and owning activity through the static accessors here.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.networklib.bean.MineFensBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.prise.FlowLayout;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FansAdapter extends CommonAdapter<MineFensBean> {
    /**
     * Owning screen, kept so the delete listener can ask it to confirm and carry out the removal.
     */
    private final MineFensActivity activity;


    public FansAdapter(MineFensActivity activity, Context context, int layoutId, List<MineFensBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * Static accessor so listeners that hold only the adapter can reach the inherited context;
     * ProfileClickListener uses it to start the profile screen.
     */
    public static Context getAdapterContext(FansAdapter adapter) {
        return adapter.mContext;
    }

    static MineFensActivity getAdapterActivity(FansAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public void convert(ViewHolder holder, MineFensBean bean, int position) {
        // View holders are recycled, so the top spacer's visibility is set on every bind, and only
        // row 0 shows it.
        holder.setVisible(R.id.view_top, position == 0);
        // New listeners are made on every bind, so each one captures the bean and position current
        // at that bind.
        holder.setOnClickListener(R.id.ll_content, new ProfileClickListener(this, bean));
        holder.setOnClickListener(R.id.tv_delete, new FansDeleteClickListener(this, bean, position));

        GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(R.id.iv_auditing), bean.getAvatar(), bean.getAvatar_status());
        // Certified is compared as the string "1"; any other value, including null, hides the
        // badge.
        if ("1".equals(bean.getCertified())) {
            CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.GONE);
        }
        UserInfoDataUtil.setUserName((TextView) holder.getView(R.id.tv_name), bean.getNickname(), bean.getNote_name());//设置用户昵称
        holder.setText(R.id.tv_shuxi, Util.formatMoneyNotUnit(String.valueOf(bean.getFamiliar())));//熟悉度
        holder.setText(R.id.tv_qinmi, Util.formatMoneyNotUnit(String.valueOf(bean.getIntimacy())));//亲密度
        holder.setText(R.id.tv_pipei, Util.formatMoneyNotUnit(String.valueOf(bean.getIsmatch())));//匹配度
        holder.setText(R.id.tv_gift, String.valueOf(bean.getGiftcnt()));//礼物数量
        FlowLayout ffLayout = ((FlowLayout)holder.getView(R.id.flow_layout));
        if (bean.getGiftcnt() > 0) {
            CommonHelper.setViewVisibility(ffLayout, View.GONE);

        } else {
            CommonHelper.setViewVisibility(ffLayout, View.GONE);
        }
        DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), bean.getAvatar_frame_id());
    }
}
