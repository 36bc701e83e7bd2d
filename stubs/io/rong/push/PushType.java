// Stand-in for RongCloud push's PushType (io.rong.push): the push channel a token or notification
// came through.
package io.rong.push;

public enum PushType {
    RONG, GOOGLE_FCM
}
