package com.obtatec.encryptspace.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;

import com.obtatec.encryptspace.restore.IEncryptCallback;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the private-space app (com.obtatec.encryptspace) of a phone: installed as a package, its
 * password and hardware-encryption state in the settings it keeps, and its restore service, which moves the
 * staged files it is handed into its store (a folder of this run; its private apps are the empty files named
 * after their packages under app/) and reports through IEncryptCallback.
 * Its password screen is played by the tests with shadowOf(activity).receiveResult.
 */
public class EncryptSpaceApp extends BroadcastReceiver {
    public static final String PACKAGE = "com.obtatec.encryptspace";
    private final File store;

    private EncryptSpaceApp(File store) {
        this.store = store;
    }

    /** Installs the app on this phone with the given password and encryption state. */
    public static EncryptSpaceApp install(Context context, File store, boolean password, boolean hwEnc) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(info);
        Settings.Secure.putInt(context.getContentResolver(), "encryptspace_password_set", password ? 1 : 0);
        Settings.Secure.putInt(context.getContentResolver(), "encryptspace_hw_enc_support", hwEnc ? 1 : 0);
        EncryptSpaceApp app = new EncryptSpaceApp(store);
        context.registerReceiver(app, new IntentFilter(PACKAGE + ".restore"), Context.RECEIVER_EXPORTED);
        return app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        File staged = new File(intent.getStringExtra("path"));
        boolean moved = staged.isDirectory() && move(staged, store);
        IBinder binder = intent.getExtras().getBinder("callback");
        try {
            IEncryptCallback.Stub.asInterface(binder).onRestored(moved, store.getAbsolutePath());
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves every file under from into the same place under to. */
    private static boolean move(File from, File to) {
        boolean ok = to.isDirectory() || to.mkdirs();
        File[] children = from.listFiles();
        for (File child : children == null ? new File[0] : children) {
            File target = new File(to, child.getName());
            ok &= child.isDirectory() ? move(child, target) : child.renameTo(target);
        }
        return ok;
    }
}
