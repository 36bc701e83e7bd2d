/*
 * Opens the personal homepage of the user behind a notification row when that row is clicked.
 */
package com.jallalor.trimo.ui.message;

import android.view.View;

import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;

public class AvatarClickListener implements View.OnClickListener {

    private final NotificationAdapter adapter;
    private final NotificationBean bean;

    public AvatarClickListener(NotificationAdapter adapter, NotificationBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The bean is fixed when the row is bound, so each click uses that row's user id and the
        // adapter's context.
        PersonalHomepageActivity.start(adapter.getContext(), bean.getUserid());
    }
}
