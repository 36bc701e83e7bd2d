/*
 * Shows a task or service card. Binding writes the card's title and detail into the layout and
 * colors the detail line by the card's type, and the conversation summary uses the same type test.
 * Only a type of exactly "1" counts as a task. Any other value, null included, counts as a
 * service, because the test is "1".equals(type).
 */
package app.chat.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;

import com.jallalor.trimo.rongim.messagemodel.TaskCardMessage;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.sight.R;

import java.util.List;

public class TaskCardProvider extends BaseMessageItemProvider<TaskCardMessage> {


    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, TaskCardMessage taskCardMsg, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The view ids are resolved through library R classes while the layout comes from the
        // app's own R, so layout_task_card_msg_item must declare both tv_content and tv_title.
        holder.setText(R.id.tv_content, taskCardMsg.getTaskServiceTitle());
        // Type "1" draws the detail text grey (#ABABAB). Every other type draws it red (#F74D4D).
        if ("1".equals(taskCardMsg.getType())) {
            holder.setTextColor(io.rong.imkit.R.id.tv_title, Color.parseColor("#ABABAB"));
        } else {
            holder.setTextColor(io.rong.imkit.R.id.tv_title, Color.parseColor("#F74D4D"));
        }
        holder.setText(io.rong.imkit.R.id.tv_title, taskCardMsg.getTaskServiceDetail());


    }

    @Override
    public Spannable getSummarySpannable(Context context, TaskCardMessage taskCardMsg) {
        if ("1".equals(taskCardMsg.getType())) {
            return new SpannableString(context.getString(com.jallalor.trimo.R.string.task_message));
        } else {
            return new SpannableString(context.getString(com.jallalor.trimo.R.string.service_message));
        }
    }

    @Override
    public boolean onItemClick(ViewHolder holder, TaskCardMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return true;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Every TaskCardMessage is claimed, with no destruct check.
        if (messageContent instanceof TaskCardMessage) {
            return true;
        }
        return false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        return ViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, com.jallalor.trimo.R.layout.layout_task_card_msg_item);
    }

    /**
     * Only the read state and the content bubble are hidden, so the portrait keeps its inherited
     * setting.
     */
    public TaskCardProvider() {
        mConfig.showReadState = false;
        mConfig.showContentBubble = false;
    }
}
