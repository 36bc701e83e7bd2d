/*
 * Binds each month card row. Each row shows a top spacer only on the first row and a highlight
 * border when its position matches the activity's selectedIndex. It also shows tier artwork and
 * limit text chosen by goodstag, remaining and duration days, and the price. Row clicks go to a
 * MonthCardItemClickListener built with this adapter and the row position.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundFrameLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MonthCardAdapter extends CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean> {
    /**
     * Kept to read selectedIndex and to resolve strings.
     */
    public final MallMonthCardActivity activity;

    /**
     * The raw List goes to CommonAdapter unchanged; the activity passes its goodsList, so the rows
     * show whatever that list holds.
     */
    public MonthCardAdapter(MallMonthCardActivity activity, android.content.Context context, int layoutId, List list) {
        super(context, layoutId, list);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder viewHolder, EmoticonsConfBean.EmoticonsConfListBean viewHolderData, int position) {
        viewHolder.setVisible(R.id.view_top, position == 0);
        RoundFrameLayout roundFrameLayout = viewHolder.getView(R.id.rfl_selected);
        // One index matches at most one row, and -1 leaves every border transparent.
        if (MallMonthCardActivity.getSelectedIndex(activity) == position) {
            // 选中状态的 stroke 颜色
            roundFrameLayout.getDelegate().setStrokeColor(mContext.getColor(R.color.color_7675e1));
        } else {
            // 未选中状态的 stroke 颜色
            roundFrameLayout.getDelegate().setStrokeColor(mContext.getColor(R.color.transparent));
        }
        // The tier comes from goodstag: "cap_month_card_102" and "cap_month_card_101" get art sets
        // 1 and 2, and any other tag, null included, gets set 3.
        if ("cap_month_card_102".equals(viewHolderData.getGoodstag())) {
            viewHolder.setBackgroundRes(R.id.fl_content, R.mipmap.icon_mall_month_card_bg1);
            viewHolder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(viewHolderData));
            viewHolder.setText(R.id.tv_limit, activity.getString(R.string.common_to_all_bloggers));

            viewHolder.setImageResource(R.id.iv_avatar_frame, R.mipmap.icon_mall_month_card_avatar_frame1);
            viewHolder.setImageResource(R.id.iv_huizhang, R.mipmap.icon_mall_month_card_huizhang1);
            viewHolder.setImageResource(R.id.iv_month_card, R.mipmap.icon_mall_month_card1);
        } else if ("cap_month_card_101".equals(viewHolderData.getGoodstag())) {
            viewHolder.setBackgroundRes(R.id.fl_content, R.mipmap.icon_mall_month_card_bg2);
            viewHolder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(viewHolderData));
            viewHolder.setText(R.id.tv_limit, activity.getString(R.string.limited_to_diamond_bloggers_below));

            viewHolder.setImageResource(R.id.iv_avatar_frame, R.mipmap.icon_mall_month_card_avatar_frame2);
            viewHolder.setImageResource(R.id.iv_huizhang, R.mipmap.icon_mall_month_card_huizhang2);
            viewHolder.setImageResource(R.id.iv_month_card, R.mipmap.icon_mall_month_card2);
        } else {
            viewHolder.setBackgroundRes(R.id.fl_content, R.mipmap.icon_mall_month_card_bg3);
            viewHolder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(viewHolderData));
            viewHolder.setText(R.id.tv_limit, activity.getString(R.string.limited_to_outstanding_bloggers));

            viewHolder.setImageResource(R.id.iv_avatar_frame, R.mipmap.icon_mall_month_card_avatar_frame3);
            viewHolder.setImageResource(R.id.iv_huizhang, R.mipmap.icon_mall_month_card_huizhang3);
            viewHolder.setImageResource(R.id.iv_month_card, R.mipmap.icon_mall_month_card3);
        }

        // Expiry is in seconds, and multiplying by 1000L does the math in long, so 1,700,000,000 s
        // becomes 1,700,000,000,000 ms. When the expire flag, copied from the server card status
        // in the activity, is 0, the remaining text shows "0" instead.
        String formattedDate = DateUtil.getTime2Days(viewHolderData.getExpire_time() * 1000L);
        if (viewHolderData.getIs_month_card_expire() == 0) {
            formattedDate = "0";
        }
        // 设置文本
        viewHolder.setText(R.id.tv_rest, activity.getString(R.string.rest_s_day, formattedDate));
        // The duration comes from getExpiretime, a different getter from getExpire_time above, and
        // the same string fills three labels.
        String days = Util.formatMoneyNotUnit(String.valueOf(DateUtil.getDaysBySeconds(viewHolderData.getExpiretime())));
        viewHolder.setText(R.id.tv_avatar_frame_days, activity.getString(R.string.s_days,
                days));
        viewHolder.setText(R.id.tv_huizhang_days, activity.getString(R.string.s_days,
                days));
        viewHolder.setText(R.id.tv_continue, activity.getString(R.string.continue_s_day,
                days));
        // A new listener is made on every bind so it carries the row's current position.
        viewHolder.setOnClickListener(R.id.rfl_selected, new MonthCardItemClickListener(this, position));
        viewHolder.setText(R.id.tv_money, Util.formatMoneyNotUnit(String.valueOf(viewHolderData.getPrice())));
    }

    /**
     * Both accessors return the same adapter context.
     */
    public static Context getTextColorContext(MonthCardAdapter monthCardAdapter) {
        return monthCardAdapter.mContext;
    }

    public static Context getUnselectedColorContext(MonthCardAdapter monthCardAdapter) {
        return monthCardAdapter.mContext;
    }
}
