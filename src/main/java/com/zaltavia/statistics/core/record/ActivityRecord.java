package com.zaltavia.statistics.core.record;

import android.content.Context;

import com.zaltavia.statistics.core.EventType;
import com.zaltavia.statistics.store.EventStore;

/**
 * An activity shown (type 1); its duration is written when it ends.
 */
public class ActivityRecord extends Record {

    public ActivityRecord(String sessionId, String name, String previousName, long startTime,
            boolean auto) {
        super(EventType.EVENT_TYPES[1]);
        values.put("session_id", sessionId);
        values.put("name", name);
        values.put("previous_name", previousName);
        values.put("start_time", startTime);
        values.put("auto", auto ? 1 : 0);
    }

    public void save(Context context) {
        EventStore.getInstance(context).insert(this);
    }
}
