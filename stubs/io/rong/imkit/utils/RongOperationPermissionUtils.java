// Stand-in for RongCloud IMKit's RongOperationPermissionUtils (io.rong.imkit.utils): whether a call
// holds the microphone and camera.
package io.rong.imkit.utils;

import io.rong.calllib.RongCallClient;

public class RongOperationPermissionUtils {

    public static boolean isOnRequestHardwareResource() {
        return RongCallClient.getInstance().getCallSession() != null;
    }
}
