// Stand-in for RongCloud IMKit's UnReadMessageManager (io.rong.imkit.manager): tells observers the
// total unread count of the conversation types each one watches, now and whenever it changes.
package io.rong.imkit.manager;

import io.rong.imlib.InProcessCloud;
import io.rong.imlib.model.Conversation;

import java.util.LinkedHashMap;
import java.util.Map;

public class UnReadMessageManager {

    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }

    private static final UnReadMessageManager INSTANCE = new UnReadMessageManager();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers = new LinkedHashMap<>();
    private final Map<IUnReadMessageObserver, Integer> lastCounts = new LinkedHashMap<>();
    private final Runnable onChange = this::notifyObservers;

    public static UnReadMessageManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(Conversation.ConversationType[] types, IUnReadMessageObserver observer) {
        if (observer == null) {
            return;
        }
        InProcessCloud.get().addChangeObserver(onChange);
        observers.put(observer, types);
        int count = InProcessCloud.get().unreadCount(types);
        lastCounts.put(observer, count);
        observer.onCountChanged(count);
    }

    public void removeObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
        lastCounts.remove(observer);
    }

    private void notifyObservers() {
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : new LinkedHashMap<>(observers).entrySet()) {
            int count = InProcessCloud.get().unreadCount(e.getValue());
            Integer last = lastCounts.get(e.getKey());
            if (last == null || last != count) {
                lastCounts.put(e.getKey(), count);
                e.getKey().onCountChanged(count);
            }
        }
    }
}
