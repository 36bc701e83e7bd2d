/*
 * Builds the toast's view in code for the toast library's style hook: centered 14 sp text with
 * padding on a rounded white background, all sizes scaled by density.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.hjq.toast.style.IToastStyle;

/**
 * The app's toast: dark text on a white rounded card.
 */
public class MyWhiteToastStyle implements IToastStyle<TextView> {

    @Override
    public TextView createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF222222);
        view.setTextSize(14);
        // Padding is 24 dp at the sides and 12 dp at top and bottom; at density 2 that is 48 and
        // 24 px.
        int h = (int) (24 * density), v = (int) (12 * density);
        view.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(10 * density);
        view.setBackground(background);
        return view;
    }
}
