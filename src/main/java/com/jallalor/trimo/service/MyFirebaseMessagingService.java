/*
 * Receives Firebase push events on top of the Rong push service and hands the push token to
 * Adjust. The token reaches Adjust two ways: onNewToken passes each refreshed token directly, and
 * onCreate asks Firebase for the current token, whose async result goes to onTokenTaskComplete.
 */
package com.jallalor.trimo.service;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.Util;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import io.rong.push.platform.google.RongFirebaseMessagingService;

public class MyFirebaseMessagingService extends RongFirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Runs the parent handling first, so Rong push still processes every incoming message.
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();

        // An empty data map skips the Adjust payload check.
        if (!data.isEmpty()) {
            Util.isAdjustUninstallDetectionPayload(data);
        }

        remoteMessage.getNotification();
    }

    @Override
    public void onNewToken(@NonNull String pushToken) {
        super.onNewToken(pushToken);
        Adjust.setPushToken(pushToken, getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenTaskComplete(task));
    }

    /**
     * Drops failed tasks and null tokens, so Adjust only ever gets a real token.
     */
    public final void onTokenTaskComplete(@NonNull Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }

        String pushToken = task.getResult();
        if (pushToken == null) {
            return;
        }

        Adjust.setPushToken(pushToken, getApplicationContext());
    }
}
