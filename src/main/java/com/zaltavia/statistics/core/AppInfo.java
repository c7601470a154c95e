/*
 * Process-wide statistics engine: init builds one instance bound to a Context, and the public
 * calls turn activity, page, custom-event and error notifications into events or Records. Work on
 * the session and page observers, the SessionTimer or the EventStore goes through runOnWorker onto
 * one shared HandlerThread. There it runs one task at a time in posting order, and a failing task
 * is only logged. A pause starts the timer, each tick may check the server config, and
 * closeSession stops the timer and uploads. Uploads depend on the network type, per-network
 * switches and, optionally, improvement-plan consent.
 */
package com.zaltavia.statistics.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zaltavia.statistics.ZaltaViaAgent;
import com.zaltavia.statistics.core.event.ActivityEvent;
import com.zaltavia.statistics.core.event.ActivityResumeInfo;
import com.zaltavia.statistics.core.event.BaseEvent;
import com.zaltavia.statistics.core.event.PageEvent;
import com.zaltavia.statistics.core.event.PageStartEvent;
import com.zaltavia.statistics.core.event.PauseEvent;
import com.zaltavia.statistics.core.event.ResumeEvent;
import com.zaltavia.statistics.core.listener.SyncConfigListener;
import com.zaltavia.statistics.core.record.Record;
import com.zaltavia.statistics.core.storage.DatabaseManager;
import com.zaltavia.statistics.core.storage.EventDatabase;
import com.zaltavia.statistics.core.timer.SessionTimer;
import com.zaltavia.statistics.exception.StatsException;
import com.zaltavia.statistics.store.EventStore;
import com.zaltavia.statistics.task.ConfigCheckTask;
import com.zaltavia.statistics.task.SyncConfigTask;
import com.zaltavia.statistics.task.UploadTask;
import com.zaltavia.statistics.util.DeviceInfo;
import com.zaltavia.statistics.util.Logger;
import com.zaltavia.statistics.util.Utils;

import java.util.Map;

/**
 * The SDK's engine. Calls come in on the app's threads and are turned into events; the observers
 * and the store run on one worker thread, in the order the calls came. After a pause a timer
 * ticks; once the session interval has passed the session is closed and its records uploaded.
 */
public class AppInfo extends AbstractSessionTracker {
    private static final String TAG = "AppInfo";
    private static final String SDK_VERSION = "1.0.5";
    /**
     * Handed to the SessionTimer as its period in milliseconds (5 s).
     */
    private static final long TICK_PERIOD = 5 * 1000;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and created once, so every instance, including one rebuilt by init with a new
     * Context, posts to the same thread and task order is kept.
     */
    private static HandlerThread worker;
    /**
     * volatile so getInstance() can read it without locking while init() replaces it under the
     * class lock.
     */
    private static volatile AppInfo instance;
    private static String appId = "";
    private static String channelId = "";
    private static volatile boolean associateUserImprovementPlan = false;

    private final Handler handler;
    private final SessionObserver sessionObserver;
    private final PageObserver pageObserver;
    private final SessionTimer timer;
    private ImprovementStateProvider improvementStateProvider;
    /**
     * Set true in dispatchStartEvent's worker task and false in closeSession, and read from any
     * thread through isSessionActive.
     */
    private volatile boolean sessionActive = false;
    /**
     * Set true once SyncConfigTask reports either an update or no update; nothing in this class
     * sets it back to false.
     */
    private volatile boolean configChecked = false;
    /**
     * The default handler found when crash reporting was switched on; crashes are passed on to it,
     * and it is put back on switch-off if ours is still installed.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    private Thread.UncaughtExceptionHandler crashHandler;

    /**
     * The handler is built before the SessionTimer, which is given it; DelayedInitTask is queued
     * from the constructor, so device ids and test mode load ahead of any task this instance's
     * methods post later.
     */
    private AppInfo(Context context) {
        super(context);
        handler = new Handler(getWorkerLooper());
        sessionObserver = new SessionObserver(context);
        pageObserver = new PageObserver(context);
        timer = new SessionTimer(handler, TICK_PERIOD);
        handler.post(new DelayedInitTask(this));
    }

    /**
     * synchronized so concurrent first calls start only one HandlerThread; getLooper blocks until
     * that thread has prepared its looper.
     */
    private static synchronized Looper getWorkerLooper() {
        if (worker == null) {
            worker = new HandlerThread("ZaltaViaWorker");
            worker.start();
        }
        return worker.getLooper();
    }

    /**
     * A different Context object, even from the same app, yields a fresh AppInfo with new
     * observers and timer; passing the same object keeps the existing instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null || instance.context != context) {
            instance = new AppInfo(context);
        }
    }

    /**
     * For callers that need init to have happened: throws StatsException instead of creating an
     * instance.
     */
    public static AppInfo getInstance() throws StatsException {
        AppInfo info = instance;
        if (info == null) {
            throw new StatsException("ZaltaViaAgent is not initialized");
        }
        return info;
    }

    /**
     * Unlike the no-argument form, this creates the instance on first use; an existing instance is
     * returned even if it was built from another context.
     */
    public static AppInfo getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Reads versionName through the initialised instance's context, so it throws StatsException
     * before init.
     */
    public static String getAppVersion() throws StatsException, PackageManager.NameNotFoundException {
        Context ctx = getInstance().context;
        return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
    }

    // uploads then also wait for the user's consent to the improvement plan
    public static void setAssociateUserImprovementPlan(boolean flag) {
        associateUserImprovementPlan = flag;
    }

    public String getCurrentSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Every worker task is wrapped so an exception is logged and the next queued task still runs,
     * instead of propagating out of the looper and stopping the worker.
     */
    private void runOnWorker(final Runnable task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    Logger.error(TAG, "worker task failed", e);
                }
            }
        });
    }

    public void resume(String className) {
        sendResumeEvent(className);
    }

    // a page still open ends with the activity
    public void pause(String className) {
        // While a page name is set, sendActivityEvent is used instead of sendPauseEvent, and the
        // name is cleared afterwards so a later pause takes the plain path.
        if (getPageName() != null) {
            sendActivityEvent(className);
            pageObserver.setPageName(null);
        } else {
            sendPauseEvent();
        }
    }

    public void dispatchStartEvent(final ResumeEvent event) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Stopping the timer first ends the ticks started at the last pause before the
                // session observer handles the resume.
                timer.stop();
                sessionObserver.handleSessionResume(event);
                sessionActive = true;
                // A resume may carry an ActivityResumeInfo naming the resumed activity; only that
                // kind is passed on to handleActivityResumed.
                BaseEvent attached = event.getAttachedEvent();
                if (attached instanceof ActivityResumeInfo) {
                    handleActivityResumed((ActivityResumeInfo) attached);
                }
            }
        });
    }

    // walks the chain page -> activity -> pause
    public void dispatchEndEvent(final BaseEvent event) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Each link is handled by its type, so the page closes before the activity's
                // duration is updated and the session pauses last. Only a PauseEvent link starts
                // the timer, with a SessionTimeoutListener for this instance. Links of other types
                // are skipped.
                for (BaseEvent e = event; e != null; e = e.getAttachedEvent()) {
                    if (e instanceof PageEvent) {
                        pageObserver.onPageLeave((PageEvent) e);
                    } else if (e instanceof ActivityEvent) {
                        updateActivityDuration((ActivityEvent) e);
                    } else if (e instanceof PauseEvent) {
                        sessionObserver.handleSessionPause((PauseEvent) e);
                        timer.start(new SessionTimeoutListener(AppInfo.this));
                    }
                }
            }
        });
    }

    public void dispatchPageEvent(final PageEvent event) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                pageObserver.onPageLeave(event);
            }
        });
    }

    public String getPageName() {
        return pageObserver.getPageName();
    }

    public String getSessionId() {
        return sessionObserver.getSessionId();
    }

    /**
     * Read from DatabaseManager's stored config on every call rather than cached here.
     */
    public long getSessionInterval() {
        return DatabaseManager.getInstance(context).getConfig().getSessionInterval();
    }

    public void pageStart(Activity activity, String pageName) {
        startPage(pageName, Utils.getClassName(activity));
    }

    public void pageStart(String pageName) {
        startPage(pageName, getCurrentActivityName());
    }

    /**
     * The page name is set at once on the caller's thread so getPageName and pause see it
     * immediately; the timestamps are taken now, and the observer update runs later on the worker.
     */
    private void startPage(String pageName, String activityName) {
        pageObserver.setPageName(pageName);
        final PageStartEvent event = new PageStartEvent(pageName, activityName,
                System.currentTimeMillis(), System.nanoTime());
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                pageObserver.onNewPage(event);
            }
        });
    }

    public void pageEnd(Activity activity, String pageName) {
        endPage(pageName, Utils.getClassName(activity));
    }

    public void pageEnd(String pageName) {
        endPage(pageName, getCurrentActivityName());
    }

    /**
     * Names the page only for the sendPageEvent call and then clears it, so a later pause is not
     * turned into an activity event.
     */
    private void endPage(String pageName, String activityName) {
        pageObserver.setPageName(pageName);
        pageObserver.sendPageEvent(activityName);
        pageObserver.setPageName(null);
    }

    /**
     * Base record: the name plus the wall-clock time of the call; the session id is added later on
     * the worker in store().
     */
    private Record newRecord(int type, String name) {
        Record record = new Record(type);
        record.getValues().put("name", name);
        record.getValues().put("start_time", System.currentTimeMillis());
        return record;
    }

    private void store(final Record record) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // The session id is read on the worker, after the resume and pause tasks queued
                // before it, so it matches the session the event fell into in call order.
                record.getValues().put("session_id", getSessionId());
                EventStore.getInstance(context).insert(record);
            }
        });
    }

    public void onEvent(String label, String action, Map<String, Object> remark) {
        // The action and the remark map, turned into JSON by Utils.mapToSafeJson, go into the
        // record before it is queued.
        Record record = newRecord(EventType.EVENT_TYPES[2], label);
        record.getValues().put("action", action);
        record.getValues().put("content", Utils.mapToSafeJson(remark));
        store(record);
    }

    private Record errorRecord(Throwable throwable) {
        // The exception's class name becomes the record name and its stack trace the content.
        Record record = newRecord(EventType.EVENT_TYPES[3], throwable.getClass().getName());
        record.getValues().put("content", Utils.stackTraceToString(throwable));
        return record;
    }

    public void reportError(Throwable throwable) {
        store(errorRecord(throwable));
    }

    /**
     * While on, an uncaught exception is stored at once (the process is ending), then handed to
     * the handler that was there before, or the app exits.
     */
    public synchronized void setReportUncaughtExceptions(boolean flag) {
        // While crashHandler is set, switching on again does nothing, so previousHandler is never
        // overwritten with our own handler.
        if (flag && crashHandler == null) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            crashHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    // Bypasses runOnWorker and inserts on the crashing thread, so this record may
                    // be stored ahead of events still waiting on the worker.
                    try {
                        Record record = errorRecord(throwable);
                        record.getValues().put("session_id", getSessionId());
                        EventStore.getInstance(context).insert(record);
                    } catch (Exception e) {
                        Logger.error(TAG, "uncaughtException", e);
                    }
                    if (previousHandler != null) {
                        previousHandler.uncaughtException(thread, throwable);
                    } else {
                        Utils.exitApp();
                    }
                }
            };
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        } else if (!flag && crashHandler != null) {
            // Restores the previous handler only if ours is still the default; a handler installed
            // after ours stays in place.
            if (Thread.getDefaultUncaughtExceptionHandler() == crashHandler) {
                Thread.setDefaultUncaughtExceptionHandler(previousHandler);
            }
            crashHandler = null;
        }
    }

    public void setContinueSessionMillis(long millis) {
        DatabaseManager.getInstance(context).setSessionInterval(millis);
    }

    public void setLocationEnabled(boolean flag) {
        runOnWorker(new SessionUploadTask(this, flag));
    }

    // runs on every timer tick after a pause: syncs the config once when uploads may go out
    public void onTimerTick() {
        if (isUploadAllowed()) {
            new ConfigCheckTask(this).run();
        }
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * Marks the session inactive and stops the timer before uploading; UploadTask.run executes on
     * the calling thread.
     */
    public void closeSession() {
        sessionActive = false;
        timer.stop();
        new UploadTask(context).run();
    }

    public boolean isConfigChecked() {
        return configChecked;
    }

    public void checkConfig() {
        // Passes the locally stored config version to the sync task; an update is written through
        // DatabaseManager before configChecked is set.
        final DatabaseManager manager = DatabaseManager.getInstance(context);
        new SyncConfigTask(new SyncConfigListener() {
            @Override
            public void onConfigUpdated(EventDatabase config) {
                manager.update(config);
                configChecked = true;
            }

            @Override
            public void onNoUpdate() {
                configChecked = true;
            }
        }, manager.getConfig().getVersion()).run();
    }

    /**
     * Created on first use only; synchronized so concurrent upload checks share one provider.
     */
    private synchronized ImprovementStateProvider getImprovementStateProvider() {
        if (improvementStateProvider == null) {
            improvementStateProvider = new ImprovementStateProvider(context);
        }
        return improvementStateProvider;
    }

    /**
     * Wi-Fi and mobile data each have their switch (ZaltaViaAgent); with no network nothing
     * goes. When the app ties the SDK to the improvement plan, the user's consent is needed too.
     */
    public boolean isUploadAllowed() {
        // Example: on Wi-Fi with the Wi-Fi switch on and no plan association the result is true;
        // on mobile data with its switch off it is false; with neither network it is false
        // whatever the switches say.
        if (DeviceInfo.isWifiNetwork(context)) {
            if (!ZaltaViaAgent.isUploadEnabledWhenWifi()) {
                return false;
            }
        } else if (!DeviceInfo.isMobileNetwork(context)
                || !ZaltaViaAgent.isUploadEnabledWhenDataConnection()) {
            return false;
        }
        if (associateUserImprovementPlan) {
            return getImprovementStateProvider().isImprovementEnabled();
        }
        return true;
    }
}
