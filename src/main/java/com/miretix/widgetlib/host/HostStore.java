package com.miretix.widgetlib.host;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The developer's service host settings of {@link ServiceHostActivity}, kept in the app's
 * preferences: the chosen host, the hosts used before (newest first), whether the floating
 * shortcut is shown and on which devices.
 */
public final class HostStore {

    public static final String PREFS = "miretix_service_host";
    public static final String KEY_HOST = "host";
    public static final String KEY_HISTORY = "host_history";
    public static final String KEY_FLOAT_ENABLED = "float_enabled";
    public static final String KEY_DEVICE_WHITELIST = "device_whitelist";
    /** Separates the entries of the stored lists. */
    public static final String SEPARATOR = "\n";

    private static Context appContext;

    private HostStore() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static ArrayList<String> readList(String key) {
        SharedPreferences prefs = prefs();
        String stored = prefs == null ? null : prefs.getString(key, null);
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(stored)) {
            list.addAll(Arrays.asList(stored.split(SEPARATOR)));
        }
        return list;
    }

    private static void writeList(String key, ArrayList<String> list) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, TextUtils.join(SEPARATOR, list)).apply();
        }
    }

    public static boolean isFloatEnabled() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_FLOAT_ENABLED, false);
    }

    /** The devices the floating shortcut is limited to; null when it is not limited. */
    public static String[] getDeviceWhitelist() {
        ArrayList<String> ids = readList(KEY_DEVICE_WHITELIST);
        return ids.isEmpty() ? null : ids.toArray(new String[0]);
    }

    public static String getHost() {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(KEY_HOST, null);
    }

    public static void saveHost(String host) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_HOST, host).apply();
        }
    }

    public static ArrayList<String> getHostHistory() {
        return readList(KEY_HISTORY);
    }

    /** Puts the host first in the history, once. */
    public static void addHostHistory(String host) {
        ArrayList<String> history = readList(KEY_HISTORY);
        history.remove(host);
        history.add(0, host);
        writeList(KEY_HISTORY, history);
    }

    public static void removeHost(String host) {
        ArrayList<String> history = readList(KEY_HISTORY);
        if (history.remove(host)) {
            writeList(KEY_HISTORY, history);
        }
    }

    /** The launcher activity, started again after the host changed (this screen when there is none). */
    public static Class<?> getLaunchClass() {
        Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            try {
                return Class.forName(launch.getComponent().getClassName());
            } catch (ClassNotFoundException ignored) {
                // the manifest names a class this build lacks
            }
        }
        return ServiceHostActivity.class;
    }
}
