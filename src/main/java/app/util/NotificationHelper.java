/*
 * Builds and posts notifications in two ways. The static showWithOptions posts a one-shot
 * notification whose tap sends a broadcast carrying an optional data Uri. An instance keeps one
 * builder and manager. configure or configureWithIntent sets the tap intent, the small icon, the
 * defaults and the channel, and createRemoteViews can attach a custom expanded layout.
 * showNotification then posts or refreshes the notification under an id the caller chooses. Both
 * paths derive the channel id from the package name and the Context's class name, so each Context
 * class gets its own channel.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import androidx.core.app.NotificationManagerCompat;

public class NotificationHelper {
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    public Context context;
    public RemoteViews remoteViews;
    public int layoutId;
    /**
     * Static, so every instance shares it; cancelAll cancels each listed id and then empties the
     * list.
     */
    public static ArrayList<Integer> notificationIds = new ArrayList<>();
    /**
     * Package name, a dot, then the Context class's full name, so package p with class
     * p.MainActivity gives "p.p.MainActivity".
     */
    public final String channelId;

    public NotificationHelper(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.channelId = context.getPackageName()+"."+context.getClass().getName();
        this.builder = new NotificationCompat.Builder(context,channelId);
    }

    public static void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : notificationIds) {
            notificationManager.cancel(id);
        }
        notificationIds.clear();
    }

    /**
     * On Android 8.0 and later opens the app's details settings screen; earlier versions try the
     * app-notification settings action with package and uid extras. If starting fails, it falls
     * back to the details screen, started only when some activity resolves it.
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity Context.
     */
    @SuppressLint("QueryPermissionsNeeded")
    public static void openAppSettings(Context activity) {
        Intent intent = new Intent();
        final String packageName = activity.getPackageName();
        final int uid = activity.getApplicationInfo().uid;
        PackageManager packageManager = activity.getPackageManager();
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", packageName, null));
            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", packageName);
                intent.putExtra("app_uid", uid);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
            if (intent.resolveActivity(packageManager) != null) {
                activity.startActivity(intent);
            }
        }
    }

    public static boolean areNotificationsEnabled(Context context){
        NotificationManagerCompat compat = NotificationManagerCompat.from(context);
        return compat.areNotificationsEnabled();
    }

    /**
     * Posts without folding the Uri into the action, so the intent carries the Uri only as data.
     */
    public static void show(Context context, String title, String message, Uri dataUri){
        showWithOptions(context,title,message,dataUri,false);
    }

    public static void showWithOptions(Context context, String title, String message, Uri dataUri, boolean includeUri) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getPackageName() + "." + context.getClass().getName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        Intent intent = new Intent();
        if (dataUri != null) {
            intent.setData(dataUri);
            if (includeUri) {
                // Add data to be accessed through the action, this will make the intent unique
                // Construct the action string to include the URI
                String actionString = String.format("%s://%s/%s", dataUri.getScheme(),
                        dataUri.getHost(), dataUri.getPath());
                intent.setAction(actionString);

                // Add all query parameters from the URI to the intent
                for (String query : dataUri.getQueryParameterNames()) {
                    // Each query parameter becomes a string extra; a repeated name keeps only its
                    // first value.
                    intent.putExtra(query, dataUri.getQueryParameter(query));
                }
            }
        }

        // open in a new task, reusing the activity if it is already on top
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Broadcast PendingIntent with request code 0; FLAG_UPDATE_CURRENT makes a matching
            // existing PendingIntent take this intent's extras.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        }

        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setPriority(2);
        builder.setDefaults(-1);
        builder.setOnlyAlertOnce(true);

        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setTicker(title);
        builder.setContentInfo(message);

        builder.setSmallIcon(context.getApplicationInfo().icon);
        // Vibration pattern: no delay, 1 s on, 1 s off, 1 s on.
        builder.setVibrate(new long[]{0, 1000, 1000, 1000});

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.enableVibration(true);
                // Channel creation errors are ignored, so the notification is still posted.
                notificationManager.createNotificationChannel(channel);
            }catch (Exception ignored){

            }
        }

        builder.setWhen(System.currentTimeMillis());
        // The id comes from this new Intent's hashCode and is not added to notificationIds, so
        // cancelAll does not reach these notifications.
        notificationManager.notify(intent.hashCode(), builder.build());
    }


    /**
     * Same as configureWithIntent with an empty Intent.
     */
    public NotificationHelper configure(boolean vibrate, boolean alert, CharSequence title) {
        Intent intent = new Intent();
        configureWithIntent(vibrate, alert, title, intent);
        return this;
    }

    public NotificationHelper configureWithIntent(
            boolean vibrate, boolean alert, CharSequence title, Intent intent) {
        // Notification defaults: vibration, or sound and lights when alerting
        int defaults = 0;
        if (vibrate) {
            defaults = NotificationCompat.DEFAULT_VIBRATE;
        }
        // alert replaces the vibrate default rather than adding to it: with both true, the
        // defaults are sound and lights only, though the explicit pattern below still applies when
        // permitted.
        if (alert) {
            defaults = NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS;
        }

        // Reuse the activity if it is already on top
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pendingIntent);
        // Ongoing keeps the user from swiping it away.
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setPriority(0);
        if (alert || vibrate) {
            builder.setDefaults(defaults);
            builder.setOnlyAlertOnce(true);
        }

        builder.setSmallIcon(context.getApplicationInfo().icon);
        // The explicit pattern is set only when PermissionUtils reports the VIBRATE permission.
        if (vibrate && PermissionUtils.hasPermissions(context, Manifest.permission.VIBRATE)) {
            builder.setVibrate(new long[]{0, 1000, 1000, 1000});
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is registered on every configure call, with high importance and the
            // title as its name.
            NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        return this;
    }

    public RemoteViews createRemoteViews() {
        // Each call makes a fresh RemoteViews from layoutId, so views set on an earlier one are
        // not carried over.
        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        if (builder != null) {
            builder.setCustomBigContentView(remoteViews);
        }
        return this.remoteViews;
    }

    @SuppressLint("RestrictedApi")
    public long getTimestamp() {
        return builder.getWhenIfShowing();
    }

    public void showNotification(int id) {
        // Stamps the current time on each post; posting an id that is already showing updates that
        // notification in place.
        builder.setWhen(System.currentTimeMillis());
        this.notificationManager.notify(id, builder.build());
    }

    public void cancelNotification(int id) {
        notificationManager.cancel(id);
    }
}
