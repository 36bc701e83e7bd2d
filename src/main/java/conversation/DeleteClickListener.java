/*
 * Handles a tap on a row's delete action by showing a yes/no confirmation dialog named after the
 * conversation. Confirming hands this listener to `DeleteConfirmListener`, which reads the
 * provider and conversation from its fields to clear history and remove the chat.
 */
package conversation;

import android.text.TextUtils;
import android.view.View;

import com.jallalor.yyhj_lib.dialog.CommonDialog;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.ViewHolder;

public class DeleteClickListener implements View.OnClickListener {

    /**
     * Package-visible so `DeleteConfirmListener` can reach the provider and conversation without
     * copying them.
     */
    final ConversationItemProvider provider;
    final BaseUiConversation uiConversation;
    final ViewHolder holder;

    /**
     * 点击删除
     */
    public DeleteClickListener(ConversationItemProvider provider, BaseUiConversation uiConversation, ViewHolder holder) {
        this.provider = provider;
        this.uiConversation = uiConversation;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The note name, when set, replaces the title in the prompt. For example, a chat titled
        // "Alex" with note "Coach" asks about "Coach".
        String titleText = uiConversation.mCore.getConversationTitle();
        if (!TextUtils.isEmpty(uiConversation.note_name)) {
            titleText = uiConversation.note_name;
        }
        // No deletion happens here; the confirm listener does the work only when "yes" is pressed.
        new CommonDialog(holder.getContext())
                .setTitle(
                        holder.getContext()
                                .getString(io.rong.imkit.R.string.prompt_description))
                .setContent(
                        holder.getContext()
                                .getString(
                                        io.rong.imkit.R.string.delect_with_s_chat_msg,
                                        titleText))
                .setNoTxt(holder.getContext().getString(io.rong.imkit.R.string.txt_fou))
                .setYesTxt(holder.getContext().getString(io.rong.imkit.R.string.yes))
                .setClickListener(new DeleteConfirmListener(this))
                .show();
    }
}
