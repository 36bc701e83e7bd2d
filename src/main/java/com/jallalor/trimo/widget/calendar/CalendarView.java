package com.jallalor.trimo.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Base of the calendar: holds the shared state (delegate), the week bar, the week row, the year
 * picker and the listeners; the subclass lays out the months in init (VerticalCalendarView stacks
 * them in a list).
 */
public abstract class CalendarView extends FrameLayout {

    public final CalendarConfig delegate;
    /** The expandable parent, when the calendar sits in one. */
    public CalendarLayout parentLayout;
    public MonthViewPager monthPager;
    public WeekViewPager weekPager;
    public WeekBar weekBar;
    public View weekLine;
    public YearViewPager yearViewPager;
    public int layoutResId;

    public interface ExpandListener {
        void onExpandChange(boolean isExpand);
    }

    public interface MonthViewCreateListener {
        void onViewCreated(Class<?> cls, View view);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarSelectListener {
        /**
         * A tapped day outside the range.
         */
        default void onCalendarOutOfRange(CalendarDate calendar) {
        }

        /**
         * A day selected in a month (tapped, or scrolled to with a callback).
         */
        void onCalendarSelect(CalendarDate calendar, boolean isClick);

        /**
         * A day selected in the week row.
         */
        default void onCalendarSelectChanged(CalendarDate calendar, boolean isClick) {
        }
    }

    public interface OnVerticalItemInitializeListener {
        void onVerticalItemInitialize(VerticalMonthRecyclerView.MonthViewHolder holder, int position, int year, int month);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new CalendarConfig(context, attrs);
        init(context, attrs);
    }

    /**
     * Builds the views; runs from the constructor.
     */
    public abstract void init(Context context, AttributeSet attrs);

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        delegate.setRange(minYear, minYearMonth, minYearDay, maxYear, maxYearMonth, maxYearDay);
        if (delegate.selectedCalendar == null || !isInRange(delegate.selectedCalendar)) {
            delegate.selectedCalendar = isInRange(delegate.getCurrentDay()) ? delegate.createCurrentDate() : delegate.getMinRangeCalendar();
            delegate.indexCalendar = delegate.selectedCalendar;
        }
        yearViewPager.setup(delegate);
        weekPager.updateSelected(delegate.selectedCalendar, false);
    }

    public boolean isInRange(CalendarDate date) {
        return delegate.isInRange(date);
    }

    /**
     * Redraws with the current week start, schemes and selection.
     */
    public void update() {
        weekBar.updateWeekTexts(delegate.getWeekStart());
        weekPager.updateSelectedPosition();
    }

    /**
     * Shows the year picker on the given year in place of the months.
     */
    public void showYearSelectLayout(int year) {
        delegate.showYearSelectedLayout = true;
        weekPager.setVisibility(GONE);
        weekBar.setVisibility(GONE);
        yearViewPager.setVisibility(VISIBLE);
        yearViewPager.setCurrentItem(year - delegate.getMinYear(), false);
    }

    /**
     * Hides the year picker; position is the list position of the month picked.
     */
    public void closeYearSelectLayout(int position) {
        yearViewPager.setVisibility(GONE);
        weekBar.setVisibility(VISIBLE);
        delegate.showYearSelectedLayout = false;
    }

    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean callback) {
        CalendarDate date = CalendarUtil.create(year, month, day, delegate.getCurrentDay());
        date.setCurrentMonth(true);
        if (!isInRange(date)) {
            return;
        }
        delegate.selectedCalendar = date;
        delegate.indexCalendar = date;
        delegate.updateSelectCalendarScheme();
        weekPager.updateSelected(date, smoothScroll);
        if (callback) {
            if (delegate.calendarSelectListener != null) {
                delegate.calendarSelectListener.onCalendarSelect(date, false);
            }
            if (delegate.selectListener != null) {
                delegate.selectListener.onCalendarSelect(date, false);
            }
        }
    }

    /**
     * Scrolls to the day and selects it without reporting it.
     */
    public void scrollToDate(int year, int month, int day) {
        scrollToCalendar(year, month, day, false, false);
    }

    public void scrollToCurrent(boolean smoothScroll) {
        if (isInRange(delegate.getCurrentDay())) {
            delegate.selectedCalendar = delegate.createCurrentDate();
            delegate.indexCalendar = delegate.selectedCalendar;
            delegate.updateSelectCalendarScheme();
            weekPager.updateSelected(delegate.selectedCalendar, smoothScroll);
        }
    }

    public void scrollToNext(boolean smoothScroll) {
        weekPager.scrollWeeks(1);
    }

    public void scrollToPre(boolean smoothScroll) {
        weekPager.scrollWeeks(-1);
    }

    public void setMonthView(Class<?> cls) {
        delegate.setMonthViewClass(cls);
    }

    /**
     * Marks days: the map's keys are CalendarDate.toString() (yyyyMMdd), its values carry the scheme.
     */
    public void setSchemeDate(Map<String, CalendarDate> schemes) {
        delegate.schemeDates = schemes;
        delegate.updateSelectCalendarScheme();
        weekPager.updateSelectedPosition();
    }

    public int getCurYear() {
        return delegate.getCurrentDay().getYear();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        delegate.selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        delegate.yearChangeListener = listener;
    }

    public void setOnVerticalItemInitialize(OnVerticalItemInitializeListener listener) {
        delegate.verticalItemInitializeListener = listener;
    }
}
