package app.recycler;

import ui.widget.GridSpacingItemDecoration;

/**
 * Equal spacing between the cells of a vertical grid: the grid decoration of ui.widget under the
 * name the lists of the app import.
 */
public class GridSpacingDecoration extends GridSpacingItemDecoration {

    /**
     * @param spanCount   columns
     * @param space       gap between cells, in pixels
     * @param includeEdge also a gap along the outer edges
     */
    public GridSpacingDecoration(int spanCount, int space, boolean includeEdge) {
        super(spanCount, space, includeEdge);
    }
}
