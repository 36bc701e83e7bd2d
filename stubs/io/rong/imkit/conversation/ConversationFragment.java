// Stand-in for the app's customised RongCloud IMKit ConversationFragment (io.rong.imkit
// .conversation): one conversation: its stored messages, drawn by the registered message item
// providers in a RecyclerView under any header views the screen adds, and the input area
// (RongExtension) that sends through IMCenter. While it is on screen it follows the cloud (new,
// sent and changed messages) and keeps the conversation's unread count at 0. The peer's user id,
// follow state and risk level are kept for the screen that sets them.
package io.rong.imkit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.InProcessCloud;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment {
    private static ConversationFragment showing;

    private final Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private final Runnable onChange = this::refresh;
    private final List<View> headers = new ArrayList<>();
    private final HeaderAdapter headerAdapter = new HeaderAdapter();
    private boolean firstLoad = true;
    private String targetId;
    private RecyclerView list;
    private RongExtension extension;
    private MessageListAdapter adapter;
    private int userId;
    private int followStatus;
    private int vipLevel;
    private int followType;
    private int riskType;
    private boolean friendChat;

    /** Whether a conversation screen shows this conversation now. */
    public static boolean isShowing(Conversation.ConversationType type, String targetId) {
        ConversationFragment f = showing;
        return f != null && f.conversationType == type && f.targetId != null && f.targetId.equals(targetId);
    }

    /** The target of the conversation on screen, or null. */
    public static String showingTargetId() {
        ConversationFragment f = showing;
        return f == null ? null : f.targetId;
    }

    private boolean canComment;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    /** The peer's app user id. */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFollow(int followStatus, int vipLevel, int followType) {
        this.followStatus = followStatus;
        this.vipLevel = vipLevel;
        this.followType = followType;
    }

    public void setRiskType(int riskType, boolean friendChat, int followType) {
        this.riskType = riskType;
        this.friendChat = friendChat;
        this.followType = followType;
    }

    /** Whether the customer-service rating may be asked for in this conversation. */
    public void setIsCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public RongExtension getRongExtension() {
        return extension;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MessageListAdapter();
        list.setAdapter(new ConcatAdapter(headerAdapter, adapter));
        extension = new RongExtension(inflater.getContext());
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        extension.bindToConversation(this, new ConversationIdentifier(conversationType, targetId), false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        showing = this;
        InProcessCloud.get().addChangeObserver(onChange);
        refresh();
    }

    @Override
    public void onPause() {
        InProcessCloud.get().removeChangeObserver(onChange);
        if (showing == this) {
            showing = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (extension != null) {
            extension.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) {
            extension.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reloads the stored messages and clears the unread count. It scrolls to the newest message,
     * or on the first load to the message sent at the screen's "indexTime" extra (a search hit).
     */
    private void refresh() {
        if (adapter == null || targetId == null) {
            return;
        }
        List<UiMessage> items = new ArrayList<>();
        for (Message m : InProcessCloud.get().messages(conversationType, targetId)) {
            items.add(adapter.uiMessageOf(m));
        }
        int before = adapter.getItemCount();
        adapter.setDataCollection(items);
        long indexTime = firstLoad && getActivity() != null ? getActivity().getIntent().getLongExtra("indexTime", 0) : 0;
        firstLoad = false;
        int index = items.size() - 1;
        if (indexTime > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getMessage().getSentTime() >= indexTime) {
                    index = i;
                    break;
                }
            }
            list.scrollToPosition(headers.size() + index);
        } else if (items.size() != before && !items.isEmpty()) {
            list.scrollToPosition(headers.size() + index);
        }
        InProcessCloud.get().clearUnread(conversationType, targetId);
    }

    /** Adds a view above the messages. */
    public void addHeaderView(View view) {
        headers.add(view);
        headerAdapter.notifyItemInserted(headers.size() - 1);
    }

    /** Redraws the messages (for example after the peer's bubble or colour changed). */
    public void notifyDataSetChanged() {
        headerAdapter.notifyDataSetChanged();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Back closes the open board under the input bar first; true when it did. */
    public boolean onBackPressed() {
        if (extension != null && extension.isExtensionExpanded()) {
            extension.collapseExtension();
            return true;
        }
        return false;
    }

    /** The messages, each drawn by the provider that takes it; keeps each message's UiMessage across reloads. */
    private static final class MessageListAdapter extends BaseAdapter<UiMessage> {
        private final java.util.Map<Integer, UiMessage> uiMessages = new java.util.HashMap<>();

        MessageListAdapter() {
            mProviderManager = RongConfigCenter.conversationConfig().getMessageListProvider();
        }

        UiMessage uiMessageOf(Message message) {
            UiMessage ui = uiMessages.get(message.getMessageId());
            if (ui == null || ui.getMessage() != message) {
                ui = new UiMessage(message);
                uiMessages.put(message.getMessageId(), ui);
            }
            return ui;
        }
    }

    private final class HeaderAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View header = headers.get(viewType);
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(parent.getContext(), header);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return headers.size();
        }
    }
}
