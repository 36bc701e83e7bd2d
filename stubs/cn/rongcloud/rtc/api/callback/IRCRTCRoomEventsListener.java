// Stand-in for RongCloud RTCLib's IRCRTCRoomEventsListener (cn.rongcloud.rtc.api.callback): what
// other users of a joined room do. The stand-in room has no other users, so nothing is told.
package cn.rongcloud.rtc.api.callback;

import java.util.List;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

public abstract class IRCRTCRoomEventsListener {
    public void onRemoteUserPublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams) {
    }

    public void onRemoteUserUnpublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams) {
    }

    public void onUserJoined(RCRTCRemoteUser remoteUser) {
    }

    public void onUserLeft(RCRTCRemoteUser remoteUser) {
    }

    public void onUserOffline(RCRTCRemoteUser remoteUser) {
    }

    public void onPublishLiveStreams(List<RCRTCInputStream> streams) {
    }
}
