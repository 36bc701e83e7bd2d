/*
 * Chat button handler for one search result row: when the bean has a non-empty Rongyun id it
 * starts a private chat with that id and the nickname; otherwise it falls back to opening that
 * person's homepage.
 */
package com.jallalor.trimo.ui.homepage;

import android.text.TextUtils;
import android.view.View;

import com.jallalor.yyhj_lib.model.InfoBean;

import app.im.RongImManager;

public class ChatClickListener implements View.OnClickListener {
    private final SearchResultAdapter adapter;
    private final InfoBean bean;

    public ChatClickListener(SearchResultAdapter adapter, InfoBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(bean.getRongyunid())) {
            RongImManager.getInstance().startPrivateChat(SearchResultAdapter.getChatContext(adapter), bean.getRongyunid(), bean.getNickname());
        } else {
            PersonalHomepage2Activity.start(SearchResultAdapter.getItemContext(adapter), bean.getId());
        }
    }
}
