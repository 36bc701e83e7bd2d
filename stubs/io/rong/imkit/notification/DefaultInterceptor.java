// Stand-in for RongCloud IMKit's DefaultInterceptor (io.rong.imkit.notification): decides about the
// kit's notification of a received message: whether it is shown at all, how urgent it is, its
// channel and what tapping it opens. By default every message is shown, none is urgent, and the
// channel and tap intent stay as the kit made them.
package io.rong.imkit.notification;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;

import io.rong.imlib.model.Message;

public class DefaultInterceptor {

    public boolean isNotificationIntercepted(Message message) {
        return false;
    }

    public boolean isHighPriorityMessage(Message message) {
        return false;
    }

    public PendingIntent onPendingIntent(PendingIntent pendingIntent, Intent intent) {
        return pendingIntent;
    }

    public NotificationChannel onRegisterChannel(NotificationChannel channel) {
        return channel;
    }
}
