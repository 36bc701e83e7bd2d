/*
 * Builds share text and a link that carries the post id, then shows the share dialog with the
 * given image. After that it asks the fragment for a silent request.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;

import apiconfig.AppConfig;

import app.dialog.ShareDialog;

/**
 * 分享按钮点击监听器。
 */
public class ShareClickListener implements View.OnClickListener {

    private final CollectAdapter adapter;
    private final SquareDynamicBean bean;
    private final String imageUrl;

    public ShareClickListener(CollectAdapter adapter, SquareDynamicBean bean, String imageUrl) {
        this.adapter = adapter;
        this.bean = bean;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        // The post id is stored in the static AppConfig.environmentIndex for the length of this
        // click, then checked below and reset.
        AppConfig.environmentIndex = bean.getId();
        String shareText = "Trimo · " + bean.getOwner_name() + "\n快来 Trimo看看" +
                bean.getOwner_name() + "发布广场的精彩内容！\n" +
                AppConfig.shareAppUrl + "?dynamicId=" + bean.getId();
        new ShareDialog(CollectAdapter.getContext(adapter),
                shareText,
                imageUrl,
                AppConfig.shareAppUrl + "?dynamicId=" + bean.getId(),
                bean).show();
        // A positive id triggers the silent request and clears the static field back to 0. For
        // example, id 42 runs the request, while id 0 skips it.
        if (AppConfig.environmentIndex > 0) {
            adapter.fragment.requestSilently();
            AppConfig.environmentIndex = 0;
        }
    }
}
