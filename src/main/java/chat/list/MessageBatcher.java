/*
 * Message queue that, as a Runnable, delivers what it holds when run; play starts delivery and
 * release stops it.
 */
package chat.list;

import com.jallalor.livekit.model.BaseChatMsg;

import java.util.List;

public interface MessageBatcher<D extends BaseChatMsg> extends Runnable {
    void enqueueAll(List<D> list);

    void play();

    void release();

    void enqueue(D msg);
}
