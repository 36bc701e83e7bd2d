/*
 * Finds its CalendarView child once inflation ends and links that child back through parentLayout.
 * shrink and updateState switch the child's month and week pagers, so without such a child they
 * only change the flag. Nothing in this class sets expand back to true.
 */
package com.jallalor.trimo.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A parent that shows its CalendarView expanded (the months) or shrunk to the week row.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarView calendarView;
    public boolean expand = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If there is more than one CalendarView child, the last one is kept.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                calendarView = (CalendarView) child;
                calendarView.parentLayout = this;
            }
        }
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Shows the week row only while shrunk.
     */
    public void updateState() {
        if (calendarView != null) {
            calendarView.weekPager.setVisibility(expand ? GONE : VISIBLE);
        }
    }

    public void shrink() {
        expand = false;
        if (calendarView != null) {
            calendarView.monthPager.setVisibility(GONE);
        }
        // Runs after the month pager is hidden, so the week row takes its place.
        updateState();
    }
}
