package com.zaltavia.statistics.core;

import com.zaltavia.statistics.util.Utils;

/**
 * Reads the phone's ids and the test-mode marker for the tracker's context.
 */
public class DelayedInitTask implements Runnable {
    private final AbstractSessionTracker tracker;

    public DelayedInitTask(AbstractSessionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        Utils.checkTestMode(tracker.context);
        Utils.loadImei(tracker.context);
        Utils.loadDeviceId(tracker.context);
    }
}
