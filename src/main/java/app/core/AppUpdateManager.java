/*
 * Decides whether the server reports a newer app version, shows an update prompt, and starts the
 * APK download through either UpdateUtil or UpdateService. checkUpdate parses the server JSON with
 * parseUpdateModel and stores the force-update level in the shared static forceUpdate. It then
 * compares versions with isNewerVersion and calls showUpdatePopup, whose confirm button hands the
 * download URL to the caller's UpdateListener. The prompt, both download paths and the cancel
 * handler all read forceUpdate, so checkUpdate must run first for the level to match the latest
 * server reply. Both download paths check the AppUtil.isDownLoadApp flag and refuse a second
 * download while it is set.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.jsonencode.JsonFormat;
import com.jallalor.yyhj_lib.model.UpdateModel;
import com.jallalor.yyhj_lib.popup.PopupNew;
import com.jallalor.yyhj_lib.service.UpdateService;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UpdateUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class AppUpdateManager {
    /**
     * Records the isCheckOnStart argument of the latest checkUpdate call; no other code in this
     * class reads it.
     */
    public static boolean checkOnStart = false;

    /**
     * Force-update level from the last parsed server reply. At 0, startUpdateService shows the
     * down_toast hint and cancelling the prompt only closes it. Above 0, cancelling the prompt
     * ends the app. It stays 0 until checkUpdate parses a reply whose status is 1.
     */
    public static int forceUpdate = 0;
    public static int getForceUpdate(){
        return forceUpdate;
    }
    // 将下载的步骤封装成方法
    public static void startDownload(Activity con, String urlDown) {
        // The flag is shared with startUpdateService, so while either path has it set, a further
        // request only shows a toast.
        if (AppUtil.isDownLoadApp) {
            WKToast.show(con, con.getString(R.string.the_app_is_being_downloaded));
        } else {
            AppUtil.isDownLoadApp = true;
            // The flag is set before the download starts, so a repeated call sees it. Both
            // callbacks clear it, so a later attempt, including a retry after a failure, is
            // accepted.
            new UpdateUtil().update(con, urlDown, "trimo_apk.apk", forceUpdate,
                    com.hzn.lib.R.string.app_name, R.mipmap.logo, 11212, false, new UpdateUtil.DownAppCallback() {
                        @Override
                        public void onSuccess() {
                            AppUtil.isDownLoadApp = false;
                        }

                        @Override
                        public void onFail() {
                            AppUtil.isDownLoadApp = false;
                        }
                    });
        }

    }

    /**
     * 判断版本更新：服务器版本比当前版本新时弹出更新提示
     *
     * @param con            当前Activity
     * @param status         服务器返回的json
     * @param isCheckOnStart 是否为启动时检查
     * @param updateListener 更新弹窗回调
     */
    public static void checkUpdate(Activity con, String status, boolean isCheckOnStart, UpdateListener updateListener) {
        checkOnStart = isCheckOnStart;

        SharedManager mSharePreference = SharedManager.getInstance(con);
        try {
            JSONObject pushOne = new JSONObject(status);
            int statu = pushOne.getInt("status");
            // Only a reply whose status is 1 is acted on; any other status leaves forceUpdate and
            // the stored Is_Update flag unchanged.
            if (statu == 1) {
                //得到服务器数据
                JSONObject data = pushOne.getJSONObject("data");
                // 获取更新model
                UpdateModel updateBean = parseUpdateModel(data);
                // 得到强制更新的枚举值
                forceUpdate = updateBean.getForce_update();
                // 判断当前版本与服务器版本的大小,小于才更新
                if (isNewerVersion(updateBean.getVersion_new(), AppUtil.getVersionName(con))) {  // 小于才更新
                    // version_new is compared with the installed version name. For example, server
                    // "1.4.0" against installed "1.3.9" shows the prompt, while an equal version
                    // or one with a different number of parts does not.
                    showUpdatePopup(con, updateBean.getUrl(), con.getString(R.string.about_update), updateBean.getUpdate_content(), updateListener);
                    // The persisted Is_Update flag becomes true only after a check finds a newer
                    // version, and is reset to false when the server version is not newer.
                    mSharePreference.setIs_Update(true);
                } else {
                    mSharePreference.setIs_Update(false);
                }
            }
        } catch (Exception e) {
            // Malformed JSON, or a missing status or data key, ends up here and is only printed,
            // so no prompt appears and nothing is persisted.
            e.printStackTrace();
        }
    }

    /**
     * 比较两个版本号的大小,前者小于或等于后者时返回true,否则返回false
     *
     * @param version_old 第一个版本号
     * @param version_new 第二个版本号
     * @return
     */
    public static boolean isOlderVersion(@NonNull String version_old, @NonNull String version_new) {
        // Returns true when the first version is older than or equal to the second, comparing
        // major, minor and patch as integers; an empty argument gives false.
        if (TextUtils.isEmpty(version_old) || TextUtils.isEmpty(version_new)) {
            return false;
        }
        try {
            String[] version1Array = version_old.split("\\.");
            String[] version2Array = version_new.split("\\.");
            // Both strings must split into the same number of dot-separated parts, otherwise the
            // result is false; only the first three parts are compared. Example: "2.0.5" against
            // "2.0.5" gives true through the final <=, while "2.1.0" against "2.0.5" gives false
            // because 1 > 0 at the minor part.
            return (version1Array.length == version2Array.length
                    && (TypeConversionUtil.stringToInteger(version1Array[0]) < TypeConversionUtil.stringToInteger(version2Array[0]) ||
                    (TypeConversionUtil.stringToInteger(version1Array[0]) == TypeConversionUtil.stringToInteger(version2Array[0]) &&
                            (TypeConversionUtil.stringToInteger(version1Array[1]) < TypeConversionUtil.stringToInteger(version2Array[1]) ||
                                    (TypeConversionUtil.stringToInteger(version1Array[1]) == TypeConversionUtil.stringToInteger(version2Array[1]) &&
                                            TypeConversionUtil.stringToInteger(version1Array[2]) <= TypeConversionUtil.stringToInteger(version2Array[2])))
                    )));
        } catch (Exception e) {
            // A parse or indexing failure inside the comparison is treated as not older.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 比较两个版本号,相等时返回true,否则返回false
     *
     * @param version_old 第一个版本号
     * @param version_new 第二个版本号
     * @return
     */
    public static boolean isSameVersion(@NonNull String version_old, @NonNull String version_new) {
        /*
         * 版本号比较
         */
        if (TextUtils.isEmpty(version_old) || TextUtils.isEmpty(version_new)) {
            return false;
        }
        // Plain string equality, so "1.0" and "1.0.0" count as different versions.
        return version_old.equals(version_new);
    }

    /**
     * 比较两个版本号的大小,前者比后者大时返回true，否则返回false
     *
     * @param version_new 最新版本号
     * @param version_old 当前版本号
     * @return
     */
    public static boolean isNewerVersion(@NonNull String version_new, @NonNull String version_old) {
        // Mirror of isOlderVersion with a strict greater-than at every part, so equal versions
        // give false.
        if (TextUtils.isEmpty(version_new) || TextUtils.isEmpty(version_old)) {
            return false;
        }
        try {
            String[] version1Array = version_new.split("\\.");
            String[] version2Array = version_old.split("\\.");
            // Example: "1.2.10" against "1.2.9" compares 10 > 9 as integers and returns true,
            // which a plain string comparison would not. "1.3" against "1.2.9" returns false
            // because the part counts differ.
            return (version1Array.length == version2Array.length
                    && (TypeConversionUtil.stringToInteger(version1Array[0]) > TypeConversionUtil.stringToInteger(version2Array[0]) ||
                    (TypeConversionUtil.stringToInteger(version1Array[0]) == TypeConversionUtil.stringToInteger(version2Array[0]) &&
                            (TypeConversionUtil.stringToInteger(version1Array[1]) > TypeConversionUtil.stringToInteger(version2Array[1]) ||
                                    (TypeConversionUtil.stringToInteger(version1Array[1]) == TypeConversionUtil.stringToInteger(version2Array[1]) &&
                                            TypeConversionUtil.stringToInteger(version1Array[2]) > TypeConversionUtil.stringToInteger(version2Array[2])))
                    )));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 使用服务下载
     */
    public static void startUpdateService(Activity con, String downloadUrl, UpdateUtil.DownAppCallback callback) {
        // The non-forced hint is shown before the in-progress check, so it still appears when the
        // request is then refused as a duplicate.
        if (forceUpdate == 0) {
            WKToast.show(con, con.getString(R.string.down_toast));
        }
        if (AppUtil.isDownLoadApp) {
            WKToast.show(con, con.getString(R.string.the_app_is_being_downloaded));
        } else {
            AppUtil.isDownLoadApp = true;
            // UpdateService receives the same APK file name as startDownload and the current
            // forceUpdate level.
            UpdateService.newInstanceService(
                    con, con.getString(com.hzn.lib.R.string.app_name), downloadUrl, "trimo_apk.apk", R.mipmap.logo, forceUpdate);
        }
    }

    /**
     * 封装更新对象
     */
    public static UpdateModel parseUpdateModel(JSONObject data) {
        UpdateModel updateBean = new UpdateModel();
        updateBean.setForce_update(JsonFormat.getJSONInt(data, "force_update"));
        updateBean.setUrl(JsonFormat.getJSONString(data, "url"));
        updateBean.setUpdate_content(JsonFormat.getJSONString(data, "update_content"));
        // version is stored as a float while version_new stays a string; checkUpdate compares only
        // version_new.
        updateBean.setVersion(TypeConversionUtil.stringToFloat(JsonFormat.getJSONString(data, "version")));
        updateBean.setVersion_new(JsonFormat.getJSONString(data, "version_new"));
        return updateBean;
    }

    /**
     * 更新提示框
     */
    public static void showUpdatePopup(Activity con, String urlDown, String title, String updateContent, UpdateListener updateListener) {
        // The popup takes the current forceUpdate level, so checkUpdate must have set it before
        // this call.
        new PopupNew(con, forceUpdate, title, updateContent, "update", new PopupNew.PopupOnclickListener() {
            @Override
            public void cancelClick() {
                // With a forced update, dismissing the prompt closes the Activities tracked by
                // ActivityManager and then ends the process with System.exit. A non-forced cancel
                // does nothing else.
                if (getForceUpdate() > 0) {
                    /**关闭所有Activity*/
                    ActivityManager.getInstance().KillApp();
                    System.exit(0);
                }

            }

            @Override
            public void confirmClick() {
                // Confirm does not download anything by itself; the listener receives the URL and
                // decides, for example by calling startDownload or startUpdateService.
                if (updateListener != null) {
                    updateListener.onConfirm(con, urlDown);
                }
            }
        }).show();
    }

    // 更新弹窗的回调
    public interface UpdateListener {
        /**
         * Receives the Activity and download URL from the confirm button of showUpdatePopup.
         */
        void onConfirm(Activity con, String urlDown);

        void onCancel(Activity con, String urlDown);
    }
}
