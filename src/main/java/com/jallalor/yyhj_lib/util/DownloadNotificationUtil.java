/*
 * Posts and updates one update-download notification per id on a low-importance channel, which the
 * constructor registers on Android 8 and later. buildNotification creates the shared builder with
 * an ongoing bar at 0%. setProgress reuses that builder, creating it first if needed, so only the
 * title, text and bar change. setStateSuccess and setStateFailure post a fresh auto-cancelling
 * notification under the same id, which replaces the progress one, and setStateCancel removes it.
 * Callers must pass the same id throughout, since it is both the notification id and the
 * PendingIntent request code.
 */
package com.jallalor.yyhj_lib.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.broadcastreceiver.ToCancelDownloadReceiver;

import java.io.File;

/**
 * The status-bar notification of an app update download: progress, then done (tap to install),
 * failed or cancelled.
 */
public class DownloadNotificationUtil {

    private static final String CHANNEL_ID = "app_update";

    private final Context context;
    private final int smallIcon;
    private final NotificationManager manager;
    /**
     * Null until buildNotification or the first setProgress; one builder is kept for the object,
     * not one per id.
     */
    private NotificationCompat.Builder builder;

    public DownloadNotificationUtil(Context context, int smallIcon) {
        this.context = context;
        this.smallIcon = smallIcon;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** Shows the download at 0%; cancelable adds the tap that stops it. */
    public void buildNotification(String appName, int id, boolean cancelable) {
        // setOnlyAlertOnce stops the repeated notify calls from setProgress from alerting again,
        // and setOngoing keeps the user from swiping the notification away mid-download.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(appName)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, 0, false);
        if (cancelable) {
            // setPackage makes the broadcast explicit to this app. The id as request code gives
            // each download its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes an existing
            // one with that id.
            Intent cancel = new Intent(ToCancelDownloadReceiver.ACTION_TO_CANCEL_DOWNLOAD).setPackage(context.getPackageName());
            builder.setContentIntent(PendingIntent.getBroadcast(context, id, cancel, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(id, builder.build());
    }

    public void setProgress(int percent, String appName, int id) {
        // Without an earlier buildNotification, the notification is built here as cancelable.
        if (builder == null) buildNotification(appName, id, true);
        // For example, percent 42 shows "42%" and fills the bar to 42 of 100.
        builder.setContentTitle(appName).setContentText(percent + "%").setProgress(100, percent, false);
        manager.notify(id, builder.build());
    }

    /** Download done: tapping the notification installs the file. */
    public void setStateSuccess(File file, String appName, int id) {
        // getUriForFile throws IllegalArgumentException if the file is outside the paths this
        // authority's FileProvider declares.
        Uri uri = FileProvider.getUriForFile(context, AppUtil.getAppAuthority(context), file);
        // The read grant lets the installer open the content URI. NEW_TASK is needed because the
        // activity is started from a notification, not from an activity.
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The finished builder has no progress and is not ongoing, so it can be swiped away and
        // disappears on tap.
        manager.notify(id, finished(appName, "100%")
                .setContentIntent(PendingIntent.getActivity(context, id, install, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }

    public void setStateFailure(String appName, int id) {
        manager.notify(id, finished(appName, context.getString(R.string.download_failed)).build());
    }

    /**
     * A caller with no id yet passes null, and then nothing is cancelled.
     */
    public void setStateCancel(Integer id) {
        if (id != null) {
            manager.cancel(id);
        }
    }

    private NotificationCompat.Builder finished(String appName, String text) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(appName)
                .setContentText(text)
                .setAutoCancel(true);
    }
}
