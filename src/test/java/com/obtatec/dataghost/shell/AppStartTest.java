package com.obtatec.dataghost.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.media.ToneGenerator;
import android.preference.PreferenceManager;

import com.obtatec.dataghost.SoundManager;
import com.obtatec.dataghost.data.notification.DataGhostActivityLifecycleCallbacks;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.network.ConfigFileServer;
import com.obtatec.dataghost.sdk.AmiDataStorage;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.util.ToastEnumUtil;
import com.tencent.stat.StatService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** App start: DataGhostApp.onCreate, as the platform runs it before the launcher, with every step offline. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Shared by all tests, started in beforeAppStart and stopped in afterAppStart.
     */
    private static ConfigFileServer configServer;
    /**
     * Synchronized because the fake shell is called from the su-probe thread while the test thread
     * reads the list.
     */
    private static final List<String> rootCalls = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void beforeAppStart() throws Exception {
        // runs before the app is created: the config server and a rooted phone's shell stand in
        configServer = new ConfigFileServer().put("rules.json", "2", "{\"rule\":1}").start();
        // Each call is recorded as shell and commands joined by ';', for example "su:id". Every
        // call returns exit code 0 with root id output, so both su probes see root.
        CommandOperations.setShell((shell, commands, needResult) -> {
            rootCalls.add(shell + ":" + String.join(";", commands));
            return new CommandOperations.CommandResult(0, "uid=0(root) gid=0(root)", "");
        });
        // Clears the recorded statistics calls so the later check sees only calls made during this
        // app start.
        StatService.calls.clear();
    }

    @AfterClass
    public static void afterAppStart() {
        configServer.stop();
        // Passing null removes the fake shell so it does not carry over into other test classes.
        CommandOperations.setShell(null);
    }

    @Test
    public void onCreateRunsEveryStepOffline() throws Exception {
        DataGhostApp app = (DataGhostApp) RuntimeEnvironment.getApplication();
        // environment, preferences, OTA values
        assertSame(app, DataGhostApp.getConext());
        assertSame(SoundManager.getInstance(), DataGhostApp.getSoundManager());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("app_version", 0));
        assertEquals(info.versionCode, DataGhostApp.getGlobalSp().getLong("app_version_code", -1));
        assertEquals(info.versionName, DataGhostApp.getGlobalSp().getString("app_version_name", null));
        assertSame(app, AmiEnv.getContext());
        // busybox copied from the assets and made executable
        File busybox = new File(app.getFilesDir(), "busybox");
        try (InputStream asset = app.getAssets().open("busybox")) {
            // The copied file's length sizes the buffer, and the asset's read count must equal it
            // before the contents are compared.
            byte[] expected = new byte[(int) busybox.length()];
            assertEquals(expected.length, asset.read(expected));
            assertArrayEquals(expected, Files.readAllBytes(busybox.toPath()));
        }
        assertTrue(busybox.canExecute());
        assertTrue(DataGhostApp.isWriteSmsPermissionOk());
        ToastEnumUtil.builder.displayShort("toast ready");
        assertEquals("toast ready", ShadowToast.getTextOfLatestToast());
        // the global sound listener answers a transfer message once sound is on
        int tones = ShadowToneGenerator.getPlayedTones().size();
        // Sound is on only while the message is dispatched and is switched off afterwards, so
        // later code plays nothing.
        SoundManager.getInstance().setNeedPlay(true);
        ExDispatcher.dispatchMessage(ExMessage.SEND_DATA_SUCCESS);
        SoundManager.getInstance().setNeedPlay(false);
        assertTrue(ShadowToneGenerator.getPlayedTones().size() > tones);
        assertEquals(ToneGenerator.TONE_PROP_BEEP,
                ShadowToneGenerator.getPlayedTones().get(ShadowToneGenerator.getPlayedTones().size() - 1).type());
        assertTrue(DataGhostApp.isCompatible());
        assertTrue(StatService.calls.toString(), StatService.calls.toString().contains("startStatService"));
        // su probes go to the root-shell stand-in, from their own thread
        waitFor(() -> DataGhostApp.isHasAmigoSu() && DataGhostApp.isHasSu());
        assertTrue(rootCalls.toString(), rootCalls.contains("amigosu:id") && rootCalls.contains("su:id"));
        // The key file written at start-up must be exactly 16 bytes long.
        assertEquals(16, new File(app.getFilesDir(), "filecrypt.key").length());
        // Building any activity fires the registered lifecycle callbacks, and they then report the
        // app as in the foreground.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(DataGhostActivityLifecycleCallbacks.isAppForeground());
        waitFor(() -> AmiDataStorage.getAppRootPath().equals(DataGhostApp.getRootStoragePath()));
        assertTrue(new File(DataGhostApp.getRootStoragePath()).isDirectory());
        // the config-file thread asked the (loopback) server and stored the newer file
        File rules = new File(app.getFilesDir(), "config/rules.json");
        // The config thread downloads the file asynchronously, so the test polls until it has
        // content and then compares it with what the server returned.
        waitFor(() -> rules.length() > 0);
        assertEquals("{\"rule\":1}", new String(Files.readAllBytes(rules.toPath()), "UTF-8"));
    }

    /**
     * Polls the condition every 20 ms for up to 10 s of wall-clock time. It does not run the main
     * looper, so it suits only results set on other threads.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
