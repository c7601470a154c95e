package com.obtatec.appupgrade;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtatec.appupgrade.host.VersionServer;
import com.obtatec.appupgrade.jar.logic.AppUpgradeImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/** Test input and waits shared by the upgrade tests. */
public final class UpgradeFixture {
    private UpgradeFixture() {
    }

    /** a real package file, com.obtatec.dataghost versionCode 2 / versionName "2.0" */
    public static File newVersionApk(File dir) throws IOException {
        File apk = new File(dir, "dataghost-2.0.apk");
        try (InputStream in = UpgradeFixture.class.getResourceAsStream("new-version.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return apk;
    }

    public static VersionServer server(File dir) throws IOException {
        return new VersionServer(newVersionApk(dir), 2, "2.0").install();
    }

    /** forgets the library's process-wide instance, as a restart of the app does */
    public static void restartProcess() throws Exception {
        Field f = AppUpgradeImpl.class.getDeclaredField("sAppUpgradeManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** runs the main looper until the condition holds (30 s at most) */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(2);
        }
    }
}
