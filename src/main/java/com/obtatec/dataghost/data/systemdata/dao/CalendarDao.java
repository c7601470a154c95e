/*
 * Maps calendar events to EventEntity objects and writes them back, using the Events table as the
 * main table of ProviderDataDao. Reading an event also runs two child queries keyed on its _id,
 * one for attendees and one for reminder minutes. Writing inserts the event row under a calendar
 * chosen by getCalendarId, then inserts each attendee and each reminder under the new event id. If
 * the device has no calendar, a local one is created on the first write.
 */
package com.obtatec.dataghost.data.systemdata.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.systemdata.DatabaseEntity;
import com.obtatec.dataghost.data.systemdata.entity.AttendeeEntity;
import com.obtatec.dataghost.data.systemdata.entity.EventEntity;

/**
 * 日程：Events 一行及其 Attendees、Reminders；写回到本机第一个日历（没有时建一个本地日历）。
 */
public class CalendarDao extends ProviderDataDao {
    /**
     * Used for the created calendar's account name, calendar name, display name and owner account,
     * so all four hold the same text.
     */
    private static final String LOCAL_ACCOUNT = "Phone";

    public CalendarDao(Context context) {
        super(context);
    }

    public DataType getDataType() {
        return DataType.CALENDAR;
    }

    protected Uri getUri() {
        return CalendarContract.Events.CONTENT_URI;
    }

    @Override
    protected String getBaseSelection() {
        // Rows flagged as deleted can still be present until sync removes them, so they are left
        // out of counts and reads.
        return CalendarContract.Events.DELETED + "=0";
    }

    /**
     * Builds the event from the current row, then fills its attendee and reminder lists from their
     * own tables. Both child queries sort by _id, so the list order matches insertion order in the
     * provider. A null child cursor leaves the matching list empty.
     */
    protected DatabaseEntity fromCursor(Cursor cursor) {
        EventEntity entity = EventEntity.fromCursor(cursor);
        // One argument array serves both child queries, because each filters on the same event
        // _id.
        String[] eventArg = { String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id"))) };
        Cursor c = getResolver().query(CalendarContract.Attendees.CONTENT_URI, null,
                CalendarContract.Attendees.EVENT_ID + "=?", eventArg, "_id");
        try {
            while (c != null && c.moveToNext()) {
                AttendeeEntity attendee = new AttendeeEntity();
                attendee.setAttendeeName(DatabaseEntity.cursorString(c, CalendarContract.Attendees.ATTENDEE_NAME));
                attendee.setAttendeeEmail(DatabaseEntity.cursorString(c, CalendarContract.Attendees.ATTENDEE_EMAIL));
                attendee.setAttendeeRelationship((int) DatabaseEntity.cursorLong(c, CalendarContract.Attendees.ATTENDEE_RELATIONSHIP));
                attendee.setAttendeeType((int) DatabaseEntity.cursorLong(c, CalendarContract.Attendees.ATTENDEE_TYPE));
                attendee.setAttendeeStatus((int) DatabaseEntity.cursorLong(c, CalendarContract.Attendees.ATTENDEE_STATUS));
                entity.getAttendees().add(attendee);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Only the minutes column of each reminder is kept, so the list holds one integer per
        // reminder, for example 10 and 60.
        c = getResolver().query(CalendarContract.Reminders.CONTENT_URI, null,
                CalendarContract.Reminders.EVENT_ID + "=?", eventArg, "_id");
        try {
            while (c != null && c.moveToNext()) {
                entity.getReminders().add((int) DatabaseEntity.cursorLong(c, CalendarContract.Reminders.MINUTES));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return entity;
    }

    protected Class<? extends DatabaseEntity> getEntityClass() {
        return EventEntity.class;
    }

    /**
     * The event row must exist before its children can point at it, so the event is inserted first
     * and its id is taken from the returned URI. If there is no calendar id or the event insert
     * fails, the method returns false and nothing else is written.
     */
    @Override
    protected boolean insertEntity(DatabaseEntity entity) {
        EventEntity event = (EventEntity) entity;
        long calendarId = getCalendarId();
        if (calendarId < 0) {
            return false;
        }
        ContentValues values = event.buildContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        Uri eventUri = getResolver().insert(getUri(), values);
        if (eventUri == null) {
            return false;
        }
        // The provider returns a URI ending in the new row id, so a URI ending in "/42" gives
        // eventId 42.
        long eventId = Long.parseLong(eventUri.getLastPathSegment());
        for (AttendeeEntity attendee : event.getAttendees()) {
            ContentValues attendeeValues = attendee.buildContentValues();
            attendeeValues.put(CalendarContract.Attendees.EVENT_ID, eventId);
            getResolver().insert(CalendarContract.Attendees.CONTENT_URI, attendeeValues);
        }
        for (Integer minutes : event.getReminders()) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminder.put(CalendarContract.Reminders.MINUTES, minutes);
            // Reading stores no reminder method, so every restored reminder is written as an
            // alert.
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            getResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
        // The attendee and reminder inserts are not checked; true means only that the event row
        // was created.
        return true;
    }

    /**
     * Returns the calendar with the lowest _id. If there is none, it creates a local calendar and
     * returns that calendar's id, or -1 if the insert gives back null.
     */
    private long getCalendarId() {
        Cursor c = getResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[] { "_id" }, null, null, "_id");
        try {
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // The provider accepts calendar creation only from a sync adapter, which must name its
        // account in the URI. Account name and type are repeated here and in the values below.
        Uri asSyncAdapter = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, LOCAL_ACCOUNT)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, LOCAL_ACCOUNT);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, LOCAL_ACCOUNT);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, LOCAL_ACCOUNT);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, LOCAL_ACCOUNT);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        Uri uri = getResolver().insert(asSyncAdapter, values);
        // The new calendar id is the last path segment of the returned URI.
        return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
    }

    @Override
    protected String getName(DatabaseEntity entity) {
        return ((EventEntity) entity).getTitle();
    }
}
