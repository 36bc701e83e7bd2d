/*
 * A ConstraintLayout that hands all touch handling to a ViewDragHelper, so only children tagged
 * "charm" can be dragged, freely in both directions. On release, if setRecyclers supplied
 * recyclers, the first is shown and the second hidden, and a released charm view is removed from
 * the layout. onTouchEvent always consumes events so the helper sees the whole gesture.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.yyhj_lib.util.CommonHelper;

import androidx.customview.widget.ViewDragHelper;

public class MyDraggableLayout extends ConstraintLayout {

    public ViewDragHelper dragHelper;
    public RecyclerView firstRecycler;
    public RecyclerView secondRecycler;
    public Context context;

    public MyDraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        MyDraggableLayout layout = this;
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Both clamps return the proposed position unchanged, so a dragged child can move
                // outside the layout's bounds.
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }

            /*当view被释放时调用*/
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if(firstRecycler != null){
                    CommonHelper.setViewVisibility(firstRecycler, View.VISIBLE);
                    CommonHelper.setViewVisibility(secondRecycler, View.INVISIBLE);
                    // A view must carry the charm tag to be captured, so the tag lookup finds one.
                    // The match is by id, comparing the released view with the first charm view
                    // found.
                    if(releasedChild != null && releasedChild.getId() == findViewWithTag("charm").getId()){
                        layout.removeView(releasedChild);
                    }
                }
                super.onViewReleased(releasedChild, xvel, yvel);
            }

            /*只有标记为charm的view可以拖拽*/
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any tagged child can be captured; the child count only rules out an empty
                // layout.
                if (layout.getChildCount() > 0) {
                    return "charm".equals(child.getTag());
                }
                return false;
            }
        });
    }

    public void setRecyclers(RecyclerView first, RecyclerView second){
        firstRecycler = first;
        secondRecycler = second;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //返回 true 拦截，dispach 分发
        return dragHelper.shouldInterceptTouchEvent(ev);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("MotionEvent---", event.getAction()+",X:"+event.getX()+",Y:"+event.getY());
        // Returning true for every event, including DOWN, is what brings the rest of the gesture
        // here for the helper.
        dragHelper.processTouchEvent(event);
        return true;
    }
}
