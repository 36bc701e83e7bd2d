package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;

import apiconfig.AppConfig;

import app.dialog.ShareDialog;

/**
 * Shows the share dialog for one dynamic; the link is the share base URL with the dynamic id as
 * query parameter.
 */
public class DynamicShareClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter this$1;
    public final String val$shareTitle;
    public final SquareDynamicBean val$squareDynamicBean;

    public DynamicShareClickListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean, String shareTitle) {
        this.this$1 = adapter;
        this.val$squareDynamicBean = squareDynamicBean;
        this.val$shareTitle = shareTitle;
    }

    @Override
    public void onClick(View view) {
        // The dynamic id is stored in the shared global before the dialog is built.
        AppConfig.environmentIndex = this.val$squareDynamicBean.getId();
        String content = "Trimo · " + this.val$squareDynamicBean.getOwner_name() + "\n快来 Trimo看看" + this.val$squareDynamicBean.getOwner_name() + "发布广场的精彩内容！\n" + AppConfig.shareAppUrl + "?dynamicId=" + this.val$squareDynamicBean.getId();
        ShareDialog shareDialog = new ShareDialog(DynamicAdapter.getContext(this.this$1), content, this.val$shareTitle, AppConfig.shareAppUrl + "?dynamicId=" + this.val$squareDynamicBean.getId(), this.val$squareDynamicBean);
        shareDialog.show();
        // The page-open report runs only for a positive id, and the global is reset to 0
        // afterwards.
        if(AppConfig.environmentIndex > 0) {
            this.this$1.fragment.reportPageOpen();
            AppConfig.environmentIndex = 0;
        }

    }
}
