/*
 * Handles a tap on a message search row by opening SearchChatHistoryActivity for that
 * conversation. It passes the target id, the nickname known locally and the activity's current
 * search keyword. The adapter reference is kept only to reach the activity's conversation map and
 * keyword through the static accessors.
 */
package com.jallalor.trimo.ui.message;

import android.view.View;

import com.jallalor.trimo.model.ConversationBean;
import com.jallalor.trimo.rongim.activity.SearchChatHistoryActivity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

public class MessageResultClickListener implements View.OnClickListener {

    public final MessageResultAdapter adapter;
    public final SearchConversationResult result;

    public MessageResultClickListener(MessageResultAdapter resultAdapter,
                                      SearchConversationResult result) {
        this.adapter = resultAdapter;
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        Conversation conversation = result.getConversation();
        // Nothing happens when the result has no conversation or its target id is not in the local
        // map, since the nickname comes only from there.
        if (conversation != null) {
            String targetId = conversation.getTargetId();
            if (MessageListSearchActivity.getConversationMap(adapter.activity) != null
                    && MessageListSearchActivity.getConversationMap(adapter.activity).containsKey(targetId)) {
                ConversationBean.ConversationItemBean bean = (ConversationBean.ConversationItemBean) MessageListSearchActivity.getConversationMap(adapter.activity).get(targetId);
                if (bean != null) {
                    String conversationAvatarName = bean.getNickname();
                    SearchChatHistoryActivity.newInstance(
                            MessageResultAdapter.getAdapterContext(adapter),
                            targetId,
                            conversationAvatarName,
                            MessageListSearchActivity.getSearchKeyword(adapter.activity));
                }
            }
        }

    }
}
