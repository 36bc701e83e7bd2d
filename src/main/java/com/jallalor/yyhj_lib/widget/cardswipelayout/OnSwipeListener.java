package com.jallalor.yyhj_lib.widget.cardswipelayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows the card stack: a card being dragged (ratio -1..1 of the way out, direction
 * ItemTouchHelper.LEFT or RIGHT), a card swiped away (direction 1 left, 4 right, with the next
 * card's item), and the stack running empty.
 */
public interface OnSwipeListener<T> {

    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, T nextT, int direction);

    void onSwipedClear();
}
