package com.jallalor.trimo.ui.fragment;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

/**
 * Expand and text-tap callback for a dynamic's text. It saves the expanded state on the bean.
 */
public  class ExpandStateCallback implements ExpandTextview.OnExpandClickListener {
    public final DynamicAdapter this$1;
    public final ExpandTextview val$expand_text_view;
    public final SquareDynamicBean val$squareDynamicBean;

    public ExpandStateCallback(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean, ExpandTextview expandTextView) {
        this.this$1 = adapter;
        this.val$squareDynamicBean = squareDynamicBean;
        this.val$expand_text_view = expandTextView;
    }

    @Override
    public void onExpandClick(boolean collapsed) {
        // A collapsed view stores false, an expanded one stores true. The view is then set from
        // the bean.
        this.val$squareDynamicBean.setbExpand(!collapsed);
        this.val$expand_text_view.setExpand(this.val$squareDynamicBean.isbExpand());
    }

    @Override
    public void onTextClick() {
        // Ids of zero or below do not open the detail screen.
        if(this.val$squareDynamicBean.getId() > 0) {
            DynamicDetailsActivity.launch(DynamicAdapter.getContext(this.this$1), this.val$squareDynamicBean.getId());
        }

    }
}
