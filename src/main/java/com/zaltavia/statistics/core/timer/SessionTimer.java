package com.zaltavia.statistics.core.timer;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Ticks on the given handler with the milliseconds elapsed since start, until stopped.
 */
public class SessionTimer {
    private final Handler handler;
    private final long period;
    private TimeListener listener;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            TimeListener l = listener;
            if (l == null) {
                return;
            }
            l.onTick(SystemClock.elapsedRealtime() - startTime);
            if (listener == l) {
                handler.postDelayed(this, period);
            }
        }
    };

    public SessionTimer(Handler handler, long periodMillis) {
        this.handler = handler;
        this.period = periodMillis;
    }

    public void start(TimeListener timeListener) {
        stop();
        listener = timeListener;
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, period);
    }

    public void stop() {
        TimeListener l = listener;
        if (l != null) {
            listener = null;
            handler.removeCallbacks(tick);
            l.onStop(SystemClock.elapsedRealtime() - startTime);
        }
    }
}
