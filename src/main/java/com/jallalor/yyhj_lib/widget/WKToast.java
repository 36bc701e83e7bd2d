/*
 * Static helpers that show short messages through the Toaster and EasyWindow libraries. The show
 * variants set a white toast style on Toaster before each message, showCommonToast sets a layout
 * on Toaster instead, and showEasyWindowToast opens a window over the given activity.
 */
package com.jallalor.yyhj_lib.widget;

import android.app.Activity;
import android.content.Context;

import com.hjq.toast.Toaster;
import com.hjq.window.EasyWindow;
import com.jallalor.yyhj_lib.R;

public class WKToast {
    public static void show(Context context, String text){
        // Toaster's style is global, so it is set again before each message.
        Toaster.setStyle(new MyWhiteToastStyle());
        Toaster.show(text);
    }
    public static void show(String text){
        Toaster.setStyle(new MyWhiteToastStyle());
        Toaster.show(text);
    }
    public static void show(int xmlId){
        Toaster.setStyle(new MyWhiteToastStyle());
        Toaster.show(xmlId);
    }
    public static void showEasyWindowToast(Activity context, String text){
        // The window shows layout_invite_toast with the text in tv_content and closes after 2000
        // ms.
        EasyWindow.with(context)
                .setContentView(R.layout.layout_invite_toast)
                .setDuration(2000)
                .setAnimStyle(R.style.IOSAnimStyle)
                .setText(R.id.tv_content, text)
                .show();
    }

    public static void showCommonToast(String text){
        Toaster.setView(R.layout.layout_common_cozy_toast);
        Toaster.show(text);
    }

    public static void showCommonToast(Activity context, String text){
        Toaster.setView(R.layout.layout_common_toast);
        Toaster.show(text);
    }
}
