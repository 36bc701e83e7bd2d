/*
 * Three variants of one lock check. Each returns false early when the target id or the stored own
 * id equals the id from getCustomerRongyunid. Otherwise an unlock is needed when the stored
 * hdUnlockTime (in seconds) lies in the future and getIsBlogger is not 1. The variants differ in
 * what follows: the first shows the dialog, a toast or runs the callback; the second only shows
 * the dialog; the third only reports, with an optional toast.
 */
package com.jallalor.yyhj_lib.util;

import android.content.Context;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.AdultContentWarningDialog;
import com.jallalor.yyhj_lib.widget.WKToast;

public class ClickToJudgeUtil {

    /**
     * 点击时做判断解锁
     */
    public static boolean judgmentIsUnlock(Context context, String userRongId, int functionType, OnClickCallBack onClickCallBack) {
        boolean boo = false;
        try {
            OtherManager otherManager = OtherManager.getInstance(context);
            String customerRongyunid = otherManager.getCustomerRongyunid();
            // A null userRongId or a null own id throws inside this try. The exception is printed
            // and the method goes on to the unlock check instead of returning.
            if (userRongId.equals(customerRongyunid)) return false;
            if (SharedManager.getInstance(context).getRongId().equals(OtherManager.getInstance(context).getCustomerRongyunid())) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //是否主播
        int isBlogger = SharedManager.getInstance(context).getIsBlogger();
        long hdUnlockTime = SharedManager.getInstance(context).getHdUnlockTime();
        int isAllowUnlock = SharedManager.getInstance(context).getAllowUnlock();
        long currentTimeMillis = System.currentTimeMillis();
        // Dividing by 1000 turns the clock into seconds, so timeDifference is the remaining lock
        // time in seconds. For example, hdUnlockTime 1,000,100 against a clock of 1,000,000,000 ms
        // gives 100. A past or zero stored time gives a value of 0 or less, which means no lock.
        long timeDifference = hdUnlockTime - currentTimeMillis / 1000;

        //判断是否需要解锁
        if (timeDifference > 0 && isBlogger != 1) {
            boo = true;
        }
        if (boo) {
            // The callback is handed to the dialog rather than called here.
            AdultContentWarningDialog dialog = new AdultContentWarningDialog(context, 2, timeDifference, isAllowUnlock);
            dialog.setOnClickCallBack(onClickCallBack);
            dialog.show();
        } else {
            // Type 20 without a lock shows the risk toast and returns true without calling
            // onResult. A caller therefore sees true both when the dialog was shown and in this
            // case.
            if (functionType == 20) {
                WKToast.show(context.getString(R.string.user_show_risk));
                return true;
            } else {
                // This is the only path that calls onResult directly: no lock and a type other
                // than 20.
                onClickCallBack.onResult();
            }
        }
        return boo;
    }

    /**
     * 判断是否解锁
     *
     * @return true表示需要解锁
     */
    public static boolean judgmentIsUnlock(Context context, String userRongId) {
        boolean boo = false;
        try {
            OtherManager otherManager = OtherManager.getInstance(context);
            String customerRongyunid = otherManager.getCustomerRongyunid();
            if (userRongId.equals(customerRongyunid)) return false;
            if (SharedManager.getInstance(context).getRongId().equals(OtherManager.getInstance(context).getCustomerRongyunid())) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //是否主播
        int isBlogger = SharedManager.getInstance(context).getIsBlogger();
        long hdUnlockTime = SharedManager.getInstance(context).getHdUnlockTime();
        int isAllowUnlock = SharedManager.getInstance(context).getAllowUnlock();
        long currentTimeMillis = System.currentTimeMillis();
        long timeDifference = hdUnlockTime - currentTimeMillis / 1000;
        //判断是否需要解锁
        if (timeDifference > 0 && isBlogger != 1) {
            boo = true;
        }
        if (boo) {
            // Unlike the callback variant, this shows the dialog with no callback and ignores
            // function types.
            new AdultContentWarningDialog(context, 2, timeDifference, isAllowUnlock).show();
        }
        return boo;
    }

    /**
     * 判断是否解锁
     *
     * @return true表示需要解锁
     */
    public static boolean isJudgmentIsUnlock(Context context, String userRongId, int functionType, boolean isShowToast) {
        boolean boo = false;
        try {
            OtherManager otherManager = OtherManager.getInstance(context);
            String customerRongyunid = otherManager.getCustomerRongyunid();
            if (userRongId.equals(customerRongyunid)) return false;
            if (SharedManager.getInstance(context).getRongId().equals(OtherManager.getInstance(context).getCustomerRongyunid())) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //是否主播
        int isBlogger = SharedManager.getInstance(context).getIsBlogger();
        long hdUnlockTime = SharedManager.getInstance(context).getHdUnlockTime();
        long currentTimeMillis = System.currentTimeMillis();
        long timeDifference = hdUnlockTime - currentTimeMillis / 1000;

        //判断是否需要解锁
        if (timeDifference > 0 && isBlogger != 1) {
            boo = true;
        }

        // No dialog is shown here. A locked user returns true with no toast. An unlocked user with
        // type 20 also returns true, and the toast is shown only when isShowToast is set.
        if (!boo && functionType == 20) {
            if (isShowToast) WKToast.show(context.getString(R.string.user_show_risk));
            return true;
        }
        return boo;
    }

    public interface OnClickCallBack {
        void onResult();
    }
}
