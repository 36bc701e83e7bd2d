/*
 * Handles the browse tag shown on the first grid cell by opening the same preview dialog as a cell
 * tap. The dialog is built from the adapter's browse context, the activity's belong value and this
 * bean's URL.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import app.dialog.BackgroundPreviewDialog;

import com.jallalor.networklib.bean.ChatBackgroundBean;

/**
 *  查看预览的监听器
 *
 */
public class ClickToBrowseListener implements View.OnClickListener {

    public final BackgroundAdapter adapter;
    public final ChatBackgroundBean bean;

    public ClickToBrowseListener(BackgroundAdapter adapter, ChatBackgroundBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        String url = bean.getUrl();
        BackgroundPreviewDialog dialog = new BackgroundPreviewDialog(adapter.getContextForBrowse(), adapter.activity.getBelong(), url);
        dialog.show();
    }

}
