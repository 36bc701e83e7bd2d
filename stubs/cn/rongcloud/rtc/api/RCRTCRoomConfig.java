// Stand-in for RongCloud RTCLib's RCRTCRoomConfig (cn.rongcloud.rtc.api): how to join a live room
// (the role taken in it).
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.base.RCRTCLiveRole;

public class RCRTCRoomConfig {
    private final RCRTCLiveRole liveRole;

    private RCRTCRoomConfig(RCRTCLiveRole liveRole) {
        this.liveRole = liveRole;
    }

    public RCRTCLiveRole getLiveRole() {
        return liveRole;
    }

    public static class Builder {
        private RCRTCLiveRole liveRole = RCRTCLiveRole.BROADCASTER;

        public static Builder create() {
            return new Builder();
        }

        public Builder setLiveRole(RCRTCLiveRole liveRole) {
            this.liveRole = liveRole;
            return this;
        }

        public RCRTCRoomConfig build() {
            return new RCRTCRoomConfig(liveRole);
        }
    }
}
