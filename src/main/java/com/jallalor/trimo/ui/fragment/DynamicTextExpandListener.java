/*
 * Reacts to an expandable post text. Toggling expand flips a flag kept on the post's bean and
 * applies it to the view, and tapping the text opens the post's detail screen.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

public class DynamicTextExpandListener implements ExpandTextview.OnExpandClickListener {
    public final HomeSquareChildFragment.SquareDynamicAdapter adapter;
    public final SquareDynamicBean dynamicBean;
    public final ExpandTextview expandTextView;

    public DynamicTextExpandListener(final HomeSquareChildFragment.SquareDynamicAdapter adapter, final SquareDynamicBean dynamicBean, final ExpandTextview expandTextView) {
        this.adapter = adapter;
        this.dynamicBean = dynamicBean;
        this.expandTextView = expandTextView;
    }

    @Override
    public void onExpandClick(final boolean expanded) {
        // The bean's flag is set to the opposite of the reported state and then read back, so the
        // view shows what the bean holds.
        dynamicBean.setbExpand(!expanded);
        expandTextView.setExpand(dynamicBean.isbExpand());
    }

    @Override
    public void onTextClick() {
        // Only a positive id opens the details screen; otherwise the tap does nothing.
        if (dynamicBean.getId() > 0) {
            DynamicDetailsActivity.launch(adapter.fragment.getContext(), dynamicBean.getId());
        }
    }
}
