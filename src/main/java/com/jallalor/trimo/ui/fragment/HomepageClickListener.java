/*
 * Handles a row click by opening the personal homepage screen for the row's blogger. It uses the
 * adapter's context and the bean's blogger id.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.DobaUserSubscribeBean;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;

public class HomepageClickListener implements View.OnClickListener {
    public final SubscriberFragmentAdapter adapter;
    public final DobaUserSubscribeBean.ListBean bean;

    /**
     * The bean is the one bound to the row, so a click opens the blogger shown at bind time.
     */
    public HomepageClickListener(SubscriberFragmentAdapter adapter, DobaUserSubscribeBean.ListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        PersonalHomepage2Activity.start(adapter.getContext(), bean.getBlogger_id());
    }
}
