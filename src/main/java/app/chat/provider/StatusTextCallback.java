/*
 * Receives the spans that TextViewUtils finishes building for a status reply, caches them on the
 * UiMessage and schedules a redraw on the text view's UI thread. It keeps the references the
 * redraw needs, including the same list of revealed message keys that the bind and the reveal
 * click use.
 */
package app.chat.provider;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.jallalor.trimo.rongim.messagemodel.StatusMessage;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.TextViewUtils;
import io.rong.imkit.widget.adapter.ViewHolder;

import java.util.List;

class StatusTextCallback implements TextViewUtils.RegularCallBack {
    final ViewHolder holder;
    final StatusMessageProvider provider;
    final UiMessage uiMessage;
    final TextView textView;
    final StatusMessage statusMessage;
    final List messageIds;

    StatusTextCallback(final StatusMessageProvider provider, final UiMessage uiMessage,
                           final TextView textView,
                           final StatusMessage statusMessage,
                           final List messageIds,
                           final ViewHolder holder) {
        this.provider = provider;
        this.uiMessage = uiMessage;
        this.textView = textView;
        this.statusMessage = statusMessage;
        this.messageIds = messageIds;
        this.holder = holder;
    }

    @Override
    public void finish(SpannableStringBuilder spannableStringBuilder) {
        uiMessage.setContentSpannable(spannableStringBuilder);
        // Posting defers the refresh to the view's message queue. StatusTextRefresher then checks
        // the tag before touching the possibly recycled view.
        textView.post(new StatusTextRefresher(this));
    }
}
