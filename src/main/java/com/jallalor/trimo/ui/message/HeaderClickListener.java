/*
 * Opens a personal homepage with the argument 0 whenever an online-user row is tapped, using the
 * adapter's context; the tapped row's data is not passed.
 */
package com.jallalor.trimo.ui.message;

import android.view.View;

import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;

public class HeaderClickListener implements View.OnClickListener {
    private OnlineUserAdapter onlineUserAdapter;

    public HeaderClickListener(OnlineUserAdapter onlineUserAdapter) {
        this.onlineUserAdapter = onlineUserAdapter;
    }

    @Override
    public void onClick(View v) {
        PersonalHomepageActivity.start(onlineUserAdapter.getContext(), 0);
    }
}
