/*
 * Runs after a new note is saved and asks the IM kit to refresh the conversation's message, so its
 * row redraws with the note.
 */
package conversation;

import io.rong.imkit.IMCenter;

public class NoteRefreshCallback implements ConversationItemProvider.DoneCallback {
    private final NoteDialogCallback dialogCallback;

    public NoteRefreshCallback(NoteDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onDone() {
        // 刷新
        IMCenter.getInstance().refreshMessage(dialogCallback.clickListener.uiConversation.mCore.getMessage());
    }
}
