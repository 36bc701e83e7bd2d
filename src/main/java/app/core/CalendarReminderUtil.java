/*
 * Adds and removes device calendar events that serve as reminders, keyed by an app-side id.
 * addReminder and removeReminder keep a JSON list of EventRemainData in SharedManager that maps
 * each app id to its calendar event id. That list stops the same id from being scheduled twice and
 * lets the event be deleted later. insertCalendarEvent writes the event and its alert through the
 * calendar content provider, and deleteCalendarEvent removes an event by its id.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;

import com.google.gson.Gson;
import com.jallalor.trimo.R;
import com.jallalor.trimo.model.EventRemainData;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.List;

public class CalendarReminderUtil {

    public static String calendarUri = "";

    static {
        calendarUri = "content://com.android.calendar/calendars";
    }

    /**
     * Needed because getColumnIndex may return -1, which the Range lint check flags when the
     * result is passed to getString.
     */
    @SuppressLint("Range")
    public static long insertCalendarEvent(Context context, String calendarTitle, String calendarDesc, long tartDate, long endDate) {
        long eventID = 0;
        Cursor c = null;
        try {

            c = context.getContentResolver().query(Uri.parse(calendarUri), null, null, null, null);
            // Only the first calendar row is used. With no calendar account, the user is told to
            // set one up and 0 is returned.
            if ((c != null) && (c.getCount() > 0)) {
                c.moveToFirst();
                String calID = c.getString(c.getColumnIndex(BaseColumns._ID));

                ContentResolver cr = context.getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put(CalendarContract.Events.DTSTART, tartDate);
                cv.put(CalendarContract.Events.DTEND, endDate);
                cv.put(CalendarContract.Events.TITLE, calendarTitle);
                // The description argument is stored in the event location column. The time zone
                // is fixed to Asia/Shanghai regardless of the device zone.
                cv.put(CalendarContract.Events.EVENT_LOCATION, calendarDesc);
                cv.put(CalendarContract.Events.CALENDAR_ID, calID);
                cv.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
                Uri newEvent = cr.insert(CalendarContract.Events.CONTENT_URI, cv);

                // The new event id is the last path segment of the inserted event URI.
                long newEventId = TypeConversionUtil.stringToLong(newEvent.getLastPathSegment());

                ContentResolver reminderCr = context.getContentResolver();
                ContentValues values = new ContentValues();
                // One alert-type reminder fires 60 minutes before the event start.
                values.put(CalendarContract.Reminders.MINUTES, 60);
                values.put(CalendarContract.Reminders.EVENT_ID, newEventId);
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

                TypeConversionUtil.stringToLong(reminderCr.insert(CalendarContract.Reminders.CONTENT_URI, values).getLastPathSegment());

                eventID = newEventId;
            }else {
                WKToast.show(context.getString(R.string.please_set_up_a_calendar_account));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // 0 means no event was created, whether because no calendar exists or because an exception
        // was caught.
        return eventID;

    }

    public static boolean addReminder(Context context, String id, String title, String location, long tartDate, long endDate) {

        boolean isSuccess = false;
        List<EventRemainData> listRemain = GsonUtils.getListFromGson(SharedManager.getInstance(context).getNoticeOfAppointmentRemainKey(), EventRemainData.class);

        if (listRemain == null) {
            listRemain = new ArrayList<>();
        }

        //判断是否添加过提醒
        for (EventRemainData remainData : listRemain) {
            if (remainData.getId().equals(id)) {
                // An id already in the list counts as success, and no second event is inserted.
                return true;
            }
        }

        long eventId = insertCalendarEvent(context, title, location, tartDate, endDate);

        //添加提醒成功
        if (eventId > 0) {
            EventRemainData remainData = new EventRemainData();
            remainData.setId(id);
            remainData.setEvent_id(eventId);
            listRemain.add(remainData);
            isSuccess = true;
        }

        // The list is written back even when nothing was added. An empty list is stored as an
        // empty string rather than "[]".
        if (listRemain.size() > 0) {
            SharedManager.getInstance(context).setNoticeOfAppointmentRemainKey(new Gson().toJson(listRemain));
        } else {
            SharedManager.getInstance(context).setNoticeOfAppointmentRemainKey("");
        }

        return isSuccess;
    }

    public static boolean removeReminder(Context context, String id, boolean isErrorRemoveRecord) {
        boolean isSuccess = false;
        List<EventRemainData> listRemain = GsonUtils.getListFromGson(SharedManager.getInstance(context).getNoticeOfAppointmentRemainKey(), EventRemainData.class);

        if (listRemain == null) {
            listRemain = new ArrayList<>();
        }

        //直接删除提醒
        for (EventRemainData remainData : listRemain) {
            if (remainData.getId().equals(id)) {
                int response = deleteCalendarEvent(context, remainData.getEvent_id());
                // The stored record is dropped when the provider reports rows deleted. With
                // isErrorRemoveRecord set, it is also dropped when deletion failed, but false is
                // still returned in that case.
                if (response > 0) {
                    listRemain.remove(remainData);
                    isSuccess = true;
                } else if (isErrorRemoveRecord) {
                    listRemain.remove(remainData);
                }
                // Leaving the loop right after remove keeps the for-each iterator from advancing
                // over the modified list, which would throw ConcurrentModificationException. Only
                // the first matching record is handled.
                break;
            }
        }

        if (listRemain.size() > 0) {
            SharedManager.getInstance(context).setNoticeOfAppointmentRemainKey(new Gson().toJson(listRemain));
        } else {
            SharedManager.getInstance(context).setNoticeOfAppointmentRemainKey("");
        }

        return isSuccess;
    }


    public static int deleteCalendarEvent(Context context, long event_id) {
        try {
            // Returns the number of rows the provider deleted, or 0 when nothing matched or the
            // call threw.
            return context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event_id), null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
