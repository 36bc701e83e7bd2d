package com.jallalor.yyhj_lib.guide.listener;

import com.jallalor.yyhj_lib.guide.core.Controller;

/**
 * Told when a guide appears and when it has gone (after its last page or a remove).
 */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
