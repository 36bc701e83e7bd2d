/*
 * Shows the blogger invite page: a title bar with a rule-description action, a description with
 * three highlighted phrases, and one "my fans club" tab whose single PromotionHasAwardChildFrag
 * lists fans. Pull-to-refresh is off, and each load-more asks that child for its next page. A
 * broadcast receiver registered for this fragment turns load-more off, and it is unregistered in
 * onDestroyView. The share actions point PromotionShareFrag.sourceType at 2. Customer service
 * opens an in-app chat when a service id is cached, and otherwise fires a view intent on a
 * configured URL.
 */
package com.jallalor.trimo.route.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.miretix.widgetlib.viewpages.SelfTabLayout;
import com.miretix.widgetlib.viewpages.TabViewPager;
import com.miretix.widgetlib.widget.StyleTextView;

import java.util.ArrayList;

import com.jallalor.trimo.model.PromotionHasAwardType;

import apiconfig.AppConfig;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import androidx.core.content.ContextCompat;

import app.dialog.PromotionAwardDialog;
import app.dialog.RuleExplainDialog;

import app.util.BroadcastHelper;
import app.util.ScreenHelper;

import app.im.RongImManager;

import com.jallalor.trimo.route.HostPageType;

/**
 * 推广-邀请页
 */
public class PromotionHasAwardBloggerFrag extends RouteBaseFrag implements View.OnClickListener {

    public SmartRefreshLayout refreshLayout;
    public SelfTabLayout tabLayout;
    public TabViewPager viewPager;
    public RuleExplainDialog ruleDialog;
    /**
     * This dialog is shown when the view with id cl_float_btn is clicked.
     */
    public PromotionAwardDialog floatDialog;
    public StyleTextView shareDesc;
    /**
     * A reference to the pager's actual page is kept so load-more can call loadNextPage on the
     * instance that is on screen.
     */
    public PromotionHasAwardChildFrag childFrag;

    @Override
    public int getLayoutId() {
        return R.layout.frag_promotion_has_award_blogger;
    }

    @Override
    public void setupContent(View rootView, ViewGroup containerView) {
        initViews(rootView);

        tabLayout.setIndicatorRes(14, 3, R.color.color_c2a38f, true);
        tabLayout.setTextSizes(14.0F, 18.0F);
        tabLayout.setBoldStyle(true, true);
        tabLayout.setTabMode(1);
        tabLayout.setTabTextColorNames("#4A4843", "#4A4843");
        tabLayout.addTextTab(getString(R.string.label_my_fans_club));

        // The fragment is built here and added as an instance, not by class, so childFrag and the
        // pager's page are the same object.
        childFrag = new PromotionHasAwardChildFrag();
        // The child reads this key in its setupContent. MY_FANS_CLUB selects the fans-club
        // endpoint and the blogger detail page on click.
        viewPager.addFragment(childFrag)
                .addArgument("promotionHasAwardChildType", PromotionHasAwardType.MY_FANS_CLUB);
        viewPager.bindToFragment(this, tabLayout);
    }

    public final void initViews(View rootView) {
        setTitleText(getString(R.string.label_promotion_has_award));
        setTitleColor(android.R.color.white);
        setRightText(getString(R.string.label_rule_description));
        setRightTextColor(android.R.color.white);
        setBackIcon(R.mipmap.icon_back_white);
        setTopBackground(R.color.color_e4937b);

        // The padding keeps content below the status bar, as on the commission page.
        rootView.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);

        refreshLayout = rootView.findViewById(R.id.srl_Promotion_has_award);
        tabLayout = (SelfTabLayout) rootView.findViewById(R.id.stl_promotion_share);
        viewPager = (TabViewPager) rootView.findViewById(R.id.tvp_promotion_share);
        shareDesc = rootView.findViewById(R.id.stv_share_desc);

        // The right title action and both buttons below all route to onClick, which dispatches on
        // the clicked view's id.
        setRightClickListener(R.id.nav_right3, PromotionHasAwardBloggerFrag.this);
        rootView.findViewById(R.id.tv_immediately_share).setOnClickListener(PromotionHasAwardBloggerFrag.this);
        rootView.findViewById(R.id.tv_contact_customer_service).setOnClickListener(PromotionHasAwardBloggerFrag.this);
        ruleDialog = RuleExplainDialog.createDialog(mActivity, true);
        // Static and shared with the commission page, which sets it to 1 just before its own
        // launch. Here it is set at setup and again on each share click and before the float
        // dialog, whose share button launches the same page.
        PromotionShareFrag.sourceType = 2;
        floatDialog = PromotionAwardDialog.create(mActivity);
        ArrayList<String> strList = new ArrayList<>();
        strList.add(getString(R.string.label_within_30_days));
        strList.add(getString(R.string.label_first_1000_diamonds));
        strList.add(getString(R.string.label_double_integration));
        // Each of the three string resources is highlighted in color_f87248 wherever it appears in
        // the description.
        shareDesc.highlightAll(strList, ContextCompat.getColor(mActivity, R.color.color_f87248), 0, 0);

        // Only load-more stays active, and it drives paging in the child list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> loadMoreData(layout));

        try {
            // The receiver null-checks refreshLayout before disabling load-more. A failed
            // registration is printed, and setup continues with load-more still enabled.
            BroadcastHelper.registerForObject(this, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载更多
     */
    public final void loadMoreData(RefreshLayout refreshLayout) {
        // The load-more indicator is finished right after the request is issued, not when data
        // arrives. The child rolls its own page counter back on an empty or failed page.
        childFrag.loadNextPage();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_right3) {
            // The rule dialog was created once in initViews and is reused on every click.
            ruleDialog.show();
        } else if (v.getId() == R.id.tv_immediately_share) {
            PromotionShareFrag.sourceType = 2;
            HostActivity.launchModule(HostPageType.PROMOTION_SHARE);
        } else if (v.getId() == R.id.tv_receive) {
            // The receive button has no action here.
        } else if (v.getId() == R.id.cl_float_btn) {
            PromotionShareFrag.sourceType = 2;
            floatDialog.show();
        }else if(v.getId() == R.id.tv_contact_customer_service){
            OtherManager otherManager = OtherManager.getInstance(mActivity);
            // A non-empty cached service id opens an in-app private chat titled with the
            // customer_service string. Otherwise the page falls through to the external link.
            if (!TextUtils.isEmpty(otherManager.getCustomerRongyunid())){
                RongImManager.getInstance().startPrivateChat(mContext, otherManager.getCustomerRongyunid(), getString(R.string.customer_service));
            } else{
                // 跳转到app 或者 浏览器
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // ACTION_VIEW on this URI lets the system pick a matching app or the browser.
                Uri content_url = Uri.parse(AppConfig.whatsappUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // This pairs with the registration in initViews, which runs each time the view is set
            // up. Exceptions are printed and do not stop teardown.
            BroadcastHelper.unregister(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
