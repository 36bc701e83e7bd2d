/*
 * Shows the promotion commission page, with this month's and all-time figures for new users,
 * recharge and income in six text views above a two-tab pager of PromotionCommissionChildFrag
 * lists. setupContent binds the views, wires the share button and creates the repository.
 * onFirstResume then builds the tabs and pages and requests the summary, so it needs setupContent
 * to have run first. Money figures are rounded half-up to two places before display, and a failed
 * request leaves the six views with whatever text the layout gave them.
 */
package com.jallalor.trimo.route.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.GetPromotionAllDataBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.miretix.widgetlib.viewpages.SelfTabLayout;
import com.miretix.widgetlib.viewpages.TabViewPager;

import com.jallalor.trimo.route.HostPageType;

import app.util.CommonUtils;
import app.util.ScreenHelper;

/**
 * 推广-推广佣金页
 */
public class PromotionCommissionFrag extends RouteBaseFrag {

    /**
     * These are filled only in the summary callback: user counts go through String.valueOf, and
     * amounts go through roundHalfUpTrimmed with two places.
     */
    public TextView currMonthNewAdd, currMonthRecharge, currMonthCommission, accumulationNewAdd, accumulationRecharge, accumulationCommission;
    public SelfTabLayout tabLayout;
    public TabViewPager viewPager;
    public AppApiRepository presenter;

    @Override
    public int getLayoutId() {
        return R.layout.frag_promotion_commission;
    }

    @Override
    public void setupContent(View rootView, ViewGroup containerView) {
        ScreenHelper.setTransparentStatusBar(mActivity);
        // The top padding equals the status bar height, so content starts below the status bar
        // that was just made transparent.
        rootView.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);
        setTitleText(getString(R.string.label_promotion_commission));

        currMonthNewAdd = (TextView) rootView.findViewById(R.id.tv_curr_month_new_add);
        currMonthRecharge = (TextView) rootView.findViewById(R.id.tv_curr_month_recharge);
        currMonthCommission = (TextView) rootView.findViewById(R.id.tv_curr_month_commission);
        accumulationNewAdd = (TextView) rootView.findViewById(R.id.tv_accumulation_new_add);
        accumulationRecharge = (TextView) rootView.findViewById(R.id.tv_accumulation_recharge);
        accumulationCommission = (TextView) rootView.findViewById(R.id.tv_accumulation_commission);
        tabLayout = (SelfTabLayout) rootView.findViewById(R.id.stl_promotion_commission);
        viewPager = (TabViewPager) rootView.findViewById(R.id.tvp_promotion_commission);

        rootView.findViewById(R.id.tv_share_get_commission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This static field is shared with the invite page, which sets it to 2. Setting 1
                // right before the launch marks this page as the source.
                PromotionShareFrag.sourceType = 1;
                HostActivity.launchModule(HostPageType.PROMOTION_SHARE);
            }
        });

        // The repository must exist before onFirstResume, which uses it for the summary request.
        presenter = new AppApiRepository();
    }

    @Override
    public void onFirstResume() {
        // The tab styling matches the invite page's tab setup value for value.
        tabLayout.setIndicatorRes(14, 3, R.color.color_c2a38f, true);
        tabLayout.setTextSizes(14.0F, 18.0F);
        tabLayout.setBoldStyle(true, true);
        tabLayout.setTabMode(1);
        tabLayout.setTabTextColorNames("#4A4843", "#4A4843");
        tabLayout.addTextTab(getString(R.string.label_user_register));
        tabLayout.addTextTab(getString(R.string.label_user_recharge));

        // Tabs and pages pair by order: the first tab (user register) gets queryType 2 and the
        // second (user recharge) gets queryType 1.
        viewPager.addFragmentOfClass(PromotionCommissionChildFrag.class)
                .addArgument("queryType", 2);
        viewPager.addFragmentOfClass(PromotionCommissionChildFrag.class)
                .addArgument("queryType", 1);

        // Binding happens only after both tabs and both pages have been added.
        viewPager.bindToFragment(this, tabLayout);

        presenter.getPromotionAllData2(new AppApiRepository.ResultCallback<GetPromotionAllDataBean>() {

            @Override
            public void onSuccess(GetPromotionAllDataBean data) {
                currMonthNewAdd.setText(String.valueOf(data.getMonth_new_user()));
                // Half-up rounding at two places turns, for example, 12.345 into 12.35.
                // toPlainString keeps large or small values out of exponent notation.
                currMonthRecharge.setText(CommonUtils.roundHalfUpTrimmed(data.getMonth_recharge(), 2).toPlainString());
                currMonthCommission.setText(CommonUtils.roundHalfUpTrimmed(data.getMonth_income(), 2).toPlainString());
                accumulationNewAdd.setText(String.valueOf(data.getTotal_new_user()));
                accumulationRecharge.setText(CommonUtils.roundHalfUpTrimmed(data.getTotal_recharge(), 2).toPlainString());
                accumulationCommission.setText(CommonUtils.roundHalfUpTrimmed(data.getTotal_income(), 2).toPlainString());

            }

            // Errors are swallowed, and nothing on screen changes.
            @Override
            public void onError(ApiException e) {
            }
        });
    }
}
