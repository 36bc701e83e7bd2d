/*
 * Opens the personal homepage of the user behind one search result when its row is tapped, using
 * the adapter's context and the id of the bean captured for that row.
 */
package com.jallalor.trimo.ui.message;

import android.view.View;

import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.yyhj_lib.model.InfoBean;

public class ResultClickListener implements View.OnClickListener {
    public final SearchBookAdapter adapter;
    public final InfoBean bean;

    public ResultClickListener(SearchBookAdapter adapter, InfoBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }


    @Override
    public void onClick(View v) {
        //主页
        PersonalHomepageActivity.start(SearchBookAdapter.contextOf(adapter), bean.getId());
    }
}
