/*
 * Opens the chat-history search for a tapped message row, passing the conversation's target ID,
 * its name and the keyword the list was searched with.
 */
package com.jallalor.trimo.ui.message;

import android.view.View;

import com.jallalor.trimo.model.MessageBean;
import com.jallalor.trimo.rongim.activity.SearchChatHistoryActivity;

/**
 * 消息列表项点击监听器
 * 处理消息项的点击事件
 */
public class MessageClickListener implements View.OnClickListener {
    private final MessageAdapter adapter;
    private final MessageBean.MessageItemBean item;

    /**
     * 构造函数
     * @param adapter 消息适配器实例
     * @param item 当前项的数据
     */
    public MessageClickListener(MessageAdapter adapter, MessageBean.MessageItemBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // 获取联系人ID、昵称和搜索关键词
        String contactId = item.getTargetId();
        String contactName = item.getName();
        // The keyword is read at tap time from the activity that hosts the adapter.
        String searchKeyword = adapter.activity.searchKeyword;
        
        // 打开聊天历史搜索页面
        SearchChatHistoryActivity.newInstance(adapter.getContext(), contactId, contactName, searchKeyword);
    }
}
