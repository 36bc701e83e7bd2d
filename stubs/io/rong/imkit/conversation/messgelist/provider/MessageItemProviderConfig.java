// Stand-in for RongCloud IMKit's MessageItemProviderConfig (io.rong.imkit.conversation.messgelist
// .provider): how the kit frames a message: portrait, bubble, read state, centred.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showPortrait = true;
    public boolean centerInHorizontal = false;
    public boolean showReadState = false;
    public boolean showContentBubble = true;
}
