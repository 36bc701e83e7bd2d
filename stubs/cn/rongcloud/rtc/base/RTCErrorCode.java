// Stand-in for RongCloud RTCLib's RTCErrorCode (cn.rongcloud.rtc.base): why an RTC call failed.
package cn.rongcloud.rtc.base;

public enum RTCErrorCode {
    /** the action needs a camera, which this stand-in has not */
    RongRTCCodeCameraNotAvailable,
    /** a room id or stream list was missing or empty */
    RongRTCCodeParameterError
}
