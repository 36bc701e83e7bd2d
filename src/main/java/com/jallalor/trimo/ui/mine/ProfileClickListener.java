/*
 * Opens the personal homepage of the fan bound to a row when the row's content area is tapped,
 * using the context obtained through FansAdapter.getAdapterContext.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.MineFensBean;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;

public class ProfileClickListener implements View.OnClickListener {
    private final FansAdapter adapter;
    private final MineFensBean bean;

    public ProfileClickListener(FansAdapter adapter, MineFensBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
            PersonalHomepageActivity.start(FansAdapter.getAdapterContext(adapter), bean.getUserid());
    }
}
