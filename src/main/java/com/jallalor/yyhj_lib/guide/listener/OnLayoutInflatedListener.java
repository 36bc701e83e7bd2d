package com.jallalor.yyhj_lib.guide.listener;

import android.view.View;

import com.jallalor.yyhj_lib.guide.core.Controller;

/**
 * Lets the caller place and wire a guide page's layout once it is inflated.
 */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
