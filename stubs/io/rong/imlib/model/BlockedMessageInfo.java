// Stand-in for RongCloud IMLib's BlockedMessageInfo (io.rong.imlib.model): a message the server
// refused to deliver, with the reason text it gave.
package io.rong.imlib.model;

public class BlockedMessageInfo {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String extra;

    public BlockedMessageInfo(Conversation.ConversationType conversationType, String targetId, String extra) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
