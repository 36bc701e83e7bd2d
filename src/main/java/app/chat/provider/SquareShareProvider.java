/*
 * Renders a shared square post as a chat item without a bubble. The item shows the sharer's avatar
 * and name, an optional image, a voice indicator and the post text. Binding only copies message
 * fields into views. Tapping the item opens the post's details screen when the message carries a
 * positive post id. Read state is shown, and messages flagged as destruct are not matched.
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
import android.widget.TextView;

import com.jallalor.trimo.rongim.messagemodel.SquareShareToMessage;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;

import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 广场分享消息
 */
public class SquareShareProvider extends BaseMessageItemProvider<SquareShareToMessage> {

    public SquareShareProvider() {
        // Only the read-state flag is changed; the other inherited config values keep their
        // defaults.
        mConfig.showReadState = true;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_translate_square_share_to_message_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, SquareShareToMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        RoundImageView riv_avatar = holder.getView(R.id.riv_avatar);
        TextView tv_name = holder.getView(R.id.tv_name);
        ImageView iv_image = holder.getView(io.rong.sight.R.id.iv_image);
        ImageView iv_audio = holder.getView(R.id.iv_audio);
        TextView tv_content = holder.getView(io.rong.sight.R.id.tv_content);

        String id_image_url = content.getAvatar();
        String name = content.getNickname();
        String imgUrl = content.getImgUrl();
        String voiceUrl = content.getVoice();
        String content_txt = content.getContent();

        GlideImageLoad.loadCenterCropImage(BaseApplication.getInstance().getApplicationContext(), id_image_url, riv_avatar);
        tv_name.setText(name);
        // Visibility follows whether the image URL is empty, while the load call below runs in
        // both cases.
        CommonHelper.setViewVisibility(iv_image, TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
        // This load uses the top activity as its context, unlike the avatar, which uses the
        // application context.
        GlideImageLoad.loadNormalPicture(ActivityManager.getInstance().getTopActivity(), imgUrl, iv_image);
        // Only the voice indicator's visibility is set here; this method attaches no playback
        // listener.
        CommonHelper.setViewVisibility(iv_audio, TextUtils.isEmpty(voiceUrl) ? View.GONE : View.VISIBLE);
        tv_content.setText(content_txt);

        boolean isMine = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
    }

    @Override
    public Spannable getSummarySpannable(Context context, SquareShareToMessage stickerMessage) {
        SpannableString spannableString = new SpannableString(context.getString(R.string.square_brackets_share));
        return spannableString;
    }

    @Override
    public boolean onItemClick(ViewHolder holder, SquareShareToMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Ids of zero or below open nothing.
        int postId = message.getId();
        if (postId > 0) {
            DynamicDetailsActivity.launch(ActivityManager.getInstance().getTopActivity(), postId);
        }
        // Returns false even after launching the details screen, so the tap is not reported as
        // consumed.
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Messages flagged as destruct are rejected, so only ordinary shares use this layout.
        if (messageContent instanceof SquareShareToMessage && !messageContent.isDestruct())
            return true;
        return false;
    }

    @Override
    public boolean showBubble() {
        return false;
    }

}
