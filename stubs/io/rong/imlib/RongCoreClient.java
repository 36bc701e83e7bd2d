// Stand-in for RongCloud IMLib's RongCoreClient (io.rong.imlib): the core client calls the app
// makes, answered from the in-process cloud.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    public void getConversationTopStatus(String targetId, Conversation.ConversationType type, final IRongCoreCallback.ResultCallback<Boolean> callback) {
        Conversation c = InProcessCloud.get().conversation(type, targetId);
        final boolean top = c != null && c.isTop();
        main.post(() -> callback.onSuccess(top));
    }

    /** Text messages containing keyword sent before beginTime (0: any time), newest first. */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime, final IRongCoreCallback.ResultCallback<List<Message>> callback) {
        final List<Message> found = InProcessCloud.get().search(type, targetId, keyword, count, beginTime);
        main.post(() -> callback.onSuccess(found));
    }
}
