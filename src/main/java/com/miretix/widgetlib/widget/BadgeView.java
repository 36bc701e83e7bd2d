/*
 * Shows a numeric badge: a TextView drawn over an ImageView that holds a rounded GradientDrawable,
 * both created in code and constrained to all four parent edges. setNumber stores the count, caps
 * the text at "99+" and hides the whole view for zero or negative counts. A badge inflated from
 * XML starts hidden in onFinishInflate until a positive number is set.
 */
package com.miretix.widgetlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class BadgeView extends ConstraintLayout {

    /**
     * Last value passed to setNumber, uncapped: 150 is stored as 150 even though "99+" is shown.
     */
    public int number;

    public final ImageView backgroundView;
    public final TextView numberView;

    public BadgeView(@NonNull Context context) {
        this(context, null);
    }


    public BadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        //背景大小由数量决定
        LayoutParams backgroundParams = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
        backgroundParams.startToStart = LayoutParams.PARENT_ID;
        backgroundParams.endToEnd = LayoutParams.PARENT_ID;
        backgroundParams.topToTop = LayoutParams.PARENT_ID;
        backgroundParams.bottomToBottom = LayoutParams.PARENT_ID;
        backgroundView = new ImageView(context);
        backgroundView.setAdjustViewBounds(true);
        GradientDrawable gd = createBackground(Color.RED);
        backgroundView.setImageDrawable(gd);
        addView(backgroundView, backgroundParams);

        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberParams.startToStart = LayoutParams.PARENT_ID;
        numberParams.endToEnd = LayoutParams.PARENT_ID;
        numberParams.topToTop = LayoutParams.PARENT_ID;
        numberParams.bottomToBottom = LayoutParams.PARENT_ID;
        numberView = new TextView(context);
        // Padding is raw pixels while text size is sp, because setTextSize without a unit uses sp,
        // so the badge's pixel size depends on both density and font scale.
        numberView.setPadding(10, 10, 10, 10);
        numberView.setIncludeFontPadding(false);
        numberView.setTextSize(8f);
        numberView.setTextColor(Color.WHITE);
        numberView.setBackground(null);
        addView(numberView, numberParams);
    }

    public final GradientDrawable createBackground(int color) {
        GradientDrawable gd = new GradientDrawable();
        // A 360 px radius fully rounds the ends whenever the shorter side is at most 720 px,
        // giving a circle or pill.
        gd.setCornerRadius(360f);
        gd.setColor(color);
        return gd;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Badges inflated from XML start hidden, and setNumber with a positive value shows them.
        setVisibility(GONE);
    }

    public void setBadgeBgColor(@ColorInt int color) {
        // Builds a new drawable rather than recolouring the old one, so the corner radius stays
        // the same as the default.
        GradientDrawable gd = createBackground(color);
        backgroundView.setImageDrawable(gd);
    }

    @SuppressLint("SetTextI18n")
    public void setNumber(int number) {
        this.number = number;

        // 7 shows "7" and 100 shows "99+"; a negative number is still written as text, but the
        // view is hidden below.
        if (number <= 99) {
            numberView.setText(String.valueOf(number));
        } else {
            numberView.setText("99+");
        }

        setVisibility(number <= 0 ? GONE : VISIBLE);
    }

    public void setNumberColor(@ColorInt int color) {
        numberView.setTextColor(color);
    }

    public void setNumberSize(int size) {
        // Size is in sp, like the default 8 sp set in the constructor.
        numberView.setTextSize(size);
    }

    public int getNumber() {
        return number;
    }
}
