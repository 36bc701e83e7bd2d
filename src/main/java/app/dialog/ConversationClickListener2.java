/*
 * Handles a tap on one conversation cell of the share dialog. A cell with an empty portrait URL
 * opens the full share screen for the dialog's post and closes the dialog; any other cell toggles
 * its target id in the dialog's selection map. After a toggle it swaps the platform row for the
 * send button whenever at least one entry is true. It then redraws the adapter so the checkmarks
 * match the map.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.jallalor.trimo.ui.square.SquareShareToActivity;
import com.jallalor.yyhj_lib.util.CommonHelper;

import io.rong.imlib.model.Conversation;

import java.util.Map;

public class ConversationClickListener2 implements View.OnClickListener {
    public final Conversation conversation;
    public final ConversationAdapter adapter;

    public ConversationClickListener2(ConversationAdapter adapter, Conversation conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(conversation.getPortraitUrl())) {
            SquareShareToActivity.launch(ConversationAdapter.getContext(adapter), ShareDialog.getSquareDynamic(adapter.shareDialog));
            adapter.shareDialog.dismiss();
        } else {
            String userId = conversation.getTargetId();

            // An unseen id becomes true and a known id flips, for example from true to false, so a
            // second tap on the same cell deselects it.
            if (ShareDialog.getSelectedMap(adapter.shareDialog) != null) {
                if (!ShareDialog.getSelectedMap(adapter.shareDialog).containsKey(userId)) {
                    ShareDialog.getSelectedMap(adapter.shareDialog).put(userId, true);
                }else {
                    boolean select = ShareDialog.getSelectedMap(adapter.shareDialog).get(userId);
                    ShareDialog.getSelectedMap(adapter.shareDialog).put(userId, !select);
                }
                // The platform row is restored first, and the loop below switches to the send
                // button on the first true entry. Deselecting the last selected conversation
                // therefore brings the platform row back.
                CommonHelper.setViewVisibility(ShareDialog.getSendLayout(adapter.shareDialog), View.GONE);
                CommonHelper.setViewVisibility(ShareDialog.getShareRecyclerView(adapter.shareDialog), View.VISIBLE);
                // 有选中的会话时显示发送按钮
                for (Map.Entry<String, Boolean> entry : ShareDialog.getSelectedMap(adapter.shareDialog).entrySet()) {
                    if (entry.getValue()) {
                        CommonHelper.setViewVisibility(ShareDialog.getSendLayout(adapter.shareDialog), View.VISIBLE);
                        CommonHelper.setViewVisibility(ShareDialog.getShareRecyclerView(adapter.shareDialog), View.GONE);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
