/*
 * Toggles a post's picked state on click by calling the fragment's toggleLike with an action code
 * chosen from the bean's current flag.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;

public class PickToggleClickListener implements View.OnClickListener {

    public final HomeMineDynamicAdapter adapter;
    public final SquareDynamicBean bean;
    public final TextView textView;

    public PickToggleClickListener(HomeMineDynamicAdapter adapter, SquareDynamicBean bean, TextView textView) {
        this.adapter = adapter;
        this.bean = bean;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // A picked post sends 3 and an unpicked post sends 1; this listener only reads the flag,
        // so if nothing updates it, repeated taps send the same code.
        if (bean.isIs_pick()) {
            adapter.fragment.toggleLike(bean, 3, textView);
        } else {
            adapter.fragment.toggleLike(bean, 1, textView);
        }
    }

}
