/*
 * An image view that follows one finger. ACTION_DOWN records the touch point in the view's own
 * coordinates, and each ACTION_MOVE shifts the view's layout by how far the finger now is from
 * that point. The view moves along with the finger, so the recorded point stays under it and each
 * offset is the movement since the previous layout.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class CustomView extends ImageView {

    public int l;
    public int t;
    public int r;
    public int b;
    public int beginX;
    public int beginY;

    public CustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                l = this.getLeft();
                r = this.getRight();
                t = this.getTop();
                b = this.getBottom();
                beginX = x;
                beginY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                //计算移动的距离
                int offX = x - beginX;
                int offY = y - beginY;
                //将移动的距离加到控件的位置上
                this.layout(this.getLeft() + offX,
                        this.getTop() + offY,
                        this.getRight() + offX,
                        this.getBottom() + offY);
                break;
            default:
                break;
        }
        // Returning true for every action, including DOWN, makes the later MOVE events of the
        // gesture come to this view.
        return true;
    }
}
