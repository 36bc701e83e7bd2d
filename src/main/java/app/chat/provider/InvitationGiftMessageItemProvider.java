/*
 * Renders a bubble-less chat row for a gift invitation and lets a viewer who is not a blogger
 * answer it by posting an event with the gift id. Binding picks the title by message direction and
 * fills the gift icon and name from the locally stored config found by gift_id. The summary is a
 * fixed string, read state is shown, and only non-destructing InvitationGiftMessage content is
 * claimed.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.trimo.rongim.messagemodel.InvitationGiftMessage;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class InvitationGiftMessageItemProvider extends BaseMessageItemProvider<InvitationGiftMessage> {
    public InvitationGiftMessageItemProvider() {
        mConfig.showReadState = true;//设置消息是否显示已读状态
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, InvitationGiftMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        TextView tv_title = holder.getView(R.id.tv_title);
        // The gift image id comes from the io.rong.sight R class while the other ids come from
        // io.rong.imkit.
        ImageView iv_gift = holder.getView(io.rong.sight.R.id.iv_gift);
        TextView tv_gift_name = holder.getView(R.id.tv_gift_name);
        boolean isSelf = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        // Outgoing messages get the blogger-side text and incoming ones the user-side text.
        tv_title.setText(BaseApplication.getInstance().getString(isSelf ? R.string.blogger_invitation_gift_show_text : R.string.user_invitation_gift_show_text));

        // When no config matches the gift id, the icon and gift name are cleared.
        EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getEmoticonsConfListBean(BaseApplication.getContext(), content.getGift_id());
        if (bean != null) {
            // The image is loaded with the top activity as its context, not the holder's context.
            GlideImageLoad.loadNormalPicture(ActivityManager.getInstance().getTopActivity(), bean.getIcon(), iv_gift);
            // The display name is derived from the whole config bean through SaveJsonUtil rather
            // than read from one field.
            tv_gift_name.setText(SaveJsonUtil.getPropPropNameByBean(bean));
        } else {
            iv_gift.setImageDrawable(null);
            tv_gift_name.setText("");
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, InvitationGiftMessage content) {
        return new SpannableString(context.getString(R.string.invitation_gift));
    }

    @Override
    public boolean onItemClick(ViewHolder holder, InvitationGiftMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The flag comes from stored account settings, not from the message, so the same row acts
        // differently per logged-in account; a value of 1 makes taps do nothing.
        int isBlogger = SharedManager.getInstance(holder.getContext()).getIsBlogger();
        if (isBlogger != 1) {
            //非主播点击收礼邀请
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SEND_INVITATION_GIFT_GIFT, Integer.valueOf(content.getGift_id())));
        }
        // Returns false whether or not an event was posted.
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // A destructing invitation is not claimed here.
        if (messageContent instanceof InvitationGiftMessage && !messageContent.isDestruct()) {
            return true;
        }
        return false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_translate_invitation_gift_message_item, parent, false);

        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public boolean showBubble() {
        return false;
    }
}
