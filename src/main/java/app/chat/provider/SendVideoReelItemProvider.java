/*
 * Shows a gifted video-reel message as a centred row with no bubble. The row has a gift icon and a
 * sentence with an inline video icon, worded for the sender or the receiver depending on message
 * direction. Both branches parse the gift id from the message and pass it to loadGiftIconAndName.
 * That method sets the icon on the given ImageView and returns the display name that the sentence
 * uses. A few ids use bundled icons and strings; any other id is looked up in stored prop
 * configuration, and its icon is loaded through GlideImageLoad.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.messagemodel.SendVideoReelMessage;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 赠送视频消息自定义
 **/
public class SendVideoReelItemProvider extends BaseMessageItemProvider<SendVideoReelMessage> {

    public SendVideoReelItemProvider() {
        mConfig.showPortrait = false;
        mConfig.showReadState = false;
        mConfig.showContentBubble = false;
        mConfig.centerInHorizontal = true;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, SendVideoReelMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        if (uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND)) {
            // Each bind sets the visibility of both containers, so a recycled holder shows only
            // the block for this direction.
            holder.setVisible(R.id.ll_sender,true);
            holder.setVisible(R.id.ll_receiver,false);
            // This one call sets the gift icon and returns the name, and the sentence below needs
            // that name, so it runs first.
            String sendGiftName = loadGiftIconAndName(holder.getContext(),(ImageView) holder.getView(R.id.iv_sender_gift), TypeConversionUtil.stringToInteger(content.getGiftId()));
            SpanUtils.with((TextView) holder.getView(R.id.tv_sender))
                    .append(holder.getContext().getString(R.string.i_send_one_s,sendGiftName))
                    .appendImage(io.rong.imkit.R.mipmap.icon_shipin2,2)
                    .append(holder.getContext().getString(R.string.to_s,content.getReceiver()))
                    .create();
        } else {
            holder.setVisible(R.id.ll_sender,false);
            holder.setVisible(R.id.ll_receiver,true);
            String sendGiftName = loadGiftIconAndName(holder.getContext(),(ImageView) holder.getView(R.id.iv_receiver_gift), TypeConversionUtil.stringToInteger(content.getGiftId()));
            SpanUtils.with((TextView) holder.getView(R.id.tv_receiver_sender))
                    .append(holder.getContext().getString(R.string.blogger)+content.getSender()+holder.getContext().getString(R.string.send_you_one)+sendGiftName)
                    .appendImage(io.rong.imkit.R.mipmap.icon_shipin2,2)
                    .append(holder.getContext().getString(R.string.come_on_video_chat))
                    .create();
        }

    }

    @Override
    public Spannable getSummarySpannable(Context context, SendVideoReelMessage message) {
        return new SpannableString(context.getString(R.string.txt_video_reel_message));
    }

    @Override
    public boolean onItemClick(ViewHolder holder, SendVideoReelMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
       // Returns true without acting on the tap.
       return true;
    }

    /**
     * Sets the icon on imageView as a side effect and returns the display name. Any id whose case
     * sets no name returns an empty string.
     */
    public final String  loadGiftIconAndName(Context context, ImageView imageView,int gifId){
        String name="";
        // Example: ids 1004 and 1005 show the same bundled icon but return different name strings.
        switch (gifId){
            case 1001:
                imageView.setImageResource(io.rong.imkit.R.mipmap.icon_diamond3);
               name=context.getString(io.rong.imkit.R.string.txt_masonry);
                break;
            case 1002:
                imageView.setImageResource(io.rong.imkit.R.mipmap.icon_interaction);
                name=context.getString(io.rong.imkit.R.string.txt_interactive_currency);
                break;
            case 1004:
                imageView.setImageResource(io.rong.imkit.R.mipmap.icon_experience);
                name=context.getString(io.rong.imkit.R.string.txt_user_experience_value);
                break;
            case 1005:
                imageView.setImageResource(io.rong.imkit.R.mipmap.icon_experience);
                name=context.getString(io.rong.imkit.R.string.txt_blogger_experience_value);
                break;
            // Clears the image and returns an empty name.
            case 1011:
                imageView.setImageDrawable(null);
                break;
            default:
                // Any id without its own case goes through the stored prop configuration. The
                // entry is fetched once and used for both the icon and the name.
                EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getPropConfById(context, gifId);
                GlideImageLoad.loadFitCenterImage(context, SaveJsonUtil.getPropIconByBean(emoticonsConfListBean), imageView);
                name=SaveJsonUtil.getPropNameByBean(emoticonsConfListBean);
                break;

        }
        return name;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Matches every SendVideoReelMessage, with no destruct check.
        if (messageContent instanceof SendVideoReelMessage) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.layout_send_video_reel_msg_item);
    }

}
