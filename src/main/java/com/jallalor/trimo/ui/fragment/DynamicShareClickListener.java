/*
 * Builds share text and a link for one dynamic, shows a ShareDialog with them, then calls the
 * fragment's reportPageOpen when the dynamic id held in AppConfig.environmentIndex is positive.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;

import apiconfig.AppConfig;

import app.dialog.ShareDialog;

public class DynamicShareClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter adapter;
    public final String shareTitle;
    public final SquareDynamicBean squareDynamicBean;

    public DynamicShareClickListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean, String shareTitle) {
        this.adapter = adapter;
        this.squareDynamicBean = squareDynamicBean;
        this.shareTitle = shareTitle;
    }

    @Override
    public void onClick(View view) {
        // The id goes into the static AppConfig.environmentIndex before the dialog is built and
        // shown.
        AppConfig.environmentIndex = this.squareDynamicBean.getId();
        // The link is AppConfig.shareAppUrl plus a dynamicId query; for id 42 it ends in
        // "?dynamicId=42".
        String content = "Trimo · " + this.squareDynamicBean.getOwner_name() + "\n快来 Trimo看看" + this.squareDynamicBean.getOwner_name() + "发布广场的精彩内容！\n" + AppConfig.shareAppUrl + "?dynamicId=" + this.squareDynamicBean.getId();
        ShareDialog shareDialog = new ShareDialog(DynamicAdapter.getContext(this.adapter), content, this.shareTitle, AppConfig.shareAppUrl + "?dynamicId=" + this.squareDynamicBean.getId(), this.squareDynamicBean);
        shareDialog.show();
        // Only positive ids trigger reportPageOpen and the reset to 0; an id of 0 or less stays in
        // the field.
        if(AppConfig.environmentIndex > 0) {
            this.adapter.fragment.reportPageOpen();
            AppConfig.environmentIndex = 0;
        }

    }
}
