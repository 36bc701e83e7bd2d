/*
 * Handles a list row's expandable post text: the expand toggle is stored on the post bean and
 * pushed back to the view, and a tap on the text opens the post's detail screen.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

public class DynamicTextExpandCallback implements ExpandTextview.OnExpandClickListener {

    public final HomeMineDynamicAdapter adapter;
    public final SquareDynamicBean bean;
    public final ExpandTextview expandText;

    public DynamicTextExpandCallback(HomeMineDynamicAdapter adapter, SquareDynamicBean bean, ExpandTextview expandText) {
        this.adapter = adapter;
        this.bean = bean;
        this.expandText = expandText;
    }

    @Override
    public void onExpandClick(boolean status) {
        // The bean's flag is set to the opposite of the reported status and then read back into
        // the view, so the bean holds the state the row shows when it is bound again.
        bean.setbExpand(!status);
        expandText.setExpand(bean.isbExpand());
    }

    @Override
    public void onTextClick() {
        // Posts with an id of zero or less open nothing.
        if (bean.getId() > 0) {
            DynamicDetailsActivity.launch(HomeMineDynamicAdapter.getContext(adapter), bean.getId());
        }
    }

}
