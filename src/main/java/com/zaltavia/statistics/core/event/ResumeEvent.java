package com.zaltavia.statistics.core.event;

public class ResumeEvent extends BaseEvent {
    private final boolean fromActivity;

    public ResumeEvent(long timeMillis, long nanoTime, boolean fromActivity) {
        super(timeMillis, nanoTime);
        this.fromActivity = fromActivity;
    }

    public boolean isFromActivity() {
        return fromActivity;
    }
}
