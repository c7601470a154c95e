package com.obtatec.dataghost.privatespace;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.obtatec.dataghost.data.host.DeviceShell;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.privatedata.encrypt.FileCryptSDK;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: what a phone's bus carried, a bounded wait that pumps the main looper, and private-space input. */
class PrivatePhone implements MessageListener {
    static final String APP = "com.example.diary";
    final Map<IMessage, Object> seen = new ConcurrentHashMap<IMessage, Object>();

    private static List<IMessage> all() {
        List<IMessage> all = new ArrayList<IMessage>(Arrays.<IMessage>asList(DataMessage.values()));
        all.addAll(Arrays.asList(ExMessage.values()));
        return all;
    }

    PrivatePhone listen() {
        RegisterManager.getInstance().registerListeners(all(), this);
        return this;
    }

    void stop() {
        RegisterManager.getInstance().removeListeners(all(), this);
    }

    @Override
    public void onMessage(IMessage message, Object data) {
        seen.put(message, data == null ? "" : data);
    }

    /** Pumps the main looper until the message went by; fails after 20 s. */
    Object await(IMessage message) {
        return await(message, 20);
    }

    Object await(IMessage message, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!seen.containsKey(message)) {
            assertTrue("no " + message + " in " + seen.keySet(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pause(20); // the phone's clock runs no faster than the wall clock: its time-outs stay as on a phone
        }
        pause(100); // the screens heard it on the same thread just after this listener; let them post
        shadowOf(Looper.getMainLooper()).idle();
        return seen.get(message);
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A send tap a second after the last one; CommonUtil keeps the last tap time across tests, whose clocks restart. */
    static void tap(android.view.View button) throws Exception {
        java.lang.reflect.Field last = com.obtatec.dataghost.util.CommonUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
    }

    static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Random bytes, as a photo of the test. */
    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }

    /** A row of the phone's providers (column, value, ...), in the private space (encrypt=1) or not. */
    static Uri row(Uri uri, boolean secret, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        if (secret) {
            values.put("encrypt", 1);
        }
        return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    static int count(Uri uri, String selection) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, selection, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** An app installed through the shell stand-in and listed in the private space as the private-space app does. */
    static File privateApp(DeviceShell shell, String pkg) throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), pkg + ".apk");
        DeviceShell.writeApk(apk, pkg, 2);
        shell.installPackage(pkg, apk.getPath(), 2);
        File marker = new File(PrivateDataUtils.getPrivateSpaceDir(), "app/" + pkg);
        marker.getParentFile().mkdirs();
        marker.createNewFile();
        return apk;
    }

    /** Puts a photo in the private space as the private-space app keeps it: encrypted with this phone's key. */
    static File storePrivate(File dir, String name, byte[] plain) throws Exception {
        dir.mkdirs();
        File tmp = File.createTempFile("plain", name);
        Files.write(tmp.toPath(), plain);
        File stored = new File(dir, name);
        FileCryptSDK.encryptFile(tmp.getAbsolutePath(), stored.getAbsolutePath());
        tmp.delete();
        return stored;
    }
}
