// Stand-in for RongCloud RTCLib's RCAudioRouteType (cn.rongcloud.rtc.audioroute): where call audio
// plays.
package cn.rongcloud.rtc.audioroute;

public enum RCAudioRouteType {
    SPEAKER_PHONE, EARPIECE, HEADSET, HEADSET_BLUETOOTH, HEADSET_BLUETOOTH_SCO
}
