/*
 * Long-click callback installed by DynamicTranslateClickListener; it ignores the pressed view and
 * asks the adapter fragment to show the copy popup for that listener's ExpandTextview and dynamic.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

public class ExpandLongClickListener implements ExpandTextview.OnTextLongClickListener {
    public final DynamicTranslateClickListener listener;

    public ExpandLongClickListener(DynamicTranslateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLongClick(View view) {
        this.listener.adapter.fragment.showCopyPopup(this.listener.expandTextview, this.listener.squareDynamicBean);
    }
}
