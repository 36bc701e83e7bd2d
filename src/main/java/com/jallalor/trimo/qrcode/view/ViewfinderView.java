package com.jallalor.trimo.qrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view laid over the camera preview while a QR code is scanned; the scanner's result point
 * callback (app.qrcode.ResultPointListener) holds it.
 */
public class ViewfinderView extends View {

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
