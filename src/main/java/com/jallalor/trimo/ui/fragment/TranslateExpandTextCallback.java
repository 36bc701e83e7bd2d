/*
 * Handles expand and text taps on the expandable text after a translation swap, the same way
 * DynamicTextExpandCallback does, but reads the post, view and adapter from the
 * TranslateClickListener that created it.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

public class TranslateExpandTextCallback implements ExpandTextview.OnExpandClickListener {

    public final TranslateClickListener clickListener;

    public TranslateExpandTextCallback(TranslateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onExpandClick(boolean status) {
        // The bean's flag becomes the opposite of the reported status and is then applied to the
        // view, so the bean keeps the state the row shows.
        clickListener.bean.setbExpand(!status);
        clickListener.expandText.setExpand(clickListener.bean.isbExpand());
    }

    @Override
    public void onTextClick() {
        // Posts with an id of zero or less open nothing.
        if (clickListener.bean.getId() > 0) {
            DynamicDetailsActivity.launch(HomeMineDynamicAdapter.getContext(clickListener.adapter), clickListener.bean.getId());
        }
    }

}
