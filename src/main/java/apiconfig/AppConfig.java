/*
 * Static, mutable settings shared across the app: a region default, environment names paired by
 * position with two URL lists, fixed web links, flags and contact values. ApiProvider reads
 * apiUrls and hkApiUrls at the index of the matching environment name, and getBaseUrl reads index
 * 1 directly. environmentNames, apiUrls and hkApiUrls must therefore stay the same length and in
 * the same order, with at least two entries each. urlEncode first transforms the string through
 * UCenterUtil and then percent-encodes the result as UTF-8.
 */
package apiconfig;

import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.UCenterUtil;

import java.net.URLEncoder;

public class AppConfig {

    /**
     * Passed to getIsChn by ApiProvider when it chooses between the hk and regular URL lists.
     */
    public static boolean isChinaRegion = true;
    /**
     * api 环境
     */
    public static String[] environmentNames = {"生产环境","测试环境"};
    public static String apiUrl = "https://api.vendor.example/";
    public static String hkApiUrl = "https://hkapi.vendor.example/";
    public static String[] apiUrls = {
            "https://api.vendor.example/",
            "https://apitest02.vendor.example/"

    };

    public static String[] hkApiUrls = {
            "https://hkapi.vendor.example/",
            "https://apitest02.vendor.example/"
    };
    public static String API_HOST = "api.legacy.example";
    public static String privacyPolicyUrl = "https://www.vendor-site.example/indexPravicy.html";
    public static String userProtocolUrl = "https://www.vendor-site.example/userProtocol.html";
    public static String bloggerProtocolUrl = "https://www.vendor-site.example/bloggerProtocol.html";
    public static String WEBSITE = "http://test.vendor.example/im_del_acc_html";
    public static String shareUrlPrefix = "https://share.app.example/app/share.html?id=";
    public static String shareUrl = "https://share.app.example/app/share.html";
    public static boolean featureEnabled = false;
    public static String shareAppUrl = "https://share.app.example/app/share.html";
    public static boolean featureFlag = false;
    public static int environmentIndex = 0;
    public static String whatsappUrl = "http://wa.link/example";
    public static String APK_DOWNLOAD_URL = "http://download.vendor.example/app/app.apk";
    public static String supportPhone = "+60 11-0000 0000";

    /**
     * If either step throws, the stack trace is printed and the original input is returned, so
     * callers cannot tell a failure from a success.
     */
    public static String urlEncode(String params) {
        try {
            params = URLEncoder.encode(UCenterUtil.getInstance(BaseApplication.getContext()).encode(params), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
