/*
 * Mutable record of the page now open. The name and both start times are fixed at creation, while
 * the activity name and session id are filled in later by setters. toRecord builds a PageRecord
 * from session id, page name, activity name and wall-clock start time. The nano start time is not
 * part of the record but is exposed through getStartNanoTime.
 */
package com.zaltavia.statistics.core;

import com.zaltavia.statistics.core.record.PageRecord;

/**
 * The page shown now. Its record is found again by session id, page name and start time.
 */
public class CurrentPage {
    private final String pageName;
    private final long startTimeMillis;
    private final long startNanoTime;
    private String activityName;
    private String sessionId;

    public CurrentPage(String pageName, long startTimeMillis, long startNanoTime) {
        this.pageName = pageName;
        this.startTimeMillis = startTimeMillis;
        this.startNanoTime = startNanoTime;
    }

    public String getPageName() {
        return pageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getStartNanoTime() {
        return startNanoTime;
    }

    /**
     * The session id and activity name are taken as they are now, so a setter not yet called
     * leaves null in the record.
     */
    public PageRecord toRecord() {
        return new PageRecord(sessionId, pageName, activityName, startTimeMillis);
    }
}
