/*
 * Opens a preview dialog when a background cell is tapped. It passes the adapter's preview
 * context, the activity's belong value and the background URL. It differs from
 * ClickToBrowseListener only in which context getter it uses.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import app.dialog.BackgroundPreviewDialog;

import com.jallalor.networklib.bean.ChatBackgroundBean;

/**
 * 背景点击预览监听器
 */
public class BackgroundClickListener implements View.OnClickListener {

    public final BackgroundAdapter adapter;
    public final ChatBackgroundBean bean;

    public BackgroundClickListener(BackgroundAdapter adapter, ChatBackgroundBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        String url = bean.getUrl();
        BackgroundPreviewDialog dialog = new BackgroundPreviewDialog(adapter.getContextForPreview(), adapter.activity.getBelong(), url);
        dialog.show();
    }
}
