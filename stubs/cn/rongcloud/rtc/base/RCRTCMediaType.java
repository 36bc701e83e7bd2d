// Stand-in for RongCloud RTCLib's RCRTCMediaType (cn.rongcloud.rtc.base): what a stream carries.
package cn.rongcloud.rtc.base;

public enum RCRTCMediaType {
    AUDIO, VIDEO
}
