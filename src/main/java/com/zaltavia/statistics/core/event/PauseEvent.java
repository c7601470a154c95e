package com.zaltavia.statistics.core.event;

public class PauseEvent extends BaseEvent {
    private final boolean fromActivity;

    public PauseEvent(long timeMillis, long nanoTime, boolean fromActivity) {
        super(timeMillis, nanoTime);
        this.fromActivity = fromActivity;
    }

    public boolean isFromActivity() {
        return fromActivity;
    }
}
