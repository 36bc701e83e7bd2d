/*
 * Opens the personal homepage of a medal row's user when the id text is tapped, taking the context
 * from the adapter through its static accessor.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.yyhj_lib.model.MedalsBean;

public class UserIdClickListener implements View.OnClickListener {
    public final MedalsAdapter adapter;
    public final MedalsBean bean;

    public UserIdClickListener(final MedalsAdapter adapter, final MedalsBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(final View v) {
        PersonalHomepageActivity.start(MedalsAdapter.getUserIdContext(adapter), bean.getUser_id());
    }
}
