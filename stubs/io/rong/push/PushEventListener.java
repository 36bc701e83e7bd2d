// Stand-in for RongCloud push's PushEventListener (io.rong.push): push events the app may handle;
// every event has a do-nothing default. The stand-in push never raises any.
package io.rong.push;

import android.content.Context;

import io.rong.push.notification.PushNotificationMessage;

public interface PushEventListener {

    default boolean preNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage notificationMessage) {
        return false;
    }

    default void afterNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage notificationMessage) {
    }

    default boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage notificationMessage) {
        return false;
    }

    default void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }

    default void onTokenReceived(PushType pushType, String token) {
    }

    default void onTokenReportResult(PushType reportType, int code, PushType finalType, String finalToken) {
    }

    default void onGetTokenError(PushType pushType, long code, String message) {
    }
}
