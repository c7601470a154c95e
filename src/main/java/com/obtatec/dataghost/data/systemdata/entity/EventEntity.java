/*
 * Holds one calendar event's columns together with its attendees and its reminder minutes.
 * fromCursor and buildContentValues cover only the event columns, while CalendarDao reads and
 * writes the two lists through their own tables. The digest ties an event's identity to its title,
 * times, location and recurrence rule.
 */
package com.obtatec.dataghost.data.systemdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.obtatec.dataghost.data.systemdata.DatabaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个日程（CalendarContract.Events 的列），带它的与会人员与提醒（提前分钟数）。
 */
public class EventEntity extends DatabaseEntity {
    private String title;
    private String description;
    private String eventLocation;
    private long dtstart;
    private long dtend;
    private String duration;
    private String eventTimezone;
    private int allDay;
    private String rrule;
    private int hasAlarm;
    /**
     * Filled by CalendarDao after fromCursor and kept out of this entity's ContentValues.
     */
    private List<AttendeeEntity> attendees = new ArrayList<AttendeeEntity>();
    /**
     * Each entry is a number of minutes before the event.
     */
    private List<Integer> reminders = new ArrayList<Integer>();

    public EventEntity() {
        super();
    }

    /**
     * Only event columns are read here; the lists stay empty until the DAO fills them.
     */
    public static EventEntity fromCursor(Cursor c) {
        EventEntity e = new EventEntity();
        e.title = cursorString(c, CalendarContract.Events.TITLE);
        e.description = cursorString(c, CalendarContract.Events.DESCRIPTION);
        e.eventLocation = cursorString(c, CalendarContract.Events.EVENT_LOCATION);
        e.dtstart = cursorLong(c, CalendarContract.Events.DTSTART);
        e.dtend = cursorLong(c, CalendarContract.Events.DTEND);
        e.duration = cursorString(c, CalendarContract.Events.DURATION);
        e.eventTimezone = cursorString(c, CalendarContract.Events.EVENT_TIMEZONE);
        e.allDay = (int) cursorLong(c, CalendarContract.Events.ALL_DAY);
        e.rrule = cursorString(c, CalendarContract.Events.RRULE);
        e.hasAlarm = (int) cursorLong(c, CalendarContract.Events.HAS_ALARM);
        return e;
    }

    /**
     * Exactly one of DURATION and DTEND is written. When the event read had a duration, for
     * example a recurring event, that duration is written and dtend is left out. Otherwise dtend
     * is written. Calendar id, attendees and reminders are not included; CalendarDao adds the id
     * and writes the lists itself.
     */
    @Override
    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.EVENT_LOCATION, eventLocation);
        values.put(CalendarContract.Events.DTSTART, dtstart);
        if (duration != null) {
            values.put(CalendarContract.Events.DURATION, duration);
        } else {
            values.put(CalendarContract.Events.DTEND, dtend);
        }
        values.put(CalendarContract.Events.EVENT_TIMEZONE, eventTimezone);
        values.put(CalendarContract.Events.ALL_DAY, allDay);
        values.put(CalendarContract.Events.RRULE, rrule);
        values.put(CalendarContract.Events.HAS_ALARM, hasAlarm);
        return values;
    }

    /** 标题、起止时间、地点相同即为同一个日程 */
    @Override
    public String computeFullMD5Value() {
        return md5(title + "|" + dtstart + "|" + dtend + "|" + eventLocation + "|" + rrule);
    }

    /**
     * The attendee list is printed through each attendee's own toString.
     */
    @Override
    public String toString() {
        return "EventEntity [title=" + title + ", dtstart=" + dtstart + ", attendees=" + attendees + "]";
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getEventLocation() { return eventLocation; }
    public void setEventLocation(String eventLocation) { this.eventLocation = eventLocation; }
    public long getDtstart() { return dtstart; }
    public void setDtstart(long dtstart) { this.dtstart = dtstart; }
    public long getDtend() { return dtend; }
    public void setDtend(long dtend) { this.dtend = dtend; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getEventTimezone() { return eventTimezone; }
    public void setEventTimezone(String eventTimezone) { this.eventTimezone = eventTimezone; }
    public int getAllDay() { return allDay; }
    public void setAllDay(int allDay) { this.allDay = allDay; }
    public String getRrule() { return rrule; }
    public void setRrule(String rrule) { this.rrule = rrule; }
    public int getHasAlarm() { return hasAlarm; }
    public void setHasAlarm(int hasAlarm) { this.hasAlarm = hasAlarm; }
    public List<AttendeeEntity> getAttendees() { return attendees; }
    public void setAttendees(List<AttendeeEntity> attendees) { this.attendees = attendees; }
    public List<Integer> getReminders() { return reminders; }
    public void setReminders(List<Integer> reminders) { this.reminders = reminders; }
}
