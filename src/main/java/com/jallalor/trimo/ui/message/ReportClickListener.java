/*
 * Opens the target of a report notification on tap: act type 1 opens the dynamic detail screen for
 * the bean's link id, and any other act type opens the personal homepage of the bean's userid.
 */
package com.jallalor.trimo.ui.message;

import android.view.View;

import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;

public class ReportClickListener implements View.OnClickListener {
    private final SystemMessageAdapter adapter;
    private final NotificationBean bean;

    public ReportClickListener(SystemMessageAdapter adapter, NotificationBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.getActType() == 1) {
            DynamicDetailsActivity.launch(SystemMessageAdapter.contextOf(adapter), bean.getLinkId());
        } else {
            PersonalHomepageActivity.start(SystemMessageAdapter.contextOf(adapter), bean.getUserid());
        }
    }
}
