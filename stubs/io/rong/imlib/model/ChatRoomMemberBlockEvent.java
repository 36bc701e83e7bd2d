// Stand-in for RongCloud IMLib's ChatRoomMemberBlockEvent (io.rong.imlib.model): a chat room
// blocked some members (the app only logs it).
package io.rong.imlib.model;

public class ChatRoomMemberBlockEvent {
}
