// Stand-in for RongCloud IMKit's SingleConversation (io.rong.imkit.conversationlist.model): a 1:1
// conversation row.
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import io.rong.imlib.model.Conversation;

public class SingleConversation extends BaseUiConversation {

    public SingleConversation(Context context, Conversation conversation) {
        super(context, conversation);
    }
}
