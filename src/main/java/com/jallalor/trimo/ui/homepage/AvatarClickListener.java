/*
 * Opens the personal homepage of one search result row on click, using the adapter's Context and
 * the id of the bean the listener was built with.
 */
package com.jallalor.trimo.ui.homepage;

import android.view.View;

import com.jallalor.yyhj_lib.model.InfoBean;

public class AvatarClickListener implements View.OnClickListener {
    private final SearchResultAdapter adapter;
    private final InfoBean bean;

    public AvatarClickListener(SearchResultAdapter adapter, InfoBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        PersonalHomepage2Activity.start(SearchResultAdapter.getAvatarContext(adapter), bean.getId());
    }
}
