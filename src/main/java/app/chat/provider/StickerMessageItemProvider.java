/*
 * Shows a sticker message as an image row with no bubble, loaded from its URL. Tapping the row
 * opens a full-screen preview of that image. Conversation previews use the generic image summary
 * string, not anything from the sticker.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;

import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.viewmodel.MyStickerMessage;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸消息自定义
 **/
public class StickerMessageItemProvider extends BaseMessageItemProvider<MyStickerMessage> {

    public StickerMessageItemProvider() {
        // Only the read-state flag is changed from the inherited config.
        mConfig.showReadState = true;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, MyStickerMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        boolean isSend = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
        String imageUrl = content.getImageUrl();
        // A null or empty URL skips the load and leaves iv_icon unchanged.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideImageLoad.loadNormalPicture(holder.itemView.getContext(), imageUrl,iv_icon);
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, MyStickerMessage message) {
        return new SpannableString(context.getString(io.rong.sight.R.string.rc_conversation_summary_content_image));
    }

    @Override
    public boolean onItemClick(ViewHolder holder, MyStickerMessage content, UiMessage uiMessage, int position,
                                  List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Reads the content again from uiMessage instead of using the content parameter, and
        // checks it for null before use.
        MyStickerMessage myStickerMessage = (MyStickerMessage) uiMessage.getContent();
        if (myStickerMessage != null) {
            String imageUrl = myStickerMessage.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The preview takes a list, so the single URL is wrapped in a one-element list.
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(imageUrl);
                PictureSelectorUtil.showPhotoViewPreview(holder.getContext(), imageUrls);
            }

        }
        // Returns false even after the preview opens, leaving the click unconsumed.
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Stickers flagged as destruct are rejected, so this provider never renders them.
        if (messageContent instanceof MyStickerMessage && !messageContent.isDestruct()) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_translate_sticker_message_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public boolean showBubble() {
        // Turns off the bubble so the sticker image is drawn on its own.
        return false;
    }

}
