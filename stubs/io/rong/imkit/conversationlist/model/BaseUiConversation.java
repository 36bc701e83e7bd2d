// Stand-in for the app's customised RongCloud IMKit BaseUiConversation (io.rong.imkit
// .conversationlist.model): a conversation as the list shows it. mCore is the conversation; the
// other fields are the peer's profile state the app's screens fill in from the backend (online,
// blogger, call state, newbie type, pins, note name...).
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;

public abstract class BaseUiConversation {
    public Conversation mCore;
    public int user_id;
    public String note_name;
    public int online;
    public int isblogger;
    public int call_status;
    public int issleep;
    public int newbie_type;
    public int avatar_status;
    public int avatar_frame_id;
    public int intimacy_level;
    public int vip;
    public boolean is_companion;
    public boolean gold_pin_prop_id;
    public boolean green_pin_prop_id;
    protected final Context mContext;

    protected BaseUiConversation(Context context, Conversation conversation) {
        this.mContext = context;
        this.mCore = conversation;
    }

    public ConversationIdentifier getConversationIdentifier() {
        return new ConversationIdentifier(mCore.getConversationType(), mCore.getTargetId());
    }
}
