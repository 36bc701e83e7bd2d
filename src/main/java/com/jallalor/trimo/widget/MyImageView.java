/*
 * An image view that catches and logs errors thrown while drawing instead of crashing. The log
 * message names a recycled bitmap as the expected cause.
 */
package com.jallalor.trimo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView {

    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        }catch (Exception e){
            Log.d("imageView:",  "\"MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap\"");
        }

    }
}
