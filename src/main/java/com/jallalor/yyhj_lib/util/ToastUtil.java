package com.jallalor.yyhj_lib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast that is not repeated while the same text is still showing.
 */
public class ToastUtil {

    private static String lastText;
    private static long lastTime;

    public static void showOnce(Context context, String text) {
        long now = System.currentTimeMillis();
        if (text != null && text.equals(lastText) && now - lastTime < 2000) {
            return;
        }
        lastText = text;
        lastTime = now;
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
