/*
 * Connects an expandable text view to its post. Expand and collapse clicks are recorded on the
 * post and then applied to the view. A plain tap on the text opens the post's detail screen.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

/**
 * 文字展开/折叠回调。
 */
public class ExpandTextCallback implements ExpandTextview.OnExpandClickListener {

    private final CollectAdapter adapter;
    private final SquareDynamicBean bean;
    private final ExpandTextview expandTextView;

    public ExpandTextCallback(CollectAdapter adapter, SquareDynamicBean bean, ExpandTextview expandTextView) {
        this.adapter = adapter;
        this.bean = bean;
        this.expandTextView = expandTextView;
    }

    @Override
    public void onExpandClick(boolean isShrink) {
        // The stored flag is the inverse of isShrink: a shrink click stores false and an expand
        // click stores true. The view is then set from the stored value, so the post's state and
        // the view stay in agreement.
        bean.setbExpand(!isShrink);
        expandTextView.setExpand(bean.isbExpand());
    }

    @Override
    public void onTextClick() {
        // Uses the same id check as the detail button, so ids of 0 or below do nothing.
        if (bean.getId() > 0) {
            DynamicDetailsActivity.launch(CollectAdapter.getContext(adapter), bean.getId());
        }
    }
}
