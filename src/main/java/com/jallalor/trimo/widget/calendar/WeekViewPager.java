/*
 * Holds a single WeekView rather than pages. setup builds it from the config's class,
 * updateSelected shows a date's week, and scrollWeeks moves the shown week while the selected day
 * in the config stays put.
 */
package com.jallalor.trimo.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jallalor.trimo.widget.calendar.progress.ProgressWeekView;

import java.util.Calendar;

/**
 * The week row shown while the calendar is shrunk: the week of the index day, moved a week at a
 * time by scrollWeeks.
 */
public class WeekViewPager extends FrameLayout {

    public CalendarConfig delegate;
    public WeekView weekView;
    /** A day of the week shown. */
    public CalendarDate shownDate;

    public WeekViewPager(Context context) {
        super(context);
    }

    public WeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(CalendarConfig config) {
        delegate = config;
        removeAllViews();
        try {
            // The class needs a public constructor taking only a Context; any failure to build it
            // falls back to ProgressWeekView.
            weekView = (WeekView) config.getWeekViewClass().getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            weekView = new ProgressWeekView(getContext());
        }
        weekView.setup(config);
        addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // With no selection yet, the row opens on today's week.
        updateSelected(config.selectedCalendar != null ? config.selectedCalendar : config.getCurrentDay(), false);
    }

    /**
     * Shows the week of the date and marks the selected day.
     */
    public void updateSelected(CalendarDate date, boolean smoothScroll) {
        if (weekView == null || date == null) {
            return;
        }
        shownDate = date;
        weekView.setupWeek(date);
        // The mark comes from delegate.selectedCalendar, not from date, so the shown week may not
        // contain the selected day.
        updateSelectedPosition();
    }

    public void updateSelectedPosition() {
        if (weekView == null) {
            return;
        }
        weekView.setSelectedCalendar(delegate.selectedCalendar);
        weekView.invalidate();
    }

    public void scrollWeeks(int weeks) {
        if (shownDate == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        // clear() drops the time fields so only the date set next counts. CalendarDate months are
        // 1-based and Calendar's are 0-based, hence the -1 here and the +1 below.
        c.clear();
        c.set(shownDate.getYear(), shownDate.getMonth() - 1, shownDate.getDay());
        // Adding days rolls over month and year: day 29 of a 30-day month plus 7 gives day 6 of
        // the next month.
        c.add(Calendar.DAY_OF_MONTH, weeks * 7);
        updateSelected(CalendarUtil.create(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), delegate.getCurrentDay()), false);
    }
}
