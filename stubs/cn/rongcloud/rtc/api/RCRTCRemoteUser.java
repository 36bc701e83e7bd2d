// Stand-in for RongCloud RTCLib's RCRTCRemoteUser (cn.rongcloud.rtc.api): another user in an RTC
// room.
package cn.rongcloud.rtc.api;

public class RCRTCRemoteUser {
    private final String userId;

    public RCRTCRemoteUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
