package com.jallalor.yyhj_lib.widget.hotheart.minterface;

import android.view.View;

/**
 * Told of a single tap on a HeartFrameLayout (one that did not become a double tap).
 */
public interface OnSimpleClickListener {
    void onSimpleClick(View v);
}
