package com.zaltavia.statistics.util;

import android.content.Context;

import com.zaltavia.statistics.core.record.SessionRecord;

import java.util.UUID;

public class SessionRecordFactory {

    /**
     * A new session with a fresh id. sessionDuration is the gap in seconds since the previous
     * session's pause; it is kept apart from the duration that the pauses write.
     */
    public static SessionRecord create(Context context, long startTimeMillis, long sessionDuration,
            int sessionType) {
        return new SessionRecord(UUID.randomUUID().toString(), startTimeMillis, sessionDuration,
                sessionType);
    }
}
