/*
 * Keeps the adapter, text view and dynamic captured when the row was bound, and passes them to the
 * fragment reached through the adapter on a long press. The pressed view itself is ignored.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

/**
 * Long-press on a dynamic's text opens the fragment's copy popup for that text view and dynamic.
 */
public class DynamicAdapterTextLongClickListener implements ExpandTextview.OnTextLongClickListener {
    public final DynamicAdapter adapter;
    public final ExpandTextview expandTextView;
    public final SquareDynamicBean squareDynamicBean;

    public DynamicAdapterTextLongClickListener(DynamicAdapter adapter, ExpandTextview expandTextView, SquareDynamicBean squareDynamicBean) {
        this.adapter = adapter;
        this.expandTextView = expandTextView;
        this.squareDynamicBean = squareDynamicBean;
    }

    @Override
    public void onLongClick(View view) {
        this.adapter.fragment.showCopyPopup(this.expandTextView, this.squareDynamicBean);
    }
}
