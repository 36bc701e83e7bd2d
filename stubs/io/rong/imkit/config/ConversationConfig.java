// Stand-in for RongCloud IMKit's ConversationConfig (io.rong.imkit.config): the conversation
// screen's settings: its message item providers, the app's click listener and the "more" action.
package io.rong.imkit.config;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.UnknownMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class ConversationConfig {
    private final List<BaseMessageItemProvider<?>> providers = new ArrayList<>();
    private final UnknownMessageItemProvider unknownProvider = new UnknownMessageItemProvider();
    private ConversationClickListener conversationClickListener;
    private boolean showMoreClickAction;

    ConversationConfig() {
        providers.add(new TextMessageItemProvider());
    }

    public void addMessageProvider(BaseMessageItemProvider<?> provider) {
        providers.add(provider);
    }

    /** The providers of the message list: the app's and the kit's, then one for any other message. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ProviderManager<UiMessage> getMessageListProvider() {
        ProviderManager<UiMessage> manager = new ProviderManager<>();
        for (BaseMessageItemProvider<?> provider : providers) {
            manager.addProvider((IViewProvider) provider);
        }
        manager.addProvider(unknownProvider);
        return manager;
    }

    public void setConversationClickListener(ConversationClickListener listener) {
        this.conversationClickListener = listener;
    }

    public ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public void setShowMoreClickAction(boolean show) {
        this.showMoreClickAction = show;
    }

    /** Read receipts are not shown here: the in-process cloud sends none. */
    public boolean isShowReadReceipt(Conversation.ConversationType type) {
        return false;
    }

    /** The one-line summary of a message body, from the provider that draws it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Spannable getMessageSummary(Context context, MessageContent content) {
        UiMessage item = new UiMessage(Message.obtain(null, null, content));
        for (BaseMessageItemProvider provider : providers) {
            if (content != null && provider.isItemViewType(item)) {
                Spannable summary = provider.getSummarySpannable(context, content);
                return summary == null ? new SpannableString("") : summary;
            }
        }
        return new SpannableString("");
    }
}
