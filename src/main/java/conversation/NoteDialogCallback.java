/*
 * Receives the text entered in the note dialog and saves it through the provider. It makes sure
 * the shared repository exists first, then refreshes the row on success through
 * `NoteRefreshCallback`.
 */
package conversation;

import app.social.AppApiRepository;

import com.jallalor.yyhj_lib.dialog.EditNoteDialog;

public class NoteDialogCallback implements EditNoteDialog.OnClickListener {
    final NoteClickListener clickListener;

    public NoteDialogCallback(NoteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onOkClick(String text) {
        // 更新备注
        if (clickListener.provider.noteApi == null) {
            // Without this, `updateRemark` would silently drop the save whenever no view holder
            // had created the repository yet.
            clickListener.provider.noteApi = new AppApiRepository();
        }
        clickListener.provider.updateRemark(
                clickListener.holder,
                clickListener.uiConversation,
                text,
                new NoteRefreshCallback(this));
    }
}
