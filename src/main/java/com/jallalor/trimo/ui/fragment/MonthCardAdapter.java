/*
 * Binds month-card config items to row views. A row's style and limit text come from its goodstag,
 * its counters from expiry and duration fields, and its buy button gets a BuyClickListener holding
 * this adapter and the item. The adapter keeps the owning fragment so listeners can reach
 * createOrder and cardType, and getAdapterContext exposes the base adapter's context to them.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MonthCardAdapter extends CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean> {
    /**
     * Read by BuyClickListener, in the same package, to start orders and record cardType.
     */
    final MallMonthCardFragment fragment;

    public MonthCardAdapter(MallMonthCardFragment fragment, Context context, int layoutId, List<EmoticonsConfBean.EmoticonsConfListBean> dataSource) {
        super(context, layoutId, dataSource);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, EmoticonsConfBean.EmoticonsConfListBean itemBean, int position) {
        // Only the first row shows view_top.
        holder.setVisible(R.id.view_top, position == 0);

        // Exactly month_card_102 and month_card_101 get the first and second style; every other
        // tag, null included, falls back to the third.
        if ("month_card_102".equals(itemBean.getGoodstag())) {
            holder.setBackgroundRes(R.id.fl_content, R.mipmap.icon_mall_month_card_bg1);
            holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(itemBean));
            holder.setText(R.id.tv_limit, fragment.getString(R.string.common_to_all_bloggers));
            holder.setImageResource(R.id.iv_avatar_frame, R.mipmap.icon_mall_month_card_avatar_frame1);
            holder.setImageResource(R.id.iv_huizhang, R.mipmap.icon_mall_month_card_huizhang1);
            holder.setImageResource(R.id.iv_month_card, R.mipmap.icon_mall_month_card1);
        } else if ("month_card_101".equals(itemBean.getGoodstag())) {
            holder.setBackgroundRes(R.id.fl_content, R.mipmap.icon_mall_month_card_bg2);
            holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(itemBean));
            holder.setText(R.id.tv_limit, fragment.getString(R.string.limited_to_diamond_bloggers_below));
            holder.setImageResource(R.id.iv_avatar_frame, R.mipmap.icon_mall_month_card_avatar_frame2);
            holder.setImageResource(R.id.iv_huizhang, R.mipmap.icon_mall_month_card_huizhang2);
            holder.setImageResource(R.id.iv_month_card, R.mipmap.icon_mall_month_card2);
        } else {
            holder.setBackgroundRes(R.id.fl_content, R.mipmap.icon_mall_month_card_bg3);
            holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(itemBean));
            holder.setText(R.id.tv_limit, fragment.getString(R.string.limited_to_outstanding_bloggers));
            holder.setImageResource(R.id.iv_avatar_frame, R.mipmap.icon_mall_month_card_avatar_frame3);
            holder.setImageResource(R.id.iv_huizhang, R.mipmap.icon_mall_month_card_huizhang3);
            holder.setImageResource(R.id.iv_month_card, R.mipmap.icon_mall_month_card3);
        }

        // expire_time is multiplied by 1000L before conversion, which makes the product long; as
        // ints, 2,000,000,000 times 1000 would overflow, but as longs it does not.
        String day = DateUtil.getTime2Days(itemBean.getExpire_time() * 1000L);
        // A status of 0 shows zero remaining days, whatever expire_time holds.
        if (itemBean.getIs_month_card_expire() == 0) {
            day = "0";
        }
        holder.setText(R.id.tv_rest, fragment.getString(R.string.rest_s_day, day));
        // All three duration texts use the same day count from expiretime, a different field from
        // expire_time above, formatted by Util.formatMoneyNotUnit.
        holder.setText(R.id.tv_avatar_frame_days, fragment.getString(R.string.s_days, Util.formatMoneyNotUnit(String.valueOf(DateUtil.getDaysBySeconds(itemBean.getExpiretime())))));
        holder.setText(R.id.tv_huizhang_days, fragment.getString(R.string.s_days, Util.formatMoneyNotUnit(String.valueOf(DateUtil.getDaysBySeconds(itemBean.getExpiretime())))));
        holder.setText(R.id.tv_continue, fragment.getString(R.string.continue_s_day, Util.formatMoneyNotUnit(String.valueOf(DateUtil.getDaysBySeconds(itemBean.getExpiretime())))));
        // A new listener is created on each bind, so it always refers to the item currently bound
        // to this row.
        holder.setOnClickListener(R.id.ll_buy, new BuyClickListener(this, itemBean));
        holder.setText(R.id.tv_money, Util.formatMoneyNotUnit(String.valueOf(itemBean.getPrice())));//价格
    }

    /**
     * Static accessor to the base class's mContext, which BuyClickListener passes to the checkout
     * event.
     */
    public static Context getAdapterContext(MonthCardAdapter adapter) {
        return adapter.mContext;
    }


}
