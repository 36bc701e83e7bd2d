/*
 * A LinearLayout kept square by measuring its height with the same spec as its width.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearlayout extends LinearLayout {

	public SquareLinearlayout(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured against the width spec in both directions too, so they are laid
		// out inside a square of that width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public SquareLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
