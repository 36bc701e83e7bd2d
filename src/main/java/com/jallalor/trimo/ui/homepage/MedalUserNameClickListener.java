/*
 * Opens the personal homepage of the medal's user when the clickable nickname span is tapped,
 * using the adapter's context.
 */
package com.jallalor.trimo.ui.homepage;

import android.view.View;

import com.jallalor.yyhj_lib.model.MedalsBean;

public class MedalUserNameClickListener implements View.OnClickListener {

    public final MedalsBean medal;
    public MedalUserNameClickListener(PersonalHomepageMedalsAdapter medalsAdapter, MedalsBean medalsBean) {
        this.adapter = medalsAdapter;
        this.medal = medalsBean;
    }
    public final PersonalHomepageMedalsAdapter adapter;
    @Override
    public void onClick(View v) {
        PersonalHomepageActivity.start(PersonalHomepageMedalsAdapter.contextForUserProfile(adapter), medal.getUser_id());
    }
}
