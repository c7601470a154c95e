package com.zaltavia.statistics.core.event;

/**
 * The start of a page, in the activity it is shown in (null when unknown).
 */
public class PageStartEvent extends BaseEvent {
    private final String name;
    private final String activityName;

    public PageStartEvent(String name, String activityName, long timeMillis, long nanoTime) {
        super(timeMillis, nanoTime);
        this.name = name;
        this.activityName = activityName;
    }

    public String getName() {
        return name;
    }

    public String getActivityName() {
        return activityName;
    }
}
