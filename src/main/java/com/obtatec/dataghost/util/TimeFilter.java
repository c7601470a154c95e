/*
 * Debounces actions on the monotonic elapsed-realtime clock, with -1 meaning no action accepted
 * yet: with interval 500, calls at t, t+300 and t+600 ms return true, false, true, because a
 * rejected call does not move the reference time.
 */
package com.obtatec.dataghost.util;

import android.os.SystemClock;

/**
 * 点击过滤：两次动作间隔不足 interval 毫秒时忽略后一次
 */
public class TimeFilter {
    private final long interval;
    private long lastTime = -1;

    public TimeFilter(long interval) {
        this.interval = interval;
    }

    /** 距上次接受的动作已超过间隔则返回 true，并记下本次时间 */
    public synchronized boolean checkActionTime() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime >= 0 && now - lastTime < interval) {
            return false;
        }
        lastTime = now;
        return true;
    }
}
