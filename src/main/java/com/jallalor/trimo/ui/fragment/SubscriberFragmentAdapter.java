/*
 * Binds each subscription entry to a list row: avatar, nickname, ID and price, then a layout
 * chosen by the owning fragment's subscribeType and the entry's is_auto flag. Type 0 rows show the
 * last time, and when is_auto is not 0 they get a swipe menu whose cancel button starts the cancel
 * flow. Type 1 rows show either a price button that starts the subscribe flow or a subscribed
 * label. A click on any row opens the blogger's homepage. Each listener is given this adapter so
 * it can reach the context and the fragment.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.networklib.bean.DobaUserSubscribeBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.swipemenulayout.SwipeMenuLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 订阅者列表适配器
 */
public class SubscriberFragmentAdapter extends CommonAdapter<DobaUserSubscribeBean.ListBean> {
    /**
     * The owning fragment is read here for subscribeType and string resources, and the confirm
     * listeners use it to call changeSubscription.
     */
    public final SubscriberFragment fragment;

    public SubscriberFragmentAdapter(SubscriberFragment fragment, Context context, int layoutId, List<DobaUserSubscribeBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    // 供条目点击监听器获取上下文
    public Context getContext() {
        return mContext;
    }

    /**
     * Row holders are reused, so both is_auto branches set the swipe switch, text color and
     * background instead of relying on what the previous item left.
     */
    @Override
    public void convert(ViewHolder holder, DobaUserSubscribeBean.ListBean item, int position) {
        RoundImageView ivAvatar = (RoundImageView) holder.getView(R.id.iv_avatar);
        TextView tvSubscribeState = (TextView) holder.getView(R.id.tv_subscribe_state);
        TextView tvSubscribeZuan = (TextView) holder.getView(R.id.tv_subscribe_zuan);
        LinearLayout llSubscribeZuan = (LinearLayout) holder.getView(R.id.ll_subscribe_zuan);
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.getView(R.id.swipe_menu_layout);
        TextView tvCancelSubscribe = (TextView) holder.getView(R.id.tv_cancel_subscribe);

        GlideImageLoad.loadHeadImage(mContext, item.getAvatar(), ivAvatar);
        holder.setText(R.id.tv_nickname, item.getNick_name());
        // The ID text is a literal prefix plus the blogger id; for example, blogger 1024 shows
        // ID:1024.
        holder.setText(R.id.tv_id, "ID:" + String.valueOf(item.getBlogger_id()));

        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        // Sets the raw price as a default; wherever the price button is shown, the branches below
        // replace it with the monthly-price string.
        holder.setText(R.id.tv_subscribe_zuan, String.valueOf(item.getPrice()));

        if (fragment.subscribeType == 0) {

            tv_time.setText(item.getLast_time());
            CommonHelper.setViewVisibility(tv_time, View.VISIBLE);
            CommonHelper.setViewVisibility(tvSubscribeState, View.GONE);
            tvSubscribeZuan.setText(fragment.getString(R.string.diagonal_rod_month, String.valueOf(item.getPrice())));
            // With is_auto 0 the swipe is locked and the badge is filled. Otherwise the swipe is
            // allowed, the badge is outlined, and the swipe menu's cancel button is bound to this
            // item and position.
            if (item.getIs_auto() == 0) {
                swipeMenuLayout.setEnableSwipe(false);
                tvSubscribeZuan.setTextColor(mContext.getColor(R.color.white));
                llSubscribeZuan.setBackgroundResource(R.drawable.shape_c2a38f_15radius_bg);

            } else {
                swipeMenuLayout.setEnableSwipe(true);
                tvSubscribeZuan.setTextColor(mContext.getColor(R.color.color_c2a38f));
                llSubscribeZuan.setBackgroundResource(R.drawable.shape_c2a38f_1stroke_00000000_solid_15radius_bg);
                tvCancelSubscribe.setOnClickListener(new CancelClickListener(this, item, position));
            }

        } else if (fragment.subscribeType == 1) { // 订阅者选择
            // Candidate rows never swipe and never show a time.
            swipeMenuLayout.setEnableSwipe(false);
            CommonHelper.setViewVisibility(tv_time, View.GONE);

            if (item.getIs_auto() == 0) { // 未订阅
                CommonHelper.setViewVisibility(tvSubscribeState, View.GONE);
                CommonHelper.setViewVisibility(llSubscribeZuan, View.VISIBLE);
                tvSubscribeZuan.setText(fragment.getString(R.string.diagonal_rod_month, String.valueOf(item.getPrice())));
                // Only unsubscribed rows get the subscribe listener; the subscribed branch hides
                // the price button and shows the label instead.
                llSubscribeZuan.setOnClickListener(new SubscribeClickListener(this, item, position));
            } else {
                CommonHelper.setViewVisibility(tvSubscribeState, View.VISIBLE);
                CommonHelper.setViewVisibility(llSubscribeZuan, View.GONE);
                tvSubscribeState.setText(fragment.getText(R.string.subscribed));
                tvSubscribeState.setTextColor(mContext.getColor(R.color.color_c2a38f));
                tvSubscribeState.setBackgroundResource(R.drawable.shape_c2a38f_1stroke_00000000_solid_15radius_bg);
            }
        }

        // 条目点击
        holder.setOnClickListener(R.id.cl_item, new HomepageClickListener(this, item));
    }
}
