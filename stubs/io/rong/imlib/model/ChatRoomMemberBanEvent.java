// Stand-in for RongCloud IMLib's ChatRoomMemberBanEvent (io.rong.imlib.model): a chat room muted or
// unmuted some members.
package io.rong.imlib.model;

import java.util.List;

public class ChatRoomMemberBanEvent {

    public enum ChatRoomMemberBanType {
        /**
         * Only two ban types here; the library also has types for muting everyone and for
         * whitelists.
         */
        MuteUsers, UnmuteUsers
    }

    private final ChatRoomMemberBanType banType;
    private final List<String> userIdList;
    private final String extra;

    public ChatRoomMemberBanEvent(ChatRoomMemberBanType banType, List<String> userIdList, String extra) {
        this.banType = banType;
        this.userIdList = userIdList;
        this.extra = extra;
    }

    public ChatRoomMemberBanType getBanType() {
        return banType;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public String getExtra() {
        return extra;
    }
}
