/*
 * Gives the same long-press copy popup as DynamicTextLongClickListener, but takes the adapter,
 * text view and post from the TranslateClickListener that installs it after a text swap.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

public class ExpandTextLongClickListener implements ExpandTextview.OnTextLongClickListener {

    public final TranslateClickListener clickListener;

    public ExpandTextLongClickListener(TranslateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onLongClick(View view) {
        clickListener.adapter.fragment.showCopyPopup(clickListener.expandText, clickListener.bean);
    }

}
