/*
 * Callbacks for incoming chat messages, singly or in batches, and for releasing the receiver.
 */
package chat.list;

import com.jallalor.livekit.model.BaseChatMsg;

import java.util.List;

public interface ChatListener<D extends BaseChatMsg> {
    void onMessage(D msg);

    void onMessages(List<D> msg);

    void onMessagesQueued(List<D> msgs);

    void release();
}
