/*
 * Shows the user's promotion reward page: friends' total recharge, the user's own award, a claim
 * button, a two-tab pager of child fragments for friends and inviter, and two floating share
 * buttons with a countdown. setupContent binds the views, wires the clicks, builds the dialogs and
 * paging, and then creates the repository. onFirstResume fetches the reward summary and refreshes
 * every view from it. It runs again after a successful claim and when the countdown finishes.
 * Load-more follows the selected tab and is switched off by a registered broadcast, whose receiver
 * is unregistered in onDestroyView.
 */
package com.jallalor.trimo.route.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.social.AppApiRepository;
import app.im.RongImManager;
import app.dialog.PromotionAwardDialog;
import app.dialog.RuleExplainDialog;
import app.util.BroadcastHelper;
import app.util.CommonUtils;
import app.util.ScreenHelper;

import apiconfig.AppConfig;

import com.jallalor.trimo.route.HostPageType;
import com.jallalor.trimo.model.PromotionHasAwardType;

import com.google.android.material.tabs.TabLayout;
import com.jallalor.networklib.bean.UserPromotionHasAwardBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.miretix.widgetlib.viewpages.SelfTabLayout;
import com.miretix.widgetlib.viewpages.TabViewPager;
import com.miretix.widgetlib.widget.CountdownTextView;
import com.miretix.widgetlib.widget.DoubleTextView;

/**
 * A single onClick serves every button registered in bindListener and dispatches on the view id.
 */
public class PromotionHasAwardFrag extends RouteBaseFrag implements View.OnClickListener {

    public DoubleTextView totalRechargeText;
    public SelfTabLayout shareTabLayout;
    public TabViewPager shareViewPager;
    public DoubleTextView myAwardText;
    public PromotionHasAwardChildFrag friendFrag;
    public PromotionHasAwardChildFrag inviterFrag;
    /**
     * This is assigned last in setupContent, and onClick, onFirstResume and the countdown callback
     * all use it, so they rely on setupContent having finished.
     */
    public AppApiRepository promotionService;
    public SmartRefreshLayout refreshLayout;
    public TextView receiveButton;
    public RuleExplainDialog ruleDialog;
    public PromotionAwardDialog floatPanel;
    public ConstraintLayout floatBtn;
    public ConstraintLayout secondFloatBtn;
    public CountdownTextView countdownView;

    @Override
    public void setupContent(View v, ViewGroup container) {
        bindViews(v);
        bindListener(v);
        initData();
        // Neither bindViews nor initData touches the repository, so creating it after them causes
        // no problem.
        promotionService = new AppApiRepository();
    }

    private void bindViews(View v) {
        setTitleText(getString(R.string.label_promotion_has_award));
        setTitleColor(android.R.color.white);
        setRightText(getString(R.string.label_rule_description));// 规则说明
        setRightTextColor(android.R.color.white);
        setBackIcon(R.mipmap.icon_back_white);
        setTopBackground(R.color.color_f1c9b6);
        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        v.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);
        totalRechargeText = v.findViewById(R.id.dtv_friend_total_recharge);
        myAwardText = v.findViewById(R.id.dtv_my_award);
        shareTabLayout = v.findViewById(R.id.stl_promotion_share);
        shareViewPager = v.findViewById(R.id.tvp_promotion_share);
        receiveButton = v.findViewById(R.id.tv_receive);
        refreshLayout = v.findViewById(R.id.srl_Promotion_has_award);
        floatBtn = v.findViewById(R.id.cl_float_btn);
        secondFloatBtn = v.findViewById(R.id.cl_float_btn2);
        countdownView = v.findViewById(R.id.ctv_countdown);
        countdownView.setOnCountdownListener(new CountdownTextView.TextCountdownListener() {
            @Override
            public void onTick(long time) {

            }

            @Override
            public void onFinish() {
                // When the countdown ends, the summary is fetched again, which recomputes which
                // float button is visible and restarts the countdown with the new end time.
                PromotionHasAwardFrag.this.onFirstResume();
            }
        });
        shareTabLayout.setIndicatorRes(14, 3, R.color.color_c2a38f, true);
        shareTabLayout.setTextSizes(14, 18);
        shareTabLayout.setBoldStyle(true, true);
        shareTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Both text colors are the same, so the selected tab differs from the others only through
        // the other style settings.
        shareTabLayout.setTabTextColorNames("#4A4843", "#4A4843");

        shareTabLayout.addTextTab(getString(R.string.label_my_friend));
        shareTabLayout.addTextTab(getString(R.string.label_my_inviter));
        friendFrag = new PromotionHasAwardChildFrag();
        inviterFrag = new PromotionHasAwardChildFrag();
        // The pager order must match the tab order: position 0 is the friend list and position 1
        // is the inviter, which the tab listener's position check relies on.
        shareViewPager.addFragment(friendFrag).addArgument("promotionHasAwardChildType", PromotionHasAwardType.MY_FRIEND);
        shareViewPager.addFragment(inviterFrag).addArgument("promotionHasAwardChildType", PromotionHasAwardType.MY_INVITER);
        shareViewPager.bindToFragment(this, shareTabLayout);

    }

    private void bindListener(View v) {
        // The title bar's right text has the id nav_right3, which onClick matches to show the rule
        // dialog.
        setRightClickListener(R.id.nav_right3, this);
        v.findViewById(R.id.tv_immediately_share).setOnClickListener(this);
        receiveButton.setOnClickListener(this);
        v.findViewById(R.id.tv_contact_customer_service).setOnClickListener(this);
        floatBtn.setOnClickListener(this);
        secondFloatBtn.setOnClickListener(this);
    }

    private void initData() {
        ruleDialog = RuleExplainDialog.createDialog(mActivity, false);
        // This is a static field shared with the commission page, so it is set again on each
        // share click and before the float panel, whose share button launches the same page.
        PromotionShareFrag.sourceType = 3;
        floatPanel = PromotionAwardDialog.create(mActivity);
        // Pull-to-refresh is turned off, so the layout only pages at the bottom.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            // This always pages the friend list and ends the load-more state at once, without
            // waiting for the next page to arrive.
            friendFrag.loadNextPage();
            layout.finishLoadMore();
        });

        shareTabLayout.setOnSelfTabLayoutListener(new SelfTabLayout.TabSwitchListener() {
            @Override
            public void onPageSelected(TabLayout.Tab tab, int position) {
                // Only the friend tab at position 0 supports paging, so switching to the inviter
                // tab disables load-more.
                refreshLayout.setEnableLoadMore(position == 0);
            }

            @Override
            public void onPageDeselected(TabLayout.Tab tab, int position) {

            }
        });


        try {
            // 注册广播
            BroadcastHelper.registerForObject(this, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (null != refreshLayout) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            });
        } catch (Exception e) {
            // If registration fails, the error is only logged and the page works without the
            // receiver.
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_promotion_has_award;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_right3) {// 规则说明
            ruleDialog.show();
        } else if (v.getId() == R.id.tv_immediately_share) {// 立即分享推广
            PromotionShareFrag.sourceType = 3;
            HostActivity.launchModule(HostPageType.PROMOTION_SHARE);
        } else if (v.getId() == R.id.tv_receive) {// 领取
            showLoadingProgressDialog();
            // On success the summary is fetched again, so the button shows the new award status.
            // On error only the loading dialog closes and the button stays as it was.
            promotionService.receiveUserPromotionAward(2, 0, new AppApiRepository.ResultCallback<Void>() {
                @Override
                public void onSuccess(Void response) {
                    dissprogressDialog();
                    onFirstResume();
                }

                @Override
                public void onError(ApiException apiException) {
                    dissprogressDialog();
                }
            });
        } else if (v.getId() == R.id.cl_float_btn) {
            PromotionShareFrag.sourceType = 3;
            // This button opens the panel with false and the second button with true. sourceType
            // is set first because the panel can lead to the share page.
            floatPanel.showAwardState(false);
        } else if (v.getId() == R.id.cl_float_btn2) {
            PromotionShareFrag.sourceType = 3;
            floatPanel.showAwardState(true);
            // Both callbacks are empty, so the outcome of starting the new task changes nothing on
            // this page.
            promotionService.startUserPromotionNewTask(new AppApiRepository.ResultCallback<Void>() {
                @Override
                public void onSuccess(Void response) {
                }

                @Override
                public void onError(ApiException apiException) {
                }
            });
        } else if (v.getId() == R.id.tv_contact_customer_service) {// 联系客服
            OtherManager otherManager = OtherManager.getInstance(mActivity);
            // The in-app chat is used when a customer service id is cached; otherwise the
            // configured URL is opened with ACTION_VIEW.
            if (!TextUtils.isEmpty(otherManager.getCustomerRongyunid())) {
                RongImManager.getInstance().startPrivateChat(mContext, otherManager.getCustomerRongyunid(), getString(R.string.customer_service));
            } else {//拉不到后台就写死链接
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppConfig.whatsappUrl));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Any failure while unregistering is only logged, so destroying the view continues.
            BroadcastHelper.unregister(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This event is recorded on every resume, not only the first.
        AdjustUtil.addPageScanEvent(mContext, 25);
    }

    @Override
    public void onFirstResume() {
        promotionService.getUserPromotionHasAward2(new AppApiRepository.ResultCallback<UserPromotionHasAwardBean>() {
            @Override
            public void onSuccess(UserPromotionHasAwardBean response) {
                // 好友累计充值、我的奖励金额
                totalRechargeText.setTwoText(CommonUtils.roundHalfUpTrimmed(response.getLast_recharge_amount(), 2).toPlainString());

                myAwardText.setTwoText(CommonUtils.roundHalfUpTrimmed(response.getLast_award_amount(), 0).toPlainString());
                // The button is clickable only when the award status is 0.
                receiveButton.setEnabled(response.getAward_status() == 0);

                // Status -1 shows the disabled label, 0 shows the claim label, and any other value
                // shows already received.
                receiveButton.setText(response.getAward_status() == -1 ? getString(R.string.label_disable_receive) :
                        response.getAward_status() == 0 ? getString(R.string.draw_down) : getString(R.string.already_received));

                // 我的邀请人
                inviterFrag.showInviter(response.getInviter());
                boolean isRushShare = response.getPopup1() != null && response.getPopup1().isShow();
                boolean isNewTaskShare = response.getPopup2() != null && response.getPopup2().isShow();
                // popup2 wins: when both popups are flagged, only the second button shows, so at
                // most one float button is visible.
                floatBtn.setVisibility(isRushShare && !isNewTaskShare ? View.VISIBLE : View.GONE);
                secondFloatBtn.setVisibility(isNewTaskShare ? View.VISIBLE : View.GONE);
                long second = System.currentTimeMillis() / 1000;
                // The remaining time is the end time in seconds minus the current time in seconds,
                // converted to milliseconds. For example, an end of 1000 and a current time of 940
                // gives 60000 ms, and a missing popup2 gives 0.
                countdownView.setTime(response.getPopup2() == null ? 0 : (response.getPopup2().getEnd_time() - second) * 1000);
                countdownView.start();
            }

            @Override
            public void onError(ApiException apiException) {
                // On failure the inviter tab is told there is no inviter, while the amounts and
                // buttons keep their previous values.
                inviterFrag.showInviter(null);
            }
        });
    }
}
