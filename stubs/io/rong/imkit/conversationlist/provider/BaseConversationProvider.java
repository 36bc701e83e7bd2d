// Stand-in for the app's customised RongCloud IMKit BaseConversationProvider (io.rong.imkit
// .conversationlist.provider): draws a conversation row of the list (layout
// rc_conversationlist_item): the peer's portrait, name (or the user's note for them), last
// message, time and unread count. A tap opens the conversation unless the app's
// ConversationListBehaviorListener takes it.
package io.rong.imkit.conversationlist.provider;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imkit.R;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class BaseConversationProvider implements IViewProvider<BaseUiConversation> {

    @Override
    public boolean isItemViewType(BaseUiConversation item) {
        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rc_conversationlist_item);
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, final BaseUiConversation item, int position, List<BaseUiConversation> list, IViewProviderListener<BaseUiConversation> listener) {
        final Conversation c = item.mCore;
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
        String title = user != null ? RongUserInfoManager.getInstance().getUserDisplayName(user) : c.getConversationTitle();
        if (TextUtils.isEmpty(title)) {
            title = c.getTargetId();
        }
        if (!TextUtils.isEmpty(item.note_name)) {
            title = item.note_name; // the user's note for the peer (the row's note button)
        }
        holder.setText(R.id.rc_conversation_title, title);
        ImageView portrait = holder.getView(R.id.rc_conversation_portrait);
        String portraitUrl = user != null && user.getPortraitUri() != null ? user.getPortraitUri().toString() : c.getPortraitUrl();
        if (!TextUtils.isEmpty(portraitUrl)) {
            RongConfigCenter.featureConfig().getKitImageEngine().loadConversationListPortrait(holder.getContext(), portraitUrl, portrait, c);
        } else {
            portrait.setImageDrawable(null);
        }
        CharSequence summary = c.getLatestMessage() == null ? "" : RongConfigCenter.conversationConfig().getMessageSummary(holder.getContext(), c.getLatestMessage());
        holder.setText(R.id.rc_conversation_content, summary);
        holder.setText(R.id.rc_conversation_date, c.getSentTime() > 0
                ? DateUtils.getRelativeTimeSpanString(c.getSentTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS) : "");
        int unread = c.getUnreadMessageCount();
        holder.setVisible(R.id.rc_conversation_unread_count, unread > 0);
        holder.setText(R.id.rc_conversation_unread_count, unread > 99
                ? holder.getContext().getString(R.string.rc_conversation_unread_dot) : String.valueOf(unread));

        View row = holder.getView(R.id.fl_versation);
        row.setOnClickListener(v -> {
            ConversationListBehaviorListener l = RongConfigCenter.conversationListConfig().getBehaviorListener();
            if (l == null || !l.onConversationClick(v.getContext(), v, item)) {
                RouteUtils.routeToConversationActivity(v.getContext(), c.getConversationType(), c.getTargetId());
            }
        });
        row.setOnLongClickListener(v -> {
            ConversationListBehaviorListener l = RongConfigCenter.conversationListConfig().getBehaviorListener();
            return l != null && l.onConversationLongClick(v.getContext(), v, item);
        });
        portrait.setOnClickListener(v -> {
            ConversationListBehaviorListener l = RongConfigCenter.conversationListConfig().getBehaviorListener();
            if (l == null || !l.onConversationPortraitClick(v.getContext(), c.getConversationType(), c.getTargetId())) {
                RouteUtils.routeToConversationActivity(v.getContext(), c.getConversationType(), c.getTargetId());
            }
        });
        portrait.setOnLongClickListener(v -> {
            ConversationListBehaviorListener l = RongConfigCenter.conversationListConfig().getBehaviorListener();
            return l != null && l.onConversationPortraitLongClick(v.getContext(), c.getConversationType(), c.getTargetId());
        });
    }
}
