/*
 * Fills the blogger promotion-detail screen from a UserPromotionMyFriendDetailBean and wires up
 * its award-claim buttons. PromotionHasAwardDetailBloggerFrag.onFirstResume passes in itself and
 * its AppApiRepository. onSuccess writes straight into the fragment's public view fields and its
 * ryToken. Each claimable award button calls claimReward, which hands the result to
 * BloggerRewardCallback, and a successful claim reloads the whole screen through the fragment's
 * onFirstResume.
 */
package com.jallalor.trimo.route.fragments;

import android.view.View;
import android.widget.TextView;

import app.social.AppApiRepository;
import app.util.DateUtils2;
import app.util.ImageLoader;

import com.jallalor.networklib.bean.UserPromotionMyFriendDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;

public class BloggerDetailCallback implements AppApiRepository.ResultCallback<UserPromotionMyFriendDetailBean> {

    /**
     * Its view fields are assigned in the fragment's setupContent, and onSuccess reads them
     * directly, so they must be set before the response arrives.
     */
    public final PromotionHasAwardDetailBloggerFrag fragment;
    /**
     * This is the repository that fetched the detail; claimReward sends the claim request through
     * it.
     */
    public final AppApiRepository api;

    public BloggerDetailCallback(final PromotionHasAwardDetailBloggerFrag fragment, final AppApiRepository api) {
        this.fragment = fragment;
        this.api = api;
    }

    @Override
    public void onSuccess(final UserPromotionMyFriendDetailBean res) {
        // Any exception, such as a null user or award list, is printed and ends the update at that
        // step; views set before it keep their new values.
        try {
            ImageLoader.create()
                    .setPlaceholderResId(R.mipmap.icon_default_head)
                    .setErrorResId(R.mipmap.icon_default_head)
                    .setScaleType(2)
                    .loadUrl(fragment.avatarView, res.getUser().getAvatar());
            fragment.registerTimeView.setText(DateUtils2.convertDateFormat(res.getUser().getReg_time(), "yyyy-MM-dd"));
            fragment.nameView.setText(res.getUser().getNick_name());
            fragment.userIdView.setFormatArgs(res.getUser().getId());
            // ryToken is stored for the fragment's chat button, so startChat can only open a chat
            // after this load has run.
            fragment.ryToken = res.getUser().getRy_token();
            // The diamond count drives both the progress bar and consumePriceView; ProgressBar
            // clamps a value above its max to the max.
            fragment.diamondConsumeProgress.setProgress(res.getDiamonds());
            // Award types 1 to 4 each map to one price/button pair, and other types are skipped.
            // If a type appears twice, the later entry overwrites the earlier one.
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
            fragment.consumePriceView.setText(String.valueOf(res.getDiamonds()));
            fragment.getPointView.setText(String.valueOf(res.getPoints()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 activates the button, shows get_reward and claims this award id on click. Status 1
     * removes the listener, disables the button and shows already_received. Statuses 2 and -1
     * remove the listener and show label_disable_receive. Any other status leaves the button
     * unchanged.
     */
    public final void bindRewardState(int status, final TextView textView, final int id) {
        switch (status) {
            case 0:
                textView.setActivated(true);
                textView.setText(fragment.getString(R.string.get_reward));
                textView.setOnClickListener(v -> claimReward(this.api, id, v));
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
     * The loading dialog opens before the request, and BloggerRewardCallback closes it on both
     * success and error.
     */
    public final void claimReward(AppApiRepository api, int id, View view) {
        fragment.showLoadingProgressDialog();
        api.receivePromotionAward(id, new BloggerRewardCallback(this));
    }

    @Override
    public void onError(final ApiException e) {

    }
}
