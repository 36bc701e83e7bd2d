/*
 * Steers the user to system settings so the app can keep running in the background. The lowercased
 * manufacturer string picks both a guide text and a target settings screen. The guide dialog shows
 * that text, and its button goes through openSettingsFromGuide to openVendorSettings. When a
 * manufacturer screen cannot be started, the app's details screen is opened instead. A separate
 * pair of methods checks battery-optimization exemption and requests it only when the app is not
 * yet exempt. Every member is static and no state is kept between calls.
 */
package io.rong.callkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import io.rong.common.RLog;

/**
 * 后台保活辅助工具类
 * 提供厂商白名单跳转、电池优化白名单请求等功能
 */
public class KeepAliveHelper {
    
    /**
     * One tag for both RLog and android.util.Log, so each message shows up under the same name in
     * both logs.
     */
    private static final String TAG = "KeepAliveHelper";
    
    /**
     * 跳转到厂商后台管理页面
     * 支持：小米、华为、荣耀、OPPO、vivo、三星，其他厂商跳转到应用详情页
     */
    public static void openSettingsFromGuide(Activity activity) {
        // Public entry used by the guide dialog's button; all manufacturer matching and fallback
        // happens in openVendorSettings.
        openVendorSettings(activity);
    }
    
    /**
     * 返回指定厂商的后台运行设置路径说明
     * 未知厂商返回 null
     */
    private static String getVendorGuide(String manufacturer) {
        // Matches exact lowercase labels, so callers must lowercase the name first; a null
        // argument would throw in the switch. This set of names is wider than the cases in
        // openVendorSettings, so some devices get guide text whose button then lands on the app
        // details screen.
        switch (manufacturer) {
            case "xiaomi":
            case "redmi":
                return "Settings → Apps → Manage apps → [App Name] → Battery saver → No restrictions";
            case "huawei":
            case "honor":
                return "Settings → Apps → App launch → [App Name] → Manual management → Enable all";
            case "oppo":
            case "realme":
                return "Settings → Battery → App battery management → [App Name] → Allow background running";
            case "vivo":
                return "Settings → Battery → Background power consumption → [App Name] → Allow";
            case "samsung":
                return "Settings → Apps → [App Name] → Battery → Optimize battery usage → All apps → [App Name] → Don't optimize";
            case "meizu":
                return "Settings → Apps → [App Name] → Battery → Background freeze → Off";
            case "letv":
            case "leeco":
                return "Settings → Apps → [App Name] → Power saving → Off";
            case "oneplus":
                return "Settings → Battery → Battery optimization → [App Name] → Don't optimize";
            default:
                // A null result makes showVendorBackgroundSettingsGuide show no dialog at all.
                return null;
        }
    }
    
    /**
     * 检查是否已忽略电池优化（白名单）
     * 
     * @param context 上下文
     * @return true-已加入白名单或无需限制，false-可能被后台杀死
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // Asks the system whether this package is on the battery-optimization exemption list;
            // requestIgnoreBatteryOptimizations uses this answer to skip its request.
            return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        // 取不到 PowerManager 时保守处理，返回 true
        return true;
    }
    
    private static void openVendorSettings(Activity activity) {
        // Lowercasing lets the case labels match however the device capitalizes its reported
        // manufacturer.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        
        try {
            Intent intent = new Intent();
            
            // Each known manufacturer gets an explicit component in its own settings app; only the
            // default branch uses the standard app details action with a package URI.
            switch (manufacturer) {
                case "xiaomi":
                case "redmi":
                    // 小米 / MIUI
                    intent.setComponent(new ComponentName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"
                    ));
                    break;
                case "huawei":
                case "honor":
                    // 华为 / 荣耀
                    intent.setComponent(new ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                    ));
                    break;
                case "oppo":
                    // OPPO / ColorOS
                    intent.setComponent(new ComponentName(
                        "com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"
                    ));
                    break;
                case "vivo":
                    // vivo
                    intent.setComponent(new ComponentName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
                    ));
                    break;
                case "samsung":
                    // 三星
                    intent.setComponent(new ComponentName(
                        "com.samsung.android.lool",
                        "com.samsung.android.sm.ui.battery.BatteryActivity"
                    ));
                    break;
                default:
                    // 默认跳转到应用详情页
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    break;
            }
            
            // If the named component is absent or not exported, startActivity throws and control
            // moves to the catch, which retries with the app details screen.
            activity.startActivity(intent);
            RLog.d(TAG, "Opened vendor settings for: " + manufacturer);
            Log.d(TAG, "Opened vendor settings for: " + manufacturer);
        } catch (Exception e) {
            // 如果厂商特定页面打不开，跳转到应用详情页
            try {
                // Second attempt targets this package's standard details screen; if it fails too,
                // the error is only logged, so this method never throws to its caller.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (Exception ex) {
                RLog.e(TAG, "Failed to open settings: " + ex.getMessage());
                Log.e(TAG, "Failed to open settings: " + ex.getMessage());
            }
        }
    }
    
    /**
     * 请求加入电池优化白名单
     * 
     * @param activity Activity 用于启动 Intent
     */
    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        // The system request is launched only when the app is not yet exempt; because the check
        // answers true when PowerManager is missing, no request is made in that case.
        if (!isIgnoringBatteryOptimizations(activity)) {
            try {
                Intent intent = new Intent();
                // This action shows a system prompt to exempt exactly the package named in the
                // package: URI.
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                RLog.d(TAG, "Requested battery optimization exemption");
                Log.d(TAG, "Requested battery optimization exemption");
            } catch (Exception e) {
                RLog.e(TAG, "Failed to request battery optimization: " + e.getMessage());
                Log.e(TAG, "Failed to request battery optimization: " + e.getMessage());
            }
        }
    }
    
    /**
     * 检查是否需要显示后台保活提示
     * 
     * @return true - 需要显示提示
     */
    public static boolean shouldShowBackgroundGuide() {
        // Exact match against a fixed list; any other manufacturer returns false. The list differs
        // from getVendorGuide's, so a device can have guide text while this returns false.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        // 小米、华为、OPPO、vivo 等厂商需要显示保活提示
        return manufacturer.equals("xiaomi") 
            || manufacturer.equals("redmi")
            || manufacturer.equals("huawei")
            || manufacturer.equals("honor")
            || manufacturer.equals("oppo")
            || manufacturer.equals("realme")
            || manufacturer.equals("vivo")
            || manufacturer.equals("meizu")
            || manufacturer.equals("letv")
            || manufacturer.equals("leeco");
    }
    
    /**
     * 显示厂商后台设置操作指引弹窗
     * 弹窗中提供跳转设置的按钮，点击后直接跳转到对应的厂商设置页面
     * 只显示当前设备的厂商提示
     */
    public static void showVendorBackgroundSettingsGuide(Activity activity) {
        // Nothing is shown when getVendorGuide has no text for this manufacturer.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String guide = getVendorGuide(manufacturer);
        
        if (guide != null) {
            // The builder needs a live Activity; the listener captures that activity so the button
            // can open settings after the dialog is shown.
            new AlertDialog.Builder(activity)
                .setTitle("Background Running Permission")
                .setMessage("To ensure video calls are not interrupted, please allow this app to run in the background:\n\n" + guide)
                .setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reuses the same routing as a direct call, including the fallback to the
                        // app details screen.
                        openSettingsFromGuide(activity);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
        }
    }
}
