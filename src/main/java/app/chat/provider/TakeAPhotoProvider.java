/*
 * Renders a take-a-photo message as a centered line of text with no portrait, read state or
 * bubble. Binding picks one of two formatted strings by message direction, and the conversation
 * summary is a fixed title string.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.trimo.rongim.messagemodel.TakeAPhotoMessage;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class TakeAPhotoProvider extends BaseMessageItemProvider<TakeAPhotoMessage> {


    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, TakeAPhotoMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The layout inflated in onCreateMessageContentViewHolder must contain a TextView with id
        // tv_text.
        TextView textView = (TextView) holder.getView(R.id.tv_text);

        String sender = message.getSender();
        String receiver = message.getReceiver();
        String phone = message.getContent();
        // Sent messages name the receiver and received ones name the sender. Both fill their
        // format string with that name followed by phone, which holds the message content. The
        // text is read through the application instance, not the row's context.
        if (uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND)) {
            textView.setText(BaseApplication.getInstance().getString(R.string.you_took_a_photo_s, receiver, phone));
        } else {
            textView.setText(BaseApplication.getInstance().getString(R.string.who_took_a_photo_you_say_s, sender, phone));
        }

    }

    @Override
    public Spannable getSummarySpannable(Context context, TakeAPhotoMessage message) {
        return new SpannableString(context.getString(R.string.took_a_photo_title));
    }

    @Override
    public boolean onItemClick(ViewHolder holder, TakeAPhotoMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // A photo message flagged as destruct is not claimed by this provider, so it is not
        // rendered here.
        return messageContent instanceof TakeAPhotoMessage && !messageContent.isDestruct();
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_translate_take_a_photo_message_item, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }

    @Override
    public boolean showBubble() {
        return false;
    }

    /**
     * The flags are set on the inherited mConfig in the constructor, so they are in place before
     * any row is bound. centerInHorizontal keeps the text-only row in the middle of the list.
     */
    public TakeAPhotoProvider() {
        mConfig.showPortrait = false;
        mConfig.showReadState = false;
        mConfig.showContentBubble = false;
        mConfig.centerInHorizontal = true;
    }
}
