/*
 * Expand callback installed by DynamicTranslateClickListener; it reaches the bean, text view and
 * adapter through that listener.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

public  class ExpandCallback implements ExpandTextview.OnExpandClickListener {
    public final DynamicTranslateClickListener listener;

    public ExpandCallback(DynamicTranslateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onExpandClick(boolean collapsed) {
        // The bean stores the inverse of collapsed and the view is set from it, so a later text
        // swap that reapplies isbExpand keeps this state.
        this.listener.squareDynamicBean.setbExpand(!collapsed);
        this.listener.expandTextview.setExpand(this.listener.squareDynamicBean.isbExpand());
    }

    @Override
    public void onTextClick() {
        // Ids of 0 or less open no details page.
        if(this.listener.squareDynamicBean.getId() > 0) {
            DynamicDetailsActivity.launch(DynamicAdapter.getContext(this.listener.adapter), this.listener.squareDynamicBean.getId());
        }

    }
}
