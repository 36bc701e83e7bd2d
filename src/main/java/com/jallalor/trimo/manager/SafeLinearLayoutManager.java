/*
 * Extends LinearLayoutManager so that layout, scrolling and jump-to-position calls run the
 * parent's logic inside try/catch blocks, logging any exception under TAG instead of letting it
 * propagate. The two scroll-by methods report 0 pixels when the parent throws. The two
 * position-based scrolls first check the position against getItemCount and drop out-of-range
 * requests with a warning. Both constructors only pass their arguments through to the parent.
 */
package com.jallalor.trimo.manager;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 安全的LinearLayoutManager，防止IndexOutOfBoundsException等异常
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {
    
    /**
     * Log tag used by every message this class writes.
     */
    public static final String TAG = "SafeLinearLayoutManager";
    
    public SafeLinearLayoutManager(Context context) {
        super(context);
    }
    
    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
    
    /**
     * Runs the parent layout pass. If the parent throws, the exception is logged and the method
     * returns normally, so RecyclerView never sees the error from this pass.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "IndexOutOfBoundsException in onLayoutChildren. ItemCount: " + getItemCount() + ", State: " + state.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onLayoutChildren", e);
        }
    }
    
    /**
     * Returns the parent's scrolled distance, or 0 on any exception. RecyclerView reads the return
     * value as the pixels actually scrolled, so 0 means nothing moved for this dx.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "IndexOutOfBoundsException in scrollHorizontallyBy: dx=" + dx + ", ItemCount: " + getItemCount(), e);
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "Exception in scrollHorizontallyBy: dx=" + dx, e);
            return 0;
        }
    }
    
    /**
     * Accepts only 0 <= position < getItemCount(). With 10 items, 10 or -1 is logged and ignored,
     * and with 0 items every position is rejected. The check runs before the parent records the
     * pending position.
     */
    @Override
    public void scrollToPosition(int position) {
        try {
            // 验证位置有效性
            if (position < 0 || position >= getItemCount()) {
                Log.w(TAG, "Invalid scrollToPosition: " + position + ", ItemCount: " + getItemCount());
                return;
            }
            super.scrollToPosition(position);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "IndexOutOfBoundsException in scrollToPosition: " + position + ", ItemCount: " + getItemCount(), e);
        } catch (Exception e) {
            Log.e(TAG, "Exception in scrollToPosition: " + position, e);
        }
    }
    
    /**
     * Same handling as scrollHorizontallyBy, applied to the vertical offset dy.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "IndexOutOfBoundsException in scrollVerticallyBy: dy=" + dy + ", ItemCount: " + getItemCount(), e);
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "Exception in scrollVerticallyBy: dy=" + dy, e);
            return 0;
        }
    }
    
    /**
     * Uses the same range check as scrollToPosition before the parent starts a smooth scroll.
     * recyclerView and state go to the parent unchanged.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        try {
            // 验证位置有效性
            if (position < 0 || position >= getItemCount()) {
                Log.w(TAG, "Invalid smoothScrollToPosition: " + position + ", ItemCount: " + getItemCount());
                return;
            }
            super.smoothScrollToPosition(recyclerView, state, position);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "IndexOutOfBoundsException in smoothScrollToPosition: " + position + ", ItemCount: " + getItemCount(), e);
        } catch (Exception e) {
            Log.e(TAG, "Exception in smoothScrollToPosition: " + position, e);
        }
    }
}
