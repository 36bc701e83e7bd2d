/*
 * Static helpers for an Android app that start activities, other apps, URIs and files; check
 * installed packages, running processes and task order; read the app name, version and manifest
 * meta-data; use the clipboard; and switch the locale. The plain, flags, extras and for-result
 * startActivity variants all call startActivityInternal. That method applies the caller's flags or
 * the shared defaultLaunchFlags chosen earlier by setDefaultLaunchFlags, then copies extras
 * through putMapExtras. setLocale stores language and country under LANGUAGE_KEY and COUNTRY_KEY
 * in default shared preferences, and getLocaleInfo reads them back, falling back to the device
 * default.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import androidx.annotation.RequiresPermission;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AppUtils {
    /**
     * Preference key under which setLocale stores the locale language and from which getLocaleInfo
     * reads it; getLocaleInfo also uses it as a key in its returned map.
     */
    public static final String LANGUAGE_KEY = "com.example.util.language";

    /**
     * Companion key for the locale country, written and read together with LANGUAGE_KEY.
     */
    public static final String COUNTRY_KEY = "com.example.util.country";

    /**
     * Package names of other apps, for callers to pass to helpers such as launchApp,
     * isPackageInstalled or the package filter of openUri.
     */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static final String QZONE_PACKAGE = "com.qzone";

    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * Shared launch flags that startActivityInternal applies whenever a caller passes flags 0; a
     * value of 0 means no flags are set. The field is static, so a change affects every later
     * start in the process.
     */
    public static int defaultLaunchFlags = 0;

    /**
     * Mode selectors accepted by setDefaultLaunchFlags; they are not intent flags themselves.
     */
    public static final int FLAG_MODE_1 = 1;

    public static final int FLAG_MODE_2 = 2;

    public static final int FLAG_MODE_3 = 3;

    /**
     * Maps a mode to a flag combination: mode 1 gives single-top, mode 2 gives single-top plus
     * clear-top, and mode 3 gives new task plus clear task. Any other value leaves
     * defaultLaunchFlags unchanged, so this method cannot reset it to 0.
     */
    public static void setDefaultLaunchFlags(int mode) {
        switch (mode) {
            case FLAG_MODE_1:
                defaultLaunchFlags = Intent.FLAG_ACTIVITY_SINGLE_TOP;
                break;
            case FLAG_MODE_2:
                defaultLaunchFlags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
                break;
            case FLAG_MODE_3:
                defaultLaunchFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                break;
        }
    }

    /**
     * Both names are resolved against this app's package. The disable step runs before the enable
     * step, and each set call is skipped when the component already reports the target state.
     * DONT_KILL_APP keeps the running process alive across the change.
     */
    public static void setComponentEnabled(Context context, String enableComponent, String disableComponent) {
        PackageManager packageManager = context.getPackageManager();

        ComponentName disableCN = new ComponentName(context, disableComponent);
        if (packageManager.getComponentEnabledSetting(disableCN) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            packageManager.setComponentEnabledSetting(disableCN, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }

        ComponentName enableCN = new ComponentName(context, enableComponent);
        if (packageManager.getComponentEnabledSetting(enableCN) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            packageManager.setComponentEnabledSetting(enableCN, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Runs the same task walk as bringPackageToFront, using this app's own package.
     */
    public static void bringAppToFront(Context context) {
        moveAppTasksToFront(context, context.getPackageName());
    }

    /**
     * moveAppTasksToFront only sees the tasks that getAppTasks returns for the calling app, so
     * this moves only those of this app's tasks whose base activity belongs to packageName.
     */
    public static void bringPackageToFront(Context context, String packageName) {
        moveAppTasksToFront(context, packageName);
    }

    /**
     * True when this app's process is not reported as IMPORTANCE_FOREGROUND, including when it is
     * not listed at all.
     */
    public static boolean isAppInBackground(Context context) {
        String packageName = context.getPackageName();
        return isProcessInBackground(context, packageName);
    }

    public static boolean isPackageInBackground(Context context, String packageName) {
        return isProcessInBackground(context, packageName);
    }

    /**
     * Combines the presence check with the background check for this app's own package.
     */
    public static boolean isAppRunning(Context context) {
        String packageName = context.getPackageName();
        return isProcessRunning(context, packageName) || isProcessInBackground(context, packageName);
    }

    public static boolean isPackageRunning(Context context, String packageName) {
        return isProcessRunning(context, packageName) || isProcessInBackground(context, packageName);
    }

    /**
     * Only checks that a process with the package name exists, whatever its importance.
     */
    public static boolean isAppProcessRunning(Context context) {
        String packageName = context.getPackageName();
        return isProcessRunning(context, packageName);
    }

    public static boolean isPackageProcessRunning(Context context, String packageName) {
        return isProcessRunning(context, packageName);
    }

    /**
     * 打开 URI 。
     *
     * @param context 上下文对象。
     * @param url     URI 。
     * @param pkg     如果没有该包名，将选择其它应用打开。
     */
    public static void openUri(Context context, String url, String pkg) {
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With a null or empty pkg, any matching app may handle the URI; otherwise setPackage
        // limits resolution to that one package.
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        context.startActivity(intent);
    }

    /**
     * 打开 URI 。
     *
     * @param context 上下文对象。
     * @param scheme  协议。
     * @param host    主机。
     * @param data    数据。
     * @param pkg     如果没有该包名，将选择其它应用打开。
     */
    public static void openUriScheme(Context context, String scheme, String host, String data, String pkg) {
        openUri(context, String.format("%s://%s/%s", scheme, host, data), pkg);
    }

    /**
     * 启动 Activity 。
     *
     * @param activity 上下文对象。
     * @param clazz    Activity 。
     */
    public static void startActivity(Activity activity, Class<?> clazz) {
        startActivityInternal(activity, clazz, null, false, 0);
    }

    /**
     * 启动 Activity 。
     *
     * @param activity 上下文对象。
     * @param clazz    Activity 。
     * @param flags    启动参数。
     */
    public static void startActivityWithFlags(Activity activity, Class<?> clazz, int flags) {
        startActivityInternal(activity, clazz, null, false, flags);
    }

    /**
     * 启动 Activity 。
     *
     * @param activity 上下文对象。
     * @param clazz    Activity 。
     * @param extras   传递给目标 Activity 的数据。
     */
    public static void startActivityWithExtrasNoResult(Activity activity, Class<?> clazz, HashMap<String, Object> extras) {
        startActivityInternal(activity, clazz, extras, false, 0);
    }

    /**
     * 启动 Activity 。
     *
     * @param activity 上下文对象。
     * @param clazz    Activity 。
     * @param extras   传递给目标 Activity 的数据。
     * @param flags    启动参数。
     */
    public static void startActivityWithExtrasAndFlagsNoResult(Activity activity, Class<?> clazz, HashMap<String, Object> extras, int flags) {
        startActivityInternal(activity, clazz, extras, false, flags);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing instance of clazz in the
     * current task. The caller is then finished as well, so it does not stay behind the target.
     */
    public static void startActivityClearTop(Activity activity, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 启动 Activity 并清空当前任务中的所有 Activity 。
     *
     * @param activity 上下文对象。
     * @param clazz    Activity 。
     */
    public static void startActivityClearTask(Activity activity, Class<?> clazz) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, clazz);
        // The caller's simple class name goes under the key "Class" here, whereas
        // startActivityInternal uses "className".
        intent.putExtra("Class", activity.getClass().getSimpleName());
        // setFlags replaces all flags and ignores defaultLaunchFlags. NEW_TASK with CLEAR_TASK
        // makes the target the only activity in a fresh task, and finish then removes the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 打开 QQ 聊天。
     *
     * @param context 上下文对象。
     * @param uin     QQ号。
     */
    public static void openQqChat(Context context, String uin) {
        // uin is appended without encoding. The intent names no package, so the system picks which
        // installed app handles the scheme.
        String qq = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1";
        Uri uri = Uri.parse(qq);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Behaves like openUri with no package filter.
     */
    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * A null activity makes this a no-op instead of a crash.
     */
    public static void openUriInBrowser(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * 启动应用。
     *
     * @param context 上下文对象。
     * @param pkg     应用的包名。
     */
    public static void launchApp(Context context, String pkg) {
        // getLaunchIntentForPackage gives the package's launcher entry. NEW_TASK lets a
        // non-activity context start it, and RESET_TASK_IF_NEEDED brings an existing task forward
        // the way a home-screen launch does.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * 启动应用并清空其任务中的所有 Activity 。
     *
     * @param context 上下文对象。
     * @param pkg     应用的包名。
     */
    public static void launchAppClearTop(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        // CLEAR_TASK together with NEW_TASK wipes the package's existing task, so the app restarts
        // at its launch activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 以 MAIN / LAUNCHER 的方式启动 Activity 。
     *
     * @param context  上下文对象。
     * @param activity Activity 。
     */
    public static void launchAsLauncher(Context context, Class<?> activity) {
        // MAIN and LAUNCHER make the intent match the one a launcher sends, so an existing task
        // started from the launcher is brought forward as a launcher tap would.
        Intent intent = new Intent(context, activity);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    public static void goToHomeScreen(Context context) {
        // Sends the HOME intent, which shows the home screen without finishing anything in this
        // app.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 重启当前 Activity 。
     *
     * @param activity 上下文对象。
     */
    public static void restartActivity(Activity activity) {
        // Starts a fresh instance of the same class with an empty intent, so extras from the
        // original intent are not carried over; the current instance is then finished.
        Intent intent = new Intent();
        intent.setClass(activity, activity.getClass());
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 重启应用。
     *
     * @param activity    上下文对象。
     * @param restartPage 重启后的源目标 Activity 。
     */
    public static void restartAppWithAlarm(Activity activity, Class<?> restartPage) {
        // Fixed request code. With FLAG_CANCEL_CURRENT, a pending intent made earlier with the
        // same code and target is cancelled and replaced; apps targeting Android 12 or later must
        // state FLAG_IMMUTABLE or FLAG_MUTABLE.
        int id = 123456;
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, id, new Intent(activity, restartPage), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set before System.exit, so it outlives the process. RTC with the current
        // time makes it due at once, and when it fires it starts restartPage in a new process.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
        System.exit(0);
    }

    public static void openFileWithProvider(Context context, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The authority must match one that a FileProvider declares in the manifest, and the file
        // must lie under a path that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".example_share_file_provider", file);
        // Grants the receiving app temporary read access to the content URI, since it cannot open
        // this app's files directly.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type);
        context.startActivity(intent);
    }

    public static void shareFileChooser(Context context, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".example_share_file_provider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type);
        // The chooser makes the system show an app picker on every call, even when a default
        // viewer exists; the wrapped intent uses ACTION_VIEW.
        context.startActivity(Intent.createChooser(intent, "选择打开文件的应用"));
    }

    @RequiresPermission(Manifest.permission.QUERY_ALL_PACKAGES)
    @SuppressLint("QueryPermissionsNeeded")
    public static boolean isPackageInstalled(Context context, String packageName) {
        // On Android 11 and later, the list holds only packages visible to this app, which is why
        // QUERY_ALL_PACKAGES is required; a package hidden by visibility rules reads as not
        // installed. The check is a linear scan, and TextUtils.equals tolerates a null
        // packageName.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
        if (installedPackages != null) {
            int count = installedPackages.size();
            for (int i = 0; i < count; i++) {
                PackageInfo packageInfo = installedPackages.get(i);
                if (TextUtils.equals(packageName, packageInfo.packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    @RequiresPermission(Manifest.permission.QUERY_ALL_PACKAGES)
    @SuppressLint("QueryPermissionsNeeded")
    public static List<String> getInstalledPackageNames(Context context, boolean isSystem) {
        // Subject to the same visibility limits as isPackageInstalled; the FLAG_SYSTEM test on
        // each applicationInfo splits system packages from user packages.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
        List<String> packageNames = new ArrayList<>();
        for (PackageInfo packageInfo : installedPackages) {
            // System packages (FLAG_SYSTEM set) go to the isSystem list, and the
            // rest go to the other list. Each call returns only one of the two groups.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (!isSystem) {
                    packageNames.add(packageInfo.packageName);
                }
            } else {
                if (isSystem) {
                    packageNames.add(packageInfo.packageName);
                }
            }
        }
        return packageNames;
    }

    public static String getMetaData(Context context, String metaKey) {
        // Starts as "" so that a failed package lookup returns an empty string; a key missing from
        // the meta-data bundle makes getString return null.
        String metaData = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    public static boolean isProcessInBackground(Context ctx, String processName) {
        // Defaults to true, so a process missing from the list counts as background. Only an exact
        // name match with IMPORTANCE_FOREGROUND flips it, so importance levels such as visible or
        // foreground service also count as background. The loop stops at the first matching name.
        boolean isInBackground = true;
        ActivityManager service = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = service.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
            if (runningProcess.processName.equals(processName)) {
                if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isInBackground = false;
                }
                break;
            }
        }
        return isInBackground;
    }

    /**
     * 判断进程是否正在运行。
     *
     * @param ctx         上下文对象。
     * @param processName 要判断的目标包名。
     * @return true: 正在运行； false: 没有运行。
     */
    public static boolean isProcessRunning(Context ctx, String processName) {
        ActivityManager service = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = service.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
            // Matches the process name, which equals the package name only for an app's default
            // process; a process named with a suffix does not match.
            if (runningProcess.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static void moveAppTasksToFront(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks returns only the tasks owned by the calling app.
        List<ActivityManager.AppTask> appTasks = manager.getAppTasks();
        for (ActivityManager.AppTask appTask : appTasks) {
            // Tasks with no base activity are skipped before getPackageName is called on it.
            if (appTask.getTaskInfo().baseActivity != null) {
                if (appTask.getTaskInfo().baseActivity.getPackageName().equals(packageName)) {
                    appTask.moveToFront();
                }
            }
        }
    }

    /**
     * Nonzero flags replace defaultLaunchFlags entirely rather than combining with them; with
     * flags 0, the shared default is used if it is set. The caller's simple class name travels
     * under "className", extras are copied by putMapExtras, and for-result starts use request code
     * 1, which the caller's onActivityResult must match.
     */
    public static void startActivityInternal(Activity activity, Class<?> clazz, HashMap<String, Object> extras, boolean forResult, int flags) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("className", activity.getClass().getSimpleName());
        if (flags != 0) {
            intent.setFlags(flags);
        } else {
            if (defaultLaunchFlags != 0) {
                intent.setFlags(defaultLaunchFlags);
            }
        }

        putMapExtras(intent, extras);
        if (forResult) {
            activity.startActivityForResult(intent, 1);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz) {
        startActivityInternal(activity, clazz, null, true, 0);
    }

    public static void startActivityForResultWithFlags(Activity activity, Class<?> clazz, int flags) {
        startActivityInternal(activity, clazz, null, true, flags);
    }

    public static void startActivityWithExtras(Activity activity, Class<?> clazz, HashMap<String, Object> extras) {
        // Starts for result with request code 1, like startActivityForResult, and also copies the
        // extras.
        startActivityInternal(activity, clazz, extras, true, 0);
    }

    public static void startActivityWithExtrasAndFlags(Activity activity, Class<?> clazz, HashMap<String, Object> extras, int flags) {
        // Starts for result with request code 1; nonzero flags override defaultLaunchFlags.
        startActivityInternal(activity, clazz, extras, true, flags);
    }

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Copies map entries into the intent according to each value's runtime type. The test order
     * matters: String is checked before Serializable and CharSequence so it is stored as a string
     * extra, and Parcelable before Serializable so a class implementing both is parceled. Null
     * values and values of any other type match no test and are dropped without error.
     */
    public static void putMapExtras(Intent intent, HashMap<String, Object> extras) {
        if (extras != null) {
            Set<Map.Entry<String, Object>> entries = extras.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                Object value = entry.getValue();

                if (value instanceof String) {
                    intent.putExtra(entry.getKey(), (String) value);
                    continue;
                }

                if (value instanceof Integer) {
                    intent.putExtra(entry.getKey(), (Integer) value);
                    continue;
                }

                if (value instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (Boolean) value);
                    continue;
                }

                if (value instanceof Float) {
                    intent.putExtra(entry.getKey(), (Float) value);
                    continue;
                }

                if (value instanceof Long) {
                    intent.putExtra(entry.getKey(), (Long) value);
                    continue;
                }

                if (value instanceof Byte) {
                    intent.putExtra(entry.getKey(), (Byte) value);
                    continue;
                }

                if (value instanceof Character) {
                    intent.putExtra(entry.getKey(), (Character) value);
                    continue;
                }

                if (value instanceof Short) {
                    intent.putExtra(entry.getKey(), (Short) value);
                    continue;
                }

                if (value instanceof Parcelable) {
                    intent.putExtra(entry.getKey(), (Parcelable) value);
                    continue;
                }

                if (value instanceof Serializable) {
                    intent.putExtra(entry.getKey(), (Serializable) value);
                    continue;
                }

                // Reached only by CharSequence values that are neither String, Parcelable nor
                // Serializable.
                if (value instanceof CharSequence) {
                    intent.putExtra(entry.getKey(), (CharSequence) value);
                }
            }
        }
    }

    /**
     * 通过 labelRes 得到应用名。
     *
     * @param context 上下文对象。
     * @return 应用名。
     */
    @Deprecated
    public static String getAppNameByLabelRes(Context context) throws PackageManager.NameNotFoundException {
        // Works only when the manifest label is a string resource; labelRes is 0 for a literal
        // label. getAppName covers both cases.
        int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
        return context.getResources().getString(labelRes);
    }

    /**
     * 得到应用名。
     *
     * @param context 上下文对象。
     * @return 应用名。
     */
    public static String getAppName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        // loadLabel resolves either a resource label or a literal one, and falls back to the
        // package name when no label is set.
        return applicationInfo.loadLabel(packageManager).toString();
    }

    /**
     * 得到应用的版本号。
     *
     * @param context 上下文对象。
     * @return 应用的版本号。
     */
    public static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            // versionCode is the legacy int code; the method returns 0 if the package lookup
            // fails.
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 得到应用的版本名。
     *
     * @param context 上下文对象。
     * @return 应用的版本名。
     */
    public static String getVersionName(Context context) {
        String verName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // versionName is null when the manifest sets none, so callers may get null as well as
            // the "" failure default.
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 得到指定应用的版本名。
     *
     * @param context     上下文对象。
     * @param packageName 包名。
     * @return 指定应用的版本名。
     */
    public static String getPackageVersionName(Context context, String packageName) {
        // Unlike getVersionName, this queries any package; a package that is not installed or not
        // visible gives "".
        String verName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 判断当前版本是否比较新。
     *
     * @param context    上下文对象。
     * @param newVersion 新版本号。
     * @return true: 是新版本； false: 不是新版本。
     */
    public static synchronized boolean isCurrentVersionNewer(Context context, String newVersion) {
        String targetVersion;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            targetVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup, like a null version on either side below, counts as "current is
            // newer".
            return true;
        }

        if (targetVersion == null || newVersion == null) {
            return true;
        }
        // Strips the dots and compares the results as integers. For example, "1.2.3" becomes 123
        // and "1.2.0" becomes 120, so 123 > 120 returns true, while equal versions return false.
        // Any other non-digit character makes parseInt throw NumberFormatException.
        int currentVer = Integer.parseInt(targetVersion.replace(".", ""));
        int newVer = Integer.parseInt(newVersion.replace(".", ""));
        if (currentVer > newVer) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 得到应用实例。
     *
     * @return 应用实例。
     */
    public static Application getApplicationInstance() {
        // Reaches the process's Application by reflection on the framework's ActivityThread, so no
        // Context argument is needed.
        Application app = null;
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Method method = atClass.getMethod("currentActivityThread");
            Object activityThreadInvoke = method.invoke(null);
            Method application = atClass.getMethod("getApplication");
            Object app_obj = application.invoke(activityThreadInvoke);
            if (app_obj == null) {
                // This throw is caught by the catch below and replaced by a new
                // NullPointerException with the same message, so callers see that exception for
                // both a null application and any reflection failure.
                throw new NullPointerException("u should init first");
            }
            app = (Application) app_obj;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("u should init first");
        }
        return app;
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The text also serves as the clip's label.
            ClipData clipData = ClipData.newPlainText(text, text);
            clipboard.setPrimaryClip(clipData);
        }
    }

    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null) {
                int itemCount = clip.getItemCount();
                if (itemCount > 0) {
                    // Only the first item is read; coerceToText also turns URI and intent items
                    // into text.
                    CharSequence charSequence = clip.getItemAt(0).coerceToText(context);
                    return charSequence.toString();
                }
            }
        }

        // "" covers three cases: no clipboard service, no clip, and a clip with no items.
        return "";
    }

    public static void clearClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null) {
                int itemCount = clip.getItemCount();
                // Writes only when something is on the clipboard, and replaces the clip with an
                // empty plain-text item rather than removing it.
                if (itemCount > 0) {
                    ClipData clipData = ClipData.newPlainText(null, "");
                    clipboard.setPrimaryClip(clipData);
                }
            }
        }
    }

    public static List<String> queryShareTargets(Context context, String type) {
        Intent intent = new Intent(type);
        intent.setDataAndType(Uri.parse("file://"), "*/*");
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<String> list = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            list.add(String.format("%s = %s", resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo));
        }
        return list;
    }

    /**
     * Reads ActivityThread's private mActivities map by reflection and returns the activity of the
     * first record, in the map's iteration order, whose paused field is false. Any reflection
     * failure, such as a missing field, is printed and returns null, as does finding no unpaused
     * record.
     */
    public static Activity getTopActivity() {
        try {
            @SuppressLint("PrivateApi") Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread");
            Object activityThread = method.invoke(null);

            Field field = activityThreadClass.getDeclaredField("mActivities");
            field.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) field.get(activityThread);
            for (Object obj : activities.values()) {
                Class<?> activityClientRecordClass = obj.getClass();
                Field pausedField = activityClientRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(obj)) {
                    Field activityField = activityClientRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setLocale(Context context, Locale newLocale) {
        // Updates the configuration of these Resources in place, so strings loaded from them
        // afterwards use newLocale.
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration newConfig = resources.getConfiguration();
        newConfig.setLocale(newLocale);
        context.createConfigurationContext(newConfig);
        resources.updateConfiguration(newConfig, dm);

        // For an Application context, only the resources are updated. For other contexts the
        // language and country are also saved, so getLocaleInfo can report them later.
        if (context instanceof Application) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(AppUtils.LANGUAGE_KEY, newLocale.getLanguage()).apply();
        edit.putString(AppUtils.COUNTRY_KEY, newLocale.getCountry()).apply();
        edit.apply();
    }

    /**
     * Prefers the saved language and country. When no language was saved, both values come from
     * Locale.getDefault(), so a saved country without a language is ignored.
     */
    public static HashMap<String, String> getLocaleInfo(Context context) {
        HashMap<String, String> localeInfo = new HashMap<>();
        String language = "";
        String country = "";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        language = preferences.getString(AppUtils.LANGUAGE_KEY, "");
        country = preferences.getString(AppUtils.COUNTRY_KEY, "");

        if (TextUtils.isEmpty(language)) {
            Locale locale = Locale.getDefault();
            language = locale.getLanguage();
            country = locale.getCountry();
        }
        localeInfo.put(AppUtils.LANGUAGE_KEY, language);
        localeInfo.put(AppUtils.COUNTRY_KEY, country);
        return localeInfo;
    }
}
