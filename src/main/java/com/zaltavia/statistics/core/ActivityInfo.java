/*
 * Immutable holder for an activity's name and start moment, kept both as wall-clock milliseconds
 * and as a System.nanoTime reading; only the nano reading is monotonic and unaffected by clock
 * changes.
 */
package com.zaltavia.statistics.core;

/**
 * The activity shown now, with its start time.
 */
public class ActivityInfo {
    private final String name;
    private final long startTimeMillis;
    private final long startNanoTime;

    public ActivityInfo(String name, long startTimeMillis, long startNanoTime) {
        this.name = name;
        this.startTimeMillis = startTimeMillis;
        this.startNanoTime = startNanoTime;
    }

    public String getName() {
        return name;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getStartNanoTime() {
        return startNanoTime;
    }
}
