/*
 * Decides whether each resume continues the current session or starts a new one, and keeps the
 * session's total duration and last pause in the store. handleSessionResume first restores the
 * newest stored session if none is held, then either creates a new session record or only
 * refreshes the resume times. handleSessionPause adds the time since that resume to the total and
 * writes it back. Resumes and pauses come either from activities or from manual calls, and the
 * checks stop the two kinds from ending each other's sessions. The session interval from AppInfo
 * is the gap that splits sessions.
 */
package com.zaltavia.statistics.core;

import android.content.ContentValues;
import android.content.Context;

import com.zaltavia.statistics.core.event.ActivityResumeInfo;
import com.zaltavia.statistics.core.event.BaseEvent;
import com.zaltavia.statistics.core.event.PauseEvent;
import com.zaltavia.statistics.core.event.ResumeEvent;
import com.zaltavia.statistics.core.record.SessionRecord;
import com.zaltavia.statistics.store.EventStore;
import com.zaltavia.statistics.util.Logger;
import com.zaltavia.statistics.util.SessionRecordFactory;
import com.zaltavia.statistics.util.Utils;

import java.util.concurrent.TimeUnit;

/**
 * sessionInterval 指本次resume与上一次pause的时间差，用于判断是否是同一session
 */
public class SessionObserver{
    
    private volatile SessionState sessionState = null;
    /**
     * Starts at 1. It becomes 0 once a session is created, or when the restored session started on
     * a recent day per Utils.isRecentDay. Its value is passed to SessionRecordFactory.
     */
    private int sessionType = 1;
    
    private Context context;
    
    protected SessionObserver(Context ctx) {
        this.context = ctx;
    }
    
    private boolean isNewSessionByInterval(long lastPauseNanoTime, ResumeEvent current) {
        boolean isNew = false;
        // Uses the monotonic nano difference. For example, a 45,000 ms gap against a 30,000 ms
        // interval starts a new session; a gap exactly equal to the interval does not.
        long sessionInterval = TimeUnit.NANOSECONDS.toMillis(current.getNanoTime() - lastPauseNanoTime);
        if (sessionInterval > AppInfo.getInstance(context).getSessionInterval()) {
            Logger.debug("SessionObserver" , Logger.methodName("checkByRelativeTime") + " new session, sessionInterval " + sessionInterval);
            isNew = true;
        }
        return isNew;
    }
    
    private boolean isNewSession(ResumeEvent current) {
        boolean isNew = true;
        if (sessionState != null) {
            // A running session opened manually is replaced as soon as an activity resumes.
            if (sessionState.isResumed() && current.isFromActivity() && !sessionState.isStartedByActivity()) {
                Logger.debug("SessionObserver" , "isNewSession , session is resumed , two type resume , new session ");
                return isNew;
            }
            
            long lastPauseNanoTime = sessionState.getLastPauseNanoTime();
            // -1 marks a state restored from storage, whose nano times belong to an earlier
            // process, so wall-clock times are compared instead.
            if (lastPauseNanoTime == -1) {
                isNew = isNewSessionByAbsoluteTime(current);
            } else {
                isNew = isNewSessionByInterval(lastPauseNanoTime , current);
            }
        }
        return isNew;
    }
    
    /**
     * Record type 0 is SESSION. The restored state has no resume times (-1), takes its pause time
     * from the stored last quit time and its duration from the stored total, and is marked not resumed.
     */
    private void loadLastSession() {
        SessionRecord sessionRecord = (SessionRecord) EventStore.getInstance(
                this.context).getLatestRecord(0);
        if (null != sessionRecord) {
            long sessionStartTime = sessionRecord.getStartTime();
            sessionState = new SessionState(sessionRecord.getSessionId(),
                    sessionStartTime, -1, -1);
            sessionState.setLastPauseTime(sessionRecord.getLastQuitTime());
            sessionState.setDuration(sessionRecord.getValues().getAsInteger("duration"));
            sessionState.setResumed(false);
            
            if (Utils.isRecentDay(sessionRecord.getStartTime())) {
                sessionType = 0;
            }
        }
    }
    
    private boolean isNewSessionByAbsoluteTime(ResumeEvent current) {
        boolean isNew = true;
        long lastPauseTime = sessionState.getLastPauseTime();
        // A stored pause time of zero or less leaves nothing to compare, so the resume starts a
        // new session.
        if (lastPauseTime > 0) {
            long sessionInterval = current.getTimeMillis() - lastPauseTime;
            // A negative gap, such as after the clock was set back, also counts as new.
            if (sessionInterval > AppInfo.getInstance(context).getSessionInterval()
                    || sessionInterval < 0) {
                Logger.debug("SessionObserver",
                        Logger.methodName("checkByAbsoluteTime") + " new session, sessionInterval "
                                + sessionInterval);
            } else {
                isNew = false;
            }
        }
        return isNew;
    }
    
    private void updateSession(ResumeEvent current) {
        sessionState.setResumeTime(current.getTimeMillis());
        sessionState.setResumeNanoTime(current.getNanoTime());
    }
    
    /**
     * Returns the whole seconds between the last pause and this resume. It returns 0 when there is
     * no prior session or no stored pause time.
     */
    private long calculateSessionDuration(ResumeEvent current) {
        long sessionDuration = 0;
        if (null != sessionState) {
            long lastPauseNanoTime = sessionState.getLastPauseNanoTime();
            long nanoDuration = 0;
            // For a restored state, the gap comes from wall-clock millis. For example, a pause at
            // 1,000 and a resume at 6,500 give 5,500 ms, which is converted to nanos and truncated
            // to 5 seconds.
            if (sessionState.getLastPauseNanoTime() == -1L) {
                if (sessionState.getLastPauseTime() <= 0) {
                    return sessionDuration;
                }
                // 两者均为毫秒时间，先换算成纳秒
                nanoDuration = TimeUnit.MILLISECONDS.toNanos(
                        current.getTimeMillis() - sessionState.getLastPauseTime());
            } else {
                nanoDuration = current.getNanoTime() - lastPauseNanoTime;
            }
            sessionDuration = TimeUnit.NANOSECONDS.toSeconds(nanoDuration);
        }
        return sessionDuration;
    }
    
    private void createNewSession(ResumeEvent current) {
        long sessionDuration = calculateSessionDuration(current);
        SessionRecord sessionRecord = SessionRecordFactory.create(context,
                current.getTimeMillis(), sessionDuration, getSessionType());
        
        long currentTimeMillis = current.getTimeMillis();
        // Start and resume are both this resume; the last pause stays unset until
        // handleSessionPause.
        sessionState = new SessionState(sessionRecord.getSessionId(), currentTimeMillis,
                currentTimeMillis, current.getNanoTime());
        sessionState.setStartedByActivity(current.isFromActivity());
        
        BaseEvent baseEvent = current.getAttachedEvent();
        // Flags the attached activity info as opening a new session.
        if (baseEvent != null) {
            ((ActivityResumeInfo) baseEvent).setNewSession(true);
        }
        EventStore.getInstance(context).insertSession(sessionRecord);
        sessionType = 0;
    }
    
    public int getSessionType() {
        return sessionType;
    }
    
    public void handleSessionResume(ResumeEvent resumeEvent) {
        if (sessionState == null) {
            loadLastSession();
        }
        
        // While a session is running, a manual resume is ignored; an activity resume still goes
        // through the checks below.
        if (sessionState != null && sessionState.isResumed()
                && !resumeEvent.isFromActivity()) {
            Logger.debug("SessionObserver",
                    "handleSessionResume , session is resumed  , ignore resume by user");
            return;
        }
        
        if (isNewSession(resumeEvent)) {
            createNewSession(resumeEvent);
        } else {
            updateSession(resumeEvent);
        }
        // Set after either branch so the next pause and resume checks know which kind of caller
        // opened the current stretch.
        sessionState.setStartedByActivity(resumeEvent.isFromActivity());
        sessionState.setResumed(true);
    }
    
    public void handleSessionPause(PauseEvent pauseEvent) {
        if (sessionState == null) {
            Logger.debug("SessionObserver",
                    "handleSessionPause no session there");
            return;
        }

        // This also covers a restored session, so a pause before any resume never measures from
        // its -1 resume time.
        if (!sessionState.isResumed()) {
            Logger.debug("SessionObserver" , "handleSessionPause session  not resumed, ignore pause");
            return;
        }

        // A manual pause cannot end a stretch that an activity resumed.
        if (sessionState.isResumed() && sessionState.isStartedByActivity() && !pauseEvent.isFromActivity()) {
            Logger.debug("SessionObserver" ,"handleSessionPause session  start by activity, pasu not. ignore pause");
            return;
        }
        
        // For example, 20 seconds already stored and a pause 95.7 seconds after the resume give
        // 115.
        int sessionDuration = (int) (sessionState.getDuration() + TimeUnit.NANOSECONDS
                .toSeconds(pauseEvent.getNanoTime() - sessionState.getResumeNanoTime()));
        sessionState.setDuration(sessionDuration);
        sessionState.setLastPauseNanoTime(pauseEvent.getNanoTime());
        sessionState.setLastPauseTime(pauseEvent.getTimeMillis());
        
        ContentValues values = new ContentValues();
        values.put("last_quit_time", pauseEvent.getTimeMillis());
        values.put("duration", sessionDuration);
        // Type 0 is SESSION, so the newest session row gets the quit time and the total; the
        // in-memory state is updated first to match.
        EventStore.getInstance(context).updateLatest(0, values);
        sessionState.setResumed(false);
    }
    
    public String getSessionId() {
        if (this.sessionState != null) {
            return this.sessionState.getSessionId();
        }
        return null;
    }
}
