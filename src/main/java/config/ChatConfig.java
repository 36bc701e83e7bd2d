/*
 * Keeps live-room chat messages in its own list and shows each one as one line of white text.
 * Adding appends at the end and removing clears a range. Each change is followed by the matching
 * notify call, so only the affected rows redraw. Rows are bare TextViews whose holder calls textOf
 * when bound, so every message type shares one view type.
 */
package config;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jallalor.livekit.R;
import com.jallalor.livekit.model.MyChatMsg;

import java.util.ArrayList;
import java.util.List;

import chat.list.BaseViewHolder2;
import chat.list.ChatAdapter;

/**
 * The live room's chat list adapter (SimpleChatView's config): one text row per message, drawn by
 * its type (0 text, 1 system tip, 2 gift, 3 activity news, 4 joined, 5 liked, 6 followed the anchor).
 */
public class ChatConfig extends ChatAdapter<MyChatMsg> {
    /**
     * Public, and read directly for getItemCount and binding. Code that changes it from outside
     * has to send its own notify calls, or the shown rows fall out of step with the list.
     */
    public final List<MyChatMsg> messages = new ArrayList<>();

    /**
     * Copies the initial messages, so later changes to the caller's list aren't seen; a null list
     * starts the adapter empty.
     */
    public ChatConfig(List<MyChatMsg> initial) {
        if (initial != null) {
            messages.addAll(initial);
        }
    }

    /**
     * Any unknown type falls back to the raw content. Example: type 2 from sender A with gift name
     * Rose and count 3 gives "A Rose x3".
     */
    public static String textOf(Context context, MyChatMsg msg) {
        switch (msg.type) {
            case 0:
                return msg.sendUserName + ": " + msg.content;
            case 1:
                return msg.systemNews;
            case 2:
                return msg.sendUserName + " " + msg.giftName + " x" + msg.giftNum;
            case 3:
                return msg.activityNews;
            case 4:
                return context.getString(R.string.live_chat_joined, msg.sendUserName);
            case 5:
                return context.getString(R.string.live_chat_liked, msg.sendUserName);
            case 6:
                return context.getString(R.string.live_chat_followed, msg.sendUserName);
            default:
                return msg.content;
        }
    }

    @Override
    public void addMessage(MyChatMsg msg) {
        messages.add(msg);
        // The notify comes after the add, so the new last index, size minus 1, already points at
        // the new message.
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public void addMessages(List<MyChatMsg> list) {
        // start is read before addAll, so it is the index of the first new row. Example: 5 old
        // messages plus 3 new ones notify rows 5 to 7.
        int start = messages.size();
        messages.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public void removeRange(int start, int count) {
        // Clearing the subList removes those rows from messages itself. A range past the end
        // throws IndexOutOfBoundsException before any notify is sent.
        messages.subList(start, start + count).clear();
        notifyItemRangeRemoved(start, count);
    }

    @NonNull
    @Override
    public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setTextColor(Color.WHITE);
        // The holder takes its context from the row view, so textOf can read string resources for
        // join, like and follow messages.
        return new BaseViewHolder2(row) {
            @Override
            public void bind(Object data, int position) {
                ((TextView) itemView).setText(textOf(itemView.getContext(), (MyChatMsg) data));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
        // The message is looked up at bind time, so the position has to match the current list.
        holder.bind(messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
