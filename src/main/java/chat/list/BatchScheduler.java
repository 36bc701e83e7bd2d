/*
 * Collects chat messages from any thread into a pending list and hands them to the listener in
 * batches on the main thread. play posts the scheduler itself as a Runnable. Each run delivers and
 * clears whatever is pending, then reposts itself after intervalMs, so it keeps ticking until
 * release removes the callback and drops both the listener and the list. Adding, clearing and
 * delivering all hold the same static lock.
 */
package chat.list;

import android.os.Handler;
import android.os.Looper;

import com.jallalor.livekit.model.BaseChatMsg;

import java.util.ArrayList;
import java.util.List;

public class BatchScheduler<D extends BaseChatMsg> implements MessageBatcher<D> {
    public Handler handler;
    public ChatListener callback;
    public int intervalMs;
    public List<D> pending;
    /**
     * Static, so every scheduler instance shares this one lock and they block each other.
     */
    public static final Object lock = new Object();

    public BatchScheduler(ChatListener callback, int intervalMs) {
        this.handler = new Handler(Looper.getMainLooper());
        this.callback = callback;
        this.intervalMs = intervalMs;
        this.pending = new ArrayList<>();
    }

    @Override
    public void enqueueAll(List<D> data) {
        if (data==null||data.size()<=0)return;
        synchronized (lock){
            if (pending != null) pending.addAll(data);
        }
    }

    @Override
    public void play() {
        // Removing first keeps a repeated play from starting a second tick loop.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    @Override
    public void release() {
        handler.removeCallbacks(this);
        // With the listener nulled, a tick that was already running or queued returns without
        // rescheduling.
        callback = null;
        synchronized (lock){
            pending.clear();
            pending = null;
        }
    }

    @Override
    public void run() {
        if (callback == null)
            return;
        if (pending != null && pending.size() > 0) {
            synchronized (lock){
                // The listener gets the live list, which is cleared right after under the same
                // lock, so anything it keeps must be copied before it returns.
                callback.onMessages(pending);
                pending.clear();
            }
            handler.removeCallbacks(this);
            handler.postDelayed(this, intervalMs);
        } else {
            // An empty tick still reschedules, so polling continues at the same period.
            handler.removeCallbacks(this);
            handler.postDelayed(this, intervalMs);
        }

    }

    @Override
    public void enqueue(D data) {
        if (data == null)
            return;
        synchronized (lock){
            if (pending != null) pending.add(data);
        }
    }
}
