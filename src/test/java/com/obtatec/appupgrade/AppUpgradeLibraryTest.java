/*
 * Drives the update library end to end through IAppUpgrade. Each test builds check, download or
 * install requests whose callbacks append one string per event to a shared list. It then blocks in
 * UpgradeFixture.await, which runs the main looper, until the expected last string arrives. The
 * VersionServer serves a version 2 / "2.0" package of 556 bytes and records the requests it
 * receives, so tests assert both sides. UpgradeFixture.restartProcess drops the library's
 * process-wide instance, so the next lib() call builds a new one from stored preferences; tests
 * use this to see which states survive. Installer results follow ShadowInstallSession's static
 * status.
 */
package com.obtatec.appupgrade;

import static com.obtatec.appupgrade.UpgradeFixture.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInstaller;
import android.net.ConnectivityManager;

import com.obtatec.appupgrade.host.ShadowInstallSession;
import com.obtatec.appupgrade.host.VersionServer;
import com.obtatec.appupgrade.jar.IAppUpgrade;
import com.obtatec.appupgrade.jar.logic.AppUpgrade;
import com.obtatec.appupgrade.jar.logic.CheckManager;
import com.obtatec.appupgrade.jar.logic.DownloadManager;
import com.obtatec.appupgrade.jar.logic.InstallManager;
import com.obtatec.appupgrade.jar.logic.State;
import com.obtatec.appupgrade.jar.storage.UpgradePrefs;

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

/** The update library through its public calls, against the version server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowInstallSession.class)
public class AppUpgradeLibraryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context app;
    private VersionServer server;
    private File dir;
    /**
     * Callback log in arrival order, e.g. "result true", "progress 100 556" or "error <code>";
     * JUnit builds a new test instance per test, so each test starts with it empty.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before any lib() call, so an instance left by an earlier test is dropped; the
        // install session's status and commit count are static and are reset for the same reason.
        UpgradeFixture.restartProcess();
        ShadowInstallSession.status = PackageInstaller.STATUS_SUCCESS;
        ShadowInstallSession.commits = 0;
        dir = tmp.newFolder("Download");
        // Serves the newer package copied into the temporary folder; tests that need another
        // package or version stop it and install a new VersionServer, and tearDown stops whichever
        // one is current.
        server = UpgradeFixture.server(tmp.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private IAppUpgrade lib() {
        // Looked up on each call rather than kept in a field, so after restartProcess the next
        // call gets the rebuilt instance.
        return AppUpgrade.getInstance(app, app.getPackageName());
    }

    private State state() {
        return AppUpgrade.getInstance(app, app.getPackageName()).getState();
    }

    private String last() {
        // Empty string when nothing has arrived, so await conditions can call equals or startsWith
        // before the first callback without an index error.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    private CheckManager.Request check() {
        // Channel "preset" reaches the server as the chan parameter, which
        // checkFindsTheServersNewVersion asserts.
        return new CheckManager.Request().setChannel("preset").setCallBack(new CheckManager.CheckCallBack() {
            public void onResult(boolean result) { events.add("result " + result); }
            public void onError(int code) { events.add("error " + code); }
        });
    }

    private DownloadManager.Request download() {
        // Downloads land in the temporary Download folder; the finished file is named
        // <package>_<versionName>.apk, here <package>_2.0.apk.
        return new DownloadManager.Request().setLocalDirectory(dir.getPath()).setCallBack(new DownloadManager.DownloadCallBack() {
            public void onDownloading(int percent, int addtion) { events.add("progress " + percent + " " + addtion); }
            public void onEvent(DownloadManager.EventType type) { events.add("event " + type); }
            public void onError(int code) { events.add("error " + code); }
        });
    }

    private InstallManager.Request install() {
        return new InstallManager.Request().setCallBack(new InstallManager.InstallCallBack() {
            public void onResult(boolean ok) { events.add("installed " + ok); }
            public void onError(int code) { events.add("error " + code); }
        });
    }

    private void checkAndDownload() throws Exception {
        lib().checkAppVersion(check());
        // Download follows a successful check, so this waits for "result true"; a failing check
        // makes await time out instead of going on.
        await(() -> last().equals("result true"));
        lib().downloadApk(download());
        // Stops on either outcome, so callers can assert which error, if any, ended the download.
        await(() -> last().equals("event DOWNLOAD_COMPLETE") || last().startsWith("error"));
    }

    @Test
    public void checkFindsTheServersNewVersion() throws Exception {
        lib().checkAppVersion(check());
        await(() -> !events.isEmpty());

        assertEquals("result true", last());
        assertEquals(State.READY_TO_DOWNLOAD, state());
        assertEquals("2.0", lib().getVersionInfo().getNewVersionNum());
        // 556 is the length of the served package file; downloadFetchesTheFileWithProgress expects
        // the same number in the final progress report.
        assertEquals(556, lib().getVersionInfo().getDownloadFileSize());
        assertEquals("bug fixes", lib().getVersionInfo().getReleaseNote());
        assertEquals(app.getPackageName(), server.checks.get(0).get("product"));
        // The check sends version "1"; with this server at 2 the result is true, while the next
        // test's server at 1 gives false.
        assertEquals("1", server.checks.get(0).get("version"));
        assertEquals("preset", server.checks.get(0).get("chan"));
    }

    @Test
    public void checkWithoutNewVersionServerErrorOrNetworkAndWhileRunning() throws Exception {
        server.stop();
        server = new VersionServer(UpgradeFixture.newVersionApk(tmp.getRoot()), 1, "1.0").install();
        lib().checkAppVersion(check());
        lib().checkAppVersion(check()); // 第一次检查尚在进行
        // The refusal arrives synchronously, before await runs the looper, so it is the only event
        // so far; the first check's result follows as event 2.
        assertEquals("error " + IAppUpgrade.ERROR_CHECKING_RUNNING, last());
        await(() -> events.size() == 2);
        assertEquals("result false", last());
        // A check that finds no newer version leaves the state at INITIAL rather than
        // READY_TO_DOWNLOAD.
        assertEquals(State.INITIAL, state());

        // From here every server answer is HTTP 503, which the library reports as a server
        // connection error.
        server.failWith = 503;
        lib().checkAppVersion(check());
        await(() -> events.size() == 3);
        assertEquals("error " + IAppUpgrade.ERROR_SERVER_CONNECTION, last());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check reports ERROR_NETWORK_UNAVAILABLE; after three failed
        // checks the state is still INITIAL.
        shadowOf(cm).setActiveNetworkInfo(null);
        lib().checkAppVersion(check());
        await(() -> events.size() == 4);
        assertEquals("error " + IAppUpgrade.ERROR_NETWORK_UNAVAILABLE, last());
        assertEquals(State.INITIAL, state());
    }

    @Test
    public void downloadFetchesTheFileWithProgress() throws Exception {
        checkAndDownload();

        assertEquals(State.DOWNLOAD_COMPLETE, state());
        assertTrue(events.contains("event DOWNLOADING"));
        // The last progress report must carry 100 and 556, the package size; events.toString() is
        // the failure message, so a miss shows every event.
        assertTrue(events.toString(), events.contains("progress 100 556"));
        File apk = new File(dir, app.getPackageName() + "_2.0.apk");
        // Byte-for-byte equal to the served package.
        assertArrayEquals(Files.readAllBytes(UpgradeFixture.newVersionApk(tmp.getRoot()).toPath()), Files.readAllBytes(apk.toPath()));
        // A download request after completion returns the existing file's path through
        // getDownloadPath.
        assertEquals(apk.getPath(), lib().downloadApk(download()).getDownloadPath());
    }

    @Test
    public void httpErrorEndsTheDownloadAndARestartResumesWithRange() throws Exception {
        // The transfer stops after 200 bytes and the following request fails with 404; the library
        // reports this as ERROR_NETWORK_UNAVAILABLE and falls back to READY_TO_DOWNLOAD.
        server.cutAfter = 200;
        server.failAfterCut = 404;
        checkAndDownload();
        assertEquals("error " + IAppUpgrade.ERROR_NETWORK_UNAVAILABLE, last());
        assertEquals(State.READY_TO_DOWNLOAD, state());

        UpgradeFixture.restartProcess();
        server.failWith = 0;
        events.clear();
        // READY_TO_DOWNLOAD is read back after the restart, so it was stored and not only held in
        // memory.
        assertEquals(State.READY_TO_DOWNLOAD, state());
        lib().downloadApk(download());
        await(() -> last().equals("event DOWNLOAD_COMPLETE"));
        // Three requests in all: the first with no Range header, each later one resuming at byte
        // 200, so the 200 bytes already on disk are kept and the joined file is the full 556
        // bytes.
        assertEquals("[, bytes=200-, bytes=200-]", server.ranges.toString());
        assertEquals(556, new File(dir, app.getPackageName() + "_2.0.apk").length());
    }

    @Test
    public void aWebPageInsteadOfThePackageEndsTheDownload() throws Exception {
        // A text/html response in place of the package ends the download with the same network
        // error code as an HTTP failure, and the state returns to READY_TO_DOWNLOAD.
        server.downloadType = "text/html; charset=utf-8";
        checkAndDownload();
        assertEquals("error " + IAppUpgrade.ERROR_NETWORK_UNAVAILABLE, last());
        assertEquals(State.READY_TO_DOWNLOAD, state());
    }

    @Test
    public void downloadWithoutSpaceEndsWithItsError() throws Exception {
        server.stop();
        File huge = new File(tmp.getRoot(), "huge.apk");
        try (RandomAccessFile f = new RandomAccessFile(huge, "rw")) {
            // setLength makes the file 1 GiB (1L << 30 = 1,073,741,824 bytes) longer than the
            // download folder's usable space without writing its content, so the offered size
            // can't fit.
            f.setLength(dir.getUsableSpace() + (1L << 30));
        }
        server = new VersionServer(huge, 2, "2.0").install();
        checkAndDownload();

        assertEquals("error " + IAppUpgrade.ERROR_STORAGE_SPACE_NOT_ENOUGH, last());
        assertEquals(State.READY_TO_DOWNLOAD, state());
    }

    @Test
    public void installVerifiesAndInstallsTheDownloadedFile() throws Exception {
        checkAndDownload();
        UpgradeFixture.restartProcess(); // 下载完成的状态在重启后保留
        assertEquals(State.DOWNLOAD_COMPLETE, state());

        // No path is given, so the library installs the file it downloaded.
        lib().installApk(install());
        await(() -> last().startsWith("installed"));
        assertEquals("installed true", last());
        // Exactly one session commit for one install, and success resets the state to INITIAL.
        assertEquals(1, ShadowInstallSession.commits);
        assertEquals(State.INITIAL, state());
    }

    @Test
    public void installerFailuresAreMappedToTheLibrarysCodes() throws Exception {
        // Each row pairs a PackageInstaller status with the library error code it must produce;
        // ABORTED maps to the generic unknown-error code.
        int[][] cases = {
                {PackageInstaller.STATUS_FAILURE_STORAGE, IAppUpgrade.ERROR_INSTALL_FAILED_INSUFFICIENT_STORAGE},
                {PackageInstaller.STATUS_FAILURE_INVALID, IAppUpgrade.ERROR_INSTALL_FAILED_INVALID_APK},
                {PackageInstaller.STATUS_FAILURE_CONFLICT, IAppUpgrade.ERROR_INSTALL_FAILED_ALREADY_EXISTS},
                {PackageInstaller.STATUS_FAILURE_ABORTED, IAppUpgrade.ERROR_INSTALL_FAILED_UNKNOWN_ERROR}};
        checkAndDownload();
        String path = new File(dir, app.getPackageName() + "_2.0.apk").getPath();
        for (int[] c : cases) {
            ShadowInstallSession.status = c[0];
            // The download's path is passed explicitly; after each failure the state stays
            // DOWNLOAD_COMPLETE, so a retry needs no new download.
            lib().installApk(install().setInstallApkPath(path));
            // c is the loop variable, effectively final in each iteration, which lets the lambda
            // capture it.
            await(() -> last().equals("error " + c[1]));
            assertEquals(State.DOWNLOAD_COMPLETE, state());
        }
        ShadowInstallSession.status = PackageInstaller.STATUS_SUCCESS; // 用户取消后再装：仍用下载的文件
        lib().installApk(install());
        // Waits for anything other than the last failure's error, since that error is still the
        // last event when installApk returns.
        await(() -> !last().equals("error " + IAppUpgrade.ERROR_INSTALL_FAILED_UNKNOWN_ERROR));
        assertEquals("installed true", last());
    }

    @Test
    public void aClientPackageKeepsItsVersionInfoWithItsState() throws Exception {
        // getInstance with another package name; the check and its version info work the same as
        // for the app's own package.
        IAppUpgrade lib = AppUpgrade.getInstance(app, "com.obtatec.client");
        lib.checkAppVersion(check());
        await(() -> !events.isEmpty());
        assertEquals("result true", last());
        assertEquals("2.0", lib.getVersionInfo().getNewVersionNum());
    }

    @Test
    public void installRefusesMissingUnfinishedOrBadFiles() throws Exception {
        // Before any download there is no file, which gives FILE_NOT_EXIST.
        lib().installApk(install());
        await(() -> !events.isEmpty());
        assertEquals("error " + IAppUpgrade.ERROR_INSTALL_FAILED_FILE_NOT_EXIST, last());

        checkAndDownload();
        File apk = new File(dir, app.getPackageName() + "_2.0.apk");
        Files.write(apk.toPath(), new byte[556]); // 长度对但不是安装包
        lib().installApk(install());
        await(() -> last().startsWith("error"));
        assertEquals("error " + IAppUpgrade.ERROR_INSTALL_FAILED_INVALID_APK, last());
        // An invalid package is deleted and the state drops to READY_TO_DOWNLOAD, so the next
        // install attempt reports FILE_NOT_DOWNLOAD_COMPLETE rather than FILE_NOT_EXIST.
        assertFalse(apk.exists());
        assertEquals(State.READY_TO_DOWNLOAD, state());

        lib().installApk(install());
        await(() -> events.size() > 0 && last().equals("error " + IAppUpgrade.ERROR_INSTALL_FAILED_FILE_NOT_DOWNLOAD_COMPLETE));
    }

    @Test
    public void aRestartSettlesTheStateLeftByTheLastProcess() throws Exception {
        // Sets key_state in the same preferences the next instance starts from, before each
        // restartProcess.
        UpgradePrefs prefs = new UpgradePrefs(app, app.getPackageName());
        // Rows map a stored state to the state the next instance settles on: in-flight states fall
        // back to the last stable one, e.g. DOWNLOADING to READY_TO_DOWNLOAD and INSTALLING to
        // DOWNLOAD_COMPLETE.
        int[][] cases = {
                {State.CHECKING.value(), State.INITIAL.value()},
                {State.DOWNLOADING.value(), State.READY_TO_DOWNLOAD.value()},
                {State.DOWNLOAD_PAUSED.value(), State.READY_TO_DOWNLOAD.value()},
                {State.DOWNLOAD_INTERRUPT.value(), State.READY_TO_DOWNLOAD.value()},
                {State.INSTALLING.value(), State.DOWNLOAD_COMPLETE.value()}};
        for (int[] c : cases) {
            prefs.setInt("key_state", c[0]);
            UpgradeFixture.restartProcess();
            assertEquals(State.getState(c[1]), state());
        }
        // 安装中重启且本机已是新版本：清除记录回到初始
        new com.obtatec.appupgrade.jar.storage.NewVersionPrefs(app, app.getPackageName()).setInt("key_version", 1);
        prefs.setInt("key_state", State.INSTALLING.value());
        UpgradeFixture.restartProcess();
        assertEquals(State.INITIAL, state());
    }
}
