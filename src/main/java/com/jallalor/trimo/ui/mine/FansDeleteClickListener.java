/*
 * Handles the delete tap on a fan row. It passes the fan's nickname, user id and the row position
 * captured at bind time to MineFensActivity, which shows the confirmation dialog.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.MineFensBean;

public class FansDeleteClickListener implements View.OnClickListener {
    private final FansAdapter adapter;
    private final MineFensBean bean;
    private final int position;

    public FansDeleteClickListener(FansAdapter adapter, MineFensBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MineFensActivity.confirmRemoveFan(FansAdapter.getAdapterActivity(adapter), bean.getNickname(), bean.getUserid(), position);
    }
}
