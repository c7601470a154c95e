/*
 * Checks session bookkeeping with a local StatsServer collecting uploads. A resume/pause pair
 * writes a session row (type 0) and an activity row (type 1). Advancing the shadow clock lets
 * AppInfo's timer end the session, upload it and delete the row. A resume inside the interval
 * keeps the session open. After Stats.reset, which drops the singletons but not the database, a
 * resume continues the stored session. Stats.idle follows the calls because the SDK writes on its
 * worker thread.
 */
package com.zaltavia.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.zaltavia.statistics.core.AppInfo;
import com.zaltavia.statistics.store.EventStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Receives whatever the session timer uploads; it is started and stopped around each test.
     */
    private StatsServer server;

    @Before
    public void setUp() throws Exception {
        Stats.reset();
        server = new StatsServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Resume/pause store a session and an activity; the timer closes the session and uploads it. */
    @Test
    public void resumeAndPauseAreRecordedAndTheTimerEndsTheSession() {
        ZaltaViaAgent.onResume(app);
        Stats.idle();
        ZaltaViaAgent.onPause(app);
        Stats.idle();

        List<ContentValues> sessions = Stats.rows(0);
        List<ContentValues> activities = Stats.rows(1);
        assertEquals(1, sessions.size());
        // The pause stamps the quit time on the session row.
        assertTrue(sessions.get(0).getAsLong("last_quit_time") > 0);
        assertEquals(1, activities.size());
        assertEquals("Application", activities.get(0).getAsString("name"));
        assertEquals(sessions.get(0).getAsString("session_id"), activities.get(0).getAsString("session_id"));
        // Resume and pause fall on the same clock reading, so the activity lasted 0.
        assertEquals(0, (int) activities.get(0).getAsInteger("duration"));

        // 31 s is past the session interval; the next test shows the interval exceeds 20 s. Idle
        // then lets the timer fire.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        Stats.idle();
        assertEquals(1, server.uploads.size());
        assertTrue(server.uploads.get(0).contains("\"event\":\"SESSION\""));
        // The uploaded session row is removed from the store.
        assertEquals(0, Stats.rows(0).size());
    }

    @Test
    public void aResumeWithinTheIntervalKeepsTheSessionOpen() {
        ZaltaViaAgent.onResume(app);
        // Both calls are queued before a single idle runs them in order.
        ZaltaViaAgent.onPause(app);
        Stats.idle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        Stats.idle();
        // 20 s after the pause is within the interval, so this resume reuses the session.
        ZaltaViaAgent.onResume(app);
        Stats.idle();
        // The app is resumed during these 40 s, so the timer does not end the session and nothing
        // is uploaded.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(40));
        Stats.idle();

        assertEquals(0, server.uploads.size());
        assertEquals(1, Stats.rows(0).size());
        // One activity row per resume.
        assertEquals(2, Stats.rows(1).size());
    }

    @Test
    public void aRestartedProcessContinuesTheStoredSessionWithinTheInterval() throws Exception {
        ZaltaViaAgent.onResume(app);
        ZaltaViaAgent.onPause(app);
        Stats.idle();
        String id = Stats.rows(0).get(0).getAsString("session_id");
        // Type 1 marks the first session of the day, as opposed to the 0 asserted further down.
        assertEquals(1, (int) Stats.rows(0).get(0).getAsInteger("session_type"));
        ContentValues counted = new ContentValues();
        counted.put("duration", 50); // 50 s counted before the process ended
        // updateLatest writes the duration into the newest session row, standing for time counted
        // before the process ended.
        EventStore.getInstance(app).updateLatest(0, counted);

        Stats.reset(); // the process starts again; the store stays
        ZaltaViaAgent.onResume(app);
        Stats.idle();
        assertEquals(1, Stats.rows(0).size());
        // AppInfo takes its session id from the stored row.
        assertEquals(id, AppInfo.getInstance().getSessionId());

        ZaltaViaAgent.onPause(app);
        // A 1 ms interval makes the resume after the 5 ms sleep open a new session.
        ZaltaViaAgent.setContinueSessionMillis(1);
        Stats.idle();
        assertTrue(Stats.rows(0).get(0).getAsInteger("duration") >= 50); // the pause adds to the stored total
        Thread.sleep(5);
        ZaltaViaAgent.onResume(app);
        Stats.idle();
        List<ContentValues> sessions = Stats.rows(0);
        assertEquals(2, sessions.size());
        assertEquals(0, (int) sessions.get(1).getAsInteger("session_type")); // not the first of the day
        List<ContentValues> activities = Stats.rows(1);
        // Activity rows in order: the first resume opened a session, the resume after restart
        // joined the stored one, and the last opened the new session. That last row names the
        // previous activity.
        assertEquals(1, (int) activities.get(0).getAsInteger("auto")); // opened a session
        assertEquals(0, (int) activities.get(1).getAsInteger("auto"));
        assertEquals(1, (int) activities.get(2).getAsInteger("auto"));
        assertEquals("Application", activities.get(2).getAsString("previous_name"));
    }
}
