// Stand-in for RongCloud IMKit's NotificationUtil (io.rong.imkit.notification): posts the kit's
// message notifications on its channel (registered through the notification interceptor).
package io.rong.imkit.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import io.rong.imkit.config.RongConfigCenter;

/**
 * Posts a message notification on channel rc_notification_id, first creating that channel (Android
 * O and up) as the configured interceptor returns it; the notification cancels itself when tapped.
 */
public class NotificationUtil {
    static final String CHANNEL_ID = "rc_notification_id";
    private static final NotificationUtil INSTANCE = new NotificationUtil();

    public static NotificationUtil getInstance() {
        return INSTANCE;
    }

    public void showNotification(Context context, String title, String content, PendingIntent intent, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT);
            channel = RongConfigCenter.notificationConfig().getInterceptor().onRegisterChannel(channel);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_action_chat);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(intent);
        builder.setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }
}
