/*
 * Shows a LeaveMessage in the chat list as a text row with no bubble. The wording depends only on
 * whether the current user sent or received the message. Conversation previews get one fixed
 * summary string.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.trimo.rongim.messagemodel.LeaveMessage;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.sight.R;

import java.util.List;

public class LeaveMessageItemProvider extends BaseMessageItemProvider<LeaveMessage> {
    public LeaveMessageItemProvider() {
        // Turns on the read-state flag in the inherited config; it is the only config change this
        // provider makes.
        mConfig.showReadState = true;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, LeaveMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        TextView tvContent = holder.getView(R.id.tv_content);
        // The text is chosen only by direction: SEND gives the sender-side string, and any other
        // direction gives the other-party string. The LeaveMessage content itself is never read
        // here.
        if (uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND)) {
            tvContent.setText(BaseApplication.getInstance().getString(io.rong.imkit.R.string.your_appoint_success_content));
        } else {
            tvContent.setText(BaseApplication.getInstance().getString(io.rong.imkit.R.string.blogger_appoint_success_content));
        }

    }

    @Override
    public Spannable getSummarySpannable(Context context, LeaveMessage message) {
        // The summary ignores the message and returns the same resource string every time.
        return new SpannableString(context.getString(io.rong.imkit.R.string.message_appointment));
    }


    @Override
    public boolean onItemClick(ViewHolder holder, LeaveMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returning false leaves the click unconsumed; tapping the row does nothing here.
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // LeaveMessages flagged as destruct are rejected, so this provider claims only ordinary
        // ones.
        if (messageContent instanceof LeaveMessage && !messageContent.isDestruct()) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(io.rong.imkit.R.layout.rc_translate_leave_message_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public boolean showBubble() {
        // Turns off the content bubble for this row.
        return false;
    }
}
