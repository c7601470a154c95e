/*
 * Tells whether a package is a system app, and installs an APK without a prompt through a
 * PackageInstaller session. installSlient blocks its caller: it registers a receiver for a private
 * result action, streams the APK into a session, commits with a PendingIntent aimed at that
 * receiver, and waits up to 120 seconds for the status. It must not run on the main thread,
 * because the receiver is registered without a handler, so onReceive would queue behind the
 * blocked wait. STATUS_SUCCESS maps to 0; anything else, including a timeout or an exception, maps
 * to -1.
 */
package com.obtatec.dataghost.data.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import com.obtatec.dataghost.util.LogUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 包工具：是否系统应用；系统应用用 PackageInstaller 会话静默安装（0 为成功）。
 */
public class PackageUtil {
    private static final String ACTION_INSTALL_RESULT = "com.obtatec.dataghost.INSTALL_RESULT";
    private static final long INSTALL_TIMEOUT_SECONDS = 120;

    /**
     * A package that is not installed counts as not a system app.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int installSlient(Context context, String apkPath) {
        // A one-element array lets the anonymous receiver write the status, and the latch's
        // countDown/await makes that write visible to the waiting thread.
        final int[] status = { -1 };
        final CountDownLatch latch = new CountDownLatch(1);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A broadcast that lacks the extra counts as a failure.
                status[0] = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                latch.countDown();
            }
        };
        // The receiver is registered before the commit, so the result cannot arrive while nothing
        // is listening. Being not exported, it only receives broadcasts from this app.
        context.registerReceiver(receiver, new IntentFilter(ACTION_INSTALL_RESULT), Context.RECEIVER_NOT_EXPORTED);
        try {
            PackageInstaller installer = context.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            int sessionId = installer.createSession(params);
            PackageInstaller.Session session = installer.openSession(sessionId);
            InputStream in = new FileInputStream(apkPath);
            // Offset 0 and length -1 (size unknown) write the whole stream as one entry named
            // base.apk.
            OutputStream out = session.openWrite("base.apk", 0, -1);
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // fsync makes the written bytes durable before the session is committed.
            session.fsync(out);
            out.close();
            in.close();
            Intent intent = new Intent(ACTION_INSTALL_RESULT).setPackage(context.getPackageName());
            // Using sessionId as the request code gives each install its own PendingIntent, and
            // FLAG_MUTABLE lets the installer add the status extras.
            PendingIntent pending = PendingIntent.getBroadcast(context, sessionId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            session.commit(pending.getIntentSender());
            session.close();
            // On a timeout status stays -1, so the method returns -1 whatever the install does
            // afterwards.
            if (!latch.await(INSTALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                LogUtil.e("静默安装超时: " + apkPath);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            context.unregisterReceiver(receiver);
        }
        return status[0] == PackageInstaller.STATUS_SUCCESS ? 0 : -1;
    }
}
