/*
 * Copies the apk into a new full-install session and registers a receiver for an action made
 * unique by the session id. It then commits with a PendingIntent aimed at that receiver. A
 * pending-user-action status opens the confirmation screen and waits for a later broadcast, and a
 * final status unregisters the receiver and calls the observer. A failure before or during commit
 * is reported at once with the internal error code.
 */
package com.obtatec.appupgrade.jar.net;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obtatec.appupgrade.jar.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用系统 PackageInstaller 会话安装 apk（取代已不存在的 PackageManager.installPackage），
 * 会话结果换算为原来的 PackageManager.INSTALL_* 码交给 Observer（在主线程）。
 */
public class SessionInstaller {
    private static final String TAG = "SessionInstaller";
    /**
     * Prefix of the private broadcast action, and the session id is appended so that parallel
     * installs do not share a receiver.
     */
    private static final String ACTION_STATUS = "com.obtatec.appupgrade.action.INSTALL_STATUS.";

    public interface Observer {
        void packageInstalled(String packageName, int returnCode);
    }

    public static void install(Context context, File apk, final String packageName, final Observer observer) {
        // The application context keeps the receiver and the activity start independent of the
        // caller's lifetime.
        final Context app = context.getApplicationContext();
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(packageName);
        PackageInstaller.Session session = null;
        try {
            int sessionId = installer.createSession(params);
            session = installer.openSession(sessionId);
            // Passing the expected length lets the installer check and allocate space before the
            // bytes are written.
            OutputStream out = session.openWrite("base.apk", 0, apk.length());
            InputStream in = new FileInputStream(apk);
            try {
                byte[] buffer = new byte[64 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // fsync forces the written bytes to disk before the session is committed.
                session.fsync(out);
            } finally {
                in.close();
                out.close();
            }
            String action = ACTION_STATUS + sessionId;
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // A missing status extra is read as a failure.
                    int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                    Log.d(TAG, "session status = " + status);
                    Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    if (status == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
                        // 非系统应用须由用户在安装器里确认，之后会再收到最终结果
                        app.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return;
                    }
                    // The receiver is removed only on a final result, so it stays registered
                    // through the user-confirmation step.
                    app.unregisterReceiver(this);
                    observer.packageInstalled(packageName, toInstallCode(status));
                }
            };
            // From Android 13 a runtime receiver must declare whether other apps may send to it,
            // and not exported keeps it private to this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(receiver, new IntentFilter(action));
            }
            // The session id is the request code and the intent is explicit to this package, so
            // each install gets its own PendingIntent. FLAG_MUTABLE lets the installer add the
            // status extras.
            PendingIntent pi = PendingIntent.getBroadcast(app, sessionId,
                    new Intent(action).setPackage(app.getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            // commit returns at once, and the outcome arrives later through the broadcast.
            session.commit(pi.getIntentSender());
            session.close();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "install session failed: " + e);
            if (session != null) {
                session.abandon();
            }
            observer.packageInstalled(packageName, PackageManager.INSTALL_FAILED_INTERNAL_ERROR);
        }
    }

    /**
     * Maps session statuses onto the old install codes. For example, STATUS_FAILURE_STORAGE
     * becomes INSTALL_FAILED_INSUFFICIENT_STORAGE, while aborted, blocked and incompatible
     * statuses fall through to internal error.
     */
    private static int toInstallCode(int status) {
        switch (status) {
            case PackageInstaller.STATUS_SUCCESS:
                return PackageManager.INSTALL_SUCCEEDED;
            case PackageInstaller.STATUS_FAILURE_STORAGE:
                return PackageManager.INSTALL_FAILED_INSUFFICIENT_STORAGE;
            case PackageInstaller.STATUS_FAILURE_INVALID:
                return PackageManager.INSTALL_FAILED_INVALID_APK;
            case PackageInstaller.STATUS_FAILURE_CONFLICT:
                return PackageManager.INSTALL_FAILED_ALREADY_EXISTS;
            default:
                return PackageManager.INSTALL_FAILED_INTERNAL_ERROR;
        }
    }
}
