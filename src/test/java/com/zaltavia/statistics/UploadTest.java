/*
 * Checks AppListTask, UploadTask and AppInfo.checkConfig against a local StatsServer, which
 * records request paths and bodies and answers with a chosen status or config. setUp resets SDK
 * state, starts the server and calls ZaltaViaAgent.init. The upload tests then record events, run
 * UploadTask directly on the test thread and compare server.uploads with what stays in the store.
 * Status 901 deletes the sent rows, while 900, 500, a non-numeric answer and a refused connection
 * all keep them. When consent is required, it is read from a registered content provider or,
 * lacking an answer, from a bound IStatisticsInterface service.
 */
package com.zaltavia.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.obtatec.gncustomerservice.aidl.server.IStatisticsInterface;
import com.zaltavia.statistics.core.AppInfo;
import com.zaltavia.statistics.core.PreferenceOperator;
import com.zaltavia.statistics.core.storage.DatabaseManager;
import com.zaltavia.statistics.core.storage.EventDatabase;
import com.zaltavia.statistics.store.EventStore;
import com.zaltavia.statistics.task.AppListTask;
import com.zaltavia.statistics.task.UploadTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The app list, the upload, the config sync and the consent that gates uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Not final: the network-error test replaces it after stopping it, so tearDown still has a
     * running server to stop.
     */
    private StatsServer server;

    @Before
    public void setUp() throws Exception {
        Stats.reset();
        server = new StatsServer().start();
        ZaltaViaAgent.init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * An upload body holds one JSON record per line, with the PUBLIC record first.
     */
    private static String[] lines(String body) {
        return body.split("\n");
    }

    @Test
    public void installedAppsAreStoredInPagesOf30() throws Exception {
        for (int i = 0; i < 61; i++) {
            PackageInfo p = new PackageInfo();
            p.packageName = "com.example.app" + i;
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = p.packageName;
            p.applicationInfo.nonLocalizedLabel = "App " + i;
            shadowOf(app.getPackageManager()).installPackage(p);
        }
        // The count includes packages other than the 61 added here, so page numbers come from the
        // full installed list.
        int total = app.getPackageManager().getInstalledPackages(0).size();

        new AppListTask(app).run();

        List<ContentValues> pages = Stats.rows(EventStore.TYPE_APP_LIST);
        // Ceiling division by 30. For example, a total of 62 gives (62 + 29) / 30 = 3 pages.
        int pageCount = (total + 29) / 30;
        assertEquals(pageCount, pages.size());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < pages.size(); i++) {
            assertEquals("ZaltaViaAppList", pages.get(i).getAsString("name"));
            // page_info is "count-index", for example "3-1" for the first of three pages.
            assertEquals(pageCount + "-" + (i + 1), pages.get(i).getAsString("page_info"));
            JSONArray apps = new JSONArray(pages.get(i).getAsString("content"));
            // Every page but the last is full. With 62 apps, page index 2 holds 62 - 60 = 2.
            assertEquals(i < pageCount - 1 ? 30 : total - 30 * i, apps.length());
            for (int j = 0; j < apps.length(); j++) {
                JSONObject a = apps.getJSONObject(j);
                names.add(a.getString("pn") + "=" + a.getString("apn"));
            }
        }
        // Each app appears once across all pages, with none lost or repeated.
        assertEquals(total, names.size());
        assertTrue(names.contains("com.example.app60=App 60"));
    }

    @Test
    public void recordsAreSentEncryptedAndDeletedOn901() {
        ZaltaViaAgent.onEvent(app, "mainPage");
        Stats.idle();

        // run() is called synchronously, so the server has the upload when it returns.
        new UploadTask(app).run();

        assertEquals(1, server.uploads.size());
        assertEquals("/stats/uploadData?vno=5&c=2&d=1", server.requests.get(0));
        String[] lines = lines(server.uploads.get(0));
        assertTrue(lines[0].startsWith("{\"event\":\"PUBLIC\""));
        assertTrue(server.uploads.get(0).contains("\"name\":\"mainPage\""));
        // No upload has happened today, so the app list goes along with the event.
        assertTrue(server.uploads.get(0).contains("\"event\":\"APP_LIST\""));
        // The server's 901 answer makes the SDK delete both the event and the app-list rows.
        assertEquals(0, Stats.rows(2).size());
        assertEquals(0, Stats.rows(EventStore.TYPE_APP_LIST).size());
        // A successful upload stamps the previous-upload time with now.
        assertTrue(System.currentTimeMillis() - PreferenceOperator.getInstance(app).getPreviousUploadTime() < 60000);
        new UploadTask(app).run(); // uploaded today: the app list waits for tomorrow
        assertEquals(0, Stats.rows(EventStore.TYPE_APP_LIST).size());
    }

    @Test
    public void delayFailureAndNetworkErrorKeepTheRecords() throws Exception {
        ZaltaViaAgent.onEvent(app, "mainPage");
        Stats.idle();
        // Each status is tried in turn, and none of them counts as delivered.
        for (String status : new String[] {"900", "500", "abc"}) {
            server.uploadStatus = status;
            new UploadTask(app).run();
        }
        assertEquals(3, server.uploads.size());
        server.stop();
        new UploadTask(app).run(); // nothing listens: network error
        // A new server so tearDown has one to stop.
        server = new StatsServer().start();

        assertEquals(1, Stats.rows(2).size());
        // Only a delivered upload sets this time, so it stays 0.
        assertEquals(0, PreferenceOperator.getInstance(app).getPreviousUploadTime());
    }

    @Test
    public void theSizeLimitsOfEachNetworkApply() {
        // A small stored config whose mobile allowance ten events exceed.
        DatabaseManager.getInstance(app).update(new EventDatabase(1, 0, 1000, 0, 1000, 30000));
        PreferenceOperator.getInstance(app).setPreviousUploadTime(System.currentTimeMillis()); // no app list
        for (int i = 0; i < 10; i++) {
            ZaltaViaAgent.onEvent(app, "event" + i);
        }
        Stats.idle();

        new UploadTask(app).run(); // mobile: 1000 bytes a day (+20%), public info included
        int left = Stats.rows(2).size();
        assertTrue(left > 0 && left < 10);
        // The 1000-byte allowance plus 20% gives 1200 bytes at most.
        assertTrue(server.uploads.get(0).length() <= 1200);
        new UploadTask(app).run(); // today's mobile bytes are used up
        assertEquals(1, server.uploads.size());
        // No request went out, so the remaining rows are untouched.
        assertEquals(left, Stats.rows(2).size());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The same rows go out under the Wi-Fi allowance, and more of them are removed.
        new UploadTask(app).run(); // Wi-Fi has its own limit
        assertEquals(2, server.uploads.size());
        assertTrue(Stats.rows(2).size() < left);
    }

    @Test
    public void configSyncUpdatesTheLimitsAndTheSessionInterval() throws Exception {
        server.configVersion = 3;
        // The server will answer with version 3 and these limits.
        server.configJson = "{\"version\":3,\"mobileMin\":100,\"mobileMax\":2000,\"wifiMin\":10,"
                + "\"wifiMax\":9000,\"sessionInterval\":60000}";
        AppInfo info = AppInfo.getInstance();
        assertFalse(info.isConfigChecked());

        // Runs the request synchronously; the results are read right after.
        info.checkConfig();

        // v=0 because no config version is stored yet.
        assertTrue(server.requests.get(0).startsWith("/stats/sysncfg?v=0&vno=5&appkey=&imei="));
        EventDatabase config = DatabaseManager.getInstance(app).getEventDatabase();
        assertEquals(3, config.getVersion());
        assertEquals(100, config.getMobileMinUploadSize());
        assertEquals(2000, config.getMobileMaxUploadSize());
        assertEquals(10, config.getWifiMinUploadSize());
        assertEquals(9000, config.getWifiMaxUploadSize());
        // The interval from the config goes to AppInfo, not only to the stored limits.
        assertEquals(60000, info.getSessionInterval());
        assertTrue(info.isConfigChecked());

        // same version: the server says "no update" and nothing changes
        server.configJson = server.configJson.replace("9000", "1");
        info.checkConfig();
        // The stored version 3 is now sent, and the changed body is not applied.
        assertTrue(server.requests.get(1).startsWith("/stats/sysncfg?v=3&"));
        assertEquals(9000, DatabaseManager.getInstance(app).getEventDatabase().getWifiMaxUploadSize());
    }

    /** The customer-service app's provider answers "state"; "Y" is consent. */
    public static class ImprovementProvider extends ContentProvider {
        /**
         * Static so a test can change the answer between uploads. It starts as no consent.
         */
        static String state = "N";

        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets a one-row "state" cursor, whatever the URI or selection.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"state"});
            cursor.addRow(new Object[] {state});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void uploadsWaitForTheUsersConsentWhenTheAppAsksForIt() {
        // Registers the provider under the customer-service authority, where the SDK looks for
        // consent.
        ShadowContentResolver.registerProviderInternal("com.obtatec.gncustomerservice", new ImprovementProvider());
        ImprovementProvider.state = "N";
        // Makes every upload depend on consent.
        ZaltaViaAgent.setAssociateUserImprovementPlan(app, true);
        ZaltaViaAgent.onEvent(app, "mainPage");
        Stats.idle();

        new UploadTask(app).run();
        // With "N" nothing is sent and the event stays queued.
        assertEquals(0, server.uploads.size());
        ImprovementProvider.state = "Y";
        new UploadTask(app).run();
        // Once the state is "Y", the same queued event goes out.
        assertEquals(1, server.uploads.size());
    }

    @Test
    public void withoutSettingOrProviderTheConsentComesFromTheBoundService() throws Exception {
        // The bound service always reports consent.
        IStatisticsInterface.Stub service = new IStatisticsInterface.Stub() {
            @Override
            public boolean getUserImprovementState() {
                return true;
            }
        };
        Intent intent = new Intent(IStatisticsInterface.class.getName()).setPackage("com.obtatec.gncustomerservice");
        // Robolectric hands the stub to any bind for this exact intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.obtatec.gncustomerservice", "StatisticsService"), service);
        ZaltaViaAgent.setAssociateUserImprovementPlan(app, true);

        assertFalse(AppInfo.getInstance().isUploadAllowed()); // bind requested, not yet connected
        // Idle delivers the service connection, after which the answer is available.
        Stats.idle();
        assertTrue(AppInfo.getInstance().isUploadAllowed());
    }
}
