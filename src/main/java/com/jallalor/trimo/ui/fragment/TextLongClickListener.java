/*
 * Routes a long press on a post's expandable text to the fragment, which builds the copy popup on
 * that text view for the given post.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

/**
 * 文字长按复制监听器。
 */
public class TextLongClickListener implements ExpandTextview.OnTextLongClickListener {

    private final CollectAdapter adapter;
    private final ExpandTextview expandTextView;
    private final SquareDynamicBean bean;

    public TextLongClickListener(CollectAdapter adapter, ExpandTextview expandTextView, SquareDynamicBean bean) {
        this.adapter = adapter;
        this.expandTextView = expandTextView;
        this.bean = bean;
    }

    @Override
    public void onLongClick(View view) {
        adapter.fragment.buildCopyPopup(expandTextView, bean);
    }
}
