/*
 * Turns raw touches on a RecyclerView into item click and long-press callbacks. Touch events are
 * fed to one GestureDetectorCompat, whose listener finds the child view under the gesture point
 * and passes its ViewHolder to the abstract onItemClick or onItemLongPress. Hit-testing uses the
 * RecyclerView stored by the constructor, not the rv argument, so the listener belongs on that
 * same view.
 */
package ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.GestureDetectorCompat;

public abstract class GestureItemTouchListener implements RecyclerView.OnItemTouchListener {

    public RecyclerView recyclerView;

    public GestureDetectorCompat gestureDetector;

    public GestureItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureCallback());
    }

    /**
     * Non-static, so it can read the outer recyclerView field for hit-testing.
     */
    public class GestureCallback extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) { // 监听用户点击
            View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY()); // 获取用户点击的 Item（可能为空）
            if (itemView != null) { // 当 Item 不为空时
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView); // 获取对应的 ViewHolder
                onItemClick(holder); // 回调 onClick
            }
            // No item under the tap simply means no callback.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Fires while the finger is still held down; a press on empty space gives no callback.
            View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (itemView != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
                onItemLongPress(holder);
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Every event passes through here, so the detector sees each gesture from down to up.
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the stream, so scrolling and the item views' own touch
        // handling keep working.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    /**
     * The disallow request is ignored, and detection goes on regardless.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    public abstract void onItemLongPress(RecyclerView.ViewHolder viewHolder);

}
