// Stand-in for RongCloud IMLib's SearchConversationResult (io.rong.imlib.model): a conversation
// whose messages matched a search, and how many matched.
package io.rong.imlib.model;

public class SearchConversationResult {
    private Conversation conversation;
    private int matchCount;

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    @Override
    public String toString() {
        return "SearchConversationResult{" + conversation + ", matchCount=" + matchCount + "}";
    }
}
