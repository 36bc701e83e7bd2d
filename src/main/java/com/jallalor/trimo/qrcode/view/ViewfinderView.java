package com.jallalor.trimo.qrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan frame view a QR decode reports its result points to (ResultPointListener).
 */
public final class ViewfinderView extends View {

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
