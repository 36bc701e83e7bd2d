/*
 * Expand and text-click callback bound directly to one dynamic and its ExpandTextview; it does the
 * same work as ExpandCallback without going through a translate listener.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

public  class ExpandStateCallback implements ExpandTextview.OnExpandClickListener {
    public final DynamicAdapter adapter;
    public final ExpandTextview expandTextView;
    public final SquareDynamicBean squareDynamicBean;

    public ExpandStateCallback(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean, ExpandTextview expandTextView) {
        this.adapter = adapter;
        this.squareDynamicBean = squareDynamicBean;
        this.expandTextView = expandTextView;
    }

    @Override
    public void onExpandClick(boolean collapsed) {
        // Collapsed true stores false on the bean, and the view is then set from the bean, so the
        // two hold the same value.
        this.squareDynamicBean.setbExpand(!collapsed);
        this.expandTextView.setExpand(this.squareDynamicBean.isbExpand());
    }

    @Override
    public void onTextClick() {
        // A dynamic with id 0 or less opens no details page, so text clicks on it do nothing.
        if(this.squareDynamicBean.getId() > 0) {
            DynamicDetailsActivity.launch(DynamicAdapter.getContext(this.adapter), this.squareDynamicBean.getId());
        }

    }
}
