/*
 * Opens the personal homepage of the subscriber bound to one list row. SubscriberAdapter creates
 * one listener per bound row, capturing that row's item, and a click starts the activity with the
 * adapter's context and the item's user id.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.DobaSubscribeBean;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;

public class AvatarClickListener implements View.OnClickListener {
    private final SubscriberAdapter adapter;
    private final DobaSubscribeBean.ListBean item;

    public AvatarClickListener(SubscriberAdapter subscriberAdapter, DobaSubscribeBean.ListBean listBean) {
        this.adapter = subscriberAdapter;
        this.item = listBean;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PersonalHomepageActivity.start(SubscriberAdapter.getItemContext(this.adapter), this.item.getUser_id());
    }
}
