/*
 * Carries out a confirmed deletion: it clears the conversation's message history, notifying the
 * remote side, and then removes the conversation from the list.
 */
package conversation;

import com.jallalor.yyhj_lib.dialog.CommonDialog;

import io.rong.imkit.IMCenter;

public class DeleteConfirmListener implements CommonDialog.OnClickListener {
    private final DeleteClickListener deleteListener;

    public DeleteConfirmListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Removal is requested right after the history clear is started, without waiting for its
     * result, and no callback is passed for the removal.
     */
    @Override
    public void onYesClick() {
        // 清除历史消息
        deleteListener.provider.cleanHistory(
                deleteListener.uiConversation.mCore.getConversationType(),
                deleteListener.uiConversation.mCore.getTargetId(),
                true);

        // 删除会话
        IMCenter.getInstance().removeConversation(
                deleteListener.uiConversation.mCore.getConversationType(),
                deleteListener.uiConversation.mCore.getTargetId(),
                null);
    }

    /**
     * Declining does nothing, so the conversation and its messages stay.
     */
    @Override
    public void onNoClick() {
    }
}
