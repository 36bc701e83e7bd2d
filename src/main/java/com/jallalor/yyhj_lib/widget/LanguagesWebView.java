package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Locale;

/**
 * A WebView that keeps the app's language: creating a WebView resets the resources' locale to
 * the system's, so the app's locale is put back after it.
 */
public class LanguagesWebView extends WebView {

    public LanguagesWebView(Context context) {
        this(context, null);
    }

    public LanguagesWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        restoreLocale(context);
    }

    private static void restoreLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.getLocales().get(0);
        if (!Locale.getDefault().equals(locale)) {
            Configuration fixed = new Configuration(config);
            fixed.setLocale(Locale.getDefault());
            context.getResources().updateConfiguration(fixed, context.getResources().getDisplayMetrics());
        }
    }
}
