/*
 * Shows card messages in a conversation. The provider claims each card message whose isDestruct is
 * false, inflates the card layout for it, and fills in head image, name and number from the
 * message content. getSummarySpannable returns one fixed string for every card, whatever it holds.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.messagemodel.BusCardMessage;
import com.jallalor.yyhj_lib.util.GlideImageLoad;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 名片消息: shows the card's head image, name and the contact number (the app number, or the
 * phone when the card has none).
 */
public class BusCardItemProvider extends BaseMessageItemProvider<BusCardMessage> {

    public BusCardItemProvider() {
        // Read state is shown under card messages; the rest of mConfig stays as the base class set
        // it.
        mConfig.showReadState = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rc_bus_card_message_item);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, BusCardMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        GlideImageLoad.loadHeadImage(holder.getContext(), content.getHeadUrl(), (ImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, content.getName());
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the phone, which may
        // itself be empty.
        holder.setText(R.id.tv_num, !TextUtils.isEmpty(content.getWkNum()) ? content.getWkNum() : content.getPhone());
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Card messages with isDestruct true are not matched by this provider.
        return messageContent instanceof BusCardMessage && !messageContent.isDestruct();
    }

    @Override
    public Spannable getSummarySpannable(Context context, BusCardMessage content) {
        // The content is ignored: every card gets the same resource string.
        return new SpannableString(context.getString(R.string.bus_card_summary));
    }
}
