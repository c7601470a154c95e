/*
 * Drives the app's UpgradeManager singleton against a local VersionServer and checks what reaches
 * the screen's Handler and the upgrade notification. Before each test, setUp calls
 * UpgradeFixture.restartProcess, resets the static ShadowInstallSession fields, starts a server in
 * the temporary folder and wires the manager to this test's handler and the notification's
 * handler. Each test then calls check, download and install in that order, polls with await until
 * the expected message or state appears, and asserts the manager's state after each step. tearDown
 * stops the server, and the third test swaps in its own server first.
 */
package com.obtatec.dataghost.upgrade;

import static com.obtatec.appupgrade.UpgradeFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obtatec.appupgrade.UpgradeFixture;
import com.obtatec.appupgrade.host.ShadowInstallSession;
import com.obtatec.appupgrade.host.VersionServer;
import com.obtatec.dataghost.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The app's bridge to the update library: what reaches the screen's handler and the notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInstallSession.class)
public class UpgradeManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context app;
    private VersionServer server;
    /**
     * Every message the screen handler receives, in arrival order: element 0 is the UpgradeMsg and
     * element 1, when present, its payload, which is a NewAppInfo after a check and an Integer
     * percentage while downloading.
     */
    private final List<Object[]> ui = new ArrayList<>();
    /**
     * Built on the main looper, so handleMessage runs on that looper rather than on the threads
     * that post to it; msg.obj must be an Object[] or the cast fails here.
     */
    private final Handler screen = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ui.add((Object[]) msg.obj);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UpgradeFixture.restartProcess();
        // These are static fields shared by every test in the JVM, so each test starts with
        // installs reported as successful and no commits counted.
        ShadowInstallSession.status = PackageInstaller.STATUS_SUCCESS;
        ShadowInstallSession.commits = 0;
        server = UpgradeFixture.server(tmp.getRoot());
        // The manager is a singleton, so init is repeated for each test to route its messages to
        // this test's list and the notification's handler.
        UpgradeManager.getInstance().init(screen, UpgradeNotification.getInstance().getUpgradeHandler());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns null until the first message arrives, so await conditions built on it stay false
     * until then.
     */
    private UpgradeMsg last() {
        return ui.isEmpty() ? null : (UpgradeMsg) ui.get(ui.size() - 1)[0];
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(R.id.upgrade_notification_id);
    }

    private String notificationText() {
        Notification n = notification();
        // String.valueOf turns missing text into the string "null", so this returns null only when
        // no notification is posted.
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void checkDownloadAndInstallReachTheScreenAndTheNotification() throws Exception {
        UpgradeManager.getInstance().checkUpgrade("preset");
        await(() -> last() != null);
        assertEquals(UpgradeMsg.UPGRADE_WITH_NEW_VERSION, last());
        NewAppInfo info = (NewAppInfo) ui.get(0)[1];
        assertEquals("2.0", info.getNewVersion());
        assertEquals(556, info.getNewVersionDownloadSize());
        assertEquals("bug fixes", info.getReleaseNote());
        assertEquals(UpgradeState.checkFinish, UpgradeManager.getInstance().getState());

        server.holdAfter = 200;
        UpgradeManager.getInstance().downLoadApk();
        // The server holds the download after 200 of 556 bytes, so the progress stays at 200 * 100
        // / 556 = 35 (integer division) and the wait ends at the hold point.
        await(() -> notification() != null && notification().extras.getInt(Notification.EXTRA_PROGRESS) == 200 * 100 / 556);
        assertEquals(app.getString(R.string.upgrade_btn_downloading), notificationText());
        assertEquals(UpgradeState.downloading, UpgradeManager.getInstance().getState());
        // Releasing the latch lets the server send the rest of the package.
        server.release.countDown();
        await(() -> last() == UpgradeMsg.DOWNLOAD_COMPLETE);
        // DOWNLOAD_COMPLETE arrives after the last progress message, so the whole list is scanned
        // for a DOWNLOADING entry carrying 100.
        boolean full = false;
        for (Object[] m : ui) {
            full |= m[0] == UpgradeMsg.DOWNLOADING && Integer.valueOf(100).equals(m[1]);
        }
        assertTrue(full);
        assertEquals(app.getString(R.string.upgrade_install_prompt), notificationText());
        assertEquals(UpgradeState.downloadFinish, UpgradeManager.getInstance().getState());

        UpgradeManager.getInstance().installApk(null);
        // Install is awaited through the manager's state returning to nil rather than through a
        // screen message.
        await(() -> UpgradeManager.getInstance().getState() == UpgradeState.nil);
        assertEquals(1, ShadowInstallSession.commits);
    }

    @Test
    public void libraryErrorsBecomeTheMessagesTheScreensActOn() throws Exception {
        // A 503 reply from the version server must reach the screen as UPGRADE_NET_ERROR.
        server.failWith = 503;
        UpgradeManager.getInstance().checkUpgrade(null);
        await(() -> last() == UpgradeMsg.UPGRADE_NET_ERROR);

        // Zero switches the forced failure off, so the next check succeeds.
        server.failWith = 0;
        UpgradeManager.getInstance().checkUpgrade(null);
        await(() -> last() == UpgradeMsg.UPGRADE_WITH_NEW_VERSION);
        UpgradeManager.getInstance().downLoadApk();
        await(() -> last() == UpgradeMsg.DOWNLOAD_COMPLETE);
        // Clearing the list makes the next await match only a DOWNLOAD_COMPLETE produced by the
        // repeated check.
        ui.clear();
        UpgradeManager.getInstance().checkUpgrade(null); // 已下载完成：直接提示安装
        await(() -> last() == UpgradeMsg.DOWNLOAD_COMPLETE);

        // Replaces the downloaded package with 556 zero bytes under the same name, which keeps the
        // size but is no valid package, so install must report ERROR_INSTALL_FAILED_INVALID_APK.
        File apk = new File(app.getExternalFilesDir("Download"), app.getPackageName() + "_2.0.apk");
        Files.write(apk.toPath(), new byte[556]);
        UpgradeManager.getInstance().installApk(null);
        await(() -> last() == UpgradeMsg.ERROR_INSTALL_FAILED_INVALID_APK);
    }

    @Test
    public void lackOfSpaceIsShownAndEndsTheDownload() throws Exception {
        // The default server is stopped so a server offering the oversized file can take its
        // place.
        server.stop();
        File huge = new File(tmp.getRoot(), "huge.apk");
        try (RandomAccessFile f = new RandomAccessFile(huge, "rw")) {
            // 1L << 30 is 1,073,741,824 bytes, so the offered file is larger than the usable space
            // reported for the temporary folder's filesystem.
            f.setLength(tmp.getRoot().getUsableSpace() + (1L << 30));
        }
        server = new VersionServer(huge, 2, "2.0").install();
        UpgradeManager.getInstance().checkUpgrade(null);
        await(() -> last() == UpgradeMsg.UPGRADE_WITH_NEW_VERSION);
        UpgradeManager.getInstance().downLoadApk();
        await(() -> last() == UpgradeMsg.ERROR_NOSPACE);
        assertEquals(app.getString(R.string.upgrade_error_no_space), notificationText());
        // After the no-space error, the state falls back to checkFinish instead of staying at
        // downloading.
        assertEquals(UpgradeState.checkFinish, UpgradeManager.getInstance().getState());
    }
}
