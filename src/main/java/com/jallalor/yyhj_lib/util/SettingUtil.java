/*
 * Holds app-wide keys and settings as mutable statics; init(isTest) must run first, because
 * RONG_APPKEY starts empty and init also sets authCodeKey on UCenter and UCenterUtil.
 */
package com.jallalor.yyhj_lib.util;

import com.jallalor.yyhj_lib.uc.UCenter;

public class SettingUtil {
    //融云Key
    public static String RONG_APPKEY = "";

    //Twitter Key
    public static String TWITTER_APPKEY = "YOUR_TWITTER_APP_KEY";
    public static String TWITTER_APPSECRET = "YOUR_TWITTER_APP_SECRET";
    public static String CHANNEL_ID = "2004800682";

    //接受融云链接状态
    public static int rongIMConnectionStatus = 0;

    /**
     * isTest selects the test key and the "test" code; false selects the production key and
     * "online".
     */
    public static void init(boolean isTest) {
        if (isTest) {
            RONG_APPKEY = "YOUR_RONG_TEST_APP_KEY";
            UCenter.authCodeKey = "test";
            UCenterUtil.authCodeKey = "test";

            L.e("SettingUtil", "测试融云key = " + RONG_APPKEY);
        } else {
            RONG_APPKEY = "YOUR_RONG_APP_KEY";
            UCenter.authCodeKey = "online";
            UCenterUtil.authCodeKey = "online";

            L.e("SettingUtil", "生产融云key = " + RONG_APPKEY);
        }
    }
}
