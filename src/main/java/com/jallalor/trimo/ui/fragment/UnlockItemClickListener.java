/*
 * Opens PersonalHomepage2Activity for the user of one unlock record when its row is clicked,
 * taking the context from the adapter through its static accessor.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.DobaUnlockBean;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;

public class UnlockItemClickListener implements View.OnClickListener {
    private final UnlockItemAdapter adapter;
    private final DobaUnlockBean.ListBean bean;

    public UnlockItemClickListener(UnlockItemAdapter adapter, DobaUnlockBean.ListBean listBean) {
        this.adapter = adapter;
        this.bean = listBean;
    }

    @Override
    public void onClick(View v) {
        PersonalHomepage2Activity.start(UnlockItemAdapter.getContext(adapter), bean.getUser_id());
    }

}
