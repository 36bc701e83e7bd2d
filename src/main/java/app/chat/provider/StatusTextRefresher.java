/*
 * Reapplies a status reply's text after its spans are rebuilt, but only while the text view's tag
 * still equals the message id, so a view recycled for another message is left alone. It repeats
 * the bind's masking rule: a flagged message whose key is not in the revealed list shows six
 * asterisks and the notice.
 */
package app.chat.provider;

import android.text.TextUtils;
import android.view.View;

import com.jallalor.yyhj_lib.util.CommonHelper;

import io.rong.sight.R;

class StatusTextRefresher implements Runnable {
    final StatusTextCallback callback;

    StatusTextRefresher(final StatusTextCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null tag becomes an empty string, which never equals a message id.
        if (TextUtils.equals(callback.textView.getTag() == null ? "" : callback.textView.getTag().toString(), String.valueOf(callback.uiMessage.getMessageId()))) {
            boolean isIllegal = false;
            if (!TextUtils.isEmpty(callback.statusMessage.getExtra()) && callback.statusMessage.getExtra().contains("illegal=1")) {
                isIllegal = true;
            }
            // The shared list is read at run time, so a reveal clicked after bind is already
            // counted.
            if (callback.messageIds.contains(callback.uiMessage.getTargetId() + callback.uiMessage.getMessageId()) || !isIllegal) {
                callback.textView.setText(callback.uiMessage.getContentSpannable());
                CommonHelper.setViewVisibility(callback.holder.getView(R.id.ll_illegality), View.GONE);
            } else {
                callback.textView.setText("******");
                CommonHelper.setViewVisibility(callback.holder.getView(R.id.ll_illegality), View.VISIBLE);
            }
        }
    }
}
