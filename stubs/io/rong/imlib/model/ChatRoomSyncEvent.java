// Stand-in for RongCloud IMLib's ChatRoomSyncEvent (io.rong.imlib.model): the user joined or left a
// chat room on another device (the app only logs it).
package io.rong.imlib.model;

public class ChatRoomSyncEvent {
}
