// Stand-in for RongCloud IMKit's UiMessage (io.rong.imkit.model): a message as the conversation
// screen shows it, with the spannable text and translation state its provider keeps on it.
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UiMessage {
    private Message message;
    private SpannableStringBuilder contentSpannable;
    // there is no translation service here: a message stays untranslated (state 0)
    private int translateStatus;
    private String translatedContent;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public String getObjectName() {
        return message.getObjectName();
    }

    public SpannableStringBuilder getContentSpannable() {
        return contentSpannable;
    }

    public void setContentSpannable(SpannableStringBuilder contentSpannable) {
        this.contentSpannable = contentSpannable;
    }

    public int getTranslateStatus() {
        return translateStatus;
    }

    public String getTranslatedContent() {
        return translatedContent;
    }
}
