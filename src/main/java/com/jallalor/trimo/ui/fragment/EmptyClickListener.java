/*
 * No-op click handler; the adapter attaches it to every row's lock view.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;

    public EmptyClickListener(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // empty
    }
}
