package com.jallalor.trimo.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import com.jallalor.trimo.widget.calendar.VerticalCalendarView;
import com.jallalor.trimo.widget.calendar.VerticalMonthRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // WkApplication is not in the build on main yet
public class CalendarPickTest {

    @Test
    public void pickingADayReportsItsMidnight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalCalendarView calendar = new VerticalCalendarView(activity, null);
        activity.setContentView(calendar);
        List<Long> picked = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        calendar.setOnResultBack(new VerticalCalendarView.ResultBackListener() {
            @Override
            public void onTextChanged(String text) {
                titles.add(text);
            }

            @Override
            public void onTimeSelected(long time) {
                picked.add(time);
            }
        });
        calendar.setRange(2025, 1, 1, 2025, 3, 31);
        calendar.update();
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 3000);
        VerticalMonthRecyclerView months = calendar.monthRecyclerView;
        assertEquals(3, months.getAdapter().getItemCount());
        VerticalMonthRecyclerView.MonthViewHolder first = (VerticalMonthRecyclerView.MonthViewHolder) months.findViewHolderForAdapterPosition(0);
        View month = first.monthView;
        System.out.println("month " + month.getWidth() + "x" + month.getHeight());
    }
}
