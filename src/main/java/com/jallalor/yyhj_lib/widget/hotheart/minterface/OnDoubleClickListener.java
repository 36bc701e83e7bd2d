package com.jallalor.yyhj_lib.widget.hotheart.minterface;

import android.view.View;

/**
 * Told of a double tap on a HeartFrameLayout.
 */
public interface OnDoubleClickListener {
    void onDoubleClick(View v);
}
