/*
 * Writes and removes events in the Android calendar provider through content URIs.
 * addCalendarEvent first fills in defaults. checkAndAddCalendarAccount then finds a calendar id,
 * inserting a sync-adapter calendar through addCalendarAccount only when the provider returns
 * none. The event is inserted with " NO:" and the id appended to its title, plus an optional
 * reminder row. deleteCalendarEvent matches that same title form to remove events. Failures in
 * addCalendarEvent are printed and swallowed, so the caller gets no result either way.
 */
package com.prirono.saas.web.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class AddScuduleToSystemUtil {
    /**
     * The three content URIs address the calendars, events and reminders tables of the system
     * calendar provider.
     */
    private static String CALANDER_URL = "content://com.android.calendar/calendars";
    private static String CALANDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";

    /**
     * These three values are used only when addCalendarAccount has to create a new calendar.
     */
    private static String CALENDARS_NAME = "yzgscudule";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static String CALENDARS_DISPLAY_NAME = "云掌柜日程";

    /**
     * Returns the _ID of the first row of an unfiltered query over all calendars, so any existing
     * calendar on the device qualifies, not only one created here. It returns -1 when the cursor
     * is null or empty, and finally closes the cursor on both paths.
     */
    private static int checkCalendarAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALANDER_URL), null,
                null, null, null);

        if (cursor == null) {
            return -1;
        }

        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            cursor.close();
        }

    }

    /**
     * Inserts a new visible calendar owned by userId. The URI is marked with CALLER_IS_SYNCADAPTER
     * plus the account name and type because the calendar provider accepts inserts into its
     * calendars table only from sync-adapter callers. The result is the new row id, or -1 when the
     * insert returns null.
     */
    private static long addCalendarAccount(Context context, String userId) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, userId);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, userId);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALANDER_URL);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, userId)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Prefers any existing calendar. Otherwise it creates one and, on success, re-queries instead
     * of using the inserted id, so the result is again the first calendar row. -1 means no
     * calendar could be found or made, and addCalendarEvent then gives up.
     */
    private static int checkAndAddCalendarAccount(Context context, String userId) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context, userId);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    public static void addCalendarEvent(String userId, Context context, String title, String id, String description, long beginTime, long endTime, long visitRemindInterval) {
        try {
            // Empty inputs get placeholder values. userId becomes "test" plus the current millis,
            // which matters only if a calendar has to be created. title becomes "title" plus
            // millis, and description becomes "test".
            if (TextUtils.isEmpty(userId)) {
                userId = "test" + System.currentTimeMillis();
            }

            if (TextUtils.isEmpty(title)) {
                title = "title" + System.currentTimeMillis();
            }

            if (TextUtils.isEmpty(description)) {
                description = "test";
            }

            int calId = checkAndAddCalendarAccount(context, userId);
            if (calId < 0) {
                return;
            }

            ContentValues event = new ContentValues();
            // The stored title is title + " NO:" + id; for example, "Visit" and "42" give "Visit
            // NO:42". deleteCalendarEvent rebuilds this exact string to find the event. A null id
            // becomes the text "null".
            event.put("title", title + " NO:" + id);
            event.put("description", description);
            event.put("calendar_id", calId);
            // Setting and reading back the Calendar leaves the millisecond values unchanged, so
            // DTSTART and DTEND equal beginTime and endTime.
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(beginTime);
            long start = mCalendar.getTime().getTime();
            mCalendar.setTimeInMillis(endTime);
            long end = mCalendar.getTime().getTime();

            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);

            // -1 is the only value meaning no reminder. Any other value, including 0, marks the
            // event as having an alarm and later adds a reminder row.
            if (visitRemindInterval != -1) {
                event.put(CalendarContract.Events.HAS_ALARM, 1);
            }

            // The event time zone is fixed to Asia/Shanghai whatever the device zone is. Start and
            // end remain absolute millisecond instants.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
            Uri newEvent = context.getContentResolver().insert(Uri.parse(CALANDER_EVENT_URL), event);
            if (newEvent == null) {
                return;
            }
            if (visitRemindInterval != -1) {
                ContentValues values = new ContentValues();
                values.put("event_id", ContentUris.parseId(newEvent));
                // Reminder minutes come from the millisecond interval by integer division. For
                // example, 900000 gives 15, and 90000 gives 1 because the remainder is dropped.
                values.put("minutes", visitRemindInterval / 1000 / 60);
                values.put("method", CalendarContract.Reminders.METHOD_ALERT);
                Uri uri = context.getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), values);
                if (uri == null) {
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure, including a SecurityException when calendar permission is missing, ends
            // here, and the caller is not told.
            e.printStackTrace();
        }

    }

    /**
     * Scans every event in every calendar and deletes each one whose title equals title + " NO:"
     * + id, as addCalendarEvent stored it. An empty title does nothing.
     */
    public static void deleteCalendarEvent(Context context, String title, String id) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Cursor eventCursor = null;
        try {
            // The query has no selection, so every event row of every calendar is read and its
            // title compared in Java. On a null cursor the method returns, and finally still runs.
            eventCursor = context.getContentResolver().query(Uri.parse(CALANDER_EVENT_URL), null, null, null, null);
            if (eventCursor == null)//查询返回空值
                return;
            int count = eventCursor.getCount();
            //遍历所有事件，找到title跟需要查询的title一样的项

            if (count > 0) {
                eventCursor.moveToFirst();

                while (!eventCursor.isAfterLast()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    String newEventTitle = title + " NO:" + id;
                    if (!TextUtils.isEmpty(newEventTitle) && newEventTitle.equals(eventTitle)) {
                        //取得id
                        int evId = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));
                        // The row id is read through Calendars._ID, which names the same _id
                        // column that events use, and is appended to the events URI to delete that
                        // single row.
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALANDER_EVENT_URL), evId);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            //事件删除失败
                            return;
                        }
                    }
                    // The loop keeps going after a match, so every further row whose title matches
                    // is checked and deleted too.
                    eventCursor.moveToNext();

                }

            }
        } finally {
            // The cursor is closed on every exit, including the early return inside the loop.
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }
}
