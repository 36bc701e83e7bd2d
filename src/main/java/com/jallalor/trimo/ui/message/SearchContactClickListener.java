/*
 * Opens a private chat with the tapped contact through RongImManager. It passes the contact's
 * target id and the search keyword read from the activity at the time of the tap.
 */
package com.jallalor.trimo.ui.message;

import android.view.View;

import com.jallalor.trimo.model.ConversationBean;

import app.im.RongImManager;

public class SearchContactClickListener implements View.OnClickListener {

    public final SearchContactsAdapter adapter;
    public final ConversationBean.ConversationItemBean bean;

    public SearchContactClickListener(SearchContactsAdapter contactsAdapter,
                                ConversationBean.ConversationItemBean bean) {
        this.adapter = contactsAdapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        String targetId = bean.getTargetId();
        RongImManager.getInstance().startPrivateChat(SearchContactsAdapter.getAdapterContext(adapter),
                targetId, MessageListSearchActivity.getSearchKeyword(adapter.activity));
    }
}
