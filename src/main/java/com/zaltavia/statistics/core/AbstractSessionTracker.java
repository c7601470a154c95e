/*
 * Turns activity resume and pause callbacks into start and end events sent through the AppInfo
 * singleton, and keeps per-activity rows in the event store. sendResumeEvent opens an activity.
 * sendPauseEvent or sendActivityEvent later closes it: the pause is wrapped in an ActivityEvent
 * for that name, and the name moves to previousActivityName so the next resume can carry it. On
 * the receiving side, handleActivityResumed saves a record and the start time, and
 * updateActivityDuration later writes the elapsed seconds into the newest activity row.
 */
package com.zaltavia.statistics.core;

import android.content.ContentValues;
import android.content.Context;

import com.zaltavia.statistics.core.event.ActivityEvent;
import com.zaltavia.statistics.core.event.ActivityResumeInfo;
import com.zaltavia.statistics.core.event.BaseEvent;
import com.zaltavia.statistics.core.event.PageEvent;
import com.zaltavia.statistics.core.event.PauseEvent;
import com.zaltavia.statistics.core.event.ResumeEvent;
import com.zaltavia.statistics.store.EventStore;
import com.zaltavia.statistics.util.ActivityRecordFactory;
import com.zaltavia.statistics.util.Logger;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractSessionTracker {
    private String currentActivityName = null;
    private String previousActivityName = null;
    /**
     * True between a resume and the pause that closes it; it is atomic so only one pause can claim
     * the open activity.
     */
    AtomicBoolean pageStarted = new AtomicBoolean(false);
    protected ActivityInfo currentActivity;
    protected Context context;
    
    static final String TAG = AbstractSessionTracker.class.getSimpleName();
    
    protected AbstractSessionTracker(Context ctx) {
        this.context = ctx;
        // 测试应用中延迟执行初始化任务
        if ("com.example.youjusdktestapp".equals(ctx.getPackageName())) {
            // initTask is posted on the main handler after 10 ms only for one fixed package name,
            // so other apps never start it here. Field initializers run before this body, so
            // initTask is already set.
            AppInfo.mainHandler.postDelayed(this.initTask, 10L);
        }
    }
    
    protected void sendPauseEvent() {
        long currentSystemTime = System.currentTimeMillis();
        long currentNanoTime = System.nanoTime();
        BaseEvent pauseEvent = new PauseEvent(currentSystemTime,
                currentNanoTime, true);
        BaseEvent event = pauseEvent;
        // compareAndSet lets exactly one pause close an open activity; when no resume is open, the
        // bare PauseEvent is sent instead.
        if (pageStarted.compareAndSet(true, false)) {
            BaseEvent activityEvent = new ActivityEvent(currentActivityName,
                    currentSystemTime, currentNanoTime);
            // Kept so the next resume can report the previous activity.
            previousActivityName = currentActivityName;
            currentActivityName = null;
            activityEvent.setAttachedEvent(pauseEvent);
            event = activityEvent;
        }
        AppInfo.getInstance(this.context).dispatchEndEvent(event);
    }
    
    /**
     * Stores the start time that updateActivityDuration measures from, then saves an activity
     * record naming the previous activity taken from the resume info.
     */
    public void handleActivityResumed(ActivityResumeInfo resumeInfo) {
        boolean auto = resumeInfo.isAuto();
        String activityName = resumeInfo.getName();
        
        long currentSystemTime = resumeInfo.getTimeMillis();
        long currentNanoTime = resumeInfo.getNanoTime();
        this.currentActivity = new ActivityInfo(activityName, currentSystemTime,
                currentNanoTime);
        ActivityRecordFactory.create(this.context,
                activityName, resumeInfo.getPreviousName(), currentSystemTime, auto).save(this.context);
    }
    
    public void updateActivityDuration(ActivityEvent event) {
        
        if (this.currentActivity == null) {
            Logger.debug(TAG, "updateCurrentActivityInfo no activity there");
            return;
        }
        // Monotonic nano times keep wall-clock changes out of the result; toSeconds truncates, so
        // 2.9e9 ns gives 2.
        int duration = (int) TimeUnit.NANOSECONDS.toSeconds(event.getNanoTime()
                - this.currentActivity.getStartNanoTime());
        ContentValues values = new ContentValues();
        values.put("duration", duration);
        // Type 1 is ACTIVITY in EventType, so the duration lands on the newest activity row.
        EventStore.getInstance(this.context).updateLatest(1, values);
    }
    
    protected void sendResumeEvent(String activityName) {
        pageStarted.set(true);
        this.currentActivityName = activityName;
        long currentSystemTime = System.currentTimeMillis();
        long currentTimeNanos = System.nanoTime();
        ResumeEvent resumeEvent = new ResumeEvent(currentSystemTime,
                currentTimeNanos, true);
        resumeEvent
                .setAttachedEvent(new ActivityResumeInfo(activityName, previousActivityName, currentSystemTime, currentTimeNanos));
        AppInfo.getInstance(this.context).dispatchStartEvent(resumeEvent);
    }
    
    public String getCurrentActivityName() {
        return currentActivityName;
    }
    
    protected void sendActivityEvent(String activityName) {
        // Unlike sendPauseEvent, this clears the flag unconditionally and names the event after
        // the argument rather than currentActivityName.
        pageStarted.set(false);
        long currentSystemTime = System.currentTimeMillis();
        long currentTimeNanos = System.nanoTime();
        AppInfo statistics = AppInfo.getInstance(this.context);
        previousActivityName = currentActivityName;
        currentActivityName = null;
        String pageName = statistics.getPageName();
        ActivityEvent activityEvent = new ActivityEvent(activityName,
                currentSystemTime, currentTimeNanos);
        
        activityEvent.setAttachedEvent(new PauseEvent(currentSystemTime, currentTimeNanos,
                true));
        
        // With a page name set, the chain is PageEvent, then ActivityEvent, then PauseEvent, all
        // with one timestamp; otherwise the ActivityEvent is the outer event.
        if (pageName != null) {
            PageEvent pageEvent = new PageEvent(pageName, currentSystemTime,
                    currentTimeNanos);
            pageEvent.setActivityName(activityName);
            pageEvent.setAttachedEvent(activityEvent);
            AppInfo.getInstance(this.context).dispatchEndEvent(pageEvent);
        } else {
            AppInfo.getInstance(this.context).dispatchEndEvent(activityEvent);
        }
    }
    
    private DelayedInitTask initTask = new DelayedInitTask(this);
}
