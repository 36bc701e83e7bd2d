/*
 * Single host screen that opens one of several fragment pages, chosen by a page type carried in
 * the launching intent. The static launch helpers build an argument map, add the page type and
 * per-page defaults, and start this activity from the application's current activity. The base
 * onCreate then calls initPresenter and showModuleFragment, which maps the page type to a fragment
 * class and attaches it with all intent extras as arguments. The goddess contest list is the one
 * asynchronous path: it fetches contest data first and picks the fragment from the result.
 */
package com.jallalor.trimo.route.activitys;

import app.social.AppApiRepository;
import app.core.StripePayUtil;
import app.util.AppUtils;
import app.util.ScreenHelper;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.trimo.route.fragments.GoddessGameDetailFrag;
import com.jallalor.trimo.route.fragments.GoddessGameEndFrag;
import com.jallalor.trimo.route.fragments.GoddessGameListFrag;
import com.jallalor.trimo.route.fragments.GoddessGamePastEventsFrag;
import com.jallalor.trimo.route.fragments.PromotionCommissionFrag;
import com.jallalor.trimo.route.fragments.PromotionHasAwardBloggerFrag;
import com.jallalor.trimo.route.fragments.PromotionHasAwardDetailBloggerFrag;
import com.jallalor.trimo.route.fragments.PromotionHasAwardDetailFrag;
import com.jallalor.trimo.route.fragments.PromotionHasAwardFrag;
import com.jallalor.trimo.route.fragments.PromotionShareFrag;
import com.jallalor.trimo.route.fragments.RankingListFrag;
import com.jallalor.trimo.route.fragments.RechargeFrag;
import com.jallalor.trimo.route.fragments.ShortVideoPlayerFrag;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.yyhj_lib.widget.WKToast;

import java.util.HashMap;

import com.jallalor.trimo.route.HostPageType;

/**
 * 根据上游传递的 moduleId 动态装配需要打开的Fragment
 * 支持由上游传递页面数据
 */
public class HostActivity extends HostBaseActivity {

    /**
     * Set by the contest-list request before either contest fragment is added. Because it is
     * static, every instance shares it, and it keeps the last loaded contest after this activity
     * finishes.
     */
    public static GoddessContestDetailBean goddessContestDetail;

    public static void launchModule(HostPageType pageType) {
        launchModuleWithArgs(pageType, new HashMap<>());
    }

    /**
     * The key sits beside moduleId in the intent and reaches the fragment arguments under the same
     * name.
     */
    public static void launchModuleWithArg(HostPageType pageType, String key, Object val) {
        HashMap<String, Object> args = new HashMap<>();
        args.put(key, val);
        launchModuleWithArgs(pageType, args);
    }

    /**
     * A key equal to title overwrites the title put just before it.
     */
    public static void launchModuleWithTitle(HostPageType pageType, String title, String key, Object val) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("title", title);
        args.put(key, val);
        launchModuleWithArgs(pageType, args);

    }

    /**
     * 外部动态装配与跳转后，装配工作由 {@link #showModuleFragment()} 负责
     *
     * @param pageType 指定打开的Fragment页面类型
     * @param args     装配Fragment需要的初始化配置
     */
    public static void launchModuleWithArgs(HostPageType pageType, HashMap<String, Object> args) {
        // Overwrites any caller entry named moduleId, since showModuleFragment reads this key back
        // as a serializable extra to choose the page.
        args.put("moduleId", pageType);
        // The ranking list and the consumption record both open RankingListFrag, so only this tab
        // key tells them apart; it overwrites any caller value for that key.
        if (pageType == HostPageType.RANKING_LIST) {
            args.put("tab_view_page_key", "tab_view_page_key_ranking_list");
        } else if (pageType == HostPageType.RECHARGE_CONSUME_RECORD) {
            args.put("tab_view_page_key", "tab_view_page_key_recharge_record");
        } else if (pageType == HostPageType.GODDESS_GAME_LIST) {
            // A caller-supplied id wins; otherwise the shared scene type is used, and
            // showModuleFragment later reads it with getIntExtra and a default of 0.
            if ((!args.containsKey("id"))) {
                args.put("id", CommonService.sceneType);
            }
        }
        // The mutated args map goes out as intent extras, and the activity is started from
        // whatever activity the application reports as current.
        AppUtils.startActivityWithExtrasNoResult(WkApplication.getApplicationInstance().getCurrActivity(), HostActivity.class, args);
    }

    public AppApiRepository presenter;

    @Override
    public void onDestroy() {
        // Undoes the registration in initPresenter before the base class tears down.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

    @Override
    public void initPresenter() {
        // The base onCreate runs this before setContentView and showModuleFragment, so presenter
        // is ready for the contest request below.
        ScreenHelper.applyScreenStyle(this, true);
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_host;
    }

    @Override
    public int getContainerId() {
        return R.id.fly_fragment;
    }

    /**
     * 确认需要打开的Fragment
     */
    @Override
    public void showModuleFragment() {
        // A missing or unknown page type matches no branch, so no fragment is added and the screen
        // stays empty.
        HostPageType moduleId = (HostPageType) getIntent().getSerializableExtra("moduleId");
        if (moduleId == HostPageType.RANKING_LIST) {
            addFragment(RankingListFrag.class);
            return;
        }
        if (moduleId == HostPageType.RECHARGE) {
            // Stripe is set up before the recharge fragment is attached.
            StripePayUtil.initOnUiThread(this);
            addFragment(RechargeFrag.class);
            return;
        }
        if (moduleId == HostPageType.RECHARGE_CONSUME_RECORD) {
            addFragment(RankingListFrag.class);
            return;
        }
        if (moduleId == HostPageType.PROMOTION_COMMISSION) {
            addFragment(PromotionCommissionFrag.class);
            return;
        }
        if (moduleId == HostPageType.PROMOTION_HAS_AWARD) {
            addFragment(PromotionHasAwardFrag.class);
            return;
        }
        if (moduleId == HostPageType.PROMOTION_SHARE) {
            addFragment(PromotionShareFrag.class);
            return;
        }
        if (moduleId == HostPageType.PROMOTION_HAS_AWARD_DETAIL) {
            addFragment(PromotionHasAwardDetailFrag.class);
            return;
        }
        if (moduleId == HostPageType.PROMOTION_HAS_AWARD_BLOGGER) {
            addFragment(PromotionHasAwardBloggerFrag.class);
            return;
        }
        if (moduleId == HostPageType.PROMOTION_HAS_AWARD_DETAIL_BLOGGER) {
            addFragment(PromotionHasAwardDetailBloggerFrag.class);
            return;
        }
        if (moduleId == HostPageType.SHORT_VIDEO) {
            addFragment(ShortVideoPlayerFrag.class);
            return;
        }
        if (moduleId == HostPageType.GODDESS_GAME_LIST) {
            // This background shows while the request is pending, because no fragment is attached
            // until it returns.
            getWindow().setBackgroundDrawableResource(R.color.color_ff7e7e);
            int id = getIntent().getIntExtra("id", 0);
            presenter.getGoddessContestDetail2(id, new AppApiRepository.ResultCallback<BaseBean<GoddessContestDetailBean>>() {
                @Override
                public void onSuccess(BaseBean<GoddessContestDetailBean> data) {
                    // Three outcomes: a failed status closes the screen silently, a success
                    // without contest detail shows a toast and closes, and a full result picks the
                    // fragment by vote status.
                    if (data.isStatu()) {
                        if (data.getData() == null || data.getData().getDetail() == null) {
                            WKToast.show(getString(R.string.lib_load_no_data));
                            finish();
                            return;
                        }

                        goddessContestDetail = data.getData();
                        // Status 1 means voting is open; any other value opens the ended view.
                        if (goddessContestDetail.getDetail().getVote_status() == 1) {
                            //投票中
                            addFragment(GoddessGameListFrag.class);
                        } else {
                            //投票已结束
                            addFragment(GoddessGameEndFrag.class);
                        }
                    } else {
                        finish();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // Network or API errors show their message and close the screen, since it has
                    // nothing to display.
                    WKToast.show(e.getDisplayMessage());
                    finish();
                }
            });
            // Returns at once; the fragment is added later from the callback.
            return;
        }
        if (moduleId == HostPageType.GODDESS_GAME_PAST_RECORD) {
            addFragment(GoddessGamePastEventsFrag.class);
            return;
        }
        if (moduleId == HostPageType.GODDESS_GAME_DETAIL) {
            addFragment(GoddessGameDetailFrag.class);
            return;
        }
    }
}
