/*
 * Binds each chat-history match to a list row showing avatar, name, sent day and content, and
 * makes each row open a history search for that conversation. A row whose match count is 1 shows
 * its date and highlights the first occurrence of the host screen's keyword in the message text.
 * Any other count hides the date and shows the content unchanged. The keyword and the date
 * formatting come from the host activity on every bind.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.model.MessageBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * 消息列表适配器
 * 功能：
 * 1. 显示联系人头像、昵称和消息时间
 * 2. 显示消息内容，支持关键词高亮
 */
public class MessageAdapter extends CommonAdapter<MessageBean.MessageItemBean> {
    /**
     * Package-visible so MessageClickListener can read the current search keyword when a row is
     * tapped.
     */
    final ContactsOrMessageListActivity activity;

    public MessageAdapter(ContactsOrMessageListActivity activity,
                         Context context,
                         int layoutId,
                         List<MessageBean.MessageItemBean> messages) {
        super(context, layoutId, messages);
        this.activity = activity;
    }

    Context getContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, MessageBean.MessageItemBean item, int position) {
        RoundImageView headerIcon = holder.getView(R.id.riv_avatar);
        TextView nicknameTextView = holder.getView(R.id.tv_name);
        TextView messageTimeTextView = holder.getView(R.id.tv_time);
        TextView messageDataTextView = holder.getView(R.id.tv_content);


        String headerUrl = item.getPortraitUrl();
        String nickname = item.getName();
        long timestamp = item.getSentTime();
        // The sent time is formatted as a day only, so two messages from the same day show the
        // same label.
        String messageTime = activity.formatDate(timestamp, "yyyy-MM-dd");

        String content = item.getContent();
        int conversationHistoryCount = item.getMatchCount();
        // 设置时间显示
        CommonHelper.setViewVisibility(messageTimeTextView,conversationHistoryCount==1? View.VISIBLE : View.INVISIBLE);

        // 加载头像
        if (!TextUtils.isEmpty(headerUrl)) {
            GlideImageLoad.loadHeadImage(activity.getApplicationContext(), headerUrl, headerIcon);
        } else {
            headerIcon.setImageResource(R.drawable.placeholder);
        }

        // 设置昵称
        nicknameTextView.setText(nickname);

        // 设置时间
        messageTimeTextView.setText(messageTime);

        // 根据条目的 match 字段显示不同内容
        if (conversationHistoryCount == 1) {
            // 关键词高亮处理
            if (!TextUtils.isEmpty(activity.searchKeyword) &&!TextUtils.isEmpty(content)) {
                // Same first-match rule as the contact list: content "hello hello" with keyword
                // "llo" gives startIndex 2 and endIndex 5, so only the first "llo" is colored.
                int startIndex = content.indexOf(activity.searchKeyword);
                int length = content.length();
                int endIndex = startIndex + activity.searchKeyword.length();

                if (startIndex >= 0 && endIndex > startIndex && endIndex <= length) {
                    // 创建富文本并设置颜色
                    SpannableString spannableString = new SpannableString(content);
                    int highlightColor = ContextCompat.getColor(mContext, R.color.color_c2a38f);

                    spannableString.setSpan(
                            new ForegroundColorSpan(highlightColor),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    messageDataTextView.setText(spannableString);
                } else {
                    messageDataTextView.setText(content);
                }
            } else {
                messageDataTextView.setText(content);
                // A single-match row with an empty keyword or empty content sets its click
                // listener here and returns early.
                holder.setOnClickListener(R.id.ll_item, new MessageClickListener(this, item));
                return;
            }
        } else {
            // Rows with other match counts show plain text with no highlighting.
            messageDataTextView.setText(content);
        }

        // 设置点击事件
        holder.setOnClickListener(R.id.ll_item, new MessageClickListener(this, item));
    }
}
