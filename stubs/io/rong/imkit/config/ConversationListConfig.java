// Stand-in for RongCloud IMKit's ConversationListConfig (io.rong.imkit.config): the conversation
// list's row providers, its data processor and the app's click listener.
package io.rong.imkit.config;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationListConfig {
    private final ProviderManager<BaseUiConversation> providerManager = new ProviderManager<>();
    private ConversationListBehaviorListener behaviorListener;
    private DataProcessor<Conversation> dataProcessor = new DataProcessor<Conversation>() {
        @Override
        public Conversation.ConversationType[] supportedTypes() {
            // The list loads only private conversations by default here, while IMKit's default
            // processor also loads other types, such as group and system conversations.
            return new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE};
        }

        @Override
        public List<Conversation> filtered(List<Conversation> data) {
            return data;
        }

        @Override
        public boolean isGathered(Conversation.ConversationType type) {
            return false;
        }
    };

    ConversationListConfig() {
        providerManager.addProvider(new PrivateConversationProvider());
    }

    public ProviderManager<BaseUiConversation> getProviderManager() {
        return providerManager;
    }

    public void setBehaviorListener(ConversationListBehaviorListener listener) {
        this.behaviorListener = listener;
    }

    public ConversationListBehaviorListener getBehaviorListener() {
        return behaviorListener;
    }

    public void setDataProcessor(DataProcessor<Conversation> processor) {
        this.dataProcessor = processor;
    }

    public DataProcessor<Conversation> getDataProcessor() {
        return dataProcessor;
    }
}
