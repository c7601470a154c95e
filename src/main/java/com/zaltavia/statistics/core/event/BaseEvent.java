package com.zaltavia.statistics.core.event;

/**
 * An event with its wall time and System.nanoTime; another event can ride along with it.
 */
public class BaseEvent {
    private final long timeMillis;
    private final long nanoTime;
    private BaseEvent attachedEvent;

    public BaseEvent(long timeMillis, long nanoTime) {
        this.timeMillis = timeMillis;
        this.nanoTime = nanoTime;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public long getNanoTime() {
        return nanoTime;
    }

    public BaseEvent getAttachedEvent() {
        return attachedEvent;
    }

    public void setAttachedEvent(BaseEvent event) {
        this.attachedEvent = event;
    }
}
