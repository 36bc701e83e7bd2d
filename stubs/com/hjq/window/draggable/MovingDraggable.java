// Stand-in for EasyWindow's MovingDraggable (com.github.getActivity:EasyWindow, not served here):
// moves the window with the finger once it has travelled past the touch slop.
package com.hjq.window.draggable;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.hjq.window.EasyWindow;

public class MovingDraggable {
    private EasyWindow<?> window;
    private float downX, downY;
    private int startX, startY;
    private boolean dragging;

    /** Called by the window this draggable moves. */
    public void start(EasyWindow<?> window) {
        this.window = window;
    }

    /** Follows the touch; true while it is dragging the window. */
    public boolean onTouch(MotionEvent event) {
        WindowManager.LayoutParams params = window.getWindowParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                View view = window.getDecorView();
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(dx, dy) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    int gravity = Gravity.getAbsoluteGravity(params.gravity, view.getLayoutDirection());
                    // Offsets count from the edge the window is anchored to.
                    boolean fromRight = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
                    boolean fromBottom = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
                    params.x = startX + Math.round(fromRight ? -dx : dx);
                    params.y = startY + Math.round(fromBottom ? -dy : dy);
                    window.update();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
            default:
                return dragging;
        }
    }
}
