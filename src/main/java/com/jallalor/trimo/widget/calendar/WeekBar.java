/*
 * Shows the row of weekday labels above the calendar and maps weekday numbers to label columns for
 * a chosen first day of the week. Only a plain WeekBar inflates, labels and styles its children;
 * the class checks leave subclasses to manage their own views, and onDateSelected is empty so they
 * can override it. setup must run before updateWeekTexts, which reads the string array id from the
 * stored config.
 */
package com.jallalor.trimo.widget.calendar;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.trimo.R;


/**
 * Only an instance of WeekBar itself inflates and styles its own day labels. Subclasses supply
 * their own children.
 */
public class WeekBar extends LinearLayout {

    public CalendarConfig calendarConfig;

    public WeekBar(Context context) {
        super(context);
        String elegantWeekBarClass = WeekBar.class.getName();
        if (elegantWeekBarClass.equals(getClass().getName())) {
            LayoutInflater.from(context).inflate(R.layout.cv_week_bar, this, true);
        }
    }

    /**
     * Shifts a week value into a column: start 2 moves 0 to 6 and lowers the rest by one, start 1
     * keeps it, and any other start moves 6 to 0 and raises the rest by one. For example, week 3
     * gives column 2 for start 2 and column 4 for a start other than 1 or 2.
     */
    public int getWeekPosition(CalendarDate calendar, int weekStart) {
        int week = calendar.getWeek();
        switch (weekStart) {
            case 2:
                if (week == 0) {
                    week = 6;
                } else {
                    week -= 1;
                }
                break;
            case 1:
                break;
            default:
                if (week == 6) {
                    week = 0;
                } else {
                    week += 1;
                }
                break;
        }
        return week;
    }

    /**
     * Inverse of getWeekPosition on the label array: for start 2, column 6 reads entry 0 and the
     * others entry day + 1; for start 1, entry day; otherwise column 0 reads entry 6 and the
     * others entry day - 1. The array needs at least seven entries.
     */
    public final String getWeekName(int day, int weekStart) {
        String[] entries = getContext().getResources().getStringArray(calendarConfig.weekStringArrayId);
        String text = null;
        switch (weekStart) {
            case 2:
                int day_mon = day == 6 ? 0 : ++day;
                text = entries[day_mon];
                break;

            case 1:
                text = entries[day];
                break;

            default:
                int day_sun = day == 0 ? 6 : --day;
                text = entries[day_sun];
                break;
        }
        return text;
    }


    public void onDateSelected(CalendarDate calendar, int weekStart, boolean isClick) {

    }

    public void updateWeekTexts(int weekStart) {
        String elegantWeekBarClass = WeekBar.class.getName();
        // Children are assumed to be TextViews in column order, labelled from index 0 upward.
        if (!elegantWeekBarClass.equalsIgnoreCase(getClass().getName())) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setText(getWeekName(i, weekStart));

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;
        // The height is forced exactly: the config's week bar height after setup, and 40 dp before
        // it.
        if (calendarConfig != null) {
            heightSpec = MeasureSpec.makeMeasureSpec(calendarConfig.getWeekBarHeight(), MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(DensityUtil2.dipToPx(getContext(), 40F), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setTextColor(color);

        }
    }

    /**
     * The size is applied in pixels, not scaled sp.
     */
    public void setTextSize(int textSize) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setup(CalendarConfig config) {

        calendarConfig = config;
        String elegantWeekBarClass = WeekBar.class.getName();
        // Styling applies only to a plain WeekBar; subclasses still get the config stored.
        if (elegantWeekBarClass.equalsIgnoreCase(getClass().getName())) {
            setTextSize(calendarConfig.getWeekTextSize());
            setTextColor(config.getWeekTextColor());
            setBackgroundColor(config.getWeekBackground());
            setPadding(config.getCalendarPaddingLeft(), 0, config.getCalendarPaddingRight(), 0);
        }
    }
}
