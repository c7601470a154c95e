/*
 * Checks ZaltaViaAgent's public calls by reading what lands in its event store. Each test first
 * wipes the SDK singletons with Stats.reset and opens a session with onResume. After Stats.idle
 * has run the worker and main loopers, Stats.rows reads the rows of one type in insertion order: 0
 * is sessions, 2 events and 3 errors, plus the named page and app-list types. The settings test
 * toggles the session interval, the upload network rules and location, and reads their effect
 * through AppInfo and AppListTask.
 */
package com.zaltavia.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.zaltavia.statistics.core.AppInfo;
import com.zaltavia.statistics.store.EventStore;
import com.zaltavia.statistics.task.AppListTask;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The public API of ZaltaViaAgent: events, pages, errors and settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentApiTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Reset must come before onResume, or the session and timer of an earlier test would still
        // be live.
        Stats.reset();
        // Opens the session whose id every later row in a test carries.
        ZaltaViaAgent.onResume(app);
    }

    @Test
    public void eventsAreStoredWithTheirKeyValuesInTheSession() throws Exception {
        Map<String, Object> kvs = new HashMap<>();
        kvs.put("to", "Phone B");
        kvs.put("sms", "3");
        ZaltaViaAgent.onEvent(app, "mainPage");
        // A null second argument with a key-value map. The map is stored as a JSON object in the
        // row's content column.
        ZaltaViaAgent.onEvent(app, "sendClick", null, kvs);
        // The SDK writes on its worker thread; without idle no row would exist yet.
        Stats.idle();

        List<ContentValues> events = Stats.rows(2);
        assertEquals(2, events.size());
        assertEquals("mainPage", events.get(0).getAsString("name"));
        assertEquals("sendClick", events.get(1).getAsString("name"));
        JSONObject remark = new JSONObject(events.get(1).getAsString("content"));
        assertEquals("Phone B", remark.getString("to"));
        assertEquals("3", remark.getString("sms"));
        // The event joins the session that setUp's onResume stored as the first type-0 row.
        assertEquals(Stats.rows(0).get(0).getAsString("session_id"), events.get(1).getAsString("session_id"));
    }

    @Test
    public void pagesAndErrorsAreStored() {
        ZaltaViaAgent.onPageStart(app, "photos");
        Stats.idle();
        // Start and end are separated only by idle, with no clock advance, which the asserted
        // duration of 0 relies on.
        ZaltaViaAgent.onPageEnd(app, "photos");
        ZaltaViaAgent.onError(app, new IllegalStateException("disk full"));
        Stats.idle();

        List<ContentValues> pages = Stats.rows(EventStore.TYPE_PAGE);
        assertEquals(1, pages.size());
        assertEquals("photos", pages.get(0).getAsString("name"));
        assertEquals("Application", pages.get(0).getAsString("activity_name"));
        assertEquals(0, (int) pages.get(0).getAsInteger("duration"));
        List<ContentValues> errors = Stats.rows(3);
        // An error row is named after the exception's class, and its content holds the message.
        assertEquals("java.lang.IllegalStateException", errors.get(0).getAsString("name"));
        assertTrue(errors.get(0).getAsString("content").contains("disk full"));

        // an uncaught exception is stored at once, then goes to the handler that was there
        List<Throwable> seen = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The recording handler is installed before reporting is switched on, so the SDK finds it
        // as the handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            ZaltaViaAgent.setReportUncaughtExceptions(true);
            RuntimeException crash = new RuntimeException("crash");
            // Calling the handler directly keeps everything on the test thread. There is no idle
            // before the check, which shows the crash row is written synchronously.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertTrue(Stats.rows(3).get(1).getAsString("content").contains("crash"));
            assertSame(crash, seen.get(0));
        } finally {
            // Reporting is switched off first, then the original handler comes back, so no later
            // test inherits the SDK's handler.
            ZaltaViaAgent.setReportUncaughtExceptions(false);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void settingsChangeWhatTheSdkDoes() throws Exception {
        // session interval: with 1 ms, the next resume opens a new session
        ZaltaViaAgent.onPause(app);
        Stats.idle();
        ZaltaViaAgent.setContinueSessionMillis(1);
        // A real 5 ms wait, longer than the 1 ms interval, so the coming resume falls outside it.
        Thread.sleep(5);
        ZaltaViaAgent.onResume(app);
        Stats.idle();
        // One session row from setUp and one opened by this resume.
        assertEquals(2, Stats.rows(0).size());

        // uploads on mobile data / on Wi-Fi
        AppInfo info = AppInfo.getInstance();
        assertTrue(info.isUploadAllowed());
        ZaltaViaAgent.setUploadEnabledWhenDataConnection(false);
        assertFalse(info.isUploadAllowed());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes the Wi-Fi switch the one that applies, so uploading is
        // allowed again until that switch is turned off.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(info.isUploadAllowed());
        ZaltaViaAgent.setUploadEnabledWhenWifi(false);
        assertFalse(info.isUploadAllowed());

        // location: the cell goes into the records only while enabled
        GsmCellLocation cell = new GsmCellLocation();
        // LAC 12 and CID 34, expected as "12,34" in the record.
        cell.setLacAndCid(12, 34);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
        // Without this permission no cell would be read even with location on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This run happens before location is enabled, so its row has an empty cell_info.
        new AppListTask(app).run();
        ZaltaViaAgent.setLocationEnabled(true);
        Stats.idle();
        new AppListTask(app).run();
        // Two app-list rows, one per run, oldest first.
        List<ContentValues> lists = Stats.rows(EventStore.TYPE_APP_LIST);
        assertEquals("", lists.get(0).getAsString("cell_info"));
        assertTrue(lists.get(1).getAsString("cell_info").contains("12,34"));
    }
}
