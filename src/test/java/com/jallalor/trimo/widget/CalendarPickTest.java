package com.jallalor.trimo.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import com.jallalor.trimo.widget.calendar.BaseView;
import com.jallalor.trimo.widget.calendar.VerticalCalendarView;
import com.jallalor.trimo.widget.calendar.VerticalMonthRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The date search calendar: months of the range stacked in a list; picking a day reports that
 * day's midnight, which the screen hands back as its result; a day before the range reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarPickTest {

    @Test
    public void pickingADayReportsItsMidnight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalCalendarView calendar = new VerticalCalendarView(activity, null);
        activity.setContentView(calendar);
        List<Long> picked = new ArrayList<>();
        calendar.setOnResultBack(new VerticalCalendarView.ResultBackListener() {
            @Override
            public void onTextChanged(String text) {
            }

            @Override
            public void onTimeSelected(long time) {
                picked.add(time);
            }
        });
        calendar.setRange(2025, 1, 10, 2025, 3, 31);
        calendar.update();
        shadowOf(Looper.getMainLooper()).idle();
        VerticalMonthRecyclerView months = calendar.monthRecyclerView;
        assertEquals(3, months.getAdapter().getItemCount());
        VerticalMonthRecyclerView.MonthViewHolder first = (VerticalMonthRecyclerView.MonthViewHolder) months.findViewHolderForAdapterPosition(0);
        BaseView month = first.monthView;
        // January 2025 starts on a Wednesday: the 8th (before the range) is in the second row,
        // the 15th in the third, both in the fourth column
        tap(month, 1, 3);
        assertEquals(0, picked.size());
        tap(month, 2, 3);

        Calendar midnight = Calendar.getInstance();
        midnight.clear();
        midnight.set(2025, Calendar.JANUARY, 15);
        assertEquals(1, picked.size());
        assertEquals(midnight.getTimeInMillis(), (long) picked.get(0));
        assertEquals(15, calendar.delegate.selectedCalendar.getDay());
    }

    private void tap(BaseView month, int row, int column) {
        float x = (column + 0.5f) * month.itemWidth, y = (row + 0.5f) * month.itemHeight;
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
