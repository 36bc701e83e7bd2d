package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

/**
 * Long-press on a dynamic's text opens the fragment's copy popup for that text view and dynamic.
 */
public class DynamicAdapterTextLongClickListener implements ExpandTextview.OnTextLongClickListener {
    public final DynamicAdapter this$1;
    public final ExpandTextview val$expand_text_view1;
    public final SquareDynamicBean val$squareDynamicBean;

    public DynamicAdapterTextLongClickListener(DynamicAdapter adapter, ExpandTextview expandTextView, SquareDynamicBean squareDynamicBean) {
        this.this$1 = adapter;
        this.val$expand_text_view1 = expandTextView;
        this.val$squareDynamicBean = squareDynamicBean;
    }

    @Override
    public void onLongClick(View view) {
        this.this$1.fragment.showCopyPopup(this.val$expand_text_view1, this.val$squareDynamicBean);
    }
}
