/*
 * Checks the chat-history calendar: the registration time stored in SharedManager sets where the
 * calendar starts. Selecting a day finishes the activity with RESULT_OK and that day's local
 * midnight in milliseconds under "time".
 */
package com.jallalor.trimo.rongim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Search by date in the chat history: the calendar runs from the day the account registered to
 * today, and picking a day hands back that day's midnight as "time".
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Test
    public void pickingADayReturnsItsMidnight() {
        // Stored before the activity is built, because setup() runs onCreate, which reads it;
        // "2025-01-10 08:30" yields year 2025 and month 1.
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setRegisterTime("2025-01-10 08:30");
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)).setup().get();
        assertEquals(2025, activity.registerYear);
        assertEquals(1, activity.registerMonth);

        // The month here counts from 1, so 3 is March; selecting the day alone must finish the
        // screen.
        activity.calendarView.scrollToCalendar(2025, 3, 5, false, true);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Calendar midnight = Calendar.getInstance();
        // clear() zeroes every field, seconds and milliseconds included, so only the date set next
        // remains, in the JVM's time zone.
        midnight.clear();
        midnight.set(2025, Calendar.MARCH, 5, 0, 0);
        assertEquals(midnight.getTimeInMillis(), shadowOf(activity).getResultIntent().getLongExtra("time", 0));
    }
}
