/*
 * Drives swiping for the card stack over a list it shares with the adapter. getMovementFlags
 * allows left and right swipes on the item at position 0 only, and no drag. onChildDraw tilts that
 * card and reports progress while it moves. onSwiped removes the card's item, refreshes the
 * adapter and tells the listener, and clearView undoes the tilt.
 */
package com.jallalor.yyhj_lib.widget.cardswipelayout;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lets the top card of a CardLayoutManager stack be swiped left or right: the card's item leaves
 * the list and the listener hears about it.
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    private final RecyclerView.Adapter adapter;
    /**
     * The same list the adapter reads; removing from it here is how a card leaves the stack.
     */
    private final List<T> dataList;
    private OnSwipeListener<T> listener;

    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList) {
        this.adapter = adapter;
        this.dataList = dataList;
    }

    public void setOnSwipedListener(OnSwipeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only the top card (adapter position 0) moves.
        int swipe = viewHolder.getBindingAdapterPosition() == 0 ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        return makeMovementFlags(0, swipe);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The departing view stops starting swipes from the touch listener CardLayoutManager gave
        // it.
        viewHolder.itemView.setOnTouchListener(null);
        int position = viewHolder.getBindingAdapterPosition();
        // Skips RecyclerView.NO_POSITION (-1) and positions no longer in the list.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        T removed = dataList.remove(position);
        // The full refresh makes the layout manager rebuild the stack, so the next item becomes
        // the top card.
        adapter.notifyDataSetChanged();
        if (listener != null) {
            T next = dataList.isEmpty() ? null : dataList.get(0);
            // LEFT maps to 1 and any other direction to 4, as OnSwipeListener documents.
            // onSwipedClear follows onSwiped only when the adapter is left empty.
            listener.onSwiped(viewHolder, removed, next, direction == ItemTouchHelper.LEFT ? 1 : 4);
            if (adapter.getItemCount() == 0) {
                listener.onSwipedClear();
            }
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float threshold = recyclerView.getWidth() * getSwipeThreshold(viewHolder);
            // With the default 0.5 threshold and a 1080 px wide list, the threshold is 540. A dX
            // of -270 gives ratio -0.5, a -7.5 degree tilt and direction LEFT, and any dX past 540
            // either way clamps to 15 degrees.
            float ratio = Math.max(-1f, Math.min(1f, dX / threshold));
            viewHolder.itemView.setRotation(ratio * 15f);
            if (listener != null) {
                int direction = dX < 0 ? ItemTouchHelper.LEFT : dX > 0 ? ItemTouchHelper.RIGHT : 0;
                listener.onSwiping(viewHolder, ratio, direction);
            }
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The holder's view is reused, so its tilt must be reset here.
        viewHolder.itemView.setRotation(0f);
    }
}
