// Stand-in for RongCloud RTCLib's IRCRTCResultCallback (cn.rongcloud.rtc.api.callback): the outcome
// of a room or stream action that returns no data.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public interface IRCRTCResultCallback {
    void onSuccess();

    void onFailed(RTCErrorCode errorCode);
}
