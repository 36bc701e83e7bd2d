/*
 * Opens AddOrEditMessageActivity for one message row, passing 1 followed by the item's id, sort
 * value and content. The add button in ChatAssistantActivity passes 0 and empty values instead.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.yyhj_lib.model.DefaultMsgBean;

public class EditClickListener implements View.OnClickListener {

    public final MessageAdapter adapter;
    public final DefaultMsgBean.DataBean item;

    public EditClickListener(final MessageAdapter adapter, final DefaultMsgBean.DataBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int id = item.getId();
        int sort = item.getSort();
        String content = item.getContent();
        // Pass data to edit activity with item ID, sort, and content
        AddOrEditMessageActivity.launchWithExtras(MessageAdapter.getEditContext(adapter), 1, id, sort, content);
    }
}
