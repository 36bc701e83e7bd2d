/*
 * Fills the non-blogger promotion-detail screen from a UserPromotionMyFriendDetailBean: the
 * avatar, name, id, recharge and award totals, the four award price/button pairs and the monthly
 * award list. PromotionHasAwardDetailFrag.onFirstResume creates it. Claimable award buttons call
 * claimReward, which posts the claim through the fragment's promotionApi and hands the result to
 * FriendRewardCallback, whose success path reloads the screen through onFirstResume.
 */
package com.jallalor.trimo.route.fragments;

import android.view.View;
import android.widget.TextView;

import app.social.AppApiRepository;
import app.util.CommonUtils;
import app.util.ImageLoader;

import com.jallalor.networklib.bean.UserPromotionMyFriendDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;

public class FriendDetailCallback implements AppApiRepository.ResultCallback<UserPromotionMyFriendDetailBean> {

    public final PromotionHasAwardDetailFrag fragment;

    public FriendDetailCallback(final PromotionHasAwardDetailFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final UserPromotionMyFriendDetailBean res) {
        // An exception at any step, for example a null user, is printed and stops the remaining
        // updates; views already written keep their values.
        try {
            ImageLoader.create()
                    .setPlaceholderResId(R.mipmap.icon_default_head)
                    .setErrorResId(R.mipmap.icon_default_head)
                    .setScaleType(2)
                    .loadUrl(fragment.avatarView, res.getUser().getAvatar());

            fragment.nameView.setText(res.getUser().getNick_name());
            fragment.userIdView.setFormatArgs(res.getUser().getId());
            // Both totals use the same CommonUtils.roundHalfUpTrimmed(value, 2).toPlainString()
            // formatting as the monthly rows bound in the fragment's onBind.
            fragment.currMonthRechargeView.setTwoText(CommonUtils.roundHalfUpTrimmed(res.getRecharge_amount(), 2).toPlainString());
            fragment.myAwardView.setTwoText(CommonUtils.roundHalfUpTrimmed(res.getAward_amount(), 2).toPlainString());

            // Only award types 1 to 4 are shown; each fills its own price text and claim button. A
            // repeated type ends with the last entry's values.
            for (UserPromotionMyFriendDetailBean.AwardTypeListBean awardTypeListBean : res.getAward_type_list()) {
                if (awardTypeListBean.getType() == 1) {
                    fragment.registerAwardPriceView.setText(String.valueOf(awardTypeListBean.getValue()));
                    bindRewardState(awardTypeListBean.getStatus(),
                            fragment.registerAwardReceiveView, awardTypeListBean.getId());
                } else if (awardTypeListBean.getType() == 2) {
                    fragment.firstRechargeAwardPriceView.setText(String.valueOf(awardTypeListBean.getValue()));
                    bindRewardState(awardTypeListBean.getStatus(),
                            fragment.firstRechargeAwardReceiveView, awardTypeListBean.getId());
                } else if (awardTypeListBean.getType() == 3) {
                    fragment.rm20AwardPriceView.setText(String.valueOf(awardTypeListBean.getValue()));
                    bindRewardState(awardTypeListBean.getStatus(),
                            fragment.rm20AwardReceiveView, awardTypeListBean.getId());
                } else if (awardTypeListBean.getType() == 4) {
                    fragment.rm100AwardPriceView.setText(String.valueOf(awardTypeListBean.getValue()));
                    bindRewardState(awardTypeListBean.getStatus(),
                            fragment.rm100AwardReceiveView, awardTypeListBean.getId());
                }
            }

            // A null month list skips replaceData, so rows from an earlier load stay on screen;
            // any non-null list, including an empty one, is passed on.
            if (res.getAward_month_list() != null) {
                fragment.awardMonthListView.getMenuAdapter().replaceData(res.getAward_month_list());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 activates the button, shows get_reward and claims the award on click. Status 1
     * removes the listener, disables the button and shows already_received. Statuses 2 and -1
     * remove the listener and show label_disable_receive. Other values change nothing.
     */
    private void bindRewardState(int status, final TextView textView, final int id) {
        switch (status) {
            case 0:
                textView.setActivated(true);
                textView.setText(fragment.getString(R.string.get_reward));
                textView.setOnClickListener(v -> claimReward(id, v));
                break;
            case 1:
                textView.setOnClickListener(null);
                textView.setEnabled(false);
                textView.setText(fragment.getString(R.string.already_received));
                break;
            case 2:
            case -1:
                textView.setOnClickListener(null);
                textView.setText(fragment.getString(R.string.label_disable_receive));
                break;
        }
    }

    /**
     * The loading dialog is shown first, and FriendRewardCallback closes it on either outcome. The
     * claim is sent with a fixed leading argument of 1 and the award id. It needs promotionApi,
     * which the fragment's setupContent has already set.
     */
    public final void claimReward(int awardId, View view) {
        fragment.showLoadingProgressDialog();
        fragment.promotionApi.receiveUserPromotionAward(1, awardId, new FriendRewardCallback(this));
    }

    @Override
    public void onError(final ApiException e) {

    }
}
