// Stand-in for RongCloud RTCLib's RCRTCRoom (cn.rongcloud.rtc.api): a joined RTC room.
package cn.rongcloud.rtc.api;

public class RCRTCRoom {
    private final String roomId;

    public RCRTCRoom(String roomId) {
        this.roomId = roomId;
    }
}
