/*
 * Each case builds a ProgressMonthView for one month from a CalendarConfig, lays it out at a fixed
 * width, and checks the grid in items and the measured height. The same config object is changed
 * between the two views, so the second view is built with the changed week start.
 */
package com.jallalor.trimo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.jallalor.trimo.widget.calendar.CalendarConfig;
import com.jallalor.trimo.widget.calendar.CalendarDate;
import com.jallalor.trimo.widget.calendar.progress.ProgressMonthView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A month of the calendar: whole weeks from the week start, the neighbouring months' days greyed
 * out.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarMonthTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * setup gets the config before setupMonth builds the grid. The height is left unspecified so
     * the view sizes itself by its row count.
     */
    private ProgressMonthView month(CalendarConfig config, int year, int month) {
        ProgressMonthView view = new ProgressMonthView(context);
        view.setup(config);
        view.setupMonth(year, month);
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 700, view.getMeasuredHeight());
        return view;
    }

    @Test
    public void monthFillsWholeWeeksFromTheWeekStart() {
        CalendarConfig config = new CalendarConfig(context, null);
        // February 2026 starts on a Sunday: four full weeks from Sunday
        ProgressMonthView sundayFirst = month(config, 2026, 2);
        assertEquals(28, sundayFirst.items.size());
        // With no cells from other months, 28 cells make four rows, so the height is four item
        // heights.
        assertEquals(4 * config.getCalendarItemHeight(), sundayFirst.getMeasuredHeight());

        // from Monday the Sunday 1st ends the first row, after January's last six days
        config.weekStart = 2;
        ProgressMonthView mondayFirst = month(config, 2026, 2);
        // Six January days (26 to 31), 28 February days and March 1 to close the last row give 6 +
        // 28 + 1 = 35 cells, with index 34 being March 1.
        assertEquals(35, mondayFirst.items.size());
        CalendarDate first = mondayFirst.items.get(0);
        assertEquals(1, first.getMonth());
        assertEquals(26, first.getDay());
        assertFalse(first.isCurrentMonth());
        assertEquals(1, mondayFirst.items.get(6).getDay());
        assertTrue(mondayFirst.items.get(6).isCurrentMonth());
        // getWeek gives 0 for the Sunday 1st even though it sits in the seventh column, so it
        // reports the weekday, not the column.
        assertEquals(0, mondayFirst.items.get(6).getWeek());
        assertEquals(3, mondayFirst.items.get(34).getMonth());
    }
}
