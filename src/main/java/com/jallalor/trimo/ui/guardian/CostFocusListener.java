/*
 * Focus listener for one price input row: it colours the row's rounded border with the accent
 * colour while the field has focus and turns it back to light grey when focus leaves, taking
 * colours from the adapter's context.
 */
package com.jallalor.trimo.ui.guardian;

import android.view.View;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundLinearLayout;

public class CostFocusListener implements View.OnFocusChangeListener{
    private final PriceAdapter adapter;
    private final RoundLinearLayout layout;

    public CostFocusListener(PriceAdapter adapter, RoundLinearLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            layout.getDelegate().setStrokeColor(PriceAdapter.getContext(adapter).getColor(R.color.color_c2a38f));
        } else {
            layout.getDelegate().setStrokeColor(PriceAdapter.getItemContext(adapter).getColor(R.color.color_efefef));
        }
    }
}
