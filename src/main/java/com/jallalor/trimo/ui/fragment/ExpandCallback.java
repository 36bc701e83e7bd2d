package com.jallalor.trimo.ui.fragment;

import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

/**
 * Expand and text-tap callback for the text shown after a translate toggle.
 */
public  class ExpandCallback implements ExpandTextview.OnExpandClickListener {
    public final DynamicTranslateClickListener this$2;

    public ExpandCallback(DynamicTranslateClickListener listener) {
        this.this$2 = listener;
    }

    @Override
    public void onExpandClick(boolean collapsed) {
        // Expanded state is kept on the bean, and the view is set from the bean.
        this.this$2.val$squareDynamicBean.setbExpand(!collapsed);
        this.this$2.val$expandTextview.setExpand(this.this$2.val$squareDynamicBean.isbExpand());
    }

    @Override
    public void onTextClick() {
        // Ids of zero or below do not open the detail screen.
        if(this.this$2.val$squareDynamicBean.getId() > 0) {
            DynamicDetailsActivity.launch(DynamicAdapter.getContext(this.this$2.this$1), this.this$2.val$squareDynamicBean.getId());
        }

    }
}
