/*
 * Routes an integer action code to a screen launch or to a logout, so callers holding only a code
 * and an id can open the matching page. `navigate` switches on the `TYPE_*` constants and calls
 * each target's static start method. Three cases read `id`, and one case sets the shared
 * `WkApplication.activityCounter` before launching. `logout` is also reachable directly and runs
 * its steps in a fixed order inside one try block.
 */
package app.core;

import android.content.Context;

import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.LoginActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.ui.mine.BecomeBloggerActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;
import com.jallalor.trimo.ui.mine.TaskActivity;
import com.jallalor.trimo.ui.mine.TestCallActivity;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.ActivityManager;

import com.jallalor.trimo.route.HostPageType;

/**
 *
 * 调转到对应页面
 *
 * **/
public class NavigationHelper {

    /**
     * Codes run from 1 to 10 and must match the values callers send; 1 and any value outside the
     * list fall through to the no-op case in `navigate`.
     */
    public static final int TYPE_UNSPECIFIED = 1;
    public static final int TYPE_LOGOUT = 2;
    public static final int TYPE_DYNAMIC_DETAILS = 3;
    public static final int TYPE_RECHARGE_GEM = 4;
    public static final int TYPE_PERSONAL_HOMEPAGE = 5;
    public static final int TYPE_TASK = 6;
    public static final int TYPE_HOME = 7;
    public static final int TYPE_GODDESS_GAME_LIST = 8;
    public static final int TYPE_BECOME_BLOGGER = 9;
    public static final int TYPE_TEST_CALL = 10;


    /**
     * All three steps share one try block, so if an earlier step throws, the later ones are
     * skipped and the error is only printed. For example, a failing token write means the login
     * screen is never started.
     */
    public static void logout(Context context) {
        try {
            // The stored token is overwritten with an empty string rather than removed.
            SharedManager.getInstance(context).setUser_Access_Token("");
            ActivityManager.getInstance().finishAllActivities();
            // The login screen is started only after the finishing call has returned.
            LoginActivity.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the dynamic-details, personal-homepage and test-call cases pass `id` on; every other
     * case ignores it.
     */
    public static void navigate(Context context, int type, int id, String parentRouter) {
        switch (type) {
            case TYPE_LOGOUT:
                logout(context);
                break;
            case TYPE_DYNAMIC_DETAILS:
                DynamicDetailsActivity.launch(context, id);
                break;
            case TYPE_RECHARGE_GEM:
                MineRechargeGemActivity.newInstance(context);
                break;
            case TYPE_PERSONAL_HOMEPAGE:
                PersonalHomepageActivity.start(context, id);
                break;
            case TYPE_TASK:
                TaskActivity.newInstance(context);
                break;
            case TYPE_HOME:
                // The counter is set to 1 before the home screen starts, so the value is already
                // in place when that launch runs.
                WkApplication.activityCounter = 1;
                HomeActivity.newInstance(context);
                break;
            case TYPE_GODDESS_GAME_LIST:
                // This case takes no context or id and goes through the host screen's module
                // launcher instead.
                HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
                break;
            case TYPE_BECOME_BLOGGER:
                BecomeBloggerActivity.newInstance(context);
                break;
            case TYPE_TEST_CALL:
                TestCallActivity.start(context, id);
                break;
            // Both an explicit `TYPE_UNSPECIFIED` and unknown codes do nothing and report nothing.
            case TYPE_UNSPECIFIED:
            default:
                break;
        }
    }

}
