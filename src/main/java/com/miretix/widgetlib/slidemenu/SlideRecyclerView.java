/*
 * Lets the user drag a RecyclerView item sideways to reveal a menu held as the item's second
 * child, then settles the item fully open or fully closed. onInterceptTouchEvent records the
 * touched item on ACTION_DOWN and claims the gesture once a horizontal move is fast or long
 * enough. onTouchEvent then scrolls that item's content with the finger and, on ACTION_UP, starts
 * a Scroller that computeScroll plays frame by frame. The touched item, menu width and swipe flag
 * are shared by these methods and reset when a swipe ends.
 */
package com.miretix.widgetlib.slidemenu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SlideRecyclerView extends RecyclerView {
    /**
     * Width of the touched item's second child, or -1 when the item does not have exactly two
     * children; while it is -1, moves and releases scroll nothing.
     */
    private int menuWidth;                    //滑动开启区域就是菜单的宽度
    /**
     * lastX advances with every drag step, while downX and downY stay at the ACTION_DOWN point for
     * the intercept test.
     */
    private float lastX;                       //上一次的x坐标
    private float downX;                      //Down时的x坐标
    private float downY;                      //Down时的y坐标
    private int touchSlop;                    //最小滑动距离
    private Scroller scroller;
    /**
     * Set only in onInterceptTouchEvent; onTouchEvent handles the drag only while this is true.
     */
    private boolean isSwiping;                //是否开始左右移动的状态
    /**
     * Last item touched; it stays set after the swipe so computeScroll and closeMenu can still act
     * on it.
     */
    private ViewGroup slideView;                    //左右滑动的view
    private int slidePosition;                //左右滑动子项的位置
    private SwipeListener listener;
    private VelocityTracker velocityTracker;  //滑动速度追踪
    private Rect hitRect;

    public SlideRecyclerView(Context context) {
        this(context,null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs){
        this(context,attrs,0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        // Device-scaled distance a finger must travel before a slow move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        // Runs during each draw; while the Scroller is running, it applies the current offset to
        // the touched item and asks for another frame, so the animation lasts for the Scroller's
        // duration.
        if (scroller.computeScrollOffset()) {
            slideView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate(); //不断刷新界面,实现滚动菜单效果
        }
    }

    /**
     * 关闭左右滑动的菜单
     */
    public void closeMenu() {
        // Jumps straight to closed, with no animation and no call to the swipe listener.
        if (slideView != null && slideView.getScrollX() != 0) {
            slideView.scrollTo(0, 0);
        }
    }

    /**
     * 返回坐标所在子项的位置，未找到时返回-1
     */
    public int findPositionAt(final int x, final int y) {
        if (getLayoutManager() == null) {
            return -1;
        }
        // Created once and reused so a touch allocates nothing; getHitRect gives bounds in this
        // view's coordinates, the same frame as the event's x and y.
        if (hitRect == null){
            hitRect = new Rect();
        }
        // Children are scanned from last to first so the one drawn on top wins. The position is
        // the hit child's own adapter position, whatever the layout manager.
        for (int childPos = getChildCount() - 1; childPos >= 0; childPos--) {
            View thisChild = getChildAt(childPos);
            if (thisChild.getVisibility() == View.VISIBLE) {
                thisChild.getHitRect(hitRect);
                if (hitRect.contains((int) x, (int) y)) {
                    return getChildAdapterPosition(thisChild);
                }
            }
        }
        return -1;

    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Event coordinates are relative to this view, which matches the children's hit
        // rectangles.
        final int actionMasked = (int) ev.getX();
        final int y = (int) ev.getY();

        // Every event is added, the down included, so the tracker holds the whole gesture when
        // velocity is read.
        trackMovement(ev);  //记录移动位置

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch freezes a settling menu at its current offset.
                if (!scroller.isFinished()) {
                    //停止未完成的滚动动画
                    scroller.abortAnimation();
                }
                lastX = downX = actionMasked;
                downY = y;
                isSwiping = false;
                //根据位置获取view的position
                slidePosition = findPositionAt(actionMasked, y);
                // A touch on empty space leaves the previous slideView and menuWidth in place.
                if (slidePosition == NO_POSITION) {
                    break;
                }

                //实际的点击子view
                ViewGroup tmpView = (ViewGroup) getLayoutManager().findViewByPosition(slidePosition);

                //已有菜单打开时,点击其他子项关闭该菜单
                if (slideView != null && tmpView != slideView && slideView.getScrollX() != 0) {
                    slideView.scrollTo(0, 0);      //让开启的侧滑菜单回去
                }

                //点击的位置
                slideView = tmpView;       //当前子view赋值给slideView
                //假设menu只有一层
                if (slideView.getChildCount() == 2) {  //说明有侧滑页
                    // Example: an item with content plus a 200 px menu gives menuWidth 200, the
                    // farthest its content can scroll left.
                    menuWidth = slideView.getChildAt(1).getWidth();  //获取菜单宽度
                } else {
                    menuWidth = -1;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Velocity is in pixels per second, and a positive x velocity means moving right;
                // a 60 px move within 0.1 s is 600 px/s, which is not above the limit.
                velocityTracker.computeCurrentVelocity(1000);   //一秒时间内运动了多少个像素
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                if (Math.abs(xVelocity) > 600 &&
                        Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    //每秒水平速度大于600个像素就视为左右滑动
                    isSwiping = true;
                    return true;
                }
                // Slower moves still claim the gesture once the finger has gone at least touchSlop
                // sideways and farther sideways than down; with touchSlop 8, a move 10 px across
                // and 4 px down claims it, but 10 across and 12 down does not.
                if (Math.abs(actionMasked - downX) >= touchSlop
                        && Math.abs(actionMasked - downX) > Math.abs(y - downY)) {
                    isSwiping = true;
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // The tracker is dropped on release so the next gesture starts with a fresh one.
                recycleVelocityTracker();
                break;
            }
        }
        // Otherwise the RecyclerView's own interception decides, which covers normal list
        // scrolling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a claimed swipe, or when the down hit no item, the event goes to normal list
        // handling and an open menu snaps shut.
        if (!isSwiping || slidePosition == NO_POSITION) {
            closeMenu();
            recycleVelocityTracker();
            return super.onTouchEvent(ev);
        }

        float actionMasked = ev.getX();
        trackMovement(ev);     //记录移动位置

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if(menuWidth != -1){
                    // Example: lastX 300 and x 290 give dScrollX 10; with scrollX 0 and menuWidth
                    // 200 the result 10 lies in (0, 200], so the content moves 10 px left. A step
                    // that would pass either end is skipped whole rather than clipped, and lastX
                    // still advances.
                    float dScrollX = lastX - actionMasked;
                    if (slideView.getScrollX() + dScrollX <= menuWidth && (slideView.getScrollX() + dScrollX) > 0) {
                        slideView.scrollBy((int) dScrollX, 0);
                    }
                    lastX = actionMasked;
                }

                break;
            case MotionEvent.ACTION_UP: {

                if(menuWidth != -1) {
                    int scrollX = slideView.getScrollX();
                    velocityTracker.computeCurrentVelocity(1000);
                    // A fling left opens, a fling right closes, and otherwise the nearer end wins;
                    // each Scroller duration equals the distance in milliseconds, so 80 px takes
                    // 80 ms.
                    if (velocityTracker.getXVelocity() < -600) {
                        //说明手指在向左滑并且惯性像素每秒大于600
                        scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs(menuWidth - scrollX));
                        if (listener != null) {
                            listener.onSlideChanged(true);
                        }
                    } else if (velocityTracker.getXVelocity() >= 600) {
                        //说明手指在向右滑并且惯性像素每秒大于600
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        if (listener != null) {
                            listener.onSlideChanged(false);
                        }
                    } else {
                        // Example: with menuWidth 200, scrollX 120 opens because 120 >= 100,
                        // scrolling the last 80 px; scrollX 90 closes, scrolling back 90 px.
                        if (scrollX >= menuWidth / 2) {
                            scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs(menuWidth - scrollX));
                            if (listener != null) {
                                listener.onSlideChanged(true);
                            }
                        } else {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                            if (listener != null) {
                                listener.onSlideChanged(false);
                            }
                        }
                    }

                    // Requests a draw so computeScroll starts playing the Scroller.
                    invalidate();
                }
                // Swipe state is cleared on release so the next touch has to be claimed again;
                // slideView is kept for the running animation.
                menuWidth = -1;
                isSwiping = false;
                slidePosition = NO_POSITION;
                recycleVelocityTracker();
                break;
            }
        }
        // Every event of a claimed swipe is consumed, so the list does not scroll while an item
        // slides.
        return true;
    }


    /**
     * 初始化VelocityTracker
     *VelocityTracker是一个跟踪触屏事件速度的辅助类
     */
    private void trackMovement(MotionEvent event) {
        // Obtained lazily from the platform pool; recycleVelocityTracker returns it and clears the
        // field, so the next gesture obtains a new one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 回收VelocityTracker
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    public interface SwipeListener {
        /**
         * @param isMenuOpened 菜单是否打开
         */
        void onSlideChanged(boolean isMenuOpened);
    }

    /**
     * Replaces any earlier listener; it hears of open or closed only when a swipe over an item
     * with a menu is released, never from closeMenu.
     */
    public void setOnListener(SwipeListener listener) {
        this.listener = listener;
    }
}
