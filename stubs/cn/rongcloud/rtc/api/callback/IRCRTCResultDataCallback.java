// Stand-in for RongCloud RTCLib's result callback (cn.rongcloud.rtc.api.callback): the outcome of
// a camera action.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public interface IRCRTCResultDataCallback<T> {
    void onSuccess(T data);

    void onFailed(RTCErrorCode errorCode);
}
