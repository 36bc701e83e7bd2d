/*
 * Each layout pass scraps every child and rebuilds the stack from the adapter: up to three items,
 * all centred on the same spot, with position 0 on top. Each lower card is scaled down and pushed
 * down by one more step. Only the top card gets a touch listener, which first offers the event to
 * the outside OnTouchListener and otherwise starts the ItemTouchHelper swipe on finger down. The
 * helper's callback still decides whether that swipe is allowed.
 */
package com.jallalor.yyhj_lib.widget.cardswipelayout;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the first few items out as a stack of cards, each lower one a little smaller and lower;
 * touching the top card starts the ItemTouchHelper's swipe.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    public interface OnTouchListener {
        boolean onTouch(View v, MotionEvent event, RecyclerView.ViewHolder vh);
    }

    private static final int SHOW_COUNT = 3;
    private static final float SCALE_GAP = 0.05f;

    /**
     * Used to find the holder of a touched view for startSwipe.
     */
    private final RecyclerView recyclerView;
    private final ItemTouchHelper touchHelper;
    private OnTouchListener onTouchListener;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper touchHelper) {
        this.recyclerView = recyclerView;
        this.touchHelper = touchHelper;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        this.onTouchListener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
        // Scrapped views that are not added back this pass are returned to the recycler, so items
        // beyond the third hold no views.
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), SHOW_COUNT);
        // The lowest card first, so the top card (position 0) is drawn last.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
            int top = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;
            layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
            // Position 1 is scaled to 0.95 and position 2 to 0.9. With a 1000 px card they move
            // down 25 px and 50 px.
            float scale = 1 - position * SCALE_GAP;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(position * view.getMeasuredHeight() * SCALE_GAP / 2);
            if (position == 0) {
                view.setOnTouchListener((v, event) -> {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                    // An outside listener that consumes the event blocks the swipe for it.
                    if (onTouchListener != null && onTouchListener.onTouch(v, event, holder)) {
                        return true;
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startSwipe(holder);
                    }
                    return false;
                });
            } else {
                // Views that leave the top lose the listener, since RecyclerView reuses them at
                // other positions.
                view.setOnTouchListener(null);
            }
        }
    }
}
