package com.zaltavia.statistics.core.record;

import android.content.ContentValues;

import com.zaltavia.statistics.core.EventType;

/**
 * A session (type 0). "gap" holds the seconds since the previous session's pause; "duration" is
 * written on each pause.
 */
public class SessionRecord extends Record {

    public SessionRecord(String sessionId, long startTime, long gap, int sessionType) {
        super(EventType.EVENT_TYPES[0]);
        values.put("session_id", sessionId);
        values.put("start_time", startTime);
        values.put("gap", gap);
        values.put("session_type", sessionType);
        values.put("duration", 0);
    }

    public SessionRecord(ContentValues stored) {
        super(stored);
    }

    public String getSessionId() {
        return values.getAsString("session_id");
    }

    public long getStartTime() {
        return getLong("start_time");
    }

    public long getLastQuitTime() {
        return getLong("last_quit_time");
    }
}
