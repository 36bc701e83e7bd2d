/*
 * Shows one overlay view pinned to the top of the screen, using static state shared across the
 * app. showPopupWindow inflates the layout and adds it through the WindowManager.
 * setViewClickListener works only after that, since before the first show mView is null.
 * hidePopupWindow removes the view and allows the next show.
 */
package com.jallalor.yyhj_lib.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class WindowUtils {

    private static Context mContext;

    private static final String LOG_TAG = "WindowUtils";

    private static WindowManager mWindowManager;
    private static View mView;

    /**
     * Set once addView succeeds and cleared only by hidePopupWindow. A second show is ignored until then.
     */
    public static Boolean isShown = false;//避免重复添加view

    public static void hidePopupWindow(){
        if (isShown && null != mView) {
            mWindowManager.removeView(mView);
            isShown = false;
        }
    }

    /**
     * Inflating with a null root means the layout's root layout_ attributes are ignored; the
     * WindowManager params set the size instead.
     */
    private static View setUpView(Context context, int resId){
        return LayoutInflater.from(context).inflate(resId, null);
    }

    public static void setViewClickListener(int resId,View.OnClickListener listener){
        mView.findViewById(resId).setOnClickListener(listener);
    }
    //显示弹出框
    public static void showPopupWindow(final Context context,int resId) {
        // Returns while a view is already shown, so a different resId is ignored until
        // hidePopupWindow runs.
        if (isShown) {
            return;
        }
        //获取应用的Context
        mContext = context.getApplicationContext();
        //获取WindowManager
        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        mView = setUpView(mContext,resId);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // API 26 and later uses TYPE_APPLICATION_OVERLAY; earlier versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // The window takes no key focus, so input goes to the windows below, and it may extend
        // past the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        params.format = PixelFormat.TRANSLUCENT; // 半透明的效果
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度和高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度和高度
        params.gravity = Gravity.TOP; // 对齐方式

        mWindowManager.addView(mView, params);
        // The flag is set only after addView returns, so if addView throws it stays false.
        isShown = true;
    }
}
