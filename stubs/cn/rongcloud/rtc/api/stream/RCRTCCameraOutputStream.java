// Stand-in for RongCloud RTCLib's camera stream (cn.rongcloud.rtc.api.stream): the engine's default
// video stream. There is no camera here: starting or switching it fails with
// RongRTCCodeCameraNotAvailable; the frame listener is kept.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCVideoOutputFrameListener;
import cn.rongcloud.rtc.base.RTCErrorCode;

public class RCRTCCameraOutputStream extends RCRTCVideoOutputStream {
    private IRCRTCVideoOutputFrameListener frameListener;

    public void setVideoFrameListener(IRCRTCVideoOutputFrameListener listener) {
        this.frameListener = listener;
    }

    public void startCamera(IRCRTCResultDataCallback<Boolean> callback) {
        if (callback != null) {
            callback.onFailed(RTCErrorCode.RongRTCCodeCameraNotAvailable);
        }
    }

    public void stopCamera() {
    }

    public void switchCamera(IRCRTCResultDataCallback<Boolean> callback) {
        if (callback != null) {
            callback.onFailed(RTCErrorCode.RongRTCCodeCameraNotAvailable);
        }
    }
}
