package com.jallalor.trimo.ui.homepage;

import android.view.View;

import com.jallalor.yyhj_lib.model.MedalsBean;

public class MedalUserNameClickListener implements View.OnClickListener {

    public final MedalsBean medal;
    public MedalUserNameClickListener(MedalsAdapter medalsAdapter, MedalsBean medalsBean) {
        this.adapter = medalsAdapter;
        this.medal = medalsBean;
    }
    public final MedalsAdapter adapter;
    @Override
    public void onClick(View v) {
        // Tapping the nickname span opens this medal holder's profile, the same target as the ID
        // text.
        PersonalHomepageActivity.startPersonalHomepage(MedalsAdapter.contextForUserProfile(adapter), medal.getUser_id());
    }
}
