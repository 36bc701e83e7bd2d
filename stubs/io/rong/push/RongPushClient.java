// Stand-in for RongCloud push's RongPushClient (io.rong.push): push registration succeeds and does
// nothing else (a channel's new token is told to the event listener); no push ever arrives.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;
    private static PushEventListener pushEventListener;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    public static void setPushEventListener(PushEventListener listener) {
        pushEventListener = listener;
    }

    /** A push channel gave this device a token. */
    public static void onTokenReceived(PushType type, String token) {
        if (pushEventListener != null) {
            pushEventListener.onTokenReceived(type, token);
        }
    }
}
