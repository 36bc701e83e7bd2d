package com.jallalor.yyhj_lib.util;

import android.text.TextUtils;

import apiconfig.ApiProvider;

/**
 * Where uploads go: the object store sits on the API host (the base URL setting), so pointing
 * the app at another server moves the uploads with it. Objects are addressed path-style, as
 * endpoint/bucket/key; isDebug selects the test bucket.
 */
public class AliOssUtil {

    /** Set by the application when the offline test API is in use. */
    public static boolean isDebug = false;

    /** The API host without a trailing slash, e.g. "http://127.0.0.1:8080". */
    public static String getOSSEndPoint() {
        String base = ApiProvider.baseUrl;
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public static String getOSSBucketName() {
        return isDebug ? "trimo-test" : "trimo";
    }

    /** The public address an uploaded object key is appended to. */
    public static String getOSSUploadUrl() {
        return getOSSEndPoint() + "/" + getOSSBucketName() + "/";
    }

    public static String getOSSPhotosObjectKey() {
        return "photos/";
    }

    public static String getOSSVoicesObjectKey() {
        return "voices/";
    }

    public static String getOSSVideosObjectKey() {
        return "videos/";
    }
}
