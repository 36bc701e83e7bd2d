/*
 * Builds a share text and link for a post, shows the share dialog and then reports a share event
 * through the fragment. The post id is put in the global AppConfig field for the call and set back
 * to 0 once the event is reported.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;

import apiconfig.AppConfig;

import app.dialog.ShareDialog;

public class MineDynamicShareClickListener implements View.OnClickListener {

    public final HomeMineDynamicAdapter adapter;
    public final SquareDynamicBean bean;
    public final String title;

    public MineDynamicShareClickListener(HomeMineDynamicAdapter adapter, SquareDynamicBean bean, String title) {
        this.adapter = adapter;
        this.bean = bean;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        AppConfig.environmentIndex = bean.getId();

        // The link adds the post id as a dynamicId query parameter to the app's share URL, and the
        // same link is also passed to the dialog on its own.
        String description = "Trimo · " + bean.getOwner_name() + "\n快来 Trimo看看" + bean.getOwner_name() + "发布广场的精彩内容！\n"
                + AppConfig.shareAppUrl + "?dynamicId=" + bean.getId();

        ShareDialog dialog = new ShareDialog(HomeMineDynamicAdapter.getContext(adapter), description, title, AppConfig.shareAppUrl + "?dynamicId=" + bean.getId(), bean);

        dialog.show();

        // The field still holds the post id here, so only posts with a positive id are reported;
        // reporting resets it to 0.
        if (AppConfig.environmentIndex > 0) {
            adapter.fragment.reportEvent();
            AppConfig.environmentIndex = 0;
        }
    }

}
