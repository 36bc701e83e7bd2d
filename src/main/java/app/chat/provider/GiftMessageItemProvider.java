/*
 * Renders gift messages in the chat message list as centered rows without portrait, read state or
 * bubble. bindMessageContentViewHolder picks the sender or receiver half of layout_gift_msg_item
 * from the message direction. It fills that half with the gift icon from loadGiftIcon and the
 * other party's name. It also posts event-bus events carrying the parsed gift id, so other code
 * can react to the gift. isMessageViewType routes GiftMessage content here, and
 * getSummarySpannable gives the fixed preview text.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.MessageItemProviderConfig;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class GiftMessageItemProvider extends BaseMessageItemProvider<GiftMessage> {

    public GiftMessageItemProvider() {
        // The local name aliases the inherited config object, so the assignments below change the
        // provider's own display settings.
        MessageItemProviderConfig mConfig = this.mConfig;
        mConfig.showPortrait = false;//不显示头像
        mConfig.showReadState = false;
        mConfig.showContentBubble = false;
        mConfig.centerInHorizontal = true;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(final ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.layout_gift_msg_item);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, GiftMessage content, UiMessage message, int position, List<UiMessage> messages, IViewProviderListener<UiMessage> listener) {

        // Tapping the gift row posts a show-gift event with the gift id. The listener is set again
        // on every bind, so it always captures the content of the row currently shown.
        holder.setOnClickListener(R.id.ll_gift, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusEntity eventBusEntity = new EventBusEntity();
                eventBusEntity.emoticonId = TypeConversionUtil.stringToInteger(content.getGiftId());
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CHAT_CLICK_SHOW_GIF, eventBusEntity));
            }
        });

        // Only one of the two halves is visible at a time. Both are toggled in each branch because
        // a recycled holder keeps the visibility left by its previous row.
        if (message.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND)) {//发送方
            holder.setBackgroundRes(R.id.ll_gift, R.drawable.shape_c2a38f_10radius_bg);
            holder.setVisible(R.id.ll_sender, true);
            holder.setVisible(R.id.ll_receiver, false);
            // On the sender side the label shows who received the gift.
            loadGiftIcon(holder.getContext(), holder.getView(R.id.iv_sender_gift), TypeConversionUtil.stringToInteger(content.getGiftId()));
            holder.setText(R.id.tv_sender_receiver, content.getReceiver());
        } else {
            holder.setBackgroundRes(R.id.ll_gift, io.rong.imkit.R.drawable.shape_f5f5f5_10radius_bg);
            holder.setVisible(R.id.ll_sender, false);
            holder.setVisible(R.id.ll_receiver, true);
            holder.setText(R.id.tv_receiver_sender, content.getSender());
            loadGiftIcon(holder.getContext(), holder.getView(R.id.iv_receiver_gift), TypeConversionUtil.stringToInteger(content.getGiftId()));
            // The diamond value is looked up by gift id in the locally saved prop config.
            int value = SaveJsonUtil.getPropDiamondById(holder.getContext(), TypeConversionUtil.stringToInteger(content.getGiftId()));
            holder.setVisible(io.rong.sight.R.id.tv_value, SharedManager.getInstance(holder.getContext()).getIsBlogger() == 1);//1代表博主
            // The text is set even when the view is hidden, so a change of the blogger flag only
            // affects visibility.
            holder.setText(io.rong.sight.R.id.tv_value, BaseApplication.getInstance().getString(R.string.value_s_diamond, String.valueOf(value)));
            // This event is posted on every bind of a received gift, including rebinds when the
            // row scrolls back into view. It carries the message id alongside the gift id.
            EventBusEntity entity = new EventBusEntity();
            entity.emoticonId = TypeConversionUtil.stringToInteger(content.getGiftId());
            entity.messageId = message.getMessageId();
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CHAT_SHOW_GIF, entity));
        }
    }

    // Built-in gift ids use bundled icons; other ids load their icon from the prop config.
    public final void loadGiftIcon(Context context, ImageView imageView, int giftId) {
        // Example: ids 1004 and 1005 share the experience icon, while an id such as 2003 falls to
        // the default case and loads the icon path from the prop config.
        switch (giftId) {
            case 1002:
                imageView.setImageResource(io.rong.imkit.R.mipmap.icon_interaction);
                break;
            case 1004:
            case 1005:
                imageView.setImageResource(io.rong.imkit.R.mipmap.icon_experience);
                break;
            case 1001:
                imageView.setImageResource(io.rong.imkit.R.mipmap.icon_diamond3);
                break;
            // 1011 has no icon, so the view is left empty.
            case 1011:
                // Clearing the drawable keeps a recycled ImageView from still showing the previous
                // gift's icon.
                imageView.setImageDrawable(null);
                break;
            default:
                GlideImageLoad.loadFitCenterImage(context, SaveJsonUtil.getPropIconById(context, giftId), imageView);
                break;
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, GiftMessage content) {
        // Conversation previews show the same fixed text for every gift, whatever the content
        // holds.
        return new SpannableString(context.getString(io.rong.imkit.R.string.txt_gift_message));
    }

    @Override
    public boolean onItemClick(ViewHolder holder, GiftMessage content, UiMessage message, int position, List<UiMessage> messages, IViewProviderListener<UiMessage> listener) {
        // Reports the item click as handled; taps on the gift are served by the ll_gift listener
        // set during binding.
        return true;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Only GiftMessage instances are routed to this provider.
        return messageContent instanceof GiftMessage;
    }
}
