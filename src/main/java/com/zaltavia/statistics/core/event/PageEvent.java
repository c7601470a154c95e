package com.zaltavia.statistics.core.event;

/**
 * The end of a page.
 */
public class PageEvent extends BaseEvent {
    private final String name;
    private String activityName;

    public PageEvent(String name, long timeMillis, long nanoTime) {
        super(timeMillis, nanoTime);
        this.name = name;
    }

    // takes the time of its creation
    public PageEvent(String name) {
        this(name, System.currentTimeMillis(), System.nanoTime());
    }

    public String getName() {
        return name;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
