// Stand-in for RongCloud push's RongFirebaseMessagingService (io.rong.push.platform.google): the FCM
// service of RongCloud push. A new FCM token is reported to the push event listener; FCM messages
// carry no RongCloud push here, so a received one is left to Firebase.
package io.rong.push.platform.google;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;

public class RongFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        RongPushClient.onTokenReceived(PushType.GOOGLE_FCM, token);
    }
}
