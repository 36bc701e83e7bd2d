/*
 * Binds each message search result to a row. Avatar and nickname come from the activity's
 * conversation map by target id. The content line shows either a count of matching messages or the
 * conversation's latest text, with the first keyword occurrence colored. It reads the result list,
 * map and keyword through the activity's static accessors and gives each row a
 * MessageResultClickListener.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.model.ConversationBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.TextMessage;

import java.util.List;

public class MessageResultAdapter extends CommonAdapter<SearchConversationResult> {

    public final MessageListSearchActivity activity;

    public MessageResultAdapter(MessageListSearchActivity searchActivity, Context context,
                                int layoutId, List datas) {
        super(context, layoutId, datas);
        this.activity = searchActivity;
    }

    @Override
    public void convert(ViewHolder holder,
                           SearchConversationResult result,
                           int position) {
        RoundImageView roundImageView = (RoundImageView) holder.getView(R.id.riv_avatar);
        TextView textView = (TextView) holder.getView(R.id.tv_name);
        TextView contentView = (TextView) holder.getView(R.id.tv_content);
        // Name and avatar are reset first because RecyclerView reuses holders. A result whose
        // target id is not in the map would otherwise show the previous row's nickname and
        // portrait.
        textView.setText("");
        roundImageView.setImageResource(R.drawable.placeholder);
        View lineView = holder.getView(R.id.line);
        // The divider is hidden, keeping its space, when the list has a single row.
        CommonHelper.setViewVisibility(lineView,
                MessageListSearchActivity.getSearchResults(activity).size() == 1? View.INVISIBLE : View.VISIBLE);
        String latestMessageContent = "";
        Conversation conversation = result.getConversation();
        if (conversation != null) {
            String targetId = conversation.getTargetId();
            if (MessageListSearchActivity.getConversationMap(activity) != null
                    && MessageListSearchActivity.getConversationMap(activity).containsKey(targetId)) {
                ConversationBean.ConversationItemBean bean = (ConversationBean.ConversationItemBean) MessageListSearchActivity.getConversationMap(activity).get(targetId);
                if (bean != null) {
                    String portraitUrl = bean.getPortraitUrl();
                    String conversationAvatarName = bean.getNickname();
                    GlideImageLoad.loadHeadImage(activity.getApplicationContext(), portraitUrl, roundImageView);
                    textView.setText(conversationAvatarName);
                }
            }

            MessageContent latestMessage = conversation.getLatestMessage();
            if (latestMessage instanceof TextMessage) {
                latestMessageContent = ((TextMessage) latestMessage).getContent();
            }
        }
        // With more than one match, the count text replaces the preview; a matchCount of 2 formats
        // s_related_messages with "2".
        int matchCount = result.getMatchCount();
        if (matchCount > 1) {
            contentView.setText(mContext.getString(R.string.s_related_messages,
                    String.valueOf(matchCount)));
        } else {
            try {
                // Colors only the first occurrence; for the content "see you soon" and the keyword
                // "you", start is 4 and end 7. When the latest text lacks the keyword, start is -1
                // and the text is shown uncolored. Any exception in this block skips setting the
                // text.
                int start = latestMessageContent.indexOf(MessageListSearchActivity.getSearchKeyword(activity));
                int end = start + MessageListSearchActivity.getSearchKeyword(activity).length();
                SpannableString messageSpannableString = new SpannableString(latestMessageContent);
                if (start >= 0) {
                    messageSpannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_c2a38f)),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                contentView.setText(messageSpannableString);
            } catch (Exception e) {
            }
        }
        holder.setOnClickListener(R.id.ll_item, new MessageResultClickListener(this, result));
    }

    /**
     * Exposes the adapter's context to MessageResultClickListener, which uses it to start the next
     * screen.
     */
    public static Context getAdapterContext(MessageResultAdapter resultAdapter) {
        return resultAdapter.mContext;
    }
}
