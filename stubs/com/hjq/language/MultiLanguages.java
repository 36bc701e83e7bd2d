// Stand-in for MultiLanguages (com.github.getActivity:MultiLanguages, not served here): keeps the
// language the user chose for the app and applies it to the configuration of the app's contexts.
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

public final class MultiLanguages {
    private static final String PREFS = "language_setting";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_COUNTRY = "key_country";

    private static Application application;

    private MultiLanguages() {
    }

    /** Applies the chosen language to the application's resources. */
    public static void init(Application app) {
        application = app;
        Locale locale = savedLocale(app);
        if (locale != null) {
            apply(app.getResources(), locale);
        }
    }

    /** The context to run on: newBase with the chosen language, if one was chosen. */
    public static Context attach(Context newBase) {
        Locale locale = savedLocale(newBase);
        if (locale == null) {
            return newBase;
        }
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.setLocales(new LocaleList(locale));
        return newBase.createConfigurationContext(config);
    }

    /** Chooses the app's language and applies it at once; true when it changed. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale old = savedLocale(context);
        prefs(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .apply();
        Locale.setDefault(locale);
        apply(context.getResources(), locale);
        Context app = application != null ? application : context.getApplicationContext();
        if (app != null) {
            apply(app.getResources(), locale);
        }
        return !locale.equals(old);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Locale savedLocale(Context context) {
        SharedPreferences prefs = prefs(context);
        String language = prefs.getString(KEY_LANGUAGE, null);
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        return new Locale(language, prefs.getString(KEY_COUNTRY, ""));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
