// Stand-in for RongCloud IMKit's PrivateConversationProvider (io.rong.imkit.conversationlist
// .provider): the kit's row provider for 1:1 conversations (the app replaces it with its own).
package io.rong.imkit.conversationlist.provider;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.model.Conversation;

public class PrivateConversationProvider extends BaseConversationProvider {

    @Override
    public boolean isItemViewType(BaseUiConversation item) {
        return item.mCore.getConversationType() == Conversation.ConversationType.PRIVATE;
    }
}
