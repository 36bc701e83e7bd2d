// Stand-in for RongCloud IMKit's DataProcessor (io.rong.imkit.config): which conversations the
// conversation list shows.
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

import java.util.List;

public interface DataProcessor<T> {
    /** The conversation types the list loads. */
    Conversation.ConversationType[] supportedTypes();

    /** Filters the loaded list. */
    List<T> filtered(List<T> data);

    /** Whether conversations of a type are gathered into one row. */
    boolean isGathered(Conversation.ConversationType type);
}
