// Stand-in for RongCloud IMLib's TypingStatus (io.rong.imlib.typingmessage): who is typing what
// kind of message (its object name) in a conversation.
package io.rong.imlib.typingmessage;

public class TypingStatus {
    private final String userId;
    private final String typingContentType;
    private final long sentTime;

    public TypingStatus(String userId, String typingContentType, long sentTime) {
        this.userId = userId;
        this.typingContentType = typingContentType;
        this.sentTime = sentTime;
    }

    public String getTypingContentType() {
        return typingContentType;
    }
}
