package app.seat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.jallalor.yyhj_lib.widget.seatview.SeatData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A seat choice may not leave a single free seat beside it, against a wall or another choice. */
@RunWith(RobolectricTestRunner.class)
public class SeatRulesTest {

    /** One column of seven free seats with the given rows chosen. */
    private static boolean valid(int... chosen) {
        Map<String, SeatData> seats = new HashMap<>();
        List<SeatData> picked = new ArrayList<>();
        for (int row = 0; row < 7; row++) {
            SeatData seat = new SeatData();
            seat.point = new Point(0, row);
            seats.put("0-" + row, seat);
        }
        for (int row : chosen) {
            seats.get("0-" + row).state = 2;
            picked.add(seats.get("0-" + row));
        }
        return SeatRules.isColumnsValid(picked, seats, 7);
    }

    @Test
    public void noSingleSeatIsLeftOver() {
        assertTrue(valid(0, 1));
        assertTrue(valid(2, 3));
        assertFalse("one seat left against the wall", valid(1, 2));
        assertFalse("one seat left between two choices", valid(2, 4));
    }
}
