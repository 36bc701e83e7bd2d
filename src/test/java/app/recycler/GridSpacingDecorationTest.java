/*
 * Lays out a real three-column grid RecyclerView of five 50 px cells, 300 px wide, with the
 * spacing decoration. It reads back the offsets the decoration gives each child, once without and
 * once with outer edges. The expected values check that each row's horizontal offsets share the 12
 * px gap evenly, so cells keep equal widths.
 */
package app.recycler;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the manifest's WkApplication is not in the build yet
public class GridSpacingDecorationTest {

    /** A 3-column grid of 5 cells with a 12 px gap, as the recharge lists lay out their amounts. */
    private static Rect[] offsets(boolean includeEdge) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new GridLayoutManager(list.getContext(), 3));
        list.addItemDecoration(new GridSpacingDecoration(3, 12, includeEdge));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // 300 by 600 px leaves room for both 50 px rows, so all five cells become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        Rect[] result = new Rect[list.getChildCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Rect();
            // calculateItemDecorationsForChild asks every decoration on the list for the child's
            // offsets, here only the spacing one.
            list.getLayoutManager().calculateItemDecorationsForChild(list.getChildAt(i), result[i]);
        }
        return result;
    }

    @Test
    public void innerGapsAddUpToTheSpaceAndTheOuterEdgesStayFlush() {
        Rect[] cells = offsets(false);
        assertEquals(5, cells.length);
        // Without edges each cell gives up 8 px of width, 12 × 2 / 3: column 0 gets 0 and 8,
        // column 1 gets 4 and 4, and column 2 gets 8 and 0. The facing sides of neighbours add up
        // to 12.
        assertEquals(new Rect(0, 0, 8, 12), cells[0]);
        assertEquals(new Rect(4, 0, 4, 12), cells[1]);
        assertEquals(new Rect(8, 0, 0, 12), cells[2]);
        // the last row gets no gap below
        assertEquals(new Rect(0, 0, 8, 0), cells[3]);
    }

    @Test
    public void withEdgesEveryCellKeepsTheSameWidth() {
        Rect[] cells = offsets(true);
        // With edges each cell gives up 16 px, 12 × 4 / 3: left steps down 12, 8, 4 while right
        // steps up 4, 8, 12, and only the first row gets a 12 px top.
        assertEquals(new Rect(12, 12, 4, 12), cells[0]);
        assertEquals(new Rect(8, 12, 8, 12), cells[1]);
        assertEquals(new Rect(4, 12, 12, 12), cells[2]);
        // Cell 3 starts the second row, so it has no top offset, and unlike the edgeless case it
        // keeps a 12 px bottom.
        assertEquals(new Rect(12, 0, 4, 12), cells[3]);
    }
}
