package com.jallalor.yyhj_lib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.hjq.language.MultiLanguages;

import java.io.File;
import java.util.Locale;

/**
 * App and package facts, the app language, and hand-offs to other apps.
 */
public class AppUtil {

    /** True while an update download runs, so a second one is not started. */
    public static boolean isDownLoadApp = false;

    public interface OnSwitchLanguageListener {
        void success();

        void error();
    }

    /**
     * The app's language as the server and screens name it: "zh" Simplified Chinese, "tw"
     * Traditional Chinese (Taiwan, Hong Kong, Macau or a Hant script), otherwise the locale's
     * language code ("en", "ja", ...).
     */
    public static String LanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return "tw";
            }
            return "zh";
        }
        return language;
    }

    /**
     * Makes code ("zh", "tw", "en", ...) the app's language; the listener hears success once it
     * is stored (the caller restarts its screen to show it), or error when the code is empty.
     */
    public static void switchLanguage(Activity activity, String code, OnSwitchLanguageListener listener) {
        if (TextUtils.isEmpty(code)) {
            if (listener != null) listener.error();
            return;
        }
        Locale locale;
        switch (code) {
            case "zh":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "tw":
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                locale = new Locale(code);
                break;
        }
        MultiLanguages.setAppLanguage(activity, locale);
        if (listener != null) listener.success();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The FileProvider authority the manifest declares for this app. */
    public static String getAppAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /** secure: the window may not be captured (screenshots, recording, recents thumbnail). */
    public static void isScreenSecure(Activity activity, boolean secure) {
        if (activity == null) return;
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static boolean checkThirdAppsIsExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchGooglePlayAppDetail(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName, null);
        }
    }

    /** Opens the page in Chrome when installed, else in any browser. */
    public static void openUrlInChrome(Context context, String url) {
        openUrl(context, url, checkThirdAppsIsExist(context, "com.android.chrome") ? "com.android.chrome" : null);
    }

    private static void openUrl(Context context, String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (packageName != null) intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e("AppUtil", "no app for " + url);
        }
    }

    public static void chatInWhatsApp(Context context, String phone) {
        openUrl(context, "https://api.whatsapp.com/send?phone=" + phone, null);
    }

    /** Whether the text, in the view's paint, is narrower than the view's text area. */
    public static boolean isTextShorterThanView(TextView view, String text) {
        if (text == null) return true;
        int available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        return view.getPaint().measureText(text) < available;
    }

    /** The country of the SIM, else of the network, upper case; null when neither is known. */
    public static String getUserCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country) && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                country = tm.getNetworkCountryIso();
            }
            return TextUtils.isEmpty(country) ? null : country.toUpperCase(Locale.US);
        } catch (Exception e) {
            return null;
        }
    }

    /** Hands the downloaded apk to the system installer. */
    public static void installApk(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, getAppAuthority(context), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
