/*
 * Routes UCenter's one-argument encode and decode through the two-argument forms with authCodeKey,
 * and getInstance hands every caller one lazily created shared instance.
 */
package com.jallalor.yyhj_lib.util;

import android.content.Context;

import com.jallalor.yyhj_lib.uc.UCenter;

/**
 * UCenter's encoding under a key of its own (AppConfig.urlEncode); SettingUtil.init sets both keys.
 */
public class UCenterUtil extends UCenter {

    /**
     * Read on each encode and decode call, so assigning a new value takes effect at once for the
     * shared instance.
     */
    public static String authCodeKey = "online";

    private static UCenterUtil instance;

    public static synchronized UCenterUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UCenterUtil();
        }
        return instance;
    }

    @Override
    public String encode(String text) throws Exception {
        return encode(text, authCodeKey);
    }

    @Override
    public String decode(String text) throws Exception {
        return decode(text, authCodeKey);
    }
}
