package com.jallalor.trimo.widget.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date arithmetic of the calendar views.
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * Fills the fields a date derives from its year, month and day: the weekday.
     */
    public static void initCalendarData(CalendarDate date) {
        date.setWeek(getWeek(date.getYear(), date.getMonth(), date.getDay()));
    }

    /**
     * 0 = Sunday ... 6 = Saturday.
     */
    public static int getWeek(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static int getMonthDaysCount(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Columns before the 1st of the month in a row that starts on weekStart (1 = Sunday,
     * 2 = Monday, 7 = Saturday).
     */
    public static int getMonthStartDiff(int year, int month, int weekStart) {
        int week = getWeek(year, month, 1);
        return (week - (weekStart - 1) + 7) % 7;
    }

    public static CalendarDate create(int year, int month, int day, CalendarDate today) {
        CalendarDate date = new CalendarDate();
        date.setYear(year);
        date.setMonth(month);
        date.setDay(day);
        date.setCurrentDay(date.equals(today));
        initCalendarData(date);
        return date;
    }

    /**
     * The days a month view shows: whole rows from weekStart, the month's days marked as current
     * month, the rows filled with the neighbouring months' days.
     */
    public static List<CalendarDate> initCalendarForMonthView(int year, int month, CalendarDate today, int weekStart) {
        int before = getMonthStartDiff(year, month, weekStart);
        int days = getMonthDaysCount(year, month);
        int cells = (before + days + 6) / 7 * 7;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, -before);
        List<CalendarDate> list = new ArrayList<>(cells);
        for (int i = 0; i < cells; i++) {
            CalendarDate date = create(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), today);
            date.setCurrentMonth(date.getYear() == year && date.getMonth() == month);
            list.add(date);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * The seven days of the week (starting on weekStart) that holds the date.
     */
    public static List<CalendarDate> initCalendarForWeekView(CalendarDate date, CalendarDate today, int weekStart) {
        int before = (date.getWeek() - (weekStart - 1) + 7) % 7;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, date.getDay());
        c.add(Calendar.DAY_OF_MONTH, -before);
        List<CalendarDate> list = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            CalendarDate d = create(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), today);
            d.setCurrentMonth(d.getMonth() == date.getMonth());
            list.add(d);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
