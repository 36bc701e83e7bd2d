/*
 * Shows the blogger variant of the promotion-detail screen. setupContent finds all views and sets
 * up the chat button and the customer-service link. onFirstResume requests the detail by the
 * fansId argument, and BloggerDetailCallback writes the result into the public view fields and
 * ryToken. These public fields are the state shared with that callback, so their names and types
 * must stay in step with it. After a successful claim, onFirstResume runs again, builds a new
 * AppApiRepository and repeats the request.
 */
package com.jallalor.trimo.route.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import app.im.RongImManager;
import app.social.AppApiRepository;
import app.util.CommonUtils;
import app.util.ScreenHelper;

import apiconfig.AppConfig;

import androidx.core.content.ContextCompat;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.StyleTextView;

/**
 * 网红 已领奖 推广详情
 */
public class PromotionHasAwardDetailBloggerFrag extends RouteBaseFrag {


    public ImageFilterView avatarView;
    public TextView nameView;
    public StyleTextView userIdView;
    public IconTextView registerAwardPriceView;
    public TextView registerAwardReceiveView;
    public IconTextView firstRechargeAwardPriceView;
    public TextView firstRechargeAwardReceiveView;
    public IconTextView rm20AwardPriceView;
    public TextView rm20AwardReceiveView;
    public IconTextView rm100AwardPriceView;
    public TextView rm100AwardReceiveView;
    public StyleTextView awardReceiveTipsView;
    public TextView registerTimeView;
    public IconTextView consumePriceView;
    public IconTextView getPointView;
    public IconTextView diamondConsumeView;
    public ProgressBar diamondConsumeProgress;
    /**
     * ryToken is the chat target, assigned only in BloggerDetailCallback.onSuccess, so it is null
     * until the detail has loaded.
     */
    public String ryToken;

    /**
     * Opens a private chat with the loaded user, titled with the current nameView text. Nothing
     * happens when CommonUtils.isEmpty2 reports the token empty.
     */
    private void startChat(View view) {
        if (!CommonUtils.isEmpty2(ryToken)) {
            RongImManager.getInstance().startPrivateChat(mActivity, ryToken, nameView.getText().toString());
        }
    }

    @Override
    public void setupContent(View rootView, ViewGroup viewGroup) {
        // The status bar is made translucent, so the root is padded down by the status bar's
        // height to keep the content below it.
        ScreenHelper.setTranslucentStatusBar(mActivity);
        rootView.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);
        setTitleText(getString(R.string.label_recharge_detail));
        avatarView = contentView.findViewById(R.id.ifv_head);
        nameView = contentView.findViewById(R.id.tv_name);
        userIdView = contentView.findViewById(R.id.stv_user_id);

        registerAwardPriceView = contentView.findViewById(R.id.itv_register_award_price);
        registerAwardReceiveView = contentView.findViewById(R.id.tv_register_award_receive);

        firstRechargeAwardPriceView = contentView.findViewById(R.id.itv_first_recharge_award_price);
        firstRechargeAwardReceiveView = contentView.findViewById(R.id.tv_first_recharge_award_receive);

        rm20AwardPriceView = contentView.findViewById(R.id.itv_recharge_rm20_award_price);
        rm20AwardReceiveView = contentView.findViewById(R.id.tv_recharge_rm20_award_receive);

        rm100AwardPriceView = contentView.findViewById(R.id.itv_recharge_rm100_award_price);
        rm100AwardReceiveView = contentView.findViewById(R.id.tv_recharge_rm100_award_receive);

        awardReceiveTipsView = contentView.findViewById(R.id.stv_award_receive_tips);
        registerTimeView = contentView.findViewById(R.id.tv_register_time);
        consumePriceView = contentView.findViewById(R.id.itv_consume_price);
        getPointView = contentView.findViewById(R.id.itv_get_point);
        diamondConsumeView = contentView.findViewById(R.id.itv_diamond_consume);
        diamondConsumeProgress = contentView.findViewById(R.id.pb_diamond_consume);
        // 聊天
        contentView.findViewById(R.id.itv_chat).setOnClickListener(view -> {
            startChat(view);
        });

        //客服联系方式
        setupContactService();
    }


    /**
     * Makes the contact_customer_service text in the tips view clickable in color_c2a38f. A click
     * opens an in-app private chat with the customer-service id stored in OtherManager. When no id
     * is stored, it instead opens the URL from AppConfig with an ACTION_VIEW intent.
     */
    public final void setupContactService() {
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
    public void onFirstResume() {

        // A new repository is made on each call and passed to the callback, so the later claim
        // request goes through this same instance.
        AppApiRepository api = new AppApiRepository();
        // Without arguments no request is sent and the views keep their layout defaults.
        // Bundle.getInt returns 0 for a missing fansId, so the request would then go out with id
        // 0.
        if (getArguments() != null) {

            int fansId = getArguments().getInt("fansId");
            api.getFansDetail(fansId, new BloggerDetailCallback(this, api));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_promotion_has_award_detail_blogger;
    }
}
