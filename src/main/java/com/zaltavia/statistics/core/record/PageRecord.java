package com.zaltavia.statistics.core.record;

import com.zaltavia.statistics.store.EventStore;

/**
 * A page shown; session id, page name and start time find its row again.
 */
public class PageRecord extends Record {

    public PageRecord(String sessionId, String pageName, String activityName, long startTime) {
        super(EventStore.TYPE_PAGE);
        values.put("session_id", sessionId);
        values.put("name", pageName);
        values.put("activity_name", activityName);
        values.put("start_time", startTime);
    }

    public String getSessionId() {
        return values.getAsString("session_id");
    }

    public String getPageName() {
        return values.getAsString("name");
    }

    public long getStartTime() {
        return getLong("start_time");
    }

    public void setDuration(int seconds) {
        values.put("duration", seconds);
    }
}
