package com.jallalor.yyhj_lib.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new app version with a progress notification and hands it to the installer.
 */
public class UpdateUtil {

    public interface DownAppCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Downloads url to fileName in the app's download folder on a worker thread. The notification
     * (notifyId, titled appNameRes, icon iconRes) shows the progress; on success the installer
     * opens. forceUpdate above 0 keeps the notification from being cancelled; silent downloads
     * show no notification. The callback runs on the main thread.
     */
    public void update(final Activity activity, final String url, final String fileName, final int forceUpdate,
                       final int appNameRes, final int iconRes, final int notifyId, final boolean silent,
                       final DownAppCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String appName = activity.getString(appNameRes);
        final DownloadNotificationUtil notification = silent ? null : new DownloadNotificationUtil(activity, iconRes);
        if (notification != null) notification.buildNotification(appName, notifyId, forceUpdate == 0);
        new Thread(() -> {
            File dir = activity.getExternalFilesDir(null);
            if (dir == null) dir = activity.getFilesDir();
            File file = new File(dir, fileName);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (notification != null && percent != lastPercent) {
                            lastPercent = percent;
                            notification.setProgress(percent, appName, notifyId);
                        }
                    }
                }
                main.post(() -> {
                    if (notification != null) notification.setStateSuccess(file, appName, notifyId);
                    if (callback != null) callback.onSuccess();
                    AppUtil.installApk(activity, file);
                });
            } catch (Exception e) {
                L.e("UpdateUtil", "download failed: " + e.getMessage());
                main.post(() -> {
                    if (notification != null) notification.setStateFailure(appName, notifyId);
                    if (callback != null) callback.onFail();
                });
            } finally {
                if (connection != null) connection.disconnect();
            }
        }).start();
    }
}
