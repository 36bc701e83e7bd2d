/*
 * Public mutable fields for one heart's drawing state, with no accessors; the constructor sets
 * count to 0.
 */
package com.jallalor.yyhj_lib.model;

import android.graphics.Paint;

public class HeartBean {
	public int count;
	public int X;
	public int Y;
	public int alpha;
	public Paint paint;
	public int degrees;
	public float scanle;
	public HeartBean() {
		count = 0;
	}
	
}
