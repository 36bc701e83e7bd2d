/*
 * Runs after a note has been cleared on the server: it shows a success toast using the row's
 * context, then asks the IM kit to refresh that conversation's message so the row is redrawn.
 */
package conversation;

import com.jallalor.yyhj_lib.widget.WKToast;

import io.rong.imkit.IMCenter;

public class ClearNoteCallback implements ConversationItemProvider.DoneCallback {
    private final NoteClickListener clickListener;

    public ClearNoteCallback(NoteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDone() {
        WKToast.show(
                clickListener.holder
                        .getContext()
                        .getString(io.rong.imkit.R.string.txt_clear_note_success));
        // The message comes from the same conversation whose note was cleared, so only that row
        // needs redrawing.
        IMCenter.getInstance().refreshMessage(clickListener.uiConversation.mCore.getMessage());
    }
}
