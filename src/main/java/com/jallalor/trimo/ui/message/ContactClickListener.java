/*
 * Opens a private chat when a contact row is tapped, using the target ID of the row's item and the
 * nickname captured when the adapter bound that row, with the adapter's context as the launcher.
 */
package com.jallalor.trimo.ui.message;

import android.view.View;

import com.jallalor.trimo.model.ConversationBean;

import app.im.RongImManager;

/**
 * 联系人列表项点击监听器
 * 处理联系人项的点击事件
 */
public class ContactClickListener implements View.OnClickListener {
    private final ContactsAdapter adapter;
    private final ConversationBean.ConversationItemBean item;
    private final String nickname;

    /**
     * 构造函数
     * @param adapter 联系人适配器实例
     * @param item 当前项的数据
     * @param nickname 联系人昵称
     */
    public ContactClickListener(ContactsAdapter adapter,
                              ConversationBean.ConversationItemBean item,
                              String nickname) {
        this.adapter = adapter;
        this.item = item;
        this.nickname = nickname;
    }

    @Override
    public void onClick(View v) {
        // 获取联系人ID并开始私聊
        String contactId = item.getTargetId();
        // The context comes from the adapter, so the chat is started from the list screen that
        // hosts it.
        RongImManager.getInstance().startPrivateChat(adapter.getContext(), contactId, nickname);
    }
}
