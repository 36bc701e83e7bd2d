// Stand-in for RongCloud RTCLib's RCRTCEngine (cn.rongcloud.rtc.api): the RTC engine without media:
// its default camera and microphone streams and the speaker switch.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;

public class RCRTCEngine {
    private static final RCRTCEngine INSTANCE = new RCRTCEngine();
    private final RCRTCCameraOutputStream videoStream = new RCRTCCameraOutputStream();
    private final RCRTCMicOutputStream audioStream = new RCRTCMicOutputStream();
    private boolean speakerOn;

    public static RCRTCEngine getInstance() {
        return INSTANCE;
    }

    public RCRTCCameraOutputStream getDefaultVideoStream() {
        return videoStream;
    }

    public RCRTCMicOutputStream getDefaultAudioStream() {
        return audioStream;
    }

    public void enableSpeaker(boolean enable) {
        speakerOn = enable;
    }

    public void setDefaultAudioRouteToSpeakerphone(boolean speaker) {
        speakerOn = speaker;
    }
}
