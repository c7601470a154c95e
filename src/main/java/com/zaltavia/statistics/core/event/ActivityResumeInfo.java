package com.zaltavia.statistics.core.event;

/**
 * The activity a resume came from, and the one before it.
 */
public class ActivityResumeInfo extends BaseEvent {
    private final String name;
    private final String previousName;
    private boolean newSession;

    public ActivityResumeInfo(String name, String previousName, long timeMillis, long nanoTime) {
        super(timeMillis, nanoTime);
        this.name = name;
        this.previousName = previousName;
    }

    public String getName() {
        return name;
    }

    public String getPreviousName() {
        return previousName;
    }

    public void setNewSession(boolean newSession) {
        this.newSession = newSession;
    }

    // the activity opened the session by itself (its resume created a new session)
    public boolean isAuto() {
        return newSession;
    }
}
