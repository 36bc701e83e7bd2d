// Stand-in for RongCloud RTCLib's microphone stream (cn.rongcloud.rtc.api.stream): the engine's
// default audio stream, which can be muted.
package cn.rongcloud.rtc.api.stream;

public class RCRTCMicOutputStream {
    private boolean microphoneDisabled;

    public void setMicrophoneDisable(boolean disable) {
        this.microphoneDisabled = disable;
    }
}
