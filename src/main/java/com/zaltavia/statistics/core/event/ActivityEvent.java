/*
 * Event carrying the name of the activity that ended, together with the base event's wall-clock
 * and nano timestamps.
 */
package com.zaltavia.statistics.core.event;

/**
 * The end of an activity.
 */
public class ActivityEvent extends BaseEvent {
    private final String name;

    public ActivityEvent(String name, long timeMillis, long nanoTime) {
        super(timeMillis, nanoTime);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
