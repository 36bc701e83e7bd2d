package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jallalor.livekit.messagemodel.RoomNoticeMessage;
import com.jallalor.trimo.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 房间提示信息: a live-room notice that reaches a conversation is shown as one centred line,
 * without portrait, bubble or read state: who it is about, then the notice text.
 */
public class RoomNoticeItemProvider extends BaseMessageItemProvider<RoomNoticeMessage> {

    public RoomNoticeItemProvider() {
        mConfig.showPortrait = false;
        mConfig.showReadState = false;
        mConfig.showContentBubble = false;
        mConfig.centerInHorizontal = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rc_translate_take_a_photo_message_item);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RoomNoticeMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The notice names the user it is about: its own nickname, else the sender's name.
        String name = content.getNickName();
        if (TextUtils.isEmpty(name) && content.getUserInfo() != null) {
            name = content.getUserInfo().getName();
        }
        String notice = holder.getContext().getString(R.string.room_notice);
        holder.setText(R.id.tv_text, TextUtils.isEmpty(name) ? notice : name + " " + notice);
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof RoomNoticeMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, RoomNoticeMessage content) {
        return new SpannableString(context.getString(R.string.room_notice));
    }
}
