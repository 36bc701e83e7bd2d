/*
 * Renders a voice or video call invitation as a text row with a portrait and a type icon, and
 * handles taps on that icon. Binding works out a status for received invites: usable, expired
 * after ten minutes, or already used according to a stored list of used unique ids. The icon shows
 * as enabled or disabled from that status, and sent invites hide the icon. Text colour and bubble
 * come from per-user maps keyed by the current user's id or the conversation's target id, with a
 * nine-patch built from a bubble file when one is set. The icon's listener recomputes the status
 * at tap time, refreshes the icon, then shows a toast or posts an invite-confirm event.
 */
package app.chat.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dmw.lib.ninepatch.NinePatchDrawableFactory;
import com.dmw.lib.ninepatch.PatchStretchBean;
import com.jallalor.trimo.rongim.messagemodel.InviteMessage;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.sight.R;

import java.io.File;
import java.util.List;

import androidx.core.content.ContextCompat;

public class InviteMessageItemProvider extends BaseMessageItemProvider<InviteMessage> {

    /**
     * The framework bubble is turned off because this provider draws its own background on the
     * text view, while the portrait stays on.
     */
    public InviteMessageItemProvider() {
        mConfig.showPortrait = true;//设置是否显示头像
        mConfig.showReadState = false;//设置消息是否显示已读状态
        mConfig.showContentBubble = false;//设置是否显示内容气泡
        mConfig.centerInHorizontal = false;//设置消息展示时是否居中
    }

    /**
     * Every view lookup and the listener go through the first holder parameter, parentHolder.
     */
    @Override
    public void bindMessageContentViewHolder(ViewHolder parentHolder, ViewHolder holder, InviteMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        boolean isMyMessage = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        TextView tv_rc_text = parentHolder.getView(R.id.rc_text);
        parentHolder.setVisible(com.jallalor.trimo.R.id.iv_invite_type, !isMyMessage);
        // Stays 0 for the user's own messages, since the checks below run only for received ones.
        int isGone = 0;//0-可以点击  1-已过期  2-已被使用
        if (!isMyMessage) {
            String inviteMessageHaveBeenUsedJson = OtherManager.getInstance(parentHolder.getContext()).getInviteMessageHaveBeenUsedJson();
            // The used check is a substring search over the stored JSON text, so an id that
            // appears anywhere in it counts as used; an empty unique id never matches.
            if (!TextUtils.isEmpty(inviteMessageHaveBeenUsedJson) && (!TextUtils.isEmpty(content.getUniqueId()) && inviteMessageHaveBeenUsedJson.contains(content.getUniqueId()))) {
                isGone = 2;
            }
            // Used takes priority over expired: expiry is tested only while the status is still 0.
            if (isGone == 0) {
                // The window is 10 * 60 * 1000 = 600000 ms; an invite stamped at T is expired once
                // now exceeds T + 600000, e.g. 600001 ms later.
                if (System.currentTimeMillis() - content.getCurrentTimeMs() > 10 * 60 * 1000L) {
                    isGone = 1;
                }
            }
        }


        String msgText = "";
        // Invite types other than 1 and 2 leave the text empty and the icon image as the recycled
        // view last had it.
        if (content.getInviteType() == 1) {
            msgText = parentHolder.getContext().getString(com.jallalor.trimo.R.string.txt_invite_voice_tip);
            parentHolder.setImageResource(com.jallalor.trimo.R.id.iv_invite_type, isGone == 0 ? com.jallalor.trimo.R.mipmap.icon_message_voice_enable : com.jallalor.trimo.R.mipmap.icon_message_voice_disable);
        } else if (content.getInviteType() == 2) {
            msgText = parentHolder.getContext().getString(com.jallalor.trimo.R.string.txt_invite_video_tip);
            parentHolder.setImageResource(com.jallalor.trimo.R.id.iv_invite_type, isGone == 0 ? com.jallalor.trimo.R.mipmap.icon_message_video_enable : com.jallalor.trimo.R.mipmap.icon_message_video_disable);
        }

        // Own messages take their colour from myTextColor under the current user's id, falling
        // back to white; Color.parseColor throws IllegalArgumentException on a malformed colour
        // string.
        if (isMyMessage) {
            //自己的消息
            SpanUtils.with(tv_rc_text)
                    .append(msgText)
                    .setForegroundColor(!TextUtils.isEmpty(myTextColor.get(SharedManager.getInstance(parentHolder.getContext()).getRongId())) ? Color.parseColor(myTextColor.get(SharedManager.getInstance(parentHolder.getContext()).getRongId())) : ContextCompat.getColor(parentHolder.getContext(), R.color.white))
                    .create();

            //自己发送的消息是否有气泡
            String filePath = myBubbleFilePath.get(SharedManager.getInstance(parentHolder.getContext()).getRongId());
            // The bubble file becomes a nine-patch at runtime: 94×94 origin size, stretch region
            // 43 to 44 on both axes, padding 36/26/58/68 and density factor 4; with no file the
            // stock right-side bubble is used.
            if (!TextUtils.isEmpty(filePath)) {
                Drawable drawable = new NinePatchDrawableFactory(parentHolder.getContext())
                        .setDrawableFile(new File(filePath))
                        .setHorizontalStretchBean(new PatchStretchBean(43, 44))
                        .setVerticalStretchBean(new PatchStretchBean(43, 44))
                        .setOriginSize(94, 94)
                        .setPadding(new Rect(36, 26, 58, 68))
                        .setBitmapMapInDensity(4)
                        .setHorizontalMirror(false)
                        .buildFromFile();
                tv_rc_text.setBackground(drawable);
            } else {
                tv_rc_text.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            }
        } else {
            //对方消息
            SpanUtils.with(tv_rc_text)
                    .append(msgText)
                    .setForegroundColor(!TextUtils.isEmpty(targetTextColor.get(uiMessage.getTargetId())) ? Color.parseColor(targetTextColor.get(uiMessage.getTargetId())) : ContextCompat.getColor(parentHolder.getContext(), R.color.color_808275))
                    .create();

            // Incoming messages look up colour and bubble by the conversation's target id, falling
            // back to color_808275 and the left-side bubble; the nine-patch settings match the
            // outgoing branch.
            String filePath = targetBubbleFilePath.get(uiMessage.getTargetId());
            if (!TextUtils.isEmpty(filePath)) {
                Drawable drawable = new NinePatchDrawableFactory(parentHolder.getContext())
                        .setDrawableFile(new File(filePath))
                        .setHorizontalStretchBean(new PatchStretchBean(43, 44))
                        .setVerticalStretchBean(new PatchStretchBean(43, 44))
                        .setOriginSize(94, 94)
                        .setPadding(new Rect(36, 26, 58, 68))
                        .setBitmapMapInDensity(4)
                        .setHorizontalMirror(false)
                        .buildFromFile();
                tv_rc_text.setBackground(drawable);
            } else {
                tv_rc_text.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            }
        }

        // The listener is reattached on every bind and captures this bind's content, so a recycled
        // row acts on its current message.
        parentHolder.setOnClickListener(com.jallalor.trimo.R.id.iv_invite_type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity topActivity = ActivityManager.getInstance().getTopActivity();
                // Nothing happens when there is no live top activity to show a toast on.
                if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
                    // The status is recomputed at tap time with the same rules as bind, because
                    // time has passed since the row was bound; the icon is then refreshed to
                    // match.
                    String inviteMessageHaveBeenUsedJson = OtherManager.getInstance(parentHolder.getContext()).getInviteMessageHaveBeenUsedJson();
                    int isGone = 0;//0-可以点击  1-已过期  2-已被使用
                    if (!TextUtils.isEmpty(inviteMessageHaveBeenUsedJson) && (!TextUtils.isEmpty(content.getUniqueId()) && inviteMessageHaveBeenUsedJson.contains(content.getUniqueId()))) {
                        isGone = 2;
                    }
                    if (isGone == 0) {
                        if (System.currentTimeMillis() - content.getCurrentTimeMs() > 10 * 60 * 1000L) {
                            isGone = 1;
                        }
                    }

                    if (content.getInviteType() == 1) {
                        parentHolder.setImageResource(com.jallalor.trimo.R.id.iv_invite_type, isGone == 0 ? com.jallalor.trimo.R.mipmap.icon_message_voice_enable : com.jallalor.trimo.R.mipmap.icon_message_voice_disable);
                    } else if (content.getInviteType() == 2) {
                        parentHolder.setImageResource(com.jallalor.trimo.R.id.iv_invite_type, isGone == 0 ? com.jallalor.trimo.R.mipmap.icon_message_video_enable : com.jallalor.trimo.R.mipmap.icon_message_video_disable);
                    }

                    // Only a usable invite posts INVITE_VIDEO_VOICE_COMFIRM, carrying the invite
                    // type and unique id in an EventBusEntity.
                    if (isGone == 2) {
                        WKToast.showEasyWindowToast(topActivity, parentHolder.getContext().getString(io.rong.imkit.R.string.the_invitation_has_been_used));
                    } else if (isGone == 1) {
                        WKToast.showEasyWindowToast(topActivity, parentHolder.getContext().getString(io.rong.imkit.R.string.the_invitation_has_expired));
                    } else {
                        EventBusEntity entity = new EventBusEntity();
                        entity.inviteType = content.getInviteType();
                        entity.uniqueId = content.getUniqueId();
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.INVITE_VIDEO_VOICE_COMFIRM, entity));
                    }
                }
            }
        });
    }

    @Override
    public Spannable getSummarySpannable(Context context, InviteMessage content) {
        return new SpannableString(context.getString(io.rong.imkit.R.string.txt_invite_message));
    }

    /**
     * Row taps do nothing and report true; the actions live on the icon's own listener.
     */
    @Override
    public boolean onItemClick(ViewHolder holder, InviteMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {

        return true;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Unlike the other providers here, destructing messages are not excluded.
        if (messageContent instanceof InviteMessage) {
            return true;
        }
        return false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // The row layout comes from the app's R class, not from the library's.
        return ViewHolder.createViewHolder(parent.getContext(), parent, com.jallalor.trimo.R.layout.layout_invite_msg_item);
    }

}
