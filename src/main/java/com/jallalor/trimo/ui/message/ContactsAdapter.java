/*
 * Binds each matched contact to a list row. The avatar loads from its portrait URL or falls back
 * to a placeholder, and the nickname is shown with the first occurrence of the host screen's
 * search keyword colored. When both keyword and nickname are non-empty, a tap opens a private chat
 * through ContactClickListener. The keyword is read from the activity on every bind, so it must be
 * set before the list is shown.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.model.ConversationBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * 联系人列表适配器
 * 功能：
 * 1. 显示联系人头像和昵称
 * 2. 支持搜索关键词高亮
 * 3. 处理联系人项点击事件
 */
public class ContactsAdapter extends CommonAdapter<ConversationBean.ConversationItemBean> {
    /**
     * Host screen that supplies the search keyword and the application context used for image
     * loading.
     */
    private final ContactsOrMessageListActivity activity;
    
    public ContactsAdapter(ContactsOrMessageListActivity activity,
                         Context context,
                         int layoutId,
                         List<ConversationBean.ConversationItemBean> contacts) {
        super(context, layoutId, contacts);
        this.activity = activity;
    }

    /**
     * Exposes the inflation context to the click listener, which uses it to start the chat.
     */
    Context getContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, ConversationBean.ConversationItemBean item, int position) {
        RoundImageView headerIcon = holder.getView(R.id.riv_avatar);
        TextView name = holder.getView(R.id.tv_name);

        // 获取联系人信息
        String header = item.getPortraitUrl();
        String nick = item.getNickname();

        // 加载头像
        if (!TextUtils.isEmpty(header)) {
            GlideImageLoad.loadHeadImage(activity.getApplicationContext(), header, headerIcon);
        } else {
            headerIcon.setImageResource(R.drawable.placeholder);
        }

        // 处理昵称显示和高亮
        highlightContactName(name, nick);

        // 仅在有关键词和昵称时设置点击事件
        if (!TextUtils.isEmpty(activity.searchKeyword) && !TextUtils.isEmpty(nick)) {
            holder.setOnClickListener(R.id.ll_item, new ContactClickListener(this, item, nick));
        } else {
            // The listener is cleared rather than skipped because rows are recycled, so a row
            // bound earlier with a keyword would otherwise keep its old chat target.
            holder.setOnClickListener(R.id.ll_item, null);
        }
    }

    /**
     * 高亮显示联系人昵称中的关键词
     * @param textView 显示昵称的TextView
     * @param nickname 联系人昵称
     */
    private void highlightContactName(TextView textView, String nickname) {
        if (activity.searchKeyword == null || TextUtils.isEmpty(activity.searchKeyword) || TextUtils.isEmpty(nickname)) {
            textView.setText(nickname);
            return;
        }

        // 查找关键词的位置
        int startIndex = nickname.indexOf(activity.searchKeyword);
        int nicknameLength = nickname.length();
        int endIndex = startIndex + activity.searchKeyword.length();

        // 检查关键词是否在昵称中
        if (startIndex >= 0 && endIndex > startIndex && endIndex <= nicknameLength) {
            // 创建带颜色的文本
            SpannableString spannableString = new SpannableString(nickname);
            int highlightColor = ContextCompat.getColor(mContext, R.color.color_c2a38f);
            spannableString.setSpan(
                    new ForegroundColorSpan(highlightColor),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            textView.setText(spannableString);
        } else {
            // 关键词不在昵称中，显示原文本
            textView.setText(nickname);
        }
    }
}
