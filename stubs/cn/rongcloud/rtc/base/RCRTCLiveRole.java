// Stand-in for RongCloud RTCLib's RCRTCLiveRole (cn.rongcloud.rtc.base): a live room's host or
// audience role, passed around as its int type.
package cn.rongcloud.rtc.base;

public enum RCRTCLiveRole {
    BROADCASTER(1), AUDIENCE(2);

    private final int type;

    RCRTCLiveRole(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
