/*
 * Tracks whether any activity of the app is visible by counting starts minus stops across every
 * activity the callbacks are registered for. isAppForeground reads that count. The counter is
 * static, so all instances of this class share it, and every access to it locks on the class.
 */
package com.obtatec.dataghost.data.notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录应用是否在前台：已启动（onStart 未 onStop）的界面数。
 */
public class DataGhostActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Counts activities between onStart and onStop. For example, if A starts, B starts and then A
     * stops, the count is 1 and the app still counts as foreground.
     */
    private static int startedCount = 0;

    public static synchronized boolean isAppForeground() {
        return startedCount > 0;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
        synchronized (DataGhostActivityLifecycleCallbacks.class) {
            startedCount++;
        }
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
        synchronized (DataGhostActivityLifecycleCallbacks.class) {
            // If a stop arrives with no matching start, the count stays at 0 instead of going to
            // -1.
            if (startedCount > 0) {
                startedCount--;
            }
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
