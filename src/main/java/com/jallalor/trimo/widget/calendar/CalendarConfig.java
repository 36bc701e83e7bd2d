/*
 * Built once from a Context. It turns its default sizes from dp into pixels and takes today from
 * the system clock only here. The range is held as six ints and compared as yyyyMMdd numbers.
 * currentMonthViewItem is recomputed on every setRange so the month list can open at today's page.
 * The views read the styling through the public fields or the getters.
 */
package com.jallalor.trimo.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.calendar.progress.ProgressMonthView;
import com.jallalor.trimo.widget.calendar.progress.ProgressWeekView;

import java.util.Calendar;
import java.util.Map;

/**
 * The state and style the calendar views share (the "delegate" of CalendarView): the date range,
 * today, the selection, the listeners, the view classes and the sizes and colours they draw with.
 */
public class CalendarConfig {

    /** weekStart: the first column of a week. */
    public static final int WEEK_START_WITH_SUN = 1;

    public int weekStringArrayId = R.array.cv_week_string_array;

    public CalendarView.ExpandListener expandListener;
    public CalendarView.MonthViewCreateListener viewCreateListener;
    public CalendarView.OnYearChangeListener yearChangeListener;
    /** The calendar's own reaction to a tapped day (VerticalCalendarView sets it). */
    public CalendarView.OnCalendarSelectListener calendarSelectListener;
    /** The screen's listener (setOnCalendarSelectListener). */
    public CalendarView.OnCalendarSelectListener selectListener;
    public CalendarView.OnVerticalItemInitializeListener verticalItemInitializeListener;

    public CalendarDate indexCalendar;
    public CalendarDate selectedCalendar;
    /** List position of today's month. */
    public int currentMonthViewItem;
    public boolean showYearSelectedLayout;
    /** Schemes by CalendarDate.toString() (yyyyMMdd). */
    public Map<String, CalendarDate> schemeDates;

    /**
     * The range bounds use 1-based months, and isInRange treats both ends as inclusive.
     */
    public int minYear = 1971, minYearMonth = 1, minYearDay = 1;
    public int maxYear = 2055, maxYearMonth = 12, maxYearDay = 31;
    /**
     * Same numbering as Calendar.DAY_OF_WEEK: 1 puts Sunday in the first column and 2 puts Monday
     * there.
     */
    public int weekStart = WEEK_START_WITH_SUN;
    /** 0: the selection follows scrolling; otherwise only a tap selects. */
    public int selectMode = 0;

    /**
     * The view classes used for the month page, the week page and the weekday bar, with the
     * progress views as defaults.
     */
    public Class<?> monthViewClass = ProgressMonthView.class;
    public Class<?> weekViewClass = ProgressWeekView.class;
    public Class<?> weekBarClass = WeekBar.class;

    public int weekBarHeight;
    public int weekTextSize;
    public int weekTextColor = 0xFF333333;
    public int weekBackground = Color.WHITE;
    public int weekLineBackground = 0xFFE1E1E1;
    public int weekLineMargin;
    public int calendarPaddingLeft, calendarPaddingRight;
    public int yearViewPaddingLeft, yearViewPaddingRight;
    public int yearViewBackground = Color.WHITE;
    public int calendarItemHeight;
    public int dayTextSize;
    public int curMonthTextColor = 0xFF333333;
    public int otherMonthTextColor = 0xFFE1E1E1;
    public int curDayTextColor = 0xFFF54A00;
    public int schemeTextColor = 0xFF333333;
    public int selectedTextColor = Color.WHITE;
    public int selectedThemeColor = 0xFFF54A00;

    private final CalendarDate currentDate;

    public CalendarConfig(Context context, AttributeSet attrs) {
        // Default sizes in dp, converted for this screen's density: 40 for the weekday bar, 12 for
        // its text, 56 per day row and 16 for day text.
        weekBarHeight = DensityUtil2.dipToPx(context, 40);
        weekTextSize = DensityUtil2.dipToPx(context, 12);
        calendarItemHeight = DensityUtil2.dipToPx(context, 56);
        dayTextSize = DensityUtil2.dipToPx(context, 16);
        Calendar now = Calendar.getInstance();
        currentDate = new CalendarDate();
        currentDate.setYear(now.get(Calendar.YEAR));
        // Calendar months run from 0 while CalendarDate months run from 1, hence the + 1.
        currentDate.setMonth(now.get(Calendar.MONTH) + 1);
        currentDate.setDay(now.get(Calendar.DAY_OF_MONTH));
        currentDate.setCurrentDay(true);
        currentDate.setCurrentMonth(true);
        CalendarUtil.initCalendarData(currentDate);
        // Must come after currentDate is filled, because it reads that date.
        updateCurrentMonthViewItem();
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        this.minYear = minYear;
        this.minYearMonth = minYearMonth;
        this.minYearDay = minYearDay;
        this.maxYear = maxYear;
        this.maxYearMonth = maxYearMonth;
        this.maxYearDay = maxYearDay;
        updateCurrentMonthViewItem();
    }

    public void updateCurrentMonthViewItem() {
        // Today's month counted in months from the range start. With minYear 1971, minYearMonth 1
        // and today in March 2024, it is 53 * 12 + 3 - 1 = 638. The value is negative when today
        // falls before the range start.
        currentMonthViewItem = (currentDate.getYear() - minYear) * 12 + currentDate.getMonth() - minYearMonth;
    }

    public boolean isInRange(CalendarDate date) {
        int value = date.toDateValue();
        // Works because month and day stay below 100, so yyyyMMdd numbers sort the same way as the
        // dates do; for example, 5 March 2024 becomes 20240305.
        return value >= minYear * 10000 + minYearMonth * 100 + minYearDay
                && value <= maxYear * 10000 + maxYearMonth * 100 + maxYearDay;
    }

    /** Today. */
    public CalendarDate getCurrentDay() {
        return currentDate;
    }

    /** A new copy of today, to select. */
    public CalendarDate createCurrentDate() {
        // A separate object, so changes made to the selection leave today's instance alone.
        // Passing currentDate makes create flag the copy as today.
        CalendarDate date = CalendarUtil.create(currentDate.getYear(), currentDate.getMonth(), currentDate.getDay(), currentDate);
        date.setCurrentMonth(true);
        return date;
    }

    public CalendarDate getMinRangeCalendar() {
        // The range start as a date, flagged as today only when it equals today.
        CalendarDate date = CalendarUtil.create(minYear, minYearMonth, minYearDay, currentDate);
        date.setCurrentMonth(true);
        return date;
    }

    /** Gives the selected day the scheme setSchemeDate set for its date, or none. */
    public void updateSelectCalendarScheme() {
        if (selectedCalendar == null) {
            return;
        }
        // With no scheme map, or no entry for the date, the selected day is left with no scheme.
        CalendarDate scheme = schemeDates == null ? null : schemeDates.get(selectedCalendar.toString());
        selectedCalendar.setScheme(scheme == null ? null : scheme.getScheme());
    }

    public int getMinYear() {
        return minYear;
    }

    public int getMinYearMonth() {
        return minYearMonth;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public int getMaxYearMonth() {
        return maxYearMonth;
    }

    public int getWeekStart() {
        return weekStart;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public Class<?> getMonthViewClass() {
        return monthViewClass;
    }

    public void setMonthViewClass(Class<?> monthViewClass) {
        this.monthViewClass = monthViewClass;
    }

    public Class<?> getWeekViewClass() {
        return weekViewClass;
    }

    public Class<?> getWeekBarClass() {
        return weekBarClass;
    }

    public int getWeekBarHeight() {
        return weekBarHeight;
    }

    public int getWeekTextSize() {
        return weekTextSize;
    }

    public int getWeekTextColor() {
        return weekTextColor;
    }

    public int getWeekBackground() {
        return weekBackground;
    }

    public int getWeekLineBackground() {
        return weekLineBackground;
    }

    public int getWeekLineMargin() {
        return weekLineMargin;
    }

    public int getCalendarPaddingLeft() {
        return calendarPaddingLeft;
    }

    public int getCalendarPaddingRight() {
        return calendarPaddingRight;
    }

    public int getYearViewPaddingLeft() {
        return yearViewPaddingLeft;
    }

    public int getYearViewPaddingRight() {
        return yearViewPaddingRight;
    }

    public int getYearViewBackground() {
        return yearViewBackground;
    }

    public int getCalendarItemHeight() {
        return calendarItemHeight;
    }
}
