/*
 * Rounds a raw device angle to quarter turns, and combines it with the camera mounting angle to
 * give the orientation of a preview frame.
 */
package com.veltatix.nveffectkit.utils;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 方向计算
 */
public class Utils {

    /**
     * 设备方向(0-359 或 ORIENTATION_UNKNOWN)取整到 0/90/180/270, 未知时为 0
     */
    public static int calcDeviceOrientation(Context context, int deviceOrientation) {
        if (deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return 0;
        }
        // Adds 45, then drops to a multiple of 90: 44 gives 0, 45 gives 90, and 350 gives 360,
        // which % 360 turns into 0.
        return ((deviceOrientation + 45) / 90 * 90) % 360;
    }

    /**
     * 预览帧的物理方向: 相机安装角度与设备方向合成. 前置(镜像)相机的画面与设备同向旋转, 后置反向.
     */
    public static int calcPreviewBufferPhysicalOrientation(Context context, int cameraOrientation, int deviceOrientation, boolean isMirror) {
        int device = calcDeviceOrientation(context, deviceOrientation);
        if (isMirror) {
            return (cameraOrientation + device) % 360;
        }
        // Adding 360 keeps the value non-negative before the %. Example: camera 90 with device 180
        // gives 270, while a mirrored camera gives (90+180)%360 = 270 as well.
        return (cameraOrientation - device + 360) % 360;
    }
}
