/*
 * Opens the personal homepage of a medal row's user when the nickname span is tapped, using the
 * adapter's context from its static accessor.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.yyhj_lib.model.MedalsBean;

public class UserNameClickListener implements View.OnClickListener {
    public final MedalsAdapter adapter;
    public final MedalsBean bean;

    public UserNameClickListener(final MedalsAdapter adapter, final MedalsBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(final View v) {
        PersonalHomepageActivity.start(MedalsAdapter.getUserNameContext(adapter), bean.getUser_id());
    }
}
