/*
 * Forwards a long press on a post's expandable text to the owning fragment's copy popup, passing
 * the text view and the post bean.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

public class DynamicTextLongClickListener implements ExpandTextview.OnTextLongClickListener {

    public final HomeMineDynamicAdapter adapter;
    public final ExpandTextview expandText;
    public final SquareDynamicBean bean;

    public DynamicTextLongClickListener(HomeMineDynamicAdapter adapter, ExpandTextview expandText, SquareDynamicBean bean) {
        this.adapter = adapter;
        this.expandText = expandText;
        this.bean = bean;
    }

    @Override
    public void onLongClick(View view) {
        // The fragment is reached through the adapter's field at press time rather than being held
        // by this listener.
        adapter.fragment.showCopyPopup(expandText, bean);
    }

}
