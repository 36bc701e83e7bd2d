package com.jallalor.trimo.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.rong.push.PushEventListener;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;

/**
 * The app's push service: the manifest routes Firebase messages to it, and a new FCM token
 * reaches RongCloud push (and Adjust's uninstall tracking).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void newTokenReachesThePushClient() {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), handlers.get(0).serviceInfo.name);

        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("AIzaStandIn0000000000000000000000000000").setProjectId("trimo").build());
        List<String> tokens = new ArrayList<>();
        RongPushClient.setPushEventListener(new PushEventListener() {
            @Override
            public void onTokenReceived(PushType pushType, String token) {
                tokens.add(pushType + " " + token);
            }
        });
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-token");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GOOGLE_FCM fcm-token", tokens.get(0));
    }
}
