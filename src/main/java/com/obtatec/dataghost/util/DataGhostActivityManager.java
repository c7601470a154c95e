/*
 * Keeps two lists of live activities, one for normal screens and one for private-space screens, so
 * each group can be closed at once. Adding and removing are synchronized on the manager. finishAll
 * copies a list under that lock, then finishes each activity outside it.
 */
package com.obtatec.dataghost.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 两个Activity栈：普通界面和私密空间界面
 */
public class DataGhostActivityManager {
    private static final DataGhostActivityManager instance = new DataGhostActivityManager();

    private final List<Activity> natActivities = new ArrayList<Activity>();
    private final List<Activity> priActivities = new ArrayList<Activity>();

    public static DataGhostActivityManager getInstance() {
        return instance;
    }

    public synchronized void addNatActivity(Activity activity) {
        natActivities.add(activity);
    }

    public synchronized void addPriActivity(Activity activity) {
        priActivities.add(activity);
    }

    // 只出栈，Activity自己的finish()调用这里
    public synchronized void finishNatActivity(Activity activity) {
        // Only removes the activity from the list; it does not call finish on it.
        natActivities.remove(activity);
    }

    public synchronized void finishPriActivity(Activity activity) {
        priActivities.remove(activity);
    }

    public void finishNatAllActivity() {
        finishAll(natActivities);
    }

    public void finishPriAllActivity() {
        finishAll(priActivities);
    }

    // 每个finish()会把自己移出列表，所以遍历副本
    private void finishAll(List<Activity> activities) {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<Activity>(activities);
        }
        for (Activity activity : copy) {
            // Skips activities that are already finishing, so finish is not called on them a
            // second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
