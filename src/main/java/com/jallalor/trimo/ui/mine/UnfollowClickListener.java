/*
 * Click handler for a row's unfollow button that passes the row's name, user id and list position
 * to the activity's confirmation dialog.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.MineAttentBean;

public class UnfollowClickListener implements View.OnClickListener {
    public final MineAttentAdapter adapter;
    public final MineAttentBean bean;
    public final int position;

    public UnfollowClickListener(final MineAttentAdapter adapter, final MineAttentBean bean, final int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final String name = bean.getName();
        final int userId = bean.getUserid();
        // The position is the one captured at bind time; the activity uses it to remove that row
        // after a successful unfollow.
        adapter.activity.showUnfollowDialog(name, userId, position);
    }
}
