/*
 * A timer callback that passes each tick to AppInfo and closes the active session once the elapsed
 * time reaches the configured session interval.
 */
package com.zaltavia.statistics.core;

import com.zaltavia.statistics.core.storage.DatabaseManager;
import com.zaltavia.statistics.core.timer.TimeListener;

class SessionTimeoutListener extends TimeListener {
    final AppInfo statistics;
    
    SessionTimeoutListener(AppInfo statistics) {
        this.statistics = statistics;
    }
    
    private boolean isSessionTimeout(long sessionDuration) {
        // Elapsed time is compared directly with the configured interval, so both must use one
        // unit; reaching it exactly counts as a timeout.
        return sessionDuration >= DatabaseManager.getInstance(statistics.context)
                .getConfig().getSessionInterval();
    }
    
    @Override
    public void onTick(long elapsedTime) {
        statistics.onTimerTick();
        if (isSessionTimeout(elapsedTime) && statistics.isSessionActive()) {
            statistics.closeSession();
        }
    }
    
    @Override
    public void onStop(long elapsedTime) {
    }
}
