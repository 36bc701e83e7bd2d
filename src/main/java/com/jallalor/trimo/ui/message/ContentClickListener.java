/*
 * Opens the personal homepage of the receiver in one call record when its row is tapped.
 */
package com.jallalor.trimo.ui.message;

import android.view.View;

import com.jallalor.networklib.bean.CallRecordBean;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;

public class ContentClickListener implements View.OnClickListener {

    private final CallRecordAdapter adapter;

    private final CallRecordBean bean;

    public ContentClickListener(final CallRecordAdapter adapter, final CallRecordBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Uses the adapter's context and the record captured when the row was bound.
        PersonalHomepageActivity.start(adapter.getAdapterContext(), bean.getReceiver());
    }

}
