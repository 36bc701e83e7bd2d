/*
 * Draws a video-chat message as a line of text followed by a small video icon, inside a chat
 * bubble. For sent messages, the text color and bubble image path are looked up in the inherited
 * myTextColor and myBubbleFilePath, keyed by the current user's id from SharedManager. For
 * received messages, targetTextColor and targetBubbleFilePath are keyed by the conversation's
 * target id. A missing color falls back to a fixed library color, and a missing path falls back to
 * the library's default bubble drawable. The conversation summary shows the message content, or a
 * generic video label when the content is empty.
 */
package app.chat.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dmw.lib.ninepatch.NinePatchDrawableFactory;
import com.dmw.lib.ninepatch.PatchStretchBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.SpanUtils;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.messagemodel.VideoChatMessage;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.util.List;

public class VideoChatProvider extends BaseMessageItemProvider<VideoChatMessage> {

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, VideoChatMessage videoChatMsg, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Each row holds both a sender and a receiver TextView. Exactly one is made visible for
        // each direction, because a recycled row may have shown the other one.
        if (uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND)) {
            holder.setVisible(R.id.tv_sender, true);
            holder.setVisible(R.id.tv_receiver, false);
            TextView tv = (TextView) holder.getView(R.id.tv_sender);

            Drawable videoRight = holder.getContext().getResources().getDrawable(R.mipmap.icon_video_chat_right);
            // A non-empty color value must be a string that Color.parseColor accepts, such as
            // #RRGGBB, or parsing throws. MULTIPLY tints the icon by multiplying each pixel with
            // that color. With no color set, clearColorFilter removes any tint placed on this
            // drawable earlier.
            if (!TextUtils.isEmpty(myTextColor.get(SharedManager.getInstance(holder.getContext()).getRongId()))) {
                videoRight.setColorFilter(new PorterDuffColorFilter(Color.parseColor(myTextColor.get(SharedManager.getInstance(holder.getContext()).getRongId())), PorterDuff.Mode.MULTIPLY));
            } else {
                videoRight.clearColorFilter();
            }
            // SpanUtils rebuilds the text of tv: first the content in the chosen color, with white
            // as the fallback, then the icon appended after it.
            SpanUtils.with(tv)
                    .append(videoChatMsg.getContent())
                    .setForegroundColor(!TextUtils.isEmpty(myTextColor.get(SharedManager.getInstance(holder.getContext()).getRongId())) ? Color.parseColor(myTextColor.get(SharedManager.getInstance(holder.getContext()).getRongId())) : ContextCompat.getColor(holder.getContext(), io.rong.sight.R.color.white))
                    .appendImage(videoRight, 2)
                    .create();
            // A non-empty value is treated as the path of a local image file.
            String rightBubblePath = myBubbleFilePath.get(SharedManager.getInstance(holder.getContext()).getRongId());
            if (!TextUtils.isEmpty(rightBubblePath)) {
                // The file is stretched as a nine-patch. The 94x94 source stretches only in its 43
                // to 44 band on both axes, so the corners keep their shape, and the Rect sets the
                // padding around the text. Without a path, the library's right bubble resource is
                // used instead.
                Drawable videoAnswerRightBubble = new NinePatchDrawableFactory(holder.getContext()).
                        setDrawableFile(new File(rightBubblePath)).//设置要加载的图片文件
                                setHorizontalStretchBean(new PatchStretchBean(43, 44)). //设置水平拉伸区域
                                setVerticalStretchBean(new PatchStretchBean(43, 44)). //设置垂直拉伸区域
                                setOriginSize(94, 94). //设置原图大小
                                setPadding(new Rect(36, 26, 58, 68)). //设置padding
                                setBitmapMapInDensity(4). //图片尺寸根据density换算
                                setHorizontalMirror(false).// 是否在水平方向镜面对称翻转
                                buildFromFile();//加载已存在的图片
                tv.setBackground(videoAnswerRightBubble);
            } else {
                tv.setBackgroundResource(io.rong.sight.R.drawable.rc_ic_bubble_right);
            }

        } else {
            holder.setVisible(R.id.tv_sender, false);
            holder.setVisible(R.id.tv_receiver, true);
            TextView tv = (TextView) holder.getView(R.id.tv_receiver);
            Drawable videoLeft;
            // When a target color exists, the icon is a mutated copy built from the right-hand
            // icon image, so the tint stays off the shared resource state. Otherwise the plain
            // left icon is used without a tint.
            if (!TextUtils.isEmpty(targetTextColor.get(uiMessage.getTargetId()))) {
                videoLeft = holder.getContext().getResources().getDrawable(R.mipmap.icon_video_chat_right).mutate();
                videoLeft.setColorFilter(new PorterDuffColorFilter(Color.parseColor(targetTextColor.get(uiMessage.getTargetId())), PorterDuff.Mode.MULTIPLY));
            } else {
                videoLeft = holder.getContext().getResources().getDrawable(R.mipmap.icon_video_chat_left);
            }
            // Received text falls back to the library color color_808275 rather than white.
            SpanUtils.with(tv)
                    .append(videoChatMsg.getContent())
                    .setForegroundColor(!TextUtils.isEmpty(targetTextColor.get(uiMessage.getTargetId())) ? Color.parseColor(targetTextColor.get(uiMessage.getTargetId())) : ContextCompat.getColor(holder.getContext(), io.rong.sight.R.color.color_808275))
                    .appendImage(videoLeft, 2)
                    .create();
            String leftBubblePath = targetBubbleFilePath.get(uiMessage.getTargetId());
            if (!TextUtils.isEmpty(leftBubblePath)) {
                // Uses the same nine-patch geometry as the sent bubble, except that the image is
                // mirrored horizontally.
                Drawable videoAnswerLeftBubble = new NinePatchDrawableFactory(holder.getContext()).
                        setDrawableFile(new File(leftBubblePath)).//设置要加载的图片文件
                                setHorizontalStretchBean(new PatchStretchBean(43, 44)). //设置水平拉伸区域
                                setVerticalStretchBean(new PatchStretchBean(43, 44)). //设置垂直拉伸区域
                                setOriginSize(94, 94). //设置原图大小
                                setPadding(new Rect(36, 26, 58, 68)). //设置padding
                                setBitmapMapInDensity(4). //图片尺寸根据density换算
                                setHorizontalMirror(true).// 是否在水平方向镜面对称翻转
                                buildFromFile();//加载已存在的图片
                tv.setBackground(videoAnswerLeftBubble);
            } else {
                tv.setBackgroundResource(io.rong.sight.R.drawable.rc_ic_bubble_left);
            }
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, VideoChatMessage videoChatMsg) {
        // A null message, or content that is null or "", falls back to the video_message string.
        if (videoChatMsg != null && !TextUtils.isEmpty(videoChatMsg.getContent())) {
            return new SpannableString(videoChatMsg.getContent());
        }
        return new SpannableString(context.getString(R.string.video_message));
    }

    @Override
    public boolean onItemClick(ViewHolder holder, VideoChatMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return true;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        if (messageContent instanceof VideoChatMessage) {
            return true;
        }
        return false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        return ViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.layout_video_chat_msg_item);
    }

    /**
     * Only the read state is hidden. The portrait and content bubble settings keep their inherited
     * values.
     */
    public VideoChatProvider() {
        mConfig.showReadState = false;
    }
}
