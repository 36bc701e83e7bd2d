/*
 * Toggles a background from the "use" button: tapping the one already in use saves an empty URL to
 * clear it, and otherwise saves this bean's URL. The activity changes its current URL only after
 * the server accepts the save.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.ChatBackgroundBean;

/**
 * 使用背景监听器
 */
public class UseClickListener implements View.OnClickListener {

    public final BackgroundAdapter adapter;
    public final ChatBackgroundBean bean;

    public UseClickListener(BackgroundAdapter adapter, ChatBackgroundBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        String url = bean.getUrl();
        if (adapter.activity.getCurrentUrl().equals(url)) {
            adapter.activity.applyBackground("");
        } else {
            adapter.activity.applyBackground(bean.getUrl());
        }
    }
}
