/*
 * Adapter contract for the new-message indicator: single and bulk appends, and removeRange, which
 * it uses to drop the oldest rows from the front.
 */
package chat.list;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.livekit.model.BaseChatMsg;

import java.util.List;

public abstract class ChatAdapter<D extends BaseChatMsg> extends RecyclerView.Adapter<BaseViewHolder2> {
    public abstract void addMessage(D msg);

    public abstract void addMessages(List<D> messages);

    public abstract void removeRange(int start, int count);

}
