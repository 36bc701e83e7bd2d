/*
 * An image view dragged in screen coordinates and kept inside its parent's bounds. When the finger
 * lifts, the view removes itself from parentLayout if setLayout supplied one. DOWN stores the
 * screen position. Each MOVE adds the change since the last event to the view's translated
 * position, clamps the result, and then stores the new screen position as the reference for the
 * next move.
 */
package com.jallalor.trimo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint("AppCompatCustomView")
public class DraggableView extends ImageView {

    public float lastRawX;
    public float lastRawY;
    public int initialLeft;
    public int initialRight;
    public int initialTop;
    public int initialBottom;
    public RelativeLayout parentLayout;

    public DraggableView(Context context) {
        super(context);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates stay put as the view moves, so the difference between two events
        // is the true finger movement.
        float rawX = event.getRawX();
        float rawY =event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = rawX;
                lastRawY = rawY;
                initialLeft = getLeft();
                initialRight = getRight();
                initialTop = getTop();
                initialBottom = getBottom();
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaX = rawX - lastRawX;
                float deltaY = rawY - lastRawY;
                float newX = getX() + deltaX;
                float newY = getY() + deltaY;

                // 限制拖动范围
                if (newX < 0) {
                    newX = 0;
                }
                if (newY < 0) {
                    newY = 0;
                }
                // The parent is cast to ViewGroup on every move. The right and bottom clamps run
                // after the left and top ones, so a view wider than its parent ends up with a
                // negative x: parent 300 wide and view 400 gives newX = -100.
                if (newX + getWidth() > ((ViewGroup) getParent()).getWidth()) {
                    newX = ((ViewGroup) getParent()).getWidth() - getWidth();
                }
                if (newY + getHeight() > ((ViewGroup) getParent()).getHeight()) {
                    newY = ((ViewGroup) getParent()).getHeight() - getHeight();
                }

                setX(newX);
                setY(newY);
                lastRawX = rawX;
                lastRawY = rawY;
                return true;
            case MotionEvent.ACTION_UP:
                // Every drag that ends with UP removes the view from the layout given to
                // setLayout. With no layout set, the view stays where it was dropped.
                if (parentLayout != null) {
                    //消失
                    parentLayout.removeView(this);
                }
                return true;
            default:
                // Other actions, such as CANCEL, are not consumed.
                return false;
        }
    }

    public void setLayout(RelativeLayout layout) {
        this.parentLayout = layout;
    }
}
