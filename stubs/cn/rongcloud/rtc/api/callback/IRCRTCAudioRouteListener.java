// Stand-in for RongCloud RTCLib's IRCRTCAudioRouteListener (cn.rongcloud.rtc.api.callback): told
// when call audio moves to another output.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.audioroute.RCAudioRouteType;

public interface IRCRTCAudioRouteListener {
    void onRouteChanged(RCAudioRouteType type);

    void onRouteSwitchFailed(RCAudioRouteType fromType, RCAudioRouteType toType);
}
