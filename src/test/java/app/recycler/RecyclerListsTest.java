/*
 * Robolectric tests that drive three list setups without attaching them to a window. Each builds a
 * RecyclerView on a set-up activity and gives it a layout manager and an adapter. It then forces
 * measure and layout through layOut, so children exist before their positions, hit-tests or clicks
 * are checked. The first two tests use the fixed-height cells adapter, and the third uses
 * GiftAdapter with gifts built by gift().
 */
package app.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.manager.DynamicLayoutManager;
import com.miretix.widgetlib.slidemenu.SlideRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.feed.GiftAdapter;

/** Lists that place, rebind and hit-test their rows themselves. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerListsTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own activity.
     * setup() takes it through create, start and resume, so its themed context can construct
     * views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The lists are never added to a window, so no layout pass would run on its own. An EXACTLY
     * measure followed by layout at the origin makes the layout manager create and place children
     * for the given size.
     */
    private static void layOut(RecyclerView list, int width, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
    }

    /** count rows, each a frame of the given height. */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> cells(int count, int height) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrameLayout cell = new FrameLayout(parent.getContext());
                // RecyclerView.LayoutParams with a fixed height gives every row the same known
                // height, and the expected tops below are computed from it.
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            // Binding does nothing, because these rows carry only a size and no data.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    /** Rows of 5, 5 and 4 on a 1000 px wide list of six 100 px rows, then 5 again. */
    @Test
    public void theThirdRowHoldsFourItemsAndTheNextRowStartsAfterThem() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new DynamicLayoutManager());
        list.setAdapter(cells(15, 100));
        layOut(list, 1000, 600);
        // At five items per row on 1000 px, items 0 to 9 fill the rows at tops 0 and 100. Items 10
        // to 13 share the third row at top 200, each 1000 / 4 = 250 px wide, so item 13 starts at
        // 3 × 250 = 750. Children are read by index as adapter positions, and all four rows (400
        // px) fit in the 600 px height.
        assertEquals(200, list.getChildAt(13).getTop());
        assertEquals(750, list.getChildAt(13).getLeft());
        // Item 14 opens a fourth row at top 300, back at the left edge.
        assertEquals(300, list.getChildAt(14).getTop());
        assertEquals(0, list.getChildAt(14).getLeft());
        // Rebinding every row and laying out again is expected to leave exactly one child per
        // item, 15 in all.
        list.getAdapter().notifyDataSetChanged();
        layOut(list, 1000, 600);
        assertEquals(15, list.getChildCount());
    }

    /** A touch on a two-column staggered list finds the row under the finger. */
    @Test
    public void aTouchOnAStaggeredSlideListFindsTheTouchedRow() {
        SlideRecyclerView list = new SlideRecyclerView(activity);
        // Two vertical spans of 200 px each on a 400 px width put items 0 and 1 at top 0 and items
        // 2 and 3 at top 100. The point (300, 150) therefore lies in the right span's second row,
        // which is item 3.
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(cells(4, 100));
        layOut(list, 400, 800);
        // The down event goes through the intercept path first, as a real touch would, before the
        // position under the same point is asked for.
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 150, 0));
        assertEquals(3, list.findPositionAt(300, 150));
    }

    private static SquareDynamicBean.GiftsUserBean gift(int id) {
        SquareDynamicBean.GiftsUserBean gift = new SquareDynamicBean.GiftsUserBean();
        gift.setId(id);
        gift.setUserid(id);
        gift.setGiftid(1001);
        return gift;
    }

    /** After a new gift comes in first, a tap on a shifted gift reports its new place, and only the first shows the marker. */
    @Test
    public void aGiftShiftedByANewOneReportsItsNewPlace() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Without an item animator the insert is applied at once, and the next layout puts each
        // view straight at its new position.
        list.setItemAnimator(null);
        GiftAdapter adapter = new GiftAdapter();
        List<Integer> taps = new ArrayList<>();
        adapter.setOnItemClickListener(taps::add);
        list.setAdapter(adapter);
        adapter.setGifts(Arrays.asList(gift(1), gift(2)));
        layOut(list, 400, 800);
        // Gift 3 is inserted in front, which moves gift 1 from position 0 to 1 and gift 2 from 1
        // to 2.
        adapter.setGifts(Arrays.asList(gift(3), gift(1), gift(2)));
        layOut(list, 400, 800);

        View shifted = list.getLayoutManager().findViewByPosition(1);
        shifted.findViewById(io.rong.imkit.R.id.siv_image).performClick();
        // The listener is expected to receive 1, gift 1's position after the shift, not the 0 it
        // had before.
        assertEquals(Arrays.asList(1), taps);
        // The view_right marker is expected only on the row at position 0, which now holds gift 3.
        assertEquals(View.GONE, shifted.findViewById(io.rong.imkit.R.id.view_right).getVisibility());
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(0).findViewById(io.rong.imkit.R.id.view_right).getVisibility());
    }
}
