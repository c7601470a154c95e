/*
 * Checks StaticCreator's facade over two statistics SDKs, Stats and StatService. setUp starts a
 * StatsServer, resets Stats and StatService's call log, and clears StaticCreator's private static
 * staticImpl by reflection. Each test therefore begins with no cached implementation. The tests
 * call init, drive a screen or submit events, then run Stats.idle before reading Stats.rows by
 * table index and StatService.calls. The server's request list shows whether anything was sent
 * out.
 */
package com.obtatec.dataghost.statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.obtatec.dataghost.ui.nat.NatNewMobilePhoneActivity;
import com.tencent.stat.StatService;
import com.zaltavia.statistics.Stats;
import com.zaltavia.statistics.StatsServer;
import com.zaltavia.statistics.core.AppInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's facade over both statistics SDKs, under the app's own DataGhostApp. */
@RunWith(RobolectricTestRunner.class)
public class StaticsTest {
    /**
     * A new server is started for each test and stopped in tearDown, so its request list holds
     * only that test's traffic.
     */
    private StatsServer server;

    @Before
    public void setUp() throws Exception {
        server = new StatsServer().start();
        Stats.reset();
        StatService.calls.clear();
        // staticImpl is static, so set(null, null) uses a null receiver and clears the cached
        // implementation.
        Field impl = StaticCreator.class.getDeclaredField("staticImpl");
        impl.setAccessible(true);
        impl.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The call DataGhostApp.onCreate makes sets up both SDKs, and nothing goes out. */
    @Test
    public void initSetsUpBothSdksOffline() throws Exception {
        StaticCreator.getStaticImpl().init();
        // Stats.idle is called before any read of the SDK's state in these tests.
        Stats.idle();

        AppInfo.getInstance(); // throws when the SDK is not initialised
        // Comparing with the whole list pins the order and the arguments of both StatService
        // calls, and means no other call was logged.
        assertEquals(Arrays.asList("setStatSendStrategy ONLY_WIFI", "startStatService YOUR_MTA_APP_KEY 2.0.2"),
                StatService.calls);
        // An empty request list means initialising sent nothing to the server.
        assertTrue(server.requests.isEmpty());
    }

    /** A screen's start, resume and pause reach both SDKs, and so do the events the screens submit. */
    @Test
    public void screenCallsReachBothSdks() throws Exception {
        StaticCreator.getStaticImpl().init(); // as DataGhostApp.onCreate, after the reset above
        ActivityController<NatNewMobilePhoneActivity> screen =
                Robolectric.buildActivity(NatNewMobilePhoneActivity.class).setup();
        // The expected log text lists the keys as from, sms, to. That is the HashMap's iteration
        // order for these keys, not the order they were put in.
        Map<String, String> kvs = new HashMap<>();
        kvs.put("from", "Phone A");
        kvs.put("to", "Phone B");
        kvs.put("sms", "3");
        StaticCreator.getStaticImpl().submitCustomEvent("sendClick", kvs);
        // Pausing after the event gives the pause record in table 0 and the onPause call in the
        // log.
        screen.pause();
        Stats.idle();

        // Table 0 holds one row whose last_quit_time was set to a positive time by the pause.
        assertEquals(1, Stats.rows(0).size());
        assertTrue(Stats.rows(0).get(0).getAsLong("last_quit_time") > 0);
        // Table 1's first row carries the name DataGhostApp.
        assertEquals("DataGhostApp", Stats.rows(1).get(0).getAsString("name"));
        List<ContentValues> events = Stats.rows(2);
        // Table 2 lists events in order: mainPage from the screen's own start, then the submitted
        // sendClick.
        assertEquals("mainPage", events.get(0).getAsString("name"));
        assertEquals("sendClick", events.get(1).getAsString("name"));
        // The event's content is the map as JSON, with values kept as strings, so "sms" reads back
        // as "3".
        assertEquals("3", new JSONObject(events.get(1).getAsString("content")).getString("sms"));
        // containsAll ignores the order and any extra calls, so only the presence of these four
        // entries is checked.
        assertTrue(StatService.calls.containsAll(Arrays.asList("trackCustomKVEvent mainPage {}", "onResume",
                "trackCustomKVEvent sendClick {from=Phone A, sms=3, to=Phone B}", "onPause")));
    }
}
