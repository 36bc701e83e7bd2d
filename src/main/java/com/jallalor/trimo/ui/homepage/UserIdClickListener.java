/*
 * Opens the personal homepage of the medal's user when the user id text is tapped, starting it
 * from the adapter's context.
 */
package com.jallalor.trimo.ui.homepage;

import android.view.View;

import com.jallalor.yyhj_lib.model.MedalsBean;

public class UserIdClickListener implements View.OnClickListener{
    public final MedalsAdapter adapter;
    public final MedalsBean bean;

    public UserIdClickListener(MedalsAdapter medalsAdapter, MedalsBean item) {
        this.adapter=medalsAdapter;
        this.bean=item;
    }
    @Override
    public void onClick(View widget) {
        PersonalHomepageActivity.start(MedalsAdapter.homepageIdContext(adapter), bean.getUser_id());
    }
}
