/*
 * Mutable state of the current session. The id and start time are fixed; the last resume and the
 * last pause are each kept as wall-clock and nanoTime values, along with an int duration and two
 * flags. A nano value of -1 marks a missing reading, so any subtraction of nano times has to check
 * for it first.
 */
package com.zaltavia.statistics.core;

/**
 * The running session. A state restored from storage has no nano times (-1).
 */
public class SessionState {
    private final String sessionId;
    private final long startTime;
    private long resumeTime;
    private long resumeNanoTime;
    private long lastPauseTime;
    /**
     * -1 until a pause with a nano reading has been recorded.
     */
    private long lastPauseNanoTime = -1;
    private int duration;
    private boolean resumed;
    private boolean startedByActivity;

    public SessionState(String sessionId, long startTime, long resumeTime, long resumeNanoTime) {
        this.sessionId = sessionId;
        this.startTime = startTime;
        this.resumeTime = resumeTime;
        this.resumeNanoTime = resumeNanoTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getResumeTime() {
        return resumeTime;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public long getResumeNanoTime() {
        return resumeNanoTime;
    }

    public void setResumeNanoTime(long resumeNanoTime) {
        this.resumeNanoTime = resumeNanoTime;
    }

    public long getLastPauseTime() {
        return lastPauseTime;
    }

    public void setLastPauseTime(long lastPauseTime) {
        this.lastPauseTime = lastPauseTime;
    }

    public long getLastPauseNanoTime() {
        return lastPauseNanoTime;
    }

    public void setLastPauseNanoTime(long lastPauseNanoTime) {
        this.lastPauseNanoTime = lastPauseNanoTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public boolean isStartedByActivity() {
        return startedByActivity;
    }

    public void setStartedByActivity(boolean startedByActivity) {
        this.startedByActivity = startedByActivity;
    }
}
