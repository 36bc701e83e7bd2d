/*
 * Shows the non-blogger variant of the promotion-detail screen. setupContent creates the shared
 * promotionApi, finds the views, links the customer-service text and sets up row binding for the
 * monthly award list. onFirstResume then requests the detail by the friendId argument.
 * FriendDetailCallback writes the response into the public view fields and the list adapter. A
 * successful claim calls onFirstResume again through FriendRewardCallback and reuses promotionApi,
 * so setupContent must run before the first onFirstResume.
 */
package com.jallalor.trimo.route.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import app.im.RongImManager;
import app.social.AppApiRepository;
import app.util.CommonUtils;
import app.util.ScreenHelper;

import apiconfig.AppConfig;

import androidx.core.content.ContextCompat;

import com.jallalor.networklib.bean.UserPromotionMyFriendDetailBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.miretix.widgetlib.widget.DoubleTextView;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.StyleTextView;

import androidx.annotation.NonNull;

/**
 * 无网红 已领奖 推广详情
 */
public class PromotionHasAwardDetailFrag extends RouteBaseFrag {

    public ImageFilterView avatarView;
    public TextView nameView;
    public StyleTextView userIdView;
    public DoubleTextView currMonthRechargeView;
    public DoubleTextView myAwardView;
    public IconTextView registerAwardPriceView;
    public TextView registerAwardReceiveView;
    public IconTextView firstRechargeAwardPriceView;
    public TextView firstRechargeAwardReceiveView;
    public IconTextView rm20AwardPriceView;
    public TextView rm20AwardReceiveView;
    public IconTextView rm100AwardPriceView;
    public TextView rm100AwardReceiveView;
    public StyleTextView awardReceiveTipsView;
    /**
     * These are the monthly award rows, typed to AwardMonthViewHolder and the bean's month
     * entries; FriendDetailCallback fills them through getMenuAdapter().replaceData.
     */
    public MenuRecycleView<AwardMonthViewHolder, UserPromotionMyFriendDetailBean.AwardMonthListBean> awardMonthListView;

    /**
     * promotionApi is created once in setupContent and used for both the detail load and award
     * claims; it is null until setupContent has run.
     */
    public AppApiRepository promotionApi;

    /**
     * Makes the customer-service text in the tips view clickable in color_c2a38f. If OtherManager
     * holds a non-empty customer-service id, a click starts an in-app private chat with it.
     * Otherwise the click launches an ACTION_VIEW intent for the URL configured in AppConfig.
     */
    private void setupContactService() {
        final String text = getString(R.string.contact_customer_service);
        int color = ContextCompat.getColor(mActivity, R.color.color_c2a38f);
        awardReceiveTipsView.setClickSpan(text, color, 0, new StyleTextView.ClickSpanListener() {
            @Override
            public void onDrawStateUpdate(TextPaint ds) {

            }


            @Override
            public void onClick(View widget) {
                OtherManager instance = OtherManager.getInstance(mActivity);
                if (!TextUtils.isEmpty(instance.getCustomerRongyunid())) {
                    RongImManager.getInstance().startPrivateChat(mContext, instance.getCustomerRongyunid(), getString(R.string.customer_service));
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    String url = AppConfig.whatsappUrl;
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void setupContent(View rootView, ViewGroup viewGroup) {
        // With the status bar made translucent, the top padding equal to its height keeps the
        // title and content from drawing underneath it.
        ScreenHelper.setTranslucentStatusBar(mActivity);
        rootView.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);
        setTitleText(getString(R.string.label_recharge_detail));

        // promotionApi is set here, before any request; onFirstResume and
        // FriendDetailCallback.claimReward both read it.
        promotionApi = new AppApiRepository();
        avatarView = contentView.findViewById(R.id.ifv_head);
        nameView = contentView.findViewById(R.id.tv_name);
        userIdView = contentView.findViewById(R.id.stv_user_id);
        currMonthRechargeView = contentView.findViewById(R.id.dtv_curr_month_recharge);
        myAwardView = contentView.findViewById(R.id.dtv_my_award);

        registerAwardPriceView = contentView.findViewById(R.id.itv_register_award_price);
        registerAwardReceiveView = contentView.findViewById(R.id.tv_register_award_receive);

        firstRechargeAwardPriceView = contentView.findViewById(R.id.itv_first_recharge_award_price);
        firstRechargeAwardReceiveView = contentView.findViewById(R.id.tv_first_recharge_award_receive);

        rm20AwardPriceView = contentView.findViewById(R.id.itv_recharge_rm20_award_price);
        rm20AwardReceiveView = contentView.findViewById(R.id.tv_recharge_rm20_award_receive);

        rm100AwardPriceView = contentView.findViewById(R.id.itv_recharge_rm100_award_price);
        rm100AwardReceiveView = contentView.findViewById(R.id.tv_recharge_rm100_award_receive);

        awardReceiveTipsView = contentView.findViewById(R.id.stv_award_receive_tips);

        awardMonthListView = contentView.findViewById(R.id.mrv_list);
        // Registers the row holder type that matches awardMonthListView's generic parameters.
        awardMonthListView.setItemClass(AwardMonthViewHolder.class);

        setupContactService();

        awardMonthListView.setOnListener(new MenuRecycleView.ItemListener<AwardMonthViewHolder, UserPromotionMyFriendDetailBean.AwardMonthListBean>() {
            @Override
            public void onBind(final AwardMonthViewHolder holder, final int position, final UserPromotionMyFriendDetailBean.AwardMonthListBean element) {
                // Each row shows the month string, the recharge amount prefixed with RM, and the
                // award amount. For example, an amount formatted as 150.5 reads RM 150.5.
                AwardMonthViewHolder.getTimeView(holder).setTwoText(element.getMonth());
                AwardMonthViewHolder.getRechargeTotalView(holder).setTwoText(String.format("RM %s", CommonUtils.roundHalfUpTrimmed(element.getAmount(), 2).toPlainString()));
                AwardMonthViewHolder.getMyAwardPriceView(holder).setText(CommonUtils.roundHalfUpTrimmed(element.getAward(), 2).toPlainString());
            }

            @Override
            public void onItemClick(final AwardMonthViewHolder holder, final int position, final UserPromotionMyFriendDetailBean.AwardMonthListBean element) {

            }
        });

    }

    @Override
    public void onFirstResume() {

        // Without arguments nothing is requested. Bundle.getInt returns 0 for a missing friendId,
        // so the detail would then be requested for id 0.
        if (getArguments() != null) {
            int friendId = getArguments().getInt("friendId");
            // FriendDetailCallback keeps this fragment and reads its views and promotionApi when
            // the response or a claim click comes back.
            promotionApi.getUserPromotionMyFriendDetail2(friendId, new FriendDetailCallback(this));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_promotion_has_award_detail;
    }

    /**
     * Holds the three views of one monthly award row, looked up once in the constructor from the
     * row's item view.
     */
    public static class AwardMonthViewHolder extends RecyclerView.ViewHolder {

        public DoubleTextView timeView;
        public DoubleTextView rechargeTotalView;
        public IconTextView myAwardPriceView;

        public AwardMonthViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.timeView = (DoubleTextView) itemView.findViewById(R.id.dtv_time);
            this.rechargeTotalView = (DoubleTextView) itemView.findViewById(R.id.dtv_recharge_total_money);
            this.myAwardPriceView = (IconTextView) itemView.findViewById(R.id.itv_my_award_price);
        }

        /**
         * These static accessors are used by onBind, and each returns the holder field set in the
         * constructor.
         */
        public static DoubleTextView getRechargeTotalView(final AwardMonthViewHolder holder) {
            return holder.rechargeTotalView;
        }

        public static DoubleTextView getTimeView(final AwardMonthViewHolder holder) {
            return holder.timeView;
        }

        public static IconTextView getMyAwardPriceView(final AwardMonthViewHolder holder) {
            return holder.myAwardPriceView;
        }
    }
}
