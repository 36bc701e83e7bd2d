/*
 * Handles a tap on a row's note action. With no note, it opens an edit dialog whose result goes
 * through `NoteDialogCallback`. With an existing note, it clears the note directly by saving an
 * empty name and then runs `ClearNoteCallback`.
 */
package conversation;

import android.text.TextUtils;
import android.view.View;

import com.jallalor.yyhj_lib.dialog.EditNoteDialog;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.ViewHolder;

public class NoteClickListener implements View.OnClickListener {

    final ConversationItemProvider provider;
    /**
     * This is the note name captured when the row was bound, so it matches the label shown, even
     * if the model changes later.
     */
    final String note_name;
    final ViewHolder holder;
    final BaseUiConversation uiConversation;

    /**
     * 点击备注
     */
    public NoteClickListener(ConversationItemProvider provider, String note_name, ViewHolder holder, BaseUiConversation uiConversation) {
        this.provider = provider;
        this.note_name = note_name;
        this.holder = holder;
        this.uiConversation = uiConversation;
    }

    @Override
    public void onClick(View v) {
        // Empty and null both count as "no note", which is the same test the provider uses to
        // choose the label.
        if (TextUtils.isEmpty(note_name)) {
            new EditNoteDialog(holder.getContext())
                    .setOnClickListener(new NoteDialogCallback(this))
                    .show();
        } else {
            // 清除备注
            provider.updateRemark(holder, uiConversation, "", new ClearNoteCallback(this));
        }
    }
}
