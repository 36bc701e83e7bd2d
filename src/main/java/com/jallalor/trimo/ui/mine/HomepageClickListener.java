/*
 * Click handler for one followed-user row that opens that user's personal homepage, using the
 * adapter's context and the row's user id.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.MineAttentBean;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;

public class HomepageClickListener implements View.OnClickListener {
    public final MineAttentAdapter adapter;
    public final MineAttentBean bean;

    public HomepageClickListener(final MineAttentAdapter adapter, final MineAttentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The bean is fixed when the listener is built, so each click opens the user the row
        // showed when it was bound.
        PersonalHomepageActivity.start(adapter.getContext(), bean.getUserid());
    }
}
