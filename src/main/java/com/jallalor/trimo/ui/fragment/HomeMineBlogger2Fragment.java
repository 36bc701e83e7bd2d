/*
 * Shows a blogger's score, interaction coin, active-time and calling-rate figures from a
 * PersonalInfoBean, and routes taps to the statistics, withdrawal, rule, promotion and
 * studio-joining screens. onCreateView inflates the layout once and caches it in rootView.
 * initView then binds the views, and the fragment is marked prepared. initData fills the views and
 * is reached from three places: lazyLoad on the first visible load, setPersonalInfo when new data
 * is pushed in, and a state restore. The bean is saved and restored under one shared key. Joining
 * a studio goes through a dialog whose OK button triggers a guarded request on an AppApiRepository
 * tied to this fragment's lifecycle.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.TextFormatUtil;
import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.JoinStusioDialog;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.ui.mine.DrawMoneyActivity;
import com.jallalor.trimo.ui.mine.EarningsCallingRateStatisticsActivity;
import com.jallalor.trimo.ui.mine.EarningsStatisticsActivity;
import com.jallalor.trimo.ui.mine.LevelActivity;
import com.jallalor.trimo.ui.mine.RuleDescActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.Util;

import com.jallalor.trimo.route.HostPageType;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

/**
 * 我的页面--Blogger主播
 */

public class HomeMineBlogger2Fragment extends BaseRxLazyFragment implements View.OnClickListener {

    /**
     * Inflated once and kept across view recreations; onCreateView detaches it from any earlier
     * parent before returning it again.
     */
    public View rootView;

    public LinearLayout promotionLayout;
    public TextView understandBloggerRightsView;

    public LinearLayout joinStudioLayout;
    public LinearLayout belongStudioLayout;
    public TextView belongStudioView;

    public TextView todayIntegralView;
    public TextView thisWeekIntegralView;
    public TextView lastWeekIntegralView;

    public TextView remainingInteractiveCoinsView;

    public TextView todayLineActiveTimeView;
    public TextView thisWeekLineActiveTimeView;

    public TextView todayVideoCallingRateView;
    public TextView todayVoiceCallingRateView;
    public TextView yesterdayVideoCallingRateView;
    public TextView yesterdayVoiceCallingRateView;

    public PersonalInfoBean personalInfo;
    public AppApiRepository presenter;

    /**
     * Rebuilt on every tap of the join row; requestJoinStudio dismisses whichever instance is
     * current when the join succeeds.
     */
    public JoinStusioDialog joinStudioDialog;

    /**
     * Guards requestJoinStudio against overlapping calls. It is set before the request starts and
     * cleared in both the success and error callbacks, so repeated OK taps while a request is in
     * flight are dropped.
     */
    public boolean isRequesting = false;

    /**
     * Must run after rootView is inflated and before initData, because every view field read there
     * is assigned here. The repository is registered as a lifecycle observer here and unregistered
     * in onDestroy.
     */
    private void initView() {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);

        promotionLayout = rootView.findViewById(R.id.ll_promotion);
        promotionLayout.setOnClickListener(this);
        understandBloggerRightsView = rootView.findViewById(R.id.tv_understand_blogger_rights);
        // The rights text gets a colored clickable span that opens LevelActivity with argument 1,
        // rather than an ordinary click listener on the view.
        SpanUtils.with(understandBloggerRightsView)
                .append(getString(R.string.understand_blogger_rights))
                .setClickSpan(ContextCompat.getColor(mContext, R.color.color_c2a38f), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LevelActivity.launch(mContext, 1);
                    }
                })
                .create();

        rootView.findViewById(R.id.tv_integral_revenue_statistics).setOnClickListener(this);
        joinStudioLayout = rootView.findViewById(R.id.ll_join_the_studio);
        joinStudioLayout.setOnClickListener(this);

        belongStudioLayout = rootView.findViewById(R.id.ll_belong_the_studio);
        belongStudioView = rootView.findViewById(R.id.tv_belong_studio);


        todayIntegralView = rootView.findViewById(R.id.tv_today_integral);
        thisWeekIntegralView = rootView.findViewById(R.id.tv_this_week_integral);
        lastWeekIntegralView = rootView.findViewById(R.id.tv_last_week_integral);
        rootView.findViewById(R.id.iv_integral_gantan).setOnClickListener(this);
        rootView.findViewById(R.id.tv_withdraw_cash).setOnClickListener(this);

        rootView.findViewById(R.id.tv_interaction_revenue_statistics).setOnClickListener(this);
        remainingInteractiveCoinsView = rootView.findViewById(R.id.tv_remaining_interactive_coins);
        rootView.findViewById(R.id.iv_interaction_gantan).setOnClickListener(this);

        todayLineActiveTimeView = rootView.findViewById(R.id.tv_today_line_active_time);
        thisWeekLineActiveTimeView = rootView.findViewById(R.id.tv_this_week_line_active_time);
        rootView.findViewById(R.id.iv_live_active_gantan).setOnClickListener(this);

        rootView.findViewById(R.id.tv_calling_rate_statistics).setOnClickListener(this);
        todayVideoCallingRateView = rootView.findViewById(R.id.tv_today_video_calling_rate);
        todayVoiceCallingRateView = rootView.findViewById(R.id.tv_today_voice_calling_rate);
        yesterdayVideoCallingRateView = rootView.findViewById(R.id.tv_yesterday_video_calling_rate);
        yesterdayVoiceCallingRateView = rootView.findViewById(R.id.tv_yesterday_voice_calling_rate);
        rootView.findViewById(R.id.iv_calling_rate_gantan).setOnClickListener(this);
    }

    public final void requestJoinStudio(String address) {
        if (isRequesting)
            return;

        isRequesting = true;
        // When the server answers with a false status, only the guard is reset: no toast is shown
        // and the dialog stays open. An API error shows the exception's display message instead.
        presenter.joinBloggerStudio(address, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                isRequesting = false;
                if (response.isStatu()) {
                    showToast(response.getMsg());
                    joinStudioDialog.dismiss();
                }
            }

            @Override
            public void onError(ApiException e) {
                isRequesting = false;
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Safe to call before the view exists: initData then returns early, and the stored bean is
     * rendered later when lazyLoad runs.
     */
    public void setPersonalInfo(PersonalInfoBean personalInfo) {
        this.personalInfo = personalInfo;
        initData();
    }

    public void initData() {
        // Nothing is drawn until both a bean and the inflated views exist.
        if (personalInfo == null || !isPrepared)
            return;

        // INVISIBLE rather than GONE, so the promotion row keeps its space when hidden.
        CommonHelper.setViewVisibility(promotionLayout, personalInfo.isHas_promote() ? View.VISIBLE : View.INVISIBLE);
        // Without blogger_ext only the promotion row is updated, and the figures keep whatever
        // they showed before.
        if (personalInfo.getBlogger_ext() == null)
            return;

        // Each figure is turned into text, passed through Util.formatMoneyNotUnit, and then given
        // thousands separators by TextFormatUtil.
        todayIntegralView.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(String.valueOf(personalInfo.getBlogger_ext().getScore_today()))));
        thisWeekIntegralView.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(String.valueOf(personalInfo.getBlogger_ext().getScore_this_week()))));
        lastWeekIntegralView.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(String.valueOf(personalInfo.getBlogger_ext().getScore_last_week()))));
        remainingInteractiveCoinsView.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(String.valueOf(personalInfo.getBlogger_ext().getHd_coin()))));
        // Dividing by 60 and casting to int truncates: a stored 125 gives 2.083 and is shown as 2.
        String todayLineActiveTimeStr = String.valueOf((int) Util.floatDivide(personalInfo.getBlogger_ext().getActive_time_today(), 60.0F));
        todayLineActiveTimeView.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(todayLineActiveTimeStr)));
        String thisWeekLineActiveTimeStr = String.valueOf((int) Util.floatDivide(personalInfo.getBlogger_ext().getActive_time_this_week(), 60.0F));
        thisWeekLineActiveTimeView.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(thisWeekLineActiveTimeStr)));
        // Rates are multiplied by 100 before formatting, so a stored 0.25 is formatted from 25.
        todayVideoCallingRateView.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(Util.formatDoubleTwo(Util.floatMultiply(personalInfo.getBlogger_ext().getVideo_rate_today(), 100.0F)))));
        todayVoiceCallingRateView.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(Util.formatDoubleTwo(Util.floatMultiply(personalInfo.getBlogger_ext().getVoice_rate_today(), 100.0F)))));
        yesterdayVideoCallingRateView.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(Util.formatDoubleTwo(Util.floatMultiply(personalInfo.getBlogger_ext().getVideo_rate_yesterday(), 100.0F)))));
        yesterdayVoiceCallingRateView.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(Util.formatDoubleTwo(Util.floatMultiply(personalInfo.getBlogger_ext().getVoice_rate_yesterday(), 100.0F)))));
    }

    @Override
    public void lazyLoad() {
        // Runs at most once per fragment instance: mHasLoadedOnce stays true afterwards. Later
        // data therefore arrives only through setPersonalInfo or a state restore.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        initData();
    }

    @Override
    public void onClick(View v) {
        // Every id handled here was given this listener in initView. Where two buttons open the
        // same screen, the integer argument tells them apart.
        switch (v.getId()) {
            case R.id.ll_promotion:
                HostActivity.launchModule(HostPageType.PROMOTION_HAS_AWARD_BLOGGER);
                break;
            case R.id.tv_integral_revenue_statistics:
                EarningsStatisticsActivity.launch(mContext, 0);
                break;
            case R.id.tv_interaction_revenue_statistics:
                EarningsStatisticsActivity.launch(mContext, 1);
                break;
            case R.id.tv_calling_rate_statistics:
                EarningsCallingRateStatisticsActivity.newInstance(mContext);
                break;
            case R.id.tv_withdraw_cash:
                DrawMoneyActivity.newInstance(mContext);
                break;
            case R.id.ll_join_the_studio:
                // Each tap builds and shows a new dialog; its OK callback hands the entered
                // address to requestJoinStudio.
                if (joinStudioDialog != null)
                    joinStudioDialog = null;

                joinStudioDialog = new JoinStusioDialog(mContext).setListener(new JoinStusioDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick(String address) {
                        requestJoinStudio(address);
                    }
                });
                joinStudioDialog.show();
                break;
            case R.id.iv_integral_gantan:
                RuleDescActivity.launch(mContext, 0);
                break;
            case R.id.iv_interaction_gantan:
                RuleDescActivity.launch(mContext, 1);
                break;
            case R.id.iv_live_active_gantan:
                RuleDescActivity.launch(mContext, 4);
                break;
            case R.id.iv_calling_rate_gantan:
                RuleDescActivity.launch(mContext, 5);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only the first time. Later calls reuse the cached rootView, so
        // initView and this first lazyLoad are not repeated.
        if (rootView == null) {
            // Inflated without a parent; the fragment machinery attaches the returned view to the
            // container.
            rootView = inflater.inflate(R.layout.layout_home_mine_blogger2_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }

        // A reused rootView may still sit in the container of an earlier view creation. It must be
        // removed first, because a View that has a parent cannot be added to another ViewGroup.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }

        // lazyLoad has already run by this point, so the restored bean is rendered here.
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState. A null saved bean
            // restores as null, which initData ignores.
            personalInfo = savedInstanceState.getParcelable("personalInfoBean");
            initData();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the repository added in initView before the base class tears down.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The second argument is the negation of the stored suspended-window setting.
        // Re-evaluating it on every resume picks up a setting changed while the user was away.
        AppUtil.isScreenSecure(getActivity(), !OtherManager.getInstance(mContext).loadIsOpenSuspendedWindow());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the last bean received, so a recreated fragment can render it without waiting for
        // setPersonalInfo.
        outState.putParcelable("personalInfoBean", personalInfo);
    }

    /**
     * 修改加入工会的图标状态
     */
    public final void updateBelongStudioView() {
        // Requires personalInfo to be set, since it is dereferenced directly. A non-empty union
        // name hides the join row and shows the name. A missing info object or an empty name both
        // fall back to showing the join row.
        if (personalInfo.getInfo() != null) {
            if (!TextUtils.isEmpty(personalInfo.getInfo().getUnionname())) {
                CommonHelper.setViewVisibility(joinStudioLayout, View.GONE);
                CommonHelper.setViewVisibility(belongStudioLayout, View.VISIBLE);
                belongStudioView.setText(personalInfo.getInfo().getUnionname());
            } else {
                CommonHelper.setViewVisibility(joinStudioLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(belongStudioLayout, View.GONE);
            }
        } else {
            CommonHelper.setViewVisibility(joinStudioLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(belongStudioLayout, View.GONE);
        }
    }
}
