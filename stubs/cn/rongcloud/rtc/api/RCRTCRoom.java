// Stand-in for RongCloud RTCLib's RCRTCRoom (cn.rongcloud.rtc.api): a joined RTC room. The stand-in
// has no server, so no other user is ever in it and it carries no live stream.
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

public class RCRTCRoom {
    private final String roomId;
    private final RCRTCLocalUser localUser = new RCRTCLocalUser();
    private final List<RCRTCRemoteUser> remoteUsers = new ArrayList<>();
    private IRCRTCRoomEventsListener listener;

    public RCRTCRoom(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public RCRTCLocalUser getLocalUser() {
        return localUser;
    }

    public List<RCRTCRemoteUser> getRemoteUsers() {
        return new ArrayList<>(remoteUsers);
    }

    /** The streams the room's hosts publish for the audience. */
    public List<RCRTCInputStream> getLiveStreams() {
        List<RCRTCInputStream> streams = new ArrayList<>();
        for (RCRTCRemoteUser user : remoteUsers) {
            streams.addAll(user.getStreams());
        }
        return streams;
    }

    public void registerRoomListener(IRCRTCRoomEventsListener listener) {
        this.listener = listener;
    }

    public void unregisterRoomListener() {
        this.listener = null;
    }
}
