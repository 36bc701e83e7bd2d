package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

/**
 * Long-press on the toggled text shows the same copy popup as the untoggled text.
 */
public class ExpandLongClickListener implements ExpandTextview.OnTextLongClickListener {
    public final DynamicTranslateClickListener this$2;

    public ExpandLongClickListener(DynamicTranslateClickListener listener) {
        this.this$2 = listener;
    }

    @Override
    public void onLongClick(View view) {
        this.this$2.this$1.fragment.showCopyPopup(this.this$2.val$expandTextview, this.this$2.val$squareDynamicBean);
    }
}
