/*
 * Adds empty space after each row of a RecyclerView that uses a LinearLayoutManager, converting a
 * dp value to pixels on every call. Rows are matched against the views laid out at adapter
 * positions 0 and count - 1: the first row can also get space before it, the last row gets space
 * after it only when offsetLast is set, and every other row gets space below it, or to its right
 * in a horizontal list. setEdges returns this so it can be chained after construction.
 */
package app.recycler;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Stored in dp and converted to pixels in getItemOffsets using the current display density.
     */
    public final int spacing;
    public boolean   offsetFirst;
    public boolean   offsetLast;

    public SpaceItemDecoration(int dp) {
        this.spacing = dp;
    }

    public SpaceItemDecoration setEdges(boolean firstEdge, boolean lastEdge) {
        this.offsetFirst = firstEdge;
        this.offsetLast = lastEdge;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
        @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Rounds to the nearest pixel. Example: 5 dp at density 1.5 is 7.5, and adding 0.5 gives 8
        // after truncation.
        final int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing,
            parent.getResources().getDisplayMetrics()) + 0.5f);

        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            if (manager != null && adapter != null) {
                int orientation = manager.getOrientation();

                int count = adapter.getItemCount();
                if (orientation == LinearLayoutManager.VERTICAL) {

                    View firstView = manager.findViewByPosition(0);
                    View lastView = manager.findViewByPosition(count - 1);
                    // If position 0 is not laid out, findViewByPosition returns null and no view
                    // matches, so the row takes the middle branch.
                    if (firstView == view) {
                        if (offsetFirst)
                            outRect.set(0, height, 0, height);
                        else
                            outRect.set(0, 0, 0, height);
                    } else if (lastView == view) {
                        // With offsetLast false, the last row's outRect is left as it was passed
                        // in.
                        if (offsetLast) {
                            outRect.set(0, 0, 0, height);
                        }
                    } else {
                        outRect.set(0, 0, 0, height);
                    }
                } else {
                    // The horizontal branch keeps the same rules, with the space on the left and
                    // right instead of above and below.
                    View firstView = manager.findViewByPosition(0);
                    View lastView = manager.findViewByPosition(count - 1);
                    if (firstView == view) {
                        if (offsetFirst)
                            outRect.set(height, 0, height, 0);
                        else
                            outRect.set(0, 0, height, 0);
                    } else if (lastView == view) {
                        if (offsetLast) {
                            outRect.set(0, 0, height, 0);
                        }
                    } else {
                        outRect.set(0, 0, height, 0);
                    }
                }
            }
        }

    }
}
