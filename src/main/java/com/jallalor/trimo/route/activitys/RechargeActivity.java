/*
 * Hosts one recharge fragment, chosen from the static rechargeType when the fragment is shown: 1
 * and 2 pick their own fragments, and any other value picks by region. The static start methods
 * set rechargeType, then call launchModule. launchModule adds the page type as moduleId and
 * launches from the application's current activity. Touches on the screen post a
 * CLOSE_PAY_QUESTION_SHOW event on the event bus.
 */
package com.jallalor.trimo.route.activitys;

import android.view.MotionEvent;

import apiconfig.AppConfig;
import app.core.StripePayUtil;
import app.util.AppUtils;
import app.util.ScreenHelper;
import com.jallalor.trimo.R;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.trimo.route.fragments.RechargeCommerceFrag;
import com.jallalor.trimo.route.fragments.RechargeFrag;
import com.jallalor.trimo.route.fragments.RechargeFragAboutApk;
import com.jallalor.trimo.route.fragments.RechargeMifaPayFrag;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;

import com.jallalor.trimo.route.HostPageType;

import java.util.HashMap;

/**
 * 充值页面 Activity
 */
public class RechargeActivity extends HostBaseActivity {
    // 充值选择类型，1:RechargeCommerceFrag；2：米法支付；其它：默认充值页
    public static int rechargeType = 0;

    @Override
    public int getContainerId() {
        return R.id.fly_fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initPresenter() {
        ScreenHelper.setStatusBarLightMode(this, true);
    }

    @Override
    public void showModuleFragment() {
        // Stripe is set up before any fragment is added, whichever one is chosen.
        StripePayUtil.initOnUiThread(this);
        if (rechargeType == 1) {
            addFragment(RechargeCommerceFrag.class);
        } else if (rechargeType == 2) {
            addFragment(RechargeMifaPayFrag.class);
        } else {
            if (AppConfig.isChinaRegion) {
                addFragment(RechargeFragAboutApk.class);
            } else {
                addFragment(RechargeFrag.class);
            }
        }
    }

    public static void startModule(HostPageType pageType) {
        // The static outlives the activity, so each start method assigns rechargeType before
        // launching; otherwise a type from an earlier launch would pick the fragment.
        rechargeType = 0;
        launchModule(pageType, new HashMap<>());
    }

    public static void startModuleWithType(HostPageType pageType, int type) {
        rechargeType = type;
        launchModule(pageType, new HashMap<>());
    }

    public static void startModuleWithMessage(HostPageType pageType, String message) {
        rechargeType = 0;
        launchModule(pageType, new HashMap<>());
        // The toast is shown right after the launch request, from the caller's side, not inside
        // the new activity.
        WKToast.show(message);
    }

    public static void startModuleWithParam(HostPageType pageType, String key, Object value) {
        rechargeType = 0;
        HashMap<String, Object> paramDict = new HashMap<>();
        paramDict.put(key, value);
        launchModule(pageType, paramDict);
    }

    public static void startModuleWithTitle(HostPageType pageType, String title, String key, Object value) {
        rechargeType = 0;
        HashMap<String, Object> paramDict = new HashMap<>();
        paramDict.put("title", title);
        // A key equal to "title" would replace the title just stored.
        paramDict.put(key, value);
        launchModule(pageType, paramDict);
    }

    public static void launchModule(HostPageType pageType, HashMap<String, Object> paramDict) {
        // Written last, so it replaces any caller value stored under moduleId.
        paramDict.put("moduleId", pageType);
        AppUtils.startActivityWithExtrasNoResult(WkApplication.getApplicationInstance().getCurrActivity(), RechargeActivity.class, paramDict);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean isConsumed = super.dispatchTouchEvent(event);
        // The event is posted after super has delivered the touch, and only for ACTION_DOWN, so
        // each gesture posts once here; the return value stays what super decided.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CLOSE_PAY_QUESTION_SHOW));
        }
        return isConsumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsumed = super.onTouchEvent(event);
        // Runs only for events no child view consumed, and for every action type, so a down on
        // empty space can post the event from both methods.
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CLOSE_PAY_QUESTION_SHOW));
        return isConsumed;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdjustUtil.addPageScanEvent(this, 8);
    }
}
