/*
 * Binds each PromotionBean in the activity's list to one row layout that holds both a summary
 * block and a user block, showing one of them by the bean's type. Type 1 shows the activity's
 * income and invite count. Every other type shows an invited user's avatar, name and values, and
 * opens that user's homepage on tap.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.widget.ImageView;

import com.jallalor.networklib.bean.PromotionBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.Util;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PromotionAdapter extends CommonAdapter<PromotionBean> {

    private final PromotionActivity promotionActivity;

    public PromotionAdapter(PromotionActivity promotionActivity, Context context, int layoutId, List<PromotionBean> datas) {
        super(context, layoutId, datas);
        this.promotionActivity = promotionActivity;
    }

    /**
     * Gives PromotionItemClickListener the context it needs to start an activity.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, PromotionBean bean, int position) {

        switch (bean.getType()) {
            case 1:
                holder.setVisible(R.id.fl_header, true);
                holder.setVisible(R.id.fl_content, false);
                holder.setText(R.id.tv_total_jifen, Util.formatMoneyNotUnit(String.valueOf(promotionActivity.income)));
                holder.setText(R.id.tv_total_invite, String.valueOf(promotionActivity.inviteNum));
                // The summary's bottom view shows only when the list holds just the header bean,
                // that is, when there are no invited users.
                holder.setVisible(R.id.view_header_bottom, promotionActivity.promotions.size() == 1);
                break;
            default:
                holder.setVisible(R.id.fl_header, false);
                holder.setVisible(R.id.fl_content, true);
                // A new listener on each bind captures the bean now bound to this reused row.
                holder.setOnClickListener(R.id.fl_content, new PromotionItemClickListener(this, bean));

                GlideImageLoad.loadAvatar(mContext,
                        (ImageView) holder.getView(R.id.siv_user_header),
                        (ImageView) holder.getView(R.id.iv_auditing),
                        bean.getAvatar(),
                        bean.getAvatar_status());
                holder.setText(R.id.tv_name, bean.getNick());
                holder.setText(R.id.tv_zhuanshi, bean.getDiamond());
                holder.setText(R.id.tv_jifen, bean.getIntegral());
                // Compares position with the list size, and that size counts the header bean as
                // well.
                holder.setVisible(R.id.view_bottom, position == promotionActivity.promotions.size());
                break;
        }
    }
}
