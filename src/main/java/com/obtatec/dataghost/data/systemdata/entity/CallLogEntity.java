/*
 * Holds one call log row and moves it between a cursor and ContentValues. Its digest covers the
 * number, date, duration and type, so two rows that match on those count as the same call even if
 * their new flag or cached name differ.
 */
package com.obtatec.dataghost.data.systemdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog;

import com.obtatec.dataghost.data.systemdata.DatabaseEntity;

/**
 * 一条通话记录（CallLog.Calls 的列）。
 */
public class CallLogEntity extends DatabaseEntity {
    private String number;
    private long date;
    private long duration;
    private int type;
    private int isNew;
    private String name;

    public CallLogEntity() {
        super();
    }

    /**
     * The TYPE and NEW columns are read as longs and narrowed to int.
     */
    public static CallLogEntity fromCursor(Cursor c) {
        CallLogEntity e = new CallLogEntity();
        e.number = cursorString(c, CallLog.Calls.NUMBER);
        e.date = cursorLong(c, CallLog.Calls.DATE);
        e.duration = cursorLong(c, CallLog.Calls.DURATION);
        e.type = (int) cursorLong(c, CallLog.Calls.TYPE);
        e.isNew = (int) cursorLong(c, CallLog.Calls.NEW);
        e.name = cursorString(c, CallLog.Calls.CACHED_NAME);
        return e;
    }

    /**
     * Writes the same six columns that fromCursor reads, so a read followed by a write keeps all
     * of them.
     */
    @Override
    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.NEW, isNew);
        values.put(CallLog.Calls.CACHED_NAME, name);
        return values;
    }

    /** 号码、时间、时长、类型相同即为同一条 */
    @Override
    public String computeFullMD5Value() {
        return md5(number + "|" + date + "|" + duration + "|" + type);
    }

    @Override
    public String toString() {
        return "CallLogEntity [number=" + number + ", date=" + date + ", duration=" + duration + ", type=" + type + "]";
    }

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getIsNew() { return isNew; }
    public void setIsNew(int isNew) { this.isNew = isNew; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
