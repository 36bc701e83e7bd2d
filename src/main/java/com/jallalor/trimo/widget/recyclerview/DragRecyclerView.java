/*
 * Adds long-press dragging to list items. A touch on an item schedules longPressRunnable, which,
 * unless scrolling is set, vibrates and shows a floating 57dp icon window through WindowManager
 * that follows the finger until release. dispatchTouchEvent records the down point and offsets and
 * cancels the pending press when the finger leaves the item; once a drag is shown, it routes
 * events straight to onTouchEvent. items must match the adapter data by position: it supplies the
 * mirror's icon and blocks items whose part id is above zero. OnItemMoveListener is told the start
 * position, each move point and the end position.
 */
package com.jallalor.trimo.widget.recyclerview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.ZbPackBean;
import com.jallalor.yyhj_lib.guide.util.ScreenUtils;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DragRecyclerView extends RecyclerView {
    /**
     * Kept in adapter order, so dragPosition indexes the touched item's data; setList replaces its
     * contents.
     */
    public List<ZbPackBean.ListBean> items=new ArrayList<>();
    public final Vibrator vibrator;
    public OnItemMoveListener moveListener;
    public final WindowManager windowManager;
    public WindowManager.LayoutParams mirrorParams;
    /**
     * Computed once in the constructor and added to the mirror's window y.
     */
    public final int statusBarHeight;
    public final Handler handler;
    public ImageView dragMirrorView;
    public Bitmap dragBitmap;
    /**
     * Delay in ms that a touch must be held on an item before a drag starts.
     */
    public long dragResponseMs = 500;
    public boolean dragging = false;
    public int downX;
    public int downY;
    public int moveX;
    public int moveY;
    /**
     * Finger position inside the touched item, measured from its left and top edges.
     */
    public int touchOffsetX;
    public int touchOffsetY;
    /**
     * Screen coordinate minus list coordinate at the down event, i.e. where the list's origin sits
     * on screen; adding it turns list coordinates into screen coordinates.
     */
    public int rawOffsetX;
    public int rawOffsetY;
    public int dragPosition;
    /**
     * While true, longPressRunnable returns at once, so no drag starts.
     */
    public boolean scrolling = false;
    public View touchedItem;
    public String iconUrl;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler();
        // The context must be an Activity, since getStatusBarHeight casts it.
        statusBarHeight = getStatusBarHeight(context);
    }

    @SuppressLint("PrivateApi")
    public static int getStatusBarHeight(Context context) {
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is the status bar height. It reads 0 before layout, so the
        // code falls back to the framework's status_bar_height dimension through reflection; if
        // that also fails, 0 is returned.
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(Objects.requireNonNull(field.get(o)).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a drag is shown, every event bypasses the children and the normal dispatch.
        if (dragging && dragMirrorView != null) {
            return onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                touchedItem = findChildViewUnder(downX, downY);
                // Touches outside any item, or on an item with no adapter position, never schedule
                // a long press.
                if (touchedItem == null) return super.dispatchTouchEvent(ev);

                dragPosition = getChildAdapterPosition(touchedItem);
                if (dragPosition == NO_POSITION) return super.dispatchTouchEvent(ev);

                if (items != null && items.size() > dragPosition) {//获取可拖动的元素数据实体类
                    ZbPackBean.ListBean sphereBean = items.get(dragPosition);

                    // Looks up the mirror's icon in the config entry for the item's prop id.
                    iconUrl=SaveJsonUtil.getZBEmoticonsConfListBean(getContext(), String.valueOf(sphereBean.getProp_id())).getIcon();
                    // Items with a part id above zero return here, before any long press is
                    // scheduled.
                    if (sphereBean.getPart_id() > 0) return super.dispatchTouchEvent(ev);
                }

                // If the finger stays on the item for dragResponseMs, longPressRunnable starts the
                // drag.
                handler.postDelayed(longPressRunnable, dragResponseMs);
                int height = touchedItem.getHeight();
                int width = touchedItem.getWidth();
                touchOffsetX = downX - touchedItem.getLeft();
                touchOffsetY = downY - touchedItem.getTop();
                // For example, raw y 700 with list y 300 gives rawOffsetY 400.
                rawOffsetX = (int) ev.getRawX() - downX;
                rawOffsetY = (int) ev.getRawY() - downY;

                // Snapshots the item into dragBitmap through its drawing cache.
                touchedItem.setDrawingCacheEnabled(true);
                dragBitmap = Bitmap.createBitmap(touchedItem.getDrawingCache());
                touchedItem.destroyDrawingCache();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getX();
                moveY = (int) ev.getY();
                // Leaving the item's bounds before the delay ends cancels the pending drag.
                boolean insideView = isInsideView(touchedItem, moveX, moveY);
                if (!insideView) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing or cancelling before the delay ends stops the drag from starting.
                handler.removeCallbacks(longPressRunnable);

                if (dragging || dragMirrorView != null || moveListener == null
                        || Math.abs(moveX - downX) >= 20 || Math.abs(moveY - downY) >= 20) {
                    //延迟移除拖动镜像
                    if (dragMirrorView != null) {
                        // Any mirror still shown is removed 100 ms later; removeDragView does
                        // nothing if it has already run.
                        dragMirrorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                removeDragView();
                            }
                        }, 100);
                    }
                }

                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    public  int[] getAccurateScreenDpi(){
        int[] resolution = new int[2];
        // Reads the real display size of the top activity through getRealMetrics by reflection; on
        // failure both entries stay 0.
        Display display = ActivityManager.getInstance().getTopActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            resolution[0] = dm.widthPixels;
            resolution[1] = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resolution;
    }
    public int getBottomKeyboardHeight() {
        int[] dpi = getAccurateScreenDpi();
        int realHeight = dpi[1];
        DisplayMetrics dm = new DisplayMetrics();
        ActivityManager.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Real height minus the height the app reports, i.e. the screen taken by a bottom bar; 0
        // when they match. If the reflection failed, the result is negative.
        return realHeight - dm.heightPixels;
    }
    /**
     * 创建拖动的镜像
     *
     * @param downX  按下的点相对父控件的X坐标
     * @param downY  按下的点相对父控件的Y坐标
     */
    @SuppressLint("RtlHardcoded")
    public final void createDragView(Bitmap bitmap, int downX, int downY) {
        mirrorParams = new WindowManager.LayoutParams();
        mirrorParams.format = PixelFormat.TRANSLUCENT;
        mirrorParams.gravity = Gravity.TOP | Gravity.LEFT;
        // rawOffsetX 0, downX 300 and touchOffsetX 40 give 0 + (300 - 20) = 280.
        mirrorParams.x = (int) (rawOffsetX + (downX - touchOffsetX * 0.5));
        mirrorParams.y = computeMirrorY(downY);
        mirrorParams.width = DensityUtil.dp2px(getContext(),57);
        mirrorParams.height = DensityUtil.dp2px(getContext(),57);
        mirrorParams.alpha = 0.8f;
        // Not focusable or touchable, so the list keeps receiving the touch stream; the window may
        // also extend past the screen limits.
        mirrorParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        dragMirrorView = new ImageView(getContext());
        // The mirror shows the item's icon from iconUrl with rounded corners.
        GlideImageLoad.loadInRound(getContext(),iconUrl,dragMirrorView,12);
        windowManager.addView(dragMirrorView
            , mirrorParams);
    }

    public final int computeMirrorY(int downY) {
        int view_height = touchedItem.getHeight();
        int screenHeight= ScreenUtils.getScreenHeight(getContext());
        int screenW= ScreenUtils.getScreenWidth(getContext());
        int bottomKeyboardHeight=getBottomKeyboardHeight();
        int mirrorY;
        // A bottom bar taller than 150px lifts the mirror by half an item more. With rawOffsetY
        // 200, downY 300, item height 100 and status bar 60, the usual case gives 200 + 300 - 100
        // + 60 = 460, and the taller bar gives 410.
        if (bottomKeyboardHeight>150){
            mirrorY = (int) (rawOffsetY + (downY - (view_height*1.5)) + statusBarHeight);
        }else{
            mirrorY = rawOffsetY + (downY - view_height) +statusBarHeight;
        }
        Log.d("createDragView", "mDownY=" + this.downY + ",mPoint2ItemTop=" + touchOffsetY + ",view_height="
                + view_height + ",bottomKeyboardHeight=" + bottomKeyboardHeight);
        return mirrorY;
    }

    public final boolean isInsideView(View view, int x, int y) {
        if (view == null) return false;
        // Strict comparisons, so points on an edge count as outside; a null view is never inside.
        // Coordinates are in the list's space, like a child's getLeft and getTop.
        return view.getLeft() < x && x < view.getRight() && view.getTop() < y && y < view.getBottom();
    }

    /**
     * 移动拖动的效果
     */
    public final void moveDragView(int moveX, int moveY) {
        // Does nothing until a mirror has been created.
        if (mirrorParams == null) return;

        mirrorParams.x = (int) (moveX - touchOffsetX * 0.5 + rawOffsetX);
        mirrorParams.y = computeMirrorY(moveY);
        windowManager.updateViewLayout(dragMirrorView, mirrorParams);
        int[] location = new int[2];
        getLocationOnScreen(location);
        int screenY = location[1];
        if (moveListener != null) {
            // x stays in list coordinates, while y is shifted by the list's top edge on screen.
            moveListener.onMove(moveX, moveY + screenY);
        }
    }

    /**
     * 结束拖动的效果
     */
    public final void endDrag() {
        // Runs from onTouchEvent on release or cancel while a mirror is shown.
        if (touchedItem != null) touchedItem.setVisibility(View.VISIBLE);
        removeDragView();
        if (moveListener != null) {
            moveListener.onDragEnd(dragPosition);
        }
    }

    /**
     * 删除屏幕中拖动的View
     */
    public final void removeDragView() {
        if (dragMirrorView != null) {
            // Cleared after removal, so later calls such as the delayed one from
            // dispatchTouchEvent do nothing.
            windowManager.removeView(dragMirrorView);
            dragMirrorView = null;
        }
    }

    public final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // A scroll flag set by the caller aborts the drag even after the delay has passed.
            if (scrolling) return;
            dragging = true;
            vibrator.vibrate(200);
            // The mirror first appears at the down point; later moves reposition it.
            createDragView(dragBitmap, downX, downY);
            if (moveListener != null) {
                moveListener.onDragStart(dragPosition);
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a drag is shown, every event is consumed, so the list does not scroll. dragging is
        // cleared on ACTION_UP or ACTION_CANCEL.
        if (dragging&&dragMirrorView!= null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    moveDragView(moveX, moveY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The mirror is removed and the listener is told before dragging is cleared.
                    endDrag();
                    dragging = false;
                    break;

            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnItemMoveListener(OnItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setDragResponseMs(long dragResponseMs) {
        this.dragResponseMs = dragResponseMs;
    }

    public void setDrag(boolean drag) {
        // Touch routing only changes while a mirror also exists, so setting this alone does not
        // start a drag.
        this.dragging = drag;
    }

    public long getDragResponseMs() {
        return dragResponseMs;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setIsScroll(boolean isScroll) {
        scrolling = isScroll;
    }

    public ImageView getmDragMirrorView(){
        return dragMirrorView;
    }

    public int getmDragPosition(){
        return dragPosition;
    }
    public void setList(List<ZbPackBean.ListBean> dragLists){
       // Copies the elements into this list, so later changes to the caller's list are not seen
       // here.
       items.clear();
       items.addAll(dragLists);

    }
    public interface OnItemMoveListener {
        void onDragStart(int position);
        void onMove(int x, int y);
        void onDragEnd(int position);
    }
}
